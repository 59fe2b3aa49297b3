/*
 * Shows a filtered report of transactions fetched from a remote service and lists them in a
 * RecyclerView. onCreate binds the views, clears the static filter fields, sets both dates to
 * today, collects network names from StockRequestState and sends the first request through
 * loadTransactions. The filter popup and its choice dialogs write into shared fields such as
 * fromDate, toDate, networkCode, statusValue and ownStartSelection. Apply copies the text inputs
 * into the remaining fields and calls loadTransactions again. loadTransactions reads all of these
 * fields when it builds the request, so they must be set before it runs.
 */
package com.talreza.lapu;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

import callback.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import listeners.DialogCallback;

import app.adapters.ReportAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import app.report.StockRequestState;

import app.menu.SeventeenBag;

import prefs.SessionManager;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import com.google.gson.reflect.TypeToken;

import androidx.core.content.ContextCompat;

public class LapTransactionReport extends AppCompatActivity {

    static String searchValue;
    /**
     * Rows from the last non-empty "data" array, one map of field name to value per row, handed to
     * ReportAdapter. It is only replaced when the array has entries, so an empty reply keeps the
     * earlier list (null before any rows arrived) while the RecyclerView is hidden.
     */
    public ArrayList<HashMap<String, String>> transactions;
    String lastSelectedType = "";
    String responseBuffer;
    String responseJson;
    String errorMessage;
    String selectedTypeText = "";
    String networkCode;
    String fontColor;
    String themeColor;
    ArrayList<String> optionList;
    /**
     * Dates in yyyy-MM-dd form, sent as "fromdate" and "todate". onCreate sets both to today, the
     * date pickers overwrite them and Clear empties them, which sends no date bound.
     */
    String toDate, fromDate;

    /**
     * Display names taken in order from StockRequestState's history items. Position i here matches
     * history item i, which pickNetwork relies on to find the code for the picked name.
     */
    ArrayList<String> networkNames;
    FloatingActionButton fab, fabPhoto;
    FrameLayout fabFrame;
    LinearLayout fabEditLayout, fabPhotoLayout, fabSettingsLayout;

