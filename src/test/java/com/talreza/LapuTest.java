/*
 * Covers the LAPU tiles as member 101: the numbers list and its add popup, the screen for managing
 * one number, the details request form and the transaction report. Each test opens its screen
 * through tapTile, acts on popups through in and pick, waits for the text the screen shows, and
 * then checks the rows in stub's rc_lapus, rc_lapu_requests or rc_lapu_txns tables. The two
 * helpers always act on the popup or list dialog opened most recently, so they must run right
 * after the tap that opens it.
 */
package com.talreza;

import static com.talreza.ServiceProviderActivityTest.find;
import static com.talreza.ServiceProviderActivityTest.popup;
import static com.talreza.ServiceProviderActivityTest.tapText;
import static com.talreza.ServiceProviderActivityTest.tapTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** LAPU numbers: list and add, manage one, details request and report, from their dashboard tiles. */
@RunWith(RobolectricTestRunner.class)
public class LapuTest extends StandInTestBase {
    public LapuTest() {
        super("101");
    }

    /**
     * Finds a view in the popup window that is currently open.
     */
    static View in(int id) {
        return popup().getContentView().findViewById(id);
    }

    /** Picks an entry of the list dialog the field opens. */
    static void pick(int field, int item) {
        // The field's click opens a list dialog, and the item is chosen by its index in that
        // dialog.
        in(field).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void lapuList_addsANumberWithinTheNetworkMargin() {
        Activity screen = tapTile("LAPU", "", "LOGINS", "9");
        AppDriver.waitFor(() -> find(screen.getWindow().getDecorView(), "9876511111") != null);
        AppDriver.tap(screen, R.id.fab);
        // Network item 0 is stored as code AT, and OTF share item 1 as otf 1.
        pick(R.id.selectnetwork, 0);
        ((TextView) in(R.id.lapunumber)).setText("9876522222");
        ((TextView) in(R.id.marginnnotesadd)).setText("9");
        pick(R.id.selectotfshare, 1);
        pick(R.id.selectzonelayout, 1);
        ((TextView) in(R.id.enterperdaylimit)).setText("5000");
        in(R.id.btn_confirm).performClick();
        // Margins of 9 and 3% are both refused with Invalid Margin, while 3 is accepted.
        assertEquals("Invalid Margin", ShadowToast.getTextOfLatestToast());
        ((TextView) in(R.id.marginnnotesadd)).setText("3%");
        in(R.id.btn_confirm).performClick();
        assertEquals("Invalid Margin", ShadowToast.getTextOfLatestToast());
        ((TextView) in(R.id.marginnnotesadd)).setText("3");
        in(R.id.btn_confirm).performClick();
        AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("LAPU number 9876522222 added"));
        // The new number is stored in rc_lapus under lapu_number.
        Map<String, Object> added = stub.find("rc_lapus", "lapu_number", "9876522222");
        assertEquals("AT", added.get("code"));
        assertEquals("1", added.get("otf"));
    }

