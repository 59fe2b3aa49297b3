/*
 * Fetches recharge offer plans for the operator, number and circle passed in the intent and shows
 * them on a one-tab pager. onCreate reads the extras and session, wires the toolbar and calls
 * loadOffers, which posts a parameter map through Retrofit behind a loading dialog. An Action of
 * "1" turns the data array into amount and description items, hands the list to the
 * StockRequestState singleton and only then builds the pager and tabs; "5" shows the server's
 * message, and any other status or a network failure shows an error dialog. Both dialogs close the
 * screen when confirmed. While resumed, the screen is registered for connectivity changes and
 * shows a retry snackbar when the connection drops.
 */
package com.talreza;

import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talreza.Common.RestClient;
import com.talreza.Utils.AppController;
import com.talreza.Utils.ConnectivityReceiver;
import com.talreza.Views.FontTextView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import app.fragments.OffersFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import models.OfferItem2;

import org.json.JSONArray;

import app.report.StockRequestState;

import callback.ApiService;

import listeners.DialogCallback;

import prefs.AppUtils;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

public class OfferPlanActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ConnectivityReceiver.ConnectivityListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    FontTextView titleText;
    Toolbar toolbar;
    RelativeLayout coordinatorLayout;
    /**
     * The response body encoded back to JSON text by Gson, kept so the JSON helpers can read
     * fields from it.
     */
    String response = "";
    /**
     * The server's message field from the last response, reused by both dialogs.
     */
    String message = "";
    String typeParams = "";
    /**
     * Filled from the intent extras; circle has no default and stays null when there are no
     * extras.
     */
    String providerKey, serviceType, number, circle;
    String userId;
    LoadingDialog progressDialog;
    MessageDialog alertDialog;
    Bundle extras;
    SessionManager session;
    ArrayList<OfferItem2> offers;
    /**
     * Static lists shared by every instance; loadOffers resets circlePlans and otherPlans, and
     * each response replaces offerPlans.
     */
    public static ArrayList<OfferItem2> circlePlans;
    public static ArrayList<OfferItem2> otherPlans;
    public static ArrayList<OfferItem2> offerPlans;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offerplans);
        // Empty defaults, so the request map gets empty values rather than null when no extras are
        // passed.
        providerKey = new String();
        serviceType = new String();
        message = new String();
        typeParams = new String();
        number = new String();
        extras = getIntent().getExtras();
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        session = new SessionManager(OfferPlanActivity.this);
        userId = new String();
        userId = session.getString("userid");
        if (extras != null) {
            providerKey = getIntent().getExtras().getString("APIKEY");
            serviceType = getIntent().getExtras().getString("RCTYPE");
            number = getIntent().getExtras().getString("NUMBER");
            typeParams = getIntent().getExtras().getString("typeparamsforplans");
            // A circle of "0" is sent as an empty circle; any other value is passed through
            // unchanged.
            circle = getIntent().getExtras().getString("OFFERCIRCLE").equals("0") ? "" : getIntent().getExtras().getString("OFFERCIRCLE");
        }
        tabLayout = findViewById(R.id.sliding_tabs);
        titleText = findViewById(R.id.toolbar_title);

        viewPager = findViewById(R.id.viewpager);
        toolbar = findViewById(R.id.toolbar1);

        // A tap anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        titleText.setText("Recharge Offer");

        // The request is started before colours are applied; the colours come from the session and
        // do not wait for the response.
        loadOffers();

        applyColors();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on each resume routes connectivity changes to onNetworkConnectionChanged.
        AppController.getInstance().setConnectivityListener(this);
    }

    /**
     * The pager holds a single OffersFragment page titled "Offer".
     */
    private void setupViewPager(ViewPager viewPager) {
        OfferPagerAdapter adapter = new OfferPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new OffersFragment(), "Offer");
        viewPager.setAdapter(adapter);
    }

    /**
     * Shows the loading dialog, builds the request from the extras and session values, and
     * enqueues it; the result arrives later in onResponse or onFailure.
     */
    public void loadOffers() {
        String providerKeyValue = providerKey;
        showProgressDialog();
        offers = new ArrayList<OfferItem2>();
        circlePlans = new ArrayList<OfferItem2>();
        otherPlans = new ArrayList<OfferItem2>();
        HashMap<String, String> paramObject = new HashMap<String, String>();
        // A fixed admin id and app version are sent alongside the session's user id, token and
        // network details.
        paramObject.put("admin_id", "10001");
        paramObject.put("userid", session.getString("userid"));
        paramObject.put("token", session.getString("token"));
        paramObject.put("provider_key", providerKeyValue);
        paramObject.put("type", typeParams);
        paramObject.put("service_type", serviceType);
        paramObject.put("circle", circle);
        paramObject.put("account", number);
        paramObject.put("eDevice", "ANDROID");
        paramObject.put("appversion", "1.0.6");
        paramObject.put("appversioncode", AppUtils.appVersionCode);
        paramObject.put("network1", session.getString("network1"));
        paramObject.put("network2", session.getString("network2"));
        paramObject.put("networktype", session.getString("networktype"));
        // enqueue runs the call asynchronously, and Retrofit on Android delivers the callbacks on
        // the main thread, where the dialogs and views are touched.
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(paramObject);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                offerPlans = new ArrayList<OfferItem2>();
                dismissProgress();
                try {
                    // The body arrives as a plain Object and is encoded back to a JSON string so
                    // fields can be read by name.
                    OfferPlanActivity.this.response = RestClient.getGson().toJson(response.body());
                    String status = AppUtils.getJsonValue("Action", OfferPlanActivity.this.response);
                    Log.d("responsecircle", "" + OfferPlanActivity.this.response);
                    OfferPlanActivity.this.message = AppUtils.getJsonValue("message", OfferPlanActivity.this.response);
                    // Action is compared as a string: "1" for success, "5" for a server message,
                    // anything else for the error dialog.
                    if (status.equals("1")) {
                        JSONArray offerList = AppUtils.getJsonArray("data", OfferPlanActivity.this.response);
                        // When there is no data array, nothing is shown and no dialog opens.
                        if (offerList != null) {
                            for (int pos = 0; pos < offerList.length(); pos++) {
                                OfferItem2 offerItem = new OfferItem2();
                                // A missing amount or description throws inside the loop; the
                                // catch below prints it and the pager is never set up.
                                offerItem.setAmount(offerList.getJSONObject(pos).getString("amount"));
                                offerItem.setDescription(offerList.getJSONObject(pos).getString("description"));
                                offerPlans.add(offerItem);
                            }
                            // The list is stored in the singleton before the pager and its
                            // fragment are created.
                            StockRequestState.getInstance().setPickupList(offerPlans);
                            OfferPlanActivity.this.setupViewPager(viewPager);
                            // Tabs are linked after the adapter is set, because setupWithViewPager
                            // takes the tab titles from the adapter's page titles.
                            tabLayout.setupWithViewPager(viewPager);
                            tabLayout.setOnTabSelectedListener(OfferPlanActivity.this);
                            tabLayout.setTabMode(TabLayout.MODE_FIXED);
                            OfferPlanActivity.this.dismissProgress();
                        }
                    } else if (status.equals("5")) {
                        OfferPlanActivity.this.showMessageDialog();
                    } else {
                        OfferPlanActivity.this.showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A network failure shows the error dialog, which falls back to a fixed text when
                // no message was received.
                showErrorDialog();
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Retry only checks the connection and shows the snackbar again while offline; it does not
     * reload the offers.
     */
    class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (!isNetworkAvailable()) {
                showNoInternetSnackbar();
            }
        }
    }

    /**
     * Colour strings from the session go through Color.parseColor, which throws
     * IllegalArgumentException on text it cannot parse; the catch prints it and the views keep
     * whatever was already set.
     */
    void applyColors() {
        try {
            String color = session.getString("color");
            String fontColor = session.getString("fontcolor");
            if (color.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(color));
                tabLayout.setBackgroundColor(Color.parseColor(color));
            }
            // The title colour is applied only when the background colour is set as well.
            if (color.length() > 0) {
               titleText.setTextColor(Color.parseColor(fontColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Counts as online only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void showNoInternetSnackbar() {
        // An indefinite snackbar stays on screen until it is dismissed or its action is tapped.
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new RetryClickListener());
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }


    public void showErrorDialog() {
        alertDialog = new MessageDialog(this);
        alertDialog.setTitle("");
        // Uses the server message when it is non-null and non-empty, otherwise the fixed fallback
        // text.
        alertDialog.setMessage((message != null && message.length() > 0) ? message : "SomeThing Went Wrong Try Again Later...");
        alertDialog.setButtonText("OK");
        alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        alertDialog.show();
    }

    public void showMessageDialog() {
        alertDialog = new MessageDialog(this);
        alertDialog.setTitle("");
        // Shows the server message as is, with no fallback text.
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

    private void showProgressDialog() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    private void dismissProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (!isConnected) {
            showNoInternetSnackbar();
        }
    }

    /**
     * Keeps pages and titles in two parallel lists; addFragment appends to both, so page i always
     * has title i.
     */
    class OfferPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public OfferPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
