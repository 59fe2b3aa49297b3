/*
 * Fetches a recharge report for a date range from the server and shows it as a totals panel plus
 * one ViewPager tab per distinct service type. onCreate binds the views, wires the filter button
 * and toolbar, then calls loadDayRecharge and applies the session theme colours. The filter button
 * opens a full-screen popup whose date fields are handled by FromDateListener and ToDateListener;
 * those write fromDateValue and toDateValue back into this activity, and Apply stores the typed
 * account and calls loadDayRecharge again. The static dateAction and toDateAction flags tell the
 * date listeners whether to start from today or from the last picked date.
 */
package com.talreza;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.talreza.Common.RestClient;
import com.talreza.Utils.AppController;
import com.talreza.Utils.ConnectivityReceiver;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import app.adapters.TabPagerAdapter3;
import app.menu.SixBag;
import app.menu.TenBag;

import callback.ApiService;

import androidx.core.content.ContextCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import listeners.DialogCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;

public class DayRecharge extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ConnectivityReceiver.ConnectivityListener {
    /**
     * dateAction and toDateAction are static and read by FromDateListener and ToDateListener;
     * "firstcheck" makes the next picker start at today (from) or at the from date (to), and an
     * empty value makes it reopen at the last picked date.
     */
    public static String statusMessage = "", dateAction = "", toDateAction;
    String responseJson = "";
    private TabLayout tabLayout;
    private SimpleDateFormat dateFormat;

    private DatePickerFragmentDialog datePicker;
    /**
     * fromDateValue and toDateValue go out as the "date" and "todate" request parameters, in
     * yyyy-MM-dd form once the pickers set them; account holds the text typed in the filter popup.
     */
    String fromDateValue, toDateValue, extraText, filterType, userId, noteText, account, message = "", infoText = "";
    SessionManager session;
    /**
     * Rebuilt on each load: allPlans keeps every parsed row, while uniquePlans ends up with one
     * row per service type and feeds the tab adapter.
     */
    public static ArrayList<SixBag> planList, uniquePlans, allPlans;
    public static String tempMessageB, tempMessageA, tempMessageC;
    FontTextView toolbarTitle, noDataText;
    LoadingDialog loadingDialog;
    MessageDialog messageDialog;
    ArrayList<TenBag> rechargeItems;
    Bundle extras;
    HorizontalScrollView horizontalScrollView;
    FloatingActionButton fab;
    LinearLayout tabContainer, tableLayout, tableView, listViewData, totalContainer;
    /**
     * Last picked from and to dates with zero-based months, as DatePickerDialog takes them; the
     * listener classes read and write these fields directly.
     */
    int fromDay, fromMonth, fromYear, toDay, toMonth, toYear;
    RelativeLayout totalView, coordinatorLayout;
    private ViewPager viewPager;
    PopupWindow filterPopup;
    private Toolbar toolbar;

    /**
     * Each call builds a new dialog and replaces the field, so dismissLoading closes only the most
     * recently shown one.
     */
    private void showLoading() {
        loadingDialog = new LoadingDialog(DayRecharge.this);
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }


    private void dismissLoading() {
        loadingDialog.dismiss();
    }

