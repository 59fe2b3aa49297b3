/*
 * Shows a tabbed list of transactions fetched from a server and lets the user narrow it through a
 * full-screen filter popup. onCreate wires the toolbar, theme colours and floating button, then
 * calls loadTransactions, which sends the session values and the five static filter strings
 * (fromDate, toDate, account, service, status). When the reply's Action is "1", each row is parsed
 * into a WideBag and the rows land in the static lists transactionList, allTransactions and
 * uniqueTransactions, after which setupTabs attaches a StringPagerAdapter for the ALL, IN and OUT
 * tabs. The floating button opens showFilterPopup, whose Apply button writes the static filters
 * and calls loadTransactions again. Those statics are reset in onCreate and onDestroy, and a back
 * press empties the matching fields on Transactionhistory.
 */
package com.talreza;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import app.adapters.StringPagerAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.menu.WideBag;

import callback.ApiService;
import summaryCard.MessageDialog;
import listeners.DialogCallback;
import androidx.core.content.ContextCompat;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Acts as its own tab listener and connectivity listener; onResume registers it with AppController
 * so that network changes reach onNetworkConnectionChanged.
 */
public class CollectionActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ConnectivityReceiver.ConnectivityListener {


    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String selectedServiceType;
    /**
     * Filter values are held in static fields so that loadTransactions and the popup's Apply
     * handler read the same state. An empty string means no filter, and both onCreate and
     * onDestroy reset them to empty.
     */
    public static String fromDate = "";
    public static String toDate = "";
    public static String account = "";
    public static String service = "";
    public static String status = "";
    EditText categoryEdit;
    SessionManager prefs;
    FontTextView titleView;
    /**
     * These boxes belong to the popup built by the latest showFilterPopup call; the picker dialogs
     * write into them after that method has returned.
     */
    EditText serviceTypeEdit, orderStatusEdit;
    String category = "";
    String userId;
    Bundle extras;
    /**
     * Tab labels handed to StringPagerAdapter; onCreate fills them with ALL, IN and OUT.
     */
    ArrayList<String> tabTitles;
    String colorHex, fontColorHex;
    FloatingActionButton fab;
    FloatingActionButton fabPhoto;
    private Toolbar toolbar;
    ArrayList<WideBag> transactionItems;
    String responseBody = "";
    ArrayList<String> orderOptions;
    MessageDialog messageDialog;
    String messageText = "";
    /**
     * fromDateText and toDateText hold the year-first form that is sent to the server, while the
     * popup's text views show the day-first form. The date pickers set both together.
     */
    String fromDateText;
    String toDateText;
    ArrayList<String> nameList;
    ArrayList<HashMap<String, String>> mapList;
    ArrayList<String> serviceTypeOptions;
    String selectedOrder;
    String selectedCategory = "";
    private SimpleDateFormat dateFormat;
    PopupWindow filterPopup;
    /**
     * Filled by the response handler in loadTransactions. allTransactions keeps every parsed row,
     * while uniqueTransactions ends up as the same list object as transactionList, with rows that
     * repeat an error description removed.
     */
    public static ArrayList<WideBag> transactionList, uniqueTransactions, allTransactions;
    /**
     * Apply sets pendingFilter to "filter" so that the next load shows an "Applying Filter.."
     * message; loadTransactions empties it straight away.
     */
    String pendingFilter, pendingText1, pendingText2, pendingText3;
    private DatePickerFragmentDialog fromDatePicker;
    private DatePickerFragmentDialog toDatePicker;
    String serviceType, serviceTitle;
    /**
     * Set from the which argument of the service picker's click, that is, the position of the
     * chosen row.
     */
    private int selectedTypeIndex = 0;
    RelativeLayout toolbarLayout;
    RelativeLayout coordinatorLayout;
    static {
        // Lets AppCompat inflate vector drawables from resources on older platform versions; this
        // runs once, when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * Tab events need no handling here, because setupTabs links the tabs to the ViewPager, which
     * switches pages by itself.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Adds a tab for each title, then binds a new StringPagerAdapter to the ViewPager.
     * setupWithViewPager then replaces the strip with tabs taken from the adapter. This runs on
     * every load that returns rows, so each filtered reload creates a new adapter.
     */
    public void setupTabs() {
        if (tabTitles != null && tabTitles.size() > 0) {
            for (int i = 0; i < tabTitles.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(String.valueOf(tabTitles.get(i))));
            }
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        final StringPagerAdapter adapter = new StringPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Finishes through super first, then empties the static filters held on Transactionhistory.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        Transactionhistory.fromDate = "";
        Transactionhistory.toDate = "";
        Transactionhistory.searchUserId = "";
        Transactionhistory.serviceType = "";
        Transactionhistory.status = "";


        // mapList, nameList and serviceTypeOptions are only created when the category box in the
        // filter popup is tapped. Before that they are null, clear() throws, and the catch absorbs
        // the exception.
        try {
            mapList.clear();
            nameList.clear();
            serviceTypeOptions.clear();
        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    String[] orderStatus = {"ALL", "IN", "OUT"};


    /**
     * Order matters here. Prefs, the fab and the toolbar views must be bound before
     * loadTransactions runs at the end, because its response handler reads prefs and toggles the
     * fab.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showtrans);
        pendingText1 = new String();
        pendingText2 = new String();
        messageText = new String();
        pendingText3 = new String();
        extras = getIntent().getExtras();
        tabTitles = new ArrayList<>();
        tabTitles.add("ALL");
        tabTitles.add("IN");
        tabTitles.add("OUT");
        selectedCategory = new String();
        // Resetting the static filters here means a new screen never inherits filters left behind
        // by an earlier instance.
        fromDate = new String();
        toDate = new String();
        account = new String();
        service = new String();
        status = new String();

        coordinatorLayout = (RelativeLayout) findViewById(R.id.coordinatorLayout);
        prefs = new SessionManager(CollectionActivity.this);
        toolbarLayout = findViewById(R.id.rl_toolbar);
        // Tapping the toolbar area, like tapping the toolbar itself below, closes the screen.
        toolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        userId = new String();
        userId = prefs.getString("userid");
        toolbar = findViewById(R.id.toolbar1);

        // The intent supplies the request type (servicetype), the title text (servicetype1) and
        // the category. Without extras all three stay null.
        if (getIntent().getExtras() != null) {
            serviceType = getIntent().getStringExtra("servicetype");
            serviceTitle = getIntent().getStringExtra("servicetype1");
            category = getIntent().getStringExtra("category");
            Log.d("Servicetyep", serviceType);
        }


        fab = (FloatingActionButton) findViewById(R.id.fab);
        fabPhoto = (FloatingActionButton) findViewById(R.id.fabPhoto);
        // The floating button opens the filter popup. loadTransactions shows it when a reply
        // brings no rows and hides it when rows arrive.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                showFilterPopup();


            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        titleView = findViewById(R.id.toolbar_title);
        // The title comes from the intent's servicetype1 extra, not from a resource.
        titleView.setText(serviceTitle);

        setSupportActionBar(toolbar);

        pendingFilter = new String();
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setOnTabSelectedListener(this);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Theme colours come from saved preferences as hex strings. Color.parseColor throws on an
        // unreadable value; the catch absorbs this, and every setter after the failing one is
        // skipped, so those views keep their layout colours.
        try {
            colorHex = prefs.getString("color");
            fontColorHex = prefs.getString("fontcolor");

            if (colorHex != null && colorHex.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(colorHex));
                tabLayout.setBackgroundColor(Color.parseColor(colorHex));
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorHex)));
                fabPhoto.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorHex)));

            }
            if (fontColorHex.length() > 0) {
                if (fontColorHex != null) {
                    titleView.setTextColor(Color.parseColor(fontColorHex));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        // The first load runs with the filters that were just reset to empty.
        loadTransactions();


    }

    /**
     * Empties the static filters so they do not outlive this screen; selectedCategory is cleared
     * alongside them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectedCategory = "";
        fromDate = "";
        toDate = "";
        account = "";
        service = "";
        status = "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on every resume keeps this activity as the listener that AppController
        // notifies about connectivity changes.
        AppController.getInstance().setConnectivityListener(this);
    }


    /**
     * Sends one request built from session preferences, the intent's service type and the static
     * filters, then fills the transaction lists from the reply. The call is asynchronous, so the
     * progress dialog opened here is closed inside the callback branch that runs.
     */
    public void loadTransactions() {

        // A non-empty pendingFilter marks a reload triggered by Apply; clearing it here lets later
        // plain loads show the blank message.
        if (pendingFilter != null && pendingFilter.length() > 0) {
            pendingFilter = "";
            ProgressDialogHelper.getInstance().show(CollectionActivity.this, "Loading", "Applying Filter..");
        } else {
            ProgressDialogHelper.getInstance().show(CollectionActivity.this, "Loading", "");
        }

        transactionItems = new ArrayList<>();

        uniqueTransactions = new ArrayList<>();
        allTransactions = new ArrayList<>();
        // The session values are read from SessionManager on every call, so a changed token or
        // user id is used on the next load.
        HashMap<String, String> params = new HashMap<>();
        params.put("admin_id", "10001");
        params.put("userid", prefs.getString("userid"));
        params.put("token", prefs.getString("token"));
        params.put("eDevice", "ANDROID");
        params.put("type", serviceType);
        params.put("roleid", prefs.getString("roleid"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        // A null filter is sent as an empty string, so each of these keys is present in every
        // request.
        params.put("fromdate", fromDate == null ? "" : fromDate);
        params.put("todate", toDate == null ? "" : toDate);
        params.put("account", account == null ? "" : account);
        params.put("service", service == null ? "" : service);
        params.put("status", status == null ? "" : status);
        params.put("count", "");
        params.put("page", "");
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));


        ApiService arrayCall = RestClient.getClient().create(ApiService.class);
        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // touch the fab and the dialogs directly.
        arrayCall.getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {


                // On a network failure the dialog shows whatever messageText last held, which is
                // an empty string before any reply has arrived.
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call,
                                   Response<Object> response) {
                // Fresh lists for each reply keep rows from an earlier load out of this one.
                transactionList = new ArrayList<>();
                allTransactions = new ArrayList<>();
                try {
                    Object resBody = response.body();
                    // The body arrives as a generic Object; Gson turns it back into a JSON string
                    // so that AppUtils can read its fields by key.
                    responseBody = RestClient.getGson().toJson(resBody);
                    String action = AppUtils.getJsonValue("Action", responseBody);

                    Log.d("responsecircle", responseBody + "");
                    // messageText is kept for the dialogs: showNoDataDialog and showErrorDialog
                    // both display it.
                    messageText = AppUtils.getJsonValue("message", responseBody);
                    String circle_result_data = AppUtils.getJsonValue("data", responseBody);
                    // Action selects the branch: "1" parses rows, "5" shows the no-data dialog,
                    // "0" only reveals the filter button, and any other value shows the error
                    // dialog.
                    if (action.equals("1")) {
                        // When "data" is the literal string "false" no array follows; getJsonArray
                        // below then returns null and the whole row-parsing block is skipped, so
                        // the progress dialog is dismissed here instead.
                        if (circle_result_data.equals("false")) {
                            fab.setVisibility(View.VISIBLE);
                            ProgressDialogHelper.getInstance().dismiss();
                        } else {
                            fab.setVisibility(View.GONE);
                        }

                        JSONArray jsonArray = AppUtils.getJsonArray("data", responseBody);
                        // Each row must carry every key read below. JSONObject.getString throws on
                        // a missing key, which aborts the loop and lands in the catch, where the
                        // progress dialog is dismissed and the error dialog shown.
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                WideBag myData = new WideBag();
                                // Every row is read back from jsonArray by index for each field.
                                // All values are read as strings, whatever type the JSON holds.
                                myData.setAccount(jsonArray.getJSONObject(i).getString("account"));
                                myData.setId(jsonArray.getJSONObject(i).getString("id"));
                                myData.setDealerId(jsonArray.getJSONObject(i).getString("dealer_id"));
                                myData.setChargedAmt(jsonArray.getJSONObject(i).getString("charged_amt"));
                                myData.setBalance(jsonArray.getJSONObject(i).getString("balance"));
                                myData.setOpeningBal(jsonArray.getJSONObject(i).getString("opening_bal"));
                                myData.setDiscount(jsonArray.getJSONObject(i).getString("discount"));
                                myData.setCommission(jsonArray.getJSONObject(i).getString("commission"));
                                myData.setOptional2(jsonArray.getJSONObject(i).getString("optional2"));
                                myData.setRefundTxnId(jsonArray.getJSONObject(i).getString("refund_txn_id"));
                                myData.setRefundTxnId(jsonArray.getJSONObject(i).getString("refund_txn_id"));
                                myData.setOpid(jsonArray.getJSONObject(i).getString("opid"));
                                myData.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                myData.setTransactionId(jsonArray.getJSONObject(i).getString("txn_id"));
                                myData.setAmount(jsonArray.getJSONObject(i).getString("amount"));
                                myData.setErrorDescription(jsonArray.getJSONObject(i).getString("error_description"));
                                myData.setErrorCode(jsonArray.getJSONObject(i).getString("error_code"));
                                myData.setRequestDate(jsonArray.getJSONObject(i).getString("request_date"));
                                myData.setServiceType(jsonArray.getJSONObject(i).getString("service_type"));
                                myData.setService(jsonArray.getJSONObject(i).getString("service"));
                                // The image URL is assembled from the stored domain and the row's
                                // op_code. For example, domain "d" and op_code "X1" give
                                // "d/images/services/X1.png".
                                myData.setImageUrl(prefs.getString("domain") + "/images/services/" + jsonArray.getJSONObject(i).getString("op_code") + ".png");
                                myData.setAccountName(jsonArray.getJSONObject(i).getString("account_name"));
                                myData.setOptional1(jsonArray.getJSONObject(i).getString("optional1"));
                                myData.setOptional3(jsonArray.getJSONObject(i).getString("optional3"));
                                myData.setCrDr(jsonArray.getJSONObject(i).getString("cr_dr"));

                                transactionList.add(myData);
                            }
                            // An empty array gives the "No data Found" dialog; the size check
                            // below then skips setupTabs and shows the filter button.
                            if (jsonArray.length() <= 0) {
                                messageText = "No data Found";
                                showErrorDialog();
                            }
                            Log.d("TransactionHistoryListItemfirst", transactionList.size() + "");
                            // Copied before de-duplication, so allTransactions keeps every parsed
                            // row.
                            allTransactions.addAll(transactionList);
                            // This assigns the same list object, not a copy, so the removals below
                            // also shrink transactionList.
                            uniqueTransactions = transactionList;
                            // Drop later entries whose key repeats an earlier one
                            for (int i = 0; i < uniqueTransactions.size(); i++) {

                                for (int j = i + 1; j < uniqueTransactions.size(); j++) {

                                    if (uniqueTransactions.get(i).getErrorDescription().equals(uniqueTransactions.get(j).getErrorDescription())) {

                                        // The j-- keeps j on the element that has just shifted
                                        // into the removed slot. Trace with descriptions [A, B, A,
                                        // A]: with i=0, B at j=1 is kept, the A at index 2 is
                                        // removed, then the A that moved into index 2 is removed
                                        // too, leaving [A, B].
                                        uniqueTransactions.remove(j);
                                        j--;
                                    }

                                }

                            }

                            // Because the list is shared, this size is the count after duplicates
                            // are removed. It is zero only when the reply held no rows.
                            if (transactionList.size() > 0) {
                                setupTabs();
                                fab.setVisibility(View.GONE);

                            } else {

                                fab.setVisibility(View.VISIBLE);
                            }
                            Log.d("TransactionHistoryListItemfirstafter", transactionList.size() + "");
                            ProgressDialogHelper.getInstance().dismiss();
                        }
                    } else if (action.equals("5")) {
                        // For Action "5", messageText holds the reply's own message, which the
                        // no-data dialog displays.
                        ProgressDialogHelper.getInstance().dismiss();
                        showNoDataDialog();

                    } else if (action.equals("0")) {
                        ProgressDialogHelper.getInstance().dismiss();
                        // Action "0" closes the progress dialog and offers the filter button
                        // without showing any dialog.
                        fab.setVisibility(View.VISIBLE);

                    } else {
                        ProgressDialogHelper.getInstance().dismiss();
                        showErrorDialog();
                    }


                } catch (Exception e) {
                    // A row missing a key, or a reply that cannot be read, ends here: the progress
                    // dialog is closed and the error dialog shown.
                    e.printStackTrace();
                    ProgressDialogHelper.getInstance().dismiss();
                    showErrorDialog();
                }
            }
        });

    }


    /**
     * Shows statusName as a single-choice list. Picking an entry stores it in selectedOrder and
     * writes it into orderStatusEdit for type "order", or into serviceTypeEdit otherwise. Both
     * boxes are bound by showFilterPopup, so this runs from inside that popup.
     */
    public String showOrderPicker(final String type, ArrayList<String> statusName) {


        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);

        for (int i = 0; i < statusName.size(); i++) {
            adapter.add(statusName.get(i));
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedOrder = adapter.getItem(which);
                if (type == "order") {
                    orderStatusEdit.setText(selectedOrder);

                } else {
                    serviceTypeEdit.setText(selectedOrder);

                }


            }
        });

        // show() returns at once; the choice is applied later, in the click listener above.
        builder.show();
        return selectedOrder;
    }


    /**
     * Lists the given options. A pick records its position, sets this activity's category and the
     * static service filter, and writes the text into categoryEdit, which showFilterPopup must
     * have bound.
     */
    public String showServicePicker(String category, ArrayList<String> serviceType) {


        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);

        for (int i = 0; i < serviceType.size(); i++) {
            adapter.add(serviceType.get(i));
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedTypeIndex = which;
                selectedServiceType = adapter.getItem(which);
                CollectionActivity.this.category = selectedServiceType;
                Log.d("Typeid", selectedTypeIndex + "");
                // The static service filter is set here, but Apply later overwrites it with the
                // category box text.
                service = selectedServiceType;
                categoryEdit.setText(selectedServiceType);


            }
        });

        builder.show();
        return selectedServiceType;
    }


    /**
     * Shows an indefinite snackbar on the root layout; its RETRY action checks the network again
     * through RetryListener.
     */
    public void showNoInternetSnackbar() {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new CollectionActivity.RetryListener());

        snackbar.setActionTextColor(Color.RED);

        snackbar.show();
    }

    /**
     * Returns true only when an active network exists and reports that it is connected; with no
     * active network it returns false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Builds a new full-screen popup on each call and binds its fields to the class-level boxes
     * that the pickers use. It then wires Apply, Clear, the date boxes and the status box. Apply
     * copies the form into the static filters and reloads.
     */
    public void showFilterPopup() {
        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.collectionpopupwindow, null);
        RelativeLayout linearLayout = popupView.findViewById(R.id.toolbar1);
        final TextView fromDate = (TextView) popupView.findViewById(R.id.from_date);
        final TextView toDate = (TextView) popupView.findViewById(R.id.to_date);
        final EditText account = (EditText) popupView.findViewById(R.id.account_no);
        orderStatusEdit = (EditText) popupView.findViewById(R.id.order_status);
        serviceTypeEdit = (EditText) popupView.findViewById(R.id.service_type);
        categoryEdit = (EditText) popupView.findViewById(R.id.categoryType);
        Button apply = (Button) popupView.findViewById(R.id.btn_apply);
        Button clear = (Button) popupView.findViewById(R.id.clear);
        TextView back = (TextView) popupView.findViewById(R.id.back_btn);
        getResources().getStringArray(R.array.months);

        // A focusable popup lets its edit boxes take keyboard input.
        filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);


        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // The empty drawable gives the popup a background, which PopupWindow needs before outside
        // touches will close it.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);


        serviceTypeEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        orderStatusEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        categoryEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        back.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);

        // An exception anywhere in this try skips every later step inside it, including the header
        // and category listeners, but the popup still opens below.
        try {

            colorHex = prefs.getString("color");
            fontColorHex = prefs.getString("fontcolor");


            // A theme font colour of exactly "#ffffff" (lowercase) turns the fields black. Any
            // other value is applied directly, and in that case to Apply's text as well.
            if (fontColorHex != null && fontColorHex.length() > 0) {
                if (fontColorHex.equals("#ffffff")) {
                    fromDate.setTextColor(Color.parseColor("#000000"));
                    toDate.setTextColor(Color.parseColor("#000000"));
                    account.setTextColor(Color.parseColor("#000000"));
                    orderStatusEdit.setTextColor(Color.parseColor("#000000"));
                    serviceTypeEdit.setTextColor(Color.parseColor("#000000"));
                    categoryEdit.setTextColor(Color.parseColor("#000000"));
                } else {
                    fromDate.setTextColor(Color.parseColor(fontColorHex));
                    toDate.setTextColor(Color.parseColor(fontColorHex));
                    account.setTextColor(Color.parseColor(fontColorHex));
                    orderStatusEdit.setTextColor(Color.parseColor(fontColorHex));
                    serviceTypeEdit.setTextColor(Color.parseColor(fontColorHex));
                    categoryEdit.setTextColor(Color.parseColor(fontColorHex));
                    apply.setTextColor(Color.parseColor(fontColorHex));
                }

            }
            // Tapping the popup's header closes the popup while it is showing.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (filterPopup != null && !filterPopup.isShowing()) {

                    } else {
                        filterPopup.dismiss();
                    }
                }
            });
            // Rebuilds the four category options on each tap and resets the service-type state and
            // its box before opening the picker.
            categoryEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nameList = new ArrayList<>();
                    mapList = new ArrayList<>();
                    serviceTypeOptions = new ArrayList<>();
                    serviceTypeOptions.add("STOCK");
                    serviceTypeOptions.add("REVERSAL");
                    serviceTypeOptions.add("PAYMENT");
                    serviceTypeOptions.add("RETURN");
                    Transactionhistory.serviceType = "";
                    selectedCategory = "";
                    serviceTypeEdit.setText("Service Type");

                    showServicePicker("", serviceTypeOptions);

                }
            });


            if (colorHex != null && colorHex.length() > 0) {
                linearLayout.setBackgroundColor(Color.parseColor(colorHex));
                apply.setBackgroundColor(Color.parseColor(colorHex));
            }
        } catch (Exception e) {
        }
        // The fab only supplies the window token; Gravity.CENTER with zero offsets centres the
        // full-size popup in the window.
        filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);
        // Copies the form into the static filters, closes the popup, marks the reload as filtered
        // and calls loadTransactions.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCategory = categoryEdit.getText().toString();
                // The dates come from fromDateText and toDateText, not from the visible boxes.
                // Clear empties both the boxes and these values, so a cleared popup sends no
                // dates.
                CollectionActivity.fromDate = fromDateText;
                CollectionActivity.toDate = toDateText;
                CollectionActivity.account = account.getText().toString();
                // The service filter is taken from the category box text, replacing whatever
                // showServicePicker stored in it.
                CollectionActivity.service = selectedCategory;
                CollectionActivity.status = orderStatusEdit.getText().toString();
                if (filterPopup != null && !filterPopup.isShowing()) {

                } else {
                    filterPopup.dismiss();
                }
                pendingFilter = "filter";
                loadTransactions();

            }
        });
        // Clear resets only the visible fields and the two date values. The category box and the
        // static filters keep their values until Apply runs again.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDate.setText("");
                toDate.setText("");
                fromDateText = "";
                toDateText = "";
                account.setText("");
                serviceTypeEdit.setText("");
                orderStatusEdit.setText("");
            }
        });


        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // When its own date is set, this fragment dialog opens a platform DatePickerDialog preset
        // to today. The picked month is zero-based, so 1 is added, and no zero-padding is applied.
        fromDatePicker = DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerFragmentDialog picker, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                int year1 = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(CollectionActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                                month = month + 1;
                                fromDate.setText(dayOfMonth + "-" + month + "-" + year);
                                fromDateText = year + "-" + (month) + "-" + (dayOfMonth);

                            }
                        }, year1, month, day);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });

        toDatePicker = DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerFragmentDialog picker, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                int year1 = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(CollectionActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                                month = month + 1;
                                toDate.setText(dayOfMonth + "-" + month + "-" + year);
                                toDateText = year + "-" + (month) + "-" + (dayOfMonth);

                            }
                        }, year1, month, day);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();

            }
        });

        fromDatePicker.setAccentColor(getResources().getColor(R.color.colorPrimary));
        // The to-date fragment picker refuses dates after the current moment.
        toDatePicker.setMaxDate(System.currentTimeMillis());
        toDatePicker.setAccentColor(getResources().getColor(R.color.colorPrimary));


        // Opens a themed picker preset to today. The zero-based month gets 1 added and is padded
        // to two digits, but the day is not padded: day 5 and month index 2 display "5-03-"
        // followed by the year, and store the year followed by "-03-5".
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(CollectionActivity.this, R.style.DatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                                month = month + 1;
                                if (month < 10) {
                                    fromDate.setText(dayOfMonth + "-" + "0" + month + "-" + year);
                                    fromDateText = year + "-" + "0" + (month) + "-" + (dayOfMonth);
                                } else {
                                    fromDate.setText(dayOfMonth + "-" + month + "-" + year);
                                    fromDateText = year + "-" + (month) + "-" + (dayOfMonth);
                                }


                            }
                        }, year, month, day);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });
        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A to-date can only be picked once a from-date is shown; until then a toast asks
                // for one.
                if (fromDate.getText().toString().length() == 0) {
                    Toast.makeText(CollectionActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();


                } else {

                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(CollectionActivity.this, R.style.DatePickerDialogTheme,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                                    month = month + 1;
                                    // The padding rule is the same as for the from-date: only
                                    // months below 10 get a leading zero.
                                    if (month < 10) {
                                        toDate.setText(dayOfMonth + "-" + "0" + month + "-" + year);
                                        toDateText = year + "-" + "0" + (month) + "-" + (dayOfMonth);
                                    } else {
                                        toDate.setText(dayOfMonth + "-" + month + "-" + year);
                                        toDateText = year + "-" + (month) + "-" + (dayOfMonth);
                                    }


                                }
                            }, year, month, day);
                    datePickerDialog.setTitle("Select date");
                    datePickerDialog.show();
                }
            }
        });


        serviceTypeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Offers ALL and SUCCESS; the pick fills orderStatusEdit, and Apply sends that text as the
        // status filter.
        orderStatusEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                orderOptions = new ArrayList<>();
                orderOptions.add("ALL");
                orderOptions.add("SUCCESS");

                showOrderPicker("order", orderOptions);
            }
        });
    }


    /**
     * Only a lost connection triggers a reaction, the retry snackbar; regaining the connection
     * does nothing here.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
        } else
            showNoInternetSnackbar();
    }

    /**
     * Handles RETRY: if the network is back, nothing more happens; otherwise the snackbar is shown
     * again.
     */
    class RetryListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (isNetworkConnected()) {
            } else
                showNoInternetSnackbar();
        }
    }

    /**
     * Creates a new MessageDialog on each call, showing the current messageText with no title and
     * an OK button whose callback adds no action.
     */
    public void showErrorDialog() {
        messageDialog = new MessageDialog(CollectionActivity.this);
        messageDialog.setMessage(messageText);
        messageDialog.setTitle("");
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {

            }
        });
        messageDialog.show();
    }

    /**
     * Built the same way as showErrorDialog and used for Action "5", where messageText holds the
     * reply's message.
     */
    public void showNoDataDialog() {
        messageDialog = new MessageDialog(CollectionActivity.this);
        messageDialog.setMessage(messageText);
        messageDialog.setTitle("");
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {

            }
        });
        messageDialog.show();
    }
}
