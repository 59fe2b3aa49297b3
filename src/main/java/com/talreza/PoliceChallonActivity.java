/*
 * Runs a bill-payment screen whose form is built at runtime from services the server returns.
 * Launch either requests the services at once or first stores a bank list in StockRequestState.
 * Choosing a service, by grid tap or directly for the FAS type, turns its '='-separated rule
 * strings into fields, hints, length limits, keyboard actions and error texts. Proceed checks the
 * fields in a fixed order, then checkPaymentEstimate posts them and opens a confirm popup. Its pay
 * button calls processPayment with the same fields plus the estimate's extra maps. Activity fields
 * carry state between steps, and a server Action of "5" ends the session.
 */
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
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.talreza.Common.RestClient;
import app.adapters.ConfirmRechargeAdapter;
import callback.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import org.json.JSONArray;
import org.json.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Color;
import com.google.android.material.snackbar.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;

public class PoliceChallonActivity extends AppCompatActivity implements ProviderAdapter.ProviderClickListener, ServiceProviderAdapter2.ServiceProviderClickListener {
    public static String storedValue;
    public static final String[] monthnames ={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    String[] paymentModes={"Datacard","DTh","Mobile"};
    PopupWindow popupWindow;
    CardView cardView;
    /**
     * Inputs of the payment form. Each optionalN input is shown, length-limited and validated
     * according to the selected service's optionalN rule, and its text is sent as the optionalN
     * request parameter. The exception is optional5, whose parameter is fastTagValue for the FAS
     * service or an empty string otherwise. operatorInput shows the chosen operator name and, when
     * tapped, brings back the provider grid.
     */
    EditText optional1Input,optional2Input,optional3Input,optional4Input,optional5Input,optional6Input,optional7Input,optional8Input,optional9Input,operatorInput,customerMobileInput,accountInput,autoAccountNoInput,operatorAutoInput,amountInput;
    /**
     * Containers whose visibility the service rules toggle. Several helper-text containers carry
     * names unrelated to their role; onCreate binds errorLayout to the optional3 hint and
     * footerLayout to the optional9 hint, for example. The setup code shows such a container only
     * when the field's rule has a non-empty fourth part.
     */
    RelativeLayout mainLayout,bankNameLayout,contentLayout,bankContainer,amountLayout2,bannerLayout,plansLayout,emptyLayout,scrollingLayout,providerLayout,errorLayout,billLayout,optional1HintLayout,optional4HintLayout,contentLayout2,optional6HintLayout,bottomPanel,detailLayout2,footerLayout;
    ImageView providerBankImage,providerImage,providerImageAuto;
    Button proceedButton,payButton,plansButton;
    TextInputLayout optional1Layout,optional2Layout,optional3Layout,optional4Layout,optional5Layout,optional6Layout,optional7Layout,optional8Layout,optional9Layout,amountLayout,accountNoLayout,mobileNoLayout,accountLayout;
    FontTextView accountNoNote,infoText;
    TextView messageText,balanceText,balanceTextAuto,optional1HintText,optional2HintText,optional3HintText,optional4HintText,optional5HintText,optional6HintText,optional7HintText,optional8HintText,optional9HintText,scrollingText,browsePlansText;
    /**
     * Per-service state copied from the chosen ServiceProvider. Each *Rule field holds a raw rule
     * string and each *Pattern a regex that the Proceed check applies with String.matches to the
     * trimmed input. Each *Error holds an "Invalid" message built from the rule's label. An empty
     * rule string means the service does not use that field: the setup hides it and the Proceed
     * check stops its optional chain there.
     */
    String paymentType,intentType,clickAction,billAmount,streetValue,cityValue,fastTagValue,itemId,amountRule,accountNoRule,accountNoPattern,mobileRule,
            optional1Pattern,optional2Pattern,optional3Pattern,optional4Pattern,optional5Pattern,optional6Pattern,optional7Pattern,optional8Pattern,optional9Pattern,
            optional1Rule,optional2Rule,optional3Rule,optional4Rule,optional5Rule,optional6Rule,optional7Rule,optional8Rule,optional9Rule,
            amountError,accountNoError,mobileError,optional1Error,optional2Error,message,optional4Error,optional5Error,optional6Error,optional7Error,optional8Error,optional9Error,
            responseMessage,description,spinnerValue,hintValue2,imageUrl,accountPrefix,serviceCode,response_body;
    ProviderAdapter providerAdapter;
    ServiceProviderAdapter2 serviceProviderAdapter;
    ProgressBar progressBar;
    MessageDialog dialog;
    /**
     * Despite its name this is the SessionManager. It supplies userid, token, roleid and the
     * network and location strings sent with the requests, stores the balance after a payment, and
     * has its login keys blanked by showLogoutDialog.
     */
    SessionManager planAdapter;
    /**
     * Services from the last successful services response. onItemClick and updateServiceView read
     * a service's rules from it by index, and the provider grid is built from this same list, so a
     * tapped position refers to an entry here.
     */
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
    /**
     * Filled by checkPaymentEstimate from the estimate reply. processPayment copies every entry of
     * returnData and billDetails into its request. billData feeds the confirm popup's list, and
     * processPayment replaces it with the payment reply's data.
     */
    HashMap<String, String> returnData,billDetails,billData;
    StringBuilder paymentMessage;
    String fallbackValue= "";
    String pendingValue = "";
    /**
     * Op code of the selected service. The value "FAS" makes both the estimate and the payment
     * request send fastTagValue as optional5 instead of an empty string.
     */
    String opCode = "";
    String selectedValue="";
    /**
     * Service type of the selected item, sent as serviceid by both the estimate request and the
     * payment request.
     */
    String serviceId = "";
    String hintValue = "";
    String labelValue = "";
    HashMap<String, String> subtitle = new HashMap<>();
    /**
     * Shown when the server answers with Action "5". It displays responseMessage, and its OK
     * handler blanks the login keys in the session, closes this screen and opens Splash. The
     * dialog is then set non-cancelable, so OK is the intended way out.
     */
    public void showLogoutDialog() {
        try {
            dialog = new MessageDialog(this);
            dialog.setTitle("");
            dialog.setMessage(responseMessage);
            dialog.setButtonText("OK");
            dialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    // The two string keys are emptied and the counter is set back to 0 before
                    // leaving, so the next screen that reads these session keys finds empty values
                    // and a zero count.
                    planAdapter.putString("dashboardcall", "");
                    planAdapter.putString("logincheck", "");
                    planAdapter.putInt("counter", 0);
                    finish();
                    // finish is called before startActivity, so this screen leaves the back stack
                    // and pressing back from Splash cannot return to it.
                    Intent intent = new Intent(PoliceChallonActivity.this, Splash.class);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.show();
        dialog.setCancelable(false);
    }
    /**
     * Success notice after a payment. It passes responseMessage to the shared ProgressDialogHelper
     * alert, and the OK handler dismisses through the same singleton. responseMessage must be set
     * before the call, as processPayment does just before invoking it.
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
     * Bank pick handler. The row index is read against StockRequestState's cart items, which
     * loadBankDetails fills from the "ddslick" array; each entry is a map read here by its
     * "value", "text" and "imageSrc" keys.
     */
    @Override
    public void onProviderSelected(int position) {
        // popupWindow is shared with the confirm popup, so this dismisses whichever popup was
        // opened last; on a bank pick that is the bank list popup.
        popupWindow.dismiss();
        // fastTagValue holds the chosen bank's "value", which is kept separately from the
        // displayed "text".
        fastTagValue = StockRequestState.getInstance().getCartItems().get(position).get("value");
        providerBankImage.setVisibility(View.VISIBLE);
        // The visible bank name goes into bankNameInput, which the Proceed check reads: an empty
        // name for the FAS service stops validation with a "Select Bank" toast.
        bankNameInput.setText(StockRequestState.getInstance().getCartItems().get(position).get("text"));
        // Glide shows a half-size thumbnail before the full logo. DiskCacheStrategy.ALL keeps both
        // the source and the resized image on disk, so picking the same bank again loads from the
        // cache.
        Glide.with(this).load(StockRequestState.getInstance().getCartItems().get(position).get("imageSrc")).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(providerBankImage);
    }

    /**
     * Grid tap on a service. It copies the item's rules into the activity fields and rebuilds the
     * form from them. updateServiceView repeats this setup for the FAS launch, so a change to rule
     * handling here usually has to be made there as well. Any exception, such as a rule with too
     * few '=' parts, is caught at the end and leaves the form configured only up to the failing
     * step.
     */
    @Override
    public void onItemClick(int position) {
        try {
            // The FAS service picks a bank rather than a provider, so the bank name row replaces
            // the provider container. Every other op code shows the provider container and hides
            // the bank row.
            if (serviceItems.get(position).getOpCode().equals("FAS")) {
                bankNameLayout.setVisibility(View.VISIBLE);
                bankContainer.setVisibility(View.GONE);

            } else {
                bankNameLayout.setVisibility(View.GONE);
                bankContainer.setVisibility(View.VISIBLE);
            }
            // Clearing the bank name and hiding its logo means a bank must be picked again after
            // the service changes.
            bankNameInput.setText("");
            providerBankImage.setVisibility(View.GONE);
            // paymentType holds the operator name. The Proceed check and both request builders
            // compare it with a fixed label when they decide whether the bank rules apply.
            paymentType = serviceItems.get(position).getOperatorName();
            cardView.setVisibility(View.GONE);
            messageText.setText(serviceItems.get(position).getOperatorName());
            accountInput.requestFocus();
            optional3HintText.setText("");
            // These regexes are applied with String.matches, which succeeds only when the whole
            // trimmed input matches, not just a part of it.
            optional1Pattern = serviceItems.get(position).getOptional1Pattern();
            optional2Pattern = serviceItems.get(position).getOptional2Pattern();
            optional3Pattern = serviceItems.get(position).getOptional3Pattern();
            optional4Pattern = serviceItems.get(position).getOptional4Pattern();
            optional5Pattern = serviceItems.get(position).getOptional5Pattern();
            optional6Pattern = serviceItems.get(position).getOptional6Pattern();
            optional7Pattern = serviceItems.get(position).getOptional7Pattern();
            optional8Pattern = serviceItems.get(position).getOptional8Pattern();
            optional9Pattern = serviceItems.get(position).getOptional9Pattern();
            // serviceId becomes the serviceid request parameter. itemId holds the bill-fetch
            // value, which also decides plansLayout below.
            serviceId = serviceItems.get(position).getServiceType();
            hintValue = serviceItems.get(position).getDescription();
            itemId = serviceItems.get(position).getBillFetch();
            labelValue = serviceItems.get(position).getOperatorName();

            // Raw rule strings for the nine optional fields. An empty string both hides the field
            // below and ends the Proceed check's optional chain at that field.
            optional1Rule = serviceItems.get(position).getOptional1();
            optional2Rule = serviceItems.get(position).getOptional2();
            optional3Rule = serviceItems.get(position).getOptional3();
            optional4Rule = serviceItems.get(position).getOptional4();
            optional5Rule = serviceItems.get(position).getOptional5();
            optional6Rule = serviceItems.get(position).getOptional6();
            optional7Rule = serviceItems.get(position).getOptional7();
            optional8Rule = serviceItems.get(position).getOptional8();
            // The ninth optional rule is kept in optional9Rule; later code reading the ninth rule must
            // use this field.
            optional9Rule = serviceItems.get(position).getOptional9();
            // The amount, mobile and account rules use the same '='-separated form as the optional
            // rules, except that the first part of the amount rule is a comma-separated list.
            amountRule = serviceItems.get(position).getAmountRule();
            mobileRule = serviceItems.get(position).getMobileRule();
            accountNoRule = serviceItems.get(position).getAccountNoRule();
            accountNoPattern = serviceItems.get(position).getAccountNoPattern();
            // The description becomes the text of accountNoNote, which FieldErrorWatcher shows
            // once the account input is longer than five characters.
            accountPrefix = serviceItems.get(position).getDescription();
            // serviceCode holds the offer text. A non-empty value is shown in providerLayout
            // below, and the Proceed check also compares it with "FAS".
            serviceCode = serviceItems.get(position).getOfferText();
            // Keyboard action chain. A field gets Done when the service uses no later field and
            // Next otherwise, so the keyboard's action key either moves focus or closes. Each test
            // looks at the next rule or two and at the mobile rule. Example: optional4 set,
            // optional5 empty and mobile rule empty gives optional4 the Done key.
            if (!serviceItems.get(position).getOptional9().equals("")) {
                optional9Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
            if (serviceItems.get(position).getOptional7().equals("") && serviceItems.get(position).getOptional8().equals("") && serviceItems.get(position).getMobileRule().equals("")) {
                optional8Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional8Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            if (serviceItems.get(position).getOptional8().equals("") && serviceItems.get(position).getMobileRule().equals("")) {
                optional7Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional7Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            if (serviceItems.get(position).getOptional7().equals("") && serviceItems.get(position).getMobileRule().equals("")) {
                optional6Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional6Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            if (serviceItems.get(position).getOptional6().equals("") && serviceItems.get(position).getMobileRule().equals("")) {
                optional5Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional5Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            if (serviceItems.get(position).getOptional5().equals("") && serviceItems.get(position).getMobileRule().equals("")) {
                optional4Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional4Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            if (serviceItems.get(position).getOptional4().equals("") && serviceItems.get(position).getMobileRule().equals("")) {
                optional3Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional3Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            if (serviceItems.get(position).getOptional3().equals("") && serviceItems.get(position).getMobileRule().equals("")) {
                optional2Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional2Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            if (serviceItems.get(position).getOptional2().equals("") && serviceItems.get(position).getMobileRule().equals("")) {
                optional1Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional1Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            if (serviceItems.get(position).getOptional2().equals("") && serviceItems.get(position).getMobileRule().equals("")) {
                optional1Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional1Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            // The account field ends with Done only when the service needs neither an amount nor a
            // mobile number; otherwise Next moves on.
            if (serviceItems.get(position).getAmountRule().equals("") && serviceItems.get(position).getMobileRule().equals("")) {
                accountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            // The offer text is shown on both balance labels only when it is present. Otherwise
            // the container is hidden and both labels are blanked, so text from a previously
            // selected service does not remain.
            if (serviceCode != null && serviceCode.length() > 0) {
                providerLayout.setVisibility(View.VISIBLE);
                balanceText.setText(serviceCode);
                balanceTextAuto.setText(serviceCode);
            } else {
                providerLayout.setVisibility(View.GONE);
                balanceText.setText("");
                balanceTextAuto.setText("");
            }
            // Without a description the note keeps whatever text an earlier service set. Its
            // visibility is still decided by FieldErrorWatcher as the account is typed.
            if (accountPrefix != null && accountPrefix.length() > 0) {
                accountNoNote.setText(accountPrefix);
            }
            // A non-empty bill-fetch value shows the plans row and the amount field. The amount
            // rule block below sets plansLayout last, so an empty amount rule hides the row even
            // when bill fetch is set.
            if (!serviceItems.get(position).getBillFetch().equals("") && serviceItems.get(position).getBillFetch() != null) {
                plansLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);

            } else {
                plansLayout.setVisibility(View.GONE);
            }
            // Amount rule layout: the first part is a comma list whose first piece is the maximum
            // length, and the third part is the label. Example: "6,1-50000=number=Amount" gives
            // mainRange ["6","1-50000"], a 6-character limit, the hint "Amount" and the error
            // "Invalid \tAmount". A non-numeric first piece makes parseInt throw into the catch.
            if (!serviceItems.get(position).getAmountRule().equals("") && serviceItems.get(position).getAmountRule() != null) {
                plansLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                String[] amountRulesPart = serviceItems.get(position).getAmountRule().split("=");
                String[] mainRange = amountRulesPart[0].split(",");
                amountLayout.setHint(amountRulesPart[2]);
                InputFilter[] filterArray = new InputFilter[1];
                // LengthFilter limits only how many characters can be typed; it does not compare
                // the amount with any range.
                filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(mainRange[0]));
                amountInput.setFilters(filterArray);
                amountError = "Invalid" + " \t" + amountRulesPart[2];
            } else {
                plansLayout.setVisibility(View.GONE);
                amountLayout.setHint("");
            }
            // Account rule layout: the second part picks a text or number keyboard, and the third
            // becomes both the hint and the error text. An empty rule hides the account row and
            // clears its hint.
            if (serviceItems.get(position).getAccountNoRule().equals("")) {
                accountNoLayout.setVisibility(View.GONE);
                accountNoLayout.setHint("");
            } else {
                accountNoLayout.setVisibility(View.VISIBLE);
                accountInput.setVisibility(View.VISIBLE);
                String[] parts = serviceItems.get(position).getAccountNoRule().split("=");
                String value = parts[0];
                InputFilter[] filterArray;
                // A '-' in the first part marks a range such as "8-12", and pieces[1] then holds
                // the upper bound, 12.
                int found = value.indexOf("-");
                if (found > -1) {
                    String[] pieces = value.split("-");
                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(pieces[1]));
                } else {
                    filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(parts[0]));
                }
                // Only "text", "number" or "Number" change the input type. Any other value leaves
                // the keyboard type that the previous service set.
                if (parts[1].equals("text")) {
                    accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (parts[1].equals("number") || (parts[1].equals("Number"))) {
                    accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                accountNoLayout.setHint(parts[2]);
                accountNoError = "Invalid \t" + parts[2];
            }
            // The op code feeds op_code in both requests and the FAS tests for optional5.
            if (serviceItems.get(position).getOpCode().equals("")) {
                opCode = "";
            } else {
                opCode = serviceItems.get(position).getOpCode();
            }
            // Mobile rule: an empty rule hides the mobile row. Otherwise the length limit comes
            // from the first part, using the upper bound of a range, and the third part is the
            // hint. Example: "10=number=Mobile Number" gives a 10-character limit and the error
            // "Invalid \tMobile Number". The second part is not read for this field.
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
            // Optional rules have four '='-separated parts: length, type, label and helper text.
            // Example: "4-20=text=Ref No=See notice" gives a 20-character limit, the hint "Ref No"
            // and the helper text shown in optional1HintLayout. String.split drops trailing empty
            // strings, so the fourth part must be non-empty, or parts[3] throws and the catch ends
            // the setup here.
            if (serviceItems.get(position).getOptional1().equalsIgnoreCase("")) {
                optional1Input.setVisibility(View.GONE);
                optional1Layout.setVisibility(View.GONE);
            } else {
                optional1Rule = serviceItems.get(position).getOptional1();
                String[] parts = serviceItems.get(position).getOptional1().split("=");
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
                // The helper container is shown only for a non-empty fourth part and is cleared
                // otherwise, so text from a previous service does not linger.
                if (parts[3].equals("")) {
                    optional1HintLayout.setVisibility(View.GONE);
                    optional1HintText.setText("");
                } else {
                    optional1HintLayout.setVisibility(View.VISIBLE);
                    optional1HintText.setText(parts[3]);
                }

            }
            // optional2 takes the same four-part rule; contains("-") here does the job that
            // indexOf does in the other blocks. Its helper text lives in billLayout.
            if (serviceItems.get(position).getOptional2().equalsIgnoreCase("")) {
                optional2Layout.setVisibility(View.GONE);
                optional2Input.setVisibility(View.GONE);
            } else {
                optional2Rule = serviceItems.get(position).getOptional2();
                optional2Layout.setVisibility(View.VISIBLE);
                optional2Input.setVisibility(View.VISIBLE);
                String[] parts = serviceItems.get(position).getOptional2().split("=");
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
            // optional3 takes the same four-part rule. Its helper container is errorLayout, and
            // the error text built here goes into the message field.
            if (serviceItems.get(position).getOptional3().equalsIgnoreCase("")) {
                optional3Layout.setVisibility(View.GONE);
                optional3Input.setVisibility(View.GONE);
            } else {
                String[] parts = serviceItems.get(position).getOptional3().split("=");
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
                message = "Invalid \t" + parts[2];

                if (parts[3].equals("")) {
                    errorLayout.setVisibility(View.GONE);
                    optional3HintText.setText("");
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                    optional3HintText.setText(parts[3]);
                }
            }
            // optional4 takes the same rule format, with optional4HintLayout as its helper
            // container.
            if (serviceItems.get(position).getOptional4().equalsIgnoreCase("")) {
                optional4Layout.setVisibility(View.GONE);
                optional4Input.setVisibility(View.GONE);
            } else {
                String[] parts = serviceItems.get(position).getOptional4().split("=");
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
            // optional5 takes the same rule format, with contentLayout2 as its helper container.
            // The requests do not send the typed optional5 text; they send fastTagValue for FAS
            // and an empty string otherwise.
            if (serviceItems.get(position).getOptional5().equalsIgnoreCase("")) {
                optional5Layout.setVisibility(View.GONE);
                optional5Input.setVisibility(View.GONE);
            } else {
                String[] parts = serviceItems.get(position).getOptional5().split("=");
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
            // optional6 takes the same rule format, with optional6HintLayout as its helper
            // container.
            if (serviceItems.get(position).getOptional6().equalsIgnoreCase("")) {
                optional6Layout.setVisibility(View.GONE);
                optional6Input.setVisibility(View.GONE);
            } else {
                String[] parts = serviceItems.get(position).getOptional6().split("=");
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
            // optional7 takes the same rule format, with bottomPanel as its helper container.
            if (serviceItems.get(position).getOptional7().equalsIgnoreCase("")) {
                optional7Layout.setVisibility(View.GONE);
                optional7Input.setVisibility(View.GONE);
            } else {
                String[] parts = serviceItems.get(position).getOptional7().split("=");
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
            // optional8 takes the same rule format, with detailLayout2 as its helper container.
            if (serviceItems.get(position).getOptional8().equalsIgnoreCase("")) {
                optional8Layout.setVisibility(View.GONE);
                optional8Input.setVisibility(View.GONE);
            } else {
                String[] parts = serviceItems.get(position).getOptional8().split("=");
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
            // optional9 takes the same rule format, with footerLayout as its helper container.
            if (serviceItems.get(position).getOptional9().equalsIgnoreCase("")) {
                optional9Layout.setVisibility(View.GONE);
                optional9Input.setVisibility(View.GONE);
            } else {
                String[] parts = serviceItems.get(position).getOptional9().split("=");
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
            // Both operator fields show the chosen name. imageUrl is kept here, but the estimate
            // reply replaces it with its own image before the confirm popup reads it.
            operatorInput.setText(serviceItems.get(position).getOperatorName());
            operatorAutoInput.setText(serviceItems.get(position).getOperatorName());
            imageUrl = serviceItems.get(position).getImageUrl();
            Glide.with(this).load(serviceItems.get(position).getImageUrl()).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(providerImage);
            Glide.with(this).load(serviceItems.get(position).getImageUrl()).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(providerImageAuto);
            // Last step: hide both lists and show the form. This runs only if every earlier step
            // succeeded, because an exception jumps straight to the catch.
            billList.setVisibility(View.GONE);
            providerList.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Raw JSON of the last reply, shared by every callback. Each callback overwrites it before
     * parsing.
     */
    String responseBody = "";
    ServiceProviderAdapter2 bankAdapter;
    /**
     * ResultID from the estimate reply, or empty. It is reset at the start of every estimate
     * reply.
     */
    String resultId;
    RelativeLayout detailLayout;
    /**
     * hint and payAmount come from the estimate reply's "Hint" and "pay_amt" and are shown in the
     * confirm popup's note and pay button.
     */
    String hint, payAmount;
    Button cancelButton;
    ConfirmRechargeAdapter detailsAdapter;
    /**
     * Bound to the account_noauto field. It is cleared together with the form but is not sent in
     * any of the requests built here.
     */
    EditText confirmInput;
    AQuery imageBinder;
    ArrayList<HashMap<String, String>> bankDetailList;
    RelativeLayout confirmLayout;
    /**
     * Emptied before each pay press that submits a payment.
     */
    public static String pendingMessage;
    /**
     * Bank rows parsed by loadBankDetails and handed to StockRequestState as cart items.
     */
    ArrayList<HashMap<String, String>> bankDetailsList;
    RelativeLayout headerLayout;

    /**
     * Swaps the confirm popup's list to billData from the payment reply. It reuses popupRecycler
     * from the last showConfirmPopup, so it refills that popup's list; processPayment calls it
     * after the pay button is relabelled OK.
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
        // Each call builds a new popup and stores it in popupWindow, replacing the reference to
        // any earlier popup.
        popupData = new HashMap<>();
        View popupView = getLayoutInflater().inflate(R.layout.bankviewdetailsforother, null);
        RecyclerView recycler = popupView.findViewById(R.id.recyclerView);

        com.talreza.Views.FontTextView toolbarTitle = popupView.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Bank Details");
        Toolbar popupToolbar = popupView.findViewById(R.id.toolbar1);

        // Tapping anywhere on the popup toolbar closes the bank list without a pick.
        popupToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // The grid is built from StockRequestState's service providers. A pick is reported by
        // position and resolved in onProviderSelected against the cart items.
        StockRequestState appSession = StockRequestState.getInstance();
        ArrayList<HashMap<String, String>> bankItems = appSession.getServiceProviders();
        // The adapter reads the shared provider list from StockRequestState, not serviceItems from the
        // last response.
        bankAdapter = new ServiceProviderAdapter2(this, bankItems);
        recycler.setAdapter(bankAdapter);
        int spanCount;
        // Two columns of bank tiles.
        spanCount = 2;


        GridLayoutManager layoutManager =
                new GridLayoutManager(getApplicationContext(), spanCount, GridLayoutManager.VERTICAL, false);

        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(bankAdapter);
        // The activity itself is the click listener, so taps on bank tiles come back through its
        // listener methods.
        bankAdapter.setListener(this);
        bankAdapter.notifyDataSetChanged();

        // Full-screen and focusable, so the popup takes key and touch input while it is open.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set, even one without a bitmap; PopupWindow needs one to
        // dismiss on outside touch and back press on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        popupWindow.getContentView().setFocusableInTouchMode(true);  // Allow touch mode for View
        popupWindow.getContentView().setFocusable(true);    // Enable focus for View
        popupWindow.showAtLocation(recycler, Gravity.CENTER, 0, 0);
    }

    /**
     * Confirm step after a successful estimate. It shows the estimate's data map, the service
     * image, the pay amount as the button label and the hint. processPayment later changes the
     * button's label to "OK", "Top Up" or "Retry", and the click handler chooses its action by
     * that label.
     */
    public void showConfirmPopup(HashMap<String, String> detailsMap, Map<String, String> detailKeys, int position,
                          String title) {
        LayoutInflater inflater;
        inflater = getLayoutInflater();
        popupData = new HashMap<>();
        View popupView = inflater.inflate(R.layout.confirm_recharge_popup, null);
        // popupRecycler is kept in a field so setupPopupList can refill this popup's list after
        // the payment reply.
        popupRecycler = popupView.findViewById(R.id.recyclerView);
        ImageView icon = (ImageView) popupView.findViewById(R.id.ic_service_provider);
        ImageView icon2 = (ImageView) popupView.findViewById(R.id.expandedImage);

        TextView noteText = (com.talreza.Views.FontTextView) popupView.findViewById(R.id.note);
        payButton = popupView.findViewById(R.id.btn_pay);
        cancelButton = popupView.findViewById(R.id.btn_cancel);
        // The credit checkbox is hidden on this screen.
        markAsCreditBox = (CheckBox) popupView.findViewById(R.id.markascredit);
        markAsCreditBox.setVisibility(View.GONE);

        // detailsMap is billData from the estimate reply; each of its entries becomes a row of the
        // confirm list.
        detailsAdapter = new ConfirmRechargeAdapter(this, detailsMap);
        popupRecycler.setAdapter(detailsAdapter);
        // AQuery loads imageUrl, which the estimate reply set just before, into both header
        // images.
        imageBinder = new AQuery(popupView);
        imageBinder.id(icon).image(imageUrl);
        imageBinder.id(icon2).image(imageUrl);
        // pay_amt may carry HTML, so Html.fromHtml renders it. While the label is none of OK, Top
        // Up or Retry, a tap submits the payment.
        payButton.setText(Html.fromHtml(payAmount));

        // The note shows the estimate reply's "Hint" text.
        noteText.setText(hint);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        popupWindow.getContentView().setFocusableInTouchMode(true);  // Allow touch mode for View
        popupWindow.getContentView().setFocusable(true);    // Enable focus for View
        popupWindow.showAtLocation(payButton, Gravity.CENTER, 0, 0);

        // The button's label decides what a click does
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The button is disabled at once so a second tap cannot send a second payment.
                    // processPayment's callbacks enable it again; the other branches close the
                    // popup, and the next popup is inflated with a fresh button.
                    payButton.setEnabled(false);

                    // Top Up follows an insufficient-balance reply. It clears the account, amount
                    // and confirm inputs and the AppUtils selection values, hides the notes and
                    // closes the popup; the optional fields keep their text.
                    if(payButton.getText().toString().equals("Top Up")){
                        accountInput.requestFocus();
                        accountInput.setText("");
                        confirmInput.requestFocus();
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
                        // Any other label is the pay amount from the estimate, so this is the
                        // first press: pendingMessage is emptied and the payment is sent with the
                        // current form.
                        try {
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
        // Cancel clears every input and the shared selection values and closes the popup; no
        // request is sent.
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
     * Requests the service list (type "services") and hands it to updateServiceView. Both launch
     * paths end here: loadServiceDetails calls it directly, and loadBankDetails calls it after
     * storing the bank list.
     */
    public void submitPaymentRequest() {
        // All inputs are emptied first, so a reload starts from a blank form.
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

        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("admin_id", "10001");
        // userid and token come from the session and go with every request this screen makes.
        params.put("userid", planAdapter.getString("userid"));
        params.put("token", planAdapter.getString("token"));
        params.put("eDevice", "ANDROID");
        params.put("type", "services");
        // A null device id is sent as an empty string, so the deviceid key is always present.
        if (AppUtils.deviceId != null) {
            params.put("deviceid", AppUtils.deviceId);
        } else {
            params.put("deviceid", "");

        }

        params.put("roleid", planAdapter.getString("roleid"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("service_type", "PAYMENT");
        params.put("network1", planAdapter.getString("network1"));
        params.put("network2", planAdapter.getString("network2"));
        params.put("networktype", planAdapter.getString("networktype"));
        params.put("latitude", planAdapter.getString("latitude"));
        params.put("longitude", planAdapter.getString("longitude"));

        // Retrofit runs the call off the main thread and delivers onResponse and onFailure on the
        // main thread on Android, so the callbacks can touch views directly.
        Call<Object> call = RestClient.getClient()
                .create(ApiService.class)
                .getResponse(params);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Retrofit has parsed the body into a generic Object, and it is turned back into
                // JSON text so AppUtils can read fields by key. A null body becomes the text
                // "null".
                responseBody = RestClient.getGson().toJson(response.body());


                Log.d("policeoffastag", "" + responseBody);
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    if (responseBody != null && !responseBody.equals("")) {
                        try {
                            responseMessage = "";
                            // Action "1" means the list is in "data", "5" forces logout, and any
                            // other value shows responseMessage through showResultDialog.
                            String actionType = AppUtils.getJsonValue("Action", responseBody);

                            AppUtils.getJsonValue("Action", responseBody);

                            responseMessage = AppUtils.getJsonValue("message", responseBody);

                            if (actionType.equalsIgnoreCase("1")) {
                                JSONArray servicesArray = AppUtils.getJsonArray("data", responseBody);
                                // A fresh list on each reply, so services from an earlier reply
                                // are not kept.
                                serviceItems = new ArrayList<>();

                                if (servicesArray != null) {
                                    for (int i = 0; i < servicesArray.length(); i++) {
                                        ServiceProvider item =
                                                new ServiceProvider();

                                        // Each getString throws when its key is missing, which
                                        // aborts the whole loop into the catch below.
                                        // updateServiceView is then not called and the screen
                                        // keeps its previous state.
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
                                    // Called only when "data" is an array. A missing array leaves
                                    // serviceItems empty and the screen unchanged.
                                    updateServiceView();
                                }


                            } else if (actionType.equals("5")) {
                                responseMessage = AppUtils.getJsonValue("message", responseBody);
                                ProgressDialogHelper.getInstance().dismiss();
                                showLogoutDialog();

                            } else {
                                showResultDialog();
                            }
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
    StringBuilder balanceBuilder;
    String firstStepResponse;

    // Sends the payment confirmation request and updates the form from the response.
    public void processPayment() {

        // The payment request carries the same fields as the estimate, plus the extra maps saved
        // from the estimate reply.
        ProgressDialogHelper.getInstance().show(PoliceChallonActivity.this, "Please Wait", "While Processing...");

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "ProcessPaymentConfirmation");
            params.put("userid", planAdapter.getString("userid"));
            params.put("admin_id", "10001");
            params.put("token", planAdapter.getString("token"));
            if (AppUtils.deviceId != null) {
                params.put("deviceid", AppUtils.deviceId);
            } else {
                params.put("deviceid", "");
            }
            // serviceid and op_code come from the service last set up by onItemClick or
            // updateServiceView.
            params.put("serviceid", serviceId);
            params.put("op_code", opCode);
            params.put("network1", planAdapter.getString("network1"));
            params.put("network2", planAdapter.getString("network2"));
            params.put("networktype", planAdapter.getString("networktype"));
            params.put("latitude", planAdapter.getString("latitude"));
            params.put("longitude", planAdapter.getString("longitude"));
            params.put("account", accountInput.getText().toString());
            params.put("appversion", "1.0.6");
            params.put("appversioncode", AppUtils.appVersionCode);

            // Keys from the estimate's return_data and BillDetails are copied as they came, and a
            // key equal to one put above replaces it, since HashMap.put keeps the last value. Gson
            // may have parsed values as numbers or nested maps, so toString gives their text form;
            // a number 120 becomes "120.0".
            if (returnData != null && returnData.size() > 0) {
                for (Map.Entry me : returnData.entrySet()) {
                    params.put(me.getKey().toString(), me.getValue().toString());
                }
            }
            if (billDetails != null && billDetails.size() > 0) {
                for (Map.Entry me : billDetails.entrySet()) {
                    params.put(me.getKey().toString(), me.getValue().toString());
                }
            }
            // Form values are put after the merge, so for amount, the optional fields and
            // customermobile the form wins over any same-named key from the estimate.
            params.put("amount", amountInput.getText().toString());
            params.put("optional1", optional1Input.getText().toString());
            params.put("optional2", optional2Input.getText().toString());
            params.put("optional3", optional3Input.getText().toString());
            params.put("optional4", optional4Input.getText().toString());
            // optional5 carries the picked bank's value for the FAS service instead of the typed
            // text; other services send an empty string.
            if (paymentType.equals("FASTag") || opCode.equals("FAS")) {
                params.put("optional5", fastTagValue);
            } else {
                params.put("optional5", "");
            }
            params.put("optional6", optional6Input.getText().toString());
            params.put("optional7", optional7Input.getText().toString());
            params.put("optional8", optional8Input.getText().toString());
            params.put("optional9", optional9Input.getText().toString());
            // The mobile number is sent even when the service has no mobile rule; the field is
            // then hidden and normally empty.
            params.put("customermobile", customerMobileInput.getText().toString());

            Call<Object> call3 = RestClient.getClient().create(ApiService.class).getResponse(params);

            call3.enqueue(new Callback<Object>() {
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // On a transport failure the button is enabled again, and showErrorDialog
                    // shows the last responseMessage or its connectivity text.
                    payButton.setEnabled(true);
                    ProgressDialogHelper.getInstance().dismiss();
                    showErrorDialog();
                }

                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    try {
                        responseMessage = "";
                        responseBody = RestClient.getGson().toJson(response.body());
                        // The button is enabled before parsing, so a parse error still leaves it
                        // usable for another tap.
                        payButton.setEnabled(true);
                        String responseAction = AppUtils.getJsonValue("Action", responseBody);
                        ProgressDialogHelper.getInstance().dismiss();
                        // Success path: clear errors and fields, show the server message, store
                        // and display the new balance, relabel the button OK and load the reply's
                        // data into the popup list.
                        if (responseAction.equals("1")) {
                            responseMessage = AppUtils.getJsonValue("message", responseBody);
                            // Errors are cleared explicitly because FieldErrorWatcher acts only on
                            // non-empty text and would not clear them when the fields are emptied
                            // below.
                            customerMobileInput.setError(null);
                            amountInput.setError(null);
                            accountInput.setError(null);
                            accountLayout.setError(null);
                            accountNoLayout.setError(null);
                            amountLayout.setError(null);
                            optional7Layout.setError(null);
                            optional8Layout.setError(null);
                            optional6Layout.setError(null);
                            optional5Layout.setError(null);
                            optional4Layout.setError(null);
                            optional3Layout.setError(null);
                            optional2Layout.setError(null);
                            optional1Layout.setError(null);
                            optional9Layout.setError(null);
                            customerMobileInput.setText("");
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
                            accountInput.setText("");
                            confirmInput.setText("");
                            customerMobileInput.setText("");
                            // Rebuilt below with one single-entry map per key of "data".
                            bankDetailList = new ArrayList<>();
                            showInfoDialog();
                            // The balance is saved to the session first and read back for display,
                            // so the label shows what the session holds.
                            planAdapter.putString("balance", AppUtils.getJsonValue("balance", responseBody));

                            try {
                                balanceBuilder = new StringBuilder();
                                // The rupee sign is put in front of the balance; a stored "250.50"
                                // shows as "₹250.50".
                                balanceBuilder.append("\u20B9");
                                balanceBuilder.append(planAdapter.getString("balance"));
                                balanceText2.setText(balanceBuilder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // From now on a tap on the button takes the OK branch and clears the
                            // form.
                            payButton.setText("OK");

                            JSONObject mJsonObject = new JSONObject(responseBody).getJSONObject("data");
                            billData = new HashMap<String, String>();

                            // Each pass re-parses the whole data object into billData, so after
                            // the loop billData equals the full object, while bankDetailList gets
                            // one entry per key. For {"status":"ok","txn":"T1"} that gives two
                            // single-key maps. An empty object makes names() return null and
                            // throws into the catch.
                            for (int i = 0; i < mJsonObject.names().length(); i++) {
                                HashMap<String, String> datalist = new HashMap<String, String>();
                                String skey = mJsonObject.names().get(i).toString();
                                String value = mJsonObject.get(skey).toString();
                                Gson jsonHelper = RestClient.getGson();
                                billData = (HashMap) jsonHelper.fromJson(mJsonObject.toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
                                datalist.put(skey, value);
                                bankDetailList.add(datalist);
                            }
                            setupPopupList();
                        } else if (responseAction.equals("5")) {
                            // The logout dialog reads responseMessage, so it is set before the
                            // call.
                            responseMessage = AppUtils.getJsonValue("message", responseBody);
                            ProgressDialogHelper.getInstance().dismiss();
                            showLogoutDialog();
                        } else {
                            responseMessage = AppUtils.getJsonValue("message", responseBody);
                            ProgressDialogHelper.getInstance().dismiss();
                            showErrorDialog();
                            if (responseMessage.contains("Insufficient")) {
                                payButton.setText("Top Up");
                            } else {
                                payButton.setText("Retry");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * super.onBackPressed finishes this screen first. When it was opened with a click_action the
     * dashboard is started as well; otherwise finish runs again, which changes nothing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (clickAction != null && !clickAction.equals("")) {
            Intent goAccount = new Intent(PoliceChallonActivity.this, SkyDashboardActivity.class);
            startActivity(goAccount);
        } else {
            finish();
        }
    }
    /**
     * Error text the Proceed check shows for optional3; updateServiceView sets it from the rule's
     * label.
     */
    String optional3Error;
    RelativeLayout providerLayout2;
    String scrollingContent;
    TextInputLayout accountNoLayoutAuto;
    RelativeLayout rootView;

    /**
     * Binds the views, wires the listeners and starts loading. planAdapter and the views must
     * exist before the load at the intent check, because the request builders and their callbacks
     * read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otherservices);

        // The form stays hidden until a service is chosen; onItemClick or updateServiceView shows
        // it.
        contentLayout = findViewById(R.id.rl_recharge_view);
        contentLayout.setVisibility(View.GONE);

        scrollingText = findViewById(R.id.scrollingText);
        cardView = findViewById(R.id.scrollingCard);

        scrollingContent = "";

        scrollingLayout = findViewById(R.id.scrollingLayout);

        providerList = findViewById(R.id.recycleView_recharge);
        billList = findViewById(R.id.recycleView);
        providerImage = findViewById(R.id.provider_logo);
        providerImageAuto = findViewById(R.id.provider_logoauto);
        providerBankImage = findViewById(R.id.providerbankdetails);
        bankContainer = findViewById(R.id.rl_service_provider);
        bankNameInput = findViewById(R.id.bankname);
        bankNameLayout = findViewById(R.id.rl_service_providerbankname);
        bannerLayout = findViewById(R.id.rl_service_providerauto);
        // messageText is the toolbar title. It shows "Service Provider" on the grid and the
        // operator name once a service is chosen.
        messageText = findViewById(R.id.toolbar_title);
        messageText.setText("Service Provider");
        operatorInput = findViewById(R.id.service_operator);
        balanceText2 = findViewById(R.id.bal_title);
        operatorAutoInput = findViewById(R.id.service_operatorauto);
        plansLayout = findViewById(R.id.rl_plans);
        detailLayout = findViewById(R.id.number);
        customerMobileInput = findViewById(R.id.customer_mobile);
        // amountLayout is the TextInputLayout around amountInput and carries the amount hint and
        // error.
        amountLayout = findViewById(R.id.input_amount);
        balanceText = findViewById(R.id.balanceTextrole1);
        optional3HintText = findViewById(R.id.optional3hinttext);
        // Several hint containers are bound under names unrelated to their role: errorLayout holds
        // the optional3 helper text, billLayout optional2, contentLayout2 optional5, bottomPanel
        // optional7, detailLayout2 optional8 and footerLayout optional9.
        errorLayout = findViewById(R.id.optional3hint);
        optional4HintLayout = findViewById(R.id.optional4hint);
        contentLayout2 = findViewById(R.id.optional5hint);
        optional6HintLayout = findViewById(R.id.optional6hint);
        optional1HintLayout = findViewById(R.id.optional1hint);
        billLayout = findViewById(R.id.optional2hint);
        bottomPanel = findViewById(R.id.optional7hint);
        detailLayout2 = findViewById(R.id.optional8hint);
        optional1HintText = findViewById(R.id.optional1hinttext);
        optional2HintText = findViewById(R.id.optional2hinttext);
        searchFab = findViewById(R.id.fabsearch);
        optional4HintText = findViewById(R.id.optional4hinttext);
        progressBar = findViewById(R.id.progressBar2);
        // Nested scrolling is off, so this list scrolls with the page rather than on its own.
        lastTransactionsRecycler = findViewById(R.id.recycleViewlasttrans);
        lastTransactionsRecycler.setNestedScrollingEnabled(false);
        optional5HintText = findViewById(R.id.optional5hinttext);
        optional6HintText = findViewById(R.id.optional6hinttext);
        optional7HintText = findViewById(R.id.optional7hinttext);
        optional8HintText = findViewById(R.id.optional8hinttext);
        optional9HintText = findViewById(R.id.optional9hinttext);
        footerLayout = findViewById(R.id.optional9hint);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // No bank is picked at start, so optional5 is sent empty until one is picked.
        fastTagValue = "";
        selectedValue = "";
        toolbar = findViewById(R.id.toolbar1);
        accountNoLayout = findViewById(R.id.input_account_no);
        accountNoNote = findViewById(R.id.offerplans);
        infoText = findViewById(R.id.offerplansauto);
        accountNoLayoutAuto = findViewById(R.id.input_account_noauto);
        providerLayout2 = findViewById(R.id.providertextlayoutauto);
        errorLayout = findViewById(R.id.optional3hint);
        confirmLayout = findViewById(R.id.rl_toolbar);
        amountInput = findViewById(R.id.amount);
        autoLayout = findViewById(R.id.autolayout);
        normalLayout = findViewById(R.id.normallayout);
        proceedButton = findViewById(R.id.proceed);
        browsePlansText = findViewById(R.id.browse_plans);
        rootView = findViewById(R.id.rootview);
        accountInput = findViewById(R.id.account_no);
        // confirmInput is bound to the account_noauto field and is cleared along with the form.
        confirmInput = findViewById(R.id.account_noauto);
        optional1Input = findViewById(R.id.optional1);
        // accountLayout is bound to input_mobile: it wraps the customer mobile field and holds the
        // mobile hint and error, not the account number.
        accountLayout = findViewById(R.id.input_mobile);
        optional1Layout = findViewById(R.id.input_optinal1);
        optional2Input = findViewById(R.id.optional2);
        optional3Input = findViewById(R.id.optional3);
        optional4Input = findViewById(R.id.optional4);
        optional5Input = findViewById(R.id.optional5);
        optional6Input = findViewById(R.id.optional6);
        optional7Input = findViewById(R.id.optional7);
        optional8Input = findViewById(R.id.optional8);
        optional9Input = findViewById(R.id.optional9);
        // An empty click handler makes the card consume taps, so they do not reach the views
        // beneath it.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        providerLayout = findViewById(R.id.providertextlayout);
        balanceTextAuto = findViewById(R.id.balanceTextrole1auto);
        // The session must be created before the load at the intent check, because every request
        // reads userid and token from it.
        planAdapter = new SessionManager(this);
        optional2Layout = findViewById(R.id.input_optinal2);
        optional3Layout = findViewById(R.id.input_optinal3);
        optional4Layout = findViewById(R.id.input_optinal4);
        optional5Layout = findViewById(R.id.input_optinal5);
        optional6Layout = findViewById(R.id.input_optinal6);
        optional7Layout = findViewById(R.id.input_optinal7);
        optional8Layout = findViewById(R.id.input_optinal8);
        optional9Layout = findViewById(R.id.input_optinal9);

        providerBankImage.setVisibility(View.GONE);

        // Toolbar tap: a normal launch goes to the dashboard, and a launch with click_action just
        // closes this screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickAction == null || clickAction.equals("")) {
                    Intent intent = new Intent(PoliceChallonActivity.this, SkyDashboardActivity.class);
                    startActivity(intent);
                } else {
                    finish();
                }

            }
        });

        // Only a launch with extras loads anything. Without click_action the services load
        // directly; with one, the bank list loads first and then the services. Without extras
        // intentType stays null and no request is made.
        if (getIntent().getExtras() != null) {
            clickAction = getIntent().getStringExtra("click_action");
            intentType = getIntent().getStringExtra("type");

            if (clickAction == null || clickAction.equals("")) {
                loadServiceDetails();
            } else {
                loadNotificationDetails();
            }

        }

        // Each watcher clears the error of its field's layout once the field has text.
        customerMobileInput.addTextChangedListener(new FieldErrorWatcher(customerMobileInput));
        amountInput.addTextChangedListener(new FieldErrorWatcher(amountInput));
        accountInput.addTextChangedListener(new FieldErrorWatcher(accountInput));
        optional1Input.addTextChangedListener(new FieldErrorWatcher(optional1Input));
        optional2Input.addTextChangedListener(new FieldErrorWatcher(optional2Input));
        optional3Input.addTextChangedListener(new FieldErrorWatcher(optional3Input));
        optional4Input.addTextChangedListener(new FieldErrorWatcher(optional4Input));
        optional5Input.addTextChangedListener(new FieldErrorWatcher(optional5Input));
        optional6Input.addTextChangedListener(new FieldErrorWatcher(optional6Input));
        optional7Input.addTextChangedListener(new FieldErrorWatcher(optional7Input));
        optional8Input.addTextChangedListener(new FieldErrorWatcher(optional8Input));
        optional9Input.addTextChangedListener(new FieldErrorWatcher(optional9Input));

        // Checks every field the selected service requires before going on with the payment
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Bank check for the FAS service: paymentType is the operator name and
                    // serviceCode the offer text, and when either test matches, an empty bank name
                    // stops here with a toast. A null paymentType or rule, as before any service
                    // is chosen, throws into the catch at the end, and the tap has no visible
                    // effect.
                    if (paymentType.equals("FASTag") || serviceCode.equals("FAS")) {
                        if (bankNameInput.getText().toString().equals("")) {
                            Toast.makeText(PoliceChallonActivity.this, "Select Bank ", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Validation order: bank, account, amount, optional1 to optional9, then
                    // mobile. The first failing field shows its error and stops the check. An
                    // empty rule ends the optional chain, so later optional fields are not checked
                    // after an earlier empty rule. Only a fully passing form reaches the network
                    // test and checkPaymentEstimate.
                    if (accountNoRule.equals("")) {
                        // With no account, amount or optional1 rule, only the mobile number is
                        // checked, and only when the service requires one.
                        if (amountRule.equals("") && optional1Rule.equals("")) {
                            if (mobileRule.equals("")) {
                                if (isNetworkConnected())
                                    checkPaymentEstimate();
                                else
                                    showNoInternetSnackbar();
                            } else {
                                if (customerMobileInput.getText().toString().length() > 0) {
                                    if (isNetworkConnected())
                                        checkPaymentEstimate();
                                    else
                                        showNoInternetSnackbar();
                                } else {
                                    accountLayout.setError(mobileError);
                                }
                            }

                        } else if (amountRule.equals("") && optional1Rule.equals("")) {
                            if (mobileRule.equals("")) {
                                if (isNetworkConnected())
                                    checkPaymentEstimate();
                                else
                                    showNoInternetSnackbar();
                            } else {
                                if (customerMobileInput.getText().toString().length() > 0) {
                                    if (isNetworkConnected())
                                        checkPaymentEstimate();
                                    else
                                        showNoInternetSnackbar();
                                } else {
                                    accountLayout.setError(mobileError);
                                }
                            }
                        } else {
                            // The amount is required only when the service has an amount rule, and
                            // any non-empty text passes; its value is not compared with a range
                            // here.
                            if (amountRule.equals("") || amountInput.getText().toString().length() > 0) {
                                if (optional1Rule.equals("")) {
                                    if (mobileRule.equals("")) {
                                        if (isNetworkConnected())
                                            checkPaymentEstimate();
                                        else
                                            showNoInternetSnackbar();
                                    } else {
                                        if (customerMobileInput.getText().toString().equals("")) {
                                            customerMobileInput.setError(mobileError);
                                        } else {
                                            if (isNetworkConnected())
                                                checkPaymentEstimate();
                                            else
                                                showNoInternetSnackbar();
                                        }
                                    }
                                } else {
                                    // Each optional field is checked the same way. Empty text sets
                                    // the error on its layout; text that does not match the whole
                                    // pattern after trim shows a toast with the error. A match
                                    // moves on to the next rule.
                                    if (optional1Input.getText().toString().length() > 0) {
                                        if (optional1Input.getText().toString().trim().matches(optional1Pattern)) {
                                            // An empty optional2 rule ends the chain, so only the
                                            // mobile number is left to check.
                                            if (optional2Rule.equals("")) {
                                                if (mobileRule.equals("")) {
                                                    if (isNetworkConnected())
                                                        checkPaymentEstimate();
                                                    else
                                                        showNoInternetSnackbar();
                                                } else {
                                                    if (customerMobileInput.getText().toString().length() > 0) {
                                                        if (isNetworkConnected())
                                                            checkPaymentEstimate();
                                                        else
                                                            showNoInternetSnackbar();
                                                    } else {
                                                        accountLayout.setError(mobileError);
                                                    }
                                                }
                                            } else {
                                                // optional2 must be filled and match before
                                                // optional3 is looked at.
                                                if (optional2Input.getText().toString().length() > 0) {
                                                    if (optional2Input.getText().toString().trim().matches(optional2Pattern)) {
                                                        if (optional3Rule.equals("")) {
                                                            if (mobileRule.equals("")) {
                                                                if (isNetworkConnected())
                                                                    checkPaymentEstimate();
                                                                else
                                                                    showNoInternetSnackbar();
                                                            } else {
                                                                if (customerMobileInput.getText().toString().length() > 0) {
                                                                    if (isNetworkConnected())
                                                                        checkPaymentEstimate();
                                                                    else
                                                                        showNoInternetSnackbar();
                                                                } else {
                                                                    accountLayout.setError(mobileError);
                                                                }
                                                            }
                                                        } else {
                                                            // optional3 is checked only after optional1 and
                                                            // optional2 passed, and its failures report
                                                            // optional3Error.
                                                            if (optional3Input.getText().toString().length() > 0) {
                                                                if (optional3Input.getText().toString().trim().matches(optional3Pattern)) {
                                                                    if (optional4Rule.equals("")) {
                                                                        if (mobileRule.equals("")) {
                                                                            if (isNetworkConnected())
                                                                                checkPaymentEstimate();
                                                                            else
                                                                                showNoInternetSnackbar();
                                                                        } else {
                                                                            if (customerMobileInput.getText().toString().length() > 0) {
                                                                                if (isNetworkConnected())
                                                                                    checkPaymentEstimate();
                                                                                else
                                                                                    showNoInternetSnackbar();
                                                                            } else {
                                                                                accountLayout.setError(mobileError);
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // optional4 follows the same pattern: empty gives
                                                                        // the layout error, a mismatch gives a toast.
                                                                        if (optional4Input.getText().toString().length() > 0) {
                                                                            if (optional4Input.getText().toString().trim().matches(optional4Pattern)) {
                                                                                if (optional5Rule.equals("")) {
                                                                                    if (mobileRule.equals("")) {
                                                                                        if (isNetworkConnected())
                                                                                            checkPaymentEstimate();
                                                                                        else
                                                                                            showNoInternetSnackbar();
                                                                                    } else {
                                                                                        if (customerMobileInput.getText().toString().length() > 0) {
                                                                                            if (isNetworkConnected())
                                                                                                checkPaymentEstimate();
                                                                                            else
                                                                                                showNoInternetSnackbar();
                                                                                        } else {
                                                                                            accountLayout.setError(mobileError);
                                                                                        }
                                                                                    }
                                                                                } else {
                                                                                    // optional5's typed text is validated here even
                                                                                    // though the requests send fastTagValue or an empty
                                                                                    // string for it.
                                                                                    if (optional5Input.getText().toString().length() > 0) {
                                                                                        if (optional5Input.getText().toString().trim().matches(optional5Pattern)) {
                                                                                            if (optional6Rule.equals("")) {
                                                                                                if (mobileRule.equals("")) {
                                                                                                    if (isNetworkConnected())
                                                                                                        checkPaymentEstimate();
                                                                                                    else
                                                                                                        showNoInternetSnackbar();
                                                                                                } else {
                                                                                                    if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                        if (isNetworkConnected())
                                                                                                            checkPaymentEstimate();
                                                                                                        else
                                                                                                            showNoInternetSnackbar();
                                                                                                    } else {
                                                                                                        accountLayout.setError(mobileError);
                                                                                                    }
                                                                                                }
                                                                                            } else {
                                                                                                // optional6 follows the same pattern as the fields
                                                                                                // before it.
                                                                                                if (optional6Input.getText().toString().length() > 0) {
                                                                                                    if (optional6Input.getText().toString().trim().matches(optional6Pattern)) {
                                                                                                        if (optional7Rule.equals("")) {
                                                                                                            if (mobileRule.equals("")) {
                                                                                                                if (isNetworkConnected())
                                                                                                                    checkPaymentEstimate();
                                                                                                                else
                                                                                                                    showNoInternetSnackbar();
                                                                                                            } else {
                                                                                                                if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                                    if (isNetworkConnected())
                                                                                                                        checkPaymentEstimate();
                                                                                                                    else
                                                                                                                        showNoInternetSnackbar();
                                                                                                                } else {
                                                                                                                    accountLayout.setError(mobileError);
                                                                                                                }
                                                                                                            }
                                                                                                        } else {
                                                                                                            // optional7 is the last field checked in the nested
                                                                                                            // style; optional8 and optional9 are combined below.
                                                                                                            if (optional7Input.getText().toString().length() > 0) {
                                                                                                                if (optional7Input.getText().toString().trim().matches(optional7Pattern)) {
                                                                                                                    // optional8 and optional9 are tested in one step;
                                                                                                                    // each branch runs only when its rule is set and its
                                                                                                                    // field is empty or does not match. Example: an
                                                                                                                    // optional8 rule with the text "AB" that fails the
                                                                                                                    // pattern gives the toast, and empty text gives the
                                                                                                                    // layout error. When both pass, or their rules are
                                                                                                                    // empty, the mobile check follows.
                                                                                                                    if (!optional8Rule.equals("") && (optional8Input.getText().toString().length() == 0 || !optional8Input.getText().toString().trim().matches(optional8Pattern))) {
                                                                                                                        if (optional8Input.getText().toString().length() > 0) {
                                                                                                                            if (!optional8Input.getText().toString().trim().matches(optional8Pattern)) {
                                                                                                                                Toast.makeText(PoliceChallonActivity.this, optional8Error, Toast.LENGTH_SHORT).show();
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            optional8Layout.setError(optional8Error);
                                                                                                                        }
                                                                                                                    } else if (!optional9Rule.equals("") && (optional9Input.getText().toString().length() == 0 || !optional9Input.getText().toString().trim().matches(optional9Pattern))) {
                                                                                                                        if (optional9Input.getText().toString().length() > 0) {
                                                                                                                            if (!optional9Input.getText().toString().trim().matches(optional9Pattern)) {
                                                                                                                                Toast.makeText(PoliceChallonActivity.this, optional9Error, Toast.LENGTH_SHORT).show();
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            optional9Layout.setError(optional9Error);
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        // Final step of this path: the mobile number, if
                                                                                                                        // required, must be non-empty, and then the network
                                                                                                                        // decides between the estimate request and the
                                                                                                                        // offline snackbar.
                                                                                                                        if (mobileRule.equals("")) {
                                                                                                                            if (isNetworkConnected())
                                                                                                                                checkPaymentEstimate();
                                                                                                                            else
                                                                                                                                showNoInternetSnackbar();
                                                                                                                        } else {
                                                                                                                            if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                                                if (isNetworkConnected())
                                                                                                                                    checkPaymentEstimate();
                                                                                                                                else
                                                                                                                                    showNoInternetSnackbar();
                                                                                                                            } else {
                                                                                                                                accountLayout.setError(mobileError);
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    Toast.makeText(PoliceChallonActivity.this, optional7Error, Toast.LENGTH_SHORT).show();
                                                                                                                }
                                                                                                            } else {
                                                                                                                optional7Layout.setError(optional7Error);
                                                                                                            }
                                                                                                        }
                                                                                                    } else {
                                                                                                        Toast.makeText(PoliceChallonActivity.this, optional6Error, Toast.LENGTH_SHORT).show();
                                                                                                    }
                                                                                                } else {
                                                                                                    optional6Layout.setError(optional6Error);
                                                                                                }
                                                                                            }
                                                                                        } else {
                                                                                            Toast.makeText(PoliceChallonActivity.this, optional5Error, Toast.LENGTH_SHORT).show();
                                                                                        }
                                                                                    } else {
                                                                                        optional5Layout.setError(optional5Error);
                                                                                    }
                                                                                }
                                                                            } else {
                                                                                Toast.makeText(PoliceChallonActivity.this, optional4Error, Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        } else {
                                                                            optional4Layout.setError(optional4Error);
                                                                        }
                                                                    }
                                                                } else {
                                                                    Toast.makeText(PoliceChallonActivity.this, optional3Error, Toast.LENGTH_SHORT).show();
                                                                }
                                                            } else {
                                                                optional3Layout.setError(optional3Error);
                                                            }
                                                        }
                                                    } else {
                                                        Toast.makeText(PoliceChallonActivity.this, optional2Error, Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    optional2Layout.setError(optional2Error);
                                                }
                                            }
                                        } else {
                                            Toast.makeText(PoliceChallonActivity.this, optional1Error, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        optional1Layout.setError(optional1Error);
                                    }
                                }
                            } else {
                                amountLayout.setError(amountError);
                            }
                        }
                    } else {
                        // With an account rule set, the account text must be non-empty and match
                        // accountNoPattern in full after trim before anything else is checked. An
                        // empty field sets the layout error, and a mismatch shows a toast.
                        if (accountInput.getText().toString().length() > 0) {
                            if (accountInput.getText().toString().trim().matches(accountNoPattern)) {
                                // Without an amount rule the chain goes straight to optional1; the
                                // steps mirror the branch that has no account rule.
                                if (amountRule.equals("")) {
                                    if (optional1Rule.equals("")) {
                                        if (mobileRule.equals("")) {
                                            if (isNetworkConnected())
                                                checkPaymentEstimate();
                                            else
                                                showNoInternetSnackbar();
                                        } else {
                                            if (customerMobileInput.getText().toString().length() > 0) {
                                                if (isNetworkConnected())
                                                    checkPaymentEstimate();
                                                else
                                                    showNoInternetSnackbar();
                                            } else {
                                                accountLayout.setError(mobileError);
                                            }
                                        }
                                    } else {
                                        // Same optional chain as above, reached here after the
                                        // account passed.
                                        if (optional1Input.getText().toString().length() > 0) {
                                            if (optional1Input.getText().toString().trim().matches(optional1Pattern)) {
                                                if (optional2Rule.equals("")) {
                                                    if (mobileRule.equals("")) {
                                                        if (isNetworkConnected())
                                                            checkPaymentEstimate();
                                                        else
                                                            showNoInternetSnackbar();
                                                    } else {
                                                        if (customerMobileInput.getText().toString().length() > 0) {
                                                            if (isNetworkConnected())
                                                                checkPaymentEstimate();
                                                            else
                                                                showNoInternetSnackbar();
                                                        } else {
                                                            accountLayout.setError(mobileError);
                                                        }
                                                    }
                                                } else {
                                                    if (optional2Input.getText().toString().length() > 0) {
                                                        if (optional2Input.getText().toString().trim().matches(optional2Pattern)) {
                                                            if (optional3Rule.equals("")) {
                                                                if (mobileRule.equals("")) {
                                                                    if (isNetworkConnected())
                                                                        checkPaymentEstimate();
                                                                    else
                                                                        showNoInternetSnackbar();
                                                                } else {
                                                                    if (customerMobileInput.getText().toString().length() > 0) {
                                                                        if (isNetworkConnected())
                                                                            checkPaymentEstimate();
                                                                        else
                                                                            showNoInternetSnackbar();
                                                                    } else {
                                                                        accountLayout.setError(mobileError);
                                                                    }
                                                                }
                                                            } else {
                                                                if (optional3Input.getText().toString().length() > 0) {
                                                                    if (optional3Input.getText().toString().trim().matches(optional3Pattern)) {
                                                                        if (optional4Rule.equals("")) {
                                                                            if (mobileRule.equals("")) {
                                                                                if (isNetworkConnected())
                                                                                    checkPaymentEstimate();
                                                                                else
                                                                                    showNoInternetSnackbar();
                                                                            } else {
                                                                                if (customerMobileInput.getText().toString().length() > 0) {
                                                                                    if (isNetworkConnected())
                                                                                        checkPaymentEstimate();
                                                                                    else
                                                                                        showNoInternetSnackbar();
                                                                                } else {
                                                                                    accountLayout.setError(mobileError);
                                                                                }
                                                                            }
                                                                        } else {
                                                                            if (optional4Input.getText().toString().length() > 0) {
                                                                                if (optional4Input.getText().toString().trim().matches(optional4Pattern)) {
                                                                                    if (optional5Rule.equals("")) {
                                                                                        if (mobileRule.equals("")) {
                                                                                            if (isNetworkConnected())
                                                                                                checkPaymentEstimate();
                                                                                            else
                                                                                                showNoInternetSnackbar();
                                                                                        } else {
                                                                                            if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                if (isNetworkConnected())
                                                                                                    checkPaymentEstimate();
                                                                                                else
                                                                                                    showNoInternetSnackbar();
                                                                                            } else {
                                                                                                accountLayout.setError(mobileError);
                                                                                            }
                                                                                        }
                                                                                    } else {
                                                                                        if (optional5Input.getText().toString().length() > 0) {
                                                                                            if (optional5Input.getText().toString().trim().matches(optional5Pattern)) {
                                                                                                if (optional6Rule.equals("")) {
                                                                                                    if (mobileRule.equals("")) {
                                                                                                        if (isNetworkConnected())
                                                                                                            checkPaymentEstimate();
                                                                                                        else
                                                                                                            showNoInternetSnackbar();
                                                                                                    } else {
                                                                                                        if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                            if (isNetworkConnected())
                                                                                                                checkPaymentEstimate();
                                                                                                            else
                                                                                                                showNoInternetSnackbar();
                                                                                                        } else {
                                                                                                            accountLayout.setError(mobileError);
                                                                                                        }
                                                                                                    }
                                                                                                } else {
                                                                                                    if (optional6Input.getText().toString().length() > 0) {
                                                                                                        if (optional6Input.getText().toString().trim().matches(optional6Pattern)) {
                                                                                                            if (optional7Rule.equals("")) {
                                                                                                                if (mobileRule.equals("")) {
                                                                                                                    if (isNetworkConnected())
                                                                                                                        checkPaymentEstimate();
                                                                                                                    else
                                                                                                                        showNoInternetSnackbar();
                                                                                                                } else {
                                                                                                                    if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                                        if (isNetworkConnected())
                                                                                                                            checkPaymentEstimate();
                                                                                                                        else
                                                                                                                            showNoInternetSnackbar();
                                                                                                                    } else {
                                                                                                                        accountLayout.setError(mobileError);
                                                                                                                    }
                                                                                                                }
                                                                                                            } else {
                                                                                                                if (optional7Input.getText().toString().length() > 0) {
                                                                                                                    if (optional7Input.getText().toString().trim().matches(optional7Pattern)) {
                                                                                                                        if (!optional8Rule.equals("") && (optional8Input.getText().toString().length() == 0 || !optional8Input.getText().toString().trim().matches(optional8Pattern))) {
                                                                                                                            if (optional8Input.getText().toString().length() > 0) {
                                                                                                                                if (!optional8Input.getText().toString().trim().matches(optional8Pattern)) {
                                                                                                                                    Toast.makeText(PoliceChallonActivity.this, optional8Error, Toast.LENGTH_SHORT).show();
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                optional8Layout.setError(optional8Error);
                                                                                                                            }
                                                                                                                        } else if (!optional9Rule.equals("") && (optional9Input.getText().toString().length() == 0 || !optional9Input.getText().toString().trim().matches(optional9Pattern))) {
                                                                                                                            if (optional9Input.getText().toString().length() > 0) {
                                                                                                                                if (!optional9Input.getText().toString().trim().matches(optional9Pattern)) {
                                                                                                                                    Toast.makeText(PoliceChallonActivity.this, optional9Error, Toast.LENGTH_SHORT).show();
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                optional9Layout.setError(optional9Error);
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            if (mobileRule.equals("")) {
                                                                                                                                if (isNetworkConnected())
                                                                                                                                    checkPaymentEstimate();
                                                                                                                                else
                                                                                                                                    showNoInternetSnackbar();
                                                                                                                            } else {
                                                                                                                                if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                                                    if (isNetworkConnected())
                                                                                                                                        checkPaymentEstimate();
                                                                                                                                    else
                                                                                                                                        showNoInternetSnackbar();
                                                                                                                                } else {
                                                                                                                                    customerMobileInput.setError(mobileError);
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        Toast.makeText(PoliceChallonActivity.this, optional7Error, Toast.LENGTH_SHORT).show();
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    optional7Layout.setError(optional7Error);
                                                                                                                }
                                                                                                            }
                                                                                                        } else {
                                                                                                            Toast.makeText(PoliceChallonActivity.this, optional6Error, Toast.LENGTH_SHORT).show();
                                                                                                        }
                                                                                                    } else {
                                                                                                        optional6Layout.setError(optional6Error);
                                                                                                    }
                                                                                                }
                                                                                            } else {
                                                                                                Toast.makeText(PoliceChallonActivity.this, optional5Error, Toast.LENGTH_SHORT).show();
                                                                                            }
                                                                                        } else {
                                                                                            optional5Layout.setError(optional5Error);
                                                                                        }
                                                                                    }
                                                                                } else {
                                                                                    Toast.makeText(PoliceChallonActivity.this, optional4Error, Toast.LENGTH_SHORT).show();
                                                                                }
                                                                            } else {
                                                                                optional4Layout.setError(optional4Error);
                                                                            }
                                                                        }
                                                                    } else {
                                                                        Toast.makeText(PoliceChallonActivity.this, optional3Error, Toast.LENGTH_SHORT).show();
                                                                    }
                                                                } else {
                                                                    optional3Layout.setError(optional3Error);
                                                                }
                                                            }
                                                        } else {
                                                            Toast.makeText(PoliceChallonActivity.this, optional2Error, Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        optional2Layout.setError(optional2Error);
                                                    }
                                                }
                                            } else {
                                                Toast.makeText(PoliceChallonActivity.this, optional1Error, Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            optional1Layout.setError(optional1Error);
                                        }
                                    }
                                } else {
                                    // With an amount rule any non-empty amount passes, and then
                                    // the same optional chain runs. Example: account "AB1234"
                                    // matching its pattern, amount "500", an empty optional1 rule
                                    // and an empty mobile rule go straight to the network test.
                                    if (amountInput.getText().toString().length() > 0) {
                                        if (optional1Rule.equals("")) {
                                            if (mobileRule.equals("")) {
                                                if (isNetworkConnected())
                                                    checkPaymentEstimate();
                                                else
                                                    showNoInternetSnackbar();
                                            } else {
                                                if (customerMobileInput.getText().toString().equals("")) {
                                                    customerMobileInput.setError(mobileError);
                                                } else {
                                                    if (isNetworkConnected())
                                                        checkPaymentEstimate();
                                                    else
                                                        showNoInternetSnackbar();
                                                }
                                            }
                                        } else {
                                            // The optional chain again, this time after both the
                                            // account and the amount passed.
                                            if (optional1Input.getText().toString().length() > 0) {
                                                if (optional1Input.getText().toString().trim().matches(optional1Pattern)) {
                                                    if (optional2Rule.equals("")) {
                                                        if (mobileRule.equals("")) {
                                                            if (isNetworkConnected())
                                                                checkPaymentEstimate();
                                                            else
                                                                showNoInternetSnackbar();
                                                        } else {
                                                            if (customerMobileInput.getText().toString().length() > 0) {
                                                                if (isNetworkConnected())
                                                                    checkPaymentEstimate();
                                                                else
                                                                    showNoInternetSnackbar();
                                                            } else {
                                                                accountLayout.setError(mobileError);
                                                            }
                                                        }
                                                    } else {
                                                        if (optional2Input.getText().toString().length() > 0) {
                                                            if (optional2Input.getText().toString().trim().matches(optional2Pattern)) {
                                                                if (optional3Rule.equals("")) {
                                                                    if (mobileRule.equals("")) {
                                                                        if (isNetworkConnected())
                                                                            checkPaymentEstimate();
                                                                        else
                                                                            showNoInternetSnackbar();
                                                                    } else {
                                                                        if (customerMobileInput.getText().toString().length() > 0) {
                                                                            if (isNetworkConnected())
                                                                                checkPaymentEstimate();
                                                                            else
                                                                                showNoInternetSnackbar();
                                                                        } else {
                                                                            accountLayout.setError(mobileError);
                                                                        }
                                                                    }
                                                                } else {
                                                                    if (optional3Input.getText().toString().length() > 0) {
                                                                        if (optional3Input.getText().toString().trim().matches(optional3Pattern)) {
                                                                            if (optional4Rule.equals("")) {
                                                                                if (mobileRule.equals("")) {
                                                                                    if (isNetworkConnected())
                                                                                        checkPaymentEstimate();
                                                                                    else
                                                                                        showNoInternetSnackbar();
                                                                                } else {
                                                                                    if (customerMobileInput.getText().toString().length() > 0) {
                                                                                        if (isNetworkConnected())
                                                                                            checkPaymentEstimate();
                                                                                        else
                                                                                            showNoInternetSnackbar();
                                                                                    } else {
                                                                                        accountLayout.setError(mobileError);
                                                                                    }
                                                                                }
                                                                            } else {
                                                                                if (optional4Input.getText().toString().length() > 0) {
                                                                                    if (optional4Input.getText().toString().trim().matches(optional4Pattern)) {
                                                                                        if (optional5Rule.equals("")) {
                                                                                            if (mobileRule.equals("")) {
                                                                                                if (isNetworkConnected())
                                                                                                    checkPaymentEstimate();
                                                                                                else
                                                                                                    showNoInternetSnackbar();
                                                                                            } else {
                                                                                                if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                    if (isNetworkConnected())
                                                                                                        checkPaymentEstimate();
                                                                                                    else
                                                                                                        showNoInternetSnackbar();
                                                                                                } else {
                                                                                                    accountLayout.setError(mobileError);
                                                                                                }
                                                                                            }
                                                                                        } else {
                                                                                            if (optional5Input.getText().toString().length() > 0) {
                                                                                                if (optional5Input.getText().toString().trim().matches(optional5Pattern)) {
                                                                                                    if (optional6Rule.equals("")) {
                                                                                                        if (mobileRule.equals("")) {
                                                                                                            if (isNetworkConnected())
                                                                                                                checkPaymentEstimate();
                                                                                                            else
                                                                                                                showNoInternetSnackbar();
                                                                                                        } else {
                                                                                                            if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                                if (isNetworkConnected())
                                                                                                                    checkPaymentEstimate();
                                                                                                                else
                                                                                                                    showNoInternetSnackbar();
                                                                                                            } else {
                                                                                                                accountLayout.setError(mobileError);
                                                                                                            }
                                                                                                        }
                                                                                                    } else {
                                                                                                        if (optional6Input.getText().toString().length() > 0) {
                                                                                                            if (optional6Input.getText().toString().trim().matches(optional6Pattern)) {
                                                                                                                if (optional7Rule.equals("")) {
                                                                                                                    if (mobileRule.equals("")) {
                                                                                                                        if (isNetworkConnected())
                                                                                                                            checkPaymentEstimate();
                                                                                                                        else
                                                                                                                            showNoInternetSnackbar();
                                                                                                                    } else {
                                                                                                                        if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                                            if (isNetworkConnected())
                                                                                                                                checkPaymentEstimate();
                                                                                                                            else
                                                                                                                                showNoInternetSnackbar();
                                                                                                                        } else {
                                                                                                                            accountLayout.setError(mobileError);
                                                                                                                        }
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    if (optional7Input.getText().toString().length() > 0) {
                                                                                                                        if (optional7Input.getText().toString().trim().matches(optional7Pattern)) {
                                                                                                                            if (!optional8Rule.equals("") && (optional8Input.getText().toString().length() == 0 || !optional8Input.getText().toString().trim().matches(optional8Pattern))) {
                                                                                                                                if (optional8Input.getText().toString().length() > 0) {
                                                                                                                                    if (!optional8Input.getText().toString().trim().matches(optional8Pattern)) {
                                                                                                                                        Toast.makeText(PoliceChallonActivity.this, optional8Error, Toast.LENGTH_SHORT).show();
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    optional8Layout.setError(optional8Error);
                                                                                                                                }
                                                                                                                            } else if (!optional9Rule.equals("") && (optional9Input.getText().toString().length() == 0 || !optional9Input.getText().toString().trim().matches(optional9Pattern))) {
                                                                                                                                if (optional9Input.getText().toString().length() > 0) {
                                                                                                                                    if (!optional9Input.getText().toString().trim().matches(optional9Pattern)) {
                                                                                                                                        Toast.makeText(PoliceChallonActivity.this, optional9Error, Toast.LENGTH_SHORT).show();
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    optional9Layout.setError(optional9Error);
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                if (mobileRule.equals("")) {
                                                                                                                                    if (isNetworkConnected())
                                                                                                                                        checkPaymentEstimate();
                                                                                                                                    else
                                                                                                                                        showNoInternetSnackbar();
                                                                                                                                } else {
                                                                                                                                    if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                                                        if (isNetworkConnected())
                                                                                                                                            checkPaymentEstimate();
                                                                                                                                        else
                                                                                                                                            showNoInternetSnackbar();
                                                                                                                                    } else {
                                                                                                                                        accountLayout.setError(mobileError);
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            Toast.makeText(PoliceChallonActivity.this, optional7Error, Toast.LENGTH_SHORT).show();
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        optional7Layout.setError(optional7Error);
                                                                                                                    }
                                                                                                                }
                                                                                                            } else {
                                                                                                                Toast.makeText(PoliceChallonActivity.this, optional6Error, Toast.LENGTH_SHORT).show();
                                                                                                            }
                                                                                                        } else {
                                                                                                            optional6Layout.setError(optional6Error);
                                                                                                        }
                                                                                                    }
                                                                                                } else {
                                                                                                    Toast.makeText(PoliceChallonActivity.this, optional5Error, Toast.LENGTH_SHORT).show();
                                                                                                }
                                                                                            } else {
                                                                                                optional5Layout.setError(optional5Error);
                                                                                            }
                                                                                        }
                                                                                    } else {
                                                                                        Toast.makeText(PoliceChallonActivity.this, optional4Error, Toast.LENGTH_SHORT).show();
                                                                                    }
                                                                                } else {
                                                                                    optional4Layout.setError(optional4Error);
                                                                                }
                                                                            }
                                                                        } else {
                                                                            Toast.makeText(PoliceChallonActivity.this, optional3Error, Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    } else {
                                                                        optional3Layout.setError(optional3Error);
                                                                    }
                                                                }
                                                            } else {
                                                                Toast.makeText(PoliceChallonActivity.this, optional2Error, Toast.LENGTH_SHORT).show();
                                                            }
                                                        } else {
                                                            optional2Layout.setError(optional2Error);
                                                        }
                                                    }
                                                } else {
                                                    Toast.makeText(PoliceChallonActivity.this, optional1Error, Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                optional1Layout.setError(optional1Error);
                                            }
                                        }
                                    } else {
                                        amountLayout.setError(amountError);
                                    }
                                }

                            } else {
                                Toast.makeText(PoliceChallonActivity.this, accountNoError, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            accountNoLayout.setError(accountNoError);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Tapping the operator name hides the keyboard and returns to the provider grid; the form
        // keeps its values.
        operatorInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                showServiceProviders();
            }
        });
        // The bank picker opens only once StockRequestState holds cart items; before that a tap
        // has no visible effect.
        bankNameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(StockRequestState.getInstance().getCartItems()!=null && StockRequestState.getInstance().getCartItems().size()>0) {
                    loadDefaults();
                }
            }
        });
        // The provider container opens the same grid as the operator name.
        bankContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                showServiceProviders();
            }
        });
    }
    RelativeLayout optional3HintLayout;
    public static String pendingCustomerId;


    /**
     * Sends the validated form as a CheckPaymentEstimate request. On Action "1" it stores the
     * reply's pay amount, hint, image, ResultID, data, BillDetails and return_data, then opens the
     * confirm popup; Action "5" logs out, and any other value shows the server message. Its
     * parameters match processPayment's, so the server sees the same account, amount and optional
     * values at both steps.
     */
    public void checkPaymentEstimate() {

        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing...");
        // Cleared first, so a transport failure shows showMessageDialog's fallback text rather
        // than an older message.
        responseMessage = "";

        // marks that the estimate check is in progress
        pendingCustomerId = "check";


        HashMap<String, String> myHashMap = new HashMap<>();
        myHashMap.put("type", "CheckPaymentEstimate");
        myHashMap.put("userid", planAdapter.getString("userid"));
        myHashMap.put("admin_id", "10001");
        myHashMap.put("token", planAdapter.getString("token"));

        if (AppUtils.deviceId != null) {
            myHashMap.put("deviceid", AppUtils.deviceId);
        } else {
            myHashMap.put("deviceid", "");
        }

        myHashMap.put("serviceid", serviceId);
        myHashMap.put("op_code", opCode);
        myHashMap.put("eDevice", "ANDROID");
        // The account text is sent as typed, untrimmed, even though validation trimmed it before
        // matching.
        myHashMap.put("account", accountInput.getText().toString());
        myHashMap.put("appversion", "1.0.6");
        myHashMap.put("appversioncode", AppUtils.appVersionCode);
        myHashMap.put("amount", amountInput.getText().toString());

        myHashMap.put("optional1", optional1Input.getText().toString());
        myHashMap.put("optional2", optional2Input.getText().toString());
        myHashMap.put("optional3", optional3Input.getText().toString());
        myHashMap.put("optional4", optional4Input.getText().toString());

        // Same rule as processPayment: the picked bank's value is sent only for the FAS service.
        myHashMap.put("optional5",
                (paymentType.equals("FASTag") || opCode.equals("FAS")) ? fastTagValue : "");

        myHashMap.put("optional6", optional6Input.getText().toString());
        myHashMap.put("optional7", optional7Input.getText().toString());
        myHashMap.put("optional8", optional8Input.getText().toString());
        myHashMap.put("optional9", optional9Input.getText().toString());

        myHashMap.put("network1", planAdapter.getString("network1"));
        myHashMap.put("network2", planAdapter.getString("network2"));
        myHashMap.put("networktype", planAdapter.getString("networktype"));
        myHashMap.put("latitude", planAdapter.getString("latitude"));
        myHashMap.put("longitude", planAdapter.getString("longitude"));

        // The mobile number goes out even when the service has no mobile rule and the field is
        // hidden.
        myHashMap.put("customermobile", customerMobileInput.getText().toString());

        RestClient.getClient().create(ApiService.class).getResponse(myHashMap).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> a, Throwable throwable) {
                ProgressDialogHelper.getInstance().dismiss();
                showMessageDialog();
            }

            @Override
            public void onResponse(Call<Object> a, Response<Object> response) {
                try {

                    // resultId and the extra maps are reset on every reply, so extras from an
                    // earlier estimate never reach the next payment request.
                    resultId = "";

                    responseBody = RestClient.getGson().toJson(response.body());
                    responseMessage = "";
                    billDetailsList = new ArrayList<>();
                    returnDataList = new ArrayList<>();
                    billDetails = new HashMap<>();
                    returnData = new HashMap<>();

                    // Action "1" means an estimate is ready, "5" forces logout, and anything else
                    // is an error message.
                    String Action = AppUtils.getJsonValue("Action", responseBody);
                    ProgressDialogHelper.getInstance().dismiss();

                    if (Action.equals("1")) {
                        bankDetailList = new ArrayList<>();

                        // These three values are read by showConfirmPopup for the images, the note
                        // and the pay button label.
                        imageUrl = AppUtils.getJsonValue("image", responseBody);
                        hint = AppUtils.getJsonValue("Hint", responseBody);
                        payAmount = AppUtils.getJsonValue("pay_amt", responseBody);

                        JSONObject obj = new JSONObject(responseBody);
                        // ResultID is optional; when it is absent resultId stays empty.
                        if (obj.has("ResultID")) {
                            resultId = AppUtils.getJsonValue("ResultID", responseBody);
                        } else {
                            resultId = "";
                        }

                        JSONObject jsonObj = new JSONObject(responseBody);

                        JSONObject jsonobjData = jsonObj.getJSONObject("data");

                        billData = new HashMap<>();

                        // The loop re-parses the whole data object on each pass, so billData ends
                        // as the full object. An empty object makes names() return null and throws
                        // into the catch, and no popup opens.
                        for (int i = 0; i < jsonobjData.names().length(); i++) {
                            Gson jsonHelper = RestClient.getGson();
                            billData = (HashMap<String, String>) jsonHelper.fromJson(
                                    jsonobjData.toString(), new TypeToken<HashMap<String, Object>>() {
                                    }.getType());
                        }


                        // BillDetails is optional. When present, its map becomes billDetails,
                        // which processPayment later merges into the payment request.
                        if (jsonObj.has("BillDetails")) {
                            JSONObject jsonobjBillDetails = jsonObj.getJSONObject("BillDetails");
                            for (int i = 0; i < jsonobjBillDetails.names().length(); i++) {
                                Gson jsonHelper = RestClient.getGson();
                                billDetails = (HashMap<String, String>) jsonHelper.fromJson(
                                        jsonobjBillDetails.toString(), new TypeToken<HashMap<String, Object>>() {
                                        }.getType());
                            }
                            billDetailsList.add(billDetails);
                        }

                        // return_data is found by a text search over the whole reply;
                        // getJSONObject then needs it as a top-level object, and its map is merged
                        // into the payment request like BillDetails.
                        if (jsonObj.toString().contains("return_data")) {
                            JSONObject jsonobjReturnData = jsonObj.getJSONObject("return_data");
                            for (int i = 0; i < jsonobjReturnData.names().length(); i++) {
                                Gson jsonHelper = RestClient.getGson();
                                returnData = (HashMap<String, String>) jsonHelper.fromJson(
                                        jsonobjReturnData.toString(), new TypeToken<HashMap<String, Object>>() {
                                        }.getType());
                            }
                            returnDataList.add(returnData);
                        }

                        hideKeyboard();

                        // Only the data map is passed; the popup reads hint, payAmount and
                        // imageUrl from the fields set above.
                        showConfirmPopup(billData, null, 0, null);


                    } else if (Action.equals("5")) {
                        // The logout dialog shows the message read on the next line when it opens.
                        ProgressDialogHelper.getInstance().dismiss();
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        showLogoutDialog();
                    } else {

                        // Any other Action shows the server's message, or a fallback text when the
                        // message is empty.
                        ProgressDialogHelper.getInstance().dismiss();

                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        showMessageDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Plain launch from the dashboard tile, which has already stored the bank list in
     * StockRequestState: only the services are loaded, then shown for intentType.
     */
    public void loadServiceDetails() {
        submitPaymentRequest();
    }

    /**
     * Launch from a notification, where no bank list was fetched beforehand: the bank list is
     * loaded first, then the services.
     */
    public void loadNotificationDetails() {
        loadBankDetails();
    }

    /**
     * Notification path: fetches the bank list (type "bank_details_fas"), stores it as
     * StockRequestState cart items for the bank picker, then requests the services. Action "0" or
     * "5" stops before the services are requested.
     */
    public void loadBankDetails() {

        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");

        HashMap<String, String> myHashMap = new HashMap<>();
        // This request sends no deviceid or roleid, unlike the other requests built here.
        myHashMap.put("type", "bank_details_fas");
        myHashMap.put("admin_id", "10001");
        myHashMap.put("token", planAdapter.getString("token"));
        myHashMap.put("userid", planAdapter.getString("userid"));
        myHashMap.put("appversion", "1.0.6");
        myHashMap.put("appversioncode", AppUtils.appVersionCode);

        myHashMap.put("network1", planAdapter.getString("network1"));
        myHashMap.put("network2", planAdapter.getString("network2"));
        myHashMap.put("networktype", planAdapter.getString("networktype"));
        myHashMap.put("latitude", planAdapter.getString("latitude"));
        myHashMap.put("longitude", planAdapter.getString("longitude"));

        RestClient.getClient().create(ApiService.class).getResponse(myHashMap).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> a, Throwable throwable) {
                ProgressDialogHelper.getInstance().dismiss();
                showResultDialog();
            }

            @Override
            public void onResponse(Call<Object> a, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = "";
                    responseBody = RestClient.getGson().toJson(response.body());

                    bankDetailsList = new ArrayList<>();
                    // new JSONObject throws on a body that is not an object, such as the text
                    // "null" from an empty reply. The catch then ends the chain without loading
                    // the services.
                    JSONObject obj = new JSONObject(responseBody);

                    String Action = "";
                    // A reply without an Action key is read straight as a bank list.
                    if (obj.has("Action")) {
                        ProgressDialogHelper.getInstance().dismiss();
                        Action = obj.getString("Action");
                        // Action "0" shows the server message and returns, so the services are not
                        // requested.
                        if (Action.equals("0")) {

                            responseMessage = obj.getString("message");
                            showMessageDialog();
                            return;
                        } else if (Action.equals("5")) {
                            // Action "5" logs out and returns before the services request.
                            responseMessage = obj.getString("message");
                            showLogoutDialog();
                            return;
                        }
                    }
                    // Each entry of "ddslick" becomes a map, from which onProviderSelected later
                    // reads the value, text and image keys.
                    JSONArray jsonArray = AppUtils.getJsonArray("ddslick", responseBody);

                    HashMap<String, String> hashMap = new HashMap<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = AppUtils.getJsonObject(jsonArray, i);

                        hashMap = (HashMap<String, String>) RestClient.getGson()
                                .fromJson(jsonObject.toString(), new TypeToken<HashMap<String, Object>>() {
                                }.getType());


                        bankDetailsList.add(hashMap);
                    }

                    // Stored before the services request, so the bank picker has data once the FAS
                    // form appears.
                    StockRequestState.getInstance().setCartItems(bankDetailsList);


                    submitPaymentRequest();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns to the provider grid: hides the form and the bill list and resets the title.
     */
    public void showServiceProviders() {
        messageText.setText("Service Provider");
        billList.setVisibility(View.GONE);

        providerList.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        // The grid was just made visible, so this check always passes and the scrolling card is
        // hidden.
        if (providerList.getVisibility() == View.VISIBLE) {
            cardView.setVisibility(View.GONE);
        }

    }

    /**
     * Used after payment failures: shows responseMessage under "Oops", or a connectivity text when
     * the message is empty or null.
     */
    public void showErrorDialog() {

        if (responseMessage != null && responseMessage.length() > 0) {
            ProgressDialogHelper.getInstance().showAlert(this, "Oops", responseMessage,
                    "ok", new OkCallback() {
                        @Override
                        public void onOk() {
                            ProgressDialogHelper.getInstance().dismissAlert();
                        }
                    });
        } else {
            ProgressDialogHelper.getInstance().showAlert(this, "Oops", "Connectivity Issue Please Check Your Internet",
                    "ok", new OkCallback() {
                        @Override
                        public void onOk() {
                            ProgressDialogHelper.getInstance().dismissAlert();
                        }
                    });
        }

    }


    /**
     * Uses the decor view's window token, so the keyboard closes whichever field has focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Returns true only when there is an active network that reports itself connected; the
     * server's reachability is not tested.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


    /**
     * Opens the bank picker popup.
     */
    public void loadDefaults() {
        showBankDetailsPopup(null, null, 0, "");
    }

    /**
     * Indefinite snackbar on rootView, so it stays until acted on. Its RETRY action runs
     * ProceedClickListener, which shows the snackbar again while the device is still offline.
     */
    public void showNoInternetSnackbar(){
        Snackbar mSnackBar = Snackbar.make(rootView, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new ProceedClickListener());

        mSnackBar.setActionTextColor(Color.RED);
        mSnackBar.show();
    }

    /**
     * Shows the services from submitPaymentRequest. For the FAS launch type it skips the grid and
     * sets up the form for each service whose op code equals intentType, repeating onItemClick's
     * setup and also resetting fastTagValue. For any other type it shows the grid without FAS
     * services. intentType comes from the launch intent's "type" extra.
     */
    public void updateServiceView() {
        providerList.setVisibility(View.GONE);
        if (serviceItems != null && serviceItems.size() > 0) {
            // The FAS launch type goes straight to that service's form instead of the grid.
            if (intentType.equalsIgnoreCase("FAS")) {
                for (int i = 0; i < serviceItems.size(); i++) {
                    if (serviceItems.get(i).getOpCode().equals(intentType)) {
                        try {
                            messageText.setText(serviceItems.get(i).getOperatorName());
                            // The bank name row appears only for the FAS op code, the one that
                            // sends a bank value as optional5.
                            if (serviceItems.get(i).getOpCode().equals("FAS")) {
                                bankNameLayout.setVisibility(View.VISIBLE);
                            } else {
                                bankNameLayout.setVisibility(View.GONE);
                            }

                            // The bank state is fully reset, including fastTagValue, so optional5
                            // is sent empty until a bank is picked.
                            bankNameInput.setText("");
                            fastTagValue = "";
                            providerBankImage.setVisibility(View.GONE);
                            // paymentType is the operator name, which the Proceed check and the
                            // request builders compare with a fixed label.
                            paymentType = serviceItems.get(i).getOperatorName();
                            cardView.setVisibility(View.GONE);
                            messageText.setText(serviceItems.get(i).getOperatorName());
                            accountInput.requestFocus();
                            optional3HintText.setText("");
                            optional1Pattern = serviceItems.get(i).getOptional1Pattern();
                            optional2Pattern = serviceItems.get(i).getOptional2Pattern();
                            optional3Pattern = serviceItems.get(i).getOptional3Pattern();
                            optional4Pattern = serviceItems.get(i).getOptional4Pattern();
                            optional5Pattern = serviceItems.get(i).getOptional5Pattern();
                            optional6Pattern = serviceItems.get(i).getOptional6Pattern();
                            optional7Pattern = serviceItems.get(i).getOptional7Pattern();
                            optional8Pattern = serviceItems.get(i).getOptional8Pattern();
                            optional9Pattern = serviceItems.get(i).getOptional9Pattern();
                            // serviceId is the service type sent as serviceid in both the estimate
                            // and the payment request.
                            serviceId = serviceItems.get(i).getServiceType();
                            hintValue = serviceItems.get(i).getDescription();
                            itemId = serviceItems.get(i).getBillFetch();
                            labelValue = serviceItems.get(i).getOperatorName();
                            optional1Rule = serviceItems.get(i).getOptional1();
                            optional2Rule = serviceItems.get(i).getOptional2();
                            optional3Rule = serviceItems.get(i).getOptional3();
                            optional4Rule = serviceItems.get(i).getOptional4();
                            optional5Rule = serviceItems.get(i).getOptional5();
                            optional6Rule = serviceItems.get(i).getOptional6();
                            optional7Rule = serviceItems.get(i).getOptional7();
                            optional8Rule = serviceItems.get(i).getOptional8();
                            optional9Rule = serviceItems.get(i).getOptional9();
                            // Amount, mobile and account rules use the same '='-separated form as
                            // in onItemClick.
                            amountRule = serviceItems.get(i).getAmountRule();
                            mobileRule = serviceItems.get(i).getMobileRule();
                            accountNoRule = serviceItems.get(i).getAccountNoRule();
                            accountNoPattern = serviceItems.get(i).getAccountNoPattern();
                            accountPrefix = serviceItems.get(i).getDescription();
                            // The offer text; it is shown on the balance labels and also compared
                            // with "FAS" by the Proceed check.
                            serviceCode = serviceItems.get(i).getOfferText();
                            // Keyboard action: Done where no further input follows, Next otherwise
                            if (!serviceItems.get(i).getOptional9().equals("")) {
                                optional9Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            }
                            if (serviceItems.get(i).getOptional7().equals("") && serviceItems.get(i).getOptional8().equals("")
                                    && serviceItems.get(i).getMobileRule().equals("")) {
                                optional8Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            } else {
                                optional8Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            }
                            if (serviceItems.get(i).getOptional8().equals("") && serviceItems.get(i).getMobileRule().equals("")) {
                                optional7Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            } else {
                                optional7Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            }
                            if (serviceItems.get(i).getOptional7().equals("") && serviceItems.get(i).getMobileRule().equals("")) {
                                optional6Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            } else {
                                optional6Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            }
                            if (serviceItems.get(i).getOptional6().equals("") && serviceItems.get(i).getMobileRule().equals("")) {
                                optional5Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            } else {
                                optional5Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            }
                            if (serviceItems.get(i).getOptional5().equals("") && serviceItems.get(i).getMobileRule().equals("")) {
                                optional4Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            } else {
                                optional4Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            }
                            if (serviceItems.get(i).getOptional4().equals("") && serviceItems.get(i).getMobileRule().equals("")) {
                                optional3Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            } else {
                                optional3Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            }
                            if (serviceItems.get(i).getOptional3().equals("") && serviceItems.get(i).getMobileRule().equals("")) {
                                optional2Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            } else {
                                optional2Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            }
                            if (serviceItems.get(i).getOptional2().equals("") && serviceItems.get(i).getMobileRule().equals("")) {
                                optional1Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            } else {
                                optional1Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            }
                            if (serviceItems.get(i).getOptional2().equals("") && serviceItems.get(i).getMobileRule().equals("")) {
                                optional1Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            } else {
                                optional1Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            }
                            if (serviceItems.get(i).getAmountRule().equals("") && serviceItems.get(i).getMobileRule().equals("")) {
                                accountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            } else {
                                accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            }
                            // The offer text is shown only when present, and the labels are
                            // cleared otherwise.
                            if (serviceCode != null && serviceCode.length() > 0) {
                                providerLayout.setVisibility(View.VISIBLE);
                                balanceText.setText(serviceCode);
                                balanceTextAuto.setText(serviceCode);
                            } else {
                                providerLayout.setVisibility(View.GONE);
                                balanceText.setText("");
                                balanceTextAuto.setText("");
                            }
                            if (accountPrefix != null && accountPrefix.length() > 0) {
                                accountNoNote.setText(accountPrefix);

                            }

                            // Bill fetch shows the plans row, but the amount rule block that
                            // follows sets plansLayout last.
                            if (!serviceItems.get(i).getBillFetch().equals("") && serviceItems.get(i).getBillFetch() != null) {
                                plansLayout.setVisibility(View.VISIBLE);
                                amountLayout.setVisibility(View.VISIBLE);
                            } else {
                                plansLayout.setVisibility(View.GONE);
                            }

                            // Same amount rule parsing as in onItemClick: the first comma piece of
                            // the first part is the length limit, and the third part is the hint
                            // and the error label.
                            if (!serviceItems.get(i).getAmountRule().equals("") && serviceItems.get(i).getAmountRule() != null) {
                                plansLayout.setVisibility(View.VISIBLE);
                                amountLayout.setVisibility(View.VISIBLE);
                                String[] list1 = serviceItems.get(i).getAmountRule().split("=");
                                String[] list2 = list1[0].split(",");
                                amountLayout.setHint(list1[2]);
                                InputFilter[] filters2 = new InputFilter[1];
                                filters2[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list2[0])));
                                amountInput.setFilters(filters2);
                                amountError = "Invalid" + " \t" + list1[2];
                            } else {
                                plansLayout.setVisibility(View.GONE);
                                amountLayout.setHint("");
                            }
                            // The account rule takes the same form as in onItemClick; an empty
                            // rule hides the account row.
                            if (serviceItems.get(i).getAccountNoRule().equals("")) {
                                accountNoLayout.setVisibility(View.GONE);
                                accountNoLayout.setHint("");
                            } else {
                                accountNoLayout.setVisibility(View.VISIBLE);
                                accountInput.setVisibility(View.VISIBLE);
                                String[] list1 = serviceItems.get(i).getAccountNoRule().split("=");

                                InputFilter[] filters;
                                if (list1[0].contains("-")) {
                                    String[] list2 = list1[0].split("-");
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list2[1])));

                                } else {
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list1[0])));
                                }
                                if (list1[1].equals("text")) {
                                    accountInput.setInputType(InputType.TYPE_CLASS_TEXT);

                                } else if (list1[1].equals("number")||list1[1].equals("Number")) {
                                    accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                                }
                                accountNoLayout.setHint(list1[2]);
                                accountNoError = "Invalid" + " \t" + list1[2];

                            }
                            // The op code feeds op_code and the FAS tests for optional5.
                            if (serviceItems.get(i).getOpCode().equals("")) {
                                opCode = "";
                            } else {
                                opCode = serviceItems.get(i).getOpCode();
                            }
                            // Mobile rule: the upper bound of a range, or the plain number,
                            // becomes the length limit, and the third part is the hint.
                            if (serviceItems.get(i).getMobileRule().equalsIgnoreCase("")) {
                                accountLayout.setVisibility(View.GONE);
                                customerMobileInput.setVisibility(View.GONE);
                            } else {
                                String[] list1 = serviceItems.get(i).getMobileRule().split("=");
                                InputFilter[] filters;
                                if (list1[0].contains("-")) {
                                    String[] list2 = list1[0].split("-");
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list2[1])));
                                    customerMobileInput.setFilters(filters);
                                } else {
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list1[0])));
                                    customerMobileInput.setFilters(filters);
                                }
                                accountLayout.setVisibility(View.VISIBLE);
                                customerMobileInput.setVisibility(View.VISIBLE);
                                accountLayout.setHint(list1[2]);
                                mobileError = "Invalid" + " \t" + list1[2];
                            }
                            // The optional blocks follow onItemClick's: the upper bound of a range
                            // as the length limit, the third part as hint and error, and the
                            // fourth part as helper text, which must be non-empty or list1[3]
                            // throws.
                            if (serviceItems.get(i).getOptional1().equalsIgnoreCase("")) {
                                optional1Input.setVisibility(View.GONE);
                                optional1Layout.setVisibility(View.GONE);
                            } else {
                                optional1Rule = serviceItems.get(i).getOptional1();
                                String[] list1 = serviceItems.get(i).getOptional1().split("=");
                                optional1Input.setVisibility(View.VISIBLE);
                                optional1Layout.setVisibility(View.VISIBLE);
                                optional1Layout.setHint(list1[2]);
                                InputFilter[] filters;
                                if (list1[0].contains("-")) {
                                    String[] list2 = list1[0].split("-");
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list2[1])));
                                    optional1Input.setFilters(filters);
                                } else {
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list1[0])));
                                    optional1Input.setFilters(filters);
                                }
                                optional1Error = "Invalid" + " \t" + list1[2];
                                if (list1[3].equals("")) {
                                    optional1HintLayout.setVisibility(View.GONE);
                                    optional1HintText.setText("");
                                } else {
                                    optional1HintLayout.setVisibility(View.VISIBLE);
                                    optional1HintText.setText(list1[3]);
                                }
                            }
                            // optional2 keeps its helper text in billLayout.
                            if (serviceItems.get(i).getOptional2().equalsIgnoreCase("")) {
                                optional2Layout.setVisibility(View.GONE);
                                optional2Input.setVisibility(View.GONE);
                            } else {
                                optional2Rule = serviceItems.get(i).getOptional2();
                                optional2Layout.setVisibility(View.VISIBLE);
                                optional2Input.setVisibility(View.VISIBLE);
                                String[] list1 = serviceItems.get(i).getOptional2().split("=");

                                optional2Layout.setHint(list1[2]);

                                InputFilter[] filters;
                                if (list1[0].contains("-")) {
                                    String[] list2 = list1[0].split("-");
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list2[1])));
                                    optional2Input.setFilters(filters);
                                } else {
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list1[0])));
                                    optional2Input.setFilters(filters);
                                }
                                optional2Error = "Invalid" + " \t" + list1[2];
                                if (list1[3].equals("")) {
                                    billLayout.setVisibility(View.GONE);
                                    optional2HintText.setText("");
                                } else {
                                    billLayout.setVisibility(View.VISIBLE);
                                    optional2HintText.setText(list1[3]);

                                }
                            }
                            // optional3 keeps its helper text in errorLayout.
                            if (serviceItems.get(i).getOptional3().equalsIgnoreCase("")) {
                                optional3Layout.setVisibility(View.GONE);
                                optional3Input.setVisibility(View.GONE);
                            } else {
                                String[] list1 = serviceItems.get(i).getOptional3().split("=");
                                String[] list2 = list1[0].split("-");
                                optional3Layout.setVisibility(View.VISIBLE);
                                optional3Input.setVisibility(View.VISIBLE);
                                optional3Layout.setHint(list1[2]);

                                InputFilter[] filters;
                                if (list1[0].contains("-")) {
                                    String[] list3 = list1[0].split("-");
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list3[1])));
                                    optional3Input.setFilters(filters);
                                } else {
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list1[0])));
                                    optional3Input.setFilters(filters);
                                }
                                // Here the optional3 error is stored in optional3Error, the field
                                // that the Proceed check reports.
                                optional3Error = "Invalid" + " \t" + list1[2];
                                if (list1[3].equals("")) {
                                    errorLayout.setVisibility(View.GONE);
                                    optional3HintText.setText("");

                                } else {
                                    errorLayout.setVisibility(View.VISIBLE);
                                    optional3HintText.setText(list1[3]);
                                }
                            }
                            // optional4 keeps its helper text in optional4HintLayout.
                            if (serviceItems.get(i).getOptional4().equalsIgnoreCase("")) {
                                optional4Layout.setVisibility(View.GONE);
                                optional4Input.setVisibility(View.GONE);
                            } else {
                                String[] list1 = serviceItems.get(i).getOptional4().split("=");
                                String[] list2 = list1[0].split("-");
                                optional4Layout.setVisibility(View.VISIBLE);
                                optional4Input.setVisibility(View.VISIBLE);
                                optional4Layout.setHint(list1[2]);
                                InputFilter[] filters;
                                if (list1[0].contains("-")) {
                                    String[] list3 = list1[0].split("-");
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list3[1])));
                                    optional4Input.setFilters(filters);
                                } else {
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list1[0])));
                                    optional4Input.setFilters(filters);
                                }
                                optional4Error = "Invalid" + " \t" + list1[2];
                                if (list1[3].equals("")) {
                                    optional4HintLayout.setVisibility(View.GONE);
                                    optional4HintText.setText("");
                                } else {
                                    optional4HintLayout.setVisibility(View.VISIBLE);
                                    optional4HintText.setText(list1[3]);
                                }
                            }
                            // optional5 keeps its helper text in contentLayout2.
                            if (serviceItems.get(i).getOptional5().equalsIgnoreCase("")) {
                                optional5Layout.setVisibility(View.GONE);
                                optional5Input.setVisibility(View.GONE);
                            } else {
                                String[] list1 = serviceItems.get(i).getOptional5().split("=");
                                String[] list2 = list1[0].split("-");
                                optional5Layout.setVisibility(View.VISIBLE);
                                optional5Input.setVisibility(View.VISIBLE);
                                optional5Layout.setHint(list1[2]);
                                InputFilter[] filters;
                                if (list1[0].contains("-")) {
                                    String[] list3 = list1[0].split("-");
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list3[1])));
                                    optional5Input.setFilters(filters);
                                } else {
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list1[0])));
                                    optional5Input.setFilters(filters);
                                }
                                optional5Error = "Invalid" + " \t" + list1[2];
                                if (list1[3].equals("")) {
                                    contentLayout2.setVisibility(View.GONE);
                                    optional5HintText.setText("");
                                } else {
                                    contentLayout2.setVisibility(View.VISIBLE);
                                    optional5HintText.setText(list1[3]);
                                }
                            }
                            // optional6 keeps its helper text in optional6HintLayout.
                            if (serviceItems.get(i).getOptional6().equalsIgnoreCase("")) {
                                optional6Layout.setVisibility(View.GONE);
                                optional6Input.setVisibility(View.GONE);
                            } else {
                                String[] list1 = serviceItems.get(i).getOptional6().split("=");
                                String[] list2 = list1[0].split("-");
                                optional6Input.setVisibility(View.VISIBLE);
                                optional6Layout.setVisibility(View.VISIBLE);
                                optional6Layout.setHint(list1[2]);
                                InputFilter[] filters;
                                if (list1[0].contains("-")) {
                                    String[] list3 = list1[0].split("-");
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list3[1])));
                                    optional6Input.setFilters(filters);
                                } else {
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list1[0])));
                                    optional6Input.setFilters(filters);
                                }
                                optional6Error = "Invalid" + " \t" + list1[2];
                                if (list1[3].equals("")) {
                                    optional6HintLayout.setVisibility(View.GONE);
                                    optional6HintText.setText("");
                                } else {
                                    optional6HintLayout.setVisibility(View.VISIBLE);
                                    optional6HintText.setText(list1[3]);
                                }
                            }
                            // optional7 keeps its helper text in bottomPanel.
                            if (serviceItems.get(i).getOptional7().equalsIgnoreCase("")) {
                                optional7Layout.setVisibility(View.GONE);
                                optional7Input.setVisibility(View.GONE);
                            } else {
                                String[] list1 = serviceItems.get(i).getOptional7().split("=");
                                String[] list2 = list1[0].split("-");
                                optional7Layout.setVisibility(View.VISIBLE);
                                optional7Input.setVisibility(View.VISIBLE);
                                optional7Layout.setHint(list1[2]);
                                InputFilter[] filters;
                                if (list1[0].contains("-")) {
                                    String[] list3 = list1[0].split("-");
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list3[1])));
                                    optional7Input.setFilters(filters);
                                } else {
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list1[0])));
                                    optional7Input.setFilters(filters);
                                }
                                optional7Error = "Invalid" + " \t" + list1[2];
                                if (list1[3].equals("")) {
                                    bottomPanel.setVisibility(View.GONE);
                                    optional7HintText.setText("");
                                } else {
                                    bottomPanel.setVisibility(View.VISIBLE);
                                    optional7HintText.setText(list1[3]);
                                }
                            }
                            // optional8 keeps its helper text in detailLayout2.
                            if (serviceItems.get(i).getOptional8().equalsIgnoreCase("")) {
                                optional8Layout.setVisibility(View.GONE);
                                optional8Input.setVisibility(View.GONE);
                            } else {
                                String[] list1 = serviceItems.get(i).getOptional8().split("=");
                                String[] list2 = list1[0].split("-");
                                optional8Layout.setVisibility(View.VISIBLE);
                                optional8Input.setVisibility(View.VISIBLE);
                                optional8Layout.setHint(list1[2]);
                                InputFilter[] filters;
                                if (list1[0].contains("-")) {
                                    String[] list3 = list1[0].split("-");
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list3[1])));
                                    optional8Input.setFilters(filters);
                                } else {
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list1[0])));
                                    optional8Input.setFilters(filters);
                                }
                                optional8Error = "Invalid" + " \t" + list1[2];
                                if (list1[3].equals("")) {
                                    detailLayout2.setVisibility(View.GONE);
                                    optional8HintText.setText("");
                                } else {
                                    detailLayout2.setVisibility(View.VISIBLE);
                                    optional8HintText.setText(list1[3]);
                                }
                            }
                            // optional9 keeps its helper text in footerLayout.
                            if (serviceItems.get(i).getOptional9().equalsIgnoreCase("")) {
                                optional9Layout.setVisibility(View.GONE);
                                optional9Input.setVisibility(View.GONE);
                            } else {
                                String[] list1 = serviceItems.get(i).getOptional9().split("=");
                                String[] list2 = list1[0].split("-");
                                optional9Layout.setVisibility(View.VISIBLE);
                                optional9Input.setVisibility(View.VISIBLE);
                                optional9Layout.setHint(list1[2]);
                                InputFilter[] filters;
                                if (list1[0].contains("-")) {
                                    String[] list3 = list1[0].split("-");
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list3[1])));
                                    optional9Input.setFilters(filters);
                                } else {
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list1[0])));
                                    optional9Input.setFilters(filters);
                                }
                                optional9Error = "Invalid" + " \t" + list1[2];
                                if (list1[3].equals("")) {
                                    footerLayout.setVisibility(View.GONE);
                                    optional9HintText.setText("");
                                } else {
                                    footerLayout.setVisibility(View.VISIBLE);
                                    optional9HintText.setText(list1[3]);
                                }
                            }

                            operatorInput.setText(serviceItems.get(i).getOperatorName());
                            operatorAutoInput.setText(serviceItems.get(i).getOperatorName());

                            // imageUrl is set here, but the estimate reply replaces it before the
                            // confirm popup reads it.
                            imageUrl = serviceItems.get(i).getImageUrl();
                            Glide.with(PoliceChallonActivity.this).load(serviceItems.get(i).getImageUrl()).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(providerImage);
                            Glide.with(PoliceChallonActivity.this).load(serviceItems.get(i).getImageUrl()).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(providerImageAuto);
                            billList.setVisibility(View.GONE);
                            providerList.setVisibility(View.GONE);
                            // The form is shown only after every block above succeeded; an
                            // exception skips to the catch for this item.
                            contentLayout.setVisibility(View.VISIBLE);
                            normalLayout.setVisibility(View.VISIBLE);


                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
            } else {
                // Non-FAS launch: the grid is shown and the form stays hidden until a tap calls
                // onItemClick.
                billList.setVisibility(View.GONE);
                providerList.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                if (serviceItems != null && serviceItems.size() > 0) {
                    // Entries the loop meets with op code FAS are removed before the grid is
                    // built, so the grid offers the other services. onItemClick later indexes this
                    // same list.
                    for (int z = 0; z < serviceItems.size(); z++) {
                        if (serviceItems.get(z).getOpCode().equalsIgnoreCase("FAS")) {
                            serviceItems.remove(z);
                        }
                    }
                    // If nothing is left, showResultDialog shows the last server message or its
                    // generic text.
                    if (serviceItems != null && serviceItems.size() > 0) {
                        // The grid is built from serviceItems, whose entries onItemClick reads by
                        // the tapped position.
                        providerAdapter = new ProviderAdapter(getApplicationContext(), serviceItems);
                        GridLayoutManager layoutManage = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
                        providerList.setLayoutManager(layoutManage);
                        providerList.setAdapter(providerAdapter);
                        // Taps come back to this activity through its ProviderClickListener
                        // method.
                        providerAdapter.setClickListener(this);
                        providerAdapter.notifyDataSetChanged();
                    } else {
                        showResultDialog();
                    }
                }
            }
        }
    }

    /**
     * RETRY action of the offline snackbar. While the device is still offline it shows the
     * snackbar again; once connected it does nothing further and no request is resent.
     */
    class ProceedClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (isNetworkConnected()){

            } else {
                showNoInternetSnackbar();
            }
        }
    }

    /**
     * Used for failures of the services and bank list requests. A non-empty responseMessage
     * becomes the title with an empty body; otherwise a generic "Oops" text appears. OK only
     * dismisses.
     */
    public void showResultDialog() {
        if(responseMessage != null && responseMessage.length() > 0) {
            dialog = new MessageDialog(PoliceChallonActivity.this);
            dialog.setTitle(responseMessage);
            dialog.setMessage("");
            dialog.setButtonText("OK");
            dialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }
            });
        } else {
            dialog = new MessageDialog(PoliceChallonActivity.this);
            dialog.setTitle("Oops");
            dialog.setMessage("SomeThing Went Wrong Try again Later...");
            dialog.setButtonText("OK");
            dialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Used by the estimate step and loadBankDetails: an empty title, with the server message or a
     * fallback as the body. OK only dismisses.
     */
    public void showMessageDialog() {
        dialog = new MessageDialog(PoliceChallonActivity.this);
        dialog.setTitle("");
       if( responseMessage != null && !responseMessage.equals("")){
           dialog.setMessage(responseMessage);
       }else {
           dialog.setMessage("Something Went Wrong Try Again Later!");
       }

        dialog.setButtonText("OK");
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Clears the error state of the input layout belonging to the edited field.
    private class FieldErrorWatcher implements TextWatcher {

        /**
         * The field this watcher belongs to; its view id picks which layout's error is cleared.
         */
        private View view;

        private FieldErrorWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String string = editable.toString();
            // Only non-empty text clears errors, so emptying a field in code leaves any error in
            // place.
            if (string.length() > 0) {
                switch (view.getId()) {
                    // The mobile field's error lives on accountLayout, which onCreate binds to
                    // input_mobile.
                    case R.id.customer_mobile: {
                        accountLayout.setError(null);

                        break;
                    }
                    case R.id.account_no: {
                        // The account note appears from the sixth character on, and only when the
                        // service has a description. Example: "ABC12" keeps it hidden, while
                        // "ABC123" shows it.
                        if(string.length() > 5 && accountPrefix != null && accountPrefix.length() > 0) accountNoNote.setVisibility(View.VISIBLE);
                        else accountNoNote.setVisibility(View.GONE);
                        // setErrorEnabled(false) also removes the space that the error line took
                        // under the field.
                        accountNoLayout.setErrorEnabled(false);
                        accountNoLayout.setError(null);
                        break;
                    }
                    case R.id.optional1: {
                        optional1Layout.setErrorEnabled(false);
                        optional1Layout.setError(null);
                        break;
                    }
                    case R.id.optional2: {
                        optional2Layout.setErrorEnabled(false);
                        optional2Layout.setError(null);
                        break;
                    }
                    case R.id.optional3: {
                        optional3Layout.setErrorEnabled(false);
                        optional3Layout.setError(null);
                        break;
                    }
                    case R.id.optional4: {
                        optional4Layout.setErrorEnabled(false);
                        optional4Layout.setError(null);
                        break;
                    }
                    case R.id.optional5: {
                        optional5Layout.setErrorEnabled(false);
                        optional5Layout.setError(null);
                        break;
                    }
                    case R.id.optional6: {
                        optional6Layout.setErrorEnabled(false);
                        optional6Layout.setError(null);
                        break;
                    }
                    case R.id.optional7: {
                        optional7Layout.setErrorEnabled(false);
                        optional7Layout.setError(null);
                        break;
                    }
                    case R.id.optional8: {
                        optional8Layout.setErrorEnabled(false);
                        optional8Layout.setError(null);
                        break;
                    }
                    case R.id.optional9: {
                        optional9Layout.setErrorEnabled(false);
                        optional9Layout.setError(null);
                        break;
                    }
                    case R.id.amount: {
                        amountLayout.setError(null);
                        amountLayout.setErrorEnabled(false);
                        break;
                    }
                }
            }
        }
    }
}
