/*
 * Drives the UPI screen end to end against the backend rows the base class exposes as stub, signed
 * in as member 101. Each test opens the screen from its dashboard tile, enters an amount or
 * reference in the bottom sheet, and waits for the dialog or toast the backend reply produces. A
 * wallet load takes two steps. The UPI app's reply alone leaves the balance unchanged. Only a
 * later status check with the bank's RRN credits it. The tests also cover the QR download and
 * share, the payment push notification and the history screen with its filters.
 */
package com.talreza.upipayment;

import static com.talreza.MoneyDriver.dialogSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talreza.AepsReportActivity;
import com.talreza.AppDriver;
import com.talreza.MoneyDriver;
import com.talreza.R;
import com.talreza.StandInTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** UPI (dashboard tile UPIQR): the member's QR, a wallet load paid in a UPI app, its status by reference, the history. */
@RunWith(RobolectricTestRunner.class)
public class UPITabActivityTest extends StandInTestBase {
    public UPITabActivityTest() {
        super("101");
    }

    /**
     * Opens the UPI tab through its tile and fails, printing what opened instead, if another
     * activity appears. Idling the main looper runs the posted work of the first load before the
     * caller taps anything.
     */
    private UPITabActivity open() {
        Activity screen = MoneyDriver.tapTile("UPI QR", "UPIQR", "300");
        assertTrue(String.valueOf(screen), screen instanceof UPITabActivity);
        shadowOf(Looper.getMainLooper()).idle();
        return (UPITabActivity) screen;
    }

