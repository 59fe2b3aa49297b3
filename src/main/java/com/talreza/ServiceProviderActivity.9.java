package com.talreza;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.Utils.ConnectivityReceiver;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.ProviderAdapter;
import app.adapters.RechargeHeaderAdapter;
import app.adapters.OrderHistoryAdapter;

import callback.ApiService;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.menu.WideBag;

import prefs.SessionManager;

import summaryCard.MessageDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Screen for paying a chosen service provider. It sends estimate, offer and report requests, and
 * builds the confirm, offer and history views from each response. Several fields are static, so
 * their values are shared by every instance and persist after the screen closes.
 */
public class ServiceProviderActivity extends AppCompatActivity implements ProviderAdapter.ProviderClickListener, RechargeHeaderAdapter.ItemSelectListener, ConnectivityReceiver.ConnectivityListener {
    TextInputLayout amountLayout,detailLayout,accountLayout,accountLayout2,accountInputLayout,mobileInputLayout,optionalInputLayout,extraInputLayout;
    TextView headerTitle;
    EditText optional1Language,optional2Language,optional3Language,optional4Language,optional5Language,optional6Language,optional7Language,optional8Language,optional9Language,accountNumber,autoFulfill,amoutToRecharge,accountNumber2;
    HashMap<String, String> providerMap2;
    public ArrayList<HashMap<String, String>> billDetailsLst = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> optionalParams;
    public ArrayList<HashMap<String, String>> returnDataLst = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> billDetails;
    static String serviceType,pageType;
    static String mobileNumber;
    String optional7Type;
    InputMethodManager imgr;
    RecyclerView lastTransData,operatorData;
    RelativeLayout amountLayout2,rangeLayoutE,billDetailLayout,formLayout,dealerView2,estimateLayoutE,optional1LanguageE;
    String providerKey="";
    String zone, responseData="";
    String serviceIdValue = "", messageVl,imageURLOP,hintVl,payAmount,resultID,label;
    String messageUser, reportMode, titleText, inputText, extraText;
    TextView balanceAmount,warringAmount;
    private FragmentManager fragmentManager;
    public static List<Map<String, Object>> orders1;
    public static ArrayList<WideBag> transactionRp ;
    ProgressBar progressBar;
    MessageDialog messageDialog;
    ArrayList<HashMap<String,String>> formProperties,returnProperties;
    MenuItem menuItem;
    public static String error;
    public static String searchUserIDValue = "";
    public static String dateValue = "";
    public static String statusValue="";
    public static String categoryValue="";
    public static String message ="";
    OrderHistoryAdapter rechargHistoryAdapter;
    SessionManager session;


    /**
     * Sends a CheckPaymentEstimate request with the account, amount and the nine optional fields.
     * On Action "1" it opens the part-payment or confirm popup. Any other Action shows the
     * server's message, and a transport failure shows the error dialog.
     */
    public void checkPaymentEstimate ()

