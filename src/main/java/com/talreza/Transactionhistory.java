/*
 * Shows a user's transaction history as three tabs (ALL, IN, OUT) and lets the user narrow it with
 * a filter popup. onCreate reads session values from SessionManager and the intent extras, applies
 * the stored theme colours, then either runs loadCategories first (when the "notification" extra
 * is "yes") or calls loadTransactions directly. loadCategories stores category names and
 * service-type maps in StockRequestState and then chains into loadTransactions. loadTransactions
 * posts the session credentials plus the public static filter fields, parses the "data" array into
 * WideBag rows held in public static lists, and installs a fresh tab adapter. The filter popup
 * writes those static fields and calls loadTransactions again, while onCreate and onBackPressed
 * reset them so filters do not leak into the next visit.
 */
package com.talreza;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.talreza.Common.RestClient;
import com.talreza.Utils.AppController;
import com.talreza.Utils.ConnectivityReceiver;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;

import app.adapters.StringTabFragmentAdapter;
import app.menu.WideBag;
import app.report.StockRequestState;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import summaryCard.MessageDialog;
import listeners.DialogCallback;
import callback.ApiService;
import com.google.gson.reflect.TypeToken;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen controller for the history list. The tab-selection callbacks are empty, so switching tabs
 * is left entirely to the ViewPager wiring done in setupTabs. The connectivity listener only
 * reacts to losing the network, by showing a snackbar.
 */
public class Transactionhistory extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ConnectivityReceiver.ConnectivityListener {
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private ViewPager viewPager;
    String[] tabNames = {"ALL", "IN", "OUT"};
    ArrayList<String> tabTitles;

    static {
        // Runs once, when the class is loaded, and turns on compat vector drawables for the whole
        // process before any layout using vector resources is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    Bundle extras;

    String lastQuery, lastKeyword, lastTag;
    SessionManager prefs;

    FloatingActionButton filterFab;
    PopupWindow filterPopup;
    RelativeLayout coordinatorLayout;
    ArrayList<WideBag> transactionItems;
    /**
     * Rows parsed from the latest successful response, in server order. After parsing, duplicates
     * by error description are removed from this same list in place. Being public static, it
     * outlives the activity and can be reached from other classes by the class name.
     */
    public static ArrayList<WideBag> transactionList;
    /**
     * Holds an empty list while a request is in flight. After the response it refers to the very
     * same object as transactionList.
     */
    public static ArrayList<WideBag> uniqueTransactionList;
    /**
     * Copy of every parsed row, taken before duplicates are removed, so it keeps rows that the
     * deduplicated list drops.
     */
    public static ArrayList<WideBag> allTransactionList;
    FontTextView toolbarTitle;
    /**
     * Request-format dates built by the popup's date dialogs, for example "<year>-03-05". They are
     * copied into the static fromDate and toDate only when Apply is pressed, and Clear sets both
     * to null.
     */
    String fromDateValue, toDateValue;
    /**
     * Static filter values read by loadTransactions. Static state survives between activity
     * instances, so onCreate replaces each one with an empty string and onBackPressed clears most
     * of them.
     */
    public static String searchUserId = "", mobileNumber = "";
    /**
     * Also static and also sent with every transactions request. The filter popup's Apply button
     * overwrites them, and picking a category clears serviceType at once, without waiting for
     * Apply.
     */
    public static String fromDate = "", toDate = "", status = "", serviceType = "";
    /**
     * Point at the views of the most recently inflated filter popup, so the dialog callbacks can
     * write the chosen value into the right field.
     */
    EditText orderStatusEdit, serviceTypeEdit, categoryEdit;
    EditText accountMobileEdit;
    String selectedOrderStatus, selectedServiceType;
    ArrayList<String> orderStatusOptions;
    String themeColor, fontColor;

    RelativeLayout toolbarLayout;
    ImageView backButton;

    private SimpleDateFormat dateFormat;

    private DatePickerFragmentDialog fromDatePicker, toDatePicker;

    /**
     * Rebuilt each time the category field is tapped. It holds the {service_type, category} pairs
     * for the picked category, and serviceTypeNames holds just their service_type values for the
     * service type dialog.
     */
    ArrayList<HashMap<String, String>> serviceTypeMaps;
    ArrayList<String> serviceTypeNames;
    ArrayList<String> categoryNames;
    /**
     * Every service-type map returned by the categories request, for all categories together. It
     * is stored in StockRequestState as the invoice items.
     */
    ArrayList<HashMap<String, String>> serviceTypeList = new ArrayList<HashMap<String, String>>();

    /**
     * serviceCode comes from the "servicetype" extra and is sent as the request's "type".
     * serviceTitle comes from "servicetype1" and becomes the toolbar title.
     */
    String serviceCode, serviceTitle, responseBody = "", userId;
    /**
     * category is sent as the "category" request value. It is set when a category is picked and
     * emptied by the popup's Clear button.
     */
    String selectedServiceLabel = "", category = "";

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    /**
     * Called after each successful response, so every load installs a new StringTabFragmentAdapter
     * built from tabTitles. The TabLayout is then tied to the ViewPager, so swiping pages and
     * tapping tabs stay in step.
     */
    public void setupTabs() {
        if (tabTitles != null && tabTitles.size() > 0) {
            for (int i = 0; i < tabTitles.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(String.valueOf(tabTitles.get(i))));
            }
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setAdapter(new StringTabFragmentAdapter(getSupportFragmentManager(), tabTitles));
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onBackPressed() {
        // The super call runs first. The static filters are then reset, so the next time this
        // screen opens it requests unfiltered data.
        super.onBackPressed();
        fromDate = "";
        toDate = "";
        searchUserId = "";
        serviceType = "";
        status = "";
        try {


            // These lists are created only when the category field in the filter popup is tapped.
            // Before that they are null and are skipped.
            if (serviceTypeMaps != null) serviceTypeMaps.clear();
            if (serviceTypeNames != null) serviceTypeNames.clear();
            if (categoryNames != null) categoryNames.clear();

            // When opened from a notification, there may be no earlier screen in the task. The
            // dashboard is therefore started with NEW_TASK and CLEAR_TASK, which makes it the only
            // activity in a fresh task. Otherwise the screen simply finishes.
            if (getIntent().getStringExtra("notification").equals("yes")) {
                Intent intent = new Intent(Transactionhistory.this, SkyDashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            setContentView(R.layout.showtrans);
            // Replaces any filter values left in the static fields by an earlier instance, so the
            // first request of this instance is unfiltered.
            serviceType = new String();
            status = new String();
            fromDate = new String();
            searchUserId = new String();
            mobileNumber = new String();
            toDate = new String();
            backButton = findViewById(R.id.back_btn);
            lastQuery = new String();
            lastKeyword = new String();
            responseMessage = new String();
            lastTag = new String();

            extras = getIntent().getExtras();
            // Tab titles handed to the tab adapter. Their order here is the order the tabs are
            // shown in.
            tabTitles = new ArrayList<>();
            tabTitles.add("ALL");
            tabTitles.add("IN");
            tabTitles.add("OUT");
            coordinatorLayout = findViewById(R.id.coordinatorLayout);
            prefs = new SessionManager(this);
            toolbarLayout = findViewById(R.id.rl_toolbar);


            // Same navigation as onBackPressed, but the static filters are not cleared here. They
            // are reset by onCreate the next time the screen is created.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getIntent().getStringExtra("notification").equals("yes")) {
                        Intent intent = new Intent(Transactionhistory.this, SkyDashboardActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        finish();
                    }
                }
            });
            userId = new String();
            category = new String();
            userId = prefs.getString("userid");
            toolbar = findViewById(R.id.toolbar1);
            // serviceCode and serviceTitle are read only when extras exist. Without extras both
            // stay null, so no title is shown and a null "type" goes into the request map.
            if (getIntent().getExtras() != null) {
                serviceCode = getIntent().getStringExtra("servicetype");
                serviceTitle = getIntent().getStringExtra("servicetype1");
                Log.d("Servicetyep", serviceCode);
            }
            filterFab = (FloatingActionButton) findViewById(R.id.fab);
            filterFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFilterPopup();
                }
            });

