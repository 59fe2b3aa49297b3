/*
 * Shows a credit-limit report: it fetches transactions from the server with a Retrofit call, turns
 * the JSON reply into SeventeenBag items, and displays them either as cards in a RecyclerView
 * through CreditLimitAdapter or as a TableLayout built in code, with credit, debit and total sums
 * above. onCreate binds the views, sets today as the default date range and calls loadReport. The
 * response callback rebuilds the table with addTableHeader then populateTable, and picks the
 * visible mode from the stored "clickaction" preference. A floating settings button toggles a
 * panel whose filter entry opens showFilterPopup. There, date pickers and a service-type chooser
 * (showOptionsDialog) fill fields that Apply copies into shared state before calling loadReport
 * again; network failures and unparsable replies end in showErrorDialog.
 */
package com.talreza;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CreditLimitAdapter;
import callback.ApiService;
import app.menu.SeventeenBag;

import com.talreza.Common.RestClient;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import listeners.DialogCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

public class CreditLimitReportActivity extends AppCompatActivity
{
    MessageDialog alertDialog;
    PopupWindow filterPopup;

    Toolbar toolbar;
    FontTextView toolbarTitle, noDataView;
    FontTextView totalCreditView, totalDebitView, totalPurchaseView, targetLabelView;

    FloatingActionButton settingsFab, photoFab;
    FrameLayout fabFrame;
    RelativeLayout contentLayout;

    LinearLayout editFabLayout, photoFabLayout, settingsFabLayout;
    LinearLayout tableView, listViewData;

    HorizontalScrollView tableScrollView;
    LinearLayout tableLayoutContainer;
    TableLayout daySalesTable;
    TableRow tableRow;
    TextView noDataTableView, serialNoView, userIdView, transactionIdView;
    TextView creditView, debitView, remarksView, descriptionView, typeView, balanceView;
    TextView fromDateView, toDateView;

    SessionManager prefs;
    LoadingDialog progressDialog;
    String fromDate, toDate;
    /**
     * colorValue and fontColor are refreshed from the "color" and "fontcolor" preferences each
     * time the filter popup opens, and are then used to tint it.
     */
    String colorValue, fontColor, statusText = "";

    /**
     * Starts null; the Apply handler sets it to "filter" after its first run, so only later
     * applies get the "Applying Filter.." progress text.
     */
    String filterAction;
    /**
     * Apply copies these into the static filterKeyOne and filterKeyTwo; loadReport sends neither.
     */
    private String filterValueOne, filterValueTwo;

    /**
     * transactions is replaced with a fresh list on every loadReport and feeds both the card
     * adapter and the table. The table and card toggles check allTransactions, not transactions.
     */
    ArrayList<SeventeenBag> allTransactions = new ArrayList<>(), transactions;

    CreditLimitAdapter adapter;
    RecyclerView recyclerView;

    /**
     * responseJson holds the last reply re-serialised to JSON; responseMessage holds its "message"
     * value, which showErrorDialog prefers over the generic text.
     */
    String responseBody, responseJson, responseMessage;
    SeventeenBag currentItem;
    Edittext_ipay searchUserIdInput, serviceTypeInput;

    ArrayList<String> orderOptions;
    String selectedFilter = "";
    /**
     * Static fields are shared by every instance of this activity and outlive a single screen, so
     * onCreate resets them to empty strings. Of these, loadReport only sends serviceType, as the
     * "servicetype" parameter.
     */
    static String filterKeyOne = "", serviceType = "";
    static String filterKeyTwo = "", txnIdFilter = "", accountFilter = "";
    static String searchUserIdFilter;

    /**
     * Set to "table" or "card" by the two layout toggles in onCreate; loadReport ignores it and
     * reads the "clickaction" preference instead.
     */
    String viewMode = "";
    private String selectedOption = "";

    String filterServiceType = "";

    StringBuilder creditText, totalText, debitText;

    /**
     * Each call builds a new LoadingDialog and stores it in progressDialog, replacing the one
     * created in onCreate, so hideProgress dismisses only the latest one.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * loadReport's callbacks may call this more than once for one request; a repeat call dismisses
     * the same dialog again.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Tracks whether the panel opened by showFabPanel is visible; settingsFabLayout's click
     * handler reads it to choose between showing and hiding.
     */
    private boolean isFabPanelOpen = false;

    /**
     * Hides all four panel entries and clears the open flag. It runs before a layout switch or the
     * filter popup so the panel never stays over the content.
     */
    private void hideFabPanel()
    {
        editFabLayout.setVisibility(View.GONE);
        photoFabLayout.setVisibility(View.GONE);
        tableView.setVisibility(View.GONE);
        listViewData.setVisibility(View.GONE);
        isFabPanelOpen = false;
    }

