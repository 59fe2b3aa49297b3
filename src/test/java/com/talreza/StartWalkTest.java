/*
 * Walks from the launcher to a recharge screen by touch alone. The test passes two screens after
 * check_login, then types the phone number and the one-time code. It reaches the dashboard, opens
 * the drawer from the toolbar, closes it and taps the "Mobile" tile. At each screen assertUsable
 * checks every visible control. touch sends real down and up events at a view's centre through the
 * root view, so a control that is covered or off the screen fails instead of being clicked
 * directly. hit follows the order in which touches are dispatched, and frames draws the window so
 * animations advance.
 */
package com.talreza;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The way in from the launcher on a 360 x 740 dp phone, by touch: each control on the way has a size, lies on the
 * screen (or in something that scrolls) and is the view a touch on its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartWalkTest extends StandInTestBase {
    /**
     * The typed number is also the key for the code read from stub.otps.
     */
    private static final String MOBILE = "9876543210";

    @Test
    public void signInDashboardDrawerAndATileAreUsableByTouch() {
        // Each next moves on to the screen that the previous one opened, so this lands two screens
        // past check_login.
        Activity screen = AppDriver.next(AppDriver.next(AppDriver.start(check_login.class, new Intent())));
        assertUsable(screen.getWindow().getDecorView());
        touch(screen.findViewById(R.id.et_phone_number));
        AppDriver.type(screen, R.id.et_phone_number, MOBILE);
        touch(screen.findViewById(R.id.tv_verifyuser_sign_in));
        // The same button is tapped twice: first to send the number, then, once the code field
        // shows, to submit the code.
        AppDriver.waitFor(() -> screen.findViewById(R.id.etpassword).isShown());
        assertUsable(screen.getWindow().getDecorView());
        touch(screen.findViewById(R.id.etpassword));
        AppDriver.type(screen, R.id.etpassword, stub.otps.get(MOBILE));
        touch(screen.findViewById(R.id.tv_verifyuser_sign_in));
        Activity dashboard = AppDriver.next(screen);
        AppDriver.waitFor(() -> AppDriver.screenText(dashboard).contains("Recharges"));
        // The extra half second lets the dashboard settle before its sizes and positions are
        // checked.
        AppDriver.runFor(500);
        assertUsable(dashboard.getWindow().getDecorView());
        Toolbar bar = dashboard.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Every ImageButton in the toolbar is touched; the assertion below requires one of
            // them to have opened the drawer.
            if (bar.getChildAt(i) instanceof ImageButton) touch(bar.getChildAt(i));
        }
        // Without these drawn frames the drawer would not finish sliding, and isDrawerOpen would
        // not hold.
        frames(dashboard.getWindow().getDecorView());
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        assertTrue("the drawer opens", drawer.isDrawerOpen(Gravity.START));
        assertUsable(dashboard.findViewById(R.id.nav_view));
        drawer.closeDrawers();
        frames(dashboard.getWindow().getDecorView());
        View tile = HomeSession.clickableShowing(dashboard.findViewById(R.id.list), "Mobile");
        // Passing true scrolls at once rather than animating, so the tile is on the screen before
        // it is touched.
        tile.requestRectangleOnScreen(new Rect(0, 0, tile.getWidth(), tile.getHeight()), true);
        AppDriver.runFor(200);
        touch(tile);
        Activity recharge = AppDriver.next(dashboard);
        AppDriver.runFor(1000);
        assertUsable(recharge.getWindow().getDecorView());
    }

    /** Dispatches a tap at the centre of the view, as a finger does, and checks that the view itself takes it. */
    private static void touch(View v) {
        assertReached(v);
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one timestamp and meta state 0. The visible-rect centre is in
            // window coordinates, which is what dispatching at the root expects.
            MotionEvent e = MotionEvent.obtain(t, t, action, r.exactCenterX(), r.exactCenterY(), 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        // The 100 ms run lets click handlers and any posted work run.
        AppDriver.runFor(100);
    }

    /** Every shown control under the root: more than 0 px, on the screen or in a scrolling view, reached by a touch. */
    private static void assertUsable(View root) {
        if (root.getVisibility() != View.VISIBLE) return;
        // A control is anything clickable, or any EditText.
        if (root.isClickable() || root instanceof EditText) {
            if (root.getWidth() == 0 || root.getHeight() == 0) fail(name(root) + " is 0 px");
            // Controls inside a scrolling container still need a size, but may lie scrolled out of
            // sight, so their reach is not checked.
            if (!scrolls(root)) assertReached(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) assertUsable(((ViewGroup) root).getChildAt(i));
        }
    }

    /** The view's centre is on the screen and no other clickable view lies over it there. */
    private static void assertReached(View v) {
        Rect r = new Rect();
        View root = v.getRootView();
        // intersect clips r to the root. A view spanning x from -100 to 100 on a 360 px root
        // becomes 0..100, so its centre is taken as 50.
        assertTrue(name(v) + " is off the screen", v.getGlobalVisibleRect(r) && r.intersect(0, 0, root.getWidth(), root.getHeight()));
        View hit = hit(root, r.centerX(), r.centerY());
        // The walk climbs from the hit view towards the root. It ends well only when it reaches v,
        // meaning v or a clickable child of v takes the touch.
        for (View p = hit; p != v; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == null) fail(name(v) + " is under " + name(hit));
        }
    }

    /** The view a touch at (x, y) goes to: the last drawn clickable child under it, else the group itself. */
    private static View hit(View v, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are searched from last to first because later children draw above earlier
            // ones.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                Rect r = new Rect();
                if (c.getVisibility() == View.VISIBLE && c.getGlobalVisibleRect(r) && r.contains(x, y)) {
                    View h = hit(c, x, y);
                    // A child whose subtree holds nothing clickable lets the search go on to the
                    // siblings beneath it.
                    if (h != null) return h;
                }
            }
        }
        // Returning null for a non-clickable view lets its parent keep searching, or take the
        // touch itself.
        return v.isClickable() || v instanceof EditText ? v : null;
    }

    private static boolean scrolls(View v) {
        // Every ancestor up to the root is checked, not only the direct parent.
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView
                    || p instanceof RecyclerView || p instanceof ViewPager) return true;
        }
        return false;
    }

    /** Runs a second of frames, drawing the window as a device does (a drawer slides open as it is drawn). */
    private static void frames(View root) {
        // The root must already be laid out: a zero width or height makes createBitmap throw. The
        // loop runs 20 steps of 50 ms, which is one second.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(new Canvas(b));
        }
    }

    private static String name(View v) {
        // Views without an id (-1) show only the class name. Otherwise the resource entry name is
        // added, such as "et_phone_number".
        return v.getClass().getSimpleName() + (v.getId() > 0 ? " " + v.getResources().getResourceEntryName(v.getId()) : "");
    }
}
