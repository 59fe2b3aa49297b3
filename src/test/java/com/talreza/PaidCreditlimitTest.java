/*
 * Drives the paid-credit tile through agreeing to its terms with a one-time password, then buying
 * paid stock and repaying part of it. `agree` ticks the box and returns the OTP sheet, and `sheet`
 * fills one field of a dialog and presses one button. Each test checks the screen text and then
 * the backend rows that `stub` keeps. The OTP test reads the code the stub issued for the member's
 * phone, and the refusal test shows that bad codes leave the account unaccepted.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tile PAIDCREDITLIMT: the same for paid stock: terms with OTP, purchase, repayment. */
@RunWith(RobolectricTestRunner.class)
public class PaidCreditlimitTest extends StandInTestBase {
    /**
     * Every lookup below reads the member row whose userid is this "101".
     */
    public PaidCreditlimitTest() {
        super("101");
    }

    /**
     * Works for any dialog because the field and the button are passed in; the same helper fills
     * the OTP, the purchase amount and the repayment amount.
     */
    static void sheet(Dialog sheet, int field, String text, int button) {
        ((TextView) sheet.findViewById(field)).setText(text);
        sheet.findViewById(button).performClick();
    }

    /** Opens the terms, agrees, and returns the OTP sheet. */
    private Dialog agree(Activity screen) {
        // The terms must be on screen before the box is ticked, so a screen that opened something
        // else fails here and not at a later lookup.
        assertTrue(AppDriver.screenText(screen).contains("repaid from your sales"));
        ((CompoundButton) screen.findViewById(R.id.agreecheckbox)).setChecked(true);
        AppDriver.tap(screen, R.id.btn_update_mandatory);
        // The OTP sheet is found by its field, not as the latest dialog, so other dialogs shown at
        // the same time do not confuse the lookup.
        return StockSession.dialogWith(R.id.otp_field);
    }

    @Test
    public void termsWithOtpThenBuyAndRepayPaidStock() {
        Activity screen = StockSession.tile("PAIDCREDITLIMT");
        // The code comes from `stub.otps` for the member's phone, so this test passes whatever
        // code the stub generated.
        sheet(agree(screen), R.id.otp_field, stub.otps.get("9876543210"), R.id.btn_confirm);
        // The limit is loaded after the OTP is confirmed, so the check waits for 5000.00 to show
        // and does not read it at once.
        assertTrue(AppDriver.waitFor(() -> ((TextView) screen.findViewById(R.id.creditlimitvalue)).getText().toString().contains("5000.00")));

        AppDriver.tap(screen, R.id.purchasecredit);
        // Purchase and repayment open the same sheet layout; only the tapped button decides which
        // action the amount goes to.
        sheet(StockSession.dialogWith(R.id.purchasecreditedittext), R.id.purchasecreditedittext, "2000", R.id.btn_update);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Rs 2000.00 paid stock added to your balance")));
        AppDriver.tap(screen, R.id.Repayment);
        sheet(StockSession.dialogWith(R.id.purchasecreditedittext), R.id.purchasecreditedittext, "500", R.id.btn_update);
        // The due amount of 1500.00 is the 2000 bought less the 500 repaid.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Rs 500.00 repaid, due Rs 1500.00")));
        // The balance is read from the stored member row, not from the screen, so the check holds
        // even if the screen is not refreshed.
        assertEquals("6500.00", stub.find("members", "userid", "101").get("balance"));
    }

    @Test
    public void emptyAndWrongOtpsAreRefused() {
        Activity screen = StockSession.tile("PAIDCREDITLIMT");
        Dialog otp = agree(screen);
        // A blank of one space counts as empty and is refused on the sheet itself.
        sheet(otp, R.id.otp_field, " ", R.id.btn_confirm);
        assertEquals("Invalid OTP", ((TextView) otp.findViewById(R.id.error_msg)).getText().toString());
        // No Paid_Stock_OTP request has reached the stub, which shows the blank code was stopped
        // before anything was sent.
        assertFalse(stub.received.stream().anyMatch(r -> "Paid_Stock_OTP".equals(r.get("type"))));
        // Any code other than the issued one will do; "111111" is used only when the issued code
        // happens to be "000000".
        sheet(otp, R.id.otp_field, "000000".equals(stub.otps.get("9876543210")) ? "111111" : "000000", R.id.btn_confirm);
        // A wrong code goes to the backend, so its refusal shows up on the screen after a round
        // trip and is waited for.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Invalid OTP")));
        // The paid-credit accounts are kept in the stub's state as a map keyed by userid, one
        // field map per member.
        Map<String, Object> account = ((Map<String, Map<String, Object>>) stub.state.get("stock_paid_credit")).get("101");
        // "0" means the terms were never accepted after either bad code.
        assertEquals("0", account.get("accepted"));
    }
}
