/*
 * Robolectric tests for the bank details screen, reached from the dashboard drawer, with a company
 * tab and a distributor tab. Each tab holds an account list and a payment request form that opens
 * when a row is tapped. The tests seed the backend stub's lists, open the screen, fill the type,
 * mode, amount and reference, and press proceed. They then read back what the stub recorded or
 * what the list shows. The system property talreza.backend is pointed at an address nothing
 * answers on to drive the failure paths, and set back to stub.url() before the next send that must
 * succeed.
 */
package com.talreza.fragment;

import static com.talreza.MoneyDriver.dialogSays;
import static com.talreza.MoneyDriver.laidOut;
import static com.talreza.MoneyDriver.pick;
import static com.talreza.MoneyDriver.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.fragments.BankDetailsFragment;
import app.fragments.BankDetailsFragment2;
import com.talreza.AppDriver;
import com.talreza.HomeSession;
import com.talreza.MoneyDriver;
import com.talreza.R;
import com.talreza.StandInTestBase;
import com.talreza.SkyDashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Bank details (drawer "Bank Details"): the company's and the distributor's accounts, and a payment request against one. */
@RunWith(RobolectricTestRunner.class)
public class BankFragmentTest extends StandInTestBase {
    /**
     * Hands StandInTestBase the id "101" that every test here runs under.
     */
    public BankFragmentTest() {
        super("101");
    }

