package com.talreza;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ProviderAdapter;
import app.adapters.ServiceProviderAdapter2;

import callback.ApiService;
import callback.OkCallback;

import com.talreza.Common.RestClient;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import com.google.gson.Gson;

import app.report.StockRequestState;

import com.google.gson.reflect.TypeToken;

public class PoliceChallonActivity extends AppCompatActivity implements ProviderAdapter.ProviderClickListener, ServiceProviderAdapter2.ServiceProviderClickListener {

    SessionManager planAdapter;
    RelativeLayout  optional1HintLayout, optional4HintLayout;
    RecyclerView providerList;

    CardView cardView;
    RelativeLayout optional3HintLayout,amountLayout2;
    String responseBody = "", serviceId = "", opCode = "", paymentType
            , hint, imageUrl, payAmount;

    RecyclerView billList;

    EditText accountInput, amountInput, optional1Input, optional2Input, optional3Input,
            optional4Input, optional6Input, optional7Input, optional8Input,
            optional9Input, customerMobileInput;


    TextInputLayout optional3Layout ,accountLayout;
     HashMap<String, String> billData,billDetails,returnData;

    String resultId;
    RelativeLayout contentLayout,contentLayout2,detailLayout2;
    RelativeLayout billLayout;
    RelativeLayout errorLayout,emptyLayout,providerLayout,footerLayout;
    RelativeLayout bannerLayout;
    TextView messageText;
    public ArrayList<HashMap<String, String>> billDetailsList = new ArrayList<>();
    public ArrayList<HashMap<String, String>> returnDataList = new ArrayList<>();
    public static String pendingCustomerId;
    ArrayList<HashMap<String, String>> bankDetailsList;
    String fastTagValue;

    String responseMessage, optional9Rule;

    ArrayList<HashMap<String, String>> bankDetailList;

    String accountNoError;


    /**
     * Sends the form fields to the CheckPaymentEstimate endpoint and, on success, opens the
     * confirm popup with the returned "data" map. Every input field must already be bound, since
     * each one is read with getText.
     */
    public void checkPaymentEstimate() {

        ProgressDialogHelper.getInstance().showProgress(this, "Please Wait", "While Processing...");
        responseMessage = "";

        // marks that the estimate check is in progress
        pendingCustomerId = "check";


        HashMap<String, String> myHashMap = new HashMap<>();
        myHashMap.put("type", "CheckPaymentEstimate");
        myHashMap.put("userid", planAdapter.getValue("userid"));
        myHashMap.put("admin_id", "10001");
        myHashMap.put("token", planAdapter.getValue("token"));

        // The server always receives a deviceid key, sent as "" when no id is known.
        if (AppUtils.deviceId != null) {
            myHashMap.put("deviceid", AppUtils.deviceId);
        } else {
            myHashMap.put("deviceid", "");
        }

        myHashMap.put("serviceid", serviceId);
        myHashMap.put("op_code", opCode);
        myHashMap.put("eDevice", "ANDROID");
        myHashMap.put("account", accountInput.getText().toString());
        myHashMap.put("appversion", "1.0.6");
        myHashMap.put("appversioncode", AppUtils.appVersionCode);
        myHashMap.put("amount", amountInput.getText().toString());

        myHashMap.put("optional1", optional1Input.getText().toString());
        myHashMap.put("optional2", optional2Input.getText().toString());
        myHashMap.put("optional3", optional3Input.getText().toString());
        myHashMap.put("optional4", optional4Input.getText().toString());

        // optional5 carries fastTagValue only for FASTag payments; paymentType must be non-null
        // here, or equals throws before the request is sent.
        myHashMap.put("optional5",
                (paymentType.equals("FASTag") || opCode.equals("FAS")) ? fastTagValue : "");

        myHashMap.put("optional6", optional6Input.getText().toString());
        myHashMap.put("optional7", optional7Input.getText().toString());
        myHashMap.put("optional8", optional8Input.getText().toString());
        myHashMap.put("optional9", optional9Input.getText().toString());

        myHashMap.put("network1", planAdapter.getValue("network1"));
        myHashMap.put("network2", planAdapter.getValue("network2"));
        myHashMap.put("networktype", planAdapter.getValue("networktype"));
        myHashMap.put("latitude", planAdapter.getValue("latitude"));
        myHashMap.put("longitude", planAdapter.getValue("longitude"));

        myHashMap.put("customermobile", customerMobileInput.getText().toString());

        RestClient.getClient().create(ApiService.class).getResponse(myHashMap).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> a, Throwable throwable) {
                ProgressDialogHelper.getInstance().hideProgress();
                showMessageDialog();
            }

