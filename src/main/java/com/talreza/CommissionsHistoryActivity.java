/*
 * Shows a user's commission history from the server, with a block of totals and one tab per
 * service type, plus a full-screen filter popup. onCreate wires the views and calls
 * loadCommissions, which posts session and filter values and, on a successful reply, fills the
 * static commission lists, writes the totals into summaryContainer and hands the per-type rows to
 * the pager adapter. showFilterDialog collects dates, member id and sub-account id into the static
 * filter fields, then calls loadCommissions again on Apply. showErrorDialog is the shared failure
 * path and shows either the server's message or a connectivity message. Theme colors for the
 * toolbar, tabs, button and popup come from SessionManager keys.
 */
package com.talreza;

import android.app.DatePickerDialog;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.talreza.Common.RestClient;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.menu.ElevenBag;
import app.fragments.TabPagerAdapter;
import callback.ApiService;
import listeners.DialogCallback;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

/**
 * Implements the tab listener only to record the selected tab position in selectedTab.
 */
public class CommissionsHistoryActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    private Toolbar toolbar;
    RelativeLayout contentLayout;
    LinearLayout summaryContainer;
    SessionManager prefs;
    FontTextView toolbarTitle;
    LinearLayout tabContainer;
    LoadingDialog progressDialog;
    private String response = "";
    /**
     * Static, so the lists outlive a single instance; loadCommissions clears all three at the
     * start of every request. commissions holds the parsed rows, allCommissions a separate copy of
     * every row, and uniqueCommissions one row per service type.
     */
    public static ArrayList<ElevenBag> commissions = new ArrayList<>();
    public static ArrayList<ElevenBag> uniqueCommissions = new ArrayList<>();
    public static ArrayList<ElevenBag> allCommissions = new ArrayList<>();
    private ViewPager viewPager;
    PopupWindow filterPopup;
    FloatingActionButton filterFab;
    private TabLayout tabLayout;
    ElevenBag currentCommission;
    /**
     * Dates picked in the popup, already in the server's yyyy-MM-dd form; they reach fromDate and
     * toDate only when Apply is pressed.
     */
    String selectedFromDate, selectedToDate;
    /**
     * Filter values sent with each request. They are static, so onCreate resets them to empty
     * strings so that a new screen does not reuse an old filter.
     */
    static String fromDate = "";
    static String toDate = "";
    private static String memberId = "";
    private static String subAccountId = "";
    public static String emptyText = "";
    private boolean hasData = false;
    String requestType;
    /**
     * Static references to the popup's inputs, replaced each time showFilterDialog inflates a new
     * layout.
     */
    private static EditText memberIdInput, subAccountInput;
    int selectedTab;
    String themeColor, fontColor;
    /**
     * Server message for the error dialog; when it is null or empty, showErrorDialog falls back to
     * a connectivity text.
     */
    private String errorMessage;
    private MessageDialog alertDialog;

    /**
     * Dismisses the dialog made by the latest showProgress; it must run after showProgress, since
     * progressDialog starts null.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    private void showProgress() {
        // A new dialog on each call, so the field always points at the one shown most recently.
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_commissions_history);
        contentLayout = (RelativeLayout) findViewById(R.id.ll_view);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        // Clears any filter left in the static fields by an earlier instance, so the first load is
        // unfiltered.
        fromDate = new String();
        toDate = new String();
        memberId = new String();
        subAccountId = new String();
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        // A tap anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        prefs = new SessionManager(this);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        toolbarTitle.setText("Commission History");
        summaryContainer = findViewById(R.id.ll_what_new);
        tabContainer = findViewById(R.id.tablayoutid);
        // The request starts before filterFab is looked up, but the response code that uses
        // filterFab runs later, when Retrofit delivers the callback on the main thread after
        // onCreate has finished.
        loadCommissions();
        filterFab = (FloatingActionButton) findViewById(R.id.fab);
        filterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterDialog();

            }
        });

        // A missing or malformed color makes Color.parseColor throw; the catch then leaves the
        // remaining views in their layout colors. The font color is optional and only colors the
        // title.
        try {
            themeColor = prefs.getString("color");
            fontColor = prefs.getString("fontcolor");
            Log.d("RColor", themeColor);
            if (fontColor != null && fontColor.length() > 0)
                toolbarTitle.setTextColor(Color.parseColor(fontColor));
            toolbar.setBackgroundColor(Color.parseColor(themeColor));
            tabLayout.setBackgroundColor(Color.parseColor(themeColor));
            filterFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        selectedTab = tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Clears the three static lists, shows progress and posts one form request; all UI updates
     * happen later in the Retrofit callback.
     */
    void loadCommissions() {
        commissions.clear();
        uniqueCommissions.clear();
        allCommissions.clear();
        showProgress();

        // Form fields are session values from SessionManager, fixed client identifiers and the
        // four filter values, with null mapped to empty. For example, the first load sends empty
        // dates and ids.
        Map<String, String> pairs = new HashMap<>();
        pairs.put("type", "commission_history");
        pairs.put("token", prefs.getString("token"));
        pairs.put("admin_id", "10001");
        pairs.put("userid", prefs.getString("userid"));
        pairs.put("userid", prefs.getString("userid"));
        pairs.put("eDevice", "ANDROID");
        pairs.put("appversion", "1.0.6");
        pairs.put("appversioncode", AppUtils.appVersionCode);
        pairs.put("fromdate", fromDate == null ? "" : fromDate);
        pairs.put("todate", toDate == null ? "" : toDate);
        pairs.put("memberid", memberId == null ? "" : memberId);
        pairs.put("subaccountid", subAccountId == null ? "" : subAccountId);
        pairs.put("network1", prefs.getString("network1"));
        pairs.put("network2", prefs.getString("network2"));
        pairs.put("networktype", prefs.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(pairs).enqueue((new Callback<Object>() {

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Both the shared helper dialog and this screen's dialog are closed before the
                // error is shown. errorMessage may still hold an earlier server message; otherwise
                // the connectivity text appears.
                ProgressDialogHelper.getInstance().dismiss();
                hideProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The body arrives as a generic Object, so Gson turns it back into a JSON string.
                // That string is kept in the response field for every later lookup through
                // AppUtils.
                CommissionsHistoryActivity.this.response = RestClient.getGson().toJson(response.body());
                String action = AppUtils.getJsonValue("Action", CommissionsHistoryActivity.this.response);
                String message = AppUtils.getJsonValue("message", CommissionsHistoryActivity.this.response);

                // The reply is routed by message and Action. Success with 1 fills the screen,
                // Success with 0 shows the server's message, and a non-Success message with Action
                // 0 shows it too while keeping the filter button visible.
                if (message.equals("Success")) {
                    try {
                        // On success the filter button is shown, so a new filter can be opened.
                        if (action.equals("1")) {
                            JSONObject jsonResponse = new JSONObject(CommissionsHistoryActivity.this.response);
                            contentLayout.setVisibility(View.VISIBLE);
                            summaryContainer.setVisibility(View.VISIBLE);
                            filterFab.setVisibility(View.VISIBLE);
                            tabContainer.setVisibility(View.VISIBLE);

                            JSONArray total = null;
                            // total is an optional array of objects. Each key/value pair becomes a
                            // line of the form key: ₹ value, rendered through Html.fromHtml and
                            // added to summaryContainer.
                            total = AppUtils.getJsonArray("total", CommissionsHistoryActivity.this.response);
                            if (total != null) {
                                for (int i = 0; i < total.length(); i++) {
                                    summaryContainer.removeAllViews();
                                    JSONObject jsonObject = total.getJSONObject(i);
                                    Iterator<?> keys = jsonObject.keys();

                                    while (keys.hasNext()) {
                                        String key = (String) keys.next();

                                        System.out.println("Key :" + key + "  Value :" + jsonObject.get(key));
                                        TextView keyContainerView = new TextView(getApplicationContext());
                                        TextView valueContainerView = new TextView(getApplicationContext());
                                        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        lparams.setMargins(0, 2, 0, 2);
                                        keyContainerView.setTextColor(Color.parseColor("#ff2a2e93"));
                                        keyContainerView.setLayoutParams(lparams);
                                        keyContainerView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                        keyContainerView.setMaxLines(2);
                                        lparams.weight = 50;
                                        valueContainerView.setLayoutParams(lparams);
                                        valueContainerView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                        valueContainerView.setMaxLines(2);
                                        valueContainerView.setTextColor(Color.parseColor("#ff2a2e93"));
                                        keyContainerView.setText(Html.fromHtml("" + key));
                                        String tmpTitle = "";
                                        tmpTitle = "\u20B9\t" + jsonObject.get(key);
                                        keyContainerView.setText(Html.fromHtml(key + ":" + "\t" + tmpTitle));
                                        summaryContainer.addView(keyContainerView, lparams);
                                    }

                                }
                            }

                            // data is required: getJSONArray throws if it is absent, and every
                            // getString throws on a missing field. Either case sends control to
                            // the catch below, with the rows parsed so far left in commissions.
                            JSONArray jsonArray = jsonResponse.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                currentCommission = new ElevenBag();
                                JSONObject jsonobject = jsonArray.getJSONObject(i);
                                String UserId = jsonobject.getString("userid");
                                currentCommission.setUserId(UserId);
                                String providerName = jsonobject.getString("provider");
                                currentCommission.setProvider(providerName);
                                String txn_id = jsonobject.getString("txn_id");
                                currentCommission.setTxnId(txn_id);
                                String provider_key = jsonobject.getString("provider_key");
                                currentCommission.setProviderKey(provider_key);
                                String serviceTypeId = jsonobject.getString("service_type");
                                currentCommission.setServiceType(serviceTypeId);
                                String account = jsonobject.getString("account");
                                currentCommission.setAccount(account);
                                String amount = jsonobject.getString("amount");
                                currentCommission.setAmount(amount);
                                String cr_dr = jsonobject.getString("cr_dr");
                                currentCommission.setCrDr(cr_dr);
                                String margin = jsonobject.getString("margin");
                                currentCommission.setMargin(margin);
                                String comDate = jsonobject.getString("date");
                                currentCommission.setDate(comDate);
                                String txnAmount = jsonobject.getString("txn_amt");
                                currentCommission.setTxnAmount(txnAmount);
                                // Each row is a new object, so currentCommission ends up pointing
                                // at the last parsed row.
                                commissions.add(currentCommission);
                            }
                            Log.d("planobjectfirst", "" + commissions.size());
                            // The copy is taken here, before the duplicate removal below, so
                            // allCommissions keeps every row.
                            allCommissions.addAll(commissions);
                            // This assigns the same list, not a copy, so the removals below shrink
                            // commissions as well.
                            uniqueCommissions = commissions;
                            // Keep one entry per service type; each becomes a tab
                            for (int i = 0; i < uniqueCommissions.size(); i++) {

                                // Keeps the first row of each service type in its original order;
                                // j-- rechecks the element that shifts into the removed slot. For
                                // example, types A,B,A,C,A: at i=0, indices 2 and 4 are removed,
                                // leaving A,B,C.
                                for (int j = i + 1; j < uniqueCommissions.size(); j++) {
                                    if (uniqueCommissions.get(i).getServiceType().equals(uniqueCommissions.get(j).getServiceType())) {
                                        uniqueCommissions.remove(j);
                                        j--;
                                    }
                                }
                            }


                            Log.d("planobjectfirstafter", "" + commissions.size());
                            if (uniqueCommissions != null && uniqueCommissions.size() > 0) {
                                for (int i = 0; i < uniqueCommissions.size(); i++) {
                                    Log.d("servicetype", "" + uniqueCommissions.get(i).getServiceType());
                                    // Each tab is labelled with its row's service type.
                                    tabLayout.addTab(tabLayout.newTab().setText(String.valueOf(uniqueCommissions.get(i).getServiceType())));
                                }
                            }

                            // The adapter receives one row per service type; setupWithViewPager
                            // then links tab selection with paging.
                            viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), uniqueCommissions));
                            tabLayout.setupWithViewPager(viewPager);
                            hideProgress();

                        } else if (action.equals("0")) {
                            // Success with Action 0 hides the results and shows the server's
                            // message in place of data.
                            hideProgress();
                            tabContainer.setVisibility(View.GONE);
                            summaryContainer.setVisibility(View.GONE);
                            errorMessage = AppUtils.getJsonValue("message", CommissionsHistoryActivity.this.response);
                            showErrorDialog();
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                } else if (action.equals("0")) {
                    hideProgress();
                    filterFab.setVisibility(View.VISIBLE);
                    tabContainer.setVisibility(View.GONE);
                    summaryContainer.setVisibility(View.GONE);
                    errorMessage = AppUtils.getJsonValue("message", CommissionsHistoryActivity.this.response);
                    showErrorDialog();
                }
            }
        }));

    }


    /**
     * Inflates a new filter layout into a full-screen popup and wires its buttons, date fields and
     * colors; each call builds new views and listeners. The returned string is always empty.
     */
    public String showFilterDialog() {
        final View filterLayout = getLayoutInflater().inflate(R.layout.commission_history_filter, null);
        final TextView fromDateId = (TextView) filterLayout.findViewById(R.id.from_date);
        final TextView toDateId = (TextView) filterLayout.findViewById(R.id.to_date);
        FontTextView backIconId = (FontTextView) filterLayout.findViewById(R.id.back_btn);
        RelativeLayout Tbar = (RelativeLayout) filterLayout.findViewById(R.id.toolbar1);

        memberIdInput = (EditText) filterLayout.findViewById(R.id.memberid);
        subAccountInput = (EditText) filterLayout.findViewById(R.id.subaccountid);

        final Button applyId = (Button) filterLayout.findViewById(R.id.btn_apply);
        final Button clearId = (Button) filterLayout.findViewById(R.id.clear);
        TextView backBtnId = (TextView) filterLayout.findViewById(R.id.back_btn);
        getResources().getStringArray(R.array.months);
        // The popup is focusable so its EditTexts can take keyboard input, and the bitmap-less
        // drawable gives it an empty background.
        filterPopup = new PopupWindow(filterLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        backBtnId.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);

        // filterFab only supplies the window token; the popup is centered on the screen.
        filterPopup.showAtLocation(filterFab, Gravity.CENTER, 0, 0);

        applyId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A picker that was never used or was cleared leaves null here, which
                // loadCommissions sends as empty. The ids are taken as typed, including empty
                // text.
                fromDate = selectedFromDate;
                toDate = selectedToDate;
                memberId = memberIdInput.getText().toString();
                subAccountId = subAccountInput.getText().toString();
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }

                requestType = "filter";
                // Reloads the whole list with the new filter values.
                loadCommissions();
            }
        });
        clearId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visible fields and the kept server-format dates are cleared, so Apply sends
                // no dates.
                selectedFromDate = null;
                selectedToDate = null;
                fromDateId.setText("");
                toDateId.setText("");
                subAccountInput.setText("");
                memberIdInput.setText("");
            }
        });

        // Tapping the popup's toolbar closes it without applying; the picked dates stay in the
        // selected fields but do not reach the request fields.
        Tbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPopup.dismiss();
            }
        });
        // A font color of exactly #ffffff is replaced by black on the four inputs only. Any other
        // font color is used on the inputs, both buttons and the back icon. The toolbar and Apply
        // take the theme color unless it is #ffffffff or empty. Any exception, such as a null or
        // malformed color, is swallowed and leaves the rest unstyled.
        String sColor = "", txtColor = "";

        try {
            sColor = prefs.getString("color");
            txtColor = prefs.getString("fontcolor");
            if (txtColor.length() > 0) {
                if (txtColor.equals("#ffffff")) {
                    fromDateId.setTextColor(Color.parseColor("#000000"));
                    toDateId.setTextColor(Color.parseColor("#000000"));
                    subAccountInput.setTextColor(Color.parseColor("#000000"));
                    memberIdInput.setTextColor(Color.parseColor("#000000"));
                } else {
                    fromDateId.setTextColor(Color.parseColor(txtColor));
                    toDateId.setTextColor(Color.parseColor(txtColor));
                    subAccountInput.setTextColor(Color.parseColor(txtColor));
                    memberIdInput.setTextColor(Color.parseColor(txtColor));

                    clearId.setTextColor(Color.parseColor(txtColor));
                    applyId.setTextColor(Color.parseColor(txtColor));
                    backIconId.setTextColor(Color.parseColor(txtColor));

                }
            }
            Log.d("Color", sColor);
            if (!sColor.equals("#ffffffff") && !sColor.equals("")) {
                Tbar.setBackgroundColor(Color.parseColor(sColor));

                applyId.setBackgroundColor(Color.parseColor(sColor));

            }

        } catch (Exception e) {

        }

        // Shown as dd-MM-yyyy, sent to the server as yyyy-MM-dd
        fromDateId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date every time, not on the date picked before.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dp = new DatePickerDialog(CommissionsHistoryActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, hence the +1. Each branch zero-pads a
                        // day or month below 10; for example, day 5 with picker month 2 shows
                        // 05-03-Y and stores Y-03-05.
                        monthOfYear = monthOfYear + 1;
                        if (monthOfYear < 10) {
                            if (dayOfMonth < 10) {
                                fromDateId.setText("0" + dayOfMonth + "-0" + (monthOfYear) + "-" + year);
                                selectedFromDate = year + "-0" + monthOfYear + "-0" + dayOfMonth;
                            } else {
                                fromDateId.setText(dayOfMonth + "-0" + (monthOfYear) + "-" + year);
                                selectedFromDate = year + "-0" + monthOfYear + "-" + dayOfMonth;
                            }
                        } else {
                            if (dayOfMonth < 10) {
                                fromDateId.setText("0" + dayOfMonth + "-" + (monthOfYear) + "-" + year);
                                selectedFromDate = year + "-" + monthOfYear + "-0" + dayOfMonth;
                            } else {
                                fromDateId.setText(dayOfMonth + "-" + (monthOfYear) + "-" + year);
                                selectedFromDate = year + "-" + monthOfYear + "-" + dayOfMonth;
                            }
                        }

                    }


                }, mYear, mMonth, mDay);
                dp.setTitle("Select date");
                dp.show();

            }
        });
        toDateId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The check reads the shown from-date text, so after Clear a from date has to be
                // picked again before the to date can be chosen.
                if (fromDateId.getText().toString().length() == 0) {
                    Toast.makeText(CommissionsHistoryActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                } else {
                    final Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog dp = new DatePickerDialog(CommissionsHistoryActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Same conversion as the from date; for example, day 12 with picker
                            // month 10 shows 12-11-Y and stores Y-11-12.
                            monthOfYear = monthOfYear + 1;
                            if (monthOfYear < 10) {
                                if (dayOfMonth < 10) {
                                    toDateId.setText("0" + dayOfMonth + "-0" + (monthOfYear) + "-" + year);
                                    selectedToDate = year + "-0" + monthOfYear + "-0" + dayOfMonth;
                                } else {
                                    toDateId.setText(dayOfMonth + "-0" + (monthOfYear) + "-" + year);
                                    selectedToDate = year + "-0" + monthOfYear + "-" + dayOfMonth;
                                }
                            } else {
                                if (dayOfMonth < 10) {
                                    toDateId.setText("0" + dayOfMonth + "-" + (monthOfYear) + "-" + year);
                                    selectedToDate = year + "-" + monthOfYear + "-0" + dayOfMonth;
                                } else {
                                    toDateId.setText("" + dayOfMonth + "-" + (monthOfYear) + "-" + year);
                                    selectedToDate = year + "-" + monthOfYear + "-" + dayOfMonth;
                                }
                            }

                        }
                    }, mYear, mMonth, mDay);
                    dp.setTitle("Select date");
                    dp.show();
                }
            }
        });
        return "";
    }

    /**
     * Builds a new dialog on each call; OK only dismisses it and leaves the screen as it is.
     */
    public void showErrorDialog() {
        alertDialog = new MessageDialog(this);
        alertDialog.setTitle("Oops");
        if (errorMessage != null && errorMessage.length() > 0) {
            alertDialog.setMessage(errorMessage);
        } else {
            alertDialog.setMessage("Connectivity Issue, Please Check your Internet");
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
}
