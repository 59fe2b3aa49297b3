/*
 * Shows a report of savings transactions fetched from a remote API and lets the user narrow it by
 * date range, member id and service type. onCreate binds the views, resets the shared static
 * filters, sets both dates to today and calls fetchTransactions, which posts session values and
 * filters and fills the RecyclerView with one map per returned record. The floating button opens a
 * full-screen filter popup whose apply button copies field values into the static filters and
 * calls fetchTransactions again. The toolbar search view filters the current adapter in place, and
 * failures or empty results end in showError.
 */
package com.talreza.chit;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import adapters.TransactionAdapter;

import callback.ApiService;

import listeners.DialogCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import com.google.gson.reflect.TypeToken;

import androidx.core.content.ContextCompat;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

public class SSTransactionActivity extends AppCompatActivity {
    private String accountFilter;
    ArrayList<String> orderOptions;
    private String pendingValue = "";
    /**
     * Last option chosen in the pickOrder dialog; the dialog's click handler writes it and copies
     * it into statusField.
     */
    private String selectedOrder = "";

    RelativeLayout contentLayout;
    FontTextView noDataView, titleView, recordsTotalView, totalDebitView, totalCreditView, targetLabelView;
    RecyclerView transactionList;
    TextView fromDateView, toDateView;
    private String selectedAccount;
    /**
     * Replaced by showProgress on each fetch, so dismissProgress closes the dialog created by the
     * most recent showProgress call.
     */
    summaryCard.LoadingDialog progressDialog;
    TransactionAdapter adapter;
    String selectValue = "";
    SessionManager session;
    /**
     * response holds the last body written back to JSON text; errorText holds the message
     * showError displays and keeps its value between requests until something overwrites it.
     */
    String response, errorText, fromDate, toDate;
    /**
     * One map per record of the last non-empty response; it is replaced only when the data array
     * has entries.
     */
    ArrayList<HashMap<String, String>> data;
    Menu menu;
    summaryCard.MessageDialog dialog;
    /**
     * Null before the first apply and "filter" after it; the apply handler reads it to pick the
     * progress message.
     */
    String filterMode;
    FloatingActionButton fab;
    /**
     * These static filters are shared by every instance of the class; fetchTransactions reads only
     * filterMemberId and filterServiceType, and the rest are just written on apply.
     */
    static String filterAccount = "";
    static String filterStatus = "";
    static String filterReference = "";
    static String filterSearch, filterMemberId, filterLapuNumber;
    static String filterAmount = "";
    static String filterRemark = "";
    static String filterServiceType;

    /**
     * Hide progress.
     */
    private void dismissProgress() {
        // Closes only the LoadingDialog; the ProgressDialogHelper loader is dismissed separately,
        // as both Retrofit callbacks do.
        progressDialog.dismiss();
    }

