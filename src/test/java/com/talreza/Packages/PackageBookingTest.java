/*
 * Tests the package tile of user 101 from the list to a paid booking, using TravelDriver to lay
 * out views, read their text and answer its dialogs. packages and open bring the list and then one
 * package's screen to a settled state; sendPopup and choose fill the popups and list pickers those
 * screens use. Checks land on screen text, dialog text, queued downloads and the stub's
 * package_requests, package_bookings and member records. Several tests first change a package or
 * member record in the stub so the screens meet a missing field, an empty places map or a set
 * balance.
 */
package com.talreza.Packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;


import com.talreza.AppDriver;
import com.talreza.R;
import com.talreza.StandInTestBase;
import com.talreza.TravelDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import prefs.SessionManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TravelDriver.AtNames.class)
public class PackageBookingTest extends StandInTestBase {
    public PackageBookingTest() {
        super("101");
    }

    /** The PACKAGE tile. */
    PackageListActivity packages() {
        // The wait holds until the adapter is attached, and layout gives the rows sizes so their
        // text can be read and tapped.
        PackageListActivity list = AppDriver.start(PackageListActivity.class, new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        AppDriver.waitFor(() -> list.recyclerView.getAdapter() != null);
        TravelDriver.layout(list.recyclerView);
        return list;
    }

    PackageActivity open(String name) {
        PackageListActivity list = packages();
        TravelDriver.tapText(list.recyclerView, name);
        PackageActivity pkg = (PackageActivity) AppDriver.next(list);
        // The screen counts as ready only when the commissions request has gone out and displayout
        // is visible; laying out the decor view then lets its buttons be tapped.
        AppDriver.waitFor(() -> stub.received.stream().anyMatch(f -> "Package_Commissions_Details".equals(f.get("type")))
                && pkg.findViewById(R.id.displayout).getVisibility() == View.VISIBLE);
        TravelDriver.layout(pkg.getWindow().getDecorView());
        return pkg;
    }

    /** Fills the popup the button opened, confirms it and checks the message shown. */
    void sendPopup(PackageActivity pkg, int button, String expected, int[] fields, String... values) {
        AppDriver.tap(pkg, button);
        View popup = pkg.popup.getContentView();
        // fields and values pair by index, so values needs at least as many entries as fields.
        for (int i = 0; i < fields.length; i++) ((EditText) popup.findViewById(fields[i])).setText(values[i]);
        popup.findViewById(R.id.btn_confirm).performClick();
        // The wait gives the reply time to arrive; the assert after it reports the actual text if
        // it never matched.
        AppDriver.waitFor(() -> TravelDriver.dialogText().equals(expected));
        assertEquals(expected, TravelDriver.dialogText());
    }

    @Test
    public void browseAndSortByDuration() {
        PackageListActivity list = packages();
        String text = TravelDriver.text(list.recyclerView);
        assertTrue(text, text.contains("Goa Beach Holiday") && text.contains("4 Nights / 5 Days") && text.contains("January 2030"));
        // The first tap orders Kashmir, Kerala, Goa; the second reverses that order.
        list.durationSortButton.performClick();
        text = TravelDriver.text(list.recyclerView);
        assertTrue(text, text.indexOf("Kashmir") < text.indexOf("Kerala") && text.indexOf("Kerala") < text.indexOf("Goa"));
        list.durationSortButton.performClick();
        text = TravelDriver.text(list.recyclerView);
        assertTrue(text, text.indexOf("Goa") < text.indexOf("Kerala") && text.indexOf("Kerala") < text.indexOf("Kashmir"));
    }

    @Test
    public void detailsAndPhotos() {
        PackageActivity pkg = open("Goa Beach Holiday");
        String text = AppDriver.screenText(pkg);
        assertTrue(text, text.contains("4 Nights / 5 days") && text.contains("Inclusions") && text.contains("Return flights")
                && text.contains("North Goa") && text.contains("Fort Aguada"));
        ((ViewGroup) pkg.findViewById(R.id.llHolidaysImages)).getChildAt(1).performClick();
        // The image at child 1 opens PhotoViewActivity with position 1, and that screen is then
        // started from the same intent.
        Intent photos = AppDriver.openedScreen(pkg);
        assertEquals(PhotoViewActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(1, photos.getIntExtra("position", -1));
        AppDriver.start(PhotoViewActivity.class, photos);
        // a package whose summary lacks a field: the loading dialog still goes
        stub.find("packages", "id", "P3").remove("image2");
        PackageListActivity list = packages();
        TravelDriver.tapText(list.recyclerView, "Kerala Backwaters");
        AppDriver.next(list);
        // Success here is only that the loading dialog is dismissed despite the removed field.
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void enquiryImagesAndWhatsapp() {
        PackageActivity pkg = open("Goa Beach Holiday");
        // Each popup send is stored as a package request; with the image popup below that makes
        // the three rows checked at the end.
        sendPopup(pkg, R.id.requestpackage, "Request for Goa Beach Holiday sent, our team will call 9876543210",
                new int[]{R.id.mycushints}, "9123456789");
        sendPopup(pkg, R.id.whatsapplayout, "Goa Beach Holiday details sent on WhatsApp to 9812345678",
                new int[]{R.id.marginnameadd, R.id.marginnnotesadd}, "Ravi", "9812345678");
        // Android 13 and later deny the legacy storage permissions: the image downloads all the same
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppDriver.tap(pkg, R.id.pricedetails);
        ((EditText) pkg.popup.getContentView().findViewById(R.id.generateimagesname)).setText("Asha Travels");
        ((EditText) pkg.popup.getContentView().findViewById(R.id.generateimagesnumber)).setText("9876543210");
        // Confirming the image popup queues one DownloadManager request, whose Uri ends in the
        // package id P1 and the number typed.
        pkg.popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        AppDriver.waitFor(() -> shadowOf(downloads).getRequestCount() == 1);
        android.database.Cursor queued = downloads.query(new DownloadManager.Query());
        queued.moveToFirst();
        assertTrue(queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)).endsWith("/images/packages/generated/P1_9876543210.jpg"));
        assertEquals(3, stub.list("package_requests").size());
    }

    @Test
    public void commissionDisplayToggles() {
        // a package that covers no places still fills its screen and its commissions
        stub.find("packages", "id", "P1").put("places", new java.util.LinkedHashMap<>());
        PackageActivity pkg = open("Goa Beach Holiday");
        AppDriver.waitFor(() -> AppDriver.screenText(pkg).contains("24000.00"));
        assertTrue(AppDriver.screenText(pkg).contains("4 Nights / 5 days"));
        // Switching display off asks for confirmation; its positive button sends the change, and
        // the reply dialog is confirmed through TravelDriver before the section hides.
        pkg.displaySwitch.setChecked(false);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> TravelDriver.dialogText().equals("Commission display deactivated"));
        TravelDriver.confirm();
        AppDriver.waitFor(() -> pkg.findViewById(R.id.displayout).getVisibility() == View.GONE);
        // the reload shows no commissions, and keeps none of the last load's rows
        assertEquals(0, ((ViewGroup) pkg.findViewById(R.id.daysalestable)).getChildCount());
        assertEquals("Inactive", stub.find("members", "userid", "101").get("pkg_status"));
        // the switch here and in Personal Settings read the stored status
        assertEquals("Inactive", new SessionManager(pkg).getString("pkg_status"));
    }

