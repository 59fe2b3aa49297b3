/*
 * Tests the mark-as-credit report, which lists recharges given on credit: the screen is started
 * directly with an Intent and its list is read as text through StockSession. One test changes an
 * entry's status through the edit popup and checks the stored stock_mark_credit row. Another
 * filters the list down to nothing, then stops the stub so the next filter fails, and checks that
 * the error dialog replaces the progress dialog. A third signs in as a member with no entries and
 * expects an empty list.
 */
package com.talreza.creditstock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.AppDriver;
import com.talreza.MoneyDriver;
import com.talreza.R;
import com.talreza.StandInTestBase;
import com.talreza.StockSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reports menu, mark-as-credit: recharges given on credit; a pending one is marked Received. */
@RunWith(RobolectricTestRunner.class)
public class MarkAsCreditReportTest extends StandInTestBase {
    public MarkAsCreditReportTest() {
        // Member "101" is the one whose credit entries are seeded.
        super("101");
    }

    @Test
    public void aPendingCreditIsMarkedReceived() {
        Activity screen = AppDriver.start(MarkAsCreditReport.class, new Intent(RuntimeEnvironment.getApplication(), MarkAsCreditReport.class));
        RecyclerView list = screen.findViewById(R.id.creditlimitview);
        // Waiting for a known entry ensures the list has loaded before a row is picked.
        assertTrue(AppDriver.waitFor(() -> StockSession.listText(list).contains("9822233344")));
        StockSession.pick(list, "9811122233");
        // The edit button opens a status picker; "Received" is chosen, a remark is typed and
        // confirm saves both to entry id 1.
        StockSession.tapInPopup(R.id.selectstockedit);
        StockSession.pickInDialog("Received");
        StockSession.typeInPopup(R.id.marginnnotesadd, "Paid by UPI");
        StockSession.tapInPopup(R.id.btn_confirm);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Credit of 9811122233 marked Received")));
        assertEquals("Received", stub.find("stock_mark_credit", "id", "1").get("status"));
        assertEquals("Paid by UPI", stub.find("stock_mark_credit", "id", "1").get("remarks"));
    }

    @Test
    public void aFilterMatchingNothingEmptiesTheListAndAFailedOneLeavesNoProgress() {
        Activity screen = AppDriver.start(MarkAsCreditReport.class, new Intent(RuntimeEnvironment.getApplication(), MarkAsCreditReport.class));
        RecyclerView list = screen.findViewById(R.id.creditlimitview);
        assertTrue(AppDriver.waitFor(() -> StockSession.listText(list).contains("9822233344")));
        // The settings button expands the floating menu and the second button opens the filter
        // popup.
        AppDriver.tap(screen, R.id.layoutFabSettings);
        AppDriver.tap(screen, R.id.layoutFabPhoto);
        // A user id that matches no entry must leave the list empty rather than keep the old rows.
        StockSession.typeInPopup(R.id.searchuseridvalue, "9000000000");
        StockSession.tapInPopup(R.id.btn_apply);
        assertTrue(AppDriver.waitFor(() -> StockSession.listText(list).isEmpty()));
        // After stop, requests fail, so applying the filter again must end on an "Oops" dialog
        // with no "Applying Filter" dialog left open.
        stub.stop();
        AppDriver.tap(screen, R.id.layoutFabSettings);
        AppDriver.tap(screen, R.id.layoutFabPhoto);
        StockSession.tapInPopup(R.id.btn_apply);
        assertTrue(AppDriver.waitFor(() -> MoneyDriver.dialogSays("Oops")));
        assertFalse(MoneyDriver.dialogSays("Applying Filter"));
    }

    @Test
    public void aMemberWithoutCreditMarksSeesAnEmptyReport() {
        AppDriver.signIn(stub, "102");
        Activity screen = AppDriver.start(MarkAsCreditReport.class, new Intent(RuntimeEnvironment.getApplication(), MarkAsCreditReport.class));
        // Waits until the report request has been sent, then runs the clock 10 seconds so a late
        // response would be handled before the list is checked.
        assertTrue(AppDriver.waitFor(() -> stub.received.stream().anyMatch(r -> "Mark_Credit_Report".equals(r.get("type")))));
        AppDriver.runFor(10000);
        assertEquals("", StockSession.listText(screen.findViewById(R.id.creditlimitview)));
    }
}
