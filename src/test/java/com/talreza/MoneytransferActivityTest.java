/*
 * Drives the domestic money-transfer screen through its whole flow and checks both what it shows
 * and what the stub backend recorded. Tests start through open, or through remitter when they need
 * an existing remitter's beneficiary list, then act on popups, dialogs and follow-on screens with
 * AppDriver and MoneyDriver. The assertions fix the starting data: member 101 holds 5000.00,
 * remitter 9812345678 has 20000.00 of remaining limit and two beneficiaries, and 9812300000 is
 * still unverified. OTP codes are read from stub.otps by mobile, so no test depends on a fixed
 * code.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.talreza.MoneyDriver.dialogSays;
import static com.talreza.MoneyDriver.popup;
import static com.talreza.MoneyDriver.textOf;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.MoneyDriver.OtpSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** Domestic money transfer (dashboard tiles DMG/DMI): remitter lookup, beneficiaries, transfers. */
@RunWith(RobolectricTestRunner.class)
public class MoneytransferActivityTest extends StandInTestBase {
    /**
     * Kept from open so that a test can later drive the screen's lifecycle, as
     * addBeneficiaryWithOtpAndResend does to see the added beneficiary.
     */
    private ActivityController<MoneytransferActivity> controller;

    public MoneytransferActivityTest() {
        super("101");
    }

