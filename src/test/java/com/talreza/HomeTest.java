/*
 * Exercises the signed-in dashboard as member 101 unless a test signs in as someone else. Each
 * test first opens the dashboard through HomeSession, then acts on tiles, the drawer, dialogs or
 * the backend rows in stub. The asha row is changed in place, and those changes show up in what
 * the screens then load. Screens that open are checked either as the fragment shown in
 * container_frame or as the next started activity or intent.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.fragments.BalanceFragment;
import app.fragments.ProfileFragment2;
import app.menu.WideBag;
import prefs.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The signed-in dashboard: balance and outstanding, recent transactions, the KYC prompt, the drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StandInTestBase {
    /**
     * This is the live members row for 101, so a put on it changes what the app reads next and
     * payments change it in turn.
     */
    private Map<String, Object> asha;

    public HomeTest() {
        super("101");
    }

    @Before
    public void setUp() throws Exception {
        // Looked up again before every test, once stub is available.
        asha = stub.find("members", "userid", "101");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The fragment that the drawer's in-place items put into container_frame.
     */
    private Fragment shown(SkyDashboardActivity dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.container_frame);
    }

    /**
     * Taken from the Robolectric application, so it counts notifications posted anywhere in the
     * app.
     */
    private static android.app.NotificationManager notifications() {
        return (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void refreshShowsTheWalletBalanceAndOutstandingAfterAPayment() {
        SkyDashboardActivity dashboard = HomeSession.dashboard();
        // The news line sits on the panel painted with the message's colour, inside the card.
        TextView news = dashboard.findViewById(R.id.scrollingText);
        // The news line must be visible, start with the welcome text and sit in scrollingLayout,
        // which in turn sits in scrollingCard.
        assertTrue(AppDriver.waitFor(() -> news.isShown() && news.getText().toString().startsWith("Welcome to Talreza")
                && ((View) news.getParent()).getId() == R.id.scrollingLayout && ((View) news.getParent().getParent()).getId() == R.id.scrollingCard));
        // Outstanding, credit status and a 100 debit are set on the row before the refresh tap, so
        // the refresh has to load them afresh.
        asha.put("outstanding", "250.00");
        asha.put("cs_status", "1");
        stub.record(asha, "PREPAID", "Airtel", "9000000001", 100, "DR", "SUCCESS", "");
        AppDriver.tap(dashboard, R.id.img_refresh);
        // A 100 debit leaving 4900.00, like the 199 payment leaving 4801.00 further down, means
        // the row starts at 5000.00.
        assertTrue(AppDriver.waitFor(() -> text(dashboard, R.id.total_balance).equals("\u20B94900.00")));
        // With cs_status 1 the label reads Credit Stock and card_balance shows the outstanding
        // 250.00.
        assertEquals("Credit Stock", text(dashboard, R.id.creditlabel));
        assertEquals("\u20B9250.00", text(dashboard, R.id.card_balance));
        // The refreshed balance is also stored in SessionManager under balance.
        assertEquals("4900.00", new SessionManager(dashboard).getString("balance"));
    }

    @Test
    public void theLastFiveTransactionsAreLoadedNewestFirst() {
        Map<String, Object> row = stub.record(asha, "DTH", "Tata Play", "1234567890", 300, "DR", "SUCCESS", "");
        // The static list is cleared first so the wait cannot pass on a list left from an earlier
        // test.
        SkyDashboardActivity.transactionItems = null;
        HomeSession.dashboard();
        assertTrue(AppDriver.waitFor(() -> SkyDashboardActivity.transactionItems != null && !SkyDashboardActivity.transactionItems.isEmpty()));
        // Exactly five transactions are loaded, and the one just recorded comes first.
        assertEquals(5, SkyDashboardActivity.transactionItems.size());
        WideBag newest = SkyDashboardActivity.transactionItems.get(0);
        assertEquals(row.get("id"), newest.getTransactionId());
        assertEquals("1234567890", newest.getAccount());
    }

    @Test
    public void withKycPendingTheUpdatePromptOpensMyAccounts() {
        // The row is set to kyc_status 0 and then AppDriver.signIn runs again before the dashboard
        // opens.
        asha.put("kyc_status", "0");
        AppDriver.signIn(stub, "101");
        SkyDashboardActivity dashboard = HomeSession.dashboard();
        // Waits for a dialog that contains btn_update, since other dialogs may show first.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        Activity accounts = AppDriver.next(dashboard);
        assertTrue(accounts instanceof MyAccounts);
        String tabs = AppDriver.screenText(accounts);
        // MyAccounts must show all five tab titles.
        for (String tab : new String[]{"My Profile", "Business Info", "KYC Details", "Change Password", "Personal Settings"}) {
            assertTrue(tab, tabs.contains(tab));
        }
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        SkyDashboardActivity dashboard = HomeSession.dashboard();
        // The first three drawer items replace the fragment in container_frame; the profile shows
        // the mobile number 9876543210.
        HomeSession.drawer(dashboard, R.id.nav_chat);
        assertTrue(shown(dashboard) instanceof ProfileFragment2);
        assertTrue(AppDriver.screenText(dashboard).contains("9876543210"));
        HomeSession.drawer(dashboard, R.id.nav_balance);
        assertTrue(shown(dashboard) instanceof BalanceFragment);
        HomeSession.drawer(dashboard, R.id.reportvalue);
        assertTrue(shown(dashboard) instanceof app.report.RechargeReportFragment);

        // The last three items start new screens instead, checked with AppDriver.next.
        HomeSession.drawer(dashboard, R.id.notification);
        assertTrue(AppDriver.next(dashboard) instanceof NotificationActivity);
        HomeSession.drawer(dashboard, R.id.support);
        assertTrue(AppDriver.next(dashboard) instanceof com.talreza.fragment.SupportFragment);
        HomeSession.drawer(dashboard, R.id.nav_settings);
        assertTrue(AppDriver.next(dashboard) instanceof com.talreza.fragment.BankFragment);
    }

    @Test
    public void aServiceTileOpensThatServiceScreen() {
        SkyDashboardActivity dashboard = HomeSession.dashboard();
        HomeSession.tapText(dashboard.getWindow().getDecorView(), "DTH");
        Intent opened = AppDriver.openedScreen(dashboard);
        assertEquals(ServiceProviderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("DTH", opened.getStringExtra("type"));
        // The captured intent is also started directly, to show that ServiceProviderActivity opens
        // from it.
        assertTrue(AppDriver.start(ServiceProviderActivity.class, opened) != null);
    }

    /** Taps the tile showing the name on the dashboard and returns the in-app screen it opens (after its requests). */
    private static Intent opens(SkyDashboardActivity dashboard, String tile) {
        HomeSession.tapText(dashboard.getWindow().getDecorView(), tile);
        // A one-element array lets the lambda store the intent, because a lambda can only capture
        // effectively final locals; the wait ends on the first non-null intent.
        Intent[] opened = new Intent[1];
        assertTrue(tile, AppDriver.waitFor(() -> (opened[0] = AppDriver.openedScreen(dashboard)) != null));
        return opened[0];
    }

    @Test
    public void eachServiceTileOfTheRetailerOpensItsScreen() {
        // The app version the launcher stores from the configuration (the AEPS tiles check it).
        new SessionManager(RuntimeEnvironment.getApplication()).putString("appversion", "1.0.6");
        // The Auto tile opens with name recharge/auto, and the Loan Repayment tile with type
        // LOANPAYMENT.
        SkyDashboardActivity dashboard = HomeSession.dashboard();
        assertEquals("recharge/auto", opens(dashboard, "Auto").getStringExtra("name"));
        assertEquals("LOANPAYMENT", opens(dashboard, "Loan Repayment").getStringExtra("type"));
        Object[][] tiles = {{"Flights", com.talreza.Flight.FlightBookingActivity.class}, {"Holiday Packages", com.talreza.Packages.PackageListActivity.class},
                {"Shop", com.talreza.accessories.ActivityCategoryDetails.class}, {"Stock Request", StockRequestDistributor.class},
                {"Credit Limit", com.talreza.creditstock.StockNorms.class}, {"Paid Credit", PaidCreditlimit.class},
                {"LAPU Numbers", LapActivity.class}, {"LAPU Report", com.talreza.lapu.LapTransactionReport.class},
                {"Details Request", com.talreza.lapu.DetailsRequestActivity.class}, {"Cash Withdrawal", LapActivity.class},
                {"Balance Enquiry", AEPSActivity.class}, {"Savings Scheme Report", ChitTransactionReport.class}};
        // Each tile name must open exactly the class paired with it; Cash Withdrawal and LAPU
        // Numbers both open LapActivity.
        for (Object[] tile : tiles) {
            assertEquals(((Class<?>) tile[1]).getName(), opens(dashboard, (String) tile[0]).getComponent().getClassName());
        }
        // Train and mPOS open nothing and only show a Coming Soon toast.
        for (String soon : new String[]{"Train", "mPOS"}) {
            HomeSession.tapText(dashboard.getWindow().getDecorView(), soon);
            assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
        }
        // The retailer's dashboard has no Member Outstanding tile.
        assertFalse(AppDriver.screenText(dashboard).contains("Member Outstanding"));
    }

    @Test
    public void theDistributorsOutstandingAndStockRequestTilesOpenTheirScreens() {
        // Member 100 sees Member Outstanding and Stock Request but neither Credit Limit nor LAPU
        // Numbers.
        AppDriver.signIn(stub, "100");
        SkyDashboardActivity dashboard = HomeSession.dashboard();
        assertEquals(OutStandingBalance.class.getName(), opens(dashboard, "Member Outstanding").getComponent().getClassName());
        assertEquals(StockRequestDistributor.class.getName(), opens(dashboard, "Stock Request").getComponent().getClassName());
        String text = AppDriver.screenText(dashboard);
        assertFalse(text, text.contains("Credit Limit") || text.contains("LAPU Numbers"));
    }

    @Test
    public void shortcutCardsOpenTheirServices() {
        SkyDashboardActivity dashboard = HomeSession.dashboard();
        // The second shortcut card is tapped only once its label reads Live Chat.
        assertTrue(AppDriver.waitFor(() -> text(dashboard, R.id.addvalue2).equals("Live Chat")));
        AppDriver.tap(dashboard, R.id.addlinearlayout2);
        assertTrue(AppDriver.next(dashboard) instanceof ChatSkyActivity);
        // The first card opens the prepaid screen; a 199 payment from 5000.00 leaves 4801.00 on
        // the row.
        AppDriver.tap(dashboard, R.id.addlinearlayout1);
        Activity prepaid = AppDriver.next(dashboard);
        ServiceProviderActivityTest.estimate(prepaid, "Airtel", "9876543210", "199");
        ServiceProviderActivityTest.pay();
        assertEquals("4801.00", asha.get("balance"));
    }

    @Test
    public void shareSendsTheStoreLink() {
        SkyDashboardActivity dashboard = HomeSession.dashboard();
        HomeSession.drawer(dashboard, R.id.share);
        // Share starts a chooser, and the ACTION_SEND intent sits inside it as EXTRA_INTENT with
        // text containing the store id.
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.talreza"));
    }

    @Test
    public void logoutAsksFirstThenReturnsToSignInWithTheFlagsCleared() {
        SkyDashboardActivity dashboard = HomeSession.dashboard();
        // One notification is active while signed in, and logout removes it.
        assertEquals(1, notifications().getActiveNotifications().length);
        HomeSession.drawer(dashboard, R.id.logout);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog and leaves the dashboard open.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppDriver.waitFor(() -> !confirm.isShowing()));
        assertFalse(dashboard.isFinishing());
        HomeSession.drawer(dashboard, R.id.logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(dashboard::isFinishing));
        assertTrue(AppDriver.next(dashboard) instanceof SignInSignUp);
        assertEquals("", new SessionManager(RuntimeEnvironment.getApplication()).getString("dashboardcall"));
        assertEquals(0, notifications().getActiveNotifications().length);
    }

    @Test
    public void aRefusedOrFailedDrawerRequestClosesItsProgress() {
        SkyDashboardActivity dashboard = HomeSession.dashboard();
        // Giving 101 a token from another device makes the next drawer request come back as
        // Session expired.
        stub.tokens.put("101", "token-of-another-device");
        HomeSession.drawer(dashboard, R.id.nav_settings);
        assertTrue(AppDriver.waitFor(() -> MoneyDriver.dialogSays("Session expired")));
        // Either way the While Processing progress must be closed.
        assertFalse(MoneyDriver.dialogSays("While Processing"));
        // Pointing the talreza.backend property at an unreachable local port makes the refresh
        // fail with Oops.
        System.setProperty("talreza.backend", "http://127.0.0.1:1/");
        HomeSession.drawer(dashboard, R.id.refresh);
        assertTrue(AppDriver.waitFor(() -> MoneyDriver.dialogSays("Oops")));
        assertFalse(MoneyDriver.dialogSays("While Processing"));
    }

    @Test
    public void withoutTheBackendTheBalanceSheetShowsTheLastAmountsAgain() {
        // The last known balance 5000.00 is stored before the sheet opens.
        new SessionManager(RuntimeEnvironment.getApplication()).putString("balance", "5000.00");
        AppDriver.start(com.talreza.fragment.BalanceView.class, new Intent());
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        System.setProperty("talreza.backend", "http://127.0.0.1:1/");
        sheet.findViewById(R.id.img_refresh).performClick();
        TextView balance = sheet.findViewById(R.id.total_balance);
        // With the backend unreachable, the refresh falls back to the stored 5000.00 and hides
        // ip_refresh once it is done.
        assertTrue(AppDriver.waitFor(() -> balance.isShown() && balance.getText().toString().equals("\u20B95000.00")));
        assertFalse(sheet.findViewById(R.id.ip_refresh).isShown());
    }
}