    /**
     * Change text color recursive.
     */
    private void setTextWhite(View view) {
        // A null view is skipped. TextViews are recolored and ViewGroups are walked depth-first,
        // so every TextView nested at any depth under the given view turns white and other views
        // are left unchanged.
        if (view != null) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(Color.WHITE);
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = ((ViewGroup) view);

                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View xx = viewGroup.getChildAt(i);
                    setTextWhite(xx);
                }
            }
        }
    }

    /**
     * Hide the edit and photo fab layouts.
     */
    private void hideFabs() {
        // Called from onCreate; settingsFabLayout is bound there too but its visibility is not
        // changed.
        editFabLayout.setVisibility(View.GONE);
        photoFabLayout.setVisibility(View.GONE);
    }

    /**
     * Load transactions from api.
     */
    private void fetchTransactions() {
        // Shows a new LoadingDialog before the request; both callbacks dismiss it as their first
        // steps.
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // Session values such as role, token, user, parent and network fields go with the current
        // filters; a null member id, service type or date is sent as an empty string rather than
        // left out.
        params.put("roleid", session.getString("roleid"));
        params.put("admin_id", "10001");
        params.put("eDevice", "ANDROID");
        params.put("token", session.getString("token"));
        params.put("type", "Saving_Transaction");
        params.put("userid", (session.getString("userid")));
        params.put("parentid", (session.getString("parent")));
        params.put("memid", filterMemberId == null ? "" : filterMemberId);
        params.put("servicetype", filterServiceType == null ? "" : filterServiceType);
        params.put("network1", session.getString("network1"));
        params.put("network2", session.getString("network2"));
        params.put("networktype", session.getString("networktype"));
        params.put("count", "");
        params.put("page", "");
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        try {

            // fromDate and toDate use yyyy-MM-dd; onCreate sets them to today and the popup's date
            // pickers replace them.
            params.put("fromdate", fromDate == null ? "" : fromDate);
            params.put("todate", toDate == null ? "" : toDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // enqueue runs the call asynchronously; Retrofit on Android delivers the callbacks on the
        // main thread, which is why they can update views directly.
        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Both loaders are closed, since the apply button opens the ProgressDialogHelper
                // one and fetchTransactions opens the LoadingDialog.
                ProgressDialogHelper.getInstance().dismiss();
                dismissProgress();
                // errorText is not changed here, so the dialog shows the last stored server or
                // no-data message if there is one, otherwise the generic text.
                showError();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                ProgressDialogHelper.getInstance().dismiss();
                dismissProgress();
                // The parameter named response shadows the field, so the field is reached through
                // the outer instance; the body object is written back to JSON text with Gson so
                // org.json can read it.
                SSTransactionActivity.this.response = RestClient.getGson().toJson(response.body());
                try {
                    JSONObject object = new JSONObject(SSTransactionActivity.this.response);

                    if (object.has("Action")) {
                        AppUtils.getJsonValue("Action", SSTransactionActivity.this.response);
                    }
                    // When present, the message becomes errorText, which later error dialogs
                    // display until something overwrites it.
                    if (object.has("message")) {
                        errorText = AppUtils.getJsonValue("message", SSTransactionActivity.this.response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A separate try block keeps a failure while reading the message above from
                // skipping the list update.
                try {
                    JSONObject object = new JSONObject(SSTransactionActivity.this.response);
                    Log.d("RES", object.toString());
                    contentLayout.setVisibility(View.VISIBLE);
                    // recordsTotal is shown as text exactly as the server sent it.
                    if (object.has("recordsTotal")) { //showing rec total text
                        String balanceString = object.getString("recordsTotal");
                        recordsTotalView.setText(balanceString);
                    }
                    // getJSONArray throws when "data" is missing. The outer catch then
                    // dismisses progress and shows the error dialog, with no list update.
                    JSONArray array = object.getJSONArray("data");

                    if (array != null && array.length() > 0) {
                        data = new ArrayList<>();
                        transactionList.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.VISIBLE);
                        HashMap<String, String> recordObject = new HashMap<>();
                        // AppUtils.getJsonObject fetches the element at each index and Gson turns
                        // its text into a map of that record's top-level fields; a new map is
                        // built per record, so list entries never share a map.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json_data = AppUtils.getJsonObject(array, i);
                            recordObject = RestClient.getGson().fromJson(json_data.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            data.add(recordObject);

                        }
                    } else {
                        // An empty array hides the list and shows a no-data dialog; data is not
                        // reassigned on this path, so the adapter built below receives the list
                        // from the previous non-empty response, or null if there was none.
                        transactionList.setVisibility(View.GONE);
                        errorText = "No Data Found";
                        showError();

                    }

                    // The layout manager and adapter are rebuilt on every parsed response, so the
                    // search box filters the adapter holding the latest data.
                    transactionList.setLayoutManager(new LinearLayoutManager(SSTransactionActivity.this, RecyclerView.VERTICAL, false));
                    adapter = new TransactionAdapter(data, SSTransactionActivity.this);
                    transactionList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    dismissProgress();
                } catch (Exception e) {
                    // Reached on any exception in the block above; the list keeps whatever adapter
                    // it had before this response.
                    e.printStackTrace();
                    dismissProgress();
                    showError();
                }
            }
        });
    }

    LinearLayout settingsFabLayout, editFabLayout, photoFabLayout;
    android.widget.PopupWindow filterPopup;
    Toolbar toolbar;

    /**
     * Display status option.
     */
    public String pickOrder(String valueType, final ArrayList<String> valueSources) {
        // Fills a list dialog with valueSources in order. builder.show() returns at once, so the
        // method returns selectedOrder as it stood before this dialog; a later tap sets
        // selectedOrder, writes it into statusField and hides the keyboard. statusField must
        // already be bound, which holds when called from the popup's status field listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final ArrayAdapter<String> listAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
        for(int i = 0; i < valueSources.size(); i++) {
            listAdapter.add(valueSources.get(i));
        }
        builder.setAdapter(listAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedOrder = listAdapter.getItem(which);
                statusField.setText(selectedOrder);
                hideKeyboard();
            }
        });
        builder.show();
        return selectedOrder;
    }

    /**
     * Hide keyboard.
     */
    public void hideKeyboard() {
        // The decor view's window token identifies this activity's window to InputMethodManager,
        // and flag 0 asks for the keyboard to be hidden without conditions.
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        View view = getWindow().getDecorView();
        IBinder binder = view.getWindowToken();
        imm.hideSoftInputFromWindow(binder, 0);
    }

    Edittext_ipay selectField, searchuseridfield, useridfield;

    /**
     * Show progress dialog.
     */
    private void showProgress() {
        // A new dialog object is made on each call and stored in the field, replacing the
        // reference to any earlier one.
        progressDialog = new summaryCard.LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound and the session created before the fetchTransactions call at the
        // end, since the request and its callbacks read them.
        setContentView(R.layout.ssstransactionreport);
        contentLayout = (RelativeLayout) findViewById(R.id.ll_view);
        noDataView = findViewById(R.id.txt_no_data);
        transactionList = (RecyclerView) findViewById(R.id.creditlimitview);
        editFabLayout = (LinearLayout) findViewById(R.id.layoutFabEdit);
        photoFabLayout = (LinearLayout) findViewById(R.id.layoutFabPhoto);
        settingsFabLayout = (LinearLayout) findViewById(R.id.layoutFabSettings);
        totalCreditView = findViewById(R.id.totalcreditvale);
        totalDebitView = findViewById(R.id.totaldebitvalue);
        recordsTotalView = findViewById(R.id.targetpur);
        // Adds a vertical divider between rows of the transaction list.
        DividerItemDecoration decoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        transactionList.addItemDecoration(decoration);
        transactionList.setNestedScrollingEnabled(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        titleView = (FontTextView) findViewById(R.id.toolbar_title);
        session = new SessionManager(this);
        progressDialog = new summaryCard.LoadingDialog(this);
         fab = (FloatingActionButton) findViewById(R.id.fab);
        setSupportActionBar(toolbar);

        fab.setImageResource(R.drawable.ic_settings_black_24dp);
        recordsTotalView=(FontTextView) findViewById(R.id.targetpur);
        targetLabelView=(FontTextView) findViewById(R.id.targetLabel);
        // These static filters are reset to empty on each creation.
        filterSearch = new String();
        filterMemberId = new String();
        filterLapuNumber = new String();
        filterServiceType = new String();
        filterRemark = new String();
        filterAmount = new String();
        filterReference = new String();
        filterStatus = new String();
        filterAccount = new String();
        Date Date = new Date();
        titleView.setText("Savings Transactions Report");
        // Both dates start as today in yyyy-MM-dd, so the first request covers a single day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        fromDate = simpleDateFormat.format(Date).toString();
        toDate = simpleDateFormat.format(Date).toString();
        // Tapping anywhere on the toolbar closes the activity.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The floating button opens the filter popup, which uses fab as its anchor.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterPopup();
            }
        });

        // The edit and photo layouts are hidden before the first fetch and nothing in this class
        // shows them again.
        hideFabs();
        fetchTransactions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept in a field; the search item comes from menu_search.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Below Honeycomb the search item is removed, since the action-view search setup is
        // skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

            // The search view starts expanded and may take the full toolbar width.
            searchView.setIconifiedByDefault(false);
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>Search...</font>"));

            // Submit and every text change both pass the query to the adapter's filter. The
            // adapter field is set only in onResponse, so before the first successful load
            // getFilter throws a NullPointerException, which the catch absorbs. Returning false
            // leaves the SearchView's default handling in place.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    try {
                        SSTransactionActivity.this.adapter.getFilter().filter(query);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    try {
                        SSTransactionActivity.this.adapter.getFilter().filter(newText);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    return false;
                }

            });
            // Runs after setup and turns every TextView inside the search view white, including
            // its text field.
            setTextWhite(searchView);
        } else {
            menu.removeItem(R.id.action_filter_search);
        }

        return true;
    }

    Edittext_ipay statusField;
