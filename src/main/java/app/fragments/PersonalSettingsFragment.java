/*
 * Shows and edits a user's personal settings: low-balance alerting, payout schedule, several
 * on/off flags, commission values and a payment gateway limit. onCreateView binds the views and
 * fills them from the JSON object cached in StockRequestState and from SessionManager, then wires
 * listeners that copy each switch or choice into a String field. The update button checks the two
 * choice fields and calls submitPersonalSettings, which posts those fields. On success,
 * showSuccessDialog calls loadProfile, which refreshes the session and the cached settings object.
 * The payment gateway limit is changed separately, through a bottom sheet that submitPgLimit
 * posts.
 */
package app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import callback.ApiService;
import callback.BottomSheetCallback;
import callback.OkCallback;
import androidx.core.content.ContextCompat;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import listeners.DialogCallback;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import app.report.StockRequestState;
import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

public class PersonalSettingsFragment extends Fragment {

    /**
     * Text fields on the main layout; balanceLowValue and payoutTypeValue are filled only from the
     * choice dialogs, and paymentGatewayLimit only opens the limit sheet.
     */
    Edittext_ipay balanceLowValue, balanceValueAlert, payoutTypeValue, paymentGatewayLimit;

    /**
     * Status strings posted by submitPersonalSettings. They start from the cached settings object
     * and are then overwritten by the switch listeners and choice dialogs, so each one holds the
     * exact word the server expects (for example "Active", "YES" or "Yes").
     */
    String lowBalStatus,lowBalance,retColStatus,retAutoStockStatus,payoutType,multiSession,twoFactor,txnRights;
    SwitchCompat retColSwitch,multiSessionSwitch,txnRightsSwitch,twoFactorSwitch,retAutoStockSwitch;
    SwitchCompat packageCommissionSwitch;
    ViaTextViewBold retColStatusLabel,multiSessionLabel,txnRightsLabel,twoFactorLabel,retAutoStockStatusLabel;
    TextInputLayout balanceLowLayout,balanceValueAlertLayout,payoutTypeLayout;
    RelativeLayout retailerColLayout,retailerAutoStockLayout;
    SessionManager session;
    /**
     * Replaced on every showProgress call; hideProgress dismisses whichever dialog is stored here
     * at that moment.
     */
    LoadingDialog progressDialog;
    /**
     * Shared by every request callback: responseText holds the last response re-serialized as JSON
     * text, and message holds the text that showErrorDialog and showSuccessDialog display.
     */
    String responseText,message,pkgStatus;
    Edittext_ipay busValue, domesticValue, internationalValue;
    Button updateButton;
    MessageDialog messageDialog;
    /**
     * Created by showPgLimitSheet and read by submitPgLimit and its callbacks, so the sheet has to
     * be shown before a limit can be submitted.
     */
    BottomSheetDialog pgLimitSheet;
    Edittext_ipay pgLimitText,reasonText;
    View pgLimitView;

