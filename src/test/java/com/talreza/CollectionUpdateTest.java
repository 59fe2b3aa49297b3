/*
 * Drives the collection screen as distributor 100. It picks the distributor, then its retailer
 * Meena Stores, enters an amount and applies it. A bank collection must lower the retailer's
 * outstanding in the stub, store the bank, and show in the collection report. An empty amount, or
 * one over the outstanding, is refused and changes nothing.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tile COLLECTION: a distributor records what a retailer of its network paid. */
@RunWith(RobolectricTestRunner.class)
public class CollectionUpdateTest extends StandInTestBase {
    private Activity pickMeena() {
        AppDriver.signIn(stub, "100");
        Activity screen = StockSession.tile("COLLECTION");
        AppDriver.tap(screen, R.id.service_type);
        StockSession.pickInPopup("Ravi Distributor-100");
        // The retailer picker only becomes visible once a distributor is chosen, so the tap on it
        // has to wait.
        AppDriver.waitFor(() -> screen.findViewById(R.id.order_status).getVisibility() == View.VISIBLE);
        AppDriver.tap(screen, R.id.order_status);
        StockSession.pickInPopup("Meena Stores-102");
        return screen;
    }

    @Test
    public void bankCollectionLowersTheOutstandingAndShowsInTheCollectionReport() {
        Activity screen = pickMeena();
        AppDriver.tap(screen, R.id.distributorbanklist);
        StockSession.pickInDialog("BANK");
        AppDriver.tap(screen, R.id.bankdistributorlist);
        StockSession.pickInDialog("State Bank of India - Talreza");
        AppDriver.type(screen, R.id.amountvaluelayout, "300");
        AppDriver.tap(screen, R.id.btn_apply);
        // Meena's outstanding starts at 800.00, as the refusal test shows, and 800.00 less 300.00
        // leaves 500.00.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Collection of Rs 300.00 from Meena Stores updated, outstanding Rs 500.00")));
        assertEquals("500.00", stub.find("members", "userid", "102").get("outstanding"));
        assertEquals("BANK", stub.find("stock_collections", "userid", "102").get("bank"));

        // The shortcut opens the collection report, which must list the 300 just recorded.
        AppDriver.tap(screen, R.id.collectionshortcut);
        Activity report = AppDriver.next(screen);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(report).contains("300")));
    }

    @Test
    public void emptyAmountAndAmountOverTheOutstandingAreRefused() {
        Activity screen = pickMeena();
        AppDriver.tap(screen, R.id.btn_apply);
        assertEquals("Enter Amount", String.valueOf(((TextInputLayout) screen.findViewById(R.id.amountstock)).getError()));
        // The empty amount is caught on the screen itself, so no CollectionUpdate request ever
        // reaches the stub.
        assertFalse(stub.received.stream().anyMatch(r -> "CollectionUpdate".equals(r.get("type"))));

        AppDriver.tap(screen, R.id.distributorbanklist);
        StockSession.pickInDialog("CASH");
        // 900 exceeds the 800.00 outstanding, so the request is refused and the stub row keeps its
        // old value.
        AppDriver.type(screen, R.id.amountvaluelayout, "900");
        AppDriver.tap(screen, R.id.btn_apply);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Amount is more than the outstanding of Rs 800.00")));
        assertEquals("800.00", stub.find("members", "userid", "102").get("outstanding"));
    }
}