            viewPager = (ViewPager) findViewById(R.id.viewpager);
            toolbarTitle = findViewById(R.id.toolbar_title);
            toolbarTitle.setText(serviceTitle);
            setSupportActionBar(toolbar);
            // Starts empty, so the first loadTransactions shows the plain "Loading" dialog and not
            // the filter message.
            filterAction = new String();
            tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);

            tabLayout.setOnTabSelectedListener(this);
            // Tapping anywhere on the toolbar navigates back the same way the back button does.
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getIntent().getStringExtra("notification").equals("yes")) {
                        Intent intent = new Intent(Transactionhistory.this, SkyDashboardActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        finish();
                    }
                }
            });


            // Colours are stored as strings and parsed with Color.parseColor, for example
            // "#1565C0". An unparsable value throws IllegalArgumentException, which is caught
            // here, leaving the layout's default colours in place.
            try {
                themeColor = prefs.getString("color");
                fontColor = prefs.getString("fontcolor");

                if (themeColor != null && themeColor.length() > 0) {
                    toolbar.setBackgroundColor(Color.parseColor(themeColor));
                    tabLayout.setBackgroundColor(Color.parseColor(themeColor));
                    filterFab.setBackgroundColor(Color.parseColor(themeColor));
                    // The tint list is what actually colours a FloatingActionButton's background,
                    // so the colour is applied through both calls.
                    filterFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
                }

                if (fontColor.length() > 0 && fontColor != null) {
                    toolbarTitle.setTextColor(Color.parseColor(fontColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Notification launches need the category data in StockRequestState before filtering
            // is possible. They load it first, and loadCategories then calls loadTransactions
            // itself.
            if (getIntent().getStringExtra("notification").equals("yes")) {
                loadCategories();
            } else {
                loadTransactions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume, so connectivity changes are routed to this instance's
        // onNetworkConnectionChanged while it is in the foreground.
        AppController.getInstance().setConnectivityListener(this);
    }


    /**
     * Set to "filter" by the popup's Apply button. The next loadTransactions sees it, shows
     * "Applying Filter..", and empties it again, so only that one load gets the filter message.
     */
    String filterAction;
    /**
     * Last "message" value read from a server response. The message dialogs display it, so on a
     * network failure the dialog shows whatever the previous response left here, possibly an empty
     * string.
     */
    String responseMessage = "";

    /**
     * Sends one transactions request built from the session and the static filters, then fills the
     * static lists and rebuilds the tabs when the reply arrives. It runs from onCreate, from
     * loadCategories and from the filter popup's Apply button.
     */
    public void loadTransactions() {

        if (filterAction != null && filterAction.length() > 0) {
            filterAction = "";
            ProgressDialogHelper.getInstance().show(Transactionhistory.this, "Loading", "Applying Filter..");
        } else {
            // On the notification path, loadCategories already opened a progress dialog and left
            // it showing, so no second one is opened here. The response handler below dismisses
            // it.
            if (getIntent().getStringExtra("notification").equals("yes")) {
            } else {
                ProgressDialogHelper.getInstance().show(Transactionhistory.this, "Loading", "");
            }
        }
        // The unique and all-rows lists are emptied before the request is sent, so any reader sees
        // empty lists until the reply arrives. transactionList is replaced only in the response
        // handler.
        transactionItems = new ArrayList<WideBag>();
        uniqueTransactionList = new ArrayList<WideBag>();
        allTransactionList = new ArrayList<WideBag>();
        ApiService osmService = RestClient.getClient().create(ApiService.class);
        // A null filter is sent as an empty string. For example, after Clear and then Apply,
        // fromDateValue is null, so the static fromDate becomes null and "fromdate" is sent as "".
        // The "count" and "page" values are always sent empty.
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("admin_id", "10001");
        map1.put("userid", prefs.getString("userid"));
        map1.put("token", prefs.getString("token"));
        map1.put("eDevice", "ANDROID");
        map1.put("type", serviceCode);
        map1.put("roleid", prefs.getString("roleid"));
        map1.put("appversion", "1.0.6");
        map1.put("appversioncode", AppUtils.appVersionCode);
        map1.put("category", category);
        map1.put("mobilenumber", mobileNumber == null ? "" : mobileNumber);
        map1.put("fromdate", fromDate == null ? "" : fromDate);
        map1.put("todate", toDate == null ? "" : toDate);
        map1.put("searchuserid", searchUserId == null ? "" : searchUserId);
        map1.put("servicetype", serviceType == null ? "" : serviceType);
        map1.put("status", status == null ? "" : status);
        map1.put("count", "");
        map1.put("page", "");
        map1.put("network1", prefs.getString("network1"));
        map1.put("network2", prefs.getString("network2"));
        map1.put("networktype", prefs.getString("networktype"));


        // Retrofit's enqueue runs the request off the main thread and, on Android, delivers both
        // callbacks on the main thread. That is why the handlers can touch views directly.
        osmService.getResponse(map1).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Reached when no usable response arrives, for example with no network. The
                // progress dialog is hidden and the error dialog shows the previous
                // responseMessage.
                ProgressDialogHelper.getInstance().dismiss();

                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                transactionList = new ArrayList<WideBag>();
                allTransactionList = new ArrayList<WideBag>();
                ProgressDialogHelper.getInstance().dismiss();

                try {

                    // The body arrives as a generic Object. It is turned back into a JSON string
                    // with the shared Gson instance so that AppUtils can read the "Action",
                    // "message" and "data" keys from it.
                    responseBody = RestClient.getGson().toJson(response.body());

                    String response_code = AppUtils.getJsonValue("Action", responseBody);
                    Log.d("responsecircle", "" + responseBody);

                    responseMessage = AppUtils.getJsonValue("message", responseBody);
                    // The "Action" code picks the path. "1" parses rows and builds tabs, "5" shows
                    // the session dialog that leads to the splash screen, "0" only makes the
                    // filter button visible, and any other code shows the server message.
                    if (response_code.equals("1")) {


                        JSONArray array = AppUtils.getJsonArray("data", responseBody);


                        if (array != null) {


                            // Each element must contain every key read with getString. One missing
                            // key throws JSONException, which ends parsing at the catch below, so
                            // setupTabs is never reached and rows already parsed are not shown.
                            // Only "userid", "user_name" and "category" may be absent; they
                            // default to "".
                            for (int i = 0; i < array.length(); i++) {

                                WideBag wideBag = new WideBag();
                                wideBag.setAccount(array.getJSONObject(i).getString("account"));
                                wideBag.setId(array.getJSONObject(i).getString("id"));
                                wideBag.setDealerId(array.getJSONObject(i).getString("dealer_id"));
                                wideBag.setChargedAmt(array.getJSONObject(i).getString("charged_amt"));
                                wideBag.setBalance(array.getJSONObject(i).getString("balance"));
                                wideBag.setOpeningBal(array.getJSONObject(i).getString("opening_bal"));
                                wideBag.setDiscount(array.getJSONObject(i).getString("discount"));
                                wideBag.setCommission(array.getJSONObject(i).getString("commission"));
                                wideBag.setOptional2(array.getJSONObject(i).getString("optional2"));
                                wideBag.setRefundTxnId(array.getJSONObject(i).getString("refund_txn_id"));
                                wideBag.setRefundTxnId(array.getJSONObject(i).getString("refund_txn_id"));
                                wideBag.setOpid(array.getJSONObject(i).getString("opid"));
                                wideBag.setStatus(array.getJSONObject(i).getString("status"));
                                wideBag.setTransactionId(array.getJSONObject(i).getString("txn_id"));
                                wideBag.setAmount(array.getJSONObject(i).getString("amount"));
                                wideBag.setErrorDescription(array.getJSONObject(i).getString("error_description"));
                                wideBag.setErrorCode(array.getJSONObject(i).getString("error_code"));
                                wideBag.setRequestDate(array.getJSONObject(i).getString("request_date"));
                                wideBag.setServiceType(array.getJSONObject(i).getString("service_type"));
                                wideBag.setService(array.getJSONObject(i).getString("service"));
                                // The logo address is the stored prefix joined with the row's
                                // op_code and ".png". For example, prefix "img/" and op_code "X1"
                                // give "img/X1.png".
                                wideBag.setImageUrl(prefs.getString("service_logo_path") + array.getJSONObject(i).getString("op_code") + ".png");
                                if (array.getJSONObject(i).has("userid")) {
                                    wideBag.setUserid(array.getJSONObject(i).getString("userid"));
                                } else {
                                    wideBag.setUserid("");
                                }
                                if (array.getJSONObject(i).has("user_name")) {
                                    wideBag.setUserName(array.getJSONObject(i).getString("user_name"));

                                } else {
                                    wideBag.setUserName("");
                                }
                                if (array.getJSONObject(i).has("category")) {
                                    wideBag.setCategory(array.getJSONObject(i).getString("category"));

                                } else {
                                    wideBag.setCategory("");
                                }
                                wideBag.setAccountName(array.getJSONObject(i).getString("account_name"));
                                wideBag.setOptional1(array.getJSONObject(i).getString("optional1"));
                                wideBag.setOptional3(array.getJSONObject(i).getString("optional3"));
                                wideBag.setCrDr(array.getJSONObject(i).getString("cr_dr"));

                                transactionList.add(wideBag);
                            }
                            // A success reply with an empty array still builds the tabs. It also
                            // records "No data Found" as the message, although no dialog is shown
                            // on this path.
                            if (array.length() <= 0) {

                                responseMessage = "No data Found";
                            }
                            Log.d("TransactionHistoryListItemfirst", "" + transactionList.size());
                            // Taken before the deduplication below, so this list keeps every row
                            // the server sent.
                            allTransactionList.addAll(transactionList);

                            // same list object as transactionList; removes entries whose getErrorDescription() repeats an earlier one
                            uniqueTransactionList = transactionList;
                            // Pairwise pass, quadratic in row count: for each row, every later row
                            // with an equal getErrorDescription() value is dropped, so the first occurrence
                            // of each value survives.
                            for (int i = 0; i < uniqueTransactionList.size(); i++) {
                                for (int j = i + 1; j < uniqueTransactionList.size(); j++) {
                                    if (uniqueTransactionList.get(i).getErrorDescription().equals(uniqueTransactionList.get(j).getErrorDescription())) {
                                        // Removing element j shifts the later elements down one
                                        // place. The j-- makes the loop look at the same index
                                        // again. For error descriptions [A, B, A, A], i=0 removes
                                        // the A at index 2, looks at index 2 again, removes the
                                        // next A, and leaves [A, B].
                                        uniqueTransactionList.remove(j--);
                                    }
                                }
                            }
                            // The tabs are built only after all three lists are filled, so pages
                            // created by the adapter start with the new data.
                            setupTabs();
                            Log.d("TransactionHistoryListItemfirstafter", "" + transactionList.size());


                        } else {
                            // Reached when the success reply has no readable "data" array. The
                            // tabs are still built, over the empty lists created at the start of
                            // this handler.
                            setupTabs();
                        }
                    } else if (response_code.equals("5")) {

                        showSessionExpiredDialog();

                    } else if (response_code.equals("0")) {
                        // Code "0" shows the filter button but builds no tabs, so the pager keeps
                        // whatever adapter it had before.
                        filterFab.setVisibility(View.VISIBLE);

                    } else {

                        showMessageDialog();

                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * The last category picked in showCategoryDialog, and that pick's position in the dialog list.
     */
    private String selectedCategory;
    private int selectedCategoryIndex = 0;

    /**
     * Lists the given strings and writes the pick into one of the popup fields. builder.show()
     * returns without waiting for a choice, so the value returned is the selection from an earlier
     * dialog, and the new choice only arrives later in onClick.
     */
    public String showOrderStatusDialog(final String type, ArrayList<String> l) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);
        for (int i = 0; i < l.size(); i++) {
            adapter.add(l.get(i));
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedOrderStatus = adapter.getItem(which);
                // This compares references, not contents. It matches because the only caller shown
                // passes the literal "order", and identical string literals are the same interned
                // object. Any other type value sends the pick to serviceTypeEdit.
                if (type == "order")
                    orderStatusEdit.setText(selectedOrderStatus);
                else
                    serviceTypeEdit.setText(selectedOrderStatus);
            }

        });

        builder.show();

        return selectedOrderStatus;
    }


    /**
     * On a pick it records the category, shows or hides the service type field, collects that
     * category's service types from StockRequestState, and hooks the service type field up to a
     * dialog of those names. It expects serviceTypeMaps and serviceTypeNames to exist already; the
     * category field's click handler creates them just before calling this.
     */
    public String showCategoryDialog(final String categoryValueType, final ArrayList<String> l) {


        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);
        for (int i = 0; i < l.size(); i++) {
            adapter.add(l.get(i));
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // category also feeds the "category" request value, so the pick takes effect on
                // the next load even if Apply is never pressed. The static serviceType is a
                // separate value and was already cleared by the category tap.
                selectedCategoryIndex = which;
                selectedCategory = adapter.getItem(which);
                category = selectedCategory;

                Log.d("Typeid", String.valueOf(selectedCategoryIndex));
                categoryEdit.setText(selectedCategory);

                // The placeholder text "Select Category" counts as having no category, so the
                // service type field is hidden until a real category is chosen.
                if (categoryEdit.getText().toString().equals("Select Category")) {
                    serviceTypeEdit.setVisibility(View.GONE);
                } else {
                    serviceTypeEdit.setVisibility(View.VISIBLE);
                }

                try {
                    // The invoice items are the service-type maps stored by loadCategories. Each
                    // map whose "category" equals the pick adds its "service_type" to the names
                    // list. For example, maps {A,X}, {B,Y} and {A,Z} with pick A give names [X,
                    // Z].
                    if (StockRequestState.getInstance().getInvoiceItems() != null && StockRequestState.getInstance().getInvoiceItems().size() > 0) {
                        Log.d("pop", StockRequestState.getInstance().getInvoiceItems().toString());

                        for (int i = 0; i < StockRequestState.getInstance().getInvoiceItems().size(); i++) {

                            if (StockRequestState.getInstance().getInvoiceItems().get(i).get("category").equals(selectedCategory)) {
                                HashMap<String, String> data = new HashMap<String, String>();
                                data.put("service_type", StockRequestState.getInstance().getInvoiceItems().get(i).get("service_type"));
                                data.put("category", StockRequestState.getInstance().getInvoiceItems().get(i).get("category"));
                                serviceTypeMaps.add(data);
                                Log.d("MODE", serviceTypeMaps.toString());
                            }

                        }
                        if (serviceTypeMaps != null && serviceTypeMaps.size() > 0) {
                            for (int m = 0; m < serviceTypeMaps.size(); m++) {
                                String service_type_name = serviceTypeMaps.get(m).get("service_type");
                                serviceTypeNames.add(service_type_name);
                            }
                            Log.d("Servicetype", "" + serviceTypeNames.size());
                        }
                    }
                } catch (Exception e) {
                    // Any failure while collecting, such as a map without a "category" entry, ends
                    // the scan here. The names gathered so far are kept.
                    e.printStackTrace();
                }
                // Replaces the do-nothing listener set in showFilterPopup, so the service type
                // dialog only opens after a category has been picked. It shows the names collected
                // above.
                serviceTypeEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showServiceTypeDialog("", serviceTypeNames);
                    }
                });

            }

        });


        builder.show();
        return selectedCategory;
    }

    /**
     * Lists the given service-type names and puts the pick into serviceTypeEdit. Apply later reads
     * that text. As with the other dialogs, the return value is the earlier selection because
     * show() does not wait for a choice.
     */
    public String showServiceTypeDialog(final String serviceType, final ArrayList<String> l) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);
        for (int i = 0; i < l.size(); i++) {
            adapter.add(l.get(i));
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedServiceType = adapter.getItem(which);

                serviceTypeEdit.setText(selectedServiceType);
            }

        });

        builder.show();

        return selectedServiceType;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected. With no active
        // network, getActiveNetworkInfo returns null and the method returns false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds and shows the filter popup over the whole screen. The views are inflated anew on each
     * call, so the fields show the layout's defaults and not the filters currently applied. Apply
     * copies the field values into the static filters and reloads; Clear only empties the fields
     * and the stored dates.
     */
    public void showFilterPopup() {
        getResources().getStringArray(R.array.months);


        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.order_history_filter_new, null);
        final RelativeLayout toolbarOrderFilterLayout = (RelativeLayout) popupView.findViewById(R.id.toolbar1);
        final TextView fromDateTextView = (TextView) popupView.findViewById(R.id.from_date);
        final TextView toDateTextView = (TextView) popupView.findViewById(R.id.to_date);
        final EditText accountNoEdittext = (EditText) popupView.findViewById(R.id.account_no);
        orderStatusEdit = (EditText) popupView.findViewById(R.id.order_status);
        serviceTypeEdit = (EditText) popupView.findViewById(R.id.service_type);
        accountMobileEdit = (Edittext_ipay) popupView.findViewById(R.id.accountmobilenumber);
        categoryEdit = (EditText) popupView.findViewById(R.id.categoryType);
        final Button applyButton = (Button) popupView.findViewById(R.id.btn_apply);
        Button clearBtn = (Button) popupView.findViewById(R.id.clear);
        TextView backBtn = (TextView) popupView.findViewById(R.id.back_btn);

        // The final true makes the popup focusable, so it receives key events and the back key
        // closes it before it reaches the activity.
        filterPopup = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        filterPopup.setTouchable(
                true);
        filterPopup.setOutsideTouchable(
                true);
        // A non-null background drawable is set. On older platform versions, PopupWindow closes on
        // outside touches only when it has one.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);

        serviceTypeEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        orderStatusEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        categoryEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        backBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);


        try {
            themeColor = prefs.getString("color");
            fontColor = prefs.getString("fontcolor");

            if (fontColor != null && fontColor.length() > 0) {
                // A white theme font colour is replaced with black for the input fields. In that
                // case the apply button keeps its layout colour, while any other font colour is
                // applied to the button as well.
                if (fontColor.equals("#ffffff")) {
                    fromDateTextView.setTextColor(Color.parseColor("#000000"));
                    toDateTextView.setTextColor(Color.parseColor("#000000"));
                    accountNoEdittext.setTextColor(Color.parseColor("#000000"));
                    orderStatusEdit.setTextColor(Color.parseColor("#000000"));
                    serviceTypeEdit.setTextColor(Color.parseColor("#000000"));
                    categoryEdit.setTextColor(Color.parseColor("#000000"));
                } else {
                    fromDateTextView.setTextColor(Color.parseColor(fontColor));
                    toDateTextView.setTextColor(Color.parseColor(fontColor));
                    accountNoEdittext.setTextColor(Color.parseColor(fontColor));
                    orderStatusEdit.setTextColor(Color.parseColor(fontColor));
                    serviceTypeEdit.setTextColor(Color.parseColor(fontColor));
                    categoryEdit.setTextColor(Color.parseColor(fontColor));
                    applyButton.setTextColor(Color.parseColor(fontColor));
                }
            }

            // Tapping the popup's toolbar closes it without applying anything, so the static
            // filters keep their earlier values.
            toolbarOrderFilterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (filterPopup != null) {
                        if (filterPopup.isShowing()) {
                            filterPopup.dismiss();
                        }
                    }
                }
            });

            // Each tap starts the service-type selection over. The name lists are recreated, the
            // static serviceType and the label are emptied, and the field goes back to the
            // "Service Type" placeholder. Category names come from what loadCategories stored in
            // StockRequestState.
            categoryEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    serviceTypeNames = new ArrayList<String>();
                    serviceTypeMaps = new ArrayList<HashMap<String, String>>();
                    categoryNames = new ArrayList<String>();
                    categoryNames = StockRequestState.getInstance().getSelectedNames();
                    serviceType = "";
                    selectedServiceLabel = "";
                    serviceTypeEdit.setText("Service Type");
                    showCategoryDialog("", categoryNames);
                }
            });

            if (themeColor != null && themeColor.length() > 0) {
                toolbarOrderFilterLayout.setBackgroundColor(Color.parseColor(themeColor));
                applyButton.setBackgroundColor(Color.parseColor(themeColor));
            }
        } catch (Exception e) {
        }
        filterPopup.showAtLocation(filterFab, Gravity.CENTER, 0, 0);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The placeholder text is turned back into "no service type". For example, an
                // untouched field reads "Service Type" and sends "", while a picked value such as
                // "X" is sent as "X".
                selectedServiceLabel = serviceTypeEdit.getText().toString();


                fromDate = fromDateValue;
                toDate = toDateValue;
                searchUserId = accountNoEdittext.getText().toString();
                mobileNumber = accountMobileEdit.getText().toString();
                serviceType = selectedServiceLabel.equals("Service Type") ? "" : selectedServiceLabel;
                // The status text is sent exactly as shown. It is empty when none is picked, or
                // one of the five options offered by the order status dialog.
                status = orderStatusEdit.getText().toString();

                if (filterPopup != null) {
                    if (filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    }
                }
                // Makes the coming load show the "Applying Filter.." progress text.
                // loadTransactions resets the flag itself.
                filterAction = "filter";
                loadTransactions();

            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the views, the stored dates and the category. The static filters keep
                // their values until apply is pressed.
                fromDateTextView.setText("");
                toDateTextView.setText("");
                fromDateValue = null;
                toDateValue = null;
                category = "";
                categoryEdit.setText("");
                accountMobileEdit.setText("");
                accountNoEdittext.setText("");
                serviceTypeEdit.setText("");
                orderStatusEdit.setText("");
            }
        });


        dateFormat =

                new SimpleDateFormat("dd-MM-yyyy",

                        Locale.getDefault());

        fromDatePicker =

                DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerFragmentDialog picker, int year1, int month1, int day1) {
                        final Calendar calendar = Calendar.getInstance();
                        int mYear, mMonth, mDay;
                        mYear = calendar.get(Calendar.YEAR);
                        mMonth = calendar.get(Calendar.MONTH);
                        mDay = calendar.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(Transactionhistory.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                if (monthOfYear + 1 < 10) {
                                    if (dayOfMonth < 10) {
                                        toDateTextView.setText("0" + dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);

                                        fromDateValue = year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth;
                                    } else {
                                        toDateTextView.setText(dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);

                                        fromDateValue = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
                                    }
                                } else {
                                    if (dayOfMonth < 10) {
                                        toDateTextView.setText("0" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                                        fromDateValue = year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth;
                                    } else {
                                        toDateTextView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        fromDateValue = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                    }
                                }
                            }
                        }, mYear, mMonth, mDay);

                        datePickerDialog.setTitle("Select date");
                        datePickerDialog.show();
                    }
                });
        toDatePicker =

                DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerFragmentDialog picker, int year1, int month1, int day1) {
                        final Calendar calendar = Calendar.getInstance();
                        int mYear, mMonth, mDay;
                        mYear = calendar.get(Calendar.YEAR);
                        mMonth = calendar.get(Calendar.MONTH);
                        mDay = calendar.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(Transactionhistory.this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                        if (monthOfYear + 1 < 10) {
                                            fromDateTextView.setText(dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);
                                            toDateValue = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
                                        } else {
                                            fromDateTextView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                            toDateValue = (year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                                        }
                                    }
                                }, mYear, mMonth, mDay);

                        datePickerDialog.setTitle("Select date");

                        datePickerDialog.show();
                    }

                });
        fromDatePicker.setAccentColor(getResources().getColor(R.color.colorPrimary));
        toDatePicker.setMaxDate(System.currentTimeMillis());
        toDatePicker.setAccentColor(getResources().getColor(R.color.colorPrimary));
        // Opens a DatePickerDialog set to today. The pick is shown as dd-MM-yyyy and stored as
        // year-month-day, each part zero-padded by hand because DatePicker months are zero-based.
        // For example, day 5 of month index 2 shows "05-03-<year>" and stores "<year>-03-05".
        fromDateTextView.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {


                final Calendar calendar = Calendar.getInstance();
                int mYear, mMonth, mDay;
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(Transactionhistory.this,
                        R.style.DatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                if (monthOfYear + 1 < 10) {

                                    if (dayOfMonth < 10) {
                                        fromDateTextView.setText("0" + dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);
                                        fromDateValue = year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth;
                                    } else {
                                        fromDateTextView.setText(dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);
                                        fromDateValue = (year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth);
                                    }

                                } else {
                                    if (dayOfMonth < 10) {
                                        fromDateTextView.setText("0" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        fromDateValue = year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth;
                                    } else {
                                        fromDateTextView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        fromDateValue = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                    }

                                }
                            }
                        }, mYear, mMonth, mDay);

                datePickerDialog.setTitle("Select date");

                datePickerDialog.show();
            }
        });

        toDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A to-date can only be picked after the from-date field has text. The order of
                // the two dates is not checked here.
                if (fromDateTextView.getText().toString().length() == 0) {
                    Toast.makeText(Transactionhistory.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                } else {
                    final Calendar calendar = Calendar.getInstance();
                    int mYear, mMonth, mDay;
                    mYear = calendar.get(Calendar.YEAR);
                    mMonth = calendar.get(Calendar.MONTH);
                    mDay = calendar.get(Calendar.DAY_OF_MONTH);

                    // Produces the same two formats as the from-date dialog, but stores the result
                    // in toDateValue.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(Transactionhistory.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            if (monthOfYear + 1 < 10) {
                                if (dayOfMonth < 10) {
                                    toDateTextView.setText("0" + dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);

                                    toDateValue = year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth;
                                } else {
                                    toDateTextView.setText(dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);

                                    toDateValue = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
                                }
                            } else {
                                if (dayOfMonth < 10) {
                                    toDateTextView.setText("0" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                                    toDateValue = year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth;
                                } else {
                                    toDateTextView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                    toDateValue = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                }
                            }

                        }
                    }, mYear, mMonth, mDay);

                    datePickerDialog.setTitle("Select date");

                    datePickerDialog.show();
                }

            }
        });
        // Until a category is picked, tapping the service type field does nothing.
        // showCategoryDialog swaps in a real listener.
        serviceTypeEdit.setOnClickListener(new

                                                   View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View view) {

                                                       }
                                                   });
        orderStatusEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The status choices are fixed in the app and rebuilt on every tap. The chosen
                // text is sent unchanged as the "status" filter.
                orderStatusOptions = new ArrayList<>();
                orderStatusOptions.add("SUCCESS");
                orderStatusOptions.add("PENDING");
                orderStatusOptions.add("REFUND");
                orderStatusOptions.add("REVIEW");
                orderStatusOptions.add("REVERSAL");
                showOrderStatusDialog("order", orderStatusOptions);


            }
        });
    }

    public void showNoInternetSnackbar() {
        // The snackbar is indefinite, so it stays until the RETRY action is tapped. It is anchored
        // to the root layout.
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new RetryClickListener());

        // ARGB value: opaque red for the RETRY action text.
        snackbar.setActionTextColor(0xffff0000);
        snackbar.show();
    }

    /**
     * Handles the snackbar's RETRY tap. Tapping the action already closes the snackbar, so if the
     * network is still down a new one is shown. When the network is back nothing is reloaded.
     */
    class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            if (isNetworkAvailable()) {

            } else {
                showNoInternetSnackbar();
            }
        }
    }

    MessageDialog messageDialog;

    /**
     * Uses responseMessage as the title and leaves the body empty. Confirming just closes the
     * dialog. It is used for request failures and for category-load errors.
     */
    public void showErrorDialog() {
        messageDialog = new MessageDialog(this);
        messageDialog.setTitle(responseMessage);
        messageDialog.setMessage("");

        messageDialog.setButtonText("OK");

        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
            }
        });

        messageDialog.show();
    }

    /**
     * Same layout as the error dialog. It is shown when the transactions reply carries an
     * unrecognised "Action" code.
     */
    public void showMessageDialog() {
        messageDialog = new MessageDialog(this);
        messageDialog.setTitle(responseMessage);
        messageDialog.setMessage("");

        messageDialog.setButtonText("OK");

        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
            }
        });

        messageDialog.show();
    }

    /**
     * Shows the server message as the body. Confirming finishes this screen and starts Splash,
     * which is how the "5" response code leaves the history screen.
     */
    public void showSessionExpiredDialog() {
        messageDialog = new MessageDialog(this);
        messageDialog.setTitle("");
        messageDialog.setMessage(responseMessage);

        messageDialog.setButtonText("OK");

        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                finish();

                Intent intent = new Intent(Transactionhistory.this, Splash.class);
                startActivity(intent);
                messageDialog.dismiss();

            }
        });

        messageDialog.show();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only losing the connection is handled, by showing the snackbar. Regaining it does not
        // hide the snackbar or reload the data.
        if (isConnected) {

        } else {
            showNoInternetSnackbar();
        }
    }

    /**
     * Fetches the category list with its service types, stores both in StockRequestState for the
     * filter popup, and then chains into loadTransactions. The progress dialog opened here stays
     * up through that chained load.
     */
    public void loadCategories() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "categories");
        map.put("category", "");
        map.put("userid", prefs.getString("userid"));
        map.put("eDevice", "ANDROID");
        map.put("admin_id", "10001");
        map.put("roleid", prefs.getString("roleid"));
        map.put("token", prefs.getString("token"));
        map.put("network1", prefs.getString("network1"));
        map.put("network2", prefs.getString("network2"));
        map.put("networktype", prefs.getString("networktype"));
        ApiService services = RestClient.getClient().create(ApiService.class);
        Call<Object> call = services.getResponse(map);

        call.enqueue(new Callback<Object>() {
                         @Override
                         public void onResponse(Call<Object> call, Response<Object> response) {
                             responseBody = new String();
                             responseBody = RestClient.getGson().toJson(response.body());

                             // Fresh lists on every reply, so categories from an earlier load are
                             // not mixed in.
                             serviceTypeList = new ArrayList<HashMap<String, String>>();
                             categoryNames = new ArrayList<String>();
                             Log.d("ResReport", responseBody);
                             String responseCode = AppUtils.getJsonValue("Action", responseBody);
                             // The progress dialog stays up on this path until loadTransactions
                             // hides it. On a non-success code it is hidden here.
                             if (responseCode.equals("1")) {
                                 JSONArray array = AppUtils.getJsonArray("data", responseBody);
                                 HashMap<String, Object> keyList;

                                 // Each element supplies a "category" name and a "servicetype"
                                 // array. Each service-type entry is turned into a map through
                                 // Gson. For example, categories A with two entries and B with one
                                 // give names [A, B] and three maps. An element that fails to
                                 // parse is skipped, but its name may already have been added.
                                 for (int i = 0; i < array.length(); i++) {

                                     JSONObject json;

                                     try {
                                         json = array.getJSONObject(i);

                                         String category = json.getString("category");
                                         categoryNames.add(category);

                                         JSONArray serviceArray = json.getJSONArray("servicetype");

                                         keyList = new HashMap<String, Object>();
                                         for (int s = 0; s < serviceArray.length(); s++) {
                                             json = serviceArray.getJSONObject(s);

                                             HashMap<String, String> map1 = RestClient.getGson().fromJson(json.toString(), new TypeToken<HashMap<String, Object>>() {
                                             }.getType());
                                             serviceTypeList.add(map1);
                                         }
                                         // The same list object is handed over on every pass of
                                         // the loop, so after the loop StockRequestState holds the
                                         // maps from all categories.
                                         StockRequestState.getInstance().setInvoiceItems(serviceTypeList);

                                     } catch (JSONException e) {
                                         e.printStackTrace();
                                     }
                                 }
                                 StockRequestState.getInstance().setSelectedNames(categoryNames);

                                 // Loads the transactions only after the category data is stored,
                                 // so the filter popup can offer categories as soon as the list
                                 // appears.
                                 loadTransactions();

                             } else {
                                 ProgressDialogHelper.getInstance().dismiss();
                                 responseMessage = AppUtils.getJsonValue("message", responseBody);
                                 showErrorDialog();
                             }
                         }

                         @Override
                         public void onFailure(Call<Object> call, Throwable t) {
                             // A failed category request only hides the progress dialog. No
                             // message is shown and no transactions are loaded, so the screen
                             // stays empty.
                             ProgressDialogHelper.getInstance().dismiss();

                         }
                     }

        );
    }

}
