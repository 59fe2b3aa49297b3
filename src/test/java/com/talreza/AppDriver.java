package com.talreza;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Drives the app under Robolectric the way a person would: starts screens, waits for answers, reads and taps views. */
public final class AppDriver {
    private AppDriver() {
    }

    /**
     * The permissions the start screens ask for, granted as a person would at the prompt; and the manifest's
     * Picasso provider, which a device starts with the app (Robolectric does not).
     */
    public static void grantPermissions() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.talreza.com.squareup.picasso");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.GET_ACCOUNTS, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A camera app installed, and the public picture folder in the external storage, as on a device. */
    public static void installCamera(Activity activity) {
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES).getParentFile().toPath());
    }

    /** The session a sign-in leaves for the member: its fields, role, KYC status and a token the stand-in knows. */
    public static void signIn(backend.BackendStub stub, String userid) {
        java.util.Map<String, Object> m = stub.find("members", "userid", userid);
        String token = "token-" + userid;
        stub.tokens.put(userid, token);
        prefs.SessionManager prefs = new prefs.SessionManager(RuntimeEnvironment.getApplication());
        for (java.util.Map.Entry<String, Object> e : m.entrySet()) prefs.putString(e.getKey(), String.valueOf(e.getValue()));
        prefs.putString("token", token);
        prefs.putString("roleid", String.valueOf(m.get("role")));
        prefs.putString("kycstatus", String.valueOf(m.get("kyc_status")));
    }

    /**
     * Runs the main looper, with short sleeps for the backend's answers, until done; fails the test when 10 s pass
     * first, so no wait can be passed over. Returns true, so a caller may also assert it.
     */
    public static boolean waitFor(BooleanSupplier done) {
        if (!runUntil(done, 10000)) throw new AssertionError("what the test waits for did not come within 10 s");
        return true;
    }

    /** Taps the first of these dashboard tiles (rows of the app's ServiceMenuAdapter) on a host screen; returns the host. */
    public static Activity tapTile(app.menu.SeriesBag... tiles) {
        Activity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        app.menu.ServiceMenuAdapter menu = new app.menu.ServiceMenuAdapter(host, new java.util.ArrayList<>(java.util.List.of(tiles)), null);
        app.menu.ServiceMenuAdapter.ServiceViewHolder tile = menu.onCreateViewHolder(new android.widget.FrameLayout(host), 0);
        menu.onBindViewHolder(tile, 0);
        tile.itemView.performClick();
        return host;
    }

    /** Runs the main looper for the given time, so that whatever would come in it comes (to check what then shows). */
    public static void runFor(long millis) {
        runUntil(() -> false, millis);
    }

    private static boolean runUntil(BooleanSupplier done, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the activity to open another screen (failing when none opens), then starts it from the Intent it built. */
    public static Activity next(Activity from) {
        Intent[] next = new Intent[1];
        // Intents to other apps (dialer, browser, store, settings) are handed to the host: skip them.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return start(screen, next[0]);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The in-app screen the activity has asked to open so far, if any (other apps' intents are skipped). */
    public static Intent openedScreen(Activity from) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) return i;
        }
        return null;
    }

    public static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text a person sees on the screen (and on a dialog over it), one line per view. */
    public static String screenText(Activity activity) {
        StringBuilder b = new StringBuilder();
        collect(activity.getWindow().getDecorView(), b);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            b.append("[dialog]\n");
            collect(dialog.getWindow().getDecorView(), b);
        }
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text == null || text.length() == 0) text = ((TextView) v).getHint();
            if (text != null && text.toString().trim().length() > 0) b.append(text.toString().trim()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), b);
        }
    }
}
