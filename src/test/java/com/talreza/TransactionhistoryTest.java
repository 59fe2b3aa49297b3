/*
 * Drives the reports screens through the UI for member 101, against the backend stub the base
 * class holds. Helpers open the dashboard, pick the drawer's reports entry, tap a menu row and
 * return the screen it starts. Other helpers answer list dialogs, date pickers, popups and message
 * dialogs. Each test first seeds or edits the stub's records, then acts on screen, then checks the
 * screen text, the requests the stub received or the lists it stored. Helpers that wait on row
 * text return only once a list has loaded, so later steps can read and tap its rows.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Reports menu (drawer "reportvalue"): my transactions with tabs and filters, a transaction's detail, complaint, receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class TransactionhistoryTest extends StandInTestBase {
    /**
     * Logs in as member 101, the id the tests look up in the stub's members and whose session
     * token they replace.
     */
    public TransactionhistoryTest() {
        super("101");
    }

    /** The dashboard with its drawer's reports entry picked: the reports menu in the dashboard's frame. */
    static Activity reportsMenu() {
        Activity dashboard = AppDriver.start(SkyDashboardActivity.class, new Intent());
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.reportvalue, 0);
        // performIdentifierAction runs the drawer item's handler without opening the drawer. The
        // wait holds until the menu's transactions row exists, so no caller taps before the menu
        // is in the frame.
        AppDriver.waitFor(() -> dashboard.findViewById(R.id.transactionHistorylayout) != null);
        return dashboard;
    }

    /** Taps a row of the reports menu and starts the screen it opens. */
    static Activity report(int row) {
        Activity menu = reportsMenu();
        AppDriver.tap(menu, row);
        // The tap starts a new screen, and next hands back that started activity instead of the
        // menu.
        return AppDriver.next(menu);
    }

    /** My transactions as the reports menu opens it, once its list has loaded. */
    static Transactionhistory myTransactions() {
        Transactionhistory history = (Transactionhistory) report(R.id.transactionHistorylayout);
        // A seeded row's operator text appears only after the first page of transactions has
        // loaded, so callers can read rows straight away.
        AppDriver.waitFor(() -> AppDriver.screenText(history).contains("Airtel"));
        return history;
    }

    /** Picks the entry labelled text in the list dialog on screen. */
    static void pick(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Each adapter item is compared with equals, so an item must be a String equal to text.
        // Every match is clicked, and with no match nothing happens and the dialog stays open.
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            if (text.equals(dialog.getListView().getAdapter().getItem(i))) shadowOf(dialog).clickOnItem(i);
        }
    }

    /** Sets the date picker on screen to the day and confirms it. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is passed as 1.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition already holds, so this is only a settle step after the positive button's
        // listener has run.
        AppDriver.waitFor(() -> true);
    }

    /** Sets a filter's From and To dates to two days of one month, through their pickers. */
    static void pickRange(View filter, int year, int month, int fromDay, int toDay) {
        // From is set before To, each through its own picker.
        filter.findViewById(R.id.from_date).performClick();
        pickDate(year, month, fromDay);
        filter.findViewById(R.id.to_date).performClick();
        pickDate(year, month, toDay);
    }

    /** Taps OK on the message dialog on screen. */
    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Same settle step as in pickDate, after the dialog's listener runs.
        AppDriver.waitFor(() -> true);
    }

    /** The view of the popup window on screen. */
    static View popup() {
        // Waits until any popup has been shown, then reads the latest one's content view.
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The texts of the TextViews under the view. */
    static String textOf(View v) {
        // A TextView gives its text plus a newline, a group joins its children's text depth-first,
        // and any other view gives "".
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(textOf(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Taps the list row (under the view) that shows the text. */
    static boolean tapRow(View root, String text) {
        // Only a RecyclerView's attached children are searched, so the row must already be laid
        // out. The first child whose text contains the given text is clicked.
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (textOf(list.getChildAt(i)).contains(text)) return list.getChildAt(i).performClick();
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapRow(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        // A RecyclerView with no match also ends here, and the caller's loop then goes on to the
        // next sibling.
        return false;
    }

    @Test
    public void paymentShowsUpInMyTransactionsAndOutTabHoldsOnlyDebits() {
        // Seeds a debit of 100 for member 101 before the screen opens, so the first load already
        // includes it.
        stub.record(stub.find("members", "userid", "101"), "PREPAID", "Jio", "9000000001", 100, "DR", "SUCCESS", "");
        Transactionhistory history = myTransactions();
        String text = AppDriver.screenText(history);
        assertTrue(text, text.contains("My Transactions") && text.contains("9000000001") && text.contains("₹4900.00"));
        ViewPager pager = AppDriver.view(history, R.id.viewpager);
        // Three tabs: ALL, IN and OUT.
        assertEquals(3, pager.getAdapter().getCount());
        // Moving to the last page makes the pager create it. The wait then holds until three pages
        // are in the fragment manager.
        pager.setCurrentItem(2);
        AppDriver.waitFor(() -> history.getSupportFragmentManager().getFragments().size() == 3);
        int[] counts = new int[3];
        for (Fragment page : history.getSupportFragmentManager().getFragments()) {
            // Each page's argument int picks its slot, so the counts end up in tab order whatever
            // order the manager lists the pages in.
            counts[page.getArguments().getInt("\u00efvalue")] = ((RecyclerView) page.getView().findViewById(R.id.recycleView)).getAdapter().getItemCount();
        }
        // ALL's 6 rows split into 1 IN and 5 OUT, and the seeded DR payment is one of the OUT
        // rows.
        assertEquals("ALL, IN, OUT", "6 1 5", counts[0] + " " + counts[1] + " " + counts[2]);
    }

    @Test
    public void prepaidRowAndServicePickerOpenThatServiceOnly() {
        // Seeds a collection debit, so the collection report has a second row.
        stub.record(stub.find("members", "userid", "101"), "COLLECTION", "Cash Collection", "9876511111", 200, "DR", "SUCCESS", "");
        Activity prepaid = report(R.id.prepaidlayout);
        // The prepaid report lists the prepaid recharge, and the next line checks that the DTH row
        // is left out.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(prepaid).contains("9811122233")));
        assertFalse(AppDriver.screenText(prepaid).contains("Tata Play"));
        assertEquals("Prepaid", ((TextView) prepaid.findViewById(R.id.toolbar_title)).getText().toString());
        // A fresh reports menu. Its Apply button starts the report for whichever service was
        // picked.
        Activity menu = reportsMenu();
        AppDriver.tap(menu, R.id.service_type);
        pick("COLLECTION");
        AppDriver.tap(menu, R.id.btn_apply);
        Activity collection = AppDriver.next(menu);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(collection).contains("Cash Collection")));
        assertFalse(AppDriver.screenText(collection).contains("Airtel"));
        AppDriver.tap(menu, R.id.service_type);
        pick("PAYMENT");
        AppDriver.tap(menu, R.id.btn_apply);
        // PAYMENT leads to the payment history screen. Only the started intent's class is checked.
        assertEquals(PaymentHistoryActivity.class.getName(), AppDriver.openedScreen(menu).getComponent().getClassName());
        // The collection report's ALL page sorts its own rows by account, ascending; a sort by the (empty) names keeps them.
        CollectionActivity report = (CollectionActivity) report(R.id.collectionlayout);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(report).contains("9876511111")));
        // Page 0 is ALL, found by the same argument key used in the first test.
        Fragment all = null;
        for (Fragment page : report.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("\u00efvalue") == 0) all = page;
        }
        // The settings FAB reveals the edit FAB. Tapping the edit FAB opens the sort dialog.
        all.getView().findViewById(R.id.layoutFabSettings).performClick();
        assertEquals(View.VISIBLE, all.getView().findViewById(R.id.layoutFabEdit).getVisibility());
        all.getView().findViewById(R.id.layoutFabEdit).performClick();
        // Sort by member id.
        ShadowDialog.getLatestDialog().findViewById(R.id.memberidRadioButton).performClick();
        RecyclerView rows = all.getView().findViewById(R.id.recycleView);
        AppDriver.waitFor(() -> true);
        // Sorted ascending, 9876500000 comes before the seeded 9876511111, so it heads the list.
        assertTrue(textOf(rows.getChildAt(0)), textOf(rows.getChildAt(0)).contains("9876500000"));
        ShadowDialog.getLatestDialog().findViewById(R.id.nameAscRadionButton).performClick();
        AppDriver.waitFor(() -> true);
        // Sorting by name changes the order but not the count: both rows remain.
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void filterByCategoryServiceStatusAndDates() {
        Transactionhistory history = myTransactions();
        // The FAB opens the filter popup. Each picker there opens a list dialog that pick answers.
        AppDriver.tap(history, R.id.fab);
        View filter = popup();
        filter.findViewById(R.id.categoryType).performClick();
        pick("RECHARGE");
        filter.findViewById(R.id.service_type).performClick();
        pick("DTH");
        filter.findViewById(R.id.order_status).performClick();
        pick("PENDING");
        // Month 2, days 1 and 28.
        pickRange(filter, 2024, 2, 1, 28);
        filter.findViewById(R.id.btn_apply).performClick();
        // The list is reloaded under the filter, and the unfiltered rows disappear.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.screenText(history).contains("Airtel")));
        assertTrue(AppDriver.screenText(history).contains("1234567890"));
        // The newest received request is the one Apply sent.
        Map<String, String> sent = stub.received.get(stub.received.size() - 1);
        // The picked days come out as year-month-day with zero-padded month and day.
        assertEquals("RECHARGE DTH PENDING 2024-02-01 2024-02-28", sent.get("category") + " " + sent.get("servicetype") + " "
                + sent.get("status") + " " + sent.get("fromdate") + " " + sent.get("todate"));
    }

    @Test
    public void clearedFiltersAreNotSent() {
        Transactionhistory history = myTransactions();
        AppDriver.tap(history, R.id.fab);
        View filter = popup();
        filter.findViewById(R.id.categoryType).performClick();
        pick("RECHARGE");
        pickRange(filter, 2024, 2, 1, 28);
        // Clear resets the category and both dates after they were set.
        filter.findViewById(R.id.clear).performClick();
        // The count is noted first, so the request read below is the one Apply sends and not the
        // earlier list load.
        int sent = stub.received.size();
        filter.findViewById(R.id.btn_apply).performClick();
        AppDriver.waitFor(() -> stub.received.size() > sent);
        Map<String, String> request = stub.received.get(sent);
        // This is String concatenation, so a missing key would add the text "null". An empty
        // result needs all three keys sent, each empty.
        assertEquals("", request.get("category") + request.get("fromdate") + request.get("todate"));
    }

    @Test
    public void fromTheShortcutAnExpiredSessionLeavesNoProgressAndBackGoesHome() {
        // Replacing member 101's token with another value makes the app's saved session stale.
        stub.tokens.put("101", "another");
        // Opens the screen directly with the shortcut's extras, not through the dashboard.
        Activity history = AppDriver.start(Transactionhistory.class, new Intent(RuntimeEnvironment.getApplication(), Transactionhistory.class)
                .putExtra("servicetype", "TransactionReport").putExtra("servicetype1", "My Transactions").putExtra("notification", "yes"));
        assertTrue(AppDriver.waitFor(() -> MoneyDriver.dialogSays("Session expired")));
        // The progress dialog's text must no longer be showing once the session message is up.
        assertFalse(MoneyDriver.dialogSays("While Processing"));
        history.onBackPressed();
        // Back from a screen opened this way starts the dashboard.
        assertEquals(SkyDashboardActivity.class.getName(), AppDriver.openedScreen(history).getComponent().getClassName());
    }

    /** The detail screen of the Airtel recharge, opened from its row in my transactions. */
    static Activity airtelDetail() {
        Transactionhistory history = myTransactions();
        // Searches the whole window for the row showing this number, then taps it.
        tapRow(history.getWindow().getDecorView(), "9811122233");
        Activity detail = AppDriver.next(history);
        // The detail is ready once the transaction id shows.
        AppDriver.waitFor(() -> AppDriver.screenText(detail).contains("700000102"));
        return detail;
    }

    @Test
    public void transactionDetailShowsItsAmountsAndStatus() {
        String text = AppDriver.screenText(airtelDetail());
        // The operator and ORDER are separated by two tabs. The amounts print with a space after
        // the rupee sign, unlike the list's.
        assertTrue(text, text.contains("Airtel\t\tORDER") && text.contains("SUCCESS") && text.contains("₹ 199.00")
                && text.contains("₹ 3000.00") && text.contains("OP700000102") && text.contains("Transaction Successful"));
    }

    @Test
    public void raiseComplaintOnTransactionOnlyOnce() {
        Activity detail = airtelDetail();
        // The complaint popup opens over the detail screen.
        AppDriver.tap(detail, R.id.ll_complaint);
        View form = popup();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        form.findViewById(R.id.service_type).performClick();
        pick("Recharge not received");
        form.findViewById(R.id.btn_confirm).performClick();
        // Confirming with only a type picked is stopped by a toast, and no request goes out.
        assertEquals("Enter Complaints", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.namecomplaints)).setText("Ravi");
        ((EditText) form.findViewById(R.id.complaintslayout1)).setText("Balance not credited");
        form.findViewById(R.id.btn_confirm).performClick();
        // The seeded complaint on this transaction is still open, so the stand-in refuses a second one.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(detail).contains("A complaint is already open")));
        // Dismissing the refusal leaves the popup open, so the same form can be confirmed again.
        ok();
        // Marks the seeded complaint resolved directly in the stub's list, so it no longer blocks
        // a new one.
        stub.list("report_complaints").get(0).put("status", "RESOLVED");
        form.findViewById(R.id.btn_confirm).performClick();
        // An accepted complaint closes the popup.
        assertTrue(AppDriver.waitFor(() -> !window.isShowing()));
        // Index 0 is read again, so the new complaint is expected at the head of the list, stored
        // as PENDING.
        Map<String, Object> complaint = stub.list("report_complaints").get(0);
        assertEquals("Recharge not received Ravi Balance not credited PENDING", complaint.get("comp_type") + " "
                + complaint.get("spoke_with") + " " + complaint.get("issue") + " " + complaint.get("status"));
    }

    @Test
    public void emailReceiptOfTransaction() {
        Activity detail = airtelDetail();
        // The email row is shown for this transaction.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.emailLayout).getVisibility());
        AppDriver.tap(detail, R.id.emailLayout);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sendBtn).performClick();
        // Sending with an empty box is stopped by a toast.
        assertEquals("Please Enter The Email Id", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.emailEdittext)).setText("shop@example.com");
        dialog.findViewById(R.id.sendBtn).performClick();
        // Once sent, the stub records the email against the transaction's id.
        assertTrue(AppDriver.waitFor(() -> !stub.list("report_emails").isEmpty()));
        assertEquals("700000102", stub.list("report_emails").get(0).get("txn_id"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(detail).contains("Receipt sent to shop@example.com")));
    }

    @Test
    public void expiredSessionSendsBackToSplash() {
        // The stale token makes the first report request fail with the session message.
        stub.tokens.put("101", "another");
        Activity prepaid = report(R.id.prepaidlayout);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(prepaid).contains("Session expired")));
        ok();
        // OK on that message starts the splash screen, read from the next started intent.
        assertEquals(Splash.class.getName(), shadowOf(prepaid).getNextStartedActivity().getComponent().getClassName());
    }
}