    @Test
    public void manageLapu_deactivatesAndRechargesFromItsBalance() {
        Activity list = tapTile("LAPU", "", "LOGINS", "9");
        AppDriver.waitFor(() -> find(list.getWindow().getDecorView(), "9876511111") != null);
        tapText(list.getWindow().getDecorView(), "9876511111");
        Activity screen = AppDriver.next(list);
        // Row 501 starts with a balance of 3200.00.
        AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("3200.00"));
        AppDriver.tap(screen, R.id.editlaprechahrge);
        ((TextView) in(R.id.marginnameadd)).setText("9876500001");
        ((TextView) in(R.id.marginnnotesadd)).setText("200");
        in(R.id.btn_confirm).performClick();
        AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Recharge of Rs 200.00 to 9876500001 successful"));
        // A recharge of 200.00 leaves 3200.00 - 200.00 = 3000.00, which the balancelap tap shows
        // again.
        assertEquals("3000.00", stub.find("rc_lapus", "id", "501").get("balance"));
        AppDriver.tap(screen, R.id.balancelap);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Balance : ₹ 3000.00")));
        ((CompoundButton) screen.findViewById(R.id.StatusLapu)).setChecked(false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> "Inactive".equals(stub.find("rc_lapus", "id", "501").get("status")));
        AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Inactive"));
    }

    @Test
    public void manageLapu_updatesWhenItsNetworkWasRenamed() {
        // The network's stored name is changed before the screen opens, and the update still
        // succeeds.
        stub.find("rc_lapu_networks", "code", "AT").put("network", "Airtel 4G");
        Activity list = tapTile("LAPU", "", "LOGINS", "9");
        AppDriver.waitFor(() -> find(list.getWindow().getDecorView(), "9876511111") != null);
        tapText(list.getWindow().getDecorView(), "9876511111");
        Activity screen = AppDriver.next(list);
        AppDriver.tap(screen, R.id.editlap);
        ((TextView) in(R.id.marginnnotesadd)).setText("3");
        in(R.id.btn_confirm).performClick();
        AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("LAPU number 9876511111 updated"));
        assertEquals("3", stub.find("rc_lapus", "id", "501").get("margin"));
    }

    @Test
    public void detailsRequest_needsTypeAndNetwork() {
        Activity screen = tapTile("Details Request", "", "DETAILSREQUEST", "9");
        AppDriver.tap(screen, R.id.btn_apply);
        // Applying with no type chosen is refused with Select Type.
        assertEquals("Select Type", ShadowToast.getTextOfLatestToast());
        AppDriver.tap(screen, R.id.service_type);
        // Type item 1 is stored as the status type SIM blocked, and network item 0 as code AT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppDriver.tap(screen, R.id.order_status);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppDriver.type(screen, R.id.servicestatus, "9876500001");
        AppDriver.type(screen, R.id.commentsedittext, "SIM shows blocked");
        AppDriver.tap(screen, R.id.btn_apply);
        AppDriver.waitFor(() -> !stub.list("rc_lapu_requests").isEmpty());
        Map<String, Object> request = stub.list("rc_lapu_requests").get(0);
        // The confirmation quotes the id of the new rc_lapu_requests row.
        AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Request " + request.get("id") + " registered"));
        assertEquals("SIM blocked", request.get("status_type"));
        assertEquals("AT", request.get("code"));
    }

    @Test
    public void lapuReport_showsTodaysTransactionsAndTheirTotal() {
        // The added row uses today's date in yyyy-MM-dd form, which the report lists by default.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        stub.list("rc_lapu_txns").add(new java.util.HashMap<>(Map.of("Txn ID", "700009", "Lapu Number", "9876511111", "Network", "Airtel",
                "Number", "9876500001", "Amount", "99.00", "Status", "SUCCESS", "Type", "Own", "Date", today, "userid", "101")));
        Activity screen = tapTile("LAPU Report", "", "LOGINREPORT", "9");
        AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("700009"));
        assertTrue(AppDriver.screenText(screen).contains("99.00"));
        // Row 700001 is absent from today's default view.
        assertTrue(!AppDriver.screenText(screen).contains("700001"));
    }

    @Test
    public void lapuReport_refusedAnswerHidesTheOldRowsAndSaysSo() {
        Activity screen = tapTile("LAPU Report", "", "LOGINREPORT", "9");
        AppDriver.tap(screen, R.id.layoutFabPhoto);
        // Clearing the filters widens the report, so row 700001 shows.
        in(R.id.clear).performClick();
        in(R.id.btn_apply).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("700001")));
        // From here on the Lapu_Transactions request is refused with Try later.
        stub.on("Lapu_Transactions", r -> backend.BackendStub.fail("Try later"));
        AppDriver.tap(screen, R.id.layoutFabPhoto);
        in(R.id.btn_apply).performClick();
        assertTrue(AppDriver.waitFor(() -> com.talreza.MoneyDriver.dialogSays("Something Went Wrong")));
        // The refused answer shows Something Went Wrong and also removes the rows listed before.
        assertTrue(!AppDriver.screenText(screen).contains("700001"));
    }

    @Test
    public void lapuReport_clearAndReopenDropOldFilters() {
        stub.list("rc_lapu_txns").add(new java.util.HashMap<>(Map.of("Txn ID", "700009", "Lapu Number", "9876511111", "Network", "Airtel",
                "Number", "9876500001", "Amount", "99.00", "Status", "SUCCESS", "Type", "Own",
                "Date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), "userid", "101")));
        Activity screen = tapTile("LAPU Report", "", "LOGINREPORT", "9");
        AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("700009"));
        AppDriver.tap(screen, R.id.layoutFabPhoto);
        // A status pick followed by clear must drop that status filter, so row 700001 shows again.
        pick(R.id.statuslayout, 1);
        in(R.id.clear).performClick();
        in(R.id.btn_apply).performClick();
        AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("700001"));
        AppDriver.tap(screen, R.id.layoutFabPhoto);
        ((TextView) in(R.id.lapunumbersearch)).setText("9876599999");
        in(R.id.btn_apply).performClick();
        AppDriver.waitFor(() -> !AppDriver.screenText(screen).contains("700001"));
        // A fresh screen shows today's row again, so filters do not carry over to the next
        // opening.
        screen.finish();
        Activity again = tapTile("LAPU Report", "", "LOGINREPORT", "9");
        AppDriver.waitFor(() -> AppDriver.screenText(again).contains("700009"));
    }
}
