/*
 * Loads a purchase report from a REST endpoint and shows it either as a RecyclerView card list or
 * as a TableLayout built in code, with a full-screen popup for filtering. onCreate binds views,
 * applies the stored theme colors and calls fetchReport. fetchReport sends session values and the
 * current filter fields as a form map, and its response callback rebuilds the records list, the
 * adapter and the table rows. The filter values are static fields, so they outlive a single
 * activity instance, and both onCreate and onDestroy reset them to empty strings. The popup's
 * Apply button copies its inputs into those fields and calls fetchReport again, and after each
 * load the view mode is picked from the "clickaction" session value.
 */
package com.talreza;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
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
import android.view.WindowManager;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.adapters.PurchaseReportAdapter;
import app.menu.AddressInfo;
import app.menu.BillingInfo;
import callback.ApiService;
import com.talreza.Common.RestClient;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.content.ContextCompat;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.util.ArrayList;
import java.util.Calendar;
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
 * Report state lives in instance fields that the network callbacks, popup handlers and view-switch
 * handlers all read and write on the main thread.
 */
public class PurchaseReportActivity  extends AppCompatActivity {
    /**
     * Filter values sent by fetchReport. Because they are static, every instance of this activity
     * shares them and they outlive it, so onCreate sets them to empty strings and onDestroy clears
     * them again.
     */
    static String txnStatus = "";
    static String filterAccount = "";
    static String filterOrderType = "";
    static String searchUserId = "";
    static String filterTxnId = "";
    /**
     * Unlike the other filters this one has no initializer, so it stays null until onCreate
     * assigns it. fetchReport puts it into the request map with no null guard.
     */
    static String filterMobile;
    RecyclerView recyclerView;
    TableRow row;
    /**
     * The raw "totalamount" value from the last response, shown with a rupee sign in front.
     */
    String totalAmount;
    LinearLayout tableContainer;
    PopupWindow filterPopup;
    FontTextView totalAmountText, titleText, noDataText, targetLabel;
    TextView fromDateView, toDateView, serialView, memberIdView, txnIdView, amountView, accountView, typeView, remarksView, dateView, noDataView;
    /**
     * Dates in year-month-day form for the request, set by the date pickers. While null,
     * fetchReport sends an empty string in their place.
     */
    String fromDate, toDate;
    Edittext_ipay orderField, searchUserField;
String fontColor,color;
    ArrayList<String> orderOptions;
    Toolbar toolbar;
    PurchaseReportAdapter adapter;
    LinearLayout cardView, tableView;
    TableLayout tableLayout;
    String viewMode = "", status = "";
    String selectedOrder = "";
    /**
     * Copied into the static txnStatus and filterOrderType when Apply is pressed. While they are
     * null, fetchReport sends an empty txnstatus.
     */
    private String pendingTxnStatus;
    private String pendingOrderType;
    FloatingActionButton fab, fabPhoto;
    FrameLayout fabFrame;
    AddressInfo reportItem;
    private String selectedItem = "";
    LoadingDialog progressDialog;
    LinearLayout fabEdit, fabPhotoLayout, fabSettings;
    RelativeLayout contentLayout;
    /**
     * True while the launcher panel is open. The fabSettings handler reads it to choose between
     * showPhotoPanel and hideAllPanels.
     */
    private boolean filterVisible = false;
    /**
     * Non-empty after an Apply. The next Apply reads it to pick its progress message, then resets
     * it before setting it again.
     */
    String filterAction;
    SessionManager prefs;
    /**
     * response holds the last body written back to JSON text, and message holds that body's
     * "message" field, which showError displays.
     */
    String response,message;
    HorizontalScrollView scrollView;
    /**
     * Rows of the current report. fetchReport clears the list before each request and fills it in
     * onResponse. The adapter, the table builder and the view-switch handlers all read it.
     */
    ArrayList<BillingInfo> records = new ArrayList<>();
    /**
     * Shows only the layout that opens the filter popup, hides the rest, and marks the panel open
     * so the next settings tap closes it.
     */
    private void showPhotoPanel() {
        fabEdit.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableView.setVisibility(View.GONE);
        cardView.setVisibility(View.GONE);
        filterVisible = true;
    }
    /**
     * Clears the list, shows the loading dialog and posts one request built from session values
     * and the filter fields. The result is handled on the callbacks below, so this method returns
     * before any data arrives.
     */
    private void fetchReport() {
        // Cleared first, so until the response arrives the table and card switch handlers see an
        // empty list and do nothing.
        records.clear();
        // Each call makes a new LoadingDialog, which the callbacks below dismiss through
        // hideProgress.
        showProgress();
HashMap<String,String> map=new HashMap<>();

map.put("roleid",prefs.getString("roleid"));
map.put("admin_id","10001");
map.put("eDevice","ANDROID");
map.put("paytype",payType);
map.put("token",prefs.getString("token"));
map.put("type","PurchaseReport");
map.put("userid",prefs.getString("userid"));
map.put("parentid",prefs.getString("parent"));
map.put("searchuserid",searchUserId);
map.put("network1",prefs.getString("network1"));
map.put("network2",prefs.getString("network2"));
map.put("networktype",prefs.getString("networktype"));
map.put("mobile",filterMobile);
map.put("count","");
map.put("page","");
// A later guarded put replaces this status entry.
map.put("status",status);
map.put("appversion", "1.0.6");
map.put("appversioncode", AppUtils.appVersionCode);

try {
    // A null date becomes an empty string, so the map never holds null for either date.
    map.put("fromdate", fromDate != null ? fromDate : "");
    map.put("todate", toDate != null ? toDate : "");
    // These filter values are read from this screen's own fields.
    map.put("account", filterAccount != null ? filterAccount : "");
    // Overwrites the status entry made earlier, using an empty string if status is null.
    map.put("status", status != null ? status : "");
    map.put("txnstatus", txnStatus != null ? txnStatus : "");
} catch (Exception e) {
    e.printStackTrace();
}

        // Builds the service from the shared Retrofit client and sends the map. The generic
        // Call<Object> leaves the body as a plain object tree, which is turned back into JSON text
        // below.
        Call<Object> data = RestClient.getClient().create(ApiService.class).getResponse(map);

        // Retrofit runs the request off the main thread and delivers these callbacks on the main
        // thread, so they can touch views directly.
        data.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                // Closes the dialog opened by the Apply button, then the loading dialog, before
                // any parsing. That way an exception below cannot leave either one on screen.
                ProgressDialogHelper.getInstance().dismiss();

                hideProgress();
                totalAmount = new String();


                // Gson writes the body back to a JSON string so that both AppUtils.getJsonValue
                // and org.json can read it. A null body becomes the text null, which the
                // JSONObject constructor rejects, and the catch then shows the error dialog.
                PurchaseReportActivity.this.response = RestClient.getGson().toJson(response.body());
                AppUtils.getJsonValue("Action", PurchaseReportActivity.this.response);

                message = AppUtils.getJsonValue("message", PurchaseReportActivity.this.response);
                totalAmount = AppUtils.getJsonValue("totalamount", PurchaseReportActivity.this.response);

                try {
                    JSONObject jsonResponse = new JSONObject(PurchaseReportActivity.this.response);

                    Log.d("RES", jsonResponse.toString());

                    contentLayout.setVisibility(View.VISIBLE);

                        // The total is shown as returned, prefixed with the rupee sign, before the
                        // list is parsed.
                        totalAmountText.setText("₹"+totalAmount);

                    // getJSONArray throws if "data" is missing or is not an array, and each
                    // getString below throws on a missing key. Either way control jumps to the
                    // catch, which shows the error dialog without touching the list views.
                    JSONArray historyArray = jsonResponse.getJSONArray("data");
                    // Each array element becomes one BillingInfo, in array order, so element 0
                    // becomes table row 1 and card 1.
                    for (int i = 0; i < historyArray.length(); i++) {
                        reportItem = new AddressInfo();
                        JSONObject report = historyArray.getJSONObject(i);
                        BillingInfo item = new BillingInfo();
                        item.setRequestDate(report.getString("request_date"));
                        item.setUserId(report.getString("userid"));
                        item.setChargedAmount(report.getString("charged_amt"));
                        item.setTxnId(report.getString("txn_id"));
                        item.setAccount(report.getString("account"));
                        item.setRemarks(report.getString("remarks"));
                        item.setService(report.getString("service"));
                        records.add(item);
                    }

                    hideProgress();

                    // records is created with the activity and only ever cleared, so the size
                    // check alone picks between the filled and empty layouts.
                    if (records != null && records.size() > 0) {

                        contentLayout.setVisibility(View.VISIBLE);

                        noDataText.setVisibility(View.GONE);

                        // A new adapter is built on every load instead of updating the old one.
                        adapter = new PurchaseReportAdapter(records, getApplicationContext());
                        recyclerView.setAdapter(adapter);
                        // The table is emptied, then the header row is added, then one row per
                        // record, so the header is always the first child.
                        tableLayout.removeAllViews();
                        addTableHeader();
                        fillCardRows();

                        // The same clickaction choice as in onCreate, made again because both
                        // views were just rebuilt. "table" shows the scrollable table, and any
                        // other value shows the card list.
                        if (prefs.getString("clickaction").equals("table")) {
                            tableContainer.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                            tableContainer.setVisibility(View.GONE);
                        }

                    } else {

                        //  default empty state
                        scrollView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        tableContainer.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                    showError();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Network failure: the dialogs are closed before the error dialog is shown so they
                // do not stack.
                ProgressDialogHelper.getInstance().dismiss();
                hideProgress();

                showError();
            }
        });
        // Attached right after the call is queued, so the listener is in place before the response
        // fills the list.
        attachScrollListener();
    }
    /**
     * Keeps the new dialog in progressDialog, so hideProgress always dismisses the one created
     * most recently.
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
      * Hides the settings sub-panels and clears filterVisible. It runs before each view switch and
      * before the filter popup opens, so the panels do not stay on top.
      */
     private void hideAllPanels() {
        fabEdit.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.GONE);
        tableView.setVisibility(View.GONE);
        cardView.setVisibility(View.GONE);
        filterVisible = false;
    }
    /**
     * Inflates a new filter layout on each call, shows it in a full-screen PopupWindow, and
     * attaches handlers for Apply, Clear, both date fields and the order picker. fromDateView,
     * toDateView, orderField and searchUserField are reassigned to the new popup's views, so the
     * handlers always act on the popup that is open. Values reach fetchReport only when Apply is
     * pressed.
     */
    public void showFilterDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.purchasefilter, null);
        RelativeLayout toolbar1 = (RelativeLayout) popupView.findViewById(R.id.toolbar1);
        Button applyButton = (Button) popupView.findViewById(R.id.btn_apply);
        TextView backText = (FontTextView) popupView.findViewById(R.id.back_btn);
        fromDateView = (TextView) popupView.findViewById(R.id.from_date);
        toDateView = (TextView) popupView.findViewById(R.id.to_date);
        EditText accountField = (EditText) popupView.findViewById(R.id.account);
        Edittext_ipay txnIdField = (Edittext_ipay) popupView.findViewById(R.id.txnId);
        orderField = (Edittext_ipay) popupView.findViewById(R.id.select);
        searchUserField = (Edittext_ipay) popupView.findViewById(R.id.searchuseridvalue);
        Button clearButton = (Button) popupView.findViewById(R.id.clear);
        TextView backArrow = (TextView) popupView.findViewById(R.id.back_btn);
        orderField.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_arrow_drop_down_black), null);
        backArrow.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_left_arrow), null, null, null);
        // Tapping the popup's own toolbar closes the popup.
        toolbar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(filterPopup == null || filterPopup.isShowing()){
                    filterPopup.dismiss();
                }
            }
        });


  // Theme colors come from the session. Any exception from Color.parseColor is swallowed here,
  // which leaves the layout's colors on every view not yet set.
  try {

        color =prefs.getString("color");
         fontColor =prefs.getString("fontcolor");

    if(fontColor.length() > 0 && fontColor != null) {
        // With a white font color the input fields are drawn black. The apply button and back text
        // are recolored only in the other branch.
        if (fontColor.equals("#ffffff")) {
            fromDateView.setTextColor(Color.parseColor("#000000"));
            toDateView.setTextColor(Color.parseColor("#000000"));
            accountField.setTextColor(Color.parseColor("#000000"));
            txnIdField.setTextColor(Color.parseColor("#000000"));
            orderField.setTextColor(Color.parseColor("#000000"));

        } else {
            fromDateView.setTextColor(Color.parseColor(fontColor));
            toDateView.setTextColor(Color.parseColor(fontColor));
            accountField.setTextColor(Color.parseColor(fontColor));
            txnIdField.setTextColor(Color.parseColor(fontColor));
            orderField.setTextColor(Color.parseColor(fontColor));
            applyButton.setTextColor(Color.parseColor(fontColor));
            backText.setTextColor(Color.parseColor(fontColor));
        }
           }
        // The background color is applied whenever a font color is stored. An empty or unparsable
        // color string throws and is swallowed by the catch below.
        if(fontColor.length() > 0 && fontColor != null) {
            toolbar1.setBackgroundColor(Color.parseColor(color));
            applyButton.setBackgroundColor(Color.parseColor(color));
        }
    }catch (Exception e){
 }



        getResources().getStringArray(R.array.months);
        // MATCH_PARENT in both directions plus focusable, so the popup covers the screen and takes
        // key input. Setting a background drawable lets outside touches dismiss it.
        filterPopup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        // Centered in the window that holds fab; fab only supplies that window.
        filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);

        // Copies the popup inputs into the static filters and status, closes the popup and reloads
        // the report.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // filterAction is set to "filter" at the end of every Apply, so each Apply after
                // the first shows the "Applying Filter.." text. Both fetchReport callbacks close
                // this helper dialog.
                if (filterAction != null && filterAction.length() > 0) {
                    filterAction = "";
                    ProgressDialogHelper.getInstance().show(PurchaseReportActivity.this, "Loading", "Applying Filter..");

                } else {
                    ProgressDialogHelper.getInstance().show(PurchaseReportActivity.this, "Loading", "");
                }

                // The order type picked from the list feeds three values: selectedOrder,
                // filterAccount and status. fetchReport sends the last two as "account" and
                // "status".
                selectedOrder = orderField.getText().toString();

                // Copied as they are. If pendingTxnStatus is null, fetchReport sends txnstatus as
                // an empty string.
                txnStatus = pendingTxnStatus;
                filterOrderType = pendingOrderType;
                // The transaction id field is read twice, into filterTxnId and into filterMobile,
                // and fetchReport sends the second as "mobile".
                filterTxnId = txnIdField.getText().toString();
                filterAccount = selectedOrder;
                filterMobile = txnIdField.getText().toString();
                // The search user id is taken from the search user field.
                searchUserId = searchUserField.getText().toString();
                status = selectedOrder;

                // The popup is dismissed before the reload so the result is visible when it
                // arrives.
                if(filterPopup == null || filterPopup.isShowing()){
                    filterPopup.dismiss();
                }
                // Set after the reload has started; only the next Apply reads it.
                filterAction = "filter";
                fetchReport();
            }
        });

        // Clears the popup fields and the picked dates; the report reloads only when Apply is pressed.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDateView.setText("");
                toDateView.setText("");
                // Empty strings make fetchReport send empty dates, the same as never picking one.
                fromDate = "";
                toDate = "";
                accountField.setText("");
                txnIdField.setText("");
                orderField.setText("");
            }
        });
        // Opens a picker seeded with today's date. The chosen day goes into the field as
        // day-month-year text and into fromDate as year-month-day.
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(PurchaseReportActivity.this, R.style.DatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                // DatePicker months are zero-based, hence the +1, and the four
                                // branches pad day and month to two digits. For example, day 5
                                // with month index 2 gives monthValue 3 and takes the inner else
                                // branch, so the field shows 05-03-Y and fromDate becomes Y-03-05.
                                int monthValue = month + 1;

                                if (monthValue < 10) {

                                    if (dayOfMonth >= 10) {
                                        fromDateView.setText(dayOfMonth + "-0" + monthValue + "-" + year);
                                        fromDate = year + "-0" + monthValue + "-" + dayOfMonth;
                                    } else {
                                        fromDateView.setText("0" + dayOfMonth + "-0" + monthValue + "-" + year);
                                        fromDate = year + "-0" + monthValue + "-0" + dayOfMonth;
                                    }

                                } else {

                                    // Months 10 to 12 need no padding, and neither do days of 10
                                    // or more. For example, day 12 with month index 10 gives
                                    // 12-11-Y in the field and Y-11-12 in fromDate.
                                    if (dayOfMonth >= 10) {
                                        fromDateView.setText(dayOfMonth + "-" + monthValue + "-" + year);
                                        fromDate = year + "-" + monthValue + "-" + dayOfMonth;
                                    } else {
                                        fromDateView.setText("0" + dayOfMonth + "-" + monthValue + "-" + year);
                                        fromDate = year + "-" + monthValue + "-0" + dayOfMonth;
                                    }

                                }
                            }
                        }, year, month, day);

                dialog.setTitle("Select date");
                dialog.show();
            }
        });

        // A from date must be picked first. The check reads the visible field text, which Clear
        // empties.
        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fromDateView.getText().toString().length() == 0) {
                    Toast.makeText(PurchaseReportActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                } else {

                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog dialog = new DatePickerDialog(PurchaseReportActivity.this, R.style.DatePickerDialogTheme,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                    // Same zero-padding rules as the from-date picker, writing to
                                    // toDateView and toDate.
                                    int monthValue = month + 1;

                                    if (monthValue < 10) {

                                        if (dayOfMonth >= 10) {
                                            toDateView.setText(dayOfMonth + "-0" + monthValue + "-" + year);
                                            toDate = year + "-0" + monthValue + "-" + dayOfMonth;
                                        } else {
                                            toDateView.setText("0" + dayOfMonth + "-0" + monthValue + "-" + year);
                                            toDate = year + "-0" + monthValue + "-0" + dayOfMonth;
                                        }

                                    } else {

                                        if (dayOfMonth >= 10) {
                                            toDateView.setText(dayOfMonth + "-" + monthValue + "-" + year);
                                            toDate = year + "-" + monthValue + "-" + dayOfMonth;
                                        } else {
                                            toDateView.setText("0" + dayOfMonth + "-" + monthValue + "-" + year);
                                            toDate = year + "-" + monthValue + "-0" + dayOfMonth;
                                        }
                                    }
                                }
                            }, year, month, day);

                    dialog.setTitle("Select date");
                    dialog.show();

                }

            }
        });

        // The order-type list is rebuilt on each tap and handed to showOptionsDialog, which writes
        // the chosen entry into orderField.
        orderField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderOptions = new ArrayList<>();
                orderOptions.add("ADMIN PAYMENT");
                orderOptions.add("DEPOSIT");
                orderOptions.add("INCENTIVE");
                orderOptions.add("PAYOUT");
                orderOptions.add("TOPUP");
                orderOptions.add("ADMIN DEBIT");
                orderOptions.add("REFUND");
                orderOptions.add("REVERSAL");
                showOptionsDialog("order",orderOptions);
            }
        });
    }
    /**
     * Builds a new MessageDialog each time. It shows the "message" from the last parsed response
     * when that is non-empty, otherwise a generic text, and its OK button only dismisses it.
     */
    public void showError(){
        alertHelper = new MessageDialog(this);
        if (message != null && !message.equals("")){
            alertHelper.setTitle("Oops");
            alertHelper.setMessage(message);
        }else{
            alertHelper.setTitle("Something Went Wrong");
            alertHelper.setMessage("Try again Later");
        }
        alertHelper.setButtonText("OK");
        alertHelper.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                alertHelper.dismiss();
            }
        });
        alertHelper.show();
    }
