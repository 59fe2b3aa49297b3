/*
 * Robolectric tests for the Nepal money transfer flow opened from the PMT dashboard tile: finding
 * or registering a sender by mobile, then managing the sender's beneficiaries. Each test types a
 * mobile into the first screen. A known sender moves on to IMTBeneficiaryDetails, while an unknown
 * one gets the registration form on the same screen. Adding and deleting beneficiaries is
 * confirmed through an OTP sheet that takes the code the stub issued for the sender's mobile.
 * AppUtils holds static state, deviceId and refreshAction, that the tests set directly before the
 * screens use it.
 */
package com.talreza.nepalmoneytransfer;

import static com.talreza.MoneyDriver.dialogSays;
import static com.talreza.MoneyDriver.pick;
import static com.talreza.MoneyDriver.popup;
import static com.talreza.MoneyDriver.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.textfield.TextInputLayout;

import com.talreza.AppDriver;
import com.talreza.MoneyDriver;
import com.talreza.MoneyDriver.OtpSheet;
import com.talreza.R;
import com.talreza.StandInTestBase;

import prefs.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Nepal money transfer (dashboard tile PMT): the sender by mobile, registration with a KYC document, beneficiaries. */
@RunWith(RobolectricTestRunner.class)
public class IMTMoneyTransferActivityTest extends StandInTestBase {
    public IMTMoneyTransferActivityTest() {
        super("101");
    }

    @Before
    public void setUp() throws Exception {
        // AppUtils.deviceId is static, so it is set before each test in case the screens read it.
        AppUtils.deviceId = "device-101";
    }

    private IMTMoneyTransferActivity open(String mobile) {
        // Opens the tile with this label, code and value, then types the mobile. Typing alone is
        // what starts the sender lookup in these tests.
        Activity screen = MoneyDriver.tapTile("Nepal Money", "PMT", "80");
        assertTrue(String.valueOf(screen), screen instanceof IMTMoneyTransferActivity);
        AppDriver.type(screen, R.id.et_mobile, mobile);
        return (IMTMoneyTransferActivity) screen;
    }

    /** The sender's screen with the beneficiary list. */
    private IMTBeneficiaryDetails details() {
        // This mobile belongs to a sender the stub already knows, so the lookup moves on to the
        // beneficiary screen.
        Activity screen = AppDriver.next(open("9812355555"));
        assertTrue(String.valueOf(screen), screen instanceof IMTBeneficiaryDetails);
        return (IMTBeneficiaryDetails) screen;
    }

    private static String beneficiaries(Activity screen) {
        // The list is laid out first so its rows can be read as text.
        return textOf(MoneyDriver.laidOut(AppDriver.view(screen, R.id.recycleView)));
    }

    @Test
    public void senderIsFoundWithBeneficiaries() {
        IMTBeneficiaryDetails screen = details();
        assertTrue(AppDriver.screenText(screen).contains("Bikash Thapa"));
        assertTrue(beneficiaries(screen).contains("Sunita Thapa"));
    }

