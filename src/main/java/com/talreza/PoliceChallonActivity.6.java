package com.talreza;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.talreza.Views.FontTextView;
import com.talreza.Views.Edittext_ipay;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.ProviderAdapter;
import app.adapters.ServiceProviderAdapter2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import models.ServiceProvider;

import java.util.ArrayList;

/**
 * Screen for one service category. Each provider's rule strings decide which input fields appear,
 * how long they may be and what labels and error texts they show.
 */
public class PoliceChallonActivity extends AppCompatActivity implements ProviderAdapter.ProviderClickListener, ServiceProviderAdapter2.ServiceProviderClickListener {
    FontTextView accountNoNote;
    ImageView providerLogo, providerLogoAuto, providerBankImage;
    TextInputLayout amountLayout, mobileLayout;
    EditText operatorAutoInput;
    EditText operatorInput, accountInput, amountInput;
    Edittext_ipay bankNameInput;
    EditText customerMobileInput;
    LinearLayout normalLayout;
    RelativeLayout amountLayout2;
    RecyclerView providerList, billList;
    ArrayList<ServiceProvider> serviceItems;
    ProviderAdapter providerAdapter;
    RelativeLayout errorLayout, bankNameLayout;
    CardView cardView;
    RelativeLayout contentLayout, plansLayout, billLayout;
    String intentType;
    /**
     * Rule strings are '='-separated: [0] length spec, [1] input kind, [2] label, [3] optional
     * helper text. An empty rule hides the matching field.
     */
    String accountNoRule, accountNoPattern;
    String mobileRule;
    String optional1Rule;
    String optional2Rule;
    String optional3Rule;
    String optional4Rule;
    String optional5Rule;
    String optional6Rule;
    String optional7Rule;
    String optional8Rule;
    String optional9Rule;
    String optional1Pattern;
    String amountRule;
    String optional2Pattern;
    String optional3Pattern;
    String optional4Pattern;
    String optional5Pattern;
    String optional6Pattern;
    String optional7Pattern;
    String optional8Pattern;
    String optional9Pattern;
    String accountNoError, accountPrefix;
    String mobileError;
    String optional1Error;
    String optional2Error, paymentType;
    String optional3Error;
    String optional4Error;
    String optional5Error;
    String optional6Error;
    String optional7Error;
    String optional8Error;
    String optional9Error, fastTagValue;
    String amountError;
    TextInputLayout optional1Layout, optional2Layout, optional3Layout, optional4Layout, optional5Layout, optional6Layout, optional7Layout, optional8Layout,
            optional9Layout, accountNoLayout;
    EditText optional1Input, optional2Input, optional3Input, optional4Input, optional5Input, optional6Input, optional7Input, optional8Input, optional9Input;
    TextView optional1HintText, optional2HintText, optional3HintText, optional4HintText, optional5HintText, optional6HintText, optional7HintText, optional8HintText,
            optional9HintText, balanceText, balanceTextAuto;
    RelativeLayout optional1HintLayout, optional2HintLayout, optional4HintLayout, optional5HintLayout, optional6HintLayout, optional7HintLayout,
            optional8HintLayout, optional9HintLayout;
    /**
     * Empty until a provider is applied, so code reading it before that sees "" rather than null.
     */
    String opCode = "";
    String serviceId = "";
    String serviceCode;
    String imageUrl, hintValue = "";
    String labelValue = "", itemId;
    TextView messageText;

    /**
     * Indefinite snackbar: it stays until the user taps RETRY, which checks the network again and
     * shows this snackbar again while still offline.
     */
    public void showNoInternetSnackbar(){
        Snackbar mSnackBar = Snackbar.make(amountLayout2, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new ProceedClickListener());

        mSnackBar.setActionTextColor(Color.RED);
        mSnackBar.show();
    }

