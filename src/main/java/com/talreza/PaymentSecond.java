/*
 * Builds a hashed payment-gateway request from the session prefs and the shared StockRequestState,
 * and launches MakePaymentActivity with it. It reports a cancellation to the server when that
 * screen returns canceled or the user presses back. onCreate loads the merchant key, salt, return
 * URLs and user details into fields before calling buildPaymentParams, which reads those fields,
 * so that order is required. The timestamp pieces and the URLs are static, so they are shared by
 * every instance and a newer instance overwrites them. cancelPayment shows a LoadingDialog, posts
 * a PGPaymentCancel request and dismisses the dialog in either callback.
 */
package com.talreza;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.talreza.Common.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import callback.ApiService;

import prefs.AppUtils;
import prefs.SessionManager;

import summaryCard.LoadingDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.report.StockRequestState;

public class PaymentSecond extends AppCompatActivity {
    static String[] timeParts;
    static String hourText;
    static String secondsText;
    static String[] dateParts;
    static String txnPrefix;
    int randomNumber;
    String orderId, transactionRef;
    String txnId, hash;
    String userId, balance, mobile, userName;
    LoadingDialog progressDialog;
    String responseText, responseMessage;
    SessionManager prefs;
    String merchantKey = "";
    String salt = "";
    String productType = "fruits";
    private static String successUrl = "";
    private static String failureUrl = "";
    /**
     * Filled by buildPaymentParams and passed whole as the params extra. put replaces existing
     * keys, so a repeated build overwrites entries rather than duplicating them.
     */
    private HashMap<String, String> paymentParams = new HashMap<String, String>();

    /**
     * The txnid comes from StockRequestState.getFromDate, and cancelPayment reads the same value,
     * so both requests refer to one transaction. The method runs under the activity's monitor.
     */
    private synchronized void buildPaymentParams() {
        SecureRandom rand = new SecureRandom();
        rand.nextInt();
        long millis = System.currentTimeMillis();
        Log.d("value", "" + orderId);
        long reference_No = millis / 1000L;
        txnId = StockRequestState.getInstance().getFromDate();
        hash = "";
        // The hash covers key, txnid, amount, productinfo, firstname, email and userId (as udf1),
        // then empty slots and the salt. The map below must send exactly these values, so changing
        // one of them on only one side makes the hash disagree with the request. phone, lastname
        // and the URLs are not hashed.
        String hashString = merchantKey + "|" + txnId + "|" + StockRequestState.getInstance().getAmount() + "|" + "STOCK" + "|" + userName + "|" + StockRequestState.getInstance().getEmailId() + "|" + userId + "||||||||||" + salt;
        // SHA-512 gives 64 bytes, which digest renders as 128 lowercase hex characters.
        hash = digest("SHA-512", hashString);
        Log.d("paymenttype", "" + StockRequestState.getInstance().getAmount());
        paymentParams.put("key", merchantKey);
        paymentParams.put("txnid", txnId);
        paymentParams.put("amount", StockRequestState.getInstance().getAmount());
        paymentParams.put("productinfo", "STOCK");
        paymentParams.put("firstname", userName);
        paymentParams.put("email", StockRequestState.getInstance().getEmailId());
        paymentParams.put("phone", mobile);
        // lastname carries the device id, and is sent empty when none is known.
        String deviceId = AppUtils.deviceId;
        if (deviceId != null) {
            paymentParams.put("lastname", deviceId);
        } else {
            paymentParams.put("lastname", "");
        }
        paymentParams.put("surl", successUrl);
        paymentParams.put("furl", failureUrl);
        paymentParams.put("udf1", userId);
        paymentParams.put("udf2", "");
        paymentParams.put("udf3", "");
        paymentParams.put("udf4", "");
        paymentParams.put("udf5", "");
        paymentParams.put("hash", hash);
        paymentParams.put("service_provider", "payu_paisa");
    }

    /**
     * Precondition: showProgress has already run, since progressDialog is only assigned there.
     */
    private void dismissProgress() {
        progressDialog.dismiss();
    }

    private void showProgress() {
        // Each call creates a new dialog and replaces the field, so dismissProgress always acts on
        // the latest one.
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();

    }

