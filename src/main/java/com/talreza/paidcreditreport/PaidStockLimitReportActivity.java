/*
 * Fetches a paid credit limit day report for the signed-in user over a date range and shows it
 * three ways: a card list, a hand-built table and three totals. onCreate binds the views, sets
 * both dates to today and calls loadReport. That call's Retrofit callback parses the data rows
 * into reportItems, hands them to the adapter and rebuilds the table with addHeaderRow, then
 * populateReportRows. The floating menu opens a full-screen filter popup whose date pickers
 * rewrite fromDateValue and toDateValue before its apply button calls loadReport again. Session
 * preferences supply request fields, theme colors and the table-or-list choice.
 */
package com.talreza.paidcreditreport;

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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StockLimitAdapter;
import app.menu.SeventeenBag;

import callback.ApiService;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import androidx.core.content.ContextCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import listeners.DialogCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

/**
 * All working state lives in instance fields shared by the network callback, the popup listeners
 * and the table builders. Every view that the callback touches must be bound in onCreate before
 * loadReport runs.
 */
public class PaidStockLimitReportActivity extends AppCompatActivity {

    /**
     * Cells of the row being built. populateReportRows reassigns them for each item, so after a
     * rebuild they point at the last row's cells. Going by what populateReportRows puts in them,
     * dateView shows the credit limit, chargedLimitView the closing limit, chargesView the charged
     * limit, stockNormsView the charges and closingLimitView the date.
     */
    TextView serialNoView;
    TextView memberIdView;
    TextView dateView;
    TextView statusView;
    TextView chargedLimitView;
    TextView chargesView;
    TextView stockNormsView;
    TextView mainBalanceView;
    TextView incentiveView;
    TextView closingLimitView;
    /**
     * Totals cells, filled from the response's sum object with a rupee sign in front of each
     * value.
     */
    FontTextView creditTotalView;
    FontTextView debitTotalView;
    FontTextView grandTotalView;
    /**
     * The message field of the latest parsed response, read by showErrorDialog. A network failure
     * does not change it, so it keeps the previous response's text, or null before any response.
     */
    String responseMessage;
    /**
     * Created in onCreate, then replaced by each showProgress call, so hideProgress always acts on
     * the most recent dialog.
     */
    LoadingDialog progressDialog;
    MessageDialog errorDialog;
    LinearLayout listViewLayout;
    LinearLayout tableViewLayout;
    FontTextView noDataText;
    TextView fromDateView;
    TextView toDateView;
    /**
     * Rebuilt from scratch for each response that has rows, so totals from an earlier load are
     * never appended to.
     */
    StringBuilder creditTotalText;
    StringBuilder debitTotalText;
    StringBuilder grandTotalText;
    LinearLayout editFabLayout;
    LinearLayout settingsFabLayout;
    LinearLayout photoFabLayout;
    FloatingActionButton settingsFab;
    FloatingActionButton photoFab;
    FrameLayout fabFrame;
    LinearLayout tableContainer;
    HorizontalScrollView tableScrollView;
    TableLayout reportTable;
    FontTextView targetLabel;
    /**
     * The adapter and populateReportRows read the same reportItems list. loadReport replaces that
     * list with a new one at the start of every call and fills it in the order the server returns
     * rows.
     */
    StockLimitAdapter reportAdapter;
    ArrayList<SeventeenBag> reportItems;
    /**
     * Request dates in yyyy-MM-dd. onCreate and the clear button set them to today, and the date
     * pickers overwrite them. loadReport sends them as fromdate and todate.
     */
    String fromDateValue;
    String toDateValue;
    /**
     * Theme colors read from the session when the filter popup opens.
     */
    String fontColor;
    String backgroundColor;
    TextView noDataMessageView;
    SeventeenBag currentItem;
    FontTextView toolbarTitle;
    RelativeLayout contentLayout;

    Edittext_ipay orderTypeInput;
    Edittext_ipay searchUserIdInput;
    /**
     * Used by loadReport as the fallback for a null date and by showErrorDialog as the no-message
     * value.
     */
    String emptyString = "";
    String responseStatus;
    /**
     * The row under construction, shared by addHeaderRow and populateReportRows. Each of them
     * overwrites it, so after a rebuild it holds the last data row.
     */
    TableRow currentRow;
    String responseBody;
    /**
     * Each showFilterDialog call builds a new popup and replaces this reference. The popup's close
     * and apply paths dismiss whatever it points at.
     */
    PopupWindow filterPopup;
    RecyclerView reportRecyclerView;
    ArrayList<String> orderTypes;
    /**
     * The table and card toggles wired in onCreate act only when this list holds at least one
     * item.
     */
    ArrayList<SeventeenBag> reportItemsCache = new ArrayList<>();
    /**
     * The apply button sets this to "filter" each time. Whether it is non-empty on the next apply
     * decides which progress message that apply shows.
     */
    String pendingAction;
    String selectedAccount = "";
    /**
     * The table and card toggles in onCreate set this to "table" or "card".
     */
    String viewMode = "";
    SessionManager sessionPrefs;
    /**
     * Holds the latest pick from showOptionPicker's list dialog.
     */
    private String selectedOption = "";
    String searchText = "";

    /**
     * Tracks whether the floating menu is open, so the settings entry toggles between showFabMenu
     * and hideFabMenu.
     */
    private boolean fabMenuOpen = false;

