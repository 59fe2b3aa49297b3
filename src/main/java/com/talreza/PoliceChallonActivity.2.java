package com.talreza;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.ConfirmRechargeAdapter;
import app.adapters.ProviderAdapter;
import app.adapters.ServiceProviderAdapter2;

import callback.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import models.ServiceProvider;

import org.json.JSONArray;

import app.report.StockRequestState;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import com.androidquery.AQuery;

/**
 * Screen that loads service providers and shows bank-detail and confirmation popups. It handles
 * clicks from both provider adapters and keeps the entered form values in the EditText fields.
 */
public class PoliceChallonActivity extends AppCompatActivity implements ProviderAdapter.ProviderClickListener, ServiceProviderAdapter2.ServiceProviderClickListener {
    Toolbar toolbar;
    String responseBody = "";
    String responseMessage;
    String selectedCode;
    String fallbackValue = "";
    ServiceProviderAdapter2 bankAdapter;
    String resultId;
    RelativeLayout bannerLayout;
    FontTextView infoText, accountNoNote;
    RelativeLayout detailLayout;
    TextView messageText;
    RelativeLayout optional6HintLayout;
    Button payButton;
    RecyclerView popupRecycler;
    String hint, payAmount, imageUrl, paymentType;
    Button cancelButton;
    RelativeLayout bankContainer;
    HashMap<String, String> billData;
    ConfirmRechargeAdapter detailsAdapter;
    String fastTagValue;
    EditText accountInput, confirmInput, amountInput, optional1Input, optional2Input, optional3Input, optional4Input, optional5Input, customerMobileInput, optional6Input, optional7Input, optional8Input, optional9Input;
    CheckBox markAsCreditBox;
    TextInputLayout accountLayout, optional1Layout, optional2Layout, optional3Layout, optional4Layout, optional5Layout, optional6Layout, optional7Layout, optional8Layout, optional9Layout;
    RelativeLayout amountLayout2;
    RelativeLayout contentLayout;
    SessionManager planAdapter;
    AQuery imageBinder;
    ArrayList<ServiceProvider> serviceItems;
    ArrayList<HashMap<String, String>> bankDetailList;
    InputMethodManager inputMethodManager;
    PopupWindow popupWindow;
    RelativeLayout confirmLayout;
    String optional1Error, optional9Rule;
    RecyclerView providerList;
    public static String pendingMessage;
    ArrayList<HashMap<String, String>> bankDetailsList;
    Map<String, Object> popupData;
    RelativeLayout detailLayout2;
    RelativeLayout headerLayout;

    /**
     * Rebuilds the popup list from billData. It assumes popupRecycler was already assigned by
     * showConfirmPopup, otherwise the calls here hit a null field.
     */
    public void setupPopupList() {
        detailsAdapter = new ConfirmRechargeAdapter(this, billData);
        popupRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        popupRecycler.setAdapter(detailsAdapter);
    }

