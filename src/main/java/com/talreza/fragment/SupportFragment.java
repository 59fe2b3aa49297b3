/*
 * Shows customer-care contacts grouped into tabs, one tab per service type, and can start an
 * automatic support call. onCreate binds the views and calls fetchCustomerCare. That method posts
 * a "customer_care_details" request, parses the returned data array into SevenSlotBag items, keeps
 * the first item of each service type and hands that list to a TabPagerAdapter. The edit button
 * calls callStarCare, which dials each "care" number in the reply once CALL_PHONE is granted. Each
 * request shows a LoadingDialog first and hides it in both callbacks. An Action of "5" ends in
 * showMessageAndExit, which returns to Splash.
 */
package com.talreza.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import callback.ApiService;

import app.adapters.TabPagerAdapter;
import app.menu.SevenSlotBag;

import com.talreza.ChatSkyActivity;
import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Splash;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import listeners.DialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public class SupportFragment extends AppCompatActivity {
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Public static lists shared outside this class and replaced on every fetch. allCareList keeps
     * every parsed entry and uniqueCareList keeps one entry per service type. After parsing,
     * careList is the same list object as uniqueCareList, so it holds only the deduplicated
     * entries.
     */
    public static ArrayList<SevenSlotBag> careList;
    public static ArrayList<SevenSlotBag> uniqueCareList;
    public static ArrayList<SevenSlotBag> allCareList;
    FontTextView titleText;
    SessionManager prefs;
    FloatingActionButton chatBtn, editbtn;
    ImageButton notificationsBtn;
    private String starCareResponse;

    private MessageDialog errorDialog;
    /**
     * Replaced by each showProgress call, so hideProgress dismisses only the most recently shown
     * dialog.
     */
    LoadingDialog progressDialog;
    SevenSlotBag careItem;
    MessageDialog exitDialog;
    String exitMessage;
    private String errorMessage;
    private String responseText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_support);
        titleText = findViewById(R.id.toolbar_title);
        toolbar = findViewById(R.id.toolbar1);
        prefs = new SessionManager(this);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.sliding_tabs);
        notificationsBtn = findViewById(R.id.notifications);
        chatBtn = findViewById(R.id.fab);
        editbtn = findViewById(R.id.fabedit);
        titleText.setText("Customer Care");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The request is asynchronous, so its reply is handled after onCreate has finished binding
        // the toolbar and tab views.
        fetchCustomerCare();
        notificationsBtn.setVisibility(View.GONE);
        chatBtn.setOnClickListener(view -> {
            Intent intent = new Intent(SupportFragment.this, ChatSkyActivity.class);
            startActivity(intent);
        });
        // The edit button starts the "Star Care" auto-call.
        editbtn.setOnClickListener(view -> {
            callStarCare();
        });

        notificationsBtn.setOnClickListener(v -> {

        });

        applyColors();

    }

    /**
     * If progressDialog is still null, or dismiss fails, the exception is logged instead of
     * crashing the callback.
     */
    private void hideProgress() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgress() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }


    void fetchCustomerCare() {

        showProgress();

        // Reset before the request, so a failed or unparsable reply leaves these lists empty
        // rather than holding the previous results.
        uniqueCareList = new ArrayList<>();
        allCareList = new ArrayList<>();

        HashMap<String, String> data = new HashMap<>();
        data.put("type", "customer_care_details");
        data.put("token", prefs.getString("token"));
        data.put("admin_id", "10001");
        data.put("userid", prefs.getString("userid"));
        data.put("eDevice", "ANDROID");
        data.put("appversion", "1.0.6");
        data.put("appversioncode", AppUtils.appVersionCode);
        data.put("network1", prefs.getString("network1"));
        data.put("network2", prefs.getString("network2"));
        data.put("networktype", prefs.getString("networktype"));

        // A fresh ApiService proxy is created from RestClient's Retrofit instance on each call.
        ApiService apiService = RestClient.getClient().create(ApiService.class);
        apiService.getResponse(data).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                hideProgress();
                showError();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    hideProgress();
                    careList = new ArrayList<>();
                    responseText = RestClient.getGson().toJson(response.body());
                    String checsessionResult = AppUtils.getJsonValue("Action", responseText);
                    String messageText = AppUtils.getJsonValue("message", responseText);
                    Log.d("ccdetails", "" + responseText);

                    // Success is judged by the message text being exactly "Success", not by the
                    // Action code.
                    if (messageText.equals("Success")) {
                        if (checsessionResult.equals("5")) {
                            exitMessage = AppUtils.getJsonValue("message", responseText);
                            showMessageAndExit();
                        }

                        try {
                            // Every entry must carry all seven keys, or getString throws
                            // JSONException. That stops parsing at the catch below, before
                            // allCareList is filled and before any tabs are built.
                            JSONObject jsonObject = new JSONObject(responseText);

                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                careItem = new SevenSlotBag();

                                JSONObject dataobject = jsonArray.getJSONObject(i);

                                String mobileTitleText = dataobject.getString("id");
                                String packagetxt = dataobject.getString("provider");
                                String validitytxt = dataobject.getString("number");
                                String plantxt = dataobject.getString("logo");
                                String amounttxt = dataobject.getString("service_type");
                                String descriptiontxt = dataobject.getString("notes");
                                String operatoritemtxt = dataobject.getString("status");

                                careItem.setId(mobileTitleText);
                                careItem.setProvider(packagetxt);
                                careItem.setNumber(validitytxt);
                                careItem.setLogo(plantxt);
                                careItem.setServiceType(amounttxt);
                                careItem.setNotes(descriptiontxt);
                                careItem.setStatus(operatoritemtxt);

                                careList.add(careItem);
                            }

                            // Copied before deduplication, so allCareList keeps duplicates of a
                            // service type.
                            allCareList.addAll(careList);

                            // Assigns a reference, not a copy: the removals below also change
                            // careList.
                            uniqueCareList = careList;
                            // keep only the first entry of each service type
                            for (int i = 0; i < uniqueCareList.size(); i++) {
                                for (int j = i + 1; j < uniqueCareList.size(); j++) {
                                    if (uniqueCareList.get(i).getServiceType().equals(uniqueCareList.get(j).getServiceType())) {
                                        uniqueCareList.remove(j);
                                        j--;
                                    }
                                }
                            }

                            if (uniqueCareList != null && uniqueCareList.size() > 0) {
                                for (int i = 0; i < uniqueCareList.size(); i++) {
                                    Log.d("servicetype", "" + uniqueCareList.get(i).getServiceType());

                                    TabLayout.Tab tab = tabLayout.newTab();
                                    tab.setText(String.valueOf(uniqueCareList.get(i).getServiceType()));
                                    tabLayout.addTab(tab);
                                }
                            }

                            // setupWithViewPager rebuilds the tab list from the adapter's page
                            // titles, replacing the tabs added in the loop above.
                            viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), uniqueCareList));
                            tabLayout.setupWithViewPager(viewPager);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else if (checsessionResult.equals("5")) {
                        exitMessage = AppUtils.getJsonValue("message", responseText);
                        showMessageAndExit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the "Star Care" numbers with the same session and network fields as
     * fetchCustomerCare, then places a phone call to each one.
     */
    void callStarCare() {

        showProgress();

        HashMap<String, String> data = new HashMap<>();
        data.put("type", "autocall");
        data.put("token", prefs.getString("token"));
        data.put("admin_id", "10001");
        data.put("userid", prefs.getString("userid"));
        data.put("eDevice", "ANDROID");
        data.put("appversion", "1.0.6");
        data.put("appversioncode", AppUtils.appVersionCode);
        data.put("network1", prefs.getString("network1"));
        data.put("network2", prefs.getString("network2"));
        data.put("networktype", prefs.getString("networktype"));

        ApiService apiService = RestClient.getClient().create(ApiService.class);
        apiService.getResponse(data).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                hideProgress();
                showError();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    hideProgress();
                    starCareResponse = RestClient.getGson().toJson(response.body());
                    JSONArray starCarreArray = AppUtils.getJsonArray("Star Care", starCareResponse);

                    if (starCarreArray.length() > 0) {
                        for (int i = 0; i < starCarreArray.length(); i++) {
                            JSONObject jsonobject = starCarreArray.getJSONObject(i);
                            String number = jsonobject.getString("care");

                            // Checked for every entry. Without the permission, each entry issues a
                            // request with code 101 and no call is placed. With it, every number
                            // starts its own ACTION_CALL intent in array order.
                            if (ContextCompat.checkSelfPermission(SupportFragment.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(SupportFragment.this, new String[]{Manifest.permission.CALL_PHONE}, 101);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                // The number is used as returned; care "12345" becomes the URI
                                // "tel:12345".
                                intent.setData(Uri.parse("tel:" + number));
                                startActivity(intent);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Colors come from the session; an empty or unparseable value leaves the views at their layout
     * colors, since the parse error is caught and logged.
     */
    void applyColors() {
        try {
            String color = prefs.getString("color");
            String fontColor = prefs.getString("fontcolor");

            if (color.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(color));
                tabLayout.setBackgroundColor(Color.parseColor(color));
            }

            if (color.length() > 0) {
                titleText.setTextColor(Color.parseColor(fontColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows errorMessage under an "Oops" title; both request methods call this when their request
     * fails.
     */
    public void showError() {
        try {
            errorDialog = new MessageDialog(this);
            errorDialog.setTitle("Oops");
            errorDialog.setMessage(errorMessage);
            errorDialog.setButtonText("OK");
            errorDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    errorDialog.dismiss();
                }
            });

            errorDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OK finishes this activity and opens Splash. Unlike BalanceView's restart dialog, no session
     * keys are cleared here.
     */
    public void showMessageAndExit() {
        try {
            exitDialog = new MessageDialog(this);
            exitDialog.setTitle("");
            exitDialog.setMessage(exitMessage);
            exitDialog.setButtonText("OK");
            exitDialog.setCallback(() -> {
                finish();
                Intent gotoDashboard = new Intent(this, Splash.class);
                startActivity(gotoDashboard);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        exitDialog.show();
    }
}