/**
 * Kept in a field so the OK callback can dismiss the same dialog it belongs to.
 */
MessageDialog alertHelper;
    String payType = "";
    /**
     * Binds views, resets the static filters, wires the panel and view-switch buttons, applies the
     * theme and starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchasehistory);

        recyclerView = (RecyclerView) findViewById(R.id.paymentHistoryRecyclerView);
        fabEdit = (LinearLayout) findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = (LinearLayout) findViewById(R.id.layoutFabPhoto);
        fabSettings = (LinearLayout) findViewById(R.id.layoutFabSettings);
        scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        tableContainer = (LinearLayout) findViewById(R.id.tablelayout);
        tableLayout = (TableLayout) findViewById(R.id.daysalestable);

        // Orientation 1 is DividerItemDecoration.VERTICAL, which draws a divider between the
        // list's rows.
        DividerItemDecoration recyclerSetup = new DividerItemDecoration(getApplicationContext(), 1);
        recyclerView.addItemDecoration(recyclerSetup);
        recyclerView.setNestedScrollingEnabled(false);

        //  Bind views
        toolbar         = (Toolbar) findViewById(R.id.toolbar1);
        titleText       = (FontTextView) findViewById(R.id.toolbar_title);
        prefs           = new SessionManager(this);
        // Created here as well as in showProgress, so progressDialog is not null before the first
        // hideProgress call.
        progressDialog  = new LoadingDialog(this);
        fab             = (FloatingActionButton) findViewById(R.id.fab);
        fabPhoto        = (FloatingActionButton) findViewById(R.id.fabPhoto);
        fab.setImageResource(R.drawable.ic_settings_black_24dp);
        totalAmountText = (FontTextView) findViewById(R.id.targetpur);
        targetLabel     = (FontTextView) findViewById(R.id.targetLabel);
        fabFrame        = (FrameLayout) findViewById(R.id.fabFrame);
        viewMode        = new String();
        contentLayout = (RelativeLayout) findViewById(R.id.ll_view);
        tableView       = (LinearLayout) findViewById(R.id.tableview);
        cardView        = (LinearLayout) findViewById(R.id.listviewdata);
        // The static filters are set to empty on every creation, so a new screen starts unfiltered
        // even if another instance left values behind.
        filterMobile    = new String();
        filterTxnId     = new String();
        searchUserId    = new String();
        filterOrderType = new String();
        filterAccount   = new String();
        txnStatus       = new String();
        noDataText      = (FontTextView) findViewById(R.id.txt_no_data);

        titleText.setText("Purchase Report");

        // Tapping the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A view switch only happens once records holds data. With an empty list the tap does
        // nothing and the panels stay as they are.
        tableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (records != null && records.size() > 0) {
                    hideAllPanels();
                    viewMode = "table";
                    tableContainer.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (records != null && records.size() > 0) {
                    hideAllPanels();
                    viewMode = "card";
                    tableContainer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
            }
        });

        // Toggles the launcher panel, using filterVisible to know its current state.
        fabSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterVisible) {
                    hideAllPanels();
                } else {
                    showPhotoPanel();
                }
            }
        });

        // Closes the panels before opening the filter popup so they are not left visible behind
        // it.
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllPanels();
                showFilterDialog();
            }
        });

        // Panels start hidden, and the theme is applied before the load so the toolbar and fabs
        // have their colors while the request is pending.
        hideAllPanels();
        applyTheme();

        fetchReport();

        // Sets the initial view mode right away. onResponse makes the same choice again once data
        // has arrived.
        if (prefs.getString("clickaction").equals("table")) {
            tableContainer.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            tableContainer.setVisibility(View.GONE);
        }
    }
    /**
     * Clears the static filters so the screen loads unfiltered the next time it opens. Instance
     * fields such as fromDate disappear with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        filterMobile    = "";
        filterTxnId     = "";
        searchUserId    = "";
        filterOrderType = "";
        filterAccount   = "";
        txnStatus       = "";
    }
    /**
     * Appends one TableRow per record to tableLayout, each with eight cells: serial number, user
     * id, transaction id, charged amount, account, service, remarks and request date. It does not
     * clear the table itself; fetchReport calls removeAllViews and addTableHeader first. The row
     * and cell fields are overwritten for each record, so after the loop they refer to the last
     * row.
     */
    public void fillCardRows() {

        // Only reveals the no-data text. With zero records the loop below adds nothing.
        if (records.size() == 0) {
            noDataView = (TextView) findViewById(R.id.RequestnodataCoutput);
            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setBackgroundResource(R.drawable.tableborder);
            noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataView.setText("No Data Found");
        }

        int i = 0;
        while (i < records.size()) {
            row = new TableRow(getApplicationContext());
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setBackgroundResource(R.drawable.tableborder);

            serialView = new TextView(this);
            // Serial numbers start at 1, so record index 0 shows 1.
            serialView.setText(Integer.toString(i + 1));
            serialView.setTextColor(Color.BLACK);
            serialView.setTextSize(12);
            serialView.setGravity(Gravity.CENTER);
            serialView.setBackgroundResource(R.drawable.tableborder);
            serialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            serialView.setPadding(15, 5, 15, 5);
            row.addView(serialView);

            memberIdView = new TextView(this);
            memberIdView.setText(records.get(i).getUserId());
            memberIdView.setTextColor(Color.BLACK);
            memberIdView.setGravity(Gravity.CENTER);
            memberIdView.setTextSize(12);
            memberIdView.setBackgroundResource(R.drawable.tableborder);
            memberIdView.setPadding(15, 5, 15, 5);
            memberIdView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            memberIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(memberIdView);

            txnIdView = new TextView(this);
            txnIdView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            txnIdView.setText(records.get(i).getTxnId());
            txnIdView.setTextSize(12);
            txnIdView.setGravity(Gravity.LEFT);
            txnIdView.setBackgroundResource(R.drawable.tableborder);
            txnIdView.setTextColor(Color.BLUE);
            txnIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txnIdView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            txnIdView.setPadding(15, 5, 15, 5);
            row.addView(txnIdView);

            amountView = new TextView(this);
            amountView.setText(String.valueOf(records.get(i).getChargedAmount()));
            amountView.setTextSize(12);
            amountView.setBackgroundResource(R.drawable.tableborder);
            amountView.setPadding(15, 5, 15, 5);
            amountView.setTextColor(Color.BLACK);
            amountView.setGravity(Gravity.CENTER);
            amountView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            amountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(amountView);

            accountView = new TextView(this);
            accountView.setText(String.valueOf(records.get(i).getAccount()));
            accountView.setTextSize(12);
            accountView.setGravity(Gravity.CENTER);
            accountView.setBackgroundResource(R.drawable.tableborder);
            accountView.setPadding(15, 5, 15, 5);
            accountView.setTextColor(Color.BLACK);
            accountView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            accountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(accountView);

            typeView = new TextView(this);
            if (records.get(i).getService().equals("DEPOSIT")) {
                typeView.setText(records.get(i).getService());
                typeView.setTextColor(getResources().getColor(R.color.darkgreen));
            } else {
                typeView.setText(records.get(i).getService());
                typeView.setTextColor(getResources().getColor(R.color.on_hold_yellow));
            }
            typeView.setTextSize(12);
            typeView.setGravity(Gravity.CENTER);
            typeView.setBackgroundResource(R.drawable.tableborder);
            typeView.setPadding(15, 5, 15, 5);
            typeView.setTextColor(Color.BLACK);
            typeView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            typeView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(typeView);

            remarksView = new TextView(this);
            // An empty remarks string shows as "No Remarks". getString in fetchReport never
            // returns null, so equals always runs on a real string.
            if (records.get(i).getRemarks().equals("")) {
                remarksView.setText("No Remarks");
            } else {
                remarksView.setText(String.valueOf(records.get(i).getRemarks()));
            }

            remarksView.setTextSize(12);
            remarksView.setGravity(Gravity.CENTER);
            remarksView.setBackgroundResource(R.drawable.tableborder);
            remarksView.setPadding(15, 5, 15, 5);
            remarksView.setTextColor(Color.BLACK);
            remarksView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            remarksView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(remarksView);

            dateView = new TextView(this);
            dateView.setText(String.valueOf(records.get(i).getRequestDate()));
            dateView.setTextSize(12);
            dateView.setGravity(Gravity.RIGHT);
            dateView.setBackgroundResource(R.drawable.tableborder);
            dateView.setPadding(15, 5, 15, 5);
            dateView.setTextColor(Color.BLACK);
            dateView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(dateView);

            ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
            shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
            shapeDrawable.getPaint().setColor(Color.LTGRAY);
            tableLayout.addView(row, new TableLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Per-row theme: with a white font color the cells turn black and the date turns blue,
            // otherwise every cell takes the stored font color. A parse failure is logged and the
            // row keeps the colors set above.
            try {
                prefs.getString("color");
                String fontcolor = prefs.getString("fontcolor");

                if (fontcolor != null && fontcolor.length() > 0) {
                    if (fontcolor.equals("#ffffff")) {
                        txnIdView.setTextColor(Color.parseColor("#000000"));
                        dateView.setTextColor(Color.BLUE);
                        amountView.setTextColor(Color.parseColor("#000000"));
                        memberIdView.setTextColor(Color.parseColor("#000000"));
                        accountView.setTextColor(Color.parseColor("#000000"));
                        remarksView.setTextColor(Color.parseColor("#000000"));
                        typeView.setTextColor(Color.parseColor("#000000"));
                        serialView.setTextColor(Color.parseColor("#000000"));
                    } else {
                        txnIdView.setTextColor((Color.parseColor(fontcolor)));
                        dateView.setTextColor(Color.parseColor(fontcolor));
                        amountView.setTextColor((Color.parseColor(fontcolor)));
                        memberIdView.setTextColor((Color.parseColor(fontcolor)));
                        accountView.setTextColor((Color.parseColor(fontcolor)));
                        remarksView.setTextColor((Color.parseColor(fontcolor)));
                        typeView.setTextColor(Color.parseColor(fontcolor));
                        serialView.setTextColor((Color.parseColor(fontcolor)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            i++;
        }
    }
    /**
     * Adds the header row with eight labelled columns and an empty ninth cell. Labels match
     * fillCardRows by position, so Stock sits over the charged amount and Transfer ID over the
     * account.
     */
    public void addTableHeader() {
        row = new TableRow(getApplicationContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setBackgroundResource(R.drawable.tableborder);

        TextView serialHeader = new TextView(getApplicationContext());
        serialHeader.setText("S.NO");
        serialHeader.setTextColor(Color.RED);
        serialHeader.setTextSize(14);
        serialHeader.setGravity(Gravity.CENTER);
        serialHeader.setBackgroundResource(R.drawable.tableborder);
        serialHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        serialHeader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        serialHeader.setPadding(15, 7, 15, 5);
        row.addView(serialHeader);

        TextView memberHeader = new TextView(getApplicationContext());
        memberHeader.setText("Member ID");
        memberHeader.setTextColor(Color.RED);
        memberHeader.setTextSize(14);
        memberHeader.setGravity(Gravity.CENTER);
        memberHeader.setBackgroundResource(R.drawable.tableborder);
        memberHeader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        memberHeader.setPadding(15, 7, 15, 5);
        memberHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(memberHeader);

        TextView txnHeader = new TextView(getApplicationContext());
        txnHeader.setText("Transaction ID");
        txnHeader.setTextColor(Color.RED);
        txnHeader.setTextSize(14);
        txnHeader.setGravity(Gravity.CENTER);
        txnHeader.setBackgroundResource(R.drawable.tableborder);
        txnHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        txnHeader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        txnHeader.setPadding(15, 7, 15, 5);
        row.addView(txnHeader);

        TextView stockHeader = new TextView(getApplicationContext());
        stockHeader.setText("Stock");
        stockHeader.setTextColor(Color.RED);
        stockHeader.setTextSize(14);
        stockHeader.setGravity(Gravity.CENTER);
        stockHeader.setBackgroundResource(R.drawable.tableborder);
        stockHeader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        stockHeader.setPadding(15, 7, 15, 5);
        stockHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(stockHeader);

        TextView transferHeader = new TextView(getApplicationContext());
        transferHeader.setText("Transfer ID");
        transferHeader.setGravity(Gravity.CENTER);
        transferHeader.setTextColor(Color.RED);
        transferHeader.setTextSize(14);
        transferHeader.setBackgroundResource(R.drawable.tableborder);
        transferHeader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        transferHeader.setPadding(15, 7, 15, 5);
        transferHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(transferHeader);

        TextView typeHeader = new TextView(getApplicationContext());
        typeHeader.setText("Type");
        typeHeader.setGravity(Gravity.CENTER);
        typeHeader.setTextColor(Color.RED);
        typeHeader.setTextSize(14);
        typeHeader.setBackgroundResource(R.drawable.tableborder);
        typeHeader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        typeHeader.setPadding(15, 7, 15, 5);
        typeHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(typeHeader);

        TextView remarksHeader = new TextView(getApplicationContext());
        remarksHeader.setText("Remarks");
        remarksHeader.setGravity(Gravity.CENTER);
        remarksHeader.setTextColor(Color.RED);
        remarksHeader.setTextSize(14);
        remarksHeader.setBackgroundResource(R.drawable.tableborder);
        remarksHeader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        remarksHeader.setPadding(15, 7, 15, 5);
        remarksHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(remarksHeader);

        TextView dateHeader = new TextView(getApplicationContext());
        dateHeader.setText("Date");
        dateHeader.setGravity(Gravity.CENTER);
        dateHeader.setTextColor(Color.RED);
        dateHeader.setTextSize(14);
        dateHeader.setBackgroundResource(R.drawable.tableborder);
        dateHeader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dateHeader.setPadding(15, 7, 15, 5);
        dateHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(dateHeader);

        // This empty bordered cell ends the header. Data rows have only eight cells, so only the
        // header row has a ninth column.
        LinearLayout actionHeader = new LinearLayout(getApplicationContext());
        actionHeader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        actionHeader.setBackgroundResource(R.drawable.tableborder);
        row.addView(actionHeader);

        tableLayout.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // With a white font color the header keeps its red text; any other stored color replaces
        // the red.
        try {
            prefs.getString("color");
            String fontcolor = prefs.getString("fontcolor");

            if (fontcolor != null && fontcolor.length() > 0) {
                if (fontcolor.equals("#ffffff")) {
                    serialHeader.setTextColor(Color.RED);
                    transferHeader.setTextColor(Color.RED);
                    memberHeader.setTextColor(Color.RED);
                    txnHeader.setTextColor(Color.RED);
                    stockHeader.setTextColor(Color.RED);
                    dateHeader.setTextColor(Color.RED);
                    remarksHeader.setTextColor(Color.RED);
                    typeHeader.setTextColor(Color.RED);
                } else {
                    serialHeader.setTextColor(Color.parseColor(fontcolor));
                    transferHeader.setTextColor(Color.parseColor(fontcolor));
                    memberHeader.setTextColor(Color.parseColor(fontcolor));
                    txnHeader.setTextColor(Color.parseColor(fontcolor));
                    stockHeader.setTextColor(Color.parseColor(fontcolor));
                    dateHeader.setTextColor(Color.parseColor(fontcolor));
                    remarksHeader.setTextColor(Color.parseColor(fontcolor));
                    typeHeader.setTextColor(Color.parseColor(fontcolor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Colors the toolbar and both fabs from "color", and the title, total amount and its label
     * from "fontcolor". With a white font color only the amount and label switch to black, and the
     * title keeps its layout color. An unparsable value is logged and the remaining theming steps
     * are skipped.
     */
    void applyTheme() {
        try {
            String color = prefs.getString("color");
            String fontcolor = prefs.getString("fontcolor");

            if (fontcolor != null && fontcolor.length() > 0) {
                if (fontcolor.equals("#ffffff")) {
                    totalAmountText.setTextColor(Color.parseColor("#000000"));
                    targetLabel.setTextColor(Color.parseColor("#000000"));
                } else {
                    titleText.setTextColor(Color.parseColor(fontcolor));
                    totalAmountText.setTextColor(Color.parseColor(fontcolor));
                    targetLabel.setTextColor(Color.parseColor(fontcolor));
                }
            }
            if (color != null && color.length() > 0 ) {
                toolbar.setBackgroundColor(Color.parseColor(color));
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
                fabPhoto.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the options in a simple list dialog. Picking one stores it in selectedItem and, for
     * type "order", writes it into orderField. AlertDialog.show does not wait for a choice, so the
     * return value is whatever selectedItem held before this dialog opened.
     */
    public String showOptionsDialog(final String type, ArrayList<String> options) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                PurchaseReportActivity.this, android.R.layout.simple_list_item_1);

        for (int i = 0; i < options.size(); i++) {
            arrayAdapter.add(options.get(i));
        }

        alertDialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                selectedItem = arrayAdapter.getItem(which);

                if (type == "order") {
                    orderField.setText(selectedItem);
                }
            }
        });

        alertDialog.show();

        return selectedItem;
    }
    /**
     * Hides the fab while the list scrolls down (positive dy) and shows it on any other scroll
     * event, including upward scrolls and a dy of zero.
     */
    void attachScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (dy > 0) {
                    fab.hide();
                } else {
                    fab.show();
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
}
