/*
 * Lets the user send a stock transfer to one retailer whose ID, name and balances arrive as extras
 * on the launching intent. onCreate fills the labels from those extras and wires the type picker,
 * the amount checkbox and the apply button. A click on the button checks the input and the
 * connection, disables the button and calls submitTransfer, which posts a form map through
 * ApiService. The async reply is read as JSON, the stored balance is updated and a success or
 * error dialog is shown. The field message carries the reply text into those dialogs, and
 * requestId is made anew for each click.
 */
package com.talreza;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.talreza.Common.RestClient;
import com.talreza.Utils.ConnectivityReceiver;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import callback.ApiService;
import callback.OkCallback;
import listeners.DialogCallback;
import summaryCard.MessageDialog;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import androidx.core.content.ContextCompat;

public class StocktransferSeperateActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {
    SessionManager session;
    RelativeLayout stockLayout,rootLayout;


    Toolbar toolbar;
    /**
     * Reply text from the server, set in onResponse before showResultDialog or showErrorDialog is
     * called, since both dialogs read this field rather than taking a parameter.
     */
    String message;
    MessageDialog messageDialog;


    StringBuilder balanceBuilder;
    Edittext_ipay typeInput, stockInput,amountInput, remarksInput;
    Button_ipay applyButton;
    ArrayList<String> typeOptions;
    /**
     * selectedType mirrors the text put into typeInput; requestId is regenerated on every apply
     * click and sent as the "dummy" form field.
     */
    String selectedType,requestId;

    TextInputLayout serviceLayout,accountLayout,remarksLayout,amountLayout;
    String response;
    FontTextView toolbarTitle,currentBalanceText,stockBalanceText,yourBalanceText, parentBalanceText,balanceText,outstandingText;

    CheckBox collectionCheckBox,amountCheckBox;
    /**
     * Both start as empty strings in onCreate and are replaced from the "retailerid" and "retname"
     * extras when the intent has any extras.
     */
    String retailerId,retailerName;

    /**
     * Builds one flat string map from session values, intent data and the current field texts,
     * then sends it without blocking. The caller disables applyButton first, and both callbacks
     * enable it again, so only one request is in flight per screen.
     */
    public void submitTransfer() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> map = new HashMap<>();
        map.put("type","StockTransfer");
        map.put("eDevice", "ANDROID");
        map.put("parentid",session.getString("parent"));
        map.put("touserid",retailerId);
        map.put("userid",session.getString("userid"));
        map.put("stock",stockInput.getText().toString());
        map.put("admin_id","10001");
        map.put("dummy",requestId);
        // Sent as "1" or "0"; the collection checkbox only becomes visible after a type is picked
        // from the dialog, so before that it is hidden and unchecked.
        map.put("paycollection",collectionCheckBox.isChecked()?"1":"0");
        map.put("requesttype",typeInput.getText().toString());
        map.put("token",session.getString("token"));
        map.put("roleid",session.getString("roleid"));
        map.put("remarks",remarksInput.getText().toString());
        map.put("appversion","1.0.6");

       // The amount falls back to the stock text unless the amount checkbox is ticked. For
       // example, stock "500" with the box unticked sends amount "500"; ticked with amount "450",
       // it sends "450".
       Edittext_ipay view = amountCheckBox.isChecked()?amountInput:stockInput;
        map.put("amount",view.getText().toString());

        map.put("network1",session.getString("network1"));
        map.put("network2",session.getString("network2"));
        map.put("networktype",session.getString("networktype"));
        map.put("appversioncode", AppUtils.appVersionCode);