            @Override
            public void onResponse(Call<Object> a, Response<Object> response) {
                try {

                    // Reset before parsing so a failed or non-success response never carries an
                    // older ResultID forward.
                    resultId = "";

                    responseBody = RestClient.getJsonConverter().toJson(response.body());
                    responseMessage = "";
                    // The lists and maps are replaced rather than cleared, so a response that
                    // lacks these sections never leaves data from an earlier check behind.
                    billDetailsList = new ArrayList<>();
                    returnDataList = new ArrayList<>();
                    billDetails = new HashMap<>();
                    returnData = new HashMap<>();

                    String Action = AppUtils.getJsonValue("Action", responseBody);
                    // The progress dialog is hidden before the Action branches; the later
                    // hideProgress calls repeat this and expect a second hide to be harmless.
                    ProgressDialogHelper.getInstance().hideProgress();

                    // "1" is the only outcome that shows the confirm popup; "5" means the session
                    // has expired, and any other value is shown to the user as a plain message.
                    if (Action.equals("1")) {
                        bankDetailList = new ArrayList<>();

                        imageUrl = AppUtils.getJsonValue("image", responseBody);
                        hint = AppUtils.getJsonValue("Hint", responseBody);
                        payAmount = AppUtils.getJsonValue("pay_amt", responseBody);

                        JSONObject obj = new JSONObject(responseBody);
                        // The has() check keeps resultId as "" when the server leaves out
                        // ResultID.
                        if (obj.has("ResultID")) {
                            resultId = AppUtils.getJsonValue("ResultID", responseBody);
                        } else {
                            resultId = "";
                        }

                        JSONObject jsonObj = new JSONObject(responseBody);

                        JSONObject jsonobjData = jsonObj.getJSONObject("data");

                        billData = new HashMap<>();

                        // Each pass parses the whole "data" object again, so the loop count only
                        // matters when it is zero: if "data" has no keys, names() returns null and
                        // the length() call throws, which the catch below swallows, so no popup
                        // appears and the progress dialog has already been hidden.
                        for (int i = 0; i < jsonobjData.names().length(); i++) {
                            Gson jsonHelper = RestClient.getJsonConverter();
                            billData = (HashMap<String, String>) jsonHelper.fromJson(
                                    jsonobjData.toString(), new TypeToken<HashMap<String, Object>>() {
                                    }.getType());
                        }


                        if (jsonObj.has("BillDetails")) {
                            JSONObject jsonobjBillDetails = jsonObj.getJSONObject("BillDetails");
                            // Same pattern as the "data" loop: every pass overwrites billDetails
                            // with the full object, and an empty "BillDetails" object throws on
                            // names() before anything is added to billDetailsList.
                            for (int i = 0; i < jsonobjBillDetails.names().length(); i++) {
                                Gson jsonHelper = RestClient.getJsonConverter();
                                billDetails = (HashMap<String, String>) jsonHelper.fromJson(
                                        jsonobjBillDetails.toString(), new TypeToken<HashMap<String, Object>>() {
                                        }.getType());
                            }
                            // Only one map is ever added, so billDetailsList holds at most one
                            // entry per call.
                            billDetailsList.add(billDetails);
                        }

                        // This tests the raw text, not the key, so "return_data" appearing
                        // anywhere in the response, even inside a message string, leads to
                        // getJSONObject, which throws if there is no such top-level object.
                        if (jsonObj.toString().contains("return_data")) {
                            JSONObject jsonobjReturnData = jsonObj.getJSONObject("return_data");
                            for (int i = 0; i < jsonobjReturnData.names().length(); i++) {
                                Gson jsonHelper = RestClient.getJsonConverter();
                                returnData = (HashMap<String, String>) jsonHelper.fromJson(
                                        jsonobjReturnData.toString(), new TypeToken<HashMap<String, Object>>() {
                                        }.getType());
                            }
                            returnDataList.add(returnData);
                        }

                        hideKeyboard();

                        showConfirmPopup(billData, null, 0, null);


                    } else if (Action.equals("5")) {
                        ProgressDialogHelper.getInstance().hideProgress();
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        showSessionExpiredDialog();
                    } else {

                        ProgressDialogHelper.getInstance().hideProgress();

                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        showMessageDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the bank list, stores it in StockRequestState, and then submits the payment. Action
     * "0" or "5" ends the flow before any submit.
     */
    public void loadBankDetails() {

        ProgressDialogHelper.getInstance().showProgress(this, "Please Wait", "While Processing");

        HashMap<String, String> myHashMap = new HashMap<>();
        myHashMap.put("type", "bank_details_fas");
        myHashMap.put("admin_id", "10001");
        myHashMap.put("token", planAdapter.getValue("token"));
        myHashMap.put("userid", planAdapter.getValue("userid"));
        myHashMap.put("appversion", "1.0.6");
        myHashMap.put("appversioncode", AppUtils.appVersionCode);

        myHashMap.put("network1", planAdapter.getValue("network1"));
        myHashMap.put("network2", planAdapter.getValue("network2"));
        myHashMap.put("networktype", planAdapter.getValue("networktype"));
        myHashMap.put("latitude", planAdapter.getValue("latitude"));
        myHashMap.put("longitude", planAdapter.getValue("longitude"));

        RestClient.getClient().create(ApiService.class).getResponse(myHashMap).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> a, Throwable throwable) {
                ProgressDialogHelper.getInstance().hideProgress();
                showResultDialog();
            }

            @Override
            public void onResponse(Call<Object> a, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().hideProgress();
                    responseBody = "";
                    responseBody = RestClient.getJsonConverter().toJson(response.body());

                    bankDetailsList = new ArrayList<>();
                    JSONObject obj = new JSONObject(responseBody);

                    String Action = "";
                    // A missing Action, or any value other than "0" or "5", is handled as success
                    // and goes on to read the "ddslick" array.
                    if (obj.has("Action")) {
                        ProgressDialogHelper.getInstance().hideProgress();
                        Action = obj.getString("Action");
                        if (Action.equals("0")) {

                            responseMessage = obj.getString("message");
                            showMessageDialog();
                            return;
                        } else if (Action.equals("5")) {
                            responseMessage = obj.getString("message");
                            showSessionExpiredDialog();
                            return;
                        }
                    }
                    JSONArray jsonArray = AppUtils.getJsonArray("ddslick", responseBody);

                    // A fresh map comes from the converter on every pass, so each list entry is a
                    // separate object even though this variable is reused.
                    HashMap<String, String> hashMap = new HashMap<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = AppUtils.getJsonObject(jsonArray, i);

                        hashMap = (HashMap<String, String>) RestClient.getJsonConverter()
                                .fromJson(jsonObject.toString(), new TypeToken<HashMap<String, Object>>() {
                                }.getType());


                        bankDetailsList.add(hashMap);
                    }

                    // The shared state must be filled before submitPaymentRequest runs, because
                    // the submit step comes right after it.
                    StockRequestState.getInstance().setCartItems(bankDetailsList);


                    submitPaymentRequest();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Changes the screen to provider selection: the bill list and content are hidden and the card
     * is hidden as well. The visibility check always passes, because the line above has just made
     * the list visible.
     */
    public void showServiceProviders() {
        messageText.setText("Service Provider");
        billList.setVisibility(View.GONE);

        providerList.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        if (providerList.getVisibility() == View.VISIBLE) {
            cardView.setVisibility(View.GONE);
        }

    }

    /**
     * A non-empty server message takes priority; with no message, the dialog falls back to a
     * connectivity text.
     */
    public void showErrorDialog() {

        if (responseMessage != null && responseMessage.length() > 0) {
            ProgressDialogHelper.getInstance().showAlert(this, "Oops", responseMessage,
                    "ok", new OkCallback() {
                        @Override
                        public void onOk() {
                            ProgressDialogHelper.getInstance().dismissAlert();
                        }
                    });
        } else {
            ProgressDialogHelper.getInstance().showAlert(this, "Oops", "Connectivity Issue Please Check Your Internet",
                    "ok", new OkCallback() {
                        @Override
                        public void onOk() {
                            ProgressDialogHelper.getInstance().dismissAlert();
                        }
                    });
        }

    }


    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The decor view token is used so the keyboard closes no matter which field has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so this returns false.
        return networkInfo != null && networkInfo.isConnected();
    }


    /**
     * Opens the bank details popup with no selection: null data, position 0, and an empty label.
     */
    public void loadDefaults() {
        showBankDetailsPopup(null, null, 0, "");
    }
}
