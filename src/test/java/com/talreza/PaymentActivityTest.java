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
        // The gateway's return pages, as the sign-in stores them from the app's configuration.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("succecc_url", stub.url() + "pg/success").putString("failer_url", stub.url() + "pg/failure").commit();
    }

    private PaymentActivity pay(String amount) {
        Activity screen = MoneyDriver.tapTile("Add Money", "GATEWAY", "70");
        assertTrue(String.valueOf(screen), screen instanceof PaymentActivity);
        AppDriver.type(screen, R.id.account_no, amount);
        AppDriver.tap(screen, R.id.proceed);
        return (PaymentActivity) screen;
    }

    /** What the gateway itself reports to the backend about a payment. */
    private void gatewayReports(String txnId, String status) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(stub.url() + "android/wsv5.php").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("type=PG_Response&txnid=" + txnId + "&status=" + status + "&mihpayid=403993715527").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }

    private double balance() {
        return Double.parseDouble(String.valueOf(stub.find("members", "userid", "101").get("balance")));
    }

    @Test
    public void topUpPaidOnTheGatewayCreditsTheWallet() throws Exception {
        PaymentActivity screen = pay("1000");
        assertTrue(AppDriver.waitFor(() -> popup() != null && popup().findViewById(R.id.btn_pay) != null));
        String shown = textOf(popup());
        assertTrue(shown, shown.contains("1015.00") && shown.contains("asha@example.com"));
        popup().findViewById(R.id.btn_pay).performClick();
        Activity second = AppDriver.next(screen);
        Activity gateway = AppDriver.next(second);
        assertTrue(String.valueOf(gateway), gateway instanceof MakePaymentActivity);
        @SuppressWarnings("unchecked")
        HashMap<String, String> params = (HashMap<String, String>) gateway.getIntent().getSerializableExtra("params");
        String txnId = params.get("txnid");
        assertEquals("1000", params.get("amount"));
        assertEquals("PENDING", stub.find("pg_payments", "txn_id", txnId).get("pay_status"));
        gatewayReports(txnId, "success");
        WebView page = AppDriver.view(gateway, R.id.webview);
        shadowOf(page).getWebViewClient().onPageFinished(page, stub.url() + "pg/success");
        assertEquals(SkyDashboardActivity.class.getName(), shadowOf(gateway).getNextStartedActivity().getComponent().getClassName());
        assertEquals(6000.00, balance(), 0.001);
        assertEquals("TOPUP", stub.transactionsOf(stub.find("members", "userid", "101")).get(0).get("service"));
    }

    @Test
    public void topUpIsRefusedOverTheLimitAndCanBeCancelled() {
        PaymentActivity screen = pay("20000");
        assertTrue(AppDriver.waitFor(() -> dialogSays("above your payment gateway limit")));
        AppDriver.type(screen, R.id.account_no, "500");
        AppDriver.tap(screen, R.id.proceed);
        assertTrue(AppDriver.waitFor(() -> popup() != null && popup().findViewById(R.id.btn_cancel) != null));
        popup().findViewById(R.id.btn_cancel).performClick();
        String txnId = StockRequestState.getInstance().getTxnId();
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
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("pg_limit", "10000").commit();
        Activity accounts = AppDriver.start(MyAccounts.class, new Intent(RuntimeEnvironment.getApplication(), MyAccounts.class));
        ((ViewPager) AppDriver.view(accounts, R.id.viewpager)).setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.tap(accounts, R.id.paymentgatewaylimit);
        View sheet = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.pglimittext) != null) sheet = d.getWindow().getDecorView();
        }
        ((TextView) sheet.findViewById(R.id.pglimittext)).setText("25000");
        ((TextView) sheet.findViewById(R.id.reasonpglimit)).setText("Festival season sales");
        sheet.findViewById(R.id.btn_update).performClick();
        assertTrue(AppDriver.waitFor(() -> !stub.list("pg_limit_requests").isEmpty()));
        assertTrue(AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("25000.00")));
        Map<String, Object> request = stub.list("pg_limit_requests").get(0);
        assertEquals("Festival season sales", request.get("reason"));
    }
}
