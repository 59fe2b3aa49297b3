/*
 * Reads and taps the views of the money screens for Robolectric tests. Matching goes through
 * textOf, whose per-line text every search here (dialogs, list rows, error messages) checks by
 * substring. Each tap is followed by idling the main looper, so the click's posted work has run
 * before the caller asserts. Lists are laid out before their rows are searched, as an unlaid
 * RecyclerView has no children.
 */
package com.talreza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.menu.SeriesBag;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


/** Test helpers of the money-transfer and payment screens: dashboard tiles, popups, dialogs, sheets. */
public final class MoneyDriver {
    private MoneyDriver() {
    }

    /** Taps the dashboard tile (title, type, id) on a host screen and returns the host. */
    public static Activity tile(String title, String type, String id) {
        // The title fills both the first and the fourth slot of the bag; every slot other than
        // those, type and id stays empty.
        return AppDriver.tapTile(new SeriesBag(title, "", "", title, type, "", id));
    }

    /** Taps the dashboard tile and returns the screen it opens, or null. */
    public static Activity tapTile(String title, String type, String id) {
        return AppDriver.next(tile(title, type, id));
    }

    /**
     * Joins the text of every visible TextView, depth first, one per line; a hidden view
     * (INVISIBLE or GONE) cuts off its whole subtree, so a visible layout holding a TextView "A"
     * and a gone TextView "B" gives "A\n". Buttons and edit fields extend TextView, so their text
     * counts too.
     */
    public static String textOf(View v) {
        StringBuilder b = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(textOf(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** True when a dialog showing now has this text. */
    public static boolean dialogSays(String text) {
        // Every dialog shown during the test is scanned, and the isShowing check skips those
        // already dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && textOf(d.getWindow().getDecorView()).contains(text)) return true;
        }
        return false;
    }

    /** Picks an entry of the list dialog showing now (AlertDialog.Builder.setAdapter). */
    public static void pick(String entry) {
        // Expects an alert dialog to have been shown; items match on their exact string form, and
        // only the first match is clicked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(dialog.getListView().getAdapter().getItem(i)))) {
                shadowOf(dialog).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** The latest popup window (transfer form, estimate, bank list) while it shows. */
    public static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Null both when no popup has been created and when the latest one has been dismissed.
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    /** Lays a list out on a tall screen, so that all its rows are bound. */
    public static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView attaches only the rows that fit its height, so a 6000-pixel height binds
        // every row above that mark and rows past it stay unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 6000);
        return list;
    }

    /** Taps the row of the list showing this text. */
    public static void tapRow(RecyclerView list, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(text)) {
                // The tap goes to the first view in the row that has a click listener, because the
                // row itself may have none.
                clickable(list.getChildAt(i)).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + textOf(list));
    }

    /** The view itself when it takes taps, else its first descendant that does. */
    private static View clickable(View v) {
        if (v.hasOnClickListeners() || !(v instanceof ViewGroup)) return v;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            // A child subtree with no listener returns that child itself, which the check below
            // passes over, so the search moves on to the next child.
            View found = clickable(((ViewGroup) v).getChildAt(i));
            if (found.hasOnClickListeners()) return found;
        }
        // With no listener anywhere below, the view itself comes back and performClick on it calls
        // no listener.
        return v;
    }

    /** The OTP bottom sheet showing now. */
    public static final class OtpSheet {
        private final View root;

        /**
         * Snapshots the sheet at construction, so a sheet that appears later needs a new instance;
         * with several matching dialogs showing, the last one found wins.
         */
        public OtpSheet() {
            View found = null;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.otp_field) != null) found = d.getWindow().getDecorView();
            }
            root = found;
        }

        public boolean showing() {
            return root != null;
        }

        /**
         * Requires showing() to be true, as root is null otherwise.
         */
        public void enter(String otp) {
            ((TextView) root.findViewById(R.id.otp_field)).setText(otp);
            root.findViewById(R.id.btn_confirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        public View resend() {
            return root.findViewById(R.id.resend_otp);
        }
    }
}
