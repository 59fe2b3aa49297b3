/*
 * End-to-end tests of the IBS bus flow against the stub backend, covering the home screen's city
 * popups, the listing and its date steps, and the seat deck. They go on through the boarding and
 * dropping pages, the review form, and the ticket with its cancel and download. search,
 * chooseSeats and fillPassengers are called in that order, each taking the activity the previous
 * step opened through AppDriver.next. A test can stop at any step and check the screen or the
 * stub's members, bus_bookings and tokens. The stub's layouts, bookings and balance are changed
 * before the step that reads them.
 */
package com.talreza.Bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.talreza.AppDriver;
import com.talreza.BoardingDroppingPointsActivityNew;
import com.talreza.BusBookingReview;
import com.talreza.BusSeatSelectionNew;
import com.talreza.R;
import com.talreza.StandInTestBase;
import com.talreza.TravelDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.report.StockRequestState;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TravelDriver.AtNames.class)
public class BusBookingTest extends StandInTestBase {
    public BusBookingTest() {
        super("101");
    }

    /** The IBS tile: picks Jaipur to Delhi, lists today's buses, then steps the date ahead by the given days. */
    BusListingActivityNew search(int daysAhead) {
        // StockRequestState is a singleton, so the IBS search text is set on it before the home
        // screen starts.
        StockRequestState.getInstance().setSearchText("IBS");
        BusHomeActivity home = AppDriver.start(BusHomeActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("type", "IBS"));
        AppDriver.tap(home, R.id.leaving_from);
        // The first tap creates the city popup, so it is waited for before Jaipur is picked; the
        // second tap reuses it for Delhi.
        AppDriver.waitFor(() -> home.cityPopup != null);
        TravelDriver.tapText(home.cityPopup.getContentView(), "Jaipur");
        AppDriver.tap(home, R.id.going_to);
        TravelDriver.tapText(home.cityPopup.getContentView(), "Delhi");
        // Picking both cities opens the listing without a search tap. next fails the test if no
        // screen opens.
        BusListingActivityNew listing = (BusListingActivityNew) AppDriver.next(home);
        AppDriver.waitFor(() -> listing.busRecyclerView.getAdapter() != null);
        for (int i = 0; i < daysAhead; i++) {
            // Each date step installs a new adapter, so the old one is kept to wait for the
            // change. Without this wait, the next step would read the previous day's list.
            Object shown = listing.busRecyclerView.getAdapter();
            AppDriver.tap(listing, R.id.next_date);
            AppDriver.waitFor(() -> listing.busRecyclerView.getAdapter() != shown);
        }
        return listing;
    }

