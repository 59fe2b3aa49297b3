/*
 * Runs a DTH refresh request: providers are read from the JSON list held by StockRequestState and
 * shown in a three-column grid. Picking a provider fills the provider field, shows the account
 * panel and sets its hint and length limit. Proceed then validates the account number and posts it
 * through Retrofit, showing the server's message in a success or error dialog. The click callbacks
 * share state through fields: ProviderSelectHandler sets opCode, and onItemClick sets
 * selectedOpCode, accountRegex and invalidMessage, which the proceed handler reads. Proceed
 * therefore expects a provider click to have happened first.
 */
package com.talreza;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.ServiceProviderAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import callback.OkCallback;
import callback.ProviderSelectListener;
import callback.ApiService;

import org.json.JSONArray;
import org.json.JSONObject;

import app.report.StockRequestState;

import app.menu.EightBag;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.MessageDialog;

import listeners.DialogCallback;
import com.bumptech.glide.Glide;

public class DthRefreshActivity extends AppCompatActivity implements ServiceProviderAdapter.ProviderClickListener {
    ImageView providerLogo;
    Edittext_ipay providerInput, packageInput;
    TextInputLayout accountInputLayout;
    MessageDialog alertDialog;
    FontTextView setupDescView;
    RecyclerView providerRecycler;
    RecyclerView.LayoutManager layoutManager;
    ArrayList<EightBag> providers = new ArrayList<>();
    ArrayList<String> providerNames = new ArrayList<>();
    ServiceProviderAdapter providerAdapter;
    Button_ipay proceedButton;
    LinearLayout detailsLayout;
    FontTextView titleView;
    ImageView backButton;
    private SessionManager prefs;
    Toolbar toolbar;

    /**
     * Despite their names, selectedOpCode holds the provider's account regex and accountRegex
     * holds its account placeholder; the proceed handler relies on this pairing.
     */
    String selectedOpCode, accountRegex, invalidMessage;
    String response, message;
    private String emptyText = "";
    /**
     * Operator code of the chosen provider; ProviderSelectHandler sets it, the request sends it,
     * and a success resets it to empty.
     */
    private String opCode = "";


