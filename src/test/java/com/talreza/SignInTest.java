/*
 * Drives the app from its launcher activity (check_login), through Splash, to the sign-in screen
 * and the dashboard, against the stub. The tests check the OTP sign-in, its refusals, how the
 * register form takes a credential hint, the update sheet for an older app version, a stale token
 * at the dashboard, and what happens when the backend cannot be reached. Assertions read both the
 * screens and the stub's state: the OTPs it issued, the tokens it gave out and the requests it
 * received.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import backend.BackendStub;
import com.google.android.gms.auth.api.credentials.Credential;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Start, sign-in and session: from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends StandInTestBase {
    /**
     * Signing in with this number succeeds in the first test, so the stub knows it as a registered
     * member.
     */
    private static final String MOBILE = "9876543210";
    /** Launcher -> Splash -> the sign-in screen. */
    private Activity signInScreen() {
        // The launcher opens Splash, and Splash opens the sign-in screen, so two next hops are
        // needed.
        Activity screen = AppDriver.start(check_login.class, new Intent());
        return AppDriver.next(AppDriver.next(screen));
    }

    private Activity sendOtp(String mobile) {
        Activity screen = signInScreen();
        AppDriver.type(screen, R.id.et_phone_number, mobile);
        AppDriver.tap(screen, R.id.tv_verifyuser_sign_in);
        // The OTP field becomes visible only after the stub answers send_otp. Typing before then
        // would hit a hidden field.
        AppDriver.waitFor(() -> screen.findViewById(R.id.pwdfield).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static long requests(BackendStub stub, String type) {
        // Counts the requests the stub received whose "type" matches the argument.
        return stub.received.stream().filter(r -> type.equals(r.get("type"))).count();
    }

    @Test
    public void signsInWithMobileAndOtpAndShowsTheServiceMenu() {
        Activity screen = sendOtp(MOBILE);
        AppDriver.type(screen, R.id.etpassword, stub.otps.get(MOBILE));
        AppDriver.tap(screen, R.id.tv_verifyuser_sign_in);
        Activity dashboard = AppDriver.next(screen);
        assertTrue(dashboard instanceof SkyDashboardActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(dashboard).contains("\nMobile\n")));
        String text = AppDriver.screenText(dashboard);
        assertTrue(text.contains("Asha Retail"));
        assertTrue(text.contains("5000.00"));
        assertFalse("a retailer sees no stock tiles", text.contains("Stock Transfer"));
    }

    @Test
    public void wrongOtpIsRefusedAndKeepsTheSignInScreen() {
        Activity screen = sendOtp(MOBILE);
        // The wrong OTP is picked so that it can never equal the issued one: if the issued OTP is
        // 000000, 111111 is used instead.
        String wrong = stub.otps.get(MOBILE).equals("000000") ? "111111" : "000000";
        AppDriver.type(screen, R.id.etpassword, wrong);
        AppDriver.tap(screen, R.id.tv_verifyuser_sign_in);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Invalid OTP")));
        assertNull(AppDriver.openedScreen(screen));
        // A refused OTP must open no screen and issue no token.
        assertTrue(stub.tokens.isEmpty());
    }

    @Test
    public void shortOrUnknownMobileGetsNoOtp() {
        Activity screen = signInScreen();
        AppDriver.type(screen, R.id.et_phone_number, "98765");
        AppDriver.tap(screen, R.id.tv_verifyuser_sign_in);
        // Five digits are refused on the device, so no send_otp request is made.
        assertEquals("Invalid Mobile Number", ((EditText) screen.findViewById(R.id.et_phone_number)).getError().toString());
        assertEquals(0, requests(stub, "send_otp"));

        // This number has ten digits but is not registered, so the stub answers "not registered"
        // and stores no OTP.
        AppDriver.type(screen, R.id.et_phone_number, "9000000001");
        AppDriver.tap(screen, R.id.tv_verifyuser_sign_in);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("not registered")));
        assertTrue(stub.otps.isEmpty());
    }

    @Test
    public void theRegisterFormKeepsTheHintedPasswordInItsPasswordField() {
        SignInSignUp screen = (SignInSignUp) signInScreen();
        // This feeds the sign-in screen a result under request code 101 carrying a Credential with
        // id "+919876543210" and password "4321". After Register is tapped, the user name stays
        // empty while the password field takes "4321".
        screen.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra(Credential.EXTRA_KEY,
                new Credential.Builder("+919876543210").setPassword("4321").build()));
        AppDriver.tap(screen, R.id.tv_verifyuser_register);
        assertEquals("", ((EditText) screen.findViewById(R.id.et_user_name)).getText().toString());
        assertEquals("4321", ((EditText) screen.findViewById(R.id.etpassword1)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void olderAppVersionStopsAtTheUpdateSheet() {
        ((Map<String, Object>) stub.state.get("config")).put("appversion", "1.0.7");
        // The config reports app version 1.0.7, and the launcher stops at the update sheet listing
        // what is new ("New reports"), opening nothing.
        Activity screen = AppDriver.start(check_login.class, new Intent());
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("New reports")));
        assertNull(AppDriver.openedScreen(screen));
        // Without its list of what is new the sheet still shows, signed out and signed in.
        stub.state.remove("updatemessage");
        // With updatemessage removed, the sheet must still show and block, both signed out ("")
        // and signed in ("loginvalue"). Each pass first dismisses the previous sheet.
        for (String login : new String[]{"", "loginvalue"}) {
            ShadowDialog.getLatestDialog().dismiss();
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("logincheck", login).commit();
            Activity again = AppDriver.start(check_login.class, new Intent());
            assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(again).contains("Update")));
            assertNull(AppDriver.openedScreen(again));
        }
    }

    @Test
    public void staleTokenEndsTheSessionAtSplash() {
        // The stored token "stale" is one the stub did not issue, so the dashboard's first request
        // ends in Session expired.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userid", "101").putString("token", "stale").putString("roleid", "4").commit();
        Activity dashboard = AppDriver.start(SkyDashboardActivity.class, new Intent());
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(dashboard).contains("Session expired")));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's positive button sends the app back to Splash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity next = AppDriver.next(dashboard);
        assertNotNull(next);
        assertTrue(next instanceof Splash);
    }

    @Test
    public void withoutTheBackendTheLauncherMovesOnToSplash() {
        // The backend address becomes a loopback URL that cannot be connected to, so the config
        // request fails.
        System.setProperty("talreza.backend", "http://127.0.0.1:1/");
        Activity splash = AppDriver.next(AppDriver.start(check_login.class, new Intent()));
        assertTrue(splash instanceof Splash);
        AppDriver.openedScreen(splash); // the sign-in screen that Splash opens
        // signed in before: the next launch asks for the config again, and that fails too
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("logincheck", "loginvalue").commit();
        // With the signed-in flag set, the launcher still moves on to Splash when the config
        // request fails.
        assertTrue(AppDriver.next(AppDriver.start(check_login.class, new Intent())) instanceof Splash);
    }
}
