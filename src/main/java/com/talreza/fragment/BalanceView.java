/*
 * Shows the user's wallet balance and outstanding amount in a bottom sheet that sits over this
 * activity, and can refresh them from the server. onCreate sets the activity layout and its close
 * button, then setupView inflates the balance layout into a non-cancelable BottomSheetDialog and
 * fills it from amounts cached in SessionManager. The refresh icon calls fetchBalance. A reply
 * with Action "1" overwrites the cached amounts and shows them. Action "5" leads to
 * showErrorAndRestart, which clears login keys and opens Splash. Any other Action leads to
 * showError. The shared message field carries the server text from the callback to either dialog.
 */
package com.talreza.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Splash;
import com.talreza.Views.FontTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

import listeners.DialogCallback;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.MessageDialog;

public class BalanceView extends AppCompatActivity {

    /**
     * response holds the last reply re-serialized to a JSON string. message must be set before
     * showError or showErrorAndRestart runs, because both dialogs read it.
     */
    String response, message;
    /**
     * Rebuilt on every display as "₹" followed by the cached value; a stored balance of "250.00"
     * becomes "₹250.00".
     */
    StringBuilder bal, obal;
    ImageView refresh, close;
    TextView totalBalanceText, cardBalanceText, loanBalanceText, versionNameText, versionTitleText;
    LinearLayout balancelayout, servicelayout;
    RelativeLayout businessloan, statewallet, businessloandup, outstandpos;
    ProgressBar simpleSpinner, progressOustBar;
    SessionManager prefs;
    String color, fontcolor;
    /**
     * view is the inflated sheet layout, and every widget field is looked up from it rather than
     * from the activity's own content view.
     */
    BottomSheetDialog sheet;
    View view;
    FontTextView walletTxt, walletBalTxt, walletBal, walletBal1;
    MessageDialog messageDialog;

