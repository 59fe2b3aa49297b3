/*
 * Drives a three-step flow for buying an OTT subscription: pick an operator from a grid, pick one
 * of its plans, then enter a mobile number and email and pay. At startup the activity loads the
 * operator grid and a scrolling notice. Choosing an operator stores its codes in SessionManager
 * and requests that operator's plans, and choosing a plan stores the plan code and amount. Proceed
 * validates the form and asks the server for an estimate, which is shown in a full-screen confirm
 * popup whose pay button sends the final confirmation. All requests go through one ApiService call
 * that takes a parameter map with a "type" key, and every reply is read through its "Action" value
 * ("1" success, "5" show message, other values mostly the error dialog). Because the selections
 * live in SessionManager under keys such as "optional2" and "amountott", the estimate and
 * confirmation requests read them back from there rather than from the views.
 */
package com.talreza.ott;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ConfirmRechargeAdapter;
import app.adapters.ServiceProviderAdapter4;
import app.menu.LargeBag;
import app.menu.MenuItemData;
import app.report.StockRequestState;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import callback.ApiService;
import callback.ItemSelectListener;
import callback.OkCallback;

import listeners.DialogCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives grid taps through ServiceProviderAdapter4.ProviderClickListener, while the inner
 * ProviderSelectListener receives the operator details. The layout switches between the operator
 * grid (rechargeGrid) and the form (rechargeView), and only one of the two is visible at a time.
 */
public class OttRechargeActivity extends AppCompatActivity implements ServiceProviderAdapter4.ProviderClickListener {
    PopupWindow popupWindow;
    ConfirmRechargeAdapter popupAdapter;
    AQuery popupViewHolder;
    /**
     * Rebuilt by showOperatorGrid from the JSON array that loadOperatorList leaves in
     * StockRequestState, and handed to the grid adapter.
     */
    ArrayList<LargeBag> operatorList = new ArrayList();
    /**
     * Holds the plans of the selected operator; requestPlanList fills it and showPlanPicker reads
     * it by index, so the picker row order must match this list order.
     */
    ArrayList<LargeBag> planList = new ArrayList();
    ArrayList<LargeBag> allPlanList = new ArrayList();
    private ArrayList<MenuItemData> zoneItems = new ArrayList();
    RecyclerView.LayoutManager gridLayoutManager;
    String imageUrl;
    /**
     * Shared by every network callback: each sets it from the reply's "message", and
     * showErrorDialog and showPaymentSuccess display whatever value it holds at that moment.
     */
    String messageText;
    String payAmountText;
    /**
     * Scratch copy of the latest reply serialised back to JSON, overwritten by every callback
     * before parsing.
     */
    String responseBody;
    /**
     * Set to the selected operator's code and sent as "sid" in the plan-list request; it stays
     * empty until an operator is chosen.
     */
    String sessionId = "";
    String selectedOperatorName;
    String selectedOperatorImage;
    RecyclerView rechargeGrid;
    LinearLayout buttonLayout;
    Button_ipay proceedButton;
    RelativeLayout serviceProviderView;
    RelativeLayout rechargeView;
    String lastPlanSelection = "";
    ServiceProviderAdapter4 providerAdapter;
    String pendingCodeDefault = "";
    RecyclerView popupList;
    /**
     * Key and value pairs from the estimate reply's "data" object, listed row by row in the
     * confirm popup.
     */
    HashMap<String, String> confirmDetails;
    /**
     * Text of the scrolling notice; stays empty until loadScrollingNotification succeeds, and the
     * card's click handler stops early while it is empty.
     */
    String scrollingMessage;
    Button payButton;
    Button cancelButton;
    RelativeLayout scrollingContainer;
    TextView scrollingTextView;
    CardView scrollingCard;
    /**
     * Holds both login values (userid, token, roleid, location) and the values chosen on this
     * screen, so the request methods read the user's choices from here.
     */
    SessionManager prefs;
    FontTextView toolbarTitle;
    TextInputLayout zoneInputLayout;
    Edittext_ipay zoneInput;
    RelativeLayout setUpContainer;
    FontTextView setUpDescView;
    RelativeLayout pacDescContainer;
    FontTextView pacDescView;
    ArrayList<String> tabNames = new ArrayList();
    ImageView providerLogoOtp;
    Edittext_ipay planInput;
    TextInputLayout planInputLayout;
    Edittext_ipay mobileNumberInput;
    Edittext_ipay emailInput;
    MessageDialog errorDialog;
    String defaultTitle;
    AppUtils appHelper;

