/*
 * Fetches a daily credit and stock report from a REST endpoint and shows it either as a
 * RecyclerView list or as a table built in code, with rupee totals above it. onCreate binds the
 * views, sets both date bounds to today, wires the floating menu and calls loadReport once.
 * loadReport sends session values and the date range as form parameters, parses the "data" array
 * into SeventeenBag rows, then fills the adapter, rebuilds the table through addHeaderRow and
 * addDataRows, and sets the totals from "sum". The filter popup edits fromDateValue and
 * toDateValue through date pickers, and Apply calls loadReport again. After each load, the session
 * key "clickaction" decides whether the table or the list is visible.
 */
package com.talreza.creditstock;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.StockLimitAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import callback.ApiService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.menu.SeventeenBag;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import listeners.DialogCallback;

import androidx.core.content.ContextCompat;

public class StocklimitReportActivity extends AppCompatActivity {

    /**
     * Cell views shared by addDataRows: each row overwrites them, so after the loop they point at
     * the last row's cells, and the theming block inside the loop always recolors the row just
     * built.
     */
    TextView serialNoView,dateView,memberIdView,creditLimitView,closingLimitView,chargedLimitView,chargesView,stockNormsView,mainBalanceView,incentiveView;
    StockLimitAdapter rpAdapter;
    /**
     * Rows parsed from the latest response. loadReport replaces this with a new list on every
     * call, and both the adapter and addDataRows read from it.
     */
    ArrayList<SeventeenBag> reportRows;
    RecyclerView reportList;
    LinearLayout fabEditLayout, fabPhotoLayout,fabSettingsLayout;
    FloatingActionButton fabSettings,fabPhoto;
    /**
     * Each showLoader call replaces this with a new dialog, so hideLoader dismisses only the most
     * recent one.
     */
    LoadingDialog pd;

    /**
     * Each builder is recreated per load and holds a rupee sign followed by one value from the
     * response's "sum" object.
     */
    StringBuilder totalBuilder,creditBuilder,debitBuilder;
    LinearLayout tableViewButton,cardViewButton,tableContainer;
    MessageDialog msgdialog;
    TextView noDataView;
    /**
     * The table and card buttons in onCreate switch views only while this list holds items;
     * nothing in this class adds to it.
     */
    ArrayList<SeventeenBag> rpItems = new ArrayList<>();
    FrameLayout fabFrame;
    RelativeLayout contentLayout;
    FontTextView noDataText, toolbar_title, txt_target_label, creditTotalView, debitTotalView, totalView;
    /**
     * Shared by addHeaderRow and addDataRows, which both overwrite it before adding a row to
     * tableLayout.
     */
    TableRow row;
    String errorMessage;
    Toolbar toolbar;
    /**
     * Set to "table" or "card" by the view buttons; the choice made after each load reads the
     * session key of the same name instead.
     */
    String clickaction="";
    HorizontalScrollView tableScroll;
    String selectedValue = "";
    SessionManager sessionManager;
    String searchText = "";
    SeventeenBag rpItem;
    /**
     * Last item picked in showOptionDialog; for the "order" action it is also copied into
     * selectField.
     */
    private String selectedOption2 = "";
    /**
     * Copied into filterSelect on Apply; no code in this class assigns a value to it.
     */
    private String fromFilter;
    /**
     * Copied into filterGroup on Apply; no code in this class assigns a value to it.
     */
    private String groupFilter;
    String searchValue = "";
    private boolean fabMenuOpen = false; // To track if FAB options are visible
    /**
     * Declaring the Filter Popup Window
     */
    PopupWindow popup;
    /**
     * Null until the first Apply. Apply picks the progress message from it before setting it to
     * "filter": the first Apply shows an empty message, and every later Apply shows "Applying
     * Filter..", clears it, and then sets it to "filter" again.
     */
    String pendingAction;
    ArrayList<String> optionList;
    /**
     * Theme colors read from the session each time the filter popup opens.
     */
    String color, fontcolor;
    /**
     * Date bounds in yyyy-MM-dd form, sent as "fromdate" and "todate". Both start as today in
     * onCreate; the pickers and the Clear button rewrite them.
     */
    String fromDateValue, toDateValue;
    /**
     * Static, so these values outlive any one activity instance; onCreate resets them to empty.
     * Apply writes them, but loadReport's request map does not include them.
     */
    static String filterSelect = "", filterFrom = "", filterGroup = "", filterTxnId = "", filterTxnValue = "";
    static String filterSearchUser;

    /**
     * Creates a fresh dialog on every call rather than reusing pd, so a dialog left over from an
     * earlier call is no longer referenced.
     */
    private void showLoader() {
        pd = new LoadingDialog(StocklimitReportActivity.this);
        pd.setTitle("Please wait");
        pd.setMessage("While Processing");
        pd.show();
    }
    /**
     * Dismisses whichever dialog pd currently points to; onCreate creates one, so pd is not null
     * here.
     */
    private void hideLoader() {
        pd.dismiss();
    }