        // Retrofit runs the call in the background and delivers onFailure or onResponse on the
        // main thread, so the view updates inside them touch the UI directly.
        RestClient.getClient().create(ApiService.class)
                .getResponse(map)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        // Network failure frees the button, drops the progress dialog and tells
                        // the user the outcome is not known.
                        applyButton.setEnabled(true);
                        ProgressDialogHelper.getInstance().dismiss();
                        Toast.makeText(StocktransferSeperateActivity.this, "Request failed or timed out. Please check the transfer status before trying again.", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response1) {
                        try {
                            message=new String();
                            // The progress dialog is dismissed before any parsing, so a parse
                            // error caught below still leaves the screen usable.
                            ProgressDialogHelper.getInstance().dismiss();


                            response=new String();
                            // The untyped body is turned back into a JSON string with Gson so
                            // AppUtils.getJsonValue can read single keys out of it.
                            response= RestClient.getGson().toJson(response1.body());
                            // The form is reset and the button re-enabled on every reply, whether
                            // or not the server accepted the transfer.
                            collectionCheckBox.setChecked(false);
                            applyButton.setEnabled(true);
                            amountInput.setText("");
                            stockInput.setText("");
                            remarksInput.setText("");
                            Log.d("stocktransfer",""+response);
                            // Only an "Action" value of exactly "1" counts as success; any other
                            // value, including a missing key, takes the error path with the
                            // server's "message".
                            if (AppUtils.getJsonValue("Action", response).equals("1")) {
                                 message = AppUtils.getJsonValue("message", response);
                                // The new balance is written to the session first and then read
                                // back for the rupee-prefixed label, so the label and later
                                // screens see the same value.
                                session.putString("balance", AppUtils.getJsonValue("balance", response));
                                try {
                                    balanceBuilder= new StringBuilder();
                                    balanceBuilder.append("\u20B9");
                                    balanceBuilder.append(session.getString("balance"));
                                    balanceText.setText(balanceBuilder);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                showResultDialog();

                            } else {
                                message=AppUtils.getJsonValue("message",response);
                             showErrorDialog();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Math.random() is in [0, 1), so the result is in [3333300000, 3333399999]; for example 0.25
     * gives 25000 + 3333300000 = 3333325000 after the cast drops the fraction.
     */
    public long randomRequestId() {

        return (long)((Math.random() * 100000) + 3333300000L);

    }


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stocktransferseperate);
        message=new String();
        response=new String();
         retailerId="";
         retailerName="";

        serviceLayout= findViewById(R.id.servicelayout);
        session=new SessionManager(this);
        typeInput=findViewById(R.id.servicestatus);

        stockInput=findViewById(R.id.stockvaluelayout);
        amountInput=findViewById(R.id.amountvaluelayout);
        accountLayout=findViewById(R.id.account);
        remarksLayout=findViewById(R.id.remarksstock);
        balanceText=findViewById(R.id.bal_title);


        toolbarTitle=findViewById(R.id.toolbar_title);
        remarksInput=findViewById(R.id.remarksstocklayout);
        amountLayout=findViewById(R.id.amountstock);
        collectionCheckBox=findViewById(R.id.collectioncheckbox);
        // Hidden at start; the type picker's click handler is the only place that shows it.
        collectionCheckBox.setVisibility(View.GONE);
        applyButton=findViewById(R.id.btn_applystockseperate);
        rootLayout=findViewById(R.id.rootlayout);
        stockLayout=findViewById(R.id.stocklayout);
        outstandingText=findViewById(R.id.outstandingbalance);
        toolbar=findViewById(R.id.toolbar1);
        currentBalanceText=findViewById(R.id.current_bal);

        yourBalanceText=findViewById(R.id.stocktransfer);
        stockBalanceText=findViewById(R.id.stockbalance);
        parentBalanceText=findViewById(R.id.parentbalance);
        amountCheckBox=findViewById(R.id.checkbox);
        // Ticking the box shows the separate amount field; submitTransfer reads the same box to
        // choose which field supplies "amount".
        amountCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                amountLayout.setVisibility(isChecked?View.VISIBLE:View.GONE);
            }
        });
        toolbarTitle.setText("Stock Transfer");
        typeOptions = new ArrayList<>();
        typeOptions.add("TOPUP");
        typeOptions.add("REVERSAL");


