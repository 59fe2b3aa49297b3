package com.talreza;

import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talreza.Common.RestClient;
import com.talreza.Views.FontTextView;
import com.talreza.Utils.ConnectivityReceiver;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.ProviderAdapter;
import app.adapters.RechargeHeaderAdapter;

import callback.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

import summaryCard.MessageDialog;
import com.google.gson.reflect.TypeToken;

/**
 * Screen for choosing a service provider and paying a recharge or bill. It reacts to provider
 * clicks, header item selection and connectivity changes through the interfaces it implements.
 */
public class ServiceProviderActivity extends AppCompatActivity implements ProviderAdapter.ProviderClickListener,
        RechargeHeaderAdapter.ItemSelectListener, ConnectivityReceiver.ConnectivityListener {

    // UI elements for operator and account input
    FontTextView offerPlansAuto;
    Button payButton;
    com.talreza.Views.FontTextView balanceTitle;
    TextView billHintText, balanceView, balanceView2;
    RelativeLayout autoOptionLayout, confirmSection, billSection, errorLayout, billLayout, formLayout;

    // Input fields and layout bindings (dynamic based on service)
    EditText amountInput, amountInput2, accountInput, autoAccountInput,
            optionalInput1, optionalInput2, optionalInput3,
            optionalInput4, optionalInput5, optionalInput6,
            optionalInput7, optionalInput8, optionalInput9;

    TextInputLayout detailLayout, accountInputLayout, inputLayoutS, inputLayoutR, amountLayout, confirmLayout,
            inputLayoutU, accountLayout2, accountLayout3, amountInput3Layout, inputLayoutW, confirmInputLayout;

    // Static form state shared across instances
    static String serviceType, pageType, mobileNumber;
    public static List<Map<String, Object>> providerList;

    // Utility helpers and dialog
    SessionManager session;
    MessageDialog balanceStore;
    StringBuilder balanceBuilder;

    HashMap<String, String> billDetails, optionalParams;
    HashMap<String, String> providerMap2;

    // Internal state fields for API communication and form handling
    String categoryName, deviceId, providerKey = "", serviceId = "", responseBody = "", lastMessage, statusMessage, dummyValue, actionCode = "";
    String zone;

    // Key/value rows taken from the payment confirmation response
    ArrayList<HashMap<String, String>> estimateItems;


    // === Mobile Operator API Call ===
    public void fetchOperator() {
        // The amount is cleared before a new operator lookup so an amount entered for the old
        // operator is not submitted.
        amountInput2.setText("");
        showPleaseWaitDialog();
        HashMap<String, String> payload = new HashMap<>();
        payload.put("type", "get_operator");
        payload.put("userid", this.session.get("userid"));
        payload.put("admin_id", "10001");
        payload.put("token", this.session.get("token"));
        // A missing device id is sent as an empty string, so the "deviceid" key is always in the
        // request.
        payload.put("deviceid", AppUtils.deviceId != null ? AppUtils.deviceId : "");
        payload.put("account", accountInput.getText().toString());
        payload.put("network1", this.session.get("network1"));
        payload.put("network2", this.session.get("network2"));
        payload.put("networktype", this.session.get("networktype"));

        RestClient.client().create(ApiService.class)
                .getResponse(payload)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        dismissProgressDialog();
                        showErrorDialog();
                    }

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        try {
                            // Cleared before each response so the error dialog never shows a
                            // message left over from an earlier call.
                            statusMessage = new String();
                            responseBody = RestClient.jsonHelper().toJson(response.body());
                            Log.d("estimatereachrge", String.valueOf(responseBody));
                            // Action is read from the raw response body as a string, so every
                            // branch below compares strings, not numbers.
                            actionCode = AppUtils.getJsonValue("Action", responseBody);
                            dismissProgressDialog();

                            // Action "1" applies the detected operator and loads providers. "2"
                            // falls back to PREPAID without showing a message. "0" shows the
                            // server message. Any other value refetches the provider list and then
                            // shows the message.
                            if (actionCode.equals("1")) {
                                serviceType = AppUtils.getJsonValue("service_type", responseBody);
                                providerKey = AppUtils.getJsonValue("provider_key", responseBody);
                                zone = AppUtils.getJsonValue("zone", responseBody);

                                // The hint is shown only after the operator lookup succeeds.
                                billHintText.setVisibility(0);
                                // Only PREPAID and DTH have an offer action label. For any other
                                // service type the label is blanked so an old one does not stay on
                                // screen.
                                if (serviceType.equals("PREPAID")) {
                                    offerPlansAuto.setText("Roffer");
                                } else if (serviceType.equals("DTH")) {
                                    offerPlansAuto.setText("Dth Info");
                                } else {
                                    offerPlansAuto.setText("");
                                }

                                loadProviders();
                            } else if (actionCode.equalsIgnoreCase("2")) {
                                serviceType = "PREPAID";
                                dismissProgressDialog();
                            } else if (actionCode.equals("0")) {
                                dismissProgressDialog();
                                statusMessage = AppUtils.getJsonValue("message", responseBody);
                                showErrorDialog();
                            } else {
                                // The provider list is requested before the error dialog is shown,
                                // so the list can refresh while the dialog is still open.
                                fetchServiceProviders();
                                dismissProgressDialog();
                                statusMessage = AppUtils.getJsonValue("message", responseBody);
                                showErrorDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    // === Final Payment Submission ===
    public void confirmPayment() {
        // Only the progress text depends on pageType. A null pageType or one that is neither
        // recharge nor billpay gets the generic text.
        if (pageType != null && (pageType.startsWith("recharge"))) {
            ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing Recharge...");
        } else if (pageType != null && (pageType.startsWith("billpay"))) {
            ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing...");
        } else
            ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing...");


        try {
            HashMap<String, String> payload = new HashMap<>();
            payload.put("type", "ProcessPaymentConfirmation");
            payload.put("userid", this.session.get("userid"));
            payload.put("admin_id", "10001");
            payload.put("token", this.session.get("token"));
            payload.put("deviceid", AppUtils.deviceId != null ? AppUtils.deviceId : "");
            payload.put("serviceid", serviceId);
            payload.put("op_code", providerKey);
            payload.put("network1", this.session.get("network1"));
            payload.put("network2", this.session.get("network2"));
            payload.put("networktype", this.session.get("networktype"));
            payload.put("dummy", dummyValue);

            // The account comes from the auto field only when pageType is exactly "recharge/auto".
            // Any other value, including other "recharge" prefixes, uses accountInput.
            payload.put("account", pageType.equals("recharge/auto") ? autoAccountInput.getText().toString() : accountInput.getText().toString());

            payload.put("appversion", "1.0.6");
            payload.put("appversioncode", AppUtils.appVersionCode);
            // Merge order matters. billDetails entries overwrite optionalParams entries with the
            // same key. The fixed keys written afterwards (amount, optional1 to optional9,
            // customermobile) overwrite both.
            if (optionalParams != null && optionalParams.size() > 0) {
                for (Map.Entry<String, String> entry : optionalParams.entrySet()) {
                    payload.put(entry.getKey().toString(), entry.getValue().toString());
                }
            }

            if (billDetails != null && billDetails.size() > 0) {
                for (Map.Entry<String, String> entry : billDetails.entrySet()) {
                    payload.put(entry.getKey().toString(), entry.getValue().toString());
                }
            }

            payload.put("amount", amountInput2.getText().toString());
            payload.put("optional1", optionalInput1.getText().toString());
            payload.put("optional2", optionalInput2.getText().toString());
            payload.put("optional3", optionalInput3.getText().toString());
            payload.put("optional4", optionalInput4.getText().toString());
            payload.put("optional5", optionalInput5.getText().toString());
            payload.put("optional6", optionalInput6.getText().toString());
            payload.put("optional7", optionalInput7.getText().toString());
            payload.put("optional8", optionalInput8.getText().toString());
            payload.put("optional9", optionalInput9.getText().toString());
            payload.put("customermobile", amountInput.getText().toString());

            RestClient.client().create(ApiService.class)
                    .getResponse(payload)
                    .enqueue(new Callback<Object>() {
                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                            payButton.setEnabled(true);
                            ProgressDialogHelper.getInstance().dismiss();
                            showErrorDialog();
                            Log.d("dataerro", "" + t.getMessage());
                            Log.d("datawilll", "" + t.getStackTrace());
                        }

                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {
                            try {
                                statusMessage = new String();
                                responseBody = RestClient.jsonHelper().toJson(response.body());

                                // The pay button is enabled again in both outcomes so the user can
                                // always retry or continue.
                                payButton.setEnabled(true);
                                Log.d("estimatereaconfirmed", String.valueOf(responseBody));
                                String action = AppUtils.getJsonValue("Action", responseBody);
                                ProgressDialogHelper.getInstance().dismiss();

                                // On success every field error is cleared and every input is
                                // emptied, so the next payment starts from a blank form.
                                if (action.equals("1")) {
                                    statusMessage = AppUtils.getJsonValue("message", responseBody);
                                    amountInput.setError(null);
                                    amountInput2.setError(null);
                                    accountInput.setError(null);
                                    confirmInputLayout.setError(null);
                                    accountLayout3.setError(null);
                                    amountInput3Layout.setError(null);
                                    inputLayoutU.setError(null);
                                    inputLayoutW.setError(null);
                                    inputLayoutS.setError(null);
                                    inputLayoutR.setError(null);
                                    confirmLayout.setError(null);
                                    accountInputLayout.setError(null);
                                    amountLayout.setError(null);
                                    accountLayout2.setError(null);
                                    detailLayout.setError(null);
                                    amountInput.setText("");
                                    optionalInput1.setText("");
                                    optionalInput2.setText("");
                                    optionalInput3.setText("");
                                    optionalInput4.setText("");
                                    optionalInput5.setText("");
                                    optionalInput6.setText("");
                                    optionalInput7.setText("");
                                    optionalInput8.setText("");
                                    optionalInput9.setText("");
                                    amountInput2.setText("");
                                    accountInput.setText("");
                                    autoAccountInput.setText("");
                                    amountInput.setText("");
                                    // estimateItems is replaced with a new list, so rows from a
                                    // previous payment never mix with the rows filled below.
                                    estimateItems = new ArrayList<>();
                                    showConfirmDialog();
                                    // The balance returned by the server is saved in the session
                                    // first and then read back for display. The session value is
                                    // therefore what gets shown.
                                    session.put("balance", AppUtils.getJsonValue("balance", responseBody));
                                    // A failure while showing the balance is caught here, so the
                                    // confirmation rows below are still filled in.
                                    try {
                                        balanceBuilder = new StringBuilder();
                                        balanceBuilder.append("₹").append(session.get("balance"));
                                        balanceTitle.setText(balanceBuilder);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                    // After a successful payment the same button is relabelled
                                    // "OK".
                                    payButton.setText("OK");

                                    JSONObject outerObj = new JSONObject(responseBody);
                                    JSONObject dataJSON = outerObj.getJSONObject("data");
                                    providerMap2 = new HashMap<>();

                                    // Each key in "data" becomes its own one-entry map in
                                    // estimateItems. For example, {"txnid":"9","amount":"50"}
                                    // gives two rows: {txnid=9} and {amount=50}.
                                    for (int i = 0; i < dataJSON.names().length(); i++) {
                                        HashMap<String, String> map = new HashMap<>();
                                        String key = dataJSON.names().get(i).toString();
                                        String value = dataJSON.get(key).toString();
                                        // providerMap2 is rebuilt from the whole "data" object on
                                        // every pass, so after the loop it holds only the result
                                        // of the last pass.
                                        providerMap2 = RestClient.jsonHelper().fromJson(dataJSON.toString(), new TypeToken<HashMap<String, Object>>() {
                                        }.getType());

                                        map.put(key, value);
                                        estimateItems.add(map);
                                    }
                                    initProviderList();
                                    return;
                                }

                                statusMessage = AppUtils.getJsonValue("message", responseBody);
                                // The progress dialog is dismissed again on the failure path,
                                // after the error message has been read and before the error
                                // dialog is shown.
                                ProgressDialogHelper.getInstance().dismiss();
                                showErrorDialog();

                                // The match is case-sensitive. Only a message containing
                                // "Insufficient" switches the button to "Top Up"; every other
                                // failure offers "Retry".
                                if (statusMessage.contains("Insufficient")) {
                                    payButton.setText("Top Up");
                                } else {
                                    payButton.setText("Retry");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
