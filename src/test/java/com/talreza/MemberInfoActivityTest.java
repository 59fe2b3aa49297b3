/*
 * Exercises the MEMBERINFO tile: a member id is searched, the info screen it opens shows the
 * member, and edits made through its dialogs and tabs are checked in the stub's members and
 * stock_member_history records. lookUp and confirm hold the shared steps: lookUp returns the
 * search screen so AppDriver.next can take the screen it started, and confirm fills whichever
 * change dialog was shown last. Later tabs live in a ViewPager, so a test moves the pager and
 * waits for that tab's view before touching it. The last test signs in as another user to check
 * that a member outside that user's network is not shown.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Tile MEMBERINFO: look up a member of the network and change its name and settings from its info tabs. */
@RunWith(RobolectricTestRunner.class)
public class MemberInfoActivityTest extends StandInTestBase {
    public MemberInfoActivityTest() {
        super("100");
    }

    /**
     * Opens the tile, searches for the id and returns the search screen, not the result; callers
     * pass it to AppDriver.next to get the info screen the search started.
     */
    private Activity lookUp(String memberId) {
        Activity screen = StockSession.tile("MEMBERINFO");
        AppDriver.type(screen, R.id.member_id, memberId);
        AppDriver.tap(screen, R.id.btn_searchmemberinfo);
        return screen;
    }

    /** Fills the reason (and the value) of the change dialog showing now and confirms it. */
    private static void confirm(String value, String reason) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null value skips the name field, for dialogs such as the two-factor one where only a
        // reason is asked.
        if (value != null) ((TextView) dialog.findViewById(R.id.name)).setText(value);
        ((TextView) dialog.findViewById(R.id.reason)).setText(reason);
        dialog.findViewById(R.id.confirmBtn).performClick();
    }

    @Test
    public void renameAndTwoFactorFromTheInfoTabs() {
        Activity info = AppDriver.next(lookUp("101"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(info).contains("Asha Retail")));
        // Tapping the Name field opens the rename dialog; the stub's record takes the new name
        // only once the save completes, hence the wait.
        AppDriver.tap(info, R.id.Name);
        confirm("Asha Mobile Retail", "Shop renamed");
        assertTrue(AppDriver.waitFor(() -> "Asha Mobile Retail".equals(stub.find("members", "userid", "101").get("name"))));

        ((ViewPager) info.findViewById(R.id.viewpager)).setCurrentItem(10);
        // Moving the pager makes it build the later tab, and the TwoFactor switch exists only
        // after that, so the test waits for it before checking it.
        AppDriver.waitFor(() -> info.findViewById(R.id.TwoFactor) != null);
        ((CompoundButton) info.findViewById(R.id.TwoFactor)).setChecked(true);
        // Checking the switch opens a reason dialog; once confirmed, two_factor becomes "1" and
        // the reason appears in the history record.
        confirm(null, "Asked by the member");
        assertTrue(AppDriver.waitFor(() -> "1".equals(stub.find("members", "userid", "101").get("two_factor"))));
        assertEquals("Asked by the member", stub.list("stock_member_history").get(0).get("reason"));
    }

    @Test
    public void aRegisteredMobileIsRefusedAndThePgLimitIsSet() {
        Activity info = AppDriver.next(lookUp("102"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(info).contains("Meena Stores")));
        // The server refuses a number that is already registered: its message is shown and the
        // stored mobile stays 9876511111.
        AppDriver.tap(info, R.id.MobileNumber);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.mobile)).setText("9876543210");
        ((TextView) dialog.findViewById(R.id.reason)).setText("New number");
        dialog.findViewById(R.id.confirmBtn).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(info).contains("This mobile number is already registered")));
        assertEquals("9876511111", stub.find("members", "userid", "102").get("mobile"));

        ((ViewPager) info.findViewById(R.id.viewpager)).setCurrentItem(10);
        AppDriver.waitFor(() -> info.findViewById(R.id.paymentgatewaylimit) != null);
        // The PG limit field opens a sheet rather than the confirm dialog, so the sheet is found
        // by its pglimittext field and sent with its own btn_update.
        AppDriver.tap(info, R.id.paymentgatewaylimit);
        Dialog sheet = StockSession.dialogWith(R.id.pglimittext);
        ((TextView) sheet.findViewById(R.id.pglimittext)).setText("8000");
        ((TextView) sheet.findViewById(R.id.reasonpglimit)).setText("Higher sales");
        sheet.findViewById(R.id.btn_update).performClick();
        assertTrue(AppDriver.waitFor(() -> "8000".equals(stub.find("members", "userid", "102").get("pg_limit"))));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(info).contains("PG limit of Meena Stores set to Rs 8000")));
        // The tab's field and the sheet opened again show the new limit.
        assertEquals("8000", ((TextView) info.findViewById(R.id.paymentgatewaylimit)).getText().toString());
        AppDriver.tap(info, R.id.paymentgatewaylimit);
        assertEquals("8000", ((TextView) StockSession.dialogWith(R.id.pglimittext).findViewById(R.id.pglimittext)).getText().toString());
    }

    @Test
    public void aMemberOutsideTheNetworkIsNotShown() {
        // Signing in as 102 after the base setup puts member 101 outside this user's network, so
        // the lookup answers with the not-found message.
        AppDriver.signIn(stub, "102");
        Activity screen = lookUp("101");
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("No member found in your network")));
    }
}