    @Override
    public void onItemClick(int position) {

        detailsLayout.setVisibility(View.VISIBLE);
        hideKeyboard();
        selectedOpCode = providers.get(position).getAccountRegex();
        accountRegex = providers.get(position).getAccountPlaceholder();
        // An empty placeholder means the provider takes no account number: the input is hidden,
        // and the proceed handler then does nothing.
        if (providers.get(position).getAccountPlaceholder().equalsIgnoreCase("")) {

            packageInput.setVisibility(View.GONE);
            accountInputLayout.setVisibility(View.GONE);

        } else {
            // A regex with no letters in it forces the numeric keyboard.
            if (!selectedOpCode.matches("(?s).*[a-zA-Z].*")) {
                packageInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            accountRegex = providers.get(position).getAccountPlaceholder();
            // placeholder format: length (or min-max) = ... = hint
            String array[] = providers.get(position).getAccountPlaceholder().split("=");
            packageInput.setVisibility(View.VISIBLE);
            accountInputLayout.setVisibility(View.VISIBLE);
            // The hint is the third '='-separated part, so a placeholder with fewer than three
            // parts throws here.
            accountInputLayout.setHint(array[2].toString());
            // A range such as "8-12" caps input at its upper bound, 12; a single number such as
            // "10" caps it at 10. Minimum length is enforced only through the regex.
            if (array[0].toString().contains("-")) {
                String lengt[] = array[0].split("-");
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(Integer.parseInt(lengt[1]));
                packageInput.setFilters(filters);


            } else {
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(Integer.parseInt(array[0]));
                packageInput.setFilters(filters);

            }
            // The same hint text becomes the validation message, joined after "Invalid" with a
            // tab.
            invalidMessage = "Invalid \t" + array[2];


        }

    }

    /**
     * Tints inputs, description, button, title and toolbar from the stored session colours; both
     * values are dereferenced, so the session must return non-null strings.
     */
    void applyColors() {

        String color = prefs.getString("color");
        String fontcolor = prefs.getString("fontcolor");

        if (fontcolor.length() > 0 && !fontcolor.equals("")) {

            // Only the exact lowercase "#ffffff" takes this branch: inputs and description turn
            // black, and the button and title keep their default colours.
            if (fontcolor.equals("#ffffff")) {

                providerInput.setTextColor(Color.parseColor("#000000"));
                packageInput.setTextColor(Color.parseColor("#000000"));
                setupDescView.setTextColor(Color.parseColor("#000000"));


            } else {
                providerInput.setTextColor(Color.parseColor(fontcolor));
                packageInput.setTextColor(Color.parseColor(fontcolor));
                proceedButton.setTextColor(Color.parseColor(fontcolor));
                titleView.setTextColor(Color.parseColor(fontcolor));
                setupDescView.setTextColor(Color.parseColor(fontcolor));

            }

        }
        if (color.length() > 0) {

            proceedButton.setBackgroundColor(Color.parseColor(color));
            toolbar.setBackgroundColor(Color.parseColor(color));

        }
    }


    /**
     * Uses the decor view's window token, so the keyboard is hidden whatever view currently has
     * focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth_refresh);
        prefs = new SessionManager(DthRefreshActivity.this);
        providerInput = (Edittext_ipay) findViewById(R.id.ed_provider);
        accountInputLayout = (TextInputLayout) findViewById(R.id.input_account_no);

        packageInput = (Edittext_ipay) findViewById(R.id.et_package);
        setupDescView = (FontTextView) findViewById(R.id.setUpDesc);
        detailsLayout = (LinearLayout) findViewById(R.id.mainLayout);

        providerRecycler = (RecyclerView) findViewById(R.id.recycleView_recharge);
        proceedButton = (Button_ipay) findViewById(R.id.proceed);
        titleView = (FontTextView) findViewById(R.id.toolbar_title);
        titleView.setText("DTH Refresh");
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        backButton = (ImageView) findViewById(R.id.back_btn);
        providerLogo = (ImageView) findViewById(R.id.provider_logo);
        providerRecycler.setVisibility(View.VISIBLE);
        layoutManager = new GridLayoutManager(this, 3);
        providerRecycler.setLayoutManager(layoutManager);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The task is cleared and the dashboard started fresh, so pressing back from there
                // does not return to this screen.
                Intent intent = new Intent(DthRefreshActivity.this, SkyDashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        try {
            // Only a non-empty cached list fills the grid; otherwise providers stays empty and the
            // grid shows nothing.
            if (StockRequestState.getInstance().getRequestList() != null && StockRequestState.getInstance().getRequestList().length() > 0) {

                providers = new ArrayList<>();
                JSONArray array = StockRequestState.getInstance().getRequestList();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    EightBag providerBag = new EightBag();
                    providerBag.setId(jsonObject.getString("id"));
                    providerBag.setOpCode(jsonObject.getString("op_code"));
                    providerBag.setServiceType(jsonObject.getString("service_type"));
                    providerBag.setAccountRegex(jsonObject.getString("account_regex"));
                    providerBag.setAccountPlaceholder(jsonObject.getString("account_placeholder"));
                    providerBag.setProviderHelptext(jsonObject.getString("provider_helptext"));
                    providerBag.setImage(jsonObject.getString("image"));
                    providerBag.setStatus(jsonObject.getString("eStatus"));
                    providers.add(providerBag);
                    // The adapter is recreated and reattached on each pass, so after the loop the
                    // attached one holds the full list.
                    providerAdapter = new ServiceProviderAdapter(this, providers, new ProviderSelectHandler());
                    providerRecycler.setAdapter(providerAdapter);
                    providerAdapter.setProviderClickListener(DthRefreshActivity.this);

                }

            }

        } catch (Exception ex) {
            // A missing key in any provider object stops loading; providers parsed before it stay
            // in the list.
            ex.printStackTrace();
        }


        for (int i = 0; i < providers.size(); i++) {

            providerNames.add(providers.get(i).getProviderName());
        }

        // Tapping the provider field returns to the grid and hides the account panel so a
        // different provider can be chosen.
        providerInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                providerRecycler.setVisibility(View.VISIBLE);
                detailsLayout.setVisibility(View.GONE);

            }
        });


        packageInput.addTextChangedListener(new AccountTextWatcher(packageInput));


        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty placeholder, meaning no account is needed, makes proceed do nothing.
                if (accountRegex.equals("")) {

                } else {


                    // Empty input shows the error on the layout; AccountTextWatcher clears it once
                    // text is typed.
                    if (packageInput.getText().toString().length() <= 0) {
                        accountInputLayout.setError(invalidMessage);

                    } else if (!packageInput.getText().toString().trim().matches(selectedOpCode)) {
                        Toast.makeText(DthRefreshActivity.this, invalidMessage, Toast.LENGTH_SHORT).show();

                    } else {
                        hideKeyboard();
                        // Disabled against double submission; both Retrofit callbacks enable it
                        // again.
                        proceedButton.setEnabled(false);
                        submitDthRefresh();
                    }


                }
            }
        });
        applyColors();

    }

    /**
     * Loads the provider logo with Glide, clears any account typed for a previous provider and
     * stores the operator code that submitDthRefresh sends.
     */
    class ProviderSelectHandler implements ProviderSelectListener {
        @Override
        public void onProviderSelected(String operatorCode, String operatorName,String operatotSubmenu, String regexPattern, String accountPlaceholder, String providerLogoUrl) {
            Glide.with(DthRefreshActivity.this).load(providerLogoUrl).into(providerLogo);
            providerInput.setText(operatorName);
            packageInput.setText("");

            opCode = operatorCode;
            providerRecycler.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.VISIBLE);
            setupDescView.setText(accountPlaceholder);
            hideKeyboard();

        }
    }

