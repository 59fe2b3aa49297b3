/*
 * Tests the credit stock tile (CREDITLIMIT): acceptTerms opens the tile, checks the repayment
 * terms, agrees, types a wrong OTP and then the issued one, and waits for the 10000.00 credit
 * limit. The two tests that follow build on an accepted account, buying stock on credit, repaying
 * it, going over the limit and switching auto repayment. Account state is read from the stub's
 * "stock_credit" map, keyed by user id, and the wallet from the members table. A member without
 * credit sees a message with its distributor's contact instead.
 */
package com.talreza.creditstock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talreza.AppDriver;
import com.talreza.R;
import com.talreza.StandInTestBase;
import com.talreza.StockSession;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Tile CREDITLIMIT: a retailer accepts the credit stock terms with an OTP, buys stock on credit, repays it. */
@RunWith(RobolectricTestRunner.class)
public class StockNormsTest extends StandInTestBase {
    public StockNormsTest() {
        // Member "101" is the one with credit stock enabled; member "102" is signed in where a
        // member without it is needed.
        super("101");
    }

    /** Types into the bottom sheet showing now and taps its button. */
    static void sheet(Dialog sheet, int field, String text, int button) {
        ((TextView) sheet.findViewById(field)).setText(text);
        sheet.findViewById(button).performClick();
    }

    private Activity acceptTerms() {
        Activity screen = StockSession.tile("CREDITLIMIT");
        // The terms shown before agreeing include the 7-day repayment rule.
        assertTrue(AppDriver.screenText(screen).contains("must be repaid within 7 days"));
        ((CompoundButton) screen.findViewById(R.id.agreecheckbox)).setChecked(true);
        AppDriver.tap(screen, R.id.btn_update_mandatory);
        Dialog otp = StockSession.dialogWith(R.id.otp_field);
        // Always types a code that differs from the issued one: "111111" if the issued code is
        // "000000", and "000000" otherwise.
        sheet(otp, R.id.otp_field, "000000".equals(stub.otps.get("9876543210")) ? "111111" : "000000", R.id.btn_confirm);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Invalid OTP")));
        sheet(otp, R.id.otp_field, stub.otps.get("9876543210"), R.id.btn_confirm);
        // The limit appears only after the right code is accepted, so it marks the end of
        // acceptance.
        assertTrue(AppDriver.waitFor(() -> ((TextView) screen.findViewById(R.id.creditlimitvalue)).getText().toString().contains("10000.00")));
        return screen;
    }

    @Test
    public void termsWithOtpThenBuyAndRepayOnCredit() {
        Activity screen = acceptTerms();
        // The state map is cast unchecked to per-user account maps; this account is held live, so
        // later reads see the server's updates.
        Map<String, Object> account = ((Map<String, Map<String, Object>>) stub.state.get("stock_credit")).get("101");
        assertEquals("1", account.get("accepted"));

        AppDriver.tap(screen, R.id.purchasecredit);
        // Worked numbers: a 3000 credit purchase takes the wallet from 5000 to 8000.
        sheet(StockSession.dialogWith(R.id.purchasecreditedittext), R.id.purchasecreditedittext, "3000", R.id.btn_update);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Rs 3000.00 credit stock added to your balance")));
        assertEquals("8000.00", stub.find("members", "userid", "101").get("balance"));

        AppDriver.tap(screen, R.id.Repayment);
        // Repaying 1000 takes the wallet from 8000 to 7000 and the credit used from 3000 to 2000,
        // which is the due shown.
        sheet(StockSession.dialogWith(R.id.purchasecreditedittext), R.id.purchasecreditedittext, "1000", R.id.btn_update);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Rs 1000.00 repaid, due Rs 2000.00")));
        assertEquals("7000.00", stub.find("members", "userid", "101").get("balance"));
        assertEquals("2000.00", account.get("used"));
    }

    @Test
    public void overTheLimitIsRefusedAndAutoRepaymentSwitches() {
        Activity screen = acceptTerms();
        AppDriver.tap(screen, R.id.purchasecredit);
        // 12000 is above the 10000 limit, so it is refused and the wallet stays at 5000.
        sheet(StockSession.dialogWith(R.id.purchasecreditedittext), R.id.purchasecreditedittext, "12000", R.id.btn_update);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Amount is more than the available limit of Rs 10000.00")));
        assertEquals("5000.00", stub.find("members", "userid", "101").get("balance"));

        ((CompoundButton) screen.findViewById(R.id.repaymentstatus)).setChecked(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Map<String, Object> account = ((Map<String, Map<String, Object>>) stub.state.get("stock_credit")).get("101");
        assertTrue(AppDriver.waitFor(() -> "Active".equals(account.get("auto_payment"))));
    }

    @Test
    public void aMemberWithoutCreditGetsTheContactOfItsDistributor() {
        AppDriver.signIn(stub, "102");
        // The tile is tapped on the dashboard, since for this member no credit screen opens.
        Activity dashboard = StockSession.tapTile("CREDITLIMIT");
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(dashboard).contains("Credit stock is not enabled for you")));
        // The message includes the distributor's name as the contact.
        assertTrue(AppDriver.screenText(dashboard).contains("Ravi Distributor"));
    }
}
