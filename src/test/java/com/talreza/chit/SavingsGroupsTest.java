/*
 * Drives the savings group screens under Robolectric, signed in as member "101", by tapping
 * dashboard tiles and following each activity that a tap starts through AppDriver.next. Backend
 * state lives in the inherited stub: tests seed or edit its tables, read the rows it changed
 * (savings_members, members, savings_groups, savings_bids), read the OTPs it issued and inspect
 * the requests it received. The helpers rows, dialog and pressOk make list children and dialog
 * buttons exist and settle before clicks. Assertions check both the visible text and the stored
 * rows, so a screen that shows success without changing state still fails.
 */
package com.talreza.chit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.AppDriver;
import com.talreza.R;
import com.talreza.StandInTestBase;
import com.talreza.Utils.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.menu.SeriesBag;
import app.menu.ServiceMenuAdapter;

/** The savings group jobs (3.13), each started from its dashboard tile: SSSGROUP, SSSAVAL, SSSREPORT. */
@RunWith(RobolectricTestRunner.class)
public class SavingsGroupsTest extends StandInTestBase {
    public SavingsGroupsTest() {
        // The signed-in id "101" is the key that balance() and the member lookups in several tests
        // use to find the member row.
        super("101");
    }

    /** Taps a dashboard tile (ServiceMenuAdapter row) on a host screen; returns the host. */
    static Activity tapTile(String title, String type) {
        // Only the title and the type code differ between tiles; the other SeriesBag arguments are
        // the same fixed values for every tile.
        return AppDriver.tapTile(new SeriesBag(title, "", "", "", type, "", "95"));
    }

    /** The rows of a screen's list, laid out as on a phone. */
    static RecyclerView rows(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // The adapter is set only after the data loads, so measuring earlier would lay out an
        // empty list.
        AppDriver.waitFor(() -> list.getAdapter() != null);
        // RecyclerView creates child views only after measure and layout, so without these two
        // calls getChildAt returns null; the tall fixed height lets every row of these short lists
        // be laid out at once, so getChildAt(i) reaches row i.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    static Dialog dialog() {
        // This is the most recent dialog shown anywhere in the app, so callers must open the
        // dialog they mean just before calling it.
        return ShadowDialog.getLatestDialog();
    }

    static void pressOk() {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click's posted work, such as dismissing the dialog or
        // showing the next one, before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shows(Activity screen, String text) {
        // Polls the screen text until it contains the text or waitFor gives up; callers assert the
        // returned boolean.
        return AppDriver.waitFor(() -> AppDriver.screenText(screen).contains(text));
    }

    private ChitMembersActivity openGroups() {
        // The tile opens a host screen, which then starts the group list; next returns the
        // activity started from that host.
        return (ChitMembersActivity) AppDriver.next(tapTile("Savings Groups", "SSSGROUP"));
    }

    private Map<String, Object> membership(String uid) {
        // Membership rows are keyed by uid: "701" is the member's row in the first group and "702"
        // the row in the second.
        return stub.find("savings_members", "uid", uid);
    }

    private String balance() {
        // String.valueOf turns a missing balance into "null" rather than throwing, so a failed
        // assertion names the value.
        return String.valueOf(stub.find("members", "userid", "101").get("balance"));
    }

