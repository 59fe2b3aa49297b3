package com.talreza;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ProviderAdapter;
import app.adapters.ServiceProviderAdapter2;

import callback.ApiService;

import com.talreza.Common.RestClient;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Callback;
import retrofit2.Response;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import retrofit2.Call;

public class PoliceChallonActivity extends AppCompatActivity implements ProviderAdapter.ProviderClickListener, ServiceProviderAdapter2.ServiceProviderClickListener {

    Button payButton;
    EditText optional1Input,  optional2Input,  optional3Input,  optional4Input, optional5Input, optional6Input, optional7Input,optional8Input, optional9Input, confirmInput, customerMobileInput, amountInput, accountInput;
    TextInputLayout optional1Layout,  optional2Layout,  optional3Layout,  optional4Layout, optional5Layout, optional6Layout, optional7Layout,optional8Layout, optional9Layout, accountLayout, accountNoLayout, amountLayout;
    SessionManager planAdapter;
    RecyclerView providerList;
    ArrayList<HashMap<String, String>> bankDetailList;
    HashMap<String, String> billData;
    TextView optional2HintText;
    String responseBody = "";
    String serviceId = "";
    StringBuilder balanceBuilder;
    String responseMessage;
    String opCode = "";
    String mobileError;
    com.talreza.Views.FontTextView balanceText2;
    RelativeLayout bankContainer, emptyLayout, detailLayout, billLayout;
    RecyclerView billList;
    String paymentType, fastTagValue;
    HashMap<String, String> billDetails;
    Toolbar toolbar;
    HashMap<String, String> returnData;
    String clickAction, firstStepResponse;

    // Sends the payment confirmation request and updates the form from the response.
    public void processPayment() {

        ProgressDialogHelper.getInstance().showDialog(PoliceChallonActivity.this, "Please Wait", "While Processing...");

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "ProcessPaymentConfirmation");
            params.put("userid", planAdapter.getString("userid"));
            params.put("admin_id", "10001");
            params.put("token", planAdapter.getString("token"));
            if (AppUtils.deviceId != null) {
                params.put("deviceid", AppUtils.deviceId);
            } else {
                params.put("deviceid", "");
            }
            params.put("serviceid", serviceId);
            params.put("op_code", opCode);
            params.put("network1", planAdapter.getString("network1"));
            params.put("network2", planAdapter.getString("network2"));
            params.put("networktype", planAdapter.getString("networktype"));
            params.put("latitude", planAdapter.getString("latitude"));
            params.put("longitude", planAdapter.getString("longitude"));
            params.put("account", accountInput.getText().toString());
            params.put("appversion", "1.0.6");
            params.put("appversioncode", AppUtils.appVersionCode);

            // Request keys are filled in a fixed order, and a later put on the same key overwrites
            // an earlier one. Entries from returnData can replace the base fields above, and
            // billDetails can in turn replace returnData's. The amount and optional fields put
            // after these loops always win over both maps.
            if (returnData != null && returnData.size() > 0) {
                for (Map.Entry me : returnData.entrySet()) {
                    params.put(me.getKey().toString(), me.getValue().toString());
                }
            }
            if (billDetails != null && billDetails.size() > 0) {
                for (Map.Entry me : billDetails.entrySet()) {
                    params.put(me.getKey().toString(), me.getValue().toString());
                }
            }
            params.put("amount", amountInput.getText().toString());
            params.put("optional1", optional1Input.getText().toString());
            params.put("optional2", optional2Input.getText().toString());
            params.put("optional3", optional3Input.getText().toString());
            params.put("optional4", optional4Input.getText().toString());
            // optional5 comes from fastTagValue rather than optional5Input. It is sent only when
            // paymentType is "FASTag" or opCode is "FAS", and is blank otherwise. paymentType must
            // be non-null here or equals throws, and that exception is caught by the outer catch,
            // so no request is sent.
            if (paymentType.equals("FASTag") || opCode.equals("FAS")) {
                params.put("optional5", fastTagValue);
            } else {
                params.put("optional5", "");
            }
            params.put("optional6", optional6Input.getText().toString());
            params.put("optional7", optional7Input.getText().toString());
            params.put("optional8", optional8Input.getText().toString());
            params.put("optional9", optional9Input.getText().toString());
            params.put("customermobile", customerMobileInput.getText().toString());

            // The call runs asynchronously, so the code after enqueueing returns at once. The
            // dialog and button state are settled only in the callbacks below.
            Call<Object> call3 = RestClient.getClient().create(ApiService.class).getResponse(params);

