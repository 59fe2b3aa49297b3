/*
 * Tests the profile and account screens of user 101, reached two ways: drawerProfile signs in and
 * opens the dashboard drawer's profile, while tab marks KYC as pending so the dashboard shows its
 * prompt, whose update button opens MyAccounts at the chosen ViewPager tab. The helpers type and
 * tap act on a view tree, and tap idles the main looper so work posted by a click runs before the
 * next assertion. Each test checks both what the screen shows, by toast or dialog text, and what
 * the stub now holds, through the asha record, stub.find or the received request log. upload needs
 * accounts, which only tab sets.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Profile and account settings: the drawer's profile, and the MyAccounts tabs the KYC prompt opens. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountsTest extends StandInTestBase {
    /**
     * The stub's record for user 101; tests put values into it before signing in and read it after
     * a save to see what was stored.
     */
    private Map<String, Object> asha;

    @Before
    public void setUp() throws Exception {
        asha = stub.find("members", "userid", "101");
    }

    /** The profile the drawer's "Profile" item shows in the dashboard. */
    private View drawerProfile() {
        AppDriver.signIn(stub, "101");
        SkyDashboardActivity dashboard = HomeSession.dashboard();
        HomeSession.drawer(dashboard, R.id.nav_chat);
        // The profile is the fragment in container_frame after the drawer item is chosen, so its
        // view is returned rather than an activity.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.container_frame).getView();
    }

    /** MyAccounts as the KYC prompt opens it (KYC pending), showing the given tab. */
    private View tab(int index) {
        // A kyc_status of "0" brings up the KYC prompt, so it must be set before signIn and the
        // dashboard start.
        asha.put("kyc_status", "0");
        AppDriver.signIn(stub, "101");
        SkyDashboardActivity dashboard = HomeSession.dashboard();
        // The prompt appears asynchronously, so the wait holds until the latest dialog is one that
        // has btn_update.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        accounts = AppDriver.next(dashboard);
        ViewPager pager = accounts.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        // Idling the main looper lets the pager attach the chosen tab's fragment, so its view
        // exists before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /**
     * Set by tab and read by upload, which hands the chooser result to this activity; tests that
     * use only drawerProfile leave it null.
     */
    private Activity accounts;

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean dialogShows(String text) {
        return AppDriver.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // isShowing matters: a dismissed earlier dialog could still be the latest one and hold
            // other text.
            return d != null && d.isShowing() && HomeSession.textOf(d.getWindow().getDecorView()).contains(text);
        });
    }

    private long requests(String type) {
        // received is streamed while holding the stub's monitor, so code that also synchronizes on
        // stub cannot change the list mid-count.
        synchronized (stub) {
            return stub.received.stream().filter(r -> type.equals(r.get("type"))).count();
        }
    }

    @Test
    public void profileEditSavesTheAlternateMobile() {
        View profile = drawerProfile();
        type(profile, R.id.altnumber, "9123456780");
        tap(profile, R.id.btn_apply);
        assertTrue(dialogShows("Profile updated successfully"));
        // The name check shows that saving the alternate number leaves the other profile fields as
        // they were.
        assertEquals("9123456780", asha.get("alter_mobile"));
        assertEquals("Asha Retail", asha.get("name"));
    }

    @Test
    public void profileEditRefusesAnEmptyOrShortAlternateMobile() {
        View profile = drawerProfile();
        type(profile, R.id.altnumber, "");
        tap(profile, R.id.btn_apply);
        // An empty number is stopped on the device, with no myprofileInfo request reaching the
        // stub; the five-digit number below gets the validation dialog and alter_mobile stays
        // empty.
        assertEquals(0, requests("myprofileInfo"));
        type(profile, R.id.altnumber, "98765");
        tap(profile, R.id.btn_apply);
        assertTrue(dialogShows("Enter a valid 10 digit alternate mobile number"));
        assertEquals("", asha.get("alter_mobile"));
    }

    @Test
    public void whatsappNumberIsSavedFromTheProfileSheet() {
        View profile = drawerProfile();
        tap(profile, R.id.whatsappnumber);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.purchasecreditedittext)).setText("9988776655");
        sheet.findViewById(R.id.btn_update).performClick();
        assertTrue(AppDriver.waitFor(() -> "9988776655".equals(((TextView) profile.findViewById(R.id.whatsappnumber)).getText().toString())));
        assertEquals("WhatsApp number updated", ShadowToast.getTextOfLatestToast());
        assertEquals("9988776655", asha.get("whatsapp"));
    }

    @Test
    public void businessInfoShowsTheShopAndItsAddress() {
        View info = tab(1);
        assertEquals("Asha Mobile Shop", ((TextView) info.findViewById(R.id.shopName)).getText().toString());
        assertEquals("1 Market Road", ((TextView) info.findViewById(R.id.businessAddress)).getText().toString());
    }

    /** Picks a photo for the document at the status view, as the chooser would return it, and confirms the upload. */
    private void upload(View kyc, int statusId) throws Exception {
        tap(kyc, statusId);
        // The chooser started for a result is taken first, so the photo can be delivered back
        // against its intent.
        ShadowActivity.IntentForResult chooser = shadowOf(accounts).getNextStartedActivityForResult();
        File photo = new File(accounts.getCacheDir(), "pan.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 bitmap saved as JPEG at quality 90 gives a real image file, whose size
            // the stub later records.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result goes back as RESULT_OK with the file's Uri as data; only after that does the
        // confirm dialog appear, whose positive button sends the upload.
        shadowOf(accounts).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void panPhotoIsUploadedAndWaitsForVerification() throws Exception {
        View kyc = tab(2);
        // With a camera app the picker offers it, handing it the photo's place through the app's file provider.
        AppDriver.installCamera(accounts);
        tap(kyc, R.id.status1);
        // The capture intent is the first entry of the chooser's EXTRA_INITIAL_INTENTS, the
        // choices offered beside the picker.
        Intent capture = (Intent) shadowOf(accounts).getNextStartedActivityForResult().intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        upload(kyc, R.id.status);
        assertTrue(AppDriver.waitFor(() -> "Verification Pending".equals(((TextView) kyc.findViewById(R.id.status)).getText().toString())));
        assertEquals("Pending", asha.get("pan_status"));
        Map<String, Object> file = stub.list("kyc_uploads").get(0);
        assertEquals("pan", file.get("doc"));
        // More than 100 bytes shows the image's contents reached the stub, not an empty part.
        assertTrue(Integer.parseInt(String.valueOf(file.get("bytes"))) > 100);
    }

    @Test
    public void aMalformedPanNumberIsRefused() throws Exception {
        View kyc = tab(2);
        // Five characters fail the PAN check before any upload, so kyc_uploads stays empty.
        type(kyc, R.id.pannumber, "ABC12");
        upload(kyc, R.id.status);
        assertTrue(dialogShows("Enter a valid PAN number"));
        assertTrue(stub.list("kyc_uploads").isEmpty());
    }

    @Test
    public void passwordChangeNeedsTheCurrentPasswordAndTwoEqualEntries() {
        View pw = tab(3);
        type(pw, R.id.currentpasswordedittext, "4321");
        type(pw, R.id.newpasswordedittext, "5678");
        type(pw, R.id.reenternewpasswordedittext, "5679");
        // 5678 against 5679 fails on the device: a toast, and no changepassword request.
        tap(pw, R.id.btn_apply);
        assertEquals("Password mismatch", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("changepassword"));

        type(pw, R.id.currentpasswordedittext, "1111");
        type(pw, R.id.reenternewpasswordedittext, "5678");
        // With matching entries the request goes out and the wrong current password 1111 is
        // refused with a dialog; 4321 then succeeds and 5678 becomes the stored password.
        tap(pw, R.id.btn_apply);
        assertTrue(dialogShows("Current password is wrong"));

        type(pw, R.id.currentpasswordedittext, "4321");
        tap(pw, R.id.btn_apply);
        assertTrue(dialogShows("Password changed successfully"));
        assertEquals("5678", asha.get("password"));
    }

    @Test
    public void personalSettingsSaveThePickedPayoutType() {
        View settings = tab(4);
        assertEquals("DAILY", ((TextView) settings.findViewById(R.id.payout_type)).getText().toString());
        tap(settings, R.id.payout_type);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 3 of the payout list is clicked directly on its ListView; the stored value read
        // back below is MONTHLY.
        picker.getListView().performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        tap(settings, R.id.updateBtn);
        assertTrue(dialogShows("Settings updated successfully"));
        assertEquals("MONTHLY", stub.find("personal_settings", "userid", "101").get("payout_type"));
    }

    @Test
    public void anActiveLowBalanceAlertNeedsItsAmount() {
        View settings = tab(4);
        type(settings, R.id.balanceValueAlert, "");
        // With the alert active and its amount empty, the update is refused and the stored
        // low_balance keeps its 500.
        tap(settings, R.id.updateBtn);
        assertTrue(dialogShows("Enter the low balance amount"));
        assertEquals("500", stub.find("personal_settings", "userid", "101").get("low_balance"));
    }
}
