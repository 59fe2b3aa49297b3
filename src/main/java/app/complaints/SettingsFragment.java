/*
 * Shows a selected member's account settings (status, eStatus, transaction rights and two-factor
 * switches, read-only multi-session and payout-type text, and an editable PG limit) and sends each
 * change to the server. The switches are filled from the member JSON array in StockRequestState
 * before their listeners are attached. A user toggle then opens a reason dialog: confirm sends the
 * matching update request, and cancel flips the switch back behind a skip flag. A successful
 * switch update reloads member info, replaces every StockRequestState section and shows the
 * update's message. The PG limit is edited in a bottom sheet and, once accepted, saved to
 * SessionManager; colors for text and buttons come from the stored "color" and "fontcolor"
 * preferences.
 */
package app.complaints;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.report.StockRequestState;

import callback.ApiService;
import callback.BottomSheetCallback;
import callback.OkCallback;

import com.talreza.Common.RestClient;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import listeners.DialogCallback;


import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends Fragment {
    /**
     * Created in onCreateView, and every preference read (session values, colors, pg_limit) goes
     * through it, so no method that reads prefs may run before the view is created.
     */
    SessionManager prefs;
    /**
     * Each switch is paired with its own reason dialog, update request and skip flag; the
     * read-only values go to FontTextViews instead.
     */
    SwitchCompat statusSwitch, txnRightsSwitch, eStatusSwitch, twoFactorSwitch;
    /**
     * Last known value per switch, filled from the member data in onCreateView and overwritten by
     * each update method with the value it sends. Cancel handlers read them to pick the position
     * to restore, where "Active" or "Yes" means checked.
     */
    String status, txnRights, eStatus;
    // Set before a switch is reverted so its change listener does not reopen the dialog
    String statusToggleSkip = "", txnRightsToggleSkip = "", twoFactorToggleSkip = "", eStatusToggleSkip = "";
    /**
     * Replaced by each showProgress call; hideProgress dismisses only the latest instance.
     */
    LoadingDialog progressDialog;
    /**
     * Raw JSON strings made by Gson from the last PG limit and member-related response bodies.
     */
    String pgLimitResponse, responseText, twoFactorStatus;
    /**
     * The four reason dialogs all assign reasonInput, so it points at the most recently opened
     * dialog's field, and each update method reads the reason from it when it runs.
     */
    Edittext_ipay reasonInput, paymentGatewayLimitInput, pgLimitInput, pgLimitReasonInput;
    /**
     * Overwritten by each reason dialog; the confirm listener dismisses whichever dialog was
     * opened last.
     */
    AlertDialog dialog;
    Button_ipay confirmButton, cancelButton;
    FontTextView multiSessionText, payoutTypeText;
    ViaTextViewBold statusLabel, eStatusLabel, txnRightsLabel, twoFactorLabel, multiSessionLabel, payoutTypeLabel;
    /**
     * Server text from the latest update or PG limit response, read by both showSuccessDialog and
     * showErrorDialog.
     */
    private String message;
    private MessageDialog alertDialog;
    RelativeLayout eStatusLayout;
    View pgLimitView;
    /**
     * Recreated by each showPgLimitSheet; updatePgLimit's callbacks dismiss whichever sheet is
     * current and read that sheet's inputs.
     */
    BottomSheetDialog pgLimitDialog;

    /**
     * Needs a prior showProgress; before that, progressDialog is still null.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Returns a fragment with an empty argument bundle; what it shows comes from StockRequestState
     * and SessionManager instead.
     */
    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();

        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a fresh loading dialog on every call and stores it in progressDialog, replacing the
     * reference to any earlier one.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(getContext());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Shows the current message field, so callers must set message first. loadMemberInfo relies on
     * the message left by the update request that triggered it.
     */
    public void showSuccessDialog() {
        ProgressDialogHelper.getInstance().showAlert(getActivity(), message, "", "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismissAlert();
            }
        });
    }

    /**
     * Opens the reason dialog for a two-factor toggle. The switch has already changed when this
     * runs, so confirm sends the new position and cancel puts the old one back.
     */
    public void showTwoFactorDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(com.talreza.R.layout.item_status_alert, null);
        dialogBuilder.setView(dialogView);
        final TextInputLayout reasonLayout = (TextInputLayout) dialogView.findViewById(com.talreza.R.id.reasonLayout);
        reasonInput = dialogView.findViewById(com.talreza.R.id.reason);
        confirmButton = dialogView.findViewById(com.talreza.R.id.confirmBtn);
        cancelButton = dialogView.findViewById(com.talreza.R.id.cancelBtn);
        ViaTextViewBold title = dialogView.findViewById(com.talreza.R.id.title);
        title.setText("Two Factor Change");
        dialog = dialogBuilder.create();
        dialog.show();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty reason keeps the dialog open and marks the field with an error; only a
                // non-empty reason dismisses it and starts the request.
                if (reasonInput.getText().toString().equals("")) {
                    reasonLayout.setError("Enter Reason");
                } else {
                    dialog.dismiss();
                    hideKeyboard();
                    updateTwoFactor();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before setChecked so that the change listener clears the flag instead of
                // reopening this dialog.
                twoFactorToggleSkip = "true";
                // Restores the position from twoFactorStatus, or flips the switch back when that
                // field is null because the member data lacked it. Example: twoFactorStatus is
                // "Yes" and the user unchecked the switch; cancel calls setChecked(true), and the
                // listener sees the flag, clears it and opens nothing.
                if (twoFactorStatus == null ? !twoFactorSwitch.isChecked() : twoFactorStatus.equals("Yes")) {
                    dialog.dismiss();
                    twoFactorSwitch.setChecked(true);
                } else {
                    dialog.dismiss();
                    twoFactorSwitch.setChecked(false);
                }
            }
        });

        // Color.parseColor throws on malformed values; the catch keeps the dialog usable with
        // whatever colors were already applied.
        try {
            String backgroundColor = prefs.getString("color");
            String fontcolor = prefs.getString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0) {
                // A white font color is replaced by black for the title and reason text only, and
                // the buttons keep their layout text color; any other value is applied to all four
                // views.
                if (fontcolor.equals("#ffffff")) {
                    title.setTextColor(Color.parseColor("#000000"));
                    reasonInput.setTextColor(Color.parseColor("#000000"));
                } else {
                    title.setTextColor(Color.parseColor(fontcolor));
                    reasonInput.setTextColor(Color.parseColor(fontcolor));
                    confirmButton.setTextColor(Color.parseColor(fontcolor));
                    cancelButton.setTextColor(Color.parseColor(fontcolor));
                }
            }
            // The background color goes to both buttons regardless of which font color branch ran.
            if (backgroundColor != null && backgroundColor.length() > 0) {
                confirmButton.setBackgroundColor(Color.parseColor(backgroundColor));
                cancelButton.setBackgroundColor(Color.parseColor(backgroundColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the two-factor change. On success it chains into loadMemberInfo, which hides the
     * progress dialog opened here and shows the success message.
     */
    public void updateTwoFactor() {
        hideKeyboard();
        // Assigned before the request, so the field holds the requested value whether or not the
        // server accepts it.
        twoFactorStatus = twoFactorSwitch.isChecked() ? "Yes" : "No";
        showProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("admin_id", "10001");
        params.put("userid", prefs.getString("userid"));
        params.put("token", prefs.getString("token"));
        params.put("eDevice", "ANDROID");
        params.put("type", "MemberInfoTwoFactor");
        params.put("roleid", prefs.getString("roleid"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("two_factor", twoFactorStatus);
        params.put("updatereason", reasonInput.getText().toString());
        // The edited member's id comes from StockRequestState's selected user, while userid and
        // token come from the session preferences.
        params.put("updateuserid", StockRequestState.getInstance().getSelectedUserId());
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));

        // Retrofit's enqueue runs the request in the background and calls back later, so the
        // progress dialog stays up until one of these callbacks dismisses it.
        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> apiCall, Throwable t) {
                hideProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {
                responseText = new String();
                message = new String();
                // The body is serialized back to a JSON string so that AppUtils.getJsonValue can
                // read the Action and message fields from it.
                responseText = RestClient.getGson().toJson(apiResponse.body());
                String action = AppUtils.getJsonValue("Action", responseText);
                message = AppUtils.getJsonValue("message", responseText);
                // Only Action "1" counts as success; any other value shows the server message
                // through the error dialog.
                if (action.equals("1")) {
                    // The success path leaves the progress dialog open; loadMemberInfo dismisses
                    // it when its own response arrives.
                    loadMemberInfo();
                } else {
                    hideProgress();
                    showErrorDialog();
                }
            }
        });
    }

    /**
     * Follows the same flow as showTwoFactorDialog for the transaction-rights switch, restoring
     * from txnRights on cancel.
     */
    public void showTxnRightsDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(com.talreza.R.layout.item_status_alert, null);
        dialogBuilder.setView(dialogView);
        final TextInputLayout reasonLayout = (TextInputLayout) dialogView.findViewById(com.talreza.R.id.reasonLayout);
        reasonInput = dialogView.findViewById(com.talreza.R.id.reason);
        confirmButton = dialogView.findViewById(com.talreza.R.id.confirmBtn);
        cancelButton = dialogView.findViewById(com.talreza.R.id.cancelBtn);
        ViaTextViewBold title = dialogView.findViewById(com.talreza.R.id.title);
        title.setText("Txn Rights Change");
        dialog = dialogBuilder.create();
        dialog.show();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reasonInput.getText().toString().equals("")) {
                    reasonLayout.setError("Enter Reason");
                } else {
                    dialog.dismiss();
                    hideKeyboard();
                    updateTxnRights();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txnRightsToggleSkip = "true";
                // Example: txnRights is "No" and the user checks the switch; cancel calls
                // setChecked(false) behind the skip flag.
                if (txnRights == null ? !txnRightsSwitch.isChecked() : txnRights.equals("Yes")) {
                    dialog.dismiss();
                    txnRightsSwitch.setChecked(true);
                } else {
                    dialog.dismiss();
                    txnRightsSwitch.setChecked(false);
                }
            }
        });

        try {
            String backgroundColor = prefs.getString("color");
            String fontcolor = prefs.getString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0) {
                if (fontcolor.equals("#ffffff")) {
                    title.setTextColor(Color.parseColor("#000000"));
                    reasonInput.setTextColor(Color.parseColor("#000000"));
                } else {
                    title.setTextColor(Color.parseColor(fontcolor));
                    reasonInput.setTextColor(Color.parseColor(fontcolor));
                    confirmButton.setTextColor(Color.parseColor(fontcolor));
                    cancelButton.setTextColor(Color.parseColor(fontcolor));
                }
            }
            if (backgroundColor != null && backgroundColor.length() > 0) {
                confirmButton.setBackgroundColor(Color.parseColor(backgroundColor));
                cancelButton.setBackgroundColor(Color.parseColor(backgroundColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors updateTwoFactor with type MemberInfoTxnRights and the txn_rights parameter;
     * txnRights is assigned from the switch before the request.
     */
    public void updateTxnRights() {
        hideKeyboard();
        txnRights = txnRightsSwitch.isChecked() ? "Yes" : "No";
        showProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("admin_id", "10001");
        params.put("userid", prefs.getString("userid"));
        params.put("token", prefs.getString("token"));
        params.put("eDevice", "ANDROID");
        params.put("type", "MemberInfoTxnRights");
        params.put("roleid", prefs.getString("roleid"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("txn_rights", txnRights);
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));
        params.put("updatereason", reasonInput.getText().toString());
        params.put("updateuserid", StockRequestState.getInstance().getSelectedUserId());

        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> apiCall, Throwable t) {
                hideProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {
                responseText = new String();
                message = new String();
                responseText = RestClient.getGson().toJson(apiResponse.body());
                String action = AppUtils.getJsonValue("Action", responseText);
                message = AppUtils.getJsonValue("message", responseText);
                if (action.equals("1")) {
                    loadMemberInfo();
                } else {
                    hideProgress();
                    showErrorDialog();
                }
            }
        });
    }

    /**
     * Binds the views, applies role-based visibility, fills the switches from StockRequestState,
     * and only then attaches the change listeners. Attaching them earlier would make the initial
     * setChecked calls open reason dialogs.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View fragmentView = layoutInflater.inflate(com.talreza.R.layout.fragment_settings, viewGroup, false);
        statusLabel = (ViaTextViewBold) fragmentView.findViewById(com.talreza.R.id.statusLabel);
        eStatusLabel = (ViaTextViewBold) fragmentView.findViewById(com.talreza.R.id.estatusLabel);
        txnRightsLabel = (ViaTextViewBold) fragmentView.findViewById(com.talreza.R.id.txnRightsLabel);
        twoFactorLabel = (ViaTextViewBold) fragmentView.findViewById(com.talreza.R.id.TwoFactorLabel);
        multiSessionLabel = (ViaTextViewBold) fragmentView.findViewById(com.talreza.R.id.MultiSessionLabel);
        payoutTypeLabel = (ViaTextViewBold) fragmentView.findViewById(com.talreza.R.id.PayoutTypeLabel);

        statusSwitch = (SwitchCompat) fragmentView.findViewById(com.talreza.R.id.status);
        eStatusSwitch = (SwitchCompat) fragmentView.findViewById(com.talreza.R.id.estatus);
        txnRightsSwitch = (SwitchCompat) fragmentView.findViewById(com.talreza.R.id.TxnRights);
        twoFactorSwitch = (SwitchCompat) fragmentView.findViewById(com.talreza.R.id.TwoFactor);
        multiSessionText = (FontTextView) fragmentView.findViewById(com.talreza.R.id.MultiSession);
        payoutTypeText = (FontTextView) fragmentView.findViewById(com.talreza.R.id.PayoutType);

        prefs = new SessionManager(getContext());
        eStatusLayout = (RelativeLayout) fragmentView.findViewById(com.talreza.R.id.estatusLayout);
        paymentGatewayLimitInput = fragmentView.findViewById(com.talreza.R.id.paymentgatewaylimit);

        // The eStatus row is visible only when the stored roleid is "1"; for other roles the
        // switch is still filled but stays hidden.
        if (prefs.getString("roleid").equals("1")) {
            eStatusLayout.setVisibility(View.VISIBLE);
        } else {
            eStatusLayout.setVisibility(View.GONE);
        }

        // Draws the edit icon at the end of the PG limit field, in the right-hand drawable slot.
        paymentGatewayLimitInput.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getActivity(), com.talreza.R.drawable.ic_edit), null);
        paymentGatewayLimitInput.setText(prefs.getString("pg_limit"));
        // Making the field non-focusable lets a tap reach the click listener and open the sheet
        // instead of the keyboard.
        paymentGatewayLimitInput.setFocusable(false);
        paymentGatewayLimitInput.setFocusableInTouchMode(false);

        paymentGatewayLimitInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPgLimitSheet(getActivity(), "", "", null);
            }
        });

        // Nothing is filled when the user info is null or empty. A missing key makes getString
        // throw, and the catch then leaves the remaining switches at their layout state and their
        // fields possibly null, a case the cancel handlers allow for.
        try {
            if (StockRequestState.getInstance().getUserInfo() != null && StockRequestState.getInstance().getUserInfo().length() > 0) {
                JSONArray memberData = StockRequestState.getInstance().getUserInfo();
                // Each entry overwrites the same fields, so with several entries the last one
                // wins.
                for (int i = 0; i < memberData.length(); i++) {
                    JSONObject member = memberData.getJSONObject(i);
                    multiSessionText.setText(member.getString("multi_session"));
                    payoutTypeText.setText(member.getString("payout_type"));
                    status = member.getString("status");
                    eStatus = member.getString("eStatus");
                    txnRights = member.getString("txn_rights");
                    twoFactorStatus = member.getString("two_factor");
                }

                // Only the exact strings "Active" and "Yes" check a switch; any other value leaves
                // it unchecked.
                if (status.equals("Active")) {
                    statusSwitch.setChecked(true);
                } else {
                    statusSwitch.setChecked(false);
                }

                if (eStatus.equals("Active")) {
                    eStatusSwitch.setChecked(true);
                } else {
                    eStatusSwitch.setChecked(false);
                }

                if (txnRights.equals("Yes")) {
                    txnRightsSwitch.setChecked(true);
                } else {
                    txnRightsSwitch.setChecked(false);
                }

                if (twoFactorStatus.equals("Yes")) {
                    twoFactorSwitch.setChecked(true);
                } else {
                    twoFactorSwitch.setChecked(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each listener fires for user taps and for programmatic setChecked calls alike. A
        // non-empty skip flag marks a programmatic revert; the listener clears it and suppresses
        // the dialog once.
        statusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (statusToggleSkip.length() > 0) {
                    statusToggleSkip = "";
                } else {
                    showStatusDialog();
                }
            }
        });

        eStatusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (eStatusToggleSkip.length() > 0) {
                    eStatusToggleSkip = "";
                } else {
                    showEStatusDialog();
                }
            }
        });

        txnRightsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (txnRightsToggleSkip.length() > 0) {
                    txnRightsToggleSkip = "";
                } else {
                    showTxnRightsDialog();
                }
            }
        });

        twoFactorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (twoFactorToggleSkip.length() > 0) {
                    twoFactorToggleSkip = "";
                } else {
                    showTwoFactorDialog();
                }
            }
        });

        // Applied after the switches are set up, to color the fragment's labels and value texts.
        applyFontColors();
        return fragmentView;
    }

    /**
     * Sends the PG limit and reason typed into the current bottom sheet. Unlike the switch
     * updates, it does not reload member info; it stores the accepted limit locally.
     */
    public void updatePgLimit() {
        showProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "ReasonPGLimit");
        params.put("userid", prefs.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        // memberid here is the selected user id, the same value the switch updates send as
        // updateuserid.
        params.put("memberid", StockRequestState.getInstance().getSelectedUserId());
        params.put("pg_limit", pgLimitInput.getText().toString());
        params.put("reason", pgLimitReasonInput.getText().toString());
        params.put("roleid", prefs.getString("roleid"));
        params.put("token", prefs.getString("token"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);

        RestClient.getApiService().getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A transport failure only logs the throwable, closes the sheet and hides
                // progress, with no dialog shown to the user.
                Log.d("throwable", "" + t);
                pgLimitDialog.dismiss();
                hideProgress();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> serverResponse) {
                try {
                    pgLimitResponse = new String();
                    pgLimitResponse = RestClient.getGson().toJson(serverResponse.body());
                    if (AppUtils.getJsonValue("Action", pgLimitResponse).equals("1")) {
                        // On success the new limit is written to the pg_limit preference, which
                        // onCreateView and the next showPgLimitSheet both use as initial text, and
                        // it is mirrored into the visible field.
                        prefs.putString("pg_limit", pgLimitInput.getText().toString());
                        paymentGatewayLimitInput.setText(pgLimitInput.getText().toString());
                        pgLimitDialog.dismiss();
                        message = AppUtils.getJsonValue("message", pgLimitResponse);
                        showSuccessDialog();
                        hideProgress();
                    } else {
                        // On rejection the server message feeds showErrorDialog and the sheet
                        // closes, discarding what was typed.
                        message = AppUtils.getJsonValue("message", pgLimitResponse);
                        showErrorDialog();
                        hideProgress();
                        pgLimitDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the member's full record and replaces the shared StockRequestState sections with it.
     * Callers must have called showProgress, since both callbacks dismiss the progress dialog.
     */
    public void loadMemberInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("admin_id", "10001");
        params.put("userid", prefs.getString("userid"));
        params.put("token", prefs.getString("token"));
        params.put("eDevice", "ANDROID");
        params.put("type", "member_info");
        params.put("roleid", prefs.getString("roleid"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        // The member is identified here by member id and mobile from StockRequestState, not by the
        // selected user id that the update requests send.
        params.put("memberid", StockRequestState.getInstance().getMemberId());
        params.put("membermobile", StockRequestState.getInstance().getMemberMobile());

        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> apiCall, Throwable t) {
                hideProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {
                // Progress is dismissed first, so every later path runs with it already closed.
                hideProgress();
                responseText = new String();
                // User info is cleared before parsing, so after a non-success Action or a failed
                // parse the shared user info stays null rather than stale.
                StockRequestState.getInstance().setUserInfo(null);
                responseText = RestClient.getGson().toJson(apiResponse.body());
                String action = AppUtils.getJsonValue("Action", responseText);
                if (action.equals("1")) {
                    try {
                        JSONObject member = new JSONObject(responseText);
                        JSONArray memberInfo;

                        // org.json's getString returns an array as its JSON text, so only a value
                        // the server sent as an empty string stores null; any other value must be
                        // an array, or getJSONArray throws. A missing key throws JSONException,
                        // which skips all later sections and the success dialog.
                        if (member.getString("User").equals("")) {
                            StockRequestState.getInstance().setUserInfo(null);
                        } else {
                            memberInfo = member.getJSONArray("User");
                            StockRequestState.getInstance().setUserInfo(memberInfo);
                        }

                        if (member.getString("Transactions").equals("")) {
                            StockRequestState.getInstance().setTransactions(null);
                        } else {
                            memberInfo = member.getJSONArray("Transactions");
                            StockRequestState.getInstance().setTransactions(memberInfo);
                        }

                        if (member.getString("Txn_errors").equals("")) {
                            StockRequestState.getInstance().setTxnErrors(null);
                        } else {
                            memberInfo = member.getJSONArray("Txn_errors");
                            StockRequestState.getInstance().setTxnErrors(memberInfo);
                        }

                        if (member.getString("Complaints").equals("")) {
                            StockRequestState.getInstance().setComplaints(null);
                        } else {
                            memberInfo = member.getJSONArray("Complaints");
                            StockRequestState.getInstance().setComplaints(memberInfo);
                        }

                        if (member.getString("Messages").equals("")) {
                            StockRequestState.getInstance().setMessages(null);
                        } else {
                            memberInfo = member.getJSONArray("Messages");
                            StockRequestState.getInstance().setMessages(memberInfo);
                        }

                        if (member.getString("Wallet").equals("")) {
                            StockRequestState.getInstance().setWallet(null);
                        } else {
                            memberInfo = member.getJSONArray("Wallet");
                            StockRequestState.getInstance().setWallet(memberInfo);
                        }

                        if (member.getString("Collection").equals("")) {
                            StockRequestState.getInstance().setCollection(null);
                        } else {
                            memberInfo = member.getJSONArray("Collection");
                            StockRequestState.getInstance().setCollection(memberInfo);
                        }

                        if (member.getString("History").equals("")) {
                            StockRequestState.getInstance().setHistory(null);
                        } else {
                            memberInfo = member.getJSONArray("History");
                            StockRequestState.getInstance().setHistory(memberInfo);
                        }

                        // The three distributor sections are optional: an absent key stores null,
                        // just as an empty value does.
                        if (member.has("Micro Distributor")) {
                            if (member.getString("Micro Distributor").equals("")) {
                                StockRequestState.getInstance().setMicroDistributors(null);
                            } else {
                                memberInfo = member.getJSONArray("Micro Distributor");
                                StockRequestState.getInstance().setMicroDistributors(memberInfo);
                            }
                        } else {
                            StockRequestState.getInstance().setMicroDistributors(null);
                        }

                        // The Distributor array is stored through setStockList.
                        if (member.has("Distributor")) {
                            if (member.getString("Distributor").equals("")) {
                                StockRequestState.getInstance().setStockList(null);
                            } else {
                                memberInfo = member.getJSONArray("Distributor");
                                StockRequestState.getInstance().setStockList(memberInfo);
                            }
                        } else {
                            StockRequestState.getInstance().setStockList(null);
                        }

                        if (member.has("Master Distributor")) {
                            if (member.getString("Master Distributor").equals("")) {
                                StockRequestState.getInstance().setMasterDistributors(null);
                            } else {
                                memberInfo = member.getJSONArray("Master Distributor");
                                StockRequestState.getInstance().setMasterDistributors(memberInfo);
                            }
                        } else {
                            StockRequestState.getInstance().setMasterDistributors(null);
                        }

                        // Shows message, which still holds the text from the update response that
                        // led here, because this success path never assigns it.
                        showSuccessDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The error dialog shows this response's own message, replacing the one from
                    // the update.
                    message = new String();
                    message = AppUtils.getJsonValue("message", responseText);
                    hideProgress();
                    showErrorDialog();
                }
            }
        });
    }

    /**
     * Follows the same flow as showStatusDialog for the eStatus switch; on cancel, an eStatus of
     * "Active" restores a checked switch.
     */
    public void showEStatusDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(com.talreza.R.layout.item_status_alert, null);
        dialogBuilder.setView(dialogView);
        final TextInputLayout reasonLayout = (TextInputLayout) dialogView.findViewById(com.talreza.R.id.reasonLayout);
        ViaTextViewBold title = dialogView.findViewById(com.talreza.R.id.title);
        title.setText("eStatus Change");
        reasonInput = dialogView.findViewById(com.talreza.R.id.reason);
        confirmButton = dialogView.findViewById(com.talreza.R.id.confirmBtn);
        cancelButton = dialogView.findViewById(com.talreza.R.id.cancelBtn);
        dialog = dialogBuilder.create();
        dialog.show();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reasonInput.getText().toString().equals("")) {
                    reasonLayout.setError("Enter Reason");
                } else {
                    dialog.dismiss();
                    hideKeyboard();
                    updateEStatus();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eStatusToggleSkip = "true";
                if (eStatus == null ? !eStatusSwitch.isChecked() : eStatus.equals("Active")) {
                    dialog.dismiss();
                    eStatusSwitch.setChecked(true);
                } else {
                    dialog.dismiss();
                    eStatusSwitch.setChecked(false);
                }
            }
        });

        try {
            String backgroundColor = prefs.getString("color");
            String fontcolor = prefs.getString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0) {
                if (fontcolor.equals("#ffffff")) {
                    title.setTextColor(Color.parseColor("#000000"));
                    reasonInput.setTextColor(Color.parseColor("#000000"));
                } else {
                    title.setTextColor(Color.parseColor(fontcolor));
                    reasonInput.setTextColor(Color.parseColor(fontcolor));
                    confirmButton.setTextColor(Color.parseColor(fontcolor));
                    cancelButton.setTextColor(Color.parseColor(fontcolor));
                }
            }
            if (backgroundColor != null && backgroundColor.length() > 0) {
                confirmButton.setBackgroundColor(Color.parseColor(backgroundColor));
                cancelButton.setBackgroundColor(Color.parseColor(backgroundColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the other update methods with type MemberInfoEStatus, sending "Active" or "Inactive"
     * taken from the switch.
     */
    public void updateEStatus() {
        hideKeyboard();
        eStatus = eStatusSwitch.isChecked() ? "Active" : "Inactive";
        showProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("admin_id", "10001");
        params.put("userid", prefs.getString("userid"));
        params.put("token", prefs.getString("token"));
        params.put("eDevice", "ANDROID");
        params.put("type", "MemberInfoEStatus");
        params.put("roleid", prefs.getString("roleid"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("eStatus", eStatus);
        params.put("updatereason", reasonInput.getText().toString());
        params.put("updateuserid", StockRequestState.getInstance().getSelectedUserId());
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> apiCall, Throwable t) {
                hideProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {
                responseText = new String();
                message = new String();
                responseText = RestClient.getGson().toJson(apiResponse.body());
                String action = AppUtils.getJsonValue("Action", responseText);
                message = AppUtils.getJsonValue("message", responseText);
                if (action.equals("1")) {
                    loadMemberInfo();
                } else {
                    hideProgress();
                    showErrorDialog();
                }
            }
        });
    }

    /**
     * Applies the stored font color to the six labels and two value texts, swapping white for
     * black; unlike the dialogs, it does not use the background color preference.
     */
    void applyFontColors() {
        try {
            String backgroundColor = prefs.getString("color");
            String fontcolor = prefs.getString("fontcolor");
            // When fontcolor is null or empty, the layout's own text colors stay.
            if (fontcolor != null && fontcolor.length() > 0) {
                if (fontcolor.equals("#ffffff")) {
                    statusLabel.setTextColor(Color.parseColor("#000000"));
                    eStatusLabel.setTextColor(Color.parseColor("#000000"));
                    txnRightsLabel.setTextColor(Color.parseColor("#000000"));
                    twoFactorLabel.setTextColor(Color.parseColor("#000000"));
                    multiSessionLabel.setTextColor(Color.parseColor("#000000"));
                    payoutTypeLabel.setTextColor(Color.parseColor("#000000"));
                    multiSessionText.setTextColor(Color.parseColor("#000000"));
                    payoutTypeText.setTextColor(Color.parseColor("#000000"));
                } else {
                    statusLabel.setTextColor(Color.parseColor(fontcolor));
                    eStatusLabel.setTextColor(Color.parseColor(fontcolor));
                    txnRightsLabel.setTextColor(Color.parseColor(fontcolor));
                    twoFactorLabel.setTextColor(Color.parseColor(fontcolor));
                    multiSessionLabel.setTextColor(Color.parseColor(fontcolor));
                    payoutTypeLabel.setTextColor(Color.parseColor(fontcolor));
                    multiSessionText.setTextColor(Color.parseColor(fontcolor));
                    payoutTypeText.setTextColor(Color.parseColor(fontcolor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the activity's decor view token, so it hides the keyboard whichever input had focus; it
     * needs the fragment to be attached to an activity.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Builds a new bottom sheet on each call and points pgLimitDialog, pgLimitInput and
     * pgLimitReasonInput at it, which updatePgLimit reads later.
     */
    public void showPgLimitSheet(Activity activity, String titleText, String messageText, BottomSheetCallback callback) {
        pgLimitDialog = new BottomSheetDialog(activity);
        pgLimitView = activity.getLayoutInflater().inflate(com.talreza.R.layout.pglimit, null);
        pgLimitInput = pgLimitView.findViewById(com.talreza.R.id.pglimittext);
        pgLimitReasonInput = pgLimitView.findViewById(com.talreza.R.id.reasonpglimit);
        // Prefilled from the pg_limit preference, the same value shown in the main field.
        pgLimitInput.setText(prefs.getString("pg_limit"));
        Button updateButton = pgLimitView.findViewById(com.talreza.R.id.btn_update);
        Button laterButton = pgLimitView.findViewById(com.talreza.R.id.btn_later);
        pgLimitDialog.setContentView(pgLimitView);
        // Besides the later button, the sheet can be closed by tapping outside or pressing back,
        // and closing it sends nothing.
        pgLimitDialog.setCanceledOnTouchOutside(true);
        pgLimitDialog.setCancelable(true);
        updateButton.setText("UPDATE");
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty limit is rejected, with a toast; the reason may be blank, and the
                // limit text is sent exactly as typed.
                if (pgLimitInput.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Enter PG Limit", Toast.LENGTH_SHORT).show();
                } else {
                    updatePgLimit();
                }
            }
        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pgLimitDialog.dismiss();
            }
        });
        pgLimitDialog.show();
    }

    /**
     * Builds a new message dialog on each call, with a fixed title and text taken from message.
     */
    public void showErrorDialog() {
        alertDialog = new MessageDialog(getContext());
        alertDialog.setTitle("Oops");
        // A null or empty message falls back to a connectivity notice.
        if (message != null && message.length() > 0) {
            alertDialog.setMessage(message);
        } else {
            alertDialog.setMessage("Connectivity Issue,Please Check your Internet");
        }
        alertDialog.setButtonText("OK");
        alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Opens the reason dialog for the account status switch: confirm with a non-empty reason calls
     * updateStatus, and cancel reverts the switch from status.
     */
    public void showStatusDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(com.talreza.R.layout.item_status_alert, null);
        dialogBuilder.setView(dialogView);
        final TextInputLayout reasonLayout = (TextInputLayout) dialogView.findViewById(com.talreza.R.id.reasonLayout);
        ViaTextViewBold title = dialogView.findViewById(com.talreza.R.id.title);
        title.setText("Status Change");
        reasonInput = dialogView.findViewById(com.talreza.R.id.reason);
        confirmButton = dialogView.findViewById(com.talreza.R.id.confirmBtn);
        cancelButton = dialogView.findViewById(com.talreza.R.id.cancelBtn);
        dialog = dialogBuilder.create();
        dialog.show();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reasonInput.getText().toString().equals("")) {
                    reasonLayout.setError("Enter Reason");
                } else {
                    dialog.dismiss();
                    hideKeyboard();
                    updateStatus();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusToggleSkip = "true";
                // Example: status is "Inactive" and the user checks the switch; cancel calls
                // setChecked(false). When status is null, the switch is simply flipped back.
                if (status == null ? !statusSwitch.isChecked() : status.equals("Active")) {
                    dialog.dismiss();
                    statusSwitch.setChecked(true);
                } else {
                    dialog.dismiss();
                    statusSwitch.setChecked(false);
                }
            }
        });

        try {
            String backgroundColor = prefs.getString("color");
            String fontcolor = prefs.getString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0) {
                if (fontcolor.equals("#ffffff")) {
                    title.setTextColor(Color.parseColor("#000000"));
                    reasonInput.setTextColor(Color.parseColor("#000000"));
                } else {
                    title.setTextColor(Color.parseColor(fontcolor));
                    reasonInput.setTextColor(Color.parseColor(fontcolor));
                    confirmButton.setTextColor(Color.parseColor(fontcolor));
                    cancelButton.setTextColor(Color.parseColor(fontcolor));
                }
            }
            if (backgroundColor != null && backgroundColor.length() > 0) {
                confirmButton.setBackgroundColor(Color.parseColor(backgroundColor));
                cancelButton.setBackgroundColor(Color.parseColor(backgroundColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the status change. Here the progress dialog opens before status is read from the
     * switch, and on success loadMemberInfo dismisses it.
     */
    public void updateStatus() {
        hideKeyboard();
        showProgress();
        // Checked maps to "Active" and unchecked to "Inactive", the same strings onCreateView
        // compares against.
        status = statusSwitch.isChecked() ? "Active" : "Inactive";

        HashMap<String, String> params = new HashMap<>();
        params.put("admin_id", "10001");
        params.put("userid", prefs.getString("userid"));
        params.put("token", prefs.getString("token"));
        params.put("eDevice", "ANDROID");
        params.put("type", "MemberInfoStatus");
        params.put("roleid", prefs.getString("roleid"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("status", status);
        params.put("updatereason", reasonInput.getText().toString());
        params.put("updateuserid", StockRequestState.getInstance().getSelectedUserId());
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> apiCall, Throwable t) {
                hideProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {
                responseText = new String();
                message = new String();
                responseText = RestClient.getGson().toJson(apiResponse.body());
                String action = AppUtils.getJsonValue("Action", responseText);
                message = AppUtils.getJsonValue("message", responseText);
                // On success, member info is reloaded so that StockRequestState is refreshed from
                // the server after the change.
                if (action.equals("1")) {
                    loadMemberInfo();
                } else {
                    hideProgress();
                    showErrorDialog();
                }
            }
        });
    }
}