    /**
     * These fields are static, so they outlive this activity instance and are shared by every
     * instance. onCreate resets them to empty strings, and the apply button copies the popup's
     * values into them. lastSearchUserId has no initializer, so it is null until onCreate runs.
     */
    static String lastFilterKey = "";
    static String lastSelectedOrder = "";
    static String lastFilterValue = "";
    static String lastTxnId = "";
    static String lastAccountId = "";
    static String lastSearchUserId;
    private String selectedFilterValue, selectedFilterKey;
    Toolbar toolbar;

    /**
     * Builds a fresh LoadingDialog on every call instead of reusing the one made in onCreate. Each
     * loadReport therefore has its own dialog for hideProgress to dismiss.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Dismisses only the dialog from the latest showProgress. loadReport calls showProgress before
     * sending its request, so a dialog exists by the time its callbacks call this.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Hides every menu entry except the settings entry and marks the menu closed, so the next
     * settings tap opens it again.
     */
    private void hideFabMenu() {
        editFabLayout.setVisibility(View.GONE);
        photoFabLayout.setVisibility(View.GONE);
        tableViewLayout.setVisibility(View.GONE);
        listViewLayout.setVisibility(View.GONE);

        fabMenuOpen = false;
    }

    /**
     * Opening the menu reveals only the filter entry; the edit, table and list entries stay
     * hidden.
     */
    private void showFabMenu() {
        editFabLayout.setVisibility(View.GONE);
        photoFabLayout.setVisibility(View.VISIBLE);
        tableViewLayout.setVisibility(View.GONE);
        listViewLayout.setVisibility(View.GONE);
        fabMenuOpen = true;
    }

    /**
     * Sends the report request and, in Retrofit's callback on the main thread, switches the screen
     * between its data, no-data and error states. Each call starts a new list, so rows from
     * separate loads never mix.
     */
    private void loadReport() {
        reportItems = new ArrayList<>();
        reportItems.clear();
        showProgress();
        // A new service proxy is built on every call from the shared RestClient configuration.
        ApiService apiService = RestClient.getClient().create(ApiService.class);
        HashMap<String, String> params = new HashMap<>();
        // Session values identify the caller, count and page are sent empty, and the type field
        // names the report the server builds.
        params.put("roleid", sessionPrefs.getString("roleid"));
        params.put("admin_id", "10001");
        params.put("eDevice", "ANDROID");
        params.put("token", sessionPrefs.getString("token"));
        params.put("type", "Paid_Credit_Limit_Day_Report");
        params.put("userid", sessionPrefs.getString("userid"));
        params.put("parentid", sessionPrefs.getString("parent"));
        params.put("network1", sessionPrefs.getString("network1"));
        params.put("network2", sessionPrefs.getString("network2"));
        params.put("networktype", sessionPrefs.getString("networktype"));
        params.put("count", "");
        params.put("page", "");
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);

