/*
 * Drives the bulk margin screen as member 100. Rows load from the stub, members are ticked in the
 * list, and the plan chosen in selectMarginUpdate is sent for the ticked members. A second plan
 * selector, with the search button, filters the list by plan. The stub's member records then show
 * which margin_id changed.
 */
package com.talreza.BulkMargin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.AppDriver;
import com.talreza.R;
import com.talreza.StandInTestBase;
import com.talreza.StockSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Tile BULKMARGINUPDATE: give one margin plan to the members picked in the list. */
@RunWith(RobolectricTestRunner.class)
public class BulkMarginActivityTest extends StandInTestBase {
    public BulkMarginActivityTest() {
        super("100");
    }

    @Test
    public void pickedMembersGetThePlan() {
        Activity screen = StockSession.tile("BULKMARGINUPDATE");
        RecyclerView list = screen.findViewById(R.id.bulkMarginRecyclerView);
        assertTrue(AppDriver.waitFor(() -> StockSession.listText(list).contains("Meena Stores")));
        ((CheckBox) StockSession.row(list, "Meena Stores").findViewById(R.id.checkBox)).setChecked(true);
        StockSession.choose(screen, R.id.selectMarginUpdate, "Retail Starter");
        AppDriver.tap(screen, R.id.btnUpdate);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Retail Starter given to 1 member(s)")));
        // Retail Starter is margin_id 2. The ticked Meena Stores row moves to it, while the
        // unticked member 101 keeps plan 1.
        assertEquals("2", stub.find("members", "userid", "102").get("margin_id"));
        assertEquals("1", stub.find("members", "userid", "101").get("margin_id"));
    }

    @Test
    public void noMemberPickedSendsNothingAndSearchFiltersByPlan() {
        Activity screen = StockSession.tile("BULKMARGINUPDATE");
        AppDriver.waitFor(() -> StockSession.listText(screen.findViewById(R.id.bulkMarginRecyclerView)).contains("Meena Stores"));
        StockSession.choose(screen, R.id.selectMarginUpdate, "Retail Starter");
        AppDriver.tap(screen, R.id.btnUpdate);
        // With no row ticked, the screen stops at this toast before sending anything, which the
        // next line confirms from the stub's log of received requests.
        assertEquals("Select One Minimum User", ShadowToast.getTextOfLatestToast());
        assertFalse(stub.received.stream().anyMatch(r -> "bulk_margin_update".equals(r.get("type"))));

        StockSession.choose(screen, R.id.selectMargin, "Retail Starter");
        AppDriver.tap(screen, R.id.btnSearch);
        // In this test no member is on plan 2, since the update above never went out, so the
        // search for margin_id 2 comes back empty.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("No records found")));
        assertTrue(stub.received.stream().anyMatch(r -> "bulk_margin_details".equals(r.get("type")) && "2".equals(r.get("margin_id"))));
    }
}
