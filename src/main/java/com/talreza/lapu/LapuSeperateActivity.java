/*
 * Shows one lapu entry held as the user-details map in the StockRequestState singleton, and lets
 * the user change its status, edit it, run an own recharge or check its balance. Each action
 * builds a HashMap of form parameters, adds session values from SessionManager, and sends it with
 * ApiService.getResponse through RestClient. The reply body is turned back into JSON text, and its
 * "Action" and "message" keys are read from that text. After a status change, or after Ok on a
 * successful edit or recharge, loadLapuDetails fetches the list again, finds the row with the same
 * lapu_number and makes it the new user-details map. Fields such as message, status, zoneCode,
 * networkCode and the margin bounds carry values from a popup or dialog to the request method that
 * sends them.
 */
package com.talreza.lapu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import callback.ApiService;
import callback.OkCallback;

import summaryCard.MessageDialog;

import listeners.DialogCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import app.report.StockRequestState;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import retrofit2.Call;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The status switch's listener is removed whenever code sets the switch itself and is put back
 * afterwards, so only a user tap opens the confirmation dialog.
 */
public class LapuSeperateActivity extends AppCompatActivity {

    FontTextView titleView;
    Toolbar toolbar;
    ImageView networkLogoView;
    /**
     * These labels are filled by populateDetails from the stored map and filled again by
     * loadLapuDetails after each fetch.
     */
    ViaTextViewBold marginView, otfView, dayLimitView, availLimitView, balanceView, eStatusView,lapuNumberView;
    SwitchCompat statusSwitch;
    SessionManager prefs;
    /**
     * Holds one map per element of the "lapu_details" array from the last fetch, and is also
     * handed to StockRequestState as its result items.
     */
    ArrayList<HashMap<String, String>> lapuDetailsList;
    /**
     * These are shared across callbacks: status is set by the switch dialog before updateStatus
     * reads it, message is set by each reply handler before a dialog reads it, and zoneCode and
     * networkCode hold what the edit popup sends.
     */
    String response,message,status,selectedOtf,zoneCode,networkCode;
    AlertDialog.Builder dialogBuilder;
    /**
     * The edit popup and the recharge popup both assign marginInput, cancelButton and
     * confirmButton, so these fields point at views in whichever popup was built last.
     */
    Edittext_ipay dayLimitInput,zoneInput, networkInput, serviceTypeInput, lapuNumberInput, marginInput, otfInput,mobileInput;
    PopupWindow popupWindow;
    Button_ipay cancelButton,confirmButton,rechargeButton,balanceButton,editButton;
    /**
     * Both are parsed from "day_limit" and "used_limit" only so their difference can be shown as
     * the available limit.
     */
    int dayLimit,usedLimit;
    MessageDialog messageDialog;
    RelativeLayout toolbarLayout;
    /**
     * zoneList holds the display names "ALL", "TamilNadu" and "Kerala", which the zone picker maps
     * to the codes "ALL", "TN" and "KL".
     */
    ArrayList<String> networkList,zoneList,zoneNames,otfList;
    String selectedItem;
    /**
     * These are boxed Double values, so null means no margin range is known and the edit popup
     * then skips its range check.
     */
    Double maxMargin,minMargin;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This sets the same refreshFlag value as the toolbar tap, so both ways of leaving the
        // screen leave the flag in the same state.
        AppUtils.refreshFlag = "group";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lapuedit);

        toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
        titleView = (FontTextView) findViewById(R.id.toolbar_title);
        titleView.setText("Lapu Details");

        zoneNames=new ArrayList<>();

        toolbar = (Toolbar) findViewById(R.id.toolbar1);

        zoneNames.add("ALL");
        zoneNames.add("TamilNadu");
        zoneNames.add("Kerala");

        lapuNumberView=(ViaTextViewBold)findViewById(R.id.lapunumber);
        prefs = new SessionManager(LapuSeperateActivity.this);
        networkLogoView = (ImageView) findViewById(R.id.Networkvaluelapu);
        marginView = (ViaTextViewBold) findViewById(R.id.MarginLapu);
        otfView = (ViaTextViewBold) findViewById(R.id.OTFlapu);
        dayLimitView = (ViaTextViewBold) findViewById(R.id.DayLimitLapu);
        availLimitView = (ViaTextViewBold) findViewById(R.id.AvalLimitlapu);
        balanceView = (ViaTextViewBold) findViewById(R.id.balancelapu);
        statusSwitch = (SwitchCompat) findViewById(R.id.StatusLapu);
        eStatusView = (ViaTextViewBold) findViewById(R.id.eStatusLapu);
        editButton=(Button_ipay)findViewById(R.id.editlap);
        rechargeButton = (Button_ipay) findViewById(R.id.editlaprechahrge);
        balanceButton = (Button_ipay) findViewById(R.id.balancelap);

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRechargePopup();
            }
        });

        balanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBalance();
            }
        });

        networkList=new ArrayList<>();

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.refreshFlag = "group";
                finish();
            }
        });

        zoneList=new ArrayList<>();
        zoneList.add("ALL");
        zoneList.add("TamilNadu");
        zoneList.add("Kerala");

        // The network picker list is built from the "network" value of each history item. A null
        // or empty history list leaves the picker with no choices.
        if (StockRequestState.getInstance().getHistoryItems() != null && StockRequestState.getInstance().getHistoryItems().size() > 0)
        {
            for (int j = 0; j < StockRequestState.getInstance().getHistoryItems().size(); j++) {
                networkList.add(StockRequestState.getInstance().getHistoryItems().get(j).get("network"));
            }
        }
        // One builder is kept for the status dialogs. Each branch of statusListener sets the
        // message and both buttons again before it calls create, so nothing is left over from the
        // last prompt.
        dialogBuilder = new AlertDialog.Builder(LapuSeperateActivity.this,R.style.AlertDialogTheme);
        // populateDetails sets the switch from the stored status before the listener is attached
        // below, so opening the screen does not open a confirmation dialog.
        populateDetails();

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditPopup();
            }
        });

        // The listener is attached last, after the first setChecked call inside populateDetails
        // has already run.
        statusSwitch.setOnCheckedChangeListener(statusListener);
    }

    /**
     * This listener is kept in a field so it can be removed and put back by reference. With
     * setCancelable(false) the user must choose Yes or No. Yes stores the new status word and
     * sends it, and the switch stays in its new position until the reply. No turns the switch back
     * to the stored status.
     */
    final CompoundButton.OnCheckedChangeListener statusListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            final AlertDialog alert;

            if(isChecked) {

                // The "Active" value set on Yes is the same word that loadLapuDetails and
                // populateDetails compare against when they set the switch.
                dialogBuilder
                        .setMessage("Are you Sure You want to Active?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                status = "Active";
                                updateStatus();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // restore the stored state without re-triggering this listener
                                statusSwitch.setOnCheckedChangeListener(null);

                                // The switch position comes from the stored user-details map,
                                // which must contain a "status" value here.
                                if (StockRequestState.getInstance().getUserDetails().get("status").equals("Active")) {
                                    statusSwitch.setChecked(true);
                                } else {
                                    statusSwitch.setChecked(false);
                                }

                                statusSwitch.setOnCheckedChangeListener(statusListener);
                            }
                        });
                alert = dialogBuilder.create();
                alert.setTitle("");
                alert.show();
            }
            else
            {
                // This branch mirrors the one above but sends "Inactive". Any status other than
                // "Active" is shown as an unchecked switch.
                dialogBuilder
                        .setMessage("Are you Sure You want to InActive ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                status="Inactive";
                                updateStatus();
                            }
                        })
                        .setNegativeButton("No",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                                // restore the stored state without re-triggering this listener
                                statusSwitch.setOnCheckedChangeListener(null);

                                if(StockRequestState.getInstance().getUserDetails().get("status").equals("Active"))
                                {
                                    statusSwitch.setChecked(true);
                                }
                                else
                                {
                                    statusSwitch.setChecked(false);
                                }

                                statusSwitch.setOnCheckedChangeListener(statusListener);
                            }
                        });
                alert = dialogBuilder.create();
                alert.setTitle("");
                alert.show();
            }
        }
    };

    /**
     * This needs the status field to be set by the switch dialog first. The entry is identified by
     * the "id" of the stored map, and the request also carries the session's userid, roleid, token
     * and network values.
     */
    public void updateStatus() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "Lapu_Status");
        params.put("userid", prefs.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("status",status);
        params.put("id", StockRequestState.getInstance().getUserDetails().get("id"));
        params.put("roleid", prefs.getString("roleid"));
        params.put("token", prefs.getString("token"));
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));

        // Retrofit builds the ApiService implementation, and enqueue runs the call in the
        // background. On Android, Retrofit delivers these callbacks on the main thread, so they
        // can touch views directly.
        ApiService stockReq = RestClient.getClient().create(ApiService.class);

        Call<Object> requestview = stockReq.getResponse(params);
        requestview.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
                // put the switch back to the stored status without re-triggering the listener
                statusSwitch.setOnCheckedChangeListener(null);
                // Putting the constant first means a missing status reads as not Active, so the
                // switch ends up unchecked instead of throwing.
                statusSwitch.setChecked("Active".equals(StockRequestState.getInstance().getUserDetails().get("status")));
                statusSwitch.setOnCheckedChangeListener(statusListener);
                Toast.makeText(LapuSeperateActivity.this, "Status not updated", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> result) {
                try {

                    ProgressDialogHelper.getInstance().dismiss();

                    response = new String();
                    // The parsed body is serialized back to a JSON string so the AppUtils helpers
                    // can look up keys by name.
                    String data = (RestClient.getGson().toJson(result.body()));
                    response = data;

                    Log.d("stocktrasnfer", "" + response);
                    String Action = AppUtils.getJsonValue("Action", response);

                    // The refresh runs before the Action check, so the switch and labels are
                    // reloaded from the server whether or not the change was accepted. It also
                    // opens its own progress dialog.
                    loadLapuDetails();

                    // Only an Action of "1" counts as success and gets the plain Ok alert. Any
                    // other value shows the reply message in the error dialog.
                    if (Action.equals("1")) {
                        message = AppUtils.getJsonValue("message", response);
                        ProgressDialogHelper.getInstance().showAlert(LapuSeperateActivity.this, "", message, "ok", new OkCallback() {
                            @Override
                            public void onOk() {
                                ProgressDialogHelper.getInstance().dismissAlert();
                            }
                        });

                    } else {
                        message = AppUtils.getJsonValue("message", response);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    // Any failure while reading the reply is only logged, and the progress dialog
                    // has already been dismissed by then.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This fetches every lapu entry for the session user, stores the list in StockRequestState,
     * and refreshes this screen from the row whose lapu_number matches the stored entry. It is
     * called after a status change and after a confirmed success dialog.
     */
    public void loadLapuDetails() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "Lapu_Details");
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("userid", prefs.getString("userid"));
        params.put("token", prefs.getString("token"));
        params.put("roleid", prefs.getString("roleid"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));

        ApiService api = RestClient.getClient().create(ApiService.class);

        Call<Object> call = api.getResponse(params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> result) {
                try {
                    message = new String();

                    ProgressDialogHelper.getInstance().dismiss();


                    response = new String();
                    String data = (RestClient.getGson().toJson(result.body()));
                    response = data;

                    Log.d("stocktransfer", "" + response);
                    try {

                        // A missing or empty array falls to the "No data Found" toast, and in that
                        // case the labels and the stored entry are left unchanged.
                        JSONArray lapuArray = AppUtils.getJsonArray("lapu_details", response);

                        if (lapuArray != null && lapuArray.length() > 0) {

                            lapuDetailsList = new ArrayList<HashMap<String, String>>();
                            // This first map is replaced on each pass of the loop. Each element's
                            // JSON text is parsed again by Gson into a fresh map.
                            HashMap<String, String> lapuResultMap = new HashMap<String, String>();

                            for (int i = 0; i < lapuArray.length(); i++) {
                                JSONObject lapuObj = AppUtils.getJsonObject(lapuArray, i);

                                lapuResultMap = RestClient.getGson().fromJson(lapuObj.toString(), new TypeToken<HashMap<String, Object>>() {
                                }.getType());
                                lapuDetailsList.add(lapuResultMap);
                            }

                            // The result items are replaced as a whole, so rows from an earlier
                            // fetch do not survive.
                            StockRequestState.getInstance().setResultItems(lapuDetailsList);

                            if (StockRequestState.getInstance().getResultItems() != null && StockRequestState.getInstance().getResultItems().size() > 0) {
                                for (int i = 0; i < StockRequestState.getInstance().getResultItems().size(); i++) {
                                    // Rows are matched by lapu_number against the entry already
                                    // stored. If no row matches, nothing on screen changes. If
                                    // several rows match, each one overwrites the labels and the
                                    // stored entry, so the last match wins.
                                    if (StockRequestState.getInstance().getUserDetails().get("lapu_number").equals(StockRequestState.getInstance().getResultItems().get(i).get("lapu_number"))) {

                                        lapuNumberView.setText(StockRequestState.getInstance().getResultItems().get(i).get("lapu_number"));

                                        // The logo address is the stored domain plus
                                        // "/images/services/", the row's code and ".png". For
                                        // example, a code of "X1" loads
                                        // domain/images/services/X1.png, and Glide caches it on
                                        // disk.
                                        Glide.with(LapuSeperateActivity.this).load(prefs.getString("domain") + "/images/services/" + StockRequestState.getInstance().getResultItems().get(i).get("code") + ".png")
                                                .thumbnail(0.5f)
                                                .crossFade()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(networkLogoView);

                                        marginView.setText(StockRequestState.getInstance().getResultItems().get(i).get("margin") + "%");
                                        otfView.setText(StockRequestState.getInstance().getResultItems().get(i).get("otf") + "%");


                                        dayLimitView.setText(StockRequestState.getInstance().getResultItems().get(i).get("day_limit"));
                                        // Both values must be whole-number text. A value such as
                                        // "5000.5" makes parseInt throw, and the inner catch then
                                        // leaves the later labels and the stored entry unchanged.
                                        dayLimit = Integer.parseInt(StockRequestState.getInstance().getResultItems().get(i).get("day_limit"));
                                        usedLimit = Integer.parseInt(StockRequestState.getInstance().getResultItems().get(i).get("used_limit"));

                                        // The available limit is day_limit minus used_limit. For
                                        // example, 5000 and 1200 show as 3800.
                                        availLimitView.setText(String.valueOf(dayLimit - usedLimit));
                                        // The balance shown here still comes from the map stored
                                        // before this row replaces it a few lines below.
                                        balanceView.setText(StockRequestState.getInstance().getUserDetails().get("balance"));

                                        // The status listener is detached while the switch is
                                        // set to the fetched status, so no prompt opens.
                                        statusSwitch.setOnCheckedChangeListener(null);
                                        if (StockRequestState.getInstance().getResultItems().get(i).get("status").equals("Active")) {
                                            statusSwitch.setChecked(true);
                                        } else {
                                            statusSwitch.setChecked(false);
                                        }
                                        statusSwitch.setOnCheckedChangeListener(statusListener);

                                        // Only "Pending" (yellow) and "Activated" (green) change
                                        // the colour. Any other eStatus keeps the colour the label
                                        // already had.
                                        if (StockRequestState.getInstance().getResultItems().get(i).get("eStatus").equals("Pending")) {
                                            eStatusView.setTextColor(getResources().getColor(R.color.yellow_a700));
                                        } else if (StockRequestState.getInstance().getResultItems().get(i).get("eStatus").equals("Activated")) {
                                            eStatusView.setTextColor(getResources().getColor(R.color.green_success));
                                        }

                                        eStatusView.setText(StockRequestState.getInstance().getResultItems().get(i).get("eStatus"));

                                        // After this, edit, recharge, balance check and the switch
                                        // dialogs all read the freshly fetched row. The recharge
                                        // and balance buttons are shown or hidden only in
                                        // populateDetails, not here.
                                        StockRequestState.getInstance().setUserDetails(StockRequestState.getInstance().getResultItems().get(i));

                                    }

                                }
                            }
                        } else {
                            Toast.makeText(LapuSeperateActivity.this, "No data Found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                 catch (Exception e) {
                e.printStackTrace();
                }
            }
        });
    }

    /**
     * This fills the screen from the stored map with no network call and does nothing when no map
     * is stored. It sets the switch directly, which relies on onCreate attaching statusListener
     * only after this runs.
     */
    public void populateDetails() {
        if (StockRequestState.getInstance().getUserDetails() != null) {

                        lapuNumberView.setText(StockRequestState.getInstance().getUserDetails().get("lapu_number"));


                        Glide.with(LapuSeperateActivity.this).load(prefs.getString("domain") + "/images/services/" + StockRequestState.getInstance().getUserDetails().get("code") + ".png")
                                .thumbnail(0.5f)
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(networkLogoView);

                        marginView.setText(StockRequestState.getInstance().getUserDetails().get("margin") + "%");
                        otfView.setText(StockRequestState.getInstance().getUserDetails().get("otf") + "%");


                        dayLimitView.setText(StockRequestState.getInstance().getUserDetails().get("day_limit"));
                        // The available limit is worked out the same way as after a fetch. For
                        // example, a day_limit of "2000" and a used_limit of "0" show 2000.
                        dayLimit = Integer.parseInt(StockRequestState.getInstance().getUserDetails().get("day_limit"));
                        usedLimit = Integer.parseInt(StockRequestState.getInstance().getUserDetails().get("used_limit"));

                        availLimitView.setText(String.valueOf(dayLimit - usedLimit));
                        balanceView.setText(StockRequestState.getInstance().getUserDetails().get("balance"));

                        if (StockRequestState.getInstance().getUserDetails().get("status").equals("Active")) {
                            statusSwitch.setChecked(true);
                        } else {
                            statusSwitch.setChecked(false);
                        }

            // Recharge and balance check are offered only when eStatus is exactly "Activated". For
            // example, "Pending" hides both buttons.
            if (StockRequestState.getInstance().getUserDetails().get("eStatus").equals("Activated")) {
                rechargeButton.setVisibility(View.VISIBLE);
            }
            else
            {
                rechargeButton.setVisibility(View.GONE);
            }

            if (StockRequestState.getInstance().getUserDetails().get("eStatus").equals("Activated")) {
                balanceButton.setVisibility(View.VISIBLE);
            }
            else
            {
                balanceButton.setVisibility(View.GONE);
            }

                        if (StockRequestState.getInstance().getUserDetails().get("eStatus").equals("Pending")) {
                            eStatusView.setTextColor(getResources().getColor(R.color.yellow_a700));
                        } else if (StockRequestState.getInstance().getUserDetails().get("eStatus").equals("Activated")) {
                            eStatusView.setTextColor(getResources().getColor(R.color.green_success));
                        }


                        eStatusView.setText(StockRequestState.getInstance().getUserDetails().get("eStatus"));

        }
    }



    /**
     * This opens the update form filled from the stored entry. It first reads the margin bounds
     * and OTF choices for the entry's network from the matching history item.
     */
    private void showEditPopup() {

        // If no history item matches, minMargin and maxMargin stay null. The margin range check on
        // confirm is then skipped, and the entry's own network code is sent.
        networkCode = StockRequestState.getInstance().getUserDetails().get("code");
        // Unlike the loop in onCreate, this loop expects the history list to be non-null. Items
        // are matched by network name, and a later match overwrites the bounds and OTF list of an
        // earlier one.
        for (int i = 0; i < StockRequestState.getInstance().getHistoryItems().size(); i++) {
            if (StockRequestState.getInstance().getUserDetails().get("network").equals(StockRequestState.getInstance().getHistoryItems().get(i).get("network"))) {
                otfList = new ArrayList<>();
                // Both bounds must be numeric text, because Double.parseDouble throws on anything
                // else.
                maxMargin = Double.parseDouble((StockRequestState.getInstance().getHistoryItems().get(i).get("max_margin")));
                minMargin = Double.parseDouble((StockRequestState.getInstance().getHistoryItems().get(i).get("min_margin")));

                // The history item's otf value is a comma-separated list. For example, "1,1.5,2"
                // becomes the choices "1%", "1.5%" and "2%".
                String[] otfStr = (StockRequestState.getInstance().getHistoryItems().get(i).get("otf")).split(",");
                for (int k = 0; k < otfStr.length; k++) {
                    otfList.add(otfStr[k] + "%");

                }
            }

        }

        View popupView = LayoutInflater.from(this).inflate(R.layout.lapadd, null);
        ViaTextViewBold heading = (ViaTextViewBold) popupView.findViewById(R.id.complaintIdLabel);
        heading.setText("Update");

        cancelButton = (Button_ipay) popupView.findViewById(R.id.btn_cancel);
        confirmButton = (Button_ipay) popupView.findViewById(R.id.btn_confirm);

        networkInput=(Edittext_ipay)popupView.findViewById(R.id.selectnetwork);
        lapuNumberInput=(Edittext_ipay)popupView.findViewById(R.id.lapunumber);
        marginInput = (Edittext_ipay) popupView.findViewById(R.id.marginnnotesadd);
        otfInput = (Edittext_ipay) popupView.findViewById(R.id.selectotfshare);
        zoneInput=(Edittext_ipay)popupView.findViewById(R.id.selectzonelayout);
        // The network and lapu number cannot be changed in update mode. A disabled view receives
        // no clicks, so the network picker listener set below does not fire.
        networkInput.setEnabled(false);
        networkInput.setFocusable(false);
        lapuNumberInput.setEnabled(false);
        lapuNumberInput.setFocusable(false);

        dayLimitInput=(Edittext_ipay)popupView.findViewById(R.id.enterperdaylimit);


        TextInputLayout hintsDetailsLayout = (TextInputLayout) popupView.findViewById(R.id.hintslayout);
        TextInputLayout parentIdLayout = (TextInputLayout) popupView.findViewById(R.id.parentidlayout);

        zoneInput.setText(StockRequestState.getInstance().getUserDetails().get(""));

        lapuNumberInput.setText(StockRequestState.getInstance().getUserDetails().get("lapu_number"));
        marginInput.setText(StockRequestState.getInstance().getUserDetails().get("margin"));

        dayLimitInput.setText(StockRequestState.getInstance().getUserDetails().get("day_limit"));

        // Stored zone codes are turned into display names: "TN" shows TamilNadu and "KL" shows
        // Kerala. Any other code, including "ALL", shows and sends ALL. The stored map must
        // contain a "zone" value.
        if (StockRequestState.getInstance().getUserDetails().get("zone").equals("TN")) {
            zoneCode = "TN";
            zoneInput.setText("TamilNadu");
        } else if (StockRequestState.getInstance().getUserDetails().get("zone").equals("KL")) {
            zoneCode = "KL";
            zoneInput.setText("Kerala");
        } else {
            zoneCode = "ALL";
            zoneInput.setText("ALL");
        }

        networkInput.setText(StockRequestState.getInstance().getUserDetails().get("network"));
        // The percent sign is only for display. addLapuNumber removes it before sending.
        otfInput.setText(StockRequestState.getInstance().getUserDetails().get("otf") + "%");

        // The popup fills the screen and takes focus. A background drawable is set because
        // PopupWindow needs one for outside touches to dismiss it on older Android releases.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        confirmButton.setText(("UPDATE"));

        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The checks run in order, and the first one that fails shows its toast and leaves the
        // popup open. The placeholder texts such as "Select Zone" count as no choice made. The
        // lapu-number checks read the number shown on the main screen.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkInput.getText().toString().equals("Select Network")) {
                    Toast.makeText(LapuSeperateActivity.this, "Select Network", Toast.LENGTH_SHORT).show();
                }
                else if (lapuNumberView.getText().toString().equals("")) {
                    Toast.makeText(LapuSeperateActivity.this, "Enter LapuNumber", Toast.LENGTH_SHORT).show();
                }  else if (marginInput.getText().toString().equals("")) {
                    Toast.makeText(LapuSeperateActivity.this, "Enter Margin", Toast.LENGTH_SHORT).show();
                } else if (otfInput.getText().toString().equals("Select Otf Share")) {
                    Toast.makeText(LapuSeperateActivity.this, "Select Otf Share", Toast.LENGTH_SHORT).show();
                } else if (zoneInput.getText().toString().equals("Select Zone")) {
                    Toast.makeText(LapuSeperateActivity.this, "Select Zone", Toast.LENGTH_SHORT).show();
                } else if (dayLimitInput.getText().toString().equals("")) {
                    Toast.makeText(LapuSeperateActivity.this, "Enter Day limit", Toast.LENGTH_SHORT).show();
                }
                else if (minMargin != null && maxMargin != null && (Double.parseDouble(marginInput.getText().toString()) < minMargin || Double.parseDouble(marginInput.getText().toString()) > maxMargin)) {
                    Toast.makeText(LapuSeperateActivity.this, "Invalid Margin", Toast.LENGTH_SHORT).show();
                }
                else if(Integer.parseInt(dayLimitInput.getText().toString()) < 1000){
                    Toast.makeText(LapuSeperateActivity.this, "Day Limit Value Should be greater than or equal to  1000 ", Toast.LENGTH_SHORT).show();
                } else if(lapuNumberView.getText().toString().length() > 10) {
                    Toast.makeText(LapuSeperateActivity.this, "LapuNumber shoud be 10 digit", Toast.LENGTH_SHORT).show();
                }else {
                    // The popup is closed before the request, but its input views stay readable by
                    // addLapuNumber.
                    popupWindow.dismiss();
                    addLapuNumber();
                }
            }
        });

        networkInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showNetworkPicker("",networkList);

            }
        });

        otfInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The OTF list is built only when a history item matched the network, so otherwise
                // a tap does nothing.
                if (otfList != null && otfList.size() > 0) {
                    showOtfPicker("",otfList);
                }
            }
        });

        zoneInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showZonePicker("",zoneList);

            }
        });

        marginInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    /**
     * This shows the given names in a list dialog. Picking one sets the zone field and the code
     * that addLapuNumber sends.
     */
    public String showZonePicker(String title,ArrayList<String> list) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(LapuSeperateActivity.this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(LapuSeperateActivity.this, android.R.layout.simple_list_item_1);

        for(int i=0;i<list.size();i++)
        {
            adapter.add(list.get(i));
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // zoneCode first takes the chosen name, and the checks below replace it with a
                // code. A name outside the three listed would be sent as it is.
                zoneCode = adapter.getItem(which);
                zoneInput.setText(adapter.getItem(which));

                // map the displayed zone name to the code sent to the server
                if (zoneInput.getText().toString().equals("ALL")) {
                    zoneCode = "ALL";
                } else if (zoneInput.getText().toString().equals("TamilNadu")) {
                    zoneCode = "TN";
                } else if (zoneInput.getText().toString().equals("Kerala")) {
                    zoneCode = "KL";
                }
            }
        });
        builder.show();

        return selectedItem;
    }

    /**
     * This shows the given network names in a plain list dialog.
     */
    public String showNetworkPicker(String title,ArrayList<String> list) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(LapuSeperateActivity.this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(LapuSeperateActivity.this, android.R.layout.simple_list_item_1);

        for(int i=0;i<list.size();i++)
        {
            adapter.add(list.get(i));
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();

        return selectedItem;
    }

    /**
     * Picking an option puts the text with its percent sign, such as "2%", into the OTF field and
     * into selectedOtf.
     */
    public String showOtfPicker(String title, ArrayList<String> list) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(LapuSeperateActivity.this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(LapuSeperateActivity.this, android.R.layout.simple_list_item_1);

        for (int i = 0; i < list.size(); i++) {
            adapter.add(list.get(i));
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectedOtf = adapter.getItem(which);

                otfInput.setText(adapter.getItem(which));
            }
        });
        builder.show();

        return selectedItem;
    }

    /**
     * This sends the values from the update form, identified by the stored entry's "id" as uid. On
     * success the shared success dialog reloads the details once Ok is pressed.
     */
    public void addLapuNumber() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "Add_LapuNumber");
        params.put("eDevice","ANDROID");
        params.put("admin_id","10001");
        params.put("uid", StockRequestState.getInstance().getUserDetails().get("id"));
        params.put("lapu_number", lapuNumberView.getText().toString());
        params.put("network_name", networkInput.getText().toString());
        // networkCode is the entry's own code, set when showEditPopup opens.
        params.put("network", networkCode);
        params.put("zone", zoneCode);
        // The percent sign shown in the field is removed before sending. For example, "1.5%" is
        // sent as "1.5".
        params.put("otf", otfInput.getText().toString().replace("%",""));
        params.put("margin", marginInput.getText().toString());
        params.put("day_limit", dayLimitInput.getText().toString());
        params.put("userid", prefs.getString("userid"));
        params.put("token", prefs.getString("token"));
        params.put("roleid", prefs.getString("roleid"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));

        ApiService stockReq = RestClient.getClient().create(ApiService.class);

        Call<Object> requestview = stockReq.getResponse(params);
        requestview.enqueue(new Callback<Object>() {

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                Toast.makeText(LapuSeperateActivity.this, "Request failed, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> result) {
                try {

                    message = new String();

                    ProgressDialogHelper.getInstance().dismiss();

                    response = new String();
                    String data = (RestClient.getGson().toJson(result.body()));
                    response = data;

                    Log.d("stocktransfer", "" + response);
                    String Action = AppUtils.getJsonValue("Action", response);

                    // Success and failure both show the server's message. Only the success path
                    // leads to a refresh, after Ok is pressed.
                    if (Action.equals("1")) {
                        message = AppUtils.getJsonValue("message", response);
                        showSuccessDialog();


                    } else {
                        message = AppUtils.getJsonValue("message", response);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This builds the own-recharge form for the stored entry. The amount field uses the same id as
     * the margin field and is assigned to marginInput, which submitOwnRecharge reads.
     */
    private void showRechargePopup() {

        View popupView = LayoutInflater.from(this).inflate(R.layout.customerrecharge, null);
        ViaTextViewBold heading = (ViaTextViewBold) popupView.findViewById(R.id.complaintIdLabel);
        // The heading shows the lapu number from the stored map. For example, 9000000000 gives
        // "Lapu : 9000000000 -  Own Recharge".
        heading.setText("Lapu : " + StockRequestState.getInstance().getUserDetails().get("lapu_number") + " -  Own Recharge");
        cancelButton = (Button_ipay) popupView.findViewById(R.id.btn_cancel);
        confirmButton = (Button_ipay) popupView.findViewById(R.id.btn_confirm);
        mobileInput = (Edittext_ipay) popupView.findViewById(R.id.marginnameadd);
        serviceTypeInput = (Edittext_ipay) popupView.findViewById(R.id.service_type);
        marginInput = (Edittext_ipay) popupView.findViewById(R.id.marginnnotesadd);
        TextInputLayout hintsDetailsLayout = (TextInputLayout) popupView.findViewById(R.id.hintslayout);
        TextInputLayout parentIdLayout = (TextInputLayout) popupView.findViewById(R.id.parentidlayout);
        ImageView networkLogo = (ImageView) popupView.findViewById(R.id.logostarcomm);
        Glide.with(this).load(prefs.getString("domain") + "/images/services/" + StockRequestState.getInstance().getUserDetails().get("code") + ".png")
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(networkLogo);

        // Only the hints area is hidden. The parent-id layout found above keeps its visibility
        // from the layout file.
        hintsDetailsLayout.setVisibility(View.GONE);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        confirmButton.setText(("PROCEED"));

        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty fields are rejected here. The format of the number and the amount are
                // left for the server to judge.
                if (mobileInput.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (marginInput.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Amount", Toast.LENGTH_SHORT).show();
                } else {
                    // The popup is closed first. Its mobile and amount views remain readable by
                    // submitOwnRecharge.
                    popupWindow.dismiss();
                    submitOwnRecharge();
                }
            }
        });

        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        marginInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Three ids from the stored entry go to the server: its "code" as the operator code, "lapu_id"
     * as uid and "id" as id. The number and amount come from the recharge popup.
     */
    public void submitOwnRecharge() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "Lap_Own_Recharge");
        params.put("eDevice","ANDROID");
        params.put("admin_id","10001");
        params.put("opcode", StockRequestState.getInstance().getUserDetails().get("code"));
        params.put("recharge_number",mobileInput.getText().toString());
        params.put("recharge_amount", marginInput.getText().toString());
        params.put("uid", StockRequestState.getInstance().getUserDetails().get("lapu_id"));
        params.put("id", StockRequestState.getInstance().getUserDetails().get("id"));
        params.put("lapu_number", StockRequestState.getInstance().getUserDetails().get("lapu_number"));
        params.put("userid", prefs.getString("userid"));
        params.put("token", prefs.getString("token"));
        params.put("roleid", prefs.getString("roleid"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));

        ApiService stockReq = RestClient.getClient().create(ApiService.class);

        Call<Object> requestview = stockReq.getResponse(params);
        requestview.enqueue(new Callback<Object>() {

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                Toast.makeText(LapuSeperateActivity.this, "Request failed, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> result) {
                try {

                    message = new String();

                    ProgressDialogHelper.getInstance().dismiss();

                    response = new String();
                    String data = (RestClient.getGson().toJson(result.body()));
                    response = data;

                    Log.d("stocktransfer", "" + response);
                    String Action = AppUtils.getJsonValue("Action", response);

                    // On success the shared success dialog reloads the details once Ok is pressed,
                    // and on failure the server's message is shown.
                    if (Action.equals("1")) {
                        message = AppUtils.getJsonValue("message", response);
                        showSuccessDialog();


                    } else {
                        message = AppUtils.getJsonValue("message", response);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This asks the server for the lapu's balance, using the stored entry's number, api_id,
     * lapu_id and id. The result is only shown in an alert, and the labels on this screen are not
     * changed.
     */
    public void checkBalance()
    {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "Lapu_Balance_Check");
        params.put("userid", prefs.getString("userid"));
        params.put("eDevice","ANDROID");
        params.put("admin_id","10001");
        params.put("lapuno", StockRequestState.getInstance().getUserDetails().get("lapu_number"));
        params.put("api", StockRequestState.getInstance().getUserDetails().get("api_id"));
        params.put("lapu_id", StockRequestState.getInstance().getUserDetails().get("lapu_id"));
        params.put("uid", StockRequestState.getInstance().getUserDetails().get("id"));
        params.put("roleid", prefs.getString("roleid"));
        params.put("token", prefs.getString("token"));
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));

        ApiService stockReq = RestClient.getClient().create(ApiService.class);

        Call<Object> requestview = stockReq.getResponse(params);
        requestview.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable",""+t);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> result) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();

                    response = new String();
                    String data = (RestClient.getGson().toJson(result.body()));
                    response = data;

                    Log.d("stocktrasnfer", "" + response);

                     String Action = AppUtils.getJsonValue("Action", response);

                    if (Action.equals("1")) {
                        message = AppUtils.getJsonValue("message", response);
                        // The server's message becomes the alert title, and the balance follows a
                        // rupee sign. For example, a balance of "250" shows as "Balance : ₹ 250".
                        final String balance = AppUtils.getJsonValue("balance", response);

                        ProgressDialogHelper.getInstance().showAlert(LapuSeperateActivity.this, message, "Balance : \u20B9 " + balance, "ok", new OkCallback() {
                        @Override
                        public void onOk() {
                            ProgressDialogHelper.getInstance().dismissAlert();
                        }
                    });


                    } else {
                        message = AppUtils.getJsonValue("message", response);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This shows whatever text is in the message field, so each reply handler sets message before
     * calling it. A new MessageDialog is built each time and kept in the field so its own callback
     * can dismiss it.
     */
    public void showErrorDialog()
    {
        messageDialog = new MessageDialog(LapuSeperateActivity.this );
        messageDialog.setTitle("");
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
     * This also reads the message field. Pressing Ok dismisses the alert and then fetches the
     * details again, so the screen shows the server's current values after an edit or recharge.
     */
    public void showSuccessDialog()
    {
        ProgressDialogHelper.getInstance().showAlert(LapuSeperateActivity.this, "", message, "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismissAlert();
                loadLapuDetails();
            }
        });
    }
}