    /**
     * Returns the root view of the first fragment of the given class found in the activity's
     * support fragment manager. A missing tab fails with the class name in the message rather than
     * with a null view later on.
     */
    private static View tab(Activity screen, Class<? extends Fragment> kind) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no tab " + kind.getSimpleName());
    }

    /** Picks the type and mode in the open form and sends a request; returns the list shown after its answer. */
    private static String requestAs(View tab, String type, String mode, String reference) {
        // The type is picked before the mode, in the form's own order, and the amount is always
        // "100". Only the reference differs between calls, so each request can still be found by
        // its reference.
        tab.findViewById(R.id.stocktype).performClick();
        pick(type);
        tab.findViewById(R.id.banktype).performClick();
        pick(mode);
        ((TextView) tab.findViewById(R.id.amount)).setText("100");
        ((TextView) tab.findViewById(R.id.transactionid)).setText(reference);
        tab.findViewById(R.id.proceed).performClick();
        // Hands over to backToList, so the returned text is the list after the answer dialog has
        // been confirmed.
        return backToList(tab);
    }

    /** Taps OK on the answer to a request; returns the list then shown. */
    private static String backToList(View tab) {
        // Fails the test if no dialog mentioning "submitted" appears. The positive button of the
        // most recent dialog is the one pressed.
        assertTrue(AppDriver.waitFor(() -> dialogSays("submitted")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper by the OK tap, so the list is refreshed before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The RecyclerView is laid out first so that its rows exist as child views that textOf can
        // read.
        return textOf(laidOut(tab.findViewById(R.id.recycleViewbankdetails)));
    }

    /**
     * Walks both tabs end to end: a refused request, a sent one, a failed send retried, and the
     * list filtered by the type picked in the form.
     */
    @Test
    public void accountsAreListedAndARequestIsMadeAgainstOne() {
        // vendor accounts of the company and of the distributor, and a vendor's payment mode
        stub.list("stock_banks").add(Map.of("id", "3", "type", "VENDOR", "name", "Talreza Supplies", "ac_number", "1", "ifsc_code", "SBIN0001234", "branch", "Jaipur", "parent", "0"));
        // This account differs from the first only in its name, details and parent "100". The
        // VENDOR list checked near the end must show this one and not the parent "0" one.
        stub.list("stock_banks").add(Map.of("id", "4", "type", "VENDOR", "name", "Ravi Wholesale", "ac_number", "2", "ifsc_code", "HDFC0000123", "branch", "Station Road", "parent", "100"));
        // Gives the VENDOR type a UPI mode, so that requestAs can pick "UPI" once VENDOR is
        // chosen.
        stub.list("stock_payment_modes").add(Map.of("type", "UPI", "pay_type", "VENDOR"));
        SkyDashboardActivity dashboard = HomeSession.dashboard();
        HomeSession.drawer(dashboard, R.id.nav_settings);
        // The drawer item opens a new activity, and it must be BankFragment even though the class
        // name says fragment.
        Activity screen = AppDriver.next(dashboard);
        assertTrue(String.valueOf(screen), screen instanceof BankFragment);
        // Lets the tabs load their lists from the stub before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The distributor's default account comes from the stub's own state, not from the rows
        // added above.
        assertTrue(textOf(laidOut(tab(screen, BankDetailsFragment2.class).findViewById(R.id.recycleViewbankdetails))).contains("HDFC Bank - Ravi Traders"));
        View company = tab(screen, BankDetailsFragment.class);
        MoneyDriver.tapRow(company.findViewById(R.id.recycleViewbankdetails), "State Bank of India - Talreza");
        company.findViewById(R.id.banktype).performClick();
        pick("IMPS");
        ((TextView) company.findViewById(R.id.amount)).setText("1500");
        // With no transaction id, proceed stops at the form: the layout shows an error and nothing
        // is sent.
        company.findViewById(R.id.proceed).performClick();
        assertEquals("Enter Transaction Id", String.valueOf(((com.google.android.material.textfield.TextInputLayout)
                company.findViewById(R.id.transactionlayout)).getError()));
        ((TextView) company.findViewById(R.id.transactionid)).setText("IMPS5566");
        company.findViewById(R.id.proceed).performClick();
        assertTrue(AppDriver.waitFor(() -> dialogSays("submitted")));
        // The request is stored under the form's reference. Its code is the tapped account's
        // display label, not an account number.
        Map<String, Object> request = stub.find("money_payment_requests", "ref_id", "IMPS5566");
        assertEquals("State Bank of India - Talreza", request.get("code"));
        assertEquals("IMPS", request.get("mode"));

        View distributor = tab(screen, BankDetailsFragment2.class);
        MoneyDriver.tapRow(distributor.findViewById(R.id.recycleViewbankdetails), "HDFC Bank - Ravi Traders");
        distributor.findViewById(R.id.banktype).performClick();
        pick("NEFT");
        ((TextView) distributor.findViewById(R.id.amount)).setText("2500");
        ((TextView) distributor.findViewById(R.id.transactionid)).setText("NEFT7788");
        // a request that cannot reach the backend closes its progress and can be sent again
        System.setProperty("talreza.backend", "http://127.0.0.1:1/");
        distributor.findViewById(R.id.proceed).performClick();
        // Proceed is checked to be enabled again, so the test knows the failed send has finished
        // and a second tap will be taken.
        assertTrue(AppDriver.waitFor(() -> distributor.findViewById(R.id.proceed).isEnabled()));
        assertFalse(dialogSays("While Processing"));
        // The stub URL is restored before the retry, so the second tap reaches the backend.
        System.setProperty("talreza.backend", stub.url());
        distributor.findViewById(R.id.proceed).performClick();
        assertTrue(AppDriver.waitFor(() -> stub.find("money_payment_requests", "ref_id", "NEFT7788") != null));
        assertEquals("NEFT", stub.find("money_payment_requests", "ref_id", "NEFT7788").get("mode"));
        assertEquals("HDFC Bank - Ravi Traders", stub.find("money_payment_requests", "ref_id", "NEFT7788").get("code"));

        // the type picked in the form lists the distributor's accounts of that type, back at the list
        assertTrue(backToList(distributor).contains("HDFC Bank - Ravi Traders"));
        MoneyDriver.tapRow(distributor.findViewById(R.id.recycleViewbankdetails), "HDFC Bank - Ravi Traders");
        // Choosing VENDOR in the form changes the list shown afterwards. It holds only the
        // distributor's vendor account: no company vendor and no bank account.
        String vendors = requestAs(distributor, "VENDOR", "UPI", "UPI1122");
        assertTrue(vendors, vendors.contains("Ravi Wholesale") && !vendors.contains("Talreza Supplies") && !vendors.contains("HDFC"));
        MoneyDriver.tapRow(distributor.findViewById(R.id.recycleViewbankdetails), "Ravi Wholesale");
        // Tapping a vendor row fills the form's branch field from that account.
        assertEquals("Station Road", ((TextView) distributor.findViewById(R.id.branch)).getText().toString());
        // Switching the type back to BANK brings back the distributor's bank accounts and still
        // leaves out the company's.
        String banks = requestAs(distributor, "BANK", "IMPS", "IMPS3344");
        assertTrue(banks, banks.contains("HDFC Bank - Ravi Traders") && !banks.contains("State Bank of India"));
    }

    /** The bank details screen from the drawer, with the distributor's form open on its first account. */
    private static ActivityController<BankFragment> openForm() {
        // The activity is built from the captured intent rather than taken from AppDriver.next.
        // This hands the test an ActivityController, so the tests can drive its lifecycle
        // themselves.
        SkyDashboardActivity dashboard = HomeSession.dashboard();
        HomeSession.drawer(dashboard, R.id.nav_settings);
        // A one-element array lets the lambda below store the intent it finds. If none is ever
        // found, the element stays null and the build fails.
        Intent[] opened = new Intent[1];
        AppDriver.waitFor(() -> (opened[0] = AppDriver.openedScreen(dashboard)) != null);
        ActivityController<BankFragment> screen = Robolectric.buildActivity(BankFragment.class, opened[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MoneyDriver.tapRow(tab(screen.get(), BankDetailsFragment2.class).findViewById(R.id.recycleViewbankdetails), "HDFC Bank - Ravi Traders");
        return screen;
    }

    private static void pressBack(Activity screen) {
        // A down event followed by an up event makes up one full back key press.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backClosesTheFormThenLeavesTheScreen() {
        // openForm leaves the distributor's form open, so the first back press has a form to
        // close.
        Activity screen = openForm().get();
        pressBack(screen);
        // The first press hides the form and shows the list again without finishing the activity.
        // Only the second press leaves the screen.
        assertEquals(View.VISIBLE, tab(screen, BankDetailsFragment2.class).findViewById(R.id.recycleViewbankdetails).getVisibility());
        assertFalse(screen.isFinishing());
        pressBack(screen);
        assertTrue(screen.isFinishing());
    }

    /**
     * There is no assertion: the test passes as long as a send failing after the activity is
     * destroyed throws nothing while the looper runs on.
     */
    @Test
    public void aRequestFailingAfterTheScreenIsLeftIsDropped() {
        ActivityController<BankFragment> screen = openForm();
        View distributor = tab(screen.get(), BankDetailsFragment2.class);
        ((TextView) distributor.findViewById(R.id.amount)).setText("2500");
        ((TextView) distributor.findViewById(R.id.transactionid)).setText("NEFT7788");
        System.setProperty("talreza.backend", "http://127.0.0.1:1/");
        distributor.findViewById(R.id.proceed).performClick();
        // The activity is taken down while the send to the unreachable address is still pending.
        screen.pause().stop().destroy();
        // Gives the failed send time to report back after the activity is gone.
        AppDriver.runFor(1000);
    }
}
