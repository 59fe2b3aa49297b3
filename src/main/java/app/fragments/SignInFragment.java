/*
 * Runs a phone-number and one-time-code sign-in screen inside a fragment and, on success, opens
 * the dashboard activity. A tap on the action text calls sendOtp, which on Action "1" keeps the
 * returned trans_id and userid, switches the screen into its confirm mode and opens a bottom sheet
 * with a 30-second resend timer. The code then reaches verifyOtp from the sheet's confirm button,
 * from the main action in confirm mode, or from an SMS caught by the retriever receiver. A
 * successful verify calls fetchGeneralConfig and then fetchProfile, each storing server values in
 * SessionManager before the next call, and fetchProfile starts the dashboard and finishes the host
 * activity. The Retrofit callbacks share the fragment's string fields and one progress dialog
 * field, so the chain relies on this call order.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import callback.ApiService;
import listeners.DialogCallback;
import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;
import app.location.CoordinatesResult;
import app.location.LocationFetcher;
import app.report.StockRequestState;
import prefs.AppUtils;
import prefs.SessionManager;
import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.SMSReceiver;
import com.talreza.SkyDashboardActivity;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements LocationFetcher.LocationCallback so startLocationUpdates can report coordinates to
 * onLocationReceived, and SMSReceiver.SmsRetrieveListener so the receiver set up in
 * registerSmsReceiver can pass message text to onSmsReceived.
 */
public class SignInFragment extends Fragment implements LocationFetcher.LocationCallback, SMSReceiver.SmsRetrieveListener {

    /**
     * Static, so each onCreateView overwrites it with the newest view's field; sendOtp and
     * resendOtp read the typed number from it at request time.
     */
    public static Edittext_ipay phoneField;
    /**
     * Static like phoneField; it carries the one-time code that verifyOtp sends, filled by typing
     * in confirm mode, by the sheet's confirm button, or by onSmsReceived.
     */
    public static Edittext_ipay passwordField;
    /**
     * Text shown by showErrorDialog; set from failure exceptions and from the message of
     * non-success send responses. Null or empty makes the dialog fall back to the connection text.
     */
    String errorMessage;
    /**
     * Holds the latest message dialog so its OK callback can dismiss it; each show method replaces
     * it with a new instance.
     */
    MessageDialog alertDialog;
    /**
     * Replaced by every show*Progress call, so hideProgress dismisses only the most recently
     * created dialog, and calling hideProgress before any of them has run throws
     * NullPointerException.
     */
    LoadingDialog progressDialog;
    Button confirmButton;
    SessionManager sessionStore;
    EditText otpField;
    Button resendButton;
    /**
     * JSON text of the latest response, written by the callbacks of sendOtp, resendOtp,
     * fetchGeneralConfig and fetchProfile.
     */
    String responseBody;
    TextView forgotText;
    TextView versionText;
    /**
     * Copied from phoneField only when sendOtp succeeds; verifyOtp sends this copy, not the
     * field's current text, so a number edited after sending is not the one verified.
     */
    String phoneNumber;
    TextInputLayout passwordInputLayout;
    /**
     * At most one timer runs: showOtpDialog and showOtpError cancel the old one before
     * startOtpTimer replaces it.
     */
    CountDownTimer otpTimer;
    TextView otpErrorText;
    /**
     * Set from trans_id on each successful send or resend and sent back by verifyOtp; a resend
     * replaces the earlier value.
     */
    String transactionId;
    /**
     * Set from userid by the send and resend responses; verifyOtp and fetchProfile both send it.
     */
    String userId;
    FontTextView phoneLabel;
    /**
     * Token taken from a successful verify response and stored through sessionStore.saveToken.
     */
    String pendingToken;
    String pendingOtp;
    /**
     * Text for showMessageDialog and showMessageAndExit, taken from the message value of verify
     * responses.
     */
    String message;
    String rawResponse;
    /**
     * Action value of the last verify response: "1" continues to the config request, "5" closes
     * the activity, and any other value shows the message.
     */
    String actionCode;
    RelativeLayout passwordLayout;
    LinearLayout mobileLayout;
    ProgressBar signingProgress;
    ViaTextViewBold welcomeText;
    TextView otpWaitingText;
    ImageView backButton;
    String pendingStatus;
    /**
     * Reset to an empty string in onCreateView and left empty if reading the device id throws
     * SecurityException; verifyOtp sends it as deviceimei.
     */
    String deviceImei;
    String deviceModel;
    String deviceMake;
    LocationFetcher locationClient;
    /**
     * Filled by onLocationReceived as decimal text; onCreateView resets it to an empty string.
     */
    String latitude;
    String longitude="";
    ImageView logoView;
    LinearLayout registerLink;
    TextView actionText;
    BottomSheetDialog otpSheet;
    View passwordSheetView;
    /**
     * Dialed by onRequestPermissionsResult; the forgot-password handler dials a number taken from
     * the session footer instead.
     */
    String supportNumber="9000000000";
    /**
     * Non-null from registerSmsReceiver until onDestroyView, which unregisters it and sets it back
     * to null.
     */
    public SMSReceiver smsReceiver;
    /**
     * Dismisses the LoadingDialog stored by the last show*Progress call; the verify chain calls it
     * more than once on the same dialog.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Builds a LocationFetcher with this fragment as its callback, so the result arrives in
     * onLocationReceived; onCreateView calls it only when fine location is already granted.
     */
    private void startLocationUpdates() {
        LocationFetcher fetcher = new LocationFetcher(getActivity(), this);
        fetcher.requestLocation();
    }

