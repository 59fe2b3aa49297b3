/*
 * Checks the savings scheme report against transactions seeded in the stub. A savings debit must
 * appear with its amount and a negative total, while another service's debit is left out. With no
 * rows, the screen says so once its request has gone out. Each test opens the report through its
 * dashboard tile.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.menu.SeriesBag;

/** The chit transaction report (3.13), opened by the dashboard tile titled "Savings Scheme Report". */
@RunWith(RobolectricTestRunner.class)
public class ChitTransactionReportTest extends StandInTestBase {
    public ChitTransactionReportTest() {
        super("101");
    }

    private Activity openReport() {
        // The tile is built with the CHITREPORT code, and next returns the screen that tapping it
        // started.
        return AppDriver.next(AppDriver.tapTile(new SeriesBag("Savings Scheme Report", "", "", "", "CHITREPORT", "", "96")));
    }

    @Test
    public void reportListsSavingsDebitsWithTotals() {
        Map<String, Object> member = stub.find("members", "userid", "101");
        stub.record(member, "Savings Scheme", "Gold Savers", "701", 750, "DR", "SUCCESS", "Payment to savings group Gold Savers");
        stub.record(member, "Mobile Recharge", "Airtel", "9876543210", 99, "DR", "SUCCESS", "Recharge");
        Activity report = openReport();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(report).contains("\u20B9750.00")));
        assertTrue(AppDriver.screenText(report).contains("\u20B9-750.00"));
        // Only the savings debit makes a row, because the recharge record is left out, so the
        // count is 1.
        assertEquals(1, ((RecyclerView) report.findViewById(R.id.creditlimitview)).getAdapter().getItemCount());
    }

    @Test
    public void reportWithoutPaymentsShowsNoData() {
        Activity report = openReport();
        // Waiting for the ChitTransaction request first means the empty message is checked only
        // after the load has been asked for.
        assertTrue(AppDriver.waitFor(() -> "ChitTransaction".equals(stub.received.get(stub.received.size() - 1).get("type"))));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(report).contains("No records found")));
    }
}