    @Test
    public void newSenderRegistersWithAKycDocument() throws Exception {
        // This mobile is unknown to the stub, so the same screen hides the mobile step and shows
        // the registration form.
        IMTMoneyTransferActivity screen = open("9812366666");
        assertTrue(AppDriver.waitFor(() -> AppDriver.view(screen, R.id.rl_remitter_mobile).getVisibility() == View.GONE));
        // The registration form is prefilled with the mobile typed in the first step.
        assertEquals("9812366666", ((TextView) AppDriver.view(screen, R.id.sender_mob)).getText().toString());
        AppDriver.type(screen, R.id.sender_name, "Ramesh Gurung");
        AppDriver.tap(screen, R.id.sender_dob);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        ((ShadowDatePickerDialog) shadowOf(date)).getOnDateSetListenerCallback().onDateSet(date.getDatePicker(), 1992, 6, 21);
        AppDriver.type(screen, R.id.sender_address, "Ward 3, Butwal");
        AppDriver.type(screen, R.id.pincode, "302005");
        AppDriver.tap(screen, R.id.id_type);
        pick("Passport");
        AppDriver.type(screen, R.id.sender_id_no, "PA1234567");
        // A small real JPEG is written to the cache, so the uploaded document has a size above
        // zero.
        File scan = new File(RuntimeEnvironment.getApplication().getCacheDir(), "passport.jpg");
        try (FileOutputStream out = new FileOutputStream(scan)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // With a camera app the picker offers it, handing it the photo's place through the app's file provider.
        AppDriver.installCamera(screen);
        AppDriver.tap(screen, R.id.btn_choose);
        // The first initial intent of the chooser is the camera capture. Its output must be a
        // content URI, not a file URI.
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        Intent capture = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // The result returns a file URI as the picked document, and the screen marks it as
        // selected.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(scan)));
        assertEquals("File Selected", ((TextView) AppDriver.view(screen, R.id.upload_pan)).getText().toString());
        AppDriver.tap(screen, R.id.btn_register_remitter);
        Activity next = AppDriver.next(screen);
        assertTrue(String.valueOf(next), next instanceof IMTBeneficiaryDetails);
        Map<String, Object> sender = stub.find("nepal_remitters", "mobile", "9812366666");
        assertEquals("Passport", sender.get("document_type"));
        assertEquals("1992-7-21", sender.get("dob"));
        // The stub stores the received document's size, and it must be above zero.
        assertTrue(Integer.parseInt(String.valueOf(sender.get("document_size"))) > 0);
    }

    @Test
    public void beneficiaryIsAddedAtABranchWithOtp() {
        IMTBeneficiaryDetails screen = details();
        AppDriver.tap(screen, R.id.btn_addbeneNP);
        Activity form = AppDriver.next(screen);
        AppDriver.type(form, R.id.receiver_name, "Hari Shrestha");
        AppDriver.type(form, R.id.receiver_address, "Baneshwor");
        AppDriver.type(form, R.id.receiver_account_no, "99001122");
        AppDriver.tap(form, R.id.spnr_bank_branch);
        // The branch picker opens as a popup whose list loads later, so the test waits for both
        // the popup and its list.
        assertTrue(AppDriver.waitFor(() -> popup() != null && popup().findViewById(R.id.recycleView) != null));
        MoneyDriver.tapRow(popup().findViewById(R.id.recycleView), "Kathmandu Durbar Marg");
        AppDriver.tap(form, R.id.btn_transfer);
        assertTrue(AppDriver.waitFor(() -> new OtpSheet().showing()));
        // The stub keeps one OTP per sender mobile, and the sender's code is the one that
        // confirms.
        new OtpSheet().enter(stub.otps.get("9812355555"));
        // Once the OTP is accepted, the add form finishes itself.
        assertTrue(AppDriver.waitFor(form::isFinishing));
        Map<String, Object> bene = stub.find("nepal_beneficiaries", "account", "99001122");
        // The bank is stored even though the form never asks for it, so it comes from the picked
        // branch. Status "1" is what the stub stored for the new beneficiary.
        assertEquals("Nabil Bank", bene.get("bank"));
        assertEquals("1", bene.get("status"));
    }

    @Test
    public void beneficiaryIsDeletedWithOtp() {
        IMTBeneficiaryDetails screen = details();
        RecyclerView list = MoneyDriver.laidOut(AppDriver.view(screen, R.id.recycleView));
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        assertTrue(AppDriver.waitFor(() -> new OtpSheet().showing()));
        // A wrong code gives an error dialog and leaves the beneficiary in place, so the same
        // row's delete can be tapped again.
        new OtpSheet().enter("000");
        assertTrue(AppDriver.waitFor(() -> dialogSays("Invalid OTP")));
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        assertTrue(AppDriver.waitFor(() -> new OtpSheet().showing()));
        new OtpSheet().enter(stub.otps.get("9812355555"));
        // Deletion is confirmed in the stub before checking the list, which reloads on its own.
        assertTrue(AppDriver.waitFor(() -> stub.find("nepal_beneficiaries", "id", "NB701") == null));
        assertTrue(AppDriver.waitFor(() -> !beneficiaries(screen).contains("Sunita Thapa")));
    }

    @Test
    public void continueAfterTheTenthDigitOpensTheSenderOnce() {
        IMTMoneyTransferActivity screen = open("9812355555");
        // Continue is tapped after the tenth digit, when the lookup started by typing is already
        // under way.
        AppDriver.tap(screen, R.id.btn_continue);
        assertTrue(AppDriver.waitFor(() -> AppDriver.openedScreen(screen) != null));
        AppDriver.runFor(1000);
        // The second check finds no further screen start, so typing and the tap together open the
        // sender only once.
        assertNull(AppDriver.openedScreen(screen));
    }

    @Test
    public void newSenderFormWithoutDocumentListGoesBackToTheMobileStep() {
        // With the document list removed, the ID type picker has no entries to show.
        stub.state.remove("nepal_documents");
        IMTMoneyTransferActivity screen = open("9812366666");
        assertTrue(AppDriver.waitFor(() -> AppDriver.view(screen, R.id.rl_remitter_mobile).getVisibility() == View.GONE));
        AppDriver.tap(screen, R.id.id_type);
        // Back from the registration form returns to the mobile step instead of finishing the
        // activity.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, AppDriver.view(screen, R.id.rl_remitter_mobile).getVisibility());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void beneficiaryScreenRefusesADecimalAmountAndClearsRowsOnARefusedReload() {
        IMTBeneficiaryDetails screen = details();
        AppDriver.type(screen, R.id.receiver_name, "Hari Shrestha");
        AppDriver.type(screen, R.id.receiver_address, "Pokhara");
        AppDriver.type(screen, R.id.transfer_amount, "10.5");
        AppDriver.tap(screen, R.id.btn_transfer);
        // The amount must be whole, so "10.5" is refused with an error on the amount field.
        assertEquals("*Invalid Amount", String.valueOf(((TextInputLayout) AppDriver.view(screen, R.id.trans_amt)).getError()));
        // Emptying the stub's remitters makes the next sender lookup come back refused.
        stub.list("nepal_remitters").clear();
        // refreshAction "update" tells the screen to reload when resumed. The resume is driven
        // directly through the instrumentation.
        AppUtils.refreshAction = "update";
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        // The refused reload clears the old rows, so the earlier beneficiary no longer shows.
        assertTrue(AppDriver.waitFor(() -> !beneficiaries(screen).contains("Sunita Thapa")));
    }
}
