/*
 * Shows a report of paid credit-limit entries fetched from a server, either as a card list or as a
 * scrollable table, with a popup for filtering by date range and service type. onCreate binds the
 * views, sets both dates to today, resets the static filters and calls loadReport. loadReport
 * builds a parameter map from the session store and the current filters and queues it through
 * Retrofit. The response callback parses the "data" rows into SeventeenBag entries, gives them to
 * a CreditLimitAdapter and to a TableLayout built by addTableHeader and populateTable, and fills
 * three totals from "sum"; the stored "clickaction" value decides which view is shown. The filter
 * popup's search button copies its fields into the filters and calls loadReport again, while the
 * stored "color" and "fontcolor" values restyle the popup and the table text as they are built.
 */
package com.talreza.paidcreditreport;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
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
import android.view.LayoutInflater;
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CreditLimitAdapter;
import callback.ApiService;
import app.menu.SeventeenBag;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import listeners.DialogCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.core.content.ContextCompat;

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

public class PaidCreditLimiReport extends AppCompatActivity {
    /**
     * Rebuilt with the three service-type choices each time the select field is tapped.
     */
    ArrayList<String> orderOptions;
    /**
     * Holds the last pick made in showOptionPicker and is what that method returns; starts empty.
     */
    private String selectedOption = "";
    private String selectedOrderType;
    private String primaryFilter;
    /**
     * The full-screen filter popup; each showFilterDialog call replaces it, and a header tap or
     * the search button dismisses it.
     */
    PopupWindow filter_Popup;

    /**
     * These filter values are static, so every instance of the activity shares them and they
     * outlast any one instance; onCreate resets each of them to an empty string.
     */
    static String filterSearchUserId;

    Edittext_ipay selectField;
    Edittext_ipay searchUserIdField;
    /**
     * Both views belong to the popup layout currently showing and are rebound on each
     * showFilterDialog call.
     */
    TextView fromDateView, toDateView;
    /**
     * Dates in yyyy-MM-dd form, sent as fromdate and todate; both start as today in onCreate,
     * change through the date pickers and go back to today when the popup is cleared.
     */
    String fromDate, toDate;
    static String filterAccountId = "";
    static String filterTransactionId = "";
    static String filterSecondary = "";
    static String filterTxnNumber = "";
    /**
     * loadReport sends this value as the servicetype parameter; the search button sets it from the
     * select field.
     */
    static String filterServiceType = "";
    String selectedOrderTypeValue = "";
    /**
     * Session store that supplies the request identity fields, the colors and the clickaction
     * display choice.
     */
    SessionManager prefs;
    /**
     * showProgress replaces this on every load, so hideProgress always dismisses the most recent
     * dialog.
     */
    LoadingDialog progressDialog;
    /**
     * The Retrofit body serialized back to JSON text so that org.json and AppUtils can read it.
     */
    String responseJson;
    RelativeLayout contentLayout;
    LinearLayout tableView, listViewData, tableContainer;
    HorizontalScrollView tableScrollView;
    TableLayout daySalesTable;
    /**
     * Scratch references that addTableHeader and populateTable reuse for each row they build;
     * after a build they point at the views of the last row.
     */
    TableRow tableRow;
    TextView serialCell, txnIdCell, creditCell, debitCell, balanceCell, typeCell, remarksCell, dateCell,
            memberIdCell;
    /**
     * Rows from the latest response; loadReport creates a new list each call and the adapter holds
     * the same list by reference.
     */
    ArrayList<SeventeenBag> entries;
    TextView noDataOutput;
    LinearLayout fabEditLayout, fabPhotoLayout, fabSettingsLayout;
    RecyclerView recyclerView;
    String viewMode = "";
    String appliedServiceType = "";
    /**
     * The table and list switch handlers in onCreate act only while this list holds rows.
     */
    ArrayList<SeventeenBag> allEntries = new ArrayList<>();
    FontTextView totalCreditView, totalDebitView, targetPurchaseView, targetLabel, toolbarTitle, noDataText;
    FloatingActionButton settingsFab, fabPhoto;
    FrameLayout fabFrame;
    /**
     * Rebuilt for each object in "sum" to put the rupee sign before the credit, debit and total
     * values.
     */
    StringBuilder creditBuilder, debitBuilder, totalBuilder ;

    SeventeenBag currentEntry;
    Toolbar toolbar;
    CreditLimitAdapter adapter;

    String statusMessage = "";
    /**
     * The "message" value from the latest response; showErrorDialog shows it when non-empty, and
     * it carries over into a later network failure.
     */
    String messageText;
    MessageDialog alertDialog;

    /**
     * Records whether showFabMenu or hideFabMenu ran last; the settings toggle reads it to choose
     * which one to call.
     */
    private boolean fabMenuOpen = false;
    /**
     * Set to "filter" after each search; the next search finds it non-empty, clears it and shows
     * the "Applying Filter.." message.
     */
    String pendingAction;
    /**
     * Copied from the stored "fontcolor" and "color" each time the filter popup opens.
     */
    String fontColor, colorValue;



