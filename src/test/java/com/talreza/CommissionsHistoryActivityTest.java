/*
 * Seeds sales for member 101 and opens the commission history. Failed sales stay out, and
 * successful ones are grouped under their service type with their commission and count. A member
 * with no sales gets the empty message instead.
 */
package com.talreza;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tile COMHISTORY: the commission a retailer earned on its sales, at its plan's margins. */
@RunWith(RobolectricTestRunner.class)
public class CommissionsHistoryActivityTest extends StandInTestBase {
    public CommissionsHistoryActivityTest() {
        super("101");
    }

    @Test
    public void salesShowTheirCommissionByServiceType() {
        stub.record(stub.find("members", "userid", "101"), "PREPAID", "Jio", "9800000001", 400, "DR", "SUCCESS", "");
        // This FAILED sale must not appear, which the check on its number below proves.
        stub.record(stub.find("members", "userid", "101"), "PREPAID", "Jio", "9800000002", 300, "DR", "FAILED", "");
        stub.record(stub.find("members", "userid", "101"), "PREPAID", "Airtel", "9800000003", 200, "DR", "SUCCESS", "");
        Activity screen = StockSession.tile("COMHISTORY");
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("9800000003")));
        String text = AppDriver.screenText(screen);
        assertTrue(text, text.contains("PREPAID") && text.contains("Jio") && text.contains("8.00") && !text.contains("9800000002"));
        // the seeded Airtel sale makes three, all on the PREPAID tab
        assertTrue(text, text.contains("9800000001") && text.contains("9811122233") && text.contains("Transactions:\t\u20B9\t3"));
        assertTrue(screen.findViewById(R.id.fab).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void aMemberWithoutSalesGetsTheMessage() {
        // Signs in as 102, replacing the 101 that the constructor gives, a member with no sales
        // recorded.
        AppDriver.signIn(stub, "102");
        Activity screen = StockSession.tile("COMHISTORY");
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("No commission found")));
    }
}
