/*
 * Shows a user's account statement fetched from the server, with the tab titles ALL, IN and OUT
 * passed to StringTabAdapter. onCreate styles the screen from session colors, sets both dates to
 * today and calls loadStatements. loadStatements posts the session values and current filters,
 * parses each returned row into a StatementItem and fills the public static lists before building
 * the tabs. The floating button opens a full-screen filter popup whose apply button copies its
 * fields into the static filter strings and reloads. Because the static filters outlive one
 * screen, onCreate and onDestroy blank them, and connectivity changes arrive through a listener
 * registered in onResume.
 */
package com.talreza;

import android.app.DatePickerDialog;
import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup;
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

import app.adapters.StringTabAdapter;
import app.menu.StatementItem;

import callback.ApiService;

import com.talreza.Common.RestClient;
import com.talreza.Utils.AppController;
import com.talreza.Utils.ConnectivityReceiver;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import listeners.DialogCallback;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.MessageDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Receives tab events and connectivity changes itself; onNetworkConnectionChanged is reached
 * through the listener that onResume registers with AppController.
 */
public class AccountStatementActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ConnectivityReceiver.ConnectivityListener {
    /**
     * Filter values are static, so they are held at class level rather than per instance;
     * loadStatements reads them, the popup's apply button writes them, and onCreate and onDestroy
     * reset them to empty.
     */
    public static String searchUserId = "";
    public static String categoryFilter = "";
    public static String extraFilter = "";
    public static String serviceType = "";
    public static String statusFilter = "";
    /**
     * Package-private filters sent as accountnumber and txnid; like the public ones, they are
     * blanked in onCreate and onDestroy.
     */
    static String accountNumber;
    static String txnId;
    /**
     * Rows parsed from the latest response; null until the first response arrives, then replaced
     * with a new list on every response, including one whose Action is not 1 and parses nothing.
     */
    public static ArrayList<StatementItem> statementList = null;
    /**
     * Once a response with data is parsed, this points at the same list object as statementList,
     * and then holds one row per distinct error description.
     */
    public static ArrayList<StatementItem> uniqueStatementList;
    /**
     * Copy of every parsed row taken before the duplicate removal, so it keeps rows that
     * uniqueStatementList drops.
     */
    public static ArrayList<StatementItem> allStatements;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    RelativeLayout coordinatorLayout;
    ArrayList<String> tabTitles;
    /**
     * Server-format dates in yyyy-MM-dd; both start as today in onCreate and change only through
     * the date pickers in the filter popup.
     */
    String fromDate;
    String toDate;
    String categoryValue;
    String[] filterOptions = {"ALL", "IN", "OUT"};
    String statusValue;
    String selectedService = "";
    String pendingService = "";
    /**
     * Raw JSON of the last response and its message field; responseMessage feeds both dialogs, so
     * a network failure shows whatever message was stored last, which is empty before any
     * response.
     */
    String responseBody = "";
    String responseMessage = "";
    String category = "";
    private int counter = 0;

    /**
     * Created anew each time the filter is opened; the field keeps only the latest popup.
     */
    PopupWindow filterPopup;
    MessageDialog alertDialog;

    Bundle intentExtras;

    String lastQuery;
    String lastSearch;
    String lastLabel;

    SessionManager session;
    FloatingActionButton fab;
    String fontColorValue;

    ArrayList<StatementItem> transactions;
    String userId;
    String intentServiceType;
    String serviceTitle;
    FontTextView toolbarTitle;
    String filterSource;
    private ViewPager viewPager;
    /**
     * Popup views are kept in fields so the date listeners and apply handler, which run later, can
     * reach them; they are reassigned on every showFilterDialog call.
     */
    TextView fromDateView;
    TextView toDateView;
    Edittext_ipay serviceSelectView;
    Edittext_ipay accountNumberView;
    ArrayList<HashMap<String, String>> detailRows;
    ArrayList<String> headerRows;
    ArrayList<String> footerRows;
    String colorHex;
    String fontColorHex;

