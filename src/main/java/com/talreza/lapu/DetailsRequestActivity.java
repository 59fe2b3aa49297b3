/*
 * Collects a status type, a network, an alternate number and comments, and posts them as a details
 * request. onCreate fills the two choice lists from the StockRequestState singleton: pending items
 * give the status types and history items give the networks, and each list ends in "Others" when
 * it is non-empty. Tapping a field opens pickStatusType or pickNetwork, which set the selected
 * values and the field text. The apply button checks that neither field still shows its
 * placeholder before calling submitDetailsRequest, whose reply message is shown in a success alert
 * or a message dialog.
 */
package com.talreza.lapu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.SkyDashboardActivity;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import callback.ApiService;
import callback.OkCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import listeners.DialogCallback;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.MessageDialog;

import app.report.StockRequestState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The selected values live in fields because the choice dialogs set them in click callbacks that
 * run after the picker methods have returned.
 */
public class DetailsRequestActivity extends AppCompatActivity {
    Toolbar toolbar;
    Edittext_ipay typeInput, networkInput, alternateInput, commentsInput;
    SessionManager session;
    ArrayList<String> statusTypes, networks, unusedList;
    MessageDialog alertDialog;
    HashMap<String, String> unusedMap;
    /**
     * selectedStatusType, selectedNetwork and selectedCode stay null until the matching dialog
     * item is tapped; each reply overwrites message and response.
     */
    String selectedCode, selectedStatusType, selectedNetwork, response, message;
    Button_ipay applyButton;
    TextInputLayout parentIdLayout, memberLayout, alternativeNumberLayout, commentsLayout;
    FontTextView titleText;
    