    void choose(View field, int item) {
        // The field opens a list AlertDialog, and item is the position clicked in it.
        field.performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
    }

    /** Two adults sharing a double room and a child with bed from Jaipur, paying the advance. */
    @Test
    public void calculateAndBookWithAdvance() {
        // A balance of 20000.00 covers the advance: 20000.00 minus 17325 leaves the 2675.00
        // checked after booking.
        stub.find("members", "userid", "101").put("balance", "20000.00");
        PackageActivity pkg = open("Goa Beach Holiday");
        AppDriver.tap(pkg, R.id.calculateprice);
        CalculateIntent calc = (CalculateIntent) AppDriver.next(pkg);
        // The calculator loads its airport list first; both rows pick airport 0 once it holds its
        // two entries.
        AppDriver.waitFor(() -> calc.airportList != null && calc.airportList.size() == 2);
        AppDriver.tap(calc, R.id.addperson);
        ViewGroup rows = calc.findViewById(R.id.ll_add_user);
        // Row 0 is the adults' row and row 1, added by addperson, is the child's.
        View adults = rows.getChildAt(0), child = rows.getChildAt(1);
        choose(adults.findViewById(R.id.departureaiporteditetxt), 0);
        choose(adults.findViewById(R.id.typesharing), 0);
        choose(adults.findViewById(R.id.sharinglayoutedittext), 1);
        adults.findViewById(R.id.viewIncBasketQty1).performClick();
        choose(child.findViewById(R.id.departureaiporteditetxt), 0);
        choose(child.findViewById(R.id.typesharing), 1);
        choose(child.findViewById(R.id.sharinglayoutedittext), 1);
        AppDriver.tap(calc, R.id.button_paypackage);
        AppDriver.waitFor(() -> calc.tourAmountPopup != null);
        View tour = calc.tourAmountPopup.getContentView();
        String text = TravelDriver.text(tour);
        // The quote shows 48000 and 18000, which sum to 66000; the total 69300 is 66000 times
        // 1.05, and the advance 17325 is a quarter of 69300.
        assertTrue(text, text.contains("₹ 48000") && text.contains("₹ 18000") && text.contains("₹ 69300") && text.contains("₹ 17325"));
        // The advance is picked before paying; the booking summary and the customer popup then
        // follow in that order.
        tour.findViewById(R.id.payadvance).performClick();
        tour.findViewById(R.id.btn_paytour).performClick();
        calc.bookingSummaryPopup.getContentView().findViewById(R.id.btn_paytour).performClick();
        View last = calc.confirmPopup.getContentView();
        ((EditText) last.findViewById(R.id.primarycustomername)).setText("Ravi Kumar");
        ((EditText) last.findViewById(R.id.primarycustomernumber)).setText("9812345678");
        last.findViewById(R.id.btn_confirm).performClick();
        AppDriver.waitFor(() -> AppDriver.screenText(calc).contains("Package booked"));
        assertEquals("2675.00", TravelDriver.balance(stub));
        Map<String, Object> booking = stub.list("package_bookings").get(0);
        // The amount still due, 51975.00, is the total 69300 less the advance 17325.
        assertEquals("51975.00", booking.get("due"));
    }

    @Test
    public void calculatorErrors() {
        PackageActivity pkg = open("Goa Beach Holiday");
        AppDriver.tap(pkg, R.id.calculateprice);
        CalculateIntent calc = (CalculateIntent) AppDriver.next(pkg);
        AppDriver.waitFor(() -> calc.airportList != null && calc.airportList.size() == 2);
        // an empty row is not sent
        AppDriver.tap(calc, R.id.button_paypackage);
        // The toast shows the row's validation on the device, before any quote request.
        assertEquals("Select Airport", ShadowToast.getTextOfLatestToast());
        // no adult: the stand-in refuses the quote and the message is shown
        View row = ((ViewGroup) calc.findViewById(R.id.ll_add_user)).getChildAt(0);
        choose(row.findViewById(R.id.departureaiporteditetxt), 1);
        choose(row.findViewById(R.id.typesharing), 2);
        choose(row.findViewById(R.id.sharinglayoutedittext), 0);
        AppDriver.tap(calc, R.id.button_paypackage);
        AppDriver.waitFor(() -> AppDriver.screenText(calc).contains("Add at least one adult"));
    }
}

