/*
 * Shows a day-collection report: on creation, and again after a date is applied in a full-screen
 * filter popup, it posts a form request through Volley and fills a RecyclerView and the total
 * fields from the JSON reply. apiDate is the state the steps share: onCreate sets it to today as
 * yyyy-MM-dd, the date picker overwrites it, and getParams sends it as "date". Each load shows a
 * loading dialog, and each reply or error dismisses it through hideProgress. The content layout
 * starts hidden and only becomes visible once a reply with a "data" array has been parsed.
 */
package com.talreza;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Views.FontTextView;
import com.talreza.Common.RestClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapters.DayCollectionAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.menu.FourteenBag;

import prefs.SessionManager;

import summaryCard.LoadingDialog;
import androidx.appcompat.content.res.AppCompatResources;

public class DayCollectionNewActivity extends AppCompatActivity {

    /**
     * Row list the adapter reads from; it is cleared at the start of every load and refilled from
     * the reply, so it holds only the latest date's rows.
     */
    ArrayList<FourteenBag> items = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Stays null until the first successful reply, which is why loadDayCollection checks it before
     * notifying.
     */
    private RecyclerView.Adapter reportAdapter;
    SessionManager prefs;
    FontTextView totalCommissionView, totalAmountView, totalReturnView, totalDiscountView, noDataView;
    private Toolbar toolbar;
    FontTextView titleView;
    PopupWindow filterPopup;
    RelativeLayout contentLayout;
    FloatingActionButton fab;
    /**
     * apiDate is the request date in year-month-day order, read by getParams each time a request
     * is built.
     */
    String dateText, apiDate;
    /**
     * Static, so its value is shared across instances of this activity rather than held per
     * screen.
     */
    private static String filterDate;
    LoadingDialog loadingDialog;
    private SimpleDateFormat dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_collection_new);
        recyclerView = (RecyclerView) findViewById(R.id.daysalesreport);
        prefs = new SessionManager(DayCollectionNewActivity.this);
        totalAmountView = (FontTextView) findViewById(R.id.current_bal);
        totalCommissionView = (FontTextView) findViewById(R.id.totalcommissionvalue);
        totalDiscountView = (FontTextView) findViewById(R.id.totaldiscountvalues);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        contentLayout = (RelativeLayout) findViewById(R.id.ll_view);
        contentLayout.setVisibility(View.GONE);
        titleView = (FontTextView) findViewById(R.id.toolbar_title);
        Date date = new Date();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Today formatted with zero padding, so the first load asks for the current day without
        // the user picking anything.
        apiDate = simpleDateFormat.format(date);

        titleView.setText("Day Collection");
        dateText = new String();
        // A tap anywhere on the toolbar, not only a back icon, closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        prefs = new SessionManager(DayCollectionNewActivity.this);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        noDataView = (FontTextView) findViewById(R.id.txt_no_data);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup();
            }
        });


        // First load, using today's apiDate.
        loadDayCollection();

    }

    /**
     * Builds a fresh popup on every call and stores it in filterPopup, replacing any earlier one.
     */
    public void showFilterPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.dayrecharges, null);
        RelativeLayout toolbarLayout = (RelativeLayout) popupView.findViewById(R.id.toolbar1);
        final TextView fromDate = (TextView) popupView.findViewById(R.id.from_date);

        Button btnApply = (Button) popupView.findViewById(R.id.btn_apply);
        Button btnClear = (Button) popupView.findViewById(R.id.clear);
        TextView pop_up_title = (TextView) popupView.findViewById(R.id.back_btn);

        String months[] = getResources().getStringArray(R.array.months);
        // The final true makes the popup focusable, so it takes touches and key events away from
        // the activity while shown.
        filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // A background drawable is set, even one with no bitmap, so outside-touch dismissal works
        // with setOutsideTouchable.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);

        pop_up_title.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);
        // The fab only supplies a window token here; Gravity.CENTER with zero offsets centres the
        // full-screen popup.
        filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request reads apiDate directly, and the picker has already written to it, so
                // this copy does not change what is sent.
                filterDate = apiDate;
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                // Reloads with the current apiDate, which is the picked date, or today if nothing
                // was picked.
                loadDayCollection();

            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the displayed text is cleared; apiDate keeps the last picked value, so a
                // later Apply still sends that date.
                fromDate.setText("");
            }
        });

        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today rather than on the previously chosen date.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(DayCollectionNewActivity.this, R.style.DatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                                // DatePicker months are zero-based, hence month+1. Picking the
                                // fifth day of month index 2 shows "5-3-" then the year, with no
                                // zero padding.
                                String date = (dayOfMonth) + "-" + (month+1) + "-" + (year);
                                fromDate.setText(date);
                                // Same unpadded numbers in year-month-day order, so a picked date
                                // is sent as, for example, year-3-5, unlike the padded default set
                                // in onCreate.
                                apiDate = year + "-" + (month+1) + "-" + (dayOfMonth);

                            }
                        }, year, month, day);

                dialog.setTitle("Select date");
                dialog.show();
            }
        });

    }

    /**
     * Creates a new dialog each time and overwrites loadingDialog, so hideProgress only reaches
     * the most recent one.
     */
    private void showProgress() {
        loadingDialog = new LoadingDialog(DayCollectionNewActivity.this);
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }

    /**
     * Must only run after showProgress has set loadingDialog; otherwise it dereferences null.
     */
    private void hideProgress() {
        loadingDialog.dismiss();
    }

    private void loadDayCollection() {
        // Clearing and notifying before the request removes the old rows while the new ones load.
        items.clear();
        if (reportAdapter != null) {
            reportAdapter.notifyDataSetChanged();
        }
        showProgress();
        String request_url = RestClient.getBaseUrl() + "android/wsv5.php";
        Request<String> stringRequest = new StringRequest(Request.Method.POST, request_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Log.d("Res", response);
                    JSONObject jsonObject = new JSONObject(response);
                    String Action = jsonObject.getString("Action");
                    // Action "1" dismisses the dialog early; for any other value it stays up until
                    // parsing finishes or fails below.
                    if (Action.equals("1")) {
                        hideProgress();
                    }

                    // getJSONArray throws JSONException when "data" is missing. The catch then
                    // hides the progress and leaves the content layout as it was.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            // Each element becomes one FourteenBag of string fields; a missing key
                            // throws and stops the loop, keeping rows already added but not
                            // rebuilding the adapter.
                            FourteenBag reportsBag = new FourteenBag();
                            reportsBag.setAccount(jsonArray.getJSONObject(i).getString("account"));
                            reportsBag.setName(jsonArray.getJSONObject(i).getString("name"));
                            reportsBag.setMobile(jsonArray.getJSONObject(i).getString("mobile"));
                            reportsBag.setRoleName(jsonArray.getJSONObject(i).getString("rolename"));
                            reportsBag.setBalance(jsonArray.getJSONObject(i).getString("balance"));
                            reportsBag.setStock(jsonArray.getJSONObject(i).getString("stock"));
                            // The server key "return2" feeds the return amount.
                            reportsBag.setReturnAmount(jsonArray.getJSONObject(i).getString("return2"));
                            reportsBag.setPayment(jsonArray.getJSONObject(i).getString("payment"));
                            reportsBag.setReversalAmount(jsonArray.getJSONObject(i).getString("reversal"));
                            reportsBag.setSalesAmount(jsonArray.getJSONObject(i).getString("sales"));

                            items.add(reportsBag);
                        }
                        // Every entry writes to the same views, so with several entries the last
                        // one's totals are shown.
                        JSONArray jsonArray1 = jsonObject.getJSONArray("total");
                        if (jsonArray1 != null) {
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                // Each total is prefixed with the rupee sign and uses the value's
                                // toString, so numbers and strings both display.
                                String commission = "\u20B9" + jsonArray1.getJSONObject(j).get("totalcommission").toString();
                                totalCommissionView.setText(commission);

                                String balance = jsonArray1.getJSONObject(j).get("totalbalance").toString();

                                String stock = jsonArray1.getJSONObject(j).get("totalstock").toString();


                                String total = "\u20B9" + jsonArray1.getJSONObject(j).get("totalreturn").toString();
                                if (totalReturnView != null) {
                                    totalReturnView.setText(total);
                                }


                                String totalRecharges = "\u20B9" + jsonArray1.getJSONObject(j).get("totalamount").toString();
                                totalAmountView.setText(totalRecharges);

                                String totalDiscount = "\u20B9" + jsonArray1.getJSONObject(j).get("totaldiscount").toString();
                                totalDiscountView.setText(totalDiscount);

                            }
                        }

                        contentLayout.setVisibility(View.VISIBLE);
                        // A new adapter over the same items list is attached on every successful
                        // reply.
                        reportAdapter = new DayCollectionAdapter(items, DayCollectionNewActivity.this);
                        recyclerView.setAdapter(reportAdapter);
                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(DayCollectionNewActivity.this, LinearLayoutManager.VERTICAL);
                        recyclerView.addItemDecoration(dividerItemDecoration);
                        hideProgress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgress();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the list stays cleared and only the log records the
                // error.
                hideProgress();

                Log.d("Err", error.toString());

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();
                map.put("type", "day_collection");
                map.put("userid", prefs.getString("userid"));
                map.put("eDevice", "ANDROID");
                map.put("admin_id", "10001");
                map.put("roleid", prefs.getString("roleid"));
                map.put("token", prefs.getString("token"));
                if (apiDate != null)

                    map.put("date", apiDate);
                else {
                    // A null apiDate is sent as an empty date rather than leaving the key out.
                    map.put("date", "");
                }

                return map;
            }

        };

        // A new queue is created per load. With a backoff multiplier of 1.0, Volley grows the
        // timeout by itself on retry, so the single retry waits up to 120 seconds.
        RequestQueue queue = Volley.newRequestQueue(this.getApplicationContext());
        // 60 second timeout, one retry
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000, 1, 1.0f));
        queue.add(stringRequest);
    }


}
