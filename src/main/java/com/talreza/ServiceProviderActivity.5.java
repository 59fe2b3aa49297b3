package com.talreza;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.talreza.Views.FontTextView;
import com.talreza.Utils.ConnectivityReceiver;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.ConfirmRechargeAdapter2;
import app.adapters.ProviderAdapter;
import app.adapters.RechargeHeaderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.androidquery.AQuery;
import app.menu.SeriesBag;
import models.ServiceProvider;
import prefs.AppUtils;

/**
 * Hosts the service-provider screen and the confirm popup. Service type, page type and mobile
 * number are static, so they persist across instances of this activity and are shared by all of
 * them.
 */
public class ServiceProviderActivity extends AppCompatActivity implements ProviderAdapter.ProviderClickListener, RechargeHeaderAdapter.ItemSelectListener, ConnectivityReceiver.ConnectivityListener {

    public static String lastError;
    static String serviceType;
    static String pageType;
    static String mobileNumber;
    ArrayList<SeriesBag> items;
    String providerCode;
    RelativeLayout headerLayout;
    Map<String, Object> popupValues;
    RecyclerView billRecycler;
    EditText optionalInput1;
    RecyclerView autoRecycler;
    EditText optionalInput2;
    RecyclerView billList;
    EditText optionalInput3;
    EditText optionalInput4;
    ArrayList<ServiceProvider> providerItems;
    Button payButton;
    EditText optionalInput5;
    Button cancelButton;
    EditText optionalInput6;
    PopupWindow popupWindow;
    ConfirmRechargeAdapter2 partAdapter;
    LinearLayout autoLayout;
    EditText optionalInput7;
    CheckBox creditCheckBox;
    LinearLayout billLayout;
    EditText optionalInput8;
    EditText optionalInput9;
    TextInputLayout optionalLayout1;
    FontTextView descriptionText;
    TextInputLayout optionalLayout2;
    FontTextView offerPlansAuto;
    TextInputLayout optionalLayout3;
    AQuery imageLoader;
    TextInputLayout optionalLayout4;
    CardView scrollingCard;
    TextInputLayout optionalLayout5;
    String operatorName;
    TextInputLayout optionalLayout6;
    String creditFlag;
    TextInputLayout optionalLayout7;
    TextInputLayout optionalLayout8;
    EditText amountInput;
    TextInputLayout optionalLayout9;
    EditText accountInput;
    EditText autoAccountInput;
    String dummyValue;
    EditText amountInput2;
    String imageUrl;
    String hint;
    String buttonLabel;
    TextView headerText;
    String mBillerCategory;
    InputMethodManager imm;
    RelativeLayout autoExtraSection;
    RelativeLayout container;
    RelativeLayout autoRow;
    RelativeLayout rechargeSection;
    TextInputLayout amountLayout;
    TextInputLayout accountLayout2;
    RelativeLayout billpaySection;
    TextInputLayout autoNumberLayout;
    RelativeLayout rentSection;
    TextInputLayout confirmLayout;
    RelativeLayout transferSection;
    RelativeLayout mainLayout;
    TextView billHintText;
    RelativeLayout regLayout;
    RelativeLayout extraFieldsLayout;
    HashMap<String, String> providerMap2;
    String actionCode = "";
    String providerKey = "";

