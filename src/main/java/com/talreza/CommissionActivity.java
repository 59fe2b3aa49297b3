/*
 * Shows the current user's commission plans as scrollable tabs, one tab per distinct service type.
 * onCreate finds the views, opens the session and calls loadCommissions, which posts the session's
 * user id, token and parent to the shared Retrofit API service. The JSON reply is turned into
 * TenBag entries, kept whole in allPlans, then reduced to uniquePlans, which feeds both the tabs
 * and the pager adapter. Error and restart dialogs close the screen when confirmed, and
 * connectivity changes reported through AppController show a retry snackbar.
 */
package com.talreza;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

import app.adapters.TabPagerAdapter2;
import app.menu.TenBag;

import com.talreza.Common.RestClient;
import com.talreza.Utils.AppController;
import com.talreza.Utils.ConnectivityReceiver;
import com.talreza.Views.FontTextView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import listeners.DialogCallback;

import org.json.JSONArray;

import prefs.AppUtils;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

@SuppressWarnings("deprecation")

public class CommissionActivity extends AppCompatActivity implements
        TabLayout.OnTabSelectedListener,ConnectivityReceiver.ConnectivityListener{

    /**
     * Anchor view for the no-internet snackbar, so it must be found in onCreate before any
     * connectivity callback arrives.
     */
    RelativeLayout coordinatorLayout;
    private Toolbar toolbar;
    prefs.SessionManager session;
    FontTextView  titleText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    android.os.Bundle extras;
    /**
     * Public and static, so these lists are shared across instances; each call to loadCommissions
     * replaces them with new lists.
     */
    public static ArrayList<TenBag> uniquePlans;
    public static ArrayList<TenBag> allPlans;
    MessageDialog alertDialog;
    LoadingDialog progressDialog;
    String pendingLabel,pendingTitle,pendingMessage;
    /**
     * errorMessage is filled from the server's "message" field just before one of the dialogs
     * reads it.
     */
    String errorMessage="",pendingStatus="",responseBody="";
    String userId;
    /**
     * Holds every parsed entry until deduplication; because uniquePlans is later pointed at this
     * same list, it ends up holding only one entry per service type.
     */
    public static ArrayList<TenBag> fetchedPlans;
    ArrayList<TenBag> planList;


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }


    /**
     * Assumes showProgress has already created progressDialog; it is called from both network
     * callbacks, after loadCommissions has shown the dialog.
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

    /**
     * Starts the asynchronous commissions request and resets the plan lists; tabs and the pager
     * adapter are built only later, inside the success callback.
     */
    public void loadCommissions() {
        showProgress();
        planList = new ArrayList<TenBag>();
        uniquePlans= new ArrayList<TenBag>();
        allPlans = new ArrayList<TenBag>();

        // Request body sent as form parameters; the user id, token and parent come from the
        // session, so a missing login sends whatever SessionManager returns for those keys.
        HashMap<String, String> postParam = new HashMap<String, String>();
        postParam.put("admin_id", "10001");
        postParam.put("userid", session.getString("userid"));
        postParam.put("token", session.getString("token"));
        postParam.put("parent", session.getString("parent"));
        postParam.put("type", "commissions");
        postParam.put("appversion", "1.0.6");
        postParam.put("appversioncode", AppUtils.appVersionCode);

        RestClient.getApiService().getResponse(postParam).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable e) {
                // On a transport failure errorMessage is still the empty string set in onCreate,
                // so the error dialog shows no title; confirming it closes the screen.
                hideProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {

                // Recreated on each response, so a second load does not append to plans from an
                // earlier one.
                fetchedPlans = new ArrayList<TenBag>();
                hideProgress();

                try {
                    // The body arrives as a generic Object and is serialised back to a JSON string
                    // so the AppUtils helpers can read fields from it.
                    responseBody = RestClient.getGson().toJson(response.body());
                    String Action = AppUtils.getJsonValue("Action", responseBody);
                    Log.d("responsecircle", "" + responseBody);

                    // "1" means the data array is parsed, "5" leads to the restart dialog, and any
                    // other value shows the server's message as an error.
                    if (Action.equals("1")) {

                        // A null array skips tab and adapter setup, so the screen stays empty with
                        // no dialog.
                        JSONArray jsonArray = AppUtils.getJsonArray("data", responseBody);

                        if (jsonArray != null) {

                            // Each object must carry every key read below; org.json's getString
                            // throws if one is missing, and the catch at the end then stops all
                            // further processing.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                TenBag amountVariation = new TenBag();
                                amountVariation.setVariableId(jsonArray.getJSONObject(i).getString("variable_id"));
                                amountVariation.setBilling(jsonArray.getJSONObject(i).getString("billing"));
                                amountVariation.setServiceType(jsonArray.getJSONObject(i).getString("service_type"));
                                amountVariation.setServiceProvider(jsonArray.getJSONObject(i).getString("service_provider"));
                                amountVariation.setProviderKey(jsonArray.getJSONObject(i).getString("provider_key"));
                                amountVariation.setMinAmountUser(jsonArray.getJSONObject(i).getString("min_amt_user"));
                                amountVariation.setMaxAmountUser(jsonArray.getJSONObject(i).getString("max_amt_user"));
                                amountVariation.setBilling(jsonArray.getJSONObject(i).getString("billing"));

                                amountVariation.setType(jsonArray.getJSONObject(i).getString("type"));
                                amountVariation.setMargin(jsonArray.getJSONObject(i).getString("margin"));
                                amountVariation.setMarginType(jsonArray.getJSONObject(i).getString("margin_type"));


                                fetchedPlans.add(amountVariation);


                            }

                            Log.d("Commissionfirst", "" + fetchedPlans.size());

                            // Copying into allPlans before deduplication keeps every entry,
                            // including those that share a service type.
                            allPlans.addAll(fetchedPlans);
                            // Both names now refer to one list, so the removals below also shrink
                            // fetchedPlans.
                            uniquePlans = fetchedPlans;
                            // Keep only the first entry of each service type; one tab per type
                            for (int i = 0; i < uniquePlans.size(); i++) {
                                for (int j = i + 1; j < uniquePlans.size(); j++) {
                                    if (uniquePlans.get(i).getServiceType().equals(uniquePlans.get(j).getServiceType())) {
                                        uniquePlans.remove(j);
                                        // Stepping j back rechecks the element that slid into slot
                                        // j after the removal. Example with types A,B,A,C,B: i=0
                                        // removes the second A, giving A,B,C,B; i=1 removes the
                                        // last B, giving A,B,C.
                                        j--;
                                    }
                                }
                            }


                            Log.d("Commissionfirstafter", "" + fetchedPlans.size());
                            // One tab is added per remaining entry, in server order, labelled with
                            // its service type.
                            if (uniquePlans != null && uniquePlans.size() > 0) {
                                for (int m = 0; m < uniquePlans.size(); m++) {
                                    Log.d("planname", "" + uniquePlans.get(m).getServiceType());
                                    tabLayout.addTab(tabLayout.newTab().setText(String.valueOf(uniquePlans.get(m).getServiceType())));
                                }

                            }


                            // The adapter receives the deduplicated list, so pages match the tabs
                            // one for one; setupWithViewPager then links tab selection and
                            // swiping.
                            viewPager.setAdapter(new TabPagerAdapter2(getSupportFragmentManager(), uniquePlans));
                            tabLayout.setupWithViewPager(viewPager);

                            hideProgress();
                        }


                    } else if (Action.equals("5")) {
                        // The restart dialog shows this text as its message rather than its title.
                        errorMessage = AppUtils.getJsonValue("message", responseBody);
                        showRestartDialog();
                    } else {
                        errorMessage = AppUtils.getJsonValue("message", responseBody);
                        showErrorDialog();
                    }

                } catch (Exception e) {
                    // Parse errors are only printed: the progress dialog is already dismissed and
                    // no dialog is shown to the user.
                    e.printStackTrace();

                }

            }
        });


    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    /**
     * Views and the session must be ready before loadCommissions runs, because its callback uses
     * tabLayout, viewPager and session values.
     */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.talreza.R.layout.showplans);



        toolbar = (Toolbar) findViewById(com.talreza.R.id.toolbar1);
        titleText = (FontTextView) findViewById(com.talreza.R.id.toolbar_title);

        pendingTitle = new String();
        pendingLabel = new String();
        errorMessage = new String();
        pendingStatus = new String();
        pendingMessage = new String();
        extras = getIntent().getExtras();
        coordinatorLayout = (RelativeLayout) findViewById(com.talreza.R.id.coordinatorLayout);
        session = new prefs.SessionManager(this);

        userId = new String();
        userId = session.getString("userid");

        viewPager = (ViewPager) findViewById(com.talreza.R.id.viewpager);
        tabLayout = (TabLayout) findViewById(com.talreza.R.id.sliding_tabs);
        // This activity's tab callbacks are all empty; tab switching comes from setupWithViewPager
        // in the response handler.
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

       titleText.setText("Commission");



        // Tapping anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();


            }
        });
        // applyColors runs right after the request is queued, without waiting for the reply, since
        // the request is asynchronous.
        loadCommissions();
        applyColors();





    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers on each resume so that onNetworkConnectionChanged reaches the activity
        // currently in the foreground.
        AppController.getInstance().setConnectivityListener(this);

    }

    /**
     * Applies the session's theme and font colours; Color.parseColor throws on a malformed value,
     * and the catch then leaves the remaining default colours in place.
     */
    @SuppressLint("ResourceType")
    void applyColors() {
        try {
            String themeColor = session.getString("color");
            String tower_text_color = session.getString("fontcolor");
            // Font colour is skipped when it is empty or exactly "#ffffff", so a white value keeps
            // the layout's title colour.
            if (tower_text_color != null && tower_text_color.length() > 0
                    && !tower_text_color.equals("#ffffff")) {
                titleText.setTextColor(Color.parseColor(tower_text_color));



            }

            // One colour is used for both the toolbar and the tab strip so they read as one bar.
            if (themeColor!= null && themeColor.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(themeColor));
                tabLayout.setBackgroundColor(Color.parseColor(themeColor));

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }


    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }




    /**
     * Uses the older NetworkInfo API; a null active network counts as disconnected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * The snackbar stays until acted on (LENGTH_INDEFINITE), and its RETRY action rechecks
     * connectivity.
     */
    public void showNoInternetSnackbar()
    {
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new RetryClickListener());

        snackbar.setActionTextColor(Color.RED);

        snackbar.show();
    }
    /**
     * On click, a connected network leads straight to a return with no reload; otherwise the
     * snackbar is shown again.
     */
    class RetryClickListener implements View.OnClickListener
    {

        public void onClick(View v) {
            if (isNetworkConnected())
            {
                return;
            }
            else
            {
                showNoInternetSnackbar();
            }
        }
    }


    /**
     * Shows errorMessage as the title with an empty body; confirming closes the activity.
     */
    public void showErrorDialog() {
        alertDialog = new MessageDialog(this);
        alertDialog.setTitle(errorMessage);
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

    /**
     * Used for Action "5": the server message becomes the body and confirming sends the user back
     * through Splash.
     */
    public void showRestartDialog() {
        alertDialog = new MessageDialog(this);
        alertDialog.setTitle("");
        alertDialog.setMessage(errorMessage);
        alertDialog.setButtonText("OK");
        alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                finish();
                // finish() comes before startActivity here, but the screen still starts Splash,
                // since finish only schedules this activity's removal.
                Intent intent = new Intent(CommissionActivity.this,
                        Splash.class);
                startActivity(intent);
            }
        });
        alertDialog.show();
    }

    /**
     * Only a lost connection produces UI; regaining it does not reload the commissions.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            return;

        }else
        {
            showNoInternetSnackbar();
        }

    }
}
