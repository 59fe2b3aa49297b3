/*
 * Checks the hotel booking page, which loads in a WebView, and the hotel commission claims, with
 * TravelDriver.AtNames installed as a Robolectric shadow. Both tests submit claims through the
 * same popup form with fill(). They check the rows the backend keeps in hotel_claims and what the
 * report screen lists.
 */
package com.talreza.hotelpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.talreza.AppDriver;
import com.talreza.R;
import com.talreza.StandInTestBase;
import com.talreza.TravelDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TravelDriver.AtNames.class)
public class HotelTest extends StandInTestBase {
    public HotelTest() {
        super("101");
    }

    /**
     * Puts the booking id in marginnameadd, the amount in marginnnotesadd and the date in
     * service_type, then presses confirm. It is package-visible and static, so any test with a
     * popup's content view can use it.
     */
    static void fill(View popup, String booking, String amount, String date) {
        ((EditText) popup.findViewById(R.id.marginnameadd)).setText(booking);
        ((EditText) popup.findViewById(R.id.marginnnotesadd)).setText(amount);
        ((EditText) popup.findViewById(R.id.service_type)).setText(date);
        popup.findViewById(R.id.btn_confirm).performClick();
    }

    /** The HOTELS tile opens the hotel booking page with the session; a booking's commission is claimed from it. */
    @Test
    public void hotelPageAndClaim() {
        HotelCustomActivity hotels = AppDriver.start(HotelCustomActivity.class, new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        String url = shadowOf((WebView) hotels.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page URL must carry the session token the backend handed out to userid 101 at
        // sign-in, together with the admin and user ids.
        assertTrue(url, url.contains("/wsv3gmaeps?type=HOTELS&token=" + stub.tokens.get("101") + "&admin_id=10001&userid=101"));
        AppDriver.tap(hotels, R.id.editlap);
        // LocalDate.toString gives today's date as yyyy-MM-dd.
        fill(hotels.popup.getContentView(), "HTL55120", "8500", LocalDate.now().toString());
        AppDriver.waitFor(() -> TravelDriver.dialogText().equals("Commission request for booking HTL55120 submitted"));
        // The expected 170.00 is 2% of the 8500 claimed.
        assertEquals("170.00", stub.find("hotel_claims", "bookingid", "HTL55120").get("commission"));
    }

    /** The HOTELR tile lists the member's claims; a new claim shows up after it is sent, a repeated one is refused. */
    @Test
    public void commissionReportAndClaims() {
        HotelReportActivity report = AppDriver.start(HotelReportActivity.class, new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // A set adapter marks that the claims list has loaded; HTL20391 is a claim the member
        // already has.
        AppDriver.waitFor(() -> report.recyclerView.getAdapter() != null);
        assertTrue(TravelDriver.text(report.recyclerView).contains("HTL20391"));
        AppDriver.tap(report, R.id.fab);
        fill(report.popupWindow.getContentView(), "HTL55120", "", "");
        // An empty amount is refused with a toast, before any claim is sent.
        assertEquals("Enter Amount", ShadowToast.getTextOfLatestToast());
        fill(report.popupWindow.getContentView(), "HTL55120", "8500", LocalDate.now().toString());
        AppDriver.waitFor(() -> TravelDriver.dialogText().startsWith("Commission request"));
        TravelDriver.confirm();
        // After the dialog is confirmed, the list must reload and show the new claim.
        AppDriver.waitFor(() -> TravelDriver.text(report.recyclerView).contains("HTL55120"));
        AppDriver.tap(report, R.id.fab);
        fill(report.popupWindow.getContentView(), "HTL20391", "6400", LocalDate.now().toString());
        // HTL20391 is already listed, so claiming it again must be refused with a message on the
        // screen.
        AppDriver.waitFor(() -> AppDriver.screenText(report).contains("Commission for booking HTL20391 is already claimed"));
    }
}