    /**
     * Switching header tabs changes serviceType and pageType and discards everything typed for the
     * previous tab. This way no stale amount, account or error text carries over into the new
     * page's form.
     */
    @Override
    public void onItemSelected(int position) {
        serviceType = items.get(position).getSlot5();
        pageType = items.get(position).getSlot4();
        // Clear the chosen provider so a code from the previous tab is never sent with the new
        // service type.
        providerCode = "";

        amountInput.setError(null);
        amountInput2.setError(null);
        accountInput.setError(null);
        confirmLayout.setError(null);
        accountLayout2.setError(null);
        amountLayout.setError(null);
        optionalLayout7.setError(null);
        optionalLayout8.setError(null);
        optionalLayout6.setError(null);
        optionalLayout5.setError(null);
        optionalLayout4.setError(null);
        optionalLayout3.setError(null);
        optionalLayout2.setError(null);
        optionalLayout1.setError(null);
        optionalLayout9.setError(null);

        amountInput.setText("");
        optionalInput1.setText("");
        optionalInput2.setText("");
        optionalInput3.setText("");
        optionalInput4.setText("");
        optionalInput5.setText("");
        optionalInput6.setText("");
        optionalInput7.setText("");
        optionalInput8.setText("");
        optionalInput9.setText("");
        amountInput2.setText("");
        accountInput.setText("");

        hideKeyboard();
        actionCode = "";

        // The form is reset even when offline; only the layout switch and the provider fetch wait
        // for a network.
        if (isNetworkAvailable()) {
            accountLayout2.setError(null);
            amountLayout.setError(null);
            accountLayout2.setErrorEnabled(false);
            amountLayout.setErrorEnabled(false);
            confirmLayout.setError(null);
            confirmLayout.setErrorEnabled(false);
            optionalLayout1.setErrorEnabled(false);
            optionalLayout1.setError(null);
            optionalLayout2.setErrorEnabled(false);
            optionalLayout2.setError(null);
            optionalLayout3.setError(null);
            optionalLayout3.setErrorEnabled(false);
            optionalLayout4.setErrorEnabled(false);
            optionalLayout4.setError(null);
            optionalLayout5.setError(null);
            optionalLayout5.setErrorEnabled(false);
            optionalLayout6.setErrorEnabled(false);
            optionalLayout6.setError(null);
            optionalLayout7.setError(null);
            optionalLayout7.setErrorEnabled(false);
            optionalLayout8.setErrorEnabled(false);
            optionalLayout8.setError(null);
            optionalLayout9.setError(null);
            optionalLayout9.setErrorEnabled(false);

            autoAccountInput.setText("");
            offerPlansAuto.setVisibility(View.GONE);
            // The exact string "recharge/auto" shows the auto-recharge card and does not fetch
            // providers here. Any other page type falls through to the provider list, including
            // null.
            if(pageType != null && pageType.equals("recharge/auto")) {
                scrollingCard.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
                amountLayout.setVisibility(View.VISIBLE);
                accountLayout2.setVisibility(View.VISIBLE);
                autoRecycler.setVisibility(View.VISIBLE);
                billRecycler.setVisibility(View.GONE);
                autoExtraSection.setVisibility(View.VISIBLE);
                billHintText.setVisibility(View.GONE);
                autoLayout.setVisibility(View.VISIBLE);
                billLayout.setVisibility(View.GONE);
                autoRow.setVisibility(View.GONE);
                accountLayout2.setHint("Enter Number");
                autoNumberLayout.requestFocus();
                autoNumberLayout.setHint("Enter Number");
                amountLayout.setHint("Enter Amount");
                descriptionText.setVisibility(View.GONE);
            } else {
                // Bill-pay pages are matched by prefix, so every "billpay..." variant shares this
                // branch and hides the bill hint. All other non-auto pages show it.
                if(pageType != null && pageType.startsWith("billpay")) {
                    scrollingCard.setVisibility(View.GONE);
                    billHintText.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.GONE);
                } else {
                    scrollingCard.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.GONE);
                    billHintText.setVisibility(View.VISIBLE);
                }
                container.setVisibility(View.VISIBLE);
                fetchServiceProviders();
            }
        } else {
            showNoInternetSnackbar();
        }
    }

    /**
     * Opens DisplayContacts once READ_CONTACTS is held. Otherwise it asks for the permission and
     * returns without opening it. On devices below API 23 the permission is granted at install, so
     * the picker opens directly.
     */
    public void requestContactsPermission() {

        Intent intent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    // When the system says a rationale is due, the dialog is shown first. The
                    // permission request runs only when the dialog is dismissed, so the user sees
                    // the explanation before the system prompt.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Contacts access needed");
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.setMessage("please confirm Contacts access");
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @TargetApi(23)
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Request code 201 must match the code used for the direct request
                                // below, so one result handler serves both paths.
                                requestPermissions(
                                        new String[]
                                                {Manifest.permission.READ_CONTACTS}
                                        , 201);
                            }
                        });
                        builder.show();
                        return;
                    }
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_CONTACTS}, 201);
                    return;
                }
                intent = new Intent(this, DisplayContacts.class);
            } else {
                intent = new Intent(ServiceProviderActivity.this, DisplayContacts.class);
            }
        startActivity(intent);
    }


    public void initProviderList() {
        partAdapter = new ConfirmRechargeAdapter2(this, providerMap2);
        billList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        billList.setAdapter(partAdapter);
    }

    /**
     * Builds and shows the full-screen confirmation popup for the current transaction. Every call
     * creates a fresh popupValues map and replaces billList, partAdapter, payButton, cancelButton
     * and creditCheckBox with the views of the new popup. The fields therefore always point at the
     * latest popup.
     */
    public void showConfirmPopup(HashMap<String, String> confirmDetails, Map<String, String> extraValues, int position, String popupTitle) {
        popupValues = new HashMap<>();

        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.confirm_recharge_popup, null);

        billList = (RecyclerView) contentView.findViewById(R.id.recyclerView);

        ImageView imageview = (ImageView) contentView.findViewById(R.id.ic_service_provider);

        ImageView expandedImages = (ImageView) contentView.findViewById(R.id.expandedImage);

        TextView note = (com.talreza.Views.FontTextView) contentView.findViewById(R.id.note);

        payButton = (Button) contentView.findViewById(R.id.btn_pay);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        creditCheckBox = (CheckBox) contentView.findViewById(R.id.markascredit);

        partAdapter = new ConfirmRechargeAdapter2(this, confirmDetails);
        billList.setAdapter(partAdapter);

        imageLoader = new AQuery(contentView);
        imageLoader.id(imageview).image(imageUrl);
        imageLoader.id(expandedImages).image(imageUrl);

        payButton.setText(Html.fromHtml(buttonLabel));
        note.setText(hint);

        // The final true makes the popup focusable, so it can take key and touch focus.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches dismiss the popup, which
        // setOutsideTouchable enables.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        // Any view attached to the window works as the anchor; payButton is used only to supply
        // the window token.
        popupWindow.showAtLocation(payButton, Gravity.CENTER, 0, 0);

        // The pay button's current label decides what a click does. "Top Up", "Retry" and "OK" are
        // matched literally. Any other text confirms the payment, so renaming these labels changes
        // behaviour.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // creditFlag is set to "true" only when the box is checked. Unchecking the box
                    // on a later popup does not reset it.
                    if(creditCheckBox.isChecked()) {
                        creditFlag = "true";
                    }
                    dummyValue = String.valueOf(randomTransactionId());
                    // Disabled before dispatch so a second tap cannot start the same action twice.
                    payButton.setEnabled(false);

                    // After a successful top-up, the auto-recharge inputs and the pending operator
                    // and number are cleared, and the popup stays open while payment types load.
                    if (payButton.getText().toString().equals("Top Up")) {
                        accountInput.requestFocus();
                        accountInput.setText("");
                        autoAccountInput.requestFocus();
                        amountInput2.setText("");
                        AppUtils.pendingOperator = "";
                        AppUtils.pendingNumber = "";
                        autoAccountInput.setText("");
                        descriptionText.setVisibility(View.GONE);
                        offerPlansAuto.setVisibility(View.GONE);
                        autoRow.setVisibility(View.GONE);
                        loadPaymentTypes();

                    } else if (payButton.getText().toString().equals("Retry")) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    } else if(payButton.getText().toString().equals("OK")) {

                        accountInput.requestFocus();
                        accountInput.setText("");
                        amountInput2.setText("");
                        autoAccountInput.setText("");
                        autoAccountInput.requestFocus();
                        AppUtils.pendingOperator = "";
                        AppUtils.pendingNumber = "";
                        optionalInput1.setText("");
                        optionalInput2.setText("");
                        optionalInput3.setText("");
                        optionalInput4.setText("");
                        optionalInput5.setText("");
                        optionalInput6.setText("");
                        optionalInput7.setText("");
                        optionalInput8.setText("");
                        optionalInput9.setText("");
                        descriptionText.setVisibility(View.GONE);
                        offerPlansAuto.setVisibility(View.GONE);
                        autoRow.setVisibility(View.GONE);

                        loadTransactionReport();
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    } else {
                        try {
                            // lastError is cleared before a new attempt so a message from an
                            // earlier failure is not shown for this one.
                            lastError = "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        confirmPayment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Cancel discards the same inputs as "OK" and closes the popup, but starts no request.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountInput.requestFocus();
                autoAccountInput.requestFocus();
                accountInput.setText("");
                optionalInput1.setText("");
                optionalInput2.setText("");
                optionalInput3.setText("");
                optionalInput4.setText("");
                optionalInput5.setText("");
                optionalInput6.setText("");
                optionalInput7.setText("");
                optionalInput8.setText("");
                optionalInput9.setText("");
                amountInput2.setText("");
                AppUtils.pendingOperator = "";
                AppUtils.pendingNumber = "";
                autoAccountInput.setText("");
                descriptionText.setVisibility(View.GONE);
                offerPlansAuto.setVisibility(View.GONE);
                autoRow.setVisibility(View.GONE);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }




    /**
     * Request code 1 returns the contact picked by the user. The "service" extra is expected as
     * "name-type": only the text after the first '-' is kept, trimmed, as the service type. A
     * missing extra or a null pageType throws, and the catch below swallows it, leaving the form
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    providerKey = data.getStringExtra("providerkey");
                    if(data.getStringExtra("service").contains("-")) {
                        String extracted = data.getStringExtra("service").split("-")[1];
                        serviceType = extracted.trim();
                    }
                    mobileNumber = data.getStringExtra("mobile");
                    // The number goes into the field for the current page before the matching
                    // operator lookup runs, so the lookup sees the number that was just picked.
                    if (pageType.startsWith("recharge/auto")) {
                        autoAccountInput.setText(mobileNumber);
                        fetchOperator();
                    } else  {
                        accountInput.setText(mobileNumber);
                        fetchOperator2();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Leaving this screen clears all inputs and the pending operator and number. It then restarts
     * the dashboard as the only task, so Back cannot return here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.pendingNumber  = "";
        AppUtils.pendingOperator  = "";
        scrollingCard.setVisibility(View.GONE);
        autoAccountInput.setText("");
        accountInput.setText("");
        amountInput2.setText("");
        optionalInput1.setText("");
        optionalInput2.setText("");
        optionalInput3.setText("");
        optionalInput4.setText("");
        optionalInput5.setText("");
        optionalInput6.setText("");
        optionalInput7.setText("");
        optionalInput8.setText("");
        optionalInput9.setText("");

        Intent intent = new Intent(this, SkyDashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }
}
