/*
 * Before each test, marks member 101's stock credit and paid stock credit as accepted, then posts
 * a 3000 credit purchase, a 1000 repayment and a 1200 paid stock purchase. Every test opens one
 * report tile and waits for a known figure before reading the whole screen text. The last test
 * also switches to table view and checks header and cell pairs. It then forces an expired session
 * to see the table hidden.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TableLayout;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Tiles CREDITREPORT, STOCKDAYREPORT, PAIDCREDITREPORT, PAIDSTOCKDAYR: the credit ledgers after a purchase and a repayment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class CreditReportsTest extends StandInTestBase {
    public CreditReportsTest() {
        super("101");
    }

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        // These flags are set before the posts below, so both credit accounts are already accepted
        // when the purchases arrive.
        for (String kind : new String[]{"stock_credit", "stock_paid_credit"}) {
            ((Map<String, Map<String, Object>>) stub.state.get(kind)).get("101").put("accepted", "1");
        }
        StockSession.post(stub, "type", "credit_purchase", "userid", "101", "amount", "3000");
        StockSession.post(stub, "type", "credit_repayment", "userid", "101", "amount", "1000");
        StockSession.post(stub, "type", "Paid_Stock_Credit_Purchase", "userid", "101", "amount", "1200");
    }

    /**
     * On timeout the assertion message is the screen's text, which shows what loaded instead.
     */
    private String shows(String tile, String text) {
        Activity screen = StockSession.tile(tile);
        assertTrue(AppDriver.screenText(screen), AppDriver.waitFor(() -> AppDriver.screenText(screen).contains(text)));
        return AppDriver.screenText(screen);
    }

    @Test
    public void creditLimitLedgerWithItsSums() {
        String text = shows("CREDITREPORT", "REPAYMENT");
        // 3000.00 bought less 1000.00 repaid leaves -2000.00 in the ledger.
        assertTrue(text, text.contains("PURCHASE") && text.contains("\u20B91000.00") && text.contains("\u20B93000.00") && text.contains("-2000.00"));
    }

    @Test
    public void creditStockDayShowsWhatIsDue() {
        String text = shows("STOCKDAYREPORT", "8000.00");
        assertTrue(text, text.contains("10000.00") && text.contains("2000.00") && text.contains("7000.00") && text.contains("\u20B9-2000.00"));
    }

    @Test
    public void paidCreditLedgerHasOnlyPaidStock() {
        String text = shows("PAIDCREDITREPORT", "PURCHASE");
        // The repayment went to the credit-limit ledger, so this ledger shows only the 1200.00
        // paid purchase.
        assertTrue(text, text.contains("1200.00") && !text.contains("REPAYMENT"));
    }

    @Test
    public void paidStockDayShowsWhatIsDue() {
        String text = shows("PAIDSTOCKDAYR", "3800.00");
        // the day's "Due" status is a table column, and the table stays hidden under the cards
        assertTrue(text, text.contains("1200.00") && text.contains("\u20B9-1200.00") && !text.contains("Due"));
    }

    @Test
    public void paidStockDayTableHasEachValueUnderItsHeaderAndAnExpiredSessionHidesIt() {
        // The session's clickaction is set to table before the tile opens, and the table read
        // below depends on it.
        new prefs.SessionManager(RuntimeEnvironment.getApplication()).putString("clickaction", "table");
        Activity screen = StockSession.tile("PAIDSTOCKDAYR");
        TableLayout table = screen.findViewById(R.id.daysalestable);
        // Child 0 is the header row, so a second child means the first data row has arrived.
        AppDriver.waitFor(() -> table.getChildCount() > 1);
        String[] head = TransactionhistoryTest.textOf(table.getChildAt(0)).split("\n"), cells = TransactionhistoryTest.textOf(table.getChildAt(1)).split("\n");
        // Columns 6, 8 and 9 pair each header with the value in the same position of the data row.
        assertEquals("Stock Norms 1000.00, Incentive 0.00, Date " + java.time.LocalDate.now(),
                head[6] + " " + cells[6] + ", " + head[8] + " " + cells[8] + ", " + head[9] + " " + cells[9]);
        // Giving the stub a different token for 101 makes the screen's next request fail as an
        // expired session.
        stub.tokens.put("101", "another");
        // The settings fab, then the filter button, then the popup's apply together send that
        // request.
        AppDriver.tap(screen, R.id.layoutFabSettings);
        AppDriver.tap(screen, R.id.layoutFabPhoto);
        StockSession.tapInPopup(R.id.btn_apply);
        assertTrue(AppDriver.waitFor(() -> MoneyDriver.dialogSays("Session expired")));
        assertEquals(View.GONE, screen.findViewById(R.id.tablelayout).getVisibility());
    }
}