        try {
            // A null date falls back to an empty string, so the map never carries a null value.
            params.put("fromdate", fromDateValue != null ? fromDateValue : emptyString);
            params.put("todate", toDateValue != null ? toDateValue : emptyString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // enqueue returns at once. The view state changes only when one of the two callbacks below
        // runs.
        Call<Object> response = apiService.getResponse(params);
        response.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Both progress helpers are dismissed because the apply button shows
                // ProgressDialogHelper while loadReport itself shows the LoadingDialog.
                ProgressDialogHelper.getInstance().dismiss();
                hideProgress();
                // responseMessage still holds the last parsed response's text here, so the dialog
                // shows that text or falls back to the generic message.
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                ProgressDialogHelper.getInstance().dismiss();
                hideProgress();
                responseStatus = new String();
                // The body arrives as a generic Object, so Gson writes it back to JSON text before
                // org.json parses it.
                responseBody = RestClient.getGson().toJson(response.body());
                AppUtils.getJsonValue("Action", responseBody);
                responseMessage = AppUtils.getJsonValue("message", responseBody);
                // Set to true once the list and table are drawn. If a later step throws, for
                // example because the sum object or one of its keys is missing, the catch leaves
                // the rows on screen and skips the error dialog.
                boolean shown = false;
                try {
                    JSONObject baseJsonResponse = new JSONObject(responseBody);
                    Log.d("RES", baseJsonResponse.toString());
                    // getJSONArray and each getString throw if a key is missing. One bad row sends
                    // the whole response to the catch below, which hides the earlier rows and
                    // shows the error dialog.
                    JSONArray jsonArray = baseJsonResponse.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        currentItem = new SeventeenBag();
                        JSONObject currentObject = jsonArray.getJSONObject(i);
                        // Each row copies eleven string fields into a new SeventeenBag; the
                        // server's id field is stored as the transfer id.
                        SeventeenBag reportItem = new SeventeenBag();
                        reportItem.setTransferId(currentObject.getString("id"));

                        reportItem.setDate(currentObject.getString("date"));

                        reportItem.setMemberId(currentObject.getString("userid"));

                        reportItem.setCreditLimit(currentObject.getString("credit_limit"));

                        reportItem.setClosingLimit(currentObject.getString("closing_limit"));
                        reportItem.setChargedLimit(currentObject.getString("charged_limit"));
                        reportItem.setCharges(currentObject.getString("charges"));
                        reportItem.setStockNorms(currentObject.getString("stock_norms"));
                        reportItem.setMainBalance(currentObject.getString("main_balance"));
                        reportItem.setIncentive(currentObject.getString("incentive"));
                        reportItem.setStatus(currentObject.getString("status"));
                        reportItems.add(reportItem);
                    }
                    hideProgress();
                    // An empty data array takes the else branch and shows the no-data text without
                    // an error dialog.
                    if (reportItems != null && reportItems.size() > 0) {
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                        // A new adapter is created for each load, built over the same list that
                        // populateReportRows reads.
                        reportAdapter = new StockLimitAdapter(reportItems, getApplicationContext());
                        reportRecyclerView.setAdapter(reportAdapter);
                        // Clearing the table before adding the header keeps repeated loads from
                        // stacking rows; populateReportRows only appends.
                        reportTable.removeAllViews();

                        addHeaderRow();
                        populateReportRows();
                        shown = true;
                        JSONObject totalsObject = baseJsonResponse.getJSONObject("sum");
                        creditTotalText = new StringBuilder();
                        // Totals are shown exactly as returned, with only the rupee sign added: a
                        // credit value of 1500 reads ₹1500.
                        creditTotalText.append("₹");
                        creditTotalText.append(totalsObject.getString("credit"));
                        creditTotalView.setText(creditTotalText);
                        debitTotalText = new StringBuilder();
                        debitTotalText.append("₹");
                        debitTotalText.append(totalsObject.getString("debit"));
                        debitTotalView.setText(debitTotalText);
                        grandTotalText = new StringBuilder();
                        grandTotalText.append("₹");
                        grandTotalText.append(totalsObject.getString("total"));
                        grandTotalView.setText(grandTotalText);
                        // The clickaction preference picks the view. The value "table" shows the
                        // scrollable table; any other value shows the card list.
                        if (sessionPrefs.getString("clickaction").equals("table")) {
                            tableContainer.setVisibility(View.VISIBLE);
                            tableScrollView.setVisibility(View.VISIBLE);
                            reportRecyclerView.setVisibility(View.GONE);
                        } else {
                            reportRecyclerView.setVisibility(View.VISIBLE);
                            tableScrollView.setVisibility(View.GONE);
                            tableContainer.setVisibility(View.GONE);
                        }
                    } else {
                        // No rows hides both views and the totals area and shows the no-data text
                        // instead.
                        tableScrollView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        reportRecyclerView.setVisibility(View.GONE);
                        tableContainer.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                    // Only failures that happen before the rows are drawn fall back to the no-data
                    // layout and the error dialog.
                    if (!shown) {
                        tableScrollView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        reportRecyclerView.setVisibility(View.GONE);
                        tableContainer.setVisibility(View.GONE);
                        showErrorDialog();
                    }
                }
            }
        });
    }

    /**
     * Inflates the filter layout, hides its account, search-user and order-type inputs, applies
     * the theme colors, shows it full screen and wires its buttons and date fields. Every call
     * builds a new popup and rebinds fromDateView and toDateView to that popup's fields, so older
     * popups no longer update those fields.
     */
    public void showFilterDialog() {
        View popupView = getLayoutInflater().inflate(R.layout.purchasefilter, null);
        RelativeLayout toolbar1 = popupView.findViewById(R.id.toolbar1);
        Button applyButton = popupView.findViewById(R.id.btn_apply);
        // back and backButton find the same back_btn view. One receives the theme text color and
        // the other the left-arrow icon.
        TextView back = (FontTextView) popupView.findViewById(R.id.back_btn);
        TextInputLayout accountLayout = (TextInputLayout) popupView.findViewById(R.id.accountLayout);
        // Only the date range and the transaction field stay visible, so in practice a filter
        // changes only the dates.
        accountLayout.setVisibility(View.GONE);
        TextInputLayout searchusrlyt = (TextInputLayout) popupView.findViewById(R.id.searchuserid);
        searchusrlyt.setVisibility(View.GONE);
        fromDateView = popupView.findViewById(R.id.from_date);
        toDateView = popupView.findViewById(R.id.to_date);
        final EditText accountEditText = popupView.findViewById(R.id.account);
        final Edittext_ipay txnIdEditText = popupView.findViewById(R.id.txnId);
        orderTypeInput = popupView.findViewById(R.id.select);
        orderTypeInput.setVisibility(View.GONE);

        searchUserIdInput = (Edittext_ipay) popupView.findViewById(R.id.searchuseridvalue);
        Button clearButton = popupView.findViewById(R.id.clear);
        TextView backButton = (TextView) popupView.findViewById(R.id.back_btn);
        orderTypeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        backButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);
        // A tap on the popup's header row closes the popup.
        toolbar1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });


        // Color.parseColor throws on a malformed string. The empty catch then keeps whichever
        // colors were set before the throw and leaves the layout defaults on the rest.
        try {
            backgroundColor = sessionPrefs.getString("color");
            fontColor = sessionPrefs.getString("fontcolor");
            if (fontColor.length() > 0 && fontColor != null) {
                // A white theme font color is replaced by black on the input fields. In that case
                // the apply button and the back label keep their layout colors.
                if (fontColor.equals("#ffffff")) {
                    fromDateView.setTextColor(Color.parseColor("#000000"));
                    toDateView.setTextColor(Color.parseColor("#000000"));
                    accountEditText.setTextColor(Color.parseColor("#000000"));
                    txnIdEditText.setTextColor(Color.parseColor("#000000"));
                    orderTypeInput.setTextColor(Color.parseColor("#000000"));
                } else {
                    fromDateView.setTextColor(Color.parseColor(fontColor));
                    toDateView.setTextColor(Color.parseColor(fontColor));
                    accountEditText.setTextColor(Color.parseColor(fontColor));
                    txnIdEditText.setTextColor(Color.parseColor(fontColor));
                    orderTypeInput.setTextColor(Color.parseColor(fontColor));
                    applyButton.setTextColor(Color.parseColor(fontColor));
                    back.setTextColor(Color.parseColor(fontColor));
                }
            }
            // Whenever a font color is set, the header row and the apply button take the
            // background color from the color preference.
            if (fontColor.length() > 0 && fontColor != null) {
                toolbar1.setBackgroundColor(Color.parseColor(backgroundColor));
                applyButton.setBackgroundColor(Color.parseColor(backgroundColor));
            }
        } catch (Exception e) {

        }
        getResources().getStringArray(R.array.months);
        // Full screen and focusable, so the popup receives touch and key input ahead of the
        // activity behind it.
        filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // A non-null background drawable lets outside touches and the back key dismiss a
        // PopupWindow on older platform versions; this one draws nothing.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        // settingsFab only supplies the window token; Gravity.CENTER with zero offsets places the
        // popup in the middle of the window.
        filterPopup.showAtLocation(settingsFab, Gravity.CENTER, 0, 0);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pendingAction starts as null, so the first apply shows the progress dialog with
                // an empty message. Each apply then sets it to "filter", so every later apply
                // clears it and shows "Applying Filter.." instead.
                if (pendingAction != null && pendingAction.length() > 0) {
                    pendingAction = "";
                    ProgressDialogHelper.getInstance().show(PaidStockLimitReportActivity.this, "Loading", "Applying Filter..");
                } else {
                    ProgressDialogHelper.getInstance().show(PaidStockLimitReportActivity.this, "Loading", "");
                }
                // The popup's current inputs are copied into the static fields before it closes.
                // Both lastTxnId and lastAccountId come from the transaction field.
                selectedAccount = orderTypeInput.getText().toString();
                lastFilterKey = selectedFilterKey;
                lastFilterValue = selectedFilterValue;
                lastTxnId = txnIdEditText.getText().toString();
                lastSelectedOrder = selectedAccount;
                lastSearchUserId = searchUserIdInput.getText().toString();
                lastAccountId = txnIdEditText.getText().toString();
                searchText = selectedAccount;
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                // Set after the message choice above, so it affects the next apply, not this one.
                pendingAction = "filter";
                // loadReport takes its dates from fromDateValue and toDateValue as the pickers or
                // the clear button left them.
                loadReport();
            }

        });

        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clears the visible text and puts fromDateValue and toDateValue back to today, as
                // on opening.
                fromDateView.setText("");
                // Emptying the from-date text also blocks the to-date picker until a from date is
                // chosen again.
                toDateView.setText("");
                fromDateValue = toDateValue = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                accountEditText.setText("");
                txnIdEditText.setText("");
                orderTypeInput.setText("");
            }
        });

        // The picker opens on today's date every time, not on a date chosen earlier.
        fromDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final Calendar mcurrentDate;
                int mYear, mMonth, mDay;
                mcurrentDate = Calendar.getInstance();
                mYear = mcurrentDate.get(Calendar.YEAR);
                mMonth = mcurrentDate.get(Calendar.MONTH);
                mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog dialog = new DatePickerDialog(PaidStockLimitReportActivity.this,
                        R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int day) {
                        // DatePicker months are zero-based, so one is added before formatting.
                        month = month + 1;

                        // Shown as dd-MM-yyyy, sent to the server as yyyy-MM-dd
                        if (month < 10) {
                            // Single-digit days and months get a leading zero by hand. Day 5 with
                            // month index 2 shows as 05-03-year and is sent as year-03-05. Day 12
                            // with month index 10 shows as 12-11-year and is sent as year-11-12.
                            if (day >= 10) {
                                fromDateView.setText(day + "-0" + month + "-" + year);
                                fromDateValue = year + "-0" + month + "-" + day;
                            } else {
                                fromDateView.setText("0" + day + "-0" + month + "-" + year);
                                fromDateValue = year + "-0" + month + "-0" + day;
                            }
                        } else {
                            if (day >= 10) {
                                fromDateView.setText(day + "-" + month + "-" + year);
                                fromDateValue = year + "-" + month + "-" + day;
                            } else {
                                fromDateView.setText("0" + day + "-" + month + "-" + year);
                                fromDateValue = year + "-" + month + "-0" + day;
                            }
                        }

                    }
                }, mYear, mMonth, mDay);

                dialog.setTitle("Select date");

                dialog.show();
            }
        });
        toDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String fromCheck = fromDateView.getText().toString();
                // A to date can be chosen only while the from field shows text. When that field is
                // empty, as after the clear button, only a toast appears.
                if (fromCheck.length() == 0) {
                    Toast.makeText(PaidStockLimitReportActivity.this, "Select From Date !",
                            Toast.LENGTH_SHORT).show();
                } else {
                    final Calendar mcurrentDate;
                    int mYear, mMonth, mDay;

                    mcurrentDate = Calendar.getInstance();

                    mYear = mcurrentDate.get(Calendar.YEAR);
                    mMonth = mcurrentDate.get(Calendar.MONTH);
                    mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog dialog = new DatePickerDialog(PaidStockLimitReportActivity.this,
                            R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int month,
                                              int day) {
                            month = month + 1;

                            // Uses the same zero padding as the from-date picker. The to date is
                            // not compared with the from date, so a range may end before it
                            // starts.
                            if (month < 10) {
                                if (day >= 10) {
                                    toDateView.setText(day + "-0" + month + "-" + year);
                                    toDateValue = year + "-0" + month + "-" + day;
                                } else {
                                    toDateView.setText("0" + day + "-0" + month + "-" + year);
                                    toDateValue = year + "-0" + month + "-0" + day;
                                }
                            } else {
                                if (day >= 10) {
                                    toDateView.setText(day + "-" + month + "-" + year);
                                    toDateValue = year + "-" + month + "-" + day;
                                } else {
                                    toDateView.setText("0" + day + "-" + month + "-" + year);
                                    toDateValue = year + "-" + month + "-0" + day;
                                }
                            }
                        }
                    }, mYear, mMonth, mDay);

                    dialog.setTitle("Select date");

                    dialog.show();
                }
            }
        });
        // Offers three fixed order types. showOptionPicker's click listener writes the choice into
        // orderTypeInput.
        orderTypeInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                orderTypes = new ArrayList<String>();
                orderTypes.add("LIMIT");
                orderTypes.add("PURCHASE");
                orderTypes.add("PAYMENT");
                showOptionPicker("order", orderTypes);

            }
        });

    }

    /**
     * Shows the server message under the title "Oops" when one exists, and a generic title and
     * text when responseMessage is null or empty. The OK button only dismisses the dialog.
     */
    public void showErrorDialog() {
        errorDialog = new MessageDialog(this);
        if (responseMessage != null && !responseMessage.equals(emptyString)) {
            errorDialog.setTitle("Oops");
            errorDialog.setMessage(responseMessage);
        } else {
            errorDialog.setTitle("Something Went Wrong");
            errorDialog.setMessage("Try again Later");
        }
        errorDialog.setButtonText("OK");
        errorDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }


    /**
     * Binds the views, prepares the session and dialogs, sets both dates to today, wires the menu
     * and view toggles, and starts the first load. The view choice at the end runs before the
     * response arrives; once rows are shown, loadReport's callback applies the same clickaction
     * choice again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creditlimitreport);
        contentLayout = findViewById(R.id.ll_view);
        tableViewLayout = (LinearLayout) findViewById(R.id.tableview);
        listViewLayout = (LinearLayout) findViewById(R.id.listviewdata);
        noDataText = findViewById(R.id.txt_no_data);

        reportRecyclerView = findViewById(R.id.creditlimitview);
        editFabLayout = findViewById(R.id.layoutFabEdit);
        photoFabLayout = findViewById(R.id.layoutFabPhoto);
        settingsFabLayout = findViewById(R.id.layoutFabSettings);
        creditTotalView = findViewById(R.id.totalcreditvale);
        debitTotalView = findViewById(R.id.totaldebitvalue);
        grandTotalView = findViewById(R.id.targetpur);
        tableScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        tableContainer = findViewById(R.id.tablelayout);
        reportTable = (TableLayout) findViewById(R.id.daysalestable);
        // Draws dividers between cards. Nested scrolling is off, so the list leaves scrolling to
        // its parent.
        DividerItemDecoration divider = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        reportRecyclerView.addItemDecoration(divider);
        reportRecyclerView.setNestedScrollingEnabled(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        sessionPrefs = new SessionManager(this);
        // This dialog is replaced by the first showProgress call, which loadReport makes before
        // its request.
        progressDialog = new LoadingDialog(this);
        settingsFab = findViewById(R.id.fab);
        photoFab = findViewById(R.id.fabPhoto);
        settingsFab.setImageResource(R.drawable.ic_settings_black_24dp);
        grandTotalView = findViewById(R.id.targetpur);
        targetLabel = findViewById(R.id.targetLabel);
        fabFrame = findViewById(R.id.fabFrame);
        viewMode = new String();
        Date dateValue = new Date();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        // Both dates start as today in yyyy-MM-dd, so the first request covers a single day.
        fromDateValue = dateFormatter.format(dateValue).toString();
        toDateValue = dateFormatter.format(dateValue).toString();
        contentLayout = findViewById(R.id.ll_view);
        tableViewLayout = (LinearLayout) findViewById(R.id.tableview);
        listViewLayout = (LinearLayout) findViewById(R.id.listviewdata);
        // The static filter values are reset here because static fields keep values left by
        // earlier instances of this activity.
        lastSearchUserId = new String();
        lastAccountId = new String();
        lastTxnId = new String();
        lastFilterValue = new String();
        lastSelectedOrder = new String();
        lastFilterKey = new String();
        noDataText = findViewById(R.id.txt_no_data);
        toolbarTitle.setText("Paid Stock Day Report");
        // A tap anywhere on the toolbar closes this screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The table and card toggles close the menu and swap which view is visible, but only while
        // reportItemsCache is non-empty.
        tableViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportItemsCache != null && reportItemsCache.size() > 0) {
                    hideFabMenu();
                    viewMode = "table";
                    tableContainer.setVisibility(View.VISIBLE);
                    tableScrollView.setVisibility(View.VISIBLE);
                    reportRecyclerView.setVisibility(View.GONE);
                }
            }
        });
        listViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportItemsCache != null && reportItemsCache.size() > 0) {
                    hideFabMenu();
                    viewMode = "card";
                    tableContainer.setVisibility(View.GONE);
                    reportRecyclerView.setVisibility(View.VISIBLE);
                    tableScrollView.setVisibility(View.GONE);
                }
            }
        });

        // The settings entry opens or closes the floating menu, depending on fabMenuOpen.
        settingsFabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fabMenuOpen)
                    hideFabMenu();
                else
                    showFabMenu();
            }
        });
        // The filter entry closes the menu before opening the popup, so the two never show
        // together.
        photoFabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFabMenu();
                showFilterDialog();
            }
        });

        // The menu starts closed. The first load is sent before the view choice below, and its
        // response arrives after that choice.
        hideFabMenu();
        loadReport();
        if (sessionPrefs.getString("clickaction").equals("table")) {
            tableContainer.setVisibility(View.VISIBLE);
            tableScrollView.setVisibility(View.VISIBLE);
            reportRecyclerView.setVisibility(View.GONE);
        } else {
            reportRecyclerView.setVisibility(View.VISIBLE);
            tableScrollView.setVisibility(View.GONE);
            tableContainer.setVisibility(View.GONE);
        }


    }

    /**
     * Appends one TableRow per item after the header. The caller must clear reportTable first. The
     * cells are, in order: serial number, slot17, slot2, slot3, slot4, slot5, slot6, slot7, slot8,
     * slot12 and slot9.
     */
    public void populateReportRows() {
        // loadReport calls this method only after its own size check, so this branch is not
        // reached from there. Instead of adding rows, it styles a message view taken from the
        // layout.
        if (!(reportItems.size() > 0)) {
            noDataMessageView = (TextView) findViewById(R.id.RequestnodataCoutput);
            noDataMessageView.setTextColor(Color.BLUE);
            noDataMessageView.setVisibility(View.VISIBLE);
            noDataMessageView.setBackgroundResource(R.drawable.tableborder);
            noDataMessageView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataMessageView.setText("No Data Found");
        }
        for (int position = 0; position < reportItems.size(); position++) {
            // Each data row and each cell gets the tableborder background, which draws the grid
            // lines.
            currentRow = new TableRow(getApplicationContext());
            currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            currentRow.setBackgroundResource(R.drawable.tableborder);
            // Serial numbers count from one, so the first item is labelled 1.
            int s = position + 1;
            serialNoView = new TextView(this);
            serialNoView.setText(Integer.toString(s));
            serialNoView.setTextColor(Color.BLACK);
            serialNoView.setTextSize(12);
            serialNoView.setGravity(Gravity.CENTER);
            serialNoView.setBackgroundResource(R.drawable.tableborder);
            serialNoView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialNoView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            serialNoView.setPadding(15, 5, 15, 5);
            currentRow.addView(serialNoView);
            memberIdView = new TextView(this);
            memberIdView.setText(reportItems.get(position).getMemberId());
            memberIdView.setTextColor(Color.BLACK);
            memberIdView.setGravity(Gravity.CENTER);
            memberIdView.setTextSize(12);
            memberIdView.setBackgroundResource(R.drawable.tableborder);
            memberIdView.setPadding(15, 5, 15, 5);
            memberIdView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            memberIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(memberIdView);

            // This cell shows the credit limit. The later setTypeface call with DEFAULT bold
            // replaces the sans-serif call above it.
            dateView = new TextView(this);
            dateView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            dateView.setText(reportItems.get(position).getCreditLimit());
            dateView.setTextSize(12);
            dateView.setGravity(Gravity.LEFT);
            dateView.setBackgroundResource(R.drawable.tableborder);
            dateView.setTextColor(Color.BLUE);
            dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            dateView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            dateView.setPadding(15, 5, 15, 5);
            currentRow.addView(dateView);

            // The next six cells hold, in order, the closing limit, charged limit, charges, stock
            // norms, main balance and incentive, all with the same style.
            chargedLimitView = new TextView(this);
            chargedLimitView.setText(String.valueOf(reportItems.get(position).getClosingLimit()));
            chargedLimitView.setTextSize(12);
            chargedLimitView.setBackgroundResource(R.drawable.tableborder);
            chargedLimitView.setPadding(15, 5, 15, 5);
            chargedLimitView.setTextColor(Color.BLACK);
            chargedLimitView.setGravity(Gravity.CENTER);
            chargedLimitView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            chargedLimitView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(chargedLimitView);
            chargesView = new TextView(this);
            chargesView.setText(String.valueOf(reportItems.get(position).getChargedLimit()));
            chargesView.setTextSize(12);
            chargesView.setGravity(Gravity.CENTER);
            chargesView.setBackgroundResource(R.drawable.tableborder);
            chargesView.setPadding(15, 5, 15, 5);
            chargesView.setTextColor(Color.BLACK);
            chargesView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            chargesView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(chargesView);
            stockNormsView = new TextView(this);
            stockNormsView.setText(String.valueOf(reportItems.get(position).getCharges()));
            stockNormsView.setTextSize(12);
            stockNormsView.setGravity(Gravity.CENTER);
            stockNormsView.setBackgroundResource(R.drawable.tableborder);
            stockNormsView.setPadding(15, 5, 15, 5);
            stockNormsView.setTextColor(Color.BLACK);
            stockNormsView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            stockNormsView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(stockNormsView);
            TextView stockNormsValueView = new TextView(this);
            stockNormsValueView.setText(String.valueOf(reportItems.get(position).getStockNorms()));
            stockNormsValueView.setTextSize(12);
            stockNormsValueView.setGravity(Gravity.CENTER);
            stockNormsValueView.setBackgroundResource(R.drawable.tableborder);
            stockNormsValueView.setPadding(15, 5, 15, 5);
            stockNormsValueView.setTextColor(Color.BLACK);
            stockNormsValueView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            stockNormsValueView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(stockNormsValueView);
            mainBalanceView = new TextView(this);
            mainBalanceView.setText(String.valueOf(reportItems.get(position).getMainBalance()));
            mainBalanceView.setTextSize(12);
            mainBalanceView.setGravity(Gravity.CENTER);
            mainBalanceView.setBackgroundResource(R.drawable.tableborder);
            mainBalanceView.setPadding(15, 5, 15, 5);
            mainBalanceView.setTextColor(Color.BLACK);
            mainBalanceView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            mainBalanceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(mainBalanceView);
            incentiveView = new TextView(this);
            incentiveView.setText(String.valueOf(reportItems.get(position).getIncentive()));
            incentiveView.setTextSize(12);
            incentiveView.setGravity(Gravity.CENTER);
            incentiveView.setBackgroundResource(R.drawable.tableborder);
            incentiveView.setPadding(15, 5, 15, 5);
            incentiveView.setTextColor(Color.BLACK);
            incentiveView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            incentiveView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(incentiveView);
            // statusView is built before closingLimitView but added after it. The date cell
            // therefore comes before the status cell, matching the Date header, and the status
            // cell sits under the header's blank last cell.
            statusView = new TextView(this);
            statusView.setText(String.valueOf(reportItems.get(position).getStatus()));
            statusView.setTextSize(12);
            statusView.setGravity(Gravity.RIGHT);
            statusView.setBackgroundResource(R.drawable.tableborder);
            statusView.setPadding(15, 5, 15, 5);
            statusView.setTextColor(Color.BLACK);
            statusView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            statusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            closingLimitView = new TextView(this);
            closingLimitView.setText(String.valueOf(reportItems.get(position).getDate()));
            closingLimitView.setTextSize(12);
            closingLimitView.setGravity(Gravity.RIGHT);
            closingLimitView.setBackgroundResource(R.drawable.tableborder);
            closingLimitView.setPadding(15, 5, 15, 5);
            closingLimitView.setTextColor(Color.BLACK);
            closingLimitView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            closingLimitView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(closingLimitView);
            currentRow.addView(statusView);
            ShapeDrawable drawable = new ShapeDrawable(new RectShape());
            drawable.getPaint().setStyle(Paint.Style.STROKE);
            drawable.getPaint().setColor(Color.LTGRAY);
            // The row is attached before the theme colors are applied; text colors set on views
            // that are already attached still take effect.
            reportTable.addView(currentRow, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
            // The theme is read again for every row. With a white theme font color, most cells
            // turn black and the status cell turns blue; any other valid color goes to those same
            // cells. The charges, stock norms and date cells keep the black set above in both
            // cases.
            try {
                sessionPrefs.getString("color");
                String fontColor = sessionPrefs.getString("fontcolor");
                if (fontColor != null && fontColor.length() > 0) {
                    if (fontColor.equals("#ffffff")) {
                        dateView.setTextColor(Color.parseColor("#000000"));
                        statusView.setTextColor(Color.BLUE);
                        chargedLimitView.setTextColor(Color.parseColor("#000000"));
                        memberIdView.setTextColor(Color.parseColor("#000000"));
                        chargesView.setTextColor(Color.parseColor("#000000"));
                        incentiveView.setTextColor(Color.parseColor("#000000"));
                        mainBalanceView.setTextColor(Color.parseColor("#000000"));
                        serialNoView.setTextColor(Color.parseColor("#000000"));
                    } else {
                        dateView.setTextColor(Color.parseColor(fontColor));
                        statusView.setTextColor(Color.parseColor(fontColor));
                        chargedLimitView.setTextColor(Color.parseColor(fontColor));
                        memberIdView.setTextColor(Color.parseColor(fontColor));
                        chargesView.setTextColor(Color.parseColor(fontColor));
                        incentiveView.setTextColor(Color.parseColor(fontColor));
                        mainBalanceView.setTextColor(Color.parseColor(fontColor));
                        serialNoView.setTextColor(Color.parseColor(fontColor));

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the header as the table's first row; callers clear the table before calling this and
     * append data rows after it. The header has ten labelled cells and an empty bordered
     * LinearLayout as an eleventh cell, so it lines up with the eleven cells of each data row and
     * the status column has a blank header.
     */
    public void addHeaderRow() {
        currentRow = new TableRow(getApplicationContext());
        currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        currentRow.setBackgroundResource(R.drawable.tableborder);
        TextView serialNoHeader = new TextView(getApplicationContext());
        serialNoHeader.setText("S.NO");
        serialNoHeader.setTextColor(Color.RED);
        serialNoHeader.setTextSize(14);
        serialNoHeader.setGravity(Gravity.CENTER);
        serialNoHeader.setBackgroundResource(R.drawable.tableborder);
        serialNoHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        serialNoHeader.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        serialNoHeader.setPadding(15, 7, 15, 5);
        currentRow.addView(serialNoHeader);
        TextView memberIdHeader = new TextView(getApplicationContext());
        memberIdHeader.setText("Member ID");
        memberIdHeader.setTextColor(Color.RED);
        memberIdHeader.setTextSize(14);
        memberIdHeader.setGravity(Gravity.CENTER);
        memberIdHeader.setBackgroundResource(R.drawable.tableborder);
        memberIdHeader.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        memberIdHeader.setPadding(15, 7, 15, 5);
        memberIdHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(memberIdHeader);
        TextView creditHeader = new TextView(getApplicationContext());
        creditHeader.setText("Credit Limit ");
        creditHeader.setTextColor(Color.RED);
        creditHeader.setTextSize(14);
        creditHeader.setGravity(Gravity.CENTER);
        creditHeader.setBackgroundResource(R.drawable.tableborder);
        creditHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        creditHeader.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        creditHeader.setPadding(15, 7, 15, 5);
        currentRow.addView(creditHeader);
        TextView closingHeader = new TextView(getApplicationContext());
        closingHeader.setText("Closing Limit");
        closingHeader.setTextColor(Color.RED);
        closingHeader.setTextSize(14);
        closingHeader.setGravity(Gravity.CENTER);
        closingHeader.setBackgroundResource(R.drawable.tableborder);
        closingHeader.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        closingHeader.setPadding(15, 7, 15, 5);
        closingHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(closingHeader);
        TextView chargedHeader = new TextView(getApplicationContext());
        chargedHeader.setText("Charged Limit");
        chargedHeader.setGravity(Gravity.CENTER);
        chargedHeader.setTextColor(Color.RED);
        chargedHeader.setTextSize(14);
        chargedHeader.setBackgroundResource(R.drawable.tableborder);
        chargedHeader.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        chargedHeader.setPadding(15, 7, 15, 5);
        chargedHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(chargedHeader);
        TextView chargesHeader = new TextView(getApplicationContext());
        chargesHeader.setText("Charges");
        chargesHeader.setGravity(Gravity.CENTER);
        chargesHeader.setTextColor(Color.RED);
        chargesHeader.setTextSize(14);
        chargesHeader.setBackgroundResource(R.drawable.tableborder);
        chargesHeader.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        chargesHeader.setPadding(15, 7, 15, 5);
        chargesHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(chargesHeader);
        TextView stockNormsHeader = new TextView(getApplicationContext());
        stockNormsHeader.setText("Stock Norms");
        stockNormsHeader.setGravity(Gravity.CENTER);
        stockNormsHeader.setTextColor(Color.RED);
        stockNormsHeader.setTextSize(14);
        stockNormsHeader.setBackgroundResource(R.drawable.tableborder);
        stockNormsHeader.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        stockNormsHeader.setPadding(15, 7, 15, 5);
        stockNormsHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(stockNormsHeader);
        TextView mainBalanceHeader = new TextView(getApplicationContext());
        mainBalanceHeader.setText("Main Balance");
        mainBalanceHeader.setGravity(Gravity.CENTER);
        mainBalanceHeader.setTextColor(Color.RED);
        mainBalanceHeader.setTextSize(14);
        mainBalanceHeader.setBackgroundResource(R.drawable.tableborder);
        mainBalanceHeader.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        mainBalanceHeader.setPadding(15, 7, 15, 5);
        mainBalanceHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(mainBalanceHeader);
        TextView incentiveHeader = new TextView(getApplicationContext());
        incentiveHeader.setText("Incentive");
        incentiveHeader.setGravity(Gravity.CENTER);
        incentiveHeader.setTextColor(Color.RED);
        incentiveHeader.setTextSize(14);
        incentiveHeader.setBackgroundResource(R.drawable.tableborder);
        incentiveHeader.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        incentiveHeader.setPadding(15, 7, 15, 5);
        incentiveHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(incentiveHeader);
        TextView statusHeader = new TextView(getApplicationContext());
        // This label reads Date and sits over the date cell, the tenth cell in each data row.
        statusHeader.setText("Date");
        statusHeader.setGravity(Gravity.CENTER);
        statusHeader.setTextColor(Color.RED);
        statusHeader.setTextSize(14);
        statusHeader.setBackgroundResource(R.drawable.tableborder);
        statusHeader.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        statusHeader.setPadding(15, 7, 15, 5);
        statusHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(statusHeader);
        LinearLayout uploadLayout = new LinearLayout(getApplicationContext());
        uploadLayout.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        uploadLayout.setBackgroundResource(R.drawable.tableborder);
        currentRow.addView(uploadLayout);
        // The header is attached before its theme colors are set, as in populateReportRows.
        reportTable.addView(currentRow, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
        // With a white theme font color the headers stay red. Any other valid color recolors eight
        // of them; the Charges and Date headers stay red.
        try {
            sessionPrefs.getString("color");
            String fontColor = sessionPrefs.getString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    serialNoHeader.setTextColor(Color.RED);
                    chargedHeader.setTextColor(Color.RED);
                    memberIdHeader.setTextColor(Color.RED);
                    creditHeader.setTextColor(Color.RED);
                    closingHeader.setTextColor(Color.RED);
                    incentiveHeader.setTextColor(Color.RED);
                    mainBalanceHeader.setTextColor(Color.RED);
                    stockNormsHeader.setTextColor(Color.RED);
                } else {
                    serialNoHeader.setTextColor(Color.parseColor(fontColor));
                    chargedHeader.setTextColor(Color.parseColor(fontColor));
                    memberIdHeader.setTextColor(Color.parseColor(fontColor));
                    creditHeader.setTextColor(Color.parseColor(fontColor));
                    closingHeader.setTextColor(Color.parseColor(fontColor));
                    incentiveHeader.setTextColor(Color.parseColor(fontColor));
                    mainBalanceHeader.setTextColor(Color.parseColor(fontColor));
                    stockNormsHeader.setTextColor(Color.parseColor(fontColor));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a list dialog of the given strings. A tap stores the choice in selectedOption and,
     * when type is "order", writes it into orderTypeInput. The dialog is asynchronous, so the
     * returned value is the selection held before this dialog opened, not the new pick.
     */
    public String showOptionPicker(String type, ArrayList<String> alList) {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        // The adapter uses the platform's one-line list item, so each option is plain text.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        for (int i = 0; i < alList.size(); i++) {
            arrayAdapter.add(alList.get(i));

        }

        ab.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // arg1 is the tapped row's position, which matches the index in alList because the
                // adapter was filled in list order.
                selectedOption = arrayAdapter.getItem(arg1);
                if (type == "order") {
                    orderTypeInput.setText(selectedOption);
                }


            }
        });
        ab.show();
        return selectedOption;
    }
}
