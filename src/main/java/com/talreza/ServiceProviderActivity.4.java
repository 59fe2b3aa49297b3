package com.talreza;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talreza.Views.FontTextView;
import com.talreza.Utils.ConnectivityReceiver;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.ProviderAdapter;
import app.adapters.RechargeHeaderAdapter;
import models.ServiceProvider;

import java.util.ArrayList;

/**
 * Screen that lists service providers and, once one is tapped, turns that provider's field
 * configuration into a recharge form.
 */
public class ServiceProviderActivity extends AppCompatActivity implements ProviderAdapter.ProviderClickListener, RechargeHeaderAdapter.ItemSelectListener, ConnectivityReceiver.ConnectivityListener {
    /**
     * Read in onItemClick to pick the layout: "recharge/auto", "insurance" or any other value. A
     * null value throws there and is caught by the catch block.
     */
    static String pageType;
    RelativeLayout optional7HintLayout;
    RelativeLayout optional8HintLayout;
    RelativeLayout optional9HintLayout;
    RecyclerView providerRecycler;
    EditText optionalInput1;
    RecyclerView rechargeRecycler;
    EditText optionalInput2;
    EditText optionalInput3;
    EditText optionalInput4;
    ArrayList<ServiceProvider> providerList;
    EditText optionalInput5;
    EditText optionalInput6;
    EditText optionalInput7;
    String optional1Regex;
    LinearLayout autoLayout;
    EditText optionalInput8;
    String optional2Regex;
    LinearLayout accountLayout;
    EditText optionalInput9;
    String amountOption;
    TextInputLayout optional1InputLayout;
    FontTextView descriptionText;
    TextInputLayout optional2InputLayout;
    TextInputLayout optional3InputLayout;
    String optional3Regex;
    TextInputLayout optional4InputLayout;
    String optional4Regex;
    CardView rechargeCard;
    TextInputLayout optional5InputLayout;
    String optional5Regex;
    TextInputLayout optional6InputLayout;
    String optional6Regex;
    TextInputLayout optional7InputLayout;
    String optional7Regex;
    EditText operatorNameInput;
    TextInputLayout optional8InputLayout;
    String optional8Regex;
    EditText customerMobileInput;
    TextInputLayout optional9InputLayout;
    String optional9Regex;
    EditText accountNoInput;
    TextView titleText;
    String amountConfig;
    String accountNoConfig;
    EditText autoOperatorNameInput;
    String accountNoRegex;
    EditText amountInput;
    String customerMobileConfig;
    ImageView operatorLogo;
    String optional1Config;
    ImageView autoOperatorLogo;
    String optional2Config;
    TextView noticeText;
    String optional3Config;
    TextView autoNoticeText;
    String optional4Config;
    TextView optional3HintText;
    String optional5Config;
    TextView optional4HintText;
    String optional6Config;
    TextView optional5HintText;
    String optional7Config;
    TextView optional6HintText;
    String optional8Config;
    TextView optional7HintText;
    String optional9Config;
    TextView optional8HintText;
    String amountError;
    TextView optional9HintText;
    String accountNoError;
    TextView optional1HintText;
    RelativeLayout formLayout;
    String customerMobileError;
    TextView optional2HintText;
    String optional1Error;
    RelativeLayout autoOptionLayout;
    String optional2Error;
    String optional3Error;
    TextInputLayout amountInputLayout;
    RelativeLayout amountSection;
    String optional4Error;
    TextInputLayout accountNoInputLayout;
    String optional5Error;
    String optional6Error;
    TextInputLayout customerMobileInputLayout;
    RelativeLayout billLayout;
    String optional7Error;
    RelativeLayout noticeLayout;
    String optional8Error;
    RelativeLayout optional3HintLayout;
    String optional9Error;
    RelativeLayout optional2HintLayout;
    RelativeLayout optional1HintLayout;
    String imageUrl;
    RelativeLayout optional4HintLayout;
    RelativeLayout optional5HintLayout;
    String description;
    RelativeLayout optional6HintLayout;
    String notice;
    /**
     * These four start as empty strings rather than null, so they can be read before any provider
     * has been picked.
     */
    String providerKey = "";
    String serviceType = "";
    String operatorCode = "";
    String rechargeMode = "";

