/*
 * Shows the user's complaints, fetched from a REST endpoint, either as a RecyclerView list or as a
 * table built in code, with a popup for filtering by date range, account, transaction id and
 * status. loadComplaints posts session values plus the current filter fields and parses the
 * returned "message" array into AccountInfo objects in the static complaintList. It then rebuilds
 * the table and binds a new ComplaintsAdapter over that same list. The filter popup writes into
 * instance and static fields that the next loadComplaints call reads, so the apply button must set
 * them before it starts the reload. The floating button opens a small panel for picking list or
 * table or opening the filter, and the toolbar search view filters the adapter in place.
 */
package com.talreza;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ComplaintsAdapter;
import app.menu.AccountInfo;

import com.talreza.Common.RestClient;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;

import callback.ApiService;

import androidx.core.content.ContextCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import listeners.DialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

/**
 * The static lists and filter strings belong to the class, not to one screen, so they outlive any
 * single instance. onCreate and onDestroy both reset the filter strings, so each new screen starts
 * with empty filters.
 */
public class MyComplaintsActivity extends AppCompatActivity {

    /**
     * Holds the parsed complaints. loadComplaints clears it at the start of each load, and the
     * same list object is handed to the adapter and read by fillTable, so the list view and the
     * table show the same entries.
     */
    static ArrayList<AccountInfo> complaintList = new ArrayList<>();
    static ArrayList<AccountInfo> tempComplaints = new ArrayList<>();
    static ArrayList<AccountInfo> complaintBackup = new ArrayList<>();

    /**
     * These static filter values are set by the popup's apply button. loadComplaints sends
     * filterAccount, filterServiceType and filterTxnId, each replaced by an empty string when
     * null.
     */
    static String filterAccount = "";
    static String filterFromDate = "";
    static String filterType = "";
    static String filterServiceType = "";
    static String filterToDate = "";
    static String filterTxnId = "";

    RecyclerView complaintsRecycler;
    ComplaintsAdapter complaintsAdapter;

    /**
     * The last response body, serialised again by Gson into a JSON string so that AppUtils and
     * JSONObject can read its "Action" and "message" keys.
     */
    String responseJson;
    /**
     * Sent as "fromdate" and "todate". They are set by the DatePickerDialog handlers, as
     * year-month-day, and cleared by the clear button in the filter popup.
     */
    String fromDate;
    String toDate;

    SessionManager sessionStore;
    /**
     * Scratch holder for the complaint being parsed. Each loop pass assigns a fresh AccountInfo
     * before adding it, so every list entry is a separate object.
     */
    AccountInfo currentComplaint;

    Toolbar toolbar;
    LoadingDialog progressDialog;
    FloatingActionButton fab;
    FloatingActionButton fabPhoto;
    /**
     * Hex colour strings read from the session and passed to Color.parseColor. A malformed value
     * throws inside the surrounding try blocks.
     */
    String themeColor;
    String fontColor;
    PopupWindow filterPopup;
    private SimpleDateFormat dateFormat;
    private DatePickerFragmentDialog fromDatePicker;
    private DatePickerFragmentDialog toDatePicker;
    /**
     * Set by the DatePickerFragmentDialog callbacks and copied into filterFromDate and filterToDate on apply.
     * Those two static fields are not sent in the request.
     */
    private String formattedFromDate;
    private String formattedToDate;
    /**
     * Empty until the first apply and set to "filter" after each apply. It picks which progress
     * message the next apply shows.
     */
    String filterMode;

    /**
     * Rebuilt on every tap of the status field, with the two choices PENDING and RESOLVED.
     */
    ArrayList<String> statusOptions;
    Edittext_ipay statusInput;

    TextView fromDateView;
    TextView toDateView;
    FontTextView titleView;
    FontTextView noDataView;
    MessageDialog messageDialog;
    String errorMessage;
    Menu menu;
    ImageView backButton;

    LinearLayout editFabLayout;
    LinearLayout photoFabLayout;
    LinearLayout tableViewLayout;
    LinearLayout listViewLayout;
    LinearLayout settingsFabLayout;
    TableLayout salesTable;
    /**
     * The row being built. buildTableHeader and fillTable both assign a new TableRow here for each
     * row they add.
     */
    TableRow currentRow;
    public HorizontalScrollView tableScroll;
    public LinearLayout tableContainer;

    /**
     * Cells of the row fillTable is building. They are kept as fields so that the colour block
     * after addView can recolour the cells of that same row.
     */
    TextView serialView;
    TextView statusView;
    TextView dateView;
    TextView spokeWithView;
    TextView txnIdView;
    TextView complaintTypeView;
    TextView accountView;

    String selectedStatus = "";
    private String selectedOption = "";
    /**
     * True while the floating panel is open. The fab tap handler reads it to decide whether to
     * open or close the panel.
     */
    private boolean isFilterPanelVisible = false;

    /**
     * Set to "card" or "table" by the panel entries. After each load the visible view is chosen
     * from the session's clickaction, not from this field.
     */
    public String viewMode = "";