    @Test
    public void groupsListJoinsWithTermsAndOtp() {
        // Row 1 is a group the member has not joined yet; the join runs through the terms popup, a
        // wrong OTP, an empty OTP and the right OTP, and ends with a payment.
        ChitMembersActivity groups = openGroups();
        RecyclerView list = rows(groups, R.id.recycleView);
        assertTrue(shows(groups, "Gold Savers"));
        assertTrue(shows(groups, "Silver Circle"));
        list.getChildAt(1).findViewById(R.id.chitjoin).performClick();
        // The terms open in a PopupWindow rather than a dialog, so they are found through the
        // application shadow.
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View terms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The confirm button's label carries the amount the member must pay to join.
        assertTrue(((TextView) terms.findViewById(R.id.btn_update_mandatory)).getText().toString().contains("Pay \u20B950000"));
        assertTrue(com.talreza.HomeSession.textOf(terms).contains("auction amount less the bid discount"));
        // Tapping before the box is checked must stop at a toast and must not request an OTP.
        terms.findViewById(R.id.btn_update_mandatory).performClick();
        assertEquals("Please Agree for  Terms and Conditions", ShadowToast.getTextOfLatestToast());
        ((CheckBox) terms.findViewById(R.id.agreecheckbox)).setChecked(true);
        terms.findViewById(R.id.btn_update_mandatory).performClick();
        Dialog sheet = groups.bottomSheet;
        assertTrue(AppDriver.waitFor(() -> stub.otps.get("9876543210") != null && sheet.isShowing()));
        ((TextView) sheet.findViewById(R.id.otp_field)).setText("000000".equals(stub.otps.get("9876543210")) ? "111111" : "000000");
        sheet.findViewById(R.id.btn_confirm).performClick();
        // A wrong code shows an alert and leaves the membership's join flag at "0".
        assertTrue(shows(groups, "Invalid OTP"));
        assertEquals("0", membership("702").get("join"));

        // The alert is dismissed so that the OTP sheet beneath it can be used again.
        pressOk();
        ((TextView) sheet.findViewById(R.id.otp_field)).setText("");
        // An empty code is caught on the sheet itself and written to error_msg, with no alert.
        sheet.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Invalid OTP", ((TextView) sheet.findViewById(R.id.error_msg)).getText().toString());
        ((TextView) sheet.findViewById(R.id.otp_field)).setText(stub.otps.get("9876543210"));
        sheet.findViewById(R.id.btn_confirm).performClick();
        // Only the issued code sets join to "1"; the group's added_members count is stored as "7".
        assertTrue(AppDriver.waitFor(() -> "1".equals(membership("702").get("join"))));
        assertEquals("7", stub.find("savings_groups", "id", "32").get("added_members"));
        // The row is fetched again through rows() because the list is rebound after the join; a
        // joined row hides its join button.
        assertTrue(AppDriver.waitFor(() -> rows(groups, R.id.recycleView).getChildAt(1).findViewById(R.id.chitjoin).getVisibility() == View.GONE));
        // Once the member has joined, the same row's pay button opens the amount dialog.
        rows(groups, R.id.recycleView).getChildAt(1).findViewById(R.id.chitpayment).performClick();
        ((TextView) dialog().findViewById(R.id.purchasecreditedittext)).setText("2000");
        dialog().findViewById(R.id.btn_update).performClick();
        assertTrue(shows(groups, "\u20B92000.00 paid to Silver Circle"));
    }

    @Test
    public void groupsListPaysFromTheWallet() {
        // Row 0 is a group the member already belongs to, so paying needs no join step.
        ChitMembersActivity groups = openGroups();
        rows(groups, R.id.recycleView).getChildAt(0).findViewById(R.id.chitpayment).performClick();
        ((TextView) dialog().findViewById(R.id.purchasecreditedittext)).setText("2000");
        dialog().findViewById(R.id.btn_update).performClick();
        assertTrue(shows(groups, "\u20B92000.00 paid to Gold Savers"));
        // Worked numbers: the wallet goes from 5000 to 5000 − 2000 = 3000, and the membership's
        // paid_amount goes from 10000 to 12000; both are stored with two decimals.
        assertTrue(shows(groups, "\u20B93000.00"));
        assertEquals("3000.00", balance());
        assertEquals("12000.00", membership("701").get("paid_amount"));
        // The payment is logged as the member's first transaction, with service "Savings Scheme".
        assertEquals("Savings Scheme", stub.transactionsOf(stub.find("members", "userid", "101")).get(0).get("service"));
    }

    @Test
    public void groupsListJoinsWithOtpAfterAPayment() {
        // A payment made first must not block a later join, and the join still needs the OTP.
        ChitMembersActivity groups = openGroups();
        rows(groups, R.id.recycleView).getChildAt(0).findViewById(R.id.chitpayment).performClick();
        ((TextView) dialog().findViewById(R.id.purchasecreditedittext)).setText("2000");
        dialog().findViewById(R.id.btn_update).performClick();
        assertTrue(shows(groups, "\u20B92000.00 paid to Gold Savers"));
        rows(groups, R.id.recycleView).getChildAt(1).findViewById(R.id.chitjoin).performClick();
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View terms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((CheckBox) terms.findViewById(R.id.agreecheckbox)).setChecked(true);
        terms.findViewById(R.id.btn_update_mandatory).performClick();
        // Here the OTP field and confirm button are reached through the activity's own fields
        // rather than the sheet, and isShown confirms the field is visible.
        assertTrue(AppDriver.waitFor(() -> stub.otps.get("9876543210") != null && groups.otpField.isShown()));
        groups.otpField.setText(stub.otps.get("9876543210"));
        groups.confirmButton.performClick();
        assertTrue(AppDriver.waitFor(() -> "1".equals(membership("702").get("join"))));
    }

