/*
 * Robolectric tests for the member balance screen opened from tile MEMBERBALANCE as distributor
 * 100. meenaRow waits for the list to show both members and then taps a button on the Meena Stores
 * row (member 102), which opens either the transfer screen or the collection screen. Each test
 * then checks member 102's row in the stub.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tile MEMBERBALANCE: members' balances; stock transfer to and collection from one member from its row. */
@RunWith(RobolectricTestRunner.class)
public class MemberBalanceActivityTest extends StandInTestBase {
    public MemberBalanceActivityTest() {
        super("100");
    }

    private Activity meenaRow(int button) {
        Activity screen = StockSession.tile("MEMBERBALANCE");
        RecyclerView list = screen.findViewById(R.id.recyclerViewmemberbalance);
        // Both members must be listed before the row button is tapped; the tap targets the row by
        // its visible name.
        assertTrue(AppDriver.waitFor(() -> StockSession.listText(list).contains("Meena Stores")));
        assertTrue(StockSession.listText(list).contains("Asha Retail"));
        StockSession.tapInRow(list, "Meena Stores", button);
        return AppDriver.next(screen);
    }

    @Test
    public void transferStockToOneRetailer() {
        Activity transfer = meenaRow(R.id.memstocktransfer);
        assertTrue(AppDriver.screenText(transfer).contains("Retailer Name : Meena Stores"));
        AppDriver.type(transfer, R.id.stockvaluelayout, "300");
        AppDriver.tap(transfer, R.id.btn_applystockseperate);
        // Transferring 300 raises the outstanding from the 800.00 shown on the collection screen
        // to 1100.00 and sets the balance to 1500.00.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(transfer).contains("Stock transferred to Meena Stores: Rs 300.00")));
        assertEquals("1500.00", stub.find("members", "userid", "102").get("balance"));
        assertEquals("1100.00", stub.find("members", "userid", "102").get("outstanding"));
    }

    @Test
    public void collectFromOneRetailerByBank() {
        Activity collect = meenaRow(R.id.memcollectionupdate);
        assertTrue(AppDriver.screenText(collect).contains("Outstanding : \u20B9800.00"));
        AppDriver.tap(collect, R.id.distributorbanklist);
        // The collection mode is chosen first, and then the bank account it credits.
        StockSession.pickInDialog("BANK");
        AppDriver.tap(collect, R.id.bankdistributorlist);
        StockSession.pickInDialog("State Bank of India - Talreza");
        AppDriver.type(collect, R.id.amountvaluelayout, "800");
        AppDriver.tap(collect, R.id.btn_apply);
        // Collecting the full 800 brings the outstanding from 800.00 down to 0.00, and the
        // collection row records the chosen mode "BANK".
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(collect).contains("outstanding Rs 0.00")));
        assertEquals("BANK", stub.list("stock_collections").get(0).get("bank"));
        assertEquals("0.00", stub.find("members", "userid", "102").get("outstanding"));
    }
}
