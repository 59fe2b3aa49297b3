/*
 * Hosts the bottom-navigation home screen and swaps fragments into a single container as tabs are
 * chosen, using the static selectedTab to decide what BACK does. Choosing the banking tab starts
 * two chained requests of type "PaymentTypes": the first keeps only BANK entries, and the second
 * stores all entries and payment modes in StockRequestState. A launch whose intent carries
 * "type_notif" is matched in onResume against lists cached in default SharedPreferences, and the
 * user is forwarded to ServiceProviderActivity. Location updates and the system location-settings
 * dialog run through requestLocation, which onConnected, onActivityResult and
 * onRequestPermissionsResult all call again.
 */
package com.talreza;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import callback.ApiService;
import com.talreza.Common.RestClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.gms.common.ConnectionResult;
import listeners.DialogCallback;
import app.fragments.ProfileFragment2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import imageUrl2.ProgressHelper;
import startup.StartupHelper;
import com.google.gson.Gson;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import app.menu.ListHolder;
import app.menu.SeriesBag;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.GoogleApiClient;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import com.google.gson.reflect.TypeToken;
import app.report.DashboardFragment;
import app.report.RechargeReportFragment;
import app.report.StockRequestState;
import summaryCard.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParentActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    ArrayList<JSONObject> jsonItems;
    String checkMode;

    /**
     * Reads the stored "fontcolor" and applies it to the bottom navigation labels, swapping
     * "#ffffff" for black so labels stay visible on a light bar. It depends on the static prefs
     * and navigationView that onCreate assigns. Called earlier, the resulting exception is caught
     * and only printed. An empty string leaves the colors unchanged, and a value Color.parseColor
     * rejects ends in the same catch.
     */
    public static void applyNavigationTextColor() {
        try {
            String colorParse = prefs.getString("fontcolor");
            if (colorParse.length() > 0) {
                if (colorParse.equals("#ffffff")) {
                    navigationView.setItemTextColor(ColorStateList.valueOf(Color.parseColor("#000000")));
                } else {
                    navigationView.setItemTextColor(ColorStateList.valueOf(Color.parseColor(colorParse)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String selectedUrl, autoMode;
    String selectedType;
    String selectedParentId, responseJson, errorMessage;
    ArrayList<JSONObject> notificationItems;

    ArrayList<HashMap<String, String>> modeList, accountList, bankList;
    MessageDialog errorAlert;
    /**
     * Static, so it is shared by every instance and by the static applyNavigationTextColor. It is
     * replaced each time onCreate runs.
     */
    static SessionManager prefs;
    private FragmentManager fragmentManager;
    /**
     * Static for the same reason as prefs: applyNavigationTextColor needs it without an instance.
     */
    static BottomNavigationView navigationView;
    /**
     * 0 means the dashboard is showing and any other tab sets 1. onBackPressed uses it to choose
     * between exiting and returning home. Being static, it keeps its value across activity
     * instances.
     */
    public static int selectedTab;
    ProgressHelper progressHelper;
    ArrayList<SeriesBag> serviceProviders = new ArrayList<>();
    private ArrayList<ListHolder> itemList;
    ArrayList<JSONObject> notificationObjects;
    int selectedPosition;
    String matchedType, pendingMessage;
    MessageDialog notificationDialog;
    String alertMessage, kycStatus = "";
    String responseBody;
    ArrayList<JSONObject> pendingItems;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigation view, prefs and fragmentManager must all be assigned before showFragment
        // and applyNavigationTextColor run, which is why they come first.
        setContentView(R.layout.collapselayout1);

        StartupHelper.initialize(this);
        navigationView = findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(this);
        prefs = new SessionManager(ParentActivity.this);

        fragmentManager = getSupportFragmentManager();
        kycStatus = prefs.getString("kycstatus");

        parentLayout = findViewById(R.id.parentlayout);

        jsonItems = new ArrayList<>();
        notificationObjects = new ArrayList<>();

        pendingItems = new ArrayList<>();
        notificationItems = new ArrayList<>();
        itemList = new ArrayList<>();

        progressHelper = new ProgressHelper(this);


        pendingMessage = new String();

        try {
            startService(new Intent(getBaseContext(), OnClearFromRecentService.class));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dashboard is the first fragment shown, tagged "HomeView" like the home tab.
        showFragment(new DashboardFragment(), "HomeView");


        getCheckedMenuItemId(navigationView);


    }

    /**
     * Walks the menu in order and returns the id of the first checked item, or 0 if none is
     * checked.
     */
    private int getCheckedMenuItemId(BottomNavigationView bottomNavigationView) {
        Menu menu = bottomNavigationView.getMenu();

        for (int i = 0; i < bottomNavigationView.getMenu().size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem.isChecked()) {
                return menuItem.getItemId();
            }
        }
        return 0;
    }

    /**
     * Returning true for every id marks the tapped item as selected. Every tab except home sets
     * selectedTab to 1, so BACK from any of them returns to the dashboard. The banking tab
     * replaces no fragment; it only starts the payment-type requests.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                showFragment(new DashboardFragment(), "HomeView");
                selectedTab = 0;
                return true;

            case R.id.menu_cc:
                selectedTab = 1;
                return true;

            case R.id.menu_banking:
                loadBankAccounts();
                selectedTab = 1;
                return true;

            case R.id.menu_offer:
                showFragment(new RechargeReportFragment(), "Account");
                selectedTab = 1;
                return true;

            case R.id.menu_profile:
                showFragment(new ProfileFragment2(), "Account");
                selectedTab = 1;
                return true;

        }

        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one requestLocation passes to startResolutionForResult. Whether
        // the user accepts or dismisses the settings dialog, location setup is tried again, and
        // requestLocation's own checks decide whether anything happens.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                try {
                    requestLocation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * True only during the two seconds after a BACK press on the dashboard.
     */
    boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        try {
            // On the dashboard, a BACK press while the flag is still set calls through to the
            // default back handling. Every press then sets the flag, shows the toast and schedules
            // a reset two seconds later.
            if (selectedTab == 0) {
                navigationView.setSelectedItemId(R.id.menu_home);

                if (backPressedOnce) {
                    super.onBackPressed();
                }
                // A second BACK press within two seconds exits
                backPressedOnce = true;
                Toast.makeText(this, "Press BACK again to exit", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                backPressedOnce = false;
                            }
                        },
                        2000);
            } else {
                // From any other tab, BACK selects the home item and puts a fresh dashboard in the
                // container instead of leaving the activity.
                navigationView.setSelectedItemId(R.id.menu_home);

                fragmentManager
                        .beginTransaction()
                        .replace(R.id.main_container, new DashboardFragment()).commit();
                selectedTab = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private GoogleApiClient locationClient;
    long startTime = 0;

    /**
     * Runs once the Play services client connects, which is when requestLocation's isConnected
     * check can pass.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        requestLocation();
    }

    /**
     * Holds the most recent fix from getLastLocation. It may stay null if the provider has no
     * cached location.
     */
    private Location lastLocation;

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    int retryCount = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    RelativeLayout parentLayout;

    /**
     * Shows a progress dialog, then posts the payment-type request. The dialog is dismissed here
     * on failure, on Action "5" and on other codes, but on Action "1" it is left open for
     * loadPaymentModes to close. The request body mixes stored session values (token, userid,
     * network fields, parent) with constants for device and app version.
     */
    public void loadBankAccounts() {


        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "PaymentTypes");
        params.put("token", prefs.getString("token"));
        params.put("admin_id", "10001");
        params.put("userid", prefs.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));
        params.put("parentid", prefs.getString("parent"));
        RestClient.getClient().create(ApiService.class)
                .getResponse(params)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> apiCall, Throwable t) {
                        ProgressDialogHelper.getInstance().dismiss();
                        showErrorDialog();

                    }

                    @Override
                    public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {

                        try {
                            // Both lists are rebuilt on every response, so entries from an earlier
                            // tap never carry over.
                            accountList = new ArrayList<>();
                            bankList = new ArrayList<>();
                            // The Retrofit body is an untyped Object, so it is turned back into
                            // JSON text and read through the AppUtils helpers by key.
                            responseBody = RestClient.getGson().toJson(apiResponse.body());
                            Log.d("BANKRES", "" + responseBody);
                            String response = AppUtils.getJsonValue("Action", responseBody);
                            // Action "1" is success, "5" leads to the alert that sends the user
                            // back to Splash, and any other value shows the server's message in
                            // the error dialog.
                            if (response.equals("1")) {
                                JSONArray myArray = AppUtils.getJsonArray("data", responseBody);

                                for (int t = 0; t < myArray.length(); t++) {
                                    final JSONObject json = AppUtils.getJsonObject(myArray, t);
                                    // Gson fills a HashMap<String, Object> even though the
                                    // variable is typed for String values, so numbers arrive as
                                    // Double and booleans as Boolean. readField calls toString to
                                    // cope with this. For example, a JSON id of 12 is read back as
                                    // "12.0".
                                    HashMap<String, String> apiResponse1 = RestClient.getGson().fromJson(json.toString(), new TypeToken<HashMap<String, Object>>() {
                                    }.getType());
                                    accountList.add(apiResponse1);

                                }
                                if (accountList != null && accountList.size() > 0) {
                                    for (int k = 0; k < accountList.size(); k++) {
                                        // Only entries whose "type" reads exactly "BANK" are
                                        // copied, with eight fixed keys. If an entry lacks one of
                                        // these keys, readField throws and the catch below ends
                                        // parsing for this response.
                                        if (readField(accountList.get(k), "type").equals("BANK")) {
                                            HashMap<String, String> banks=new HashMap<>();

                                            banks.put("id", "" + readField(accountList.get(k), "id"));
                                                banks.put("type", "" + readField(accountList.get(k), "type"));
                                            banks.put("name", "" + readField(accountList.get(k), "name"));
                                            banks.put("ac_number", "" + readField(accountList.get(k), "ac_number"));
                                            banks.put("ifsc_code", "" + readField(accountList.get(k), "ifsc_code"));
                                            banks.put("branch", "" + readField(accountList.get(k), "branch"));
                                            banks.put("logo", "" + readField(accountList.get(k), "logo"));
                                            banks.put("parent", "" + readField(accountList.get(k), "parent"));

                                            bankList.add(banks);
                                        }
                                    }
                                    // loadPaymentModes clears this value straight away and later
                                    // stores the full account list in the same slot. The bank-only
                                    // list therefore lasts only until the second request starts.
                                    StockRequestState.getInstance().setInvoiceItems(bankList);
                                }

                                // Chaining the second request from inside the success branch makes
                                // the two run in order, and the progress dialog stays up across
                                // both.
                                loadPaymentModes();

                            } else if (response.equals("5")) {
                                ProgressDialogHelper.getInstance().dismiss();
                                alertMessage = AppUtils.getJsonValue("message", responseBody);
                                showAlertAndExit();
                            } else {
                                ProgressDialogHelper.getInstance().dismiss();
                                errorMessage = AppUtils.getJsonValue("message", responseBody);
                                showErrorDialog();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * Casts to a raw-typed map so values that Gson stored as non-String objects are fetched
     * without a ClassCastException. toString then yields their text. A missing key gives null and
     * a NullPointerException, which the caller's try/catch absorbs.
     */
    private String readField(HashMap<String, String> map, String key) {
        Object value = ((HashMap<?, ?>) map).get(key);
        return value.toString();
    }

    /**
     * Sends the same "PaymentTypes" request, without the app version fields. Both
     * StockRequestState lists are cleared first, so readers see null rather than stale data until
     * this response is parsed.
     */
    public void loadPaymentModes() {
        StockRequestState.getInstance().setInvoiceItems(null);
        StockRequestState.getInstance().setFilteredItems(null);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "PaymentTypes");
        params.put("token", prefs.getString("token"));
        params.put("admin_id", "10001");
        params.put("userid", prefs.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));
        params.put("parentid", prefs.getString("parent"));
        RestClient.getApiService().getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, retrofit2.Response<Object> rates) {


                try {
                    // accountList here collects every "data" entry unfiltered, unlike the
                    // BANK-only pass in loadBankAccounts.
                    accountList = new ArrayList<>();
                    modeList = new ArrayList<>();
                    responseBody = RestClient.getGson().toJson(rates.body());
                    // The dialog from loadBankAccounts is dismissed here, before parsing. A failed
                    // request dismisses it in onFailure.
                    ProgressDialogHelper.getInstance().dismiss();
                    Log.d("estimatereachrge", responseBody + "");
                    String response = AppUtils.getJsonValue("Action", responseBody);
                    if (response.equals("1")) {
                        JSONArray myArray = AppUtils.getJsonArray("data", responseBody);

                        for (int t = 0; t < myArray.length(); t++) {
                            final JSONObject json = AppUtils.getJsonObject(myArray, t);
                            HashMap<String, String> apiResponse = RestClient.getGson().fromJson(json.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            accountList.add(apiResponse);

                        }

                        StockRequestState.getInstance().setInvoiceItems(accountList);

                        // The "modes" array fills modeList, which is stored as the filtered items
                        // beside the accounts stored as invoice items.
                        JSONArray modeArray = AppUtils.getJsonArray("modes", responseBody);


                        // The map is reassigned on each pass, so the log below reports the key
                        // count of the last mode only. An empty "modes" array logs 0 from this
                        // initial empty map.
                        HashMap<String, String> modeResponse = new HashMap<>();
                        for (int ii = 0; ii < modeArray.length(); ii++) {
                            final JSONObject json = AppUtils.getJsonObject(modeArray, ii);
                            modeResponse = RestClient.getGson().fromJson(json.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());

                            modeList.add(modeResponse);

                        }
                        Log.d("modelist", modeResponse.size() + "");



                        StockRequestState.getInstance().setFilteredItems(modeList);


                    } else {

                        errorMessage = AppUtils.getJsonValue("message", responseBody);
                        showErrorDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


    }

    /**
     * Reads the JSON list saved under the given key in default SharedPreferences. When the key is
     * absent, getString returns null, Gson returns null for null input, and callers must check for
     * that.
     */
    public ArrayList<JSONObject> loadJsonList(String name) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson objl = new Gson();

        ArrayList<JSONObject> inputList = objl.fromJson(prefs.getString(name, null), new TypeToken<ArrayList<JSONObject>>() {
        }.getType());
        return inputList;
    }


    /**
     * Replaces whatever is in main_container, so only one of these fragments is ever attached
     * there. A null tag becomes "". When the launching intent has any extras, its "title" and
     * "body" strings are copied into the fragment's arguments, which lets a notification's text
     * reach whichever fragment is shown. Exceptions, such as committing after state is saved, are
     * printed and the fragment is not shown.
     */
    public void showFragment(Fragment fragment, String tagName) {
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            tagName = tagName == null ? "" : tagName;
            if (getIntent().getExtras() != null) {
                Bundle b = new Bundle();
                Log.e("notification   ", "notification" + getIntent().getStringExtra("title") + "   " + getIntent().getStringExtra("body"));
                b.putString("title", getIntent().getStringExtra("title"));
                b.putString("body", getIntent().getStringExtra("body"));
                fragment.setArguments(b);

            }
            fragmentTransaction.replace(R.id.main_container, fragment, tagName).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless locationClient exists, is connected and fine-location permission is
     * granted. It then takes the cached location, starts one-second high-accuracy updates
     * delivered to this activity's onLocationChanged, and asks whether device settings satisfy
     * that request.
     */
    public void requestLocation() {
        if (locationClient != null) {
            if (locationClient.isConnected()) {

                int hasLocationPermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (hasLocationPermissions == PackageManager.PERMISSION_GRANTED) {

                    FusedLocationProviderApi locationApi = LocationServices.FusedLocationApi;
                    lastLocation = locationApi.getLastLocation(locationClient);

                    LocationRequest locationRequest = new LocationRequest();

                    locationRequest.setInterval((long) 1000);
                    locationRequest.setFastestInterval((long) 1000);

                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    LocationSettingsRequest.Builder builder = new
                            LocationSettingsRequest
                                    .Builder()
                            .addLocationRequest(locationRequest);
                    // setAlwaysShow(true) asks Play services to show the settings dialog without
                    // offering the option to never show it again.
                    builder.setAlwaysShow(true);

                    locationApi.
                            requestLocationUpdates(locationClient, locationRequest, this);
                    LocationServices.SettingsApi.
                            checkLocationSettings(locationClient, builder.build())
                            .setResultCallback(new ResultCallback<LocationSettingsResult>() {
                        @Override
                        public void onResult(LocationSettingsResult callBackResult) {
                            Status status = callBackResult.getStatus();
                            // SUCCESS re-reads the last location once permission is confirmed.
                            // RESOLUTION_REQUIRED opens the system dialog, whose answer returns
                            // through onActivityResult with code 1. Other status codes are left
                            // without action.
                            switch (status.getStatusCode()) {
                                case LocationSettingsStatusCodes.SUCCESS:

                                    int hasLocationPermissions = ContextCompat.checkSelfPermission(ParentActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);

                                    Log.d("perloc", hasLocationPermissions + "");
                                    if (hasLocationPermissions == PackageManager.PERMISSION_GRANTED) {
                                        lastLocation = LocationServices.FusedLocationApi.getLastLocation(locationClient);
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                            Log.d("getmylocation", "getmylocation");
                                        }
                                    }
                                    break;
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                                    try {
                                        status.startResolutionForResult(ParentActivity.this, 1);
                                    } catch (IntentSender.SendIntentException ex) {
                                        // Ignore the error.
                                    }
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The request code and grant array are not inspected; the current permission state is read
     * directly, so any permission result that leaves fine location granted restarts location
     * setup.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int hasLocationPermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        if (hasLocationPermissions == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        }
    }

    /**
     * Checked on every resume, not just on creation, because the extra lives on the activity's
     * intent. handleNotification finishes the activity when it forwards, which stops repeated
     * redirects.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ((getIntent().getStringExtra("type_notif")) != null) {
            handleNotification();

        }
    }


    private String placeholder = "";




    // Opens the service provider screen that a notification points to
    public void handleNotification() {
        // Every matching field is reset first so results from an earlier call cannot leak into
        // this one.
        matchedType = new String();
        serviceProviders = new ArrayList<>();
        selectedUrl = new String();
        selectedType = new String();
        checkMode = new String();
        selectedParentId = new String();
        notificationItems = new ArrayList<>();
        autoMode = new String();

        notificationObjects = new ArrayList<>();

        // "type_notif" names a service group, matched case-insensitively against "name" in the
        // cached "jsonobjectnotification" list. "itemid", "itemname" and "orgname" pick a single
        // entry from "listitem1notification". If any of these strings is null, the equals calls
        // below throw and the catch ends the redirect.
        String mode = getIntent().getStringExtra("type_notif");
        if (mode != null) {
            String itemId = getIntent().getStringExtra("itemid");
            String name = getIntent().getStringExtra("itemname");
            String orgName = getIntent().getStringExtra("orgname");


            try {

                notificationObjects = loadJsonList("jsonobjectnotification");
                notificationItems = loadJsonList("listitem1notification");
                if (notificationObjects != null && notificationObjects.size() > 0) {

                    for (int i = 0; i < notificationObjects.size(); i++) {
                        Log.d("bundlevalue", mode + "");
                        Log.d("bundlevalue1", notificationObjects.get(i).getString("name").toString() + "");
                        if (notificationObjects.get(i).getString("name").toString().equalsIgnoreCase(mode)) {
                            Log.d("exectued", "sdssds");
                            // If several cached objects match mode, the last index wins, and each
                            // match rescans the whole item list, so serviceProviders can hold
                            // repeated entries.
                            selectedPosition = i;
                            Log.d("typevalue", matchedType + "");

                            if (notificationItems != null && notificationItems.size() > 0) {


                                for (int l = 0; l < notificationItems.size(); l++) {

                                    // The "Auto" case needs no id match: any item named "Auto"
                                    // sets the URL, type and parent id used for the auto redirect.
                                    // The same item is still tested against the exact match below,
                                    // so one item can add two SeriesBag entries.
                                    if (name.equals("Auto") && notificationItems.get(l).getString("name").equals("Auto")) {
                                        selectedUrl = notificationItems.get(l).get("url").toString();
                                        selectedType = notificationItems.get(l).get("type").toString();
                                        selectedParentId = notificationItems.get(l).get("parent_id").toString();
                                        autoMode = "auto";

                                        serviceProviders.add(new SeriesBag(notificationItems.get(l).get("name").toString(), "", notificationItems.get(l).get("service_tag").toString(),
                                                notificationItems.get(l).get("url").toString(),
                                                notificationItems.get(l).get("type").toString(), notificationItems.get(l).get("image").toString(), ""));

                                    }


                                    Log.d("typeidvalue", "" + itemId);
                                    Log.d("parentidvalue", notificationItems.get(l).getString("parent_id"));
                                    Log.d("typename", "" + name);
                                    Log.d("typenametype", notificationItems.get(l).getString("type"));

                                    // All three must match. For example, itemid "7", itemname
                                    // "Recharge" and orgname "Basic" select an item with parent_id
                                    // "7", type "Recharge" and name "Basic".
                                    if (itemId.equals(notificationItems.get(l).getString("parent_id"))
                                            && name.equals(notificationItems.get(l).getString("type"))&&orgName.equals(notificationItems.get(l).getString("name"))) {

                                        matchedType = notificationItems.get(l).getString("type");
                                        checkMode = "check";

                                        serviceProviders.add(new SeriesBag(notificationItems.get(l).get("name").toString(), "", notificationItems.get(l).get("service_tag").toString(),
                                                notificationItems.get(l).get("url").toString(),
                                                notificationItems.get(l).get("type").toString(), notificationItems.get(l).get("image").toString(), ""));

                                    }

                                }


                            }

                        }


                    }

                    // The Auto redirect takes priority over an exact match. It passes the Auto
                    // item's URL as "name" and its own parent id. The exact-match redirect passes
                    // an empty "name" and the itemid from the intent. When neither condition
                    // holds, the activity stays on its current fragment.
                    if (autoMode.equals("auto") && name.equals("Auto")) {
                        Intent i = new Intent(ParentActivity.this, ServiceProviderActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("Selectedservice", mode);
                        i.putExtra("data", serviceProviders);
                        i.putExtra("name", selectedUrl);
                        i.putExtra("type", selectedType);
                        i.putExtra("itemid", selectedParentId);
                        i.putExtra("position", selectedPosition);


                        // finish() after startActivity removes this screen, so BACK from
                        // ServiceProviderActivity does not return to it.
                        startActivity(i);
                        this.finish();

                    } else {
                        if (checkMode.equals("check")) {
                            Intent i = new Intent(ParentActivity.this, ServiceProviderActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("Selectedservice", mode);
                            i.putExtra("data", serviceProviders);
                            i.putExtra("name", "");
                            i.putExtra("type", matchedType);
                            i.putExtra("itemid", itemId);
                            i.putExtra("position", selectedPosition);


                            startActivity(i);
                            this.finish();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
    /**
     * Shows whatever errorMessage holds at the time of the call, so callers that have a server
     * message store it in errorMessage first. The callback only closes the dialog and leaves the
     * activity as it is.
     */
    public void showErrorDialog() {
        errorAlert = new MessageDialog(ParentActivity.this);
        errorAlert.setTitle("Oops");

        errorAlert.setMessage(errorMessage);

        errorAlert.setButtonText("OK");
        errorAlert.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {

                errorAlert.dismiss();
            }
        });
        errorAlert.show();
    }

    /**
     * Used for Action "5". Pressing OK finishes this activity and starts Splash, so the user
     * cannot stay on this screen after that response.
     */
    public void showAlertAndExit() {
        try {


            notificationDialog = new MessageDialog(ParentActivity.this);
            notificationDialog.setTitle("");

            notificationDialog.setMessage(alertMessage);

            notificationDialog.setButtonText("OK");
            notificationDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    finish();
                    Intent i = new Intent(ParentActivity.this, Splash.class);
                    startActivity(i);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        notificationDialog.show();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
