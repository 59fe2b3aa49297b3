/*
 * Robolectric tests of the reports menu screens. Each one seeds or changes rows in the stub
 * backend, opens a report through report(), and waits for the text the screen shows. Filters are
 * driven as a person would: a fab tap opens a popup, pickRange or pick sets its fields, and
 * btn_apply sends a new request. The parameters of that request can then be read back from
 * stub.received. A row added after a screen has loaded shows up only once a filter asks again.
 */
package com.talreza;

import static com.talreza.TransactionhistoryTest.ok;
import static com.talreza.TransactionhistoryTest.pickRange;
import static com.talreza.TransactionhistoryTest.popup;
import static com.talreza.TransactionhistoryTest.report;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

/** Reports menu rows: account statement between dates, collection, purchase and direct-purchase reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class AccountStatementActivityTest extends StandInTestBase {
    public AccountStatementActivityTest() {
        super("101");
    }

    /**
     * Records a SUCCESS row for the member with the given userid. It always uses number
     * 9000000001, so a test can look for that number on screen.
     */
    private void pay(String userid, String service, String operator, double amount, String crdr) {
        stub.record(stub.find("members", "userid", userid), service, operator, "9000000001", amount, crdr, "SUCCESS", "");
    }

    @Test
    public void statementOfTodayShowsTheDayPayments() {
        pay("101", "PREPAID", "Jio", 100, "DR");
        // A second row with its own number shows that the statement lists every payment of the
        // day, not just the first.
        stub.record(stub.find("members", "userid", "101"), "PREPAID", "Jio", "9000000002", 50, "DR", "SUCCESS", "");
        Activity statement = report(R.id.accountStatementlayout);
        // Waiting for the first number before reading the whole text keeps the later checks from
        // running against a screen that is still loading.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(statement).contains("9000000001")));
        String text = AppDriver.screenText(statement);
        // 9811122233 comes up in the January 2024 range of the next test, so its absence here
        // shows that the opening range is today.
        assertTrue(text, text.contains("9000000002") && text.contains("4900.00") && !text.contains("9811122233"));
        assertEquals("Account Statement", ((TextView) statement.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void statementBetweenTwoDatesLeavesOutFailedPayments() {
        Activity statement = report(R.id.accountStatementlayout);
        // With no rows today, the screen first shows its empty text.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(statement).contains("No data Found")));
        ok();
        AppDriver.tap(statement, R.id.fab);
        View filter = popup();
        // Sets 1 to 31 January 2024. The request's fromdate and todate, checked below, must come
        // out as 2024-01-01 and 2024-01-31.
        pickRange(filter, 2024, 1, 1, 31);
        filter.findViewById(R.id.btn_apply).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(statement).contains("9811122233")));
        String text = AppDriver.screenText(statement);
        // The stock row stays, while the JVVN123456 and Tata Play rows must be left out as failed
        // payments.
        assertTrue(text, text.contains("Stock from distributor") && !text.contains("JVVN123456") && !text.contains("Tata Play"));
        // The latest request the stub received is the filter's, so its dates prove what the popup
        // sent.
        Map<String, String> sent = stub.received.get(stub.received.size() - 1);
        assertEquals("2024-01-01 2024-01-31", sent.get("fromdate") + " " + sent.get("todate"));
    }

    @Test
    public void collectionReportListsOnlyCollections() {
        Activity collection = report(R.id.collectionlayout);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(collection).contains("9876500000")));
        // A row that the statement lists must not be listed among collections.
        assertFalse(AppDriver.screenText(collection).contains("9811122233"));
    }

    @Test
    public void purchaseReportListsWalletPurchasesWithTotal() {
        // A credited stock transfer from Ravi Traders should appear as a wallet purchase.
        pay("101", "STOCK TRANSFER", "Ravi Traders", 2000, "CR");
        Activity purchases = report(R.id.purchaseReportlayout);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(purchases).contains("Stock from distributor")));
        String text = AppDriver.screenText(purchases);
        // The Airtel row must stay out, and ₹5000.00 is the total the screen must show.
        assertTrue(text, text.contains("Ravi Traders") && text.contains("₹5000.00") && !text.contains("Airtel"));
        // This row is added after the screen loaded, so it can only show once the filter below
        // asks again.
        pay("101", "DEPOSIT", "Bank deposit", 300, "CR");
        AppDriver.tap(purchases, R.id.layoutFabPhoto);
        View filter = popup();
        filter.findViewById(R.id.select).performClick();
        // Choosing DEPOSIT as the type leaves out the stock transfer.
        TransactionhistoryTest.pick("DEPOSIT");
        filter.findViewById(R.id.btn_apply).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(purchases).contains("Bank deposit")));
        assertFalse(AppDriver.screenText(purchases).contains("Ravi Traders"));
        // a filter that cannot reach the backend closes its spinner
        System.setProperty("talreza.backend", "http://127.0.0.1:1/");
        AppDriver.tap(purchases, R.id.layoutFabPhoto);
        popup().findViewById(R.id.btn_apply).performClick();
        // The error dialog must come, and the progress text must be gone with it.
        assertTrue(AppDriver.waitFor(() -> MoneyDriver.dialogSays("Oops")));
        assertFalse(MoneyDriver.dialogSays("Applying Filter"));
    }

    @Test
    public void directPurchaseReportSumsEachSubAccount() throws Exception {
        AppDriver.signIn(stub, "100");
        // Member 100 moves 2000 of stock to 101 for an amount of 1960. The difference, 2000 - 1960
        // = 40, is the discount checked below.
        StockSession.post(stub, "type", "StockTransfer", "userid", "100", "touserid", "101", "stock", "2000", "amount", "1960", "requesttype", "TOPUP");
        pay("101", "PREPAID", "Jio", 150, "DR");
        Activity direct = report(R.id.directpurchasereport);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(direct).contains("Asha Retail")));
        String text = AppDriver.screenText(direct);
        assertTrue(text, text.contains("2000.00") && text.contains("150.00"));
        // targetpur shows the stock figure of 2000, not the 1960 paid for it.
        assertEquals("\u20B92000.00", ((android.widget.TextView) AppDriver.view(direct, R.id.targetpur)).getText().toString());
        // Asha's commission at her plan's 2% on the Jio sale, and the 40 she was let off on the stock.
        assertEquals("\u20B93.00 \u20B940.00", ((TextView) AppDriver.view(direct, R.id.totalcommisisonvalue)).getText() + " "
                + ((TextView) AppDriver.view(direct, R.id.totaldiscountvalue)).getText());
    }

    @Test
    public void aepsReportFiltersByType() {
        // a row may carry a JSON boolean
        stub.find("aeps_txns", "Txnid", "AE1001").put("Reversed", false);
        // Copying into a new LinkedHashMap lets the failed twin differ only in id and status,
        // without altering AE1001 itself.
        Map<String, Object> failed = new LinkedHashMap<>(stub.find("aeps_txns", "Txnid", "AE1001"));
        failed.put("Txnid", "AE1003");
        failed.put("Status", "FAILURE");
        stub.list("aeps_txns").add(failed);
        Activity aeps = report(R.id.aepsreportlayout);
        // With nothing in the opening range, the screen shows its empty text.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(aeps).contains("No AEPS transactions found")));
        ok();
        AppDriver.tap(aeps, R.id.fab);
        // The two taps, fab and then layoutFabPhoto, bring up the filter popup.
        AppDriver.tap(aeps, R.id.layoutFabPhoto);
        View filter = popup();
        // Narrows the range to 10 February 2024 alone.
        pickRange(filter, 2024, 2, 10, 10);
        filter.findViewById(R.id.selectaepstype).performClick();
        TransactionhistoryTest.pick("Cash Withdrawal");
        filter.findViewById(R.id.select).performClick();
        TransactionhistoryTest.pick("SUCCESS");
        filter.findViewById(R.id.btn_apply).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(aeps).contains("AE1001")));
        String text = AppDriver.screenText(aeps);
        // A label and its value are consecutive views, so screenText puts them on adjacent lines.
        // Reversed shows the JSON boolean as text, and the raw key aeps_type must not appear as a
        // label.
        assertTrue(text, text.contains("Type\nCash Withdrawal") && text.contains("Reversed\nfalse") && !text.contains("AE1002")
                && !text.contains("AE1003") && !text.contains("aeps_type"));
        // Once results fill the list, the no-data text is hidden.
        assertEquals(View.GONE, AppDriver.view(aeps, R.id.txt_no_data).getVisibility());
        // status ALL again brings back the failed withdrawal
        AppDriver.tap(aeps, R.id.fab);
        AppDriver.tap(aeps, R.id.layoutFabPhoto);
        popup().findViewById(R.id.select).performClick();
        // ALL lifts the status condition, so the FAILURE copy AE1003 is listed again.
        TransactionhistoryTest.pick("ALL");
        popup().findViewById(R.id.btn_apply).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(aeps).contains("AE1003")));
    }

    @Test
    public void directPurchaseReportOfAMemberWithoutSubAccountsShowsItsEmptyText() {
        Activity direct = report(R.id.directpurchasereport);
        // The list container hides when there is nothing to show, and only the empty text remains.
        assertTrue(AppDriver.waitFor(() -> AppDriver.view(direct, R.id.ll_view).getVisibility() == View.GONE));
        assertTrue(AppDriver.screenText(direct), AppDriver.screenText(direct).contains("No records found"));
    }
}
