/*
 * Shows a member's profile, filled from the first screen load of the shared balance list held by
 * StockRequestState, and lets the user ask for a change to the displayed name or mobile number.
 * Tapping the name or mobile row opens a dialog that binds the shared input and button fields;
 * confirming checks the inputs and then calls updateName or updateMobile. Those methods post a
 * form map through RestClient and handle the reply asynchronously. In the callback, the body is
 * turned back into JSON text, the Action and message keys are read, and the dialog, the progress
 * indicator and a success or error popup are handled. The response and message fields carry each
 * reply's state to showError and showSuccess, and theme colours from SessionManager are applied to
 * the profile rows and to each dialog.
 */
package app.complaints;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import listeners.DialogCallback;
import callback.ApiService;
import callback.OkCallback;
import app.report.StockRequestState;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Fragment that holds the profile views and both edit dialogs as fields, so the click listeners,
 * the network callbacks and applyFontColor all work on the same instances.
 */
public class PersonalFragment extends Fragment {
    LinearLayout locationLayout;
    /**
     * Value views filled from the balance list in onCreateView; name and mobileNumber are also
     * rewritten after a successful change request.
     */
    TextView memberId, name, role, dateOfJoin, accountBalance, mobileAppVersion;
    TextView email, kyc, panNumber, mobileNumber, alterMobileNumber, parentId, dob;
    TextView outstanding, device, lastLocation, gstin, aadhaar;
    /**
     * Label views for each row; the code only recolours them.
     */
    TextView memberIdLabelView, nameLabel, roleLabel, dateOfJoinLabel, accountBalanceLabel, mobileAppVersionLabel;
    TextView emailLabel, kycLabel, panLabel, mobileLabel, alterMobileLabel, parentIdLabel, dobLabel;
    /**
     * memberIdLabel is bound to R.id.OutstandingLabel, so it is the label of the outstanding row,
     * while memberIdLabelView labels the member id row.
     */
    TextView memberIdLabel, deviceLabel, lastLocationLabel, gstinLabel, aadhaarLabel;
    /**
     * latitude and longitude start empty and are set only when the loaded location is non-empty;
     * response holds the JSON text of the most recent change reply.
     */
    String latitude = "", longitude = "", response;
    /**
     * Server message from the latest reply, read by showError and showSuccess to build their
     * popups.
     */
    private String message;
    /**
     * Replaced by a new LoadingDialog on every showProgress call; hideProgress dismisses whichever
     * one was created last.
     */
    summaryCard.LoadingDialog progressDialog;
    private summaryCard.MessageDialog alertDialog;
    SessionManager prefs;
    /**
     * Rebound each time a change dialog is opened, and read by updateName or updateMobile when the
     * request is built.
     */
    Edittext_ipay nameInput, mobileInput, nameReasonInput, mobileReasonInput;
    /**
     * Shared by both dialogs, so these refer to the pair bound by the dialog that was opened most
     * recently.
     */
    Button_ipay confirmButton, cancelButton;
    ViaTextViewBold nameChangeLabel, mobileChangeLabel;
    androidx.appcompat.app.AlertDialog nameDialog, mobileDialog;

