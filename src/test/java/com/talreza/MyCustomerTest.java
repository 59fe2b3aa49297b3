/*
 * Checks the customer list opened from the MYCUSTOMERS tile while signed in as user 101. Adding,
 * editing, switching status and deleting must each reach the stub's rc_customers and
 * rc_customer_accounts tables and also show on screen. Every test starts from open(), so the list
 * has loaded before it runs. rowButton reaches a control inside a given row, and ok and yes answer
 * the dialogs the screen raises. The tests rely on seeded data: customers 301 Mohan Lal and 302
 * Seema Devi, with 301 owning account 402, numbered 1012345678.
 */
package com.talreza;

import static com.talreza.LapuTest.in;
import static com.talreza.LapuTest.pick;
import static com.talreza.ServiceProviderActivityTest.find;
import static com.talreza.ServiceProviderActivityTest.tapTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My customers and their operator accounts, from the MYCUSTOMERS tile. */
@RunWith(RobolectricTestRunner.class)
public class MyCustomerTest extends StandInTestBase {
    Activity screen;

    public MyCustomerTest() {
        // Every test runs as user 101, and the seeded customers the assertions name belong to that
        // user.
        super("101");
    }

    @Before
    public void open() throws Exception {
        screen = tapTile("My Customers", "", "MYCUSTOMERS", "9");
        // Waiting for a known name ensures the list request has been answered before any test
        // counts or searches rows.
        assertTrue(AppDriver.waitFor(() -> find(screen.getWindow().getDecorView(), "Mohan Lal") != null));
    }

    /** The button of the row that shows the text. */
    static View rowButton(Activity screen, String text, int id) {
        View v = find(screen.getWindow().getDecorView(), text);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v.findViewById(id);
    }

    /** How many rows the list holds (a person scrolls to see them all). */
    static int rows(Activity screen) {
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.memberDetailsRecyclerView);
        // The count comes from the adapter, so it includes rows that were never drawn. It reads
        // zero until the adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Taps Ok on the message the screen shows. */
    static void ok() {
        // The message arrives only after the request is answered, so this waits until a showing
        // dialog has an Ok button before tapping it.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ok") != null));
        ServiceProviderActivityTest.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ok");
    }

    static void yes() {
        // Nothing waits here: the confirmation must already be the latest alert dialog, raised by
        // the click or switch change just before.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void addAndEditCustomer() {
        AppDriver.tap(screen, R.id.fab);
        ((TextView) in(R.id.marginnameadd)).setText("Ravi Kumar");
        in(R.id.btn_confirm).performClick();
        // Confirming with only a name is refused with a toast, and nothing reaches the stub until
        // a number and an operator are given.
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        ((TextView) in(R.id.marginnnotesadd)).setText("9876500002");
        pick(R.id.service_type, 0);
        in(R.id.btn_confirm).performClick();
        assertTrue(AppDriver.waitFor(() -> stub.find("rc_customers", "mobile", "9876500002") != null));
        assertEquals("Ravi Kumar", stub.find("rc_customers", "mobile", "9876500002").get("name"));
        ok();
        // Three rows means the two seeded customers plus Ravi Kumar, which shows the list reloaded
        // after the success message.
        assertTrue(AppDriver.waitFor(() -> rows(screen) == 3));
        rowButton(screen, "Mohan Lal", R.id.editmysucomter).performClick();
        ((TextView) in(R.id.marginnameadd)).setText("Mohan Lal Sharma");
        in(R.id.btn_confirm).performClick();
        // An edit that changes the name but chooses no operator is refused with this toast, and
        // the row is left unchanged.
        assertEquals("Select Operator", ShadowToast.getTextOfLatestToast());
        pick(R.id.service_type, 0);
        in(R.id.btn_confirm).performClick();
        // The change is checked in the stub first and then in the list, because the list redraws
        // only after the reply arrives.
        assertTrue(AppDriver.waitFor(() -> "Mohan Lal Sharma".equals(stub.find("rc_customers", "id", "301").get("name"))));
        assertTrue(AppDriver.waitFor(() -> find(screen.getWindow().getDecorView(), "Mohan Lal Sharma") != null));
    }

