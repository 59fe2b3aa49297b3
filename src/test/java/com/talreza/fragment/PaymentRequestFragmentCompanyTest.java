/*
 * Robolectric tests for the payment request screen opened from the PAYMENTREQUEST dashboard tile,
 * and for the deposit history it opens. The request tests fill the form through fill and check
 * what the backend stub stored, or which toast or field error refused it. The history tests build
 * PaymentHistoryActivity from the intent the request screen started. They drive its filter popup
 * and then check the table, the dialogs, the receipt download and the release of the download
 * receiver on destroy. Some steps set talreza.backend to an address nothing answers on, to test
 * the failure paths.
 */
package com.talreza.fragment;

import static com.talreza.MoneyDriver.dialogSays;
import static com.talreza.MoneyDriver.laidOut;
import static com.talreza.MoneyDriver.pick;
import static com.talreza.MoneyDriver.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.talreza.AppDriver;
import com.talreza.MoneyDriver;
import com.talreza.PaymentHistoryActivity;
import com.talreza.R;
import com.talreza.StandInTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Payment request (dashboard tile PAYMENTREQUEST): the money paid into a company account, with the bank holidays. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRequestFragmentCompanyTest extends StandInTestBase {
    public PaymentRequestFragmentCompanyTest() {
        super("101");
    }

    private Activity open() {
        // Opens the screen by tapping the dashboard tile with this label, code and value. The
        // assertion names the activity actually opened if it is the wrong one.
        Activity screen = MoneyDriver.tapTile("Payment Request", "PAYMENTREQUEST", "60");
        assertTrue(String.valueOf(screen), screen instanceof PaymentRequestFragmentCompany);
        return screen;
    }

    /** Fills the form: type BANK, the company's SBI account, mode NEFT, the amount and reference. */
    /** The deposit history, opened from the tab and showing the seeded request PR1001. */
    private Activity openHistory() {
        Activity screen = open();
        AppDriver.tap(screen, R.id.deposit_history);
        // The history activity is built from the intent the request screen started, so the test
        // holds it directly.
        Activity history = Robolectric.buildActivity(PaymentHistoryActivity.class, AppDriver.openedScreen(screen)).setup().get();
        // PR1001 is a request already in the stub's history list, and its row shows that the first
        // load is done.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(history).contains("PR1001")));
        return history;
    }

    /**
     * Fields are set in order: type, then account (the mode view), then payment mode (the banktype
     * view), then amount and reference. The account and mode lists are reached only after a type
     * is chosen.
     */
    private static void fill(Activity screen, String amount, String reference) {
        AppDriver.tap(screen, R.id.stocktype);
        pick("BANK");
        AppDriver.tap(screen, R.id.mode);
        pick("State Bank of India - Talreza");
        AppDriver.tap(screen, R.id.banktype);
        pick("NEFT");
        AppDriver.type(screen, R.id.amount, amount);
        AppDriver.type(screen, R.id.transactionid, reference);
    }

    @Test
    public void requestIsSubmittedForApproval() {
        Activity screen = open();
        String holidays = textOf(laidOut(AppDriver.view(screen, R.id.holidaysRecyclerView)));
        // The holiday list is checked for two entries and for the absence of a third.
        assertTrue(holidays, holidays.contains("Independence Day") && holidays.contains("Janmashtami") && !holidays.contains("Onam"));
        fill(screen, "2500", "NEFT7788");
        AppDriver.tap(screen, R.id.proceed);
        assertTrue(AppDriver.waitFor(() -> dialogSays("submitted")));
        Map<String, Object> request = stub.find("money_payment_requests", "ref_id", "NEFT7788");
        // The amount typed as "2500" is stored with two decimals.
        assertEquals("2500.00", request.get("amount"));
        assertEquals("NEFT", request.get("mode"));
        assertEquals("PENDING", request.get("status"));
        // Submitting leaves the balance unchanged, since the request waits for approval with
        // status PENDING.
        assertEquals("5000.00", stub.find("members", "userid", "101").get("balance"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void thePickedModeIsSentWhenAnotherTypesModeComesFirst() {
        // Inserting a VENDOR mode at the head of the list makes the first mode belong to another
        // type. The picked NEFT must still be the one sent.
        stub.list("stock_payment_modes").add(0, Map.of("type", "UPI", "pay_type", "VENDOR"));
        // a short colour code in the notice above the form
        ((Map<String, Object>) stub.state.get("scrolling")).put("Fontcolor", "#FFF");
        Activity screen = open();
        fill(screen, "1500", "NEFT4455");
        AppDriver.tap(screen, R.id.proceed);
        assertTrue(AppDriver.waitFor(() -> dialogSays("submitted")));
        assertEquals("NEFT", stub.find("money_payment_requests", "ref_id", "NEFT4455").get("mode"));
    }

    @Test
    public void incompleteOrRepeatedRequestIsRefused() {
        Activity screen = open();
        AppDriver.tap(screen, R.id.proceed);
        // With nothing picked, proceed stops at the first check: a toast asking for the type.
        assertEquals("Select Type", ShadowToast.getTextOfLatestToast());
        fill(screen, "", "NEFT0001");
        AppDriver.tap(screen, R.id.proceed);
        // An empty amount is refused by an error on the amount field, not by a toast.
        assertEquals("Enter Amount", String.valueOf(((TextInputLayout) AppDriver.view(screen, R.id.amountlayout)).getError()));
        AppDriver.type(screen, R.id.amount, "2000");
        AppDriver.tap(screen, R.id.proceed);
        // The reference NEFT0001 is refused by the backend as already used.
        assertTrue(AppDriver.waitFor(() -> dialogSays("already used")));
        // The list still holds a single entry after the refusal, so the refused request added
        // nothing.
        assertEquals(1, stub.list("money_payment_requests").size());
    }

    @Test
    public void historyShowsTheRequests() {
        // Saving clickaction "table" before the screen opens makes the history show its rows in
        // the daysalestable table.
        new prefs.SessionManager(RuntimeEnvironment.getApplication()).putString("clickaction", "table");
        Activity screen = open();
        AppDriver.tap(screen, R.id.deposit_history);
        Intent opened = AppDriver.openedScreen(screen);
        assertEquals(PaymentHistoryActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<PaymentHistoryActivity> shown = Robolectric.buildActivity(PaymentHistoryActivity.class, opened).setup();
        Activity history = shown.get();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(history).contains("PR1001")));
        String text = AppDriver.screenText(history);
        assertTrue(text, text.contains("APPROVED") && text.contains("2000.00"));
        // the table's values stand under their headings
        android.widget.TableLayout table = AppDriver.view(history, R.id.daysalestable);
        // The checks use endsWith because each row may start with other columns. The header's last
        // four cells and the first row's last four values must line up.
        assertTrue(textOf(table.getChildAt(0)).endsWith("Type\nMode\nAmount\nTransaction Id\n"));
        assertTrue(textOf(table.getChildAt(1)).endsWith("BANK\nNEFT\n2000.00\nPR1001\n"));
        // the transaction id in the filter narrows the list to that request
        Map<String, Object> older = new java.util.HashMap<>(stub.find("money_payment_requests", "txn_id", "PR1001"));
        older.putAll(Map.of("id", "PR1000", "txn_id", "PR1000", "date", "2024-01-03 10:00:00"));
        stub.list("money_payment_requests").add(older);
        // The fab opens its menu, and layoutFabPhoto in that menu opens the filter popup.
        AppDriver.tap(history, R.id.fab);
        AppDriver.tap(history, R.id.layoutFabPhoto);
        ((TextView) MoneyDriver.popup().findViewById(R.id.txnId)).setText("PR1000");
        MoneyDriver.popup().findViewById(R.id.btn_apply).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(history).contains("PR1000") && !AppDriver.screenText(history).contains("PR1001")));
        // a from date picked and then cleared no longer filters
        AppDriver.tap(history, R.id.fab);
        AppDriver.tap(history, R.id.layoutFabPhoto);
        // A from date is picked through the date dialog and confirmed, then cleared before
        // applying.
        MoneyDriver.popup().findViewById(R.id.from_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MoneyDriver.popup().findViewById(R.id.clear).performClick();
        MoneyDriver.popup().findViewById(R.id.btn_apply).performClick();
        // After clearing, both requests show again, so the cleared from date no longer narrows the
        // fetch.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(history).contains("PR1000") && AppDriver.screenText(history).contains("PR1001")));
        // a filter that cannot reach the backend closes its spinner
        AppDriver.tap(history, R.id.fab);
        AppDriver.tap(history, R.id.layoutFabPhoto);
        System.setProperty("talreza.backend", "http://127.0.0.1:1/");
        MoneyDriver.popup().findViewById(R.id.btn_apply).performClick();
        // Waits for the progress dialog to close after the fetch fails, and then checks that no
        // loading dialog remains either.
        assertTrue(AppDriver.waitFor(() -> !dialogSays("While Processing")));
        assertFalse(dialogSays("Loading"));
        // leaving the screen releases its download receiver
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Counts the receivers for the download-complete broadcast before destroy. Destroying the
        // history must remove exactly one.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(done).size();
        shown.pause().stop().destroy();
        assertEquals(receivers - 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(done).size());
    }

    @Test
    public void refusedHistoryHidesTheOldRowsAndSaysWhy() {
        Activity history = openHistory();
        // From here on the history endpoint answers with a failure carrying this message.
        stub.on("paymentrequest_history", r -> backend.BackendStub.fail("No request found"));
        AppDriver.tap(history, R.id.fab);
        AppDriver.tap(history, R.id.layoutFabPhoto);
        MoneyDriver.popup().findViewById(R.id.btn_apply).performClick();
        assertTrue(AppDriver.waitFor(() -> dialogSays("No request found")));
        // A refused fetch replaces the old rows with the empty-list text instead of keeping PR1001
        // on screen.
        assertTrue(AppDriver.screenText(history).contains("No records found") && !AppDriver.screenText(history).contains("PR1001"));
        // a later fetch that cannot reach the backend does not repeat the last answer's message
        System.setProperty("talreza.backend", "http://127.0.0.1:1/");
        // Only layoutFabPhoto is tapped here. The test relies on the filter opening again without
        // tapping the fab first.
        AppDriver.tap(history, R.id.layoutFabPhoto);
        MoneyDriver.popup().findViewById(R.id.btn_apply).performClick();
        // An unreachable backend shows the generic retry message, not the refusal message from the
        // last answer.
        assertTrue(AppDriver.waitFor(() -> dialogSays("Try again Later")));
    }

    @Test
    public void receiptDownloadsWithoutTheLegacyStoragePermissions() {
        Activity history = openHistory();
        // Android 13 and later deny the legacy storage permissions: the receipt downloads all the same
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // stub.url() ends with a slash that is cut off here. The expected URL below shows the stub
        // address followed by a single slash and the invoice path.
        new prefs.SessionManager(history).putString("domain", stub.url().substring(0, stub.url().length() - 1));
        AppDriver.tap(history, R.id.viewRecepitBtn);
        DownloadManager downloads = (DownloadManager) history.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download is queued even though both storage permissions are denied.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(stub.url() + "invoice?txnid=UFIxMDAx", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }
}
