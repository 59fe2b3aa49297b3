/*
 * Walks the whole start-up under Robolectric as a runnable demo. It starts the backend stub, goes
 * from the launcher through Splash to sign-in, and signs in with the mobile from the "mobile"
 * system property (default 9876543210) and the OTP the stub issued. It prints each screen's class
 * name and text along the way. The stub is stopped in finally, even when a step throws.
 */
package com.talreza;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the backend stand-in, runs the launcher under Robolectric, signs in
 * with the member's mobile and the OTP the stand-in sent, and prints what each screen shows.
 * Not a test: surefire runs it only when asked by name (-Dtest=StartProgram).
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void run() throws Exception {
        BackendStub stub = BackendStub.start();
        try {
            AppDriver.grantPermissions();
            Activity screen = AppDriver.start(check_login.class, new Intent());
            show(screen);
            screen = AppDriver.next(screen);
            show(screen);
            screen = AppDriver.next(screen);
            show(screen);
            // The OTP is looked up for this same mobile in stub.otps, so any member the stub knows
            // can be used.
            String mobile = System.getProperty("mobile", "9876543210");
            AppDriver.type(screen, R.id.et_phone_number, mobile);
            AppDriver.tap(screen, R.id.tv_verifyuser_sign_in);
            // Copied into a local that is never reassigned, because a lambda can only capture
            // effectively final variables.
            Activity signIn = screen;
            AppDriver.waitFor(() -> signIn.findViewById(R.id.pwdfield).getVisibility() == View.VISIBLE);
            show(screen);
            AppDriver.type(screen, R.id.etpassword, stub.otps.get(mobile));
            AppDriver.tap(screen, R.id.tv_verifyuser_sign_in);
            screen = AppDriver.next(screen);
            Activity dashboard = screen;
            // First waits until the dashboard has sent its request to the stub, then runFor(10000)
            // gives the screen time to show the answers before they are printed.
            AppDriver.waitFor(() -> stub.received.stream().anyMatch(r -> "dashboard".equals(r.get("type"))));
            AppDriver.runFor(10000);
            show(dashboard);
        } finally {
            stub.stop();
        }
    }

    private static void show(Activity screen) {
        // A null screen prints a placeholder instead of a class name.
        System.out.println("==== " + (screen == null ? "(no screen opened)" : screen.getClass().getSimpleName()));
        if (screen != null) System.out.print(AppDriver.screenText(screen));
    }
}
