/*
 * Shows a WebView that posts the payment fields from the launching Intent to a fixed gateway URL,
 * then acts on which page finishes loading. onCreate reads the success and failure URLs from
 * SessionManager into static fields, sets up the WebView and its two clients, and posts the
 * encoded params. A finished page equal to the success URL opens SkyDashboardActivity. A page
 * equal to the failure URL, or a back press, goes through cancelPayment, which reports the cancel
 * to the server between showProgress and hideProgress.
 */
package com.talreza;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talreza.Common.RestClient;

import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import prefs.AppUtils;
import prefs.SessionManager;

import app.report.StockRequestState;

import summaryCard.LoadingDialog;

public class MakePaymentActivity extends AppCompatActivity {
    private WebView webView;
    private LinearLayout progressBar;
    private HashMap<String, String> params;
    private String paymentUrl;
    private String postData;
    /**
     * Static, so every instance shares the pair most recently loaded from prefs by any onCreate.
     */
    private static String successUrl = "";
    private static String failureUrl = "";
    private int environment = 1;
    RelativeLayout rootLayout;
    SessionManager prefs;
    LoadingDialog progressDialog;
    SessionManager userPrefs;
    String userName;
    String balance;
    String mobile;
    String userId;
    String zone;



    /**
     * Builds a new LoadingDialog on every call and keeps only the latest in progressDialog, which
     * is the one hideProgress dismisses.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();

    }
    /**
     * Must follow showProgress, since progressDialog is only assigned there and is null before the
     * first call.
     */
    private void hideProgress() {
        progressDialog.dismiss();

    }

    /**
     * The cancel report is sent and its callback finishes this screen, starting PaymentActivity
     * when the report went through.
     */
    @Override
    public void onBackPressed() {
        cancelPayment();


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_payment);