    /**
     * Rebuilds the screen from serviceItems. For intentType "FAS" the matching provider is applied
     * directly and the provider grid stays hidden. For any other type the grid is shown without
     * the "FAS" entries. Nothing happens when serviceItems is null or empty.
     */
    public void updateServiceView() {
        providerList.setVisibility(View.GONE);
        // The outer guard means an empty list leaves only the provider grid hidden, and neither
        // the form nor the grid becomes visible.
        if (serviceItems != null && serviceItems.size() > 0) {
            // The match is case-insensitive here, but the per-item check below compares exactly,
            // so only items whose opCode is exactly "FAS" are applied.
            if (intentType.equalsIgnoreCase("FAS")) {
                for (int i = 0; i < serviceItems.size(); i++) {
                    if (serviceItems.get(i).getOpCode().equals(intentType)) {
                        // Every step for a matched provider runs inside one try. A rule string
                        // with too few parts or a non-numeric length throws here, and the
                        // exception is only printed. Fields already set before the failure keep
                        // their new values, and later fields keep whatever the previous provider
                        // left.
                        try {
                            messageText.setText(serviceItems.get(i).getOperatorName());
                            if (serviceItems.get(i).getOpCode().equals("FAS")) {
                                bankNameLayout.setVisibility(View.VISIBLE);
                            } else {
                                bankNameLayout.setVisibility(View.GONE);
                            }

                            // Clears the bank choice and fastTagValue so a selection made under
                            // another provider is not carried over.
                            bankNameInput.setText("");
                            fastTagValue = "";
                            providerBankImage.setVisibility(View.GONE);
                            paymentType = serviceItems.get(i).getOperatorName();
                            cardView.setVisibility(View.GONE);
                            messageText.setText(serviceItems.get(i).getOperatorName());
                            accountInput.requestFocus();
                            optional3HintText.setText("");
                            // Copies every rule, pattern and label for this provider into fields,
                            // so later validation reads the provider that was applied last.
                            optional1Pattern = serviceItems.get(i).getOptional1Pattern();
                            optional2Pattern = serviceItems.get(i).getOptional2Pattern();
                            optional3Pattern = serviceItems.get(i).getOptional3Pattern();
                            optional4Pattern = serviceItems.get(i).getOptional4Pattern();
                            optional5Pattern = serviceItems.get(i).getOptional5Pattern();
                            optional6Pattern = serviceItems.get(i).getOptional6Pattern();
                            optional7Pattern = serviceItems.get(i).getOptional7Pattern();
                            optional8Pattern = serviceItems.get(i).getOptional8Pattern();
                            optional9Pattern = serviceItems.get(i).getOptional9Pattern();
                            serviceId = serviceItems.get(i).getServiceId();
                            hintValue = serviceItems.get(i).getHint();
                            itemId = serviceItems.get(i).getItemId();
                            labelValue = serviceItems.get(i).getLabel();
                            optional1Rule = serviceItems.get(i).getOptional1Rule();
                            optional2Rule = serviceItems.get(i).getOptional2Rule();
                            optional3Rule = serviceItems.get(i).getOptional3Rule();
                            optional4Rule = serviceItems.get(i).getOptional4Rule();
                            optional5Rule = serviceItems.get(i).getOptional5Rule();
                            optional6Rule = serviceItems.get(i).getOptional6Rule();
                            optional7Rule = serviceItems.get(i).getOptional7Rule();
                            optional8Rule = serviceItems.get(i).getOptional8Rule();
                            optional9Rule = serviceItems.get(i).getOptional9Rule();
                            amountRule = serviceItems.get(i).getAmountRule();
                            mobileRule = serviceItems.get(i).getMobileRule();
                            accountNoRule = serviceItems.get(i).getAccountNoRule();
                            accountNoPattern = serviceItems.get(i).getAccountNoPattern();
                            accountPrefix = serviceItems.get(i).getAccountPrefix();
                            serviceCode = serviceItems.get(i).getServiceCode();
                            // Keyboard action: Done where no further input follows, Next otherwise
                            if (!serviceItems.get(i).getOptional9Rule().equals("")) {
                                optional9Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            }
                            // Each optional field gets IME Done when no later field in the chain
                            // has a rule, so the keyboard offers Done on the last visible input
                            // and Next before it. A mobile rule always keeps the chain going,
                            // because the mobile field comes after all optional fields.
                            if (serviceItems.get(i).getOptional7Rule().equals("") && serviceItems.get(i).getOptional8Rule().equals("")
                                    && serviceItems.get(i).getMobileRule().equals("")) {
                                optional8Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            } else {
                                optional8Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            }
                            if (serviceItems.get(i).getOptional8Rule().equals("") && serviceItems.get(i).getMobileRule().equals("")) {
                                optional7Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            } else {
                                optional7Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            }
                            if (serviceItems.get(i).getOptional7Rule().equals("") && serviceItems.get(i).getMobileRule().equals("")) {
                                optional6Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            } else {
                                optional6Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            }
                            if (serviceItems.get(i).getOptional6Rule().equals("") && serviceItems.get(i).getMobileRule().equals("")) {
                                optional5Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            } else {
                                optional5Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            }
                            if (serviceItems.get(i).getOptional5Rule().equals("") && serviceItems.get(i).getMobileRule().equals("")) {
                                optional4Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            } else {
                                optional4Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            }
                            if (serviceItems.get(i).getOptional4Rule().equals("") && serviceItems.get(i).getMobileRule().equals("")) {
                                optional3Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            } else {
                                optional3Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            }
                            if (serviceItems.get(i).getOptional3Rule().equals("") && serviceItems.get(i).getMobileRule().equals("")) {
                                optional2Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            } else {
                                optional2Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            }
                            if (serviceItems.get(i).getOptional2Rule().equals("") && serviceItems.get(i).getMobileRule().equals("")) {
                                optional1Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            } else {
                                optional1Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            }
                            // Gives the same result as the block above, so optional1's action
                            // depends only on optional2 and the mobile rule.
                            if (serviceItems.get(i).getOptional2Rule().equals("") && serviceItems.get(i).getMobileRule().equals("")) {
                                optional1Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            } else {
                                optional1Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            }
                            // The account field ends the chain only when neither an amount nor a
                            // mobile rule is present.
                            if (serviceItems.get(i).getAmountRule().equals("") && serviceItems.get(i).getMobileRule().equals("")) {
                                accountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            } else {
                                accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            }
                            // serviceCode both decides whether the bill section is visible and
                            // supplies the balance text. With null or empty both texts are
                            // cleared, so no value from an earlier provider stays on screen.
                            if (serviceCode != null && serviceCode.length() > 0) {
                                billLayout.setVisibility(View.VISIBLE);
                                balanceText.setText(serviceCode);
                                balanceTextAuto.setText(serviceCode);
                            } else {
                                billLayout.setVisibility(View.GONE);
                                balanceText.setText("");
                                balanceTextAuto.setText("");
                            }
                            // accountNoNote is only written when a prefix exists. Otherwise it
                            // keeps its previous text.
                            if (accountPrefix != null && accountPrefix.length() > 0) {
                                accountNoNote.setText(accountPrefix);

                            }

                            // The empty-string comparison runs before the null check, so it is the
                            // comparison that meets a null item id.
                            if (!serviceItems.get(i).getItemId().equals("") && serviceItems.get(i).getItemId() != null) {
                                plansLayout.setVisibility(View.VISIBLE);
                                amountLayout.setVisibility(View.VISIBLE);
                            } else {
                                plansLayout.setVisibility(View.GONE);
                            }

                            // The amount rule is parsed differently from the others. Field [0] is
                            // split on ',' and its first element is the maximum length. Example:
                            // "5,10=number=Amount" gives a length filter of 5, the hint "Amount"
                            // and amountError "Invalid \tAmount".
                            if (!serviceItems.get(i).getAmountRule().equals("") && serviceItems.get(i).getAmountRule() != null) {
                                // Whenever an amount rule exists, the plans section is shown, even
                                // if the item-id check above hid it.
                                plansLayout.setVisibility(View.VISIBLE);
                                amountLayout.setVisibility(View.VISIBLE);
                                String[] list1 = serviceItems.get(i).getAmountRule().split("=");
                                String[] list2 = list1[0].split(",");
                                amountLayout.setHint(list1[2]);
                                InputFilter[] filters2 = new InputFilter[1];
                                // Only the length is enforced here. The input kind in [1] of the
                                // amount rule is not read.
                                filters2[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list2[0])));
                                amountInput.setFilters(filters2);
                                amountError = "Invalid" + " \t" + list1[2];
                            } else {
                                plansLayout.setVisibility(View.GONE);
                                amountLayout.setHint("");
                            }
                            // An empty account rule hides the account field and clears its hint,
                            // so no label from a previous provider stays behind.
                            if (serviceItems.get(i).getAccountNoRule().equals("")) {
                                accountNoLayout.setVisibility(View.GONE);
                                accountNoLayout.setHint("");
                            } else {
                                accountNoLayout.setVisibility(View.VISIBLE);
                                accountInput.setVisibility(View.VISIBLE);
                                // The length spec is either a single number "N" or a range
                                // "min-max". Only the maximum becomes the length filter. Example:
                                // "6-12=text=Challan No=..." gives a maximum of 12 and the label
                                // "Challan No".
                                String[] list1 = serviceItems.get(i).getAccountNoRule().split("=");

                                InputFilter[] filters;
                                if (list1[0].contains("-")) {
                                    String[] list2 = list1[0].split("-");
                                    filters = new InputFilter[1];
                                    // The filters array is built in both branches, but it is not
                                    // attached to accountInput in the code shown, unlike the
                                    // mobile and optional fields.
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list2[1])));

                                } else {
                                    filters = new InputFilter[1];
                                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(String.valueOf(list1[0])));
                                }
                                // "text" and "number"/"Number" are the only kinds recognised. Any
                                // other value leaves the input type set by the previous provider.
                                if (list1[1].equals("text")) {
                                    accountInput.setInputType(InputType.TYPE_CLASS_TEXT);

                                } else if (list1[1].equals("number")||list1[1].equals("Number")) {
                                    accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                                }
                                accountNoLayout.setHint(list1[2]);
                                // Error text is "Invalid", a space, a tab, then the label, e.g.
                                // "Invalid \tChallan No".
                                accountNoError = "Invalid" + " \t" + list1[2];

                            }
                            // opCode is always replaced, never left from the previous provider.
                            if (serviceItems.get(i).getOpCode().equals("")) {
                                opCode = "";
                            } else {
                                opCode = serviceItems.get(i).getOpCode();
                            }
                            // The mobile rule uses the same "N" or "min-max" length spec as the
                            // account rule, and only the maximum is applied. Example:
                            // "10=number=Mobile No" limits input to 10 characters and sets
                            // mobileError to "Invalid \tMobile No".
                            if (serviceItems.get(i).getMobileRule().equalsIgnoreCase("")) {
                                mobileLayout.setVisibility(View.GONE);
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
                                mobileLayout.setVisibility(View.VISIBLE);
                                customerMobileInput.setVisibility(View.VISIBLE);
                                mobileLayout.setHint(list1[2]);
                                mobileError = "Invalid" + " \t" + list1[2];
                            }
                            // Optional fields 1 to 9 share one pattern. Split on '=', [2] becomes
                            // the floating hint and the error text, the length spec gives the
                            // filter maximum, and [3] fills the helper line below the field, which
                            // is hidden when [3] is empty. A rule needs at least four
                            // '='-separated parts, otherwise reading [3] throws and lands in the
                            // catch above.
                            if (serviceItems.get(i).getOptional1Rule().equalsIgnoreCase("")) {
                                optional1Input.setVisibility(View.GONE);
                                optional1Layout.setVisibility(View.GONE);
                            } else {
                                optional1Rule = serviceItems.get(i).getOptional1Rule();
                                String[] list1 = serviceItems.get(i).getOptional1Rule().split("=");
                                optional1Input.setVisibility(View.VISIBLE);
                                optional1Layout.setVisibility(View.VISIBLE);
                                // The hint is set before the length spec is parsed, so a bad
                                // length still leaves the new label visible.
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
                                // An empty [3] hides the helper row and clears its text, so old
                                // helper text cannot reappear when the row is shown again.
                                if (list1[3].equals("")) {
                                    optional1HintLayout.setVisibility(View.GONE);
                                    optional1HintText.setText("");
                                } else {
                                    optional1HintLayout.setVisibility(View.VISIBLE);
                                    optional1HintText.setText(list1[3]);
                                }
                            }
                            if (serviceItems.get(i).getOptional2Rule().equalsIgnoreCase("")) {
                                optional2Layout.setVisibility(View.GONE);
                                optional2Input.setVisibility(View.GONE);
                            } else {
                                optional2Rule = serviceItems.get(i).getOptional2Rule();
                                optional2Layout.setVisibility(View.VISIBLE);
                                optional2Input.setVisibility(View.VISIBLE);
                                String[] list1 = serviceItems.get(i).getOptional2Rule().split("=");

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
                                    optional2HintLayout.setVisibility(View.GONE);
                                    optional2HintText.setText("");
                                } else {
                                    optional2HintLayout.setVisibility(View.VISIBLE);
                                    optional2HintText.setText(list1[3]);

                                }
                            }
                            // Optional3 has no helper row of its own. Its helper text goes into
                            // errorLayout and is shown there.
                            if (serviceItems.get(i).getOptional3Rule().equalsIgnoreCase("")) {
                                optional3Layout.setVisibility(View.GONE);
                                optional3Input.setVisibility(View.GONE);
                            } else {
                                String[] list1 = serviceItems.get(i).getOptional3Rule().split("=");
                                // The list2 split in optional3 to optional9 is unused. The length
                                // is taken from list3, or from list1[0] when there is no range.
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
                                optional3Error = "Invalid" + " \t" + list1[2];
                                // errorLayout's visibility is controlled only by whether
                                // optional3's rule has helper text.
                                if (list1[3].equals("")) {
                                    errorLayout.setVisibility(View.GONE);
                                    optional3HintText.setText("");

                                } else {
                                    errorLayout.setVisibility(View.VISIBLE);
                                    optional3HintText.setText(list1[3]);
                                }
                            }
                            if (serviceItems.get(i).getOptional4Rule().equalsIgnoreCase("")) {
                                optional4Layout.setVisibility(View.GONE);
                                optional4Input.setVisibility(View.GONE);
                            } else {
                                String[] list1 = serviceItems.get(i).getOptional4Rule().split("=");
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
                            if (serviceItems.get(i).getOptional5Rule().equalsIgnoreCase("")) {
                                optional5Layout.setVisibility(View.GONE);
                                optional5Input.setVisibility(View.GONE);
                            } else {
                                String[] list1 = serviceItems.get(i).getOptional5Rule().split("=");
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
                                    optional5HintLayout.setVisibility(View.GONE);
                                    optional5HintText.setText("");
                                } else {
                                    optional5HintLayout.setVisibility(View.VISIBLE);
                                    optional5HintText.setText(list1[3]);
                                }
                            }
                            if (serviceItems.get(i).getOptional6Rule().equalsIgnoreCase("")) {
                                optional6Layout.setVisibility(View.GONE);
                                optional6Input.setVisibility(View.GONE);
                            } else {
                                String[] list1 = serviceItems.get(i).getOptional6Rule().split("=");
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
                            if (serviceItems.get(i).getOptional7Rule().equalsIgnoreCase("")) {
                                optional7Layout.setVisibility(View.GONE);
                                optional7Input.setVisibility(View.GONE);
                            } else {
                                String[] list1 = serviceItems.get(i).getOptional7Rule().split("=");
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
                                    optional7HintLayout.setVisibility(View.GONE);
                                    optional7HintText.setText("");
                                } else {
                                    optional7HintLayout.setVisibility(View.VISIBLE);
                                    optional7HintText.setText(list1[3]);
                                }
                            }
                            if (serviceItems.get(i).getOptional8Rule().equalsIgnoreCase("")) {
                                optional8Layout.setVisibility(View.GONE);
                                optional8Input.setVisibility(View.GONE);
                            } else {
                                String[] list1 = serviceItems.get(i).getOptional8Rule().split("=");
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
                                    optional8HintLayout.setVisibility(View.GONE);
                                    optional8HintText.setText("");
                                } else {
                                    optional8HintLayout.setVisibility(View.VISIBLE);
                                    optional8HintText.setText(list1[3]);
                                }
                            }
                            if (serviceItems.get(i).getOptional9Rule().equalsIgnoreCase("")) {
                                optional9Layout.setVisibility(View.GONE);
                                optional9Input.setVisibility(View.GONE);
                            } else {
                                String[] list1 = serviceItems.get(i).getOptional9Rule().split("=");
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
                                    optional9HintLayout.setVisibility(View.GONE);
                                    optional9HintText.setText("");
                                } else {
                                    optional9HintLayout.setVisibility(View.VISIBLE);
                                    optional9HintText.setText(list1[3]);
                                }
                            }

                            // The provider name is written into both the manual and the auto
                            // operator inputs so either layout shows the same selection.
                            operatorInput.setText(serviceItems.get(i).getOperatorName());
                            operatorAutoInput.setText(serviceItems.get(i).getOperatorName());

                            // imageUrl is kept in a field for later use. The logo loads at
                            // half-size thumbnail first, with disk caching for every stage, into
                            // both logo views.
                            imageUrl = serviceItems.get(i).getImageUrl();
                            Glide.with(PoliceChallonActivity.this).load(serviceItems.get(i).getImageUrl()).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(providerLogo);
                            Glide.with(PoliceChallonActivity.this).load(serviceItems.get(i).getImageUrl()).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(providerLogoAuto);
                            // The final visibility switch runs last: the provider grid and bill
                            // list are hidden, and the form is shown only after every field has
                            // been configured.
                            billList.setVisibility(View.GONE);
                            providerList.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);
                            normalLayout.setVisibility(View.VISIBLE);


                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
            } else {
                // For types other than "FAS" the grid is shown instead of the form, and the form
                // stays hidden until a provider is picked.
                billList.setVisibility(View.GONE);
                providerList.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                if (serviceItems != null && serviceItems.size() > 0) {
                    // Drops "FAS" entries so they are not offered in the grid. Removing shifts
                    // later items left while z still advances, so the item right after a removed
                    // one is not checked.
                    for (int z = 0; z < serviceItems.size(); z++) {
                        if (serviceItems.get(z).getOpCode().equalsIgnoreCase("FAS")) {
                            serviceItems.remove(z);
                        }
                    }
                    // If removing "FAS" entries emptied the list, a result dialog is shown in
                    // place of an empty grid.
                    if (serviceItems != null && serviceItems.size() > 0) {
                        // A new adapter is built on every call and is given the same list, which
                        // is now without the "FAS" entries.
                        providerAdapter = new ProviderAdapter(getApplicationContext(), serviceItems);
                        // Two-column vertical grid, not reversed.
                        GridLayoutManager layoutManage = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
                        providerList.setLayoutManager(layoutManage);
                        providerList.setAdapter(providerAdapter);
                        // The click listener is attached after the adapter is set. Clicks reach
                        // this activity through ProviderClickListener.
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
     * RETRY action for the offline snackbar. When the network is still down it shows the snackbar
     * again. When the network is back it does nothing.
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
}
