/*
 * Tests the wallet top-up through a payment gateway, from the amount typed on the top-up screen to
 * the gateway page and back to the app. The test plays the gateway itself: `gatewayPosts` sends
 * the form the gateway would post to the backend or to a return page, and `pageFinished` tells the
 * gateway screen's web client that a return page has loaded. `setUp` must run first, because the
 * return pages are read from shared preferences that the launcher fills. The tests then check the
 * payment row in `pg_payments`, the member's balance and the screen that opens next.
 */
package com.talreza;

import static com.talreza.MoneyDriver.dialogSays;
import static com.talreza.MoneyDriver.popup;
import static com.talreza.MoneyDriver.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.report.StockRequestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Payment gateway (dashboard tile GATEWAY): a wallet top-up paid on the gateway's page, its history, a higher limit. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest extends StandInTestBase {
    public PaymentActivityTest() {
        super("101");
    }

    @Before
    public void setUp() throws Exception {
        // The launcher stores the app's configuration, the gateway's return pages among it.
        AppDriver.start(check_login.class, new Intent());
        // The launcher stores its settings in the background, so this waits until `failer_url` is
        // set. Without the wait, `prefs` would return "" and the return-page posts would have no
        // address.
        AppDriver.waitFor(() -> !prefs("failer_url").isEmpty());
    }

    private static String prefs(String key) {
        // Gives "" for a key that is not stored, never null.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, "");
    }

    private PaymentActivity pay(String amount) {
        // The top-up screen is opened from the dashboard tile, the way a user reaches it, and must
        // turn out to be a PaymentActivity.
        Activity screen = MoneyDriver.tapTile("Add Money", "GATEWAY", "70");
        assertTrue(String.valueOf(screen), screen instanceof PaymentActivity);
        AppDriver.type(screen, R.id.account_no, amount);
        AppDriver.tap(screen, R.id.proceed);
        return (PaymentActivity) screen;
    }

    /** What the gateway posts: its report of a payment to the backend, or the payment it returns to a page with. */
    private static String gatewayPosts(String url, String form) throws Exception {
        // Turning on output makes this connection a POST with the form as its body.
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any reply other than 200 fails the test here, before the body is read.
        assertEquals(200, post.getResponseCode());
        // The body is what the backend or the return page answers; the tests look in it for the
        // payment's line.
        return new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Confirms the top-up on the screen and goes on to the gateway's page. */
    private MakePaymentActivity gateway(PaymentActivity screen) {
        // The confirm popup is identified by its Pay button, so an older popup without one is not
        // taken for it.
        assertTrue(AppDriver.waitFor(() -> popup() != null && popup().findViewById(R.id.btn_pay) != null));
        popup().findViewById(R.id.btn_pay).performClick();
        // The gateway page is the second screen started after Pay, so `next` is applied twice.
        Activity gateway = AppDriver.next(AppDriver.next(screen));
        assertTrue(String.valueOf(gateway), gateway instanceof MakePaymentActivity);
        return (MakePaymentActivity) gateway;
    }

    @SuppressWarnings("unchecked")
    private static String txnId(Activity gateway) {
        // The gateway screen receives its form fields as a serialized HashMap under "params", and
        // the transaction id is one of them.
        return ((HashMap<String, String>) gateway.getIntent().getSerializableExtra("params")).get("txnid");
    }

    /** The gateway's page finishes loading the return page (the WebView does not load pages here). */
    private static void pageFinished(Activity gateway, String url) {
        WebView page = AppDriver.view(gateway, R.id.webview);
        // Calls the client that the screen set on its WebView directly; that client decides from
        // the URL whether the payment succeeded or failed.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
    }

    private double balance() {
        // The stored balance may be a string or a number, so it goes through `String.valueOf`
        // before parsing.
        return Double.parseDouble(String.valueOf(stub.find("members", "userid", "101").get("balance")));
    }

    @Test
    public void topUpPaidOnTheGatewayCreditsTheWallet() throws Exception {
        PaymentActivity screen = pay("1000");
        assertTrue(AppDriver.waitFor(() -> popup() != null && popup().findViewById(R.id.btn_pay) != null));
        String shown = textOf(popup());
        // The popup shows 1015.00 and the member's e-mail, while the gateway below is sent the
        // typed 1000. It is the 1000 that reaches the wallet: 5000.00 becomes 6000.00.
        assertTrue(shown, shown.contains("1015.00") && shown.contains("asha@example.com"));
        MakePaymentActivity gateway = gateway(screen);
        String txnId = txnId(gateway);
        assertEquals("1000", ((HashMap<?, ?>) gateway.getIntent().getSerializableExtra("params")).get("amount"));
        // The payment row exists as PENDING as soon as the gateway page opens, before any report
        // from the gateway.
        assertEquals("PENDING", stub.find("pg_payments", "txn_id", txnId).get("pay_status"));
        // The gateway's success report to the backend comes first; only after it does the success
        // page show the payment as SUCCESS.
        gatewayPosts(stub.url() + "android/wsv5.php", "type=PG_Response&txnid=" + txnId + "&status=success&mihpayid=403993715527");
        assertTrue(gatewayPosts(prefs("succecc_url"), "txnid=" + txnId).contains(txnId + ": Rs 1000.00, SUCCESS"));
        // Finishing the success page sends the user back to the dashboard, which the next line
        // checks.
        pageFinished(gateway, prefs("succecc_url"));
        assertEquals(SkyDashboardActivity.class.getName(), shadowOf(gateway).getNextStartedActivity().getComponent().getClassName());
        assertEquals(6000.00, balance(), 0.001);
        // The newest transaction is the top-up itself, recorded under the TOPUP service.
        assertEquals("TOPUP", stub.transactionsOf(stub.find("members", "userid", "101")).get(0).get("service"));
    }

    @Test
    public void aFailedPaymentOnTheGatewayIsCancelledAndTheTopUpScreenComesBack() throws Exception {
        MakePaymentActivity gateway = gateway(pay("700"));
        String txnId = txnId(gateway);
        // Posting to the failure page alone does not change the row, which still reads PENDING.
        assertTrue(gatewayPosts(prefs("failer_url"), "txnid=" + txnId).contains(txnId + ": Rs 700.00, PENDING"));
        pageFinished(gateway, prefs("failer_url"));
        Intent[] next = new Intent[1];
        // The lambda cannot assign a local variable, so the one-element array carries out the
        // intent of the screen that was opened.
        assertTrue(AppDriver.waitFor(() -> (next[0] = AppDriver.openedScreen(gateway)) != null));
        assertEquals(PaymentActivity.class.getName(), next[0].getComponent().getClassName());
        // The failure page cancels the payment, and the balance stays at 5000.00.
        assertEquals("CANCELLED", stub.find("pg_payments", "txn_id", txnId).get("pay_status"));
        assertEquals(5000.00, balance(), 0.001);
    }

    @Test
    public void topUpIsRefusedOverTheLimitAndCanBeCancelled() {
        PaymentActivity screen = pay("20000");
        // 20000 is refused on the screen with the limit message, and no gateway page opens.
        assertTrue(AppDriver.waitFor(() -> dialogSays("above your payment gateway limit")));
        AppDriver.type(screen, R.id.account_no, "500");
        AppDriver.tap(screen, R.id.proceed);
        assertTrue(AppDriver.waitFor(() -> popup() != null && popup().findViewById(R.id.btn_cancel) != null));
        popup().findViewById(R.id.btn_cancel).performClick();
        // The cancelled payment's id is taken from the app's StockRequestState singleton, because
        // no gateway screen was opened to carry it.
        String txnId = StockRequestState.getInstance().getTxnId();
        // The cancel is sent to the backend in the background, so the row's status is polled until
        // it turns CANCELLED.
        assertTrue(AppDriver.waitFor(() -> "CANCELLED".equals(stub.find("pg_payments", "txn_id", txnId).get("pay_status"))));
        assertEquals(5000.00, balance(), 0.001);
    }

    @Test
    public void gatewayHistoryListsThePayments() {
        Activity history = AppDriver.start(PaymentGatewayHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentGatewayHistoryActivity.class).putExtra("servicetype", "PAYMENT GATEWAY HISTORY"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(history).contains("PG900001")));
    }

    @Test
    public void higherGatewayLimitIsRequested() {
        // `commit` writes the current limit at once, before the accounts screen reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("pg_limit", "10000").commit();
        Activity accounts = AppDriver.start(MyAccounts.class, new Intent(RuntimeEnvironment.getApplication(), MyAccounts.class));
        ((ViewPager) AppDriver.view(accounts, R.id.viewpager)).setCurrentItem(4);
        // The page change is applied only when the main looper runs, so the looper is idled before
        // the limit button on that page is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.tap(accounts, R.id.paymentgatewaylimit);
        View sheet = null;
        // Keeps the last showing dialog that has the limit field. If none is showing, `sheet`
        // stays null and the lines below throw.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.pglimittext) != null) sheet = d.getWindow().getDecorView();
        }
        ((TextView) sheet.findViewById(R.id.pglimittext)).setText("25000");
        ((TextView) sheet.findViewById(R.id.reasonpglimit)).setText("Festival season sales");
        sheet.findViewById(R.id.btn_update).performClick();
        assertTrue(AppDriver.waitFor(() -> !stub.list("pg_limit_requests").isEmpty()));
        // The toast with the requested 25000.00 appears only after the request is stored, so it is
        // waited for separately.
        assertTrue(AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("25000.00")));
        Map<String, Object> request = stub.list("pg_limit_requests").get(0);
        assertEquals("Festival season sales", request.get("reason"));
    }
}
