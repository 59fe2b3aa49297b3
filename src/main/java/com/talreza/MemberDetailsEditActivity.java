/*
 * Lets a user edit one member's settings and send them to a server. onCreate reads the member's
 * current values from the launching intent into string fields, fills the form, and attaches
 * listeners. Switches rewrite their status strings, and four pickers (balance low action, zone,
 * margin, payout) open list dialogs that write both the visible text and the backing field. Zone
 * and margin choices come from lists held in the StockRequestState singleton. The update button
 * checks the form in order; if it passes, updateMember posts a parameter map through Retrofit and
 * shows a success or result dialog based on the reply's Action and message keys. Session colors
 * restyle the screen on create and on every resume.
 */
package com.talreza;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.talreza.Common.RestClient;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import callback.ApiService;
import callback.OkCallback;

import app.report.StockRequestState;

import app.menu.MenuItemData;
import app.menu.PlanInfo;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import androidx.appcompat.content.res.AppCompatResources;

public class MemberDetailsEditActivity extends AppCompatActivity {

    SessionManager session;
    /**
     * Replaced by a new LoadingDialog on every showProgress call, while dismissProgress closes
     * only the latest one, so each request pairs one showProgress with its dismiss.
     */
    LoadingDialog progressDialog;
    Button cancelBtn, updateButton;
    SwitchCompat statusSwitch,autoStockSwitch,retColStatusSwitch,retAutoStockSwitch,colStatusSwitch,txnRightsSwitch,twoFactorSwitch,smsStatusSwitch;
    ViaTextViewBold name, mobile, role, retColStatusLabel, colStatusLabel, txnRightsLabel, twoFactorLabel, retAutoStockStatusLabel, smsStatusLabel, memberId;
    FontTextView memberIdLabel, nameLabel, mobileLabel, roleLabel;
    FontTextView toolbarTitle;
    Edittext_ipay minimumBalance, balanceLowAction, balanceValueAlert,autoStockValue, autoStockAmount, zone, marginType, payoutType;
    /**
     * Wrappers whose visibility follows the balance low action choice and the auto stock switch;
     * hiding them hides the related input and its hint together.
     */
    TextInputLayout balanceValueAlertLayout,autoStockValueLayout,autoStockAmountLayout;

    /**
     * Zone choices copied from StockRequestState in onCreate. A zone dialog row index is used
     * directly as an index into this list, so its order must match the adapter's rows.
     */
    ArrayList<MenuItemData> zoneItems = new ArrayList<MenuItemData>();
    ArrayList<PlanInfo> marginItems = new ArrayList<PlanInfo>();
    /**
     * marginNames and marginIds are parallel lists filled together: row i in the margin dialog
     * shows marginNames.get(i) and selects marginIds.get(i).
     */
    ArrayList<String> marginNames = new ArrayList<String>();
    ArrayList<String> marginIds = new ArrayList<String>();

    /**
     * Current member values, filled from intent extras in onCreate and then overwritten by switch
     * listeners and picker dialogs. updateMember reads status, zoneId, marginId and
     * autoStockStatus from here rather than from the views.
     */
    String balanceLowAction2, memberName, memberUserId, roleName, status, mobileNumber, retColStatus, zoneId, marginId, autoStockStatus, autoStockValueText;
    String txnRights, retAutoStockStatus, smsStatus, colStatus, twoFactor, balanceValueAlert2, minimumBalanceValue, payoutType2, autoStockAmountText;
    summaryCard.MessageDialog alertDialog;
    /**
     * Hold the last server reply as JSON text and its message. showResultDialog and
     * showSuccessDialog read message, so it has to be set before either is called.
     */
    String response, message;
    private String zone2 = "", margin_id2 = "", type2 = "";

     ImageView backButton;
    /**
     * Static, so it is shared by every instance. It is set to "update" whenever the screen is left
     * by back press, the back button, the toolbar or cancel.
     */
    static String lastAction;
    private Toolbar toolbar;



    private void dismissProgress() {
        progressDialog.dismiss();
    }