            call3.enqueue(new Callback<Object>() {
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    payButton.setEnabled(true);
                    ProgressDialogHelper.getInstance().hideDialog();
                    showErrorDialog();
                }

                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    try {
                        responseMessage = "";
                        // The response is serialised back to a JSON string so
                        // AppUtils.getJsonValue can read fields by name.
                        responseBody = RestClient.getJsonParser().toJson(response.body());
                        payButton.setEnabled(true);
                        String responseAction = AppUtils.getJsonValue("Action", responseBody);
                        ProgressDialogHelper.getInstance().hideDialog();
                        // Action "1" means success. The form is cleared, the stored balance is
                        // refreshed, and the "data" object is listed. Action "5" switches to the
                        // provider list. Any other value is treated as an error.
                        if (responseAction.equals("1")) {
                            responseMessage = AppUtils.getJsonValue("message", responseBody);
                            customerMobileInput.setError(null);
                            amountInput.setError(null);
                            accountInput.setError(null);
                            accountLayout.setError(null);
                            accountNoLayout.setError(null);
                            amountLayout.setError(null);
                            optional7Layout.setError(null);
                            optional8Layout.setError(null);
                            optional6Layout.setError(null);
                            optional5Layout.setError(null);
                            optional4Layout.setError(null);
                            optional3Layout.setError(null);
                            optional2Layout.setError(null);
                            optional1Layout.setError(null);
                            optional9Layout.setError(null);
                            customerMobileInput.setText("");
                            optional1Input.setText("");
                            optional2Input.setText("");
                            optional3Input.setText("");
                            optional4Input.setText("");
                            optional5Input.setText("");
                            optional6Input.setText("");
                            optional7Input.setText("");
                            optional8Input.setText("");
                            optional9Input.setText("");
                            amountInput.setText("");
                            accountInput.setText("");
                            confirmInput.setText("");
                            customerMobileInput.setText("");
                            // bankDetailList is replaced before the loop below fills it, so
                            // entries from an earlier payment do not carry over.
                            bankDetailList = new ArrayList<>();
                            resetBillList();
                            planAdapter.putString("balance", AppUtils.getJsonValue("balance", responseBody));

                            // A failure while formatting the balance is caught on its own, so the
                            // success handling continues and the button text and data list still
                            // update.
                            try {
                                balanceBuilder = new StringBuilder();
                                balanceBuilder.append("\u20B9");
                                balanceBuilder.append(planAdapter.getString("balance"));
                                balanceText2.setText(balanceBuilder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            payButton.setText("OK");

                            // On success the response must contain a "data" object. If it is
                            // missing, getJSONObject throws, the outer catch in this callback
                            // takes it, and the popup list is not shown.
                            JSONObject mJsonObject = new JSONObject(responseBody).getJSONObject("data");
                            billData = new HashMap<String, String>();

                            // Each key of "data" becomes its own single-entry map in
                            // bankDetailList, keeping the order that names() returns. For example,
                            // {"ref":"A1","amt":"50"} yields [{ref=A1}, {amt=50}]. billData is
                            // rebuilt from the whole object on every pass and ends holding all
                            // keys. If "data" is empty, names() returns null and length() throws.
                            for (int i = 0; i < mJsonObject.names().length(); i++) {
                                HashMap<String, String> datalist = new HashMap<String, String>();
                                String skey = mJsonObject.names().get(i).toString();
                                String value = mJsonObject.get(skey).toString();
                                Gson jsonHelper = RestClient.getJsonParser();
                                billData = (HashMap) jsonHelper.fromJson(mJsonObject.toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
                                datalist.put(skey, value);
                                bankDetailList.add(datalist);
                            }
                            setupPopupList();
                        } else if (responseAction.equals("5")) {
                            responseMessage = AppUtils.getJsonValue("message", responseBody);
                            ProgressDialogHelper.getInstance().hideDialog();
                            showProviderList();
                        } else {
                            responseMessage = AppUtils.getJsonValue("message", responseBody);
                            ProgressDialogHelper.getInstance().hideDialog();
                            showErrorDialog();
                            // The button text sets the next action. A message containing
                            // "Insufficient" offers "Top Up", and any other failure offers
                            // "Retry".
                            if (responseMessage.contains("Insufficient")) {
                                payButton.setText("Top Up");
                            } else {
                                payButton.setText("Retry");
                            }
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
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A non-empty clickAction sends the user to SkyDashboardActivity. super.onBackPressed()
        // has already run at this point, so this activity is finishing either way.
        if (clickAction != null && !clickAction.equals("")) {
            Intent goAccount = new Intent(PoliceChallonActivity.this, SkyDashboardActivity.class);
            startActivity(goAccount);
        } else {
            finish();
        }
    }
}
