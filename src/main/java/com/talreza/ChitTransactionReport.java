/*
 * Shows a savings-scheme transaction report for the session's user, fetched from a server and
 * drawn both as a card list and as a hand-built table. onCreate wires the views, sets the date
 * range to today and calls loadReport. loadReport posts session values plus fromDate, toDate and
 * serviceType, parses the "data" and "sum" arrays, and fills the adapter, the table
 * (addTableHeader, then populateTableRows) and the three totals. A floating settings button leads
 * to showFilterPopup, whose date pickers write fromDate and toDate and whose apply button runs
 * loadReport again. The saved "clickaction" preference chooses between table and card display
 * after each successful load.
 */
package com.talreza;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.CreditLimitAdapter;

import app.menu.SeventeenBag;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import listeners.DialogCallback;

import callback.ApiService;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.appcompat.content.res.AppCompatResources;

public class ChitTransactionReport extends AppCompatActivity {
    Toolbar toolbar;
    FontTextView toolbarTitle;
    /**
     * These filter values are static, so they outlive any single activity instance; onCreate
     * resets them to empty strings each time the screen is created. filterSearchUser has no
     * initial value and stays null until onCreate runs. Of these six, loadReport reads only
     * serviceType.
     */
    static String filterTypeA = "", serviceType = "", filterTypeB = "", filterTxnId = "", filterAccount = "", filterSearchUser;
    TextView balanceView, txnIdView, memberIdView, creditView, debitView, remarksView, dateView, serialView, fromDateView, toDateView;
    StringBuilder totalText, debitText, creditText;
    RecyclerView recyclerList;
    FontTextView totalCreditView, totalDebitView, targetLabel, targetPurView;
    FloatingActionButton fab, fabPhoto;
    LinearLayout tableLayout, tableContainer, cardContainer, fabPhotoLayout;
    HorizontalScrollView tableScroll;
    CreditLimitAdapter listAdapter;
    SeventeenBag currentItem;
    TextView noDataView;
    TableRow tableRow;
    String filterOrderCopy = "";
    ArrayList<SeventeenBag> transactionList = new ArrayList<>();
    TableLayout daySalesTable;
    TextView typeView;
    PopupWindow filterPopup;
    LoadingDialog progressDialog;
    FontTextView noDataText;
    ArrayList<SeventeenBag> loadedItems;
    private String filterDateFrom, filterDateTo;
    /**
     * Null until the first apply. The apply handler uses it to choose the progress message and
     * then sets it to "filter", so every apply after the first shows "Applying Filter..".
     */
    String filterState;
    String filterOrder = "";
    SessionManager sessionPrefs;
    Edittext_ipay filterOrderField, searchUserField;
    RelativeLayout contentView;
    ArrayList<String> optionList;
    private String selectedOption = "";
    String headerColor, fontColor;
    /**
     * Shared by hideFabPanel, showPhotoFabPanel and the settings toggle in onCreate; true only
     * while the filter entry is showing.
     */
    private boolean fabExpanded = false;
    LinearLayout fabEditLayout;
    LinearLayout fabSettingsLayout;
    String emptyString = "";
    MessageDialog alertDialog;
    FrameLayout fabFrame;
    String viewMode = "";
    /**
     * fromDate and toDate hold yyyy-MM-dd strings and go out as the fromdate and todate request
     * values. onCreate sets both to today, and the date pickers in the filter sheet overwrite
     * them. loadReport reads them only when it next runs.
     */
    String responseJson, fromDate, toDate;
    String errorMessageHolder;
    String apiMessage;

    /**
     * Creates a new LoadingDialog on every call and keeps only the latest in progressDialog, so hideLoadingDialog
     * dismisses the most recently shown one.
     */
    private void showLoadingDialog() {
        progressDialog = new LoadingDialog(ChitTransactionReport.this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Dismisses whichever dialog progressDialog currently references. onCreate creates an unshown
     * one, so this has an object to act on before showLoadingDialog has ever run. onResponse calls
     * it more than once during one load.
     */
    private void hideLoadingDialog() {
        progressDialog.dismiss();
    }

    /**
     * Collapsed state. It hides the filter entry and both view-switch containers and clears
     * fabExpanded. It runs at startup, before the sheet opens and before a table or card switch.
     */
    private void hideFabPanel() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.GONE);
        tableContainer.setVisibility(View.GONE);
        cardContainer.setVisibility(View.GONE);
        fabExpanded = false;
    }