    /**
     * Reports the cancel with the transaction's txnid and amount and a pg_id taken from
     * StockRequestState.getLastSync, plus the session token and network details.
     */
    void cancelPayment() {
        showProgress();
        String failer_url = prefs.getString("failer_url");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("txnid", StockRequestState.getInstance().getFromDate());
        params.put("userid", prefs.getString("userid"));
        params.put("admin_id", "10001");
        String deviceId = AppUtils.deviceId;
        if (deviceId != null) {
            params.put("deviceid", deviceId);
        } else {
            params.put("deviceid", "");
        }
        params.put("eDevice", "ANDROID");
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("type", "PGPaymentCancel");
        params.put("status", "CANCEL");
        params.put("error_msg", "Cancelled By Customer");
        params.put("pg_id", StockRequestState.getInstance().getLastSync());
        params.put("amount", StockRequestState.getInstance().getAmount());
        params.put("token", prefs.getString("token"));
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));
        ApiService apiService = RestClient.getClient().create(ApiService.class);
        // Both callbacks dismiss the dialog. On success the activity also finishes before the
        // reply is parsed, and the parsed Action and Message are only logged.
        apiService.getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> apiCall, Throwable t) {
                dismissProgress();
            }

            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> response) {
                dismissProgress();
                finish();
                responseText = RestClient.getGson().toJson(response.body());
                String status = AppUtils.getJsonValue("Action", responseText);
                responseMessage = AppUtils.getJsonValue("Message", responseText);
                Log.d("Res", responseMessage);
                Log.d("STA", status);
            }

        });
    }

    /**
     * Hashes the bytes of value, taken in the platform default charset, with the named algorithm
     * and returns them as lowercase hex.
     */
    public String digest(String type, String value) {
        byte[] source = value.getBytes();
        StringBuffer tmp = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance(type);
            md.reset();
            byte[] encoded = md.digest(source);
            for (int i0 = 0; i0 < encoded.length; i0++) {
                // Masking with 0xff turns a negative byte into 0..255, and the length check pads
                // single digits. Byte 0x0a gives temp 10 and hex "a", which is appended as "0a",
                // so every byte takes exactly two characters.
                int temp = encoded[i0] & 0xff;
                if (Integer.toHexString(temp).length() == 1) tmp.append("0");
                tmp.append(Integer.toHexString(temp));
            }
        } catch (NoSuchAlgorithmException ex) {
        }

        return tmp.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a canceled result triggers the cancel report. The request code is not checked, and
        // other results are ignored.
        if (resultCode == RESULT_CANCELED) {
            cancelPayment();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pressing back also reports the payment to the server as canceled.
        cancelPayment();



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        try{
            // The date is split on slashes and the time on colons. Month ends up at dateParts[1]
            // and day at dateParts[2], with hour, minute and second at timeParts[0..2].
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
            String currentDate = sdf1.format(Calendar.getInstance().getTime());
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
            String currentTime = sdf2.format(Calendar.getInstance().getTime());
            Log.d("timestamp", "" + currentTime);
            Date date = new Date();
            System.out.println("Current Date: " + date);
            System.out.println("Current time: " + currentDate);
            dateParts = currentDate.split("/");
            prefs = new SessionManager(PaymentSecond.this);
            DateFormat timeFormat = DateFormat.getTimeInstance();
            String formattedTime = timeFormat.format(date);
            System.out.println(formattedTime);
            timeParts = currentTime.split(":");
            if (Integer.parseInt(timeParts[0]) < 10) {
                hourText = "0" + timeParts[0];
            } else {
                hourText = timeParts[0];
            }
            System.out.println(timeParts[0]);
            System.out.println(timeParts[1]);
            System.out.println(timeParts[2]);
            secondsText = timeParts[2];
            merchantKey = prefs.getString("MERCHANT_KEY");
            salt = prefs.getString("SALT");
            successUrl = prefs.getString("succecc_url");
            failureUrl = prefs.getString("failer_url");
            // The prefix is MG followed by month, day, hour text, minute and seconds; at 14:30:45
            // the time portion is 143045.
            txnPrefix = "MG" + "" + dateParts[1] + "" + dateParts[2] + "" + hourText + "" + timeParts[1] + "" + secondsText + "";
            System.out.println("date and motnh comapre" + txnPrefix);
            // Math.random is in [0, 1), so scaling by 9000 and adding 1000 gives 1000 to 9999
            // after the cast, always four digits.
            randomNumber = (int) ((Math.random() * ((9999 - 1000) + 1)) + 1000);
            orderId = txnPrefix + "" + randomNumber;
            userName = prefs.getString("name");
            balance = prefs.getString("balance");
            mobile = prefs.getString("mobile");
            userId = prefs.getString("userid");
            transactionRef = new String();
            // Must follow the field assignments above, because the hash and the map read
            // merchantKey, salt, the URLs, userName, mobile and userId.
            buildPaymentParams();
            Intent intent = new Intent(this, MakePaymentActivity.class);
            intent.putExtra("environment", 0);
            intent.putExtra("params", paymentParams);
            // onActivityResult does not compare the request code against 100.
            startActivityForResult(intent, 100);
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