    /**
     * Opens a full-screen popup with a two-column grid of the providers held in StockRequestState. The
     * parameters are accepted but not read here.
     */
    public void showBankDetailsPopup(
            HashMap<String, String> detailsMap,
            Map<String, String> detailKeys,
            int position, String title) {
        // Each popup starts with a fresh popupData map, so nothing carries over from an earlier
        // popup.
        popupData = new HashMap<>();
        View popupView = getLayoutInflater().inflate(R.layout.bankviewdetailsforother, null);
        RecyclerView recycler = popupView.findViewById(R.id.recyclerView);

        com.talreza.Views.FontTextView toolbarTitle = popupView.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Bank Details");
        Toolbar popupToolbar = popupView.findViewById(R.id.toolbar1);

        popupToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        StockRequestState appSession = StockRequestState.getInstance();
        ArrayList<HashMap<String, String>> bankItems = appSession.getServiceProviders();
        // The adapter reads the shared provider list from StockRequestState, not serviceItems from the
        // last response.
        bankAdapter = new ServiceProviderAdapter2(this, bankItems);
        recycler.setAdapter(bankAdapter);
        int spanCount;
        spanCount = 2;


        GridLayoutManager layoutManager =
                new GridLayoutManager(getApplicationContext(), spanCount, GridLayoutManager.VERTICAL, false);

        recycler.setLayoutManager(layoutManager);
        // Setting the adapter again after the layout manager leaves the same adapter attached, so
        // repeating it changes nothing.
        recycler.setAdapter(bankAdapter);
        // The listener is set after the adapter is attached, so a click that lands before this
        // line is not delivered.
        bankAdapter.setListener(this);
        bankAdapter.refreshItems();

        // The last argument makes the popup focusable, so it receives key and touch input ahead of
        // the activity.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, even one built from a null bitmap, lets outside touches dismiss
        // the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        popupWindow.getContentView().setFocusableInTouchMode(true);  // Allow touch mode for View
        popupWindow.getContentView().setFocusable(true);    // Enable focus for View
        // The popup is anchored to a view inside its own content so it can be shown centred in the
        // window.
        popupWindow.showAtLocation(recycler, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows the confirmation popup for detailsMap, with provider images from imageUrl, the label
     * from payAmount and the note from hint. The button label then decides whether a tap pays,
     * retries or resets the form.
     */
    public void showConfirmPopup(HashMap<String, String> detailsMap, Map<String, String> detailKeys, int position,
                          String title) {
        LayoutInflater inflater;
        inflater = getLayoutInflater();
        popupData = new HashMap<>();
        View popupView = inflater.inflate(R.layout.confirm_recharge_popup, null);
        // popupRecycler is stored as a field so setupPopupList can reuse it later.
        popupRecycler = popupView.findViewById(R.id.recyclerView);
        ImageView icon = (ImageView) popupView.findViewById(R.id.ic_service_provider);
        ImageView icon2 = (ImageView) popupView.findViewById(R.id.expandedImage);

        TextView noteText = (com.talreza.Views.FontTextView) popupView.findViewById(R.id.note);
        payButton = popupView.findViewById(R.id.btn_pay);
        cancelButton = popupView.findViewById(R.id.btn_cancel);
        markAsCreditBox = (CheckBox) popupView.findViewById(R.id.markascredit);
        // The credit checkbox is in the layout but always hidden on this screen.
        markAsCreditBox.setVisibility(View.GONE);

        detailsAdapter = new ConfirmRechargeAdapter(this, detailsMap);
        popupRecycler.setAdapter(detailsAdapter);
        // imageBinder is kept as a field and loads imageUrl into both the small icon and the
        // expanded image.
        imageBinder = new AQuery(popupView);
        imageBinder.id(icon).image(imageUrl);
        imageBinder.id(icon2).image(imageUrl);
        // payAmount is read as HTML, so markup in it is rendered and not shown as text. A null
        // payAmount would fail here before the popup opens.
        payButton.setText(Html.fromHtml(payAmount));

        noteText.setText(hint);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        popupWindow.getContentView().setFocusableInTouchMode(true);  // Allow touch mode for View
        popupWindow.getContentView().setFocusable(true);    // Enable focus for View
        // The popup is shown before the listeners are attached. Both listeners are set in this
        // same call, so they are ready before any tap arrives.
        popupWindow.showAtLocation(payButton, Gravity.CENTER, 0, 0);

        // The button's label decides what a click does
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The button is disabled on every tap to prevent a double submit. No branch
                    // here turns it back on, so the popup has to be rebuilt to use it again.
                    payButton.setEnabled(false);

                    // Labels are compared exactly and are case-sensitive. Any other text, such as
                    // an amount, falls through to processPayment.
                    if(payButton.getText().toString().equals("Top Up")){
                        // Focusing the account field before clearing it and then moving focus to
                        // the confirm field leaves the cursor on the confirm field.
                        accountInput.requestFocus();
                        accountInput.setText("");
                        confirmInput.requestFocus();
                        amountInput.setText("");
                        // The shared saved amount and number are cleared as well, so other screens
                        // do not refill the old values.
                        AppUtils.selectedAmount = "";
                        AppUtils.selectedNumber = "";
                        confirmInput.setText("");
                        // "Top Up" clears only the account, confirm and amount fields. The
                        // optional fields and customer mobile are kept.
                        accountNoNote.setVisibility(View.GONE);
                        infoText.setVisibility(View.GONE);
                        bannerLayout.setVisibility(View.GONE);
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }

                    }
                    else if(payButton.getText().toString().equals("Retry")){
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                    else if(payButton.getText().toString().equals("OK")){
                        accountInput.requestFocus();
                        accountInput.setText("");
                        amountInput.setText("");
                        confirmInput.setText("");
                        confirmInput.requestFocus();
                        AppUtils.selectedAmount = "";
                        AppUtils.selectedNumber = "";
                        optional1Input.setText("");
                        optional2Input.setText("");
                        optional3Input.setText("");
                        optional4Input.setText("");
                        optional5Input.setText("");
                        optional6Input.setText("");
                        optional7Input.setText("");
                        optional8Input.setText("");
                        optional9Input.setText("");
                        accountNoNote.setVisibility(View.GONE);
                        infoText.setVisibility(View.GONE);
                        bannerLayout.setVisibility(View.GONE);
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }

                    }
                    else {
                        try {
                            // The static pendingMessage is reset before each payment attempt, so a
                            // message from an earlier attempt is not shown again.
                            pendingMessage = "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        processPayment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Cancel resets the same fields as "OK" and closes the popup. It does not check the label
        // first.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountInput.requestFocus();
                confirmInput.requestFocus();
                accountInput.setText("");
                optional1Input.setText("");
                optional2Input.setText("");
                optional3Input.setText("");
                optional4Input.setText("");
                optional5Input.setText("");
                optional6Input.setText("");
                optional7Input.setText("");
                optional8Input.setText("");
                optional9Input.setText("");
                amountInput.setText("");
                AppUtils.selectedAmount = "";
                AppUtils.selectedNumber = "";
                confirmInput.setText("");
                accountNoNote.setVisibility(View.GONE);
                infoText.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.GONE);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();

                }
            }
        });
    }

    /**
     * Clears every input, including customer mobile, and then requests the "services" list for
     * PAYMENT. Because the fields are emptied before the request is sent, a failed call cannot
     * restore what the user typed.
     */
    public void submitPaymentRequest() {
        confirmInput.setText("");
        accountInput.setText("");
        amountInput.setText("");
        optional1Input.setText("");
        optional2Input.setText("");
        optional3Input.setText("");
        optional4Input.setText("");
        optional5Input.setText("");
        optional6Input.setText("");
        optional7Input.setText("");
        optional8Input.setText("");
        optional9Input.setText("");
        customerMobileInput.setText("");

        // The progress dialog is dismissed on success and on failure. If the success callback
        // throws before its first dismiss, the dialog can stay on screen.
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("admin_id", "10001");
        params.put("userid", planAdapter.getSessionValue("userid"));
        params.put("token", planAdapter.getSessionValue("token"));
        params.put("eDevice", "ANDROID");
        params.put("type", "services");
        // A missing device id is sent as an empty string so the key is always present.
        if (AppUtils.deviceId != null) {
            params.put("deviceid", AppUtils.deviceId);
        } else {
            params.put("deviceid", "");

        }

        params.put("roleid", planAdapter.getSessionValue("roleid"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("service_type", "PAYMENT");
        params.put("network1", planAdapter.getSessionValue("network1"));
        params.put("network2", planAdapter.getSessionValue("network2"));
        params.put("networktype", planAdapter.getSessionValue("networktype"));
        params.put("latitude", planAdapter.getSessionValue("latitude"));
        params.put("longitude", planAdapter.getSessionValue("longitude"));

        // The request is queued asynchronously and the callbacks below report the result.
        Call<Object> call = RestClient.getClient()
                .create(ApiService.class)
                .getResponse(params);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The response body is turned back into a JSON string, so the AppUtils helpers can
                // read fields from it by name.
                responseBody = RestClient.getGson().toJson(response.body());


                Log.d("policeoffastag", "" + responseBody);
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    // A null or empty body produces no dialog at all; only the progress dialog is
                    // closed.
                    if (responseBody != null && !responseBody.equals("")) {
                        try {
                            responseMessage = "";
                            // The Action code selects the outcome: "1" lists providers, "5" shows
                            // the payment status, and anything else shows the result dialog. A
                            // missing Action key gives a null here, and the exception from
                            // comparing it is caught below.
                            String actionType = AppUtils.getJsonValue("Action", responseBody);

                            AppUtils.saveJsonValue("Action", responseBody);

                            responseMessage = AppUtils.getJsonValue("message", responseBody);

                            // Only "1" is compared ignoring case, while "5" needs an exact match.
                            if (actionType.equalsIgnoreCase("1")) {
                                JSONArray servicesArray = AppUtils.getJsonArray("data", responseBody);
                                serviceItems = new ArrayList<>();

                                // If "data" is null, serviceItems stays empty and the list is
                                // never shown.
                                if (servicesArray != null) {
                                    // Each field is read with getString, so one missing key throws
                                    // and drops the rest of the list. Items already parsed are
                                    // kept in serviceItems, but showServiceProviders is not
                                    // called.
                                    for (int i = 0; i < servicesArray.length(); i++) {
                                        ServiceProvider item =
                                                new ServiceProvider();

                                        item.setServiceType(servicesArray.getJSONObject(i).getString("service_type"));
                                        item.setServiceProvider(servicesArray.getJSONObject(i).getString("service_provider"));
                                        item.setProviderKey(servicesArray.getJSONObject(i).getString("provider_key"));
                                        item.setProviderHelpText(servicesArray.getJSONObject(i).getString("provider_helptext"));
                                        item.setId(servicesArray.getJSONObject(i).getString("id"));
                                        item.setOfferCircle(servicesArray.getJSONObject(i).getString("offer_circle"));
                                        item.setCustomerMobilePlaceholder(servicesArray.getJSONObject(i).getString("customermobile_placeholder"));
                                        item.setAmountPlaceholder(servicesArray.getJSONObject(i).getString("amount_placeholder"));
                                        item.setBillFetch(servicesArray.getJSONObject(i).getString("bill_fetch"));

                                        item.setImage(servicesArray.getJSONObject(i).getString("image"));
                                        item.setOfferText(servicesArray.getJSONObject(i).getString("offer_text"));
                                        item.setAccountPlaceholder(servicesArray.getJSONObject(i).getString("account_placeholder"));
                                        item.setAccountRegex(servicesArray.getJSONObject(i).getString("account_regex"));

                                        item.setOptional1Placeholder(servicesArray.getJSONObject(i).getString("optional1_placeholder"));
                                        item.setOptional2Placeholder(servicesArray.getJSONObject(i).getString("optional2_placeholder"));
                                        item.setOptional3Placeholder(servicesArray.getJSONObject(i).getString("optional3_placeholder"));
                                        item.setOptional4Placeholder(servicesArray.getJSONObject(i).getString("optional4_placeholder"));
                                        item.setOptional5Placeholder(servicesArray.getJSONObject(i).getString("optional5_placeholder"));
                                        item.setOptional6Placeholder(servicesArray.getJSONObject(i).getString("optional6_placeholder"));
                                        item.setOptional7Placeholder(servicesArray.getJSONObject(i).getString("optional7_placeholder"));
                                        item.setOptional8Placeholder(servicesArray.getJSONObject(i).getString("optional8_placeholder"));
                                        item.setOptional9Placeholder(servicesArray.getJSONObject(i).getString("optional9_placeholder"));

                                        item.setOptional1Regex(servicesArray.getJSONObject(i).getString("optional1_regex"));
                                        item.setOptional2Regex(servicesArray.getJSONObject(i).getString("optional2_regex"));
                                        item.setOptional3Regex(servicesArray.getJSONObject(i).getString("optional3_regex"));
                                        item.setOptional4Regex(servicesArray.getJSONObject(i).getString("optional4_regex"));
                                        item.setOptional5Regex(servicesArray.getJSONObject(i).getString("optional5_regex"));
                                        item.setOptional6Regex(servicesArray.getJSONObject(i).getString("optional6_regex"));
                                        item.setOptional7Regex(servicesArray.getJSONObject(i).getString("optional7_regex"));
                                        item.setOptional8Regex(servicesArray.getJSONObject(i).getString("optional8_regex"));
                                        item.setOptional9Regex(servicesArray.getJSONObject(i).getString("optional9_regex"));


                                        serviceItems.add(item);
                                    }
                                    // The provider list is shown only after every entry has
                                    // parsed.
                                    showServiceProviders();
                                }


                            } else if (actionType.equals("5")) {
                                // The message is read again, but it is the same value read above.
                                responseMessage = AppUtils.getJsonValue("message", responseBody);
                                ProgressDialogHelper.getInstance().dismiss();
                                showPaymentStatusPopup();

                            } else {
                                showResultDialog();
                            }
                            // The dialog is dismissed again on every path. Dismissing a dialog
                            // that is already closed is expected to be harmless here.
                            ProgressDialogHelper.getInstance().dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showResultDialog();

            }
        });
    }


}
