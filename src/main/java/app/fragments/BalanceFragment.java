/*
 * Shows the stored balance and outstanding amounts, the user name, and the user id with role, all
 * read from SessionManager, and re-queries the amounts when the refresh image is tapped.
 * onCreateView binds the views and fills them from session values. refreshBalance sends a
 * balance_check request through RestClient. An Action of "1" saves the new amounts to the session
 * and redraws them, "5" routes to logoutAndRestart and any other value to showErrorDialog. Both
 * dialog methods read the responseMessage field, which the callback sets just before calling them,
 * and refreshBalance needs the views bound by onCreateView first.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Splash;
import com.talreza.Views.FontTextView;

import retrofit2.Callback;
import retrofit2.Response;
import listeners.DialogCallback;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import summaryCard.MessageDialog;

import java.util.HashMap;

public class BalanceFragment extends Fragment {

    View rootView;

    TextView loanBalanceText,totalBalanceText, cardBalanceText,versionNameText,versionTitleText;

    FontTextView walletBalText, walletBal1Text, walletBallText, walletText;

    /**
     * Each display builds a new builder holding the rupee sign (U+20B9) followed by the stored
     * amount, so the prefix is never appended twice.
     */
    StringBuilder balanceBuilder, outstandingBuilder;

    RelativeLayout walletBalanceLayout;

    ImageView refreshImage;

    SessionManager session;

    /**
     * Written by the refresh callback and read by the dialog methods; responseMessage carries the
     * server's "message" text into whichever dialog opens next.
     */
    String responseBody, responseMessage;

    LinearLayout balanceLayout,serviceLayout;
    RelativeLayout businessLoanLayout,outstandingBalanceLayout,businessLoanRl;

    /**
     * Spinners shown in place of the two amounts while a refresh request is in flight.
     */
    ProgressBar ipProgress,cardProgress;
    MessageDialog messageDialog;
    String colorValue,fontColorValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.home_top_balance_view, container, false);

        session = new SessionManager(getActivity());

        ipProgress =  rootView.findViewById(R.id.ip_refresh);
        cardProgress = rootView.findViewById(R.id.card_refresh);
        balanceLayout = rootView.findViewById(R.id.balancelayout);
        serviceLayout = rootView.findViewById(R.id.servicelayout);
        refreshImage = rootView.findViewById(R.id.img_refresh);
        versionNameText = rootView.findViewById(R.id.versionname);
        versionTitleText = rootView.findViewById(R.id.versiontitile);
        balanceLayout = rootView.findViewById(R.id.balancelayout);
        serviceLayout = rootView.findViewById(R.id.servicelayout);
        businessLoanLayout = (RelativeLayout) rootView.findViewById(R.id.business_loan);
        walletBalanceLayout = (RelativeLayout) rootView.findViewById(R.id.starecwalletbalance);
        businessLoanRl = (RelativeLayout) rootView.findViewById(R.id.businessLoanRl);
        outstandingBalanceLayout = (RelativeLayout) rootView.findViewById(R.id.outstandingbalance);
        loanBalanceText = (TextView) rootView.findViewById(R.id.loan_balance);
        walletText = (FontTextView) rootView.findViewById(R.id.txt_wallet);
        walletBallText = (FontTextView) rootView.findViewById(R.id.txt_wallet_ball);
        walletBalText = (FontTextView) rootView.findViewById(R.id.txt_wallet_bal);
        walletBal1Text = (FontTextView) rootView.findViewById(R.id.txt_wallet_bal1);
        totalBalanceText = (TextView) rootView.findViewById(R.id.total_balance);
        cardBalanceText = (TextView) rootView.findViewById(R.id.card_balance);
        walletBal1Text = (FontTextView) rootView.findViewById(R.id.txt_wallet_bal1);
       // The lookups sit inside a try, so a failing session read only logs and leaves the
       // remaining colour field unset.
       try{
           colorValue = session.getString("color");
           fontColorValue = session.getString("fontcolor");
       }catch (Exception e){
           e.printStackTrace();
       }

        // Tapping the refresh image is the only trigger for a network refresh on this screen.
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshBalance();
            }
        });
        totalBalanceText = (TextView) rootView.findViewById(R.id.total_balance);
        cardBalanceText = (TextView) rootView.findViewById(R.id.card_balance);
        // The session string is appended as stored; a saved balance of "250.00" displays as
        // ₹250.00.
        balanceBuilder = new StringBuilder();
        balanceBuilder.append("\u20b9");
        balanceBuilder.append(session.getString("balance"));

        outstandingBuilder = new StringBuilder();
        outstandingBuilder.append("\u20b9");
        outstandingBuilder.append(session.getString("outstanding"));

        totalBalanceText.setText(balanceBuilder);
        cardBalanceText.setText(outstandingBuilder);
        walletBal1Text.setText(session.getString("name"));
        // Joins id and role name with a hyphen, e.g. "R123" and "Retailer" give "R123-Retailer".
        loanBalanceText.setText(session.getString("userid") + "-" + session.getString("rolename"));

        // The same literal is sent as appversion in refreshBalance, so the label and the request
        // change together.
        versionNameText.setText("1.0.6");
        return rootView;
    }

    /**
     * Hides both amounts behind progress bars until the reply arrives. An Action of "1", an error
     * reply or a network failure shows them again; an Action of "5" or an exception leaves the
     * spinners visible and the amounts hidden.
     */
    public void refreshBalance() {

        ipProgress.setVisibility(View.VISIBLE);
        cardProgress.setVisibility(View.VISIBLE);
        totalBalanceText.setVisibility(View.GONE);
        cardBalanceText.setVisibility(View.GONE);

        // Session values identify the caller, while admin_id and appversion are fixed literals and
        // appversioncode comes from AppUtils.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "balance_check");
        map.put("token", session.getString("token"));
        map.put("admin_id","10001");
        map.put("userid", session.getString("userid"));
        map.put("roleid", session.getString("roleid"));
        map.put("appversion","1.0.6");
        map.put("appversioncode", AppUtils.appVersionCode);
        // enqueue returns at once, and Retrofit on Android delivers both callbacks on the main
        // thread, which is why they can touch views directly.
        RestClient.getApiService().getResponse(map).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                // Shows the amounts again with their previous text, because a failed request
                // changes neither the session nor the views.
                ipProgress.setVisibility(View.GONE);
                cardProgress.setVisibility(View.GONE);
                totalBalanceText.setVisibility(View.VISIBLE);
                cardBalanceText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    // The body is deserialised as a plain Object, so it is turned back into a JSON
                    // string and single keys are read from it by name.
                    responseBody = RestClient.getGson().toJson(response.body());
                    responseMessage = new String();
                    Log.d("estimatereachrge","" + responseBody);
                    String response_status = AppUtils.getJsonValue("Action", responseBody);
                    if (response_status.equals("1")) {
                        String balance = AppUtils.getJsonValue("balance",responseBody);
                        String outstanding = AppUtils.getJsonValue("outstanding",responseBody);
                        // The amounts are stored first and the text is then rebuilt from the
                        // session, so the screen and the stored values match; a balance of "500"
                        // shows as ₹500.
                        session.putString("balance", balance);
                        session.putString("outstanding", outstanding);
                        balanceBuilder = new StringBuilder();
                        balanceBuilder.append("\u20b9");
                        balanceBuilder.append(session.getString("balance"));

                        outstandingBuilder = new StringBuilder();
                        outstandingBuilder.append("\u20b9");
                        outstandingBuilder.append(session.getString("outstanding"));
                        totalBalanceText.setText(balanceBuilder);
                        totalBalanceText.setVisibility(View.VISIBLE);
                        ipProgress.setVisibility(View.GONE);
                        cardProgress.setVisibility(View.GONE);
                        cardBalanceText.setText(outstandingBuilder);
                        cardBalanceText.setVisibility(View.VISIBLE);
                    } else if(response_status.equals("5")){
                        // responseMessage must be set before logoutAndRestart runs, because that
                        // dialog displays it.
                        responseMessage = AppUtils.getJsonValue("message",responseBody);
                        logoutAndRestart();
                    } else {
                        // The spinners are cleared before the dialog opens, so the old amounts are
                        // visible behind it.
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        ipProgress.setVisibility(View.GONE);
                        cardProgress.setVisibility(View.GONE);
                        totalBalanceText.setVisibility(View.VISIBLE);
                        cardBalanceText.setVisibility(View.VISIBLE);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows responseMessage under the title "Oops"; OK only closes the dialog and leaves the
     * screen as it is.
     */
    public void showErrorDialog() {

        messageDialog = new MessageDialog(getActivity());
        messageDialog.setTitle("Oops");
        messageDialog.setMessage(responseMessage);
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
     * Shows responseMessage in a dialog whose OK clears the dashboardcall and logincheck flags,
     * resets counter to 0, finishes the host activity and starts Splash.
     */
    public void logoutAndRestart(){
        try{
            messageDialog = new MessageDialog(getActivity());
            messageDialog.setTitle("");
            messageDialog.setMessage(responseMessage);
            messageDialog.setButtonText("OK");
            messageDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    // The session reset comes before finish and the Splash start, so the cleared
                    // values are already stored when Splash begins.
                    session.putString("dashboardcall","");
                    session.putString("logincheck","");
                    session.putInt("counter",0);
                    getActivity().finish();
                    Intent i = new Intent(getActivity(), Splash.class);
                    startActivity(i);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        messageDialog.show();
        // Cancelling is turned off, so the OK button's logout path is the only way to close the
        // dialog.
        messageDialog.setCancelable(false);
    }
}
