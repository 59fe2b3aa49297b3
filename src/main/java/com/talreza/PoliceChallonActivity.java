package com.talreza;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import adapters.ItemListAdapter;
import app.adapters.ProviderAdapter;
import app.adapters.ServiceProviderAdapter2;
import app.report.StockRequestState;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talreza.Views.FontTextView;
import com.talreza.Views.Edittext_ipay;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import com.androidquery.AQuery;
import listeners.DialogCallback;
import models.ServiceProvider;
import callback.OkCallback;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import summaryCard.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PoliceChallonActivity extends AppCompatActivity implements ProviderAdapter.ProviderClickListener, ServiceProviderAdapter2.ServiceProviderClickListener {
    public static String storedValue;
    public static final String[] monthnames ={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    String[] paymentModes={"Datacard","DTh","Mobile"};
    PopupWindow popupWindow;
    CardView cardView;
    EditText optional1Input,optional2Input,optional3Input,optional4Input,optional5Input,optional6Input,optional7Input,optional8Input,optional9Input,operatorInput,customerMobileInput,accountInput,autoAccountNoInput,operatorAutoInput,amountInput;
    RelativeLayout mainLayout,bankNameLayout,contentLayout,bankContainer,amountLayout2,bannerLayout,amountContainer,plansLayout,emptyLayout,scrollingLayout,serviceCodeLayout,errorLayout,billLayout,optional1HintLayout,optional4HintLayout,contentLayout2,optional6HintLayout,bottomPanel,detailLayout2,footerLayout;
    ImageView providerBankImage,providerLogo,providerLogoAuto;
    Button proceedButton,payButton,plansButton;
    TextInputLayout optional1Layout,optional2Layout,optional3Layout,optional4Layout,optional5Layout,optional6Layout,optional7Layout,optional8Layout,optional9Layout,amountLayout,accountNoLayout,mobileNoLayout,accountLayout;
    FontTextView accountNoNote,infoText;
    TextView messageText,balanceText,balanceTextAuto,optional1HintText,optional2HintText,optional3HintText,optional4HintText,optional5HintText,optional6HintText,optional7HintText,optional8HintText,optional9HintText,scrollingText,browsePlansText;
    String paymentType,intentType,clickAction,billAmount,streetValue,cityValue,selectedCode,itemId,amountRule,accountNoRule,accountNoPattern,mobileRule,
            optional1Pattern,optional2Pattern,optional3Pattern,optional4Pattern,optional5Pattern,optional6Pattern,optional7Pattern,optional8Pattern,optional9Pattern,
            optional1Rule,optional2Rule,optional3Rule,optional4Rule,optional5Rule,optional6Rule,optional7Rule,optional8Rule,fifthRule,
            amountError,accNoError,mobileError,optional1Error,optional2Error,message,optional4Error,optional5Error,optional6Error,optional7Error,optional8Error,optional9Error,
            responseMessage,description,spinnerValue,hintValue2,imageUrl,accountPrefix,serviceCode,response_body;
    ProviderAdapter providerAdapter;
    ServiceProviderAdapter2 serviceProviderAdapter;
    ItemListAdapter itemListAdapter;
    ProgressBar progressBar;
    MessageDialog dialog;
    SessionManager mSession;
    ArrayList<ServiceProvider> serviceItems;
    AppUtils appUtils;
    RecyclerView providerList,billList,popupRecycler,lastTransactionsRecycler;
    InputMethodManager inputMethodManager;
    FloatingActionButton searchFab;
    Edittext_ipay bankNameInput;
    private long lastClickTime = 0L;
    Map<String, Object> popupData;
    public ArrayList<HashMap<String, String>> billDetailsList2 = new ArrayList<>();
    public ArrayList<HashMap<String, String>> returnDataList2 = new ArrayList<>();
    AQuery mBinder;
    Toolbar toolbar;
    LinearLayout autoLayout,normalLayout;
    CheckBox markAsCreditBox;
    com.talreza.Views.FontTextView balanceText2;
    ArrayList<HashMap<String, String>> returnDataList;
    ArrayList<HashMap<String, String>> billDetailsList;
    HashMap<String, String> returnData,billDetails,billData;
    StringBuilder paymentMessage;
    String fallbackValue= "";
    String pendingValue = "";
    String opCode = "";
    String selectedValue="";
    String serviceId = "";
    String hintValue = "";
    String labelValue = "";
    HashMap<String, String> subtitle = new HashMap<>();
    /**
     * Shows responseMessage in a non-cancelable dialog; pressing OK clears the stored login
     * markers and counter, closes this screen and restarts at Splash.
     */
    public void showLogoutDialog() {
        try {
            dialog = new MessageDialog(this);
            dialog.setTitle("");
            dialog.setMessage(responseMessage);
            dialog.setButtonText("OK");
            dialog.setOnButtonClick(new DialogCallback() {
                @Override
                public void onClick() {
                    mSession.putString("dashboardcall", "");
                    mSession.putString("logincheck", "");
                    mSession.putInt("counter", 0);
                    finish();
                    Intent intent = new Intent(PoliceChallonActivity.this, Splash.class);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            // If building the dialog throws, show is still called below; a failure in the
            // constructor leaves dialog null or holding an earlier instance.
            e.printStackTrace();
        }

        dialog.show();
        dialog.setCancelable(false);
    }
    /**
     * Shows responseMessage in a simple alert that only dismisses itself on OK.
     */
    public void showInfoDialog() {
        ProgressDialogHelper.getInstance().showAlert(this, responseMessage, "", "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }
    /**
     * Called when a bank is picked from the popup; the position indexes the shared cart items held
     * by StockRequestState, whose entries are maps with "value", "text" and "imageSrc" keys.
     */
    @Override
    public void onProviderSelected(int position) {
        popupWindow.dismiss();
        // selectedCode holds the chosen bank's "value", which is kept separately from the
        // displayed "text".
        selectedCode = (String) ((HashMap) StockRequestState.getInstance().getCartItems().get(position)).get("value");
        providerBankImage.setVisibility(View.VISIBLE);
        bankNameInput.setText((CharSequence) ((HashMap) StockRequestState.getInstance().getCartItems().get(position)).get("text"));
        Glide.with(this).load((String) ((HashMap) StockRequestState.getInstance().getCartItems().get(position)).get("imageSrc")).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(providerBankImage);
    }

    /**
     * Called when a provider row is tapped; copies that provider's field rules into this screen's
     * state and rebuilds which inputs are visible, their hints, length limits and error texts. Any
     * parse or index failure is caught and printed, leaving the form partly updated.
     */
    @Override
    public void onItemClick(int position) {
        try {
            // The "FAS" operator code switches to the bank-name picker in place of the normal bank
            // container; every other code uses the container.
            if (serviceItems.get(position).getOpCode().equals("FAS")) {
                bankNameLayout.setVisibility(View.VISIBLE);
                bankContainer.setVisibility(View.GONE);

            } else {
                bankNameLayout.setVisibility(View.GONE);
                bankContainer.setVisibility(View.VISIBLE);
            }
            bankNameInput.setText("");
            providerBankImage.setVisibility(View.GONE);
            paymentType = serviceItems.get(position).getName();
            cardView.setVisibility(View.GONE);
            messageText.setText(serviceItems.get(position).getName());
            accountInput.requestFocus();
            optional3HintText.setText("");
            optional1Pattern = serviceItems.get(position).getOptional1Pattern();
            optional2Pattern = serviceItems.get(position).getOptional2Pattern();
            optional3Pattern = serviceItems.get(position).getOptional3Pattern();
            optional4Pattern = serviceItems.get(position).getOptional4Pattern();
            optional5Pattern = serviceItems.get(position).getOptional5Pattern();
            optional6Pattern = serviceItems.get(position).getOptional6Pattern();
            optional7Pattern = serviceItems.get(position).getOptional7Pattern();
            optional8Pattern = serviceItems.get(position).getOptional8Pattern();
            optional9Pattern = serviceItems.get(position).getOptional9Pattern();
            serviceId = serviceItems.get(position).getServiceId();
            hintValue = serviceItems.get(position).getHintValue();
            itemId = serviceItems.get(position).getItemId();
            labelValue = serviceItems.get(position).getLabel();

            optional1Rule = serviceItems.get(position).getOptional1Rule();
            optional2Rule = serviceItems.get(position).getOptional2Rule();
            optional3Rule = serviceItems.get(position).getOptional3Rule();
            optional4Rule = serviceItems.get(position).getOptional4Rule();
            optional5Rule = serviceItems.get(position).getOptional5Rule();
            optional6Rule = serviceItems.get(position).getOptional6Rule();
            optional7Rule = serviceItems.get(position).getOptional7Rule();
            optional8Rule = serviceItems.get(position).getOptional8Rule();
            // The ninth optional rule is kept in fifthRule; later code reading the ninth rule must
            // use this field.
            fifthRule = serviceItems.get(position).getOptional9Rule();
            amountRule = serviceItems.get(position).getAmountRule();
            mobileRule = serviceItems.get(position).getMobileRule();
            accountNoRule = serviceItems.get(position).getAccountNoRule();
            accountNoPattern = serviceItems.get(position).getAccountNoPattern();
            accountPrefix = serviceItems.get(position).getAccountPrefix();
            serviceCode = serviceItems.get(position).getServiceCode();
            // Every rule getter is dereferenced with equals, so each rule is expected to be an
            // empty string, never null, when a field is unused.
            if (!serviceItems.get(position).getOptional9Rule().equals("")) {
                optional9Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
            // The keyboard action for each optional field becomes Done when the following fields
            // and the mobile field are all absent, and Next otherwise, so the IME moves focus only
            // while there is another visible field to reach.
            if (serviceItems.get(position).getOptional7Rule().equals("") && serviceItems.get(position).getOptional8Rule().equals("") && serviceItems.get(position).getMobileRule().equals("")) {
                optional8Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional8Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            if (serviceItems.get(position).getOptional8Rule().equals("") && serviceItems.get(position).getMobileRule().equals("")) {
                optional7Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional7Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            if (serviceItems.get(position).getOptional7Rule().equals("") && serviceItems.get(position).getMobileRule().equals("")) {
                optional6Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional6Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            if (serviceItems.get(position).getOptional6Rule().equals("") && serviceItems.get(position).getMobileRule().equals("")) {
                optional5Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional5Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            if (serviceItems.get(position).getOptional5Rule().equals("") && serviceItems.get(position).getMobileRule().equals("")) {
                optional4Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional4Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            if (serviceItems.get(position).getOptional4Rule().equals("") && serviceItems.get(position).getMobileRule().equals("")) {
                optional3Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional3Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            if (serviceItems.get(position).getOptional3Rule().equals("") && serviceItems.get(position).getMobileRule().equals("")) {
                optional2Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional2Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            if (serviceItems.get(position).getOptional2Rule().equals("") && serviceItems.get(position).getMobileRule().equals("")) {
                optional1Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional1Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            // This repeats the optional1 decision just above with the same inputs, so it has no
            // further effect.
            if (serviceItems.get(position).getOptional2Rule().equals("") && serviceItems.get(position).getMobileRule().equals("")) {
                optional1Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional1Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            // The account field shows Done when neither an amount nor a mobile field follows it.
            if (serviceItems.get(position).getAmountRule().equals("") && serviceItems.get(position).getMobileRule().equals("")) {
                accountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            // The service code, when present, is shown in both the normal and auto balance labels
            // and cleared in both otherwise so a previous provider's code does not remain.
            if (serviceCode != null && serviceCode.length() > 0) {
                serviceCodeLayout.setVisibility(View.VISIBLE);
                balanceText.setText(serviceCode);
                balanceTextAuto.setText(serviceCode);
            } else {
                serviceCodeLayout.setVisibility(View.GONE);
                balanceText.setText("");
                balanceTextAuto.setText("");
            }
            // The account prefix note is only set, never cleared, so an empty prefix leaves the
            // previous provider's prefix visible.
            if (accountPrefix != null && accountPrefix.length() > 0) {
                accountNoNote.setText(accountPrefix);
            }
            // equals is called before the null check, so a null item id throws
            // NullPointerException here rather than taking the else branch; the same ordering
            // applies to the amount rule below.
            if (!serviceItems.get(position).getItemId().equals("") && serviceItems.get(position).getItemId() != null) {
                amountContainer.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);

            } else {
                amountContainer.setVisibility(View.GONE);
            }
            // When an amount rule exists it overrides the item-id decision above and forces the
            // amount field visible; with no rule the amount container is hidden even if an item id
            // was present.
            if (!serviceItems.get(position).getAmountRule().equals("") && serviceItems.get(position).getAmountRule() != null) {
                amountContainer.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                String[] amountRulesPart = serviceItems.get(position).getAmountRule().split("=");
                String[] mainRange = amountRulesPart[0].split(",");
                // The rule must have at least three '='-separated parts; index 2 is the label used
                // for both the hint and the error text, and a shorter rule throws
                // ArrayIndexOutOfBoundsException into the outer catch.
                amountLayout.setHint(amountRulesPart[2]);
                InputFilter[] filterArray = new InputFilter[1];
                // The first comma-separated piece of the amount rule's first '='-separated part
                // caps the amount's input length, e.g. "6,10=...=Amount" allows 6 characters; a
                // non-numeric value throws NumberFormatException, which the outer catch swallows,
                // leaving the rest of this method unapplied.
                filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(mainRange[0]));
                amountInput.setFilters(filterArray);
                amountError = "Invalid" + " \t" + amountRulesPart[2];
            } else {
                amountContainer.setVisibility(View.GONE);
                amountLayout.setHint("");
            }
            if (serviceItems.get(position).getAccountNoRule().equals("")) {
                accountNoLayout.setVisibility(View.GONE);
                accountNoLayout.setHint("");
            } else {
                accountNoLayout.setVisibility(View.VISIBLE);
                accountInput.setVisibility(View.VISIBLE);
                String[] parts = serviceItems.get(position).getAccountNoRule().split("=");
                String value = parts[0];
                InputFilter[] filterArray;
                // A length part written as a range "min-max" caps input at the max, e.g. "8-12"
                // gives a 12-character limit; a plain number such as "10" is used as the limit
                // directly.
                int found = value.indexOf("-");
                if (found > -1) {
                    String[] pieces = value.split("-");
                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(pieces[1]));
                } else {
                    filterArray = new InputFilter[1];
                    // This filter array is built for the account number but never applied to
                    // accountInput here, so the length cap from the rule has no effect on that
                    // field.
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(parts[0]));
                }
                // Only "text", "number" and "Number" change the keyboard type; any other value
                // keeps accountInput's previous input type.
                if (parts[1].equals("text")) {
                    accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (parts[1].equals("number") || (parts[1].equals("Number"))) {
                    accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                accountNoLayout.setHint(parts[2]);
                accNoError = "Invalid \t" + parts[2];
            }
            if (serviceItems.get(position).getOpCode().equals("")) {
                opCode = "";
            } else {
                opCode = serviceItems.get(position).getOpCode();
            }
            if (serviceItems.get(position).getMobileRule().equalsIgnoreCase("")) {
                accountLayout.setVisibility(View.GONE);
                customerMobileInput.setVisibility(View.GONE);
            } else {
                String[] parts = serviceItems.get(position).getMobileRule().split("=");
                int found;
                String value;
                value = parts[0];
                InputFilter[] filterArray;
                found = value.indexOf("-");
                if (found > -1) {
                    String[] pieces = value.split("-");
                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(pieces[1]));
                    customerMobileInput.setFilters(filterArray);
                } else {
                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(parts[0]));
                    customerMobileInput.setFilters(filterArray);
                }
                accountLayout.setVisibility(View.VISIBLE);
                customerMobileInput.setVisibility(View.VISIBLE);
                accountLayout.setHint(parts[2]);
                mobileError = "Invalid \t" + parts[2];
            }
            if (serviceItems.get(position).getOptional1Rule().equalsIgnoreCase("")) {
                optional1Input.setVisibility(View.GONE);
                optional1Layout.setVisibility(View.GONE);
            } else {
                optional1Rule = serviceItems.get(position).getOptional1Rule();
                String[] parts = serviceItems.get(position).getOptional1Rule().split("=");
                int found;
                String value;
                value = parts[0];
                InputFilter[] filterArray;
                optional1Input.setVisibility(View.VISIBLE);
                optional1Layout.setVisibility(View.VISIBLE);
                optional1Layout.setHint(parts[2]);
                found = value.indexOf("-");
                if (found > -1) {
                    String[] pieces = value.split("-");
                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(pieces[1]));
                    optional1Input.setFilters(filterArray);
                } else {
                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(parts[0]));
                    optional1Input.setFilters(filterArray);
                }
                optional1Error = "Invalid \t" + parts[2];
                // Optional rules need a fourth '='-separated part for the helper text; note
                // String.split drops trailing empty strings, so a rule ending in "=" has only
                // three parts and parts[3] throws, aborting the method through the outer catch.
                if (parts[3].equals("")) {
                    optional1HintLayout.setVisibility(View.GONE);
                    optional1HintText.setText("");
                } else {
                    optional1HintLayout.setVisibility(View.VISIBLE);
                    optional1HintText.setText(parts[3]);
                }

            }
            if (serviceItems.get(position).getOptional2Rule().equalsIgnoreCase("")) {
                optional2Layout.setVisibility(View.GONE);
                optional2Input.setVisibility(View.GONE);
            } else {
                optional2Rule = serviceItems.get(position).getOptional2Rule();
                optional2Layout.setVisibility(View.VISIBLE);
                optional2Input.setVisibility(View.VISIBLE);
                String[] parts = serviceItems.get(position).getOptional2Rule().split("=");
                String value = parts[0];
                optional2Layout.setHint(parts[2]);
                if (parts[0].contains("-")) {
                    String[] pieces = value.split("-");
                    InputFilter[] filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(pieces[1]));
                    optional2Input.setFilters(filterArray);
                } else {
                    InputFilter[] filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(parts[0]));
                    optional2Input.setFilters(filterArray);
                }
                optional2Error = "Invalid \t" + parts[2];
                if (parts[3].equals("")) {
                    billLayout.setVisibility(View.GONE);
                    optional2HintText.setText("");
                } else {
                    billLayout.setVisibility(View.VISIBLE);
                    optional2HintText.setText(parts[3]);
                }
            }
            if (serviceItems.get(position).getOptional3Rule().equalsIgnoreCase("")) {
                optional3Layout.setVisibility(View.GONE);
                optional3Input.setVisibility(View.GONE);
            } else {
                String[] parts = serviceItems.get(position).getOptional3Rule().split("=");
                int found;
                String value;
                value = parts[0];
                String[] amountRulesPart = parts[0].split("-");
                optional3Layout.setVisibility(View.VISIBLE);
                optional3Input.setVisibility(View.VISIBLE);
                InputFilter[] filterArray;
                optional3Layout.setHint(parts[2]);
                found = value.indexOf("-");
                if (found > -1) {
                    String[] pieces = value.split("-");

                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(pieces[1]));
                    optional3Input.setFilters(filterArray);
                } else {
                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(parts[0]));
                    optional3Input.setFilters(filterArray);

                }
                // The third optional field's error text goes into message rather than an
                // optional3Error field.
                message = "Invalid \t" + parts[2];

                if (parts[3].equals("")) {
                    errorLayout.setVisibility(View.GONE);
                    optional3HintText.setText("");
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                    optional3HintText.setText(parts[3]);
                }
            }
            if (serviceItems.get(position).getOptional4Rule().equalsIgnoreCase("")) {
                optional4Layout.setVisibility(View.GONE);
                optional4Input.setVisibility(View.GONE);
            } else {
                String[] parts = serviceItems.get(position).getOptional4Rule().split("=");
                int found;
                String value;
                value = parts[0];
                String[] amountRulesPart = parts[0].split("-");
                InputFilter[] filterArray;
                optional4Layout.setVisibility(View.VISIBLE);
                optional4Input.setVisibility(View.VISIBLE);
                optional4Layout.setHint(parts[2]);
                found = value.indexOf("-");
                if (found > -1) {
                    String[] pieces = value.split("-");
                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(pieces[1]));
                    optional4Input.setFilters(filterArray);
                } else {
                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(parts[0]));
                    optional4Input.setFilters(filterArray);
                }
                optional4Error = "Invalid \t" + parts[2];
                if (parts[3].equals("")) {
                    optional4HintLayout.setVisibility(View.GONE);
                    optional4HintText.setText("");
                } else {
                    optional4HintLayout.setVisibility(View.VISIBLE);
                    optional4HintText.setText(parts[3]);
                }
            }
            if (serviceItems.get(position).getOptional5Rule().equalsIgnoreCase("")) {
                optional5Layout.setVisibility(View.GONE);
                optional5Input.setVisibility(View.GONE);
            } else {
                String[] parts = serviceItems.get(position).getOptional5Rule().split("=");
                String[] amountRulesPart = parts[0].split("-");
                InputFilter[] filterArray;
                int found;
                String value;
                value = parts[0];
                optional5Layout.setVisibility(View.VISIBLE);
                optional5Input.setVisibility(View.VISIBLE);
                optional5Layout.setHint(parts[2]);
                found = value.indexOf("-");
                if (found > -1) {
                    String[] pieces = value.split("-");
                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(pieces[1]));
                    optional5Input.setFilters(filterArray);
                } else {
                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(parts[0]));
                    optional5Input.setFilters(filterArray);
                }
                optional5Error = "Invalid \t" + parts[2];
                if (parts[3].equals("")) {
                    contentLayout2.setVisibility(View.GONE);
                    optional5HintText.setText("");
                } else {
                    contentLayout2.setVisibility(View.VISIBLE);
                    optional5HintText.setText(parts[3]);
                }
            }
            if (serviceItems.get(position).getOptional6Rule().equalsIgnoreCase("")) {
                optional6Layout.setVisibility(View.GONE);
                optional6Input.setVisibility(View.GONE);
            } else {
                String[] parts = serviceItems.get(position).getOptional6Rule().split("=");
                int found;
                String value;
                value = parts[0];
                String[] amountRulesPart = parts[0].split("-");
                InputFilter[] filterArray;
                optional6Input.setVisibility(View.VISIBLE);
                optional6Layout.setVisibility(View.VISIBLE);
                optional6Layout.setHint(parts[2]);
                found = value.indexOf("-");
                if (found > -1) {
                    String[] pieces = value.split("-");
                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(pieces[1]));
                    optional6Input.setFilters(filterArray);
                } else {
                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(parts[0]));
                    optional6Input.setFilters(filterArray);
                }
                optional6Error = "Invalid \t" + parts[2];
                if (parts[3].equals("")) {
                    optional6HintLayout.setVisibility(View.GONE);
                    optional6HintText.setText("");
                } else {
                    optional6HintLayout.setVisibility(View.VISIBLE);
                    optional6HintText.setText(parts[3]);
                }
            }
            if (serviceItems.get(position).getOptional7Rule().equalsIgnoreCase("")) {
                optional7Layout.setVisibility(View.GONE);
                optional7Input.setVisibility(View.GONE);
            } else {
                String[] parts = serviceItems.get(position).getOptional7Rule().split("=");
                int found;
                String value;
                value = parts[0];
                String[] amountRulesPart = parts[0].split("-");
                InputFilter[] filterArray;
                optional7Layout.setVisibility(View.VISIBLE);
                optional7Input.setVisibility(View.VISIBLE);
                optional7Layout.setHint(parts[2]);
                found = value.indexOf("-");
                if (found > -1) {
                    String[] pieces = value.split("-");
                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(pieces[1]));
                    optional7Input.setFilters(filterArray);
                } else {
                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(parts[0]));
                    optional7Input.setFilters(filterArray);
                }
                optional7Error = "Invalid \t" + parts[2];
                if (parts[3].equals("")) {
                    bottomPanel.setVisibility(View.GONE);
                    optional7HintText.setText("");
                } else {
                    bottomPanel.setVisibility(View.VISIBLE);

                    optional7HintText.setText(parts[3]);
                }
            }
            if (serviceItems.get(position).getOptional8Rule().equalsIgnoreCase("")) {
                optional8Layout.setVisibility(View.GONE);
                optional8Input.setVisibility(View.GONE);
            } else {
                String[] parts = serviceItems.get(position).getOptional8Rule().split("=");
                int found;
                String value;
                value = parts[0];
                String[] amountRulesPart = parts[0].split("-");
                InputFilter[] filterArray;
                optional8Layout.setVisibility(View.VISIBLE);
                optional8Input.setVisibility(View.VISIBLE);
                optional8Layout.setHint(parts[2]);
                found = value.indexOf("-");
                if (found > -1) {
                    String[] pieces = value.split("-");
                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(pieces[1]));
                    optional8Input.setFilters(filterArray);
                } else {
                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(parts[0]));
                    optional8Input.setFilters(filterArray);
                }
                optional8Error = "Invalid \t" + parts[2];
                if (parts[3].equals("")) {
                    detailLayout2.setVisibility(View.GONE);
                    optional8HintText.setText("");
                } else {
                    detailLayout2.setVisibility(View.VISIBLE);
                    optional8HintText.setText(parts[3]);
                }
            }
            if (serviceItems.get(position).getOptional9Rule().equalsIgnoreCase("")) {
                optional9Layout.setVisibility(View.GONE);
                optional9Input.setVisibility(View.GONE);
            } else {
                String[] parts = serviceItems.get(position).getOptional9Rule().split("=");
                int found;
                String value;
                value = parts[0];
                String[] amountRulesPart = parts[0].split("-");
                InputFilter[] filterArray;
                optional9Layout.setVisibility(View.VISIBLE);
                optional9Input.setVisibility(View.VISIBLE);
                optional9Layout.setHint(parts[2]);
                found = value.indexOf("-");
                if (found > -1) {
                    String[] pieces = value.split("-");
                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(pieces[1]));
                    optional9Input.setFilters(filterArray);
                } else {
                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(parts[0]));
                    optional9Input.setFilters(filterArray);
                }
                optional9Error = "Invalid \t" + parts[2];
                if (parts[3].equals("")) {
                    footerLayout.setVisibility(View.GONE);
                    optional9HintText.setText("");
                } else {
                    footerLayout.setVisibility(View.VISIBLE);
                    optional9HintText.setText(parts[3]);
                }
            }
            operatorInput.setText(serviceItems.get(position).getName());
            operatorAutoInput.setText(serviceItems.get(position).getName());
            imageUrl = serviceItems.get(position).getImageUrl();
            // The same provider image is loaded into both the normal and auto layouts so whichever
            // layout is shown has the logo.
            Glide.with(this).load(serviceItems.get(position).getImageUrl()).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(providerLogo);
            Glide.with(this).load(serviceItems.get(position).getImageUrl()).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(providerLogoAuto);
            // The lists are hidden and the entry form shown last, so the form appears only after
            // every field has been configured.
            billList.setVisibility(View.GONE);
            providerList.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
