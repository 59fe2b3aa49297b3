/*
 * Tests three dashboard screens that buy or request DTH and OTT services, each opened by its own
 * tile. Each one first lists operators and then checks its inputs on the screen. A DTH refresh is
 * checked against a known subscriber, a new DTH connection needs a circle, and an OTT plan must be
 * chosen before the popup that pays from the wallet. Checks are made both on the screen text and
 * on the stub's member row, transactions and request rows.
 */
package com.talreza;

import static com.talreza.ServiceProviderActivityTest.find;
import static com.talreza.ServiceProviderActivityTest.popup;
import static com.talreza.ServiceProviderActivityTest.tapText;
import static com.talreza.ServiceProviderActivityTest.tapTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** DTH refresh, new DTH connection and OTT subscription, each opened by its dashboard tile. */
@RunWith(RobolectricTestRunner.class)
public class RechargeScreensTest extends StandInTestBase {
    Map<String, Object> member;

    public RechargeScreensTest() {
        super("101");
    }

    @Before
    public void setUp() throws Exception {
        // Reading the member map again in each test gives the balance written during that test.
        member = stub.find("members", "userid", "101");
    }

    /**
     * Short name for the whole visible text of the screen.
     */
    static String text(Activity screen) {
        return AppDriver.screenText(screen);
    }

    @Test
    public void dthRefresh_sendsTheSignalToAKnownSubscriber() {
        // An empty url is passed because these tiles are told apart by their type alone.
        Activity screen = tapTile("DTH Refresh", "", "DTHREFRESH", "9");
        assertTrue(AppDriver.waitFor(() -> find(screen.getWindow().getDecorView(), "Tata Play") != null));
        tapText(screen.getWindow().getDecorView(), "Tata Play");
        AppDriver.type(screen, R.id.et_package, "12345");
        AppDriver.tap(screen, R.id.proceed);
        // A five-digit id is refused at once by a toast, so no wait is needed. The toast text
        // contains a tab.
        assertEquals("Invalid \tSubscriber ID", ShadowToast.getTextOfLatestToast());
        AppDriver.type(screen, R.id.et_package, "1099999999");
        AppDriver.tap(screen, R.id.proceed);
        // A well-formed id that the backend does not know gets the "No subscriber" answer back on
        // the screen.
        assertTrue(AppDriver.waitFor(() -> text(screen).contains("No subscriber")));
        AppDriver.type(screen, R.id.et_package, "1012345678");
        AppDriver.tap(screen, R.id.proceed);
        assertTrue(AppDriver.waitFor(() -> text(screen).contains("Refresh signal sent to 1012345678")));
        // Only one of the three attempts, the one that succeeded, left a refresh row.
        assertEquals(1, stub.list("rc_dth_refreshes").size());
    }

    @Test
    public void newDthConnection_needsTheCircleThenPays() {
        Activity screen = tapTile("DTH Connection", "", "DTHCONNECTION", "9");
        assertTrue(AppDriver.waitFor(() -> find(screen.getWindow().getDecorView(), "Tata Play New Connection") != null));
        tapText(screen.getWindow().getDecorView(), "Tata Play New Connection");
        // The connection form builds its fields at run time inside `fieldslayout`, so they are
        // filled by position. The four values must stay in the order the children appear.
        ViewGroup fields = screen.findViewById(R.id.fieldslayout);
        String[] values = {"9876500001", "1999", "Mohan Lal", "302001"};
        for (int i = 0; i < values.length; i++) ((EditText) fields.getChildAt(i)).setText(values[i]);
        AppDriver.tap(screen, R.id.proceed);
        // With every field filled, the missing circle is the only thing that stops proceed.
        assertEquals("Select Circle", ShadowToast.getTextOfLatestToast());
        ((Spinner) screen.findViewById(R.id.circle)).setSelection(1);
        AppDriver.tap(screen, R.id.proceed);
        // Proceed shows an AndroidX AlertDialog, not a framework one, so the test waits for that
        // type before pressing its positive button.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(() -> text(screen).contains("successful")));
        // 5000.00 less the 1999 typed into the second field leaves 3001.00.
        assertEquals("3001.00", member.get("balance"));
        assertEquals("TSN", stub.transactionsOf(member).get(0).get("op_code"));
    }

    @Test
    public void ottSubscription_planAmountIsPaid() {
        Activity screen = tapTile("OTT", "", "OTT", "9");
        assertTrue(AppDriver.waitFor(() -> find(screen.getWindow().getDecorView(), "Netflix") != null));
        tapText(screen.getWindow().getDecorView(), "Netflix");
        // Gives the operator's plan list time to load before proceed is tried.
        AppDriver.runFor(500);
        AppDriver.tap(screen, R.id.proceed);
        // Proceed without a plan is stopped with the "Select Plan" text on the screen.
        assertTrue(text(screen).contains("Select Plan"));
        AppDriver.tap(screen, R.id.ottspinner);
        // The plan spinner opens an alert dialog, and the item at position 1 is picked from it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppDriver.type(screen, R.id.mobilenumbertext, "9876500001");
        AppDriver.type(screen, R.id.enteremailid, "mohan@example.com");
        AppDriver.tap(screen, R.id.proceed);
        assertTrue(AppDriver.waitFor(() -> popup() != null && popup().isShowing()));
        popup().getContentView().findViewById(R.id.btn_pay).performClick();
        assertTrue(AppDriver.waitFor(() -> text(screen).contains("OTT payment of Rs 649.00 successful")));
        // The chosen plan costs 649.00, which leaves 4351.00 of 5000.00. The amount comes from the
        // plan, since none was typed.
        assertEquals("4351.00", member.get("balance"));
        assertEquals("649.00", stub.transactionsOf(member).get(0).get("amount"));
    }
}
