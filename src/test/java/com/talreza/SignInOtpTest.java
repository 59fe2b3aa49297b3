/*
 * Drives the OTP step of sign-in through the app's own screens under Robolectric, with a fresh
 * backend stub for each test. otpStep walks launcher, Splash and sign-in, submits MOBILE, and
 * waits until the stub has issued an OTP and the OTP sheet shows, so every test starts from that
 * sheet. sheet() finds the sheet by its resend view. requests() counts the stub's recorded
 * requests by their "type" field to prove what reached the backend.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The OTP step of sign-in: the OTP sheet with its resend timer, the SMS auto-read, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class SignInOtpTest extends StandInTestBase {
    private static final String MOBILE = "9876543210";
    /** Launcher -> Splash -> sign-in; types the mobile and asks for the OTP. */
    private Activity otpStep() {
        // The launcher opens Splash and Splash opens sign-in, so two nested next() calls reach the
        // sign-in screen.
        Activity screen = AppDriver.next(AppDriver.next(AppDriver.start(check_login.class, new Intent())));
        AppDriver.type(screen, R.id.et_phone_number, MOBILE);
        AppDriver.tap(screen, R.id.tv_verifyuser_sign_in);
        // Both conditions matter: the tests read the code from stub.otps, and they type into the
        // sheet, so neither may be missing.
        assertTrue(AppDriver.waitFor(() -> stub.otps.containsKey(MOBILE) && sheet() != null));
        return screen;
    }

    private static Dialog sheet() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is showing and contains resend_otp, so any other
        // dialog is never taken for the sheet.
        return d != null && d.isShowing() && d.findViewById(R.id.resend_otp) != null ? d : null;
    }

    private static void confirm(Dialog sheet, String otp) {
        ((EditText) sheet.findViewById(R.id.otp_field)).setText(otp);
        sheet.findViewById(R.id.btn_confirm).performClick();
    }

    private long requests(String type) {
        synchronized (stub) {
            // Counts while holding the stub's lock, so the received list does not change under the
            // stream.
            return stub.received.stream().filter(r -> type.equals(r.get("type"))).count();
        }
    }

    @Test
    public void resendAfterTheTimerSendsANewOtpAndOnlyTheNewOneSignsIn() {
        Activity screen = otpStep();
        Dialog sheet = sheet();
        // An empty code is refused on the sheet itself: the error shows and no verify_otp request
        // is sent.
        confirm(sheet, "");
        assertEquals("Invalid OTP", ((TextView) sheet.findViewById(R.id.error_msg)).getText().toString());
        assertEquals(0, requests("verify_otp"));
        assertEquals(View.GONE, sheet.findViewById(R.id.resend_otp).getVisibility());

        // Advancing the main looper's clock by 31 seconds lets the resend timer run out without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.resend_otp).getVisibility());
        String first = stub.otps.get(MOBILE);
        sheet.findViewById(R.id.resend_otp).performClick();
        // A count of 2 means the first send plus the resend.
        assertTrue(AppDriver.waitFor(() -> requests("send_otp") == 2 && sheet() != null));
        String second = stub.otps.get(MOBILE);

        // The stub may issue the same code twice, and only when the codes differ can the old one
        // be shown to be refused.
        if (!first.equals(second)) {
            confirm(sheet, first);
            assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Invalid OTP")));
        }
        confirm(sheet, second);
        assertTrue(AppDriver.next(screen) instanceof SkyDashboardActivity);
    }

    @Test
    public void theRetrievedSmsFillsTheOtpAndSignsIn() {
        Activity screen = otpStep();
        // Builds the broadcast of the SMS Retriever API, with a success status and a message
        // carrying the stub's OTP, so the app's receiver fills in the code and signs in with no
        // typing.
        Intent sms = new Intent("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_STATUS", new Status(CommonStatusCodes.SUCCESS))
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", "<#> " + stub.otps.get(MOBILE) + " is your login OTP");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        Activity dashboard = AppDriver.next(screen);
        assertTrue(dashboard instanceof SkyDashboardActivity);
        // A token for member 101 shows that the sign-in reached the stub's verify step.
        assertNotNull(stub.tokens.get("101"));
    }

    @Test
    public void forgotPasswordCallsTheSupportNumberFromTheConfig() {
        Activity screen = otpStep();
        AppDriver.tap(screen, R.id.tv_verifyuser_forgot);
        // The forgot link starts a call intent, and the number comes from the stub's config.
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9414000000", call.getDataString());
    }
}