    /**
     * Of the four entries, only the filter entry (photoFabLayout) becomes visible; the edit entry
     * and the two layout toggles stay hidden.
     */
    private void showFabPanel()
    {
        editFabLayout.setVisibility(View.GONE);
        photoFabLayout.setVisibility(View.VISIBLE);
        tableView.setVisibility(View.GONE);
        listViewData.setVisibility(View.GONE);
        isFabPanelOpen = true;
    }

    /**
     * Sends the report request with session values from prefs, plus the current fromDate, toDate
     * and serviceType. The request runs asynchronously: results arrive in onResponse or onFailure,
     * which close both progress dialogs and then fill the list, table and totals, or show the
     * error dialog.
     */
    private void loadReport()
    {
        // A new list is assigned so a fresh response never appends to the rows of the previous
        // one.
        transactions = new ArrayList<>();
        transactions.clear();

        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("roleid", prefs.getString("roleid"));
        params.put("admin_id", "10001");
        params.put("eDevice", "ANDROID");
        params.put("token", prefs.getString("token"));
        params.put("type", "credit_limit_report");
        params.put("userid", prefs.getString("userid"));
        params.put("parentid", prefs.getString("parent"));
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));
        params.put("count", "");
        params.put("page", "");
        params.put("appversion", "1.0.6");
        params.put("appversioncode",AppUtils.appVersionCode);
        // Null dates or service type are sent as empty strings. fromDate and toDate start as today
        // in yyyy-MM-dd and are overwritten by the popup's date pickers.
        try {
            params.put("fromdate", fromDate != null ? fromDate : "");
            params.put("todate", toDate != null ? toDate : "");
            params.put("servicetype", serviceType != null ? serviceType : "");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        // enqueue returns at once; Retrofit on Android delivers the callbacks on the main thread,
        // which is why they can touch views directly.
        ApiService apiService = RestClient.getClient().create(ApiService.class);
        final Call<Object> call = apiService.getResponse(params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> responseCall, Throwable error) {
                ProgressDialogHelper.getInstance().dismiss();
                hideProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> responseCall, Response<Object> response) {

                ProgressDialogHelper.getInstance().dismiss();
                hideProgress();

                responseBody = new String();
                // The body arrives as a generic Object, so it is turned back into a JSON string
                // with Gson and then parsed with org.json.
                responseJson = RestClient.getGson().toJson(response.body());
                AppUtils.getJsonValue("Action",responseJson);
                responseMessage = AppUtils.getJsonValue("message",responseJson);
                try {

                    JSONObject root = new JSONObject(responseJson);
                    Log.d("RES",root.toString());
                    // getJSONArray throws when "data" is missing or is not an array, and that
                    // sends control to the catch block, not to the no-data branch.
                    JSONArray dataArray = root.getJSONArray("data");
                    for(int i=0; i<dataArray.length(); i++)
                    {
                        currentItem = new SeventeenBag();
                        JSONObject dataObj = dataArray.getJSONObject(i);
                        SeventeenBag seventeenBag = new SeventeenBag();
                        // getString throws on any missing key, so one incomplete record aborts the
                        // whole list and ends in the error dialog.
                        seventeenBag.setBalance(dataObj.getString("balance"));
                        seventeenBag.setTransactionId(dataObj.getString("txn_id"));
                        seventeenBag.setCredit(dataObj.getString("credit"));
                        seventeenBag.setDebit(dataObj.getString("debit"));
                        seventeenBag.setDate(dataObj.getString("date"));
                        seventeenBag.setRemarks(dataObj.getString("description"));
                        seventeenBag.setType(dataObj.getString("type"));
                        seventeenBag.setMemberId(dataObj.getString("userid"));
                        transactions.add(seventeenBag);

                    }

                    hideProgress();
                    // A non-empty list fills both presentations, so switching modes later needs no
                    // new request.
                    if (transactions != null && transactions.size() > 0)
                    {
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);

                        // A new adapter is built for each response instead of updating the old
                        // one.
                        adapter = new CreditLimitAdapter(transactions, getApplicationContext());
                        recyclerView.setAdapter(adapter);

                        // Order matters: the old rows are cleared first, then the header row is
                        // added, then one row per transaction, so the header stays on top and rows
                        // do not pile up across reloads.
                        daySalesTable.removeAllViews();
                        addTableHeader();
                        populateTable();
                        // Each entry overwrites the three totals, so with several entries only the
                        // last one shows. For example, an entry with credit "500", debit "200" and
                        // total "300" yields the texts ₹500, ₹200 and ₹300.
                        JSONArray sumArray = root.getJSONArray("sum");
                        for(int i=0; i<sumArray.length(); i++)
                        {
                            JSONObject dataObj = sumArray.getJSONObject(i);
                            creditText = new StringBuilder();
                            creditText.append("\u20B9").append(dataObj.getString("credit"));
                            totalCreditView.setText(creditText);
                            debitText = new StringBuilder();
                            debitText.append("\u20B9").append(dataObj.getString("debit"));
                            totalDebitView.setText(debitText);

                            totalText = new StringBuilder();
                            totalText.append("\u20B9").append(dataObj.getString("total"));
                            totalPurchaseView.setText(totalText);
                        }


                        // The stored "clickaction" preference chooses table or card view after
                        // each load; equals is called on the returned value, so the preference
                        // must not be null here.
                        if(prefs.getString("clickaction").equals("table"))
                        {

                            tableLayoutContainer.setVisibility(View.VISIBLE);

                            tableScrollView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        else {
                            recyclerView.setVisibility(View.VISIBLE);
                            tableScrollView.setVisibility(View.GONE);
                            tableLayoutContainer.setVisibility(View.GONE);
                        }

                    }
                    else {
                        tableScrollView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        tableLayoutContainer.setVisibility(View.GONE);

                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                    hideProgress();
                    showErrorDialog();

                }
            }
        });
    }

    /**
     * Builds and shows the full-screen filter popup each time it is called; the date fields,
     * service-type field and search field are stored in activity fields so the click handlers and
     * showOptionsDialog can reach them.
     */
    public void showFilterPopup() {
        View popupView = this
                .getLayoutInflater().inflate(R.layout.purchasefilter, null);

        RelativeLayout relativeLayout = popupView.findViewById(R.id.toolbar1);
        Button btnApply = popupView.findViewById(R.id.btn_apply);
        TextView back_btn = popupView.findViewById(R.id.back_btn);

        // The account and search-user-id inputs are hidden; Apply still reads the transaction-id
        // and search-user-id fields.
        TextInputLayout accountLayout = popupView.findViewById(R.id.accountLayout);
        accountLayout.setVisibility(View.GONE);

        TextInputLayout searchIdLayout = popupView.findViewById(R.id.searchuserid);
        searchIdLayout.setVisibility(View.GONE);


        fromDateView = popupView.findViewById(R.id.from_date);
        toDateView = popupView.findViewById(R.id.to_date);
        EditText accountInput = popupView.findViewById(R.id.account);
        Edittext_ipay txnIdInput = popupView.findViewById(R.id.txnId);
        serviceTypeInput = popupView.findViewById(R.id.select);
        searchUserIdInput = popupView.findViewById(R.id.searchuseridvalue);
        Button btnClear = popupView.findViewById(R.id.clear);
        TextView mTextView2 = popupView.findViewById(R.id.back_btn);

        // Adds a drop-down arrow to the service-type field and a left arrow to the back button.
        serviceTypeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        mTextView2.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);

        // Tapping the popup's header bar closes it without applying anything.
        relativeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (filterPopup == null || filterPopup.isShowing()) filterPopup.dismiss();
            }
        });

        // Color.parseColor throws on a string it cannot parse, and a null preference makes
        // length() throw. Either way the empty catch skips the rest of this styling and the popup
        // keeps its layout colors.
        try {
            colorValue = prefs.getString("color");
            fontColor = prefs.getString("fontcolor");

            if (fontColor.length() > 0) {
                if (fontColor != null) {
                    // A white font color is replaced by black on the input fields. Any other value
                    // is applied to the fields, the Apply button and the back button.
                    if (fontColor.equals("#ffffff")) {
                        fromDateView.setTextColor(Color.parseColor("#000000"));
                        toDateView.setTextColor(Color.parseColor("#000000"));
                        accountInput.setTextColor(Color.parseColor("#000000"));
                        txnIdInput.setTextColor(Color.parseColor("#000000"));
                        serviceTypeInput.setTextColor(Color.parseColor("#000000"));

                    } else {
                        fromDateView.setTextColor(Color.parseColor(fontColor));
                        toDateView.setTextColor(Color.parseColor(fontColor));
                        accountInput.setTextColor(Color.parseColor(fontColor));
                        txnIdInput.setTextColor(Color.parseColor(fontColor));
                        serviceTypeInput.setTextColor(Color.parseColor(fontColor));
                        btnApply.setTextColor(Color.parseColor(fontColor));
                        back_btn.setTextColor(Color.parseColor(fontColor));
                    }
                }
            }
            // The header bar and Apply button take the "color" preference, but only when
            // "fontcolor" is non-empty.
            if (fontColor.length() > 0) {
                if (fontColor != null) {
                    relativeLayout.setBackgroundColor(Color.parseColor(colorValue));
                    btnApply.setBackgroundColor(Color.parseColor(colorValue));
                }
            }


        } catch (Exception ignored) {

        }

        getResources().getStringArray(R.array.months);

        // The popup fills the screen and is focusable, so the inputs can get keyboard focus and
        // other windows stop receiving touches while it is open.
        filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // A BitmapDrawable with a null bitmap gives the popup a background that draws nothing.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        // settingsFab only supplies the window token; with Gravity.CENTER and zero offsets the
        // popup is centred on the screen.
        filterPopup.showAtLocation(settingsFab, Gravity.CENTER, 0, 0);

        // Apply copies the popup's inputs into shared state, closes the popup and reloads.
        // fromDate and toDate are not read here; they were already set by the date pickers.
        btnApply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The first Apply shows a blank progress message and marks filterAction; later
                // applies show "Applying Filter..". The flag is cleared and set again around the
                // reload.
                if(filterAction!=null && filterAction.length()>0)
                {
                    filterAction = "";
                    ProgressDialogHelper.getInstance().show(CreditLimitReportActivity.this, "Loading", "Applying Filter..");
                }else{
                    ProgressDialogHelper.getInstance().show(CreditLimitReportActivity.this, "Loading", "");
                }

                // The chosen service type goes into serviceType, which loadReport sends. The
                // transaction-id text goes into both accountFilter and txnIdFilter.
                selectedFilter = serviceTypeInput.getText().toString();
                filterKeyOne = filterValueOne;
                filterKeyTwo = filterValueTwo;
                accountFilter = txnIdInput.getText().toString();
                serviceType = selectedFilter;
                searchUserIdFilter = searchUserIdInput.getText().toString();
                txnIdFilter = txnIdInput.getText().toString();
                filterServiceType = selectedFilter;
                // The popup is dismissed before loadReport starts, so the progress dialogs appear
                // over the report screen.
                if (filterPopup == null || filterPopup.isShowing()) filterPopup.dismiss();
                filterAction = "filter";
                loadReport();
            }
        });

        // Clears only the visible texts. fromDate, toDate and serviceType keep their values until
        // the next Apply, which then sends an empty service type but the previously picked dates.
        btnClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fromDateView.setText("");
                toDateView.setText("");
                accountInput.setText("");
                txnIdInput.setText("");
                serviceTypeInput.setText("");
            }
        });

        // Opens a date picker set to today; the chosen date is shown as dd-MM-yyyy and stored in
        // fromDate as yyyy-MM-dd for the request.
        fromDateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Get the current year, month, and day
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Create a new instance of DatePickerDialog
                DatePickerDialog dialog = new DatePickerDialog(CreditLimitReportActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        if (month + 1 < 10) {
                            if (dayOfMonth >= 10) {
                                fromDateView.setText(dayOfMonth + "" + "-0" + (month + 1) + "-" + year);
                                fromDate = year + "" + "-0" + (month + 1) + "-" + dayOfMonth;
                            } else {
                                fromDateView.setText("0" + dayOfMonth + "" + "-0" + (month + 1) + "-" + year);
                                fromDate = year + "" + "-0" + (month + 1) + "-0" + dayOfMonth;
                            }
                        } else {
                            if (dayOfMonth >= 10) {
                                fromDateView.setText(dayOfMonth + "" + "-" + (month + 1) + "-" + year);
                                fromDate = year + "" + "-" + (month + 1) + "-" + dayOfMonth;
                            } else {
                                fromDateView.setText("0" + dayOfMonth + "" + "-" + (month + 1) + "-" + year);
                                fromDate = year + "" + "-" + (month + 1) + "-0" + dayOfMonth;
                            }
                        }
                    }
                }, year, month, day);                       // Set the initial values for the date picker
                dialog.setTitle("Select date");         // Set the title of the dialog
                dialog.show();
            }
        });

        // Same picker and formatting as the from-date handler, writing to toDateView and toDate.
        toDateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A to-date can only be picked after a from-date has been shown; otherwise a toast
                // asks for it and no picker opens. Nothing compares the two dates.
                if (fromDateView.getText().toString().length() == 0) {
                    Toast.makeText(CreditLimitReportActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Get the current year, month, and day
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Create a new instance of DatePickerDialog
                DatePickerDialog dialog = new DatePickerDialog(CreditLimitReportActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        if (month + 1 < 10) {
                            if (dayOfMonth >= 10) {
                                toDateView.setText(dayOfMonth + "" + "-0" + (month + 1) + "-" + year);
                                toDate = year + "" + "-0" + (month + 1) + "-" + dayOfMonth;
                            } else {
                                toDateView.setText("0" + dayOfMonth + "" + "-0" + (month + 1) + "-" + year);
                                toDate = year + "" + "-0" + (month + 1) + "-0" + dayOfMonth;
                            }
                        } else {
                            if (dayOfMonth >= 10) {
                                toDateView.setText(dayOfMonth + "" + "-" + (month + 1) + "-" + year);
                                toDate = year + "" + "-" + (month + 1) + "-" + dayOfMonth;
                            } else {
                                toDateView.setText("0" + dayOfMonth + "" + "-" + (month + 1) + "-" + year);
                                toDate = year + "" + "-" + (month + 1) + "-0" + dayOfMonth;
                            }
                        }
                    }
                }, year, month, day);                       // Set the initial values for the date picker
                dialog.setTitle("Select date");         // Set the title of the dialog
                dialog.show();
            }
        });

        // Offers the three service types LIMIT, PURCHASE and PAYMENT in a list dialog; the chosen
        // one is written into the service-type field and is sent only after Apply.
        serviceTypeInput.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // options for the service type filter
                orderOptions = new ArrayList<>();
                orderOptions.add("LIMIT");
                orderOptions.add("PURCHASE");
                orderOptions.add("PAYMENT");

                //calling the method showOptionsDialog() for displaying options in dialog
                showOptionsDialog("order", orderOptions);
            }

        });
    }

    /**
     * Uses the server's "message" from the last parsed reply when it is non-empty, otherwise a
     * generic title and text. OK only dismisses the dialog; nothing is retried.
     */
    public void showErrorDialog() {
        alertDialog = new MessageDialog(this);
        if (responseMessage != null && !responseMessage.equals("")) {
            alertDialog.setTitle("Oops");
            alertDialog.setMessage(responseMessage);
        } else {
            alertDialog.setTitle("Something Went Wrong");
            alertDialog.setMessage("Try again Later");
        }

        alertDialog.setButtonText("OK");
        alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * Binds the views, sets today as the default range, resets the shared static filters, wires
     * the panel and toolbar handlers, then starts the first load. The view-mode block runs right
     * after the request is queued, before any reply, and the reply applies the same choice again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creditlimitreport);

        contentLayout = findViewById(R.id.ll_view);
        tableView = findViewById(R.id.tableview);
        listViewData = findViewById(R.id.listviewdata);
        noDataView = findViewById(R.id.txt_no_data);

        recyclerView = findViewById(R.id.creditlimitview);
        editFabLayout = findViewById(R.id.layoutFabEdit);
        photoFabLayout = findViewById(R.id.layoutFabPhoto);
        settingsFabLayout = findViewById(R.id.layoutFabSettings);
        totalCreditView = findViewById(R.id.totalcreditvale);
        totalDebitView = findViewById(R.id.totaldebitvalue);
        totalPurchaseView = findViewById(R.id.targetpur);
        tableScrollView = findViewById(R.id.horizontalScrollView1);
        tableLayoutContainer = findViewById(R.id.tablelayout);
        daySalesTable = findViewById(R.id.daysalestable);

        // A vertical divider is drawn between cards, and nested scrolling is turned off so the
        // list scrolls with its parent instead of on its own.
        DividerItemDecoration itemDecorator = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecorator);
        recyclerView.setNestedScrollingEnabled(false);

        toolbar = findViewById(R.id.toolbar1);
        toolbarTitle = findViewById(R.id.toolbar_title);

        prefs = new SessionManager(this);
        // showProgress replaces this dialog before it is ever shown.
        progressDialog = new LoadingDialog(this);
        settingsFab = findViewById(R.id.fab);
        photoFab = findViewById(R.id.fabPhoto);

        settingsFab.setImageResource(R.drawable.ic_settings_black_24dp);


        totalPurchaseView = findViewById(R.id.targetpur);
        targetLabelView = findViewById(R.id.targetLabel);

        fabFrame = findViewById(R.id.fabFrame);

        viewMode = new String();

        // Both ends of the range default to today in yyyy-MM-dd, so the first request asks for one
        // day.
        Date myDate = new Date();
        SimpleDateFormat mydate = new SimpleDateFormat("yyyy-MM-dd");
        fromDate = mydate.format(myDate).toString();
        toDate = mydate.format(myDate).toString();

        contentLayout = findViewById(R.id.ll_view);
        tableView = findViewById(R.id.tableview);
        listViewData = findViewById(R.id.listviewdata);

        // The static filter fields are reset here so values left by an earlier instance of this
        // screen are not reused.
        searchUserIdFilter = new String();
        accountFilter = new String();
        txnIdFilter = new String();
        filterKeyTwo = new String();
        serviceType = new String();
        filterKeyOne = new String();
        noDataView = findViewById(R.id.txt_no_data);

        toolbarTitle.setText("Credit Report");

        // Tapping anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // Switches to table mode only when allTransactions has entries; otherwise the tap does
        // nothing.
        tableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allTransactions != null && allTransactions.size() > 0) {
                    hideFabPanel();
                    viewMode = "table";
                    tableLayoutContainer.setVisibility(View.VISIBLE);
                    tableScrollView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        // Card counterpart of the table toggle, with the same allTransactions check.
        listViewData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allTransactions != null && allTransactions.size() > 0) {
                    hideFabPanel();
                    viewMode = "card";
                    tableLayoutContainer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    tableScrollView.setVisibility(View.GONE);
                }
            }
        });

        // Settings toggles the panel, which shows only the filter entry when open.
        settingsFabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFabPanelOpen) {
                    hideFabPanel();
                } else {
                    showFabPanel();
                }
            }
        });

        // The filter entry closes the panel first, then opens the popup.
        photoFabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFabPanel();
                showFilterPopup();
            }
        });
        // The panel starts closed, and isFabPanelOpen is false to match.
        hideFabPanel();

        loadReport();

        // Sets the initial mode from the stored preference while the first request is still
        // running.
        if(prefs.getString("clickaction").equals("table"))
        {
            tableLayoutContainer.setVisibility(View.VISIBLE);
            tableScrollView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            tableScrollView.setVisibility(View.GONE);
            tableLayoutContainer.setVisibility(View.GONE);
        }


    }
    /**
     * Appends one row to daySalesTable for each transaction, with nine bordered cells: serial
     * number, member id, transaction id, credit, debit, balance, type, remarks, date. The caller
     * must clear the table and add the header first; the view fields hold the cells of the row
     * being built.
     */
    public void populateTable() {

        // Shows the separate no-data text when the list is empty; loadReport only calls this
        // method with a non-empty list.
        if (transactions.size() == 0) {
            noDataTableView = findViewById(R.id.RequestnodataCoutput);
            noDataTableView.setTextColor(Color.BLUE);
            noDataTableView.setVisibility(View.VISIBLE);
            noDataTableView.setBackgroundResource(R.drawable.tableborder);
            noDataTableView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataTableView.setText("No Data Found");
        }
        // A new TableRow is made each pass; the tableRow field ends up pointing at the last row.
        for (int i = 0; i<transactions.size(); i++) {

            tableRow = new TableRow(getApplicationContext());
            tableRow.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tableRow.setBackgroundResource(R.drawable.tableborder);

            // Serial numbers count from 1, so transaction 0 shows "1".
            serialNoView = new TextView(this);
            serialNoView.setText(Integer.toString(i+1));
            serialNoView.setTextColor(Color.BLACK);
            serialNoView.setTextSize(12);
            serialNoView.setGravity(Gravity.CENTER);
            serialNoView.setBackgroundResource(R.drawable.tableborder);
            serialNoView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialNoView.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            serialNoView.setPadding(15, 5, 15, 5);
            tableRow.addView(serialNoView);

            userIdView = new TextView(this);
            userIdView.setText(transactions.get(i).getMemberId());
            userIdView.setTextColor(Color.BLACK);
            userIdView.setGravity(Gravity.CENTER);
            userIdView.setTextSize(12);
            userIdView.setBackgroundResource(R.drawable.tableborder);
            userIdView.setPadding(15, 5, 15, 5);
            userIdView.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            userIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(userIdView);

            transactionIdView = new TextView(this);
            transactionIdView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            transactionIdView.setText(transactions.get(i).getTransactionId());
            transactionIdView.setTextSize(12);
            transactionIdView.setGravity(Gravity.LEFT);
            transactionIdView.setBackgroundResource(R.drawable.tableborder);
            transactionIdView.setTextColor(Color.BLUE);
            transactionIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            transactionIdView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            transactionIdView.setPadding(15, 5, 15, 5);
            tableRow.addView(transactionIdView);

            creditView = new TextView(this);
            creditView.setText(String.valueOf(transactions.get(i).getCredit()));
            creditView.setTextSize(12);
            creditView.setBackgroundResource(R.drawable.tableborder);
            creditView.setPadding(15, 5, 15, 5);
            creditView.setTextColor(Color.BLACK);
            creditView.setGravity(Gravity.CENTER);
            creditView.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            creditView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(creditView);


            // Despite its name, this cell shows the debit amount, matching the "Debit" header
            // column.
            balanceView = new TextView(this);
            balanceView.setText(String.valueOf(transactions.get(i).getDebit()));
            balanceView.setTextSize(12);
            balanceView.setGravity(Gravity.CENTER);
            balanceView.setBackgroundResource(R.drawable.tableborder);
            balanceView.setPadding(15, 5, 15, 5);
            balanceView.setTextColor(Color.BLACK);
            balanceView.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            balanceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(balanceView);


            // This cell shows the balance, under the "Balance" header.
            typeView = new TextView(this);
            typeView.setText(String.valueOf(transactions.get(i).getBalance()));
            typeView.setTextSize(12);
            typeView.setGravity(Gravity.CENTER);
            typeView.setBackgroundResource(R.drawable.tableborder);
            typeView.setPadding(15, 5, 15, 5);
            typeView.setTextColor(Color.BLACK);
            typeView.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            typeView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(typeView);


            // This cell shows the transaction type, under "Type".
            descriptionView = new TextView(this);
            descriptionView.setTextSize(12);
            descriptionView.setGravity(Gravity.CENTER);
            descriptionView.setText(transactions.get(i).getType());
            descriptionView.setBackgroundResource(R.drawable.tableborder);
            descriptionView.setPadding(15, 5, 15, 5);
            descriptionView.setTextColor(Color.BLACK);
            descriptionView.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            descriptionView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(descriptionView);


            // An empty remark is shown as "No Description"; a null remark would make equals throw.
            remarksView = new TextView(this);
            remarksView.setText(transactions.get(i).getRemarks().equals("") ? "No Description" : String.valueOf(transactions.get(i).getRemarks()));
            remarksView.setTextSize(12);
            remarksView.setGravity(Gravity.CENTER);
            remarksView.setBackgroundResource(R.drawable.tableborder);
            remarksView.setPadding(15, 5, 15, 5);
            remarksView.setTextColor(Color.BLACK);
            remarksView.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            remarksView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(remarksView);




            // This cell shows the date, right-aligned, under the last "Date" header.
            debitView = new TextView(this);
            debitView.setText(String.valueOf(transactions.get(i).getDate()));
            debitView.setTextSize(12);
            debitView.setGravity(Gravity.RIGHT);
            debitView.setBackgroundResource(R.drawable.tableborder);
            debitView.setPadding(15, 5, 15, 5);
            debitView.setTextColor(Color.BLACK);
            debitView.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            debitView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(debitView);


            ShapeDrawable rectShapeDrawable = new ShapeDrawable(new RectShape());
            Paint paint = rectShapeDrawable.getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xffcccccc);

            // The row is added to the table before its text colors are overridden.
            daySalesTable.addView(tableRow, new TableLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Restyles this row from the "fontcolor" preference: white becomes black, with the
            // date cell blue; any other value is applied to all cells except the balance cell. An
            // unparsable color is caught, so the row keeps its default colors.
            try {
                prefs.getString("color");
                String fontColor = prefs.getString("fontcolor");


                if (fontColor != null && fontColor.length() > 0) {
                    if (fontColor.equals("#ffffff")) {
                        transactionIdView.setTextColor(Color.parseColor("#000000"));
                        debitView.setTextColor(Color.BLUE);
                        creditView.setTextColor(Color.parseColor("#000000"));
                        userIdView.setTextColor(Color.parseColor("#000000"));
                        balanceView.setTextColor(Color.parseColor("#000000"));
                        remarksView.setTextColor(Color.parseColor("#000000"));
                        descriptionView.setTextColor(Color.parseColor("#000000"));
                        serialNoView.setTextColor(Color.parseColor("#000000"));


                    } else {
                        transactionIdView.setTextColor(Color.parseColor(fontColor));
                        debitView.setTextColor(Color.parseColor(fontColor));
                        creditView.setTextColor(Color.parseColor(fontColor));
                        userIdView.setTextColor(Color.parseColor(fontColor));
                        balanceView.setTextColor(Color.parseColor(fontColor));
                        remarksView.setTextColor(Color.parseColor(fontColor));
                        descriptionView.setTextColor(Color.parseColor(fontColor));
                        serialNoView.setTextColor(Color.parseColor(fontColor));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Builds the single header row with nine red titles in the same order as populateTable's
     * cells, plus a trailing empty bordered cell. loadReport calls it after clearing the table and
     * before adding the data rows.
     */
    public void addTableHeader() {
        tableRow = new TableRow(getApplicationContext());
        tableRow.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tableRow.setBackgroundResource(R.drawable.tableborder);

        TextView headerView1 = new TextView(getApplicationContext());
        headerView1.setText("S.NO");
        headerView1.setTextColor(Color.RED);
        headerView1.setTextSize(14);
        headerView1.setGravity(Gravity.CENTER);
        headerView1.setBackgroundResource(R.drawable.tableborder);
        headerView1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        headerView1.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView1.setPadding(15, 7, 15, 5);
        tableRow.addView(headerView1);

        TextView headerView2 = new TextView(getApplicationContext());
        headerView2.setText("Member ID");
        headerView2.setTextColor(Color.RED);
        headerView2.setTextSize(14);
        headerView2.setGravity(Gravity.CENTER);
        headerView2.setBackgroundResource(R.drawable.tableborder);
        headerView2.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView2.setPadding(15, 7, 15, 5);
        headerView2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(headerView2);



        TextView headerView3 = new TextView(getApplicationContext());
        headerView3.setText("Transaction ID");
        headerView3.setTextColor(Color.RED);
        headerView3.setTextSize(14);
        headerView3.setGravity(Gravity.CENTER);
        headerView3.setBackgroundResource(R.drawable.tableborder);
        headerView3.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        headerView3.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView3.setPadding(15, 7, 15, 5);
        tableRow.addView(headerView3);



        TextView headerView4 = new TextView(getApplicationContext());
        headerView4.setText("Credit");
        headerView4.setTextColor(Color.RED);
        headerView4.setTextSize(14);
        headerView4.setGravity(Gravity.CENTER);
        headerView4.setBackgroundResource(R.drawable.tableborder);
        headerView4.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView4.setPadding(15, 7, 15, 5);
        headerView4.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(headerView4);

        TextView headerView5 = new TextView(getApplicationContext());
        headerView5.setText("Debit");
        headerView5.setGravity(Gravity.CENTER);
        headerView5.setTextColor(Color.RED);
        headerView5.setTextSize(14);
        headerView5.setBackgroundResource(R.drawable.tableborder);
        headerView5.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView5.setPadding(15, 7, 15, 5);
        headerView5.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(headerView5);

        TextView headerView6 = new TextView(getApplicationContext());
        headerView6.setText("Balance");
        headerView6.setGravity(Gravity.CENTER);
        headerView6.setTextColor(Color.RED);
        headerView6.setTextSize(14);
        headerView6.setBackgroundResource(R.drawable.tableborder);
        headerView6.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView6.setPadding(15, 7, 15, 5);
        headerView6.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(headerView6);

        TextView headerView7 = new TextView(getApplicationContext());
        headerView7.setText("Type");
        headerView7.setGravity(Gravity.CENTER);
        headerView7.setTextColor(Color.RED);
        headerView7.setTextSize(14);
        headerView7.setBackgroundResource(R.drawable.tableborder);
        headerView7.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView7.setPadding(15, 7, 15, 5);
        headerView7.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(headerView7);

        TextView headerView8 = new TextView(getApplicationContext());
        headerView8.setText("Remarks");
        headerView8.setGravity(Gravity.CENTER);
        headerView8.setTextColor(Color.RED);
        headerView8.setTextSize(14);
        headerView8.setBackgroundResource(R.drawable.tableborder);
        headerView8.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView8.setPadding(15, 7, 15, 5);
        headerView8.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(headerView8);

        TextView headerView9 = new TextView(getApplicationContext());
        headerView9.setText("Date");
        headerView9.setGravity(Gravity.CENTER);
        headerView9.setTextColor(Color.RED);
        headerView9.setTextSize(14);
        headerView9.setBackgroundResource(R.drawable.tableborder);
        headerView9.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView9.setPadding(15, 7, 15, 5);
        headerView9.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(headerView9);


        // An empty bordered cell that closes the header row; data rows have no cell in this
        // position.
        LinearLayout defaultView1 = new LinearLayout(getApplicationContext());
        defaultView1.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        defaultView1.setBackgroundResource(R.drawable.tableborder);
        tableRow.addView(defaultView1);

        // The header is added before the color override, as in populateTable.
        daySalesTable.addView(tableRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A white "fontcolor" keeps the headers red; any other parseable value recolors eight
        // headers, leaving the Balance header red.
        try {
            prefs.getString("color");
            String fontColor = prefs.getString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    headerView1.setTextColor(Color.RED);
                    headerView5.setTextColor(Color.RED);
                    headerView2.setTextColor(Color.RED);
                    headerView3.setTextColor(Color.RED);
                    headerView4.setTextColor(Color.RED);
                    headerView9.setTextColor(Color.RED);
                    headerView8.setTextColor(Color.RED);
                    headerView7.setTextColor(Color.RED);


                } else {
                    headerView1.setTextColor(Color.parseColor(fontColor));
                    headerView5.setTextColor(Color.parseColor(fontColor));
                    headerView2.setTextColor(Color.parseColor(fontColor));
                    headerView3.setTextColor(Color.parseColor(fontColor));
                    headerView4.setTextColor(Color.parseColor(fontColor));
                    headerView9.setTextColor(Color.parseColor(fontColor));
                    headerView8.setTextColor(Color.parseColor(fontColor));
                    headerView7.setTextColor(Color.parseColor(fontColor));

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Shows a list dialog of the given options. A tap stores the choice in selectedOption and, for
     * the "order" type, writes it into the service-type field.
     */
    public String showOptionsDialog(final String filterType, ArrayList<String> options) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);


        for (int i = 0; i < options.size(); i++) {
            arrayAdapter.add(options.get(i));
        }

        // The click handler runs later, after the user taps an item; the dialog closes on
        // selection.
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedOption = arrayAdapter.getItem(which);
                if (filterType == "order") {
                    serviceTypeInput.setText(selectedOption);
                }
            }
        });
        //Showing the final dialog.
        builder.show();

        // builder.show() returns at once, so this returns the choice made in an earlier dialog, or
        // "" before any choice; the caller ignores the result.
        return selectedOption;
    }
}
