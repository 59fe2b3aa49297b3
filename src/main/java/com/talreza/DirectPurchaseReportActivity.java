/*
 * Fetches a direct-purchase report from the server for the signed-in user and shows it either as a
 * card list in a RecyclerView or as a table built in code, with totals in a summary panel.
 * onCreate binds the views, colours them from session values and calls loadPurchaseReport. That
 * method posts session values plus the current typeId and date range, and its asynchronous
 * callback fills purchaseRecords and rebuilds both views. A settings button opens a small panel
 * whose filter entry shows a full-screen popup for picking dates and account scope. Applying the
 * popup stores the choices and reloads, so typeId, fromDate and toDate are the state shared
 * between the popup and the request.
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
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DirectPurchaseReportAdapter;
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

import listeners.DialogCallback;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.recyclerview.widget.DividerItemDecoration;

public class DirectPurchaseReportActivity extends AppCompatActivity {
    /**
     * These saved values live on the class, not the instance, so they outlive any one activity.
     * The apply handler in the filter popup writes them, and onCreate and onDestroy reset them.
     * The request itself reads fromDate, toDate and typeId rather than these copies.
     */
    static String savedAccountText;
    static String savedFilterKey;
    static String savedFilterType;
    static String savedFilterValue;
    static String savedSearchUserId;
    static String savedTxnId;
    String appliedTypeText;
    /**
     * Rows parsed from the latest response. They are cleared at the start of every load and
     * appended in the response callback. The list adapter, the table builder and both view toggles
     * read them, and the toggles do nothing while the list is empty.
     */
    ArrayList<BillingInfo> purchaseRecords;
    TextView memberIdCell;
    TextView mobileCell;
    FloatingActionButton settingsFab;
    /**
     * Table rebuilt from scratch after every successful non-empty response: all views are removed,
     * then the header row is added, then one row per record.
     */
    TableLayout dayTable;
    LinearLayout tableLayoutContainer;
    String fontColor;
    FloatingActionButton fabPhoto;
    LoadingDialog loadingDialog;
    RelativeLayout summaryLayout;
    Edittext_ipay selectTypeInput;
    Toolbar toolbar;
    FontTextView titleText;
    TextView noDataText;
    TextView nameCell;
    TextView reversalCell;
    TextView roleNameCell;
    TextView placeholderCell;
    RecyclerView paymentHistoryList;
    DirectPurchaseReportAdapter purchaseAdapter;
    HorizontalScrollView tableScrollView;

    TextView serialNoCell;
    TextView dateCell;
    TextView topUpCell;
    TextView salesCell;
    LinearLayout fabEditLayout;
    LinearLayout fabPhotoLayout;
    LinearLayout fabSettingsLayout;
    TextView fromDateView;
    TextView toDateView;
    FrameLayout fabFrame;
    String primaryColor;
    /**
     * Created anew on every showFilterPopup call, so the field always refers to the most recently
     * shown popup.
     */
    PopupWindow filterPopup;
    ArrayList<String> filterOptions;
    LinearLayout listViewToggle;

    /**
     * Server-format yyyy-MM-dd strings set by the date pickers; null means no bound was picked and
     * is sent as an empty string.
     */
    String fromDate;
    String toDate;
    String lastMessage;
    Edittext_ipay searchUserIdInput;
    private String selectedFilterKey;
    private String selectedFilterValue;
    private String selectedTypeLabel;
    String selectedTypeText;
    String totalAmount;
    SessionManager sessionStore;
    MessageDialog messageDialog;
    /**
     * Shared by addTableHeader and populateTableRows and holds whichever row is being built; it
     * carries no meaning between calls.
     */
    TableRow currentRow;
    /**
     * Null until the first apply, then "filter"; the apply handler uses it to pick the progress
     * message.
     */
    String pendingAction;
    LinearLayout tableViewToggle;
    FontTextView targetLabelText;
    FontTextView targetPurchaseText;
    FontTextView totalCommissionText;
    FontTextView totalDiscountText;
    /**
     * Set to "table" or "card" by the view toggles; the layout chosen after a load comes from the
     * session's "clickaction" value instead.
     */
    String viewMode;
    AddressInfo currentEntry;
    /**
     * Tracks whether the settings panel is showing, so a click on the settings layout can toggle
     * it.
     */
    private boolean fabPanelOpen;
    FontTextView emptyStateText;
    String responseJson;
    String searchQuery;
    /**
     * Scope of accounts sent as "typeid": 1 for "Direct Sub Accounts", 2 for any other choice in
     * the picker. Clear resets it to 1.
     */
    int typeId;

    /**
     * Field defaults run before onCreate, so these strings are never null when first read and the
     * record list exists before any response arrives.
     */
    public DirectPurchaseReportActivity() {
        fabPanelOpen = false;
        typeId = 1;
        selectedTypeText = "";
        purchaseRecords = new ArrayList<BillingInfo>();
        searchQuery = "";
        viewMode = "";
        selectedTypeLabel = "";
        appliedTypeText = "";
    }

    static {
        // Class initialisation sets five of the six saved fields to empty strings;
        // savedSearchUserId stays null until onCreate assigns it.
        savedAccountText = "";
        savedTxnId = "";
        savedFilterValue = "";
        savedFilterType = "";
        savedFilterKey = "";
    }

    /**
     * Closes the dialog that loadingDialog refers to at this moment; each showLoadingDialog call
     * replaces that reference with a new dialog.
     */
    private void hideLoadingDialog() {
        this.loadingDialog.dismiss();
    }

    /**
     * Shows only the filter entry of the settings panel, keeping the edit entry and both view
     * toggles hidden, and marks the panel open so the next settings click closes it.
     */
    private void showPhotoFabPanel() {
        this.fabEditLayout.setVisibility(View.GONE);
        this.fabPhotoLayout.setVisibility(View.VISIBLE);
        this.tableViewToggle.setVisibility(View.GONE);
        this.listViewToggle.setVisibility(View.GONE);
        this.fabPanelOpen = true;
    }

    /**
     * Builds a new dialog on each call instead of reusing the one made in onCreate.
     */
    private void showLoadingDialog() {
        this.loadingDialog = new LoadingDialog(this);
        this.loadingDialog.setTitle("Please wait");
        this.loadingDialog.setMessage("While Processing");
        this.loadingDialog.show();
    }

    /**
     * Hides every entry of the settings panel and marks it closed. It runs at the end of onCreate
     * setup and before each toggle or filter action.
     */
    private void hideFabPanel() {
        this.fabEditLayout.setVisibility(View.GONE);
        this.fabPhotoLayout.setVisibility(View.GONE);
        this.tableViewToggle.setVisibility(View.GONE);
        this.listViewToggle.setVisibility(View.GONE);
        this.fabPanelOpen = false;
    }

    /**
     * Starts a report request. The list is cleared first, so a failed request leaves
     * purchaseRecords empty and the view toggles then do nothing. The server's reply is handled
     * later on the main thread by the callback below.
     */
    private void loadPurchaseReport() {
        this.purchaseRecords.clear();
        showLoadingDialog();
        HashMap<String, String> wsParams = new HashMap<>();
        // Request values come from the session store under their keys; count and page are sent
        // empty.
        wsParams.put("roleid", this.sessionStore.getString("roleid"));
        wsParams.put("admin_id", "10001");
        wsParams.put("eDevice", "ANDROID");
        wsParams.put("token", this.sessionStore.getString("token"));
        wsParams.put("type", "DirectPurchase");
        wsParams.put("userid", this.sessionStore.getString("userid"));
        wsParams.put("parentid", this.sessionStore.getString("parent"));
        // Sent as its decimal text, "1" or "2".
        wsParams.put("typeid", String.valueOf(this.typeId));
        wsParams.put("network1", this.sessionStore.getString("network1"));
        wsParams.put("network2", this.sessionStore.getString("network2"));
        wsParams.put("networktype", this.sessionStore.getString("networktype"));
        wsParams.put("count", "");
        wsParams.put("page", "");
        wsParams.put("appversion", "1.0.6");
        wsParams.put("appversioncode", AppUtils.appVersionCode);
        try {
            // An unpicked date goes out as an empty string. Before any date is chosen, both
            // fromdate and todate are "".
            wsParams.put("fromdate", this.fromDate == null ? "" : this.fromDate);
            wsParams.put("todate", this.toDate == null ? "" : this.toDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // enqueue returns at once, and Retrofit on Android delivers onFailure or onResponse on the
        // main thread, which is why the callbacks can touch views directly.
        RestClient.getClient().create(ApiService.class).getResponse(wsParams)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        // The progress helper is dismissed here because the filter's apply handler
                        // shows it before calling this method. The loading dialog is closed as
                        // well.
                        ProgressDialogHelper.getInstance().dismiss();
                        hideLoadingDialog();
                        // The error dialog shows the message kept from the last response if there
                        // is one, otherwise a generic text.
                        showErrorDialog();
                    }

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> result) {
                        ProgressDialogHelper.getInstance().dismiss();
                        hideLoadingDialog();
                        totalAmount = new String();
                        // For a response with no body, Gson writes the text "null". new JSONObject
                        // then throws, and the catch below shows the error dialog.
                        responseJson = RestClient.getGson().toJson(result.body());
                        Log.d("directpurchase", "" + responseJson);
                        AppUtils.getJsonValue("Action", responseJson);
                        // Saved so showErrorDialog can show the server's own message on a later
                        // failure.
                        lastMessage = AppUtils.getJsonValue("message", responseJson);
                        totalAmount = AppUtils.getJsonValue("totalamt", responseJson);
                        try {
                            JSONObject resObject = new JSONObject(responseJson);
                            Log.d("RES", resObject.toString());
                            // The summary panel is shown before parsing and hidden again further
                            // down if no rows arrive.
                            summaryLayout.setVisibility(View.VISIBLE);
                            // Each total is written only when its key is present; otherwise the
                            // text from an earlier load stays. A "totalamt" of 1500 shows as
                            // "₹1500".
                            if (resObject.has("totalamt")) {
                                targetPurchaseText.setText("₹" + totalAmount);
                            }
                            if (resObject.has("totalcommission")) {
                                totalCommissionText.setText("₹" + AppUtils.getJsonValue("totalcommission", responseJson));
                            }
                            if (resObject.has("totaldiscount")) {
                                totalDiscountText.setText("₹" + AppUtils.getJsonValue("totaldiscount", responseJson));
                            }
                            // getJSONArray throws when "data" is absent or not an array. getString
                            // throws when any entry lacks one of the eight keys. Either case jumps
                            // to the catch, so no views are rebuilt, though records added before
                            // the failing entry remain in the list.
                            JSONArray jsonArray = resObject.getJSONArray("data");
                            int i = 0;
                            while (i < jsonArray.length()) {
                                currentEntry = new AddressInfo();
                                JSONObject entryObj = jsonArray.getJSONObject(i);
                                BillingInfo purchaseRecord = new BillingInfo();
                                purchaseRecord.setRequestDate(entryObj.getString("request_date"));
                                purchaseRecord.setUserId(entryObj.getString("userid"));
                                purchaseRecord.setName(entryObj.getString("name"));
                                purchaseRecord.setMobile(entryObj.getString("mobile"));
                                purchaseRecord.setRoleName(entryObj.getString("rolename"));
                                purchaseRecord.setTopUp(entryObj.getString("topup"));
                                purchaseRecord.setReversal(entryObj.getString("reversal"));
                                purchaseRecord.setSales(entryObj.getString("sales"));
                                purchaseRecords.add(purchaseRecord);
                                i++;
                            }
                            hideLoadingDialog();
                            // With at least one record, a fresh adapter is set and the table
                            // rebuilt, so both layouts hold the same data and a later toggle only
                            // swaps visibility.
                            if (purchaseRecords != null && purchaseRecords.size() > 0) {
                                summaryLayout.setVisibility(View.VISIBLE);
                                emptyStateText.setVisibility(View.GONE);
                                purchaseAdapter = new DirectPurchaseReportAdapter(purchaseRecords,
                                        getApplicationContext());
                                paymentHistoryList.setAdapter(purchaseAdapter);
                                // Clearing first keeps a reload from stacking a second header and
                                // duplicate rows under the old ones.
                                dayTable.removeAllViews();
                                addTableHeader();
                                populateTableRows();
                                // A "clickaction" of "table" shows the table and hides the list;
                                // any other value shows the card list. Each branch returns so the
                                // empty-state code below runs only when there are no records.
                                if (sessionStore.getString("clickaction").equals("table")) {
                                    tableLayoutContainer.setVisibility(View.VISIBLE);
                                    tableScrollView.setVisibility(View.VISIBLE);
                                    paymentHistoryList.setVisibility(View.GONE);
                                    return;
                                }
                                paymentHistoryList.setVisibility(View.VISIBLE);
                                tableScrollView.setVisibility(View.GONE);
                                tableLayoutContainer.setVisibility(View.GONE);
                                return;
                            }
                            // No records: every result view and the summary are hidden and only
                            // the empty-state text is shown.
                            tableScrollView.setVisibility(View.GONE);
                            summaryLayout.setVisibility(View.GONE);
                            emptyStateText.setVisibility(View.VISIBLE);
                            paymentHistoryList.setVisibility(View.GONE);
                            tableLayoutContainer.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideLoadingDialog();
                            showErrorDialog();
                        }
                    }
                });
        // Runs right after enqueue returns, without waiting for the response, and every load
        // registers one more listener on the list.
        attachScrollListener();
    }

    /**
     * Builds and shows the filter popup. The layout is inflated anew on each call, so its fields
     * start blank even though fromDate, toDate and typeId keep the values from the previous
     * filter. The account and transaction fields are hidden, leaving the dates and the
     * account-scope chooser.
     */
    public void showFilterPopup() {
        View filterView = getLayoutInflater().inflate(R.layout.purchasefilter, null);
        RelativeLayout titleBar = filterView.findViewById(R.id.toolbar1);
        Button confirmBtn = filterView.findViewById(R.id.btn_apply);
        // backBtn and backArrowText are both looked up by R.id.back_btn, so they refer to the same
        // view.
        TextView backBtn = (FontTextView) filterView.findViewById(R.id.back_btn);
        fromDateView = filterView.findViewById(R.id.from_date);
        toDateView = filterView.findViewById(R.id.to_date);
        EditText accountInput = filterView.findViewById(R.id.account);
        accountInput.setVisibility(View.GONE);
        Edittext_ipay txnInput = filterView.findViewById(R.id.txnId);
        txnInput.setVisibility(View.GONE);
        selectTypeInput = filterView.findViewById(R.id.select);
        searchUserIdInput = filterView.findViewById(R.id.searchuseridvalue);
        Button clearBtn = filterView.findViewById(R.id.clear);
        TextView backArrowText = filterView.findViewById(R.id.back_btn);
        // Puts a drop-down arrow at the end of the type field and a left arrow at the start of the
        // back text.
        selectTypeInput.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        backArrowText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);
        // Tapping the popup's title bar closes the popup.
        titleBar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });
        try {
            // A font colour of "#ffffff" gives black text on the five input fields. Any other
            // non-empty value is applied to them and also to the apply button and the back text. A
            // colour that Color.parseColor rejects throws, and the empty catch skips the rest of
            // the styling.
            primaryColor = sessionStore.getString("color");
            fontColor = sessionStore.getString("fontcolor");
            if (fontColor.length() > 0 && fontColor != null) {
                if (fontColor.equals("#ffffff")) {
                    fromDateView.setTextColor(Color.parseColor("#000000"));
                    toDateView.setTextColor(Color.parseColor("#000000"));
                    accountInput.setTextColor(Color.parseColor("#000000"));
                    txnInput.setTextColor(Color.parseColor("#000000"));
                    selectTypeInput.setTextColor(Color.parseColor("#000000"));
                } else {
                    fromDateView.setTextColor(Color.parseColor(fontColor));
                    toDateView.setTextColor(Color.parseColor(fontColor));
                    accountInput.setTextColor(Color.parseColor(fontColor));
                    txnInput.setTextColor(Color.parseColor(fontColor));
                    selectTypeInput.setTextColor(Color.parseColor(fontColor));
                    confirmBtn.setTextColor(Color.parseColor(fontColor));
                    backBtn.setTextColor(Color.parseColor(fontColor));
                }
            }
            // Background colours use the session's primary colour, applied whenever a font colour
            // is set.
            if (fontColor.length() > 0 && fontColor != null) {
                titleBar.setBackgroundColor(Color.parseColor(primaryColor));
                confirmBtn.setBackgroundColor(Color.parseColor(primaryColor));
            }
        } catch (Exception e) {
        }
        getResources().getStringArray(R.array.months);
        // The popup fills the window, and the true flag makes it focusable so it receives touches
        // and key input ahead of the activity.
        filterPopup = new PopupWindow(filterView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        // settingsFab is used only to reach the window; CENTER gravity with zero offsets centres
        // the popup in it.
        filterPopup.showAtLocation(settingsFab, Gravity.CENTER, 0, 0);
        // Apply button. The first apply shows the progress helper with an empty message because
        // pendingAction is still null; every later apply resets it and shows "Applying Filter..".
        // The popup's values are then copied into the class-level saved fields and the report is
        // reloaded with the current dates and typeId.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pendingAction != null && pendingAction.length() > 0) {
                    pendingAction = "";
                    ProgressDialogHelper.getInstance().show(DirectPurchaseReportActivity.this, "Loading", "Applying Filter..");
                } else {
                    ProgressDialogHelper.getInstance().show(DirectPurchaseReportActivity.this, "Loading", "");
                }
                selectedTypeText = selectTypeInput.getText().toString();
                savedFilterKey = selectedFilterKey;
                savedFilterValue = selectedFilterValue;
                // savedAccountText and savedTxnId both take the transaction field's text.
                savedAccountText = txnInput.getText().toString();
                savedFilterType = selectedTypeText;
                savedSearchUserId = searchUserIdInput.getText().toString();
                savedTxnId = txnInput.getText().toString();
                appliedTypeText = selectedTypeText;
                // The popup is closed before the reload so the loading dialog appears over the
                // report screen.
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                // Set after the progress message was chosen, so it only affects the next apply.
                pendingAction = "filter";
                loadPurchaseReport();
            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The visible text is cleared, and fromDate, toDate and typeId return to their
                // starting values.
                fromDate = null;
                toDate = null;
                typeId = 1;
                fromDateView.setText("");
                toDateView.setText("");
                accountInput.setText("");
                txnInput.setText("");
                selectTypeInput.setText("");
            }
        });
        // Opens a date picker on today's date. cal.get(1), get(2) and get(5) read Calendar.YEAR,
        // the zero-based Calendar.MONTH and Calendar.DAY_OF_MONTH.
        fromDateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(1);
                int month = cal.get(2);
                int day = cal.get(5);
                DatePickerDialog datePicker = new DatePickerDialog(DirectPurchaseReportActivity.this,
                        R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int selYear, int selMonth, int selDay) {
                        // The picker's month is zero-based, hence the +1. Single-digit parts get a
                        // leading zero: day 5 of month index 2 gives monthVal 3, shown as 05-03-Y
                        // and stored as Y-03-05.
                        int monthVal = selMonth + 1;
                        // shown as dd-MM-yyyy, sent to the server as yyyy-MM-dd
                        if (monthVal < 10) {
                            if (selDay >= 10) {
                                fromDateView.setText(selDay + "-0" + monthVal + "-" + selYear);
                                fromDate = selYear + "-0" + monthVal + "-" + selDay;
                            } else {
                                fromDateView.setText("0" + selDay + "-0" + monthVal + "-" + selYear);
                                fromDate = selYear + "-0" + monthVal + "-0" + selDay;
                            }
                        } else if (selDay >= 10) {
                            fromDateView.setText(selDay + "-" + monthVal + "-" + selYear);
                            fromDate = selYear + "-" + monthVal + "-" + selDay;
                        } else {
                            fromDateView.setText("0" + selDay + "-" + monthVal + "-" + selYear);
                            fromDate = selYear + "-" + monthVal + "-0" + selDay;
                        }
                    }
                }, year, month, day);
                datePicker.setTitle("Select date");
                datePicker.show();
            }
        });
        // The to-date picker opens only after a from date is shown; it checks the visible text,
        // not fromDate.
        toDateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (fromDateView.getText().toString().length() == 0) {
                    Toast.makeText(DirectPurchaseReportActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                    return;
                }
                Calendar cal = Calendar.getInstance();
                int year = cal.get(1);
                int month = cal.get(2);
                int day = cal.get(5);
                DatePickerDialog datePicker = new DatePickerDialog(DirectPurchaseReportActivity.this,
                        R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    // Same padding and two formats as the from date, written to toDateView and
                    // toDate.
                    public void onDateSet(DatePicker view, int selYear, int selMonth, int selDay) {
                        int monthVal = selMonth + 1;
                        if (monthVal < 10) {
                            if (selDay >= 10) {
                                toDateView.setText(selDay + "-0" + monthVal + "-" + selYear);
                                toDate = selYear + "-0" + monthVal + "-" + selDay;
                            } else {
                                toDateView.setText("0" + selDay + "-0" + monthVal + "-" + selYear);
                                toDate = selYear + "-0" + monthVal + "-0" + selDay;
                            }
                        } else if (selDay >= 10) {
                            toDateView.setText(selDay + "-" + monthVal + "-" + selYear);
                            toDate = selYear + "-" + monthVal + "-" + selDay;
                        } else {
                            toDateView.setText("0" + selDay + "-" + monthVal + "-" + selYear);
                            toDate = selYear + "-" + monthVal + "-0" + selDay;
                        }
                    }
                }, year, month, day);
                datePicker.setTitle("Select date");
                datePicker.show();
            }
        });
        // Offers the two account scopes; showOptionPicker writes the choice into the field and
        // sets typeId.
        selectTypeInput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                filterOptions = new ArrayList<>();
                filterOptions.add("Direct Sub Accounts");
                filterOptions.add("All Sub Accounts");
                showOptionPicker("order", filterOptions);
            }
        });
    }

    /**
     * Builds a new dialog on each call. A non-empty lastMessage from the latest response becomes
     * the message under "Oops"; otherwise a generic title and text are used. OK only closes the
     * dialog.
     */
    public void showErrorDialog() {
        messageDialog = new MessageDialog(this);
        if (lastMessage != null && !lastMessage.equals("")) {
            messageDialog.setTitle("Oops");
            messageDialog.setMessage(lastMessage);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.directpurchaselayout);
        paymentHistoryList = findViewById(R.id.paymentHistoryRecyclerView);
        fabEditLayout = findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = findViewById(R.id.layoutFabPhoto);
        fabSettingsLayout = findViewById(R.id.layoutFabSettings);
        tableScrollView = findViewById(R.id.horizontalScrollView1);
        tableLayoutContainer = findViewById(R.id.tablelayout);
        dayTable = findViewById(R.id.daysalestable);
        // 1 is DividerItemDecoration.VERTICAL, so a divider is drawn between stacked list items.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), 1);
        paymentHistoryList.addItemDecoration(itemDecoration);
        paymentHistoryList.setNestedScrollingEnabled(false);
        toolbar = findViewById(R.id.toolbar1);
        titleText = findViewById(R.id.toolbar_title);
        sessionStore = new SessionManager(this);
        loadingDialog = new LoadingDialog(this);
        settingsFab = findViewById(R.id.fab);
        fabPhoto = findViewById(R.id.fabPhoto);
        settingsFab.setImageResource(R.drawable.ic_settings_black_24dp);
        targetPurchaseText = findViewById(R.id.targetpur);
        targetLabelText = findViewById(R.id.targetLabel);
        totalCommissionText = findViewById(R.id.totalcommisisonvalue);
        totalDiscountText = findViewById(R.id.totaldiscountvalue);
        fabFrame = findViewById(R.id.fabFrame);
        viewMode = new String();
        summaryLayout = findViewById(R.id.ll_view);
        tableViewToggle = findViewById(R.id.tableview);
        listViewToggle = findViewById(R.id.listviewdata);
        // Resets the class-level filter copies, so values stored by an earlier instance never
        // reach this one.
        savedSearchUserId = new String();
        savedAccountText = new String();
        savedTxnId = new String();
        savedFilterValue = new String();
        savedFilterType = new String();
        savedFilterKey = new String();
        emptyStateText = findViewById(R.id.txt_no_data);
        titleText.setText("Direct Purchase Report");
        // Tapping anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Switches to the table only when records exist; the panel is closed first. The table was
        // already filled by the last load, so only visibility changes.
        tableViewToggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseRecords != null && purchaseRecords.size() > 0) {
                    hideFabPanel();
                    viewMode = "table";
                    tableLayoutContainer.setVisibility(View.VISIBLE);
                    tableScrollView.setVisibility(View.VISIBLE);
                    paymentHistoryList.setVisibility(View.GONE);
                }
            }
        });
        // Same as the table toggle but shows the card list.
        listViewToggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseRecords != null && purchaseRecords.size() > 0) {
                    hideFabPanel();
                    viewMode = "card";
                    tableLayoutContainer.setVisibility(View.GONE);
                    paymentHistoryList.setVisibility(View.VISIBLE);
                    tableScrollView.setVisibility(View.GONE);
                }
            }
        });
        // Opens or closes the settings panel according to fabPanelOpen.
        fabSettingsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (fabPanelOpen) {
                    hideFabPanel();
                } else {
                    showPhotoFabPanel();
                }
            }
        });
        // Closes the panel before opening the filter popup so both are not shown at once.
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideFabPanel();
                showFilterPopup();
            }
        });
        // The panel starts closed; only the settings button is visible.
        hideFabPanel();
        applyThemeColors();
        loadPurchaseReport();
        // Picks the initial layout from the session's "clickaction" before any data arrives; the
        // response callback makes the same choice again once rows are loaded.
        if (sessionStore.getString("clickaction").equals("table")) {
            tableLayoutContainer.setVisibility(View.VISIBLE);
            tableScrollView.setVisibility(View.VISIBLE);
            paymentHistoryList.setVisibility(View.GONE);
        } else {
            paymentHistoryList.setVisibility(View.VISIBLE);
            tableScrollView.setVisibility(View.GONE);
            tableLayoutContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the class-level filter copies when the screen is destroyed, in addition to the
        // reset in onCreate.
        super.onDestroy();
        savedSearchUserId = "";
        savedAccountText = "";
        savedTxnId = "";
        savedFilterValue = "";
        savedFilterType = "";
        savedFilterKey = "";
    }

    /**
     * Appends one TableRow per record to dayTable, after whatever it already holds. Callers must
     * clear the table and add the header first, as loadPurchaseReport does. Cell order must match
     * the header: serial, member ID, name, mobile, role, top-up, reversal, sales, date. Every cell
     * is bold 12sp with the border drawable and equal padding.
     */
    public void populateTableRows() {
        // loadPurchaseReport calls this only with a non-empty list, so this message appears only
        // for calls made with no records.
        if (purchaseRecords.size() == 0) {
            noDataText = findViewById(R.id.RequestnodataCoutput);
            noDataText.setTextColor(android.graphics.Color.BLUE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setBackgroundResource(R.drawable.tableborder);
            noDataText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataText.setText("No Data Found");
        }
        int i = 0;
        while (i < purchaseRecords.size()) {
            currentRow = new TableRow(getApplicationContext());
            currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            currentRow.setBackgroundResource(R.drawable.tableborder);
            serialNoCell = new TextView(this);
            // Serial numbers are one-based: index 0 shows "1".
            serialNoCell.setText(Integer.toString(i + 1));
            serialNoCell.setTextColor(android.graphics.Color.BLACK);
            serialNoCell.setTextSize(12.0f);
            serialNoCell.setGravity(Gravity.CENTER);
            serialNoCell.setBackgroundResource(R.drawable.tableborder);
            serialNoCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialNoCell.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            serialNoCell.setPadding(15, 5, 15, 5);
            currentRow.addView(serialNoCell);
            memberIdCell = new TextView(this);
            memberIdCell.setText(purchaseRecords.get(i).getUserId());
            memberIdCell.setTextColor(android.graphics.Color.BLACK);
            memberIdCell.setGravity(Gravity.CENTER);
            memberIdCell.setTextSize(12.0f);
            memberIdCell.setBackgroundResource(R.drawable.tableborder);
            memberIdCell.setPadding(15, 5, 15, 5);
            memberIdCell.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            memberIdCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(memberIdCell);
            nameCell = new TextView(this);
            nameCell.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            nameCell.setText(purchaseRecords.get(i).getName());
            nameCell.setTextSize(12.0f);
            nameCell.setGravity(Gravity.LEFT);
            nameCell.setBackgroundResource(R.drawable.tableborder);
            nameCell.setTextColor(android.graphics.Color.BLUE);
            nameCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            nameCell.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            nameCell.setPadding(15, 5, 15, 5);
            currentRow.addView(nameCell);
            mobileCell = new TextView(this);
            mobileCell.setText(String.valueOf(purchaseRecords.get(i).getMobile()));
            mobileCell.setTextSize(12.0f);
            mobileCell.setBackgroundResource(R.drawable.tableborder);
            mobileCell.setPadding(15, 5, 15, 5);
            mobileCell.setTextColor(android.graphics.Color.BLACK);
            mobileCell.setGravity(Gravity.CENTER);
            mobileCell.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mobileCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(mobileCell);
            roleNameCell = new TextView(this);
            roleNameCell.setText(String.valueOf(purchaseRecords.get(i).getRoleName()));
            roleNameCell.setTextSize(12.0f);
            roleNameCell.setGravity(Gravity.CENTER);
            roleNameCell.setBackgroundResource(R.drawable.tableborder);
            roleNameCell.setPadding(15, 5, 15, 5);
            roleNameCell.setTextColor(android.graphics.Color.BLACK);
            roleNameCell.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            roleNameCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(roleNameCell);
            topUpCell = new TextView(this);
            topUpCell.setText(String.valueOf(purchaseRecords.get(i).getTopUp()));
            topUpCell.setTextSize(12.0f);
            topUpCell.setGravity(Gravity.CENTER);
            topUpCell.setBackgroundResource(R.drawable.tableborder);
            topUpCell.setPadding(15, 5, 15, 5);
            topUpCell.setTextColor(android.graphics.Color.BLACK);
            topUpCell.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            topUpCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(topUpCell);
            reversalCell = new TextView(this);
            reversalCell.setText(String.valueOf(purchaseRecords.get(i).getReversal()));
            reversalCell.setTextSize(12.0f);
            reversalCell.setGravity(Gravity.RIGHT);
            reversalCell.setBackgroundResource(R.drawable.tableborder);
            reversalCell.setPadding(15, 5, 15, 5);
            reversalCell.setTextColor(android.graphics.Color.BLACK);
            reversalCell.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            reversalCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(reversalCell);
            salesCell = new TextView(this);
            salesCell.setText(String.valueOf(purchaseRecords.get(i).getSales()));
            salesCell.setTextSize(12.0f);
            salesCell.setGravity(Gravity.RIGHT);
            salesCell.setBackgroundResource(R.drawable.tableborder);
            salesCell.setPadding(15, 5, 15, 5);
            salesCell.setTextColor(android.graphics.Color.BLACK);
            salesCell.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            salesCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(salesCell);
            dateCell = new TextView(this);
            dateCell.setText(String.valueOf(purchaseRecords.get(i).getRequestDate()));
            dateCell.setTextSize(12.0f);
            dateCell.setGravity(Gravity.RIGHT);
            dateCell.setBackgroundResource(R.drawable.tableborder);
            dateCell.setPadding(15, 5, 15, 5);
            dateCell.setTextColor(android.graphics.Color.BLACK);
            dateCell.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dateCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(dateCell);
            ShapeDrawable border = new ShapeDrawable(new RectShape());
            border.getPaint().setStyle(Paint.Style.STROKE);
            border.getPaint().setColor(Color.LTGRAY);
            dayTable.addView(currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            // Recolours this row's cells from the session font colour. "#ffffff" turns the text
            // black with the reversal cell blue; any other value is parsed and applied. Sales and
            // date cells keep black in both branches. An exception skips the remaining statements
            // for this row only, and the loop goes on to the next record.
            try {
                sessionStore.getString("color");
                String fontColor = sessionStore.getString("fontcolor");
                if (fontColor != null && fontColor.length() > 0) {
                    if (fontColor.equals("#ffffff")) {
                        nameCell.setTextColor(android.graphics.Color.parseColor("#000000"));
                        reversalCell.setTextColor(android.graphics.Color.BLUE);
                        mobileCell.setTextColor(android.graphics.Color.parseColor("#000000"));
                        memberIdCell.setTextColor(android.graphics.Color.parseColor("#000000"));
                        roleNameCell.setTextColor(android.graphics.Color.parseColor("#000000"));
                        topUpCell.setTextColor(android.graphics.Color.parseColor("#000000"));
                        placeholderCell.setTextColor(android.graphics.Color.parseColor("#000000"));
                        serialNoCell.setTextColor(android.graphics.Color.parseColor("#000000"));
                    } else {
                        nameCell.setTextColor(android.graphics.Color.parseColor(fontColor));
                        reversalCell.setTextColor(android.graphics.Color.parseColor(fontColor));
                        mobileCell.setTextColor(android.graphics.Color.parseColor(fontColor));
                        memberIdCell.setTextColor(android.graphics.Color.parseColor(fontColor));
                        roleNameCell.setTextColor(android.graphics.Color.parseColor(fontColor));
                        topUpCell.setTextColor(android.graphics.Color.parseColor(fontColor));
                        placeholderCell.setTextColor(android.graphics.Color.parseColor(fontColor));
                        serialNoCell.setTextColor(android.graphics.Color.parseColor(fontColor));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        }
    }

    /**
     * Builds the single header row with bold red 14sp labels in the same order as
     * populateTableRows' cells, plus an empty bordered LinearLayout as a trailing cell. It must
     * run after dayTable is cleared and before the data rows so the header sits first.
     */
    public void addTableHeader() {
        currentRow = new TableRow(getApplicationContext());
        currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        currentRow.setBackgroundResource(R.drawable.tableborder);
        TextView serialHeader = new TextView(getApplicationContext());
        serialHeader.setText("S.NO");
        serialHeader.setTextColor(android.graphics.Color.RED);
        serialHeader.setTextSize(14.0f);
        serialHeader.setGravity(Gravity.CENTER);
        serialHeader.setBackgroundResource(R.drawable.tableborder);
        serialHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        serialHeader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        serialHeader.setPadding(15, 7, 15, 5);
        currentRow.addView(serialHeader);
        TextView userIdHeader = new TextView(getApplicationContext());
        userIdHeader.setText("Member ID");
        userIdHeader.setTextColor(android.graphics.Color.RED);
        userIdHeader.setTextSize(14.0f);
        userIdHeader.setGravity(Gravity.CENTER);
        userIdHeader.setBackgroundResource(R.drawable.tableborder);
        userIdHeader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        userIdHeader.setPadding(15, 7, 15, 5);
        userIdHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(userIdHeader);
        TextView nameHeader = new TextView(getApplicationContext());
        nameHeader.setText("Name");
        nameHeader.setTextColor(android.graphics.Color.RED);
        nameHeader.setTextSize(14.0f);
        nameHeader.setGravity(Gravity.CENTER);
        nameHeader.setBackgroundResource(R.drawable.tableborder);
        nameHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        nameHeader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        nameHeader.setPadding(15, 7, 15, 5);
        currentRow.addView(nameHeader);
        TextView mobileHeader = new TextView(getApplicationContext());
        mobileHeader.setText("Mobile");
        mobileHeader.setTextColor(android.graphics.Color.RED);
        mobileHeader.setTextSize(14.0f);
        mobileHeader.setGravity(Gravity.CENTER);
        mobileHeader.setBackgroundResource(R.drawable.tableborder);
        mobileHeader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mobileHeader.setPadding(15, 7, 15, 5);
        mobileHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(mobileHeader);
        TextView roleNameHeader = new TextView(getApplicationContext());
        roleNameHeader.setText("Role Name");
        roleNameHeader.setGravity(Gravity.CENTER);
        roleNameHeader.setTextColor(android.graphics.Color.RED);
        roleNameHeader.setTextSize(14.0f);
        roleNameHeader.setBackgroundResource(R.drawable.tableborder);
        roleNameHeader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        roleNameHeader.setPadding(15, 7, 15, 5);
        roleNameHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(roleNameHeader);
        TextView topUpHeader = new TextView(getApplicationContext());
        topUpHeader.setText("Top up");
        topUpHeader.setGravity(Gravity.CENTER);
        topUpHeader.setTextColor(android.graphics.Color.RED);
        topUpHeader.setTextSize(14.0f);
        topUpHeader.setBackgroundResource(R.drawable.tableborder);
        topUpHeader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topUpHeader.setPadding(15, 7, 15, 5);
        topUpHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(topUpHeader);
        TextView reversalHeader = new TextView(getApplicationContext());
        reversalHeader.setText("Reversal");
        reversalHeader.setGravity(Gravity.CENTER);
        reversalHeader.setTextColor(android.graphics.Color.RED);
        reversalHeader.setTextSize(14.0f);
        reversalHeader.setBackgroundResource(R.drawable.tableborder);
        reversalHeader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        reversalHeader.setPadding(15, 7, 15, 5);
        reversalHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(reversalHeader);
        TextView salesHeader = new TextView(getApplicationContext());
        salesHeader.setText("Sales");
        salesHeader.setGravity(Gravity.CENTER);
        salesHeader.setTextColor(android.graphics.Color.RED);
        salesHeader.setTextSize(14.0f);
        salesHeader.setBackgroundResource(R.drawable.tableborder);
        salesHeader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        salesHeader.setPadding(15, 7, 15, 5);
        salesHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(salesHeader);
        TextView dateHeader = new TextView(getApplicationContext());
        dateHeader.setText("Date");
        dateHeader.setGravity(Gravity.CENTER);
        dateHeader.setTextColor(android.graphics.Color.RED);
        dateHeader.setTextSize(14.0f);
        dateHeader.setBackgroundResource(R.drawable.tableborder);
        dateHeader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dateHeader.setPadding(15, 7, 15, 5);
        dateHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(dateHeader);
        LinearLayout statusLayout = new LinearLayout(getApplicationContext());
        statusLayout.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        statusLayout.setBackgroundResource(R.drawable.tableborder);
        currentRow.addView(statusLayout);
        dayTable.addView(currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        // A "#ffffff" font colour keeps the labels red; any other value recolours every label
        // except "Date", which stays red. A colour that fails to parse is logged and the remaining
        // labels keep red.
        try {
            sessionStore.getString("color");
            String fontColor = sessionStore.getString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    serialHeader.setTextColor(android.graphics.Color.RED);
                    roleNameHeader.setTextColor(android.graphics.Color.RED);
                    userIdHeader.setTextColor(android.graphics.Color.RED);
                    nameHeader.setTextColor(android.graphics.Color.RED);
                    mobileHeader.setTextColor(android.graphics.Color.RED);
                    salesHeader.setTextColor(android.graphics.Color.RED);
                    reversalHeader.setTextColor(android.graphics.Color.RED);
                    topUpHeader.setTextColor(android.graphics.Color.RED);
                } else {
                    serialHeader.setTextColor(android.graphics.Color.parseColor(fontColor));
                    roleNameHeader.setTextColor(android.graphics.Color.parseColor(fontColor));
                    userIdHeader.setTextColor(android.graphics.Color.parseColor(fontColor));
                    nameHeader.setTextColor(android.graphics.Color.parseColor(fontColor));
                    mobileHeader.setTextColor(android.graphics.Color.parseColor(fontColor));
                    salesHeader.setTextColor(android.graphics.Color.parseColor(fontColor));
                    reversalHeader.setTextColor(android.graphics.Color.parseColor(fontColor));
                    topUpHeader.setTextColor(android.graphics.Color.parseColor(fontColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours the toolbar and both floating buttons with the session's primary colour, and the
     * title and summary texts with its font colour. With "#ffffff" the summary texts turn black
     * and the title keeps its layout colour. A parse failure is logged and skips every step after
     * it.
     */
    void applyThemeColors() {
        try {
            String primaryColor = sessionStore.getString("color");
            String fontColor = sessionStore.getString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    targetPurchaseText.setTextColor(Color.parseColor("#000000"));
                    targetLabelText.setTextColor(Color.parseColor("#000000"));
                } else {
                    titleText.setTextColor(Color.parseColor(fontColor));
                    targetPurchaseText.setTextColor(Color.parseColor(fontColor));
                    targetLabelText.setTextColor(Color.parseColor(fontColor));
                }
            }
            if (primaryColor != null && primaryColor.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(primaryColor));
                settingsFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryColor)));
                fabPhoto.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryColor)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a list dialog of the given options and returns at once, since the dialog does not
     * block. The returned label is therefore the one from an earlier pick, or "" before any pick,
     * not the one being chosen now. The title argument is not shown in the dialog.
     */
    public String showOptionPicker(String title, ArrayList<String> options) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter adapter = new ArrayAdapter<String>(DirectPurchaseReportActivity.this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < options.size(); i++) {
            adapter.add(options.get(i));
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectedTypeLabel = (String) adapter.getItem(which);
                selectTypeInput.setText(selectedTypeLabel);
                // "Direct Sub Accounts" sets typeId to 1 and any other option sets it to 2; the
                // new value is used on the next apply.
                typeId = selectedTypeLabel.equals("Direct Sub Accounts") ? 1 : 2;
            }
        });
        builder.show();
        return selectedTypeLabel;
    }

    /**
     * Hides the settings button while the list scrolls down (dy above 0) and shows it on upward
     * scrolls or when dy is 0.
     */
    void attachScrollListener() {
        paymentHistoryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                FloatingActionButton fab = settingsFab;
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
