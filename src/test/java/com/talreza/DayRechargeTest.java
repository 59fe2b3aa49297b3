/*
 * Signs in as distributor 100 or retailer 101, seeds today's sales for 101 in the stub, and opens
 * each day report straight from its activity class, as its dashboard tile would. The tests check
 * several things: totals that count only successful debits, tab and column layout, the switch
 * between card and table views, sorting (including on an empty list), and picking another date
 * from the filter.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Dashboard report tiles DAYRECHARGE, DAYSALES, DAYCOLLECTION and RETAILERSALES. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class DayRechargeTest extends StandInTestBase {
    /** The report screen as its dashboard tile opens it. */
    static <T extends Activity> T tile(Class<T> screen) {
        // The new-task flag is needed because the start comes from the application context, not
        // from an activity.
        return AppDriver.start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Today's sales of retailer 101 (under distributor 100): two recharges, a bill, a transfer and a stock top-up. */
    private void todaysSales() {
        java.util.Map<String, Object> asha = stub.find("members", "userid", "101");
        // The counted sales are the four successful debits: 100 + 250 + 400 + 1000 = 1750.
        stub.record(asha, "PREPAID", "Jio", "9000000001", 100, "DR", "SUCCESS", "");
        stub.record(asha, "DTH", "Tata Play", "1234567890", 250, "DR", "SUCCESS", "");
        stub.record(asha, "ELECTRICITY", "Jaipur Vidyut", "JVVN1", 400, "DR", "SUCCESS", "");
        stub.record(asha, "DMG", "Bank Transfer", "501100", 1000, "DR", "SUCCESS", "");
        // This FAILED 999 must not count toward any total.
        stub.record(asha, "PREPAID", "Airtel", "9000000002", 999, "DR", "FAILED", "Operator down");
        // This is a credit, so it shows as the day's stock of 2000.00, not as a sale.
        stub.record(asha, "STOCK TRANSFER", "Ravi Traders", "9876500000", 2000, "CR", "SUCCESS", "");
    }

    @Test
    public void dayRechargeHasATabPerServiceAndTheDayTotal() {
        AppDriver.signIn(stub, "101");
        todaysSales();
        DayRecharge screen = tile(DayRecharge.class);
        ViewPager pager = AppDriver.view(screen, R.id.viewpager);
        assertTrue(AppDriver.waitFor(() -> pager.getAdapter() != null));
        // The tab titles come in alphabetical order of service type.
        assertEquals("DMG ELECTRICITY DTH PREPAID", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1)
                + " " + pager.getAdapter().getPageTitle(2) + " " + pager.getAdapter().getPageTitle(3));
        String text = AppDriver.screenText(screen);
        assertTrue(text, text.contains("Total Amount:\t\t1750.00") && text.contains("Bank Transfer"));
    }

    @Test
    public void dayRechargeOfADayWithoutSalesSaysSoThenAnotherDayIsPicked() {
        AppDriver.signIn(stub, "101");
        DayRecharge screen = tile(DayRecharge.class);
        // Nothing is seeded, so today's list is empty.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("No recharges found for this date")));
        TransactionhistoryTest.ok();
        AppDriver.tap(screen, R.id.fab);
        android.view.View filter = TransactionhistoryTest.popup();
        filter.findViewById(R.id.from_date).performClick();
        // The stub holds an Airtel sale of 199.00 on this date, which the filter must load.
        TransactionhistoryTest.pickDate(2024, 1, 10);
        filter.findViewById(R.id.btn_apply).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Airtel")));
        assertTrue(AppDriver.screenText(screen).contains("Total Amount:\t\t199.00"));
        // The loaded plans are kept in the static allPlans list, and its first entry carries the
        // AT op code.
        assertEquals("AT", DayRecharge.allPlans.get(0).getOpCode());
    }

    @Test
    public void daySalesListsEachRetailerOfTheDistributor() {
        AppDriver.signIn(stub, "100");
        todaysSales();
        DaySalesActivity screen = tile(DaySalesActivity.class);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Asha Retail")));
        String text = AppDriver.screenText(screen);
        // Distributor 100's report lists its retailer with the 1750.00 of sales and the 2000.00 of
        // stock.
        assertTrue(text, text.contains("1750.00") && text.contains("2000.00"));
        // the visible "Table View" / "Card View" words switch views; card view hides the whole table
        assertTrue(text, text.contains("Table View") && text.contains("Card View"));
        // The table view shows daysalestable, and the card view hides it again.
        AppDriver.tap(screen, R.id.dayviewreport);
        assertTrue(AppDriver.view(screen, R.id.daysalestable).isShown());
        AppDriver.tap(screen, R.id.cardviewreport);
        assertFalse(AppDriver.view(screen, R.id.daysalestable).isShown());
    }

    @Test
    public void daySalesOfAMemberWithoutRetailersCanStillBeSorted() {
        AppDriver.signIn(stub, "101");
        DaySalesActivity screen = tile(DaySalesActivity.class);
        // salesRecords turns non-null once the load finishes, so the sort below acts on the
        // loaded, empty list.
        assertTrue(AppDriver.waitFor(() -> screen.salesRecords != null));
        AppDriver.tap(screen, R.id.layoutFabEdit);
        // Sorting an empty list must leave it empty, not fail.
        screen.sortView.findViewById(R.id.balanceRadioButton).performClick();
        assertTrue(screen.salesRecords.isEmpty());
    }

    @Test
    public void dayCollectionShowsStockSalesAndBalance() {
        AppDriver.signIn(stub, "100");
        todaysSales();
        DayCollectionActivity screen = tile(DayCollectionActivity.class);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Asha Retail")));
        String text = AppDriver.screenText(screen);
        // Opening: the balance the day started with, before today's sales and stock
        assertTrue(text, text.contains("1750.00") && text.contains("2000.00") && text.contains("5000.00") && !text.contains("5250.00"));
        // the table's fourth column holds the sales
        android.widget.TableRow header = (android.widget.TableRow) ((android.view.ViewGroup) AppDriver.view(screen, R.id.daysalestable)).getChildAt(0);
        assertEquals("Sales", ((android.widget.TextView) header.getChildAt(3)).getText().toString());
    }

    @Test
    public void retailerSalesSplitsRechargeTransferAndBills() {
        AppDriver.signIn(stub, "100");
        todaysSales();
        RetailerSalesActivity screen = tile(RetailerSalesActivity.class);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Asha Retail")));
        String text = AppDriver.screenText(screen);
        // Recharges are 100 + 250 = 350.00, the transfer is 1000.00, bills are 400.00, and the
        // total is 1750.00.
        assertTrue(text, text.contains("350.00") && text.contains("1000.00") && text.contains("400.00") && text.contains("1750.00"));
        // These taps find the switch by its visible words, while the DaySalesActivity test uses
        // view ids.
        TravelDriver.tapText(screen.getWindow().getDecorView(), "Table View");
        assertTrue(screen.findViewById(R.id.daysalestable).isShown());
        TravelDriver.tapText(screen.getWindow().getDecorView(), "Card View");
        assertFalse("card view hides the table", screen.findViewById(R.id.daysalestable).isShown());
    }

    /** The text of the first row under the header of the report's table. */
    private static String firstTableRow(Activity screen) {
        // Child 0 is the header, and with no data row yet the child is null; the empty string then
        // keeps waitFor polling.
        android.view.View row = ((android.view.ViewGroup) screen.findViewById(R.id.daysalestable)).getChildAt(1);
        return row == null ? "" : MoneyDriver.textOf(row);
    }

    @Test
    public void sortingInTheTableViewReordersTheTable() {
        AppDriver.signIn(stub, "100");
        todaysSales();
        RetailerSalesActivity retailer = tile(RetailerSalesActivity.class);
        // Both screens are opened before the loop, so each goes through the same wait, table
        // switch and sort.
        DaySalesActivity day = tile(DaySalesActivity.class);
        for (Activity screen : new Activity[]{retailer, day}) {
            assertTrue(AppDriver.waitFor(() -> firstTableRow(screen).contains("Asha Retail")));
            AppDriver.tap(screen, R.id.dayviewreport);
            // The edit fab opens the sort sheet that sortView holds.
            AppDriver.tap(screen, R.id.layoutFabEdit);
            (screen == retailer ? retailer.sortView : day.sortView).findViewById(R.id.salesradiobutton).performClick();
            // ascending sales: Meena Stores (no sales today) comes before Asha Retail
            assertTrue(firstTableRow(screen), firstTableRow(screen).contains("Meena Stores"));
        }
    }
}
