/*
 * Tests the complaint list and a complaint's feedback thread, reached through the reports screen
 * that TransactionhistoryTest.report opens, and the customer-care screen SupportFragment, started
 * directly as an activity. Complaint data live in the stub's report_complaints list; thread tests
 * open its first entry, whose complains list grows by one for each message sent. The h4000dp
 * qualifier gives screens a tall window so lists have room for their rows. pick and popup also
 * come from TransactionhistoryTest.
 */
package com.talreza;

import static com.talreza.TransactionhistoryTest.pick;
import static com.talreza.TransactionhistoryTest.popup;
import static com.talreza.TransactionhistoryTest.report;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talreza.fragment.SupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** My complaints and a complaint's feedback thread (reports menu), customer care, auto-call and live chat (drawer support). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class MyComplaintsActivityTest extends StandInTestBase {
    public MyComplaintsActivityTest() {
        super("101");
    }

    /** Taps the view with the id inside the first row of the list. */
    private static void tapInFirstRow(Activity screen, int list, int id) {
        // Waits for a first row, then clicks the given view inside it.
        RecyclerView rows = AppDriver.view(screen, list);
        AppDriver.waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(id).performClick();
        AppDriver.waitFor(() -> true);
    }

    /** The complaint's thread as the row of my complaints opens it. */
    private Activity thread() {
        Activity complaints = report(R.id.myComplaintslayout);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(complaints).contains("Recharge not received")));
        tapInFirstRow(complaints, R.id.complaintsRecyclerView, R.id.card_view);
        Activity thread = AppDriver.next(complaints);
        // The thread counts as loaded once the complaint's first message shows; callers assert on
        // it themselves.
        AppDriver.waitFor(() -> AppDriver.screenText(thread).contains("Customer says the recharge did not reach"));
        return thread;
    }

    @Test
    public void myComplaintsListAndStatusFilter() {
        // Copies the first complaint into a second with its own txn_id and status, so the list
        // opens with 700000102 and 700000103.
        Map<String, Object> second = new java.util.LinkedHashMap<>(stub.list("report_complaints").get(0));
        second.put("txn_id", "700000103");
        second.put("status", "RESOLVED");
        stub.list("report_complaints").add(second);
        Activity complaints = report(R.id.myComplaintslayout);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(complaints).contains("700000102")));
        assertTrue(AppDriver.screenText(complaints).contains("700000103"));
        // Resolving the first complaint too leaves none PENDING, so the filtered list must come
        // back empty.
        stub.list("report_complaints").get(0).put("status", "RESOLVED");
        AppDriver.tap(complaints, R.id.fab);
        // The fab opens a menu whose Filter entry is found by its text.
        TravelDriver.tapText(complaints.getWindow().getDecorView(), "Filter");
        View filter = popup();
        // select opens a list dialog where PENDING is picked, then btn_apply sends the filter.
        filter.findViewById(R.id.select).performClick();
        pick("PENDING");
        filter.findViewById(R.id.btn_apply).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(complaints).contains("No complaints found")));
        assertTrue(AppDriver.screenText(complaints).contains("No records found"));
        // The last request the stub received carries the picked status as servicetype.
        assertEquals("PENDING", stub.received.get(stub.received.size() - 1).get("servicetype"));
    }

    @Test
    public void complaintThreadShowsDetailAndTakesANewMessage() {
        Activity thread = thread();
        String text = AppDriver.screenText(thread);
        assertTrue(text, text.contains("700000102") && text.contains("PENDING") && text.contains("PREPAID") && text.contains("Airtel"));
        AppDriver.tap(thread, R.id.sendBtn);
        // An empty message is refused with a toast before anything is sent.
        assertEquals("Enter Message", ShadowToast.getTextOfLatestToast());
        AppDriver.type(thread, R.id.msgEditText, "Still waiting for the recharge");
        AppDriver.tap(thread, R.id.sendBtn);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(thread).contains("Still waiting for the recharge")));
        // The stub's live list of the complaint's messages: two at first, three after the send,
        // four after the fab form.
        List<?> entries = (List<?>) stub.list("report_complaints").get(0).get("complains");
        assertTrue(AppDriver.waitFor(() -> entries.size() == 3));
        AppDriver.tap(thread, R.id.fab);
        View form = popup();
        ((EditText) form.findViewById(R.id.complaintsText)).setText("Operator confirmed the retry");
        form.findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppDriver.waitFor(() -> entries.size() == 4));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(thread).contains("Operator confirmed the retry")));
    }

    @Test
    public void editingAThreadEntryCanResolveTheComplaint() {
        Activity thread = thread();
        RecyclerView entries = AppDriver.view(thread, R.id.chatRecycleView);
        AppDriver.waitFor(() -> entries.getChildCount() == 2);
        // Row 1 is the second entry; tapping its ll_right part opens the edit form filled with
        // that entry's text.
        entries.getChildAt(1).findViewById(R.id.ll_right).performClick();
        View form = popup();
        assertEquals("We are checking with the operator", ((EditText) form.findViewById(R.id.complaintsText)).getText().toString());
        // namecomplaints opens the status list; saving the edit with RESOLVED resolves the whole
        // complaint and hides the fab for new entries.
        form.findViewById(R.id.namecomplaints).performClick();
        pick("RESOLVED");
        ((EditText) form.findViewById(R.id.complaintsText)).setText("Recharge reached after a retry");
        form.findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(thread).contains("RESOLVED")));
        Map<String, Object> complaint = stub.list("report_complaints").get(0);
        assertEquals("RESOLVED", complaint.get("status"));
        assertEquals(View.GONE, thread.findViewById(R.id.fab).getVisibility());
    }

    /** Customer care as the drawer's support entry opens it, once its numbers have loaded. */
    private SupportFragment support() {
        // SupportFragment is started as an activity from a plain Intent.
        SupportFragment support = AppDriver.start(SupportFragment.class, new Intent(RuntimeEnvironment.getApplication(), SupportFragment.class));
        ViewPager pager = AppDriver.view(support, R.id.viewpager);
        // Loaded once the pager has an adapter and the operator list shows Airtel.
        AppDriver.waitFor(() -> pager.getAdapter() != null && AppDriver.screenText(support).contains("Airtel"));
        return support;
    }

    @Test
    public void customerCareNumbersPerServiceAndCallingOne() {
        SupportFragment support = support();
        ViewPager pager = AppDriver.view(support, R.id.viewpager);
        // Pages are titled by service: PREPAID first, then DTH.
        assertEquals("PREPAID DTH", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1));
        tapInFirstRow(support, R.id.recycleView, R.id.card_view);
        // Tapping the first operator's card opens a dialog of its numbers.
        Dialog numbers = ShadowDialog.getLatestDialog();
        RecyclerView list = numbers.findViewById(R.id.supportCallRecyclerView);
        // The dialog's window is not laid out under Robolectric: lay its list out as the screen would.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        // Two numbers for the first operator; the first one dials 121.
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.callBtn).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:121", call.getAction() + " " + call.getData());
    }

    @Test
    public void autoCallDialsStarCareAndChatOpens() {
        SupportFragment support = support();
        AppDriver.tap(support, R.id.fabedit);
        // fabedit first sends an autocall request, then starts a call to 18001234567.
        AppDriver.waitFor(() -> stub.received.stream().anyMatch(r -> "autocall".equals(r.get("type"))));
        // peek leaves the intent queued, so the next line takes that same call.
        AppDriver.waitFor(() -> shadowOf(support).peekNextStartedActivity() != null);
        Intent call = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:18001234567", call.getAction() + " " + call.getData());
        // The fab opens the chat screen, titled with the member's name and user id.
        AppDriver.tap(support, R.id.fab);
        Activity chat = AppDriver.next(support);
        assertTrue(chat instanceof ChatSkyActivity);
        String text = AppDriver.screenText(chat);
        assertTrue(text, text.contains("Chat for " + stub.find("members", "userid", "101").get("name") + " - 101"));
    }
}