/**
 * Builds a new popup from the filter layout on each call and binds selectField, statusField, the
 * user id fields and the date views to it, replacing references from any earlier popup. Entered
 * values only take effect when apply copies them into the static filters and refetches.
 */
public void showFilterPopup() {

        View dialogView = this.getLayoutInflater().inflate(R.layout.sstransactionreportfilter, null);

        RelativeLayout toolbar = (RelativeLayout) dialogView.findViewById(R.id.toolbar1);
        Button btn_apply = (Button) dialogView.findViewById(R.id.btn_apply);
        FontTextView back_btn = (FontTextView) dialogView.findViewById(R.id.back_btn);
        TextInputLayout accountLayout = (TextInputLayout) dialogView.findViewById(R.id.accountLayout);
        TextInputLayout searchuseldLayout = (TextInputLayout) dialogView.findViewById(R.id.searchuserid);
        fromDateView = (TextView) dialogView.findViewById(R.id.from_date);
        toDateView = (TextView) dialogView.findViewById(R.id.to_date);
        // amountfield and amount look up the same id, so both name one view, and filterSearch and
        // filterAmount receive the same text on apply.
        Edittext_ipay amountfield = (Edittext_ipay) dialogView.findViewById(R.id.searchtransvalue);
        Edittext_ipay lapunumberfield = (Edittext_ipay) dialogView.findViewById(R.id.lapunumbersearch);
        EditText account = (EditText) dialogView.findViewById(R.id.account);
        statusField = (Edittext_ipay) dialogView.findViewById(R.id.statuslayout);
        Edittext_ipay amount = (Edittext_ipay) dialogView.findViewById(R.id.searchtransvalue);
        selectField = (Edittext_ipay) dialogView.findViewById(R.id.select);
        searchuseridfield = (Edittext_ipay) dialogView.findViewById(R.id.searchuseridvalue);
        useridfield = (Edittext_ipay) dialogView.findViewById(R.id.useridvalue);
        Button clear = (Button) dialogView.findViewById(R.id.clear);


        TextView back_lvl = (TextView) dialogView.findViewById(R.id.back_btn);


        // A drop-down arrow marks the status field as a picker; tapping it opens pickOrder.
        statusField.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        back_lvl.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);
        // Tapping the popup's header dismisses it; this local toolbar is the popup's own layout,
        // not the activity's toolbar field.
        toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (filterPopup == null || filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    }
                }

            });

            getResources().getStringArray(R.array.months);

            // Full-screen and focusable so its edit fields can take input; a background drawable
            // is set along with outside touch, which PopupWindow uses to dismiss on touches
            // outside it.
            filterPopup = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            filterPopup.setTouchable(true);
            filterPopup.setOutsideTouchable(true);
            filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            filterPopup.setAnimationStyle(R.style.PopupAnimation);

            filterPopup.getContentView().setFocusableInTouchMode(true);
            filterPopup.getContentView().setFocusable(true);

            // fab only supplies the window to show in; the popup is centered with no offset.
            filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);
            btn_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the first apply filterMode is null, so the loader opens with an empty
                    // message and filterMode becomes "filter" below. Any later apply finds
                    // "filter", clears it, shows "Applying Filter.." and sets it again, so from
                    // the second apply on the message text appears.
                    if (filterMode != null && filterMode.length() > 0) {
                        filterMode = "";
                        ProgressDialogHelper.getInstance().show(SSTransactionActivity.this, "Loading", "Applying Filter..");
                    } else {
                        ProgressDialogHelper.getInstance().show(SSTransactionActivity.this, "Loading", "");
                    }


                        // The select field's text becomes both selectValue and filterStatus;
                        // filterAccount and filterReference take the current values of
                        // accountFilter and selectedAccount.
                        selectValue = selectField.getText().toString();
                        filterAccount = accountFilter;
                        filterReference = selectedAccount;
                        filterSearch = amount.getText().toString();
                        filterStatus = selectValue;
                        filterServiceType = statusField.getText().toString();
                        filterMemberId = useridfield.getText().toString();
                        filterAmount = amountfield.getText().toString();
                        filterLapuNumber = lapunumberfield.getText().toString();

                        if (filterPopup == null || filterPopup.isShowing()) {
                        filterPopup.dismiss();
                        }
                        filterMode = "filter";

                        // fetchTransactions opens its own LoadingDialog on top of the helper's
                        // loader; both are closed in its callbacks.
                        fetchTransactions();
                    }
                });
                clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clear empties only the visible text; fromDate and toDate keep their last
                        // values, so a later apply still sends the earlier range.
                        fromDateView.setText("");
                        toDateView.setText("");
                        account.setText("");
                        amount.setText("");
                    }
                });
                fromDateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The picker opens on the current day, not on any previously chosen date.
                        final Calendar cal = Calendar.getInstance();
                        int year = cal.get(Calendar.YEAR);
                        int month = cal.get(Calendar.MONTH);
                        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePicker = new DatePickerDialog(SSTransactionActivity.this, R.style.DatePickerDialogTheme,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                        // DatePicker months are zero-based, so one is added and
                                        // single digits get a leading zero. Example: month 2 and
                                        // day 5 display as 05-03-year and store fromDate as
                                        // year-03-05, matching the yyyy-MM-dd set in onCreate;
                                        // month 10 and day 12 give 12-11-year and year-11-12.
                                        if (month + 1 < 10) {
                                            if (day >= 10) {
                                                fromDateView.setText(day + "-0" + (month + 1) + "-" + year);
                                                fromDate = (year + "-0" + (month + 1) + "-" + day);
                                            } else {
                                                fromDateView.setText("0" + day + "-0" + (month + 1) + "-" + year);
                                                fromDate = (year + "-0" + (month + 1) + "-0" + day);
                                            }
                                        } else {
                                            if (day >= 10) {
                                                fromDateView.setText(day + "-" + (month + 1) + "-" + year);
                                                fromDate = (year + "-" + (month + 1) + "-" + day);
                                            } else {
                                                fromDateView.setText("0" + day + "-" + (month + 1) + "-" + year);
                                                fromDate = (year + "-" + (month + 1) + "-0" + day);
                                            }
                                        }
                                    }
                                }, year, month, dayOfMonth);
                        datePicker.setTitle("Select date");
                        datePicker.show();
                    }
                });
                toDateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The to date can be picked only after the from-date view shows text; no
                        // check compares the two dates.
                        if (fromDateView.getText().toString().length() == 0) {
                            Toast.makeText(SSTransactionActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                        } else {
                            final Calendar cal = Calendar.getInstance();
                            int year = cal.get(Calendar.YEAR);
                            int month = cal.get(Calendar.MONTH);
                            int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

                            DatePickerDialog datePicker2 = new DatePickerDialog(SSTransactionActivity.this, R.style.DatePickerDialogTheme,
                                    new DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                            // Same padding as the from-date picker: month 0 and
                                            // day 9 display as 09-01-year and store toDate as
                                            // year-01-09.
                                            if (month + 1 < 10) {
                                                if (day >= 10) {
                                                    toDateView.setText(day + "-0" + (month + 1) + "-" + year);
                                                    toDate = (year + "-0" + (month + 1) + "-" + day);

                                                } else {
                                                    toDateView.setText("0" + day + "-0" + (month + 1) + "-" + year);
                                                    toDate = (year + "-0" + (month + 1) + "-0" + day);

                                                }
                                            } else {
                                                if (day >= 10) {
                                                    toDateView.setText(day + "-" + (month + 1) + "-" + year);
                                                    toDate = (year + "-" + (month + 1) + "-" + day);

                                                } else {
                                                    toDateView.setText("0" + day + "-" + (month + 1) + "-" + year);
                                                    toDate = (year + "-" + (month + 1) + "-0" + day);

                                                }
                                            }
                                        }
                                    }, year, month, dayOfMonth);
                            datePicker2.setTitle("Select date");
                            datePicker2.show();
                        }
                    }
                });
                statusField.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The option list is rebuilt on each tap with a single entry; the choice
                        // lands in statusField and is sent as servicetype after apply.
                        orderOptions = new ArrayList<String>();
                        orderOptions.add("PAYMENT");
                        pickOrder("order", orderOptions);
                    }
                });

}
    /**
     * Show error.
     */
    public void showError() {
        // A new dialog is made per call and stored in the field; the OK callback dismisses
        // whatever the field holds when tapped, which is this dialog unless showError ran again
        // meanwhile.
        dialog = new MessageDialog(this);
        // A non-empty errorText gives an Oops dialog with that text, for example "No Data Found"
        // after an empty result; null or empty falls back to the generic message.
        if (errorText != null && !errorText.equals("")) {
            dialog.setTitle("Oops");
            dialog.setMessage(errorText);
        } else {
            dialog.setTitle("Something Went Wrong");
            dialog.setMessage("Try again Later");
        }
        dialog.setButtonText("OK");
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