    @Test
    public void paymentRulesRefuseEmptyOverDueAndOverBalance() {
        ChitMembersActivity groups = openGroups();
        // The same pay button is kept and tapped again for the third attempt, after the two
        // refused ones.
        View payButton = rows(groups, R.id.recycleView).getChildAt(0).findViewById(R.id.chitpayment);
        payButton.performClick();
        // With no amount typed, a toast asks for one.
        dialog().findViewById(R.id.btn_update).performClick();
        assertEquals("Enter Amount", ShadowToast.getTextOfLatestToast());

        ((TextView) dialog().findViewById(R.id.purchasecreditedittext)).setText("6000");
        dialog().findViewById(R.id.btn_update).performClick();
        assertTrue(shows(groups, "Amount is more than the due amount of \u20B95000.00"));

        // Dropping the wallet to 100 makes a 500 payment fail on balance even though it is within
        // the due amount.
        stub.find("members", "userid", "101").put("balance", "100.00");
        payButton.performClick();
        ((TextView) dialog().findViewById(R.id.purchasecreditedittext)).setText("500");
        dialog().findViewById(R.id.btn_update).performClick();
        assertTrue(shows(groups, "Insufficient wallet balance"));
        // None of the three refusals changes state: paid_amount keeps its seeded "10000" and no
        // "Savings Scheme" transaction exists.
        assertEquals("10000", membership("701").get("paid_amount"));
        assertTrue(stub.transactionsOf(stub.find("members", "userid", "101")).stream().noneMatch(t -> "Savings Scheme".equals(t.get("service"))));
    }