    /**
     * The three progress helpers differ only in title and message text; each creates a new
     * LoadingDialog and stores it in progressDialog.
     */
    private void showLoginProgress() {
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Login In Processing");
        progressDialog.show();
    }

    private void showVerifyingProgress() {
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("While Processing...");
        progressDialog.show();
    }

    private void showSendingProgress() {
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Registers the receiver for the SMS Retriever broadcast and starts the retriever client, so a
     * matching SMS reaches onSmsReceived without the user typing the code.
     */
    private void registerSmsReceiver() {
        try {
            smsReceiver = new SMSReceiver();
            // Links the receiver back to this fragment's SmsRetrieveListener methods.
            smsReceiver.setListener(this);

            IntentFilter filter = new IntentFilter();
            // This action string is the broadcast the SMS Retriever API sends, the value of
            // SmsRetriever.SMS_RETRIEVED_ACTION.
            filter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            // smsReceiver is assigned before this call, so if registration throws, onDestroyView
            // still tries to unregister and catches the IllegalArgumentException.
            getActivity().registerReceiver(smsReceiver, filter);

            SmsRetrieverClient smsClient = SmsRetriever.getClient(getActivity());
            // The retriever listens for a limited period only; the success and failure listeners
            // below take no action, so a failed start leaves manual entry as the only path.
            Task<Void> task = smsClient.startSmsRetriever();

            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void result) {

                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });

        }
        catch (Exception e)
        {
            // Any failure is only printed, so onCreateView continues and the screen works without
            // auto-read.
            e.printStackTrace();
        }
    }

    // This method is used to fetch the user profile
    public void fetchProfile() {

        // Create a HashMap to store parameters
        HashMap<String, String> params = new HashMap<>();
        // Last step of the sign-in chain, called by fetchGeneralConfig after an Action "1"
        // response; it shows no progress dialog of its own and its callbacks call hideProgress on
        // the dialog created by verifyOtp.
        params.put("type", "myprofile");
        params.put("admin_id", "10001");
        // userId comes from the send or resend response, so this request needs a successful
        // sendOtp first.
        params.put("userid", userId);

        // Add device information
        if (AppUtils.deviceToken != null) {
            // AppUtils.deviceToken is set asynchronously by the FCM token listener in
            // onCreateView, so a request sent before it completes sends an empty deviceid.
            params.put("deviceid", AppUtils.deviceToken);
        } else {
            params.put("deviceid", "");
        }

        if (deviceModel != null) {
            params.put("devicemodel", deviceModel);
        } else {
            params.put("devicemodel", "");
        }

        // Add session information
        params.put("parent", sessionStore.getString("parent"));
        // roleid holds the role value stored by sendOtp at this point; the profile response
        // overwrites it below.
        params.put("roleid", sessionStore.getString("roleid"));
        params.put("token", sessionStore.getString("token"));
        params.put("network1", sessionStore.getString("network1"));
        params.put("network2", sessionStore.getString("network2"));
        params.put("networktype", sessionStore.getString("networktype"));
        params.put("eDevice", "ANDROID");

        // Use the REST API to send the request
        ApiService api = RestClient.getClient().create(ApiService.class);
        // Every request in this class goes through the same getResponse call and differs only by
        // its parameter map, mainly the type entry.
        Call<Object> call = api.getResponse(params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t)
            {
                // Handle error and hide progress bar
                errorMessage = t.toString();
                // The error dialog shows t.toString(), the exception class name followed by its
                // message.
                hideProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response)
            {
                try
                {
                    // Parse the response
                    responseBody = RestClient.getGson().toJson(response.body());
                    // Logs only a fixed text, not the profile body.
                    Log.d("estimatereachrge", "profile response received");
                    hideProgress();

                    JSONArray jsonArray = null;
                    // Parse user data
                    try {
                        // Expects a top-level JSON array whose elements each hold a user_data
                        // array here and a user_details array in the next block.
                        jsonArray = new JSONArray(responseBody);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject rootObject = jsonArray.getJSONObject(i);
                            JSONArray userDataArray = rootObject.getJSONArray("user_data");

                            // Process user_data
                            for (int j = 0; j < userDataArray.length(); j++) {
                                // getString throws JSONException on any missing key, which stops
                                // storing the rest of this block; keys already written stay in the
                                // session.
                                JSONObject userObj = userDataArray.getJSONObject(j);
                                // Store the profile data in the session
                                sessionStore.putString("alter_mobile", userObj.getString("alter_mobile"));
                                sessionStore.putString("logo", userObj.getString("logo"));
                                sessionStore.putString("dob", userObj.getString("dob"));
                                sessionStore.putString("email", userObj.getString("email"));
                                sessionStore.putString("address", userObj.getString("address"));
                                sessionStore.putString("city", userObj.getString("city"));
                                sessionStore.putString("state", userObj.getString("state"));
                                sessionStore.putString("gps_location", userObj.getString("gps_location"));
                                sessionStore.putString("shop_name", userObj.getString("shop_name"));
                                sessionStore.putString("GSTIN", userObj.getString("GSTIN"));
                                sessionStore.putString("pan_upload", userObj.getString("pan_upload"));
                                sessionStore.putString("pan_number", userObj.getString("pan_number"));
                                sessionStore.putString("aadhaar_number", userObj.getString("aadhaar_number"));
                                sessionStore.putString("aadhaar_upload", userObj.getString("aadhaar_upload"));
                                sessionStore.putString("otherdoc_upload", userObj.getString("otherdoc_upload"));
                                sessionStore.putString("business_address", userObj.getString("business_address"));
                                sessionStore.putString("business_city", userObj.getString("business_city"));
                                sessionStore.putString("business_state", userObj.getString("business_state"));
                                sessionStore.putString("business_pincode", userObj.getString("business_pincode"));
                                sessionStore.putString("pan_status", userObj.getString("pan_status"));
                                sessionStore.putString("aadhaar_status", userObj.getString("aadhaar_status"));
                                sessionStore.putString("otherdoc_status", userObj.getString("otherdoc_status"));
                                sessionStore.putString("gps_location", userObj.getString("gps_location"));
                                sessionStore.putString("rolename", userObj.getString("rolename"));
                                sessionStore.putString("pincode", userObj.getString("pincode"));
                                sessionStore.putString("gender", userObj.getString("gender"));
                                sessionStore.putString("dob", userObj.getString("dob"));
                                sessionStore.putString("state", userObj.getString("state"));
                                // Stored under kycstatus although the server key is kyc_status,
                                // the same session key verifyOtp writes.
                                sessionStore.putString("kycstatus", userObj.getString("kyc_status"));
                                sessionStore.putString("distributor", userObj.getString("distributor"));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Parse user details
                    try {
                        // Runs in its own try, so a missing key in the user_data block does not
                        // stop this block from running.
                        JSONArray jsonArray2 = new JSONArray(responseBody);

                        for (int i = 0; i < jsonArray2.length(); i++) {
                            JSONObject rootObject = jsonArray.getJSONObject(i);
                            JSONArray userDetailsArray = rootObject.getJSONArray("user_details");

                            // Process user_details
                            for (int k = 0; k < userDetailsArray.length(); k++) {
                                JSONObject detailObj = userDetailsArray.getJSONObject(k);
                                sessionStore.putString("admin_id", detailObj.getString("admin_id"));
                                sessionStore.putString("name", detailObj.getString("name"));
                                sessionStore.putString("mobile", detailObj.getString("mobile"));
                                sessionStore.putString("zone", detailObj.getString("zone"));
                                sessionStore.putString("two_factor", detailObj.getString("two_factor"));
                                sessionStore.putString("multi_session", detailObj.getString("multi_session"));
                                // Replaces the roleid stored by sendOtp with the role field from
                                // user_details.
                                sessionStore.putString("roleid", detailObj.getString("role"));

                                sessionStore.putString("whatsapp", detailObj.getString("whatsapp"));
                                sessionStore.putString("pkg_status", detailObj.getString("pkg_status"));

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Navigate to the dashboard

                    Intent i = new Intent(getActivity(), SkyDashboardActivity.class);
                    // Reached whether or not either parsing block succeeded, so the dashboard
                    // opens with whatever session values were stored.
                    getActivity().startActivity(i);
                    // Finishing the host activity removes the sign-in screen, so back from the
                    // dashboard does not return here.
                    getActivity(). finish();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the typed OTP together with the identifiers saved by sendOtp or resendOtp:
     * phoneNumber, transactionId and userId. The code is read from passwordField; the confirm
     * button and onSmsReceived copy the sheet's otpField into it first.
     */
    public void verifyOtp() {

        // Show the progress dialog
        showVerifyingProgress();
        // Prepare the HashMap to send the request parameters
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "verify_otp");
        params.put("otp", passwordField.getText().toString());
        params.put("number", phoneNumber);
        params.put("trans_id", transactionId);
        params.put("admin_id", "10001");
        params.put("userid", userId);
        if (AppUtils.deviceToken != null) {
            params.put("deviceid", AppUtils.deviceToken);
        } else {
            params.put("deviceid", "");
        }

        if (deviceModel != null) {
            params.put("devicemodel", deviceModel);
        } else {
            params.put("devicemodel", "");
        }

        // If deviceImei is available, add it to parameters, else add empty value
        if (deviceImei != null) {
            params.put("deviceimei", deviceImei);
        } else {
            params.put("deviceimei", "");
        }

        // If deviceMake is available, add it to parameters, else add empty value
        if (deviceMake != null) {
            params.put("devicemake", deviceMake);
        } else {
            params.put("devicemake", "");
        }

        params.put("eDevice", "ANDROID");
        params.put("network1", sessionStore.getString("network1"));
        params.put("network2", sessionStore.getString("network2"));
        params.put("networktype", sessionStore.getString("networktype"));

        // If location is available, add latitude and longitude to parameters
        if (StockRequestState.getInstance().getApprovalUrl() != null) {
            params.put("latitude", StockRequestState.getInstance().getApprovalUrl());
            params.put("longitude", StockRequestState.getInstance().getSubmitUrl());
        } else {
            params.put("latitude", "");
            params.put("longitude", "");
        }

        // Use Retrofit to send network request
        ApiService api = RestClient.getClient().create(ApiService.class);
        Call<Object> call = api.getResponse(params);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Handle failure: stop the progress dialog, show error dialog
                errorMessage = t.toString();

                hideProgress(); // Stop progress dialog
                showErrorDialog(); // Show error dialog
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                try {
                    // Reset before parsing so values from an earlier verify response cannot drive
                    // the branch below.
                    actionCode = new String(); // Initialize actionCode
                    rawResponse = new String();

                    // Convert response to raw JSON string
                    rawResponse = RestClient.getGson().toJson(response.body());

                    // Cleared before the JSON is parsed: if the body is not an object or has no
                    // Action key, the catch shows the default connection text instead of an older
                    // message.
                    message = new String();
                    // A null body is serialised by Gson as the text null, which JSONObject
                    // rejects, so that case also lands in the catch.
                    JSONObject responseObject = new JSONObject(rawResponse);

                    // Extract the "Action" value from the response
                    actionCode = responseObject.getString("Action");
                    message = AppUtils.getJsonValue("message", rawResponse);

                    // Only "1" keeps the progress dialog open and moves on to fetchGeneralConfig,
                    // which dismisses it when its own response arrives or fails.
                    if (actionCode.equals("1")) {

                        // Extract data from response and store in session
                        pendingToken = AppUtils.getJsonValue("token", rawResponse); // Extract token
                        sessionStore.saveToken(pendingToken);

                        // Store various user details in session
                        sessionStore.putString("parent", AppUtils.getJsonValue("parent", rawResponse));
                        sessionStore.putString("name", AppUtils.getJsonValue("name", rawResponse));
                        sessionStore.putString("mobile", AppUtils.getJsonValue("mobile", rawResponse));
                        sessionStore.putString("margin_id", AppUtils.getJsonValue("margin_id", rawResponse));
                        sessionStore.putString("balance", AppUtils.getJsonValue("balance", rawResponse));
                        sessionStore.putString("outstanding", AppUtils.getJsonValue("outstanding", rawResponse));
                        sessionStore.putString("zone", AppUtils.getJsonValue("zone", rawResponse));
                        sessionStore.putString("kycstatus", AppUtils.getJsonValue("kyc_status", rawResponse));

                        // Fetch additional configuration
                        fetchGeneralConfig();
                    } else if (actionCode.equals("5")) {
                        // Action "5" shows the server message and finishes the host activity when
                        // the user taps OK.
                        hideProgress(); // Stop progress dialog
                        message = AppUtils.getJsonValue("message", rawResponse);
                        showMessageAndExit(); // Show the message and close the activity
                    } else if (actionCode.equals("0")) {
                        // "0" and every other value behave the same: the progress closes and the
                        // message shows, leaving the user on the confirm step to try again.
                        hideProgress(); // Stop progress dialog
                        message = AppUtils.getJsonValue("message", rawResponse);
                        showMessageDialog(); // Show message dialog
                    } else {
                        hideProgress(); // Stop progress dialog
                        message = AppUtils.getJsonValue("message", rawResponse);
                        showMessageDialog(); // Show message dialog
                    }

                } catch (Exception e) {
                    // Handle exception
                    e.printStackTrace();
                    // Parsing failures show through showMessageDialog, which reads message as
                    // reset above.
                    hideProgress();
                    showMessageDialog();
                }
            }
        });
    }

    @Override
    public void onLocationReceived(CoordinatesResult coordinates) {

        // Stores coordinates as decimal strings; for example, a latitude of 12.97 becomes "12.97".
        latitude = String.valueOf(coordinates.latitude);
        longitude = String.valueOf(coordinates.longitude);
    }

    /**
     * Middle step of the chain, called from verifyOtp on Action "1" while the verify progress
     * dialog is still showing.
     */
    public void fetchGeneralConfig() {
        HashMap<String, String> params = new HashMap<>();

        // Fill in the required parameters for the request
        params.put("type", "GeneralConfigdata");
        params.put("admin_id", "10001");
        // The same version text appears in sendOtp, resendOtp and the version label set in
        // onCreateView, so a version change has to touch all four.
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", sessionStore.getString("network1"));
        params.put("network2", sessionStore.getString("network2"));
        params.put("networktype", sessionStore.getString("networktype"));

        // Call the API using the getResponse method
        ApiService api = RestClient.getClient().create(ApiService.class);
        Call<Object> call = api.getResponse(params);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Handle the error
                errorMessage = t.toString();

                // Closes the progress dialog that verifyOtp left open.
                hideProgress(); // Stop progress dialog
                showErrorDialog(); // Show error dialog
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {

                    responseBody = new String();
                    responseBody = RestClient.getGson().toJson(response.body());
                    // Cleared here and set again to the response's message value on success.
                    errorMessage = new String();
                    // The Action value is compared as text, so "1" and 1 in the JSON both read as
                    // "1" only if getJsonValue returns it that way; the branch checks the string
                    // "1".
                    String action=AppUtils.getJsonValue("Action", responseBody);

                    // Check if the response is successful
                    if (action.equals("1"))
                    {
                        // Dismisses the verify progress dialog; fetchProfile's later hideProgress
                        // targets the same dialog object.
                        hideProgress();

                        // Parse and process the success response
                        JSONArray jsonArray = AppUtils.getJsonArray("message", responseBody);

                        // message holds an array of config objects here; if several arrive, each
                        // overwrites the same session keys, so the last one wins.
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject itemObject = AppUtils.getJsonObject(jsonArray, i);

                                // Overwrites the session admin_id with the server value;
                                // fetchProfile's user_details may overwrite it again.
                                sessionStore.putString("admin_id", itemObject.getString("admin_id"));
                                sessionStore.putString("company_name", itemObject.getString("company_name"));
                                sessionStore.putString("domain", itemObject.getString("domain"));
                                sessionStore.putString("header", itemObject.getString("header"));
                                sessionStore.putString("footer", itemObject.getString("footer"));
                                sessionStore.putString("logo_path", itemObject.getString("logo_path"));
                                sessionStore.putString("square_logo_path", itemObject.getString("square_logo_path"));
                                sessionStore.putString("app_color", itemObject.getString("app_color"));
                                sessionStore.putString("app_color2", itemObject.getString("app_color2"));
                                sessionStore.putString("fcm_key", itemObject.getString("fcm_key"));
                                sessionStore.putString("MERCHANT_KEY", itemObject.getString("MERCHANT_KEY"));
                                sessionStore.putString("SALT", itemObject.getString("SALT"));
                                sessionStore.putString("succecc_url", itemObject.getString("succecc_url"));
                                sessionStore.putString("failer_url", itemObject.getString("failer_url"));
                            }
                        }

                        // Compares the stored app_color with the stored color value before writing
                        // color.
                        if (sessionStore.getString("app_color").equals(sessionStore.getString("color")))
                        {
                            sessionStore.putString("color", sessionStore.getString("app_color"));
                        }

                        // Keeps the config message in errorMessage; no dialog shows it on this
                        // path.
                        errorMessage=AppUtils.getJsonValue("message", responseBody);

                        // Only reached on Action "1"; any other Action ends the chain without
                        // navigating to the dashboard.
                        fetchProfile();

                    }
                    else if (action.equals("5")){

                    }

                } catch (Exception e) {
                    // Handle exception
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds the screen, registers the SMS receiver and FCM token listener, asks for location,
     * reads device info and wires every click handler; the state fields are reset on each view
     * creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Allows vector drawables from resources to be used by AppCompat views on older API
        // levels.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_user_signin, container, false);

        // Firebase is initialised before FirebaseMessaging.getInstance is used further down.
        FirebaseApp.initializeApp(getContext());
        registerLink=(LinearLayout)view.findViewById(R.id.tv_verifyuser_register);
        phoneField=(Edittext_ipay)view.findViewById(R.id.et_phone_number);
        passwordField=(Edittext_ipay)view.findViewById(R.id.etpassword);
        welcomeText=(ViaTextViewBold)view.findViewById(R.id.welcometextview);
        versionText=(TextView)view.findViewById(R.id.tv_already_have_account_sign_in);
        actionText=(TextView)view.findViewById(R.id.tv_verifyuser_sign_in);
        phoneLabel=(FontTextView) view.findViewById(R.id.et_phone_number_layout);
        passwordInputLayout=(TextInputLayout)view.findViewById(R.id.input_layout_password);
        forgotText=(TextView)view.findViewById(R.id.tv_verifyuser_forgot);
        passwordLayout=(RelativeLayout)view.findViewById(R.id.pwdfield);
        mobileLayout=(LinearLayout) view.findViewById(R.id.mobilenumberlayout);
        // The OTP bottom sheet is built here and shown by showOtpDialog after each send; the OTP
        // can also be entered in passwordLayout on the main view.
        otpSheet = new BottomSheetDialog(getActivity());

        // Inflated without a parent; it becomes the bottom sheet's content at setContentView
        // below, and its buttons and fields are looked up from it.
        passwordSheetView = getLayoutInflater().inflate(R.layout.passwordsheet, null);
        backButton = (ImageView)view.findViewById(R.id.backnavigation);
        // Hidden in the phone step; sendOtp shows it when the confirm step opens, and it hides
        // itself when tapped.
        backButton.setVisibility(View.GONE);
        // Reset to empty strings on each view creation, so a recreated view starts without values
        // from an earlier attempt.
        latitude = new String();
        longitude = new String();
        userId= new String();
        pendingToken= new String();
        message= new String();
        rawResponse= new String();

        // On API 23 and later a LocationFetcher built without this fragment as its callback also
        // requests a location.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Create an instance of LocationFetcher and assign it to 'locationClient'
            locationClient = new LocationFetcher(getActivity());
            locationClient.requestLocation();
        }

        // Registered on every view creation and unregistered in onDestroyView.
        registerSmsReceiver();
        pendingStatus = new String();


        // The token arrives asynchronously; a failed fetch stores an empty string rather than
        // null.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task)
            {
                if (task.isSuccessful())
                {
                    AppUtils.deviceToken=task.getResult();
                }
                else
                {
                    AppUtils.deviceToken="";
                }
            }
        });

        // Created before any click handler can fire, so every request that reads sessionStore
        // finds it set.
        sessionStore = new SessionManager(getActivity());
        logoView=(ImageView) view.findViewById(R.id.imagelogo);
        otpSheet.setContentView(passwordSheetView);
        signingProgress = (ProgressBar) view.findViewById(R.id.pb_signing_in);
        // Taps outside the sheet do not close it.
        otpSheet.setCanceledOnTouchOutside(false);
        otpSheet.hide();
        confirmButton = (Button) passwordSheetView.findViewById(R.id.btn_confirm);
        resendButton = (Button) passwordSheetView.findViewById(R.id.resend_otp);
        otpField = (EditText) passwordSheetView.findViewById(R.id.otp_field);
        otpWaitingText = (TextView) passwordSheetView.findViewById(R.id.otp_waiting);
        otpErrorText = (TextView) passwordSheetView.findViewById(R.id.error_msg);
        pendingOtp = new String();
        deviceImei = new String();
        // Model and manufacturer are sent by verifyOtp as devicemodel and devicemake.
        deviceModel = Build.MODEL;
        deviceMake = Build.MANUFACTURER;

        // Set focus on the view and listen for key events
        view.setFocusableInTouchMode(true);
        // The root view needs focus for the key listener below to receive the back key.
        view.requestFocus();

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acts on key up only, so one back press triggers once instead of on both down and
                // up.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Handle back button press
                    if (mobileLayout.getVisibility() == View.VISIBLE) {
                        // In the phone step back closes the host activity.
                        getActivity().finish();  // Finish the fragment's host activity
                    } else {
                        // In the confirm step back restores the phone layout and the SIGN IN text,
                        // which the action handler reads as its mode.
                        mobileLayout.setVisibility(View.VISIBLE);
                        actionText.setText("SIGN IN");
                        passwordLayout.setVisibility(View.GONE);
                    }
                    return true;  // Consume the event
                }
                // Every other key event that reaches the root view is consumed as well.
                return true;  // Other key events are consumed as well
            }
        });

        // Handle back navigation button click
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same reset as the back key in confirm mode, plus hiding this button and the
                // keyboard.
                mobileLayout.setVisibility(View.VISIBLE);
                actionText.setText("SIGN IN");
                passwordLayout.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                hideKeyboard();  // Hide the keyboard
            }
        });

        // Version label text is set in code rather than read from the package.
        versionText.setText("Version :1.0.6");

        // Handle forgot password button click
        forgotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Extract support number from session footer
                    String supportNumber[] = sessionStore.getString("footer").split(":");

                    // The footer is split on ':' and the second piece dialled; for example,
                    // "Call:1800" gives "1800". A footer without ':' throws
                    // ArrayIndexOutOfBoundsException and a missing call permission throws
                    // SecurityException; both are only printed.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + supportNumber[1]));  // Call the support number
                    getActivity().startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Request location permission and read the device identifier

        TelephonyManager telephonyManager;

        try {
            // Check for location permission
            if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
                // 0 is PackageManager.PERMISSION_GRANTED; without fine location both location
                // permissions are requested under code 101 and startLocationUpdates is not called
                // in this pass.
                ActivityCompat.requestPermissions(getActivity(), new String[]{
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION"
                }, 101);
            } else {
                startLocationUpdates();
            }
            telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.getLine1Number();
            // getDeviceId needs phone-state permission; a SecurityException skips the assignment
            // and deviceImei stays the empty string set earlier.
            deviceImei = telephonyManager.getDeviceId();

        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // Handle sign-in button click
        actionText.setOnClickListener(new View.OnClickListener() {
            // The label's text acts as the mode flag: CONFIRM verifies the code in passwordField,
            // while any other text treats the tap as a send request for the phone number.
            @Override
            public void onClick(View v) {

                // Handle based on current action
                if (actionText.getText().toString().equals("CONFIRM")) {

                    // If password field is empty, show an error
                    if (!passwordField.getText().toString().equals("")) {

                        // Any non-empty code goes to the server; length is not checked here.
                        verifyOtp();

                    } else {
                        // An empty code shows the error instead of calling the server.
                        passwordField.setError("Enter Password");  // Password validation
                    }
                } else if (phoneField.getText().toString().equals("")) {
                    phoneField.setError("Enter Mobile Number");  // Phone number validation

                } else {

                    // Only a lower bound is checked: "98765" shows Invalid Mobile Number, while 10
                    // or more characters, for example 12, go to sendOtp.
                    if (phoneField.getText().toString().length() >= 10) {
                        sendOtp();
                    } else {
                        phoneField.setError("Invalid Mobile Number");  // Invalid phone number error
                    }
                }

            }
        });

        // Errors set by the checks above clear as soon as the field holds text again.
        phoneField.addTextChangedListener(new ErrorClearingWatcher(phoneField));
        passwordField.addTextChangedListener(new ErrorClearingWatcher(passwordField));

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The resend button is visible only after the 30-second timer ends.
                resendOtp();

            }
        });

        // Confirm OTP button click
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed, so a code made only of spaces counts as empty.
                String otpInput = otpField.getText().toString().trim();

                if (otpInput.length() == 0) {

                    // Empty input shows the error and restarts the 30-second wait, which hides the
                    // resend button again until the wait ends.
                    showOtpError(otpSheet, "Invalid OTP");

                } else {

                    // Copied into passwordField because verifyOtp reads the code from there.
                    passwordField.setText(otpInput);
                    verifyOtp();

                }

            }
        });

        // Navigate to registration screen
        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // SignInFragment2 replaces this fragment in the your_placeholder container; the
                // transaction is not added to the back stack.
                Fragment fragment = new SignInFragment2();

                FragmentTransaction transaction =  getActivity().getSupportFragmentManager().beginTransaction();

                // Set animations for fragment transitions
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);

                // Replace the current fragment with the new one
                transaction.replace(R.id.your_placeholder, fragment);

                // Commit the transaction
                transaction.commit();

            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver added in onCreateView; the IllegalArgumentException covers a
        // receiver that was never registered.
        if (smsReceiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(smsReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Cleared so a later call skips the unregister step.
            smsReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * Treats characters at indices 4 to 9 of the SMS as the 6-digit OTP. A message shorter than 10
     * characters throws StringIndexOutOfBoundsException. The code is copied into passwordField,
     * which verifyOtp sends.
     */
    @Override
    public void onSmsReceived(String message) {
        otpField.setText(message.substring(4, 10));
        passwordField.setText(otpField.getText());
        // Submits immediately, so the user does not need to press confirm for an auto-read code.
        verifyOtp();
    }

    /**
     * Retriever timeouts and errors take no action; the sheet's own 30-second timer is what brings
     * up the resend button.
     */
    @Override
    public void onTimeout() {

    }

    @Override
    public void onError(String error) {

    }

    // Handle the result of the permission request
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Check the request code to identify the permission request
        if (requestCode == 200) {

            // If permission was granted, start the call intent
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Runs only for request code 200 with the first permission granted and dials the
                // supportNumber field; the location request in onCreateView uses 101, so it does
                // not enter this branch.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + supportNumber));
                startActivity(callIntent);
            }

        }

    }

    /**
     * First network step: posts send_otp for the typed number and, on Action "1", moves the screen
     * into the confirm step.
     */
    public void sendOtp() {

        showLoginProgress();
        HashMap<String, String> requestParams = new HashMap<>();

        // Add required parameters to the request map
        requestParams.put("type", "send_otp");
        requestParams.put("admin_id", "10001");
        // Reads the field at request time; the copy used for verification is taken only on
        // success.
        requestParams.put("number", phoneField.getText().toString());
        // Empty deviceid when the FCM token has not arrived yet.
        requestParams.put("deviceid", AppUtils.deviceToken != null ? AppUtils.deviceToken : "");

        requestParams.put("eDevice", "ANDROID");
        requestParams.put("appversion", "1.0.6");
        requestParams.put("appversioncode", AppUtils.appVersionCode);

        // Adding network-related parameters
        requestParams.put("network1", sessionStore.getString("network1"));
        requestParams.put("network2", sessionStore.getString("network2"));
        requestParams.put("networktype", sessionStore.getString("networktype"));

        // Send the request to the server
        ApiService api = RestClient.getClient().create(ApiService.class);
        Call<Object> call = api.getResponse(requestParams);

        // Handle the response asynchronously
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                errorMessage = t.toString();
               try {

                    hideProgress();
                    showErrorDialog();
                } catch (Exception e) {
                    // Handle exceptions here
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

               try {

                    responseBody = "";
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("estimatereachrge", "" + responseBody);
                    String status = AppUtils.getJsonValue("Action", responseBody);
                    // Progress is dismissed before the Action check, so both outcomes leave no
                    // spinner on screen.
                    hideProgress();

                    if (status.equals("1")) {

                        // The number is captured only on success; verifyOtp sends this copy.
                        phoneNumber = phoneField.getText().toString();
                        errorMessage = AppUtils.getJsonValue("message", responseBody);
                        transactionId = AppUtils.getJsonValue("trans_id", responseBody);
                        userId = AppUtils.getJsonValue("userid", responseBody);

                        // saveSession receives userId and transactionId together from this
                        // response.
                        sessionStore.saveSession(userId, transactionId);
                        sessionStore.putString("roleid", AppUtils.getJsonValue("role", responseBody));

                        mobileLayout.setVisibility(View.GONE);
                        // CONFIRM switches the action handler into verification mode; this line,
                        // the back key and the back button are the only places that change the
                        // label.
                        actionText.setText("CONFIRM");
                        passwordLayout.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        // Passes empty error text; showOtpDialog does not use that argument and
                        // always hides the error line.
                        showOtpDialog(otpSheet, "");

                    } else {
                        errorMessage = AppUtils.getJsonValue("message", responseBody);
                        showErrorDialog();
                    }

                } catch (Exception e) {
                    // Handle exceptions here
                    e.printStackTrace();
                }
            }
        });
    }

    // Function to resend OTP
    public void resendOtp() {

        // Show the sending progress indicator
        showSendingProgress();

        // Create a HashMap to hold request parameters for resending OTP
        HashMap<String, String> requestData = new HashMap<>();
        // Same send_otp request as sendOtp without eDevice; on success it replaces transactionId
        // and userId but leaves phoneNumber, roleid and the layouts unchanged, so verification
        // still uses the number captured by sendOtp.
        requestData.put("type", "send_otp");  // Type of request
        requestData.put("admin_id", "10001");  // Admin ID
        requestData.put("number", phoneField.getText().toString());  // Phone number from the input field
        if (AppUtils.deviceToken != null) {
            // Add device token to the request data if available
            requestData.put("deviceid", AppUtils.deviceToken);
        } else {
            requestData.put("deviceid", "");  // Empty if device token is not available
        }
        requestData.put("appversion", "1.0.6");  // App version
        requestData.put("appversioncode", AppUtils.appVersionCode);  // App version code
        requestData.put("network1", sessionStore.getString("network1"));  // Network 1 value
        requestData.put("network2", sessionStore.getString("network2"));  // Network 2 value
        requestData.put("networktype", sessionStore.getString("networktype"));  // Network type value

        // Logs the whole parameter map, including the phone number and device token.
        Log.d("paramatervalue", "" + requestData.toString());  // Log the parameters

        // Use Retrofit to create an API service instance
        ApiService api = RestClient.getClient().create(ApiService.class);

        // Make the API call with the request data
        Call<Object> call = api.getResponse(requestData);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Handle failure of the API call
                hideProgress();  // Hide the progress indicator
                // errorMessage is not updated on failure, so the dialog shows the last stored
                // text, or the connection message if that is empty.
                showErrorDialog();  // Show error dialog
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

               try {

                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("estimatereachrge", "" + responseBody);
                    String action;
                    action=AppUtils.getJsonValue("Action",responseBody);

                    hideProgress();

                    if (action.equals("1")) {

                        // Handle success
                        errorMessage=AppUtils.getJsonValue("message",responseBody);
                        transactionId=AppUtils.getJsonValue("trans_id",responseBody);
                        userId=AppUtils.getJsonValue("userid",responseBody);

                        sessionStore.saveSession(userId,transactionId);
                        // Reopens the sheet, clearing the code field and restarting the 30-second
                        // timer.
                        showOtpDialog(otpSheet, "");

                    } else {
                        errorMessage=AppUtils.getJsonValue("message",responseBody);
                        showErrorDialog();
                    }

                } catch (Exception e) {
                    // Handle exceptions here
                    e.printStackTrace();
                }

            }
        });
    }
    // Function to show error in OTP
    public void showOtpError(BottomSheetDialog bottomSheetDialog, String errorMsg) {

        // Unlike showOtpDialog it leaves the sheet's visibility and code field alone and shows the
        // error line; the bottomSheetDialog argument is not used.
        resendButton.setVisibility(View.GONE);  // Hide the resend button
        otpWaitingText.setVisibility(View.VISIBLE);  // Show otp waiting text
        otpErrorText.setVisibility(View.VISIBLE);  // Show the error message
        otpErrorText.setText(errorMsg);  // Set the error message text
        // Cancel any previous timers
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        otpWaitingText.setVisibility(View.VISIBLE);  // Make waiting text visible

        // Restarting the wait means the resend button stays hidden for another 30 seconds.
        startOtpTimer();  // Start new timer

    }

    /**
     * Uses the decor view's window token, so it hides the keyboard whichever view in the activity
     * has focus.
     */
    public void hideKeyboard() {

        // Get InputMethodManager to control the keyboard
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hide the keyboard from the current window
        inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

    }

    // Function to show OTP dialog
    public void showOtpDialog(BottomSheetDialog bottomSheetDialog, String errorMsg) {

        // Clears any earlier code so a resend starts from an empty field.
        otpField.setText("");  // Clear the OTP field
        otpWaitingText.setVisibility(View.VISIBLE);  // Show otp waiting text
        otpErrorText.setVisibility(View.GONE);  // Hide the error message


        if (otpTimer != null) {
            otpTimer.cancel();

        }

        resendButton.setVisibility(View.GONE);  // Hide resend button
        otpWaitingText.setVisibility(View.VISIBLE);  // Show otp waiting text

        // A null sheet still gets its fields reset and the timer started; only the show step is
        // skipped.
        if (bottomSheetDialog != null) {

            bottomSheetDialog.show();  // Show the bottom sheet dialog

        }

        startOtpTimer();  // Start the OTP timer
    }

    // Function to show error dialog
    public void showErrorDialog() {
        // Any failure while building or showing the dialog is printed and not rethrown, so
        // callback code after the call still runs.
        try {
            // Create the message dialog with the current context
            alertDialog = new MessageDialog(getActivity());

            // Check if an error message exists
            if (errorMessage != null && !errorMessage.equals("")) {
                alertDialog.setTitle("Oops");  // Set the title
                alertDialog.setMessage(errorMessage);  // Set the error message
            } else {
                alertDialog.setTitle("Oops");  // Set the title
                alertDialog.setMessage("Check Your Internet Connection");  // Default error message
            }

            // Set positive button text
            alertDialog.setButtonText("OK");

            // Set the callback for positive button click
            alertDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    alertDialog.dismiss();  // Dismiss the dialog when OK is clicked
                }
            });

            // Show the dialog
            alertDialog.show();

        } catch (Exception e) {
            // Handle any exceptions
            e.printStackTrace();
        }
    }

    // Function to show message and exit
    public void showMessageAndExit() {

        // No empty check here, unlike showMessageDialog: an empty message gives a dialog with an
        // empty body.
        alertDialog = new MessageDialog(getActivity());
        alertDialog.setTitle("Oops");
        alertDialog.setMessage(message);
        alertDialog.setButtonText("OK");
        alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                // Finishes the host activity before dismissing, so OK both closes the dialog and
                // leaves the sign-in screen.
                getActivity().finish();
                alertDialog.dismiss();
            }
        });

        alertDialog.show();

    }

    // Function to show message dialog
    public void showMessageDialog() {

        // Same layout as showErrorDialog but reads message instead of errorMessage.
        try {
            // Creating a new message dialog
            alertDialog = new MessageDialog(getActivity());

            // Check if there is a message to display
            if (message != null && !message.equals("")) {
                alertDialog.setTitle("Oops");  // Set title
                alertDialog.setMessage(message);  // Set message
            } else {
                alertDialog.setTitle("Oops");
                alertDialog.setMessage("Check Your Internet Connection");  // Default error message
            }

            alertDialog.setButtonText("OK");  // Positive button text
            alertDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    alertDialog.dismiss();  // Dismiss the dialog when OK is clicked
                }
            });

            // Show the dialog
            alertDialog.show();

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    // Start OTP timer
    public void startOtpTimer() {

        // Create a new countdown timer for 30 seconds (30000 milliseconds), ticking every second (1000 milliseconds)
        otpTimer = new CountDownTimer(30000, 1000) {

            // Track the remaining time in seconds
            int remainingSeconds = 30;

            // The counter starts at 30 and is decremented before display, so the first tick shows
            // "Waiting for OTP : 29"; it does not read millisUntilFinished.
            @Override
            public void onTick(long millisUntilFinished) {
                remainingSeconds--;  // Decrement the timer every second
                otpWaitingText.setText("Waiting for OTP : " + remainingSeconds);  // Update the waiting text view
            }

            @Override
            public void onFinish() {
                // Once the countdown ends the resend button appears; showOtpDialog and
                // showOtpError hide it again.
                resendButton.setVisibility(View.VISIBLE);  // Show the resend button once the timer finishes
                otpWaitingText.setVisibility(View.GONE);   // Hide the waiting text view
            }
        };

        // Starts the countdown just created; the reference in otpTimer lets the next show call
        // cancel it.
        otpTimer.start();
    }

    // Private class to clear error on text change
    private class ErrorClearingWatcher implements TextWatcher
    {
        /**
         * One watcher per field; the stored view's id picks which pair of error displays to clear.
         */
        private View watchedView;

        private ErrorClearingWatcher(View view)
        {
            this.watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // No action needed
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // No action needed
        }

        @Override
        public void afterTextChanged(Editable s) {

        // Check the length of the text being entered
        if (s.toString().length() > 0) {

            // Errors clear only while the field is non-empty, so deleting all text leaves any
            // error shown.
            switch (watchedView.getId()) {
                case R.id.et_phone_number:
                    // Clear error on the phone number field
                    phoneLabel.setError(null);
                    phoneField.setError(null);
                    break;
                case R.id.etpassword:
                    // Clear error on the password field
                    passwordInputLayout.setError(null);
                    passwordField.setError(null);
                    break;
                default:
                    // No action needed for other views
                    break;
            }
        }
    }
}

}