    /**
     * Expanded state. Only the filter entry becomes visible; the edit layout and the two
     * view-switch containers stay hidden.
     */
    private void showPhotoFabPanel() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableContainer.setVisibility(View.GONE);
        cardContainer.setVisibility(View.GONE);
        fabExpanded = true;
    }

    /**
     * Inflates a fresh filter sheet on each call and rebinds fromDateView, toDateView,
     * filterOrderField and searchUserField to its views, so later reads act on the most recently
     * opened sheet. The account, search-user and order inputs are set to GONE, which leaves the
     * two dates and the transaction id as the visible inputs. A GONE view takes no taps, so the
     * order field's option list cannot open from this sheet.
     */
    public void showFilterPopup() {
        View view = getLayoutInflater().inflate(R.layout.purchasefilter, null);
        RelativeLayout mainLayout = view.findViewById(R.id.toolbar1);
        Button t = view.findViewById(R.id.btn_apply);
        FontTextView backTxt = view.findViewById(R.id.back_btn);
        TextInputLayout accountIdLayout = view.findViewById(R.id.accountLayout);
        accountIdLayout.setVisibility(View.GONE);
        TextInputLayout searchLayout = view.findViewById(R.id.searchuserid);
        searchLayout.setVisibility(View.GONE);
        fromDateView = view.findViewById(R.id.from_date);
        toDateView = view.findViewById(R.id.to_date);
        EditText accountIdView = view.findViewById(R.id.account);
        Edittext_ipay txnIdField = view.findViewById(R.id.txnId);
        filterOrderField = view.findViewById(R.id.select);
        filterOrderField.setVisibility(View.GONE);
        searchUserField = view.findViewById(R.id.searchuseridvalue);
        Button clearAction = view.findViewById(R.id.clear);
        TextView backBtn = view.findViewById(R.id.back_btn);
        filterOrderField.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        backBtn.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);
        // Tapping the sheet's header bar closes the sheet without applying anything.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });

        // Colors come from the session. A white font color turns the input text black and leaves
        // the apply and back labels at their layout colors. Any other value is parsed and applied
        // to all seven views. Color.parseColor throws on a string it cannot parse; the empty catch
        // swallows that, so views recolored before the failure keep the new color and the rest
        // keep layout defaults.
        try {
            headerColor = sessionPrefs.getString("color");
            fontColor = sessionPrefs.getString("fontcolor");
            if (fontColor.length() > 0) {
                if (fontColor != null) {
                    if (fontColor.equals("#ffffff")) {

                        fromDateView.setTextColor(Color.parseColor("#000000"));

                        toDateView.setTextColor(Color.parseColor("#000000"));
                        accountIdView.setTextColor(Color.parseColor("#000000"));
                        txnIdField.setTextColor(Color.parseColor("#000000"));
                        filterOrderField.setTextColor(Color.parseColor("#000000"));
                    } else {
                        fromDateView.setTextColor(Color.parseColor(fontColor));
                        toDateView.setTextColor(Color.parseColor(fontColor));
                        accountIdView.setTextColor(Color.parseColor(fontColor));
                        txnIdField.setTextColor(Color.parseColor(fontColor));
                        filterOrderField.setTextColor(Color.parseColor(fontColor));
                        t.setTextColor(Color.parseColor(fontColor));
                        backTxt.setTextColor(Color.parseColor(fontColor));
                    }
                }

            }
            // The header bar and apply button take the "color" preference. This block is gated on
            // fontColor's length, not headerColor's, so an empty font color also skips the
            // backgrounds. An empty or unparsable header color throws into the same silent catch.
            if (fontColor.length() > 0) {

                if (fontColor != null) {
                    mainLayout.setBackgroundColor(Color.parseColor(headerColor));
                    t.setBackgroundColor(Color.parseColor(headerColor));

                }

            }
        } catch (Exception e) {

        }

        String[] monthNames = getResources().getStringArray(R.array.months);
        // The two -1 values are MATCH_PARENT, so the sheet covers the screen. The final true makes
        // the popup focusable so its text fields can receive keyboard input.
        PopupWindow pw = new PopupWindow(view, -1, -1, true);
        filterPopup = pw;
        pw.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // Gives the window a background drawable, which PopupWindow uses when deciding whether an
        // outside touch dismisses it.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        // 17 is Gravity.CENTER. The fab serves only as the anchor whose window the popup attaches
        // to.
        filterPopup.showAtLocation(fab, 17, 0, 0);
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trace: on the first apply filterState is null, so the helper shows "Loading"
                // with an empty message, and the handler below then sets filterState to "filter".
                // On the next apply it is non-empty, so the message reads "Applying Filter.." and
                // the field is reset before being set to "filter" again.
                if (filterState != null && filterState.length() > 0) {
                    filterState = "";
                    ProgressDialogHelper.getInstance().show(ChitTransactionReport.this, "Loading", "Applying Filter..");

                } else {
                    ProgressDialogHelper.getInstance().show(ChitTransactionReport.this, "Loading", "");

                }
                // Only fromDate, toDate and serviceType reach the request built in loadReport. The other
                // static filter fields are stored but not read there. filterAccount and
                // filterTxnId both take the transaction-id field.
                filterOrder = filterOrderField.getText().toString();
                filterTypeA = filterDateFrom;
                filterTypeB = filterDateTo;
                filterAccount = txnIdField.getText().toString();
                serviceType = filterOrder;
                filterSearchUser = searchUserField.getText().toString();
                filterTxnId = txnIdField.getText().toString();
                filterOrderCopy = filterOrder;
                // The popup must be closed before loadReport runs so the loading dialog is not hidden
                // behind the full-screen sheet.
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                filterState = "filter";
                ChitTransactionReport.this.loadReport();

            }
        });
        // Clears only the visible texts. fromDate and toDate keep their last picked values, so a
        // later apply still sends them.
        clearAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDateView.setText("");
                toDateView.setText("");
                accountIdView.setText("");
                txnIdField.setText("");


                filterOrderField.setText("");
            }
        });

        // The field shows dd-MM-yyyy; the request date is kept as yyyy-MM-dd.
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH, so the
                // picker opens on the current date.
                Calendar calendarObj = Calendar.getInstance();
                int year = calendarObj.get(1);
                int month = calendarObj.get(2);
                int day = calendarObj.get(5);
                DatePickerDialog datePickerDialog = new DatePickerDialog(ChitTransactionReport.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, hence the +1. The four branches pad
                        // month and day to two digits independently. Example: day 5 with
                        // monthOfYear 2 gives month 3, so the field shows 05-03-<year> and
                        // fromDate becomes <year>-03-05. Day 12 with month 11 takes the
                        // last-but-one branch and needs no padding.
                        int month = monthOfYear + 1;
                        if (month < 10) {
                            if (dayOfMonth >= 10) {
                                fromDateView.setText(dayOfMonth + "-0" + month + "-" + year);
                                StringBuilder sb = new StringBuilder();
                                sb.append(year);
                                sb.append("-0");
                                sb.append(month);
                                sb.append("-");
                                fromDate = sb.append(dayOfMonth).toString();
                                return;
                            }
                            fromDateView.setText("0" + dayOfMonth + "-0" + month + "-" + year);
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(year);
                            sb2.append("-0");
                            sb2.append(month);
                            sb2.append("-0");
                            fromDate = sb2.append(dayOfMonth).toString();
                        } else if (dayOfMonth >= 10) {
                            fromDateView.setText(dayOfMonth + "-" + month + "-" + year);
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append(year);
                            sb3.append("-");
                            sb3.append(month);
                            sb3.append("-");
                            fromDate = sb3.append(dayOfMonth).toString();
                        } else {
                            fromDateView.setText("0" + dayOfMonth + "-" + month + "-" + year);
                            StringBuilder sb4 = new StringBuilder();
                            sb4.append(year);
                            sb4.append("-");
                            sb4.append(month);
                            sb4.append("-0");
                            fromDate = sb4.append(dayOfMonth).toString();
                        }
                    }
                }, year, month, day);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });
        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end date can be picked only after the start field has text. The two dates
                // are not compared, so an end date earlier than the start is accepted and sent.
                if (fromDateView.getText().toString().length() == 0) {
                    Toast.makeText(ChitTransactionReport.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                    return;
                }
                Calendar calendarObj = Calendar.getInstance();
                int year = calendarObj.get(1);
                int month = calendarObj.get(2);
                int day = calendarObj.get(5);
                DatePickerDialog datePickerDialog = new DatePickerDialog(ChitTransactionReport.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Uses the same padding rules as the start-date picker, writing toDateView
                        // in dd-MM-yyyy and toDate in yyyy-MM-dd.
                        int month = monthOfYear + 1;
                        if (month < 10) {
                            if (dayOfMonth >= 10) {
                                toDateView.setText(dayOfMonth + "-0" + month + "-" + year);
                                StringBuilder sb = new StringBuilder();
                                sb.append(year);
                                sb.append("-0");
                                sb.append(month);
                                sb.append("-");
                                toDate = sb.append(dayOfMonth).toString();
                                return;
                            }
                            toDateView.setText("0" + dayOfMonth + "-0" + month + "-" + year);
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(year);
                            sb2.append("-0");
                            sb2.append(month);
                            sb2.append("-0");
                            toDate = sb2.append(dayOfMonth).toString();
                        } else if (dayOfMonth >= 10) {
                            toDateView.setText(dayOfMonth + "-" + month + "-" + year);
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append(year);
                            sb3.append("-");
                            sb3.append(month);
                            sb3.append("-");
                            toDate = sb3.append(dayOfMonth).toString();
                        } else {
                            toDateView.setText("0" + dayOfMonth + "-" + month + "-" + year);
                            StringBuilder sb4 = new StringBuilder();
                            sb4.append(year);
                            sb4.append("-");
                            sb4.append(month);
                            sb4.append("-0");
                            toDate = sb4.append(dayOfMonth).toString();
                        }
                    }
                }, year, month, day);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });
        // Offers the fixed choices LIMIT, PURCHASE and PAYMENT. The chosen value lands in the
        // field through showOptionsDialog and is read as serviceType on apply.
        filterOrderField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option list is rebuilt on each tap, so repeated taps never accumulate
                // duplicate entries.
                optionList = new ArrayList<>();
                optionList.add("LIMIT");
                optionList.add("PURCHASE");
                optionList.add("PAYMENT");
                ChitTransactionReport report = ChitTransactionReport.this;
                report.showOptionsDialog("order", report.optionList);
            }
        });
    }

    /**
     * Chooses its text from apiMessage, which only onResponse sets. Before any response arrives it
     * is null, so a failure on the first load shows the generic title and message. Later failures
     * reuse the message from the last response received.
     */
    public void showErrorDialog() {
        alertDialog = new MessageDialog(this);
        if (apiMessage != null && !apiMessage.equals("")) {
            alertDialog.setTitle("Oops");
            alertDialog.setMessage(apiMessage);
        } else {
            alertDialog.setTitle("Something Went Wrong");
            alertDialog.setMessage("Try again Later");
        }

        alertDialog.setButtonText("OK");
        // The single OK button only dismisses the dialog; it triggers no retry.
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
        setContentView(R.layout.creditlimitreport);
        contentView = (RelativeLayout) findViewById(R.id.ll_view);
        tableContainer = (LinearLayout) findViewById(R.id.tableview);
        cardContainer = (LinearLayout) findViewById(R.id.listviewdata);

        noDataText = findViewById(R.id.txt_no_data);
        recyclerList = findViewById(R.id.creditlimitview);
        fabEditLayout = findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = findViewById(R.id.layoutFabPhoto);
        fabSettingsLayout = findViewById(R.id.layoutFabSettings);
        totalCreditView = (FontTextView) findViewById(R.id.totalcreditvale);
        totalDebitView = (FontTextView) findViewById(R.id.totaldebitvalue);
        targetPurView = (FontTextView) findViewById(R.id.targetpur);
        tableScroll = findViewById(R.id.horizontalScrollView1);
        tableLayout = findViewById(R.id.tablelayout);
        daySalesTable = findViewById(R.id.daysalestable);

        // Vertical dividers separate the card rows. Nested scrolling is off because the list sits
        // inside other scrolling content.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        recyclerList.addItemDecoration(itemDecoration);
        recyclerList.setNestedScrollingEnabled(false);

        toolbar = findViewById(R.id.toolbar1);
        toolbarTitle = findViewById(R.id.toolbar_title);
        sessionPrefs = new SessionManager(this);
        // A placeholder dialog is created here so that hideLoadingDialog has an object.
        // showLoadingDialog replaces it before the first request.
        progressDialog = new LoadingDialog(this);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fabPhoto = (FloatingActionButton) findViewById(R.id.fabPhoto);

        fab.setImageResource(R.drawable.ic_settings_black_24dp);
        targetPurView = (FontTextView) findViewById(R.id.targetpur);
        targetLabel = findViewById(R.id.targetLabel);
        fabFrame = findViewById(R.id.fabFrame);


        viewMode = new String();

        // Both ends of the range are set to today's date in yyyy-MM-dd, so the first load asks for
        // a single day. SimpleDateFormat uses the device's default locale and time zone.
        Date calendarObj = new Date();
        SimpleDateFormat simpleDateFormat4;
        simpleDateFormat4 = new SimpleDateFormat("yyyy-MM-dd");
        fromDate = simpleDateFormat4.format(calendarObj).toString();
        toDate = simpleDateFormat4.format(calendarObj).toString();
        contentView = (RelativeLayout) findViewById(R.id.ll_view);
        tableContainer = (LinearLayout) findViewById(R.id.tableview);
        cardContainer = (LinearLayout) findViewById(R.id.listviewdata);
        // These fields are static and survive a previous instance, so each new screen starts with
        // empty filters.
        filterSearchUser = new String();
        filterAccount = new String();
        filterTxnId = new String();
        filterTypeB = new String();
        serviceType = new String();
        filterTypeA = new String();
        noDataText = findViewById(R.id.txt_no_data);
        toolbarTitle.setText("Savings Schemes Report");

        // Tapping the toolbar opens the dashboard in a new task and finishes this screen, so it is
        // not left behind on the back stack.
        toolbar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                Intent h = new Intent(ChitTransactionReport.this, SkyDashboardActivity.class);
                h.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(h);
                finish();
            }
        });

        // Switches to table display only when transactionList has entries; otherwise the tap does
        // nothing. The choice is kept in viewMode but not saved, so the next successful load
        // applies the "clickaction" preference again.
        tableContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transactionList != null && transactionList.size() > 0) {
                    hideFabPanel();
                    viewMode = "table";
                    tableLayout.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(View.VISIBLE);
                    recyclerList.setVisibility(View.GONE);

                }

            }
        });
        // Switches to card display under the same transactionList check as the table switch.
        cardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transactionList != null && transactionList.size() > 0) {
                    hideFabPanel();
                    viewMode = "card";
                    tableLayout.setVisibility(View.GONE);

                    recyclerList.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(View.GONE);
                }

            }
        });
        // Toggles between the collapsed and expanded settings states, using the fabExpanded flag
        // kept by hideFabPanel and showPhotoFabPanel.
        fabSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabExpanded) {
                    hideFabPanel();
                } else {
                    showPhotoFabPanel();

                }
            }
        });
        // Collapses the panel first, then opens the filter sheet over the screen.
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFabPanel();

                showFilterPopup();

            }
        });

        // loadReport is asynchronous, so the visibility block below runs before any response
        // arrives. Until then it only decides which empty container shows.
        hideFabPanel();
        loadReport();
        // The saved "clickaction" preference picks the table or card layout. loadReport applies it again
        // after every successful load, overriding a toggle made earlier.
        if (sessionPrefs.getString("clickaction").equals("table")) {
            tableLayout.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.GONE);
        } else {
            recyclerList.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.GONE);
            tableLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Starts with a new loadedItems list, so a second load never appends to the first. It shows a
     * new loading dialog and sends one request. The response callback fills loadedItems, then
     * rebuilds the adapter, the table and the totals from it.
     */
    private void loadReport() {

        loadedItems = new ArrayList<>();
        loadedItems.clear();
        showLoadingDialog();

        // Session values are read fresh on each call. admin_id, eDevice and type are fixed, and
        // count and page are sent as empty strings.
        HashMap<String, String> paramObj = new HashMap<>();
        paramObj.put("roleid", sessionPrefs.getString("roleid"));
        paramObj.put("admin_id", "10001");
        paramObj.put("eDevice", "ANDROID");
        paramObj.put("token", sessionPrefs.getString("token"));
        paramObj.put("type", "ChitTransaction");
        paramObj.put("userid", sessionPrefs.getString("userid"));
        paramObj.put("parentid", sessionPrefs.getString("parent"));
        paramObj.put("network1", sessionPrefs.getString("network1"));
        paramObj.put("network2", sessionPrefs.getString("network2"));
        paramObj.put("networktype", sessionPrefs.getString("networktype"));
        paramObj.put("count", "");
        paramObj.put("page", "");
        paramObj.put("appversion", "1.0.6");

        paramObj.put("appversioncode", AppUtils.appVersionCode);
        try {
            // A null date or service type falls back to emptyString, so each key is always present
            // in the map.
            paramObj.put("fromdate", fromDate != null ? fromDate : emptyString);
            paramObj.put("todate", toDate != null ? toDate : emptyString);
            paramObj.put("servicetype", serviceType != null ? serviceType : emptyString);
        } catch (Exception e) {
            e.printStackTrace();
        }


        ApiService service = RestClient.getClient().create(ApiService.class);
        // On Android, Retrofit delivers these callbacks on the main thread, which is why they
        // change views directly.
        service.getResponse(paramObj).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // On failure, both the loading dialog and the apply-filter progress dialog are
                // dismissed.
                ProgressDialogHelper.getInstance().dismiss();
                hideLoadingDialog();
                ChitTransactionReport.this.showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                // Both dialogs close before parsing begins, so they also close when parsing later
                // fails.
                ProgressDialogHelper.getInstance().dismiss();
                hideLoadingDialog();
                errorMessageHolder = new String();
                // response.body() is null for an unsuccessful HTTP status. Gson then writes
                // "null", new JSONObject rejects that text, and control moves to the catch below,
                // which shows the error dialog.
                responseJson = RestClient.getGson().toJson(response.body());

                AppUtils.getJsonValue("Action", responseJson);
                // Kept for showErrorDialog on a later failure.
                apiMessage = AppUtils.getJsonValue("message", responseJson);
                try {
                    JSONObject jObj = new JSONObject(responseJson);
                    Log.d("RES", jObj.toString());
                    // The response must contain a "data" array. Each entry must have all eight
                    // keys read below, because getString throws on a missing key. One incomplete
                    // entry sends the whole load to the catch, and the entries parsed before it
                    // are never displayed.
                    JSONArray mainArray = jObj.getJSONArray("data");
                    for (int i = 0; i < mainArray.length(); i++) {

                        currentItem = new SeventeenBag();

                        JSONObject rObj = mainArray.getJSONObject(i);

                        // Maps each JSON entry to one item: "description" becomes the remark,
                        // "userid" the member id, and the other keys keep their own names.
                        SeventeenBag bag = new SeventeenBag();
                        bag.setBalance(rObj.getString("balance"));
                        bag.setTransactionId(rObj.getString("txn_id"));
                        bag.setCredit(rObj.getString("credit"));
                        bag.setDebit(rObj.getString("debit"));
                        bag.setDate(rObj.getString("date"));
                        bag.setRemarks(rObj.getString("description"));
                        bag.setType(rObj.getString("type"));
                        bag.setMemberId(rObj.getString("userid"));
                        loadedItems.add(bag);
                    }

                    hideLoadingDialog();
                    if (loadedItems != null && loadedItems.size() > 0) {
                        contentView.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                        // A new adapter is built from this load's list on each success.
                        listAdapter = new CreditLimitAdapter(loadedItems, getApplicationContext());
                        recyclerList.setAdapter(listAdapter);


                        // The table is cleared before the header row is added and the data rows
                        // follow, so repeated loads do not stack rows. The order matters: addTableHeader must
                        // run before populateTableRows.
                        daySalesTable.removeAllViews();
                        addTableHeader();
                        populateTableRows();
                        // Each entry in "sum" overwrites all three totals, so with several entries
                        // only the last one's values remain, and an empty array leaves the
                        // previous totals in place. Example: credit "1500" is shown as ₹1500. A
                        // missing "sum" throws after the list and table are already updated, so
                        // that data stays visible under the error dialog.
                        JSONArray totalObj = jObj.getJSONArray("sum");
                        for (int i = 0; i < totalObj.length(); i++) {
                            JSONObject rObjTotal = totalObj.getJSONObject(i);
                            creditText = new StringBuilder();
                            creditText.append("₹");
                            creditText.append(rObjTotal.getString("credit"));
                            totalCreditView.setText(creditText);
                            debitText = new StringBuilder();
                            debitText.append("₹");
                            debitText.append(rObjTotal.getString("debit"));
                            totalDebitView.setText(debitText);

                            totalText = new StringBuilder();
                            totalText.append("₹");
                            totalText.append(rObjTotal.getString("total"));
                            targetPurView.setText(totalText);
                        }

                        // Re-applies the saved display preference after every successful load.
                        if (sessionPrefs.getString("clickaction").equals("table")) {
                            tableLayout.setVisibility(View.VISIBLE);
                            tableScroll.setVisibility(View.VISIBLE);
                            recyclerList.setVisibility(View.GONE);
                        } else {
                            recyclerList.setVisibility(View.VISIBLE);
                            tableScroll.setVisibility(View.GONE);
                            tableLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // With no entries, everything is hidden and the no-data text appears. The
                        // previous table rows and adapter are not removed; they are replaced on
                        // the next non-empty load.
                        tableScroll.setVisibility(View.GONE);
                        contentView.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerList.setVisibility(View.GONE);
                        tableLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoadingDialog();
                    ChitTransactionReport.this.showErrorDialog();
                }
            }
        });
    }

    /**
     * Appends one table row per loaded entry. The cells must stay in the same order as the header
     * columns built in addTableHeader.
     */
    public void populateTableRows() {

        // Only reached with an empty list when called from somewhere other than loadReport, which calls
        // this only when entries exist.
        if (loadedItems.size() == 0) {
            // This method shows the label but does not hide it again.
            noDataView = findViewById(R.id.RequestnodataCoutput);
            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setBackgroundResource(R.drawable.tableborder);
            noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataView.setText("No Data Found");
        }

        // Adds one row per entry. The serial cell shows the position counted from one, so the
        // third entry shows 3.
        for (int i = 0; i < loadedItems.size(); i++) {
            tableRow = new TableRow(getApplicationContext());
            tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tableRow.setBackgroundResource(R.drawable.tableborder);
            serialView = new TextView(this);
            String str = Integer.toString(i + 1);
            serialView.setText(str);
            serialView.setTextColor(Color.BLACK);
            serialView.setTextSize(12);
            serialView.setGravity(Gravity.CENTER);
            serialView.setBackgroundResource(R.drawable.tableborder);
            serialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            serialView.setPadding(15, 5, 15, 5);
            tableRow.addView(serialView);
            memberIdView = new TextView(this);
            memberIdView.setText(loadedItems.get(i).getMemberId());
            memberIdView.setTextColor(Color.BLACK);
            memberIdView.setGravity(Gravity.CENTER);
            memberIdView.setTextSize(12);
            memberIdView.setBackgroundResource(R.drawable.tableborder);
            memberIdView.setPadding(15, 5, 15, 5);
            memberIdView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            memberIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(memberIdView);
            txnIdView = new TextView(this);
            txnIdView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            txnIdView.setText(loadedItems.get(i).getTransactionId());
            txnIdView.setTextSize(12);
            txnIdView.setGravity(Gravity.LEFT);
            txnIdView.setBackgroundResource(R.drawable.tableborder);
            txnIdView.setTextColor(Color.BLUE);
            txnIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txnIdView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            txnIdView.setPadding(15, 5, 15, 5);
            tableRow.addView(txnIdView);
            creditView = new TextView(this);
            creditView.setText(String.valueOf(loadedItems.get(i).getCredit()));
            creditView.setTextSize(12);
            creditView.setBackgroundResource(R.drawable.tableborder);
            creditView.setPadding(15, 5, 15, 5);
            creditView.setTextColor(Color.BLACK);
            creditView.setGravity(Gravity.CENTER);
            creditView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            creditView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(creditView);
            // balanceView holds the debit value and debitView the balance. Cell order, not
            // variable name, is what matches the header, which lists Debit and then Balance.
            balanceView = new TextView(this);
            balanceView.setText(String.valueOf(loadedItems.get(i).getDebit()));
            balanceView.setTextSize(12);
            balanceView.setGravity(Gravity.CENTER);
            balanceView.setBackgroundResource(R.drawable.tableborder);
            balanceView.setPadding(15, 5, 15, 5);
            balanceView.setTextColor(Color.BLACK);
            balanceView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            balanceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(balanceView);
            debitView = new TextView(this);
            debitView.setText(String.valueOf(loadedItems.get(i).getBalance()));
            debitView.setTextSize(12);
            debitView.setGravity(Gravity.CENTER);
            debitView.setBackgroundResource(R.drawable.tableborder);
            debitView.setPadding(15, 5, 15, 5);
            debitView.setTextColor(Color.BLACK);
            debitView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            debitView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(debitView);
            typeView = new TextView(this);
            typeView.setTextSize(12);
            typeView.setGravity(Gravity.CENTER);
            typeView.setText(loadedItems.get(i).getType());
            typeView.setBackgroundResource(R.drawable.tableborder);
            typeView.setPadding(15, 5, 15, 5);
            typeView.setTextColor(Color.BLACK);
            typeView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            typeView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(typeView);
            remarksView = new TextView(this);
            // An empty remark shows "No Description". The equals call needs a non-null value and
            // sits outside the try below. Each cell reads the slot the parser fills for its column
            // (member 17, transaction 10, credit 14, debit 15, balance 16, remark 11).
            remarksView.setText((loadedItems.get(i).getRemarks().equals("") ? "No Description" : String.valueOf(loadedItems.get(i).getRemarks())));
            remarksView.setTextSize(12);
            remarksView.setGravity(Gravity.CENTER);
            remarksView.setBackgroundResource(R.drawable.tableborder);
            remarksView.setPadding(15, 5, 15, 5);
            remarksView.setTextColor(Color.BLACK);
            remarksView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            remarksView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(remarksView);
            dateView = new TextView(this);
            dateView.setText(String.valueOf(loadedItems.get(i).getDate()));
            dateView.setTextSize(12);
            dateView.setGravity(Gravity.RIGHT);
            dateView.setBackgroundResource(R.drawable.tableborder);
            dateView.setPadding(15, 5, 15, 5);
            dateView.setTextColor(Color.BLACK);
            dateView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(dateView);
            ShapeDrawable border = new ShapeDrawable(new RectShape());
            border.getPaint().setStyle(Paint.Style.STROKE);
            border.getPaint().setColor(Color.LTGRAY);
            // The row is attached before the theme colors below are applied. The views are the
            // same objects, so the recoloring still shows.
            daySalesTable.addView(tableRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Theme colors are applied per row. A white font color gives black cells with a blue
            // date; any other value is applied to every cell. If parsing fails, that row keeps the
            // black and blue defaults set above, and the next row tries again.
            try {

                sessionPrefs.getString("color");
                String textColor = sessionPrefs.getString("fontcolor");
                if (textColor != null && textColor.length() > 0) {
                    if (textColor.equals("#ffffff")) {

                        txnIdView.setTextColor(Color.parseColor("#000000"));
                        dateView.setTextColor(Color.BLUE);
                        creditView.setTextColor(Color.parseColor("#000000"));
                        memberIdView.setTextColor(Color.parseColor("#000000"));
                        balanceView.setTextColor(Color.parseColor("#000000"));
                        remarksView.setTextColor(Color.parseColor("#000000"));
                        typeView.setTextColor(Color.parseColor("#000000"));
                        serialView.setTextColor(Color.parseColor("#000000"));
                    } else {
                        txnIdView.setTextColor(Color.parseColor(textColor));
                        dateView.setTextColor(Color.parseColor(textColor));
                        creditView.setTextColor(Color.parseColor(textColor));
                        memberIdView.setTextColor(Color.parseColor(textColor));
                        balanceView.setTextColor(Color.parseColor(textColor));
                        remarksView.setTextColor(Color.parseColor(textColor));
                        typeView.setTextColor(Color.parseColor(textColor));
                        serialView.setTextColor(Color.parseColor(textColor));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Adds the header row, with nine titled columns and a trailing empty cell. It must be called
     * after the table is cleared and before populateTableRows adds data rows.
     */
    public void addTableHeader() {
        // Header cells use red, 14-point bold text to stand apart from the 12-point data cells.
        tableRow = new TableRow(getApplicationContext());
        tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tableRow.setBackgroundResource(R.drawable.tableborder);
        TextView tv_sNo;
        tv_sNo = new TextView(getApplicationContext());
        tv_sNo.setText("S.NO");
        tv_sNo.setTextColor(Color.RED);
        tv_sNo.setTextSize(14);
        tv_sNo.setGravity(Gravity.CENTER);
        tv_sNo.setBackgroundResource(R.drawable.tableborder);
        tv_sNo.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tv_sNo.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_sNo.setPadding(15, 7, 15, 5);
        tableRow.addView(tv_sNo);
        TextView tv_mobile;
        tv_mobile = new TextView(getApplicationContext());
        tv_mobile.setText("Member ID");
        tv_mobile.setTextColor(Color.RED);
        tv_mobile.setTextSize(14);
        tv_mobile.setGravity(Gravity.CENTER);
        tv_mobile.setBackgroundResource(R.drawable.tableborder);
        tv_mobile.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_mobile.setPadding(15, 7, 15, 5);
        tv_mobile.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(tv_mobile);
        TextView tv_TxnID;
        tv_TxnID = new TextView(getApplicationContext());
        tv_TxnID.setText("Transaction ID");
        tv_TxnID.setTextColor(Color.RED);
        tv_TxnID.setTextSize(14);
        tv_TxnID.setGravity(Gravity.CENTER);
        tv_TxnID.setBackgroundResource(R.drawable.tableborder);
        tv_TxnID.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tv_TxnID.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_TxnID.setPadding(15, 7, 15, 5);
        tableRow.addView(tv_TxnID);
        TextView tv_motoDetails;
        tv_motoDetails = new TextView(getApplicationContext());
        tv_motoDetails.setText("Credit");
        tv_motoDetails.setTextColor(Color.RED);
        tv_motoDetails.setTextSize(14);
        tv_motoDetails.setGravity(Gravity.CENTER);
        tv_motoDetails.setBackgroundResource(R.drawable.tableborder);
        tv_motoDetails.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_motoDetails.setPadding(15, 7, 15, 5);
        tv_motoDetails.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(tv_motoDetails);
        TextView tv_operator;
        tv_operator = new TextView(getApplicationContext());
        tv_operator.setText("Debit");
        tv_operator.setGravity(Gravity.CENTER);
        tv_operator.setTextColor(Color.RED);
        tv_operator.setTextSize(14);
        tv_operator.setBackgroundResource(R.drawable.tableborder);
        tv_operator.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_operator.setPadding(15, 7, 15, 5);
        tv_operator.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(tv_operator);
        TextView tv_amount;
        tv_amount = new TextView(getApplicationContext());
        tv_amount.setText("Balance");
        tv_amount.setGravity(Gravity.CENTER);
        tv_amount.setTextColor(Color.RED);
        tv_amount.setTextSize(14);
        tv_amount.setBackgroundResource(R.drawable.tableborder);
        tv_amount.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_amount.setPadding(15, 7, 15, 5);
        tv_amount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(tv_amount);

        TextView tv_balance;
        tv_balance = new TextView(getApplicationContext());
        tv_balance.setText("Type");
        tv_balance.setGravity(Gravity.CENTER);
        tv_balance.setTextColor(Color.RED);
        tv_balance.setTextSize(14);
        tv_balance.setBackgroundResource(R.drawable.tableborder);
        tv_balance.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_balance.setPadding(15, 7, 15, 5);

        tv_balance.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(tv_balance);
        TextView tv_rlypcn;
        tv_rlypcn = new TextView(getApplicationContext());
        tv_rlypcn.setText("Remarks");
        tv_rlypcn.setGravity(Gravity.CENTER);
        tv_rlypcn.setTextColor(Color.RED);
        tv_rlypcn.setTextSize(14);
        tv_rlypcn.setBackgroundResource(R.drawable.tableborder);
        tv_rlypcn.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_rlypcn.setPadding(15, 7, 15, 5);
        tv_rlypcn.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(tv_rlypcn);


        TextView tv_date;
        tv_date = new TextView(getApplicationContext());
        tv_date.setText("Date");
        tv_date.setGravity(Gravity.CENTER);
        tv_date.setTextColor(Color.RED);
        tv_date.setTextSize(14);
        tv_date.setBackgroundResource(R.drawable.tableborder);
        tv_date.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_date.setPadding(15, 7, 15, 5);
        tv_date.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(tv_date);

        // A bordered empty cell closes the header. Data rows add only nine cells, so this tenth
        // column stays blank below the header.
        LinearLayout reportButtonView = new LinearLayout(getApplicationContext());
        reportButtonView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        reportButtonView.setBackgroundResource(R.drawable.tableborder);

        tableRow.addView(reportButtonView);

        daySalesTable.addView(tableRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With a white font color the header stays red, the same as its defaults; any other value
        // recolors all titled cells. A parse failure leaves them red.
        try {

            sessionPrefs.getString("color");
            String textColor = sessionPrefs.getString("fontcolor");
            if (textColor != null && textColor.length() > 0) {
                if (textColor.equals("#ffffff")) {

                    tv_sNo.setTextColor(Color.RED);
                    tv_operator.setTextColor(Color.RED);
                    tv_mobile.setTextColor(Color.RED);
                    tv_TxnID.setTextColor(Color.RED);
                    tv_motoDetails.setTextColor(Color.RED);
                    tv_date.setTextColor(Color.RED);
                    tv_rlypcn.setTextColor(Color.RED);
                    tv_balance.setTextColor(Color.RED);
                } else {
                    tv_sNo.setTextColor(Color.parseColor(textColor));
                    tv_operator.setTextColor(Color.parseColor(textColor));
                    tv_mobile.setTextColor(Color.parseColor(textColor));
                    tv_TxnID.setTextColor(Color.parseColor(textColor));
                    tv_motoDetails.setTextColor(Color.parseColor(textColor));
                    tv_date.setTextColor(Color.parseColor(textColor));
                    tv_rlypcn.setTextColor(Color.parseColor(textColor));
                    tv_balance.setTextColor(Color.parseColor(textColor));

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills a list dialog with the given options. A tap stores the pick in selectedOption and, for
     * the "order" key, writes it into filterOrderField. The return value is read right after show,
     * which does not wait for a choice, so it holds the selection from before this dialog, which
     * is empty at first. The one caller ignores it.
     */
    public String showOptionsDialog(final String str, ArrayList<String> stringArray) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < stringArray.size(); i++) {
            arrayAdapter.add(stringArray.get(i));
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedOption = arrayAdapter.getItem(which);
                // The key is compared by reference. The caller passes the literal "order", and
                // Java interns identical string literals, so the match holds for that call.
                if (str == "order") {
                    filterOrderField.setText(selectedOption);
                }
            }
        });
        builder.show();
        return selectedOption;
    }
}
