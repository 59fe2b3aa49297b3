/*
 * Exercises STOCKTRANSFER as distributor 100, as user 1 and from the transfer history screen,
 * checking messages on screen and balances in `stub`. The two-argument helper signs in, opens the
 * tile and picks "Ravi Distributor-100" in the first chooser. It then waits for the retailer
 * chooser to become visible and picks the given retailer; the one-argument form signs in as 100.
 * Tests then type an amount and apply it, or start the history screen directly with a
 * "servicetype" extra. Two tests overwrite user 100's stored token after sign-in, so the app's
 * token no longer matches the stub's.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tile STOCKTRANSFER: a distributor transfers stock to a retailer of its network; the history shows it. */
@RunWith(RobolectricTestRunner.class)
public class StocktransferTest extends StandInTestBase {
    private Activity pickRetailer(String retailer) {
        // Signs in as distributor 100, who picks itself in the distributor chooser.
        return pickRetailer("100", retailer);
    }

    private Activity pickRetailer(String user, String retailer) {
        AppDriver.signIn(stub, user);
        Activity screen = StockSession.tile("STOCKTRANSFER");
        AppDriver.tap(screen, R.id.service_type);
        StockSession.pickInPopup("Ravi Distributor-100");
        // The retailer chooser is tapped only once it has become visible after the distributor
        // pick.
        AppDriver.waitFor(() -> screen.findViewById(R.id.order_status).getVisibility() == android.view.View.VISIBLE);
        AppDriver.tap(screen, R.id.order_status);
        StockSession.pickInPopup(retailer);
        return screen;
    }

    @Test
    public void transferToRetailerMovesBothBalancesAndShowsInHistory() {
        Activity screen = pickRetailer("Asha Retail-101");
        AppDriver.type(screen, R.id.stockvaluelayout, "500");
        AppDriver.tap(screen, R.id.btn_apply);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Stock transferred to Asha Retail: Rs 500.00")));
        // Worked: 100 goes from 50000 to 49500 and 101 goes from 5000 to 5500. The 500 also shows
        // as 101's outstanding.
        assertEquals("49500.00", stub.find("members", "userid", "100").get("balance"));
        assertEquals("5500.00", stub.find("members", "userid", "101").get("balance"));
        assertEquals("500.00", stub.find("members", "userid", "101").get("outstanding"));

        AppDriver.tap(screen, R.id.fab);
        // The floating button starts the history as the next activity, and the history lists the
        // transfer just made.
        Activity history = AppDriver.next(screen);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(history).contains("Asha Retail")));
        assertTrue(AppDriver.screenText(history).contains("500"));
    }

    @Test
    public void theHeadOfficePicksADistributorThenItsRetailer() {
        // User 1 goes through the same two choosers. The next check confirms that the distributor
        // chooser is shown for this user.
        Activity screen = pickRetailer("1", "Asha Retail-101");
        assertTrue(screen.findViewById(R.id.service_type).isShown());
        AppDriver.type(screen, R.id.stockvaluelayout, "500");
        AppDriver.tap(screen, R.id.btn_apply);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Stock transferred to Asha Retail: Rs 500.00")));
    }

    @Test
    public void reversalOverTheMembersBalanceIsRefused() {
        Activity screen = pickRetailer("Meena Stores-102");
        AppDriver.tap(screen, R.id.servicestatus);
        // With the type set to REVERSAL, 2000 is more than Meena Stores' balance of 1200. The
        // transfer is refused and that balance stays unchanged.
        StockSession.pickInDialog("REVERSAL");
        AppDriver.type(screen, R.id.stockvaluelayout, "2000");
        AppDriver.tap(screen, R.id.btn_apply);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Insufficient balance with Meena Stores")));
        assertEquals("1200.00", stub.find("members", "userid", "102").get("balance"));
    }

    @Test
    public void anExpiredSessionInTheHistoryLeadsBackToSignIn() {
        AppDriver.signIn(stub, "100");
        // Replacing the stub's token for 100 leaves the app holding a token the stub no longer
        // accepts, so the history load answers with a session expiry.
        stub.tokens.put("100", "a-newer-session");
        // Starts the history directly, with the same "servicetype" extra the history screen is
        // expected to carry.
        Activity history = AppDriver.start(StockTransferHistoryActivity.class,
                new android.content.Intent().putExtra("servicetype", "STOCK TRANSFER HISTORY"));
        // Confirming the expiry dialog's positive button leads to the Splash activity.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(history).contains("Session expired, please login again")));
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.next(history) instanceof Splash);
    }

    @Test
    public void aRefusedParentListLeavesNoProgressDialogUp() {
        AppDriver.signIn(stub, "100");
        // The token is replaced before the screen opens, so the parent list load is the request
        // that gets refused.
        stub.tokens.put("100", "a-newer-session");
        // As the notification's stock transfer shortcut opens it: with an extra, so that it loads the parents.
        Activity screen = AppDriver.start(Stocktransfer.class, new android.content.Intent().putExtra("type", "Stock"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Session expired, please login again")));
        // Exactly one dialog is still showing, the expiry notice, so no progress dialog is left
        // open behind it.
        assertEquals(1, org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().filter(android.app.Dialog::isShowing).count());
    }

    @Test
    public void clearedDatesNoLongerFilterTheHistory() throws Exception {
        AppDriver.signIn(stub, "100");
        // Posts a transfer straight to the stub, so the history has one row without going through
        // the transfer screen.
        StockSession.post(stub, "type", "StockTransfer", "userid", "100", "token", "token-100", "touserid", "101", "stock", "500",
                "amount", "500", "requesttype", "TOPUP", "paycollection", "0");
        Activity history = AppDriver.start(StockTransferHistoryActivity.class,
                new android.content.Intent().putExtra("servicetype", "STOCK TRANSFER HISTORY"));
        AppDriver.waitFor(() -> AppDriver.screenText(history).contains("Asha Retail"));
        AppDriver.tap(history, R.id.layoutFabPhoto);
        StockSession.tapInPopup(R.id.from_date);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Month 0 is January. A from-date that late lies after the posted transfer, so applying
        // the filter leaves the no-data view visible.
        picker.updateDate(2099, 0, 1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> !picker.isShowing());
        StockSession.tapInPopup(R.id.btn_apply);
        AppDriver.waitFor(() -> history.findViewById(R.id.txt_no_data).getVisibility() == android.view.View.VISIBLE);

        AppDriver.tap(history, R.id.layoutFabPhoto);
        // Clearing the filter and applying again must drop the from-date and bring the transfer's
        // row back.
        StockSession.tapInPopup(R.id.clear);
        StockSession.tapInPopup(R.id.btn_apply);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(history).contains("Asha Retail")));
    }
}