    /**
     * Must follow a showProgress call, because progressDialog is only assigned there.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Reloads the user profile and stores its values in the session.
     */
    public void loadProfile() {
        // The dialog stays up until one of the callbacks below calls hideProgress.
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "myprofile");
        params.put("admin_id", "10001");
        params.put("userid",session.getString("userid"));
        params.put("parent", session.getString("parent"));
        params.put("roleid", session.getString("roleid"));
        params.put("token",session.getString("token"));
        params.put("eDevice","ANDROID");
        // The request is sent asynchronously and the callbacks run later. A network failure only
        // removes the progress dialog and leaves the session and the cached settings as they were.
        RestClient.getApiService().getResponse(params)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> call, Throwable throwable) {
                        hideProgress();
                    }

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        try {
                            // The body arrives as a generic Object, so Gson turns it back into
                            // JSON text, which org.json then parses three times, once for each
                            // section read below.
                            responseText=RestClient.getGson().toJson(response.body());
                            Log.d("estimatereachrge", "profile response received");
                            hideProgress();
                            JSONArray jsonArray;
                            // Each section is parsed in its own try block, so a missing key or a
                            // malformed user_data entry stops only that section. Inside a section,
                            // getString throws on the first missing key, so the keys after it in
                            // that entry are not written to the session.
                            try {
                                 jsonArray=new JSONArray(responseText);
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject json_i = jsonArray.getJSONObject(i);
                                   JSONArray json_array_data = json_i.getJSONArray("user_data");
                                    // When several entries are present, they write to the same
                                    // session keys in turn, so the values of the last entry are
                                    // the ones that remain.
                                    for (int j=0;j < json_array_data.length();j++) {
                                        JSONObject json_j = json_array_data.getJSONObject(j);
                                        session.putString("alter_mobile", json_j.getString("alter_mobile"));
                                        session.putString("logo", json_j.getString("logo"));
                                        session.putString("dob", json_j.getString("dob"));
                                        session.putString("email", json_j.getString("email"));
                                        session.putString("address", json_j.getString("address"));
                                        session.putString("city", json_j.getString("city"));
                                        session.putString("state", json_j.getString("state"));
                                        session.putString("gps_location", json_j.getString("gps_location"));
                                        session.putString("shop_name", json_j.getString("shop_name"));
                                        session.putString("GSTIN", json_j.getString("GSTIN"));
                                        session.putString("pan_upload",json_j.getString("pan_upload"));
                                        session.putString("pan_number",json_j.getString("pan_number"));
                                        session.putString("aadhaar_number",json_j.getString("aadhaar_number"));
                                        session.putString("aadhaar_upload",json_j.getString("aadhaar_upload"));
                                        session.putString("otherdoc_upload",json_j.getString("otherdoc_upload"));
                                        session.putString("business_address",json_j.getString("business_address"));
                                        session.putString("business_city",json_j.getString("business_city"));
                                        session.putString("business_state",json_j.getString("business_state"));
                                        session.putString("business_pincode",json_j.getString("business_pincode"));
                                        session.putString("pan_status",json_j.getString("pan_status"));
                                        session.putString("aadhaar_status",json_j.getString("aadhaar_status"));
                                        session.putString("otherdoc_status",json_j.getString("otherdoc_status"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Reads user_details, including two_factor, multi_session and
                            // pkg_status. onCreateView reads pkg_status from the session, so a
                            // refresh here changes the package commission switch the next time the
                            // view is created.
                            try {
                                JSONArray jsonArray_personalSettings=new JSONArray(responseText);
                                for(int i=0;i<jsonArray_personalSettings.length();i++){
                                    JSONObject json_i = jsonArray_personalSettings.getJSONObject(i);
                                    JSONArray json_array_data = json_i.getJSONArray("user_details");

                                    for (int j=0;j<json_array_data.length();j++) {
                                        JSONObject json_j = json_array_data.getJSONObject(j);
                                        session.putString("admin_id",json_j.getString("admin_id"));
                                        session.putString("name",json_j.getString("name"));
                                        session.putString("mobile",json_j.getString("mobile"));
                                        session.putString("zone",json_j.getString("zone"));
                                        session.putString("two_factor",json_j.getString("two_factor"));
                                        session.putString("multi_session",json_j.getString("multi_session"));
                                        session.putString("pkg_status",json_j.getString("pkg_status"));
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        // This pass has no try block of its own, so a parse error here is caught
                        // by the outer handler and leaves StockRequestState as it was.
                        JSONArray jsonArraye=new JSONArray(responseText);
                        // The flag is rewritten for every element, so only the last element
                        // decides it. Example: with two elements where only the first has
                        // personal_settings, the response object is taken from the first, but the
                        // error message ends as "false" because the second lacks the key.
                        for(int i=0;i<jsonArraye.length();i++) {
                            JSONObject json_i = jsonArraye.getJSONObject(i);
                            if(json_i.has("personal_settings")) {
                                JSONObject jsonObject  = json_i.getJSONObject("personal_settings");
                                StockRequestState.getInstance().setResponseObject(jsonObject);
                                StockRequestState.getInstance().setErrorMessage("true");
                            } else {
                                StockRequestState.getInstance().setErrorMessage("false");
                            }
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void showProgress() {
        // A new LoadingDialog is built on every call and stored in progressDialog, the field that
        // hideProgress dismisses.
        progressDialog = new LoadingDialog(getContext());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_personal_settings, container, false);
        // The session is created before anything else that reads it, such as the role check and
        // the field restore below.
        session=new SessionManager(getContext());
        balanceLowLayout=(TextInputLayout)rootView.findViewById(R.id.balanceLowLayout);
        balanceValueAlertLayout=(TextInputLayout)rootView.findViewById(R.id.balanceValueAlertLayout);
        payoutTypeLayout=(TextInputLayout)rootView.findViewById(R.id.payout_typeLayout);
        retColStatusLabel=(ViaTextViewBold)rootView.findViewById(R.id.ret_col_statusLabel);
        multiSessionLabel=(ViaTextViewBold)rootView.findViewById(R.id.MultiSessionLabel);
        txnRightsLabel=(ViaTextViewBold)rootView.findViewById(R.id.txn_rightsLabel);
        retailerAutoStockLayout = rootView.findViewById(R.id.retailerautostocklayout);
        retailerColLayout = rootView.findViewById(R.id.retailercollayout);
        twoFactorLabel=(ViaTextViewBold)rootView.findViewById(R.id.two_factorLabel);
        retAutoStockStatusLabel = rootView.findViewById(R.id.ret_auto_stock_statusLabel);
        retColSwitch=(SwitchCompat)rootView.findViewById(R.id.ret_col_status);
        multiSessionSwitch=(SwitchCompat)rootView.findViewById(R.id.MultiSession_status);
        txnRightsSwitch=(SwitchCompat)rootView.findViewById(R.id.txn_rights);
        twoFactorSwitch = (SwitchCompat)rootView.findViewById(R.id.two_factor);
        busValue=  (Edittext_ipay)rootView.findViewById(R.id.busvaluealert);
        domesticValue =  (Edittext_ipay)rootView.findViewById(R.id.domesticvalue);
        internationalValue =  (Edittext_ipay)rootView.findViewById(R.id.internationalvalue);
        packageCommissionSwitch = (SwitchCompat)rootView.findViewById(R.id.packagecommissioncheckcompat);
        retAutoStockSwitch = rootView.findViewById(R.id.ret_auto_stock_status);
        updateButton=(Button)rootView.findViewById(R.id.updateBtn);
        balanceLowValue=(Edittext_ipay)rootView.findViewById(R.id.balanceLowValue);
        balanceValueAlert=(Edittext_ipay)rootView.findViewById(R.id.balanceValueAlert);
        payoutTypeValue=(Edittext_ipay)rootView.findViewById(R.id.payout_type);
        paymentGatewayLimit=(Edittext_ipay)rootView.findViewById(R.id.paymentgatewaylimit);
        // The drop-down arrow marks these two fields as pickers; their click listeners below open
        // choice dialogs.
        payoutTypeValue.setCompoundDrawablesWithIntrinsicBounds( null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_drop_down_black), null);
        balanceLowValue.setCompoundDrawablesWithIntrinsicBounds( null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_drop_down_black), null);
        paymentGatewayLimit.setCompoundDrawablesWithIntrinsicBounds( null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_edit), null);
        // The field is made non-focusable so that a tap fires the click listener and opens the
        // limit sheet instead of the keyboard.
        paymentGatewayLimit.setFocusable(false);
        paymentGatewayLimit.setFocusableInTouchMode(false);
        paymentGatewayLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPgLimitSheet(getActivity(), "", "",null);
            }
        });
        // Payout type choices. The leading "Select" is a placeholder that the update button
        // refuses to submit.
        ArrayList<String> eggValues = new ArrayList<String>();
        eggValues.add("Select");
        eggValues.add("DAILY");
        eggValues.add("TWICE");
        eggValues.add("MONTHLY");

        // Low-balance action choices. Picking "Inactive" in showLowBalanceChoices zeroes and locks
        // the alert amount.
        final ArrayList<String> readingsValues = new ArrayList<String>();
        readingsValues.add("Select");
        readingsValues.add("Active");
        readingsValues.add("Inactive");
        // Role ids 6 to 9 hide the retailer collection and retailer auto-stock rows; all other
        // roles show them.
        if(session.getString("roleid").equals("6")||session.getString("roleid").equals("7")||session.getString("roleid").equals("8")||
                session.getString("roleid").equals("9")){
            retailerAutoStockLayout.setVisibility(View.GONE);
            retailerColLayout.setVisibility(View.GONE);
        } else{
            retailerAutoStockLayout.setVisibility(View.VISIBLE);
            retailerColLayout.setVisibility(View.VISIBLE);
        }
        paymentGatewayLimit.setText(session.getString("pg_limit"));
       try {
           // The settings are restored only if loadProfile has already cached a non-empty
           // personal_settings object. Without one, the String fields stay null until a switch or
           // choice sets them.
           if (StockRequestState.getInstance().getResponseObject() != null && StockRequestState.getInstance().getResponseObject().length() > 0) {
               JSONObject json_object = StockRequestState.getInstance().getResponseObject();
               // Every key is read with getString, so a single missing key throws and skips the
               // rest of this block, including the bus, international and domestic values read
               // after it.
               lowBalStatus = json_object.getString("low_bal_status");
               lowBalance = json_object.getString("low_balance");
               retColStatus = json_object.getString("ret_col_status");
               retAutoStockStatus = json_object.getString("ret_auto_stock_status");
               payoutType = json_object.getString("payout_type");
               multiSession = json_object.getString("multi_session");
               twoFactor = json_object.getString("two_factor");
               txnRights = json_object.getString("txn_rights");
               if (lowBalStatus.equals("Inactive")) {
                   balanceLowValue.setText(lowBalStatus);
               } else {
                   balanceLowValue.setText(lowBalStatus);
               }
               balanceValueAlert.setText(lowBalance);
               payoutTypeValue.setText(payoutType);
               if (retColStatus.equals("Active")) {
                   retColSwitch.setChecked(true);
               } else {
                   retColSwitch.setChecked(false);
               }
               if (retAutoStockStatus.equals("Active")) {
                   retAutoStockSwitch.setChecked(true);
               } else {
                   retAutoStockSwitch.setChecked(false);
               }
               // Only the exact string "NO" leaves the switch off; any other value, such as "YES"
               // or "no", turns it on. The listener below writes "YES" or "NO", which keeps this
               // check consistent.
               if (multiSession.equals("NO")) {
                   multiSessionSwitch.setChecked(false);
               } else {
                   multiSessionSwitch.setChecked(true);
               }
               // The same rule as multi session, but with the capitalization "No" and "Yes", which
               // the two-factor listener also writes.
               if (twoFactor.equals("No")) {
                   twoFactorSwitch.setChecked(false);
               } else {
                   twoFactorSwitch.setChecked(true);
               }
               // Here the test is reversed: only the exact value "Yes" turns the switch on, and
               // anything else leaves it off.
               if (txnRights.equals("Yes")) {
                   txnRightsSwitch.setChecked(true);

               } else {
                   txnRightsSwitch.setChecked(false);

               }
           }
               // These commission values come from the session rather than from the cached
               // settings object, and they are read even when no settings object is cached.
               busValue.setText(session.getString("bus"));
               internationalValue.setText(session.getString("international"));
               domesticValue.setText(session.getString("domestic"));

       }catch (Exception e){
           e.printStackTrace();
       }
       // The package commission state also comes from the session (filled by loadProfile from
       // user_details), not from the personal_settings object.
       pkgStatus = session.getString("pkg_status");
        if (session.getString("pkg_status").equals("Active")) {
            packageCommissionSwitch.setChecked(true);
        } else {
            packageCommissionSwitch.setChecked(false);
        }
        payoutTypeValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           showPayoutTypeChoices("",eggValues);
            }
        });

        balanceLowValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLowBalanceChoices("",readingsValues);
            }
        });

        // The checked-change listeners are attached only after the initial setChecked calls above,
        // so restoring the saved state does not fire them. After that, every toggle rewrites the
        // matching field that submitPersonalSettings sends.
        retAutoStockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                retAutoStockStatus = (isChecked) ? ("Active") : ("Inactive");
            }
        });

        packageCommissionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pkgStatus = (isChecked) ? ("Active") : ("Inactive");
            }
        });

        retColSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                retColStatus =(isChecked)?("Active"):("Inactive");
            }
        });

        multiSessionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                multiSession =(isChecked)?("YES"):("NO");
            }
        });

        twoFactorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            twoFactor =(isChecked)?("Yes"):("No");
            }
        });

        txnRightsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                txnRights =(isChecked)?("Yes"):("No");
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, so only the first failing field gets an error; the
                // request is sent only when neither field still shows "Select".
                if(balanceLowValue.getText().toString().equals("Select")) {
                    balanceLowLayout.setError("Own Select Balance Low Action");
                }
                else if(payoutTypeValue.getText().toString().equals("Select")){
                    payoutTypeLayout.setError("Own Select PayOut Type");
                }
                else{
                    submitPersonalSettings();
                }
            }
        });



        return  rootView;
}

    /**
     * Sends the statuses held in the String fields. The low balance amount, payout type and
     * commission values are read straight from their text fields at call time.
     */
    private void submitPersonalSettings(){
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "personal_settings");
        params.put("admin_id",  "10001");
        params.put("userid", session.getString("userid"));
        params.put("token", session.getString("token"));
        params.put("roleid", session.getString("roleid"));
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("low_bal_status", lowBalStatus);
        params.put("low_balance", balanceValueAlert.getText().toString());
        params.put("ret_col_status", retColStatus);
        params.put("ret_auto_stock_status", retAutoStockStatus);
        params.put("payout_type", payoutTypeValue.getText().toString());
        params.put("multi_session", multiSession);
        params.put("two_factor", twoFactor);
        params.put("txn_rights", txnRights);
        params.put("pkg_status", pkgStatus);
        params.put("international", internationalValue.getText().toString());
        params.put("domestic", domesticValue.getText().toString());
        params.put("bus", busValue.getText().toString());
        if (StockRequestState.getInstance().getUserName() != null) {
            params.put("latitude", StockRequestState.getInstance().getUserName());
            params.put("longitude", StockRequestState.getInstance().getUserRole());
        } else {
            params.put("latitude", "");
            params.put("longitude", "");
        }
        // A network failure hides the progress dialog and shows showErrorDialog with whatever
        // message holds at that moment.
        RestClient.getClient().create(ApiService.class).getResponse(params)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                    hideProgress();
                    showErrorDialog();
                    }

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        hideProgress();
                        responseText=RestClient.getGson().toJson(response.body());
                        // message is reset to an empty string before parsing, so if the response
                        // has no message, showErrorDialog falls back to its connectivity text.
                        message=new String();
                   Log.d("estimatereachrge",""+responseText);
                   // An Action value of "1" means success. Any other value, including a missing
                   // key, takes the error branch and shows the server's message.
                   if(AppUtils.getJsonValue("Action",responseText).equals("1")){
                       message=AppUtils.getJsonValue("message",responseText);
                       showSuccessDialog();
                   }
                   else{
                       message=AppUtils.getJsonValue("message",responseText);
                       hideProgress();
                       showErrorDialog();
                   }
                    }
                });
    }

    /**
     * Reads pgLimitText and reasonText, so it may only run after showPgLimitSheet has created
     * them; the update button on that sheet is its caller.
     */
    public void submitPgLimit()
    {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "ReasonPGLimit");
        params.put("userid", session.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("pg_limit",pgLimitText.getText().toString());
        params.put("reason",reasonText.getText().toString());
        params.put("roleid", session.getString("roleid"));
        params.put("token", session.getString("token"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);

        // Both the success and the error branches dismiss the sheet and show the server's message
        // as a toast. A network failure closes the sheet without any message.
        RestClient.getApiService().getResponse(params)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> call, Throwable throwable) {
                        Log.d("throwable",""+throwable);
                        pgLimitSheet.dismiss();
                        hideProgress();
                    }

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        hideProgress();
                        try {
                            responseText = new String();
                            responseText = RestClient.getGson().toJson(response.body());
                            if (AppUtils.getJsonValue("Action", responseText).equals("1")) {
                               pgLimitSheet.dismiss();
                               message=AppUtils.getJsonValue("message",responseText);
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            } else {
                                message=AppUtils.getJsonValue("message",responseText);
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                               pgLimitSheet.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Fills an adapter from items and shows a plain list dialog. The choice is applied in the
     * click callback, after this method has already returned.
     */
    public String showLowBalanceChoices(String title,
                                       final ArrayList<String> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_list_item_1);
        int i = 0;
        for (i = 0; i < items.size(); i++) {
            adapter.add(items.get(i));
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen item becomes lowBalStatus, the value that submitPersonalSettings
                // later sends as low_bal_status.
                lowBalStatus=adapter.getItem(which);
                Log.d("balanceLowValue",lowBalStatus);
                balanceLowValue.setText(lowBalStatus);
                // "Inactive" forces the alert amount to "0" and disables editing. Example: picking
                // "Inactive" makes submitPersonalSettings send low_balance "0". Any other choice
                // enables the field again and makes its layout visible.
                if (balanceLowValue.getText().toString().equals("Inactive")) {
                    balanceValueAlert.setText("0");
                    balanceValueAlert.setEnabled(false);
                } else {
                    balanceValueAlert.setEnabled(true);
                    balanceValueAlertLayout.setVisibility(View.VISIBLE);
                }

            }
        });
        builder.show();
        return  lowBalStatus;

    }

    /**
     * Works the same way as showLowBalanceChoices, but the chosen item only updates payoutType and
     * the payout field, which submitPersonalSettings reads as text.
     */
    public String showPayoutTypeChoices(String title,
                                       final ArrayList<String> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_list_item_1);
        int i = 0;
        for (i = 0; i < items.size(); i++) {
            adapter.add(items.get(i));

        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                payoutType=adapter.getItem(which);
                Log.d("balanceLowValue",payoutType);
                payoutTypeValue.setText(payoutType);
            }
        });
        builder.show();
        return  payoutType;

    }

    /**
     * Shows a bottom sheet in which the user requests a new payment gateway limit with a reason.
     */
    public void showPgLimitSheet(final Activity ctx, String msgDialog, String titleDialog, final BottomSheetCallback callback) {
        // A new sheet and view are built on every call, replacing the fields that submitPgLimit
        // reads.
        pgLimitSheet = new BottomSheetDialog(ctx);
        pgLimitView = ctx.getLayoutInflater().inflate(R.layout.pglimit, null);
        pgLimitText =(Edittext_ipay)pgLimitView.findViewById(R.id.pglimittext);
        reasonText =(Edittext_ipay)pgLimitView.findViewById(R.id.reasonpglimit);
        // The input starts with the limit stored in the session. Example: if the session holds
        // "5000", the field opens showing "5000".
        pgLimitText.setText(session.getString("pg_limit"));
        final Button update = (Button) pgLimitView.findViewById(R.id.btn_update);
        final Button later = (Button) pgLimitView.findViewById(R.id.btn_later);
        pgLimitSheet.setContentView(pgLimitView);
        // The sheet cannot be dismissed by touching outside it or by pressing back, so it closes
        // only through Later or through the callbacks of submitPgLimit.
        pgLimitSheet.setCanceledOnTouchOutside(false);
        pgLimitSheet.setCancelable(false);
        update.setText("UPDATE");
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty limit is rejected; the reason field is not checked and is sent
                // even when empty.
                if(pgLimitText.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Enter PG Limit", Toast.LENGTH_SHORT).show();
                }
                else {
                    submitPgLimit();
                }
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pgLimitSheet.dismiss();
            }
        });
        pgLimitSheet.show();
    }

    public void showErrorDialog() {
        messageDialog = new MessageDialog(getContext());
        messageDialog.setTitle("");
        // An empty or null message is replaced by a generic connectivity text, which covers
        // network failures that never set a server message.
        messageDialog.setMessage(message != null && message.length() > 0 ? message : "Connectivity Issue,Please Check your Internet");
        messageDialog.setButtonText("OK");
        // The confirm callback does nothing, so pressing OK only closes the dialog.
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
            }
        });
        messageDialog.show();


    }
    public void showSuccessDialog() {
        ProgressDialogHelper.getInstance().showAlert(getContext(), message, "", "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismiss();
                // After the user confirms, the profile is reloaded so that the session and the
                // cached settings object reflect what was just saved.
                loadProfile();
            }
        });

    }

}
