/*
 * Test helpers that drive the app's stock screens as a user would: tapping dashboard tiles, typing
 * and tapping in the latest popup window, and picking rows of RecyclerViews and items of list
 * dialogs. Before any list is read, it is measured and laid out at 1080 px wide, because a
 * RecyclerView creates its rows only during layout. text() flattens a view tree into its TextView
 * texts, one per line, and row and listText use that text to find what to tap. Each tap is
 * followed by idling the main looper, so posted work runs before the caller checks results.
 */
package com.talreza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import app.menu.SeriesBag;
import app.menu.ServiceMenuAdapter;
import backend.BackendStub;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test helper: the dashboard tile tap and picks from the app's popups and lists. */
public final class StockSession {
    private StockSession() {
    }

    /** Sends one request to the stand-in, as the app would (to set up state that other screens made). */
    public static void post(BackendStub stub, String... pairs) throws java.io.IOException {
        StringBuilder form = new StringBuilder();
        // pairs must alternate name and value, so an odd count runs past the end of the array.
        for (int i = 0; i < pairs.length; i += 2) {
            // Only values are URL-encoded, and names go in as given; for example
            // ("type","StockTransfer","stock","500") gives type=StockTransfer&stock=500.
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(java.net.URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(stub.url() + "android/wsv5.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes("UTF-8"));
        // Reading the whole response waits until the stub has handled the request, so the state is
        // in place when post returns; an error status makes getInputStream throw IOException.
        c.getInputStream().readAllBytes();
    }

    /** Taps the dashboard tile of the given type (a ServiceMenuAdapter row) and returns the screen it opens. */
    public static Activity tile(String type) {
        return AppDriver.next(tapTile(type));
    }

    /** Taps the dashboard tile of the given type and returns the dashboard (the tile's answers show there). */
    public static Activity tapTile(String type) {
        AppDriver.grantPermissions();
        // A SeriesBag built from the type alone is enough for the tile tap, with the remaining
        // fields empty or "0".
        return AppDriver.tapTile(new SeriesBag(type, "", "", type, type, "", "0"));
    }

    /** Taps the row showing the text in the list of the popup window that is showing now. */
    public static void pickInPopup(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pick(popup.getContentView().findViewById(R.id.recycleView), text);
    }

    /** A view of the popup window that is showing now (the app's add/edit forms open in popups). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T inPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns null when no popup has shown or the latest one is closed, so tapping or typing
        // on a closed form throws instead of acting on it.
        return popup == null || !popup.isShowing() ? null : (T) popup.getContentView().findViewById(id);
    }

    public static void typeInPopup(int id, String text) {
        ((TextView) inPopup(id)).setText(text);
    }

    public static void tapInPopup(int id) {
        inPopup(id).performClick();
        // Idling runs the work the click posted, so its effects are visible when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out (as on a screen) and taps the first row whose text contains the given text. */
    public static void pick(RecyclerView list, String text) {
        // Taps the first view in the row that has a click listener, searching depth-first, or the
        // row itself if none does.
        View row = row(list, text), target = clickable(row);
        (target == null ? row : target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view with the id in the first row whose text contains the given text. */
    public static void tapInRow(RecyclerView list, String text, int id) {
        row(list, text).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of every row of the list, laid out whole (as a person scrolling it sees it). */
    public static String listText(RecyclerView list) {
        // Width exactly 1080 and height up to 20000, so every row is laid out at once rather than
        // only those that fit one screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return text(list);
    }

    /** Lays the list out whole and returns the first row whose text contains the given text. */
    public static View row(RecyclerView list, String text) {
        listText(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row's text covers every TextView below it, and the first match wins, so text that
            // several rows contain picks the top one.
            if (text(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // The message gives the row count and all the list's text, to show what it held instead.
        throw new AssertionError("no row shows " + text + " in " + list.getChildCount() + " rows: " + text(list));
    }

    /** Taps the picker field until its list (loaded by a request) offers the item, then picks it. */
    public static void choose(Activity screen, int field, String item) {
        choose(() -> AppDriver.tap(screen, field), item);
    }

    public static void choose(Runnable tapField, String item) {
        // Each round taps the field again, since the list comes from a request and a dialog opened
        // before the answer may lack the item; a dialog without it is dismissed before the next
        // try. If the item never appears, pickInDialog throws.
        AppDriver.waitFor(() -> {
            tapField.run();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
                // Items are compared by String.valueOf, so the name must match the adapter's text
                // exactly.
                if (item.equals(String.valueOf(dialog.getListView().getAdapter().getItem(i)))) return true;
            }
            dialog.dismiss();
            return false;
        });
        pickInDialog(item);
    }

    /** Waits for a dialog (or bottom sheet) holding the view to show, and returns it. */
    public static android.app.Dialog dialogWith(int id) {
        AppDriver.waitFor(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        // Returns the latest dialog whether or not the wait succeeded.
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Picks the item of the list dialog (a type or mode picker) that is showing now. */
    public static void pickInDialog(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        android.widget.ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (item.equals(String.valueOf(items.getItem(i)))) {
                // clickOnItem fires the dialog's item listener as a user's tap would.
                shadowOf(dialog).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private static View clickable(View v) {
        // Depth-first, so the first view with a listener wins, even when it is nested inside the
        // row.
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    static String text(View v) {
        StringBuilder b = new StringBuilder();
        // For example, a row with TextViews "Asha Retail" and "5000.00" gives "Asha
        // Retail\n5000.00\n", because children are visited in order.
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