    /** Picks seats 1 and 2 of the Rajasthan Travels bus and the first boarding and dropping points. */
    BusBookingReview chooseSeats(BusListingActivityNew listing) {
        TravelDriver.tapText(listing.busRecyclerView, "Rajasthan Travels");
        BusSeatSelectionNew seats = (BusSeatSelectionNew) AppDriver.next(listing);
        ViewGroup deck = seats.findViewById(R.id.rl_layout_main);
        // Once the layout answer arrives the deck holds 12 seat views, and children 0 and 1 are
        // seats 1 and 2.
        AppDriver.waitFor(() -> deck.getChildCount() == 12);
        deck.getChildAt(0).performClick();
        deck.getChildAt(1).performClick();
        AppDriver.tap(seats, R.id.btn_book);
        BoardingDroppingPointsActivityNew points = (BoardingDroppingPointsActivityNew) AppDriver.next(seats);
        // The boarding and dropping lists are two fragments, told apart by the argument key each
        // carries: BOArrayList or DOArrayList.
        AppDriver.waitFor(() -> points.getSupportFragmentManager().getFragments().size() == 2);
        for (Fragment page : points.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().containsKey("BOArrayList")) TravelDriver.tapText(page.getView(), "Sindhi Camp");
        }
        for (Fragment page : points.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().containsKey("DOArrayList")) TravelDriver.tapText(page.getView(), "Kashmere Gate");
        }
        // Picking both points opens the review screen.
        return (BusBookingReview) AppDriver.next(points);
    }

    void fillPassengers(BusBookingReview review) {
        AppDriver.type(review, R.id.email, "asha@example.com");
        AppDriver.type(review, R.id.mobile, "9876543210");
        ViewGroup forms = review.findViewById(R.id.ll_add_user);
        String[] names = {"Asha", "Ravi"};
        // There is one form per chosen seat, and names holds two entries to match the two seats
        // chooseSeats picks.
        for (int i = 0; i < forms.getChildCount(); i++) {
            ((android.widget.EditText) forms.getChildAt(i).findViewById(R.id.name)).setText(names[i]);
            ((android.widget.EditText) forms.getChildAt(i).findViewById(R.id.age)).setText("30");
            ((android.widget.RadioButton) ((ViewGroup) forms.getChildAt(i).findViewById(R.id.radioGroup)).getChildAt(0)).setChecked(true);
        }
    }

    @Test
    public void searchChooseSeatsAndBook() throws Exception {
        BusListingActivityNew listing = search(0);
        // the previous-day step does not go before today
        Object shown = listing.busRecyclerView.getAdapter();
        // At today, pre_date leaves dateOfJourney on today but still reloads, so the adapter
        // change is waited for.
        AppDriver.tap(listing, R.id.pre_date);
        assertEquals(java.time.LocalDate.now().toString(), BusListingActivityNew.dateOfJourney);
        AppDriver.waitFor(() -> listing.busRecyclerView.getAdapter() != shown);
        TravelDriver.layout(listing.busRecyclerView);
        // both Rajasthan Travels buses of the route stay listed beside the other operator's
        assertEquals(3, listing.busRecyclerView.getAdapter().getItemCount());
        assertTrue(AppDriver.screenText(listing).contains("Shree Express"));
        BusBookingReview review = chooseSeats(listing);
        // The review lists the chosen seat names joined by a comma.
        assertTrue(AppDriver.screenText(review).contains("1,2"));
        fillPassengers(review);
        AppDriver.tap(review, R.id.button_pay);
        // The first confirm answers the dialog that the pay tap brings up; the second closes the
        // booked message.
        TravelDriver.confirm();
        AppDriver.waitFor(() -> TravelDriver.dialogText().startsWith("Ticket booked"));
        TravelDriver.confirm();
        BusGetTicketActivity ticket = (BusGetTicketActivity) AppDriver.next(review);
        AppDriver.waitFor(() -> ticket.standardRecyclerView.getAdapter() != null);
        TravelDriver.layout(ticket.standardRecyclerView);
        String text = AppDriver.screenText(ticket);
        // 900.00 is the total for seats 1 and 2.
        assertTrue(text, text.contains("Jaipur - Delhi") && text.contains("Ravi") && text.contains("900.00"));
        assertEquals("4100.00", TravelDriver.balance(stub));
        // the ticket's download, from the address the screen builds on the config's domain (the stand-in)
        new prefs.SessionManager(ticket).putString("domain", stub.url().substring(0, stub.url().length() - 1));
        AppDriver.tap(ticket, R.id.downloadBtn);
        android.app.DownloadManager downloads = (android.app.DownloadManager) ticket.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        android.app.DownloadManager.Request request = null;
        // DownloadManager ids 0 to 9 are searched for the request the tap queued, since its id is
        // not handed back.
        for (long id = 0; request == null && id < 10; id++) request = shadowOf(downloads).getRequest(id);
        // The request's address is fetched directly, and the page must name the route and both
        // passengers.
        String ticketPage = new String(new java.net.URL(shadowOf(request).getUri().toString()).openStream().readAllBytes(), "UTF-8");
        assertTrue(ticketPage, ticketPage.contains("Jaipur - Delhi") && ticketPage.contains("Asha") && ticketPage.contains("Ravi"));
    }

    /** Two days ahead the first policy (10%) applies; only the ticked seat is cancelled and refunded. */
    @Test
    public void cancelTickedSeatRefundsByPolicy() {
        // search(2) sets the journey two days ahead, which is what selects the 10% policy.
        BusBookingReview review = chooseSeats(search(2));
        fillPassengers(review);
        AppDriver.tap(review, R.id.button_pay);
        TravelDriver.confirm();
        AppDriver.waitFor(() -> TravelDriver.dialogText().startsWith("Ticket booked"));
        TravelDriver.confirm();
        BusGetTicketActivity ticket = (BusGetTicketActivity) AppDriver.next(review);
        AppDriver.waitFor(() -> ticket.standardRecyclerView.getAdapter() != null);
        TravelDriver.layout(ticket.standardRecyclerView);
        ((CheckBox) TravelDriver.find(ticket.standardRecyclerView, "2")).setChecked(true);
        // Only seat 2 is ticked before the cancel tap, so the sheet names that seat alone.
        AppDriver.tap(ticket, R.id.btn_cancel);
        AppDriver.waitFor(() -> AppDriver.screenText(ticket).contains("Selected Seat No - 2"));
        // 45.0 is 10% of a 450 seat fare.
        assertTrue(AppDriver.screenText(ticket).contains("Charges - 45.0"));
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        // okBtn in the latest dialog, the cancel sheet, sends the cancellation.
        sheet.findViewById(R.id.okBtn).performClick();
        AppDriver.waitFor(() -> TravelDriver.dialogText().startsWith("Seats 2 cancelled"));
        // 4505.00 is the 4100.00 the booking leaves, as in the first booking test, plus 405 back:
        // the seat's 450 less the 45 charge.
        assertEquals("4505.00", TravelDriver.balance(stub));
        Map<String, Object> booking = stub.list("bus_bookings").get(0);
        // The booking row keeps BOOKED, since seat 1 is still held.
        assertEquals("BOOKED", booking.get("status"));
    }

    @Test
    public void bookingErrors() {
        BusBookingReview review = chooseSeats(search(0));
        fillPassengers(review);
        // a passenger without a name: nothing is sent
        ((EditText) ((ViewGroup) review.findViewById(R.id.ll_add_user)).getChildAt(1).findViewById(R.id.name)).setText("");
        AppDriver.tap(review, R.id.button_pay);
        // Form 1 is the second passenger, called Co-Passenger 1, and the toast comes before any
        // request is made.
        assertEquals("Enter Co-Passenger 1 name", ShadowToast.getTextOfLatestToast());
        // a fare over the balance: the block is refused, nothing is debited
        ((EditText) ((ViewGroup) review.findViewById(R.id.ll_add_user)).getChildAt(1).findViewById(R.id.name)).setText("Ravi");
        // The balance is lowered after the review loaded, so the screen still offers payment and
        // the refusal comes at the block.
        stub.find("members", "userid", "101").put("balance", "500.00");
        AppDriver.tap(review, R.id.button_pay);
        TravelDriver.confirm();
        AppDriver.waitFor(() -> TravelDriver.dialogText().equals("Insufficient balance"));
        assertEquals("500.00", TravelDriver.balance(stub));
        // No booking row is written.
        assertTrue(stub.list("bus_bookings").isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchNeedsCitiesAndSeatsAreAtMostSix() {
        BusHomeActivity home = AppDriver.start(BusHomeActivity.class, new Intent().putExtra("type", "IBS"));
        // Search is tapped with no city chosen.
        AppDriver.tap(home, R.id.btn_search);
        assertEquals("Select Source City", ShadowToast.getTextOfLatestToast());
        // today the seats are wide (width 2), and ladies seat 9 of both Rajasthan Travels buses is booked
        ((Map<String, Object>) ((Map<String, Object>) stub.state.get("bus_layouts")).get("S12")).put("width", "2");
        // A trip key is the bus id, an underscore and today's date, so seat 9 is booked on today's
        // trips only.
        for (String bus : new String[]{"B101", "B105"}) {
            stub.list("bus_bookings").add(Map.of("trip", bus + "_" + java.time.LocalDate.now(), "seats", List.of(Map.of("seatname", "9"))));
        }
        // The layout width and the bookings are in place before the search, so the seat screen
        // reads them when it loads.
        BusListingActivityNew listing = search(0);
        TravelDriver.tapText(listing.busRecyclerView, "Rajasthan Travels");
        BusSeatSelectionNew seats = (BusSeatSelectionNew) AppDriver.next(listing);
        ViewGroup deck = seats.findViewById(R.id.rl_layout_main);
        AppDriver.waitFor(() -> deck.getChildCount() == 12);
        // Seven taps on seats 1 to 7; the seventh is refused with the limit message.
        for (int i = 0; i < 7; i++) deck.getChildAt(i).performClick();
        assertTrue(TravelDriver.text(seats.getWindow().getDecorView()).contains("You can select maximum 6 seats !!"));
        // the booked ladies seat shows booked, the free one (10) free for ladies
        assertEquals(R.drawable.ic_ladies_seater_booked, shadowOf(((ImageView) deck.getChildAt(8)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_ladies_seater_available, shadowOf(((ImageView) deck.getChildAt(9)).getDrawable()).getCreatedFromResId());
        AppDriver.tap(seats, R.id.btn_book);
        // Book passes only the first six seats as the seats extra, and openedScreen reads it
        // without starting the next screen.
        assertEquals("1,2,3,4,5,6", AppDriver.openedScreen(seats).getStringExtra("seats"));
    }

    @Test
    public void expiredSessionShowsTheServerMessage() {
        BusListingActivityNew listing = search(0);
        // Replacing the stub's token for 101 leaves the app's stored token stale, so the next date
        // step's request is rejected.
        stub.tokens.put("101", "newer-token");
        AppDriver.tap(listing, R.id.next_date);
        AppDriver.waitFor(() -> TravelDriver.dialogText().startsWith("Session expired"));
        // The dialog shows the server's message word for word.
        assertEquals("Session expired, please login again", TravelDriver.dialogText());
    }
}
