/*
 * Loads the margin slabs of one variable, chosen by the marginid intent extra, and saves every row
 * back to the server when save is tapped. loadMargins parses the response's message array into
 * EightSlotBag rows, which MarginUpdateAdapter displays. The save handler rejects the whole save
 * if any row's charge is "0" or empty, otherwise it sends one update request per row at once. Each
 * success response raises completedCount, and when the count reaches the row count the progress
 * dialog closes and a success alert shows. message and responseBody are shared between the
 * callbacks and the dialogs.
 */
package com.talreza;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.Views.FontTextView;

import app.adapters.MarginUpdateAdapter;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import listeners.DialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.menu.EightSlotBag;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.LoadingDialog;

public class VariableMarginUpdateActivity extends AppCompatActivity {
    SessionManager session;
    /**
     * marginId is read from the intent in onCreate before loadMargins runs and is sent as
     * variable_id in every request.
     */
    String message, responseBody, marginId = "";
    summaryCard.MessageDialog alertDialog;
    Integer[] slots = new Integer[1000];
    Button saveButton;
    TextView fromAmountLabel, toAmountLabel, chargesLabel;
    /**
     * The adapter is given this same list object, so the save handler reads whatever values the
     * rows hold when the button is tapped.
     */
    ArrayList<EightSlotBag> margins = new ArrayList<>();
    RecyclerView.Adapter adapter;
    RecyclerView marginList;
    RecyclerView.LayoutManager layoutManager;
    EightSlotBag currentMargin;
    LoadingDialog progressDialog;
    double value = 0.0;
    FontTextView titleText;
    Toolbar toolbar;

    String validationError = "", status = "";
    /**
     * completedCount counts success responses in the current save and decides when all updates
     * have finished.
     */
    int index, total, completedCount = 0;

    /**
     * Precondition: showProgress must have run first, because progressDialog stays null until
     * then; only the latest dialog it created is closed.
     */
    private void hideProgress() {
        Log.d("ccancel", "eree");
        progressDialog.dismiss();
    }

