/*
 * Takes the operator rows from StockRequestState and shows them as a three-column grid. A tap
 * builds one input for each non-empty field rule of the chosen operator. Four parallel lists
 * record each shown input with its request key, hint and pattern, and validation, request building
 * and the reset after payment all walk them by the same index. Proceed runs isFormValid() and then
 * the estimate call, whose return_data is kept and merged into the confirmation sent from the
 * dialog's pay button. Both calls write responseBody and responseMessage, which the message
 * dialogs read after each reply.
 */
package com.talreza;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talreza.Common.RestClient;
import com.talreza.Views.FontTextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.adapters.ProviderAdapter;
import app.menu.MenuItemData;
import app.report.StockRequestState;
import callback.ApiService;
import listeners.DialogCallback;
import models.ServiceProvider;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import summaryCard.MessageDialog;

/**
 * New DTH connection (tile DTHCONNECTION). The dashboard has already loaded the operators of
 * service type "Connection" (StockRequestState stock items JSON) and the circles
 * (StockRequestState state list). The user picks an operator, then fills the fields its
 * placeholders ask for ("length=type=hint", an empty one hides the field) and the circle. The
 * request goes through the same estimate and confirmation as every other payment: the estimate's
 * data rows are shown for confirmation, and Pay sends ProcessPaymentConfirmation.
 */
public class DthConnectionsActivity extends AppCompatActivity implements ProviderAdapter.ProviderClickListener {

