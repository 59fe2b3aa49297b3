/*
 * Activity that shows a distributor's stock requests from a server, lets the user file a new
 * request, and lets the user approve or reject a request picked from the list. onCreate wires the
 * views and calls loadStockRequests. That call caches the returned "data" array, the request types
 * and the balance, then fills the RecyclerView. The Pending and All tabs rebuild the list from
 * that cached array without a new call. Tapping a row goes through StockSelectListener into the
 * approval popup and then submitApproval. The fab opens the add popup, which leads to
 * submitNewRequest. Both submit calls end in a success or error dialog whose button reloads the
 * list. The filter popup stages picked dates, and Apply copies them into the static fromDate and
 * toDate before reloading.
 */
package com.talreza;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import callback.ApiService;
import callback.BeneficiaryListener;
import callback.OkCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import listeners.DialogCallback;

import models.OfferItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import app.report.StockRequestAdapter;

import app.menu.SerialBundle;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;
import androidx.appcompat.content.res.AppCompatResources;
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Popups, callbacks and submit methods share state through these fields. Each popup re-inflates
 * its layout and rebinds amountEdit, remarksEdit, stockEdit, cancelButton and popup. A submit
 * method therefore reads the views of whichever popup was built most recently.
 */
public class StockRequestDistributor extends AppCompatActivity {
    /**
     * showProgress replaces this with a new dialog on every call, and dismissProgress closes only
     * the one most recently assigned.
     */
    LoadingDialog progressDialog;
    MessageDialog messageDialog;
    PopupWindow popup, filterPopup;
    RecyclerView recyclerView;
    FontTextView emptyText;
    /**
     * The rows handed to StockRequestAdapter. Each rebuild assigns a new list rather than
     * refilling the old one, and then builds a new adapter around it.
     */
    ArrayList<SerialBundle> requests;
    FloatingActionButton fab;
    /**
     * response holds the last raw JSON text, and message holds its "message" value for the
     * dialogs. actionStatus is "Accepted" or "Rejected", set by the approval buttons. requestId,
     * amount and memberUserId come from the tapped row. selectedType comes from the type dialog.
     * statusFilter is "Pending" or "all".
     */
    String response,message,actionStatus,requestId, amount, memberUserId,selectedType,statusFilter;
    /**
     * Rebound each time a popup is inflated, so they point at the views of the last popup opened.
     */
    Edittext_ipay stockEdit, amountEdit,remarksEdit;
    TextInputLayout typeLayout,notesLayout;
    Button_ipay cancelButton,confirmButton;
    StockRequestAdapter adapter;
    /**
     * dataArray caches the last "data" array so the tabs can re-filter without a network call. It
     * stays null until a load succeeds, and the tab handlers check for that.
     */
    JSONArray dataArray,balanceArray;
    /**
     * Request types from the "types" array of the last response. The list is reset to empty at the
     * start of each response callback and stays null only before the first callback.
     */
    ArrayList<String> types;
    SessionManager prefs;
    FontTextView titleText,pendingTab,allTab,balanceText;
    ImageButton historyButton;
    /**
     * The date range sent as "fromdate" and "todate" on every load, in yyyy-MM-dd form. They are
     * static, so they are shared by every instance of this activity. showFilterPopup reaches them
     * through the class name because its local TextViews use the same names.
     */
    public static String fromDate = "", toDate = "";
    private SimpleDateFormat dateFormat;
    private DatePickerFragmentDialog fromDatePicker;
    private DatePickerFragmentDialog toDatePicker;
    /**
     * Dates picked in the filter popup but not yet applied. They stay null until a picker sets
     * them, and the load sends an empty string for a null date.
     */
    String fromDateValue, toDateValue;
    ImageView backButton;

