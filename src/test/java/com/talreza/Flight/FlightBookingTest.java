/*
 * Drives the flight screens end to end as member 101, from the search form through the listing and
 * review screens to the ticket. The helpers chain in a fixed order: searchOneWay returns a listing
 * laid out for the second date, review takes that listing and opens the review screen for one
 * airline, fillPassenger fills that screen, and bookOneWay runs all three and pays. Each test
 * builds on these helpers, then checks both the screens' text and the rows held by stub, such as
 * the member balance, transactions and flight_bookings.
 */
package com.talreza.Flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.AppDriver;
import com.talreza.R;
import com.talreza.StandInTestBase;
import com.talreza.TravelDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.report.StockRequestState;

/**
 * TravelDriver.AtNames is installed as a Robolectric shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TravelDriver.AtNames.class)
public class FlightBookingTest extends StandInTestBase {
    public FlightBookingTest() {
        // Every test here runs as member 101, so balances and transactions are read from that
        // member's rows.
        super("101");
    }

    /** The FLIGHT tile: a one-way Jaipur to Delhi search for one adult, a day after today. */
    FlightListingActivity searchOneWay() {
        return searchOneWay("0");
    }

    /**
     * The children count is typed into child_count as given, so searchOneWay("1") yields two
     * passenger forms on the review screen, which adultLeadsABookingWithAChild relies on.
     */
    FlightListingActivity searchOneWay(String children) {
        StockRequestState.getInstance().setSearchText("FLIGHT");
        FlightBookingActivity form = AppDriver.start(FlightBookingActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("type", "FLIGHT"));
        AppDriver.type(form, R.id.from_city, "Jaipur");
        AppDriver.type(form, R.id.from_code, "jai");
        AppDriver.type(form, R.id.to_city, "Delhi");
        AppDriver.type(form, R.id.to_code, "DEL");
        AppDriver.type(form, R.id.child_count, children);
        AppDriver.tap(form, R.id.btn_search);
        // AppDriver.next returns the screen the form started, which the cast expects to be the
        // listing.
        FlightListingActivity listing = (FlightListingActivity) AppDriver.next(form);
        RecyclerView list = listing.findViewById(R.id.onewaytour);
        // The first adapter marks the first load of results; it is kept so the later wait can tell
        // the reloaded list from it.
        AppDriver.waitFor(() -> list.getAdapter() != null);
        Object first = list.getAdapter();
        AppDriver.tap(listing, R.id.next_date);
        // Tapping next_date loads another date, and the reference comparison waits until a new
        // adapter replaces the first, so callers never read the first date's rows; the itinerary
        // check later expects today plus one day.
        AppDriver.waitFor(() -> list.getAdapter() != first);
        // The list is laid out by hand so its rows exist as views for tapText and screenText.
        TravelDriver.layout(list);
        return listing;
    }

    /**
     * Taps the row showing the airline name, then waits until the review screen has built exactly
     * one passenger form, the count for one adult with no children.
     */
    FlighReviewBooking review(FlightListingActivity listing, String airline) {
        TravelDriver.tapText(listing.findViewById(R.id.onewaytour), airline);
        FlighReviewBooking review = (FlighReviewBooking) AppDriver.next(listing);
        ViewGroup forms = review.findViewById(R.id.ll_add_user);
        AppDriver.waitFor(() -> forms.getChildCount() == 1);
        return review;
    }

    /**
     * Fills the contact fields and only the first form under ll_add_user; when the search had a
     * child that first form is the child's, so the caller must fill the adult form itself.
     */
    void fillPassenger(FlighReviewBooking review) {
        AppDriver.type(review, R.id.email, "asha@example.com");
        AppDriver.type(review, R.id.mobile, "9876543210");
        AppDriver.type(review, R.id.mobileaddresslayout, "1 Market Road");
        ViewGroup form = (ViewGroup) ((ViewGroup) review.findViewById(R.id.ll_add_user)).getChildAt(0);
        ((EditText) form.findViewById(R.id.name)).setText("Asha");
        ((EditText) form.findViewById(R.id.age)).setText("Verma");
        ((EditText) form.findViewById(R.id.dob)).setText("1990-05-01");
        ((RadioButton) ((ViewGroup) form.findViewById(R.id.radioGroup1)).getChildAt(2)).setChecked(true);
    }

    /**
     * A booking counts as done only once the dialog text starts with "Flight booked";
     * TravelDriver.confirm has to follow the tap on button_pay for that text to appear.
     */
    FlighReviewBooking bookOneWay() {
        FlighReviewBooking review = review(searchOneWay(), "IndiGo");
        fillPassenger(review);
        AppDriver.tap(review, R.id.button_pay);
        TravelDriver.confirm();
        AppDriver.waitFor(() -> TravelDriver.dialogText().startsWith("Flight booked"));
        return review;
    }

    @Test
    public void searchSortAndBookOneWay() {
        FlightListingActivity listing = searchOneWay();
        RecyclerView list = listing.findViewById(R.id.onewaytour);
        String text = AppDriver.screenText(listing);
        // Before sorting, the header starts with the route and IndiGo is listed above SpiceJet.
        assertTrue(text, text.startsWith("Jaipur\t-\tDelhi") && text.indexOf("IndiGo") < text.indexOf("SpiceJet"));
        // the sort sheet: cheapest first
        AppDriver.tap(listing, R.id.fab);
        // After the cheapest-first option the order flips, so SpiceJet, whose fare of 2700 now
        // shows, costs less than IndiGo.
        listing.sortView.findViewById(R.id.balanceRadioButton).performClick();
        TravelDriver.layout(list);
        text = AppDriver.screenText(listing);
        assertTrue(text, text.indexOf("SpiceJet") < text.indexOf("IndiGo") && text.contains("2700"));
        FlighReviewBooking review = bookOneWay();
        assertTrue(AppDriver.screenText(review).contains("PNR"));
        // After the IndiGo booking the member balance is 1850.00, and the first transactions row
        // carries the service FLIGHT.
        assertEquals("1850.00", TravelDriver.balance(stub));
        assertEquals("FLIGHT", stub.list("transactions").get(0).get("service"));
    }

    /** Child forms come first; the adult is still the lead passenger. */
    @Test
    public void adultLeadsABookingWithAChild() throws Exception {
        // With one child the review screen builds two forms, the child's at index 0 and the
        // adult's at index 1.
        FlightListingActivity listing = searchOneWay("1");
        TravelDriver.tapText(listing.findViewById(R.id.onewaytour), "IndiGo");
        FlighReviewBooking review = (FlighReviewBooking) AppDriver.next(listing);
        ViewGroup forms = review.findViewById(R.id.ll_add_user);
        AppDriver.waitFor(() -> forms.getChildCount() == 2);
        // fillPassenger fills index 0 with Asha, so only the adult form at index 1 still needs
        // details here.
        fillPassenger(review);
        ViewGroup adult = (ViewGroup) forms.getChildAt(1);
        ((EditText) adult.findViewById(R.id.name)).setText("Ravi");
        ((EditText) adult.findViewById(R.id.age)).setText("Verma");
        ((EditText) adult.findViewById(R.id.dob)).setText("1985-03-01");
        AppDriver.tap(review, R.id.button_pay);
        // passengerSeats is read straight after button_pay with no confirm; entry 0 is the Child,
        // and only entry 1, the adult, has IsLeadPax true.
        assertEquals("Child", review.passengerSeats.getJSONObject(0).get("PaxType"));
        assertTrue(!review.passengerSeats.getJSONObject(0).getBoolean("IsLeadPax") && review.passengerSeats.getJSONObject(1).getBoolean("IsLeadPax"));
    }

    @Test
    public void roundTripBooksBothLegs() {
        // The balance is raised to 10000.00 so that both legs can be paid for.
        stub.find("members", "userid", "101").put("balance", "10000.00");
        FlightBookingActivity form = AppDriver.start(FlightBookingActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("type", "FLIGHT"));
        AppDriver.type(form, R.id.from_code, "JAI");
        AppDriver.type(form, R.id.to_code, "DEL");
        ((RadioButton) form.findViewById(R.id.roundtrip)).setChecked(true);
        AppDriver.tap(form, R.id.btn_search);
        FlightListingActivity listing = (FlightListingActivity) AppDriver.next(form);
        RecyclerView out = listing.findViewById(R.id.roundtriprecylerviewsource);
        RecyclerView back = listing.findViewById(R.id.roundtriprecyclerviewdestination);
        // Only the return list's adapter is awaited before both lists are tapped.
        AppDriver.waitFor(() -> back.getAdapter() != null);
        TravelDriver.tapText(out, "IndiGo");
        TravelDriver.tapText(back, "IndiGo");
        listing.confirmView.findViewById(R.id.btn_confirm).performClick();
        FlighReviewBooking review = (FlighReviewBooking) AppDriver.next(listing);
        AppDriver.waitFor(() -> ((ViewGroup) review.findViewById(R.id.ll_add_user)).getChildCount() == 1);
        // The review screen shows city and code for each end of the trip.
        assertEquals("Jaipur,JAI", ((TextView) review.findViewById(R.id.startjourney)).getText().toString());
        assertEquals("Delhi,DEL", ((TextView) review.findViewById(R.id.startjourneydest)).getText().toString());
        fillPassenger(review);
        AppDriver.tap(review, R.id.button_pay);
        TravelDriver.confirm();
        AppDriver.waitFor(() -> TravelDriver.dialogText().startsWith("Flight booked"));
        // 10000.00 - 3800.00 = 6200.00 is debited for the two legs, which are stored as one
        // flight_bookings row whose legs list has two entries.
        assertEquals("3800.00", TravelDriver.balance(stub));
        assertEquals(2, ((java.util.List<?>) stub.list("flight_bookings").get(0).get("legs")).size());
    }

    @Test
    public void reviewShowsFareRulesBreakupAndCharges() {
        FlighReviewBooking review = review(searchOneWay(), "SpiceJet");
        // For this search startjourney reads "Jaipur,Jaipur".
        assertEquals("Jaipur,Jaipur", ((TextView) review.findViewById(R.id.startjourney)).getText().toString());
        AppDriver.tap(review, R.id.farerules);
        // popupWindow is set once the fare rules popup opens; the rules sit in a WebView, the
        // first child of container, and its shadow returns the HTML last loaded.
        AppDriver.waitFor(() -> review.popupWindow != null);
        android.webkit.WebView rules = (android.webkit.WebView) ((ViewGroup) review.popupWindow.getContentView().findViewById(R.id.container)).getChildAt(0);
        assertTrue(shadowOf(rules).getLastLoadDataWithBaseURL().data.startsWith("Non refundable"));
        // The same popupWindow field then holds the fare breakup, laid out so its rows carry text:
        // an Adult line with 2100.00 and 600.00, which add up to the 2700.00 total checked at the
        // end.
        AppDriver.tap(review, R.id.faredetailsnew);
        RecyclerView breakup = review.popupWindow.getContentView().findViewById(R.id.recyclerView);
        TravelDriver.layout(review.popupWindow.getContentView());
        String text = AppDriver.screenText(review) + TravelDriver.text(breakup);
        assertTrue(text, text.contains("Adult") && text.contains("2100.00") && text.contains("600.00"));
        // The itinerary screen shows JAI-DEL, a non-stop flight of 70 and tomorrow's date in ISO
        // form.
        AppDriver.tap(review, R.id.flightdetailsone);
        FlightReviewActivity itinerary = (FlightReviewActivity) AppDriver.next(review);
        text = TravelDriver.text(itinerary.getWindow().getDecorView());
        assertTrue(text, text.contains("JAI-DEL") && text.contains("Non stop | 70") && text.contains(java.time.LocalDate.now().plusDays(1).toString()));
        // On the cancellation charges screen the first group must be expanded and laid out before
        // its total fare text can be read.
        AppDriver.tap(review, R.id.cancelationcharges);
        FlightFareListActivity charges = (FlightFareListActivity) AppDriver.next(review);
        android.widget.ExpandableListView groups = charges.findViewById(R.id.simple_expandable_listview);
        groups.expandGroup(0);
        TravelDriver.layout(groups);
        assertTrue(AppDriver.screenText(charges).contains("Total fare :₹ 2700.00"));
    }

    /** The report row opens the ticket (as BookingAdapter does); cancelling refunds the fare less the fee. */
    @Test
    public void viewAndCancelTicket() {
        // The ticket is opened the same way the report row opens it: the transactions row's opid
        // is passed as booking_id, its id as txn_id, and book is set to report.
        bookOneWay();
        Map<String, Object> row = stub.list("transactions").get(0);
        FlightViewPdf ticket = AppDriver.start(FlightViewPdf.class, new Intent().putExtra("booking_id", (String) row.get("opid"))
                .putExtra("book", "report").putExtra("txn_id", (String) row.get("id")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        androidx.viewpager.widget.ViewPager pager = ticket.findViewById(R.id.viewpager);
        // The ticket text is read only once the pager has an adapter and at least one fragment is
        // attached.
        AppDriver.waitFor(() -> pager.getAdapter() != null && ticket.getSupportFragmentManager().getFragments().size() > 0);
        String pnr = (String) stub.list("flight_bookings").get(0).get("pnr");
        String text = AppDriver.screenText(ticket);
        assertTrue(text, text.contains(pnr) && text.contains("Asha") && text.contains("BOOKED"));
        // img_raise_complaint opens a remarks dialog, and sending the remarks cancels the ticket.
        AppDriver.tap(ticket, R.id.img_raise_complaint);
        android.app.Dialog remarks = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) remarks.findViewById(R.id.emailEdittext)).setText("Plans changed");
        remarks.findViewById(R.id.sendBtn).performClick();
        AppDriver.waitFor(() -> TravelDriver.dialogText().startsWith("Ticket cancelled"));
        // The 1850.00 left after booking plus the 2850.00 refund gives 4700.00.
        assertEquals("Ticket cancelled, Rs 2850.00 refunded to your wallet", TravelDriver.dialogText());
        assertEquals("4700.00", TravelDriver.balance(stub));
    }

    @Test
    public void bookingErrors() {
        FlighReviewBooking review = review(searchOneWay(), "IndiGo");
        fillPassenger(review);
        // no date of birth: nothing is sent
        ((EditText) review.findViewById(R.id.dob)).setText("");
        AppDriver.tap(review, R.id.button_pay);
        assertEquals("Enter DOB", ShadowToast.getTextOfLatestToast());
        // a fare over the balance is refused and nothing is debited
        ((EditText) review.findViewById(R.id.dob)).setText("1990-05-01");
        // The balance is lowered only after the passenger details pass, so the refusal comes from
        // the fare check.
        stub.find("members", "userid", "101").put("balance", "1000.00");
        AppDriver.tap(review, R.id.button_pay);
        TravelDriver.confirm();
        // The refusal shows on the screen; the balance stays at 1000.00 and no flight_bookings row
        // is written.
        AppDriver.waitFor(() -> AppDriver.screenText(review).contains("Insufficient balance"));
        assertEquals("1000.00", TravelDriver.balance(stub));
        assertTrue(stub.list("flight_bookings").isEmpty());
    }

    @Test
    public void searchErrorShowsTheServerMessage() {
        // Here the form is started without FLAG_ACTIVITY_NEW_TASK, and an adult count of 0 is
        // typed.
        FlightBookingActivity form = AppDriver.start(FlightBookingActivity.class, new Intent().putExtra("type", "FLIGHT"));
        AppDriver.type(form, R.id.from_code, "JAI");
        AppDriver.type(form, R.id.to_code, "BOM");
        AppDriver.type(form, R.id.adult_count, "0");
        AppDriver.tap(form, R.id.btn_search);
        FlightListingActivity none = (FlightListingActivity) AppDriver.next(form);
        // The listing still opens and shows the server's passenger-range message.
        AppDriver.waitFor(() -> AppDriver.screenText(none).contains("Select 1 to 9 passengers"));
    }
}