    /**
     * Requests a fresh balance and outstanding amount. The spinners stay visible and the amount
     * texts stay hidden until an "Action" value of "1" arrives. On failure the previous amounts
     * are shown again; on any other Action they are never switched back in this method.
     */
    public void fetchBalance() {
        simpleSpinner.setVisibility(View.VISIBLE);
        progressOustBar.setVisibility(View.VISIBLE);
        totalBalanceText.setVisibility(View.GONE);
        cardBalanceText.setVisibility(View.GONE);

        // The request is a flat form map: type selects the balance lookup, and the token, userid
        // and roleid stored at login identify the caller.
        HashMap<String, String> data = new HashMap<>();
        data.put("type", "balance_check");
        data.put("token", prefs.getString("token"));
        data.put("admin_id", "10001");
        data.put("userid", prefs.getString("userid"));
        data.put("roleid", prefs.getString("roleid"));
        data.put("appversion", "1.0.6");
        data.put("appversioncode", AppUtils.appVersionCode);

        // enqueue returns at once; Retrofit delivers both callbacks later on the Android main
        // thread, so they may touch the views directly.
        RestClient.getApiService().getResponse(data).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                // The spinners are hidden and the previously shown amounts are made visible again.
                ProgressDialogHelper.getInstance().dismiss();
                simpleSpinner.setVisibility(View.GONE);
                progressOustBar.setVisibility(View.GONE);
                totalBalanceText.setVisibility(View.VISIBLE);
                cardBalanceText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response1) {
                try {

                    ProgressDialogHelper.getInstance().dismiss();
                    // The untyped body is turned back into a JSON string so AppUtils.getJsonValue
                    // can pull single keys out of it.
                    response = RestClient.getGson().toJson(response1.body());
                    message = new String();

                    Log.d("estimatereachrge", "" + response);
                    String checsessionResult = AppUtils.getJsonValue("Action", response);

                    if (checsessionResult.equals("1")) {
                        String balanceResult = AppUtils.getJsonValue("balance", response);
                        String ourStandingAmount = AppUtils.getJsonValue("outstanding", response);
                        // Amounts are saved first and then read back for display, so later
                        // openings of the sheet start from these same values.
                        prefs.putString("balance", balanceResult);
                        prefs.putString("outstanding", ourStandingAmount);

                        bal = new StringBuilder();
                        bal.append("₹");
                        bal.append(prefs.getString("balance"));
                        obal = new StringBuilder();
                        obal.append("₹");
                        obal.append(prefs.getString("outstanding"));

                        totalBalanceText.setText(bal);
                        totalBalanceText.setVisibility(View.VISIBLE);
                        simpleSpinner.setVisibility(View.GONE);
                        progressOustBar.setVisibility(View.GONE);
                        cardBalanceText.setText(obal);
                        cardBalanceText.setVisibility(View.VISIBLE);
                    } else if (checsessionResult.equals("5")) {
                        message = AppUtils.getJsonValue("message", response);
                        // Action "5" goes through the restart dialog, which clears login state
                        // before returning to Splash.
                        showErrorAndRestart();
                    } else {
                        message = AppUtils.getJsonValue("message", response);
                        showError();
                    }
                } catch (Exception e) {
                    // An exception thrown before the success branch updates the views is only
                    // logged, leaving the spinners showing and the amounts hidden.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds and shows the balance sheet on ctx. It needs no earlier setup, because it creates its
     * own SessionManager before reading cached values.
     */
    public void setupView(final Activity ctx) {
        sheet = new BottomSheetDialog(ctx);
        view = ctx.getLayoutInflater().inflate(
                R.layout.balancedup, null);

        prefs = new SessionManager(BalanceView.this);
        ImageView imgBack = view.findViewById(R.id.img_back);

        // The sheet cannot be cancelled, so this back arrow and the activity's close button are
        // the ways out; each finishes the activity and dismisses the sheet.
        imgBack.setOnClickListener(v -> {
            finish();
            if (sheet != null) {
                sheet.dismiss();
            }
        });
        simpleSpinner = view.findViewById(R.id.ip_refresh);
        progressOustBar = view.findViewById(R.id.card_refresh);
        balancelayout = view.findViewById(R.id.balancelayout);
        servicelayout = view.findViewById(R.id.servicelayout);
        refresh = view.findViewById(R.id.img_refresh);
        versionNameText = view.findViewById(R.id.versionname);
        versionTitleText = view.findViewById(R.id.versiontitile);

        balancelayout = view.findViewById(R.id.balancelayout);
        servicelayout = view.findViewById(R.id.servicelayout);
        businessloan = view.findViewById(R.id.business_loan);
        statewallet = view.findViewById(R.id.starecwalletbalance);
        businessloandup = view.findViewById(R.id.businessLoanRl);
        outstandpos = view.findViewById(R.id.outstandingbalance);
        loanBalanceText = view.findViewById(R.id.loan_balance);
        walletTxt = view.findViewById(R.id.txt_wallet);
        walletBalTxt = view.findViewById(R.id.txt_wallet_ball);
        walletBal = view.findViewById(R.id.txt_wallet_bal);
        walletBal1 = view.findViewById(R.id.txt_wallet_bal1);
        totalBalanceText = view.findViewById(R.id.total_balance);
        cardBalanceText = view.findViewById(R.id.card_balance);
        walletBal1 = view.findViewById(R.id.txt_wallet_bal1);

        try {
            color = prefs.getString("color");
            fontcolor = prefs.getString("fontcolor");

        } catch (Exception e) {
            e.printStackTrace();
        }

        refresh.setOnClickListener(v -> {
            fetchBalance();
        });
        totalBalanceText = view.findViewById(R.id.total_balance);
        cardBalanceText = view.findViewById(R.id.card_balance);
        // Until a refresh succeeds, the sheet shows whatever amounts were cached by the last
        // successful fetchBalance.
        bal = new StringBuilder();
        bal.append("₹");
        bal.append(prefs.getString("balance"));
        obal = new StringBuilder();
        obal.append("₹");
        obal.append(prefs.getString("outstanding"));

        totalBalanceText.setText(bal);
        cardBalanceText.setText(obal);
        walletBal1.setText(prefs.getString("name"));
        // Shows the user id and role name joined by a dash, for example "42-Retailer".
        loanBalanceText.setText((prefs.getString("userid") + "-" + prefs.getString("rolename")));
        versionNameText.setText("1.0.6");

        sheet.setContentView(view);
        // Together these stop both an outside touch and the back key from dismissing the sheet.
        sheet.setCanceledOnTouchOutside(false);
        sheet.setCancelable(false);
        sheet.show();
    }

    /**
     * Shows message under an "Oops" title; OK only dismisses the dialog, and the activity and
     * sheet stay open.
     */
    public void showError() {
        messageDialog = new MessageDialog(this);
        messageDialog.setTitle("Oops");
        messageDialog.setMessage(message);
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
     * On OK, clears dashboardcall and logincheck, resets counter to 0, finishes this activity and
     * starts Splash.
     */
    public void showErrorAndRestart() {
        try {
            messageDialog = new MessageDialog(this);
            messageDialog.setTitle("");
            messageDialog.setMessage(message);
            messageDialog.setButtonText("OK");
            messageDialog.setCallback(() -> {
                prefs.putString("dashboardcall", "");
                prefs.putString("logincheck", "");
                prefs.putInt("counter", 0);
                finish();
                Intent gotoDashboard = new Intent(this, Splash.class);
                startActivity(gotoDashboard);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        messageDialog.show();
        // Set after show, so the back key cannot dismiss the dialog and OK is the way to close it.
        messageDialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before close can be found, and setupView runs last so that
        // its sheet appears on top of this layout.
        setContentView(R.layout.balancealertactivity);
        prefs = new SessionManager(BalanceView.this);
        close = findViewById(R.id.closebalance);

        close.setOnClickListener(v -> {
            finish();
            if (sheet != null) {
                sheet.dismiss();
            }
        });
        setupView(BalanceView.this);

    }

}
