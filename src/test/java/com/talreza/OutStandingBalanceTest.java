/*
 * Checks the OUTSTANDING tile as user 100 after posting one credit and one collection to the stub.
 * The tests then read each member's amount, the totals line, and the order produced by sorting on
 * outstanding. The first test sorts the card list; the second sorts the table view.
 */
package com.talreza;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tile OUTSTANDING: what each member owes, with today's credit given and collected. */
@RunWith(RobolectricTestRunner.class)
public class OutStandingBalanceTest extends StandInTestBase {
    public OutStandingBalanceTest() {
        // User 100 is the one posting these movements, so it is the account whose members appear
        // on the tile.
        super("100");
    }

    @Test
    public void membersOutstandingWithTodaysMovements() throws Exception {
        todaysMovements();
        Activity screen = StockSession.tile("OUTSTANDING");
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Meena Stores")));
        String text = AppDriver.screenText(screen);
        // Asha Retail shows 700.00 and Meena Stores 500.00, and the total line adds up to 700 +
        // 500 = 1200.00.
        assertTrue(text, text.contains("Asha Retail") && text.contains("700.00") && text.contains("500.00"));
        // The totals are matched with their exact tab and rupee-sign layout, so any change in
        // formatting breaks this check.
        assertTrue(text, text.contains("Total Outstanding:\t\u20B9\t1200.00") && text.contains("Credit Given:\t\u20B9\t700.00")
                && text.contains("Collected:\t\u20B9\t300.00"));

        // sorting by outstanding, with no view preference stored, orders the cards by what is owed
        AppDriver.tap(screen, R.id.layoutFabEdit);
        // The sort takes effect on the click itself; the dialog has no confirm step.
        StockSession.dialogWith(R.id.outstandingRadioButton).findViewById(R.id.outstandingRadioButton).performClick();
        String cards = StockSession.listText(screen.findViewById(R.id.daysalesreport));
        assertTrue(cards, cards.contains("Meena Stores") && cards.indexOf("Meena Stores") < cards.indexOf("Asha Retail"));
    }

    /** Credit of 700 given to Asha Retail and 300 collected from Meena Stores today. */
    private void todaysMovements() throws Exception {
        // The credit is posted as a StockTransfer with requesttype TOPUP, and stock and amount are
        // both 700, matching "Credit Given: 700.00".
        StockSession.post(stub, "type", "StockTransfer", "userid", "100", "touserid", "101", "stock", "700", "amount", "700", "requesttype", "TOPUP");
        StockSession.post(stub, "type", "CollectionUpdate", "userid", "100", "fromid", "100", "touserid", "102", "amount", "300", "mode", "CASH", "collection_type", "PAYMENT");
    }

    @Test
    public void sortingInTheTableViewReordersTheTable() throws Exception {
        todaysMovements();
        Activity screen = StockSession.tile("OUTSTANDING");
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Meena Stores")));
        // Switching to the table view first makes the sort apply to daysalestable rather than to
        // the cards.
        AppDriver.tap(screen, R.id.dayviewreport);
        AppDriver.tap(screen, R.id.layoutFabEdit);
        StockSession.dialogWith(R.id.outstandingRadioButton).findViewById(R.id.outstandingRadioButton).performClick();
        // ascending outstanding: Meena Stores (500.00) before Asha Retail (700.00)
        String table = MoneyDriver.textOf(screen.findViewById(R.id.daysalestable));
        assertTrue(table, table.indexOf("Meena Stores") < table.indexOf("Asha Retail"));
    }
}