    /**
     * Reads the message field, so it must run after onResponse has set it.
     */
    public void showErrorDialog() {

        alertDialog = new MessageDialog(DthRefreshActivity.this);
        alertDialog.setTitle("Oops");
        alertDialog.setMessage(message);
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
     * Sends the raw account text, not the trimmed value that was validated. Each later put of the
     * same key replaces the earlier value in the map.
     */
    private void submitDthRefresh() {
        ProgressDialogHelper.getInstance()
                .show(DthRefreshActivity.this, "Please Wait", "While Processing");

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "dth_refresh_confirm");
        params.put("userid", prefs.getString("userid"));
        params.put("eDevice","ANDROID");
        params.put("admin_id","10001");
        params.put("appversion","1.0.6");
        params.put("appversioncode",AppUtils.appVersionCode);
        params.put("roleid", prefs.getString("roleid"));
        params.put("token", prefs.getString("token"));
        params.put("op_code", opCode);
        params.put("account", packageInput.getText().toString());
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype",prefs.getString("networktype"));

        ApiService request_service = RestClient.getClient().create(ApiService.class);

        Call<Object> call = request_service.getResponse(params);
        call.enqueue(new Callback<Object>() {

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                proceedButton.setEnabled(true);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                ProgressDialogHelper.getInstance().dismiss();
                DthRefreshActivity.this.response = new String();
                message = new String();
                proceedButton.setEnabled(true);
                // The parsed body is turned back into JSON text with Gson so AppUtils.getJsonValue
                // can read "Action" and "message" from it.
                DthRefreshActivity.this.response = RestClient.getGson().toJson(response.body());
                String Action = AppUtils.getJsonValue("Action", DthRefreshActivity.this.response);
                message = AppUtils.getJsonValue("message", DthRefreshActivity.this.response);
                // Action "1" counts as success; any other value shows the server message in the
                // error dialog.
                if (Action.equals("1")) {

                    showSuccessDialog();
                } else {

                    ProgressDialogHelper.getInstance().dismiss();
                    showErrorDialog();
                }
            }
        });


    }

    /**
     * Confirming the alert resets the account and provider fields and opCode and returns to the
     * grid; selectedOpCode, accountRegex and invalidMessage keep the last provider's values until
     * the next click.
     */
    public void showSuccessDialog() {
        hideKeyboard();
        ProgressDialogHelper.getInstance()
                .showAlert(DthRefreshActivity.this, message, "", "Ok", new OkCallback() {
                    @Override
                    public void onOk() {
                        ProgressDialogHelper.getInstance().dismissAlert();
                        packageInput.setText("");
                        providerInput.setText("");
                        opCode = "";
                        detailsLayout.setVisibility(View.GONE);
                        providerRecycler.setVisibility(View.VISIBLE);


                    }
                });


    }

    /**
     * Clears the account error as soon as the watched field holds any text, and only when that
     * field is the account input.
     */
    public class AccountTextWatcher implements TextWatcher {

        private View view;

        private AccountTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (s.toString().length() > 0) {
                if (view.getId() == R.id.et_package) {

                    accountInputLayout.setError(null);
                    accountInputLayout.setErrorEnabled(false);
                }
            }
        }
    }

}