    /**
     * Sends the edit as one form map. The session's userid, token and roleid identify the caller,
     * updateuserid names the member being edited, and the rest comes from the text fields or from
     * fields kept in step by switches and dialogs. Runs only after the update button's checks
     * pass.
     */
    private void updateMember() {
        // Progress is shown before the request and closed in both callbacks; on a response it is
        // closed before parsing, so a parsing exception cannot leave it open.
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "member_detail_update");
        // admin_id is a fixed string here, not a session value.
        params.put("admin_id", "10001");
        params.put("updateuserid", memberUserId);
        // Session values are read at send time, so a session change made while this screen was
        // open is what gets sent.
        params.put("userid", session.getString("userid"));
        params.put("token", session.getString("token"));
        params.put("roleid", session.getString("roleid"));
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("name", name.getText().toString());
        params.put("status", status);
        params.put("zone", zoneId);
        params.put("margin_id", marginId);
        params.put("bal_low_action", balanceLowAction.getText().toString());
        params.put("bal_value", balanceValueAlert.getText().toString());
        params.put("auto_stock_status", autoStockStatus);
        params.put("auto_stock_value", autoStockValue.getText().toString());
        params.put("min_balance", minimumBalance.getText().toString());
        params.put("auto_stock_amount", autoStockAmount.getText().toString());
        params.put("network1", session.getString("network1"));
        params.put("network2", session.getString("network2"));
        params.put("networktype", session.getString("networktype"));