    /** The screen as the dashboard tile opens it. */
    private MoneytransferActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoneytransferActivity.class);
        intent.putExtra("type", type);
        // Any type other than DMG gets the name iMoney.
        intent.putExtra("name", type.equals("DMG") ? "gMoney" : "iMoney");
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked at once.
        controller = Robolectric.buildActivity(MoneytransferActivity.class, intent).setup();
        return controller.get();
    }

    /** Types the remitter's mobile (ten digits start the lookup) and waits for the beneficiary list. */
    private MoneytransferActivity remitter(String type, String mobile) {
        MoneytransferActivity screen = open(type);
        AppDriver.type(screen, R.id.remitter_mobile, mobile);
        // The remitter detail becoming visible marks the end of the lookup; assertTrue fails the
        // test when the wait gives up instead.
        assertTrue(AppDriver.waitFor(() -> AppDriver.view(screen, R.id.rl_remitter_detail).getVisibility() == View.VISIBLE));
        return screen;
    }

    /** Taps a button of the beneficiary row with this name. */
    private static void tapBeneficiary(MoneytransferActivity screen, String name, int button) {
        // Laid out first so every beneficiary row is attached; rows match on their name field
        // exactly, unlike the substring match of MoneyDriver.tapRow.
        RecyclerView list = MoneyDriver.laidOut(AppDriver.view(screen, R.id.recycleView));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(name)) {
                // button is a view id inside the row, such as btn_transfer or btn_delete.
                list.getChildAt(i).findViewById(button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no beneficiary row " + name);
    }

    private double balance() {
        // Goes through the string form so the balance parses whatever type the stub keeps it as.
        return Double.parseDouble(String.valueOf(stub.find("members", "userid", "101").get("balance")));
    }

    @Test
    public void remitterLookupShowsLimitsAndBeneficiaries() {
        MoneytransferActivity screen = remitter("DMG", "9812345678");
        RecyclerView list = AppDriver.view(screen, R.id.recycleView);
        // Two rows: the saved beneficiaries that later tests tap as Ramesh Kumar and Geeta Sharma.
        assertEquals(2, list.getAdapter().getItemCount());
        String text = AppDriver.screenText(screen);
        // ₹25000.00 and ₹20000.00 are the remitter's figures before any transfer; the transfer
        // test sees the second fall to ₹19000.00 after sending 1000.
        assertTrue(text, text.contains("Mohan Lal") && text.contains("₹25000.00") && text.contains("₹20000.00"));
    }

    @Test
    public void banksCurrentlyDownAreListed() {
        MoneytransferActivity screen = open("DMG");
        RecyclerView banks = AppDriver.view(screen, R.id.bankDownRecyclerView);
        // The bank-down list fills in after the screen opens, so the adapter appearing marks it
        // loaded.
        assertTrue(AppDriver.waitFor(() -> banks.getAdapter() != null));
        String text = textOf(banks);
        assertTrue(text, text.contains("Punjab National Bank") && !text.contains("State Bank of India"));
    }

    @Test
    public void unverifiedRemitterIsShownAfterItsOtp() {
        MoneytransferActivity screen = open("DMI");
        AppDriver.type(screen, R.id.remitter_mobile, "9812300000");
        // An unverified remitter gets the OTP sheet instead of the detail view.
        assertTrue(AppDriver.waitFor(() -> screen.remitterOtpSheet.isShowing()));
        screen.remitterOtpField.setText(stub.otps.get("9812300000"));
        screen.confirmRemitterOtpButton.performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Sita Devi")));
        // The stub keeps verified as the string "1" once the code is accepted.
        assertEquals("1", stub.find("dmt_remitters", "mobile", "9812300000").get("verified"));
    }

    @Test
    public void remitterOtpErrors() {
        MoneytransferActivity screen = open("DMI");
        AppDriver.type(screen, R.id.remitter_mobile, "9812300000");
        assertTrue(AppDriver.waitFor(() -> screen.remitterOtpSheet.isShowing()));
        // An empty field gives only the inline error; a wrong code such as "12" gets an Invalid
        // OTP dialog instead, and in both cases verified stays "0".
        screen.confirmRemitterOtpButton.performClick();
        assertEquals("Invalid OTP", screen.remitterOtpErrorText.getText().toString());
        screen.remitterOtpField.setText("12");
        screen.confirmRemitterOtpButton.performClick();
        assertTrue(AppDriver.waitFor(() -> dialogSays("Invalid OTP")));
        assertEquals("0", stub.find("dmt_remitters", "mobile", "9812300000").get("verified"));
    }

    @Test
    public void newRemitterRegistersWithOtp() {
        MoneytransferActivity screen = open("DMG");
        AppDriver.type(screen, R.id.remitter_mobile, "9800011111");
        // An unknown mobile brings up the registration fields, marked by the name input layout
        // becoming visible.
        assertTrue(AppDriver.waitFor(() -> AppDriver.view(screen, R.id.name).getVisibility() == View.VISIBLE));
        AppDriver.tap(screen, R.id.btn_continue);
        // The error sits on the TextInputLayout, not on the full_name field inside it.
        assertEquals("Enter full Name", String.valueOf(((com.google.android.material.textfield.TextInputLayout) AppDriver.view(screen, R.id.name)).getError()));
        AppDriver.type(screen, R.id.full_name, "Anita Rao");
        AppDriver.type(screen, R.id.pin_code, "302003");
        AppDriver.tap(screen, R.id.btn_continue);
        assertTrue(AppDriver.waitFor(() -> screen.addRemitterOtpSheet.isShowing()));
        screen.addRemitterOtpField.setText(stub.otps.get("9800011111"));
        screen.confirmAddRemitterOtpButton.performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Anita Rao")));
        assertEquals("302003", stub.find("dmt_remitters", "mobile", "9800011111").get("pincode"));
    }

    @Test
    public void transferToSavedBeneficiaryDebitsTheWallet() {
        MoneytransferActivity screen = remitter("DMG", "9812345678");
        tapBeneficiary(screen, "Ramesh Kumar", R.id.btn_transfer);
        // The transfer form opens as a popup on the same screen, not as a new activity.
        View form = popup();
        ((TextView) form.findViewById(R.id.amount)).setText("1000");
        ((TextView) form.findViewById(R.id.cnfrm_amount)).setText("1000");
        form.findViewById(R.id.btn_transfer).performClick();
        // Waiting for btn_pay tells the estimate popup apart from the form popup that was latest
        // before it.
        assertTrue(AppDriver.waitFor(() -> popup() != null && popup().findViewById(R.id.btn_pay) != null));
        // The 1000 sent plus 10.00 gives the 1010.00 estimate, and 5000.00 - 1010.00 is the
        // 3990.00 balance asserted below.
        assertTrue(textOf(popup()), textOf(popup()).contains("1010.00"));
        popup().findViewById(R.id.btn_pay).performClick();
        assertTrue(AppDriver.waitFor(() -> dialogSays("successful")));
        assertEquals(3990.00, balance(), 0.001);
        // get(0) is taken as this transfer's row; its number field holds the beneficiary's
        // account.
        Map<String, Object> row = stub.transactionsOf(stub.find("members", "userid", "101")).get(0);
        assertEquals("123456789012", row.get("number"));
        assertTrue(AppDriver.screenText(screen).contains("₹3990.00"));
        // The remaining limit falls from 20000.00 to 19000.00 by the 1000 sent, not by the 1010.00
        // charged.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("₹19000.00")));
        tapBeneficiary(screen, "Ramesh Kumar", R.id.btn_transfer);
        ((TextView) popup().findViewById(R.id.amount)).setText("19500");
        ((TextView) popup().findViewById(R.id.cnfrm_amount)).setText("19500");
        popup().findViewById(R.id.btn_transfer).performClick();
        // 19500 exceeds the 19000.00 left and also the 3990.00 balance; the limit is checked
        // first, so the toast appears and no estimate opens.
        assertEquals("Insufficient Customer Remaining Limit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transferWithOtpProvider() {
        // DMI takes the same steps but asks for the remitter's OTP after btn_pay.
        MoneytransferActivity screen = remitter("DMI", "9812345678");
        tapBeneficiary(screen, "Geeta Sharma", R.id.btn_transfer);
        ((TextView) popup().findViewById(R.id.amount)).setText("2000");
        ((TextView) popup().findViewById(R.id.cnfrm_amount)).setText("2000");
        popup().findViewById(R.id.btn_transfer).performClick();
        assertTrue(AppDriver.waitFor(() -> popup() != null && popup().findViewById(R.id.btn_pay) != null));
        popup().findViewById(R.id.btn_pay).performClick();
        assertTrue(AppDriver.waitFor(() -> screen.transferOtpSheet.isShowing()));
        // Nothing is debited while the OTP is pending.
        assertEquals(5000.00, balance(), 0.001);
        screen.transferOtpField.setText(stub.otps.get("9812345678"));
        screen.confirmTransferOtpButton.performClick();
        assertTrue(AppDriver.waitFor(() -> dialogSays("successful")));
        // 2000 plus a 24.00 charge leaves 5000.00 - 2024.00 = 2976.00.
        assertEquals(5000.00 - 2024.00, balance(), 0.001);
    }

    @Test
    public void transferRefusedOverLimitOrBalance() {
        MoneytransferActivity screen = remitter("DMG", "9812345678");
        tapBeneficiary(screen, "Ramesh Kumar", R.id.btn_transfer);
        ((TextView) popup().findViewById(R.id.amount)).setText("20001");
        ((TextView) popup().findViewById(R.id.cnfrm_amount)).setText("20001");
        popup().findViewById(R.id.btn_transfer).performClick();
        // 20001 is one over the 20000.00 limit; the refusal is a toast, and the form popup stays
        // open for the next amount.
        assertEquals("Insufficient Customer Remaining Limit", ShadowToast.getTextOfLatestToast());
        ((TextView) popup().findViewById(R.id.amount)).setText("6000");
        ((TextView) popup().findViewById(R.id.cnfrm_amount)).setText("6000");
        popup().findViewById(R.id.btn_transfer).performClick();
        // 6000 fits the limit but not the 5000.00 balance; this refusal comes as a dialog rather
        // than a toast, and the balance stays as it was.
        assertTrue(AppDriver.waitFor(() -> dialogSays("Insufficient wallet balance")));
        assertEquals(5000.00, balance(), 0.001);
    }

    @Test
    public void deleteBeneficiaryWithOtp() {
        MoneytransferActivity screen = remitter("DMG", "9812345678");
        tapBeneficiary(screen, "Geeta Sharma", R.id.btn_delete);
        // Deleting a beneficiary needs the remitter's OTP before the row goes.
        assertTrue(AppDriver.waitFor(() -> screen.beneficiaryOtpSheet.isShowing()));
        screen.beneficiaryOtpField.setText(stub.otps.get("9812345678"));
        screen.confirmBeneficiaryOtpButton.performClick();
        RecyclerView list = AppDriver.view(screen, R.id.recycleView);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 1));
        // B502 is the stub's id for the deleted row, which must now be absent.
        assertNull(stub.find("dmt_beneficiaries", "id", "B502"));
    }

    @Test
    public void addBeneficiaryWithOtpAndResend() {
        MoneytransferActivity screen = remitter("DMG", "9812345678");
        AppDriver.tap(screen, R.id.add_beneficiary);
        // Adding a beneficiary opens a separate screen, not a popup.
        Activity form = AppDriver.next(screen);
        AppDriver.type(form, R.id.account_no, "998877665544");
        pickBank(form, "Bank of Baroda");
        // Picking the bank fills the IFSC field, here BARB0JAIPUR for Bank of Baroda.
        assertEquals("BARB0JAIPUR", ((TextView) AppDriver.view(form, R.id.ifsc)).getText().toString());
        AppDriver.type(form, R.id.beneficiary, "Anil Verma");
        AppDriver.tap(form, R.id.btn_save);
        // This OTP sheet is a dialog with no field on the screen pointing at it, so it is found
        // through MoneyDriver.OtpSheet.
        assertTrue(AppDriver.waitFor(() -> new OtpSheet().showing()));
        // Advances the main looper's clock by 31 seconds, running anything scheduled in that span,
        // before resend is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // A fresh OtpSheet, as the one in the wait above holds only the root seen when it was
        // built.
        OtpSheet sheet = new OtpSheet();
        sheet.resend().performClick();
        // The resend is proven by the request type the stub recorded, not by anything on screen.
        assertTrue(AppDriver.waitFor(() -> stub.received.stream().anyMatch(r -> "beneficiary_resend_otp".equals(r.get("type")))));
        sheet.enter(stub.otps.get("9812345678"));
        assertTrue(AppDriver.waitFor(form::isFinishing));
        // Cycling the first screen through pause, stop, restart, start and resume is what brings
        // the new beneficiary into its list, which grows from two rows to three.
        controller.pause().stop().restart().start().resume();
        RecyclerView list = AppDriver.view(screen, R.id.recycleView);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 3));
        // The stub marks the new beneficiary with status "1" once the OTP is accepted.
        assertEquals("1", stub.find("dmt_beneficiaries", "account", "998877665544").get("status"));
    }

    /** Opens the bank list from the bank field and picks a bank. */
    static void pickBank(Activity form, String bank) {
        AppDriver.tap(form, R.id.bankname);
        // The bank list is a popup with its own recycleView, whose rows tapRow matches by
        // substring.
        assertTrue(AppDriver.waitFor(() -> popup() != null && popup().findViewById(R.id.recycleView) != null));
        MoneyDriver.tapRow(popup().findViewById(R.id.recycleView), bank);
    }

    @Test
    public void accountNameIsVerifiedForAFee() {
        MoneytransferActivity screen = remitter("DMG", "9812345678");
        AppDriver.tap(screen, R.id.add_beneficiary);
        Activity form = AppDriver.next(screen);
        AppDriver.type(form, R.id.account_no, "998877665544");
        pickBank(form, "Bank of Baroda");
        // get_name looks up the account holder's name for a fee, which the btn_pay popup confirms.
        AppDriver.tap(form, R.id.get_name);
        assertTrue(AppDriver.waitFor(() -> popup() != null && popup().findViewById(R.id.btn_pay) != null));
        popup().findViewById(R.id.btn_pay).performClick();
        assertTrue(AppDriver.waitFor(() -> ((TextView) AppDriver.view(form, R.id.beneficiary)).getText().toString().equals("ANIL VERMA")));
        // 5000.00 - 4997.00: the lookup charged 3.00 and filled the name as ANIL VERMA.
        assertEquals(4997.00, balance(), 0.001);
    }

    @Test
    public void fundTransferToANewAccount() {
        MoneytransferActivity screen = remitter("DMG", "9812345678");
        AppDriver.tap(screen, R.id.fund_transfer);
        Activity form = AppDriver.next(screen);
        AppDriver.type(form, R.id.account_no, "998877665544");
        ((TextView) AppDriver.view(form, R.id.account_no)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(AppDriver.waitFor(() -> ((TextView) AppDriver.view(form, R.id.beneficiary)).getText().toString().equals("ANIL VERMA")));
        AppDriver.type(form, R.id.amount, "500");
        AppDriver.type(form, R.id.cnfrm_amount, "500");
        AppDriver.tap(form, R.id.btn_save);
        assertTrue(AppDriver.waitFor(() -> popup() != null && popup().findViewById(R.id.btn_pay) != null));
        popup().findViewById(R.id.btn_pay).performClick();
        assertTrue(AppDriver.waitFor(() -> new OtpSheet().showing()));
        new OtpSheet().enter(stub.otps.get("9812345678"));
        assertTrue(AppDriver.waitFor(() -> dialogSays("successful")));
        // 510.00 is the 500 sent plus 10.00, the same difference as the 1000 transfer's 1010.00.
        assertEquals(5000.00 - 510.00, balance(), 0.001);
        // number holds the account typed on the form.
        assertEquals("998877665544", stub.transactionsOf(stub.find("members", "userid", "101")).get(0).get("number"));
    }

    @Test
    public void historyOpensTheMoneyTransferReport() {
        MoneytransferActivity screen = remitter("DMG", "9812345678");
        AppDriver.tap(screen, R.id.transaction_history);
        Activity history = AppDriver.next(screen);
        assertTrue(history instanceof Transactionhistory);
        assertEquals("REMMITANCE", history.getIntent().getStringExtra("servicetype1"));
    }

    @Test
    public void expiredSessionIsReported() {
        // Storing a different token for 101 makes the app's requests fail, first seen as the
        // Session expired dialog at open.
        stub.tokens.put("101", "another");
        MoneytransferActivity screen = open("DMG");
        assertTrue(AppDriver.waitFor(() -> dialogSays("Session expired")));
        AppDriver.type(screen, R.id.remitter_mobile, "9812345678");
        // The lookup still reaches the stub as a request of type remitter, yet the detail view
        // stays GONE.
        assertTrue(AppDriver.waitFor(() -> stub.received.stream().anyMatch(r -> "remitter".equals(r.get("type")))));
        assertEquals(View.GONE, AppDriver.view(screen, R.id.rl_remitter_detail).getVisibility());
    }

}
