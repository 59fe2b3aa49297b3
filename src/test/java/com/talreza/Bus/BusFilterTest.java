/*
 * Tests of the bus listing's filter screen. Each test opens today's Jaipur to Delhi listing, taps
 * its filter button and starts BusFilterActivityNew from the intent the listing launched for a
 * result. It then ticks choices, applies them, and hands the filter's result intent back to the
 * listing through receiveResult, since Robolectric does not deliver a result itself. The listing's
 * rows are then read as text to check which buses stay and in what order.
 */
package com.talreza.Bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.AppDriver;
import com.talreza.R;
import com.talreza.StandInTestBase;
import com.talreza.TravelDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.report.StockRequestState;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TravelDriver.AtNames.class)
public class BusFilterTest extends StandInTestBase {
    public BusFilterTest() {
        super("101");
    }

    /** The listing's filter: one operator, cheapest first. */
    @Test
    public void filterByOperatorAndSortByFare() {
        BusListingActivityNew listing = listing();
        AppDriver.tap(listing, R.id.filterBtn);
        // The filter is started for a result, so its intent is taken from the for-result queue.
        Intent open = shadowOf(listing).getNextStartedActivityForResult().intent;
        BusFilterActivityNew filter = AppDriver.start(BusFilterActivityNew.class, open);
        AppDriver.tap(filter, R.id.layout_operator);
        // The operator choices open in a popup window, which is laid out before its list is
        // counted.
        View popup = filter.popupWindow.getContentView();
        RecyclerView operators = popup.findViewById(R.id.recycleView);
        TravelDriver.layout(popup);
        assertEquals(2, operators.getAdapter().getItemCount());
        ((CheckBox) TravelDriver.find(operators, "Rajasthan Travels").getRootView().findViewById(R.id.chk_point)).setChecked(true);
        // txt_apply closes the popup with only Rajasthan Travels ticked.
        popup.findViewById(R.id.txt_apply).performClick();
        ((CheckBox) filter.findViewById(R.id.cb_high_low)).setChecked(true);
        AppDriver.tap(filter, R.id.btn_apply);
        shadowOf(listing).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        String text = TravelDriver.text(listing.busRecyclerView);
        // Shree Express must be gone, and the fare order is checked by 500 coming before 450 in
        // the listing text.
        assertTrue(text, !text.contains("Shree Express") && text.indexOf("500") < text.indexOf("450"));
    }

    /** A departure sort with a bus type keeps only buses of that type. */
    @Test
    public void departureSortKeepsBusType() {
        BusListingActivityNew listing = listing();
        AppDriver.tap(listing, R.id.filterBtn);
        Intent open = shadowOf(listing).getNextStartedActivityForResult().intent;
        BusFilterActivityNew filter = AppDriver.start(BusFilterActivityNew.class, open);
        // reset clears the filter's choices before AC and the AM to PM order are ticked.
        AppDriver.tap(filter, R.id.reset);
        ((CheckBox) filter.findViewById(R.id.chk_ac)).setChecked(true);
        ((CheckBox) filter.findViewById(R.id.cb_am_pm)).setChecked(true);
        AppDriver.tap(filter, R.id.btn_apply);
        shadowOf(listing).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        String text = TravelDriver.text(listing.busRecyclerView);
        assertTrue(text, !text.contains("Shree Express") && text.contains("Rajasthan Travels"));
        AppDriver.tap(listing, R.id.ll_clear_filter);
    }

    /** The AM to PM order lists the buses by departure, morning first; PM to AM, evening first. */
    @Test
    public void departureOrdersFollowDepartureTimes() {
        BusListingActivityNew listing = listing();
        String text = departureOrder(listing, R.id.cb_am_pm);
        // The order must be 06:00 AM, then 09:00 PM, then 11:00 PM.
        assertTrue(text, text.indexOf("06:00 AM") < text.indexOf("09:00 PM") && text.indexOf("09:00 PM") < text.indexOf("11:00 PM"));
        text = departureOrder(listing, R.id.cb_pm_am);
        assertTrue(text, text.indexOf("11:00 PM") < text.indexOf("09:00 PM") && text.indexOf("09:00 PM") < text.indexOf("06:00 AM"));
    }

    /**
     * Reset comes first, so each call on the same listing applies only its own order and not the
     * one ticked by the call before.
     */
    private static String departureOrder(BusListingActivityNew listing, int order) {
        AppDriver.tap(listing, R.id.filterBtn);
        Intent open = shadowOf(listing).getNextStartedActivityForResult().intent;
        BusFilterActivityNew filter = AppDriver.start(BusFilterActivityNew.class, open);
        AppDriver.tap(filter, R.id.reset);
        ((CheckBox) filter.findViewById(order)).setChecked(true);
        AppDriver.tap(filter, R.id.btn_apply);
        shadowOf(listing).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        return TravelDriver.text(listing.busRecyclerView);
    }

    /** Today's Jaipur to Delhi bus listing, once its results are in. */
    private static BusListingActivityNew listing() {
        StockRequestState.getInstance().setSearchText("IBS");
        // The listing is started directly with source 1, destination 2 and today's date, so the
        // home screen's city popups are not needed.
        BusListingActivityNew listing = AppDriver.start(BusListingActivityNew.class, new Intent().putExtra("sourceId", "1")
                .putExtra("destinationId", "2").putExtra("doj", java.time.LocalDate.now().toString())
                .putExtra("city_from", "Jaipur").putExtra("city_to", "Delhi"));
        // The results are in once an adapter is set.
        AppDriver.waitFor(() -> listing.busRecyclerView.getAdapter() != null);
        return listing;
    }
}