        // A new ApiService proxy is created per call. enqueue runs the request in the background
        // and delivers onResponse or onFailure back on the main thread, so the dialog calls inside
        // are made on the UI thread.
        RestClient.getClient().create(ApiService.class)
                .getResponse(params)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(
                            Call<Object> call,
                            Response<Object> response) {
                        try {
                            dismissProgress();

                            // The body arrives as a plain Object, so it is turned back into JSON
                            // text with the shared Gson before AppUtils.getJsonValue reads single
                            // keys from it.
                            MemberDetailsEditActivity.this.response = RestClient.getGson().toJson(response.body());
                            message = new String();
                            Log.d("estimatereachrge", "" + MemberDetailsEditActivity.this.response);
                            // Only an Action of exactly "1" counts as success and shows the
                            // message in the success dialog. Any other Action value takes the else
                            // branch, which shows the server's message through showResultDialog.
                            if (AppUtils.getJsonValue("Action", MemberDetailsEditActivity.this.response).equals("1")) {
                                message = AppUtils.getJsonValue("message", MemberDetailsEditActivity.this.response);
                                showSuccessDialog();
                            } else {
                                message = AppUtils.getJsonValue("message", MemberDetailsEditActivity.this.response);
                                dismissProgress();
                                showResultDialog();
                            }
                        } catch (Exception e) {
                            // A failure while reading the reply is only printed. The progress
                            // dialog is already closed, so the screen stays usable with no dialog
                            // shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> apiCall,
                                          Throwable t) {
                        // Network and conversion failures do not touch message, and
                        // showResultDialog picks its text from it; while message is null or empty,
                        // the generic slow-network notice appears.
                        dismissProgress();
                        showResultDialog();
                        Log.d("throwablemsg", "" + t.getMessage());
                    }
                });

    }


    /**
     * Builds a fresh loading dialog each time and stores it in progressDialog, replacing any
     * earlier reference.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Uploading");
        progressDialog.show();
    }

    /**
     * Reads the background and font color strings from the session and applies them; an empty
     * string skips that part. Color.parseColor throws IllegalArgumentException on a string it
     * cannot parse, and the catch absorbs it, so views after the failing call keep their previous
     * colors.
     */
    void applyThemeColors(){
        try {
            String color = session.getString("color");
            String fcolor = session.getString("fontcolor");

            // The background color goes to the toolbar and both buttons only; form fields and
            // labels keep their own backgrounds.
            if (color.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(color));
                updateButton.setBackgroundColor(Color.parseColor(color));
                cancelBtn.setBackgroundColor(Color.parseColor(color));
            }
            // Font colors go to the form fields, labels, toolbar title and button text. The white
            // check below is an exact string match, so "#FFFFFF" or "#fff" take the else branch
            // and are applied unchanged.
            if (fcolor.length() > 0) {
                // White text would be unreadable, so black is used instead
                if(fcolor.equals("#ffffff")){
                    zone.setTextColor(Color.parseColor("#000000"));
                    marginType.setTextColor(Color.parseColor("#000000"));
                    balanceLowAction.setTextColor(Color.parseColor("#000000"));
                    autoStockValue.setTextColor(Color.parseColor("#000000"));
                    balanceValueAlert.setTextColor(Color.parseColor("#000000"));
                    minimumBalance.setTextColor(Color.parseColor("#000000"));
                    payoutType.setTextColor(Color.parseColor("#000000"));
                    toolbarTitle.setTextColor(Color.parseColor("#000000"));
                    memberId.setTextColor(Color.parseColor("#000000"));
                    name.setTextColor(Color.parseColor("#000000"));
                    mobile.setTextColor(Color.parseColor("#000000"));
                    role.setTextColor(Color.parseColor("#000000"));
                    retColStatusLabel.setTextColor(Color.parseColor("#000000"));
                    colStatusLabel.setTextColor(Color.parseColor("#000000"));
                    txnRightsLabel.setTextColor(Color.parseColor("#000000"));
                    twoFactorLabel.setTextColor(Color.parseColor("#000000"));
                    retAutoStockStatusLabel.setTextColor(Color.parseColor("#000000"));
                    smsStatusLabel.setTextColor(Color.parseColor("#000000"));
                    memberIdLabel.setTextColor(Color.parseColor("#000000"));
                    nameLabel.setTextColor(Color.parseColor("#000000"));
                    mobileLabel.setTextColor(Color.parseColor("#000000"));
                    roleLabel.setTextColor(Color.parseColor("#000000"));
                    cancelBtn.setTextColor(Color.parseColor("#000000"));
                    updateButton.setTextColor(Color.parseColor("#000000"));
                    toolbarTitle.setTextColor(Color.parseColor("#000000"));
                    autoStockAmount.setTextColor(Color.parseColor("#000000"));


                }else{
                    // Any other font color is used as given, so it must be a string
                    // Color.parseColor accepts, such as "#1a1a1a" or a named color.
                    zone.setTextColor(Color.parseColor(fcolor));
                    marginType.setTextColor(Color.parseColor(fcolor));
                    balanceLowAction.setTextColor(Color.parseColor(fcolor));
                    autoStockValue.setTextColor(Color.parseColor(fcolor));
                    balanceValueAlert.setTextColor(Color.parseColor(fcolor));
                    minimumBalance.setTextColor(Color.parseColor(fcolor));
                    payoutType.setTextColor(Color.parseColor(fcolor));
                    toolbarTitle.setTextColor(Color.parseColor(fcolor));
                    memberId.setTextColor(Color.parseColor(fcolor));
                    name.setTextColor(Color.parseColor(fcolor));
                    mobile.setTextColor(Color.parseColor(fcolor));
                    role.setTextColor(Color.parseColor(fcolor));
                    retColStatusLabel.setTextColor(Color.parseColor(fcolor));
                    colStatusLabel.setTextColor(Color.parseColor(fcolor));
                    txnRightsLabel.setTextColor(Color.parseColor(fcolor));
                    twoFactorLabel.setTextColor(Color.parseColor(fcolor));
                    retAutoStockStatusLabel.setTextColor(Color.parseColor(fcolor));
                    smsStatusLabel.setTextColor(Color.parseColor(fcolor));
                    memberIdLabel.setTextColor(Color.parseColor(fcolor));
                    nameLabel.setTextColor(Color.parseColor(fcolor));
                    mobileLabel.setTextColor(Color.parseColor(fcolor));
                    roleLabel.setTextColor(Color.parseColor(fcolor));
                    cancelBtn.setTextColor(Color.parseColor(fcolor));
                    toolbarTitle.setTextColor(Color.parseColor(fcolor));
                    updateButton.setTextColor(Color.parseColor(fcolor));
                    autoStockAmount.setTextColor(Color.parseColor(fcolor));

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Marks lastAction after the default back handling has finished the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MemberDetailsEditActivity.lastAction = "update";
    }

    /**
     * Order matters here. Views are bound before they are filled, listeners are attached before
     * the switches are set from the stored strings, and the zone and margin lists are built from
     * StockRequestState before their dialogs can open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_details_edit);


        toolbar = findViewById(R.id.toolbar1);
        backButton = findViewById(R.id.back_btn);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Edit Member Details ");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberDetailsEditActivity.this.finish();
                MemberDetailsEditActivity.lastAction = "update";
            }
        });
        // A tap anywhere on the toolbar, not just on the back button, leaves the screen the same
        // way.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberDetailsEditActivity.this.finish();
                MemberDetailsEditActivity.lastAction = "update";
            }
        });
        session = new SessionManager(this);
        // Row 0 "Select" is a placeholder entry; the update checks reject it as a balance low
        // action.
        final ArrayList<String> statusItems = new ArrayList<String>();
        statusItems.add("Select");
        statusItems.add("Off");
        statusItems.add("Alert");
        statusItems.add("Stock");
        final ArrayList<String> payoutItems = new ArrayList<String>();
        payoutItems.add("Select");
        payoutItems.add("DAILY");
        payoutItems.add("TWICE");
        payoutItems.add("MONTHLY");

        // Several status extras are later dereferenced with equals, so the launching intent must
        // supply smsStatusStr, auto_stock_statusStr, statusStr, ret_col_statusStr,
        // ret_auto_stock_statusStr, col_statusStr, txn_rightsStr and two_factorStr.
        Intent intent = getIntent();
        memberName = intent.getStringExtra("nameStr");
        memberUserId = intent.getStringExtra("idStr");
        roleName = intent.getStringExtra("rolenameStr");
        status = intent.getStringExtra("statusStr");
        mobileNumber = intent.getStringExtra("mobileStr");
        zoneId = intent.getStringExtra("zoneStr");
        Log.d("Zone", zoneId);
        marginId = intent.getStringExtra("margin_idStr");
        txnRights = intent.getStringExtra("txn_rightsStr");
        retColStatus = intent.getStringExtra("ret_col_statusStr");
        smsStatus = intent.getStringExtra("sms_statusStr");
        balanceLowAction2 = intent.getStringExtra("bal_low_actionStr");
        balanceValueAlert2 = intent.getStringExtra("bal_valueStr");
        autoStockStatus = intent.getStringExtra("auto_stock_statusStr");
        autoStockValueText = intent.getStringExtra("auto_stock_valueStr");
        minimumBalanceValue = intent.getStringExtra("min_balanceStr");
        retAutoStockStatus = intent.getStringExtra("ret_auto_stock_statusStr");
        twoFactor = intent.getStringExtra("two_factorStr");
        payoutType2 = intent.getStringExtra("payout_typeStr");
        colStatus = intent.getStringExtra("col_statusStr");
        autoStockAmountText = intent.getStringExtra("auto_stock_amountStr");

        balanceValueAlertLayout = findViewById(R.id.balanceValueAlertLayout);
        autoStockAmount = findViewById(R.id.autoStockAmount);
        memberId = findViewById(R.id.memberId);
        autoStockValueLayout = findViewById(R.id.autoStockValueLayout);
        autoStockAmountLayout = findViewById(R.id.autoStockAmountLayout);

        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        payoutType = findViewById(R.id.payout_type);
        role = findViewById(R.id.role);
        zone = findViewById(R.id.zone);
        marginType = findViewById(R.id.marginType);
        balanceLowAction = findViewById(R.id.balanceLowValue);
        autoStockValue = findViewById(R.id.autoStockValue);
        balanceValueAlert = findViewById(R.id.balanceValueAlert);
        minimumBalance = findViewById(R.id.minimumBalanceValue);
        statusSwitch = findViewById(R.id.statusSwitch);
        autoStockSwitch = findViewById(R.id.autoStockSwitch);
        cancelBtn = findViewById(R.id.cancelBtn);
        updateButton = findViewById(R.id.updateBtn);
        memberIdLabel = findViewById(R.id.memberIdLabel);
        nameLabel = findViewById(R.id.nameLabel);
        mobileLabel = findViewById(R.id.mobileLabel);
        roleLabel = findViewById(R.id.roleLabel);
        retColStatusLabel = findViewById(R.id.ret_col_statusLabel);
        colStatusLabel = findViewById(R.id.col_statusLabel);
        txnRightsLabel = findViewById(R.id.txn_rightsLabel);
        twoFactorLabel = findViewById(R.id.two_factorLabel);
        retAutoStockStatusLabel = findViewById(R.id.ret_auto_stock_statusLabel);
        smsStatusLabel = findViewById(R.id.smsStatusLabel);
        retColStatusSwitch = findViewById(R.id.ret_col_status);
        retAutoStockSwitch = findViewById(R.id.ret_auto_stock_status);
        colStatusSwitch = findViewById(R.id.col_status);
        txnRightsSwitch = findViewById(R.id.txn_rights);
        twoFactorSwitch = findViewById(R.id.two_factor);
        smsStatusSwitch = findViewById(R.id.smsStatus);

        memberId.setText(memberUserId);
        name.setText(memberName);
        mobile.setText(mobileNumber);
        role.setText(roleName);
        autoStockAmount.setText(autoStockAmountText);
        autoStockValue.setText(autoStockValueText);
        balanceValueAlert.setText(balanceValueAlert2);
        // Moves the cursor to the end of the prefilled text so typing appends; minimumBalance gets
        // the same treatment below.
        balanceValueAlert.setSelection(balanceValueAlert.getText().toString().length());

        minimumBalance.setText(minimumBalanceValue);
        // The four picker fields get a drop-down arrow drawn at their right edge; their values are
        // set by the dialogs opened from their click listeners.
        balanceLowAction.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        marginType.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        zone.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        payoutType.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        balanceLowAction.setText(balanceLowAction2);
        // The balance alert value only applies when the action is not "Off". Its layout is hidden
        // for "Off" and shown for anything else, including "Select" or an empty value.
        if (balanceLowAction.getText().toString().equals("Off")) {
            balanceValueAlertLayout.setVisibility(View.GONE);
        } else {
            balanceValueAlertLayout.setVisibility(View.VISIBLE);
        }
        balanceLowAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusDialog("", statusItems);
            }
        });
        minimumBalance.setSelection(minimumBalance.getText().toString().length());
        payoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayoutDialog("", payoutItems);
            }
        });
        // Cancel sends nothing; finishing the activity drops any edits in the form.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberDetailsEditActivity.this.finish();
                MemberDetailsEditActivity.lastAction = "update";
            }
        });
        // Updates autoStockStatus and shows or hides the two fields that only matter while auto
        // stock is on. The update check requires autoStockValue only while this switch is checked.
        autoStockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    autoStockAmountLayout.setVisibility(View.VISIBLE);
                    autoStockValueLayout.setVisibility(View.VISIBLE);
                    autoStockStatus = "Active";
                }else{
                    autoStockAmountLayout.setVisibility(View.GONE);
                    autoStockValueLayout.setVisibility(View.GONE);
                    autoStockStatus = "Inactive";

                }
            }
        });
        // Applied once the views are bound; onResume applies them again each time the screen
        // returns to the front.
        applyThemeColors();
        // Each switch listener maps its checked state to the string kept in its field:
        // "Active"/"Inactive" for the status switches and "YES"/"NO" for transaction rights and
        // two factor.
        statusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
                    CompoundButton compoundButton,
                    boolean b) {
                status = (b == true) ? "Active" : "Inactive";
            }
        });
        retColStatusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
                    CompoundButton compoundButton,
                    boolean b) {
                retColStatus = (b == true) ? "Active" : "Inactive";
            }
        });
        retAutoStockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
                    CompoundButton compoundButton,
                    boolean b) {
                retAutoStockStatus = (b == true) ? "Active": "Inactive";
            }

        });

        txnRightsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
                    CompoundButton compoundButton,
                    boolean b) {
                txnRights = (b == true) ? "YES" : "NO";
            }
        });
        twoFactorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
                    CompoundButton compoundButton,
                    boolean b) {
                twoFactor = (b == true) ? "YES" : "NO";
            }
        });

        smsStatusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
                    CompoundButton compoundButton,
                    boolean b) {
                smsStatus = (b == true) ? "Active" : "Inactive";
            }
        });
        colStatusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
                    CompoundButton compoundButton,
                    boolean b) {
                colStatus = (b == true) ? "Active" : "Inactive";
            }
        });
        // These calls run after the listeners are attached. A setChecked call that changes a
        // switch's state runs its listener, which rewrites the field from the new state; a call
        // that leaves the state unchanged runs nothing.
        if (smsStatus.equals("Active")) {
            smsStatusSwitch.setChecked(true);
        } else {
            smsStatusSwitch.setChecked(false);
        }
        // Visibility is set here as well as in the listener, because setChecked with the state the
        // switch already has does not run the listener. Without these lines the two layouts would
        // keep whatever visibility the layout file gave them.
        if (autoStockStatus.equals("Active")) {
            autoStockSwitch.setChecked(true);
            autoStockAmountLayout.setVisibility(View.VISIBLE);
            autoStockValueLayout.setVisibility(View.VISIBLE);
        } else {
            autoStockSwitch.setChecked(false);
            autoStockValueLayout.setVisibility(View.GONE);
            autoStockAmountLayout.setVisibility(View.GONE);
        }
        if (status.equals("Active")) {
            statusSwitch.setChecked(true);
        } else {
            statusSwitch.setChecked(false);
        }
        if (retColStatus.equals("Active")) {
            retColStatusSwitch.setChecked(true);
        } else {
            retColStatusSwitch.setChecked(false);
        }
        if (retAutoStockStatus.equals("Active")) {
            retAutoStockSwitch.setChecked(true);
        } else {
            retAutoStockSwitch.setChecked(false);
        }
        if (colStatus.equals("Active")) {
            colStatusSwitch.setChecked(true);
        } else {
            colStatusSwitch.setChecked(false);
        }
        if (txnRights.equals("Yes")) {
            txnRightsSwitch.setChecked(true);
        } else {
            txnRightsSwitch.setChecked(false);
        }
        if (twoFactor.equals("Yes")) {
            twoFactorSwitch.setChecked(true);
        } else {
            twoFactorSwitch.setChecked(false);
        }
        payoutType.setText(payoutType2);
        // Copies each zone into zoneItems and, when a zone's id equals the member's zoneId, shows
        // that zone's name. If no id matches, the zone field keeps its layout text. A null or
        // empty list leaves zoneItems empty and the zone dialog with no rows.
        if (StockRequestState.getInstance().getZoneList() != null && StockRequestState.getInstance().getZoneList().size() > 0) {

            for (int i = 0; i < StockRequestState.getInstance().getZoneList().size(); i++) {
                MenuItemData e2 = new MenuItemData();
                e2.setName(StockRequestState.getInstance().getZoneList().get(i).getName());
                e2.setId(StockRequestState.getInstance().getZoneList().get(i).getId());
                if (StockRequestState.getInstance().getZoneList().get(i).getId().equals(zoneId)) {
                    zone.setText(StockRequestState.getInstance().getZoneList().get(i).getName());
                }
                zoneItems.add(e2);
            }
        }
        zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showZoneDialog("", zoneItems);
            }
        });
        // Copies every stock request into marginItems in the same order, so index i refers to the
        // same entry in both lists; the name lookups below rely on that.
        if (StockRequestState.getInstance().getStockRequests() != null && StockRequestState.getInstance().getStockRequests().size() > 0) {

            for (int i = 0; i < StockRequestState.getInstance().getStockRequests().size(); i++) {
                PlanInfo e2 = new PlanInfo();
                e2.setId(StockRequestState.getInstance().getStockRequests().get(i).getId());
                e2.setMarginName(StockRequestState.getInstance().getStockRequests().get(i).getMarginName());
                e2.setParent(StockRequestState.getInstance().getStockRequests().get(i).getGroupId());
                marginItems.add(e2);

            }
            // When getStartDate() returns "1", only entries whose getGroupId() equals
            // getTotalAmount() are offered. For example, entries A (group "5"), B ("7") and C
            // ("5") with getTotalAmount() "5" give marginNames [A, C] and marginIds [idA, idC],
            // and picking row 1 selects idC. Otherwise every entry is offered.
            if (StockRequestState.getInstance().getStartDate().equals("1")) {

                for (int i = 0; i < marginItems.size(); i++) {
                    if (StockRequestState.getInstance().getTotalAmount().equals(marginItems.get(i).getGroupId())) {
                        marginNames.add(marginItems.get(i).getMarginName());
                        marginIds.add(marginItems.get(i).getId());
                        // The member's current margin name is shown only if its id is among the
                        // offered entries; otherwise the field keeps its layout text.
                        if (marginId.equals(StockRequestState.getInstance().getStockRequests().get(i).getId())) {
                            marginType.setText(StockRequestState.getInstance().getStockRequests().get(i).getMarginName());
                        }
                    }
                }
            } else {
                for (int i = 0; i < marginItems.size(); i++) {
                    marginNames.add(marginItems.get(i).getMarginName());
                    marginIds.add(marginItems.get(i).getId());
                    if (marginId.equals(StockRequestState.getInstance().getStockRequests().get(i).getId())) {
                        marginType.setText(StockRequestState.getInstance().getStockRequests().get(i).getMarginName());
                    }
                }
            }
        }
        marginType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMarginDialog("", marginNames);
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure with a toast, so one message
                // shows per tap. For example, a filled name, action "Alert", auto stock off and an
                // empty balance value pass the first three checks and stop at "Please Enter The
                // Balance Value".
                if (name.getText().toString().equals("")) {
                    Toast.makeText(MemberDetailsEditActivity.this, "Please Enter The Name", Toast.LENGTH_SHORT).show();
                } else if (balanceLowAction.getText().toString().equals("Select")) {
                    Toast.makeText(MemberDetailsEditActivity.this, "Please Choose The Balance Low Action Alert", Toast.LENGTH_SHORT).show();
                } else if (autoStockSwitch.isChecked() && autoStockValue.getText().toString().equals("")) {
                    Toast.makeText(MemberDetailsEditActivity.this, "Please Choose The Auto Stock Value", Toast.LENGTH_SHORT).show();
                } else if (!balanceLowAction.getText().toString().equals("Off") && balanceValueAlert.getText().toString().equals("")) {
                    Toast.makeText(MemberDetailsEditActivity.this, "Please Enter The Balance Value", Toast.LENGTH_SHORT).show();
                } else if (minimumBalance.getText().toString().equals("")) {
                    Toast.makeText(MemberDetailsEditActivity.this, "Please Enter Minimum Balance Value", Toast.LENGTH_SHORT).show();

                } else {
                    updateMember();
                }
            }
        });
    }

    /**
     * Reapplies session colors each time the screen comes to the front, so a color saved while
     * another screen was on top takes effect here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        applyThemeColors();
    }

    /**
     * Shows the balance low action choices. The dialog does not block, so the returned value is
     * whatever balanceLowAction2 held when the list opened. The user's choice arrives later
     * through the click handler.
     */
    public String showStatusDialog(String title, ArrayList<String> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);
        for (int i = 0; i < items.size(); i++)
            adapter.add(items.get(i));

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int whichButton) {
                // The picked text goes to both the field and the view. "Off" hides the alert value
                // and sets it to "0", so bal_value is sent as "0" while its layout is hidden.
                balanceLowAction2 = adapter.getItem(whichButton);
                Log.d("balanceLowValue", balanceLowAction2);
                balanceLowAction.setText(balanceLowAction2);
                if (balanceLowAction.getText().toString().equals("Off")) {
                    balanceValueAlertLayout.setVisibility(View.GONE);
                    balanceValueAlert.setText("0");
                } else {
                    balanceValueAlertLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        builder.show();
        return balanceLowAction2;
    }
    /**
     * Row labels come from items, but the click handler indexes zoneItems. A row maps to its own
     * id only when callers pass zoneItems, as onCreate does.
     */
    public String showZoneDialog(String title, ArrayList<MenuItemData> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);



        for (int i = 0; i < items.size(); i++){

            adapter.add(items.get(i).getName().toString());
        }




        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int whichButton) {

                // Updates the shown name and zoneId together; zoneId is what updateMember sends as
                // zone.
                zone.setText(zoneItems.get(whichButton).getName());
                zoneId= zoneItems.get(whichButton).getId();
                Log.d("zone", zoneId);
            }
        });
        builder.show();
        return zoneId;
    }
    /**
     * Same non-blocking pattern as the status dialog: payoutType2 and the payout field change only
     * when a row is tapped, after this method has returned.
     */
    public String showPayoutDialog(String title, ArrayList<String> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);
        for (int i = 0; i < items.size(); i++)
            adapter.add(items.get(i));

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int whichButton) {

                payoutType2 = adapter.getItem(whichButton);
                Log.d("balanceLowValue", payoutType2);
                payoutType.setText(payoutType2);
            }
        });
        builder.show();
        return payoutType2;
    }

    /**
     * Rows come from marginNames, and the tapped position indexes marginIds, relying on the two
     * lists having been filled in step.
     */
    public String showMarginDialog(String title, ArrayList<String> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);
        for (int i = 0; i < items.size(); i++)
            adapter.add(items.get(i));

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int whichButton) {

                String marginType2 = adapter.getItem(whichButton);

                marginType.setText(marginType2);
                // marginId is what updateMember sends as margin_id; the visible margin name itself
                // is not sent.
                marginId = marginIds.get(whichButton);
                Log.d("marginIdUpdate", marginId);
            }
        });
        builder.show();
        return marginId;
    }

    /**
     * message becomes the dialog title over an empty body, while a null or empty message shows a
     * generic slow-network notice instead. In both cases OK only dismisses the dialog, and the
     * screen stays open.
     */
    public void showResultDialog() {
        if (message != null && message.length() > 0) {
            alertDialog = new summaryCard.MessageDialog(MemberDetailsEditActivity.this);
            alertDialog.setTitle(message);
            alertDialog.setMessage("");
            alertDialog.setButtonText("OK");
            alertDialog.setCallback(new listeners.DialogCallback() {
                @Override
                public void onConfirm() {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } else {
            alertDialog = new summaryCard.MessageDialog(MemberDetailsEditActivity.this);
            alertDialog.setTitle("Oops");
            alertDialog.setMessage("Slow Network Try again Later...");
            alertDialog.setButtonText("OK");
            alertDialog.setCallback(new listeners.DialogCallback() {
                @Override
                public void onConfirm() {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }
    /**
     * Shows the server's message through the shared ProgressDialogHelper instance. OK dismisses
     * through that same instance and leaves the activity open with the edited values still in the
     * form.
     */
    public void showSuccessDialog() {
        ProgressDialogHelper.getInstance().showAlert(
                MemberDetailsEditActivity.this,
                message,
                "",
                "Ok",
                new OkCallback() {
                    @Override
                    public void onOk() {
                        ProgressDialogHelper.getInstance()
                                .dismiss();
                    }
                }
        );
    }
}