    /**
     * Opens the floating panel with only the photo/filter entry visible. The edit, table and list
     * entries are GONE. Setting the flag makes the next fab tap close the panel.
     */
    private void showFabPanel() {
        editFabLayout.setVisibility(View.GONE);
        photoFabLayout.setVisibility(View.VISIBLE);
        tableViewLayout.setVisibility(View.GONE);
        listViewLayout.setVisibility(View.GONE);
        isFilterPanelVisible = true;
    }

    /**
     * Creates and stores a new LoadingDialog on each call, so hideProgress dismisses only the most
     * recent one.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Needs showProgress to have run first; before that progressDialog is null.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Walks a view tree depth first and turns text white. The TextView test comes first, so an
     * EditText, which is a TextView, is coloured directly. A ViewGroup recurses into each child,
     * and null or any other view is left unchanged.
     */
    private void setTextWhite(View v) {

        if (v != null) {
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(Color.WHITE);
            } else if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    setTextWhite(vg.getChildAt(i));
                }
            }
        }
    }

    /**
     * INVISIBLE hides the four entries but keeps their layout space, unlike the GONE used for
     * three of them in showFabPanel. It also clears the open flag.
     */
    private void hideFabPanel() {
        editFabLayout.setVisibility(View.INVISIBLE);
        photoFabLayout.setVisibility(View.INVISIBLE);
        tableViewLayout.setVisibility(View.INVISIBLE);
        listViewLayout.setVisibility(View.INVISIBLE);
        isFilterPanelVisible = false;
    }

    /**
     * Fetches complaints and redraws both views. It clears the list, shows the spinner, builds the
     * request from session values and filters, and enqueues the Retrofit call. Every view change
     * happens in the callback, so the list stays empty until a response arrives.
     */
    void loadComplaints() {


        // Clearing first stops a reload from appending to entries from an earlier load, and leaves
        // the list empty if the call fails.
        complaintList.clear();
        showProgress();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("roleid", sessionStore.getString("roleid"));
        params.put("admin_id", "10001");
        params.put("eDevice", "ANDROID");
        params.put("token", sessionStore.getString("token"));
        params.put("type", "complaint_details");
        params.put("userid", sessionStore.getString("userid"));
        params.put("parentid", sessionStore.getString("parent"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", sessionStore.getString("network1"));
        params.put("network2", sessionStore.getString("network2"));
        params.put("networktype", sessionStore.getString("networktype"));

        // Null filter values are sent as empty strings. fromDate and toDate are in the
        // year-month-day form built by the date dialogs. The status chosen in the popup travels as
        // "servicetype", and filterTxnId travels as "txnstatus".
        try {
            params.put("fromdate", (fromDate == null ? "" : fromDate));
            params.put("todate", (toDate == null ? "" : toDate));
            params.put("account", filterAccount == null ? "" : filterAccount);
            params.put("servicetype", filterServiceType == null ? "" : filterServiceType);
            params.put("txnstatus", (filterTxnId == null ? "" : filterTxnId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Retrofit runs the call in the background, and on Android it delivers onResponse and
        // onFailure on the main thread, so the callbacks can change views directly.
        Call<Object> callback = RestClient.getClient().create(ApiService.class).getResponse(params);
        callback.enqueue(new Callback<Object>() {

            @Override
            public void onResponse(Call<Object> call, Response<Object> responses) {

                // Both outcomes dismiss the helper dialog shown by the apply button and the
                // LoadingDialog from showProgress.
                ProgressDialogHelper.getInstance().dismiss();
                hideProgress();

                responseJson = RestClient.getGson().toJson(responses.body());
                // An Action of "1" fills the views. "5" shows the message and sends the user to
                // Splash. Any other value shows the no-data text with an error dialog.
                String status = AppUtils.getJsonValue("Action", responseJson);

                if (status.equals("1")) {
                    try {
                        JSONObject jsonRoot = new JSONObject(responseJson);
                        // getString throws JSONException when any key is missing. That exits the
                        // loop with only the entries parsed so far and jumps to the catch, which
                        // hides the spinner and leaves the views as they were.
                        JSONArray jsonArray = jsonRoot.getJSONArray("message");
                        Log.d("complaints", jsonArray.toString());

                        for (int i = 0; i < jsonArray.length(); i++) {
                            currentComplaint = new AccountInfo();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            currentComplaint.setAccount(jsonObject.getString("account"));
                            currentComplaint.setSpokeWith(jsonObject.getString("spoke_with"));
                            currentComplaint.setDate(jsonObject.getString("date"));
                            currentComplaint.setStaffId(jsonObject.getString("staff_id"));
                            currentComplaint.setStatus(jsonObject.getString("status"));
                            currentComplaint.setTxnId(jsonObject.getString("txn_id"));
                            currentComplaint.setComplaintType(jsonObject.getString("comp_type"));
                            currentComplaint.setId(jsonObject.getString("id"));
                            complaintList.add(currentComplaint);

                        }

                        // An empty "message" array hides the list and the table and shows only the
                        // no-data text.
                        if ((complaintList == null) || (complaintList.size() == 0)) {


                            noDataView.setVisibility(View.VISIBLE);
                            complaintsRecycler.setVisibility(View.GONE);
                            tableScroll.setVisibility(View.GONE);
                            tableContainer.setVisibility(View.GONE);

                        } else {

                            noDataView.setVisibility(View.GONE);
                            // removeAllViews runs before the rebuild so rows from earlier loads do
                            // not pile up. The header is added first so it stays the top row.
                            salesTable.removeAllViews();
                            buildTableHeader();
                            fillTable();

                            // The stored clickaction decides which view is shown after every load.
                            // A value of "table" shows the table; anything else shows the list.
                            if (sessionStore.getString("clickaction").equals("table")) {

                                tableContainer.setVisibility(View.VISIBLE);
                                tableScroll.setVisibility(View.VISIBLE);
                                complaintsRecycler.setVisibility(View.GONE);

                            } else {
                                complaintsRecycler.setVisibility(View.VISIBLE);
                                tableScroll.setVisibility(View.GONE);
                                tableContainer.setVisibility(View.GONE);
                            }
                            // A new adapter over the static list is created on each load. The
                            // search view filters whichever adapter this field holds at the time
                            // of the query.
                            complaintsAdapter = new ComplaintsAdapter(getApplicationContext(), complaintList);
                            complaintsRecycler.setAdapter(complaintsAdapter);
                        }
                        hideProgress();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideProgress();
                    }
                } else if (status.equals("5")) {

                    // Shows the server's message with the dialog whose OK button leaves for
                    // Splash.
                    errorMessage = AppUtils.getJsonValue("message", responseJson);
                    showErrorAndExit();

                } else {

                    // For any other Action the views are emptied first, then the server's message
                    // is shown. If that message is empty, the dialog falls back to its generic
                    // text.
                    complaintsRecycler.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(View.GONE);
                    tableContainer.setVisibility(View.GONE);

                    errorMessage = AppUtils.getJsonValue("message", responseJson);
                    showErrorDialog();


                }
            }

            // Covers network errors and a failure to convert the body. Clearing errorMessage makes
            // showErrorDialog use its generic title and text.
            @Override
            public void onFailure(Call<Object> call, Throwable tx) {
                ProgressDialogHelper.getInstance().dismiss();
                hideProgress();
                errorMessage = "";
                showErrorDialog();

            }
        });

    }

    /**
     * Lists optionList in a tap-to-pick AlertDialog. show() does not block, so the value returned
     * is whatever selectedOption held before this dialog opened. The new choice reaches the rest
     * of the screen through selectedOption and, for the "order" type, through the text of
     * statusInput.
     */
    public String showOptionDialog(final String type, ArrayList<String> optionList) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        for (int i = 0; i < optionList.size(); i++) {

            adapter.add(optionList.get(i));

        }

        dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedOption = adapter.getItem(which);

                // The comparison is by reference. The caller shown here passes the literal
                // "order", and Java interns string literals, so the two refer to the same object.
                if (type == "order") {

                    statusInput.setText(selectedOption);

                }
            }

        });

        dialog.show();
        return selectedOption;
    }

    /**
     * Hides the fab while the list scrolls down (positive dy) and shows it on any other scroll,
     * including dy of zero.
     */
    void attachScrollListener() {
        complaintsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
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

    /**
     * Inflates the filter layout into a full-screen PopupWindow anchored on fab, colours it from
     * the session, and wires the apply, clear, date and status handlers. Each call inflates a new
     * layout, so fromDateView, toDateView and statusInput always refer to the views of the latest
     * popup.
     */
    public void showFilterPopup() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.my_complaints_history_filter, null);

        RelativeLayout toolbarLayout = (RelativeLayout) layout.findViewById(R.id.toolbar1);
        Button applyButton = (Button) layout.findViewById(R.id.btn_apply);

        fromDateView = (TextView) layout.findViewById(R.id.from_date);
        toDateView = (TextView) layout.findViewById(R.id.to_date);

        EditText accountInput = (EditText) layout.findViewById(R.id.account);
        Edittext_ipay txnIdInput = (Edittext_ipay) layout.findViewById(R.id.txnId);
        statusInput = (Edittext_ipay) layout.findViewById(R.id.select);
        Button clearFiltersButton = (Button) layout.findViewById(R.id.clear);

        TextView backButton = (TextView) layout.findViewById(R.id.back_btn);
        statusInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        backButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);
        // Color.parseColor throws IllegalArgumentException on a malformed string. The empty catch
        // then skips the rest of the styling, and the affected views keep their layout colours.
        try {
            themeColor = sessionStore.getString("color");
            fontColor = sessionStore.getString("fontcolor");
            fromDateView.setTextColor(Color.parseColor(themeColor));
            toDateView.setTextColor(Color.parseColor(themeColor));
            accountInput.setTextColor(Color.parseColor(themeColor));
            txnIdInput.setTextColor(Color.parseColor(themeColor));
            statusInput.setTextColor(Color.parseColor(themeColor));
            clearFiltersButton.setTextColor(Color.parseColor(themeColor));
            Log.d("Color", themeColor);

            // A white or empty theme colour leaves the toolbar and the apply button with the
            // backgrounds set in the layout.
            if (themeColor.equals("#ffffffff") || themeColor.equals("")) {

            } else {
                toolbarLayout.setBackgroundColor(Color.parseColor(themeColor));
                applyButton.setBackgroundColor(Color.parseColor(themeColor));
            }
        } catch (Exception e) {
        }

        // Month names, indexed by the picker's zero-based monthOfYear; for example, 0 selects the
        // first entry.
        final String months[] = this.getResources().getStringArray(R.array.months);

        // The fourth argument makes the popup focusable, which its text fields need to receive
        // typing. Outside touch and a background drawable are set on the lines below.
        filterPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(this.getResources(), (Bitmap) null));

        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);

        // Gravity.CENTER with zero offsets centres the popup in the window that holds fab.
        filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);

        // A tap on the popup's header bar dismisses the popup without applying anything.
        toolbarLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();

                }

            }
        });

        // Copies the popup's inputs into the filter fields, dismisses the popup and reloads. On
        // the first apply filterMode is null, so the progress shows an empty message and
        // filterMode becomes "filter". A later apply sees "filter", shows "Applying Filter..",
        // clears it, and the line after the dismiss sets it again.
        applyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (filterMode != null && filterMode.length() > 0) {
                    filterMode = "";
                    ProgressDialogHelper.getInstance().show(MyComplaintsActivity.this, "Loading", "Applying Filter..");
                } else {
                    ProgressDialogHelper.getInstance().show(MyComplaintsActivity.this, "Loading", "");
                }

                // The status field holds either a value picked from the option dialog or text the
                // user typed; both are sent as the service type.
                selectedStatus = statusInput.getText().toString();
                filterFromDate = formattedFromDate;
                filterToDate = formattedToDate;
                filterAccount = accountInput.getText().toString();
                filterServiceType = selectedStatus;
                filterTxnId = txnIdInput.getText().toString();

                // Dismissing before loadComplaints keeps the popup from covering the loading
                // dialog and the refreshed views.
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();

                }

                filterMode = "filter";
                loadComplaints();

            }
        });

        clearFiltersButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Clears the text shown on the screen and the stored fromDate and toDate. The
                // static filters keep their values until apply is pressed.
                fromDateView.setText("");
                toDateView.setText("");
                fromDate = null;
                toDate = null;
                accountInput.setText("");
                txnIdInput.setText("");
                statusInput.setText("");

            }
        });

        // Day-month-year pattern used by the two fragment picker callbacks to produce
        // formattedFromDate and formattedToDate.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // The callback writes "day Month, year" to fromDateView and then parses that text with a
        // year-month-day pattern. On a ParseException, formattedFromDate keeps its earlier value
        // and the error is only logged.
        fromDatePicker = DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerFragmentDialog datePicker, int year, int monthOfYear, int dayOfMonth) {

                fromDateView.setText(dayOfMonth + " " + months[monthOfYear] + ", " + year);

                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date strDate = null;

                try {
                    strDate = sdf.parse(fromDateView.getText().toString());
                    formattedFromDate = dateFormat.format(strDate);
                    Log.d("Fromdate", formattedFromDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        toDatePicker = DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerFragmentDialog datePicker, int year, int monthOfYear, int dayOfMonth) {
                toDateView.setText(dayOfMonth + " " + months[monthOfYear] + ", " + year);
                final Calendar c = Calendar.getInstance();
                formattedToDate = dateFormat.format(c.getTime());
                Log.d("EndDtae", formattedToDate);
            }
        });

        fromDatePicker.setAccentColor(getResources().getColor(R.color.colorPrimary));
        // Setting the max date to the current time stops this picker from offering days after
        // today.
        toDatePicker.setMaxDate(System.currentTimeMillis());
        toDatePicker.setAccentColor(getResources().getColor(R.color.colorPrimary));

        // Opens a platform DatePickerDialog preset to today. The chosen date sets both the visible
        // day-month-year text and fromDate, which loadComplaints sends in year-month-day order.
        fromDateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog datePickerDialog = new DatePickerDialog(MyComplaintsActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // Months below 10 get a leading zero, but the day never does. For example,
                        // monthOfYear 2 with dayOfMonth 5 shows "5-03-" followed by the year, and
                        // stores the year followed by "-03-5".
                        if ((monthOfYear + 1) < 10) {
                            fromDateView.setText(dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);
                            fromDate = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;

                        } else {
                            fromDateView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            fromDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        }
                    }
                }, year, month, day);
                datePickerDialog.setTitle("Select date");

                datePickerDialog.show();

            }
        });

        // Opens the same kind of dialog for the end date, but only after a from-date has been
        // chosen.
        toDateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // An empty fromDateView blocks the end-date dialog. The clear button empties that
                // text, so a from-date must be chosen again after clearing.
                if (fromDateView.getText().toString().length() == 0) {

                    Toast.makeText(MyComplaintsActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();

                } else {

                    final Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);

                    final DatePickerDialog datePickerDialog = new DatePickerDialog(MyComplaintsActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            // Uses the same padding rule as the from-date handler: the month below
                            // 10 is padded, the day is not, and toDate stores the year first.
                            if ((monthOfYear + 1) < 10) {
                                toDateView.setText(dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);
                                toDate = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;


                            } else {
                                toDateView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                toDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                            }
                        }
                    }, year, month, day);
                    datePickerDialog.setTitle("Select date");
                    datePickerDialog.show();
                }

            }
        });

        // Each tap builds the two status choices and opens the option dialog; the picked value is
        // written into statusInput.
        statusInput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                statusOptions = new ArrayList<String>();
                statusOptions.add("PENDING");
                statusOptions.add("RESOLVED");

                showOptionDialog("order", statusOptions);
            }
        });
    }

    /**
     * Shows errorMessage under the title "Oops" when it is non-empty, otherwise a generic title
     * and text. OK only dismisses the dialog, so the screen stays open.
     */
    public void showErrorDialog() {
        messageDialog = new MessageDialog(this);

        if (errorMessage != null && !errorMessage.equals("")) {
            messageDialog.setTitle("Oops");


            messageDialog.setMessage(errorMessage);
        } else {
            messageDialog.setTitle("Something Went Wrong");


            messageDialog.setMessage("Try again Later");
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

    /**
     * Shows the same dialog as showErrorDialog, but OK finishes this screen and starts Splash.
     * finish() only schedules the screen's destruction, so the intent still starts and the dialog
     * is still dismissed.
     */
    public void showErrorAndExit() {

        messageDialog = new MessageDialog(this);

        if (errorMessage != null && !errorMessage.equals("")) {

            messageDialog.setTitle("Oops");

            messageDialog.setMessage(errorMessage);

        } else {

            messageDialog.setTitle("Something Went Wrong");

            messageDialog.setMessage("Try again Later");
        }

        messageDialog.setButtonText("OK");

        messageDialog.setCallback(new DialogCallback() {

            @Override
            public void onConfirm() {

                MyComplaintsActivity.this.finish();
                Intent profileScreen = new Intent(MyComplaintsActivity.this, Splash.class);
                startActivity(profileScreen);
                messageDialog.dismiss();
            }

        });

        messageDialog.show();
    }

    /**
     * Binds the views, applies the session colours and wires the toolbar, back button, fab and
     * panel handlers. It then starts the first load and picks the list or the table from the
     * session's clickaction.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_complaints);

        sessionStore = new SessionManager(this);
        complaintsRecycler = findViewById(R.id.complaintsRecyclerView);

        DividerItemDecoration dividerItem = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        complaintsRecycler.addItemDecoration(dividerItem);

        complaintsRecycler.setNestedScrollingEnabled(false);
        toolbar = findViewById(R.id.toolbar1);
        titleView = findViewById(R.id.toolbar_title);
        noDataView = (FontTextView) findViewById(R.id.txt_no_data);

        // Resets the static filters. They keep their values from any earlier instance of this
        // screen, and without this reset the first load would send those old values.
        selectedStatus = new String();
        filterFromDate = new String();
        filterToDate = new String();
        filterAccount = new String();
        filterServiceType = new String();
        filterTxnId = new String();
        viewMode = new String();
        tableContainer = (LinearLayout) findViewById(R.id.tablelayout);
        salesTable = (TableLayout) findViewById(R.id.daysalestable);
        tableScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);

        tableViewLayout = (LinearLayout) findViewById(R.id.tableview);
        listViewLayout = (LinearLayout) findViewById(R.id.listviewdata);
        settingsFabLayout = (LinearLayout) findViewById(R.id.layoutFabSettings);
        editFabLayout = (LinearLayout) findViewById(R.id.layoutFabEdit);
        photoFabLayout = (LinearLayout) findViewById(R.id.layoutFabPhoto);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fabPhoto = (FloatingActionButton) findViewById(R.id.fabPhoto);

        try {

            // The title is recoloured only when fontcolor is non-empty. A malformed fontcolor or
            // theme colour throws in parseColor, and the catch logs it, skipping the rest of the
            // colouring.
            if (!sessionStore.getString("fontcolor").equals("")) {
                fontColor = sessionStore.getString("fontcolor");
                titleView.setTextColor(Color.parseColor(fontColor));
            }

            themeColor = sessionStore.getString("color");
            if (themeColor.length() > 0) {
                if (themeColor != null) {
                    toolbar.setBackgroundColor(Color.parseColor(themeColor));
                    fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
                    fabPhoto.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // A tap anywhere on the toolbar closes the screen, just like the back button below.
        toolbar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                MyComplaintsActivity.this.finish();
            }
        });

        setSupportActionBar(toolbar);

        // A view keeps only one OnClickListener, so the listener set later in this method replaces
        // this one, and a fab tap toggles the panel.
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                showFilterPopup();
            }
        });

        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                finish();
            }
        });


        titleView.setText("Complaints Report");
        // The first load starts here. attachScrollListener needs only the RecyclerView, not loaded
        // data, so it can run right after.
        loadComplaints();
        attachScrollListener();
        // The panel's filter entry closes the panel, then opens the filter popup.
        photoFabLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                hideFabPanel();
                showFilterPopup();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (isFilterPanelVisible) {
                    hideFabPanel();
                } else {
                    showFabPanel();

                }
            }
        });

        // Starts with the panel hidden and the flag false, so the first fab tap opens it.
        hideFabPanel();
        // Shows the list and hides the table without reloading; both are built on every successful
        // load.
        listViewLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                hideFabPanel();
                viewMode = "card";
                complaintsRecycler.setVisibility(View.VISIBLE);
                tableContainer.setVisibility(View.GONE);
                tableScroll.setVisibility(View.GONE);

            }
        });

        // Shows the table and hides the list. The rows already exist because each successful load
        // fills the table whatever the current view.
        tableViewLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                hideFabPanel();
                viewMode = "table";
                complaintsRecycler.setVisibility(View.GONE);
                tableContainer.setVisibility(View.VISIBLE);
                tableScroll.setVisibility(View.VISIBLE);

            }
        });

        // Sets the starting view before any data arrives. The response handler applies the same
        // rule again after it fills the views.
        if (sessionStore.getString("clickaction").equals("table")) {

            tableContainer.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.VISIBLE);
            complaintsRecycler.setVisibility(View.GONE);

        } else {
            complaintsRecycler.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.GONE);
            tableContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Stores the menu for onSearchRequested, inflates the search menu and connects its SearchView.
     * Each keystroke and each submit runs the adapter's filter with the current text.
     */
    @Override
    @SuppressLint("NewApi")
    public boolean onCreateOptionsMenu(Menu menu) {

        this.menu = menu;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search, menu);

        // Below Honeycomb the search item is removed, and the menu is still shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();

            // setIconifiedByDefault(false) keeps the field expanded, and the unlimited max width
            // lets it fill the toolbar.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            searchView.setMaxWidth(Integer.MAX_VALUE);

            // The hint is coloured white through HTML, and setTextWhite whitens the text views
            // inside the SearchView, so both stay readable on a coloured toolbar.
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search..." + "</font>"));
            setTextWhite(searchView);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    try {

                        // complaintsAdapter stays null until a load returns at least one
                        // complaint. Before then this line throws a NullPointerException, which
                        // the catch only logs.
                        complaintsAdapter.getFilter().filter(query);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false lets the SearchView carry out its default submit action
                    // after the filter runs.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    try {
                        complaintsAdapter.getFilter().filter(newText);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    return false;
                }
            });
        } else {
            menu.removeItem(R.id.action_filter_search);
        }
        return true;
    }

    /**
     * Clears the static filters so the next screen does not pick them up. The static complaintList
     * itself is not cleared here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectedStatus = "";
        filterFromDate = "";
        filterToDate = "";
        filterAccount = "";
        filterServiceType = "";
        filterTxnId = "";
    }

    /**
     * The search item toggles the search view through onSearchRequested. Any other item returns
     * false, so other handlers can still process it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_filter_search:
                onSearchRequested();
                return true;
            default:
                return false;
        }
    }

    /**
     * Reloads once when the detail screen has left resultAction set to "update", then clears the
     * flag so a later return does not reload again. A null resultAction throws in equals, and the
     * catch logs it.
     */
    @Override
    protected void onResume() {

        super.onResume();
        try {
            if (MyComplaintsDetailViewActivity.resultAction.equals("update")) {

                loadComplaints();
                MyComplaintsDetailViewActivity.resultAction = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the search action view between expanded and collapsed. this.menu is set in
     * onCreateOptionsMenu, which must have run before this method is called.
     */
    @Override
    @SuppressLint("NewApi")
    public boolean onSearchRequested() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            MenuItem searchMenuItem = this.menu.findItem(R.id.action_filter_search);

            if (searchMenuItem.isActionViewExpanded()) {

                searchMenuItem.collapseActionView();
            } else {

                searchMenuItem.expandActionView();
            }
        }

        return super.onSearchRequested();
    }

    /**
     * Appends one row per complaint to salesTable. The caller must clear the table and add the
     * header first. The columns are serial number, account, date, status, spoke-with, transaction
     * id and complaint type. After each row is added, its cells are recoloured from the session's
     * fontcolor.
     */
    public void fillTable() {

        // With no complaints no rows are added, the no-data text is shown and the list is hidden.
        // The table's visibility is not changed here.
        if (complaintList.size() == 0) {

            noDataView.setVisibility(View.VISIBLE);
            complaintsRecycler.setVisibility(View.GONE);
        } else {

            for (int i = 0; i < complaintList.size(); i++) {

                currentRow = new TableRow(getApplicationContext());
                currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                currentRow.setBackgroundResource(R.drawable.tableborder);

                serialView = new TextView(getApplicationContext());
                // The serial is the list position plus one, so the first complaint shows 1.
                serialView.setText(Integer.toString(i + 1));
                serialView.setTextColor(Color.BLACK);
                serialView.setTextSize(12);
                serialView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                serialView.setBackgroundResource(R.drawable.tableborder);
                serialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                serialView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                serialView.setPadding(15, 15, 15, 15);
                currentRow.addView(serialView);

                accountView = new TextView(getApplicationContext());
                accountView.setText(String.valueOf(complaintList.get(i).getAccount()));
                accountView.setTextSize(12);
                accountView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                accountView.setBackgroundResource(R.drawable.tableborder);
                accountView.setPadding(15, 15, 15, 15);
                accountView.setTextColor(Color.BLACK);
                accountView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                accountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                currentRow.addView(accountView);

                dateView = new TextView(getApplicationContext());
                dateView.setText(String.valueOf(complaintList.get(i).getDate()));
                dateView.setTextSize(12);
                dateView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                dateView.setBackgroundResource(R.drawable.tableborder);
                dateView.setPadding(15, 15, 15, 15);
                dateView.setTextColor(Color.BLACK);
                dateView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                currentRow.addView(dateView);

                statusView = new TextView(getApplicationContext());
                statusView.setText(complaintList.get(i).getStatus());
                statusView.setTextColor(Color.BLACK);
                statusView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                statusView.setTextSize(12);
                statusView.setBackgroundResource(R.drawable.tableborder);
                statusView.setPadding(15, 15, 15, 15);
                statusView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                statusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                currentRow.addView(statusView);


                // The spoke-with cell starts blue. It is the only data cell left without centring
                // gravity.
                spokeWithView = new TextView(getApplicationContext());
                spokeWithView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                spokeWithView.setText(complaintList.get(i).getSpokeWith());
                spokeWithView.setTextSize(12);
                spokeWithView.setBackgroundResource(R.drawable.tableborder);
                spokeWithView.setTextColor(Color.BLUE);
                spokeWithView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                spokeWithView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                spokeWithView.setPadding(15, 15, 15, 15);
                currentRow.addView(spokeWithView);


                txnIdView = new TextView(getApplicationContext());
                txnIdView.setText(String.valueOf(complaintList.get(i).getTxnId()));
                txnIdView.setTextSize(12);
                txnIdView.setBackgroundResource(R.drawable.tableborder);
                txnIdView.setPadding(15, 15, 15, 15);
                txnIdView.setTextColor(Color.BLACK);
                txnIdView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                txnIdView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                txnIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                currentRow.addView(txnIdView);


                complaintTypeView = new TextView(getApplicationContext());
                complaintTypeView.setText(String.valueOf(complaintList.get(i).getComplaintType()));
                complaintTypeView.setTextSize(12);
                complaintTypeView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                complaintTypeView.setBackgroundResource(R.drawable.tableborder);
                complaintTypeView.setPadding(15, 15, 15, 15);
                complaintTypeView.setTextColor(Color.BLACK);
                complaintTypeView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                complaintTypeView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                currentRow.addView(complaintTypeView);


                ShapeDrawable border = new ShapeDrawable(new RectShape());
                border.getPaint().setStyle(Paint.Style.STROKE);
                border.getPaint().setColor(Color.LTGRAY);
                // FILL_PARENT is the older name for MATCH_PARENT, so each row spans the table's
                // width.
                salesTable.addView(currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                // A fontcolor of exactly "#ffffff" gives black text with a blue account cell. Any
                // other non-empty value is parsed and applied to all seven cells. A malformed
                // value throws at the first parseColor, so every cell keeps the colour set when it
                // was built.
                try {

                    sessionStore.getString("color");
                    String fontColor = sessionStore.getString("fontcolor");

                    if (fontColor != null) {

                        if (fontColor.length() > 0) {

                            if (fontColor.equals("#ffffff")) {
                                serialView.setTextColor(Color.parseColor("#000000"));
                                accountView.setTextColor(Color.BLUE);
                                dateView.setTextColor(Color.parseColor("#000000"));
                                statusView.setTextColor(Color.parseColor("#000000"));
                                spokeWithView.setTextColor(Color.parseColor("#000000"));
                                txnIdView.setTextColor(Color.parseColor("#000000"));
                                complaintTypeView.setTextColor(Color.parseColor("#000000"));

                            } else {
                                serialView.setTextColor(Color.parseColor(fontColor));
                                accountView.setTextColor(Color.parseColor(fontColor));
                                dateView.setTextColor(Color.parseColor(fontColor));
                                statusView.setTextColor(Color.parseColor(fontColor));
                                spokeWithView.setTextColor(Color.parseColor(fontColor));
                                txnIdView.setTextColor(Color.parseColor(fontColor));
                                complaintTypeView.setTextColor(Color.parseColor(fontColor));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }
    }

    /**
     * Adds the header row. The header titles run S.NO, Account, Date, Status, User Id, Transaction
     * Id, Complaint Type, matching the data cells serial, account, date, status, spoke-with, txn
     * id, type. The empty layout at the end adds an eighth cell that the data rows do not have.
     */
    public void buildTableHeader() {

        // A new row object for the header. It is added to salesTable before any data row, because
        // loadComplaints calls this method before fillTable.
        currentRow = new TableRow(getApplicationContext());
        currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        currentRow.setBackgroundResource(R.drawable.tableborder);

        TextView serialNoView = new TextView(getApplicationContext());
        serialNoView.setText("S.NO");
        serialNoView.setTextColor(Color.RED);
        serialNoView.setTextSize(14);
        serialNoView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        serialNoView.setBackgroundResource(R.drawable.tableborder);
        serialNoView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        serialNoView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        serialNoView.setPadding(15, 15, 15, 15);
        currentRow.addView(serialNoView);

        TextView dateHeaderView = new TextView(getApplicationContext());
        dateHeaderView.setText("Date");
        dateHeaderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        dateHeaderView.setTextColor(Color.RED);
        dateHeaderView.setTextSize(14);
        dateHeaderView.setBackgroundResource(R.drawable.tableborder);
        dateHeaderView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        dateHeaderView.setPadding(15, 15, 15, 15);
        dateHeaderView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        TextView statusHeaderView = new TextView(getApplicationContext());
        statusHeaderView.setText("Status");
        statusHeaderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        statusHeaderView.setTextColor(Color.RED);
        statusHeaderView.setTextSize(14);
        statusHeaderView.setBackgroundResource(R.drawable.tableborder);
        statusHeaderView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        statusHeaderView.setPadding(15, 15, 15, 15);
        statusHeaderView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        TextView accountHeaderView = new TextView(getApplicationContext());
        accountHeaderView.setText("Account");
        accountHeaderView.setTextColor(Color.RED);
        accountHeaderView.setTextSize(14);
        accountHeaderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        accountHeaderView.setBackgroundResource(R.drawable.tableborder);
        accountHeaderView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        accountHeaderView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        accountHeaderView.setPadding(15, 15, 15, 15);
        // Account is added before date and status even though it is built after them. The order of
        // these addView calls, not the build order, sets the column order.
        currentRow.addView(accountHeaderView);
        currentRow.addView(dateHeaderView);
        currentRow.addView(statusHeaderView);

        TextView userIdHeaderView = new TextView(getApplicationContext());
        userIdHeaderView.setText("User Id");
        userIdHeaderView.setTextColor(Color.RED);
        userIdHeaderView.setTextSize(14);
        userIdHeaderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        userIdHeaderView.setBackgroundResource(R.drawable.tableborder);
        userIdHeaderView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        userIdHeaderView.setPadding(15, 15, 15, 15);
        userIdHeaderView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(userIdHeaderView);

        TextView txnHeaderView = new TextView(getApplicationContext());
        txnHeaderView.setText("Transaction Id");
        txnHeaderView.setTextColor(Color.RED);
        txnHeaderView.setTextSize(14);
        txnHeaderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        txnHeaderView.setBackgroundResource(R.drawable.tableborder);
        txnHeaderView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        txnHeaderView.setPadding(15, 15, 15, 15);
        txnHeaderView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(txnHeaderView);

        TextView complaintHeaderView = new TextView(getApplicationContext());
        complaintHeaderView.setText("Complaint Type");
        complaintHeaderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        complaintHeaderView.setTextColor(Color.RED);
        complaintHeaderView.setTextSize(14);
        complaintHeaderView.setBackgroundResource(R.drawable.tableborder);
        complaintHeaderView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        complaintHeaderView.setPadding(15, 15, 15, 15);
        complaintHeaderView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(complaintHeaderView);

        LinearLayout emptyLayout = new LinearLayout(getApplicationContext());
        emptyLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        emptyLayout.setBackgroundResource(R.drawable.tableborder);
        currentRow.addView(emptyLayout);

        salesTable.addView(currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        // For the header, a fontcolor of "#ffffff" keeps the titles red, and any other non-empty
        // value replaces red. A malformed value throws at the first parseColor and leaves all
        // titles red.
        try {


            sessionStore.getString("color");
            String fontColor = sessionStore.getString("fontcolor");

            if (fontColor != null) {

                if (fontColor.length() > 0) {

                    if (fontColor.equals("#ffffff")) {
                        serialNoView.setTextColor(Color.RED);
                        dateHeaderView.setTextColor(Color.RED);
                        statusHeaderView.setTextColor(Color.RED);
                        userIdHeaderView.setTextColor(Color.RED);
                        accountHeaderView.setTextColor(Color.RED);
                        txnHeaderView.setTextColor(Color.RED);
                        complaintHeaderView.setTextColor(Color.RED);

                    } else {
                        serialNoView.setTextColor(Color.parseColor(fontColor));
                        dateHeaderView.setTextColor(Color.parseColor(fontColor));
                        statusHeaderView.setTextColor(Color.parseColor(fontColor));
                        userIdHeaderView.setTextColor(Color.parseColor(fontColor));
                        accountHeaderView.setTextColor(Color.parseColor(fontColor));
                        txnHeaderView.setTextColor(Color.parseColor(fontColor));
                        complaintHeaderView.setTextColor(Color.parseColor(fontColor));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
