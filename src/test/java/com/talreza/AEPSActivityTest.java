/*
 * Robolectric tests that drive AEPSActivity through the app's dashboard tiles, against a backend
 * stub from the base class built with "101", the userid whose member record the PAN tests read
 * back. Each test opens the screen by tapping a tile through MoneyDriver. It then plays the RD
 * service and scanner replies by handing results back through ShadowActivity, and checks the
 * intents sent, the toasts, the field errors and the stored records. clearBanks resets the shared
 * bank list before every test.
 */
package com.talreza;

import static com.talreza.MoneyDriver.dialogSays;
import static com.talreza.MoneyDriver.pick;
import static com.talreza.MoneyDriver.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.talreza.Aeps.AadharScanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * AEPS (dashboard tiles 191 "Balance Enquiry", iAEPS, WAP): the bank list, the biometric device (an outside
 * RD service, handed the INFO and CAPTURE requests), the Aadhaar QR scanner and the PAN declaration.
 */
@RunWith(RobolectricTestRunner.class)
public class AEPSActivityTest extends StandInTestBase {
    public AEPSActivityTest() {
        super("101");
    }

    @Before
    public void clearBanks() {
        // Resets the shared singleton so a bank list set during one test is not seen by the next.
        app.report.StockRequestState.getInstance().setPendingRequests(null);
    }

    /**
     * Opens the screen through the tile with the given title and type; if another activity opens,
     * the test fails with that activity's text.
     */
    private static AEPSActivity open(String title, String type) {
        Activity screen = MoneyDriver.tapTile(title, type, "191");
        assertTrue(String.valueOf(screen), screen instanceof AEPSActivity);
        return (AEPSActivity) screen;
    }

    @Test
    public void balanceEnquiryAsksTheDeviceForAFingerprint() {
        AEPSActivity screen = open("Balance Enquiry", "AEPS");
        ShadowActivity host = shadowOf(screen);
        ShadowActivity.IntentForResult info = host.getNextStartedActivityForResult();
        assertEquals("in.gov.uidai.rdservice.fp.INFO", info.intent.getAction());
        host.receiveResult(info.intent, Activity.RESULT_OK, new Intent().putExtra("DEVICE_INFO", "<DeviceInfo dpId=\"MANTRA.MSIPL\"/>"));
        ShadowActivity.IntentForResult capture = host.getNextStartedActivityForResult();
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.intent.getAction());
        assertEquals(1, capture.requestCode);
        assertTrue(capture.intent.getStringExtra("PID_OPTIONS").contains("fCount=\"1\""));
        host.receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("RDService", "<RDService status=\"NOTREADY\"/>"));
        assertEquals("Device not Ready", ShadowToast.getTextOfLatestToast());
        pickBank(screen, "HDFC Bank");
    }

    /** Picks the bank from the list the bank field opens. */
    private static void pickBank(Activity screen, String bank) {
        // Tapping the field opens the search popup, and tapping the row that shows the bank's name
        // must copy that name into the field.
        AppDriver.tap(screen, R.id.bank_branch_name);
        MoneyDriver.tapRow(popup().findViewById(R.id.recycleView), bank);
        assertEquals(bank, ((TextView) AppDriver.view(screen, R.id.bank_branch_name)).getText().toString());
    }

    @Test
    public void formIsChecked() {
        AEPSActivity screen = open("Balance Enquiry", "AEPS");
        AppDriver.tap(screen, R.id.btn_proceed);
        assertEquals("Select Bank", ShadowToast.getTextOfLatestToast());
        AppDriver.tap(screen, R.id.bank_branch_name);
        MoneyDriver.tapRow(popup().findViewById(R.id.recycleView), "State Bank of India");
        AppDriver.type(screen, R.id.aadhar_no, "234567890125");
        AppDriver.tap(screen, R.id.btn_proceed);
        assertEquals("*Invalid Aadhaar", String.valueOf(screen.aadhaarLayout.getError()));
        AppDriver.type(screen, R.id.aadhar_no, "234567890124");
        AppDriver.type(screen, R.id.mobile_noaeps, "9812345678");
        AppDriver.type(screen, R.id.et_amount, "50");
        ((Spinner) AppDriver.view(screen, R.id.select_device)).setSelection(1);
        // Idling the main looper delivers the spinner's selection callback, so selectedDevice
        // holds a real scanner before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.tap(screen, R.id.btn_proceed);
        assertEquals("Please enter between \u20B9100 & \u20B910000", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aadhaarIsReadFromItsQrCode() {
        AEPSActivity screen = open("Balance Enquiry", "AEPS");
        // Takes the INFO request off the queue so the next started activity is the scanner.
        shadowOf(screen).getNextStartedActivityForResult();
        // Android 13 and later deny the legacy storage permissions: the scan opens all the same
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        View field = AppDriver.view(screen, R.id.aadhar_no);
        // An ACTION_UP at raw x 5000 is meant to land on the right-hand scan icon.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5000, 10, 0));
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AadharScanner.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("aadhaar_result", "234567890124"));
        assertEquals("234567890124", ((TextView) field).getText().toString());
    }

    /** The PAN sheet the iAEPS tile shows before the AEPS screen. */
    private Activity declarePan(String pan) {
        // Opens the iAEPS tile, waits for the PAN sheet, answers Yes in the picker, types the PAN
        // and submits it. Returns the activity that showed the sheet.
        Activity host = MoneyDriver.tile("iAEPS", "iAEPS", "200");
        assertTrue(AppDriver.waitFor(() -> sheet() != null));
        sheet().findViewById(R.id.purchasecreditedittext).performClick();
        pick("Yes");
        ((TextView) sheet().findViewById(R.id.pannnumberedittext)).setText(pan);
        sheet().findViewById(R.id.btn_update).performClick();
        return host;
    }

    /**
     * Returns the decor view of the showing dialog that holds the PAN field, or null while none is
     * shown.
     */
    private static View sheet() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.pannnumberedittext) != null) return d.getWindow().getDecorView();
        }
        return null;
    }

    @Test
    public void iAepsAsksForThePanFirst() {
        Activity screen = AppDriver.next(declarePan("abcde1234f"));
        assertTrue(screen instanceof AEPSActivity);
        assertEquals("ABCDE1234F", stub.find("members", "userid", "101").get("aeps_pan"));
        pickBank(screen, "Bank of Baroda");
    }

    @Test
    public void invalidPanIsRefused() {
        declarePan("ABC123");
        assertTrue(AppDriver.waitFor(() -> dialogSays("Enter a valid PAN")));
        assertFalse(stub.find("members", "userid", "101").containsKey("aeps_pan"));
    }

    @Test
    public void webAepsTileOpensAeps() {
        pickBank(open("Web AEPS", "WAP"), "Punjab National Bank");
    }
}