    @Test
    public void expiredSessionAtTheTileShowsTheServersMessage() {
        // Giving member 101 a different token makes the app's token stale, so the server answers
        // with the session-expired message.
        stub.tokens.put("101", "newer-token");
        Activity host = tapTile("Savings Groups", "SSSGROUP");
        assertTrue(shows(host, "Session expired, please login again"));
        // The host shows the message and starts no group list.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** Opens the detail screen of the list's row at position. */
    private ChitSeperateActivity openGroup(int position) {
        ChitMembersActivity groups = openGroups();
        // Tapping the card, not a button, opens the group's detail screen.
        rows(groups, R.id.recycleView).getChildAt(position).findViewById(R.id.card_view).performClick();
        ChitSeperateActivity group = (ChitSeperateActivity) AppDriver.next(groups);
        // Waits until the last request the stub received is of type "Chit_Group" and the loading
        // text is gone, so that the detail data is bound before the test reads it.
        AppDriver.waitFor(() -> "Chit_Group".equals(stub.received.get(stub.received.size() - 1).get("type")) && !AppDriver.screenText(group).contains("Please Wait"));
        return group;
    }

    @Test
    public void groupDetailPaysAndSwitchesAutoPayment() {
        ChitSeperateActivity group = openGroup(0);
        assertTrue(shows(group, "Gold Savers"));
        // The member already belongs to the first group, so the detail screen hides its join
        // button.
        assertEquals(View.GONE, group.findViewById(R.id.chitjoin).getVisibility());
        AppDriver.tap(group, R.id.chitpayment);
        // The amount dialog's tooltip ends with the 5000.00 that is due.
        assertTrue(((TextView) dialog().findViewById(R.id.tooltip)).getText().toString().endsWith("\u20B9 5000.00"));
        ((TextView) dialog().findViewById(R.id.purchasecreditedittext)).setText("1500");
        dialog().findViewById(R.id.btn_update).performClick();
        assertTrue(shows(group, "\u20B91500.00 paid to Gold Savers"));
        pressOk();
        // Worked numbers: 5000 − 1500 leaves 3500 in the wallet, shown on screen and stored.
        assertTrue(shows(group, "\u20B9 3500.00"));
        assertEquals("3500.00", balance());

        // service_type opens a single-choice list of auto-payment modes; item 1 is picked, the
        // looper is idled so the choice registers, and the positive button confirms it.
        AppDriver.tap(group, R.id.service_type);
        AlertDialog modes = (AlertDialog) dialog();
        modes.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(shows(group, "Auto payment set to Daily"));
        // The chosen mode is stored on membership 701 as "Daily".
        assertEquals("Daily", membership("701").get("auto_payment"));
    }

    @Test
    public void groupDetailJoinsWithOtp() {
        ChitSeperateActivity group = openGroup(1);
        // In a group the member has not joined, join is visible and pay is hidden; after the OTP
        // they swap.
        assertEquals(View.VISIBLE, group.findViewById(R.id.chitjoin).getVisibility());
        assertEquals(View.GONE, group.findViewById(R.id.chitpayment).getVisibility());
        AppDriver.tap(group, R.id.chitjoin);
        assertTrue(AppDriver.waitFor(() -> stub.otps.get("9876543210") != null && group.bottomSheet.isShowing()));
        group.otpField.setText(stub.otps.get("9876543210"));
        group.confirmButton.performClick();
        assertTrue(AppDriver.waitFor(() -> group.findViewById(R.id.chitpayment).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, group.findViewById(R.id.chitjoin).getVisibility());
        assertEquals("1", membership("702").get("join"));
    }

    /** From a group's detail screen to its auction list. */
    private SaingsReportActivity openAuctions() {
        ChitSeperateActivity group = openGroup(0);
        // chitbit opens the group's auction list; the wait on "Auction  2" (with two spaces, as
        // the screen renders it) ensures the rows are loaded.
        AppDriver.tap(group, R.id.chitbit);
        SaingsReportActivity auctions = (SaingsReportActivity) AppDriver.next(group);
        assertTrue(shows(auctions, "Auction  2"));
        return auctions;
    }

    @Test
    public void auctionListLeadsToLiveBidding() {
        SaingsReportActivity auctions = openAuctions();
        RecyclerView list = rows(auctions, R.id.recycleView);
        // Row 0 is a closed auction, whose status button reads "View History"; row 1 opens live
        // bidding.
        assertEquals("View History", ((TextView) list.getChildAt(0).findViewById(R.id.statusvalue)).getText().toString());
        list.getChildAt(1).findViewById(R.id.statusvalue).performClick();
        ChitGroupActivity live = (ChitGroupActivity) AppDriver.next(auctions);
        assertTrue(shows(live, "Gold Savers- \u20B9 100000"));
        // Live bids show as a name and an amount on two lines; the highest bid so far is 3000.
        assertTrue(shows(live, "Ravi Distributor\n\u20B9 3000"));

        // 2500 is not above the current 3000, so the bid is refused with the amount it must beat.
        AppDriver.type(live, R.id.etNewMsg, "2500");
        AppDriver.tap(live, R.id.ivSendMsg);
        assertTrue(shows(live, "Bid more than \u20B93000.00"));
        AppDriver.type(live, R.id.etNewMsg, "3500");
        AppDriver.tap(live, R.id.ivSendMsg);
        // 3500 beats 3000, so it is accepted and listed under the signed-in member's name with two
        // decimals.
        assertTrue(shows(live, "Asha Retail\n\u20B9 3500.00"));
        // The accepted bid brings the savings_bids table to 4 rows.
        assertEquals(4, stub.list("savings_bids").size());
    }

    @Test
    public void bidNotificationOpensTheAuctionAndPushedBidsShow() {
        // A BID push as the host delivers it; its notification carries the group but no auction times.
        Bundle push = new Bundle();
        // The gcm.n.* keys make up the notification part of the message; group_id, group_name and
        // amount travel as data.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.click_action", "BID");
        push.putString("gcm.n.body", "New bid in Gold Savers");
        push.putString("group_id", "31");
        push.putString("group_name", "Gold Savers");
        push.putString("amount", "100000");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The content intent of the first active notification is unwrapped to the Intent it would
        // launch, and that Intent starts the live screen directly.
        Intent notification = shadowOf(manager.getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent();
        ChitGroupActivity live = AppDriver.start(ChitGroupActivity.class, notification);
        assertTrue(shows(live, "Ravi Distributor\n\u20B9 3000"));
        // Pushed bids reach the open screen as a CHATUPDATE local broadcast carrying a JSON array
        // of bids; the screen must redraw and show the new 4200 bid.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("CHATUPDATE").putExtra("data",
                "[{\"id\":\"3\",\"userid\":\"100\",\"name\":\"Ravi Distributor\",\"auction_amt\":\"3000\",\"date\":\"2025-03-10\"},"
                        + "{\"id\":\"4\",\"userid\":\"100\",\"name\":\"Ravi Distributor\",\"auction_amt\":\"4200\",\"date\":\"2025-03-10\"}]"));
        assertTrue(shows(live, "Ravi Distributor\n\u20B9 4200"));
    }

    @Test
    public void closedAuctionShowsItsBidHistory() {
        SaingsReportActivity auctions = openAuctions();
        // Row 0 is the closed auction, so its status button opens the bid history rather than live
        // bidding.
        rows(auctions, R.id.recycleView).getChildAt(0).findViewById(R.id.statusvalue).performClick();
        Activity history = AppDriver.next(auctions);
        assertTrue(shows(history, "Asha Retail\n\u20B9 5500"));
        assertTrue(AppDriver.screenText(history).contains("Ravi Distributor\n\u20B9 4000"));
        // The 3000 bid belongs to the live auction, so it must not appear in the closed auction's
        // history.
        assertFalse(AppDriver.screenText(history).contains("\u20B9 3000"));
        // The history request carries the closed auction's start date as sdate.
        assertEquals("2025-02-10", stub.received.get(stub.received.size() - 1).get("sdate"));
    }

    @Test
    public void openGroupsTakeAJoinRequestOnce() {
        // The SSSAVAL tile lists groups that are open to join; exactly one is seeded, with 4 of
        // its 12 places taken.
        Activity open = AppDriver.next(tapTile("Group Availability", "SSSAVAL"));
        RecyclerView list = rows(open, R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shows(open, "4 / 12"));
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        Activity group = AppDriver.next(open);
        assertTrue(shows(group, "Diamond Dozen"));
        // The join request is sent twice: the first is accepted and the second is refused as a
        // duplicate, with pressOk dismissing each result alert.
        for (int i = 0; i < 2; i++) {
            AppDriver.tap(group, R.id.chitpayment);
            ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(shows(group, i == 0 ? "Join request for Diamond Dozen sent" : "You have already asked to join Diamond Dozen"));
            pressOk();
        }
        // The accepted request leaves a savings_members row for group 34.
        assertNotNull(stub.find("savings_members", "groupid", "34"));
    }

    @Test
    public void savingsReportListsThePayments() {
        Map<String, Object> member = stub.find("members", "userid", "101");
        // Two debits are seeded, and the report must list only the one whose service is "Savings
        // Scheme".
        stub.record(member, "Savings Scheme", "Gold Savers", "701", 750, "DR", "SUCCESS", "Payment to savings group Gold Savers");
        stub.record(member, "Mobile Recharge", "Airtel", "9876543210", 99, "DR", "SUCCESS", "Recharge");
        Activity report = AppDriver.next(tapTile("Savings Report", "SSSREPORT"));
        assertTrue(shows(report, "Gold Savers"));
        // The 750 is shown with two decimals; the recharge entry must not appear.
        assertTrue(AppDriver.screenText(report).contains("750.00"));
        assertFalse(AppDriver.screenText(report).contains("Airtel"));
    }

    @Test
    public void expiredSessionInTheSavingsReportShowsTheServersMessage() {
        // A stale token gives the same session-expired message inside the report screen.
        stub.tokens.put("101", "newer-token");
        Activity report = AppDriver.next(tapTile("Savings Report", "SSSREPORT"));
        assertTrue(shows(report, "Session expired, please login again"));
    }

    @Test
    public void emptySavingsReportSaysSo() {
        Activity report = AppDriver.next(tapTile("Savings Report", "SSSREPORT"));
        // With no savings transactions seeded, the report shows its empty-state text.
        assertTrue(shows(report, "No Data Found"));
    }
}