    /** The bottom sheet (amount or reference) showing now. */
    private static View sheet() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.purchasecreditedittext) != null) return d.getWindow().getDecorView();
        }
        return null;
    }

    /**
     * Needs a sheet to be showing, since a null sheet would throw here. Sets the text, then clicks
     * the sheet's update button, which sends the request.
     */
    private static void enter(String text) {
        ((TextView) sheet().findViewById(R.id.purchasecreditedittext)).setText(text);
        sheet().findViewById(R.id.btn_update).performClick();
    }

    private double balance() {
        // String.valueOf lets the balance be parsed whether the row holds it as a string or as a
        // number.
        return Double.parseDouble(String.valueOf(stub.find("members", "userid", "101").get("balance")));
    }

    @Test
    public void walletIsLoadedByUpiAfterTheStatusCheck() {
        // Registers one activity for ACTION_CHOOSER so the screen finds a UPI app. Without it, the
        // screen shows the "No UPI app found" toast, as in myQrIsDownloadedAndShared.
        ResolveInfo upiApp = new ResolveInfo();
        upiApp.activityInfo = new ActivityInfo();
        upiApp.activityInfo.packageName = "com.upi.app";
        upiApp.activityInfo.name = "Pay";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), upiApp);
        UPITabActivity screen = open();
        AppDriver.tap(screen, R.id.qrproceed);
        enter("250");
        ShadowActivity host = shadowOf(screen);
        // A one-slot array lets the polling lambda keep the intent it found. Polling drains
        // started activities until a chooser appears, skipping any others.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(AppDriver.waitFor(() -> (started[0] = host.getNextStartedActivityForResult()) != null
                && Intent.ACTION_CHOOSER.equals(started[0].intent.getAction())));
        ShadowActivity.IntentForResult pay = started[0];
        Uri upi = ((Intent) pay.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        assertEquals("talreza.101@upi", upi.getQueryParameter("pa"));
        assertEquals("250.00", upi.getQueryParameter("am"));
        String reference = upi.getQueryParameter("tr");
        host.receiveResult(pay.intent, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=AX1&responseCode=00&Status=SUCCESS&txnRef=" + reference));
        assertTrue(AppDriver.waitFor(() -> dialogSays("Transaction Successful")));
        // The app's SUCCESS reply shows a dialog but credits nothing, so the balance stays at its
        // opening 5000.
        assertEquals(5000.00, balance(), 0.001);
        // A bank notice in the shape upi_status reads. Its vpa must match the member's account, tr
        // ties it to the pending load, and credited "0" lets it credit once.
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("rrn", "412345000001");
        notice.put("vpa", "talreza.101@upi");
        notice.put("tr", reference);
        notice.put("amount", "250.00");
        notice.put("payer", "customer@okaxis");
        notice.put("date", "2024-03-01 10:00:00");
        notice.put("credited", "0");
        stub.list("upi_credits").add(notice);
        AppDriver.tap(screen, R.id.statuscheck);
        enter("412345000001");
        assertTrue(AppDriver.waitFor(() -> dialogSays("added to your wallet")));
        // 5000 plus the notice's 250.00 gives 5250. The load named by tr turns SUCCESS.
        assertEquals(5250.00, balance(), 0.001);
        assertEquals("SUCCESS", stub.find("upi_txns", "Txnid", reference).get("Status"));
    }

    @Test
    public void statusCheckCreditsAReferenceOnce() {
        UPITabActivity screen = open();
        AppDriver.tap(screen, R.id.statuscheck);
        enter("999999999999");
        assertTrue(AppDriver.waitFor(() -> dialogSays("No UPI payment found")));
        AppDriver.tap(screen, R.id.statuscheck);
        enter("401234567890");
        assertTrue(AppDriver.waitFor(() -> dialogSays("Rs 500.00 added")));
        AppDriver.tap(screen, R.id.statuscheck);
        enter("401234567890");
        assertTrue(AppDriver.waitFor(() -> dialogSays("already credited")));
        assertEquals(5500.00, balance(), 0.001);
    }

    @Test
    public void upiAmountOutOfRangeIsRefused() {
        UPITabActivity screen = open();
        AppDriver.tap(screen, R.id.qrproceed);
        enter("5");
        assertTrue(AppDriver.waitFor(() -> dialogSays("between Rs 10 and Rs 50000")));
        assertTrue(stub.list("upi_txns").isEmpty());
    }

    @Test
    public void myQrIsDownloadedAndShared() {
        UPITabActivity screen = open();
        // Android 13 and later deny the legacy storage permissions: the QR downloads all the same
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppDriver.tap(screen, R.id.qrdownload);
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download is queued. Its id is not returned here, so the loop probes the
        // first ten ids for it.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = null;
        for (long id = 0; request == null && id < 10; id++) request = shadowOf(downloads).getRequest(id);
        assertEquals("http://127.0.0.1/images/upi/talreza.101.png", shadowOf(request).getUri().toString());
        AppDriver.tap(screen, R.id.qrproceed);
        enter("250");
        // No UPI app is registered in this test, so starting a load of 250 ends in the toast
        // instead of a chooser.
        assertTrue(AppDriver.waitFor(() -> "No UPI app found, please install one to continue".equals(ShadowToast.getTextOfLatestToast())));
        // Page 1 is the receive page, filled with the account name from the same upi_txn reply.
        screen.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asha Mobile Shop", ((TextView) AppDriver.view(screen, R.id.receivename)).getText().toString());
        AppDriver.tap(screen, R.id.receiveshare);
        Intent share = shadowOf(screen).getNextStartedActivity();
        // The collect link leaves the amount and reference of the load before to the payer.
        assertEquals("upi://pay?pa=talreza.101@upi&pn=Asha%20Mobile%20Shop&cu=INR",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void receivedUpiNotificationShowsThePayment() {
        android.os.Bundle push = new android.os.Bundle();
        // Key and value pairs that the loop below copies, two at a time, into the push's data
        // bundle.
        String[] data = {"click_action", "UPI", "Status", "SUCCESS", "ClientName", "Meena Stores", "Logo", "", "RefID", "412399887766",
                "ClientVPA", "meena@okhdfc", "Balance", "5300.00", "Amount", "300.00", "body", "UPI payment received", "Remarks", "Order 17"};
        for (int i = 0; i < data.length; i += 2) push.putString(data[i], data[i + 1]);
        org.robolectric.Robolectric.setupService(com.talreza.Utils.MyFirebaseMessagingService.class)
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage(push));
        android.app.NotificationManager manager = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The intent saved in the notification's tap action starts the detail screen as a tap
        // would.
        Intent tap = shadowOf(manager.getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent();
        Activity shown = AppDriver.start(NotificationUPIActivity.class, tap);
        String text = AppDriver.screenText(shown);
        assertTrue(text, text.contains("412399887766") && text.contains("meena@okhdfc") && text.contains("300.00") && text.contains("Order 17"));
        AppDriver.tap(shown, R.id.btn_pay);
        // The pay button closes the detail screen.
        assertTrue(shown.isFinishing());
    }

    @Test
    public void historyListsTheUpiPayments() {
        UPITabActivity screen = open();
        AppDriver.tap(screen, R.id.statuscheck);
        enter("401234567890");
        assertTrue(AppDriver.waitFor(() -> dialogSays("added")));
        // a row may carry a JSON boolean
        stub.find("upi_txns", "RRN", "401234567890").put("Settled", true);
        // Builds the history screen through its whole create, start and resume cycle, so its first
        // query runs. The controller is kept so the screen can be destroyed later.
        ActivityController<AepsReportActivity> shown = Robolectric.buildActivity(AepsReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AepsReportActivity.class)).setup();
        Activity history = shown.get();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(history).contains("401234567890")));
        assertTrue(AppDriver.screenText(history).contains("Settled\ntrue\n"));
        // a filter that cannot reach the backend closes its spinner
        AppDriver.tap(history, R.id.fab);
        AppDriver.tap(history, R.id.layoutFabPhoto);
        // Port 1 refuses the connection, so the next filter fails. The address is put back right
        // after, and every later request in the test needs that.
        System.setProperty("talreza.backend", "http://127.0.0.1:1/");
        MoneyDriver.popup().findViewById(R.id.btn_apply).performClick();
        assertTrue(AppDriver.waitFor(() -> dialogSays("Try again Later")));
        // The failing request must also dismiss its loading dialog.
        assertFalse(dialogSays("Loading"));
        System.setProperty("talreza.backend", stub.url());
        // a filter that finds nothing, then one that finds the payment again: its "No records found" goes
        AppDriver.tap(history, R.id.fab);
        AppDriver.tap(history, R.id.layoutFabPhoto);
        MoneyDriver.popup().findViewById(R.id.select).performClick();
        // The one payment is SUCCESS, so a FAILURE filter returns no rows.
        MoneyDriver.pick("FAILURE");
        MoneyDriver.popup().findViewById(R.id.btn_apply).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(history).contains("No records found")));
        AppDriver.tap(history, R.id.fab);
        AppDriver.tap(history, R.id.layoutFabPhoto);
        MoneyDriver.popup().findViewById(R.id.btn_apply).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(history).contains("401234567890")));
        // Once the same filter finds the payment again, the empty notice is hidden.
        assertEquals(View.GONE, AppDriver.view(history, R.id.txt_no_data).getVisibility());
        // leaving the screen releases its download receiver
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Receivers for the download-complete broadcast are counted before teardown. Destroying
        // the screen must remove exactly one.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(done).size();
        shown.pause().stop().destroy();
        assertEquals(receivers - 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(done).size());
    }
}