    /**
     * Fills the whole form from providerList.get(position). Every field string comes from the
     * provider record. Any parse or index failure lands in the catch at the end, which only prints
     * the trace. The form is then left partly configured.
     */
    @Override
    public void onItemClick(int position) {
        try {
            rechargeCard.setVisibility(View.VISIBLE);
            titleText.setText("Recharge");
            accountNoInput.requestFocus();
            optional3HintText.setText("");
            // The values are cached in fields so that code outside this method can validate input
            // and build the request without going back to the list.
            optional1Regex = providerList.get(position).getOptional1Regex();
            optional2Regex = providerList.get(position).getOptional2Regex();
            optional3Regex = providerList.get(position).getOptional3Regex();
            optional4Regex = providerList.get(position).getOptional4Regex();
            optional5Regex = providerList.get(position).getOptional5Regex();
            optional6Regex = providerList.get(position).getOptional6Regex();
            optional7Regex = providerList.get(position).getOptional7Regex();
            optional8Regex = providerList.get(position).getOptional8Regex();
            optional9Regex = providerList.get(position).getOptional9Regex();
            serviceType = providerList.get(position).getServiceType();
            operatorCode = providerList.get(position).getOperatorCode();
            amountOption = providerList.get(position).getAmountOption();
            rechargeMode = providerList.get(position).getRechargeMode();
            optional1Config = providerList.get(position).getOptional1();
            optional2Config = providerList.get(position).getOptional2();
            optional3Config = providerList.get(position).getOptional3();
            optional4Config = providerList.get(position).getOptional4();
            optional5Config = providerList.get(position).getOptional5();
            optional6Config = providerList.get(position).getOptional6();
            optional7Config = providerList.get(position).getOptional7();
            optional8Config = providerList.get(position).getOptional8();
            optional9Config = providerList.get(position).getOptional9();
            amountConfig = providerList.get(position).getAmount();
            customerMobileConfig = providerList.get(position).getCustomerMobile();
            accountNoConfig = providerList.get(position).getAccountNo();
            accountNoRegex = providerList.get(position).getAccountNoRegex();
            description = providerList.get(position).getDescription();
            rechargeCard.setVisibility(View.VISIBLE);
            notice = providerList.get(position).getNotice();
            // IME option 6 is EditorInfo.IME_ACTION_DONE and 5 is IME_ACTION_NEXT. A field gets
            // DONE when no later field is configured, so the keyboard closes instead of moving on.
            if (!providerList.get(position).getOptional9().equals("")) {
                optionalInput9.setImeOptions(6);
            }
            // The checks below run from the last optional input back to the first. Each field's
            // action depends on whether the field after it, or the customer mobile field, is
            // present.
            if (providerList.get(position).getOptional7().equals("") && providerList.get(position).getOptional8().equals("") && providerList.get(position).getCustomerMobile().equals("")) {
                optionalInput8.setImeOptions(6);
            } else {
                optionalInput8.setImeOptions(5);
            }

            if (providerList.get(position).getOptional8().equals("") && providerList.get(position).getCustomerMobile().equals("")) {
                optionalInput7.setImeOptions(6);
            } else {
                optionalInput7.setImeOptions(5);
            }
            if (providerList.get(position).getOptional7().equals("") && providerList.get(position).getCustomerMobile().equals("")) {
                optionalInput6.setImeOptions(6);
            } else {
                optionalInput6.setImeOptions(5);
            }
            if (providerList.get(position).getOptional6().equals("") && providerList.get(position).getCustomerMobile().equals("")) {
                optionalInput5.setImeOptions(6);
            } else {
                optionalInput5.setImeOptions(5);
            }
            if (providerList.get(position).getOptional5().equals("") && providerList.get(position).getCustomerMobile().equals("")) {
                optionalInput4.setImeOptions(6);
            } else {
                optionalInput4.setImeOptions(5);
            }
            if (providerList.get(position).getOptional4().equals("") && providerList.get(position).getCustomerMobile().equals("")) {
                optionalInput3.setImeOptions(6);
            } else {
                optionalInput3.setImeOptions(5);
            }
            if (providerList.get(position).getOptional3().equals("") && providerList.get(position).getCustomerMobile().equals("")) {
                optionalInput2.setImeOptions(6);
            } else {
                optionalInput2.setImeOptions(5);
            }
            if (providerList.get(position).getOptional2().equals("") && providerList.get(position).getCustomerMobile().equals("")) {
                optionalInput1.setImeOptions(6);
            } else {
                optionalInput1.setImeOptions(5);
            }
            if (providerList.get(position).getOptional2().equals("") && providerList.get(position).getCustomerMobile().equals("")) {
                optionalInput1.setImeOptions(6);
            } else {
                optionalInput1.setImeOptions(5);
            }
            // The account number gets DONE only when there is neither an amount field nor a
            // customer mobile field after it.
            if (providerList.get(position).getAmount().equals("") && providerList.get(position).getCustomerMobile().equals("")) {
                accountNoInput.setImeOptions(6);
            } else {
                accountNoInput.setImeOptions(5);
            }
            // The notice shows in both the normal and the auto layout, so both texts are set or
            // cleared together. This keeps a previous provider's notice from lingering.
            if(notice !=null && notice.length()>0){
                noticeLayout.setVisibility(View.VISIBLE);
                noticeText.setText(notice);
                autoNoticeText.setText(notice);
            }else{
                noticeLayout.setVisibility(View.GONE);
                noticeText.setText("");
                autoNoticeText.setText("");
            }
            // An empty description leaves the previous text in place, since there is no else
            // branch.
            if (description != null && description.length() > 0) {
                descriptionText.setText(description);
            }
            // equals() is called before the null check, so a null amount option throws here rather
            // than reaching the else branch.
            if (!providerList.get(position).getAmountOption().equals("") && providerList.get(position).getAmountOption() != null) {
                amountSection.setVisibility(View.VISIBLE);
                amountInputLayout.setVisibility(View.VISIBLE);
            } else {
                amountSection.setVisibility(View.GONE);
            }
            // The amount config is "length,...=type=hint". Only the first comma-separated number
            // of field 0 becomes the length cap. For example, "6,100=number=Amount" caps input at
            // 6 characters and sets the hint to "Amount".
            if (!providerList.get(position).getAmount().equals("") && providerList.get(position).getAmount() != null){
                amountSection.setVisibility(View.VISIBLE);
                amountInputLayout.setVisibility(View.VISIBLE);
                String Range = providerList.get(position).getAmount();
                String[] parts = Range.split("=");
                String h = parts[0].toString();
                String[] parts2 = h.split(",");
                // Field 2 is the hint label. It is also reused in the error text, so the config
                // must have at least three "="-separated parts.
                amountInputLayout.setHint(parts[2].toString());
                InputFilter[] editFilters = new InputFilter[1];
                editFilters[0] = new InputFilter.LengthFilter(Integer.parseInt(parts2[0]));
                amountInput.setFilters(editFilters);
                // The error message is the label prefixed with "Invalid" and a tab, for example
                // "Invalid \tAmount".
                amountError = "Invalid \t" + parts[2];
            }else{
                amountSection.setVisibility(View.GONE);
                amountInputLayout.setHint("");
            }
            // An empty account number config hides the field and clears its hint, so a hint from
            // an earlier provider does not show.
            if (providerList.get(position).getAccountNo().equals("")) {
                accountNoInputLayout.setVisibility(View.GONE);
                accountNoInputLayout.setHint("");
            } else {
                accountNoInputLayout.setVisibility(View.VISIBLE);
                // The account config uses the same "length=type=hint" shape. Field 0 may be a
                // range such as "8-12". For a range, the part after the dash is the maximum.
                String Range = providerList.get(position).getAccountNo();
                String[] parts = Range.split("=");
                if (parts[0].toString().contains("-")) {
                    String h = parts[0].toString();
                    String[] parts2 = h.split("-");
                    new InputFilter.LengthFilter(Integer.parseInt(parts2[1]));
                } else {
                    new InputFilter.LengthFilter(Integer.parseInt(parts[0]));
                }

                // Only "text", "number" and "Number" change the input type. Any other value keeps
                // the type left from before.
                if (parts[1].equals("text")) {
                    accountNoInput.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (parts[1].equals("number") || parts[1].equals("Number")) {
                    accountNoInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                accountNoInputLayout.setHint(parts[2].toString());
                accountNoError = "Invalid \t" + parts[2];

            }
            // The provider key is normalised to an empty string here.
            if (providerList.get(position).getProviderKey().equals("")) {
                providerKey = "";
            } else {
                providerKey = providerList.get(position).getProviderKey();
            }
            // An empty customer mobile config hides both the layout and the input. A shown field
            // has its length cap replaced each time.
            if (providerList.get(position).getCustomerMobile().equalsIgnoreCase("")) {
                customerMobileInputLayout.setVisibility(View.GONE);
                customerMobileInput.setVisibility(View.GONE);
            } else {
                // For example, "10-10=number=Customer Mobile" gives a cap of 10 characters,
                // because the upper bound of the range is the limit.
                String Range = providerList.get(position).getCustomerMobile();
                String[] parts = Range.split("=");
                if (parts[0].toString().contains("-")) {
                    String h = parts[0].toString();
                    String[] parts2 = h.split("-");
                    int LenghtNo2 = Integer.parseInt(parts2[1]);
                    // setFilters replaces every filter on the input, so the caps from a previously
                    // picked provider never build up.
                    InputFilter[] editFilters = new InputFilter[1];
                    editFilters[0] = new InputFilter.LengthFilter(LenghtNo2);
                    customerMobileInput.setFilters(editFilters);
                } else {
                    int LenghtNo1 = Integer.parseInt(parts[0]);
                    InputFilter[] editFilters = new InputFilter[1];
                    editFilters[0] = new InputFilter.LengthFilter(LenghtNo1);
                    customerMobileInput.setFilters(editFilters);
                }
                customerMobileInputLayout.setVisibility(View.VISIBLE);
                customerMobileInput.setVisibility(View.VISIBLE);
                customerMobileInputLayout.setHint(parts[2]);
                customerMobileError = "Invalid \t"  + parts[2];
            }
            // The optional fields 1 to 9 all share one config shape: "length or min-max = type =
            // hint = help text". Field 3 is the help line shown under the input.
            if (providerList.get(position).getOptional1().equalsIgnoreCase("")) {
                optionalInput1.setVisibility(View.GONE);
                optional1InputLayout.setVisibility(View.GONE);
            } else {
                optional1Config = providerList.get(position).getOptional1();
                String Range = providerList.get(position).getOptional1();
                String[] parts = Range.split("=");
                optionalInput1.setVisibility(View.VISIBLE);
                optional1InputLayout.setVisibility(View.VISIBLE);
                // Field 1's hint and error are built from field 2. The type in field 1 is not
                // applied to optional inputs.
                optional1InputLayout.setHint(parts[2].toString());
                if (parts[0].toString().contains("-")) {
                    String h = parts[0].toString();
                    String[] parts2 = h.split("-");
                    int LenghtNo2 = Integer.parseInt(parts2[1]);
                    InputFilter[] editFilters = new InputFilter[1];
                    editFilters[0] = new InputFilter.LengthFilter(LenghtNo2);
                    optionalInput1.setFilters(editFilters);
                } else {
                    int LenghtNo1 = Integer.parseInt(parts[0]);
                    InputFilter[] editFilters = new InputFilter[1];
                    editFilters[0] = new InputFilter.LengthFilter(LenghtNo1);
                    optionalInput1.setFilters(editFilters);
                }

                optional1Error = "Invalid \t" + parts[2];
                // String.split drops trailing empty strings, so a config ending in "=" has no
                // parts[3] and throws here. The help text must be non-empty, or the fourth part
                // must be followed by something else, for this branch to be reached.
                if (parts[3].equals("")) {
                    optional1HintLayout.setVisibility(View.GONE);
                    optional1HintText.setText("");
                } else {
                    optional1HintLayout.setVisibility(View.VISIBLE);
                    optional1HintText.setText(parts[3]);
                }
            }
            // Same handling as optional field 1: hide when empty, otherwise set the hint, cap the
            // length from the range's upper bound, and set the error and help line.
            if (providerList.get(position).getOptional2().equalsIgnoreCase("")) {
                optional2InputLayout.setVisibility(View.GONE);
                optionalInput2.setVisibility(View.GONE);
            } else {
                optional2Config = providerList.get(position).getOptional2();
                optional2InputLayout.setVisibility(View.VISIBLE);
                optionalInput2.setVisibility(View.VISIBLE);
                String Range = providerList.get(position).getOptional2();
                String[] parts = Range.split("=");
                optional2InputLayout.setHint(parts[2].toString());
                if (parts[0].toString().contains("-")) {
                    String h = parts[0].toString();
                    String[] parts2 = h.split("-");
                    int LenghtNo2 = Integer.parseInt(parts2[1]);
                    InputFilter[] editFilters = new InputFilter[1];
                    editFilters[0] = new InputFilter.LengthFilter(LenghtNo2);
                    optionalInput2.setFilters(editFilters);
                } else {
                    int LenghtNo1 = Integer.parseInt(parts[0]);
                    InputFilter[] editFilters = new InputFilter[1];
                    editFilters[0] = new InputFilter.LengthFilter(LenghtNo1);
                    optionalInput2.setFilters(editFilters);
                }
                optional2Error = "Invalid \t" + parts[2];

                if (parts[3].equals("")) {
                    optional2HintLayout.setVisibility(View.GONE);
                    optional2HintText.setText("");
                } else {
                    optional2HintLayout.setVisibility(View.VISIBLE);
                    optional2HintText.setText(parts[3]);
                }
            }
            // Optional fields 3 to 9 follow the same pattern. optional3HintText was cleared at the
            // top of the method, so a stale help line does not survive a provider without field 3.
            if (providerList.get(position).getOptional3().equalsIgnoreCase("")) {
                optional3InputLayout.setVisibility(View.GONE);
                optionalInput3.setVisibility(View.GONE);
            } else {
                String Range = providerList.get(position).getOptional3();
                String[] parts = Range.split("=");
                parts[0].split("-");
                optional3InputLayout.setVisibility(View.VISIBLE);
                optionalInput3.setVisibility(View.VISIBLE);
                optional3InputLayout.setHint(parts[2]);
                if (parts[0].toString().contains("-")) {
                    String j = parts[0].toString();
                    String[] parts3 = j.split("-");
                    int LenghtNo2 = Integer.parseInt(parts3[1]);
                    InputFilter[] editFilters = new InputFilter[1];
                    editFilters[0] = new InputFilter.LengthFilter(LenghtNo2);
                    optionalInput3.setFilters(editFilters);
                } else {
                    int LenghtNo1 = Integer.parseInt(parts[0]);
                    InputFilter[] editFilters = new InputFilter[1];
                    editFilters[0] = new InputFilter.LengthFilter(LenghtNo1);
                    optionalInput3.setFilters(editFilters);
                }
                optional3Error = "Invalid \t" + parts[2];
                if (parts[3].equals("")) {
                    optional3HintLayout.setVisibility(View.GONE);
                    optional3HintText.setText("");
                } else {
                    optional3HintLayout.setVisibility(View.VISIBLE);
                    optional3HintText.setText(parts[3]);
                }
            }
            if (providerList.get(position).getOptional4().equalsIgnoreCase("")) {
                optional4InputLayout.setVisibility(View.GONE);
                optionalInput4.setVisibility(View.GONE);
            } else {
                String Range = providerList.get(position).getOptional4();
                String[] parts = Range.split("=");
                parts[0].split("-");
                optional4InputLayout.setVisibility(View.VISIBLE);
                optionalInput4.setVisibility(View.VISIBLE);
                optional4InputLayout.setHint(parts[2]);
                if (parts[0].toString().contains("-")) {
                    String j = parts[0].toString();
                    String[] parts3 = j.split("-");
                    int LenghtNo2 = Integer.parseInt(parts3[1]);
                    InputFilter[] editFilters = new InputFilter[1];
                    editFilters[0] = new InputFilter.LengthFilter(LenghtNo2);
                    optionalInput4.setFilters(editFilters);
                } else {
                    int LenghtNo1 = Integer.parseInt(parts[0]);
                    InputFilter[] editFilters = new InputFilter[1];
                    editFilters[0] = new InputFilter.LengthFilter(LenghtNo1);
                    optionalInput4.setFilters(editFilters);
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
            if (providerList.get(position).getOptional5().equalsIgnoreCase("")) {
                optional5InputLayout.setVisibility(View.GONE);
                optionalInput5.setVisibility(View.GONE);
            } else {
                String Range = providerList.get(position).getOptional5();
                String[] parts = Range.split("=");
                parts[0].split("-");
                optional5InputLayout.setVisibility(View.VISIBLE);
                optionalInput5.setVisibility(View.VISIBLE);
                optional5InputLayout.setHint(parts[2]);
                if (parts[0].toString().contains("-")) {
                    String j = parts[0].toString();
                    String[] parts3 = j.split("-");
                    int LenghtNo2 = Integer.parseInt(parts3[1]);
                    InputFilter[] editFilters = new InputFilter[1];
                    editFilters[0] = new InputFilter.LengthFilter(LenghtNo2);
                    optionalInput5.setFilters(editFilters);
                } else {
                    int LenghtNo1 = Integer.parseInt(parts[0]);
                    InputFilter[] editFilters = new InputFilter[1];
                    editFilters[0] = new InputFilter.LengthFilter(LenghtNo1);
                    optionalInput5.setFilters(editFilters);
                }
                optional5Error = "Invalid \t" + parts[2];
                if (parts[3].equals("")) {
                    optional5HintLayout.setVisibility(View.GONE);
                    optional5HintText.setText("");
                } else {
                    optional5HintLayout.setVisibility(View.VISIBLE);
                    optional5HintText.setText(parts[3]);
                }
            }
            if (providerList.get(position).getOptional6().equalsIgnoreCase("")) {
                optional6InputLayout.setVisibility(View.GONE);
                optionalInput6.setVisibility(View.GONE);
            } else {
                String Range = providerList.get(position).getOptional6();
                String[] parts = Range.split("=");
                parts[0].split("-");
                optionalInput6.setVisibility(View.VISIBLE);
                optional6InputLayout.setVisibility(View.VISIBLE);
                optional6InputLayout.setHint(parts[2]);
                if (parts[0].toString().contains("-")) {
                    String j = parts[0].toString();
                    String[] parts3 = j.split("-");
                    int LenghtNo2 = Integer.parseInt(parts3[1]);
                    InputFilter[] editFilters = new InputFilter[1];
                    editFilters[0] = new InputFilter.LengthFilter(LenghtNo2);
                    optionalInput6.setFilters(editFilters);
                } else {
                    int LenghtNo1 = Integer.parseInt(parts[0]);
                    InputFilter[] editFilters = new InputFilter[1];
                    editFilters[0] = new InputFilter.LengthFilter(LenghtNo1);
                    optionalInput6.setFilters(editFilters);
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
            if (providerList.get(position).getOptional7().equalsIgnoreCase("")) {
                optional7InputLayout.setVisibility(View.GONE);
                optionalInput7.setVisibility(View.GONE);
            } else {
                String Range = providerList.get(position).getOptional7();
                String[] parts = Range.split("=");
                parts[0].split("-");
                optional7InputLayout.setVisibility(View.VISIBLE);
                optionalInput7.setVisibility(View.VISIBLE);
                optional7InputLayout.setHint(parts[2]);
                if (parts[0].toString().contains("-")) {
                    String j = parts[0].toString();
                    String[] parts3 = j.split("-");
                    int LenghtNo2 = Integer.parseInt(parts3[1]);
                    InputFilter[] editFilters = new InputFilter[1];
                    editFilters[0] = new InputFilter.LengthFilter(LenghtNo2);
                    optionalInput7.setFilters(editFilters);
                } else {
                    int LenghtNo1 = Integer.parseInt(parts[0]);
                    InputFilter[] editFilters = new InputFilter[1];
                    editFilters[0] = new InputFilter.LengthFilter(LenghtNo1);
                    optionalInput7.setFilters(editFilters);
                }
                optional7Error = "Invalid \t" + parts[2];
                if (parts[3].equals("")) {
                    optional7HintLayout.setVisibility(View.GONE);
                    optional7HintText.setText("");
                } else {
                    optional7HintLayout.setVisibility(View.VISIBLE);
                    optional7HintText.setText(parts[3]);
                }
            }
            if (providerList.get(position).getOptional8().equalsIgnoreCase("")) {
                optional8InputLayout.setVisibility(View.GONE);
                optionalInput8.setVisibility(View.GONE);
            } else {
                String Range = providerList.get(position).getOptional8();
                String[] parts = Range.split("=");
                parts[0].split("-");
                optional8InputLayout.setVisibility(View.VISIBLE);
                optionalInput8.setVisibility(View.VISIBLE);
                optional8InputLayout.setHint(parts[2]);
                if (parts[0].toString().contains("-")) {
                    String j = parts[0].toString();
                    String[] parts3 = j.split("-");
                    int LenghtNo2 = Integer.parseInt(parts3[1]);
                    InputFilter[] editFilters = new InputFilter[1];
                    editFilters[0] = new InputFilter.LengthFilter(LenghtNo2);
                    optionalInput8.setFilters(editFilters);
                } else {
                    int LenghtNo1 = Integer.parseInt(parts[0]);
                    InputFilter[] editFilters = new InputFilter[1];
                    editFilters[0] = new InputFilter.LengthFilter(LenghtNo1);
                    optionalInput8.setFilters(editFilters);
                }
                optional8Error = "Invalid \t" + parts[2];
                if (parts[3].equals("")) {
                    optional8HintLayout.setVisibility(View.GONE);
                    optional8HintText.setText("");
                } else {
                    optional8HintLayout.setVisibility(View.VISIBLE);
                    optional8HintText.setText(parts[3]);
                }
            }
            if (providerList.get(position).getOptional9().equalsIgnoreCase("")) {
                optional9InputLayout.setVisibility(View.GONE);
                optionalInput9.setVisibility(View.GONE);
            } else {
                String Range = providerList.get(position).getOptional9();
                String[] parts = Range.split("=");
                parts[0].split("-");
                optional9InputLayout.setVisibility(View.VISIBLE);
                optionalInput9.setVisibility(View.VISIBLE);
                optional9InputLayout.setHint(parts[2]);
                if (parts[0].toString().contains("-")) {
                    String j = parts[0].toString();
                    String[] parts3 = j.split("-");
                    int LenghtNo2 = Integer.parseInt(parts3[1]);
                    InputFilter[] editFilters = new InputFilter[1];
                    editFilters[0] = new InputFilter.LengthFilter(LenghtNo2);
                    optionalInput9.setFilters(editFilters);
                } else {
                    int LenghtNo1 = Integer.parseInt(parts[0]);
                    InputFilter[] editFilters = new InputFilter[1];
                    editFilters[0] = new InputFilter.LengthFilter(LenghtNo1);
                    optionalInput9.setFilters(editFilters);
                }
                optional9Error = "Invalid \t" + parts[2];

                if (parts[3].equals("")) {
                    optional9HintLayout.setVisibility(View.GONE);
                    optional9HintText.setText("");
                } else {
                    optional9HintLayout.setVisibility(View.VISIBLE);
                    optional9HintText.setText(parts[3]);
                }
            }
            // The operator name and logo are shown in both the standard and the auto layouts, so
            // each view is filled separately.
            operatorNameInput.setText(providerList.get(position).getOperatorName());
            autoOperatorNameInput.setText(providerList.get(position).getOperatorName());

            imageUrl = providerList.get(position).getImage();
            // Glide loads a half-size thumbnail first, then cross-fades to the full image.
            // DiskCacheStrategy.ALL caches both the source and the resized result, so the second
            // load for the auto logo can be served from the cache.
            DrawableRequestBuilder<String> logoRequest = Glide.with(this).load(providerList.get(position).getImage()).thumbnail(0.5f).crossFade();
            DiskCacheStrategy cacheStrategy = DiskCacheStrategy.ALL;
            logoRequest.diskCacheStrategy(cacheStrategy).into(operatorLogo);
            Glide.with(this).load(providerList.get(position).getImage()).thumbnail(0.5f).crossFade().diskCacheStrategy(cacheStrategy).into(autoOperatorLogo);
            // Switching from the provider list to the form hides the list and shows the form
            // section.
            rechargeRecycler.setVisibility(View.VISIBLE);
            providerRecycler.setVisibility(View.GONE);
            formLayout.setVisibility(View.VISIBLE);
            // The "recharge/auto" layout shows the bill, auto and auto-option sections and hides
            // the account section.
            if (pageType.equals("recharge/auto")) {
                billLayout.setVisibility(View.VISIBLE);
                autoLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.GONE);
                autoOptionLayout.setVisibility(View.VISIBLE);

            } else if (pageType.equals("insurance")) {
                billLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.VISIBLE);
                optionalInput1.setFocusable(false);
                optionalInput1.setFocusableInTouchMode(false);
            } else {
                // Any other page type shows the plain account layout with the bill and auto
                // sections hidden.
                billLayout.setVisibility(View.GONE);
                autoLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