    /**
     * True while the filter shortcut panel is open, so a tap on the settings layout alternates
     * between opening and closing it.
     */
    private boolean filterVisible = false;
    /**
     * Collapses both FAB sub-layouts and the table and card toggles. It is called before a view
     * switch and before the filter popup opens, so no panel stays over the content.
     */
    private void hideFabPanels() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.GONE);

        tableViewToggle.setVisibility(View.GONE);
        cardViewToggle.setVisibility(View.GONE);

        filterVisible = false;
    }

    /**
     * Opens only the layout whose tap opens the filter popup; the edit layout and the view toggles
     * stay hidden.
     */
    private void showFabPhotoPanel() {

        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.VISIBLE);

        tableViewToggle.setVisibility(View.GONE);
        cardViewToggle.setVisibility(View.GONE);

        filterVisible = true;
    }

    TextView fromDateView;
    TextView toDateView;
    Edittext_ipay ownStartInput;
    Edittext_ipay statusInput;

    /**
     * Sends one report request built from session values and the current filter fields, then
     * rebuilds the list from the reply. Null filter fields go out as empty strings, while
     * statusValue goes out as it stands and starts empty. A network failure and any parse error
     * both end in showErrorDialog.
     */
    private void loadTransactions() {
        pendingRows = new ArrayList<>();
        pendingRows.clear();
        // Creates a new LoadingDialog and stores it in progressDialog, the one that hideProgress
        // dismisses in both callbacks.
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("roleid", sessionStore.getString("roleid"));
        params.put("admin_id", "10001");
        params.put("eDevice", "ANDROID");
        params.put("token", sessionStore.getString("token"));
        params.put("type", "Lapu_Transactions");
        params.put("userid", sessionStore.getString("userid"));
        params.put("parentid", sessionStore.getString("parent"));
        // These fields are filled from the popup inputs on Apply. onCreate resets them to empty
        // strings, so the first request sends blanks for them.
        params.put("user_id", userId == null ? "" : userId);
        params.put("account", accountNumber == null ? "" : accountNumber);
        params.put("tnx_id", transactionId == null ? "" : transactionId);
        params.put("re_type", ownStartSelection == null ? "" : ownStartSelection);
        params.put("networkk", networkCode == null ? "" : networkCode);
        params.put("lapu_number", lapuNumber == null ? "" : lapuNumber);
        params.put("network1", sessionStore.getString("network1"));
        params.put("network2", sessionStore.getString("network2"));
        params.put("networktype", sessionStore.getString("networktype"));
        // After a pick this holds "Success", "Failed" or "Pending"; otherwise it is empty,
        // including after Clear.
        params.put("status", statusValue);
        params.put("count","");
        params.put("page","");
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        try {
            params.put("fromdate", fromDate == null ? "" : fromDate);
            params.put("todate", toDate == null ? "" : toDate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The call is queued and this method returns at once; rows and error handling happen only
        // in the callbacks below.
        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Both dialogs are dismissed because a request can start with the helper dialog
                // from Apply and with the LoadingDialog from showProgress.
                ProgressDialogHelper.getInstance().dismiss();
                hideProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                ProgressDialogHelper.getInstance().dismiss();
                hideProgress();
                responseBuffer = new String();
                // The body is turned back into JSON text so org.json can read it. A null body
                // becomes the text "null", which JSONObject rejects, so that case goes to the
                // catch.
                responseJson = RestClient.getGson().toJson(response.body());
                AppUtils.logValue("Action",responseJson);
                try {
                    JSONObject obj = new JSONObject(responseJson);
                    Log.d("RES", obj.toString());
                    contentLayout.setVisibility(View.VISIBLE);

                        // The "totalamount" value is shown as text as it arrives, with no number
                        // formatting.
                        if(obj.has("totalamount")) {
                            targetPurchaseText.setText(obj.getString("totalamount"));
                        }
                        // The credit total is hidden on every reply before "data2" is applied, and
                        // nothing in this method shows it again.
                        totalCreditText.setVisibility(View.GONE);
                        // the server may echo its query here instead of a summary
                        if(obj.has("data2")) {
                            // Text beginning with "SELECT" is skipped, so the view keeps whatever
                            // text it had before.
                            if (!obj.getString("data2").startsWith("SELECT")) {
                                totalCreditText.setText(obj.getString("data2"));
                            }
                        }

                    // A missing "data" key throws here and falls to the catch, which hides the
                    // previous rows and shows the error dialog.
                    JSONArray jsonArrayRes = obj.getJSONArray("data");
                    if (jsonArrayRes != null) {
                        if (jsonArrayRes.length() > 0) {
                            // A new list is built for each non-empty reply, so rows from an
                            // earlier filter are not mixed in.
                            transactions = new ArrayList<HashMap<String, String>>();
                            recyclerView.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.VISIBLE);


                            HashMap<String, String> map = new HashMap<>();

                            for (int i = 0; i < jsonArrayRes.length(); i++) {
                                JSONObject jsonObject = AppUtils.getJsonObject(jsonArrayRes, i);
                                // Gson reads each row into a map of Object values, so JSON numbers
                                // arrive as Double and nested objects as maps.
                                HashMap<String, Object> jsonMap = RestClient.getGson().fromJson(jsonObject.toString(), new TypeToken<HashMap<String, Object>>() {
                                }.getType());
                                // The raw cast puts the Object-valued map into the String-valued
                                // list. Values keep the types Gson gave them; there is no
                                // conversion to String.
                                transactions.add((HashMap) jsonMap);
                            }
                        }
                        else{
                            // An empty array hides the list and shows a toast, and the totals set
                            // above stay on screen.
                            recyclerView.setVisibility(View.GONE);
                            Toast.makeText(LapTransactionReport.this, "No data Found", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        recyclerView.setVisibility(View.GONE);
                        Toast.makeText(LapTransactionReport.this, "No data Found", Toast.LENGTH_SHORT).show();
                    }

                    // A new layout manager and adapter are set on every successful parse, even
                    // when the reply had no rows.
                    recyclerView.setLayoutManager(new LinearLayoutManager(LapTransactionReport.this, LinearLayout.VERTICAL, false));
                    adapter = new ReportAdapter(LapTransactionReport.this, transactions, null);
                    recyclerView.setAdapter(adapter);
                    hideProgress();
                } catch (Exception ex) {
                    // Any JSON error, such as a missing "data" key or a body that is not an
                    // object, hides the rows and shows the generic error dialog.
                    ex.printStackTrace();
                    hideProgress();
                    recyclerView.setVisibility(View.GONE);
                    showErrorDialog();
                }
            }
        });
    }


    /**
     * Each call replaces progressDialog with a new instance; hideProgress dismisses only the most
     * recent one.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Becomes "filter" after each Apply. The next Apply sees it non-empty, resets it and shows
     * "Applying Filter..", so only the first Apply shows a blank message.
     */
    String pendingAction;

    /**
     * Builds a full-screen filter popup from a freshly inflated layout and wires its buttons, date
     * pickers and choice dialogs. The view fields such as fromDateView and selectInput are
     * replaced on every open, so picker callbacks write into the latest popup. A reopened popup
     * shows the layout's empty inputs, while the filter fields keep their last values.
     */
    public void showFilterPopup() {

        View popupView = getLayoutInflater().inflate(R.layout.lapreportfilter, null);

        RelativeLayout toolbar1 = popupView.findViewById(R.id.toolbar1);
        Button btnApply = popupView.findViewById(R.id.btn_apply);
        TextView txtclose = popupView.findViewById(R.id.back_btn);
        TextInputLayout AccountLayout = popupView.findViewById(R.id.accountLayout);
        TextInputLayout SearchLayout = popupView.findViewById(R.id.searchuserid);

        fromDateView = popupView.findViewById(R.id.from_date);
        toDateView = popupView.findViewById(R.id.to_date);
        // This and searchTransValueInput look up the same id, so both names refer to one view.
        Edittext_ipay searchtransvalue = popupView.findViewById(R.id.searchtransvalue);
        Edittext_ipay lapuNumberInput = popupView.findViewById(R.id.lapunumbersearch);
        EditText account = popupView.findViewById(R.id.account);
        ownStartInput = popupView.findViewById(R.id.ownstartlayout);
        statusInput = popupView.findViewById(R.id.statuslayout);
        Edittext_ipay searchTransValueInput = popupView.findViewById(R.id.searchtransvalue);
        selectInput = popupView.findViewById(R.id.select);
        searchUserIdInput = popupView.findViewById(R.id.searchuseridvalue);
        userIdInput = popupView.findViewById(R.id.useridvalue);
        Button clearBtn = popupView.findViewById(R.id.clear);
        TextView backBtn = popupView.findViewById(R.id.back_btn);
        // The dropdown arrow marks the three inputs that open a choice dialog instead of taking
        // typed text.
        selectInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        ownStartInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        statusInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        backBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);
        // A tap on the popup's header bar closes the popup without applying anything.
        toolbar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });
        // Colors come from the session. Color.parseColor throws on a value it cannot read, and the
        // empty catch then leaves later views in the layout's colors, while views already set keep
        // their new colors.
        try {

            themeColor = sessionStore.getString("color");
            fontColor = sessionStore.getString("fontcolor");
            if (fontColor.length() > 0) {
                if (fontColor != null) {
                    // A white font color would vanish on the input fields, so the inputs get black
                    // text instead. In this branch the Apply and close buttons keep their layout
                    // colors.
                    if (fontColor.equals("#ffffff")) {
                        fromDateView.setTextColor(Color.parseColor("#000000"));
                        toDateView.setTextColor(Color.parseColor("#000000"));
                        account.setTextColor(Color.parseColor("#000000"));
                        searchTransValueInput.setTextColor(Color.parseColor("#000000"));
                        selectInput.setTextColor(Color.parseColor("#000000"));
                    } else {
                        fromDateView.setTextColor(Color.parseColor(fontColor));
                        toDateView.setTextColor(Color.parseColor(fontColor));
                        account.setTextColor(Color.parseColor(fontColor));
                        searchTransValueInput.setTextColor(Color.parseColor(fontColor));
                        selectInput.setTextColor(Color.parseColor(fontColor));
                        btnApply.setTextColor(Color.parseColor(fontColor));
                        txtclose.setTextColor(Color.parseColor(fontColor));
                    }
                }
            }
            // The theme color is applied only when the font color is non-empty; the check is on
            // fontColor, not on themeColor.
            if (fontColor.length() > 0) {
                if (fontColor != null) {
                    toolbar1.setBackgroundColor(Color.parseColor(themeColor));
                    btnApply.setBackgroundColor(Color.parseColor(themeColor));
                }
            }
        } catch (Exception e) {

        }
        getResources().getStringArray(R.array.months);
        // full-screen popup
        filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // A BitmapDrawable with no bitmap gives the popup a background that draws nothing.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        // display the popup in the center
        filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);
        // Apply copies the typed inputs into the fields that loadTransactions reads, closes the
        // popup and sends a new request. The values picked in dialogs (networkCode, statusValue,
        // ownStartSelection) and the dates are already in their fields.
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pendingAction != null && pendingAction.length() > 0) {
                    pendingAction = "";
                    ProgressDialogHelper.getInstance().show(LapTransactionReport.this, "Loading", "Applying Filter..");
                } else {
                    ProgressDialogHelper.getInstance().show(LapTransactionReport.this, "Loading", "");
                }
                {
                    selectedTypeText = selectInput.getText().toString();
                    lapuValue = ownStartFilter;
                    ownStartValue = statusFilter;
                    searchValue = searchTransValueInput.getText().toString();
                    selectedType = selectedTypeText;
                    // The "searchuseridvalue" box feeds "account", the "useridvalue" box feeds
                    // "user_id", the transaction box feeds "tnx_id" and the lapu box feeds
                    // "lapu_number".
                    accountNumber = searchUserIdInput.getText().toString();
                    userId = userIdInput.getText().toString();
                    transactionId = searchtransvalue.getText().toString();
                    lapuNumber = lapuNumberInput.getText().toString();
                    lastSelectedType = selectedTypeText;
                }
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                pendingAction = "filter";

                loadTransactions();
            }
        });
        // Inputs not listed here, such as the user id and lapu number boxes, keep their text, and
        // Apply reads them again.
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible text is cleared along with fromDate, toDate, networkCode, status and
                // the own/star choice, so the next Apply does not send their old values.
                fromDate = "";
                toDate = "";
                networkCode = "";
                statusValue = "";
                ownStartSelection = "";
                statusInput.setText("");
                ownStartInput.setText("");
                fromDateView.setText("");
                toDateView.setText("");
                account.setText("");
                searchTransValueInput.setText("");
                selectInput.setText("");
            }
        });
        // Opens a picker on today's date, not on the last choice. The month from the picker is
        // zero-based, so one is added. Single digits get a leading zero. Example: monthOfYear 2
        // and dayOfMonth 5 display "05-03-" plus the year and store the year plus "-03-05";
        // monthOfYear 10 and dayOfMonth 12 display "12-11-" plus the year.
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get current date by calender

                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);


                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(LapTransactionReport.this,
                        R.style.DatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Display Selected date in textbox
                                if (monthOfYear + 1 < 10) {
                                    if (dayOfMonth >= 10) {
                                        fromDateView.setText(dayOfMonth + "-" + "0" + (monthOfYear + 1) + "-" + year);
                                        fromDate = year + "-" + "0" + (monthOfYear + 1) + "-" + dayOfMonth;
                                    } else {
                                        fromDateView.setText("0" + dayOfMonth + "-" + "0" + (monthOfYear + 1) + "-" + year);
                                        fromDate = year + "-" + "0" + (monthOfYear + 1) + "-" + "0" + dayOfMonth;
                                    }
                                } else {
                                    if (dayOfMonth >= 10) {
                                        fromDateView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        fromDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                    } else {
                                        fromDateView.setText("0" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        fromDate = year + "-" + (monthOfYear + 1) + "-" + "0" + dayOfMonth;
                                    }
                                }
                            }
                        }, year, month, day);
                dpd.setTitle("Select date");
                dpd.show();
            }
        });
        // The to-date picker opens only once the from-date box has text. A freshly opened popup's
        // box is empty even though fromDate defaults to today, so a from date must be picked in
        // this popup first.
        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get current date by calender
                if (fromDateView.getText().toString().length() == 0) {
                    Toast.makeText(LapTransactionReport.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                } else {
                    final Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    // Launch Date Picker Dialog
                    DatePickerDialog dpd = new DatePickerDialog(LapTransactionReport.this,
                            R.style.DatePickerDialogTheme,
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // Display Selected date in textbox
                                    if (monthOfYear + 1 < 10) {
                                        if (dayOfMonth >= 10) {
                                            toDateView.setText(dayOfMonth + "-" + "0" + (monthOfYear + 1) + "-" + year);
                                            toDate = year + "-" + "0" + (monthOfYear + 1) + "-" + dayOfMonth;
                                        } else {
                                            toDateView.setText("0" + dayOfMonth + "-" + "0" + (monthOfYear + 1) + "-" + year);
                                            toDate = year + "-" + "0" + (monthOfYear + 1) + "-" + "0" + dayOfMonth;
                                        }
                                    } else {
                                        if (dayOfMonth >= 10) {
                                            toDateView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                            toDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                        } else {
                                            toDateView.setText("0" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                            toDate = year + "-" + (monthOfYear + 1) + "-" + "0" + dayOfMonth;
                                        }
                                    }
                                }
                            }, year, month, day);
                    dpd.setTitle("Select date");
                    dpd.show();
                }
            }
        });
        // Offers the network names collected in onCreate; the pick sets both the box text and
        // networkCode.
        selectInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickNetwork("order", networkNames);
            }
        });
        statusInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status choices are rebuilt on each tap, and the picked text is sent
                // unchanged as "status".
                optionList = new ArrayList<>();
                optionList.add("Success");
                optionList.add("Failed");
                optionList.add("Pending");

                pickStatus("order", optionList);
            }
        });

        ownStartInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two choices are sent unchanged as "re_type" through ownStartSelection.
                optionList = new ArrayList<>();
                optionList.add("Own");
                optionList.add("Star");
                pickOwnStart("order", optionList);
            }
        });

    }
    Edittext_ipay selectInput;
    PopupWindow filterPopup;
    Edittext_ipay searchUserIdInput;
    Edittext_ipay userIdInput;
    Toolbar toolbar;
    /**
     * Static filter values outlive any one activity instance; onCreate resets these so each new
     * screen starts unfiltered.
     */
    static String lapuValue = "";
    static String selectedType = "";
    static String accountNumber;
    static String transactionId = "";
    static String userId;
    static String lapuNumber;
    static String extraSearch = "";
    FontTextView targetPurchaseText;
    String viewMode = "";
    FontTextView titleText;
    FontTextView targetLabel;
    private String searchText = "";
    /**
     * Sent as "status"; it starts empty and only pickStatus or Clear changes it.
     */
    private String statusValue = "";
    private String ownStartFilter;
    private String statusFilter;
    static String ownStartValue = "";
    String errorSummary = "";

    /**
     * Supplies the role, token, user, parent and network values for every request, plus the theme
     * colors for the popup.
     */
    SessionManager sessionStore;
    LoadingDialog progressDialog;
    MessageDialog alertDialog;
    RecyclerView recyclerView;
    ReportAdapter adapter;
    /**
     * The table and card toggles act only while this list has entries.
     */
    ArrayList<SeventeenBag> rows = new ArrayList<>();
    RelativeLayout contentLayout;
    LinearLayout tableContainer;
    TableLayout daySalesTable;
    LinearLayout cardViewToggle;
    LinearLayout tableViewToggle;
    FontTextView noDataText;
    ArrayList<SeventeenBag> pendingRows;
    FontTextView totalCreditText, totalDebitText;
    HorizontalScrollView tableScroll;

    /**
     * Binds views, creates the session and loading dialog, and sets default dates and filters
     * before the first loadTransactions call, which needs sessionStore and those fields in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laptransactionreportnew);

        contentLayout = (RelativeLayout) findViewById(R.id.ll_view);
        tableViewToggle = (LinearLayout) findViewById(R.id.tableview);
        cardViewToggle = (LinearLayout) findViewById(R.id.listviewdata);
        noDataText = (FontTextView) findViewById(R.id.txt_no_data);
        recyclerView = (RecyclerView) findViewById(R.id.creditlimitview);

        fabEditLayout = (LinearLayout) findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = (LinearLayout) findViewById(R.id.layoutFabPhoto);
        fabSettingsLayout = (LinearLayout) findViewById(R.id.layoutFabSettings);



        totalCreditText = (FontTextView) findViewById(R.id.totalcreditvale);
        totalDebitText = (FontTextView) findViewById(R.id.totaldebitvalue);
        targetPurchaseText = (FontTextView) findViewById(R.id.targetpur);
        tableScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        tableContainer = (LinearLayout) findViewById(R.id.tablelayout);
        daySalesTable = (TableLayout) findViewById(R.id.daysalestable);

        // Adds a divider between rows. Nested scrolling is turned off so the list scrolls with its
        // parent layout.
        DividerItemDecoration itemDecorator = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecorator);
        recyclerView.setNestedScrollingEnabled(false);
        toolbar = findViewById(R.id.toolbar1);
        titleText = findViewById(R.id.toolbar_title);
        sessionStore = new SessionManager(this);
        progressDialog = new LoadingDialog(this);
        fab = findViewById(R.id.fab);
        fabPhoto = findViewById(R.id.fabPhoto);
        fab.setImageResource(R.drawable.ic_settings_black_24dp);
        targetPurchaseText = findViewById(R.id.targetpur);
        targetLabel = findViewById(R.id.targetLabel);
        fabFrame = findViewById(R.id.fabFrame);
        viewMode = new String();
        networkNames = new ArrayList<String>();
        // Both dates start as the current day in the same yyyy-MM-dd pattern the pickers produce,
        // so the first request covers only today.
        Date tomorrow = new Date();
        SimpleDateFormat month_date = new SimpleDateFormat("yyyy-MM-dd");
        fromDate = month_date.format(tomorrow).toString();
        toDate = month_date.format(tomorrow).toString();
        // Each history item's "network" value is added in list order, which keeps the names
        // aligned with the items pickNetwork reads its codes from.
        if (StockRequestState.getInstance().getHistoryItems() != null) {

            if (StockRequestState.getInstance().getHistoryItems().size() > 0) {
                for (int i = 0; i < StockRequestState.getInstance().getHistoryItems().size(); i++) {
                    networkNames.add(StockRequestState.getInstance().getHistoryItems().get(i).get("network"));
                }
            }
        }
        contentLayout = (RelativeLayout) findViewById(R.id.ll_view);
        tableViewToggle = (LinearLayout) findViewById(R.id.tableview);
        cardViewToggle = (LinearLayout) findViewById(R.id.listviewdata);

        // These are static, so they outlive the activity; resetting them here stops filters from
        // an earlier screen leaking into the first request.
        accountNumber = new String();
        userId = new String();
        lapuNumber = new String();
        extraSearch = new String();
        transactionId = new String();
        ownStartValue = new String();
        selectedType = new String();
        lapuValue = new String();
        noDataText = (FontTextView) findViewById(R.id.txt_no_data);
        titleText.setText("Report");
        // A tap anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        {

            // Switches to the horizontally scrollable table and hides the card list, but only
            // while rows holds entries.
            tableViewToggle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (rows != null && rows.size() > 0) {
                        hideFabPanels();
                        viewMode = "table";
                        tableContainer.setVisibility(View.VISIBLE);
                        tableScroll.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            });

            // Switches back to the card list and hides the table, again only while rows holds
            // entries.
            cardViewToggle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (rows != null && rows.size() > 0) {
                        hideFabPanels();
                        viewMode = "card";
                        tableContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        tableScroll.setVisibility(View.GONE);

                    }
                }
            });
            // Opens or closes the filter shortcut panel, depending on filterVisible.
            fabSettingsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (filterVisible) {
                        hideFabPanels();
                    } else {
                        showFabPhotoPanel();
                    }
                }
            });

            // Closes the panel first, then opens the filter popup.
            fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideFabPanels();
                    showFilterPopup();
                }
            });

            hideFabPanels();
        }
        // The first request goes out with today's dates and empty filters.
        loadTransactions();


        String location = sessionStore.getString("clickaction");
        // With either saved clickaction, the card list is shown and the table is hidden.
        if (location.equals("table")) {
            recyclerView.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.GONE);
            tableContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.GONE);
            tableContainer.setVisibility(View.GONE);
        }

    }
    /**
     * Shows errorMessage under "Oops" when it has text; null or empty falls back to a generic
     * title and message. The OK button only closes the dialog.
     */
    public void showErrorDialog() {
        alertDialog = new MessageDialog(this);
        if (errorMessage != null && !errorMessage.equals("")) {
            alertDialog.setTitle("Oops");
            alertDialog.setMessage(errorMessage);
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
     * Lists the given names; picking one sets the box text and networkCode from the history item
     * at the same index. builder.show() does not wait for a pick, so the returned value is
     * networkCode from before this pick, and the new value reaches loadTransactions only through
     * the field.
     */
    public String pickNetwork(String title, ArrayList<String> data_list) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1);

        for (int i = 0; i < data_list.size(); i++) {
            listAdapter.add(data_list.get(i));
        }
        builder.setAdapter(listAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectInput.setText(listAdapter.getItem(which));
                // Index "which" is the position in data_list, which equals the history item
                // position only because networkNames was built from those items in order.
                networkCode = StockRequestState.getInstance().getHistoryItems().get(which).get("code");
            }
        });

        builder.show();
        return networkCode;
    }
    private String ownStartSelection = "";
    /**
     * Lists "Own" and "Star" and stores the pick in ownStartSelection, which is sent as "re_type".
     * As with the other pickers, the return value is the choice from before this dialog.
     */
    public String pickOwnStart(String title, ArrayList<String> data_list) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1);

        for (int i = 0; i < data_list.size(); i++) {
            listAdapter.add(data_list.get(i));
        }
        builder.setAdapter(listAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ownStartSelection = listAdapter.getItem(which);
                ownStartInput.setText(ownStartSelection);
            }
        });

        builder.show();
        return ownStartSelection;
    }
    /**
     * Stores the picked status in statusValue for the next request; the returned value is the one
     * from before the dialog, because show() returns at once.
     */
    public String pickStatus(String title, ArrayList<String> data_list) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1);

        for (int i = 0; i < data_list.size(); i++) {
            listAdapter.add(data_list.get(i));
        }
        builder.setAdapter(listAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                statusValue = listAdapter.getItem(which);
                statusInput.setText(statusValue);
            }
        });

        builder.show();
        return statusValue;
    }
}