    private boolean isProcessing = false;


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }


    /**
     * Sends the report request with session credentials, the date range and the account, then
     * rebuilds the screen from the JSON reply; called from onCreate and from the filter's Apply
     * button. The lists are reset before the call is enqueued, so the static lists stay empty
     * until the reply has been parsed.
     */
    public void loadDayRecharge() {
        {
            showLoading();
            rechargeItems = new ArrayList<>();
            uniquePlans = new ArrayList<>();
            allPlans = new ArrayList<>();
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "day_recharge");
            map.put("userid", session.getString("userid"));
            map.put("eDevice", "ANDROID");
            map.put("admin_id", "10001");
            map.put("roleid", session.getString("roleid"));
            map.put("token", session.getString("token"));
            map.put("date", fromDateValue);
            map.put("network1", session.getString("network1"));
            map.put("network2", session.getString("network2"));
            map.put("networktype", session.getString("networktype"));
            map.put("account", account);
            map.put("todate", toDateValue);
            Log.d("Params", map.toString());
            // enqueue returns at once; the callback below runs when the reply or a failure
            // arrives, so onCreate continues before any data is shown.
            Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(map);

            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    planList = new ArrayList<>();
                    dismissLoading();

                    try {
                        // The body is serialised back to a JSON string so AppUtils can read fields
                        // from it; the "Action" value picks the branch below.
                        responseJson = RestClient.getGson().toJson(response.body());
                        String result = AppUtils.getJsonValue("Action", responseJson);

                        Log.d("responsecircle", "" + responseJson);

                        // Action "1" shows the totals and tabs and hides the filter button; "5"
                        // hides the results and shows the server message; any other value hides
                        // the results, shows the filter button and opens the error dialog.
                        if (result.equals("1")) {

                            tabContainer.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);
                            tabLayout.setVisibility(View.VISIBLE);
                            viewPager.setVisibility(View.VISIBLE);
                            tabContainer.setVisibility(View.VISIBLE);

                            fab.setVisibility(View.GONE);

                            // Each key of a "total" object becomes one text row reading key,
                            // colon, two tabs, value.
                            JSONArray jsonArray1 = AppUtils.getJsonArray("total", responseJson);
                            if (jsonArray1 != null) {
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    totalView.setVisibility(View.VISIBLE);


                                    // Clearing here, inside the loop over objects, leaves only the
                                    // rows of the last object in the array.
                                    totalContainer.removeAllViews();
                                    JSONObject jsonObject = jsonArray1.getJSONObject(i);
                                    for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
                                        String key = iter.next();
                                        System.out.println("Key :" + key + "  Value :" + jsonObject.get(key));

                                        TextView tv1 = new TextView(getApplicationContext());
                                        TextView tv2 = new TextView(getApplicationContext());
                                        // both views share these params, including the weight set below
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        params.setMargins(0, 2, 0, 2);
                                        tv1.setTextColor(Color.parseColor("#ff2a2e93"));
                                        tv1.setLayoutParams(params);
                                        tv1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                        tv1.setMaxLines(2);
                                        params.weight = 50;
                                        tv2.setLayoutParams(params);
                                        tv2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                        tv2.setMaxLines(2);
                                        tv2.setTextColor(Color.parseColor("#ff2a2e93"));
                                        tv1.setText(Html.fromHtml("" + key));

                                        String value = "\t" + jsonObject.get(key);
                                        String s = key + ":" + "\t" + value;
                                        tv1.setText(Html.fromHtml(s));

                                        totalContainer.addView(tv1);

                                    }
                                }
                            }


                            // Each "data" object must carry amount, commission, discount, op_code,
                            // service and service_type; a missing key throws JSONException, which
                            // the outer catch swallows, leaving the views as set above and no tabs
                            // built.
                            JSONArray jsonArray = AppUtils.getJsonArray("data", responseJson);

                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    SixBag bag = new SixBag();
                                    String amount = jsonArray.getJSONObject(i).getString("amount");
                                    bag.setAmount(amount);

                                    String comm = jsonArray.getJSONObject(i).getString("commission");
                                    String discount = jsonArray.getJSONObject(i).getString("discount");
                                    String operator = jsonArray.getJSONObject(i).getString("op_code");
                                    String opName = jsonArray.getJSONObject(i).getString("service");
                                    String plan_name = jsonArray.getJSONObject(i).getString("service_type");

                                    bag.setCommission(comm);
                                    bag.setDiscount(discount);
                                    bag.setOpCode(operator);
                                    bag.setService(opName);
                                    bag.setServiceType(plan_name);
                                    planList.add(bag);
                                }

                                Log.d("Commissionfirst", planList.size() + "");

                                // allPlans is filled before the de-duplication below, so it keeps
                                // every row.
                                allPlans.addAll(planList);

                                // uniquePlans refers to the same list as planList, so the removals
                                // below shrink planList too.
                                uniquePlans = planList;

                                // keep one entry per service type
                                for (int i = 0; i < uniquePlans.size(); i++) {
                                    // After a removal j-- re-checks the element that moved into
                                    // slot j; the first row of each type is kept in its original
                                    // order. Example: types A,B,A,C,B; i=0 removes index 2 giving
                                    // A,B,C,B; i=1 removes index 3 giving A,B,C.
                                    for (int j = i + 1; j < uniquePlans.size(); j++) {
                                        if (uniquePlans.get(i).getServiceType().equals(uniquePlans.get(j).getServiceType())) {
                                            uniquePlans.remove(j);
                                            j--;
                                        }
                                    }
                                }

                                Log.d("Commissionfirstafter", planList.size() + "");

                                if (uniquePlans != null && uniquePlans.size() > 0) {
                                    for (int i = 0; i < uniquePlans.size(); i++) {
                                        Log.d("planname", uniquePlans.get(i).getServiceType() + "");
                                        tabLayout.addTab(tabLayout.newTab().setText(String.valueOf(uniquePlans.get(i).getServiceType())));
                                    }
                                }
                                TabPagerAdapter3 viewPagerAdapterCircleOperator = new TabPagerAdapter3(getSupportFragmentManager(), uniquePlans);
                                viewPager.setAdapter(viewPagerAdapterCircleOperator);
                                // setupWithViewPager rebuilds the tab strip from the adapter's
                                // pages, replacing the tabs added in the loop above.
                                tabLayout.setupWithViewPager(viewPager);
                                dismissLoading();


                            }


                        } else if (result.equals("5")) {

                            totalView.setVisibility(View.GONE);

                            tabContainer.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            tabLayout.setVisibility(View.GONE);
                            viewPager.setVisibility(View.GONE);
                            // Stored in the field because both dialogs read their text from
                            // message.
                            message = AppUtils.getJsonValue("message", responseJson);
                            showMessageDialog();

                        } else {

                            fab.setVisibility(View.VISIBLE);

                            totalView.setVisibility(View.GONE);
                            tabContainer.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            tabLayout.setVisibility(View.GONE);
                            viewPager.setVisibility(View.GONE);
                            message = AppUtils.getJsonValue("message", responseJson);
                            showErrorDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    dismissLoading();
                    showErrorDialog();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shodayrecharge);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);


        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        fromDateValue = simpleDateFormat.format(date);

        totalView = (RelativeLayout) findViewById(R.id.ll_view);

        totalContainer = (LinearLayout) findViewById(R.id.ll_what_new);
        account = new String();
        tableLayout = (LinearLayout) findViewById(R.id.tablelayout);
        tableView = (LinearLayout) findViewById(R.id.tableview);
        listViewData = (LinearLayout) findViewById(R.id.listviewdata);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        extraText = new String();
        toDateValue = new String();
        fromDateValue = new String();
        message = new String();
        infoText = new String();
        noteText = new String();
        extras = getIntent().getExtras();
        coordinatorLayout = (RelativeLayout) findViewById(R.id.coordinatorLayout);


        session = new SessionManager(DayRecharge.this);
        userId = new String();
        userId = session.getString("userid");

        fab = (FloatingActionButton) findViewById(R.id.fab);

        tabContainer = (LinearLayout) findViewById(R.id.tabLayout);
        noDataText = (FontTextView) findViewById(R.id.txt_no_data);

        // Both flags are set to "firstcheck" before the popup opens, so the first from-date pick
        // starts at today and the first to-date pick starts at the from date.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDateAction = "firstcheck";
                dateAction = "firstcheck";
                showFilterDialog();
            }
        });


        viewPager = findViewById(R.id.viewpager);

        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setOnTabSelectedListener(this);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        toolbarTitle.setText("Day Recharge");
        // Tapping anywhere on the toolbar closes the activity.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Theme colours are applied right after the request is enqueued; they do not wait for the
        // reply.
        loadDayRecharge();


        applyThemeColors();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers on every resume so connectivity changes reach onNetworkConnectionChanged on
        // this screen.
        AppController.getInstance().setConnectivityListener(this);
    }


    @SuppressLint("ResourceType")
    void applyThemeColors() {
        try {
            String color = session.getString("color");
            String fontColor = session.getString("fontcolor");
            if (fontColor != null && fontColor.length() > 0 && !fontColor.equals("#ffffff")) {
                toolbarTitle.setTextColor(Color.parseColor(fontColor));
            }

            if (color != null && color.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(color));
                tabLayout.setBackgroundColor(Color.parseColor(color));
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, hence the null check.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * RETRY action: if still offline the snackbar is shown again; if online nothing more happens,
     * since tapping the action closes the snackbar.
     */
    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!isNetworkConnected()) {
                showNoInternetSnackbar();
            }
        }
    }

    /**
     * Builds a full-screen popup with from and to date fields, an account field and apply/clear
     * buttons, themes it from the session, shows it and wires its listeners. Each call creates a
     * new popup and a new set of listeners.
     */
    public void showFilterDialog() {

        View filterContentView = getLayoutInflater().inflate(R.layout.dayrecharges, null);

        RelativeLayout header = (RelativeLayout) filterContentView.findViewById(R.id.toolbar1);
        final TextView fromDate = (TextView) filterContentView.findViewById(R.id.from_date);
        final TextView toDate = (TextView) filterContentView.findViewById(R.id.to_date);
        final Edittext_ipay account_no = (Edittext_ipay) filterContentView.findViewById(R.id.account_no);


        Button btn_apply = (Button) filterContentView.findViewById(R.id.btn_apply);
        Button clear = (Button) filterContentView.findViewById(R.id.clear);
        TextView back_btn = (TextView) filterContentView.findViewById(R.id.back_btn);

        getResources().getStringArray(R.array.months);


        // The focusable flag lets the account field take keyboard input inside the popup.
        filterPopup = new PopupWindow(filterContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);

        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup
                .getContentView()
                .setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);


        back_btn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);

        try {

            String color = session.getString("color");
            String fontColor = session.getString("fontcolor");
            // With a white font colour only the from-date text turns black and the buttons keep
            // their default text colour; any other colour goes to the from-date text and all three
            // buttons.
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    fromDate.setTextColor(Color.parseColor("#000000"));
                } else {
                    fromDate.setTextColor(Color.parseColor(fontColor));
                    btn_apply.setTextColor(Color.parseColor(fontColor));
                    clear.setTextColor(Color.parseColor(fontColor));
                    back_btn.setTextColor(Color.parseColor(fontColor));
                }

            }

            if (color != null && color.length() > 0) {
                btn_apply.setBackgroundColor(Color.parseColor(color));
                clear.setBackgroundColor(Color.parseColor(color));

                header.setBackgroundColor(Color.parseColor(color));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        int x = 0, y = 0;

        // Centred in the window that holds fab, with zero offsets.
        filterPopup.showAtLocation(fab, Gravity.CENTER, x, y);

        // Tapping the header bar closes the popup without reloading.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.dismiss();

            }
        });

        // Apply copies the account text, closes the popup and reloads with whatever dates the
        // pickers last stored in fromDateValue and toDateValue.
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account = account_no
                        .getText()
                        .toString();
                if (filterPopup == null || filterPopup.isShowing()) {

                    filterPopup.dismiss();
                }

                filterType = "filter";

                loadDayRecharge();
            }
        });


        // Clear empties only the from-date text; the stored date values and the to-date field keep
        // their contents, and ToDateListener then shows a toast until a from date is picked again.
        clear.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fromDate.setText("");

                    }
                });


        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        datePicker =
                DatePickerFragmentDialog
                        .newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerFragmentDialog picker, int year, int month, int dayOfMonth) {

                                Calendar calendar = Calendar.getInstance();

                                int year1 = calendar.get(Calendar.YEAR);
                                int month1 = calendar.get(Calendar.MONTH);
                                int day1 = calendar.get(Calendar.DAY_OF_MONTH);

                                DatePickerDialog datePickerDialog = new DatePickerDialog(DayRecharge.this, new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        fromDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        fromDateValue = year + "-" + (monthOfYear + 1) + "-"+dayOfMonth;
                                    }
                                }, year1, month1, day1);
                                datePickerDialog.setTitle("Select date");
                                datePickerDialog.show();


                            }
                        });
                        datePicker.setAccentColor(getResources().getColor(R.color.colorPrimary));


          // The listeners get this activity and both text views so their picker callbacks can
          // write the chosen dates into this activity's fields and into both views.
          fromDate.setOnClickListener(new FromDateListener(this, fromDate, toDate));

          toDate.setOnClickListener(new ToDateListener(this, fromDate, toDate));
    }

    /**
     * Shown over coordinatorLayout with a RETRY action handled by RetryClickListener.
     */
    public void showNoInternetSnackbar() {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, "No internet connection!", -2).setAction("RETRY", new DayRecharge.RetryClickListener());

        snackbar.setActionTextColor(-65536);

        snackbar.show();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Falls back to a connectivity message when message is null or empty; the confirm callback is
     * empty.
     */
    public void showErrorDialog() {
        messageDialog = new MessageDialog(this);
        messageDialog.setTitle("");
        if (message != null && message.length() > 0) {
            messageDialog.setMessage((message));
        } else {
            messageDialog.setMessage(("Connectivity Issue,Please Check Your Internet"));
        }

        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {

            }
        });
        messageDialog.show();
    }

    /**
     * Unlike showErrorDialog, shows message as it is, with no fallback text.
     */
    public void showMessageDialog() {
        messageDialog = new MessageDialog(this);
        messageDialog.setTitle("");
        messageDialog.setMessage((message));
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {

            }
        });
        messageDialog.show();
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        if (!isConnected) {
            showNoInternetSnackbar();
        }

    }
}