    {
        if(pageType!=null && pageType.startsWith("recharge")) {
            prefs.ProgressDialogHelper.getInstance().show(ServiceProviderActivity.this, "Please Wait", "While Processing Recharge...");
        }
        else if(pageType!=null && pageType.startsWith("billpay")) {
            prefs.ProgressDialogHelper.getInstance().show(ServiceProviderActivity.this, "Please Wait", "While Processing...");
        }
        else
        {
            prefs.ProgressDialogHelper.getInstance().show(ServiceProviderActivity.this, "Please Wait", "While Processing...");
        }

        messageUser = new String();
        // error is static, so this marker is visible to other screens that read
        // ServiceProviderActivity.error.
        error = "check";

        Map<String, String> fields = new HashMap<String, String>();

        fields.put("type", "CheckPaymentEstimate");
        fields.put("userid", session.getString("userid"));
        fields.put("admin_id", "10001");
        fields.put("token", session.getString("token"));
        // The server always receives a deviceid key, empty when the device id is unknown.
        if(prefs.AppUtils.deviceId!=null){
            fields.put("deviceid", prefs.AppUtils.deviceId);
        }else {
            fields.put("deviceid", "");
        }

        fields.put("serviceid", serviceIdValue);
        fields.put("op_code", providerKey);
        fields.put("eDevice", "ANDROID");
        String acno;

        // pageType is dereferenced here without a null check, so it must be set before this method
        // runs. The null checks on the progress text above do not cover this line.
        if( pageType.equals("recharge/auto"))
        {
            acno = autoFulfill.getText().toString();
        }
        else {
            acno = accountNumber.getText().toString();
        }
        fields.put("account", acno);
        // partpayment is sent only when the session holds a non-empty value. That value is written
        // from an earlier estimate response, so a repeated estimate carries the flag the server
        // returned the previous time.
        if(!session.getString("partpayment").equals(""))
        {
            fields.put("partpayment",session.getString("partpayment"));

        }

        fields.put("appversion","1.0.6");
        fields.put("appversioncode",prefs.AppUtils.versionCode);
        fields.put("amount", amoutToRecharge.getText().toString());
        fields.put("optional1", optional1Language.getText().toString());
        fields.put("optional2", optional2Language.getText().toString());
        fields.put("optional3", optional3Language.getText().toString());
        fields.put("optional4", optional4Language.getText().toString());
        fields.put("optional5", optional5Language.getText().toString());
        fields.put("optional6", optional6Language.getText().toString());
        fields.put("optional7", optional7Language.getText().toString());
        fields.put("optional8", optional8Language.getText().toString());
        fields.put("optional9", optional9Language.getText().toString());
        fields.put("network1",session.getString("network1"));
        fields.put("network2",session.getString("network2"));
        fields.put("networktype",session.getString("networktype"));
        fields.put("customermobile", accountNumber2.getText().toString());


        @SuppressWarnings("unchecked")
        final Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(fields);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    resultID = new String();

                    responseData = RestClient.getJsonHelper().toJson(response.body());
                    messageUser = new String();
                    // Lists and maps are recreated on every response, so a failed or non-"1"
                    // response never shows results left over from an earlier call.
                    billDetailsLst = new ArrayList<HashMap<String, String>>();
                    returnDataLst = new ArrayList<HashMap<String, String>>();
                    billDetails = new HashMap<String, String>();
                    optionalParams = new HashMap<String, String>();

                    Log.d("estimatereachrge",""+responseData);
                    String status= prefs.AppUtils.getJsonValue("Action", responseData);

                    // The dialog is dismissed before parsing. An exception later in the try block
                    // therefore leaves no spinner, but also no message.
                    prefs.ProgressDialogHelper.getInstance().dismiss();


                    if(status.equals("1"))
                    {
                        formProperties = new ArrayList<HashMap<String, String>>();



                        imageURLOP = prefs.AppUtils.getJsonValue("image", responseData);
                        hintVl = prefs.AppUtils.getJsonValue("Hint", responseData);
                        payAmount = prefs.AppUtils.getJsonValue("pay_amt", responseData);

                        // ResultID falls back to "" when absent, so readers of resultID never see
                        // a value from a previous response.
                        JSONObject rootObject1 = new JSONObject(responseData);
                        if (rootObject1.has("ResultID")) {
                            resultID = prefs.AppUtils.getJsonValue("ResultID", responseData);
                        } else {
                            resultID = "";
                        }

                        JSONObject  rootObject = new JSONObject(responseData);

                        JSONObject dataObject = rootObject.getJSONObject("data");
                        providerMap2 = new HashMap<String, String>();

                        // Each pass parses the whole data object again and replaces providerMap2,
                        // so the result is one map of the full object whatever the key count. With
                        // an empty data object, org.json's names() returns null, control ends in
                        // the catch block and no popup appears.
                        for (int i = 0; i < dataObject.names().length(); i++) {

                            Log.d("childer",""+dataObject.toString());
                            Log.d("childerlenght",""+dataObject.toString());
                            Gson jsonHelper = RestClient.getJsonHelper();
                            providerMap2 = jsonHelper.fromJson(dataObject.toString(),
                                    new TypeToken<HashMap<String, Object>>() {
                                    }.getType());
                        }

                        if (rootObject.has("BillDetails")) {
                            JSONObject bill = rootObject.getJSONObject("BillDetails");

                            // Same pattern as the data loop. billDetails ends as a single map of
                            // all BillDetails keys, and exactly one entry is added to
                            // billDetailsLst.
                            for (int i = 0; i < bill.names().length(); i++) {
                                Gson jsonHelper = RestClient.getJsonHelper();
                                billDetails = jsonHelper.fromJson(bill.toString(),
                                        new TypeToken<HashMap<String, Object>>() {
                                        }.getType());
                            }
                            billDetailsLst.add(billDetails);
                        }


                        // This tests the raw JSON text, so the string can match inside any value
                        // or nested key. getJSONObject then throws unless return_data is a
                        // top-level object, and the catch below swallows the whole response.
                        if (rootObject.toString().contains("return_data")) {
                            JSONObject bill = rootObject.getJSONObject("return_data");

                            for (int i = 0; i < bill.names().length(); i++) {

                                Gson jsonHelper = RestClient.getJsonHelper();
                                optionalParams = jsonHelper.fromJson(bill.toString(), new TypeToken<HashMap<String, Object>>() {}.getType());
                            }
                            returnDataLst.add(optionalParams);
                        }


                        // partamount is stored only when partpayment is also present. A response
                        // with partamount alone leaves the session unchanged.
                        if(rootObject.has("partpayment")){
                            if(rootObject.has("partamount")){
                                session.put("partamount",rootObject.getString("partamount"));
                            }
                            session.put("partpayment",rootObject.getString("partpayment"));
                        }

                        hideKeyboard();
                        // The part-payment dialog is reachable only for LOANPAYMENT and "FASTAG
                        // Instant", and only when the stored flag is exactly "1". Every other case
                        // goes straight to the confirm popup.
                        if(serviceType.equals("LOANPAYMENT") || serviceType.equals("FASTAG Instant")){
                            if(session.getString("partpayment").equals("1")){
                                showPartPaymentDialog(providerMap2);

                            }else {
                                showConfirmPopup(providerMap2,null,0,null);
                            }
                        }
                        else{
                            showConfirmPopup(providerMap2,null,0,null);

                        }

                    }
                    else {
                        // Dismissing a second time is harmless here because the dialog was already
                        // closed above. A non-"1" Action shows the server's message text.
                        prefs.ProgressDialogHelper.getInstance().dismiss();
                        messageUser = prefs.AppUtils.getJsonValue("message", responseData);
                        showMessageDialog();
                    }

                } catch (Exception e) {
                    // All parse failures end here silently, with no dialog shown to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                // error case
                prefs.ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
                Log.d("dataerro",""+t.getMessage());
                Log.d("datawilll",""+t.getStackTrace());

            }
        });
    }





    /**
     * Requests recharge offers for the current provider, circle and account. On Action "1" it
     * shows them through showRechargeOffer, otherwise it shows the error dialog.
     */
    public void requestOffers ()

    {

        showPleaseWaitDialog();

        Map<String, String> fields = new HashMap<String, String>();

        fields.put("admin_id", "10001");
        fields.put("userid", session.getString("userid"));
        fields.put("token", session.getString("token"));
        fields.put("provider_key", providerKey);
        fields.put("type", "ROffer");
        fields.put("service_type", serviceType);
        fields.put("circle", zone);
        String acno;

        // As in checkPaymentEstimate, pageType must be non-null here. "recharge/auto" takes the
        // account from autoFulfill, and every other page type takes it from accountNumber.
        if( pageType.equals("recharge/auto"))
        {
            acno = autoFulfill.getText().toString();
        }
        else {
            acno = accountNumber.getText().toString();
        }
        fields.put("account", acno);
        fields.put("network1",session.getString("network1"));
        fields.put("network2",session.getString("network2"));
        fields.put("networktype",session.getString("networktype"));


        @SuppressWarnings("unchecked")
        final Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(fields);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {

                    messageUser = new String();
                    responseData = RestClient.getJsonHelper().toJson(response.body());

                    Log.d("estimatereachrge",""+responseData);
                    String status= prefs.AppUtils.getJsonValue("Action", responseData);


                    // Closes the dialog opened by showPleaseWaitDialog, before the status is
                    // checked, so every non-exception path hides it.
                    dismissProgressDialog();


                    if(status.equals("1"))
                    {

                        JSONObject rootObject = new JSONObject(responseData);

                        JSONObject dataObject = rootObject.getJSONObject("data");
                        providerMap2 = new HashMap<String, String>();

                        // Same full-object parse as in checkPaymentEstimate, so an empty data
                        // object also ends in the catch block.
                        for (int i = 0; i < dataObject.names().length(); i++) {
                            Gson jsonHelper = RestClient.getJsonHelper();
                            providerMap2 = jsonHelper.fromJson(dataObject.toString(),
                                    new TypeToken<HashMap<String, Object>>() {
                                    }.getType());
                        }


                        showRechargeOffer(providerMap2,null,0,"");

                    }
                    else {
                        messageUser = prefs.AppUtils.getJsonValue("message", responseData);
                        showErrorDialog();
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                // error case
                dismissProgressDialog();
                showErrorDialog();

            }
        });
    }



    /**
     * Loads the latest transactions into lastTransData using the static filter values. With
     * reportMode "check" a spinner replaces the list until the first response arrives.
     */
    public void loadTransactionReport() {
        if (reportMode != null && reportMode.equalsIgnoreCase("check")) {
            progressBar.setVisibility(View.VISIBLE);
            lastTransData.setVisibility(View.GONE);
        }

            Map<String, String> fields = new HashMap<String, String>();
            fields.put("admin_id", "10001");
            fields.put("userid", session.getString("userid"));
            fields.put("token", session.getString("token"));
            fields.put("eDevice", "ANDROID");
            fields.put("type", "TransactionReport");
            fields.put("roleid", session.getString("roleid"));
            fields.put("appversion", "1.0.6");
            fields.put("appversioncode", prefs.AppUtils.versionCode);
            fields.put("category", "");

        fields.put("mobilenumber", mobileNumber != null ? mobileNumber : "");
        fields.put("fromdate", dateValue != null ? dateValue : "");
        // The todate filter is taken from the static field message, not from a separate date
        // field.
        fields.put("todate", message != null ? message : "");
        fields.put("searchuserid", searchUserIDValue != null ? searchUserIDValue : "");
        fields.put("servicetype", categoryValue != null ? categoryValue : "");
        fields.put("status", statusValue != null ? statusValue : "");
            // Only 5 rows are requested, and page is left empty.
            fields.put("count", "5");
            fields.put("page", "");
            fields.put("network1", session.getString("network1"));
            fields.put("network2", session.getString("network2"));
            fields.put("networktype", session.getString("networktype"));


            @SuppressWarnings("unchecked")
            final Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(fields);
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    // The shared static list is replaced before parsing. A failed parse leaves
                    // transactionRp empty while the adapter still shows the previous rows.
                    transactionRp = new ArrayList<WideBag>();
                    // reportMode is cleared after the first response, so later loads skip the
                    // spinner toggle unless it is set to "check" again.
                    if (reportMode != null && reportMode.equalsIgnoreCase("check")) {
                        progressBar.setVisibility(View.GONE);
                        lastTransData.setVisibility(View.VISIBLE);
                        reportMode = "";
                    }
                    try {
                        responseData = RestClient.getJsonHelper().toJson(response.body());
                        String status = prefs.AppUtils.getJsonValue("Action", responseData);

                        Log.d("responsecircle", "" + responseData);
                        messageUser = prefs.AppUtils.getJsonValue("message", responseData);

                        if (status.equals("1")) {
                            JSONArray array = prefs.AppUtils.getJsonArray("data", responseData);
                            if (array != null) {

                                // Every getString call without a has() guard throws when its key
                                // is missing. One malformed row aborts the whole load, and no rows
                                // are shown because the adapter is set only after the loop.
                                for (int i = 0; i < array.length(); i++) {
                                    WideBag customer = new WideBag();
                                    customer.setSlot22(array.getJSONObject(i).getString("account"));
                                    customer.setSlot16(array.getJSONObject(i).getString("id"));
                                    customer.setSlot13(array.getJSONObject(i).getString("dealer_id"));
                                    customer.setSlot24(array.getJSONObject(i).getString("charged_amt"));
                                    customer.setSlot39(array.getJSONObject(i).getString("balance"));
                                    customer.setSlot23(array.getJSONObject(i).getString("opening_bal"));
                                    customer.setDiscount(array.getJSONObject(i).getString("discount"));
                                    customer.setSlot12(array.getJSONObject(i).getString("commission"));
                                    customer.setSlot9(array.getJSONObject(i).getString("optional2"));
                                    customer.setSlot10(array.getJSONObject(i).getString("refund_txn_id"));
                                    customer.setSlot10(array.getJSONObject(i).getString("refund_txn_id"));
                                    customer.setSlot18(array.getJSONObject(i).getString("opid"));
                                    customer.setSlot29(array.getJSONObject(i).getString("status"));
                                    customer.setSlot35(array.getJSONObject(i).getString("txn_id"));
                                    customer.setSlot25(array.getJSONObject(i).getString("amount"));
                                    customer.setSlot30(array.getJSONObject(i).getString("error_description"));
                                    customer.setSlot31(array.getJSONObject(i).getString("error_code"));
                                    customer.setSlot26(array.getJSONObject(i).getString("request_date"));
                                    customer.setSlot21(array.getJSONObject(i).getString("service_type"));
                                    customer.setSlot2(array.getJSONObject(i).getString("service"));
                                    // The icon URL is built from the session domain. With op_code
                                    // "AT" it becomes domain + "/images/services/AT.png".
                                    customer.setSlot15(session.getString("domain") + "/images/services/" + array.getJSONObject(i).getString("op_code") + ".png");


                                    // userid, user_name and category are optional per row and
                                    // default to "".
                                    if (array.getJSONObject(i).has("userid")) {
                                        customer.setSlot4(array.getJSONObject(i).getString("userid"));
                                    } else {
                                        customer.setSlot4("");
                                    }

                                    if (array.getJSONObject(i).has("user_name")) {
                                        customer.setSlot5(array.getJSONObject(i).getString("user_name"));
                                    } else {
                                        customer.setSlot5("");
                                    }
                                    if (array.getJSONObject(i).has("category")) {
                                        customer.setSlot1(array.getJSONObject(i).getString("category"));
                                    } else {
                                        customer.setSlot1("");
                                    }

                                    customer.setSlot14(array.getJSONObject(i).getString("account_name"));
                                    customer.setSlot8(array.getJSONObject(i).getString("optional1"));
                                    customer.setSlot6(array.getJSONObject(i).getString("optional3"));
                                    customer.setSlot7(array.getJSONObject(i).getString("cr_dr"));


                                    transactionRp.add(customer);
                                }
                                // An empty array still installs an empty adapter, so the previous
                                // rows are cleared and messageUser explains why.
                                if(array.length() <= 0 ){
                                    messageUser = "No data Found";
                                }
                                rechargHistoryAdapter = new OrderHistoryAdapter(getApplicationContext(), transactionRp);
                                lastTransData.setAdapter(rechargHistoryAdapter);
                                rechargHistoryAdapter.notifyDataSetChanged();


                                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL);

                                lastTransData.addItemDecoration(dividerItemDecoration);

                            }
                        }
                        else if (status.equals("5")) {

                        } else if (status.equals("0")) {

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // A transport failure here dismisses the shared progress dialog and shows the
                    // network error dialog. The spinner state from reportMode is left as it was.
                    prefs.ProgressDialogHelper.getInstance().dismiss();
                    showNetworkErrorDialog();

                }
            });
        }

}