    /**
     * Creates a new LoadingDialog on every call and keeps it in progressDialog, so the dialog made
     * in onCreate is replaced on the first load.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * onResponse can call this several times for one load: once on entry and again after parsing
     * or in the catch.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Closes the floating menu by hiding all four of its items, including the table and list
     * switches, and clears fabMenuOpen.
     */
    private void hideFabMenu() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.GONE);
        tableView.setVisibility(View.GONE);
        listViewData.setVisibility(View.GONE);
        fabMenuOpen = false;
    }

    /**
     * Of the four menu items only fabPhotoLayout, which opens the filter popup, becomes visible;
     * the edit item and both view switches stay hidden.
     */
    private void showFabMenu() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableView.setVisibility(View.GONE);
        listViewData.setVisibility(View.GONE);
        fabMenuOpen = true;
    }

    /**
     * Returns as soon as the request is queued; rows, totals and view choice are applied later in
     * the callback, which Retrofit runs on the main thread on Android. Each call starts a fresh
     * entries list, so an adapter from an earlier call keeps its own list until the callback
     * replaces it.
     */
    private void loadReport() {
        entries = new ArrayList<SeventeenBag>();
        entries.clear();
        showProgress();

        // The identity fields are read from the session store; "type" names the report requested,
        // and count and page are sent empty.
        HashMap<String, String> getcashBookAction = new HashMap<String, String>();
        getcashBookAction.put("roleid", prefs.getString("roleid"));
        getcashBookAction.put("admin_id", "10001");
        getcashBookAction.put("eDevice", "ANDROID");
        getcashBookAction.put("token", prefs.getString("token"));
        getcashBookAction.put("type", "Paid_Credit_Limit_Report");
        getcashBookAction.put("userid", prefs.getString("userid"));
        getcashBookAction.put("parentid", prefs.getString("parent"));
        getcashBookAction.put("network1", prefs.getString("network1"));
        getcashBookAction.put("network2", prefs.getString("network2"));
        getcashBookAction.put("networktype", prefs.getString("networktype"));
        getcashBookAction.put("count", "");
        getcashBookAction.put("page", "");
        getcashBookAction.put("appversion", "1.0.6");
        getcashBookAction.put("appversioncode", AppUtils.appVersionCode);

        try {
            // A null date or filter is sent as an empty string. The dates are in yyyy-MM-dd form,
            // whether they came from onCreate, the pickers or the clear button.
            getcashBookAction.put("fromdate", fromDate == null ? "" : fromDate);
            getcashBookAction.put("todate", toDate == null ? "" : toDate);
            getcashBookAction.put("servicetype", filterServiceType == null ? "" : filterServiceType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new service proxy is created from the shared client on every load.
        ApiService api = RestClient.getClient().create(ApiService.class);

        Call<Object> call = api.getResponse(getcashBookAction);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                hideProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> res) {
                // Both indicators are closed before parsing begins, so neither stays open when
                // parsing fails.
                ProgressDialogHelper.getInstance().dismiss();
                hideProgress();
                statusMessage = new String();
                // For a response with no body, Gson writes "null", which makes the JSONObject
                // constructor below throw and leads to the error path in the catch.
                responseJson = RestClient.getGson().toJson(res.body());
                AppUtils.getJsonValue("Action", responseJson);

                messageText = AppUtils.getJsonValue("message", responseJson);
                // Becomes true once rows are on screen; the catch reads it so that a failure after
                // that point, such as a missing "sum", leaves the rows visible and shows no error
                // dialog.
                boolean shown = false;
                try {
                    JSONObject e = new JSONObject(responseJson);
                    Log.d("RES", e.toString());

                    // A missing or non-array "data" key throws, which skips the rest of this block;
                    // the catch then hides the earlier rows and shows the error dialog.
                    JSONArray jsonarray = e.getJSONArray("data");

                    // Each row needs all eight keys. org.json getString throws on a missing key,
                    // which ends parsing while shown is still false, so the catch shows the
                    // no-data text and the error dialog. Numeric values come back as their text.
                    for (int i = 0; i < jsonarray.length(); i++) {
                        currentEntry = new SeventeenBag();
                        JSONObject json_data = jsonarray.getJSONObject(i);
                        SeventeenBag cashBookModel = new SeventeenBag();
                        cashBookModel.setBalance(json_data.getString("balance"));
                        cashBookModel.setTransactionId(json_data.getString("txn_id"));
                        cashBookModel.setCredit(json_data.getString("credit"));
                        cashBookModel.setDebit(json_data.getString("debit"));
                        cashBookModel.setDate(json_data.getString("date"));
                        cashBookModel.setRemarks(json_data.getString("description"));
                        cashBookModel.setType(json_data.getString("type"));
                        cashBookModel.setMemberId(json_data.getString("userid"));
                        entries.add(cashBookModel);
                    }


                    hideProgress();
                    // entries was created at the start of this load, so only the size matters: an
                    // empty "data" array takes the no-data branch without an error dialog.
                    if (entries != null && entries.size() > 0) {

                        contentLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);

                        // The list adapter and the table draw from the same entries. The table is
                        // emptied before the header is added, so a reload does not stack a second
                        // header and set of rows under the old ones, and the header becomes the
                        // first row.
                        adapter = new CreditLimitAdapter(entries, getApplicationContext());
                        recyclerView.setAdapter(adapter);
                        daySalesTable.removeAllViews();
                        addTableHeader();
                        populateTable();
                        shown = true;

                        // Each object in "sum" overwrites all three totals, so the last object
                        // wins; an empty array leaves the totals unchanged. A credit of "500", for
                        // example, shows as ₹500.
                        JSONArray sum = e.getJSONArray("sum");
                        for (int t2 = 0; t2 < sum.length(); t2++) {
                            JSONObject json_data2 = sum.getJSONObject(t2);
                            creditBuilder = new StringBuilder();
                            creditBuilder.append("₹");
                            creditBuilder.append(json_data2.getString("credit"));
                            totalCreditView.setText(creditBuilder);
                            debitBuilder = new StringBuilder();
                            debitBuilder.append("₹");
                            debitBuilder.append(json_data2.getString("debit"));
                            totalDebitView.setText(debitBuilder);
                            totalBuilder = new StringBuilder();
                            totalBuilder.append("₹");
                            totalBuilder.append(json_data2.getString("total"));
                            targetPurchaseView.setText(totalBuilder);
                        }
                        // A stored clickaction of exactly "table" shows the table; any other value
                        // shows the card list.
                        if (prefs.getString("clickaction").equals("table")) {
                            tableContainer.setVisibility(View.VISIBLE);
                            tableScrollView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            tableScrollView.setVisibility(View.GONE);
                            tableContainer.setVisibility(View.GONE);
                        }
                    } else {
                        // With no rows, the table, list and content area are hidden and the
                        // no-data text takes their place.
                        tableContainer.setVisibility(View.GONE);
                        tableScrollView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any parse or view error ends up here; without rows on screen it switches to
                    // the no-data state and shows the server message or the generic error.
                    e.printStackTrace();
                    hideProgress();
                    if (!shown) {
                        tableContainer.setVisibility(View.GONE);
                        tableScrollView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        showErrorDialog();
                    }
                }
            }
        });
    }

    /**
     * Inflates a new filter layout on each call, so the popup opens with empty fields while
     * fromDate, toDate and the static filters keep their values. The account and search-user-id
     * layouts are hidden. The popup covers the screen, and the search, clear, date and select
     * handlers are attached to the new views.
     */
    public void showFilterDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialog = inflater.inflate(R.layout.purchasefilter, null);
        RelativeLayout toolbar = (RelativeLayout) dialog.findViewById(R.id.toolbar1);
        Button searchButton = (Button) dialog.findViewById(R.id.btn_apply);
        FontTextView backtv = (FontTextView) dialog.findViewById(R.id.back_btn);
        TextInputLayout Accfield_layout = (TextInputLayout) dialog.findViewById(R.id.accountLayout);
        Accfield_layout.setVisibility(View.GONE);
        TextInputLayout searchuserid = (TextInputLayout) dialog.findViewById(R.id.searchuserid);
        searchuserid.setVisibility(View.GONE);
        fromDateView = (TextView) dialog.findViewById(R.id.from_date);
        toDateView = (TextView) dialog.findViewById(R.id.to_date);
        EditText Accfield = (EditText) dialog.findViewById(R.id.account);
        Edittext_ipay txnId = (Edittext_ipay) dialog.findViewById(R.id.txnId);
        selectField = (Edittext_ipay) dialog.findViewById(R.id.select);
        searchUserIdField = (Edittext_ipay) dialog.findViewById(R.id.searchuseridvalue);
        Button clearButton = (Button) dialog.findViewById(R.id.clear);
        TextView backbtn = (TextView) dialog.findViewById(R.id.back_btn);

        // Draws a drop-down arrow at the right of the select field and a left arrow before the
        // back text.
        selectField.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);

        backbtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);


        // Tapping the popup's header dismisses it.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (filter_Popup == null || filter_Popup.isShowing()) {
                    filter_Popup.dismiss();
                }
            }
        });
        /**
         * For Dynamic color change
         */
        try {

            // A white font color "#ffffff" is replaced by black on the date and input fields; any
            // other value is applied to them and also to the search button and the back text. If
            // Color.parseColor cannot read a stored string it throws, and the empty catch then
            // skips every later color step, including the backgrounds below.
            colorValue = prefs.getString("color");
            fontColor = prefs.getString("fontcolor");

            if (fontColor.length() > 0) {
                if (fontColor != null) {

                    if (fontColor.equals("#ffffff")) {
                        fromDateView.setTextColor(Color.parseColor("#000000"));
                        toDateView.setTextColor(Color.parseColor("#000000"));
                        Accfield.setTextColor(Color.parseColor("#000000"));
                        txnId.setTextColor(Color.parseColor("#000000"));
                        selectField.setTextColor(Color.parseColor("#000000"));
                    } else {
                        fromDateView.setTextColor(Color.parseColor(fontColor));
                        toDateView.setTextColor(Color.parseColor(fontColor));
                        Accfield.setTextColor(Color.parseColor(fontColor));
                        txnId.setTextColor(Color.parseColor(fontColor));
                        selectField.setTextColor(Color.parseColor(fontColor));
                        searchButton.setTextColor(Color.parseColor(fontColor));
                        backtv.setTextColor(Color.parseColor(fontColor));
                    }
                }
            }
            // When a font color is stored, the header and the search button take the stored
            // "color" as their background; this also happens when the font color is white.
            if (!fontColor.isEmpty() || fontColor.length() > 0) {
                if (fontColor != null) {
                    toolbar.setBackgroundColor(Color.parseColor(colorValue));
                    searchButton.setBackgroundColor(Color.parseColor(colorValue));
                }
            }


        } catch (Exception e) {
        }
        Resources resources = getResources();
        final String[] months = resources.getStringArray(R.array.months);


        // Being focusable lets the popup take key focus so its text fields can be typed into.
        // MATCH_PARENT in both directions makes it fill the screen, and settingsFab only provides
        // the window it attaches to, since the position is centered.
        filter_Popup = new PopupWindow(dialog, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        filter_Popup.setTouchable(true);
        filter_Popup.setOutsideTouchable(true);
        // An empty BitmapDrawable gives the popup a background that paints nothing.
        filter_Popup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filter_Popup.setAnimationStyle(R.style.PopupAnimation);

        filter_Popup.getContentView().setFocusableInTouchMode(true);
        filter_Popup.getContentView().setFocusable(true);

        filter_Popup.showAtLocation(settingsFab, Gravity.CENTER, 0, 0);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is chosen before pendingAction is set below, so the first search in
                // an activity shows a blank loading message and every later search shows "Applying
                // Filter..". The loadReport callbacks dismiss this indicator.
                if (pendingAction != null && pendingAction.length() > 0) {
                    pendingAction = "";
                    ProgressDialogHelper.getInstance().show(PaidCreditLimiReport.this, "Loading", "Applying Filter..");
                } else
                    ProgressDialogHelper.getInstance().show(PaidCreditLimiReport.this, "Loading", "");

                // The select field's text becomes both filterServiceType and appliedServiceType,
                // so an empty selection sends servicetype as "". The txnId text goes into both
                // filterTransactionId and filterTxnNumber.
                selectedOrderTypeValue = selectField.getText().toString();
                filterAccountId = primaryFilter;
                filterSecondary = selectedOrderType;
                filterTransactionId = txnId.getText().toString();
                filterServiceType = selectedOrderTypeValue;
                filterSearchUserId = searchUserIdField.getText().toString();
                filterTxnNumber = txnId.getText().toString();
                appliedServiceType = selectedOrderTypeValue;
                // The popup is dismissed before the reload, so the results appear on the main
                // screen.
                if (filter_Popup == null || filter_Popup.isShowing()) {
                    filter_Popup.dismiss();
                }

                pendingAction = "filter";
                loadReport();
            }
        });

        // Clearing empties the visible fields and puts fromDate and toDate back to today, as on
        // opening; the static filters keep their values until the next search.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDateView.setText("");
                toDateView.setText("");
                fromDate = toDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                Accfield.setText("");
                txnId.setText("");
                selectField.setText("");

            }
        });

        // Each tap opens a new picker set to today; Calendar.MONTH is zero-based, which is the
        // form DatePickerDialog expects.
        fromDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();

                int yy = c.get(Calendar.YEAR);

                int mm = c.get(Calendar.MONTH);

                int dd = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(PaidCreditLimiReport.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {


                    @Override

                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // The picker reports months zero-based, so one is added. Day and month are
                        // zero-padded by hand when below 10, giving dd-MM-yyyy for display and
                        // yyyy-MM-dd for the request. For example, month index 2 and day 5 become
                        // month 3, show "05-03-" plus the year, and store the year plus "-03-05".
                        // The four branches cover each mix of one- and two-digit month and day.
                        month = month + 1;

                        if (month < 10) {

                            if (dayOfMonth < 10) {

                                fromDateView.setText("0" + dayOfMonth + "-0" + month + "-" + year);

                                fromDate = "" + year + "-0" + month + "-0" + dayOfMonth;


                            } else {

                                fromDateView.setText("" + dayOfMonth + "-0" + month + "-" + year);

                                fromDate = "" + year + "-0" + month + "-" + dayOfMonth;


                            }


                        } else {

                            if (dayOfMonth < 10) {

                                fromDateView.setText("0" + dayOfMonth + "-" + month + "-" + year);

                                fromDate = "" + year + "-" + month + "-0" + dayOfMonth;


                            } else {

                                fromDateView.setText("" + dayOfMonth + "-" + month + "-" + year);

                                fromDate = "" + year + "-" + month + "-" + dayOfMonth;


                            }

                        }

                    }

                }, yy, mm, dd);

                datePickerDialog.setTitle("Select date");

                datePickerDialog.show();

            }

        });

        /**
         To Days
         **/

        toDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A to date can only be picked after a from date appears on screen. fromDateView
                // starts empty each time the popup opens and after a clear, so the from date must
                // be picked first each time, even though fromDate already holds today.
                if (fromDateView.getText().toString().length() == 0) {
                    Toast.makeText(PaidCreditLimiReport.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                    return;
                }
                final Calendar c = Calendar.getInstance();

                int yy = c.get(Calendar.YEAR);

                int mm = c.get(Calendar.MONTH);

                int dd = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(PaidCreditLimiReport.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {


                    @Override

                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // Same padding as the from-date picker, writing to toDateView and toDate.
                        // For example, month index 11 and day 31 become month 12, show "31-12-"
                        // plus the year, and store the year plus "-12-31".
                        month = month + 1;

                        if (month < 10) {

                            if (dayOfMonth < 10) {

                                toDateView.setText("0" + dayOfMonth + "-0" + month + "-" + year);

                                toDate = "" + year + "-0" + month + "-0" + dayOfMonth;


                            } else {

                                toDateView.setText("" + dayOfMonth + "-0" + month + "-" + year);

                                toDate = "" + year + "-0" + month + "-" + dayOfMonth;


                            }


                        } else {

                            if (dayOfMonth < 10) {

                                toDateView.setText("0" + dayOfMonth + "-" + month + "-" + year);

                                toDate = "" + year + "-" + month + "-0" + dayOfMonth;


                            } else {

                                toDateView.setText("" + dayOfMonth + "-" + month + "-" + year);

                                toDate = "" + year + "-" + month + "-" + dayOfMonth;


                            }

                        }

                    }

                }, yy, mm, dd);

                datePickerDialog.setTitle("Select date");

                datePickerDialog.show();

            }

        });

        // Each tap rebuilds the three choices and opens the picker with the key "order", so the
        // choice is written into selectField.
        selectField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderOptions = new ArrayList<String>();
                orderOptions.add("LIMIT");
                orderOptions.add("PURCHASE");
                orderOptions.add("PAYMENT");
                showOptionPicker("order", orderOptions);
            }
        });
    }

    /**
     * Uses the server message from the latest response when it is non-empty, otherwise generic
     * text. A new MessageDialog is built on each call and closed by its OK button.
     */
    public void showErrorDialog() {
        alertDialog = new MessageDialog(this);
        if (messageText != null && !messageText.equals("")) {
            alertDialog.setTitle("Oops");
            alertDialog.setMessage(messageText);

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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view lookups depend on this layout being set first.
        setContentView(R.layout.creditlimitreport);
        contentLayout = (RelativeLayout) findViewById(R.id.ll_view);
        tableView = (LinearLayout) findViewById(R.id.tableview);
        listViewData = (LinearLayout) findViewById(R.id.listviewdata);
        noDataText = (FontTextView) findViewById(R.id.txt_no_data);
        recyclerView = (RecyclerView) findViewById(R.id.creditlimitview);
        fabEditLayout = (LinearLayout) findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = (LinearLayout) findViewById(R.id.layoutFabPhoto);
        fabSettingsLayout = (LinearLayout) findViewById(R.id.layoutFabSettings);
        totalCreditView = (FontTextView) findViewById(R.id.totalcreditvale);
        totalDebitView = (FontTextView) findViewById(R.id.totaldebitvalue);
        targetPurchaseView = (FontTextView) findViewById(R.id.targetpur);
        tableScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        tableContainer = (LinearLayout) findViewById(R.id.tablelayout);
        daySalesTable = (TableLayout) findViewById(R.id.daysalestable);
        // Adds vertical dividers between list cards and turns off nested scrolling for the list.
        DividerItemDecoration divider = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(divider);
        recyclerView.setNestedScrollingEnabled(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        // The session store must exist before loadReport and the color lookups, which all read
        // from it.
        prefs = new SessionManager(PaidCreditLimiReport.this);
        progressDialog = new LoadingDialog(PaidCreditLimiReport.this);
        settingsFab = (FloatingActionButton) findViewById(R.id.fab);
        fabPhoto = (FloatingActionButton) findViewById(R.id.fabPhoto);
        settingsFab.setImageResource(R.drawable.ic_settings_black_24dp);
        targetPurchaseView = (FontTextView) findViewById(R.id.targetpur);
        targetLabel = (FontTextView) findViewById(R.id.targetLabel);
        fabFrame = (FrameLayout) findViewById(R.id.fabFrame);
        viewMode = new String();
        // Both dates start as today in yyyy-MM-dd form, the same form the pickers produce, so the
        // first load sends today's date as both fromdate and todate.
        Date c = new Date();
        SimpleDateFormat x = new SimpleDateFormat("yyyy-MM-dd");
        fromDate = x.format(c).toString();
        toDate = x.format(c).toString();
        contentLayout = (RelativeLayout) findViewById(R.id.ll_view);
        tableView = (LinearLayout) findViewById(R.id.tableview);
        listViewData = (LinearLayout) findViewById(R.id.listviewdata);
        // Resetting the static filters keeps a new instance from sending the service type left by
        // an earlier one.
        filterSearchUserId = new String();
        filterTransactionId = new String();
        filterTxnNumber = new String();
        filterSecondary = new String();
        filterServiceType = new String();
        filterAccountId = new String();
        noDataText = (FontTextView) findViewById(R.id.txt_no_data);
        toolbarTitle.setText("Paid Credit Report");
        // Tapping the toolbar closes the activity.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Records the chosen view mode and shows the table in place of the list, closing the menu
        // first; does nothing while allEntries is empty.
        tableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (allEntries != null && allEntries.size() > 0) {
                    hideFabMenu();
                    viewMode = "table";
                    tableContainer.setVisibility(View.VISIBLE);
                    tableScrollView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        // Same switch toward the card list, with the same guard on allEntries.
        listViewData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allEntries != null && allEntries.size() > 0) {
                    hideFabMenu();
                    viewMode = "card";
                    tableContainer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    tableScrollView.setVisibility(View.GONE);
                }
            }
        });

        // Opens or closes the floating menu depending on fabMenuOpen.
        fabSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabMenuOpen) {
                    hideFabMenu();
                } else {
                    showFabMenu();
                }
            }
        });

        // The filter entry closes the menu before opening the popup, so the popup does not appear
        // over open menu items.
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFabMenu();
                PaidCreditLimiReport.this.showFilterDialog();
            }
        });


        // The menu starts closed. loadReport only queues the request, so the view choice made just
        // below applies while loading; onResponse sets the view again from the same clickaction
        // value when rows arrive.
        hideFabMenu();
        loadReport();
        if (prefs.getString("clickaction").equals("table")) {
            tableContainer.setVisibility(View.VISIBLE);
            tableScrollView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tableScrollView.setVisibility(View.GONE);
            tableContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Adds one TableRow per entry below the header, with nine cells in the header's order: serial
     * number (index + 1), member id, transaction id, credit, debit, balance, type, remarks and
     * date. Each cell has bold 12-size text, the tableborder background and padding of 15 by 5.
     */
    public void populateTable() {
        if (entries.size() == 0) {
            noDataOutput = (TextView) findViewById(R.id.RequestnodataCoutput);
            noDataOutput.setTextColor(Color.BLUE);
            noDataOutput.setVisibility(View.VISIBLE);
            noDataOutput.setBackgroundResource(R.drawable.tableborder);
            noDataOutput.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataOutput.setText("No Data Found");
        }

        for (int i = 0; i < entries.size(); i++) {
            tableRow = new TableRow(getApplicationContext());
            tableRow.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            tableRow.setBackgroundResource(R.drawable.tableborder);

            // The serial column counts from 1, so the first entry shows "1".
            serialCell = new TextView(this);
            serialCell.setText(Integer.toString(i + 1));
            serialCell.setTextColor(Color.BLACK);
            serialCell.setTextSize(12);
            serialCell.setGravity(Gravity.CENTER);
            serialCell.setBackgroundResource(R.drawable.tableborder);
            serialCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialCell.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            serialCell.setPadding(15, 5, 15, 5);
            tableRow.addView(serialCell);


            memberIdCell = new TextView(PaidCreditLimiReport.this);
            memberIdCell.setText(entries.get(i).getMemberId());
            memberIdCell.setTextColor(Color.BLACK);
            memberIdCell.setGravity(Gravity.CENTER);
            memberIdCell.setTextSize(12);
            memberIdCell.setBackgroundResource(R.drawable.tableborder);
            memberIdCell.setPadding(15, 5, 15, 5);
            memberIdCell.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            memberIdCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(memberIdCell);


            txnIdCell = new TextView(this);
            txnIdCell.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            txnIdCell.setText(entries.get(i).getTransactionId());
            txnIdCell.setTextSize(12);
            txnIdCell.setGravity(Gravity.LEFT);
            txnIdCell.setBackgroundResource(R.drawable.tableborder);
            txnIdCell.setTextColor(Color.BLUE);
            txnIdCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txnIdCell.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            txnIdCell.setPadding(15, 5, 15, 5);
            tableRow.addView(txnIdCell);


            creditCell = new TextView(this);
            creditCell.setText(String.valueOf(entries.get(i).getCredit()));
            creditCell.setTextSize(12);
            creditCell.setBackgroundResource(R.drawable.tableborder);
            creditCell.setPadding(15, 5, 15, 5);
            creditCell.setTextColor(Color.BLACK);
            creditCell.setGravity(Gravity.CENTER);
            creditCell.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            creditCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(creditCell);


            debitCell = new TextView(this);
            debitCell.setText(String.valueOf(entries.get(i).getDebit()));
            debitCell.setTextSize(12);
            debitCell.setGravity(Gravity.CENTER);
            debitCell.setBackgroundResource(R.drawable.tableborder);
            debitCell.setPadding(15, 5, 15, 5);
            debitCell.setTextColor(Color.BLACK);
            debitCell.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            debitCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(debitCell);


            balanceCell = new TextView(this);
            balanceCell.setText(String.valueOf(entries.get(i).getBalance()));
            balanceCell.setTextSize(12);
            balanceCell.setGravity(Gravity.CENTER);
            balanceCell.setBackgroundResource(R.drawable.tableborder);
            balanceCell.setPadding(15, 5, 15, 5);
            balanceCell.setTextColor(Color.BLACK);
            balanceCell.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            balanceCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(balanceCell);


            typeCell = new TextView(this);
            typeCell.setTextSize(12);
            typeCell.setGravity(Gravity.CENTER);
            typeCell.setText(entries.get(i).getType());
            typeCell.setBackgroundResource(R.drawable.tableborder);
            typeCell.setPadding(15, 5, 15, 5);
            typeCell.setTextColor(Color.BLACK);
            typeCell.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            typeCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(typeCell);


            remarksCell = new TextView(this);
            // An empty description is shown as "No Description".
            if (entries.get(i).getRemarks().equals("")) {
                remarksCell.setText("No Description");
            } else {
                remarksCell.setText(String.valueOf(entries.get(i).getRemarks()));
            }

            remarksCell.setTextSize(12);
            remarksCell.setGravity(Gravity.CENTER);
            remarksCell.setBackgroundResource(R.drawable.tableborder);
            remarksCell.setPadding(15, 5, 15, 5);
            remarksCell.setTextColor(Color.BLACK);
            remarksCell.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            remarksCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(remarksCell);


            dateCell = new TextView(this);
            dateCell.setText(String.valueOf(entries.get(i).getDate()));
            dateCell.setTextSize(12);
            dateCell.setGravity(Gravity.RIGHT);
            dateCell.setBackgroundResource(R.drawable.tableborder);
            dateCell.setPadding(15, 5, 15, 5);
            dateCell.setTextColor(Color.BLACK);
            dateCell.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            dateCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(dateCell);


            ShapeDrawable rectShapeDrawable = new ShapeDrawable(new RectShape());
            Paint paint = rectShapeDrawable.getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.LTGRAY);
            daySalesTable.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            // The stored fontcolor restyles each row. "#ffffff" turns the cells black and the date
            // blue; any other value goes to every cell except the transaction id, which stays blue
            // in both cases. If a color string cannot be parsed, the exception is caught for that
            // row only and the loop goes on to the next row.
            try {

                String title = prefs.getString("color");
                String subTitle = prefs.getString("fontcolor");


                if (subTitle != null && subTitle.length() > 0) {
                    if (subTitle != null) {
                        if (subTitle.equals("#ffffff")) {
                            creditCell.setTextColor(Color.parseColor("#000000"));
                            dateCell.setTextColor(Color.BLUE);
                            balanceCell.setTextColor(Color.parseColor("#000000"));
                            memberIdCell.setTextColor(Color.parseColor("#000000"));
                            debitCell.setTextColor(Color.parseColor("#000000"));
                            remarksCell.setTextColor(Color.parseColor("#000000"));
                            typeCell.setTextColor(Color.parseColor("#000000"));
                            serialCell.setTextColor(Color.parseColor("#000000"));
                        } else {
                            creditCell.setTextColor(Color.parseColor(subTitle));
                            dateCell.setTextColor(Color.parseColor(subTitle));
                            balanceCell.setTextColor(Color.parseColor(subTitle));
                            memberIdCell.setTextColor(Color.parseColor(subTitle));
                            debitCell.setTextColor(Color.parseColor(subTitle));
                            remarksCell.setTextColor(Color.parseColor(subTitle));
                            typeCell.setTextColor(Color.parseColor(subTitle));
                            serialCell.setTextColor(Color.parseColor(subTitle));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the header row: nine red titles in bold 14-size text, matching the data columns,
     * followed by an empty bordered tenth cell. It must run after the table is emptied and before
     * populateTable so it stays on top.
     */
    public void addTableHeader() {
        tableRow = new TableRow(getApplicationContext());
        tableRow.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tableRow.setBackgroundResource(R.drawable.tableborder);

        TextView serial = new TextView(getApplicationContext());
        serial.setText("S.NO");
        serial.setTextColor(Color.RED);
        serial.setTextSize(14);
        serial.setGravity(Gravity.CENTER);
        serial.setBackgroundResource(R.drawable.tableborder);
        serial.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        serial.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        serial.setPadding(15, 7, 15, 5);
        tableRow.addView(serial);


        TextView memberid = new TextView(getApplicationContext());
        memberid.setText("Member ID");
        memberid.setTextColor(Color.RED);
        memberid.setTextSize(14);
        memberid.setGravity(Gravity.CENTER);
        memberid.setBackgroundResource(R.drawable.tableborder);
        memberid.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        memberid.setPadding(15, 7, 15, 5);
        memberid.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(memberid);


        TextView numberTv = new TextView(getApplicationContext());
        numberTv.setText("Transaction ID");
        numberTv.setTextColor(Color.RED);
        numberTv.setTextSize(14);
        numberTv.setGravity(Gravity.CENTER);
        numberTv.setBackgroundResource(R.drawable.tableborder);
        numberTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        numberTv.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        numberTv.setPadding(15, 7, 15, 5);
        tableRow.addView(numberTv);

        TextView creditView = new TextView(getApplicationContext());
        creditView.setText("Credit");
        creditView.setTextColor(Color.RED);
        creditView.setTextSize(14);
        creditView.setGravity(Gravity.CENTER);
        creditView.setBackgroundResource(R.drawable.tableborder);
        creditView.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        creditView.setPadding(15, 7, 15, 5);
        creditView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(creditView);

        TextView debitView = new TextView(getApplicationContext());
        debitView.setText("Debit");
        debitView.setGravity(Gravity.CENTER);
        debitView.setTextColor(Color.RED);
        debitView.setTextSize(14);
        debitView.setBackgroundResource(R.drawable.tableborder);
        debitView.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        debitView.setPadding(15, 7, 15, 5);
        debitView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(debitView);

        TextView balanceView = new TextView(getApplicationContext());
        balanceView.setText("Balance");
        balanceView.setGravity(Gravity.CENTER);
        balanceView.setTextColor(Color.RED);
        balanceView.setTextSize(14);
        balanceView.setBackgroundResource(R.drawable.tableborder);
        balanceView.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        balanceView.setPadding(15, 7, 15, 5);
        balanceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(balanceView);

        TextView typeView = new TextView(getApplicationContext());
        typeView.setText("Type");
        typeView.setGravity(Gravity.CENTER);
        typeView.setTextColor(Color.RED);
        typeView.setTextSize(14);
        typeView.setBackgroundResource(R.drawable.tableborder);
        typeView.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        typeView.setPadding(15, 7, 15, 5);
        typeView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(typeView);

        TextView remarksView = new TextView(getApplicationContext());
        remarksView.setText("Remarks");
        remarksView.setGravity(Gravity.CENTER);
        remarksView.setTextColor(Color.RED);
        remarksView.setTextSize(14);
        remarksView.setBackgroundResource(R.drawable.tableborder);
        remarksView.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        remarksView.setPadding(15, 7, 15, 5);
        remarksView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(remarksView);

        TextView dateView = new TextView(getApplicationContext());
        dateView.setText("Date");
        dateView.setGravity(Gravity.CENTER);
        dateView.setTextColor(Color.RED);
        dateView.setTextSize(14);
        dateView.setBackgroundResource(R.drawable.tableborder);
        dateView.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        dateView.setPadding(15, 7, 15, 5);
        dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(dateView);

        // An empty bordered LinearLayout closes the header, so the header has ten cells while each
        // data row has nine.
        LinearLayout actionLayout = new LinearLayout(getApplicationContext());
        actionLayout.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        actionLayout.setBackgroundResource(R.drawable.tableborder);
        tableRow.addView(actionLayout);


        // add table row
        daySalesTable.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        // Mirrors the data-row restyling: "#ffffff" keeps the titles red, and any other value is
        // applied to every title except Balance, which stays red. A color string that cannot be
        // parsed is caught and printed, and the header keeps its defaults.
        try {


            String title = prefs.getString("color");
            String subTitle = prefs.getString("fontcolor");


            if (subTitle != null && subTitle.length() > 0) {
                if (subTitle != null) {
                    if (subTitle.equals("#ffffff")) {
                        serial.setTextColor(Color.RED);
                        debitView.setTextColor(Color.RED);
                        memberid.setTextColor(Color.RED);
                        numberTv.setTextColor(Color.RED);
                        creditView.setTextColor(Color.RED);
                        dateView.setTextColor(Color.RED);
                        remarksView.setTextColor(Color.RED);
                        typeView.setTextColor(Color.RED);
                    } else {
                        serial.setTextColor(Color.parseColor(subTitle));
                        debitView.setTextColor(Color.parseColor(subTitle));
                        memberid.setTextColor(Color.parseColor(subTitle));
                        numberTv.setTextColor(Color.parseColor(subTitle));
                        creditView.setTextColor(Color.parseColor(subTitle));
                        dateView.setTextColor(Color.parseColor(subTitle));
                        remarksView.setTextColor(Color.parseColor(subTitle));
                        typeView.setTextColor(Color.parseColor(subTitle));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the options in a simple list dialog. builderSingle.show() does not block, so the value
     * returned is the selection made before this call ("" the first time). A new pick is stored in
     * selectedOption when the user taps it and, for the "order" key, written into selectField.
     */
    public String showOptionPicker(final String key, ArrayList<String> optionsList) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < optionsList.size(); i++)
            arrayAdapter.add(optionsList.get(i));
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedOption = arrayAdapter.getItem(which);

                if (key == "order")
                    selectField.setText(selectedOption);
            }
        });
        builderSingle.show();
        return selectedOption;
    }
}
