/*
 * Collects a top-up amount and email, asks the server to start a payment-gateway transaction, and
 * shows its details in a full-screen popup where the user can pay or cancel. onCreate binds the
 * views, pre-fills the balance and email from the session, and wires the proceed button to
 * submitPayment after checking that both fields are non-empty. A successful submit stores the
 * returned transaction fields in this activity's fields and in the StockRequestState instance,
 * then calls showPaymentPopup. Pay opens PaymentSecond; Cancel calls cancelPayment, which reports
 * the cancellation and resets the form. The message field is shared between the request callbacks
 * and showErrorDialog, which uses it to pick the dialog text.
 */
package com.talreza;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.talreza.Common.RestClient;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import callback.ApiService;

import retrofit2.Callback;
import retrofit2.Response;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import java.util.HashMap;

import listeners.DialogCallback;

import retrofit2.Call;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import app.report.StockRequestState;

/**
 * Screen for a payment-gateway top-up. Every server call here goes through the same getResponse
 * endpoint, and the "type" parameter selects the operation.
 */
public class PaymentActivity extends AppCompatActivity {

    /**
     * Labels and notes whose text colour applyColors sets from the session "fontcolor" value.
     */
    FontTextView currentBal,currentBalLabel,amountLabel,emailLabel,firstNote,secondNote,thirdNote;

    RelativeLayout addLayout;
    Button amount1000Button,amount5000Button,amount10000Button;
    Edittext_ipay emailEdit,amountEdit;
    Button_ipay proceedButton;
    Toolbar toolbar;
    SessionManager prefs;
    FontTextView toolbarTitle;
    /**
     * Set by the network callbacks. message is read later by showErrorDialog, so the last value
     * written decides which dialog variant appears.
     */
    String responseBody,action,message;
    LoadingDialog progressDialog;
    MessageDialog alertDialog;
    TextView scrollingText;
    CardView scrollingCard;
    RelativeLayout scrollingLayout;
    ViaTextViewBold noteHead;
    int state = 0;

    Button payButton,cancelButton;

    /**
     * Shared by the Pay, Cancel and error-dialog handlers, which each dismiss it if it is still
     * showing.
     */
    PopupWindow popupWindow;

    /**
     * Filled from a successful PG_Payment response in submitPayment and read by showPaymentPopup,
     * so the popup shows meaningful values only after such a response.
     */
    String mobile,email,txnId,amount,prAmount;