    static {
        // Runs once when the class loads, before any instance exists, so that vector drawables
        // such as the drop-down and back arrows can be inflated through AppCompatResources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity first, and the dashboard is then started as
        // a new screen.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), SkyDashboardActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stockrequest);
        // Must exist before loadStockRequests runs, because that method clears it first.
        requests=new ArrayList<>();
        recyclerView = (RecyclerView)this.findViewById(R.id.memberDetailsRecyclerView);
        emptyText = (FontTextView)this.findViewById(R.id.txt_no_data);
        fab       = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);
        Date c = new Date();
        statusFilter = new String();
        // The first load keeps only requests whose status is exactly "Pending". The All tab
        // switches this filter to "all".
        statusFilter = "Pending";
        prefs = new SessionManager(this.getApplicationContext());
        titleText = (FontTextView)findViewById(R.id.toolbar_title);
        historyButton = findViewById(R.id.deposit_history);
        pendingTab = (FontTextView)findViewById(R.id.onewwaytripvalue);
        allTab = (FontTextView)findViewById(R.id.roundtripvalue);
        balanceText = (FontTextView)findViewById(R.id.balance_check);
        backButton = (ImageView)findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                Intent in = new Intent(getApplicationContext(),SkyDashboardActivity.class);
                startActivity(in);
            }
        });
        // Both ends of the range default to today, so the first load asks only for today's
        // requests until a filter is applied.
        fromDate = new SimpleDateFormat("yyyy-MM-dd").format(c);
        toDate = new SimpleDateFormat("yyyy-MM-dd").format(c);
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup();
            }
        });
        // Shows every cached request without a network call. If nothing has been loaded yet, or
        // the cache is empty, only the empty text changes and the current adapter stays in place.
        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusFilter = "all";
                allTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                pendingTab.setBackground(null);
                allTab.setTextColor(getResources().getColor(R.color.white));
                pendingTab.setTextColor(getResources().getColor(R.color.colorButtonBrandFillDisabled));
                try {
                    if(dataArray!=null&&dataArray.length()>0) {
                        requests=new ArrayList<>();
                        for(int i=0;i<dataArray.length();i++) {
                            // getString throws JSONException for any required key that is missing,
                            // and the catch below ends the rebuild. Because the adapter is
                            // replaced only after the loop, a throw leaves the previous rows on
                            // screen. The "name" and "balance" keys are optional and default to
                            // "".
                            JSONObject obj        = dataArray.getJSONObject(i);
                            SerialBundle request = new SerialBundle();
                            request.setId(obj.getString("id"));
                            request.setDevice(obj.getString("device"));
                            if(obj.has("name")){
                                request.setName(obj.getString("name"));
                            }
                            else{
                                request.setName("");
                            }
                            if(obj.has("balance")){
                                request.setBalance(obj.getString("balance"));
                            }
                            else{
                                request.setBalance("");
                            }
                            request.setUserId(obj.getString("userid"));
                            request.setParent(obj.getString("parent"));
                            request.setUserRole(obj.getString("user_role"));
                            request.setType(obj.getString("type"));
                            request.setReqAmount(obj.getString("req_amount"));
                            request.setStatus(obj.getString("status"));
                            request.setAppAmount(obj.getString("app_amount"));
                            request.setReqDate(obj.getString("req_date"));
                            request.setProcessDate(obj.getString("process_date"));
                            request.setRemarks(obj.getString("remarks"));
                            request.setParentRemarks(obj.getString("parent_remarks"));
                            requests.add(request);
                        }
                        emptyText.setVisibility(View.GONE);
                        // A fresh adapter and listener are attached, so row taps keep reaching
                        // StockSelectListener with the new data.
                        adapter = new StockRequestAdapter(StockRequestDistributor.this, requests,new StockRequestDistributor.StockSelectListener());
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    else{
                        emptyText.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same rebuild as the All tab, except it keeps only rows whose status equals "Pending"
        // exactly, case included.
        pendingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                allTab.setBackground(null);
                pendingTab.setTextColor(getResources().getColor(R.color.white));
                allTab.setTextColor(getResources().getColor(R.color.colorButtonBrandFillDisabled));
                statusFilter = "Pending";
                try {
                    if(dataArray!=null&&dataArray.length()>0) {
                        requests=new ArrayList<>();
                        for(int i=0;i<dataArray.length();i++) {
                            JSONObject obj        = dataArray.getJSONObject(i);
                            // The comparison is case-sensitive, so a status such as "pending" in
                            // lower case is left out of this tab.
                            if(obj.getString("status").equals(statusFilter)) {
                                SerialBundle request = new SerialBundle();
                                request.setId(obj.getString("id"));
                                request.setDevice(obj.getString("device"));
                                request.setUserId(obj.getString("userid"));
                                if(obj.has("name")){
                                    request.setName(obj.getString("name"));
                                }
                                else{
                                    request.setName("");
                                }
                                if(obj.has("balance")){
                                    request.setBalance(obj.getString("balance"));
                                }
                                else{
                                    request.setBalance("");
                                }
                                request.setParent(obj.getString("parent"));
                                request.setUserRole(obj.getString("user_role"));
                                request.setType(obj.getString("type"));
                                request.setReqAmount(obj.getString("req_amount"));
                                request.setStatus(obj.getString("status"));
                                request.setAppAmount(obj.getString("app_amount"));
                                request.setReqDate(obj.getString("req_date"));
                                request.setProcessDate(obj.getString("process_date"));
                                request.setRemarks(obj.getString("remarks"));
                                request.setParentRemarks(obj.getString("parent_remarks"));
                                requests.add(request);
                            }
                        }
                        adapter = new StockRequestAdapter(StockRequestDistributor.this, requests,new StockRequestDistributor.StockSelectListener());
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // The empty text follows the length of the cached array, not the filtered
                        // list. If no row is pending, the list is simply empty with the text
                        // hidden.
                        emptyText.setVisibility(View.GONE);
                    }
                    else{
                        emptyText.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        actionStatus = new String();
        titleText.setText("Stock Request");
        response       = new String();
        // Shows the balance stored in the session with a rupee sign in front. The load response
        // overwrites the stored value and refreshes this text.
        balanceText.setText("\u20b9" + prefs.getString("balance"));
        // The first load starts here. Its callback runs later, after onCreate has returned and the
        // fab listener below is set.
        loadStockRequests();
        message = new String();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddRequestPopup();
            }
        });
    }


    /**
     * Builds a new full-screen add-request popup on each call. selectedType is reset to the
     * placeholder "Select Type", which the confirm check treats as no choice made.
     */
    private void showAddRequestPopup(){
        LayoutInflater inflater = getLayoutInflater();
        View layout             = inflater.inflate(R.layout.addstockrequest,null);
        selectedType = new String();
        selectedType = "Select Type";
        typeLayout  = (TextInputLayout)layout.findViewById(R.id.selectstockrequest);
        ViaTextViewBold label      = (ViaTextViewBold)layout.findViewById(R.id.complaintIdLabel);
        notesLayout = (TextInputLayout)layout.findViewById(R.id.noteslayout);

        cancelButton                = (Button_ipay)layout.findViewById(R.id.btn_cancel);
        confirmButton               = (Button_ipay)layout.findViewById(R.id.btn_confirm);
        stockEdit                    = (Edittext_ipay)layout.findViewById(R.id.selectstockedit);
        amountEdit                   = (Edittext_ipay)layout.findViewById(R.id.stockamount);
        remarksEdit = (Edittext_ipay)layout.findViewById(R.id.marginnnotesadd);
        // Puts a drop-down arrow at the right end of the type field, so it looks like a picker and
        // not a text field.
        stockEdit.setCompoundDrawablesWithIntrinsicBounds (null,null, AppCompatResources.getDrawable(getApplicationContext(),R.drawable.ic_arrow_drop_down_black),null);

        stockEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // types is filled only by a successful loadStockRequests. Before that it is null,
                // and an empty list is shown instead.
                showTypeDialog("", types != null ? types : new ArrayList<String>());
            }
        });

        // Passing focusable true lets the popup's edit fields receive keyboard input.
        popup                    = new PopupWindow(layout, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);

        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        // An empty background drawable is what lets outside touches and the back key dismiss a
        // PopupWindow on older Android versions.
        popup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
        popup.setAnimationStyle(R.style.PopupAnimation);
        popup.getContentView().setFocusableInTouchMode(true);
        popup.getContentView().setFocusable(true);
        // The fab only supplies the window token; the popup itself is centred on the screen.
        popup.showAtLocation(fab, Gravity.CENTER, 0, 0);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs a real type (neither empty nor the placeholder) and a non-empty
                // amount. The amount is not checked for being a number, and remarks may be blank.
                if(selectedType != null && !selectedType.equalsIgnoreCase("") && !selectedType.equals("Select Type")) {
                    if(!amountEdit.getText().toString().equals("")) {
                        // The popup is dismissed before the request is sent. submitNewRequest
                        // still reads amountEdit and remarksEdit, which keep their text after the
                        // window closes.
                        popup.dismiss();
                        hideKeyboard();
                        submitNewRequest();
                    }
                    else{
                        Toast.makeText(getApplicationContext(),"Enter Amount",Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(getApplicationContext(),"Please Select Type",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Must run after StockSelectListener has set amount, requestId and memberUserId. The label
     * shows memberUserId, the amount field is prefilled from amount, and submitApproval later
     * sends all three.
     */
    private void showApprovalPopup(){
        LayoutInflater inflater = getLayoutInflater();
        View layout             = inflater.inflate(R.layout.stockapproved,null);
        remarksEdit = (Edittext_ipay)layout.findViewById(R.id.marginnnotesadd);
        ViaTextViewBold label      = (ViaTextViewBold)layout.findViewById(R.id.complaintIdLabel);
        notesLayout = (TextInputLayout)layout.findViewById(R.id.noteslayout);
        cancelButton                = (Button_ipay)layout.findViewById(R.id.btn_cancel);
        Button_ipay approveButton                = (Button_ipay)layout.findViewById(R.id.btn_accept);
        label.setText("Stock Request From - " +memberUserId);
        Button_ipay rejectButton = (Button_ipay)layout.findViewById(R.id.btn_reject);
        // This resolves the same btn_cancel view as cancelButton. The listener set on clearButton
        // further down is the one that closes this popup.
        Button_ipay clearButton                   = (Button_ipay)layout.findViewById(R.id.btn_cancel);
        stockEdit                    = (Edittext_ipay)layout.findViewById(R.id.selectstockedit);
        amountEdit                   = (Edittext_ipay)layout.findViewById(R.id.stockamount);
        // String.valueOf puts the text "null" in the field if no row has set amount yet.
        amountEdit.setText(String.valueOf(amount));

        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status is recorded before the amount check. If the amount is empty, a toast
                // appears, nothing is sent, and the status waits for the next tap.
                actionStatus = "Accepted";
                if(amountEdit.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Amount", Toast.LENGTH_SHORT).show();
                }
                else{
                    popup .dismiss();
                    hideKeyboard();
                    submitApproval();
                }
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejection uses the same path as approval and differs only in the status sent. It
                // also requires an amount.
                actionStatus = "Rejected";
                if(amountEdit.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Amount", Toast.LENGTH_SHORT).show();
                }
                else{
                    popup .dismiss();
                    hideKeyboard();
                    submitApproval();
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup                    = new PopupWindow(layout, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);

        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
        popup.setAnimationStyle(R.style.PopupAnimation);
        popup.getContentView().setFocusableInTouchMode(true);
        popup.getContentView().setFocusable(true);
        popup.showAtLocation(fab, Gravity.CENTER, 0, 0);
    }

    /**
     * Creates and shows a new loading dialog on each call. Each network method calls this before
     * enqueueing and calls dismissProgress in both callbacks.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(StockRequestDistributor.this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Fetches the request list, the types and the balance for the current date range. The result
     * is filtered by statusFilter, so a reload keeps whichever tab is active.
     */
    void loadStockRequests() {
        // load all stock requests
        showProgress();
        // The list is emptied before the call. The response callback then builds a new list and a
        // new adapter.
        requests.clear();
        HashMap<String, String> params = new HashMap<>();
        // All three server calls go through the same getResponse endpoint, and this "type" value
        // picks the operation.
        params.put("type", "Stock_request");
        params.put("userid",  prefs.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid",   prefs.getString("roleid"));
        params.put("token",    prefs.getString("token"));
        params.put("network1",    prefs.getString("network1"));
        params.put("network2",    prefs.getString("network2"));
        params.put("networktype",    prefs.getString("networktype"));
        // A null date, for example after Apply with no date picked, is sent as an empty string.
        String fromDates = fromDate;
        if(fromDates == null)
        {
            fromDates = "";
        }
        params.put("fromdate", fromDates);
        String toDates = toDate;
        if(toDates == null)
        {
            toDates = "";
        }
        params.put("todate", toDates);
        // Retrofit on Android delivers enqueue callbacks on the main thread, so both callbacks
        // update views directly.
        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {

                // On failure the error dialog opens, and its OK button calls this method again, so
                // every failure offers a retry.
                dismissProgress();

                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> result) {

                // The body object is serialized back to JSON text so that org.json and
                // AppUtils.getJsonValue can read it.
                response = RestClient.getGson().toJson(result.body());
                requests=new ArrayList<>();
                Log.d("reposnedis", "" + response);
                // Reset before parsing, so if parsing fails part-way the type dialog shows
                // whatever was added before the failure instead of an older list.
                types = new ArrayList<>();

                // message is read before parsing so it is available to later dialogs even if the
                // JSON below fails to parse.
                message     = AppUtils.getJsonValue("message", response);
                dismissProgress();
                try {

                    JSONObject responseObject  = new JSONObject(response);
                    // getJSONArray throws if "user_balance" is missing, which skips everything
                    // below, including the list. Each entry overwrites the stored balance, so the
                    // last entry's value is the one shown.
                    balanceArray  = responseObject.getJSONArray("user_balance");
                    if(balanceArray!=null&&balanceArray.length()>0){
                        for(int k = 0; k < balanceArray.length(); k++) {
                            JSONObject balancelist        = balanceArray.getJSONObject(k);
                            prefs.putString("balance",balancelist.getString("balance"));
                        }
                        balanceText.setText("\u20b9" + prefs.getString("balance"));
                    }
                    // The "data" key is required. Its length alone decides whether the empty text
                    // or the list is visible, before any status filter is applied.
                    dataArray  = responseObject.getJSONArray("data");
                    if(dataArray.length() == 0){
                        emptyText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    else{
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                    }

                    // Only the exact value "Pending" filters the rows. "all", or any other value,
                    // takes the branch below that keeps every row.
                    if(statusFilter.equals("Pending")){
                        for(int i=0;i<dataArray.length();i++) {
                            JSONObject obj        = dataArray.getJSONObject(i);
                            if(obj.getString("status").equals(statusFilter)){
                                SerialBundle request = new SerialBundle();
                                request.setId(obj.getString("id"));
                                if(obj.has("name")){
                                    request.setName(obj.getString("name"));
                                }
                                else{
                                    request.setName("");
                                }
                                if(obj.has("balance")){
                                    request.setBalance(obj.getString("balance"));
                                }
                                else{
                                    request.setBalance("");
                                }
                                request.setDevice(obj.getString("device"));
                                request.setUserId(obj.getString("userid"));
                                request.setParent(obj.getString("parent"));
                                request.setUserRole(obj.getString("user_role"));
                                request.setType(obj.getString("type"));
                                request.setReqAmount(obj.getString("req_amount"));
                                request.setStatus(obj.getString("status"));
                                request.setAppAmount(obj.getString("app_amount"));
                                request.setReqDate(obj.getString("req_date"));
                                request.setProcessDate(obj.getString("process_date"));
                                request.setRemarks(obj.getString("remarks"));
                                request.setParentRemarks(obj.getString("parent_remarks"));
                                requests.add(request);
                            }
                        }
                    }
                    else {


                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject obj = dataArray.getJSONObject(i);
                            SerialBundle request = new SerialBundle();
                            request.setId(obj.getString("id"));
                            request.setDevice(obj.getString("device"));
                            request.setUserId(obj.getString("userid"));
                            request.setParent(obj.getString("parent"));
                            if (obj.has("name")) {
                                request.setName(obj.getString("name"));
                            } else {
                                request.setName("");
                            }
                            if (obj.has("balance")) {
                                request.setBalance(obj.getString("balance"));
                            } else {
                                request.setBalance("");
                            }
                            request.setUserRole(obj.getString("user_role"));
                            request.setType(obj.getString("type"));
                            request.setReqAmount(obj.getString("req_amount"));
                            request.setStatus(obj.getString("status"));
                            request.setAppAmount(obj.getString("app_amount"));
                            request.setReqDate(obj.getString("req_date"));
                            request.setProcessDate(obj.getString("process_date"));
                            request.setRemarks(obj.getString("remarks"));
                            request.setParentRemarks(obj.getString("parent_remarks"));
                            requests.add(request);
                        }
                    }

                    // Types are parsed after the rows. Each element is turned into text with
                    // toString, so a numeric type becomes its digits.
                    JSONArray typeArray = responseObject
                            .getJSONArray("types");
                    for (int j = 0; j < typeArray.length(); j++) {
                        Object typeString = typeArray.get(j);
                        types.add(typeString.toString());
                    }

                    Log.d("type",""+types.size());
                    // The adapter is built only after every row and type has parsed. A
                    // JSONException anywhere above leaves the old adapter on screen.
                    adapter = new StockRequestAdapter(StockRequestDistributor.this, requests,new StockRequestDistributor.StockSelectListener());
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                catch(JSONException e) {
                    e.printStackTrace();
                }



            }
        });
    }

    /**
     * Sends the approval or rejection. It uses requestId and memberUserId from the last row tap,
     * actionStatus from the button pressed, and the amount and remarks from the approval popup's
     * fields.
     */
    void submitApproval()
    {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "ApproveStock_request");
        params.put("userid",  prefs.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid",   prefs.getString("roleid"));
        params.put("token",    prefs.getString("token"));
        params.put("pr_id",    requestId);
        params.put("status",    actionStatus);
        params.put("network1",    prefs.getString("network1"));
        params.put("network2",    prefs.getString("network2"));
        params.put("networktype",    prefs.getString("networktype"));
        // The amount sent is whatever is in the popup field, which starts as the row's amount but
        // may have been edited.
        params.put("amount",    amountEdit.getText().toString());
        params.put("mem_userid",    memberUserId);
        params.put("remarks",    remarksEdit.getText().toString());
        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {

                dismissProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> result) {

                message = new String();
                response      = RestClient.getGson().toJson(result.body());
                // The call counts as a success only when "Action" equals "1", compared without
                // regard to case. Any other value opens the error dialog with the server's
                // message.
                String action             = AppUtils.getJsonValue("Action", response);
                dismissProgress();
                // message is set before either dialog opens, and both dialogs display it.
                message     = AppUtils.getJsonValue("message", response);
                if(action.equalsIgnoreCase("1")) {
                    showSuccessDialog();
                }
                else {
                    showErrorDialog();
                }

            }
        });
    }

    /**
     * Sends a new stock request using the amount, the chosen type and the remarks from the add
     * popup. The validation in the confirm listener is the only check made before this call.
     */
    void submitNewRequest()
    {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "AddStock_request");
        params.put("userid",  prefs.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid",   prefs.getString("roleid"));
        params.put("token",    prefs.getString("token"));
        params.put("network1",    prefs.getString("network1"));
        params.put("network2",    prefs.getString("network2"));
        params.put("networktype",    prefs.getString("networktype"));
        params.put("amount",    amountEdit.getText().toString());
        // This is the type text chosen in showTypeDialog, already checked not to be the
        // placeholder.
        params.put("res_type",    selectedType);
        params.put("remarks",    remarksEdit.getText().toString());
        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {

                dismissProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> result) {

                message = new String();
                response      = RestClient.getGson().toJson(result.body());
                String action             = AppUtils.getJsonValue("Action", response);
                dismissProgress();
                message     = AppUtils.getJsonValue("message", response);
                if(action.equalsIgnoreCase("1")) {
                    showSuccessDialog();
                }
                else {
                    showErrorDialog();
                }

            }
        });
    }

    /**
     * Relies on showProgress having run first. It closes only the most recent loading dialog.
     */
    private void dismissProgress() {
        progressDialog.dismiss();
    }

    /**
     * Receives row taps from StockRequestAdapter. Only onItemClick does anything: it unpacks the
     * row's values and opens the approval popup.
     */
    class StockSelectListener implements BeneficiaryListener {
        // the selected row arrives as "amount,requestId,memberUserId"
        @Override public void onItemClick(int position, String slot7, OfferItem item) {
            // The adapter passes a comma-separated string. For example, "500,12,U1" gives amount
            // "500", requestId "12" and memberUserId "U1". A string with fewer than three parts
            // throws ArrayIndexOutOfBoundsException.
            String val[] = slot7.split(",");
            amount = val[0];
            requestId = val[1];
            memberUserId = val[2];
            Log.d("amountvalue",""+amount);
            Log.d("idvalue",""+requestId);
            showApprovalPopup();
        }

        @Override public void onItemChanged(int position, String id, String slot3, String slot4, String slot5) {

        }

        @Override public void onItemSelected(int position, String name, String number) {
        }
    }
    /**
     * The dialog does not block, so the value returned is selectedType as it was when the dialog
     * opened. The user's choice arrives later, when the click listener writes selectedType and the
     * text of stockEdit.
     */
    public String showTypeDialog(String selectedValue, final ArrayList<String> types) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        // This local adapter hides the field of the same name, so filling it does not touch the
        // RecyclerView's adapter.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        for (int i = 0; i < types.size(); i++) {
            adapter.add(types.get(i));

        }
        // Giving the builder a list adapter with a click listener makes the dialog close as soon
        // as an item is tapped.
        builderSingle.setAdapter(adapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {


                selectedType = adapter.getItem(which);
                stockEdit.setText(selectedType);

            }
        });

        builderSingle.show();
        return selectedType;
    }

    public void hideKeyboard() {
        // Uses the decor view's window token, so the keyboard hides even after the focused field's
        // popup has been dismissed.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

        /**
         * Shows the date filter popup window.
         */
    public void showFilterPopup() {
        // Builds a new full-screen filter popup on each call. The local fromDate and toDate here
        // are TextViews that hide the static strings of the same names, which is why the Apply
        // listener writes those strings through the class name.
        LayoutInflater inflater       = getLayoutInflater();
        View filterViewWindow         = inflater.inflate(R.layout.order_history_filter_new, null);
        RelativeLayout headerLayout   = (RelativeLayout) filterViewWindow.findViewById(R.id.toolbar1);
        TextInputLayout accountLayout      = (TextInputLayout)filterViewWindow.findViewById(R.id.account);
        TextInputLayout mobileLayout       = (TextInputLayout)filterViewWindow.findViewById(R.id.accountmobilenumberinput);
        TextView fromDate             = (TextView) filterViewWindow.findViewById(R.id.from_date);
        TextView toDate               = (TextView) filterViewWindow.findViewById(R.id.to_date);
        EditText accountNo            = (EditText)filterViewWindow.findViewById(R.id.account_no);
        EditText categoryType         = (EditText)filterViewWindow.findViewById(R.id.categoryType);
        EditText orderStatus          = (EditText)filterViewWindow.findViewById(R.id.order_status);
        // The filter layout also carries account, category, mobile and status fields, and this
        // screen hides them so only the two date fields remain.
        accountLayout.setVisibility(View.GONE);
        accountNo.setVisibility(View.GONE);
        categoryType.setVisibility(View.GONE);
        mobileLayout.setVisibility(View.GONE);
        orderStatus.setVisibility(View.GONE);
        Button applyButton            = (Button)filterViewWindow.findViewById(R.id.btn_apply);
        Button clearButton            = (Button)filterViewWindow.findViewById(R.id.clear);
        TextView backView             = (TextView)filterViewWindow.findViewById(R.id.back_btn);
        getResources().getStringArray(R.array.months);
        filterPopup                   = new PopupWindow(filterViewWindow, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        backView.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);
        try {
            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                    // Tapping the header strip closes the popup without applying anything.
                    if (filterPopup == null || filterPopup.isShowing()) { filterPopup.dismiss(); }
                }
            });
        }
        catch(Exception e) { }
        filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Copies the staged dates into the static range and reloads. A date that was never
                // picked is null here and goes out as an empty string. The active tab's filter is
                // kept.
                StockRequestDistributor.fromDate = fromDateValue;
                StockRequestDistributor.toDate = toDateValue;
                if (filterPopup == null || filterPopup.isShowing()) { filterPopup.dismiss(); }
                loadStockRequests();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        fromDatePicker = DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerFragmentDialog materialDatePicker, int year, int month, int dayOfMonth) {
                final Calendar calendar = Calendar.getInstance();
                int year1 = calendar.get(Calendar.YEAR);
                int month1 = calendar.get(Calendar.MONTH);
                int day1 = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(StockRequestDistributor.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        month = month+1;
                        if(month<10)
                        {
                            if(day>=10)
                            {
                                toDate.setText(""+day +"-" +"0"+month + "-" + year);
                                fromDateValue = year+"-"+"0"+month+"-"+day;
                            }
                            else
                            {
                                toDate.setText("0"+day +"-" +"0"+month + "-" + year);
                                fromDateValue = year+"-"+"0"+month+"-0"+day;}
                        }
                        else {
                            if(day>=10)
                            {
                                toDate.setText(""+day +"-" +month + "-" + year);
                                fromDateValue = year+"-"+month+"-"+day;
                            }
                            else
                            {

                                toDate.setText("0"+day +"-" +month + "-" + year);
                                fromDateValue = year+"-"+month+"-0"+day;
                            }
                        }
                    }
                }, year1, month1, day1);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });
        toDatePicker = DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerFragmentDialog materialDatePicker, int year, int month, int dayOfMonth) {
                final Calendar calendar = Calendar.getInstance();
                int year1 = calendar.get(Calendar.YEAR);
                int month1 = calendar.get(Calendar.MONTH);
                int day1 = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(StockRequestDistributor.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        month = month+1;
                        if(month<10)
                        {
                            fromDate.setText(""+day +"-" +"0"+month + "-" + year);
                            toDateValue = year+"-"+"0"+month+"-"+day;
                        }
                        else {
                            fromDate.setText(""+day +"-" +month + "-" + year);
                            toDateValue = year+"-"+month+"-"+day;
                        }
                    }
                }, year1, month1, day1);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });
        fromDatePicker.setAccentColor(getResources().getColor(R.color.colorPrimary));
        toDatePicker.setMaxDate(System.currentTimeMillis());
        toDatePicker.setAccentColor(getResources().getColor(R.color.colorPrimary));

        // Opens the platform date picker set to today. The chosen date is shown as dd-MM-yyyy and
        // staged in fromDateValue as yyyy-MM-dd.
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(StockRequestDistributor.this,R.style.DatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                // DatePicker months count from 0, so one is added. A month or day
                                // below 10 gets a leading zero. For example, day 5 of the third
                                // month shows as "05-03-" plus the year and is staged as the year
                                // plus "-03-05".
                                month = month+1;
                                if(month<10)
                                {
                                    if(day>=10)
                                    {
                                        fromDate.setText(""+day +"-" +"0"+month + "-" + year);
                                        fromDateValue = year+"-"+"0"+month+"-"+day;
                                    }
                                    else
                                    {
                                        fromDate.setText("0"+day +"-" +"0"+month + "-" + year);
                                        fromDateValue = year+"-"+"0"+month+"-0"+day;
                                    }
                                }
                                else {
                                    if(day>=10)
                                    {
                                        fromDate.setText(""+day +"-" +month + "-" + year);
                                        fromDateValue = year+"-"+month+"-"+day;
                                    }
                                    else {
                                        fromDate.setText("0"+day +"-" + month + "-" + year);
                                        fromDateValue = year+"-"+month+"-0"+day;
                                    }
                                }
                            }
                        }, year, month, day);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });
        // A to-date can be picked only once the from-date field has text. Nothing checks that it
        // falls after the from-date.
        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fromDate.getText().toString().length()==0){
                    Toast.makeText(StockRequestDistributor.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                }else{
                    final Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(StockRequestDistributor.this, R.style.DatePickerDialogTheme,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                    // Same zero-padding rule as the from-date. Day 12 of the tenth
                                    // month shows as "12-10-" plus the year and is staged as the
                                    // year plus "-10-12".
                                    month = month+1;
                                    if(month<10)
                                    {
                                        if(day>=10)
                                        {
                                            toDate.setText(""+day +"-" +"0"+month + "-" + year);
                                            toDateValue = year+"-"+"0"+month+"-"+day;
                                        }
                                        else
                                        {
                                            toDate.setText("0"+day +"-" +"0"+month + "-" + year);
                                            toDateValue = year+"-"+"0"+month+"-0"+day;
                                        }
                                    }
                                    else {
                                        if(day>=10)
                                        {
                                            toDate.setText(""+day +"-" +month + "-" + year);
                                            toDateValue = year+"-"+month+"-"+day;
                                        }
                                        else
                                        {
                                            toDate.setText("0"+day +"-" +month + "-" + year);
                                            toDateValue = year+"-"+month+"-0"+day;
                                        }
                                    }
                                }
                            }, year, month, day);
                    datePickerDialog.setTitle("Select date");
                    datePickerDialog.show();
                }

            }
        });
    }

    /**
     * Shows the server's message when there is one, otherwise a generic text. Pressing OK reloads
     * the list.
     */
    public void showErrorDialog() {
        messageDialog     = new MessageDialog(StockRequestDistributor.this);
        messageDialog.setTitle("");
        // message keeps whatever the last response that set it contained. A network failure
        // therefore shows that earlier text, or the generic one when message is empty.
        if(message != null && message.length() > 0) { messageDialog.setMessage(message);   }
        else { messageDialog.setMessage("Oops Something Went Wrong"); }
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override public void onConfirm() {
                loadStockRequests();
            } });
        messageDialog.show();
    }

    /**
     * Shows the server's message in the shared helper's alert. Pressing OK closes the alert and
     * reloads, so the list reflects the new or processed request.
     */
    public void showSuccessDialog() {
        ProgressDialogHelper.getInstance().showAlert(this, message, "", "Ok", new OkCallback() {
            @Override public void onOk() {
                ProgressDialogHelper.getInstance().dismissAlert();
                loadStockRequests();
            }
        });


    }
}
