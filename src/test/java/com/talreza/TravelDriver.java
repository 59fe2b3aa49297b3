/*
 * Holds text-based helpers for the travel tests. layout drains the main looper and measures a view
 * tree at a fixed size, so RecyclerViews attach their rows; the finding, tapping and text helpers
 * all run it first. Other helpers read or confirm the top framework AlertDialog. A Resources
 * shadow lets getIdentifier accept names that start with "@". balance reads member 101's balance
 * from a backend stub.
 */
package com.talreza;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import backend.BackendStub;

/** What the travel tests share: tapping list rows by their text, and answering dialogs. */
public final class TravelDriver {
    private TravelDriver() {
    }

    /** Lays a view tree out on a tall phone-sized screen (after pending work), so lists create all their rows. */
    public static void layout(View root) {
        // Pending posts run first, such as an adapter being set or data being bound, so their
        // views are in the tree before it is measured.
        shadowOf(Looper.getMainLooper()).idle();
        // The width is exactly 1080 and the height at most 4000, so a list is tall enough to
        // attach many rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        // Math.max keeps a tree that measured zero high at least one pixel tall.
        root.layout(0, 0, 1080, Math.max(root.getMeasuredHeight(), 1));
    }

    /** Taps the row (the nearest clickable view) around the first text starting with the given text. */
    public static void tapText(View root, String text) {
        layout(root);
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen");
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // Goes up from the text to the nearest ancestor with a click listener. If none has one,
        // the root is clicked.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first and returns the first match in child order. Views that are not VISIBLE
     * are skipped along with their children. startsWith means "" matches any visible TextView.
     */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the views under root, one line a view (lays the tree out first, so lists have rows). */
    public static String text(View root) {
        layout(root);
        StringBuilder b = new StringBuilder();
        collect(root, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty TextViews add no line.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }

    /** Presses the positive button of the dialog on top ("Yes", "OK", "Ok"). */
    public static void confirm() {
        // The latest dialog is cast to the framework AlertDialog, so an appcompat dialog fails
        // here.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog on top, or "" when none is showing. */
    public static String dialogText() {
        android.app.Dialog d = ShadowAlertDialog.getLatestDialog();
        // Gives "" when there is no dialog or it has been dismissed.
        if (d == null || !d.isShowing()) return "";
        return String.valueOf(shadowOf((AlertDialog) d).getMessage());
    }

    /** A device's getIdentifier takes "@drawable/name" (the bus screens ask so); Robolectric's lookup needs the "@" dropped. */
    @Implements(android.content.res.Resources.class)
    public static class AtNames extends ShadowResources {
        @RealObject
        android.content.res.Resources self;

        @Implementation
        protected int getIdentifier(String name, String defType, String defPackage) {
            // Drops one leading "@" and calls the real method through a @Direct reflector. That
            // call skips this shadow, so it does not recurse back into it.
            return org.robolectric.util.reflector.Reflector.reflector(Lookup.class, self)
                    .getIdentifier(name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
        }
    }

    @ForType(android.content.res.Resources.class)
    public interface Lookup {
        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }

    public static String balance(BackendStub stub) {
        // Reads member 101's balance from the stub's members as text.
        return String.valueOf(stub.find("members", "userid", "101").get("balance"));
    }
}
