/*
 * Records a payment or reversal against one member, whose id, name and balance arrive as intent
 * extras. onCreate binds the views, sets the default choices PAYMENT and CASH, builds the bank
 * list from payment types held in StockRequestState, and wires each field to a list dialog through
 * showChoiceDialog. Tapping apply checks the amount, disables the button and calls
 * submitCollection. That method posts the form with session values through RestClient and
 * re-enables the button when the call ends. The reply's Action value then picks between the
 * success alert and the plain message dialog.
 */
package com.talreza;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talreza.Common.RestClient;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

import app.report.StockRequestState;
import callback.ApiService;
import callback.OkCallback;
import listeners.DialogCallback;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import summaryCard.MessageDialog;

/**
 * Records a collection from one member picked on the member balance screen, which passes the
 * member as "userid", "name" and "outstandingbalance". It sends the same CollectionUpdate request
 * as CollectionUpdate, with the member fixed.
 */
public class CollectionUpdateSeperateActivity extends AppCompatActivity {
    Toolbar toolbar;
    FontTextView titleText, memberText, outstandingText;
    Edittext_ipay typeField, modeField, bankField, amountField, remarksField;
    TextInputLayout bankLayout, amountLayout;
    Button_ipay applyButton;
    SessionManager sessionManager;
    MessageDialog messageDialog;
    /**
     * These are the labels shown in the three choice dialogs; bankNameChoices is one entry longer
     * than bankRecords because of its leading "CASH".
     */
    ArrayList<String> typeChoices, modeChoices, bankNameChoices;
    /**
     * Holds the payment-type maps with parent "0", in the same order as their names follow "CASH"
     * in bankNameChoices.
     */
    ArrayList<HashMap<String, String>> bankRecords;
    /**
     * selectedType, mode and disbank hold the current choices sent as collection_type, mode and
     * disbank, while message and response hold the last server reply for the dialogs.
     */
    String toUserId, selectedType, mode, disbank, message, response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collectionupdateseperate);
        sessionManager = new SessionManager(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        titleText = (FontTextView) findViewById(R.id.toolbar_title);
        memberText = (FontTextView) findViewById(R.id.membername);
        outstandingText = (FontTextView) findViewById(R.id.outstandingbalance);
        typeField = (Edittext_ipay) findViewById(R.id.servicestatus);
        modeField = (Edittext_ipay) findViewById(R.id.distributorbanklist);
        bankField = (Edittext_ipay) findViewById(R.id.bankdistributorlist);
        bankLayout = (TextInputLayout) findViewById(R.id.bankdistributorlayout);
        amountField = (Edittext_ipay) findViewById(R.id.amountvaluelayout);
        amountLayout = (TextInputLayout) findViewById(R.id.amountstock);
        remarksField = (Edittext_ipay) findViewById(R.id.remarksstocklayout);
        applyButton = (Button_ipay) findViewById(R.id.btn_apply);
        titleText.setText("Collection update");
        // Any tap on the toolbar closes the screen.
        toolbar.setOnClickListener(v -> finish());

        toUserId = getIntent().getStringExtra("userid");
        // A missing "userid" extra leaves toUserId null, and string concatenation shows it as
        // "null" after the name.
        memberText.setText(getIntent().getStringExtra("name") + " - " + toUserId);
        outstandingText.setText("Outstanding : \u20B9" + getIntent().getStringExtra("outstandingbalance"));

        typeChoices = new ArrayList<>();
        typeChoices.add("PAYMENT");
        typeChoices.add("REVERSAL");
        // The first entry is the default, so a request sent without opening this dialog uses
        // PAYMENT.
        selectedType = typeChoices.get(0);
        typeField.setText(selectedType);

        modeChoices = new ArrayList<>();
        modeChoices.add("CASH");
        modeChoices.add("BANK");
        // Cash is the default mode, so the bank field starts hidden and disbank starts as "CASH".
        mode = modeChoices.get(0);
        modeField.setText(mode);
        disbank = "CASH";
        bankLayout.setVisibility(View.GONE);

        // The banks are the top-level payment types (parent "0") that the member balance tile
        // loaded; "CASH" comes first, so bank i is choice i + 1.
        bankRecords = new ArrayList<>();
        bankNameChoices = new ArrayList<>();
        bankNameChoices.add("CASH");
        ArrayList<HashMap<String, String>> paymentTypes = StockRequestState.getInstance().getInvoiceItems();
        // With no payment types, the bank list offers only "CASH".
        if (paymentTypes != null) {
            for (int i = 0; i < paymentTypes.size(); i++) {
                // Calling equals on the constant tolerates a map with no "parent" key.
                if ("0".equals(paymentTypes.get(i).get("parent"))) {
                    bankRecords.add(paymentTypes.get(i));
                    bankNameChoices.add(paymentTypes.get(i).get("name"));
                }
            }
        }

        typeField.setOnClickListener(v -> showChoiceDialog(typeChoices, which -> {
            selectedType = typeChoices.get(which);
            typeField.setText(selectedType);
        }));
        modeField.setOnClickListener(v -> showChoiceDialog(modeChoices, which -> {
            mode = modeChoices.get(which);
            modeField.setText(mode);
            // Switching to BANK keeps the previous disbank, which stays "CASH" until a bank is
            // picked; switching back to CASH resets disbank and clears the bank label.
            bankLayout.setVisibility(mode.equals("CASH") ? View.GONE : View.VISIBLE);
            if (mode.equals("CASH")) {
                disbank = "CASH";
                bankField.setText("");
            }
        }));
        bankField.setOnClickListener(v -> showChoiceDialog(bankNameChoices, which -> {
            bankField.setText(bankNameChoices.get(which));
            // Index 0 is the "CASH" row, and any other index maps to bankRecords at which - 1; for
            // example, the third row (which 2) sends the second bank's "type" value.
            disbank = which == 0 ? "CASH" : bankRecords.get(which - 1).get("type");
        }));

        applyButton.setOnClickListener(v -> {
            // Only an empty amount is rejected, so any other text is sent exactly as typed.
            if (amountField.getText().toString().equals("")) {
                amountLayout.setError("Enter Amount");
                return;
            }
            // Clears any error left from an earlier empty tap.
            amountLayout.setError(null);
            // Disabled until the request ends, so a second tap cannot send a duplicate
            // collection.
            applyButton.setEnabled(false);
            submitCollection();
        });
        applyColors();
    }

    /**
     * Receives the position tapped in a choice dialog, which callers use to index the same list
     * they passed in.
     */
    interface ChoiceListener {
        void onChoice(int which);
    }

    /**
     * Shows the choices as a plain list in an AlertDialog; a choice made here does not itself send
     * anything.
     */
    void showChoiceDialog(ArrayList<String> choices, final ChoiceListener listener) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, choices);
        new AlertDialog.Builder(this).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onChoice(which);
                // Returns focus to the amount field after every choice.
                amountField.requestFocus();
            }
        }).show();
    }

    public void submitCollection() {
        // The progress dialog stays up until onResponse or onFailure dismisses it.
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "CollectionUpdate");
        params.put("eDevice", "ANDROID");
        // As in CollectionUpdate, the collector is the signed-in user, whose member pays.
        params.put("fromid", sessionManager.getString("userid"));
        params.put("parentid", sessionManager.getString("userid"));
        params.put("userid", sessionManager.getString("userid"));
        params.put("touserid", toUserId);
        params.put("mode", mode);
        params.put("disbank", disbank);
        params.put("amount", amountField.getText().toString());
        params.put("collection_type", selectedType);
        params.put("remarks", remarksField.getText().toString());
        params.put("admin_id", "10001");
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("token", sessionManager.getString("token"));
        params.put("roleid", sessionManager.getString("roleid"));
        params.put("network1", sessionManager.getString("network1"));
        params.put("network2", sessionManager.getString("network2"));
        params.put("networktype", sessionManager.getString("networktype"));
        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // On failure the form keeps its values and the button works again, but no message
                // is shown.
                applyButton.setEnabled(true);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> apiResponse) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    applyButton.setEnabled(true);
                    // The body is serialised back to a JSON string so AppUtils.getJsonValue can
                    // read keys from it.
                    response = RestClient.getGson().toJson(apiResponse.body());
                    Log.d("collectionupdate", "" + response);
                    message = AppUtils.getJsonValue("message", response);
                    // Only an Action of "1" counts as success and clears amount and remarks for
                    // the next entry; any other value shows the server message and leaves the form
                    // filled.
                    if (AppUtils.getJsonValue("Action", response).equals("1")) {
                        amountField.setText("");
                        remarksField.setText("");
                        showSuccessDialog();
                    } else {
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    // An exception while reading the reply is only printed; dismiss and setEnabled
                    // run before the parsing, so the screen is usable again.
                    e.printStackTrace();
                }
            }
        });
    }

    public void showMessageDialog() {
        // A new MessageDialog is built on each call and kept in messageDialog so that onConfirm
        // can dismiss it.
        messageDialog = new MessageDialog(this);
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

    public void showSuccessDialog() {
        // Success uses the shared ProgressDialogHelper alert with an empty title instead of
        // MessageDialog.
        ProgressDialogHelper.getInstance().showAlert(this, message, "", "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismissAlert();
            }
        });
    }

    void applyColors() {
        try {
            String color = sessionManager.getString("color");
            String fontColor = sessionManager.getString("fontcolor");
            // An empty or white font colour leaves the default text colour.
            if (fontColor.length() > 0 && !fontColor.equals("#ffffff")) {
                titleText.setTextColor(Color.parseColor(fontColor));
                applyButton.setTextColor(Color.parseColor(fontColor));
            }
            // An empty colour leaves the toolbar and button backgrounds as the layout sets them.
            if (color.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(color));
                applyButton.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            // Color.parseColor throws on text it cannot parse; that skips the remaining colour
            // calls, and the exception is only printed.
            e.printStackTrace();
        }
    }
}