    @Test
    public void activateDeactivateAndDeleteCustomer() {
        CompoundButton status = (CompoundButton) rowButton(screen, "Seema Devi", R.id.statusSwitch);
        // Each change of the switch raises a confirmation, and the status is sent only after yes.
        // The stub stores the values "Active" and "InActive".
        status.setChecked(true);
        yes();
        assertTrue(AppDriver.waitFor(() -> "Active".equals(stub.find("rc_customers", "id", "302").get("status"))));
        status.setChecked(false);
        yes();
        assertTrue(AppDriver.waitFor(() -> "InActive".equals(stub.find("rc_customers", "id", "302").get("status"))));
        rowButton(screen, "Mohan Lal", R.id.deletemycustomer).performClick();
        yes();
        assertTrue(AppDriver.waitFor(() -> stub.find("rc_customers", "id", "301") == null));
        // Deleting customer 301 also removes every account with cust_id 301, not just the customer
        // row.
        assertNull(stub.find("rc_customer_accounts", "cust_id", "301"));
        assertTrue(AppDriver.waitFor(() -> find(screen.getWindow().getDecorView(), "Mohan Lal") == null));
    }

    @Test
    public void refusedStatusChangeShowsTheMessageAndResetsTheSwitch() {
        rowButton(screen, "Mohan Lal", R.id.card_view).performClick();
        Activity accounts = AppDriver.next(screen);
        assertTrue(AppDriver.waitFor(() -> find(accounts.getWindow().getDecorView(), "1012345678") != null));
        // Removing account 402 from the stub makes the status request fail, so the screen must
        // show "Not found" and turn the switch back on.
        stub.list("rc_customer_accounts").remove(stub.find("rc_customer_accounts", "id", "402"));
        CompoundButton account = (CompoundButton) rowButton(accounts, "1012345678", R.id.statusSwitch);
        account.setChecked(false);
        yes();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(accounts).contains("Not found") && account.isChecked()));

        stub.list("rc_customers").remove(stub.find("rc_customers", "id", "302"));
        CompoundButton customer = (CompoundButton) rowButton(screen, "Seema Devi", R.id.statusSwitch);
        customer.setChecked(true);
        yes();
        // The same refusal for a customer turns its switch back off, undoing the change made just
        // before.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Not found") && !customer.isChecked()));
    }

    @Test
    public void customerAccounts_addAndDelete() {
        rowButton(screen, "Mohan Lal", R.id.card_view).performClick();
        Activity accounts = AppDriver.next(screen);
        assertTrue(AppDriver.waitFor(() -> find(accounts.getWindow().getDecorView(), "1012345678") != null));
        AppDriver.tap(accounts, R.id.fab);
        pick(R.id.service_type, 0);
        ((TextView) in(R.id.marginnnotesadd)).setText("12345");
        in(R.id.btn_confirm).performClick();
        // "12345" is rejected as a mobile number, and the same popup is then reused with a valid
        // number.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(accounts).contains("Invalid Mobile Number")));
        ((TextView) in(R.id.marginnnotesadd)).setText("9876500009");
        in(R.id.btn_confirm).performClick();
        assertTrue(AppDriver.waitFor(() -> stub.find("rc_customer_accounts", "account", "9876500009") != null));
        ok();
        // Three rows means the two seeded accounts of 301 plus the new one.
        assertTrue(AppDriver.waitFor(() -> rows(accounts) == 3));
        rowButton(accounts, "1012345678", R.id.deletemycustomer).performClick();
        yes();
        assertTrue(AppDriver.waitFor(() -> stub.find("rc_customer_accounts", "id", "402") == null));
    }
}
