/*
 * Drives the signed-in dashboard in Robolectric tests. dashboard() grants permissions, starts the
 * screen and waits for its text to show "Recharges"; drawer and tapText act on it and then idle
 * the main looper, so posted work has run before the caller checks anything. Text lookups walk
 * only visible views, depth first in child order, and the first exact match wins. A tap climbs
 * from that match to the nearest ancestor with a click listener.
 */
package com.talreza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

/** Test helper: the signed-in dashboard, drawer items and taps by text. */
public final class HomeSession {
    private HomeSession() {
    }

    /** The dashboard as the sign-in opens it, once its service menu has loaded. */
    public static SkyDashboardActivity dashboard() {
        AppDriver.grantPermissions();
        SkyDashboardActivity screen = AppDriver.start(SkyDashboardActivity.class, new Intent());
        AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Recharges"));
        return screen;
    }

    /** Picks a drawer item, as a tap on it does. */
    public static void drawer(Activity dashboard, int item) {
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        // Idling runs whatever the menu action posted, such as a fragment change, before this
        // method returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the view showing exactly this text (or the nearest clickable view holding it). */
    public static void tapText(View root, String text) {
        // The click goes straight to the view, not through touch dispatch, so a covered or
        // off-screen view is still clicked.
        clickableShowing(root, text).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The view showing exactly this text, or the nearest clickable view holding it. */
    static View clickableShowing(View root, String text) {
        View v = find(root, text);
        // Failing as an AssertionError makes a missing text fail the calling test rather than
        // cause a null dereference.
        if (v == null) throw new AssertionError("no view shows " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    /** Every text the view and its children show, one a line. */
    public static String textOf(View v) {
        // A hidden view contributes nothing, and neither do its children, so text inside a hidden
        // group never appears.
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(textOf(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // The match is exact and case-sensitive: "Mobile" does not match a view showing "Mobile
        // Recharge".
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