    static {
        // Runs once when the class loads, letting vector drawable resources be loaded through
        // AppCompat on older platforms, which the drop-down and arrow icons in the filter popup
        // rely on.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showtrans);
        lastQuery = new String();
        lastSearch = new String();
        responseMessage = new String();
        lastLabel = new String();
        intentExtras = getIntent().getExtras();
        tabTitles = new ArrayList<>();
        tabTitles.add("ALL");
        tabTitles.add("IN");
        tabTitles.add("OUT");
        // Blank every shared filter so a new screen starts unfiltered, whatever an earlier
        // instance left in the static fields.
        categoryFilter = new String();
        searchUserId = new String();
        extraFilter = new String();
        serviceType = new String();
        statusFilter = new String();
        accountNumber = new String();
        txnId = new String();
        coordinatorLayout = (RelativeLayout) findViewById(R.id.coordinatorLayout);
        session = new SessionManager(this);
        userId = new String();
        userId = session.getString("userid");
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        // Extras are optional; without them serviceTitle stays null and the toolbar title shows no
        // text.
        if (getIntent().getExtras() != null) {
            intentServiceType = getIntent().getStringExtra("servicetype");
            serviceTitle = getIntent().getStringExtra("servicetype1");
            category = getIntent().getStringExtra("category");

            Log.d("Servicetyep", intentServiceType);
        }
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // Both dates default to today in the server's yyyy-MM-dd form, so the first load asks for
        // today's statement only.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        fromDate = sdf.format(date);
        toDate = sdf.format(date);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterDialog();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(serviceTitle);
        setSupportActionBar(toolbar);
        filterSource = new String();
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setOnTabSelectedListener(this);
        // Tapping anywhere on the toolbar calls finish(); that path skips onBackPressed, so the
        // Transactionhistory fields reset there are left as they are.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        try {


            // Theme colors come from the session as hex strings; Color.parseColor throws on a
            // malformed value, and the catch below then leaves any view not yet styled in its
            // layout color.
            colorHex = session.getString("color");
            fontColorHex = session.getString("fontcolor");

            if (colorHex != null && colorHex.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(colorHex));
                tabLayout.setBackgroundColor(Color.parseColor(colorHex));
                fab.setBackgroundColor(Color.parseColor(colorHex));
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorHex)));
            }
            if (fontColorHex.length() > 0 && fontColorHex != null) {
                toolbarTitle.setTextColor(Color.parseColor(fontColorHex));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The load runs last, after the fab and tab layout are found, because the response handler
        // touches both.
        loadStatements();
    }

    /**
     * Adds one tab per title, fixes tab widths (mode 1 is TabLayout.MODE_FIXED), then binds a new
     * StringTabAdapter to the pager and links the tabs to it. The response handler calls it on
     * each successful load that has rows or lacks a data array, so a filtered reload builds a
     * fresh adapter.
     */
    public void setupViewPager() {
        if (tabTitles != null && tabTitles.size() > 0) {
            for (int i = 0; i < tabTitles.size(); i++) {
                this.tabLayout.addTab(this.tabLayout.newTab().setText(String.valueOf(tabTitles.get(i))));
            }
        }
        this.tabLayout.setTabMode(1);
        viewPager.setAdapter(new StringTabAdapter(getSupportFragmentManager(), tabTitles));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Shows a progress dialog, resets the lists and posts one StatementReport request built from
     * session values and the current filters, sending any null filter as an empty string. The
     * answer is handled asynchronously in the callback, which dismisses the dialog on each of its
     * paths.
     */
    public void loadStatements() {

        ProgressDialogHelper.getInstance().show(AccountStatementActivity.this, "Loading", "");

        transactions = new ArrayList<>();
        uniqueStatementList = new ArrayList<>();
        allStatements = new ArrayList<>();
        ApiService apiService = RestClient.getClient().create(ApiService.class);
        HashMap<String, String> request = new HashMap<>();
        // searchUserId is sent under two keys, searchuserid and account; count and page go out
        // empty.
        request.put("admin_id", "10001");
        request.put("userid", session.getString("userid"));
        request.put("token", session.getString("token"));
        request.put("eDevice", "ANDROID");
        request.put("type", "StatementReport");
        request.put("roleid", session.getString("roleid"));
        request.put("appversion", "1.0.6");
        request.put("appversioncode", AppUtils.appVersionCode);
        request.put("accountnumber", accountNumber != null ? accountNumber : "");
        request.put("searchuserid", searchUserId != null ? searchUserId : "");
        request.put("fromdate", fromDate != null ? fromDate : "");
        request.put("todate", toDate != null ? toDate : "");
        request.put("account", searchUserId != null ? searchUserId : "");
        request.put("servicetype", serviceType != null ? serviceType : "");
        request.put("txnid", txnId != null ? txnId : "");
        request.put("count","");
        request.put("network1",session.getString("network1"));
        request.put("network2",session.getString("network2"));
        request.put("networktype",session.getString("networktype"));
        request.put("page","");
        Call<Object> call = null;
        call = apiService.getResponse(request);
        // Retrofit delivers these callbacks on the Android main thread, so views can be changed
        // directly inside them.
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Fresh lists are created on every response, before the Action value is checked.
                statementList = new ArrayList<StatementItem>();
                allStatements = new ArrayList<StatementItem>();
                ProgressDialogHelper.getInstance().dismiss();
                try {
                    // The body is turned back into JSON text with the client's Gson and read from
                    // there; Action 1 means success, 5 a lapsed session, and anything else an
                    // error whose text is in message.
                    responseBody = RestClient.getGson().toJson(response.body());
                    String action = AppUtils.getJsonValue("Action", responseBody);
                    Log.d("responsecircle", "" + responseBody);
                    responseMessage = AppUtils.getJsonValue("message", responseBody);
                    if (action.equals("1")) {
                        ProgressDialogHelper.getInstance().dismiss();
                        JSONArray data = AppUtils.getJsonArray("data", responseBody);
                        if (data != null) {
                            // Each row reads its keys with JSONObject.getString, which throws when
                            // a key is missing; the outer catch then ends the whole parse, so no
                            // tabs are built and no message is shown.
                            for (int i = 0; i < data.length(); i++) {
                                StatementItem statement = new StatementItem();
                                statement.setAccount(data.getJSONObject(i).getString("account"));
                                statement.setId(data.getJSONObject(i).getString("id"));
                                statement.setDealerId(data.getJSONObject(i).getString("dealer_id"));
                                statement.setChargedAmt(data.getJSONObject(i).getString("charged_amt"));
                                statement.setBalance(data.getJSONObject(i).getString("balance"));

                                statement.setOpeningBal(data.getJSONObject(i).getString("opening_bal"));
                                statement.setDiscount(data.getJSONObject(i).getString("discount"));
                                statement.setCommission(data.getJSONObject(i).getString("commission"));
                                statement.setOptional2(data.getJSONObject(i).getString("optional2"));
                                statement.setRefundTxnId(data.getJSONObject(i).getString("refund_txn_id"));

                                statement.setRefundTxnId(data.getJSONObject(i).getString("refund_txn_id"));
                                statement.setOpid(data.getJSONObject(i).getString("opid"));
                                statement.setStatus(data.getJSONObject(i).getString("status"));
                                statement.setTxnId(data.getJSONObject(i).getString("txn_id"));
                                statement.setAmount(data.getJSONObject(i).getString("amount"));
                                statement.setErrorDescription(data.getJSONObject(i).getString("error_description"));
                                statement.setErrorCode(data.getJSONObject(i).getString("error_code"));
                                statement.setRequestDate(data.getJSONObject(i).getString("request_date"));
                                statement.setServiceType(data.getJSONObject(i).getString("service_type"));
                                statement.setService(data.getJSONObject(i).getString("service"));
                                statement.setDes(data.getJSONObject(i).getString("des"));
                                statement.setAccountName(data.getJSONObject(i).getString("account_name"));
                                statement.setOptional1(data.getJSONObject(i).getString("optional1"));
                                statement.setOptional3(data.getJSONObject(i).getString("optional3"));

                                statement.setCrDr(data.getJSONObject(i).getString("cr_dr"));
                                statementList.add(statement);
                            }
                            // An empty array still goes on to the duplicate removal and the size
                            // check below, so the fab is shown again after the dialog.
                            if (data.length() <= 0)
                            {
                                responseMessage = "No data Found";
                                showMessageDialog();

                            }
                            Log.d("TransactionHistoryListItemfirst", "" + statementList.size());
                            // The full copy is taken here, before any rows are removed below.
                            allStatements.addAll(statementList);
                            // This assigns the same list, not a copy, so the removals below also
                            // shorten statementList and the size check afterwards sees the reduced
                            // count.
                            uniqueStatementList = statementList;

                            // Removes every later row whose error description equals an earlier
                            // one, keeping the first of each. j is stepped back after a removal
                            // because the next row shifts into index j. Example: descriptions A,
                            // B, A, A; for i=0 the row at index 2 is removed, the A shifted into
                            // index 2 is checked and removed too, leaving A, B.
                            for (int i = 0; i < uniqueStatementList.size(); i++) {
                                for (int j = i + 1; j < uniqueStatementList.size(); j++) {
                                    if (uniqueStatementList.get(i).getErrorDescription().equals(uniqueStatementList.get(j).getErrorDescription())) {
                                        uniqueStatementList.remove(j);
                                        j--;
                                    }
                                }
                            }

                            // With rows the tabs are built and the fab is hidden; with none the
                            // fab stays visible for opening the filter again.
                            if (statementList.size() > 0) {

                                setupViewPager();
                                fab.setVisibility(View.GONE);
                            } else {
                                fab.setVisibility(View.VISIBLE);
                            }

                            Log.d("TransactionHistoryListItemfirstafter", "" + statementList.size());
                        } else {
                            ProgressDialogHelper.getInstance().dismiss();
                            setupViewPager();
                        }

                    } else if (action.equals("5")) {
                        ProgressDialogHelper.getInstance().dismiss();
                        showSessionExpiredDialog();
                    } else {
                        fab.setVisibility(View.VISIBLE);
                        ProgressDialogHelper.getInstance().dismiss();
                        showMessageDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showMessageDialog();
            }
        });
    }

    /**
     * Tab events need no handling here; page switching comes from the ViewPager link made in
     * setupViewPager.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Clears the shared filters when the screen goes away; fromDate and toDate are instance fields
     * and go with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        categoryFilter = "";
        searchUserId = "";
        extraFilter = "";
        serviceType = "";
        statusFilter = "";
        accountNumber = "";
        txnId = "";
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * True only when there is an active network that reports itself connected; a null active
     * network counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds the full-screen filter popup on each call: styles it from session colors, shows it,
     * and wires the apply, clear and two date-picker handlers. The service selector is hidden, yet
     * apply still reads its text into serviceType.
     */
    public void showFilterDialog() {
        View view = getLayoutInflater().inflate(R.layout.purchasefilter, null);
        RelativeLayout toolbar1 = view.findViewById(R.id.toolbar1);
        Button filter = view.findViewById(R.id.btn_apply);
        FontTextView backBtn = view.findViewById(R.id.back_btn);
        TextInputLayout searchtranView = view.findViewById(R.id.searchtran);
        Edittext_ipay searchtransvalueView = view.findViewById(R.id.searchtransvalue);
        fromDateView = view.findViewById(R.id.from_date);
        toDateView = view.findViewById(R.id.to_date);
        EditText accountView = view.findViewById(R.id.account);
        Edittext_ipay searchuseridvalueView = view.findViewById(R.id.txnId);
        serviceSelectView = view.findViewById(R.id.select);
        serviceSelectView.setVisibility(View.GONE);
        accountNumberView = view.findViewById(R.id.searchuseridvalue);
        Button clearView = view.findViewById(R.id.clear);
        TextView resetView = view.findViewById(R.id.back_btn);
        // Drop-down arrow at the right of the selector and a left arrow at the start of the back
        // text.
        serviceSelectView.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        resetView.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);
        searchtranView.setVisibility(View.VISIBLE);
        toolbar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterPopup == null || filterPopup.isShowing())
                    filterPopup.dismiss();
            }
        });
        try {


            colorHex = session.getString("color");
            fontColorValue = session.getString("fontcolor");

            // A white font color is swapped for black on the input fields; any other color goes on
            // the inputs and also on the apply and back buttons. A malformed color string throws
            // from parseColor and the empty catch leaves the rest unstyled.
            if (fontColorValue.length() > 0 && fontColorValue != null) {
                if (fontColorValue.equals("#ffffff")) {
                    fromDateView.setTextColor(Color.parseColor("#000000"));
                    toDateView.setTextColor(Color.parseColor("#000000"));
                    accountView.setTextColor(Color.parseColor("#000000"));
                    searchuseridvalueView.setTextColor(Color.parseColor("#000000"));
                    serviceSelectView.setTextColor(Color.parseColor("#000000"));

                } else {
                    fromDateView.setTextColor(Color.parseColor(fontColorValue));
                    toDateView.setTextColor(Color.parseColor(fontColorValue));
                    accountView.setTextColor(Color.parseColor(fontColorValue));
                    searchuseridvalueView.setTextColor(Color.parseColor(fontColorValue));
                    serviceSelectView.setTextColor(Color.parseColor(fontColorValue));
                    filter.setTextColor(Color.parseColor(fontColorValue));
                    backBtn.setTextColor(Color.parseColor(fontColorValue));
                }

            }

            // The header and apply button take the theme color, gated on the font color check.
            if (fontColorValue.length() > 0 && fontColorValue != null) {
                toolbar1.setBackgroundColor(Color.parseColor(colorHex));
                filter.setBackgroundColor(Color.parseColor(colorHex));
            }


        } catch (Exception e) {

        }
        getResources().getStringArray(R.array.months);

        // MATCH_PARENT both ways makes the popup cover the screen; the last argument makes it
        // focusable so its text fields can take input.
        filterPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // An empty bitmap drawable gives the window a transparent background, which PopupWindow
        // needs before outside touches can dismiss it.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        // The fab only supplies the window token; Gravity.CENTER with zero offsets centers the
        // popup.
        filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the popup fields into the shared static filters that loadStatements
                // sends, then closes the popup and reloads. Dates are not read here because the
                // pickers already wrote fromDate and toDate.
                selectedService = serviceSelectView.getText().toString();
                categoryFilter = categoryValue;
                statusFilter = statusValue;
                searchUserId = searchuseridvalueView.getText().toString();
                serviceType = selectedService;
                accountNumber = accountNumberView.getText().toString();
                txnId = searchtransvalueView.getText().toString();

                pendingService = selectedService;
                if (filterPopup == null || filterPopup.isShowing())
                    filterPopup.dismiss();
                filterSource = "filter";
                loadStatements();

            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blanks five of the visible fields only; fromDate and toDate keep their picked or
                // default values, and the views bound to searchtransvalue and searchuseridvalue
                // are not touched.
                fromDateView.setText("");
                toDateView.setText("");
                accountView.setText("");
                searchuseridvalueView.setText("");
                serviceSelectView.setText("");
            }
        });

        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date.
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePicker = new DatePickerDialog(AccountStatementActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int year, int month, int day) {

                        // DatePicker months run 0 to 11, so month + 1 is the calendar month, and a
                        // single-digit day or month gets a leading zero. The view shows dd-MM-yyyy
                        // while fromDate is built as yyyy-MM-dd for the server. Example: month 2,
                        // day 5 shows 05-03- then the year, and stores the year then -03-05.
                        if (month + 1 < 10) {
                            if (day < 10) {
                                fromDateView.setText("0" + day + "-" + "0" + (month + 1) + "-" + year);
                                fromDate = "" + year + "-" + "0" + (month + 1) + "-" + "0" + day;
                            } else {
                                fromDateView.setText(day + "-" + "0" + (month + 1) + "-" + year);
                                fromDate = "" + year + "-" + "0" + (month + 1) + "-" + day;
                            }

                        } else {
                            if (day < 10) {
                                fromDateView.setText("0" + day + "-" + (month + 1) + "-" + year);
                                fromDate = "" + year + "-" + (month + 1) + "-" + "0" + day;
                            } else {
                                fromDateView.setText(day + "-" + (month + 1) + "-" + year);
                                fromDate = "" + year + "-" + (month + 1) + "-" + day;
                            }
                        }

                        Log.d("from", fromDate);

                    }

                }, mYear, mMonth, mDay);
                datePicker.setTitle("Select date");
                datePicker.show();
            }

        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A to date is offered only after the from-date text is set; the two dates are not
                // compared, so a to date earlier than the from date is accepted.
                if (fromDateView.getText().toString().length() == 0) {
                    Toast.makeText(AccountStatementActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                } else {
                    Calendar mcurrentDate = Calendar.getInstance();
                    int mYear = mcurrentDate.get(Calendar.YEAR);
                    int mMonth = mcurrentDate.get(Calendar.MONTH);
                    int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePicker = new DatePickerDialog(AccountStatementActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datepicker, int year, int month, int day) {

                            // Same zero padding and two formats as the from-date picker, writing
                            // toDate.
                            if (month + 1 < 10) {
                                if (day < 10) {
                                    toDateView.setText("0" + day + "-" + "0" + (month + 1) + "-" + year);
                                    toDate = "" + year + "-" + "0" + (month + 1) + "-" + "0" + day;
                                } else {
                                    toDateView.setText(day + "-" + "0" + (month + 1) + "-" + year);
                                    toDate = "" + year + "-" + "0" + (month + 1) + "-" + day;
                                }

                            } else {
                                if (day < 10) {
                                    toDateView.setText("0" + day + "-" + (month + 1) + "-" + year);
                                    toDate = "" + year + "-" + (month + 1) + "-" + "0" + day;
                                } else {
                                    toDateView.setText(day + "-" + (month + 1) + "-" + year);
                                    toDate = "" + year + "-" + (month + 1) + "-" + day;
                                }

                            }
                        }
                    }, mYear, mMonth, mDay);
                    datePicker.setTitle("Select date");
                    datePicker.show();
                }
            }

        });

    }

    /**
     * An indefinite snackbar stays until dismissed; its RETRY action re-checks the network.
     */
    public void showNoInternetSnackbar() {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new RetryClickListener());
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * The snackbar closes when its action is tapped; this only re-checks the network and shows a
     * new snackbar if still offline, without reloading statements.
     */
    class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (!isNetworkAvailable()) {
                showNoInternetSnackbar();
            }
        }
    }

    /**
     * After the normal back handling starts finishing this screen, the static filter fields on
     * Transactionhistory are reset to empty.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Transactionhistory.fromDate = "";
        Transactionhistory.toDate = "";
        Transactionhistory.searchUserId = "";
        Transactionhistory.serviceType = "";
        Transactionhistory.status = "";

        // Any exception from clearing the row lists is caught and printed, so back navigation goes
        // ahead regardless.
        try {
            detailRows.clear();
            headerRows.clear();
            footerRows.clear();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every resume, so the listener is set again whenever this screen returns to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // register connection status listener
        AppController.getInstance().setConnectivityListener(this);
    }

    /**
     * Shows responseMessage as the title with an OK button whose callback does nothing further.
     */
    public void showMessageDialog() {
        alertDialog = new MessageDialog(this);
        alertDialog.setTitle(responseMessage);
        alertDialog.setMessage("");
        alertDialog.setButtonText("OK");
        alertDialog.setCallback(new DialogCallback() {

            @Override
            public void onConfirm() {
            }
        });
        alertDialog.show();
    }

    /**
     * Puts responseMessage in the body; confirming finishes this screen and starts Splash.
     */
    public void showSessionExpiredDialog() {
        alertDialog = new MessageDialog(this);
        alertDialog.setTitle("");
        alertDialog.setMessage(responseMessage);
        alertDialog.setButtonText("OK");
        alertDialog.setCallback(new DialogCallback() {

            @Override
            public void onConfirm() {
                finish();
                Intent intent = new Intent(AccountStatementActivity.this, Splash.class);
                startActivity(intent);
            }
        });
        alertDialog.show();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (!isConnected) {
            showNoInternetSnackbar();
        }
    }
}