    /**
     * Collapses the floating menu by hiding all four option layouts and clearing the flag, so the
     * next tap on the settings button opens the menu again.
     */
    private void hideFabOptions() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.GONE);
        tableViewButton.setVisibility(View.GONE);
        cardViewButton.setVisibility(View.GONE);
        fabMenuOpen = false;
    }

    /**
     * Opening the menu shows only the filter entry; the edit, table and card entries stay hidden
     * even while the menu is open.
     */
    private void showFabOptions() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableViewButton.setVisibility(View.GONE);
        cardViewButton.setVisibility(View.GONE);
        fabMenuOpen = true;
    }

    /**
     * The last response body as JSON text and its "message" value; showErrorDialog reads
     * messageString, so a failed call can show the message from an earlier response.
     */
    String responseString,messageString;
    /**
     * Sends one asynchronous report request and renders the reply. It is called from onCreate and
     * from Apply, so it must cope with both the loader and the filter's progress dialog being
     * open. All view updates happen in the Retrofit callbacks, which run on the main thread on
     * Android.
     */
    private void loadReport() {
        // A new list on every call means the adapter from the previous load keeps its own list
        // until it is replaced after parsing.
        reportRows = new ArrayList<>();
        reportRows.clear();
        showLoader();

        // Identity values come from the session; admin_id, eDevice and type are fixed; count and
        // page are sent empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("roleid", sessionManager.getString("roleid"));
        params.put("admin_id", "10001");
        params.put("eDevice", "ANDROID");
        params.put("token", sessionManager.getString("token"));
        params.put("type", "credit_stock_day_report");
        params.put("userid", sessionManager.getString("userid"));
        params.put("parentid", sessionManager.getString("parent"));
        params.put("network1", sessionManager.getString("network1"));
        params.put("network2", sessionManager.getString("network2"));
        params.put("networktype", sessionManager.getString("networktype"));
        params.put("count", "" );
        params.put("page", "");
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);

        try{
        // A null bound is sent as an empty string rather than left out of the map.
        params.put("fromdate", fromDateValue != null ? fromDateValue : "");
        params.put("todate", toDateValue != null ? toDateValue : "");

        }catch (Exception e) {
            e.printStackTrace();
        }

        // Retrofit builds the ApiService proxy from the shared client, and enqueue returns at
        // once; the result arrives in one of the two callbacks below.
        ApiService apiService = RestClient.getClient().create(ApiService.class);
        Call<Object> call = apiService.getResponse(params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Both dialogs are dismissed because the call may have started from Apply, which
                // also shows the helper's progress dialog.
                ProgressDialogHelper.getInstance().dismiss();
                hideLoader();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Same dismissal as in onFailure, because the response can belong to either the
                // initial load or a filtered reload.
                ProgressDialogHelper.getInstance().dismiss();
                hideLoader();
                errorMessage = new String();

                // The body is turned back into JSON text so keys can be read with JSONObject; if
                // "data" or any row key is missing, the catch below hides the previous views and
                // shows the error dialog.
                responseString = RestClient.getGson().toJson(response.body());
                AppUtils.getJsonValue("Action", responseString);
                // Read before the JSON is parsed, so showErrorDialog can show the server's message
                // even when parsing fails.
                messageString = AppUtils.getJsonValue("message", responseString);
                // Set to true once the list and table are filled. After that, an exception such as
                // a missing "sum" object leaves the rendered rows in place and skips the error
                // dialog; only the totals keep their earlier text.
                boolean shown = false;
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    Log.d("RES", jsonObject.toString());

                    // Parse data array
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    // Every row must carry all eleven keys: getString throws on the first missing
                    // one, so one bad row stops the whole parse before anything is shown.
                    for (int j = 0; j < dataArray.length(); j++) {
                        rpItem = new SeventeenBag();
                        JSONObject individualCreditObject = dataArray.getJSONObject(j);

                        SeventeenBag baData = new SeventeenBag();
                        // The "id" and "status" values are stored on the row, but the table built
                        // by addDataRows shows neither.
                        baData.setTransferId(individualCreditObject.getString("id"));
                        baData.setDate(individualCreditObject.getString("date"));
                        baData.setMemberId(individualCreditObject.getString("userid"));
                        baData.setCreditLimit(individualCreditObject.getString("credit_limit"));
                        baData.setClosingLimit(individualCreditObject.getString("closing_limit"));
                        baData.setChargedLimit(individualCreditObject.getString("charged_limit"));
                        baData.setCharges(individualCreditObject.getString("charges"));
                        baData.setStockNorms(individualCreditObject.getString("stock_norms"));
                        baData.setMainBalance(individualCreditObject.getString("main_balance"));
                        baData.setIncentive(individualCreditObject.getString("incentive"));
                        baData.setStatus(individualCreditObject.getString("status"));


                        reportRows.add(baData);
                    }

                    // Display data in RecyclerView and other views
                    hideLoader();

                    // An empty "data" array, for example "data": [], leaves the list empty and
                    // takes the no-data branch without an error dialog.
                    if (reportRows != null && reportRows.size() > 0) {
                        // Data exists
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);

                        // Setup RecyclerView
                        rpAdapter = new StockLimitAdapter(reportRows, getApplicationContext());
                        reportList.setAdapter(rpAdapter);

                        // Setup table
                        tableLayout.removeAllViews();
                        addHeaderRow();
                        addDataRows();
                        shown = true;
                        // This is read after shown is set, so a reply without "sum" keeps the rows
                        // but not the totals. For example, "credit":"1500" shows as "₹1500".
                        JSONObject sumObject = jsonObject.getJSONObject("sum");
                        creditBuilder = new StringBuilder();
                        creditBuilder.append("\u20b9");
                        creditBuilder.append(sumObject.getString("credit"));
                        creditTotalView.setText(creditBuilder);
                        debitBuilder = new StringBuilder();
                        debitBuilder.append("\u20b9");
                        debitBuilder.append(sumObject.getString("debit"));
                        debitTotalView.setText(debitBuilder);
                        totalBuilder = new StringBuilder();
                        totalBuilder.append("\u20b9");
                        totalBuilder.append(sumObject.getString("total"));
                        totalView.setText(totalBuilder);


                        // Picks one of the two displays for the new data; any value other than
                        // "table" shows the list.
                        if (sessionManager.getString("clickaction").equals("table")) {
                            tableContainer.setVisibility(View.VISIBLE);
                            tableScroll.setVisibility(View.VISIBLE);
                            reportList.setVisibility(View.GONE);
                        } else {
                            reportList.setVisibility(View.VISIBLE);
                            tableScroll.setVisibility(View.GONE);
                            tableContainer.setVisibility(View.GONE);
                        }
                    } else {
                        // No data available
                        tableScroll.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        reportList.setVisibility(View.GONE);
                        tableContainer.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoader();
                    // Reached only when parsing or rendering failed before any rows were shown, so
                    // the screen falls back to the no-data state and explains why in a dialog.
                    if (!shown) {
                        tableScroll.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        reportList.setVisibility(View.GONE);
                        tableContainer.setVisibility(View.GONE);
                        showErrorDialog();
                    }
                }
            }
        });
    }


    /**
     * Builds and shows a full-screen filter popup from a shared layout, hiding the account,
     * user-search and select inputs it does not use. The date and select views are kept in fields
     * because the listeners and Clear update them later. Apply saves the inputs into the static
     * filter fields and reloads; the date views write fromDateValue and toDateValue directly.
     */
    public void showFilterPopup() {
        View view = getLayoutInflater().inflate(R.layout.purchasefilter, null);
        RelativeLayout tbar = (RelativeLayout) view.findViewById(R.id.toolbar1);
        Button btnApply = (Button) view.findViewById(R.id.btn_apply);
        FontTextView selectText = (FontTextView) view.findViewById(R.id.back_btn);
        TextInputLayout accountLayout =(TextInputLayout) view.findViewById(R.id.accountLayout);
        TextInputLayout searchUserLayout =(TextInputLayout) view.findViewById(R.id.searchuserid);
        // The layout is shared, so the inputs this report does not use are hidden here instead of
        // in XML.
        accountLayout.setVisibility(View.GONE);
        searchUserLayout.setVisibility(View.GONE);
        // Kept in fields so the picker callbacks and the Clear button can update them after this
        // method returns.
        fromDateView =  view.findViewById(R.id.from_date);
        toDateView = (TextView) view.findViewById(R.id.to_date);
        EditText accountValue =(EditText) view.findViewById(R.id.account);

        Edittext_ipay txnId = (Edittext_ipay) view.findViewById(R.id.txnId);
        selectField = (Edittext_ipay) view.findViewById(R.id.select);
        selectField.setVisibility(View.GONE);
        searchUserField = (Edittext_ipay) view.findViewById(R.id.searchuseridvalue);
        Button btnClear = (Button) view.findViewById(R.id.clear);
        TextView selectTxt = (TextView) view.findViewById(R.id.back_btn);

        // Adds a drop-down arrow at the end of the select field and a back arrow at the start of
        // the title label.
        selectField.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        selectTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);


        // Tapping the popup's toolbar closes it; popup is assigned further down, before any tap
        // can reach this listener.
        tbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popup == null || popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });

        // A font color of "#ffffff" is swapped for black on the input fields, while any other
        // value is applied as is, and only in that case to the Apply button and title as well. A
        // null or unparsable color throws into the empty catch, which leaves the remaining views
        // with their layout colors.
        try {
            color = sessionManager.getString("color");
            fontcolor = sessionManager.getString("fontcolor");
            if(fontcolor.length() > 0){
                if(fontcolor != null){
                    if(fontcolor.equals("#ffffff")){
                        fromDateView.setTextColor(android.graphics.Color.parseColor("#000000"));
                        toDateView.setTextColor(android.graphics.Color.parseColor("#000000"));
                        accountValue.setTextColor(android.graphics.Color.parseColor("#000000"));
                        txnId.setTextColor(android.graphics.Color.parseColor("#000000"));
                        selectField.setTextColor(android.graphics.Color.parseColor("#000000"));


                    }else{
                        fromDateView.setTextColor(android.graphics.Color.parseColor(fontcolor));
                        toDateView.setTextColor(android.graphics.Color.parseColor(fontcolor));
                        accountValue.setTextColor(android.graphics.Color.parseColor(fontcolor));
                        txnId.setTextColor(android.graphics.Color.parseColor(fontcolor));
                        selectField.setTextColor(android.graphics.Color.parseColor(fontcolor));
                        btnApply.setTextColor(android.graphics.Color.parseColor(fontcolor));
                        selectText.setTextColor(android.graphics.Color.parseColor(fontcolor));
                    }
                }
            }
            // The toolbar and Apply button take the session "color" as their background whenever a
            // font color is set.
            if(fontcolor.length() > 0 && fontcolor != null){
                tbar.setBackgroundColor(android.graphics.Color.parseColor(color));
                btnApply.setBackgroundColor(android.graphics.Color.parseColor(color));
            }

        } catch (Exception e) {

        }
        getResources().getStringArray(R.array.months);
        // The popup is focusable and fills the window. The empty bitmap background, together with
        // outside touches being allowed, lets a touch outside or the back key dismiss it.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popup.setAnimationStyle(R.style.PopupAnimation);
        popup.getContentView().setFocusableInTouchMode(true);
        popup.getContentView().setFocusable(true);
        // fabSettings serves only as the window anchor; center gravity with zero offsets places
        // the popup in the middle of the window.
        popup.showAtLocation(fabSettings, Gravity.CENTER, 0, 0);

        btnApply.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                if(pendingAction != null && pendingAction.length() > 0){
                    pendingAction = "";
                    ProgressDialogHelper.getInstance().show(StocklimitReportActivity.this,
                            "Loading", "Applying Filter..");
                }else{
                    ProgressDialogHelper.getInstance().show(StocklimitReportActivity.this,
                            "Loading", "");
                }
                // filterFrom and searchValue both take the select text, and filterTxnValue and
                // filterTxnId both take the transaction id text.
                selectedValue = selectField.getText().toString();
                filterSelect = fromFilter;
                filterGroup = groupFilter;
                filterTxnValue = txnId.getText().toString();
                filterFrom = selectedValue;
                filterSearchUser = searchUserField.getText().toString();
                filterTxnId = txnId.getText().toString();
                searchValue = selectedValue;
                if (popup == null || popup.isShowing()) {
                    popup.dismiss();
                }
                // The reload uses the current fromDateValue and toDateValue, which the pickers or
                // Clear may have changed while the popup was open.
                pendingAction = "filter";
                loadReport();

            }

        });
        // Clear empties the visible text and puts fromDateValue and toDateValue back to today, as
        // on opening.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDateView.setText("");
                toDateView.setText("");
                // Both bounds go back to today in the same yyyy-MM-dd format that onCreate uses.
                fromDateValue = toDateValue = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                accountValue.setText("");
                txnId.setText("");
                selectField.setText("");
            }
        });


        // Opens a date picker that starts on today's date; the chosen date sets both the visible
        // text and the value sent to the server.
        fromDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Process to get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(StocklimitReportActivity.this,
                        R.style.DatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            // monthOfYear is zero-based, so one is added, and month and day get a
                            // leading "0" below 10. The view shows dd-MM-yyyy and the value is
                            // built as yyyy-MM-dd. For example, day 5 with monthOfYear 2 in year Y
                            // shows "05-03-Y", and the value is built as "Y-03-0", then "Y-03-05".
                            @Override
                            public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                                // Display Selected date in Edit Text
                                if(monthOfYear+1 < 10){
                                    if(dayOfMonth >= 10){
                                        fromDateView.setText(dayOfMonth + "-" + "0"+(monthOfYear + 1) + "-" + year);
                                        fromDateValue = year+"-"+"0"+ (monthOfYear + 1)+"-";
                                    }else{
                                        fromDateView.setText("0"+dayOfMonth + "-" + "0"+(monthOfYear + 1) + "-" + year);
                                        fromDateValue = year+"-"+"0"+ (monthOfYear + 1)+"-"+"0";
                                    }
                                }else{
                                    if(dayOfMonth >= 10){
                                        fromDateView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        fromDateValue = year+"-"+ (monthOfYear + 1)+"-";
                                    }else{
                                        fromDateView.setText("0"+dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        fromDateValue = year+"-"+ (monthOfYear + 1)+"-"+"0";
                                    }
                                }
                                // The day number goes on last, after any "0" pad that the branches
                                // above added.
                                fromDateValue = fromDateValue +dayOfMonth;
                            }
                        }, mYear, mMonth, mDay);
                dpd.setTitle("Select date");
                dpd.show();
            }


        });
        // The to-date picker opens only once the from-date text is filled in; otherwise a toast
        // asks for it. It builds its text and value the same way as the from-date picker.
        toDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(fromDateView.getText().toString().length() == 0){
                    Toast.makeText(StocklimitReportActivity.this, "Select From Date !",Toast.LENGTH_SHORT).show();
                }else{
                    // Process to get Current Date
                    final Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);

                    // Launch Date Picker Dialog
                    DatePickerDialog dpd = new DatePickerDialog(StocklimitReportActivity.this,
                            R.style.DatePickerDialogTheme,
                            new DatePickerDialog.OnDateSetListener() {

                                // Same padding rules as the from-date picker: month index 10 and
                                // day 7 in year Y give "07-11-Y" and the value "Y-11-07".
                                @Override
                                public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                                    // Display Selected date in Edit Text

                                    if(monthOfYear+1 < 10){
                                        if(dayOfMonth >= 10){
                                            toDateView.setText(dayOfMonth + "-"  + "0"+(monthOfYear + 1) + "-" + year);
                                            toDateValue = year+"-"+"0"+ (monthOfYear + 1)+"-";
                                        }else{
                                            toDateView.setText("0"+dayOfMonth + "-"  + "0"+(monthOfYear + 1) + "-" + year);
                                            toDateValue = year+"-"+"0"+ (monthOfYear + 1)+"-"+"0";
                                        }
                                    }else{
                                        if(dayOfMonth >= 10){
                                            toDateView.setText(dayOfMonth + "-"  + (monthOfYear + 1) + "-" + year);
                                            toDateValue = year+"-"+ (monthOfYear + 1)+"-";
                                        }else{
                                            toDateView.setText("0"+dayOfMonth + "-"  + (monthOfYear + 1) + "-" + year);
                                            toDateValue = year+"-"+ (monthOfYear + 1)+"-"+"0";
                                        }
                                    }
                                    toDateValue = toDateValue +dayOfMonth;
                                }
                            }, mYear, mMonth, mDay);
                    dpd.setTitle("Select date");
                    dpd.show();
                }
            }

        });
        // Offers three fixed choices through showOptionDialog with the "order" action, which
        // writes the choice back into this field.
        selectField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                optionList = new ArrayList<>();
                optionList.add("LIMIT");
                optionList.add("PURCHASE");
                optionList.add("PAYMENT");
                showOptionDialog("order", optionList);
            }
        });

    }

    /**
     * Shows the server's message under "Oops" when the last response had a non-empty one;
     * otherwise it shows a generic title and text. OK only dismisses the dialog.
     */
    public void showErrorDialog() {

        msgdialog = new MessageDialog(this);

        if (messageString != null && !messageString.equals("")) {

            msgdialog.setTitle("Oops");
            msgdialog.setMessage(messageString);
        } else {
            msgdialog.setTitle("Something Went Wrong");
            msgdialog.setMessage("Try again Later");
        }
        msgdialog.setButtonText("OK");
        msgdialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                msgdialog.dismiss();
            }
        });
        msgdialog.show();
    }
    /**
     * Assigned in showFilterPopup, so they are null until the filter popup has been opened once.
     */
    Edittext_ipay selectField, searchUserField;

    /**
     * Binds the views, sets up defaults and listeners, and starts the first load. The visibility
     * choice at the end runs before the asynchronous response arrives, and onResponse applies the
     * same choice again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creditlimitreport);
        contentLayout = (RelativeLayout)findViewById(R.id.ll_view);
        tableViewButton=(LinearLayout)findViewById(R.id.tableview);
        cardViewButton=(LinearLayout)findViewById(R.id.listviewdata);
        noDataText = (FontTextView)findViewById(R.id.txt_no_data);
        reportList = (RecyclerView)findViewById(R.id.creditlimitview);
        fabEditLayout=findViewById(R.id.layoutFabEdit);
        fabPhotoLayout=findViewById(R.id.layoutFabPhoto);
        fabSettingsLayout=findViewById(R.id.layoutFabSettings);
        creditTotalView = (FontTextView)findViewById(R.id.totalcreditvale);
        debitTotalView = (FontTextView)findViewById(R.id.totaldebitvalue);
        totalView = (FontTextView)findViewById(R.id.targetpur);
        tableScroll = (HorizontalScrollView)findViewById(R.id.horizontalScrollView1);
        tableContainer = (LinearLayout) findViewById(R.id.tablelayout);
        // Target of addHeaderRow and addDataRows; loadReport clears it before each rebuild.
        tableLayout=findViewById(R.id.daysalestable);

        // Draws a vertical divider between list items.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        reportList.addItemDecoration(itemDecoration);
        reportList.setNestedScrollingEnabled(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbar_title = (FontTextView)findViewById(R.id.toolbar_title);
        sessionManager = new SessionManager(StocklimitReportActivity.this);
        // Starts non-null so hideLoader has a dialog to dismiss even before showLoader runs.
        pd = new LoadingDialog(StocklimitReportActivity.this);
        fabSettings=findViewById(R.id.fab);
        fabPhoto=findViewById(R.id.fabPhoto);
        fabSettings.setImageResource(R.drawable.ic_settings_black_24dp);
        totalView = (FontTextView)findViewById(R.id.targetpur);
        txt_target_label = (FontTextView)findViewById(R.id.targetLabel);
        fabFrame = (FrameLayout)findViewById(R.id.fabFrame);
        clickaction= new String();
        // Both bounds default to today, so the first request covers a single day.
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        fromDateValue  = df.format(c).toString();
        toDateValue  = df.format(c).toString();
        contentLayout = (RelativeLayout)findViewById(R.id.ll_view);
        tableViewButton=(LinearLayout)findViewById(R.id.tableview);
        cardViewButton=(LinearLayout)findViewById(R.id.listviewdata);
        // The static filters are reset on each creation because static values survive across
        // activity instances.
        filterSearchUser = new String();
        filterTxnValue  = new String();
        filterTxnId  = new String();
        filterGroup  = new String();
        filterFrom  = new String();
        filterSelect  = new String();

        noDataText = (FontTextView)findViewById(R.id.txt_no_data);
        toolbar_title.setText("Stock Day Report");
        // Tapping the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Switches to the table and collapses the menu, but only when rpItems has entries.
        tableViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(rpItems != null && rpItems.size() > 0){
                    hideFabOptions();
                    clickaction = "table";
                    tableContainer.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(View.VISIBLE);
                    reportList.setVisibility(View.GONE);
                }

            }
        });

        // Switches back to the list and collapses the menu, under the same rpItems check as the
        // table button.
        cardViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rpItems != null && rpItems.size() > 0){
                    hideFabOptions();
                    clickaction = "card";
                    tableContainer.setVisibility(View.GONE);
                    reportList.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(View.GONE);
                }
            }
        });
        // Toggles the floating menu based on fabMenuOpen.
        fabSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabMenuOpen) {
                    hideFabOptions();
                } else {
                    showFabOptions();
                }
            }
        });
        // Collapses the menu before opening the filter popup, so the menu is closed when the popup
        // is dismissed.
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFabOptions();
                showFilterPopup();
            }
        });
        // The menu starts collapsed, then the first request is sent.
        hideFabOptions();
        loadReport();

        // Sets the starting display from the saved session choice while the request is still in
        // flight.
        if (sessionManager.getString("clickaction").equals("table")) {
            tableContainer.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.VISIBLE);
            reportList.setVisibility(View.GONE);
        } else {
            reportList.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.GONE);
            tableContainer.setVisibility(View.GONE);
        }
    }
    /**
     * Assigned in showFilterPopup and used by the date pickers and the Clear button.
     */
    TextView fromDateView,toDateView;
    /**
     * Appends one TableRow per entry in reportRows, with ten bordered cells: serial, member id,
     * credit limit, closing limit, charged limit, charges, stock norms, main balance, incentive
     * and date, matching the first ten header columns. Each row is then recolored from the session
     * font color. It must run after addHeaderRow so the header comes first.
     */
    public void addDataRows()
    {
        int inc = 0;
        // With no rows, a separate no-data label is styled and shown; loadReport calls this method
        // only when rows exist, so that path does not reach this branch.
        if (reportRows.size() == 0) {
            noDataView = findViewById(R.id.RequestnodataCoutput);
            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setBackgroundResource(R.drawable.tableborder);
            noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataView.setText("No Data Found");
        }

        for (int i = 0; i < reportRows.size(); i++) {


            row = new TableRow(getApplicationContext());

            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setBackgroundResource(R.drawable.tableborder);

            // The serial number is one-based, so index 0 shows "1".
            inc = i + 1;
            serialNoView = new TextView(this);
            serialNoView.setText( Integer.toString(inc));
            serialNoView.setTextColor(Color.BLACK);
            serialNoView.setTextSize(12);
            serialNoView.setGravity(Gravity.CENTER);
            serialNoView.setBackgroundResource(R.drawable.tableborder);
            serialNoView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialNoView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            serialNoView.setPadding(15,5,15,5);
            row.addView(serialNoView);

            memberIdView = new TextView(this);
            memberIdView.setText(reportRows.get(i).getMemberId());
            memberIdView.setTextColor(Color.BLACK);
            memberIdView.setGravity(Gravity.CENTER);
            memberIdView.setTextSize(12);
            memberIdView.setBackgroundResource(R.drawable.tableborder);
            memberIdView.setPadding(15,5,15,5);
            memberIdView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            memberIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(memberIdView);

            // The credit limit cell starts blue and left-aligned; the theming block below
            // overrides its color whenever a font color is set.
            creditLimitView = new TextView(this);
            creditLimitView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            creditLimitView.setText(reportRows.get(i).getCreditLimit());
            creditLimitView.setTextSize(12);
            creditLimitView.setGravity(Gravity.LEFT);
            creditLimitView.setBackgroundResource(R.drawable.tableborder);
            creditLimitView.setTextColor(Color.BLUE);
            creditLimitView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            creditLimitView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            creditLimitView.setPadding(15,5,15,5);
            row.addView(creditLimitView);

            closingLimitView = new TextView(this);
            closingLimitView.setText(String.valueOf(reportRows.get(i).getClosingLimit()));
            closingLimitView.setTextSize(12);
            closingLimitView.setBackgroundResource(R.drawable.tableborder);
            closingLimitView.setPadding(15,5,15,5);
            closingLimitView.setTextColor(Color.BLACK);
            closingLimitView.setGravity(Gravity.CENTER);
            closingLimitView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            closingLimitView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(closingLimitView);

            chargedLimitView = new TextView(this);
            chargedLimitView.setText(String.valueOf(reportRows.get(i).getChargedLimit()));
            chargedLimitView.setTextSize(12);
            chargedLimitView.setGravity(Gravity.CENTER);
            chargedLimitView.setBackgroundResource(R.drawable.tableborder);
            chargedLimitView.setPadding(15,5,15,5);
            chargedLimitView.setTextColor(Color.BLACK);
            chargedLimitView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            chargedLimitView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(chargedLimitView);

            chargesView = new TextView(this);
            chargesView.setText(String.valueOf(reportRows.get(i).getCharges()));
            chargesView.setTextSize(12);
            chargesView.setGravity(Gravity.CENTER);
            chargesView.setBackgroundResource(R.drawable.tableborder);
            chargesView.setPadding(15,5,15,5);
            chargesView.setTextColor(Color.BLACK);
            chargesView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            chargesView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(chargesView);

            stockNormsView = new TextView(this);
            stockNormsView.setTextSize(12);
            stockNormsView.setGravity(Gravity.CENTER);
            stockNormsView.setText(String.valueOf(reportRows.get(i).getStockNorms()));
            stockNormsView.setBackgroundResource(R.drawable.tableborder);
            stockNormsView.setPadding(15,5,15,5);
            stockNormsView.setTextColor(Color.BLACK);
            stockNormsView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            stockNormsView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(stockNormsView);

            mainBalanceView = new TextView(this);
            mainBalanceView.setText(String.valueOf(reportRows.get(i).getMainBalance()));
            mainBalanceView.setTextSize(12);
            mainBalanceView.setGravity(Gravity.CENTER);
            mainBalanceView.setBackgroundResource(R.drawable.tableborder);
            mainBalanceView.setPadding(15,5,15,5);
            mainBalanceView.setTextColor(Color.BLACK);
            mainBalanceView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            mainBalanceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(mainBalanceView);

            // Incentive and date cells are right-aligned, unlike the centered middle columns.
            incentiveView = new TextView(this);
            incentiveView.setText(String.valueOf(reportRows.get(i).getIncentive()));
            incentiveView.setTextSize(12);
            incentiveView.setGravity(Gravity.RIGHT);
            incentiveView.setBackgroundResource(R.drawable.tableborder);
            incentiveView.setPadding(15,5,15,5);
            incentiveView.setTextColor(Color.BLACK);
            incentiveView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            incentiveView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(incentiveView);

            dateView= new TextView(this);
            dateView.setText(String.valueOf(reportRows.get(i).getDate()));
            dateView.setTextSize(12);
            dateView.setGravity(Gravity.RIGHT);
            dateView.setBackgroundResource(R.drawable.tableborder);
            dateView.setPadding(15,5,15,5);
            dateView.setTextColor(Color.BLACK);
            dateView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(dateView);


            ShapeDrawable d = new ShapeDrawable(new RectShape());
            d.getPaint().setStyle(Paint.Style.STROKE);
            d.getPaint().setColor(Color.LTGRAY);

            // Each row is added after the rows already in the table, so the order follows
            // reportRows.
            tableLayout.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


            // A white font color turns eight cells black and the incentive cell blue; any other
            // color is applied to the same eight. The charges and date cells always keep black. An
            // unparsable color throws on the first setTextColor, so that row keeps its default
            // colors.
            try {
                sessionManager.getString("color");
                String fontcolor = sessionManager.getString("fontcolor");
                if (fontcolor != null) {
                    if (fontcolor.length() > 0) {
                        if (fontcolor.equals("#ffffff")) {
                            creditLimitView.setTextColor(Color.parseColor("#000000"));
                            incentiveView.setTextColor(Color.BLUE);
                            closingLimitView.setTextColor(Color.parseColor("#000000"));
                            memberIdView.setTextColor(Color.parseColor("#000000"));
                            chargedLimitView.setTextColor(Color.parseColor("#000000"));
                            mainBalanceView.setTextColor(Color.parseColor("#000000"));
                            stockNormsView.setTextColor(Color.parseColor("#000000"));
                            serialNoView.setTextColor(Color.parseColor("#000000"));

                        } else {
                            creditLimitView.setTextColor(Color.parseColor(fontcolor));
                            incentiveView.setTextColor(Color.parseColor(fontcolor));
                            closingLimitView.setTextColor(Color.parseColor(fontcolor));
                            memberIdView.setTextColor(Color.parseColor(fontcolor));
                            chargedLimitView.setTextColor(Color.parseColor(fontcolor));
                            mainBalanceView.setTextColor(Color.parseColor(fontcolor));
                            stockNormsView.setTextColor(Color.parseColor(fontcolor));
                            serialNoView.setTextColor(Color.parseColor(fontcolor));

                        }
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
    /**
     * Filled by addHeaderRow and addDataRows, and cleared by loadReport before each rebuild.
     */
    TableLayout tableLayout;


    /**
     * Adds the header row: ten red, bold, 14sp column titles in the same order as the data cells,
     * plus one empty bordered cell at the end. It must run before addDataRows, right after the
     * table is cleared.
     */
    public void addHeaderRow() {
        row = new TableRow(getApplicationContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setBackgroundResource(R.drawable.tableborder);



        // Header cells are local and created with the application context, unlike the data cells,
        // which use fields and the activity context.
        TextView serialNoView = new TextView(getApplicationContext());
        serialNoView.setText("S.NO");
        serialNoView.setTextColor(Color.RED);
        serialNoView.setTextSize(14);
        serialNoView.setGravity(Gravity.CENTER);
        serialNoView.setBackgroundResource(R.drawable.tableborder);


        serialNoView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        serialNoView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        serialNoView.setPadding(15,7,15,5);
        row.addView(serialNoView);

        TextView memberView = new TextView(getApplicationContext());
        memberView.setText("Member ID");
        memberView.setTextColor(Color.RED);
        memberView.setGravity(Gravity.CENTER);
        memberView.setTextSize(14);
        memberView.setBackgroundResource(R.drawable.tableborder);
        memberView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        memberView.setPadding(15,7,15,5);
        memberView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(memberView);

        TextView creditLimitView = new TextView(getApplicationContext());
        creditLimitView.setText("Credit Limit ");
        creditLimitView.setTextColor(Color.RED);
        creditLimitView.setTextSize(14);
        creditLimitView.setGravity(Gravity.CENTER);
        creditLimitView.setBackgroundResource(R.drawable.tableborder);
        creditLimitView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        creditLimitView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        creditLimitView.setPadding(15,7,15,5);
        row.addView(creditLimitView);



        TextView closingLimitView = new TextView(getApplicationContext());
        closingLimitView.setText("Closing Limit");
        closingLimitView.setTextColor(Color.RED);
        closingLimitView.setTextSize(14);
        closingLimitView.setGravity(Gravity.CENTER);
        closingLimitView.setBackgroundResource(R.drawable.tableborder);
        closingLimitView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        closingLimitView.setPadding(15,7,15,5);
        closingLimitView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(closingLimitView);


        TextView chargedLimitView = new TextView(getApplicationContext());
        chargedLimitView.setText("Charged Limit");
        chargedLimitView.setGravity(Gravity.CENTER);
        chargedLimitView.setTextColor(Color.RED);
        chargedLimitView.setTextSize(14);
        chargedLimitView.setBackgroundResource(R.drawable.tableborder);
        chargedLimitView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        chargedLimitView.setPadding(15,7,15,5);
        chargedLimitView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(chargedLimitView);

        TextView chargesView = new TextView(getApplicationContext());
        chargesView.setText("Charges");
        chargesView.setGravity(Gravity.CENTER);
        chargesView.setTextColor(Color.RED);
        chargesView.setTextSize(14);
        chargesView.setBackgroundResource(R.drawable.tableborder);
        chargesView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        chargesView.setPadding(15,7,15,5);
        chargesView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(chargesView);


        TextView stockNormsView = new TextView(getApplicationContext());
        stockNormsView.setText("Stock Norms");
        stockNormsView.setGravity(Gravity.CENTER);
        stockNormsView.setTextColor(Color.RED);
        stockNormsView.setTextSize(14);
        stockNormsView.setBackgroundResource(R.drawable.tableborder);
        stockNormsView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        stockNormsView.setPadding(15,7,15,5);
        stockNormsView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(stockNormsView);

        TextView mainBalanceView = new TextView(getApplicationContext());
        mainBalanceView.setText("Main Balance");
        mainBalanceView.setGravity(Gravity.CENTER);
        mainBalanceView.setTextColor(Color.RED);
        mainBalanceView.setTextSize(14);
        mainBalanceView.setBackgroundResource(R.drawable.tableborder);
        mainBalanceView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        mainBalanceView.setPadding(15,7,15,5);
        mainBalanceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(mainBalanceView);

        TextView incentiveView = new TextView(getApplicationContext());
        incentiveView.setText("Incentive");
        incentiveView.setGravity(Gravity.CENTER);
        incentiveView.setTextColor(Color.RED);
        incentiveView.setTextSize(14);
        incentiveView.setBackgroundResource(R.drawable.tableborder);
        incentiveView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        incentiveView.setPadding(15,7,15,5);
        incentiveView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(incentiveView);

        TextView dateView = new TextView(getApplicationContext());
        dateView.setText("Date");
        dateView.setGravity(Gravity.CENTER);
        dateView.setTextColor(Color.RED);
        dateView.setTextSize(14);
        dateView.setBackgroundResource(R.drawable.tableborder);
        dateView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        dateView.setPadding(15,7,15,5);
        dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(dateView);


        // An empty bordered cell that gives the header an eleventh column with no matching data
        // cell.
        LinearLayout buttonViewLayout3 = new LinearLayout(getApplicationContext());
        buttonViewLayout3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        buttonViewLayout3.setBackgroundResource(R.drawable.tableborder);
        row.addView(buttonViewLayout3);

        tableLayout.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        // A white font color keeps the headers red; any other color replaces red on eight headers,
        // leaving "Charges" and "Date" red. An unparsable color is caught and leaves the headers
        // red.
        try {
            sessionManager.getString("color");
            String fontcolor = sessionManager.getString("fontcolor");
            if (fontcolor != null) {
                if (fontcolor.length() > 0) {
                    if (fontcolor.equals("#ffffff")) {
                        serialNoView.setTextColor(Color.RED);
                        chargedLimitView.setTextColor(Color.RED);
                        memberView.setTextColor(Color.RED);
                        creditLimitView.setTextColor(Color.RED);
                        closingLimitView.setTextColor(Color.RED);
                        incentiveView.setTextColor(Color.RED);
                        mainBalanceView.setTextColor(Color.RED);
                        stockNormsView.setTextColor(Color.RED);


                    } else {
                        serialNoView.setTextColor(Color.parseColor(fontcolor));
                        chargedLimitView.setTextColor(Color.parseColor(fontcolor));
                        memberView.setTextColor(Color.parseColor(fontcolor));
                        creditLimitView.setTextColor(Color.parseColor(fontcolor));
                        closingLimitView.setTextColor(Color.parseColor(fontcolor));
                        incentiveView.setTextColor(Color.parseColor(fontcolor));
                        mainBalanceView.setTextColor(Color.parseColor(fontcolor));
                        stockNormsView.setTextColor(Color.parseColor(fontcolor));


                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Fills a list adapter from the given options and shows them in an AlertDialog. A tap stores
     * the item in selectedOption2 and, for the "order" action, writes it into selectField. show()
     * does not block, so the returned value is whatever selectedOption2 held before this dialog,
     * not the new pick.
     */
    public String showOptionDialog(final String action, ArrayList<String> OrderArraylist) {
        final Context mContext = StocklimitReportActivity.this;
        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(StocklimitReportActivity.this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1);
        // Items are added in list order, so the dialog lists LIMIT, PURCHASE and PAYMENT as given
        // by the select field.
        for (int i = 0; i < OrderArraylist.size(); i++) {
            arrayAdapter.add(OrderArraylist.get(i));
        }
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedOption2 = arrayAdapter.getItem(which);
                if (action == "order") {
                    selectField.setText(selectedOption2);

                }
            }

        });
        builderSingle.show();
        return selectedOption2;
    }
}