        try{
            Intent intent = getIntent();
            environment = intent.getIntExtra("environment", 1);
            params = (HashMap<String, String>) intent.getSerializableExtra("params");

            // The yyyy/MM/dd pattern gives slash-separated text, so the split below puts year,
            // month and day at indices 0 to 2 of dateParts.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
            Date date = new Date();
            System.out.println("Current Date: " + date);
            System.out.println("Current time: " + currentDateandTime);
            dateParts = currentDateandTime.split("/");

            prefs = new SessionManager(this);
            successUrl = prefs.getString("succecc_url");
            failureUrl = prefs.getString("failer_url");


            // getTimeInstance uses the default style and the device locale, so the text varies by
            // settings; a 12-hour English form such as 10:15:30 AM splits on ':' into 10, 15 and
            // 30 AM.
            final DateFormat dateFormatter = DateFormat.getTimeInstance();
            String timeformat = dateFormatter.format(date);
            System.out.println(timeformat);
            // Assumes the locale time format has three ':'-separated parts; with fewer, the index
            // below throws and the time parsing is skipped while the WebView setup continues.
            try {
            timeParts = timeformat.split(":");
            System.out.println(timeParts[0]);
            System.out.println(timeParts[1]);
            System.out.println(timeParts[2]);


            // strip the AM/PM marker from the seconds part
            timeWithMarker = timeParts[2].replace(" ", "");
            // Worked through: 30 AM loses its space and becomes 30AM, and this branch leaves
            // timeValue as 30. With a 24-hour form such as 14:15:30, no marker matches and
            // timeValue is not assigned, so it keeps whatever the static field held before.
            if(timeWithMarker.contains("AM")){
                timeValue = timeWithMarker.replace("AM", "");
            }
            else if(timeWithMarker.contains("a.m")){
                timeValue = timeWithMarker.replace("a.m.", "");
                System.out.println("Date Format replace " + timeValue);
            }
            else if(timeWithMarker.contains("PM")){
                timeValue = timeWithMarker.replace("PM", "");
                System.out.println("Date Format replace " + timeValue);
            }
            else if(timeWithMarker.contains("p.m.")){
                timeValue = timeWithMarker.replace("p.m.", "");
                System.out.println("Date Format replace " + timeValue);
            }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            userPrefs = new SessionManager(this);
            userName = userPrefs.getString("name");
            balance = userPrefs.getString("balance");
            mobile = userPrefs.getString("mobile");
            userId = userPrefs.getString("userid");
            zone = userPrefs.getString("zone");


            Log.d("secondactivyt","second");
            paymentUrl = "https://secure.payu.in/_payment";

            progressBar = (LinearLayout) findViewById(R.id.progressBar);
            rootLayout = (RelativeLayout)findViewById(R.id.activity_make_payment);

            webView = (WebView) findViewById(R.id.webview);
            rootLayout.setVisibility(View.VISIBLE);

            // With JavaScript and DOM storage on, scripts on the loaded pages can run and keep
            // local storage; wide viewport with overview mode zooms the page out to the screen
            // width.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);

            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);


            webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public boolean onJsAlert(WebView view, String url, String message,
                                         JsResult result) {
                    Log.d("jsresult",
                            message+"");
                    Toast.makeText(MakePaymentActivity.this,
                            "Oh no! Firstone",
                            Toast.LENGTH_SHORT).show();

                    // Returning false leaves the alert to the WebView's default handling, so the
                    // page still gets its dialog after the log and the toast.
                    return false;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // WebView reports 0 to 100 while Activity.setProgress takes 0 to 10000, hence
                    // the factor: 45 percent becomes 4500.
                    setProgress(newProgress * 100);

                    if(newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }
                }



            });









            webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {

                    // Matching is exact string equality, so a URL with extra query text or a
                    // trailing slash matches neither branch and the page just stays shown. The
                    // success branch finishes this screen without sending any cancel report.
                    if(url.equals(successUrl)){

                        webView.setVisibility(View.GONE);
                        Intent intent = new Intent(MakePaymentActivity.this, SkyDashboardActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else if(url.equals(failureUrl)){

                        webView.setVisibility(View.GONE);
                        cancelPayment();
                    }

                    super.onPageFinished(view, url);
                }




            });

         Log.d("parmas",params+"");

            Log.d("postdata",postData+"");

            // getBytes uses the platform default charset, UTF-8 on Android, and postUrl sends
            // those bytes as the POST body.
            postData = AppUtils.toPostData(params);


            byte[] encodedata = postData.getBytes();

            try {
                Log.d("encodedata",encodedata+"");
                webView.postUrl(paymentUrl, encodedata);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e){
            // Any setup exception, such as a params extra that is not a HashMap, is only printed
            // and leaves the screen open in whatever state it reached.
            e.printStackTrace();
        }
    }

    /**
     * Reports the cancellation to the server using the transaction id, pg id and amount held in
     * StockRequestState. A server response moves on to PaymentActivity and finishes this screen;
     * on a network failure the progress dialog is hidden and this screen finishes.
     */
    void cancelPayment() {


        showProgress();
        prefs.getString("failer_url");
        // Apart from the StockRequestState values, userid, token and device id, every field is a
        // constant; the device id falls back to an empty string when AppUtils.deviceId is null.
        String eDevice = "ANDROID";
        HashMap<String, String> params = new HashMap<>();
        params.put("txnid", StockRequestState.getInstance().getFromDate());
        params.put("userid", prefs.getString("userid"));
        params.put("admin_id","10001");
        params.put("deviceid", AppUtils.deviceId != null?AppUtils.deviceId:"");
        params.put("eDevice",eDevice);
        params.put("appversion", "1.0.6");
        params.put("appversioncode",AppUtils.appVersionCode);
        params.put("type","PGPaymentCancel");
        params.put("status","CANCEL");
        params.put("pg_id", StockRequestState.getInstance().getLastSync());
        params.put("error_msg","Overlay closed by Consumer");
        params.put("amount",StockRequestState.getInstance().getAmount());

        params.put("token", prefs.getString("token"));
        // Retrofit calls onResponse for any HTTP reply, error statuses included, so
        // PaymentActivity opens whenever the server answers; only a transport failure takes
        // onFailure.
        RestClient.getApiService().getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                hideProgress();
                finish();
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {

                hideProgress();
                Intent intent= new Intent(MakePaymentActivity.this,PaymentActivity.class);

                startActivity(intent);
                finish();

                // Runs after finish() has only been requested, so the activity and rootLayout
                // still exist here.
                rootLayout.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Filled by the date and time parsing in onCreate; being static, they are shared by all
     * instances and keep their values after this screen closes.
     */
    static String[] dateParts;
    static String[] timeParts;
    static String timeWithMarker;
    static String timeValue;
}
