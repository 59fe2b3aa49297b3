/*
 * Drives the STOCKREQUEST tile as a retailer and then as its distributor, and checks the request
 * records and member balances that `stub` keeps. The shared helper raises a request as user 101
 * and checks that it was stored as Pending with parent 100. It then signs in as 100 and opens the
 * same request, so each of the first two tests starts from one pending request at index 0 of
 * stock_requests. The third test stops the stub before the tile opens, so the tile's load fails.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tile STOCKREQUEST: a retailer asks its distributor for stock; the distributor accepts or rejects it. */
@RunWith(RobolectricTestRunner.class)
public class StockRequestDistributorTest extends StandInTestBase {
    /** Retailer 101 raises a request of the given amount; then distributor 100 opens the pending list and the request. */
    private Activity raiseAndOpenAsDistributor(String amount) {
        AppDriver.signIn(stub, "101");
        Activity screen = StockSession.tile("STOCKREQUEST");
        // Opening the tile shows a dialog. The add button is tapped only after the latest dialog
        // is no longer showing.
        AppDriver.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        AppDriver.tap(screen, R.id.fab);
        StockSession.choose(() -> StockSession.tapInPopup(R.id.selectstockedit), "BANK");
        StockSession.typeInPopup(R.id.stockamount, amount);
        StockSession.typeInPopup(R.id.marginnnotesadd, "for the weekend");
        StockSession.tapInPopup(R.id.btn_confirm);
        // The message prints the typed whole amount with two decimals: "1000" is expected as "Rs
        // 1000.00".
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Stock request of Rs " + amount + ".00 sent")));
        // get(0) relies on stock_requests being empty before this request, so the request just
        // raised is the first entry.
        Map<String, Object> request = stub.list("stock_requests").get(0);
        assertEquals("Pending", request.get("status"));
        assertEquals("100", request.get("parent"));

        // Signing in as 100 keeps the same stub data, so the distributor's pending list holds the
        // retailer's request.
        AppDriver.signIn(stub, "100");
        Activity pending = StockSession.tile("STOCKREQUEST");
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(pending).contains("Asha Retail")));
        StockSession.pick(pending.findViewById(R.id.memberDetailsRecyclerView), "Asha Retail");
        // The popup's amount field must echo the raised amount with two decimals, which shows the
        // distributor opened this very request.
        assertEquals(amount + ".00", String.valueOf(((android.widget.TextView) StockSession.inPopup(R.id.stockamount)).getText()));
        return pending;
    }

    @Test
    public void acceptedRequestMovesTheStock() {
        Activity pending = raiseAndOpenAsDistributor("1000");
        StockSession.tapInPopup(R.id.btn_accept);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(pending).contains("Stock request approved")));
        assertEquals("Approved", stub.list("stock_requests").get(0).get("status"));
        // after OK the list reloads; under All the row shows the request's final status
        TravelDriver.confirm();
        AppDriver.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        AppDriver.tap(pending, R.id.roundtripvalue);
        assertTrue(StockSession.listText(pending.findViewById(R.id.memberDetailsRecyclerView)).contains("Approved"));
        // Worked: distributor 100 goes from 50000 to 49000 and retailer 101 goes from 5000 to
        // 6000, both moved by the accepted 1000.
        assertEquals("49000.00", stub.find("members", "userid", "100").get("balance"));
        assertEquals("6000.00", stub.find("members", "userid", "101").get("balance"));
    }

    @Test
    public void rejectedRequestMovesNothingAndAnAmountOverTheBalanceIsRefused() {
        Activity pending = raiseAndOpenAsDistributor("60000");
        StockSession.tapInPopup(R.id.btn_accept);
        // 60000 is more than the distributor's balance of 50000, so accepting is refused and the
        // request stays Pending.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(pending).contains("Insufficient balance for Rs 60000.00")));
        assertEquals("Pending", stub.list("stock_requests").get(0).get("status"));

        // After the refusal, the request is picked from the list again to reach the reject button.
        StockSession.pick(pending.findViewById(R.id.memberDetailsRecyclerView), "Asha Retail");
        StockSession.tapInPopup(R.id.btn_reject);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(pending).contains("Stock request rejected")));
        assertEquals("Rejected", stub.list("stock_requests").get(0).get("status"));
        // The distributor's balance is still 50000 after the rejection, so nothing moved.
        assertEquals("50000.00", stub.find("members", "userid", "100").get("balance"));
    }

    @Test
    public void theTypeFieldOpensWhenTheRequestsCouldNotLoad() {
        AppDriver.signIn(stub, "101");
        // The stub is stopped after sign-in, so the session holds but the tile's request load
        // fails.
        stub.stop();
        Activity screen = StockSession.tile("STOCKREQUEST");
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Oops Something Went Wrong")));
        AppDriver.tap(screen, R.id.fab);
        StockSession.tapInPopup(R.id.selectstockedit);
        // After the failed load the type chooser still opens, but its list has zero entries.
        assertEquals(0, org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
    }
}
