/*
 * Runs at app start on the splash layout and picks the next screen from server config and stored
 * session state. onCreate records device fields, clears the network prefs, then calls
 * checkAppConfig on a first run or for a logged-out user, and fetchAppConfig when the stored login
 * marker is set. Both config callbacks copy each config object into SessionManager and read an
 * "update" flag. A value of "1" shows a sheet that cannot be dismissed. Otherwise fetchAppConfig
 * chains into fetchProfile and the dashboard, while checkAppConfig opens Splash. The fields
 * response, updateFlag and updateMessageLines carry data from a network callback into the sheet
 * builder.
 */
package com.talreza;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talreza.Common.RestClient;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import callback.ApiService;
import callback.BottomSheetCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.SessionManager;

import com.google.gson.Gson;
import startup.StartupHelper;
import com.google.gson.reflect.TypeToken;

/**
 * Startup screen that decides where the app goes next. It fetches the general config, then either
 * shows the mandatory update sheet, loads the profile and opens the dashboard, or opens Splash.
 * Every path ends in an async callback, so this activity stays on screen until a callback arrives.
 */
public class check_login extends AppCompatActivity {
    /**
     * Created at the start of onCreate, before either config request is sent. Every callback reads
     * or writes session values through it, so it must exist before any request goes out.
     */
    SessionManager prefs;
    /**
     * Holds the last response body, serialised back to JSON text by Gson. Each callback overwrites
     * it, and fetchProfile's two parse passes both read it.
     */
    String response;
    ProgressBar progressBar;
    /**
     * Filled in onCreate from Build and sent only by fetchProfile. If StartupHelper.initialize
     * throws first, the model, make and version name fields stay null and go into the request map
     * as null.
     */
    String deviceModel, deviceMake, deviceVersion, message, deviceVersionName;
    FontTextView appVersionText;
    /**
     * Read from the session in onCreate. Only the exact value "loginvalue" routes startup through
     * fetchAppConfig and on to the profile.
     */
    String loginCheck;
    String versionCode, versionName;
    /**
     * Bound in onCreate from a view inflated there. showMandatoryUpdate looks up its own local
     * button in the view it inflates.
     */
    ViaTextViewBold mandatoryUpdateButton;
    View mandatoryUpdateView;
    BottomSheetDialog bottomSheetDialog;
    /**
     * Must be assigned before showMandatoryUpdate runs, because that method iterates it. Both
     * config callbacks set it from the "updatemessage" array just before the call.
     */
    Collection<String> updateMessageLines;
    String draftValue, draftMessage, draftNote;
    ArrayList<String> messageList = new ArrayList<>();
    /**
     * Defaults to "1". So when Action is "1" but the message array is null or empty, no object
     * overrides it and the update sheet still shows.
     */
    String updateFlag="1";

    /**
     * Builds a fresh dialog on each call and replaces the field. It inflates the update layout,
     * adds one row per non-empty message line, wires the store button and shows the sheet.
     */
    public void showMandatoryUpdate(Activity activity, String title, String subtitle, BottomSheetCallback bottomSheetCallback) {
        bottomSheetDialog = new BottomSheetDialog(activity);
        mandatoryUpdateView = activity.getLayoutInflater().inflate(R.layout.mandatoryupdate, null);
        LinearLayout ll_what_new = mandatoryUpdateView.findViewById(R.id.ll_what_new);

        for (String s : updateMessageLines) {
            // Empty lines are skipped. A JSON null entry would reach equals and throw, which ends
            // the caller's try block before the sheet is shown.
            if (!s.equals("")) {
                TextView series = new TextView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 5, 0, 5);
                series.setLayoutParams(lp);
                series.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                // Each line is capped at two lines of text, so longer entries are cut off in the
                // sheet.
                series.setMaxLines(2);
                // The line is prefixed with a blue bullet and a tab, and asterisks are stripped
                // first, so "*Faster login*" becomes "Faster login". The line text is also parsed
                // as HTML along with the bullet markup.
                series.setText(Html.fromHtml("<font color='#0000b3'> \u25cf </font>" + '\t' + s.replace("*", "")));
                ll_what_new.addView(series);
            }
        }
        ViaTextViewBold mandatoryUpdateButton = mandatoryUpdateView.findViewById(R.id.btn_update_mandatory);

        mandatoryUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // Opens the store app by its market scheme. If no activity handles that
                    // intent, the ActivityNotFoundException branch opens the store's web page
                    // instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talreza")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talreza")));
                }
            }
        });
        bottomSheetDialog.setContentView(mandatoryUpdateView);
        // With both flags off, neither an outside tap nor back dismisses the sheet. The store
        // button is the only way onward from this screen.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
    }

    /**
     * Requests the user's profile using the session's userid, parent, roleid and token plus the
     * device fields. It stores the returned fields in the session and then opens the dashboard.
     */
    public void fetchProfile() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "myprofile");
        hashMap.put("admin_id", "10001");
        hashMap.put("userid", prefs.getString("userid"));
        // A missing device id is sent as an empty string rather than left out of the map.
        if (AppUtils.deviceId == null) {
            hashMap.put("deviceid", "");
        } else {
            hashMap.put("deviceid", AppUtils.deviceId);
        }
        hashMap.put("parent", prefs.getString("parent"));
        // This version string also appears in both config requests and in the label set in
        // onCreate, so a version change touches all four places.
        hashMap.put("appversion", "1.0.6");
        hashMap.put("appversioncode", AppUtils.appVersionCode);
        hashMap.put("devicemodel", deviceModel);
        hashMap.put("devicemake", deviceMake);
        hashMap.put("deviceversion", deviceVersion);
        hashMap.put("deviceversionname", deviceVersionName);
        hashMap.put("roleid", prefs.getString("roleid"));
        hashMap.put("token", prefs.getString("token"));
        hashMap.put("eDevice", "ANDROID");
        // On a network failure the dashboard opens with the profile values stored earlier.
        RestClient.getClient().create(ApiService.class).getResponse(hashMap).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> apiCall, Throwable th) {
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent(check_login.this, SkyDashboardActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {
                try {
                    // The body is re-serialised so org.json can walk it. The expected shape is a
                    // top-level array whose objects each hold "user_data" and "user_details"
                    // arrays. A null body becomes the text "null", which the JSONArray constructor
                    // rejects; both inner blocks then fail and the dashboard still opens.
                    response = RestClient.getGson().toJson(apiResponse.body());
                    Log.d("Profile", "profile response received");
                    JSONArray jsonArray = null;
                    // Each parse pass has its own try. A missing key makes getString throw and
                    // stops only that pass, and values already written before the failure stay in
                    // the session.
                    try {
                        jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            JSONArray jsonArray1 = jsonObject.getJSONArray("user_data");
                            for (int y = 0; y < jsonArray1.length(); y++) {
                                JSONObject secondobj = jsonArray1.getJSONObject(y);
                                // Every key in this block is required. The first absent one ends
                                // the pass, so later keys keep their earlier stored values.
                                prefs.putString("alter_mobile", secondobj.getString("alter_mobile"));
                                prefs.putString("logo", secondobj.getString("logo"));
                                prefs.putString("dob", secondobj.getString("dob"));
                                prefs.putString("email", secondobj.getString("email"));
                                prefs.putString("address", secondobj.getString("address"));
                                prefs.putString("city", secondobj.getString("city"));
                                prefs.putString("state", secondobj.getString("state"));
                                prefs.putString("gps_location", secondobj.getString("gps_location"));
                                prefs.putString("shop_name", secondobj.getString("shop_name"));
                                prefs.putString("GSTIN", secondobj.getString("GSTIN"));
                                prefs.putString("pan_upload", secondobj.getString("pan_upload"));
                                prefs.putString("pan_number", secondobj.getString("pan_number"));
                                prefs.putString("aadhaar_number", secondobj.getString("aadhaar_number"));
                                prefs.putString("aadhaar_upload", secondobj.getString("aadhaar_upload"));
                                prefs.putString("otherdoc_upload", secondobj.getString("otherdoc_upload"));
                                prefs.putString("business_address", secondobj.getString("business_address"));
                                prefs.putString("business_city", secondobj.getString("business_city"));
                                prefs.putString("business_state", secondobj.getString("business_state"));
                                prefs.putString("business_pincode", secondobj.getString("business_pincode"));
                                prefs.putString("pan_status", secondobj.getString("pan_status"));
                                prefs.putString("aadhaar_status", secondobj.getString("aadhaar_status"));
                                prefs.putString("otherdoc_status", secondobj.getString("otherdoc_status"));
                                prefs.putString("gps_location", secondobj.getString("gps_location"));
                                prefs.putString("rolename", secondobj.getString("rolename"));
                                prefs.putString("pincode", secondobj.getString("pincode"));
                                prefs.putString("gender", secondobj.getString("gender"));
                                prefs.putString("dob", secondobj.getString("dob"));
                                prefs.putString("state", secondobj.getString("state"));
                                prefs.putString("kycstatus", secondobj.getString("kyc_status"));
                                prefs.putString("distributor", secondobj.getString("distributor"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The second pass re-parses the text to read "user_details". Only
                        // whatsapp, pkg_status and pg_limit are optional, guarded by has; every
                        // other key must be present.
                        JSONArray jsonArray2 = new JSONArray(response);
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            JSONArray jsonArray1 = jsonObject.getJSONArray("user_details");
                            for (int y = 0; y < jsonArray1.length(); y++) {
                                JSONObject secondobj = jsonArray1.getJSONObject(y);
                                prefs.putString("admin_id", secondobj.getString("admin_id"));
                                prefs.putString("name", secondobj.getString("name"));
                                prefs.putString("mobile", secondobj.getString("mobile"));
                                prefs.putString("zone", secondobj.getString("zone"));
                                prefs.putString("two_factor", secondobj.getString("two_factor"));
                                prefs.putString("multi_session", secondobj.getString("multi_session"));
                                prefs.putString("balance",secondobj.getString("balance"));

                                // The server's "role" overwrites the roleid that was sent in this
                                // request, so later requests use the refreshed value.
                                prefs.putString("roleid", secondobj.getString("role"));
                                if (secondobj.has("whatsapp")) {
                                    prefs.putString("whatsapp", secondobj.getString("whatsapp"));
                                }
                                if (secondobj.has("pkg_status")) {
                                    prefs.putString("pkg_status", secondobj.getString("pkg_status"));
                                }
                                if (secondobj.has("pg_limit")) {
                                    prefs.putString("pg_limit", secondobj.getString("pg_limit"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached whether or not the inner parses succeeded. Only an exception outside
                    // them keeps the activity on screen.
                    progressBar.setVisibility(View.GONE);
                    Intent intent = new Intent(check_login.this, SkyDashboardActivity.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Config request used when the session is logged in. Action "1" stores the config and then
     * either shows the update sheet or continues to fetchProfile. Action "5" opens Splash. Any
     * other Action, a network failure aside, leaves the screen as it is with the progress bar
     * still showing.
     */
    public void fetchAppConfig() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "GeneralConfigdata");
        hashMap.put("admin_id", "10001");
        hashMap.put("appversion", "1.0.6");
        hashMap.put("appversioncode", AppUtils.appVersionCode);
        RestClient.getClient().create(ApiService.class).getResponse(hashMap).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> apiCall, Throwable th) {
                // A network failure skips the profile step and goes straight to Splash.
                Log.d("throwablemsg", "" + th.getMessage());
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent(check_login.this, Splash.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {
                try {
                    response = RestClient.getGson().toJson(apiResponse.body());
                    message = new String();
                    Log.d("estgeneralconfigdata", "config response received");
                    // The switch needs a non-null value. If getJsonValue returned null, the switch
                    // would throw and the outer catch would leave the screen unchanged.
                    String action = AppUtils.getJsonValue("Action", response);
                    switch (action) {
                        case "1":
                            JSONArray array = AppUtils.getJsonArray("message", response);
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = AppUtils.getJsonObject(array, i);
                                    // Every config key here except appversion is required. The
                                    // first missing one throws out of the whole callback, so
                                    // neither the sheet nor the profile request follows.
                                    prefs.putString("admin_id", object.getString("admin_id"));
                                    prefs.putString("company_name", object.getString("company_name"));
                                    prefs.putString("domain", object.getString("domain"));
                                    prefs.putString("header", object.getString("header"));
                                    prefs.putString("footer", object.getString("footer"));
                                    prefs.putString("logo_path", object.getString("logo_path"));
                                    prefs.putString("square_logo_path", object.getString("square_logo_path"));
                                    prefs.putString("app_color", object.getString("app_color"));
                                    prefs.putString("app_color2", object.getString("app_color2"));
                                    prefs.putString("fcm_key", object.getString("fcm_key"));
                                    prefs.putString("MERCHANT_KEY", object.getString("MERCHANT_KEY"));
                                    prefs.putString("SALT", object.getString("SALT"));
                                    prefs.putString("succecc_url", object.getString("succecc_url"));
                                    prefs.putString("failer_url", object.getString("failer_url"));
                                    prefs.putString("service_logo_path", object.getString("service_logo_path"));
                                    // Read from each object in turn, so with several objects the
                                    // last one decides whether the update sheet shows.
                                    updateFlag = object.getString("update");
                                     if (object.has("appversion")) {
                                    prefs.putString("appversion", object.getString("appversion"));
                                } else {
                                    prefs.putString("appversion", "");
                                }

                                }
                                // Fills "color" from app_color only when it is empty; when the two
                                // already match, the write changes nothing. For example, with
                                // color "A" and app_color "B", color stays "A".
                                if (prefs.getString("app_color").equals(prefs.getString("color")) || prefs.getString("color").equals("")) {
                                    prefs.putString("color", prefs.getString("app_color"));
                                }
                            }

                            if (updateFlag.equals("1")) {
                                updateMessageLines = new ArrayList<>();
                                Gson jsonHelper = new Gson();
                                // Without an update-message array the sheet shows with no lines.
                                String jsonArray = Objects.toString(AppUtils.getJsonArray("updatemessage", response), "[]");
                                Type type = new TypeToken<Collection<String>>() {
                                }.getType();
                                // Gson turns the array text into a list of strings, one per
                                // message line. The "[]" default gives an empty list.
                                updateMessageLines = jsonHelper.fromJson(jsonArray, type);
                                showMandatoryUpdate(check_login.this, "", "", null);
                            } else {
                                // Chained here so the profile request starts only after the config
                                // values are in the session.
                                fetchProfile();
                            }
                            break;
                        case "5":
                            // Action "5" skips storing any config and goes to Splash.
                            Intent intent = new Intent(check_login.this, Splash.class);
                            startActivity(intent);
                            finish();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same request and storage as fetchAppConfig, used on a first run or when not logged in. It
     * hides the progress bar on every decided branch, and when no update is needed it opens Splash
     * instead of loading the profile.
     */
    public void checkAppConfig() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "GeneralConfigdata");
        hashMap.put("admin_id", "10001");
        hashMap.put("appversion", "1.0.6");
        hashMap.put("appversioncode", AppUtils.appVersionCode);
        RestClient.getClient().create(ApiService.class).getResponse(hashMap).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> apiCall, Throwable th) {
                Log.d("tmsg2", "" + th.getLocalizedMessage());
                Log.d("tmsg3", th.getStackTrace().toString());
                Log.d("tmsg1", "" + th.getMessage());
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent(check_login.this, Splash.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {
                try {
                    response = RestClient.getGson().toJson(apiResponse.body());
                    message = new String();
                    Log.d("estimatereachrge", "config response received");
                    String action = AppUtils.getJsonValue("Action", response);
                    switch (action) {
                        case "1":
                            JSONArray array = AppUtils.getJsonArray("message", response);
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = AppUtils.getJsonObject(array, i);
                                    prefs.putString("admin_id", object.getString("admin_id"));
                                    prefs.putString("company_name", object.getString("company_name"));
                                    prefs.putString("domain", object.getString("domain"));
                                    prefs.putString("header", object.getString("header"));
                                    prefs.putString("footer", object.getString("footer"));
                                    prefs.putString("logo_path", object.getString("logo_path"));
                                    prefs.putString("square_logo_path", object.getString("square_logo_path"));
                                    prefs.putString("app_color", object.getString("app_color"));
                                    prefs.putString("app_color2", object.getString("app_color2"));
                                    prefs.putString("fcm_key", object.getString("fcm_key"));
                                    prefs.putString("MERCHANT_KEY", object.getString("MERCHANT_KEY"));
                                    prefs.putString("SALT", object.getString("SALT"));
                                    prefs.putString("succecc_url", object.getString("succecc_url"));
                                    prefs.putString("failer_url", object.getString("failer_url"));
                                    prefs.putString("service_logo_path", object.getString("service_logo_path"));
                                    if (object.has("appversion")) {
                                        prefs.putString("appversion", object.getString("appversion"));
                                    } else {
                                        prefs.putString("appversion", "");
                                    }
                                    // Read after appversion here, but the effect is the same: the
                                    // last object's "update" value wins.
                                    updateFlag = object.getString("update");

                                }
                                if (prefs.getString("app_color").equals(prefs.getString("color")) || prefs.getString("color").equals("")) {
                                    prefs.putString("color", prefs.getString("app_color"));
                                }
                            }
                            // Hidden before either choice, so the bar is gone when the update
                            // sheet appears.
                            progressBar.setVisibility(View.GONE);
                            if (updateFlag.equals("1")) {
                                updateMessageLines = new ArrayList<>();
                                Gson jsonHelper = new Gson();
                                // Without an update-message array the sheet shows with no lines.
                                String jsonArray = Objects.toString(AppUtils.getJsonArray("updatemessage", response), "[]");
                                Type type = new TypeToken<Collection<String>>() {
                                }.getType();
                                updateMessageLines = jsonHelper.fromJson(jsonArray, type);
                                showMandatoryUpdate(check_login.this, "", "", null);
                            } else {
                                Intent intent = new Intent(check_login.this, Splash.class);
                                startActivity(intent);
                                finish();
                            }
                            break;
                        case "5":
                            progressBar.setVisibility(View.GONE);

                            Intent intent = new Intent(check_login.this, Splash.class);
                            startActivity(intent);
                            finish();
                            break;
                        // Any other Action only hides the bar. No screen is opened, so the
                        // activity stays on the splash layout.
                        default:
                            progressBar.setVisibility(View.GONE);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets up the session and device fields, shows the version label and starts one of the two
     * config requests. The order matters: prefs and progressBar must be assigned before the
     * request, because its callbacks use both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splachscreen);


        try {
            prefs = new SessionManager(getApplicationContext());
            try {
                // Device fields are filled inside their own try, so a failure in StartupHelper
                // leaves them as set so far and startup continues.
                StartupHelper.initialize(this);
                draftValue = new String();
                draftMessage = new String();
                draftNote = new String();
                deviceVersion = new String();
                deviceModel = android.os.Build.MODEL;
                deviceMake = android.os.Build.MANUFACTURER;
                deviceVersion = String.valueOf(Build.VERSION.SDK_INT);
                deviceVersionName = String.valueOf(Build.VERSION.RELEASE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The three network keys are cleared on every launch, before any request runs.
            prefs.putString("network1", "");
            prefs.putString("network2", "");
            prefs.putString("networktype", "");
            loginCheck = prefs.getString("logincheck");
            // The dialog, view and button made here are separate from the ones showMandatoryUpdate
            // builds when the sheet is actually shown.
            bottomSheetDialog = new BottomSheetDialog(this);
            mandatoryUpdateView = getLayoutInflater().inflate(R.layout.mandatoryupdate, null);
            mandatoryUpdateButton = mandatoryUpdateView.findViewById(R.id.btn_update_mandatory);

            progressBar = (ProgressBar) findViewById(R.id.progressBar2);
            appVersionText = (FontTextView) findViewById(R.id.appversion);

            // The label shows "Version :" followed directly by the name, giving "Version :1.0.6".
            versionCode = String.valueOf(7);
            versionName = "1.0.6";
            appVersionText.setText("Version :" + versionName);


            SharedPreferences wmbPreference = getSharedPreferences("prefs", MODE_PRIVATE);
            // A missing key reads as false, so the first launch takes this branch. commit writes
            // the flag synchronously before the request starts, so later launches take the else
            // branch even if this one ends early.
            boolean isFirstRun = wmbPreference.getBoolean("firstRun", false);
            if (!isFirstRun) {

                // first launch: remember it and load the general config
                prefs.putString("dashboardcall", "");
                SharedPreferences.Editor editor = wmbPreference.edit();
                editor.putBoolean("firstRun", true);
                editor.commit();
                checkAppConfig();
            } else {
                // A null or different marker falls to checkAppConfig, which never loads the
                // profile.
                if (loginCheck != null && loginCheck.equals("loginvalue")) {  //login
                        prefs.putString("dashboardcall", "");
                        fetchAppConfig();
                } else {
                        prefs.putString("dashboardcall", "");
                        checkAppConfig();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try above, so it relies on mandatoryUpdateButton having been bound
        // there. If the try failed before that point, this call throws.
        mandatoryUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talreza")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talreza")));
                }
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