        // TOPUP is preselected, so the "Select Type" check on apply passes unless the text is
        // cleared some other way.
        typeInput.setText(typeOptions.get(0));
           stockLayout.setVisibility(View.VISIBLE);
        remarksLayout.setVisibility(View.VISIBLE);
        accountLayout.setVisibility(View.VISIBLE);
        stockInput.requestFocus();
            selectedType=typeOptions.get(0);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Log.d("useee",""+extras.getString("userid"));
        }

        if (getIntent().getExtras() != null) {
             retailerId=getIntent().getStringExtra("retailerid");
            retailerName=getIntent().getStringExtra("retname");
            stockBalanceText.setText("Retailer Name : " +retailerName);
            currentBalanceText.setText("Retailer Balance : \u20B9"+getIntent().getStringExtra("ret_balance"));



        }
        try {
            // A missing extra makes getStringExtra return null and equals throw; the catch then
            // leaves the label as laid out, while an empty string hides it.
            if(getIntent().getStringExtra("parent_balance").equals("")) {
                yourBalanceText.setVisibility(View.GONE);
            }else{
                yourBalanceText.setText("Your Current Balance : \u20B9"+getIntent().getStringExtra("parent_balance"));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }



        // Shows the balance stored in the session, the same value onResponse rewrites after a
        // successful transfer.
        try {
          balanceBuilder= new StringBuilder();
            balanceBuilder.append("\u20B9");
            balanceBuilder.append(session.getString("balance"));
            balanceText.setText(balanceBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Here both an empty and a missing extra hide the line, because the catch also sets
            // the view to GONE.
            if(getIntent().getStringExtra("ret_outstanding").equals("")){
                outstandingText.setVisibility(View.GONE);

            }else{
                outstandingText.setText("Retailer Outstanding Balance : \u20B9"+getIntent().getStringExtra("ret_outstanding"));
            }
        }
        catch (Exception e){
            outstandingText.setVisibility(View.GONE);
            e.printStackTrace();
        }

       parentBalanceText.setText("Retailer ID :" +retailerId);




        // The whole toolbar acts as a back control by finishing the activity.
        toolbar.setOnClickListener((v)->{
            finish();


        });

        typeInput.setOnClickListener((v) -> {
            showTypePicker("", typeOptions);
        });

        applyButton.setOnClickListener((v)->{

            // A new id is made on every click, even when validation then stops the request, so a
            // retry after a reply carries a different id.
            requestId=new String();
            requestId= String.valueOf(randomRequestId());
            if(typeInput.getText().toString().equals("")) {
                Toast.makeText(StocktransferSeperateActivity.this, "Select Type", Toast.LENGTH_SHORT).show();
            }
           else if(stockInput.getText().toString().equals("")) {
                Toast.makeText(StocktransferSeperateActivity.this, "Enter Stock", Toast.LENGTH_SHORT).show();
            }
           else{
                if(isOnline()){
                    // Disabled before sending so repeated taps cannot queue a second transfer; the
                    // callbacks in submitTransfer enable it again.
                    applyButton.setEnabled(false);
                    submitTransfer();
                }else{
                    showOfflineSnackbar();

                }


            }
        });


        // Adds a drop-down arrow at the right end of the type field to show that a tap opens the
        // picker.
        typeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);



        applyColors();

    }
    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("YourActivity", "onNewIntent is called!");
         // The new intent is not stored with setIntent, so getIntent() in onResume still returns
         // the launching intent. Only retailerId is replaced, from the same "retailerid" extra
         // the launch carries.
         retailerId=   intent.getStringExtra("retailerid");
        Log.d("useridvalue",""+retailerId);
        super.onNewIntent(intent);

    }
    @Override
    protected void onResume(){
        super.onResume();
        Intent ii = getIntent();
        Log.d("userid",""+ii.getStringExtra("userid"));
        ii.getStringExtra("smsMsg");

    }

    /**
     * Opens a list dialog of the given options; a tap stores the choice, shows the stock, remarks
     * and account layouts and reveals the collection checkbox. builder.show() does not wait, so
     * the returned value is whatever selectedType held when the dialog opened.
     */
    public String showTypePicker(String field, ArrayList<String> options) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < options.size(); i++) {
            adapter.add(options.get(i));
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedType = adapter.getItem(which);
                typeInput.setText(selectedType);
                    stockLayout.setVisibility(View.VISIBLE);
                remarksLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
                    stockInput.requestFocus();
                collectionCheckBox.setVisibility(View.VISIBLE);

            }
        });
        builder.show();

        return selectedType;

    }
    /**
     * True only when there is an active network and it reports connected; no active network yields
     * false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    /**
     * Stays on screen until dismissed; tapping RETRY runs RetryClickListener, which shows a fresh
     * snackbar if the device is still offline.
     */
    public void showOfflineSnackbar() {

        Snackbar snackbar = Snackbar
                .make(rootLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new RetryClickListener());

        snackbar.setActionTextColor(Color.RED);
        snackbar.show();

    }
    /**
     * Creates a new MessageDialog on each call with the current message and an OK button that only
     * closes it.
     */
    public void showErrorDialog() {
        messageDialog=new MessageDialog(this);
        messageDialog.setMessage(message);
        messageDialog.setTitle("");

        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }
    /**
     * The success alert shows the same message field through ProgressDialogHelper; OK just closes
     * the alert.
     */
    public void showResultDialog() {
        ProgressDialogHelper.getInstance().showAlert(this, message, "", "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismissAlert();

            }
        });
    }


    /**
     * Only the offline case acts: it re-raises the snackbar so the warning stays until a
     * connection is back.
     */
    class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isOnline()) {

            } else {
                showOfflineSnackbar();


            }
        }
    }
    /**
     * Reads the theme's text and background colours from the session; an empty string skips that
     * part. Color.parseColor throws IllegalArgumentException on a value it cannot parse.
     */
    void applyColors(){
        String colorCode=session.getString("color");
        String fontColor=session.getString("fontcolor");

        if(fontColor.length()>0){
            // A white font colour is replaced with black on the inputs and labels; in this branch
            // applyButton and toolbarTitle keep their layout colours.
            if(fontColor.equals("#ffffff")){
                typeInput.setTextColor(Color.parseColor("#000000"));
                stockInput.setTextColor(Color.parseColor("#000000"));
                amountInput.setTextColor(Color.parseColor("#000000"));
                remarksInput.setTextColor(Color.parseColor("#000000"));
                yourBalanceText.setTextColor(Color.parseColor("#000000"));
                stockBalanceText.setTextColor(Color.parseColor("#000000"));
                currentBalanceText.setTextColor(Color.parseColor("#000000"));
                parentBalanceText.setTextColor(Color.parseColor("#000000"));
                outstandingText.setTextColor(Color.parseColor("#000000"));

            }
            else{
            typeInput.setTextColor(Color.parseColor(fontColor));
            stockInput.setTextColor(Color.parseColor(fontColor));
            amountInput.setTextColor(Color.parseColor(fontColor));
            remarksInput.setTextColor(Color.parseColor(fontColor));
            applyButton.setTextColor(Color.parseColor(fontColor));
            toolbarTitle.setTextColor(Color.parseColor(fontColor));
            yourBalanceText.setTextColor(Color.parseColor(fontColor));
            stockBalanceText.setTextColor(Color.parseColor(fontColor));
            currentBalanceText.setTextColor(Color.parseColor(fontColor));
            parentBalanceText.setTextColor(Color.parseColor(fontColor));
            outstandingText.setTextColor(Color.parseColor(fontColor));



        }
        }
        // The theme colour fills only the apply button and the toolbar backgrounds.
        if(colorCode.length()>0){
            applyButton.setBackgroundColor(Color.parseColor(colorCode));
            toolbar.setBackgroundColor(Color.parseColor(colorCode));
        }

    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {

        } else {

            showOfflineSnackbar();
        }
    }
    static {
        // Runs once when the class loads, before any instance exists, turning on AppCompat's
        // support for vector drawables loaded from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
