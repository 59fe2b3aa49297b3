/*
 * Opens a retailer account as member 100 by filling the add-member form through StockSession and
 * AppDriver. Each test then checks the stub's member records, not only the screen. The first test
 * pays, then checks the new member and the debit to the distributor. The second uses a mobile that
 * is already registered, and checks that no payment request went out and that no balance moved.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tile MEMBERADD: a distributor opens a retailer account, paying the fee and the opening stock. */
@RunWith(RobolectricTestRunner.class)
public class AddmemberActivityTest extends StandInTestBase {
    public AddmemberActivityTest() {
        super("100");
    }

    /**
     * Both tests use this same form: member type, plan, name, the given mobile and 1000 of opening
     * stock, then submit. Only the mobile varies, so the tests differ only in whether that number
     * is already registered.
     */
    private Activity fill(String mobile) {
        Activity screen = StockSession.tile("MEMBERADD");
        assertTrue(AppDriver.screenText(screen).contains("You can add 48 more members"));
        AppDriver.tap(screen, R.id.memberaddlayout);
        StockSession.pickInDialog("Retailer-\u20B9500.00");
        AppDriver.tap(screen, R.id.marginlayout);
        StockSession.pickInDialog("Retail Standard-Default plan for retailers");
        AppDriver.type(screen, R.id.namelayout, "Kiran Mobiles");
        AppDriver.type(screen, R.id.mobilenumber, mobile);
        AppDriver.type(screen, R.id.stockvaluelayoutforaddmember, "1000");
        AppDriver.tap(screen, R.id.btnforaddmember);
        return screen;
    }

    @Test
    public void newRetailerIsOpenedUnderTheDistributor() {
        Activity screen = fill("9876522222");
        // The pay button's amount is the 500.00 fee of the picked member type plus the 1000
        // opening stock, so it reads 1500.00.
        assertTrue(AppDriver.waitFor(() -> StockSession.inPopup(R.id.btn_pay) != null
                && ((TextView) StockSession.inPopup(R.id.btn_pay)).getText().toString().contains("1500.00")));
        StockSession.tapInPopup(R.id.btn_pay);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Retailer account 103 opened for Kiran Mobiles")));
        Map<String, Object> added = stub.find("members", "mobile", "9876522222");
        assertEquals("100", added.get("parent"));
        assertEquals("1", added.get("margin_id"));
        assertEquals("1000.00", added.get("balance"));
        // The distributor's 50000.00, which the refused case shows untouched, less the 1500.00
        // paid, leaves 48500.00.
        assertEquals("48500.00", stub.find("members", "userid", "100").get("balance"));
    }

    @Test
    public void aRegisteredMobileIsRefusedBeforePayment() {
        Activity screen = fill("9876543210");
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("This mobile number is already registered")));
        assertFalse(stub.received.stream().anyMatch(r -> "addmember_processpayment".equals(r.get("type"))));
        assertEquals("50000.00", stub.find("members", "userid", "100").get("balance"));
    }
}
