/*
 * Loads recharge plans for one number from the server and shows them as scrollable tabs, one per
 * distinct plan name. onCreate reads the key, service type, number, plan type and circle from the
 * intent, then calls fetchPlans. Its asynchronous callback parses the response, fills the static
 * plan lists and binds a TabFragmentAdapter to the pager. Server status 5 or any failure ends in a
 * dialog whose OK button closes the screen. While resumed, the activity listens for connectivity
 * changes and shows a retry snackbar when the connection drops.
 */
package com.talreza;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.talreza.Common.RestClient;
import com.talreza.Utils.AppController;
import com.talreza.Utils.ConnectivityReceiver;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import app.adapters.TabFragmentAdapter;
import callback.ApiService;
import listeners.DialogCallback;
import models.OfferItem2;
import prefs.AppUtils;
import prefs.SessionManager;
import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowPlansActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ConnectivityReceiver.ConnectivityListener {
    Bundle extras;
    /**
     * These static lists are public and outlive this activity. allPlans keeps every parsed plan,
     * while plans and filteredPlans end up as the same list with duplicate names removed.
     */
    public static ArrayList<OfferItem2> plans;
    public static ArrayList<OfferItem2> allPlans;
    public static ArrayList<OfferItem2> filteredPlans;
    FloatingActionButton fab;
    FontTextView toolbarTitle;
    MessageDialog alertDialog;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    ArrayList<OfferItem2> planList;
    String apiKey, serviceType, message, userId, number, circle;
    RelativeLayout parentLayout;
    LoadingDialog progressDialog;
    /**
     * Gson rendering of the last response body, from which Action, message and plans are read.
     */
    String responseJson="";


    /**
     * Plan type from the intent; the value ROffer sends the number under account instead of
     * number.
     */
    String typeParams="";
    private ViewPager viewPager;

    SessionManager prefs;
    /**
     * Dismisses the dialog created by the most recent showProgress, so showProgress must have run
     * first.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    private void showProgress() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tab.getPosition();

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Recreates the list fields before sending, so a second call starts from empty lists instead
     * of adding to old ones. enqueue sends the request asynchronously, and on Android Retrofit
     * delivers the callback on the main thread, so the tab and pager changes inside it run there.
     */
    public void fetchPlans() {

        final String provider_key = apiKey;
        showProgress();
        planList = new ArrayList<>();
        filteredPlans = new ArrayList<>();
        allPlans = new ArrayList<>();


        HashMap<String, String> params = new HashMap<>();
        params.put("admin_id", "10001");
        params.put("userid", prefs.getString("userid"));
        params.put("token", prefs.getString("token"));
        params.put("provider_key", provider_key);
        params.put("type", typeParams);
        params.put("service_type", serviceType);
        // Empty when the intent's OFFERCIRCLE was 0.
        params.put("circle", circle);
        params.put("eDevice", "ANDROID");
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));
        // ROffer requests are keyed by account, every other type by number.
        if (typeParams.equals("ROffer")) {
            params.put("account",number);

        } else {
            params.put("number",number);

        }


        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                plans = new ArrayList<>();

                hideProgress();
                try {
                    responseJson = RestClient.getGson().toJson(response.body());
                    // Action 1 means plans follow, 5 shows the server message in a finish dialog,
                    // and anything else shows the error dialog.
                    String status_code= AppUtils.getJsonValue("Action",responseJson);

                    Log.d("responsecircle",""+responseJson);

                    message = AppUtils.getJsonValue("message", responseJson);
                    if (status_code.equals("1")) {
                        JSONArray array = AppUtils.getJsonArray("plans", responseJson);
                        // A null plans array leaves the pager empty and shows no dialog, since the
                        // progress dialog was already dismissed above.
                        if (array!=null) {


                            for (int i = 0; i < array.length(); i++) {
                                OfferItem2 data = new OfferItem2();


                                // getString throws if any of these eight keys is missing from one
                                // plan, which aborts the whole list and shows the error dialog
                                // from the catch block.
                                data.setAmount(array.getJSONObject(i).getString("recharge_value"));
                                data.setDescription(array.getJSONObject(i).getString("recharge_description"));
                                data.setShortDescription(array.getJSONObject(i).getString("recharge_short_description"));
                                data.setLocation(array.getJSONObject(i).getString("location"));
                                data.setName(array.getJSONObject(i).getString("plan"));
                                data.setTalktime(array.getJSONObject(i).getString("recharge_talktime"));
                                data.setValidity(array.getJSONObject(i).getString("recharge_validity"));
                                data.setTags(array.getJSONObject(i).getString("tags"));
                                plans.add(data);


                            }


                            Log.d("planobjectfirst",""+plans.size());
                            allPlans.addAll(plans);
                            // filteredPlans now points to the same list as plans, so the removals
                            // below shrink plans as well, while allPlans keeps its separate full
                            // copy.
                            filteredPlans=plans;
                            // drop plans whose name already appeared earlier in the list
                            for (int i = 0; i <filteredPlans.size() ; i++) {
                                // Each later plan is compared with position i, and j steps back
                                // after a removal so the shifted-in plan is also checked; the
                                // first plan of each name is kept. For names A, B, A, C, B, pass
                                // i=0 removes the second A and pass i=1 the second B, leaving A,
                                // B, C.
                                for (int j = 1+i; j < filteredPlans.size(); j++) {
                                    if (filteredPlans.get(i).getName().equals(filteredPlans.get(j).getName())) {
                                        filteredPlans.remove(j);
                                        j--;

                                    }

                                }

                            }
                            Log.d("planobjectfirstafter",""+plans.size());


                            if (filteredPlans != null && filteredPlans.size() > 0) {
                                for (int i = 0; i < filteredPlans.size(); i++) {
                                    Log.d("planname",""+filteredPlans.get(i).getName());
                                    tabLayout.addTab(tabLayout.newTab().setText(String.valueOf(filteredPlans.get(i).getName())));

                                }


                            }

                            viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(),  filteredPlans));
                            // setupWithViewPager rebuilds the tab strip from the adapter, so the
                            // final tab labels are the adapter's page titles.
                            tabLayout.setupWithViewPager(viewPager);
                            hideProgress();
                        }
                    } else if (status_code.equals("5")) {
                        showFinishDialog();


                    } else {

                        showErrorDialog();

                    }
                } catch (Exception  e) {
                    // Any parse or UI failure falls to the error dialog, titled with whatever
                    // message was read before the failure.
                    e.printStackTrace();
                    showErrorDialog();
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // On a network or conversion failure the error dialog shows message as it stood
                // before this call, which is empty on a first load.
                hideProgress();
                showErrorDialog();

            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showplans);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);

        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        apiKey = new String();
        serviceType = new String();
        message = new String();
        typeParams = new String();
        number = new String();

        extras = getIntent().getExtras();
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        parentLayout = (RelativeLayout) findViewById(R.id.coordinatorLayout);


        prefs = new SessionManager(this);
        userId = new String();
        userId = prefs.getString("userid");

        if (extras != null) {
            // Read only when extras exist; otherwise these fields keep the empty strings set above
            // and circle stays null.
            apiKey = getIntent().getExtras().getString("APIKEY");
            serviceType = getIntent().getExtras().getString("RCTYPE");
            number = getIntent().getExtras().getString("NUMBER");

            typeParams = getIntent().getExtras().getString("typeparamsforplans");

            // A circle of 0 is sent as an empty string; any other value is passed through
            // unchanged.
            circle = getIntent().getExtras().getString("OFFERCIRCLE").equals("0")?"":getIntent().getExtras().getString("OFFERCIRCLE");

        }


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setOnTabSelectedListener(this);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        toolbarTitle.setText("Recharge Plans");
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                finish();
            }
        });

        fetchPlans();
        applyTheme();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

            // Registers this activity as AppController's connectivity listener on each resume, so
            // the most recently resumed screen receives the changes.
            AppController.getInstance().setConnectivityListener(this);


    }

    @SuppressLint("ResourceType")
    void applyTheme() {
        try {
            String color = prefs.getString("color");
            String fontcolor = prefs.getString("fontcolor");

            if (fontcolor != null && fontcolor.length() > 0) {
                toolbarTitle.setTextColor(Color.parseColor(fontcolor));
            }
            if (color != null && color.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(color));
                tabLayout.setBackgroundColor(Color.parseColor(color));


            }

        } catch (Exception  e) {
            e.printStackTrace();
        }

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        // False when there is no active network or it is not connected.
        return (netinfo != null && netinfo.isConnected());
    }


    public void showNoInternetSnackbar() {
        // The snackbar stays until it is dismissed or its RETRY action is tapped.
        Snackbar snackbar = Snackbar
                .make(parentLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new RetryClickListener());
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();

    }

    public void showErrorDialog() {
        alertDialog = new MessageDialog(ShowPlansActivity.this);
        // The server message is used as the title and the body is left empty; the OK button
        // finishes the activity.
        alertDialog.setTitle(message);
        alertDialog.setMessage("");
        alertDialog.setButtonText("OK");
        alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        alertDialog.show();

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public void showFinishDialog() {
        alertDialog = new MessageDialog(ShowPlansActivity.this);
        alertDialog.setTitle("");
        // Unlike showErrorDialog, the server message goes in the body and the title is empty.
        alertDialog.setMessage(message);
        alertDialog.setButtonText("OK");
        alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                finish();

            }
        });
        alertDialog.show();

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only a lost connection is reported; regaining it neither hides the snackbar nor
        // refetches plans.
        if (!isConnected) {
            showNoInternetSnackbar();

        }
    }

    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Tapping RETRY dismisses the snackbar. If the network is still down it is shown
            // again, and a working network leaves it closed without refetching.
            if (isNetworkAvailable()) {
                return;
            }
            showNoInternetSnackbar();
        }
    }
}
