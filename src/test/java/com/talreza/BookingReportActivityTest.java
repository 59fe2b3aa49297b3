/*
 * Checks that the bus booking report of member 101 lists only bus rows. Two transactions are
 * recorded straight into the stub, the report screen is started with service type Bus, and its
 * text is matched against the recorded bus row. The request the screen sent is also checked for
 * the bus service type.
 */
package com.talreza;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Reports menu "Booking" row: the bus bookings of the signed-in retailer. */
@RunWith(RobolectricTestRunner.class)
public class BookingReportActivityTest extends StandInTestBase {
    public BookingReportActivityTest() {
        super("101");
    }

    @Test
    public void busBookingIsListed() {
        Map<String, Object> member = stub.find("members", "userid", "101");
        // Recorded as the bus BookTicket handler does; the flight row must not show in the bus report.
        Map<String, Object> bus = stub.record(member, "BUS", "IBS", "BK7001", 850, "DR", "SUCCESS", "Bus ticket");
        bus.put("opid", "BK7001");
        stub.record(member, "FLIGHT", "AIR", "PNR42", 4200, "DR", "SUCCESS", "Flight ticket").put("opid", "FB9");

        BookingReportActivity screen = AppDriver.start(BookingReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookingReportActivity.class).putExtra("servicetype", "Bus"));
        String[] text = new String[1];
        // The holder array keeps the last text the wait read, so the assertions below check that
        // same reading and print it when they fail.
        AppDriver.waitFor(() -> (text[0] = TravelDriver.text(screen.getWindow().getDecorView())).contains("BK7001"));

        assertTrue(text[0], text[0].contains(String.valueOf(bus.get("id"))));
        assertTrue(text[0], text[0].contains("850.00"));
        assertTrue(text[0], text[0].contains("SUCCESS"));
        assertFalse(text[0], text[0].contains("PNR42"));
        // The extra passed in is "Bus", but the request sent must carry "bus".
        assertTrue(stub.received.stream().anyMatch(f -> "txn_history".equals(f.get("type")) && "bus".equals(f.get("servicetype"))));
    }
}