    /**
     * Precondition: showProgress has already run, because progressDialog is only assigned there.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Sends a mobile number change request built from the session values and the mobile dialog's
     * inputs, so it runs only after that dialog has bound mobileInput and mobileReasonInput. The
     * call is enqueued and this method returns at once; the progress dialog stays up until one of
     * the callbacks below hides it.
     */
    private void updateMobile() {
        showProgress();
        HashMap<String, String> posts = new HashMap<>();
        // The fixed values and the session values userid, token and roleid are sent in every
        // request; the type key picks the mobile change operation.
        posts.put("admin_id", "10001");
        posts.put("userid", prefs.getString("userid"));
        posts.put("token", prefs.getString("token"));
        posts.put("eDevice", "ANDROID");
        posts.put("type", "MemberInfoMobileChange");
        posts.put("roleid", prefs.getString("roleid"));
        posts.put("appversion", "1.0.6");
        posts.put("appversioncode", AppUtils.appVersionCode);
        posts.put("updatereason", mobileReasonInput.getText().toString());
        posts.put("updatemobile", mobileInput.getText().toString());
        // The member being changed is taken from the displayed member id, that is, the userid
        // loaded in onCreateView.
        posts.put("updateuserid", memberId.getText().toString());


        // A new ApiService proxy is created for each request, and getResponse posts the whole map
        // as the form body.
        RestClient.getClient().create(ApiService.class).getResponse(posts).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
             // On a transport failure, message keeps whatever an earlier reply left in it, so
             // showError shows that text, or the connectivity text when it is null or empty.
             hideProgress();
                showError();
                mobileDialog.dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response1) {
                hideProgress();
                // Both fields are reset before parsing, so a reply without a message key cannot
                // show text left from a previous request.
                PersonalFragment.this.response = new String();
                PersonalFragment.this.message = new String();

                // Converts the reply body back to JSON text with Gson so that
                // AppUtils.getJsonValue can read single keys from it.
                PersonalFragment.this.response = RestClient.getGson().toJson(response1.body());
                String Action = AppUtils.getJsonValue("Action",response);
                message = AppUtils.getJsonValue("message", response);
                // An Action of "1" counts as success: the displayed number is set locally to the
                // typed value without reloading the profile. Any other value goes to the error
                // path, which shows the server's message.
                if (Action.equals("1")) {
                    mobileNumber.setText(mobileInput.getText().toString());
                    mobileDialog.dismiss();
                    showSuccess();
                    hideProgress();
                } else {
                    mobileDialog.dismiss();
                    hideProgress();
                    showError();
                }

            }
        });
    }


    /**
     * Same flow as updateMobile, but it uses the name change type and the name dialog's inputs,
     * and it also forwards the stored network values; it can only run after the name dialog has
     * bound nameInput and nameReasonInput.
     */
    private void updateName() {
        showProgress();
        HashMap<String, String> posts = new HashMap<>();
        posts.put("admin_id", "10001");
        posts.put("userid", prefs.getString("userid"));
        posts.put("token", prefs.getString("token"));
        posts.put("eDevice", "ANDROID");
        posts.put("type", "MemberInfoNameChange");
        posts.put("roleid", prefs.getString("roleid"));
        posts.put("appversion", "1.0.6");
        posts.put("appversioncode", AppUtils.appVersionCode);
        posts.put("updatereason", nameReasonInput.getText().toString());
        posts.put("updatename", nameInput.getText().toString());
        posts.put("updateuserid", memberId.getText().toString());
        // network1, network2 and networktype are copied from prefs as stored; only this request
        // includes them.
        posts.put("network1", prefs.getString("network1"));
        posts.put("network2", prefs.getString("network2"));
        posts.put("networktype", prefs.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(posts).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                hideProgress();
                showError();
                nameDialog.dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) { hideProgress();

                message = new String();
                PersonalFragment.this.response = new String();

                // The reply is read from the outer response field, because the callback parameter
                // named response hides that field inside this method.
                PersonalFragment.this.response = RestClient.getGson().toJson(response.body());
                String Action = AppUtils.getJsonValue("Action",PersonalFragment.this.response);
                message = AppUtils.getJsonValue("message", PersonalFragment.this.response);

                // Only an Action of "1" updates the name shown on screen; the dialog is closed on
                // both paths before the popup appears.
                if (Action.equals("1")) {
                    //Success
                    nameDialog.dismiss();
                    // Shows the typed name, not a value returned by the server.
                    name.setText(nameInput.getText().toString());
                 showSuccess();
                    hideProgress();
                } else {
                    //Failure
                    nameDialog.dismiss();
                    hideProgress();
                    showError();

                }

            }
        });
    }

    /**
     * Factory with an empty argument bundle; the fragment reads nothing from its arguments and
     * loads its data from StockRequestState instead.
     */
    public static PersonalFragment newInstance() {
        Bundle args = new Bundle();

        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs an attached fragment, because the dialog is built from getContext(); each call
     * overwrites progressDialog, so only the newest instance can be dismissed through
     * hideProgress.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(getContext());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_personal, container, false);

        locationLayout = (LinearLayout) view.findViewById(R.id.locationLayout);
        memberIdLabelView = (TextView) view.findViewById(R.id.member_idLabel);
        memberId = (TextView) view.findViewById(R.id.member_id);
        nameLabel = (TextView) view.findViewById(R.id.NameLabel);
        name = (TextView) view.findViewById(R.id.Name);
        // The trailing edit icon marks the name row as tappable; its click listener is set further
        // down.
        name.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_edit), null);
        // prefs must exist before the balance loop stores pg_limit and before any dialog or update
        // method reads the session values.
        prefs = new SessionManager(getContext());
        roleLabel = (TextView) view.findViewById(R.id.RoleLabel);
        role = (TextView) view.findViewById(R.id.Role);
        dateOfJoinLabel = (TextView) view.findViewById(R.id.DateofJoinLabel);
        dateOfJoin = (TextView) view.findViewById(R.id.DateofJoin);
        accountBalanceLabel = (TextView) view.findViewById(R.id.AccountBalanceLabel);
        accountBalance = (TextView) view.findViewById(R.id.AccountBalance);
        mobileAppVersionLabel = (TextView) view.findViewById(R.id.MobileAppVersionLabel);
        mobileAppVersion = (TextView) view.findViewById(R.id.MobileAppVersion);
        emailLabel = (TextView) view.findViewById(R.id.EmailLabel);
        email = (TextView) view.findViewById(R.id.Email);
        kycLabel = (TextView) view.findViewById(R.id.KYCLabel);
        kyc = (TextView) view.findViewById(R.id.KYC);
        panLabel = (TextView) view.findViewById(R.id.PanLabel);
        panNumber = (TextView) view.findViewById(R.id.Pan);
        mobileLabel = (TextView) view.findViewById(R.id.MobileNumberLabel);
        mobileNumber = (TextView) view.findViewById(R.id.MobileNumber);
        // The mobile row gets the same edit icon because it also opens a change dialog.
        mobileNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_edit), null);
        alterMobileLabel = (TextView) view.findViewById(R.id.AlterMobileNumberLabel);
        alterMobileNumber = (TextView) view.findViewById(R.id.AlterMobileNumber);
        parentIdLabel = (TextView) view.findViewById(R.id.ParentIDLabel);
        parentId = (TextView) view.findViewById(R.id.ParentID);
        dobLabel = (TextView) view.findViewById(R.id.DOBLabel);
        dob = (TextView) view.findViewById(R.id.DOB);
        memberIdLabel = (TextView) view.findViewById(R.id.OutstandingLabel);
        outstanding = (TextView) view.findViewById(R.id.Outstanding);
        deviceLabel = (TextView) view.findViewById(R.id.DeviceLabel);
        device = (TextView) view.findViewById(R.id.Device);
        lastLocationLabel = (TextView) view.findViewById(R.id.LastLocationLabel);
        lastLocation = (TextView) view.findViewById(R.id.LastLocation);
        // The location row shows a map icon and opens a map when tapped.
        lastLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_location), null);
        gstinLabel = (TextView) view.findViewById(R.id.GSTINLabel);
        gstin = (TextView) view.findViewById(R.id.GSTIN);
        aadhaarLabel = (TextView) view.findViewById(R.id.AadhaarLabel);
        aadhaar = (TextView) view.findViewById(R.id.Aadhaar);

        // Any exception in the fill below is caught and logged, so a malformed entry leaves the
        // remaining views with their layout defaults and does not stop the screen from showing.
        try {
            // Reads the shared StockRequestState balance list, which another screen must have
            // filled. Because getString throws on a missing key, a missing field such as "email"
            // stops the fill at that point, and the views after it stay unset.
            if (StockRequestState.getInstance().getBalanceList().length() > 0 && StockRequestState.getInstance().getBalanceList() != null) {
                JSONArray jsonArray = StockRequestState.getInstance().getBalanceList();
                // Every object writes to the same views, so when the list holds several entries,
                // the last one is what stays on screen.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    memberId.setText(jsonObject.getString("userid"));
                    // The displayed member id is also stored back into the shared state through
                    // setStatusText.
                    StockRequestState.getInstance().setStatusText(memberId.getText().toString());
                    name.setText(jsonObject.getString("name"));
                    role.setText(jsonObject.getString("rolename"));
                    dateOfJoin.setText(jsonObject.getString("reg_date"));
                    accountBalance.setText(jsonObject.getString("balance"));
                    mobileAppVersion.setText(jsonObject.getString("app_version"));
                    email.setText(jsonObject.getString("email"));
                    // A kyc_status of "1" shows Approved; any other string, for example "0" or
                    // "2", shows Pending.
                    kyc.setText(jsonObject.getString("kyc_status").equals("1") ? "Approved" : "Pending");

                    // pg_limit is rewritten on every load, with an empty string when the key is
                    // absent, so readers of prefs never see a value left from an earlier profile.
                    if (jsonObject.has("pg_limit")) {
                        prefs.putString("pg_limit", jsonObject.getString("pg_limit"));
                    } else {
                        prefs.putString("pg_limit", "");
                    }

                    panNumber.setText(jsonObject.getString("pan_number"));
                    mobileNumber.setText(jsonObject.getString("mobile"));
                    alterMobileNumber.setText(jsonObject.getString("alter_mobile"));
                    parentId.setText(jsonObject.getString("parent"));
                    dob.setText(jsonObject.getString("dob"));
                    outstanding.setText(jsonObject.getString("outstanding"));
                    device.setText(jsonObject.getString("device"));

                    // An empty location hides the whole row. Otherwise the text is split on
                    // commas, so "12.9,77.5" gives latitude "12.9" and longitude "77.5"; the row's
                    // text becomes "View Map" instead of the raw coordinates.
                    if (jsonObject.getString("location").equals("")) {
                        locationLayout.setVisibility(View.GONE);
                    } else {
                        locationLayout.setVisibility(View.VISIBLE);
                        lastLocation.setText("View Map");
                        String[] loc = jsonObject.getString("location").split(",");
                        latitude = loc[0];
                        longitude = loc[1];

                        for (String s : loc) {
                            Log.d("Location", s);
                        }
                    }
                    gstin.setText(jsonObject.getString("GSTIN"));
                    aadhaar.setText(jsonObject.getString("aadhaar_number"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds a map query from the stored latitude and longitude and sends it as an ACTION_VIEW
        // intent, letting the system choose an app that can open it.
        lastLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uri = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            }
        });

        // Each tap builds a new dialog and rebinds the shared input and button fields to it, so
        // updateName reads the views of the dialog that is currently open.
        name.setOnClickListener(v -> {
            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            LayoutInflater inflater1 = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater1.inflate(R.layout.item_edit_name, null);
            dialogBuilder.setView(dialogView);

            TextInputLayout nameLayout = (TextInputLayout) dialogView.findViewById(R.id.nameLayout);
            TextInputLayout reasonLayout = (TextInputLayout) dialogView.findViewById(R.id.reasonLayout);
            nameChangeLabel = (ViaTextViewBold) dialogView.findViewById(R.id.nameChangeLabel);
            nameInput = (Edittext_ipay) dialogView.findViewById(R.id.name);
            nameReasonInput = (Edittext_ipay) dialogView.findViewById(R.id.reason);
            confirmButton = (Button_ipay) dialogView.findViewById(R.id.confirmBtn);
            cancelButton = (Button_ipay) dialogView.findViewById(R.id.cancelBtn);
            // The input is prefilled with the current name, so the user edits it rather than
            // typing it from scratch.
            nameInput.setText(name.getText().toString());
            nameInput.requestFocus();
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks run in order: an empty name puts the error on the name field,
                    // otherwise an empty reason puts it on the reason field; only when both are
                    // filled is the keyboard hidden and the request sent. The dialog stays open
                    // while the request runs and is closed by its callback.
                    if (nameInput.getText().toString().equals("")) {
                        nameLayout.setErrorEnabled(true);
                        nameLayout.setError("Enter Name");
                    } else if (nameReasonInput.getText().toString().equals("")) {
                        reasonLayout.setError("Enter Reason");
                        reasonLayout.setErrorEnabled(true);
                    } else {
                        hideKeyboard();
                        updateName();
                    }
                }
            });
            // nameDialog is assigned here, before a confirm tap can start updateName, because that
            // method's callbacks dismiss it.
            nameDialog = dialogBuilder.create();
            nameDialog.show();
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nameDialog.dismiss();
                }
            });

            // Dialog theming: a stored font colour of "#ffffff" is drawn as black, and any other
            // value is parsed as given; the buttons take the stored "color". A string that
            // Color.parseColor rejects throws, which is caught below, so the views keep whatever
            // colours they had reached.
            try {
                String fontcolor = prefs.getString("fontcolor");
                String colour = prefs.getString("color");

                if (fontcolor != null && fontcolor.length() > 0) {
                    if (fontcolor.equals("#ffffff")) {
                        nameChangeLabel.setTextColor(Color.parseColor("#000000"));
                        nameInput.setTextColor(Color.parseColor("#000000"));
                        nameReasonInput.setTextColor(Color.parseColor("#000000"));
                    } else {
                        nameChangeLabel.setTextColor(Color.parseColor(fontcolor));
                        nameInput.setTextColor(Color.parseColor(fontcolor));
                        nameReasonInput.setTextColor(Color.parseColor(fontcolor));
                    }
                }

                if (colour != null && colour.length() > 0) {
                    confirmButton.setBackgroundColor(Color.parseColor(colour));
                    cancelButton.setBackgroundColor(Color.parseColor(colour));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        // Mirrors the name dialog for the mobile number: it rebinds mobileInput, mobileReasonInput
        // and the shared buttons, and on a valid confirm it calls updateMobile.
        mobileNumber.setOnClickListener(v -> {

            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            LayoutInflater inflater12 = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater12.inflate(R.layout.item_edit_number, null);
            dialogBuilder.setView(dialogView);


            TextInputLayout mobileLayout = (TextInputLayout) dialogView.findViewById(R.id.mobileLayout);
            TextInputLayout reasonLayout = (TextInputLayout) dialogView.findViewById(R.id.reasonLayout);
            mobileChangeLabel = (ViaTextViewBold) dialogView.findViewById(R.id.mobileChangeLabel);
            mobileInput = (Edittext_ipay) dialogView.findViewById(R.id.mobile);
            mobileReasonInput = (Edittext_ipay) dialogView.findViewById(R.id.reason);
            confirmButton = (Button_ipay) dialogView.findViewById(R.id.confirmBtn);
            cancelButton = (Button_ipay) dialogView.findViewById(R.id.cancelBtn);
            // Prefills the input with the number currently shown, which is either the loaded value
            // or the last successful change.
            mobileInput.setText(mobileNumber.getText().toString());
            mobileInput.requestFocus();

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An empty number flags the number field, otherwise an empty reason flags the
                    // reason field; only when both are filled does the request go out.
                    if (mobileInput.getText().toString().equals("")) {
                        mobileLayout.setErrorEnabled(true);
                        mobileLayout.setError("Enter Number");
                    } else if (mobileReasonInput.getText().toString().equals("")) {
                        reasonLayout.setError("Enter Reason");
                        reasonLayout.setErrorEnabled(true);
                    } else {
                        hideKeyboard();
                        updateMobile();
                    }

                }
            });
            // Assigned before any confirm tap, because updateMobile's callbacks dismiss this
            // dialog.
            mobileDialog = dialogBuilder.create();
            mobileDialog.show();

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mobileDialog.dismiss();
                }
            });
            // Same colour rules as the name dialog: white text becomes black, any other stored
            // value is parsed, and a parse failure is caught and logged.
            try {
                String fontcolor = prefs.getString("fontcolor");
                String colour = prefs.getString("color");

                if (fontcolor != null && fontcolor.length() > 0) {
                    if (fontcolor.equals("#ffffff")) {
                        mobileChangeLabel.setTextColor(Color.parseColor("#000000"));
                        mobileInput.setTextColor(Color.parseColor("#000000"));
                        mobileReasonInput.setTextColor(Color.parseColor("#000000"));
                    } else {
                        mobileChangeLabel.setTextColor(Color.parseColor(fontcolor));
                        mobileInput.setTextColor(Color.parseColor(fontcolor));
                        mobileReasonInput.setTextColor(Color.parseColor(fontcolor));
                    }
                }

                if (colour != null && colour.length() > 0) {
                    confirmButton.setBackgroundColor(Color.parseColor(colour));
                    cancelButton.setBackgroundColor(Color.parseColor(colour));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        alterMobileNumber.setOnClickListener(v -> {
            // Only re-applies the theme colours to the views of the mobile change dialog
            try {
                // The fields used here are bound only when the mobile number dialog opens, and
                // confirmButton and cancelButton belong to whichever dialog was opened last.
                String fontcolor = prefs.getString("fontcolor");
                String colour = prefs.getString("color");

                if (fontcolor != null && fontcolor.length() > 0) {
                    if (fontcolor.equals("#ffffff")) {
                        mobileChangeLabel.setTextColor(Color.parseColor("#000000"));
                        mobileInput.setTextColor(Color.parseColor("#000000"));
                        mobileReasonInput.setTextColor(Color.parseColor("#000000"));
                    } else {
                        mobileChangeLabel.setTextColor(Color.parseColor(fontcolor));
                        mobileInput.setTextColor(Color.parseColor(fontcolor));
                        mobileReasonInput.setTextColor(Color.parseColor(fontcolor));
                    }
                }

                if (colour != null && colour.length() > 0) {
                    confirmButton.setBackgroundColor(Color.parseColor(colour));
                    cancelButton.setBackgroundColor(Color.parseColor(colour));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Runs after every profile view has been bound, since it recolours all of them.
        applyFontColor();

        return view;
    }


    /**
     * Recolours every label and value row with the stored font colour, drawing "#ffffff" as black
     * and leaving the layout colours when no font colour is stored. It reads the colours through
     * its own SessionManager, so it does not depend on prefs being set. An invalid colour string
     * throws on the first parseColor call, so that branch recolours nothing.
     */
    void applyFontColor() {

        try {
            SessionManager sessionManager = new SessionManager(getContext());
            String fontcolor = sessionManager.getString("fontcolor");
            String colour = sessionManager.getString("color");

            if (fontcolor != null && fontcolor.length() > 0) {
                if (fontcolor.equals("#ffffff")) {
                    memberId.setTextColor(Color.parseColor("#000000"));
                    memberIdLabelView.setTextColor(Color.parseColor("#000000"));
                    memberId.setTextColor(Color.parseColor("#000000"));
                    nameLabel.setTextColor(Color.parseColor("#000000"));
                    name.setTextColor(Color.parseColor("#000000"));
                    roleLabel.setTextColor(Color.parseColor("#000000"));
                    role.setTextColor(Color.parseColor("#000000"));
                    dateOfJoinLabel.setTextColor(Color.parseColor("#000000"));
                    dateOfJoin.setTextColor(Color.parseColor("#000000"));
                    accountBalanceLabel.setTextColor(Color.parseColor("#000000"));
                    accountBalance.setTextColor(Color.parseColor("#000000"));
                    mobileAppVersionLabel.setTextColor(Color.parseColor("#000000"));
                    mobileAppVersion.setTextColor(Color.parseColor("#000000"));
                    emailLabel.setTextColor(Color.parseColor("#000000"));
                    email.setTextColor(Color.parseColor("#000000"));
                    kycLabel.setTextColor(Color.parseColor("#000000"));
                    kyc.setTextColor(Color.parseColor("#000000"));
                    panLabel.setTextColor(Color.parseColor("#000000"));
                    panNumber.setTextColor(Color.parseColor("#000000"));
                    mobileLabel.setTextColor(Color.parseColor("#000000"));
                    mobileNumber.setTextColor(Color.parseColor("#000000"));
                    alterMobileLabel.setTextColor(Color.parseColor("#000000"));
                    alterMobileNumber.setTextColor(Color.parseColor("#000000"));
                    parentIdLabel.setTextColor(Color.parseColor("#000000"));
                    parentId.setTextColor(Color.parseColor("#000000"));
                    dobLabel.setTextColor(Color.parseColor("#000000"));
                    dob.setTextColor(Color.parseColor("#000000"));
                    memberIdLabel.setTextColor(Color.parseColor("#000000"));
                    outstanding.setTextColor(Color.parseColor("#000000"));
                    deviceLabel.setTextColor(Color.parseColor("#000000"));
                    device.setTextColor(Color.parseColor("#000000"));
                    lastLocationLabel.setTextColor(Color.parseColor("#000000"));
                    lastLocation.setTextColor(Color.parseColor("#000000"));
                    gstinLabel.setTextColor(Color.parseColor("#000000"));
                    gstin.setTextColor(Color.parseColor("#000000"));
                    aadhaarLabel.setTextColor(Color.parseColor("#000000"));
                    aadhaar.setTextColor(Color.parseColor("#000000"));
                } else {
                    memberId.setTextColor(Color.parseColor(fontcolor));
                    memberIdLabelView.setTextColor(Color.parseColor(fontcolor));
                    memberId.setTextColor(Color.parseColor(fontcolor));
                    nameLabel.setTextColor(Color.parseColor(fontcolor));
                    name.setTextColor(Color.parseColor(fontcolor));
                    roleLabel.setTextColor(Color.parseColor(fontcolor));
                    role.setTextColor(Color.parseColor(fontcolor));
                    dateOfJoinLabel.setTextColor(Color.parseColor(fontcolor));
                    dateOfJoin.setTextColor(Color.parseColor(fontcolor));
                    accountBalanceLabel.setTextColor(Color.parseColor(fontcolor));
                    accountBalance.setTextColor(Color.parseColor(fontcolor));
                    mobileAppVersionLabel.setTextColor(Color.parseColor(fontcolor));
                    mobileAppVersion.setTextColor(Color.parseColor(fontcolor));
                    emailLabel.setTextColor(Color.parseColor(fontcolor));
                    email.setTextColor(Color.parseColor(fontcolor));
                    kycLabel.setTextColor(Color.parseColor(fontcolor));
                    kyc.setTextColor(Color.parseColor(fontcolor));
                    panLabel.setTextColor(Color.parseColor(fontcolor));
                    panNumber.setTextColor(Color.parseColor(fontcolor));
                    mobileLabel.setTextColor(Color.parseColor(fontcolor));
                    mobileNumber.setTextColor(Color.parseColor(fontcolor));
                    alterMobileLabel.setTextColor(Color.parseColor(fontcolor));
                    alterMobileNumber.setTextColor(Color.parseColor(fontcolor));
                    parentIdLabel.setTextColor(Color.parseColor(fontcolor));
                    parentId.setTextColor(Color.parseColor(fontcolor));
                    dobLabel.setTextColor(Color.parseColor(fontcolor));
                    dob.setTextColor(Color.parseColor(fontcolor));
                    memberIdLabel.setTextColor(Color.parseColor(fontcolor));
                    outstanding.setTextColor(Color.parseColor(fontcolor));
                    deviceLabel.setTextColor(Color.parseColor(fontcolor));
                    device.setTextColor(Color.parseColor(fontcolor));
                    lastLocationLabel.setTextColor(Color.parseColor(fontcolor));
                    lastLocation.setTextColor(Color.parseColor(fontcolor));
                    gstinLabel.setTextColor(Color.parseColor(fontcolor));
                    gstin.setTextColor(Color.parseColor(fontcolor));
                    aadhaarLabel.setTextColor(Color.parseColor(fontcolor));
                    aadhaar.setTextColor(Color.parseColor(fontcolor));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requires the fragment to be attached, because both the input service and the window token
     * come from getActivity().
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Returns without showing anything when the fragment is detached, which can happen when a
     * network callback arrives after the user has left the screen. The server message is used when
     * it is non-empty, and the connectivity text is used otherwise.
     */
    public void showError() {
        if (getContext() == null) return;

        alertDialog = new MessageDialog(getContext());
        alertDialog.setTitle("Oops");
        if (message != null && message.length() > 0) {
            alertDialog.setMessage(message);
        } else
            alertDialog.setMessage("Connectivity Issue,Please Check your Internet");

        alertDialog.setButtonText("OK");
        // The OK button only closes this popup; nothing is retried.
        alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Shows the server's message from the last reply through the ProgressDialogHelper singleton,
     * and returns early when no activity is attached.
     */
    public void showSuccess() {
        if (getActivity() == null) return;
        ProgressDialogHelper.getInstance().showAlert(getActivity(), message, "", "Ok", new OkCallback() {
            @Override
            public void onOk() {

                ProgressDialogHelper.getInstance().dismissAlert();
            }
        });
    }


}
