/*
 * Drives the MEMBERDETAILS tile for user "100" through its member list, its sort dialog and a
 * member's edit card, and compares what the screens show with what the stub received and stored.
 * Each test opens the tile through StockSession, waits for text to arrive, then acts through
 * AppDriver. The edit test reads the stub's members and stock_member_history records after the
 * update to confirm the save. The other two tests break the server first, one by replacing the
 * user's session token and one by stopping the stub, so the tile must show each failure message
 * instead of a list.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Tile MEMBERDETAILS: a distributor's members; a member's settings edited from its card. */
@RunWith(RobolectricTestRunner.class)
public class MemberDetailsActivityTest extends StandInTestBase {
    public MemberDetailsActivityTest() {
        // The base receives "100", the user id whose entry in stub.tokens the refused-list test
        // overwrites.
        super("100");
    }

    @Test
    public void editAMembersStatusAndMinimumBalance() {
        Activity screen = StockSession.tile("MEMBERDETAILS");
        RecyclerView list = screen.findViewById(R.id.memberDetailsRecyclerView);
        // The list loads asynchronously, so the first check waits for a row; later reads of
        // listText can then run without waiting.
        assertTrue(AppDriver.waitFor(() -> StockSession.listText(list).contains("Meena Stores - 102")));
        assertTrue(StockSession.listText(list).contains("Asha Retail - 101"));
        // Member ID sorts by user id: the second tap puts the highest id first.
        AppDriver.tap(screen, R.id.fab);
        View memberIdSort = StockSession.dialogWith(R.id.memberidRadioButton).findViewById(R.id.memberidRadioButton);
        memberIdSort.performClick();
        memberIdSort.performClick();
        String sorted = StockSession.listText(list);
        assertTrue(sorted.indexOf("Meena Stores - 102") < sorted.indexOf("Asha Retail - 101"));
        // Tapping the card of row 102 starts the edit screen, which AppDriver.next picks up from
        // the list screen; its name, zone and margin type fields arrive filled from that member's
        // record.
        StockSession.tapInRow(list, "Meena Stores - 102", R.id.card_view);
        Activity edit = AppDriver.next(screen);
        assertEquals("Meena Stores", ((TextView) edit.findViewById(R.id.name)).getText().toString());
        assertEquals("North", ((TextView) edit.findViewById(R.id.zone)).getText().toString());
        assertEquals("Retail Standard", ((TextView) edit.findViewById(R.id.marginType)).getText().toString());

        // An empty minimum balance is refused on the device: the toast appears and the stub's
        // received log holds no member_detail_update request.
        AppDriver.type(edit, R.id.minimumBalanceValue, "");
        AppDriver.tap(edit, R.id.updateBtn);
        assertEquals("Please Enter Minimum Balance Value", ShadowToast.getTextOfLatestToast());
        assertFalse(stub.received.stream().anyMatch(r -> "member_detail_update".equals(r.get("type"))));

        // A valid amount with both switches turned off makes a complete update; status off is
        // saved as "Inactive", and the minimum balance change is logged as a history row with
        // parameter min_balance and new value 500.
        AppDriver.type(edit, R.id.minimumBalanceValue, "500");
        ((CompoundButton) edit.findViewById(R.id.statusSwitch)).setChecked(false);
        // With auto stock off its value field is hidden, so an empty value does not block the update.
        ((CompoundButton) edit.findViewById(R.id.autoStockSwitch)).setChecked(false);
        AppDriver.type(edit, R.id.autoStockValue, "");
        AppDriver.tap(edit, R.id.updateBtn);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(edit).contains("Details of Meena Stores updated")));
        assertEquals("500", stub.find("members", "userid", "102").get("min_balance"));
        assertEquals("Inactive", stub.find("members", "userid", "102").get("status"));
        assertTrue(stub.list("stock_member_history").stream().anyMatch(h -> "min_balance".equals(h.get("parameter")) && "500".equals(h.get("newvalue"))));
    }

    @Test
    public void aRefusedListShowsTheServersMessage() {
        // Giving user 100 another token on the stub makes the app's own token stale, so the list
        // request is refused and the server's session message is shown.
        stub.tokens.put("100", "a-newer-session");
        Activity screen = StockSession.tile("MEMBERDETAILS");
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Session expired, please login again")));
        // With no list loaded, sorting by member ID leaves the empty list as it is.
        AppDriver.tap(screen, R.id.fab);
        StockSession.dialogWith(R.id.memberidRadioButton).findViewById(R.id.memberidRadioButton).performClick();
        assertEquals("", StockSession.listText(screen.findViewById(R.id.memberDetailsRecyclerView)));
    }

    @Test
    public void anUnreachableServerIsSaidSo() {
        // Stopping the stub before the tile opens makes the request fail to connect, which the
        // screen reports with its connectivity text.
        stub.stop();
        Activity screen = StockSession.tile("MEMBERDETAILS");
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Connectivity Issue,Please Check your Internet")));
    }
}