    /**
     * Calls finish after the default back handling, so the activity is closed even if the
     * superclass did not close it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * If any view lookup or listener setup throws, the exception is printed and the rest of the
     * try block is skipped. applyColors and loadScrollingNotification still run afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymentgateway);

        try {
            toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
            scrollingText = (TextView) findViewById(R.id.scrollingText);
            scrollingCard = (CardView) findViewById(R.id.scrollingCard);
            scrollingLayout = (RelativeLayout) findViewById(R.id.scrollingLayout);

            toolbarTitle.setText("Payment Gateway");
            toolbar = (Toolbar) findViewById(R.id.toolbar1);
            amountEdit = (Edittext_ipay) findViewById(R.id.account_no);
            addLayout = (RelativeLayout) findViewById(R.id.add);

            amount1000Button = (Button) findViewById(R.id.btn_1000);
            amount5000Button = (Button) findViewById(R.id.btn_5000);
            amount10000Button = (Button) findViewById(R.id.btn_10000);


            // The session must exist before applyColors and the request builders run, because they
            // all read from prefs.
            currentBal =  findViewById(R.id.current_bal);
            prefs=new SessionManager(this);
            currentBal.setText("₹ " + prefs.getString("balance"));

            currentBalLabel = findViewById(R.id.currentBalLabel);
            amountLabel = findViewById(R.id.txt_amount);
            emailLabel = findViewById(R.id.txt_email);
            firstNote = findViewById(R.id.note1);
            secondNote = findViewById(R.id.note2);
            thirdNote = findViewById(R.id.note3);
            noteHead = findViewById(R.id.note_head);

            // Pre-fills the email from the session so the user usually does not have to type it
            // before proceeding.
            emailEdit = (Edittext_ipay) findViewById(R.id.emailidvalue);
            emailEdit.setText(prefs.getString("email"));


            // Tapping anywhere on the toolbar closes the screen, the same way the back key does.
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });


            amount1000Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            amount5000Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            amount10000Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });




            proceedButton = (Button_ipay) findViewById(R.id.proceed);


            // Puts the cursor in the amount field first, because the proceed button checks that
            // field before the email.
            amountEdit.setFocusable(true);
            amountEdit.requestFocus();


            proceedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only emptiness is checked here. For example, "0" or "abc" passes and is sent
                    // to the server as typed.
                    if(amountEdit.getText().toString().equals("")){
                        amountEdit.setError("Enter Amount");
                    }else{
                        if (emailEdit.getText().toString().equals("")) {
                            emailEdit.setError("Enter Email");
                        } else{

                            hideKeyboard();

                            // Records the amount and email on the shared state. cancelPayment
                            // later reads the amount back from there rather than from the field.
                            StockRequestState.getInstance().setAmount(amountEdit.getText().toString());
                            StockRequestState.getInstance().setEmail(emailEdit.getText().toString());
                            hideKeyboard();
                            submitPayment();
                        }
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs after the try block, so it can meet views that were left unbound if binding failed.
        // Its own catch absorbs the resulting exception.
        applyColors();

        loadScrollingNotification();
    }



    /**
     * Applies the session's theme colours. "color" sets the backgrounds of the proceed button and
     * toolbar, and "fontcolor" sets the text colours.
     */
    void applyColors(){

        try {

            String color=prefs.getString("color");
            String fontcolor=prefs.getString("fontcolor");

            // Any parse failure in this method, such as a value that is not a colour string, lands
            // in the catch. Colours set before the failing call stay applied.
            Log.d("Color",color);
            if(color!=null&&color.length()>0){
                proceedButton.setBackgroundColor(Color.parseColor(color));
                proceedButton.setTextColor(Color.parseColor(fontcolor));
                toolbar.setBackgroundColor(Color.parseColor(color));
            }
            // The match against "#ffffff" is case-sensitive. "#FFFFFF" therefore takes the else
            // branch and is used as the label colour.
            if(fontcolor!=null&&fontcolor.length()>0){
                // White font colour would be unreadable on the page background, so labels fall back to black
                if(fontcolor.equals("#ffffff")) {
                    currentBalLabel.setTextColor(Color.parseColor("#000000"));
                    amountLabel.setTextColor(Color.parseColor("#000000"));
                    emailLabel.setTextColor(Color.parseColor("#000000"));
                    noteHead.setTextColor(Color.parseColor("#000000"));
                    firstNote.setTextColor(Color.parseColor("#000000"));
                    secondNote.setTextColor(Color.parseColor("#000000"));
                    thirdNote.setTextColor(Color.parseColor("#000000"));
                }
                else {
                    currentBalLabel.setTextColor(Color.parseColor(fontcolor));
                    proceedButton.setTextColor(Color.parseColor(fontcolor));
                    amountLabel.setTextColor(Color.parseColor(fontcolor));
                    emailLabel.setTextColor(Color.parseColor(fontcolor));
                    noteHead.setTextColor(Color.parseColor(fontcolor));
                    firstNote.setTextColor(Color.parseColor(fontcolor));
                    secondNote.setTextColor(Color.parseColor(fontcolor));
                    thirdNote.setTextColor(Color.parseColor(fontcolor));
                }
                // The toolbar title takes the font colour in both branches, because it sits on the
                // themed toolbar rather than on the page background.
                toolbarTitle.setTextColor(Color.parseColor(fontcolor));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard using the decor view's window token, so it works whichever field
     * currently has focus.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
    }

    /**
     * Builds and shows the confirmation popup from the mobile, email, txnId, amount and prAmount
     * fields set by submitPayment. It then attaches the Pay and Cancel handlers.
     */
    public void showPaymentPopup(){

        View popupView = getLayoutInflater().inflate(R.layout.paymentadapter, null);
        final ImageView logo = (ImageView) popupView.findViewById(R.id.ic_service_provider);
        final ImageView imageViewtouch=(ImageView)popupView.findViewById(R.id.expandedImage);
        final FontTextView note = (FontTextView) popupView.findViewById(R.id.note);
        payButton = (Button) popupView.findViewById(R.id.btn_pay);
        cancelButton = (Button) popupView.findViewById(R.id.btn_cancel);
        // Styles the popup buttons with the same session colours as the main screen. Empty values
        // leave the layout's default styling in place.
        try {
            String color = prefs.getString("color");
            String fontcolor = prefs.getString("fontcolor");

            if (color != null && color.length() > 0) {
                payButton.setBackgroundColor(Color.parseColor(color));
                cancelButton.setBackgroundColor(Color.parseColor(color));
            }
            if (fontcolor != null && fontcolor.length() > 0) {
                payButton.setTextColor(Color.parseColor(fontcolor));
                cancelButton.setTextColor(Color.parseColor(fontcolor));
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        TextView mobileText=(FontTextView) popupView.findViewById(R.id.mobilenumbervalue);
        TextView emailText=(FontTextView) popupView.findViewById(R.id.emailvalue);
        TextView txnIdText=(FontTextView) popupView.findViewById(R.id.TxnIDvalue);
        FontTextView amountText =(FontTextView) popupView.findViewById(R.id.Amountvalue);
        FontTextView chargedAmountText =(FontTextView) popupView.findViewById(R.id.ChargedAmountvalue);

        RelativeLayout layout = (RelativeLayout) popupView.findViewById(R.id.ChargedAmountlayout);


        // The local amount declared just below is not yet in scope here, so this appends the field
        // value. For a field value of "500", the result is the rupee-sign resource followed by
        // "500".
        StringBuilder str = new StringBuilder();
        str.append(getResources().getString(R.string.Rs_sign));
        str.append( amount);
        String amount = str.toString();

        // prAmount is the server's pr_amount. It may differ from the entered amount, and the popup
        // shows it as the charged amount.
        StringBuilder str1 = new StringBuilder();
        str1.append(getResources().getString(R.string.Rs_sign));
        str1.append( prAmount);
        String ChargedAmount = str1.toString();

        mobileText.setText(mobile);
        emailText.setText(email);
        txnIdText.setText(txnId);
        amountText.setText(amount);
        chargedAmountText.setText(ChargedAmount);


        // The Pay button label uses the charged amount, not the entered one, so the user sees what
        // will actually be taken.
        StringBuilder str2 = new StringBuilder();
        str2.append("Pay ");
        str2.append(getResources().getString(R.string.Rs_sign));
        str2.append( prAmount);
        String payString = str2.toString();

        payButton.setText(payString);


        // No extra charge: hide the charged amount row
        if (amountText.getText().toString().equals(chargedAmountText.getText().toString())) {
            layout.setVisibility(View.GONE);
        }


        Log.d("str1", ChargedAmount.toString());



        // Sized to fill the screen and created focusable, so the popup takes key and touch input
        // while it is shown.
        popupWindow = new PopupWindow(
                popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that setOutsideTouchable has a surface to work with.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        // Shown centred on screen with no offset.
        popupWindow.showAtLocation(payButton, Gravity.CENTER, 0, 0);

        // Starts the next payment step before dismissing the popup. The transaction details stay
        // available through StockRequestState.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                Intent i = new Intent(PaymentActivity.this, PaymentSecond.class);
                startActivity(i);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();

                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelPayment();
            }
        });
    }

    /**
     * Reports a customer cancellation for the current transaction. It sends the txn id, pg id and
     * amount stored on StockRequestState by the proceed handler and by submitPayment.
     */
    void cancelPayment(){

        showProgress();
        prefs.getString("failer_url");
        HashMap<String, String> param3 = new HashMap<String, String>();
        param3.put("txnid", StockRequestState.getInstance().getTxnId());
        param3.put("userid", prefs.getString("userid"));
        param3.put("admin_id", "10001");
        param3.put("deviceid", AppUtils.deviceId == null ? "" : AppUtils.deviceId);
        param3.put("eDevice", "ANDROID");
        param3.put("appversion", "1.0.6");
        param3.put("appversioncode", AppUtils.appVersionCode);
        param3.put("type", "PGPaymentCancel");
        param3.put("status", "CANCEL");
        param3.put("error_msg", "Cancelled By Customer");
        param3.put("pg_id",StockRequestState.getInstance().getPgId());
        param3.put("amount", StockRequestState.getInstance().getAmount());
        param3.put("token", prefs.getString("token"));
        // The call is asynchronous. The progress dialog shown above stays up until one of the
        // callbacks dismisses it.
        RestClient.getApiService().getResponse(param3)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> call, Throwable ex) {
                        dismissProgress();
                        // showErrorDialog uses whatever is in message at this point. That is
                        // usually the text from the earlier PG_Payment response, or the empty
                        // string set by loadScrollingNotification.
                        showErrorDialog();
                    }

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> rs) {
                        ProgressDialogHelper.getInstance().dismiss();
                        dismissProgress();
                        // The response body is converted back to a JSON string so
                        // AppUtils.getJsonValue can pull single keys out of it.
                        responseBody = RestClient.getGson().toJson(rs.body());
                        String actionCode = AppUtils.getJsonValue("Action", responseBody);

                        Log.d("Res", message);
                        Log.d("STA", actionCode);
                        // The form is reset whatever Action the server returns. Any response
                        // closes the popup, shows the amount area again and clears the amount so a
                        // new payment can start.
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();

                        }

                        hideKeyboard();
                        addLayout.setVisibility(View.VISIBLE);
                        amountEdit.requestFocus();
                        amountEdit.setText("");
                    }
                });

    }



    /**
     * Starts a transaction for the typed amount and email. The popup appears only when Action is
     * "1" and status_code is "TXN".
     */
    public void submitPayment(){

        // A new LoadingDialog replaces the field each time, so dismissProgress closes the one
        // created for this request.
        showProgress();

        HashMap<String, String> param = new HashMap<String, String>();

        param.put("type", "PG_Payment");
        param.put("userid", prefs.getString("userid"));
        param.put("admin_id", "10001");
        param.put("token", prefs.getString("token"));
        param.put("deviceid", AppUtils.deviceId == null ? "" : AppUtils.deviceId);
        // Reads the amount straight from the field, which the proceed handler has already checked
        // is non-empty.
        param.put("amount", amountEdit.getText().toString());
        param.put("email", emailEdit.getText().toString());
        param.put("mobile", prefs.getString("mobile"));
        param.put("eDevice", "ANDROID");
        param.put("appversion", "1.0.6");
        param.put("appversioncode", AppUtils.appVersionCode);
        param.put("network1", prefs.getString("network1"));
        param.put("network2", prefs.getString("network2"));
        param.put("networktype", prefs.getString("networktype"));

        RestClient.getClient().create(ApiService.class)
                .getResponse(param).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable ex) {
                showErrorDialog();
                dismissProgress();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> rs) {
                try {
                    dismissProgress();
                    // Resets both fields before parsing, so a failed parse below cannot leave the
                    // previous request's values in place.
                    message = new String();
                    action = new String();
                    responseBody = RestClient.getGson().toJson(rs.body());
                    action = AppUtils.getJsonValue("Action", responseBody);
                    message = AppUtils.getJsonValue("message", responseBody);
                    // Action other than "1" shows the error dialog with the server's message.
                    // Action "1" with a status_code other than "TXN" shows nothing and leaves the
                    // form as it was.
                    if (action.equals("1")) {
                        String status=AppUtils.getJsonValue("status_code",responseBody);
                        if(status.equals("TXN")) {
                            mobile=AppUtils.getJsonValue("mobile",responseBody);
                            email=AppUtils.getJsonValue("email",responseBody);
                            txnId=AppUtils.getJsonValue("txn_id",responseBody);
                            amount=AppUtils.getJsonValue("amount",responseBody);
                            prAmount=AppUtils.getJsonValue("pr_amount",responseBody);

                            // Stores the transaction id, charged amount and pg id for
                            // cancelPayment and for the screens that follow.
                            StockRequestState.getInstance().setTxnId(txnId);
                            StockRequestState.getInstance().setPrAmount(prAmount);

                            StockRequestState.getInstance().setPgId(AppUtils.getJsonValue("pg_id",responseBody));
                            hideKeyboard();
                            showPaymentPopup();
                        }
                    } else {
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    // Any exception in parsing or building the popup is printed and otherwise
                    // ignored. The progress dialog was already dismissed at the start of this
                    // block.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Fetches the banner text for this page, tagged "payment_gateway". The visibility of the
     * banner card comes from the "scrolling" flag, and its text and style come from the "message"
     * object.
     */
    public void loadScrollingNotification() {

        // Sets message to empty so that, if a later request fails before the server supplies a
        // message, showErrorDialog falls back to the generic network text.
        message=new String();
        HashMap<String,String> param = new HashMap<>();

        param.put("type", "scrolling_notification");
        param.put("userid", prefs.getString("userid"));
        param.put("admin_id", "10001");
        param.put("token", prefs.getString("token"));
        param.put("deviceid", AppUtils.deviceId == null ? "" : AppUtils.deviceId);
        param.put("eDevice", "ANDROID");
        param.put("appversion", "1.0.6");
        param.put("appversioncode", AppUtils.appVersionCode);
        param.put("roleid", prefs.getString("roleid"));
        param.put("page", "payment_gateway");
        param.put("pageTitle", "Accounts");
        param.put("network1", prefs.getString("network1"));
        param.put("network2", prefs.getString("network2"));
        param.put("networktype", prefs.getString("networktype"));

        RestClient.getClient().create(ApiService.class)
                .getResponse(param).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable ex) {

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> rs) {

                responseBody=new String();
                responseBody=RestClient.getGson().toJson(rs.body());
                String actionCode= AppUtils.getJsonValue("Action",responseBody);


                String scroll = AppUtils.getJsonValue("scrolling", responseBody);


                // The visibility of the card depends only on the scrolling flag. For example,
                // scrolling "0" hides the card even when Action is "1" and the text is filled in
                // below.
                if(scroll.equals("1")){
                    scrollingCard.setVisibility(View.VISIBLE);
                }
                else{
                    scrollingCard.setVisibility(View.GONE);
                }


                if (actionCode.equals("1")) {

                    try {


                        // Expects "message" to be an object with Text, Fontcolor, FontSize and
                        // Color keys. A missing key throws JSONException, which the catch below
                        // handles.
                        JSONObject messageJson = AppUtils.getJsonObject("message", responseBody);
                        Log.d("Messa", messageJson.toString());

                        scrollingText.setText(messageJson.getString("Text"));
                        scrollingText.setTextColor(Color.parseColor(messageJson.getString("Fontcolor")));
                        // FontSize is parsed as a float and applied in scaled pixels, so "14"
                        // gives 14sp.
                        scrollingText.setTextSize(Float.parseFloat(messageJson.getString("FontSize")));

                        scrollingLayout.setBackgroundColor(Color.parseColor(messageJson.getString("Color")));

                        // Long texts scroll as a marquee, short ones stay static
                        if (scrollingText.length() >= 45) {
                            scrollingText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            scrollingText.setSelected(true);
                            scrollingText.setSingleLine(true);
                            scrollingText.setMarqueeRepeatLimit(-1);
                        } else {
                            scrollingText.setHorizontallyScrolling(false);
                            scrollingText.setSelected(false);
                            scrollingText.setSingleLine(true);
                            scrollingText.setMarqueeRepeatLimit(0);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows the server's message as the title when one is present. Otherwise it shows a generic
     * slow-network dialog. Both variants are non-cancellable and also close the payment popup when
     * confirmed.
     */
    public void showErrorDialog(){
        // Both null and empty select the generic variant. Empty occurs after
        // loadScrollingNotification resets the field, or when the response has no message.
        if(message!=null&&message.length()>0){

            alertDialog = new MessageDialog(this);
            alertDialog.setTitle(message);
            alertDialog.setMessage("");
            alertDialog.setButtonText("OK");
            alertDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    alertDialog.dismiss(); if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();

                    }
                }
            });
            alertDialog.show();
            alertDialog.setCancelable(false);
        }else {
            alertDialog = new MessageDialog(this);
            alertDialog.setTitle("Oops");
            alertDialog.setMessage("Slow Network Try again Later...");
            alertDialog.setButtonText("OK");
            alertDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    alertDialog.dismiss(); if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();

                    }
                }
            });
            alertDialog.show();
            alertDialog.setCancelable(false);
        }
    }
    /**
     * Closes the dialog from the most recent showProgress, so it should be called only after
     * showProgress has run.
     */
    private void dismissProgress(){
        progressDialog.dismiss();
    }

    /**
     * Creates a new dialog on each call. Without a matching dismissProgress, the earlier dialog is
     * no longer referenced by the field.
     */
    private void showProgress(){
        progressDialog=new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing...");
        progressDialog.show();
    }
}
