/*
 * Drives the recharge and bill-payment screen through its user flows and checks both what the
 * screen shows and what the stub recorded (member balance, transactions, bill amounts, requests
 * received). Each test opens the screen with tapTile, picks an operator and fills fields through
 * estimate or airtelThen, then confirms with pay. Member 101 starts each test at 5000.00, so every
 * expected balance is 5000.00 minus the amount paid. The helpers find, collect, popupText and
 * popup read views and the latest popup window. Screens opened for a result are handed back with
 * back or returnResult. PhoneContacts answers contact queries with rows the test sets.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;



import app.menu.SeriesBag;
import prefs.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.test.platform.app.InstrumentationRegistry;
import android.database.MatrixCursor;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Recharge and bill payment (ServiceProviderActivity), started as the dashboard's recharge tiles start it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceProviderActivityTest extends StandInTestBase {
    /**
     * Every test here runs as member 101; the stub's members table is looked up by that same id.
     */
    public ServiceProviderActivityTest() {
        super("101");
    }

    @Before
    public void setUp() throws Exception {
        // These are static fields, so values typed in an earlier test would still be set in the
        // next one unless cleared here.
        AppUtils.selectedAmount = AppUtils.selectedNumber = "";
        ServiceProviderActivity.mobileNumber = null;
    }

    /**
     * Taps a dashboard tile (title, url, type, category id) as the service menu shows it, over the tiles of its
     * category, and returns the screen the tile opened.
     */
    static Activity tapTile(String title, String url, String type, String category) {
        // The second SeriesBag is a DTH tile in the same category, so the screen's header shows
        // two service tabs: the tapped one at position 0 and DTH at position 1.
        return AppDriver.next(AppDriver.tapTile(new SeriesBag(title, "", "", url, type, "", category),
                new SeriesBag("DTH", "", "", "recharges/dth", "DTH", "", category)));
    }

    /** Taps the row (operator tile, list item) that shows the text. */
    static void tapText(View root, String text) {
        // Only a shown TextView whose whole text equals the argument matches, so "Airtel" will not
        // match a longer label that contains it.
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppDriver.waitFor(() -> true);
    }

    /**
     * Depth-first search in child order that returns the first shown TextView with exactly this
     * text, or null if none matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * This is the latest PopupWindow Robolectric saw the app show, and it is null before any popup
     * has appeared. That is why every wait checks for null before isShowing.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the tile, picks the operator, types the account (and amount) and proceeds to the estimate. */
    static Activity estimate(Activity screen, String operator, String account, String amount) {
        // The operator list arrives asynchronously, so tapping before the name is drawn would fail
        // in tapText.
        AppDriver.waitFor(() -> find(screen.getWindow().getDecorView(), operator) != null);
        tapText(screen.getWindow().getDecorView(), operator);
        AppDriver.type(screen, R.id.account_no, account);
        // A null amount leaves the field untouched. Bill billers use this so that the amount comes
        // from the fetched bill instead.
        if (amount != null) AppDriver.type(screen, R.id.amount, amount);
        AppDriver.tap(screen, R.id.proceed);
        return screen;
    }

    /**
     * Joins the text of every TextView in the popup, one per line, so a test can assert on any of
     * them with contains. Unlike find, this also reads views that are not shown.
     */
    static String popupText() {
        StringBuilder b = new StringBuilder();
        collect(popup().getContentView(), b);
        return b.toString();
    }

    static void collect(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    @Test
    public void prepaidRecharge_paysFromWalletAndRecordsIt() {
        // The amount is 199, so the balance should fall from 5000.00 to 4801.00.
        Activity screen = estimate(tapTile("Mobile", "recharges/mobile", "PREPAID", "2"), "Airtel", "9876543210", "199");
        // The confirm popup must be showing before its text is read, and it must show the number
        // typed.
        AppDriver.waitFor(() -> popup() != null && popup().isShowing());
        assertTrue(popupText(), popupText().contains("9876543210"));
        pay();
        Map<String, Object> member = stub.find("members", "userid", "101");
        assertEquals("4801.00", member.get("balance"));
        assertEquals("9876543210", stub.transactionsOf(member).get(0).get("number"));
        String shown = AppDriver.screenText(screen);
        // The message and the new balance come from the reply, and the word Provider must not
        // appear anywhere on the screen.
        assertTrue(shown, shown.contains("PREPAID payment of Rs 199.00 successful") && shown.contains("₹4801.00") && !shown.contains("Provider"));
        // The service tab tapped in the header is the one drawn as selected.
        RecyclerView header = screen.findViewById(R.id.recycleView);
        // Position 1 is the DTH tab passed in by tapTile. Its service_icon background is a
        // GradientDrawable whose colour marks the selected tab, so after the tap only position 1
        // should carry colorPrimary.
        tapText(header, "DTH");
        java.util.function.IntFunction<Integer> circle = p -> ((android.graphics.drawable.GradientDrawable) header
                .findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.service_icon).getBackground()).getColor().getDefaultColor();
        assertEquals(screen.getColor(R.color.colorPrimary), (int) circle.apply(1));
        assertTrue(circle.apply(0) != screen.getColor(R.color.colorPrimary));
    }

    @Test
    public void autoRecharge_detectsOperatorFromNumber() {
        // The Auto tile uses its own field ids (account_noauto, service_operatorauto) instead of
        // the operator grid.
        Activity screen = tapTile("Auto", "recharge/auto", "PREPAID", "2");
        AppDriver.type(screen, R.id.account_noauto, "9876543210");
        ((TextView) screen.findViewById(R.id.account_noauto)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        // The operator is looked up from the number after the Done action, and it arrives
        // asynchronously. Typing the amount before it arrives could reach the estimate with no
        // operator.
        AppDriver.waitFor(() -> "Airtel".equals(((TextView) screen.findViewById(R.id.service_operatorauto)).getText().toString()));
        AppDriver.type(screen, R.id.amount, "299");
        AppDriver.tap(screen, R.id.proceed);
        pay();
        // The balance drops by 299, from 5000.00 to 4701.00, and the transaction carries the
        // detected operator's code AT.
        assertEquals("AT", stub.transactionsOf(stub.find("members", "userid", "101")).get(0).get("op_code"));
        assertEquals("4701.00", stub.find("members", "userid", "101").get("balance"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void scrollingNotification_unreadableColourLeavesTheScreenOpen() {
        ((Map<String, Object>) stub.state.get("scrolling")).put("Fontcolor", "#FFF");
        // The config's ticker colour is set to a three-digit hex string. The test passes only if
        // the screen stays open and the ticker text still appears.
        Activity screen = tapTile("Auto", "recharge/auto", "PREPAID", "2");
        assertTrue(AppDriver.waitFor(() -> ((TextView) screen.findViewById(R.id.scrollingText)).getText().toString().startsWith("Welcome to Talreza")));
    }

    /** Taps Pay on the confirm popup and waits for the answer (the button turns to OK, Retry or Top Up). */
    static void pay() {
        // The popup may still be opening when pay is called from a test, so it waits rather than
        // reading it at once.
        AppDriver.waitFor(() -> popup() != null && popup().isShowing());
        TextView button = popup().getContentView().findViewById(R.id.btn_pay);
        // The label is captured before the click because the reply is asynchronous. The only sign
        // it has arrived is the button changing to OK, Retry or Top Up.
        String label = button.getText().toString();
        button.performClick();
        AppDriver.waitFor(() -> !button.getText().toString().equals(label));
    }

    @Test
    public void dthRecharge_showsCustomerInfoAndPaysTheMonthlyAmount() {
        // DTH opens the same screen as Mobile, but with DTH operators such as Tata Play.
        Activity screen = tapTile("DTH", "recharges/dth", "DTH", "2");
        AppDriver.waitFor(() -> find(screen.getWindow().getDecorView(), "Tata Play") != null);
        tapText(screen.getWindow().getDecorView(), "Tata Play");
        AppDriver.type(screen, R.id.account_no, "1012345678");
        // On DTH this link fetches the customer's info into a popup, and the wait holds until the
        // customer's name is in it.
        AppDriver.tap(screen, R.id.offerplans);
        AppDriver.waitFor(() -> popup() != null && popup().isShowing() && popupText().contains("Mohan Lal"));
        // No amount is ever typed in this test, so the 350.00 charged (5000.00 minus 4650.00)
        // comes from accepting the customer info here.
        popup().getContentView().findViewById(R.id.btn_confirm1).performClick();
        AppDriver.tap(screen, R.id.proceed);
        pay();
        Map<String, Object> member = stub.find("members", "userid", "101");
        assertEquals("4650.00", member.get("balance"));
        assertEquals("DTH", stub.transactionsOf(member).get(0).get("service"));
    }

    @Test
    public void electricityBill_isFetchedAndPaidInFull() {
        // The null amount means the electricity amount comes from the fetched bill.
        Activity screen = estimate(tapTile("Electricity", "billpay/electricity", "ELECTRICITY", "3"), "Jaipur Vidyut Vitran", "210012345678", null);
        // The estimate was tried without the customer mobile the biller also requires, so the
        // field error appears; the text contains a tab character.
        assertTrue(AppDriver.screenText(screen).contains("Invalid \tCustomer Mobile"));
        AppDriver.type(screen, R.id.customer_mobile, "9876500001");
        AppDriver.tap(screen, R.id.proceed);
        AppDriver.waitFor(() -> popup() != null && popup().isShowing());
        // The bill is 1450.00; after paying, the balance is 3550.00 (5000.00 minus 1450.00) and
        // the bill's amount is zeroed.
        assertTrue(popupText(), popupText().contains("Pay ₹ 1450.00"));
        pay();
        assertEquals("3550.00", stub.find("members", "userid", "101").get("balance"));
        assertEquals("0.00", stub.find("rc_bills", "account", "210012345678").get("amount"));
    }

    @Test
    public void loanPayment_partAmountAfterEdit() {
        Activity screen = estimate(tapTile("Loan", "billpay/loan", "LOANPAYMENT", "3"), "Bajaj Finance", "BJ0012345678", null);
        // The fetched loan bill is shown in a Dialog rather than a PopupWindow, so it is reached
        // through ShadowDialog.
        AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Edit"));
        ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.btn_pay).performClick();
        // Accepting the dialog copies the full due amount, 4200.00, into the editable amount
        // field.
        assertEquals("4200.00", ((TextView) screen.findViewById(R.id.amount)).getText().toString());
        AppDriver.type(screen, R.id.amount, "2000");
        AppDriver.tap(screen, R.id.proceed);
        pay();
        // A part payment of 2000 leaves 3000.00 in the wallet and 2200.00 owed (4200.00 minus
        // 2000.00).
        assertEquals("3000.00", stub.find("members", "userid", "101").get("balance"));
        assertEquals("2200.00", stub.find("rc_bills", "account", "BJ0012345678").get("amount"));
    }

    @Test
    public void insurancePremium_overBalance_offersTopUpByPaymentRequest() {
        Activity screen = tapTile("LIC", "insurance", "INSURANCE", "133");
        AppDriver.waitFor(() -> find(screen.getWindow().getDecorView(), "LIC of India") != null);
        tapText(screen.getWindow().getDecorView(), "LIC of India");
        AppDriver.type(screen, R.id.account_no, "123456789");
        // optional1 on LIC holds the date of birth in the form dd-MMM-yyyy.
        AppDriver.type(screen, R.id.optional1, "01-Jan-1980");
        AppDriver.tap(screen, R.id.proceed);
        pay();
        // The premium is more than the 5000.00 balance, so the reply turns the Pay button into Top
        // Up instead of charging.
        assertTrue(AppDriver.screenText(screen).contains("Insufficient balance"));
        assertEquals("Top Up", ((TextView) popup().getContentView().findViewById(R.id.btn_pay)).getText().toString());
        popup().getContentView().findViewById(R.id.btn_pay).performClick();
        Activity next = AppDriver.next(screen);
        // Top Up leads to the payment request screen, and the balance stays at 5000.00.
        assertEquals("PaymentRequestFragmentCompany", next.getClass().getSimpleName());
        assertEquals("5000.00", stub.find("members", "userid", "101").get("balance"));
    }

    /** Billers that ask for nine fields, with an account field (no amount) and without one (with an amount). */
    @Test
    public void fieldsEightAndNine_validInputReachesTheEstimate() {
        // Both billers are changed in the stub before their screens open, so the new field rules
        // reach the app.
        Map<String, Object> lic = stub.find("rc_providers", "provider_key", "LIC"), fi = stub.find("rc_providers", "provider_key", "JF");
        fi.put("account_placeholder", "");
        // With the regex ^$, the Jio Fi account must be empty, which is why its estimate types ""
        // as the account.
        fi.put("account_regex", "^$");
        int[] fields = {R.id.optional1, R.id.optional2, R.id.optional3, R.id.optional4, R.id.optional5, R.id.optional6, R.id.optional7, R.id.optional8, R.id.optional9};
        for (Map<String, Object> p : java.util.List.of(lic, fi)) {
            // LIC keeps its own date rule in optional1, so for LIC its fields start at 2; Jio Fi
            // gets all nine. Each field accepts exactly two digits, so "12" passes.
            for (int i = p == lic ? 2 : 1; i <= 9; i++) {
                p.put("optional" + i + "_placeholder", "2=number=Field " + i + "=Two digits");
                p.put("optional" + i + "_regex", "^[0-9]{2}$");
            }
        }
        Activity insurance = estimate(tapTile("LIC", "insurance", "INSURANCE", "133"), "LIC of India", "123456789", null);
        AppDriver.type(insurance, R.id.optional1, "01-Jan-1980");
        // fields[1] to fields[8] are optional2 to optional9. estimate has already tapped Proceed,
        // so Proceed is tapped again once every field is filled.
        for (int i = 1; i < 9; i++) AppDriver.type(insurance, fields[i], "12");
        AppDriver.tap(insurance, R.id.proceed);
        assertTrue(AppDriver.waitFor(() -> popup() != null && popup().isShowing() && popupText().contains("123456789")));
        Activity dataCard = estimate(tapTile("Data Card", "recharges/datacard", "DATACARD", "2"), "Jio Fi", "", "150");
        // The data card biller gets "12" in all nine fields, optional1 included.
        for (int field : fields) AppDriver.type(dataCard, field, "12");
        AppDriver.tap(dataCard, R.id.proceed);
        assertTrue(AppDriver.waitFor(() -> popup() != null && popup().isShowing() && popupText().contains("Jio Fi")));
    }

    /** Opens Mobile, picks Airtel and types the number, then taps the link (browse plans, R-offers, contacts). */
    static Activity airtelThen(String number, int link) {
        Activity screen = tapTile("Mobile", "recharges/mobile", "PREPAID", "2");
        AppDriver.waitFor(() -> find(screen.getWindow().getDecorView(), "Airtel") != null);
        tapText(screen.getWindow().getDecorView(), "Airtel");
        AppDriver.type(screen, R.id.account_no, number);
        AppDriver.tap(screen, link);
        return screen;
    }

    /** The screen comes back to the front after the one it opened has closed. */
    static void back(Activity screen) {
        // Pausing and then resuming the screen runs its lifecycle code the way it runs when the
        // picker screen on top closes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    @Test
    public void browsePlans_pickedPlanFillsTheAmount() {
        Activity screen = airtelThen("9876543210", R.id.browse_plans);
        Activity plans = AppDriver.next(screen);
        AppDriver.waitFor(() -> find(plans.getWindow().getDecorView(), "₹299") != null);
        tapText(plans.getWindow().getDecorView(), "₹299");
        // Picking a plan must close the plans screen; the amount field is checked only after the
        // opener has resumed.
        assertTrue(plans.isFinishing());
        back(screen);
        assertEquals("299", ((TextView) screen.findViewById(R.id.amount)).getText().toString());
    }

    @Test
    public void rOffers_pickedOfferFillsTheAmount() {
        Activity screen = airtelThen("9876543210", R.id.offerplans);
        Activity offers = AppDriver.next(screen);
        AppDriver.waitFor(() -> AppDriver.screenText(offers).contains("6GB data"));
        // The offer row is tapped by its exact text. Its price, 179, is what must reach the amount
        // field.
        tapText(offers.getWindow().getDecorView(), "Special offer: unlimited calls, 2GB, 28 days");
        assertTrue(offers.isFinishing());
        back(screen);
        assertEquals("179", ((TextView) screen.findViewById(R.id.amount)).getText().toString());
    }

    @Test
    public void contacts_pickedContactFillsTheNumber() {
        // Only the display name and number columns are provided, and there is a single contact
        // row.
        MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
        phones.addRow(new Object[]{"Ravi", "+919876500000"});
        // The provider is registered under the contacts authority, so every contacts query made by
        // the app reaches PhoneContacts, which returns these rows.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        PhoneContacts.rows = phones;
        // An empty number is enough here, because the contacts button (fab) fills it.
        Activity screen = airtelThen("", R.id.fab);
        Activity contacts = AppDriver.next(screen);
        AppDriver.waitFor(() -> find(contacts.getWindow().getDecorView(), "Ravi") != null);
        tapText(contacts.getWindow().getDecorView(), "Ravi");
        back(screen);
        // The picked "+919876500000" becomes the ten digits "9876500000", with the +91 prefix
        // removed.
        assertEquals("9876500000", ((TextView) screen.findViewById(R.id.account_no)).getText().toString());
    }

    @Test
    public void afterPaying_okShowsTheLastTransactionsAndOpensOne() {
        Activity screen = tapTile("Mobile", "recharges/mobile", "PREPAID", "2");
        AppDriver.waitFor(() -> find(screen.getWindow().getDecorView(), "Jio") != null);
        // The operator search narrows the grid; the tapped match is the operator paid.
        RecyclerView grid = screen.findViewById(R.id.recycleView_recharge);
        ((Filterable) grid.getAdapter()).getFilter().filter("jio");
        // Filtering for "jio" must narrow the operator grid to a single match before that operator
        // is picked.
        assertTrue(AppDriver.waitFor(() -> grid.getAdapter().getItemCount() == 1));
        estimate(screen, "Jio", "7000012345", "239");
        pay();
        assertEquals("JO", stub.transactionsOf(stub.find("members", "userid", "101")).get(0).get("op_code"));
        // After pay, the same button reads OK, and tapping it shows the last transactions with the
        // new debit of -239.00.
        popup().getContentView().findViewById(R.id.btn_pay).performClick();
        AppDriver.waitFor(() -> find(screen.getWindow().getDecorView(), "7000012345") != null);
        assertTrue(AppDriver.screenText(screen).contains("-239.00"));
        // The list narrowed to none, then to the transaction's id, shows the row in full again.
        android.widget.Filter filter = ((Filterable) ((RecyclerView) screen.findViewById(R.id.recycleViewlasttrans)).getAdapter()).getFilter();
        // A filter that matches nothing hides the row, and filtering by the transaction's id must
        // bring it back.
        filter.filter("none");
        AppDriver.waitFor(() -> !AppDriver.screenText(screen).contains("-239.00"));
        filter.filter(String.valueOf(stub.transactionsOf(stub.find("members", "userid", "101")).get(0).get("id")));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("-239.00")));
        tapText(screen.getWindow().getDecorView(), "7000012345");
        Activity detail = AppDriver.next(screen);
        assertEquals("SeperateTransactionhistory", detail.getClass().getSimpleName());
        // The detail screen receives the transaction id in the extra "transid".
        assertEquals(stub.transactionsOf(stub.find("members", "userid", "101")).get(0).get("id"), detail.getIntent().getStringExtra("transid"));
        // Android 13 and later deny the legacy storage permissions: its receipt downloads all the same
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The session domain is the stub URL without its last character (its trailing slash). The
        // receipt URL is then checked as that URL followed directly by invoice?txnid=.
        new prefs.SessionManager(detail).putString("domain", stub.url().substring(0, stub.url().length() - 1));
        AppDriver.tap(detail, R.id.viewRecepitBtn);
        android.app.DownloadManager downloads = (android.app.DownloadManager) detail.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // Exactly one download must be enqueued, even with both storage permissions denied.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString().startsWith(stub.url() + "invoice?txnid="));
    }

    @Test
    public void recharge_emptyNumberIsMarkedAndAnAmountOutOfRangeGetsTheServerMessage() {
        // An empty number with an amount of 5 is submitted through estimate.
        Activity screen = estimate(tapTile("Mobile", "recharges/mobile", "PREPAID", "2"), "Airtel", "", "5");
        assertEquals("Invalid \tMobile Number", ((TextInputLayout) screen.findViewById(R.id.input_account_no)).getError().toString());
        // The empty number is caught on the device, so no CheckPaymentEstimate request ever
        // reaches the stub.
        assertTrue(stub.received.stream().noneMatch(r -> "CheckPaymentEstimate".equals(r.get("type"))));
        AppDriver.type(screen, R.id.account_no, "9876543210");
        AppDriver.tap(screen, R.id.proceed);
        // Once the number is filled in, the amount of 5 goes to the server, and its range message
        // is shown instead of the confirm popup. The balance stays at 5000.00.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Amount must be between 10 and 5000")));
        assertEquals("5000.00", stub.find("members", "userid", "101").get("balance"));
    }

    /** Ends a screen opened for a result and hands its result to the screen that opened it. */
    static void returnResult(Activity opener, Activity opened) {
        // Robolectric does not pass a finished screen's result back by itself. This waits for the
        // opened screen to finish, then delivers its result code and intent to the opener.
        assertTrue(AppDriver.waitFor(opened::isFinishing));
        shadowOf(opener).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    @Test
    public void savedCustomer_pickedAccountFillsNumberAndOperator() {
        Activity screen = tapTile("Mobile", "recharges/mobile", "PREPAID", "2");
        AppDriver.waitFor(() -> find(screen.getWindow().getDecorView(), "Airtel") != null);
        AppDriver.tap(screen, R.id.fabsearch);
        Activity search = AppDriver.next(screen);
        AppDriver.waitFor(() -> ((RecyclerView) search.findViewById(R.id.onewaytour1)).getAdapter() != null);
        AppDriver.tap(search, R.id.searchcustomer);
        // The customer search shows its matches in a popup, and each row reads as name-number.
        AppDriver.waitFor(() -> find(popup().getContentView(), "Mohan Lal-9876500001") != null);
        tapText(popup().getContentView(), "Mohan Lal-9876500001");
        Activity accounts = AppDriver.next(search);
        AppDriver.waitFor(() -> find(accounts.getWindow().getDecorView(), "9876500001") != null);
        // The search narrows the accounts to the operator typed.
        RecyclerView accountList = accounts.findViewById(R.id.onewaytour);
        ((androidx.appcompat.widget.SearchView) ((androidx.appcompat.widget.Toolbar) accounts.findViewById(R.id.toolbar1)).getMenu()
                .findItem(R.id.action_filter_search).getActionView()).setQuery("airtel", false);
        // The search view's query must narrow the accounts list to the single Airtel account.
        assertTrue(AppDriver.waitFor(() -> accountList.getAdapter().getItemCount() == 1));
        tapText(accounts.getWindow().getDecorView(), "9876500001");
        // Results are returned innermost first: accounts to search, then search to the recharge
        // screen. Reversing the order would hand the recharge screen an empty result.
        returnResult(search, accounts);
        returnResult(screen, search);
        // The operator name is filled in asynchronously after the result arrives, so it is waited
        // for before both fields are checked.
        AppDriver.waitFor(() -> "Airtel".equals(((TextView) screen.findViewById(R.id.service_operator)).getText().toString()));
        assertEquals("9876500001", ((TextView) screen.findViewById(R.id.account_no)).getText().toString());
        assertEquals("Airtel", ((TextView) screen.findViewById(R.id.service_operator)).getText().toString());
    }

    /** The phone's contacts. */
    public static class PhoneContacts extends android.content.ContentProvider {
        /**
         * Static, so a test can set the rows after Robolectric creates the provider. It stays
         * null, and queries return null, until a test sets it.
         */
        static android.database.Cursor rows;

        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns the same cursor, whatever the URI, projection, selection or sort
         * order.
         */
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return rows; }
        @Override public String getType(android.net.Uri u) { return null; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }
}