    Toolbar toolbar;
    FontTextView titleText;
    RecyclerView providerRecycler;
    LinearLayout formLayout, fieldsLayout;
    TextView providerNameText;
    ImageView providerLogo;
    Spinner circleSpinner;
    Button proceedButton;
    SessionManager session;
    /**
     * Filled once in onCreate; onItemClick reads it by the tapped position.
     */
    ArrayList<ServiceProvider> providers;
    /**
     * Null when the dashboard left no circles; spinner position p maps to circles.get(p - 1),
     * because position 0 is the "Select Circle" placeholder.
     */
    ArrayList<MenuItemData> circles;
    /**
     * Null until the first tap on the grid; isFormValid() returns false while it is null, so
     * buildRequest() is never reached without an operator.
     */
    ServiceProvider selectedProvider;
    /**
     * The inputs of the selected operator, with the request key, hint and check of each, in the
     * same order.
     */
    ArrayList<EditText> fieldInputs = new ArrayList<>();
    ArrayList<String> fieldKeys = new ArrayList<>();
    ArrayList<String> fieldHints = new ArrayList<>();
    /**
     * Holds "" for a field without a pattern, so isFormValid() tests the length and never meets
     * null.
     */
    ArrayList<String> fieldRegex = new ArrayList<>();
    /**
     * Replaced by each successful estimate and merged over the form values in confirmPayment().
     */
    HashMap<String, String> returnData = new HashMap<>();
    /**
     * The last reply as JSON and its message; every callback sets these before it opens a dialog,
     * because both dialogs read them.
     */
    String responseBody = "", responseMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dthconnections);
        session = new SessionManager(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        titleText = (FontTextView) findViewById(R.id.toolbar_title);
        titleText.setText("DTH Connection");
        providerRecycler = (RecyclerView) findViewById(R.id.recycleView);
        formLayout = (LinearLayout) findViewById(R.id.rl_recharge_view);
        fieldsLayout = (LinearLayout) findViewById(R.id.fieldslayout);
        providerNameText = (TextView) findViewById(R.id.service_operator);
        providerLogo = (ImageView) findViewById(R.id.provider_logo);
        circleSpinner = (Spinner) findViewById(R.id.circle);
        proceedButton = (Button) findViewById(R.id.proceed);

        // A tap anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A null JSON array gives an empty grid rather than an exception.
        providers = readProviders(StockRequestState.getInstance().getStockItemsJson());
        ProviderAdapter providerAdapter = new ProviderAdapter(getApplicationContext(), providers);
        providerRecycler.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        providerRecycler.setAdapter(providerAdapter);
        providerAdapter.setClickListener(this);

        circles = StockRequestState.getInstance().getStateList();
        ArrayList<String> circleNames = new ArrayList<>();
        // Index 0 is this placeholder, so each circle name sits one position after its entry in
        // circles.
        circleNames.add("Select Circle");
        // With no circle list only the placeholder is offered, so validation can never pass a
        // circle.
        if (circles != null) {
            for (int i = 0; i < circles.size(); i++) {
                circleNames.add(circles.get(i).getName());
            }
        }
        circleSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, circleNames));

        // The form shows only once an operator is picked; tapping its name goes back to the list.
        formLayout.setVisibility(View.GONE);
        providerNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formLayout.setVisibility(View.GONE);
                providerRecycler.setVisibility(View.VISIBLE);
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every field and the circle pass; confirmPayment() is
                // reached only from the estimate's dialog, so an estimate always comes first.
                if (isFormValid()) {
                    checkPaymentEstimate();
                }
            }
        });
    }

    /**
     * Builds the operators from the "services" rows; a row without a key gets an empty value.
     */
    ArrayList<ServiceProvider> readProviders(JSONArray rows) {
        ArrayList<ServiceProvider> list = new ArrayList<>();
        if (rows == null) {
            return list;
        }
        for (int i = 0; i < rows.length(); i++) {
            // optJSONObject gives null for an entry that is not an object, and that entry is
            // skipped rather than added as a blank operator.
            JSONObject row = rows.optJSONObject(i);
            if (row == null) {
                continue;
            }
            ServiceProvider provider = new ServiceProvider();
            provider.setId(row.optString("id"));
            provider.setServiceType(row.optString("service_type"));
            provider.setServiceProvider(row.optString("service_provider"));
            provider.setProviderKey(row.optString("provider_key"));
            provider.setProviderHelpText(row.optString("provider_helptext"));
            provider.setImage(row.optString("image"));
            provider.setAccountPlaceholder(row.optString("account_placeholder"));
            provider.setAccountRegex(row.optString("account_regex"));
            provider.setAmountPlaceholder(row.optString("amount_placeholder"));
            provider.setCustomerMobilePlaceholder(row.optString("customermobile_placeholder"));
            provider.setOptional1Placeholder(row.optString("optional1_placeholder"));
            provider.setOptional2Placeholder(row.optString("optional2_placeholder"));
            provider.setOptional3Placeholder(row.optString("optional3_placeholder"));
            provider.setOptional4Placeholder(row.optString("optional4_placeholder"));
            provider.setOptional5Placeholder(row.optString("optional5_placeholder"));
            provider.setOptional6Placeholder(row.optString("optional6_placeholder"));
            provider.setOptional7Placeholder(row.optString("optional7_placeholder"));
            provider.setOptional8Placeholder(row.optString("optional8_placeholder"));
            provider.setOptional9Placeholder(row.optString("optional9_placeholder"));
            provider.setOptional1Regex(row.optString("optional1_regex"));
            provider.setOptional2Regex(row.optString("optional2_regex"));
            provider.setOptional3Regex(row.optString("optional3_regex"));
            provider.setOptional4Regex(row.optString("optional4_regex"));
            provider.setOptional5Regex(row.optString("optional5_regex"));
            provider.setOptional6Regex(row.optString("optional6_regex"));
            provider.setOptional7Regex(row.optString("optional7_regex"));
            provider.setOptional8Regex(row.optString("optional8_regex"));
            provider.setOptional9Regex(row.optString("optional9_regex"));
            list.add(provider);
        }
        return list;
    }

    @Override
    public void onItemClick(int position) {
        // Choosing another operator rebuilds the whole form from its rules.
        selectedProvider = providers.get(position);
        providerNameText.setText(selectedProvider.getOperatorName());
        Glide.with(this).load(selectedProvider.getImageUrl()).thumbnail(0.5f).crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(providerLogo);
        // The views and all four lists are cleared together; leaving any of them would keep the
        // previous operator's inputs and break the shared index used by isFormValid() and
        // buildRequest().
        fieldsLayout.removeAllViews();
        fieldInputs.clear();
        fieldKeys.clear();
        fieldHints.clear();
        fieldRegex.clear();
        // The call order fixes the order of inputs on screen and the order in which isFormValid()
        // reports the first failure; amount and customer mobile get no pattern.
        addField("account", selectedProvider.getAccountNoRule(), selectedProvider.getAccountNoPattern());
        addField("amount", selectedProvider.getAmountRule(), "");
        addField("customermobile", selectedProvider.getMobileRule(), "");
        addField("optional1", selectedProvider.getOptional1(), selectedProvider.getOptional1Pattern());
        addField("optional2", selectedProvider.getOptional2(), selectedProvider.getOptional2Pattern());
        addField("optional3", selectedProvider.getOptional3(), selectedProvider.getOptional3Pattern());
        addField("optional4", selectedProvider.getOptional4(), selectedProvider.getOptional4Pattern());
        addField("optional5", selectedProvider.getOptional5(), selectedProvider.getOptional5Pattern());
        addField("optional6", selectedProvider.getOptional6(), selectedProvider.getOptional6Pattern());
        addField("optional7", selectedProvider.getOptional7(), selectedProvider.getOptional7Pattern());
        addField("optional8", selectedProvider.getOptional8(), selectedProvider.getOptional8Pattern());
        addField("optional9", selectedProvider.getOptional9(), selectedProvider.getOptional9Pattern());
        // The grid and the form are never shown together; tapping the operator name reverses this
        // swap.
        providerRecycler.setVisibility(View.GONE);
        formLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Adds one input for a placeholder "length=type=hint": a "min-max" length caps the input at
     * max, type "number" gives the numeric keyboard. An empty placeholder adds nothing.
     */
    void addField(String key, String placeholder, String regex) {
        if (placeholder == null || placeholder.equals("")) {
            return;
        }
        // For "10-12=number=Card Number" the parts are "10-12", "number" and "Card Number", giving
        // that hint, the numeric keyboard and a cap of 12.
        String[] parts = placeholder.split("=");
        // With fewer than three parts, such as "10=number", the hint is the request key, here
        // "account" or "optional1".
        String hint = parts.length > 2 ? parts[2] : key;
        EditText input = new EditText(this);
        input.setHint(hint);
        if (parts.length > 1 && parts[1].equalsIgnoreCase("number")) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        try {
            // A range takes its upper bound ("10-12" gives 12); otherwise the part before the
            // first comma is used ("10,12" gives 10, "15" gives 15).
            String length = parts[0].contains("-") ? parts[0].split("-")[1] : parts[0].split(",")[0];
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(length.trim()))});
        } catch (Exception e) {
            e.printStackTrace();
        }
        fieldsLayout.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The four lists grow together here and nowhere else, which keeps their indexes aligned.
        fieldInputs.add(input);
        fieldKeys.add(key);
        fieldHints.add(hint);
        fieldRegex.add(regex != null ? regex : "");
    }

    /**
     * Every shown field must be filled and match its check when it has one, and a circle must be
     * picked; the first failure is marked and stops the check.
     */
    boolean isFormValid() {
        if (selectedProvider == null) {
            return false;
        }
        for (int i = 0; i < fieldInputs.size(); i++) {
            // The value is trimmed, so an input holding only spaces counts as empty.
            String value = fieldInputs.get(i).getText().toString().trim();
            if (value.length() == 0) {
                fieldInputs.get(i).setError("Enter " + fieldHints.get(i));
                fieldInputs.get(i).requestFocus();
                return false;
            }
            // String.matches needs the whole value to match: a pattern "[0-9]{10}" accepts ten
            // digits but rejects eleven.
            if (fieldRegex.get(i).length() > 0 && !value.matches(fieldRegex.get(i))) {
                fieldInputs.get(i).setError("Invalid " + fieldHints.get(i));
                fieldInputs.get(i).requestFocus();
                return false;
            }
        }
        // Position 0 is the placeholder, and -1 is returned when the spinner has no items, so both
        // fail.
        if (circleSpinner.getSelectedItemPosition() <= 0) {
            Toast.makeText(this, "Select Circle", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The fields common to the estimate and the confirmation: operator, circle and every input
     * under its request key (the keys without an input are sent empty).
     */
    HashMap<String, String> buildRequest(String type) {
        // "type" selects the call: CheckPaymentEstimate for the estimate,
        // ProcessPaymentConfirmation for the confirmation.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("userid", session.getString("userid"));
        params.put("admin_id", "10001");
        params.put("token", session.getString("token"));
        // A null device id is sent as an empty string.
        params.put("deviceid", AppUtils.deviceId != null ? AppUtils.deviceId : "");
        params.put("eDevice", "ANDROID");
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", session.getString("network1"));
        params.put("network2", session.getString("network2"));
        params.put("networktype", session.getString("networktype"));
        params.put("serviceid", selectedProvider.getServiceType());
        params.put("op_code", selectedProvider.getOpCode());
        // One is subtracted for the placeholder, so spinner position 3 sends
        // circles.get(2).getId(); this needs isFormValid() to have passed, since position 0 would
        // ask for index -1.
        params.put("circle", circles.get(circleSpinner.getSelectedItemPosition() - 1).getId());
        String[] keys = {"account", "amount", "customermobile", "optional1", "optional2", "optional3", "optional4",
                "optional5", "optional6", "optional7", "optional8", "optional9"};
        // All twelve keys are always present, and a key whose field the operator hides is sent as
        // "".
        for (String key : keys) {
            params.put(key, "");
        }
        // Shown inputs overwrite their blanks with the trimmed text, so the request carries
        // exactly the values that were validated.
        for (int i = 0; i < fieldInputs.size(); i++) {
            params.put(fieldKeys.get(i), fieldInputs.get(i).getText().toString().trim());
        }
        return params;
    }

    public void checkPaymentEstimate() {
        // Both callbacks dismiss this dialog before anything else.
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing...");
        RestClient.getClient().create(ApiService.class).getResponse(buildRequest("CheckPaymentEstimate")).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                ProgressDialogHelper.getInstance().dismiss();
                try {
                    // The parsed body is turned back into a JSON string so that both
                    // AppUtils.getJsonValue and org.json can read it.
                    responseBody = RestClient.getGson().toJson(response.body());
                    String action = AppUtils.getJsonValue("Action", responseBody);
                    responseMessage = AppUtils.getJsonValue("message", responseBody);
                    // "1" means the estimate succeeded, "5" means the session has ended, and any
                    // other value shows the server's message.
                    if (action.equals("1")) {
                        JSONObject root = new JSONObject(responseBody);
                        // Values the server hands back to be sent again with the confirmation.
                        returnData = new HashMap<>();
                        // Without return_data, returnData stays empty, so values from an earlier
                        // estimate never reach this confirmation.
                        if (root.has("return_data")) {
                            JSONObject back = root.getJSONObject("return_data");
                            Iterator<String> backKeys = back.keys();
                            while (backKeys.hasNext()) {
                                String key = backKeys.next();
                                // org.json's getString also turns a number into its text, so
                                // {"ref": 5} is stored as "5".
                                returnData.put(key, back.getString(key));
                            }
                        }
                        // Each data entry becomes one HTML line, "key : value<br>", for
                        // Html.fromHtml in the confirm dialog.
                        StringBuilder rows = new StringBuilder();
                        if (root.has("data")) {
                            JSONObject data = root.getJSONObject("data");
                            Iterator<String> dataKeys = data.keys();
                            while (dataKeys.hasNext()) {
                                String key = dataKeys.next();
                                rows.append(key).append(" : ").append(data.getString(key)).append("<br>");
                            }
                        }
                        String payLabel = AppUtils.getJsonValue("pay_amt", responseBody);
                        // The server's pay_amt text labels the pay button, and "Pay" is used when
                        // it is null or empty.
                        showConfirmDialog(rows.toString(), payLabel != null && payLabel.length() > 0 ? payLabel : "Pay");
                    } else if (action.equals("5")) {
                        showSessionExpiredDialog();
                    } else {
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    // A reply that cannot be read is only logged; the progress dialog is already
                    // gone and no dialog is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                // An empty message makes showMessageDialog() show the connectivity text.
                responseMessage = "";
                showMessageDialog();
            }
        });
    }

    void showConfirmDialog(String rows, String payLabel) {
        new AlertDialog.Builder(this)
                .setTitle(selectedProvider.getOperatorName())
                .setMessage(Html.fromHtml(rows))
                .setPositiveButton(Html.fromHtml(payLabel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmPayment();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void confirmPayment() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing...");
        HashMap<String, String> params = buildRequest("ProcessPaymentConfirmation");
        // putAll comes after buildRequest, so a return_data key equal to a form key replaces the
        // form's value.
        params.putAll(returnData);
        // Math.random() is below 1, so the value lies in 3333300000 to 3333399999; that exceeds
        // the int range, hence the long cast.
        params.put("dummy", String.valueOf((long) (Math.random() * 100000.0 + 3333300000.0)));
        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                ProgressDialogHelper.getInstance().dismiss();
                try {
                    responseBody = RestClient.getGson().toJson(response.body());
                    String action = AppUtils.getJsonValue("Action", responseBody);
                    responseMessage = AppUtils.getJsonValue("message", responseBody);
                    if (action.equals("1")) {
                        String balance = AppUtils.getJsonValue("balance", responseBody);
                        // A reply without a balance leaves the stored balance unchanged.
                        if (balance != null && balance.length() > 0) {
                            session.putString("balance", balance);
                        }
                        // Only the values are cleared: the operator, its inputs and the form stay,
                        // so the next payment reuses the same fields.
                        for (int i = 0; i < fieldInputs.size(); i++) {
                            fieldInputs.get(i).setText("");
                        }
                        // Back to the placeholder, so a circle must be picked again before the
                        // next payment.
                        circleSpinner.setSelection(0);
                        showMessageDialog();
                    } else if (action.equals("5")) {
                        showSessionExpiredDialog();
                    } else {
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The reply that could not be read still followed a request the server
                    // received, so a fixed warning replaces the connectivity text that an empty
                    // message would show.
                    responseMessage = "Payment status unknown. Please check your transaction history before trying again.";
                    showMessageDialog();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                responseMessage = "";
                showMessageDialog();
            }
        });
    }

    void showMessageDialog() {
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setTitle("");
        // Null or empty messages, as set by onFailure, fall back to the connectivity text.
        messageDialog.setMessage(responseMessage != null && responseMessage.length() > 0 ? responseMessage
                : "Connectivity Issue Please Check Your Internet");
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
     * The session has ended: the login markers are cleared and the app restarts at Splash.
     */
    void showSessionExpiredDialog() {
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setTitle("");
        messageDialog.setMessage(responseMessage);
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                // Clearing these two values before Splash starts makes the app treat the user as
                // logged out.
                session.putString("dashboardcall", "");
                session.putString("logincheck", "");
                // The screen is finished first, so that Back from Splash cannot return to it.
                finish();
                startActivity(new Intent(DthConnectionsActivity.this, Splash.class));
            }
        });
        messageDialog.show();
    }
}
