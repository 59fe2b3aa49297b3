/*
 * Robolectric tests for the margin settings screen opened from tile MSETTINGS as distributor 100.
 * The tests add and rename margin plans, refuse a duplicate name, and open a plan's per-service
 * margins. Before any change the stub holds two plans, Retail Standard with id 1 and Retail
 * Starter with id 2. Each test checks the message on screen and the stock_margin_plans rows or the
 * requests the stub received.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tile MSETTINGS: a distributor's margin plans; add, rename, and the per-service margins of a plan. */
@RunWith(RobolectricTestRunner.class)
public class MarginSettingsActivityTest extends StandInTestBase {
    public MarginSettingsActivityTest() {
        super("100");
    }

    @Test
    public void addAndRenameAPlan() {
        Activity screen = StockSession.tile("MSETTINGS");
        RecyclerView list = screen.findViewById(R.id.recycleView);
        // The list loads after the screen opens, so this waits for an existing plan before adding
        // a new one.
        assertTrue(AppDriver.waitFor(() -> StockSession.listText(list).contains("Retail Starter")));
        AppDriver.tap(screen, R.id.fab);
        StockSession.typeInPopup(R.id.marginnameadd, "Retail Gold");
        StockSession.typeInPopup(R.id.marginnnotesadd, "Top sellers");
        StockSession.tapInPopup(R.id.btn_confirm);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Margin Retail Gold added")));
        // The list is found again because it is rebuilt after the add.
        assertTrue(AppDriver.waitFor(() -> StockSession.listText(screen.findViewById(R.id.recycleView)).contains("Retail Gold")));

        // Renaming works on the row labelled Retail Starter, which the stub stores as id 2.
        StockSession.tapInRow(screen.findViewById(R.id.recycleView), "Retail Starter", R.id.margineditvalue);
        StockSession.typeInPopup(R.id.marginnameadd, "Retail Basic");
        StockSession.tapInPopup(R.id.btn_confirm);
        assertTrue(AppDriver.waitFor(() -> "Retail Basic".equals(stub.find("stock_margin_plans", "id", "2").get("margin_name"))));
        // The rename updates plan 2 in place, so there are three plans: the two present before
        // plus Retail Gold.
        assertEquals(3, stub.list("stock_margin_plans").size());
    }

    @Test
    public void aDuplicateNameIsRefused() {
        Activity screen = StockSession.tile("MSETTINGS");
        AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Retail Standard"));
        AppDriver.tap(screen, R.id.fab);
        // The name differs from Retail Standard only in case and must still be refused, leaving
        // two plans.
        StockSession.typeInPopup(R.id.marginnameadd, "retail standard");
        StockSession.typeInPopup(R.id.marginnnotesadd, "again");
        StockSession.tapInPopup(R.id.btn_confirm);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Margin retail standard already exists")));
        assertEquals(2, stub.list("stock_margin_plans").size());
    }

    @Test
    public void planMarginsShowPerServiceType() {
        Activity screen = StockSession.tile("MSETTINGS");
        AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Retail Standard"));
        // The plan's margin button opens a separate screen listing margins by service type.
        StockSession.tapInRow(screen.findViewById(R.id.recycleView), "Retail Standard", R.id.marginbutton);
        Activity margins = AppDriver.next(screen);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(margins).contains("Airtel")));
        String text = AppDriver.screenText(margins);
        assertTrue(text, text.contains("Retail Standard") && text.contains("PREPAID") && text.contains("DTH") && text.contains("2.50"));
        // The margins request of type "user_margin" must carry the id of Retail Standard, which is
        // 1.
        Map<String, String> sent = stub.received.stream().filter(r -> "user_margin".equals(r.get("type"))).findFirst().get();
        assertEquals("1", sent.get("margin_id"));
    }
}
