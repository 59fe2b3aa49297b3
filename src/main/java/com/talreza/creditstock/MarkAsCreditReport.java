/*
 * Loads a credit report from the server and shows its rows in a RecyclerView through
 * StockRequestAdapter, with a popup for filtering by date range, account and status. onCreate
 * binds the views, sets both dates to today, wires the floating-button menu and calls fetchReport
 * once. fetchReport builds a parameter map from session values plus fromDate, toDate and the
 * static lastAccountFilter and lastStatusFilter. It sends the map with Retrofit and rebuilds
 * reportRows from the "data" array of the reply. showFilterDialog's apply button rewrites those
 * date and filter fields before calling fetchReport again, and the adapter can trigger the same
 * reload through RefreshListener.
 */
package com.talreza.creditstock;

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

import app.adapters.StockRequestAdapter;

import app.menu.SeventeenBag;

import callback.ApiService;
import callback.BranchSelectListener;

import androidx.core.content.ContextCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import listeners.DialogCallback;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarkAsCreditReport extends AppCompatActivity {
    /**
     * Holds "table" or "card" after the user picks a layout from the options menu; it starts empty
     * and is reset to an empty string in onCreate.
     */
    String viewMode = "";
    String themeColor, fontColor;
    /**
     * Only selectedOrder has an initial value (""); selectedFilter and selectedStatus stay null
     * until assigned. pickOrder's list click writes selectedOrder.
     */
    private String selectedFilter, selectedStatus, selectedOrder = "";
    ArrayList<String> orderOptions;
    PopupWindow filterPopup;
    /**
     * One map per element of the response "data" array, in server order; each response replaces
     * the whole list and passes it to a new adapter.
     */
    public ArrayList<HashMap<String,String>> reportRows = new ArrayList<>();
    HorizontalScrollView tableScrollView;
    LinearLayout tableLayout;
    TableLayout daySalesTable;
    FontTextView toolbarTitle, noDataText;
    TextView fromDateView, toDateView;

    RecyclerView reportRecyclerView;
    LinearLayout cardView;
    LinearLayout tableView;
    String fromDate, toDate;
    /**
     * On apply, statusFilter and appliedStatusFilter take the status text. filterAction becomes
     * "filter", and a non-empty filterAction makes the next apply show the "Applying Filter.."
     * loading text before it is reset.
     */
    String appliedStatusFilter="", filterAction, statusFilter = "";
    Toolbar toolbar;
    FloatingActionButton fab, fabPhoto;
    Edittext_ipay orderSelect, searchUserIdValue;
    SessionManager preferences;
    FrameLayout fabFrame;
    LinearLayout fabEditLayout;
    FontTextView totalCreditText, totalDebitText, targetPurchaseText, targetLabel;
    LinearLayout fabPhotoLayout;
    LinearLayout fabSettingsLayout;
    /**
     * The last response body serialized back to a JSON string with RestClient's Gson, so both
     * AppUtils.getJsonValue and JSONObject can read it.
     */
    String responseBody;

    MessageDialog messageDialog;

    /**
     * Replaced by a fresh instance on every showProgress call, so hideProgress dismisses the most
     * recently shown loader.
     */
    LoadingDialog progressDialog;
    ArrayList<SeventeenBag> reportList;
    ArrayList<SeventeenBag> reportData = new ArrayList<>();
    /**
     * responseMessage keeps the "message" field of the latest response; showErrorDialog shows it
     * when it is non-empty, even after a later network failure.
     */
    String responseCopy,responseMessage;
    RelativeLayout emptyStateLayout;
    // Shows the filter option and hides the view-mode options
    private void showOptions() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableView.setVisibility(View.GONE);
        cardView.setVisibility(View.GONE);
        optionsVisible = true;
    }

    /**
     * Closes the options menu by hiding all four option layouts; each option handler calls this
     * first, so the menu never stays open after a choice.
     */
    private void hideOptions() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.GONE);
        tableView.setVisibility(View.GONE);
        cardView.setVisibility(View.GONE);
        optionsVisible = false;
    }
    /**
     * True while the options menu is open; the settings button flips it through showOptions and
     * hideOptions.
     */
    private boolean optionsVisible = false;

    /**
     * Binds views, sets default dates, clears the static filters, wires the menu handlers and
     * starts the first report request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creditlimitreport);
        emptyStateLayout=(RelativeLayout) findViewById(R.id.ll_view);
        tableView=findViewById(R.id.tableview);
        cardView=findViewById(R.id.listviewdata);
        noDataText = findViewById(R.id.txt_no_data);
        reportRecyclerView = findViewById(R.id.creditlimitview);
        fabEditLayout = findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = findViewById(R.id.layoutFabPhoto);
        fabSettingsLayout = findViewById(R.id.layoutFabSettings);
        totalCreditText = findViewById(R.id.totalcreditvale);
        totalDebitText = findViewById(R.id.totaldebitvalue);
        targetPurchaseText = findViewById(R.id.targetpur);
        tableScrollView = findViewById(R.id.horizontalScrollView1);
        tableLayout = findViewById(R.id.tablelayout);
        daySalesTable = findViewById(R.id.daysalestable);
        // Divider lines are drawn between list rows, and the list hands scrolling to its parent
        // instead of scrolling on its own.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL);
        reportRecyclerView.addItemDecoration(dividerItemDecoration);
        reportRecyclerView.setNestedScrollingEnabled(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = findViewById(R.id.toolbar_title);
        // Session store that supplies the user, token, role and network values sent by fetchReport
        // and the theme colours read by showFilterDialog.
        preferences = new SessionManager(MarkAsCreditReport.this);
        progressDialog = new LoadingDialog(this);
        fab = findViewById(R.id.fab);
        fabPhoto = findViewById(R.id.fabPhoto);
        fab.setImageResource(R.drawable.ic_settings_black_24dp);
        targetPurchaseText=findViewById(R.id.targetpur);
        targetLabel=findViewById(R.id.targetLabel);
        fabFrame = findViewById(R.id.fabFrame);
        viewMode = new String();
        //Date object
        Date date = new Date();
        // Dates go to the server as four-digit year, two-digit month and two-digit day, the same
        // shape the date pickers later build by hand.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        emptyStateLayout.setVisibility(View.GONE);
        // Both ends of the range start at today, so the first request covers only the current day
        // until the user applies another range.
        fromDate = formatter.format(date).toString();
        toDate = formatter.format(date).toString();
        emptyStateLayout = (RelativeLayout) findViewById(R.id.ll_view);
        tableView = findViewById(R.id.tableview);
        cardView =  findViewById(R.id.listviewdata);
        // The last* filters are static and outlive this instance, so they are emptied here; the
        // first request then sends empty ACCOUNT and STATUS values instead of those from an
        // earlier visit.
        lastAccountFilter = new String();
        lastTxnIdSearch = new String();
        lastTxnIdFilter = new String();
        lastFilterSelection = new String();
        lastStatusFilter = new String();
        lastSelectedFilter = new String();
        noDataText =  findViewById(R.id.txt_no_data);
        toolbarTitle.setText("Customer Credit Report");
        // Tapping the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Switches to the horizontal table layout, but only when reportData holds at least one
        // row; otherwise the tap does nothing and the menu stays as it was.
        tableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( (reportData != null && reportData.size() > 0)){
                    hideOptions();
                    viewMode = "table";
                    tableLayout.setVisibility(View.VISIBLE);
                    tableScrollView.setVisibility(View.VISIBLE);
                    reportRecyclerView.setVisibility(View.GONE);
                }
            }
        });

        // Switches back to the card list under the same reportData check, hiding both table
        // containers.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( (reportData != null && reportData.size() > 0)){
                    hideOptions();
                    viewMode = "card";
                    tableLayout.setVisibility(View.GONE);
                    reportRecyclerView.setVisibility(View.VISIBLE);
                    tableScrollView.setVisibility(View.GONE);
                }
            }
        });
        // The settings button toggles the options menu open or closed based on optionsVisible.
        fabSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsVisible) {
                    hideOptions();
                } else {
                    showOptions();
                }
            }
        });
        // The filter option closes the menu before opening the full-screen filter popup.
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOptions();
                showFilterDialog();
            }
        });

        // fetchReport only enqueues the request, so the visibility lines below run before any
        // response arrives and leave the card list showing by default.
        hideOptions();
        fetchReport();
        preferences.getString("clickaction").equals("table");
        // The card list is the starting layout; the table containers stay hidden until the table
        // option is chosen.
        reportRecyclerView.setVisibility(View.VISIBLE);
        tableScrollView.setVisibility(View.GONE);
        tableLayout.setVisibility(View.GONE);
    }
    /**
     * Rebuilds the report from scratch. It shows a loader, sends one request with the current
     * dates and filters, and on reply replaces reportRows and the adapter, showing the empty state
     * when there are no rows.
     */
    private void fetchReport() {

        reportList = new ArrayList<>();
        reportList.clear();
        // The loader stays up until either onResponse or onFailure calls hideProgress.
        showProgress();
        HashMap<String, String> params = new HashMap<String, String>();

        // "type" selects which report the server returns; the session values identify the caller
        // and must already be stored by the time this screen opens.
        params.put("roleid",preferences.getString("roleid"));
        params.put("admin_id", "10001");
        params.put("eDevice","ANDROID");
        params.put("token", preferences.getString("token"));
        params.put("type", "Mark_Credit_Report"  );
        params.put("userid", preferences.getString("userid"));
        params.put("parentid", preferences.getString("parent"));
        params.put("network1", preferences.getString("network1"));
        params.put("network2", preferences.getString("network2"));
        params.put("networktype", preferences.getString("networktype"));
        params.put("count", "");
        params.put("page", "");
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        // Null dates or filters go out as empty strings. lastAccountFilter has no initializer, so
        // it can be null before onCreate or an apply assigns it.
        try {
            params.put("fromdate",  fromDate == null ? "" : fromDate);
            params.put("todate", toDate == null ? "" : toDate);
            params.put("ACCOUNT", lastAccountFilter == null ? "" : lastAccountFilter);
            params.put("STATUS", lastStatusFilter == null ? ""  : lastStatusFilter);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Retrofit delivers these callbacks on the Android main thread, which is why they can
        // change views directly.
        RestClient.getClient().create(ApiService.class)
                .getResponse(params)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        ProgressDialogHelper.getInstance().dismiss();
                        hideProgress();
                        showErrorDialog();

                    }

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        ProgressDialogHelper.getInstance().dismiss();
                        hideProgress();
                        responseCopy=new String();
                        responseBody = RestClient.getGson().toJson(response.body());
                        AppUtils.getJsonValue("Action",responseBody);
                        // The message is stored before parsing so that showErrorDialog can show it
                        // if parsing fails below.
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        try {
                            JSONObject json = new JSONObject(responseBody);
                            Log.d("RES", json.toString());
                            JSONArray array;
                            emptyStateLayout.setVisibility(View.GONE);
                            // getJSONArray throws when "data" is missing or is not an array; that
                            // lands in the catch, which shows the empty state and the error
                            // dialog.
                            array = json.getJSONArray("data");

                            // Rows are rebuilt only when "data" has at least one entry. Otherwise
                            // reportRows is emptied and the empty state is shown.
                            if(array!=null && array.length() > 0){
                                reportRows=new ArrayList<>();
                                emptyStateLayout.setVisibility(View.GONE);
                                HashMap<String, String> reportMapDetail = new HashMap<>();
                                // Each element becomes a Gson-parsed map and is appended in server
                                // order; for example, a three-element array yields three rows.
                                for (int j = 0; j < array.length(); j++) {
                                    final JSONObject json_data = AppUtils.getJsonObject(array,j);
                                    reportMapDetail =RestClient.getGson().fromJson(json_data.toString(), new TypeToken<HashMap<String, Object>>() {}.getType());
                                    reportRows.add(reportMapDetail);
                                }
                            } else {
                                reportRows=new ArrayList<>();
                                emptyStateLayout.setVisibility(View.VISIBLE);
                            }
                            // A new vertical layout manager and adapter are installed on every
                            // reply; RefreshListener lets a row action in the adapter request the
                            // same reload.
                            reportRecyclerView.setLayoutManager(new LinearLayoutManager(MarkAsCreditReport.this,1,false));
                            reportAdapter=new StockRequestAdapter(MarkAsCreditReport.this,reportRows,new RefreshListener());
                            reportRecyclerView.setAdapter(reportAdapter);
                            hideProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideProgress();
                            // On any parse error, an empty adapter replaces the previous rows so
                            // the list no longer shows results from the prior request.
                            reportRows=new ArrayList<>();
                            reportRecyclerView.setAdapter(new StockRequestAdapter(MarkAsCreditReport.this,reportRows,new RefreshListener()));
                            emptyStateLayout.setVisibility(View.VISIBLE);
                            showErrorDialog();
                        }
                    }
                });
    }
    /**
     * The adapter currently attached to the list, replaced after each successful parse.
     */
    StockRequestAdapter reportAdapter;

    /**
     * Each call builds a new LoadingDialog, so the field always refers to the dialog that
     * hideProgress will close.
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
     * Chooses the text from responseMessage. An empty or null message gives "Something Went Wrong"
     * / "Try again Later", and a non-empty one gives "Oops" with the server text; OK only closes
     * the dialog.
     */
    public void showErrorDialog(){
        messageDialog = new MessageDialog(this);
        if(responseMessage==null || responseMessage.equals("")) {
            messageDialog.setTitle("Something Went Wrong");
            messageDialog.setMessage("Try again Later");
        }else {
            messageDialog.setTitle("Oops");
            messageDialog.setMessage(responseMessage);
        }

        messageDialog.setButtonText("OK");

        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        });

        messageDialog.show();
    }
    //Start of OrdersSelection
    public String pickOrder(final String stype, ArrayList<String> options) {
        // Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Fills a simple list dialog with the options in the given order. builder.show returns
        // before the user taps, so the returned value is the previous selectedOrder; the actual
        // choice arrives later through the click handler.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for(int i = 0;i < options.size(); i++) {
            arrayAdapter.add(options.get(i));
        }
        builder.setAdapter(
                arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the tapped option and, for the order picker, writes it into
                        // orderSelect, where the apply button reads it as the status filter.
                        selectedOrder = arrayAdapter.getItem(which);
                        if(stype == "order") {
                            orderSelect.setText(selectedOrder);
                        }
                    }
                });
        builder.show();
        return selectedOrder;

    }
    /**
     * Builds the full-screen filter popup. Its input views are kept in activity fields so the
     * apply, clear and date handlers can read them after this method returns.
     */
    public void showFilterDialog() {
        final View dialogView = getLayoutInflater().inflate(R.layout.purchasefilter, null);
        RelativeLayout toolBarRelLayout = (RelativeLayout) dialogView.findViewById(R.id.toolbar1);
        Button applyButton = (Button) dialogView.findViewById(R.id.btn_apply);
        TextView backButton = (FontTextView) dialogView.findViewById(R.id.back_btn);
        TextInputLayout accountLayout = (TextInputLayout) dialogView.findViewById(R.id.accountLayout);
        // The account box stays hidden; the account filter is taken from searchUserIdValue
        // instead.
        accountLayout.setVisibility(View.GONE);
        TextInputLayout searchLayout = (TextInputLayout) dialogView.findViewById(R.id.searchuserid);
        fromDateView = (TextView) dialogView.findViewById(R.id.from_date);
        toDateView = (TextView) dialogView.findViewById(R.id.to_date);
        EditText account = (EditText) dialogView.findViewById(R.id.account);
        Edittext_ipay txnId = (Edittext_ipay) dialogView.findViewById(R.id.txnId);
        orderSelect = (Edittext_ipay) dialogView.findViewById(R.id.select);
        searchUserIdValue = (Edittext_ipay) dialogView.findViewById(R.id.searchuseridvalue);
        Button clearButton = (Button) dialogView.findViewById(R.id.clear);
        TextView backButtonView = (TextView) dialogView.findViewById(R.id.back_btn);
        orderSelect.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        backButtonView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);
        //Closing the Dialog on click of back
        toolBarRelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });

        //Reading Color variables from preferences Color combination
        try {
            // With a font colour of "#ffffff", the input fields get black text and the apply and
            // back buttons keep their layout colours. Any other colour goes to the fields and both
            // buttons. A bad colour string or a null preference throws, the catch swallows it, and
            // the remaining styling is skipped.
            themeColor = preferences.getString("color");
            fontColor = preferences.getString("fontcolor");
            if(fontColor.length() > 0) {
                if(fontColor != null) {
                    if (fontColor.equals("#ffffff")) {
                        fromDateView.setTextColor(Color.parseColor("#000000"));
                        toDateView.setTextColor(Color.parseColor("#000000"));
                        account.setTextColor(Color.parseColor("#000000"));
                        txnId.setTextColor(Color.parseColor("#000000"));
                        orderSelect.setTextColor(Color.parseColor("#000000"));
                    } else {
                        fromDateView.setTextColor(Color.parseColor(fontColor));
                        toDateView.setTextColor(Color.parseColor(fontColor));
                        account.setTextColor(Color.parseColor(fontColor));
                        txnId.setTextColor(Color.parseColor(fontColor));
                        orderSelect.setTextColor(Color.parseColor(fontColor));
                        applyButton.setTextColor(Color.parseColor(fontColor));
                        backButton.setTextColor(Color.parseColor(fontColor));
                    }
                }
            }
            if(fontColor.length() > 0) {
                if(fontColor != null) {
                    // The toolbar and apply button take the theme colour only when a non-empty
                    // font colour is also stored.
                    toolBarRelLayout.setBackgroundColor(Color.parseColor(themeColor));
                    applyButton.setBackgroundColor(Color.parseColor(themeColor));
                }
            }

        }
        catch(Exception e) {
            e.getStackTrace();
        }

        String[] months = getResources().getStringArray(R.array.months);

        // A focusable full-screen popup. The non-null background drawable lets touches outside it
        // close the popup, and fab serves only as the anchor for centring it.
        filterPopup = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);

        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks the loading text: after an earlier apply, filterAction is "filter" and the
                // text reads "Applying Filter..", while the first apply shows an empty message.
                // The flag is then set again below.
                if (filterAction != null && filterAction.length() > 0) {
                    filterAction = "";
                    ProgressDialogHelper.getInstance().show(MarkAsCreditReport.this,"Loading","Applying Filter..");
                } else {
                    ProgressDialogHelper.getInstance().show(MarkAsCreditReport.this,"Loading","");
                }
                // Copies the popup inputs into the static filters. fetchReport sends
                // lastAccountFilter as ACCOUNT and lastStatusFilter as STATUS; picking "Pending",
                // for example, sends STATUS "Pending", and "ALL" is sent as that literal text.
                statusFilter = orderSelect.getText().toString();

                lastSelectedFilter=selectedFilter;
                lastFilterSelection = selectedStatus;
                lastTxnIdSearch = txnId.getText().toString();
                lastStatusFilter = statusFilter;
                lastAccountFilter = searchUserIdValue.getText().toString();
                lastTxnIdFilter = txnId.getText().toString();
                appliedStatusFilter = statusFilter;
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                filterAction="filter";
                // The request uses the fromDate and toDate values set by the pickers, or today's
                // after Clear.
                fetchReport();
            }

        });
        // Clear all text fields and dates.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear empties the fields and puts the dates back to today, as on opening. The
                // static filters stay as they were until the next apply.
                fromDateView.setText("");
                toDateView.setText("");
                fromDate = toDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                // The account search field is emptied too, so the next apply sends an empty
                // ACCOUNT value unless something is typed again.
                searchUserIdValue.setText("");
                account.setText("");
                txnId.setText("");
                orderSelect.setText("");
            }
        });
        // Displaying the From Date Dialog Values
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, not on a date chosen earlier.
                final Calendar c2 = Calendar.getInstance();
                int mYear = c2.get(Calendar.YEAR);
                int mMonth = c2.get(Calendar.MONTH);
                int mDay = c2.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog1 = new DatePickerDialog(MarkAsCreditReport.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1. The label is built
                        // day-month-year and the request value year-month-day, with single digits
                        // zero-padded; month index 2 and day 5 give a label "05-03-" plus the year
                        // and a fromDate of the year plus "-03-05".
                        monthOfYear += 1;
                        if (monthOfYear < 10) {
                            if (dayOfMonth >= 10) {
                                fromDateView.setText(dayOfMonth
                                        + "-0" + monthOfYear
                                        + "-" + year);
                                fromDate = year
                                        + "-0" + monthOfYear
                                        + "-" + dayOfMonth;
                            } else {
                                fromDateView.setText("0"+dayOfMonth
                                        + "-0" + monthOfYear
                                        + "-" + year);
                                fromDate = year
                                        + "-0" + monthOfYear
                                        + "-0" + dayOfMonth;
                            }

                        } else {
                            // Months 10 to 12 need no padding; month index 10 and day 7 give a
                            // label "07-11-" plus the year and a fromDate of the year plus
                            // "-11-07".
                            if (dayOfMonth >= 10) {
                                fromDateView.setText(dayOfMonth
                                        + "-" + monthOfYear
                                        + "-" + year);
                                fromDate = year
                                        + "-" + monthOfYear
                                        + "-" + dayOfMonth;
                            } else {
                                fromDateView.setText("0"+dayOfMonth
                                        + "-" + monthOfYear
                                        + "-" + year);
                                fromDate = year
                                        + "-" + monthOfYear
                                        + "-0" + dayOfMonth;
                            }
                        }
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog1.setTitle("Select date");
                datePickerDialog1.show();
            }
        });
        // Displaying the To Date Dialog Values
        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c2 = Calendar.getInstance();
                int mYear = c2.get(Calendar.YEAR);
                int mMonth = c2.get(Calendar.MONTH);
                int mDay = c2.get(Calendar.DAY_OF_MONTH);
                // A to-date can be picked only after the from-date label has text; Clear empties
                // that label, so the from-date must be chosen again first.
                if (fromDateView.getText().toString().length() == 0) {
                    Toast.makeText(MarkAsCreditReport.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                    return;
                }
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(MarkAsCreditReport.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Same conversion and padding as the from-date picker, written to
                        // toDateView and toDate instead.
                        monthOfYear += 1;
                        if (monthOfYear < 10) {
                            if (dayOfMonth >= 10) {
                                toDateView.setText(dayOfMonth
                                        + "-0" + monthOfYear
                                        + "-" + year);
                                toDate = year
                                        + "-0" + monthOfYear
                                        + "-" + dayOfMonth;
                            } else {
                                toDateView.setText("0"+dayOfMonth
                                        + "-0" + monthOfYear
                                        + "-" + year);
                                toDate = year
                                        + "-0" + monthOfYear
                                        + "-0" + dayOfMonth;
                            }

                        } else {
                            if (dayOfMonth >= 10) {
                                toDateView.setText(dayOfMonth
                                        + "-" + monthOfYear
                                        + "-" + year);
                                toDate = year
                                        + "-" + monthOfYear
                                        + "-" + dayOfMonth;
                            } else {
                                toDateView.setText("0"+dayOfMonth
                                        + "-" + monthOfYear
                                        + "-" + year);
                                toDate = year
                                        + "-" + monthOfYear
                                        + "-0" + dayOfMonth;
                            }
                        }
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog1.setTitle("Select date");
                datePickerDialog1.show();
            }
        });

        // Status options (ALL, Pending, Received)
        orderSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status list is rebuilt on each tap in the fixed order ALL, Pending,
                // Received.
                orderOptions = new ArrayList<>();
                orderOptions.add("ALL");
                orderOptions.add("Pending");
                orderOptions.add("Received");
                pickOrder("order",orderOptions);
            }
        });
    }
    /**
     * Static filter values shared by all instances in the process; onCreate empties them on each
     * open, apply fills them, and fetchReport reads lastAccountFilter and lastStatusFilter.
     */
    static String lastTxnIdFilter="";
    static String lastTxnIdSearch="";
    static String lastAccountFilter;
    static String lastSelectedFilter= "";
    static String lastFilterSelection= "";
    static String lastStatusFilter= "";
    String searchText = "";
    /**
     * Given to each adapter. Any onBranchSelected call ignores its arguments and reloads the
     * report with the current dates and filters.
     */
    class RefreshListener implements BranchSelectListener {
        @Override
        public void onBranchSelected(String updatedAmount, String modeType, String description, String orderId,String currentBal) {
            fetchReport();
        }

    }
}