    /**
     * Clears the current rows and shows the loading dialog, then fetches the slabs for marginId;
     * this request carries no network fields.
     */
    private void loadMargins() {
        margins.clear();
        showProgress();
        HashMap<String, String> p = new HashMap<>();

        p.put("admin_id", "10001");
        p.put("userid", session.getString("userid"));
        p.put("token", session.getString("token"));
        p.put("eDevice", "ANDROID");
        p.put("type", "variable_margins");
        p.put("variable_id", marginId);

        p.put("appversion", "1.0.6");
        p.put("appversioncode", AppUtils.appVersionCode);

        RestClient.getApiService().getResponse(p).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> apiCall, Response<Object> call) {
                // Closes both the shared helper's progress dialog and the one opened by
                // showProgress above.
                ProgressDialogHelper.getInstance().dismiss();
                hideProgress();

                responseBody = RestClient.getGson().toJson(call.body());

                AppUtils.getJsonValue(
                        "Action",
                        responseBody
                );

                try {
                    // Rows come from a JSON array under the message key; a missing key or a
                    // non-array value throws JSONException, so no adapter is set and the list
                    // stays empty.
                    JSONObject obj = new JSONObject(responseBody);
                    JSONArray arr  = obj.getJSONArray("message");

                    for (int i = 0; i < arr.length(); i++) {

                        currentMargin = new EightSlotBag();
                        JSONObject o  = arr.getJSONObject(i);

                        // Each row needs all seven keys; v_margin becomes the row's charge, which
                        // the save check later tests.
                        currentMargin.setId(o.getString("id"));
                        currentMargin.setMinAmount(o.getString("min_amt"));
                        currentMargin.setMaxAmount(o.getString("max_amt"));
                        currentMargin.setTxnType(o.getString("type"));
                        currentMargin.setMaximum(o.getString("maximum"));
                        currentMargin.setVstatus(o.getString("vstatus"));
                        currentMargin.setCharges(o.getString("v_margin"));

                        margins.add(currentMargin);

                    }
                    // A new adapter is made on every load over the shared margins list.
                    adapter = new MarginUpdateAdapter(VariableMarginUpdateActivity.this,
                            margins);
                    marginList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure the error dialog uses whatever message holds, or the generic text when
            // message is null or empty.
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                hideProgress();
                showErrorDialog();
            }
        });


    }

    /**
     * Makes a new LoadingDialog on each call and overwrites progressDialog, so hideProgress can
     * only close the latest one.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_variable_margin_update);

        marginList = findViewById(R.id.variableMarigns);
        layoutManager = new LinearLayoutManager(this);
        marginList.setLayoutManager(layoutManager);
        marginList.setNestedScrollingEnabled(false);
        session = new SessionManager(VariableMarginUpdateActivity.this);
        // Must be read before loadMargins, which sends it.
        marginId = getIntent().getStringExtra("marginid");
        saveButton = findViewById(R.id.saveBtn);
        // The request is asynchronous and its callback runs on the main thread after onCreate
        // returns, so the views looked up below are in place by then.
        loadMargins();

        fromAmountLabel = findViewById(R.id.fromAmountLabel);
        toAmountLabel = findViewById(R.id.toAmountLabel);
        chargesLabel = findViewById(R.id.chargesLabel);
        titleText = findViewById(R.id.toolbar_title);
        toolbar = findViewById(R.id.toolbar1);
        toolbar.setOnClickListener(v -> {
            finish();
        });

        titleText.setText("Variable Margin Update");
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validationError = new String();
                // Counters and status are reset on every tap, so a second save counts from zero.
                completedCount = 0;
                status = "";
                total = margins.size();

                for (int i = 0; i < margins.size(); i++) {
                   // Example: charges "5", "0", "2" stop at the second row with a toast and send
                   // nothing; "0.0" passes, since only exactly "0" and "" are rejected.
                   if (margins.get(i).getCharges().equals("0") || margins.get(i).getCharges().equals("")) {
                        validationError = "check";
                        Toast.makeText(VariableMarginUpdateActivity.this, "Value Cannot Be Zero And Null", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (validationError.equals("")) {
                    showProgress();
                    // one update request per row; the success dialog follows the last confirmed one
                    for (int i = 0; i < margins.size(); i++) {
                        index = i;

                        // Each row gets its own parameter map, so every request carries only that
                        // row's slab values.
                        HashMap<String, String> p = new HashMap<>();

                        p.put("admin_id", "10001");
                        p.put("userid", session.getString("userid"));
                        p.put("token", session.getString("token"));
                        p.put("eDevice", "ANDROID");
                        p.put("type", "variable_margins_update");
                        p.put("variable_id", marginId);

                        p.put("appversion", "1.0.6");
                        p.put("appversioncode", AppUtils.appVersionCode);
                        p.put("variable_id", marginId);
                        p.put("min_amt", margins.get(i).getMinAmount().trim());
                        p.put("max_amt", margins.get(i).getMaxAmount().trim());
                        p.put("charges", margins.get(i).getCharges().trim());
                        p.put("txntype", margins.get(i).getTxnType().trim());
                        p.put("maximum", margins.get(i).getMaximum().trim());
                        p.put("network1", session.getString("network1"));
                        p.put("network2", session.getString("network2"));
                        p.put("networktype", session.getString("networktype"));

                        RestClient.getApiService().getResponse(p).enqueue(new Callback<Object>() {
                            @Override
                            public void onResponse(retrofit2.Call<Object> apiCall, Response<Object> call) {


                                // responseBody and message are shared by all the row callbacks, so
                                // after several responses they hold those of the last one to
                                // arrive.
                                responseBody = RestClient.getGson().toJson(call.body());

                                String status = AppUtils.getJsonValue(
                                        "Action",
                                        responseBody
                                );
                                message = AppUtils.getJsonValue("message", responseBody);

                                Log.d("countarr", index + "");
                                Log.d("count1", total + "");
                                Log.d("Res", responseBody);

                                // A "0" status closes the progress dialog and shows an error dialog,
                                // and the remaining responses are still counted.
                                if (status.equals("0")) {
                                    hideProgress();
                                    showErrorDialog();
                                }
                                else if (status.equals("1")) {
                                    // Example: with three rows, the third success makes
                                    // completedCount 3, equal to margins.size(), so the success
                                    // dialog shows once with that response's message.
                                    completedCount++;
                                    if (completedCount  >= margins.size()) {

                                        VariableMarginUpdateActivity.this.status = "value";
                                        hideProgress();
                                        showSuccessDialog();
                                    }
                                    Log.d("response", completedCount + "");
                                    Log.d("responsevalue", margins.size() + "");

                                }
                            }
                            // A failed row closes the progress dialog and shows an error while the
                            // other requests still complete; with three rows and one failure
                            // completedCount stops at 2, so no success dialog appears.
                            @Override
                            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                                hideProgress();
                                showErrorDialog();
                            }
                        });

                    }

                    Log.d("response", completedCount + "");
                    Log.d("responsesesss", margins.size() + "");
                    // The status field is set only inside callbacks and is reset on each tap,
                    // so this check is false here.
                    if (status.equals("value")) {

                        hideProgress();
                        showSuccessDialog();

                    }


                }
            }
        });
        applyThemeColors();





    }
    /**
     * Uses a generic title and text when message is null or empty, for example after a load
     * failure before any response set it; otherwise shows the server's message titled Oops.
     */
    public void showErrorDialog() {
        alertDialog = new summaryCard.MessageDialog(this);
        if(message == null || message.equals("")) {
            alertDialog.setTitle("Something Went Wrong");
            alertDialog.setMessage("Try again Later");
        } else {
            alertDialog.setTitle("Oops");
            alertDialog.setMessage(message);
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
     * Shows the last response's message in the shared helper's alert, which its OK callback
     * closes.
     */
    public void showSuccessDialog() {
        prefs.ProgressDialogHelper.getInstance().showAlert(this, "", message, "Ok", new callback.OkCallback() {
            @Override
            public void onOk() {
                prefs.ProgressDialogHelper.getInstance().dismissAlert();
            }
        });

    }
    /**
     * With the font colour #ffffff the three column labels turn black and the title and save
     * button keep their defaults; any other value colours all five. A malformed colour makes
     * parseColor throw, which skips the remaining settings.
     */
    void applyThemeColors() {
        try {
            String backColor = session.getString("color");
            String fontColor = session.getString("fontcolor");

            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    fromAmountLabel.setTextColor(Color.parseColor("#000000"));
                    toAmountLabel.setTextColor(Color.parseColor("#000000"));
                    chargesLabel.setTextColor(Color.parseColor("#000000"));
                } else {
                    saveButton.setTextColor(Color.parseColor(fontColor));
                    titleText.setTextColor(Color.parseColor(fontColor));
                    fromAmountLabel.setTextColor(Color.parseColor(fontColor));
                    toAmountLabel.setTextColor(Color.parseColor(fontColor));
                    chargesLabel.setTextColor(Color.parseColor(fontColor));
                }
            }

            if (backColor != null && backColor.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(backColor));
                saveButton.setBackgroundColor(Color.parseColor(backColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