    TextInputLayout optional1Input;
    EditText optional1Field;

    TextInputLayout optional2Input;
    TextView optional3HintText;
    RelativeLayout optional3HintLayout;

    EditText optional2Field;
    EditText optional3Field;

    TextInputLayout optional3Input;

    RelativeLayout optional4HintLayout;
    RelativeLayout optional5HintLayout;
    RelativeLayout optional6HintLayout;
    RelativeLayout optional1HintLayout;
    RelativeLayout optional2HintLayout;
    RelativeLayout optional7HintLayout;
    RelativeLayout optional8HintLayout;
    RelativeLayout optional9HintLayout;

    TextInputLayout optional4Input;
    EditText optional4Field;

    TextInputLayout optional5Input;
    EditText optional5Field;

    TextInputLayout optional6Input;
    EditText optional6Field;

    TextInputLayout optional7Input;
    EditText optional7Field;

    TextInputLayout optional8Input;
    EditText optional8Field;

    TextInputLayout optional9Input;
    EditText optional9Field;

    TextView optional1HintText;
    TextView optional2HintText;
    TextView optional4HintText;
    TextView optional5HintText;
    TextView optional6HintText;
    TextView optional7HintText;
    TextView optional8HintText;
    TextView optional9HintText;
    ImageView providerLogo;
    TextInputLayout setTopBoxInput;
    Edittext_ipay setTopBoxField;
    TextInputLayout packageInput;
    Edittext_ipay packageField;
    LinearLayout packageDetail;
    TextInputLayout priceInput;
    Edittext_ipay priceField;
    Edittext_ipay operatorInput;
    Toolbar toolbar;
    ImageView backButton;
    /**
     * Fetches the plans for the operator chosen in onOperatorSelected, using the stored "ottcode"
     * as opcode and sessionId as sid. On Action "1" it rebuilds planList from "data" and stores
     * "planrefid", which checkPaymentEstimate and processPaymentConfirmation later send as
     * optional4. Any other Action value, or a network failure, leaves planList empty, because it
     * was cleared at the start.
     */
    private void requestPlanList() {
        planList.clear();
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "OTT_Plan_List");
        params.put("userid", prefs.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("roleid", prefs.getString("roleid"));
        params.put("token", prefs.getString("token"));
        params.put("opcode", prefs.getString("ottcode"));
        params.put("sid", sessionId);

        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));
        params.put("latitude", prefs.getString("latitude"));
        params.put("longitude", prefs.getString("longitude"));

        ApiService repoService = RestClient.getClient().create(ApiService.class);
        repoService.getResponse(params)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> call, Throwable throwable) {
                        ProgressDialogHelper.getInstance().dismiss();
                        showErrorDialog();
                    }

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> apiResponse) {
                        ProgressDialogHelper.getInstance().dismiss();
                        responseBody = "";
                        messageText = "";
                        // Gson turns the parsed body back into a JSON string so the AppUtils
                        // helpers and org.json can read it; on an empty body this yields "null"
                        // and the JSONObject constructor throws into the catch below.
                        responseBody = RestClient.getGson().toJson(apiResponse.body());
                        String response = AppUtils.getJsonValue("Action", responseBody);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responseBody);
                            if (jsonObject.has("message")) {
                                messageText = AppUtils.getJsonValue("message", responseBody);
                            }
                            // Action "0" shows the error dialog with the server message and "5"
                            // shows the message alone; any other value leaves the list empty and
                            // shows nothing.
                            if (response.equals("1")) {
                                // A fresh list is filled item by item, so if a required key such
                                // as "amount" is missing, getString throws partway and planList
                                // keeps only the rows read before it, and "planrefid" is not
                                // stored.
                                planList = new ArrayList<>();
                                JSONArray tranHisArray = AppUtils.getJsonArray("data", responseBody);
                                for (int i = 0; i < tranHisArray.length(); i++) {
                                    JSONObject hisObj = tranHisArray.getJSONObject(i);
                                    LargeBag listItem = new LargeBag();
                                    listItem.setPlanName(hisObj.getString("text"));
                                    listItem.setPlanCode(hisObj.getString("value"));
                                    listItem.setDescription(hisObj.getString("description"));
                                    listItem.setSelected(hisObj.getString("selected"));
                                    listItem.setAmount(hisObj.getString("amount"));
                                    listItem.setImageSrc(hisObj.getString("imageSrc"));
                                    planList.add(listItem);
                                }
                                // Stored only after every plan row parsed; a reply without
                                // "planrefid" throws here and is caught, leaving the previous
                                // stored value in place.
                                prefs.putString("planrefid", jsonObject.getString("planrefid"));
                            } else if (response.equals("0")) {
                                ProgressDialogHelper.getInstance().dismiss();
                                showErrorDialog();
                            } else if (response.equals("5")) {
                                ProgressDialogHelper.getInstance().dismiss();
                                AppUtils.showMessage(messageText);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Asks the server for the charge due before paying. Only the account and email are read from
     * the views; the operator (optional3), category (optional5), plan code (optional2), plan
     * detail (optional6), plan reference (optional4) and amount come from SessionManager, as
     * stored by onOperatorSelected, showPlanPicker and requestPlanList. On success it stores the
     * image and pay_amt values used by showConfirmPopup and opens the popup.
     */
    private void checkPaymentEstimate() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "CheckPaymentEstimate");
        params.put("userid", prefs.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", prefs.getString("roleid"));
        params.put("token", prefs.getString("token"));
        params.put("op_code", prefs.getString("ottcode"));
        params.put("account", mobileNumberInput.getText().toString());
        params.put("optional1", emailInput.getText().toString());
        params.put("optional4", prefs.getString("planrefid"));
        params.put("optional6", prefs.getString("optional6"));
        params.put("optional5", prefs.getString("optional5"));
        params.put("optional2", prefs.getString("optional2"));
        params.put("optional3", prefs.getString("optional3"));
        params.put("amount", prefs.getString("amountott"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);

        ApiService apiService = RestClient.getClient().create(ApiService.class);
        Call<Object> call = apiService.getResponse(params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> apiCall, Throwable throwable) {
                ProgressDialogHelper.getInstance().dismiss();
                // Proceed is enabled again whatever the outcome, so the user can retry after a
                // failure.
                proceedButton.setEnabled(true);
            }

            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {
                ProgressDialogHelper.getInstance().dismiss();
                responseBody = "";
                messageText = "";
                proceedButton.setEnabled(true);
                responseBody = RestClient.getGson().toJson(apiResponse.body());
                String response = AppUtils.getJsonValue("Action", responseBody);
                messageText = AppUtils.getJsonValue("message", responseBody);
                if (response.equals("1")) {
                    try {
                        imageUrl = AppUtils.getJsonValue("image", responseBody);
                        payAmountText = AppUtils.getJsonValue("pay_amt", responseBody);
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // "data" holds the summary rows; if it is missing, getJSONObject throws
                        // and the catch means no popup appears.
                        JSONObject dataObj = new JSONObject(responseBody).getJSONObject("data");
                        confirmDetails = new HashMap<String, String>();
                        // Each pass parses the whole data object into a new map through Gson, so
                        // confirmDetails ends up as the full key and value map whatever the key
                        // count. With no keys at all, names() returns null, the resulting
                        // exception is caught, and no popup is shown.
                        for (int n = 0; n < dataObj.names().length(); n++) {
                            Gson helper = RestClient.getGson();
                            confirmDetails = (HashMap<String, String>) helper.fromJson(dataObj.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                        }
                        // Only the result map is used by the popup, so the remaining arguments are
                        // passed as null or zero.
                        showConfirmPopup(confirmDetails, null, 0, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.equals("5")) {
                    ProgressDialogHelper.getInstance().dismiss();
                    AppUtils.showMessage(messageText);
                } else {
                    ProgressDialogHelper.getInstance().dismiss();
                    showErrorDialog();
                }
            }
        });
    }

    /**
     * Sends the same parameter set as checkPaymentEstimate with type ProcessPaymentConfirmation,
     * so the stored plan and amount must not change between the estimate and the pay tap. It is
     * only reached from the popup's pay button.
     */
    private void processPaymentConfirmation() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "ProcessPaymentConfirmation");
        params.put("userid", prefs.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", prefs.getString("roleid"));
        params.put("token", prefs.getString("token"));
        params.put("op_code", prefs.getString("ottcode"));
        params.put("account", mobileNumberInput.getText().toString());
        params.put("optional1", emailInput.getText().toString());
        params.put("optional4", prefs.getString("planrefid"));
        params.put("optional6", prefs.getString("optional6"));
        params.put("optional5", prefs.getString("optional5"));
        params.put("optional2", prefs.getString("optional2"));
        params.put("optional3", prefs.getString("optional3"));
        params.put("amount", prefs.getString("amountott"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);

        ApiService apiService = RestClient.getClient().create(ApiService.class);
        Call<Object> call = apiService.getResponse(params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> apiCall, Throwable throwable) {
                ProgressDialogHelper.getInstance().dismiss();
                proceedButton.setEnabled(true);
            }

            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {
                ProgressDialogHelper.getInstance().dismiss();
                responseBody = "";
                messageText = "";
                proceedButton.setEnabled(true);
                responseBody = RestClient.getGson().toJson(apiResponse.body());
                String response = AppUtils.getJsonValue("Action", responseBody);
                messageText = AppUtils.getJsonValue("message", responseBody);
                // On success the server message goes to the success alert, which also clears the
                // mobile and email fields for the next purchase.
                if (response.equals("1")) {
                    showPaymentSuccess();
                } else if (response.equals("5")) {
                    ProgressDialogHelper.getInstance().dismiss();
                    AppUtils.showMessage(messageText);
                } else {
                    ProgressDialogHelper.getInstance().dismiss();
                    showErrorDialog();
                }
            }
        });
    }

    /**
     * Fetches the operator list for the stored "ottcode". On success it hands the raw "data" array
     * to the StockRequestState singleton instead of parsing it here, and showOperatorGrid reads it
     * back from there. A network failure only dismisses the progress dialog and leaves the grid
     * empty.
     */
    private void loadOperatorList() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "OTT_Operator_List");
        params.put("userid", prefs.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("roleid", prefs.getString("roleid"));
        params.put("token", prefs.getString("token"));
        params.put("opcode", prefs.getString("ottcode"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);

        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));
        params.put("latitude", prefs.getString("latitude"));
        params.put("longitude", prefs.getString("longitude"));

        ApiService apiService = RestClient.getClient().create(ApiService.class);
        Call<Object> call = apiService.getResponse(params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> apiCall, Throwable throwable) {
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {
                responseBody = "";
                messageText = "";
                responseBody = RestClient.getGson().toJson(apiResponse.body());
                String response = AppUtils.getJsonValue("Action", responseBody);
                if (response.equals("1")) {
                    JSONArray dataArray = AppUtils.getJsonArray("data", responseBody);
                    // The progress dialog is dismissed before the grid is built so it is not left
                    // over the screen if parsing fails.
                    StockRequestState.getInstance().setStockItemsJson(dataArray);
                    ProgressDialogHelper.getInstance().dismiss();
                    showOperatorGrid();
                } else if (response.equals("5")) {
                    ProgressDialogHelper.getInstance().dismiss();
                    AppUtils.showMessage(messageText);
                } else {
                    ProgressDialogHelper.getInstance().dismiss();
                    showErrorDialog();
                }
            }
        });
    }

    @Override
    public void onProviderSelected(int position) {
        rechargeView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds and shows the full-screen confirm popup from the estimate reply. The rows come from
     * resultMap, the logo images from imageUrl, and the pay button label from payAmountText, so
     * checkPaymentEstimate must set those two fields before calling this. Pay dismisses the popup
     * and sends the confirmation, and cancel just closes it.
     */
    public void showConfirmPopup(
            HashMap<String, String> resultMap,
            Map<String, String> paramMap,
            int requestType,
            String additionalParam
    ) {
        LayoutInflater inflater = getLayoutInflater();
        View inflatedLayout = inflater.inflate(R.layout.confirm_recharge_popup, null);
        final int width = ViewGroup.LayoutParams.MATCH_PARENT;
        final int height = ViewGroup.LayoutParams.MATCH_PARENT;
        RecyclerView recyclerView = (RecyclerView) inflatedLayout.findViewById(R.id.recyclerView);
        ImageView image = (ImageView) inflatedLayout.findViewById(R.id.ic_service_provider);
        ImageView expandedImage = (ImageView) inflatedLayout.findViewById(R.id.expandedImage);
        FontTextView note = (FontTextView) inflatedLayout.findViewById(R.id.note);
        popupList = recyclerView;
        payButton = (Button) inflatedLayout.findViewById(R.id.btn_pay);
        cancelButton = (Button) inflatedLayout.findViewById(R.id.btn_cancel);
        popupAdapter = new ConfirmRechargeAdapter(OttRechargeActivity.this, resultMap);
        recyclerView.setAdapter(popupAdapter);
        popupViewHolder = new AQuery(inflatedLayout);
        popupViewHolder.id(image).image(imageUrl);
        popupViewHolder.id(expandedImage).image(imageUrl);
        // pay_amt is rendered as HTML, so markup in the server value shapes the button label.
        payButton.setText(Html.fromHtml(payAmountText));
        // The last argument makes the window focusable so it takes key and touch input while
        // shown.
        popupWindow = new PopupWindow(inflatedLayout, width, height, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, even one wrapping a null bitmap, lets PopupWindow handle outside
        // touches and back presses so it can be dismissed.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.showAtLocation(payButton, Gravity.CENTER, 0, 0);

        // The button is disabled before the window closes so a second tap cannot send a second
        // confirmation.
        payButton.setOnClickListener((View.OnClickListener) v -> {
            try {
                payButton.setEnabled(false);
                popupWindow.dismiss();
                processPaymentConfirmation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Listener for the cancel button inside the popup
        cancelButton.setOnClickListener((View.OnClickListener) v -> {
            // The guard makes a tap that arrives after the window is already closed do nothing.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ottsubscription);
        toolbar = findViewById(R.id.toolbar1);
        scrollingTextView = (TextView) findViewById(R.id.scrollingText);
        scrollingCard = (CardView) findViewById(R.id.scrollingCard);
        scrollingContainer = (RelativeLayout) findViewById(R.id.scrollingLayout);
        setUpContainer = (RelativeLayout) findViewById(R.id.setUpLayout);
        setUpDescView = (FontTextView) findViewById(R.id.setUpDesc);
        pacDescContainer = (RelativeLayout) findViewById(R.id.pacDescLayout);
        planInput = (Edittext_ipay) findViewById(R.id.ottspinner);
        planInputLayout = findViewById(R.id.ottpsinnertexyinput);
        mobileNumberInput = (Edittext_ipay) findViewById(R.id.mobilenumbertext);
        emailInput = (Edittext_ipay) findViewById(R.id.enteremailid);
        providerLogoOtp = (ImageView) findViewById(R.id.provider_logootp);
        pacDescView = (FontTextView) findViewById(R.id.pacDesc);
        optional3HintText = (TextView) findViewById(R.id.optional3hinttext);
        optional3HintLayout = (RelativeLayout) findViewById(R.id.optional3hint);
        optional4HintLayout = (RelativeLayout) findViewById(R.id.optional4hint);
        optional5HintLayout = (RelativeLayout) findViewById(R.id.optional5hint);
        optional6HintLayout = (RelativeLayout) findViewById(R.id.optional6hint);
        optional1HintLayout = (RelativeLayout) findViewById(R.id.optional1hint);
        optional2HintLayout = (RelativeLayout) findViewById(R.id.optional2hint);
        optional7HintLayout = (RelativeLayout) findViewById(R.id.optional7hint);
        optional8HintLayout = (RelativeLayout) findViewById(R.id.optional8hint);
        optional9HintLayout = (RelativeLayout) findViewById(R.id.optional9hint);
        scrollingMessage = "";
        appHelper = new AppUtils(OttRechargeActivity.this);
        defaultTitle = "";

        optional1HintText = (TextView) findViewById(R.id.optional1hinttext);
        optional2HintText = (TextView) findViewById(R.id.optional2hinttext);
        optional4HintText = (TextView) findViewById(R.id.optional4hinttext);
        optional5HintText = (TextView) findViewById(R.id.optional5hinttext);
        optional6HintText = (TextView) findViewById(R.id.optional6hinttext);
        optional7HintText = (TextView) findViewById(R.id.optional7hinttext);
        optional8HintText = (TextView) findViewById(R.id.optional8hinttext);
        optional9HintText = (TextView) findViewById(R.id.optional9hinttext);

        optional1Input = (TextInputLayout) findViewById(R.id.input_optinal1);
        optional1Field = (EditText) findViewById(R.id.optional1);
        optional2Field = (EditText) findViewById(R.id.optional2);
        optional3Field = (EditText) findViewById(R.id.optional3);
        optional4Field = (EditText) findViewById(R.id.optional4);
        optional5Field = (EditText) findViewById(R.id.optional5);
        optional6Field = (EditText) findViewById(R.id.optional6);
        optional7Field = (EditText) findViewById(R.id.optional7);
        optional8Field = (EditText) findViewById(R.id.optional8);
        optional9Field = (EditText) findViewById(R.id.optional9);

        optional2Input = (TextInputLayout) findViewById(R.id.input_optinal2);
        optional3Input = (TextInputLayout) findViewById(R.id.input_optinal3);
        optional4Input = (TextInputLayout) findViewById(R.id.input_optinal4);
        optional5Input = (TextInputLayout) findViewById(R.id.input_optinal5);
        optional6Input = (TextInputLayout) findViewById(R.id.input_optinal6);
        optional7Input = (TextInputLayout) findViewById(R.id.input_optinal7);
        optional8Input = (TextInputLayout) findViewById(R.id.input_optinal8);
        optional9Input = (TextInputLayout) findViewById(R.id.input_optinal9);
        operatorInput = (Edittext_ipay) findViewById(R.id.operator);
        toolbarTitle = findViewById(R.id.toolbar_title);
        backButton = findViewById(R.id.back_btn);

        prefs = new SessionManager(OttRechargeActivity.this);
        zoneInputLayout = (TextInputLayout) findViewById(R.id.input_select_zone);
        zoneInput = (Edittext_ipay) findViewById(R.id.zone);

        // Without a "subclickaction" extra, the "ottcode" left from an earlier visit is used for
        // all requests.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("subclickaction")) {
                prefs.putString("ottcode", getIntent().getExtras().getString("subclickaction"));
            }
            if (getIntent().getExtras().containsKey("type")) {
                toolbarTitle.setText(getIntent().getExtras().getString("type"));
            } else {
                toolbarTitle.setText(prefs.getString(("ottdashboard")));
            }
        } else {
            toolbarTitle.setText(prefs.getString(("ottdashboard")));
        }

        backButton.setOnClickListener(v -> {
            finish();
        });

        // Tapping the plan field opens the picker; before requestPlanList succeeds, planList is
        // empty and the dialog shows no rows.
        planInput.setOnClickListener(view -> showPlanPicker("", null));
        scrollingCard.setOnClickListener(v -> {
            if (scrollingMessage.equals(""))
                return;
        });

        providerLogo = (ImageView) findViewById(R.id.provider_logo);
        setTopBoxInput = (TextInputLayout) findViewById(R.id.input_set_top_box);
        setTopBoxField = (Edittext_ipay) findViewById(R.id.set_top_box);

        packageInput = (TextInputLayout) findViewById(R.id.input_package);
        packageField = (Edittext_ipay) findViewById(R.id.et_package);
        packageDetail = (LinearLayout) findViewById(R.id.package_detail);

        priceInput = (TextInputLayout) findViewById(R.id.input_price);
        priceField = (Edittext_ipay) findViewById(R.id.price);
        rechargeView = (RelativeLayout) findViewById(R.id.rl_recharge_view);
        // Hidden at start; onOperatorSelected and onProviderSelected show it, and tapping the
        // operator field hides it again.
        rechargeView.setVisibility(View.GONE);

        buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);
        proceedButton = (Button_ipay) findViewById(R.id.proceed);
        rechargeGrid = findViewById(R.id.recycleView_recharge);

        rechargeGrid.setVisibility(View.VISIBLE);
        // Operators are laid out three per row; nested scrolling is turned off below so the grid
        // scrolls with its parent.
        gridLayoutManager = new GridLayoutManager(this, 3);

        rechargeGrid.setLayoutManager(gridLayoutManager);
        rechargeGrid.setNestedScrollingEnabled(false);
        serviceProviderView = findViewById(R.id.rl_service_provider);
        try {
            // The request only runs asynchronously, so the try here covers only exceptions raised
            // while building or queueing it.
            loadOperatorList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tapping the chosen operator field returns to the grid so another operator can be picked.
        operatorInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rechargeGrid.setVisibility(View.VISIBLE);
                rechargeView.setVisibility(View.GONE);
            }
        });

        // Each watcher clears the matching field's error once text is typed; see ErrorClearWatcher
        // for which layout each one clears.
        planInput.addTextChangedListener(new ErrorClearWatcher(planInput));
        mobileNumberInput.addTextChangedListener(new ErrorClearWatcher(mobileNumberInput));
        emailInput.addTextChangedListener(new ErrorClearWatcher(emailInput));

        // Checks in order: plan chosen, mobile number, then email, and stops at the first gap. The
        // plan check reads the stored "optional2" rather than the field text, which
        // onOperatorSelected clears and showPlanPicker sets. The mobile error is shown on
        // zoneInputLayout and the email error on setTopBoxInput.
        proceedButton.setOnClickListener(v -> {
            if (prefs.getString("optional2").equals((""))) {
                planInputLayout.setError("Select Plan");
            } else if (mobileNumberInput.getText().toString().equals((""))) {
                zoneInputLayout.setError("Enter Mobile Number");
            } else if (emailInput.getText().toString().equals((""))) {
                setTopBoxInput.setError("Enter Email ID");
            } else {
                checkPaymentEstimate();
            }
        });
        // Runs last so the scrolling card views used by its callback are already bound.
        loadScrollingNotification();
    }

    /**
     * Lists plan names from planList in an AlertDialog. On a pick it stores the plan detail, code
     * and amount under "optional6", "optional2" and "amountott", which the proceed check and the
     * payment requests read. The dialog does not block, so the returned string is the field's text
     * from before the user picks.
     */
    public String showPlanPicker(String title, final ArrayList<MenuItemData> data) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        // Rows are added in planList order, so the tapped index "which" is used directly to look
        // up the same plan.
        int count = planList.size();
        for (int i = 0; i < count; i++) {
            adapter.add(planList.get(i).getPlanName());
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                planInput.setText(adapter.getItem(which));
                prefs.putString("optional6", planList.get(which).getPlanDetail());
                prefs.putString("optional2", planList.get(which).getPlanCode());
                prefs.putString("amountott", planList.get(which).getAmount());
                providerLogoOtp.setVisibility(View.GONE);
                planInputLayout.setError(null);

            }
        });
        builder.show();
        return planInput.getText().toString();

    }

    /**
     * Parses the operator array that loadOperatorList stored in StockRequestState into
     * operatorList and attaches a new grid adapter. If the array is null or empty, the previous
     * operatorList (empty on first load) is shown. A missing key stops parsing, and the rows read
     * so far are still displayed.
     */
    public void showOperatorGrid() {
        try {
            int length;
            if (StockRequestState.getInstance().getStockItemsJson() != null && (length = StockRequestState.getInstance().getStockItemsJson().length()) > 0) {
                if (StockRequestState.getInstance().getStockItemsJson() != null) {
                    operatorList = new ArrayList<>();
                    JSONArray tranHisArray = StockRequestState.getInstance().getStockItemsJson();
                    for (int i = 0; i < tranHisArray.length(); i++) {
                        JSONObject hisObj = tranHisArray.getJSONObject(i);
                        LargeBag listItem = new LargeBag();
                        // The server's "value" becomes both the operator id and the operator code.
                        listItem.setOperatorId(hisObj.getString("value"));
                        listItem.setOperatorCode(hisObj.getString("value"));
                        listItem.setOperatorName(hisObj.getString("text"));
                        listItem.setImageSrc(hisObj.getString("imageSrc"));
                        listItem.setDescription(hisObj.getString("description"));
                        operatorList.add(listItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ProviderSelectListener receives the operator details and this activity receives the
        // click through setClickListener; the two callbacks do different work.
        providerAdapter = new ServiceProviderAdapter4(this, operatorList, new ProviderSelectListener());
        rechargeGrid.setAdapter(providerAdapter);
        providerAdapter.setClickListener(this);
    }

    /**
     * Fetches the notice shown in the scrolling card for the page stored as "ottdashboard". The
     * card's visibility follows the "scrolling" flag even when Action is not "1". On success it
     * applies the text, colours and size from the "message" object. A network failure leaves the
     * card as laid out.
     */
    public void loadScrollingNotification() {
        messageText = "";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "scrolling_notification");
        params.put("userid", prefs.getString("userid"));
        params.put("admin_id", "10001");
        params.put("token", prefs.getString("token"));
        // An unknown device id is sent as an empty string so the parameter is always present.
        if (AppUtils.deviceId != null) {
            params.put("deviceid", AppUtils.deviceId);
        } else {
            params.put("deviceid", "");
        }
        params.put("eDevice", "ANDROID");
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("roleid", prefs.getString("roleid"));
        params.put("page", prefs.getString("ottdashboard"));
        params.put("latitude", prefs.getString("latitude"));
        params.put("longitude", prefs.getString("longitude"));
        params.put("pageTitle", "Other Services");

        ApiService apiService = RestClient.getClient().create(ApiService.class);
        Call<Object> call = apiService.getResponse(params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> apiCall, Throwable throwable) {

            }

            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {
                responseBody = "";
                responseBody = RestClient.getGson().toJson(apiResponse.body());
                String action = AppUtils.getJsonValue("Action", responseBody);
                String allowed = AppUtils.getJsonValue("scrolling", responseBody);
                if (allowed.equals("1")) {
                    scrollingCard.setVisibility(View.VISIBLE);
                } else {
                    scrollingCard.setVisibility(View.GONE);
                }
                // Text, font colour, font size and background all come from the "message" object;
                // a missing key throws JSONException and stops the styling partway through.
                if (action.equals("1")) {
                    try {
                        JSONObject message = AppUtils.getJsonObject("message", responseBody);
                        scrollingMessage = message.getString("Text");
                        scrollingTextView.setText(message.getString("Text"));
                        scrollingTextView.setTextColor(Color.parseColor(message.getString("Fontcolor")));
                        scrollingTextView.setTextSize(Float.parseFloat(message.getString("FontSize")));
                        scrollingContainer.setBackgroundColor(Color.parseColor(message.getString("Color")));
                        // Long messages scroll: for example a 60-character notice becomes a
                        // single-line marquee repeating forever (-1), while a 30-character one
                        // stays static on one line. The selected flag is what starts the marquee.
                        if (scrollingTextView.length() >= 45) {
                            scrollingTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            scrollingTextView.setSelected(true);
                            scrollingTextView.setSingleLine(true);
                            scrollingTextView.setMarqueeRepeatLimit(-1);
                        } else {
                            scrollingTextView.setHorizontallyScrolling(false);
                            scrollingTextView.setSelected(false);
                            scrollingTextView.setSingleLine(true);
                            scrollingTextView.setMarqueeRepeatLimit(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows messageText in a one-button dialog titled "Oops"; the text is whatever the last
     * callback stored, and is empty when the reply had no message.
     */
    public void showErrorDialog() {
        errorDialog = new MessageDialog(this);
        errorDialog.setTitle("Oops");
        errorDialog.setMessage(messageText);
        errorDialog.setButtonText("OK");
        errorDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }


    /**
     * Reports a completed payment with the server message; pressing Ok clears the account and
     * email inputs but keeps the chosen operator and plan, so another purchase can follow at once.
     */
    public void showPaymentSuccess() {
        ProgressDialogHelper.getInstance().showAlert(this, messageText, "", "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismissAlert();
                mobileNumberInput.setText("");
                emailInput.setText("");
            }
        });
    }


    /**
     * Receives the operator picked in the grid adapter; only onOperatorSelected does any work.
     */
    class ProviderSelectListener implements ItemSelectListener {

        @Override
        public void onItemSelected(String operatorCode, String operatorName, String operatorImage, String categoryCode) {

        }

        @Override
        public void onOperatorSelected(String operatorCode, String serviceCode, String imageUrl, String operatorName, String categoryCode) {
            // The operator code becomes the plan request's sid and the stored optional3, and the
            // category code becomes optional5; both are later sent with the estimate and the
            // payment.
            sessionId = operatorCode;
            selectedOperatorName = operatorName;
            selectedOperatorImage = imageUrl;
            prefs.putString("optional3", operatorCode);
            prefs.putString("optional5", categoryCode);
            operatorInput.setText(serviceCode);
            Glide.with(getApplicationContext())
                    .load(imageUrl)
                    .thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(providerLogo);
            rechargeGrid.setVisibility(View.GONE);
            rechargeView.setVisibility(View.VISIBLE);
            // The previous plan choice is wiped in the field and in SessionManager, so the proceed
            // check fails until a plan of the new operator is picked.
            planInput.setText("");
            prefs.putString("optional6", "");
            prefs.putString("optional2", "");
            prefs.putString("amountott", "");
            Glide.with(getApplicationContext())
                    .load("")
                    .thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(providerLogoOtp);
            packageDetail.setVisibility(View.GONE);
            // Fetches the new operator's plans last, once sessionId and the cleared plan state are
            // in place.
            requestPlanList();
        }
    }

    /**
     * Removes a field's error as soon as it holds text; it switches on the id of the view it was
     * built with.
     */
    public class ErrorClearWatcher implements TextWatcher {
        private View target;

        private ErrorClearWatcher(View view) {
            this.target = view;

        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Only non-empty text clears an error; deleting all text leaves the field without an error
         * until proceed is pressed again.
         */
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                // The mobile number clears zoneInputLayout and the email clears the email field's
                // own error, while a view id with no matching case does nothing.
                switch (target.getId()) {
                    case R.id.enteremailid:
                        emailInput.setError(null);
                        break;
                    case R.id.mobilenumbertext:
                        zoneInputLayout.setError(null);
                        break;
                    case R.id.ottpsinnertexyinput:
                        planInputLayout.setError(null);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
