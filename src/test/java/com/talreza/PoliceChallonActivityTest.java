/*
 * Covers the screen that the FASTag and police-challan tiles both open. For FASTag, the issuing
 * bank must be chosen first and is then sent with the payment. For challans, the bill is fetched
 * by number and paid in full, and an expired session ends at the estimate step. The helpers come
 * from ServiceProviderActivityTest: `tapTile` opens the screen, `tapText` picks an entry and `pay`
 * confirms the popup. Each test then checks the member row, the bills and the requests the stub
 * received.
 */
package com.talreza;

import static com.talreza.ServiceProviderActivityTest.find;
import static com.talreza.ServiceProviderActivityTest.pay;
import static com.talreza.ServiceProviderActivityTest.popup;
import static com.talreza.ServiceProviderActivityTest.tapText;
import static com.talreza.ServiceProviderActivityTest.tapTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import prefs.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** FASTag recharge and traffic challan (PoliceChallonActivity), opened by the FAS and PTC tiles. */
@RunWith(RobolectricTestRunner.class)
public class PoliceChallonActivityTest extends StandInTestBase {
    /**
     * A live map from the stub, read after payment, so it shows the balance the backend wrote.
     */
    Map<String, Object> member;

    public PoliceChallonActivityTest() {
        super("101");
    }

    @Before
    public void setUp() throws Exception {
        // These are static fields that outlive a single test, so a value left by an earlier test
        // would fill this screen's fields.
        AppUtils.selectedAmount = AppUtils.selectedNumber = "";
        member = stub.find("members", "userid", "101");
    }

    @Test
    public void fastagRecharge_needsTheIssuingBankThenPays() {
        Activity screen = tapTile("FASTag", "fastag", "FAS", "9");
        // The title is set after the screen opens, so this waits for it before typing.
        AppDriver.waitFor(() -> ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString().equals("FASTag"));
        AppDriver.type(screen, R.id.account_no, "RJ14CA1234");
        AppDriver.type(screen, R.id.amount, "500");
        AppDriver.tap(screen, R.id.proceed);
        // Proceed without a bank is stopped by a toast whose text has a trailing space.
        assertEquals("Select Bank ", ShadowToast.getTextOfLatestToast());
        AppDriver.tap(screen, R.id.bankname);
        // The bank list opens in a popup window, and the entry is picked from its content view.
        tapText(popup().getContentView(), "ICICI Bank FASTag");
        assertEquals("ICICI Bank FASTag", ((TextView) screen.findViewById(R.id.bankname)).getText().toString());
        AppDriver.tap(screen, R.id.proceed);
        pay();
        // 5000.00 less the 500 paid leaves 4500.00, both in the row and as shown on the screen.
        assertEquals("4500.00", member.get("balance"));
        assertTrue(AppDriver.screenText(screen).contains("₹4500.00"));
        assertEquals("FAS", stub.transactionsOf(member).get(0).get("op_code"));
        // The last request received carries the chosen bank's code in optional5.
        assertEquals("ICICIFT", stub.received.get(stub.received.size() - 1).get("optional5"));
    }

    @Test
    public void trafficChallan_isFetchedAndPaid() {
        Activity screen = tapTile("Police Challan", "challan", "PTC", "9");
        AppDriver.waitFor(() -> find(screen.getWindow().getDecorView(), "Rajasthan Police e-Challan") != null);
        // The challan tile lists challan operators only, so the FASTag operator is not on this
        // screen.
        assertTrue(find(screen.getWindow().getDecorView(), "FASTag") == null);
        tapText(screen.getWindow().getDecorView(), "Rajasthan Police e-Challan");
        AppDriver.type(screen, R.id.account_no, "RJ0012345678");
        AppDriver.tap(screen, R.id.proceed);
        pay();
        assertEquals("4500.00", member.get("balance"));
        // The fetched challan is paid in full, so its stored amount drops to 0.00.
        assertEquals("0.00", stub.find("rc_bills", "account", "RJ0012345678").get("amount"));
    }

    @Test
    public void sessionExpired_endsTheSessionAtTheEstimate() {
        Activity screen = tapTile("Police Challan", "challan", "PTC", "9");
        AppDriver.waitFor(() -> find(screen.getWindow().getDecorView(), "Delhi Traffic Police") != null);
        tapText(screen.getWindow().getDecorView(), "Delhi Traffic Police");
        // Replacing the member's stored token makes the backend reject the app's token on the next
        // request.
        stub.tokens.put("101", "signed-in-elsewhere");
        AppDriver.type(screen, R.id.account_no, "DL0012345678");
        AppDriver.tap(screen, R.id.proceed);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Session expired")));
        // Pressing OK on the session dialog takes the user to Splash, and the balance stays
        // 5000.00.
        tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        assertEquals("Splash", AppDriver.next(screen).getClass().getSimpleName());
        assertEquals("5000.00", member.get("balance"));
    }
}