    /**
     * Builds the form from the selected type and code, the alternate number and comments as typed,
     * and session and device details, then enqueues the call. Only selectedCode is sent, not the
     * network name.
     */
    public void submitDetailsRequest() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap hashMap = new HashMap();
        hashMap.put("type", "Lapu_Details_Request");
        hashMap.put("eDevice", "ANDROID");
        hashMap.put("admin_id", "10001");
        hashMap.put("status_type", this.selectedStatusType);
        hashMap.put("code", this.selectedCode);
        hashMap.put("userid", this.session.getString("userid"));
        hashMap.put("alternate", this.alternateInput.getText().toString());
        hashMap.put("comments", this.commentsInput.getText().toString());
        hashMap.put("appversion", "1.0.6");
        hashMap.put("appversioncode", AppUtils.appVersionCode);
        hashMap.put("network1", this.session.getString("network1"));
        hashMap.put("network2", this.session.getString("network2"));
        hashMap.put("networktype", this.session.getString("networktype"));
        RestClient.getClient().create(ApiService.class).getResponse(hashMap).enqueue(new Callback<Object>() {
            // On failure the progress dialog is hidden and the user is told the request did not go through.
            public void onFailure(Call<Object> iPayApiCall, Throwable th) {
                ProgressDialogHelper.getInstance().dismiss();
                Toast.makeText(DetailsRequestActivity.this, "Request failed, please try again", Toast.LENGTH_SHORT).show();
            }

            public void onResponse(Call<Object> iPayApiCall, Response<Object> response) {
                try {
                    DetailsRequestActivity.this.message = new String();
                    ProgressDialogHelper.getInstance().dismiss();
                    DetailsRequestActivity.this.response = RestClient.getGson().toJson(response.body());
                    Log.d("stocktransfer", "" + DetailsRequestActivity.this.response);
                    // Action "1" leads to the success alert and anything else to the message
                    // dialog. message is filled before either, because both read that field.
                    if (AppUtils.getJsonValue("Action", DetailsRequestActivity.this.response).equals("1")) {
                        DetailsRequestActivity detailsRequestActivity = DetailsRequestActivity.this;
                        detailsRequestActivity.message = AppUtils.getJsonValue("message", detailsRequestActivity.response);
                        DetailsRequestActivity.this.showSuccessDialog();
                        return;
                    }
                    DetailsRequestActivity detailsRequestActivity2 = DetailsRequestActivity.this;
                    detailsRequestActivity2.message = AppUtils.getJsonValue("message", detailsRequestActivity2.response);
                    DetailsRequestActivity.this.showMessageDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the given list in a simple dialog. Tapping an item stores it in selectedStatusType and
     * copies it into the type field.
     */
    public String pickStatusType(String str, final ArrayList<String> arrayList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < arrayList.size(); i++) {
            arrayAdapter.add(arrayList.get(i));
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                DetailsRequestActivity.this.selectedStatusType = arrayAdapter.getItem(i);
                DetailsRequestActivity.this.typeInput.setText(DetailsRequestActivity.this.selectedStatusType);
            }
        });
        builder.show();
        return this.selectedStatusType;
    }

    public String pickNetwork(String str, final ArrayList<String> arrayList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < arrayList.size(); i++) {
            arrayAdapter.add(arrayList.get(i));
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                DetailsRequestActivity.this.selectedNetwork = arrayAdapter.getItem(i);
                // The list position doubles as an index into the history items. This holds because
                // onCreate built networks in the same order and added "Others" last, and "Others"
                // is matched by name first, so its index, one past the end of the history, is
                // never used. Example: with two history items, tapping position 1 takes the code
                // from history item 1, while tapping position 2 ("Others") sets the code to
                // "Others".
                DetailsRequestActivity.this.selectedCode = DetailsRequestActivity.this.selectedNetwork.equalsIgnoreCase("Others") ? "Others" : StockRequestState.getInstance().getHistoryItems().get(i).get("code");
                DetailsRequestActivity.this.networkInput.setText(arrayAdapter.getItem(i));
            }
        });
        builder.show();
        return this.selectedNetwork;
    }

    /**
     * Shows the current message in a MessageDialog whose OK button only closes it; the dialog is
     * kept in alertDialog so that the callback can reach it.
     */
    public void showMessageDialog() {
        MessageDialog messageDialog = new MessageDialog(this);
        this.alertDialog = messageDialog;
        messageDialog.setTitle("");
        this.alertDialog.setMessage(this.message);
        this.alertDialog.setButtonText("OK");
        this.alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                DetailsRequestActivity.this.alertDialog.dismiss();
            }
        });
        this.alertDialog.show();
    }

    /**
     * Closes the alert on Ok and stays on this screen, with the entered values still in place.
     */
    public void showSuccessDialog() {
        ProgressDialogHelper.getInstance().showAlert(this, "", this.message, "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismissAlert();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detailsrequest);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar1);
        this.typeInput = (Edittext_ipay) findViewById(R.id.service_type);
        this.parentIdLayout = (TextInputLayout) findViewById(R.id.parentidlayout);
        this.memberLayout = (TextInputLayout) findViewById(R.id.memberlayout);
        this.session = new SessionManager(this);
        this.alternativeNumberLayout = (TextInputLayout) findViewById(R.id.alternativenumber);
        this.statusTypes = new ArrayList<>();
        this.titleText = (FontTextView) findViewById(R.id.toolbar_title);
        this.titleText.setText("Details Request");
        this.networkInput = (Edittext_ipay) findViewById(R.id.order_status);
        this.alternateInput = (Edittext_ipay) findViewById(R.id.servicestatus);
        this.commentsInput = (Edittext_ipay) findViewById(R.id.commentsedittext);
        this.applyButton = (Button_ipay) findViewById(R.id.btn_apply);
        this.commentsLayout = (TextInputLayout) findViewById(R.id.commentslayout);
        this.unusedMap = new HashMap<>();
        this.networks = new ArrayList<>();
        this.unusedList = new ArrayList<>();
        this.toolbar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The toolbar returns to the dashboard as a new task with the old task cleared, so
                // this screen and any beneath it leave the back stack.
                Intent intent = new Intent(DetailsRequestActivity.this, SkyDashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                DetailsRequestActivity.this.startActivity(intent);
                DetailsRequestActivity.this.finish();
            }
        });
        // Status types come from each pending item's status_type, in order. "Others" is added only
        // when there is at least one item, so with none the type dialog lists nothing.
        if (StockRequestState.getInstance().getPendingItems() != null && StockRequestState.getInstance().getPendingItems().size() > 0) {
            for (int i = 0; i < StockRequestState.getInstance().getPendingItems().size(); i++) {
                this.statusTypes.add(StockRequestState.getInstance().getPendingItems().get(i).get("status_type"));
            }
            this.statusTypes.add("Others");
        }
        // Networks follow the order of the history items, which pickNetwork relies on to map a
        // tapped position back to its code.
        if (StockRequestState.getInstance().getHistoryItems() != null && StockRequestState.getInstance().getHistoryItems().size() > 0) {
            for (int i2 = 0; i2 < StockRequestState.getInstance().getHistoryItems().size(); i2++) {
                this.networks.add(StockRequestState.getInstance().getHistoryItems().get(i2).get("network"));
            }
            this.networks.add("Others");
        }
        // The apply check compares against these placeholders, so changing one means changing the
        // check too.
        this.typeInput.setText("Select type");
        this.networkInput.setText("Select Network");

        this.applyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The check ignores case because the placeholder is set as "Select type" but
                // compared with "Select Type". Once a dialog item is chosen, its text replaces the
                // placeholder and the check passes.
                if (DetailsRequestActivity.this.typeInput.getText().toString().equalsIgnoreCase("Select Type")) {
                    Toast.makeText(DetailsRequestActivity.this, "Select Type", Toast.LENGTH_SHORT).show();
                } else if (DetailsRequestActivity.this.networkInput.getText().toString().equalsIgnoreCase("Select Network")) {
                    Toast.makeText(DetailsRequestActivity.this, "Select Network", Toast.LENGTH_SHORT).show();
                } else {
                    DetailsRequestActivity.this.submitDetailsRequest();
                }
            }
        });


        this.typeInput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DetailsRequestActivity.this.pickStatusType("", DetailsRequestActivity.this.statusTypes);
            }
        });
        this.networkInput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DetailsRequestActivity.this.pickNetwork("", DetailsRequestActivity.this.networks);
            }
        });
    }
}
