package com.talreza;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.talreza.Utils.ConnectivityReceiver;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.ProviderAdapter;
import app.adapters.RechargeHeaderAdapter;
import models.ServiceProvider;

import java.util.ArrayList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Screen that lists providers in a grid and, for the provider whose key matches providerKey,
 * builds the entry form from that provider's field specs. It also receives provider clicks, header
 * item selection and connectivity changes through the listener interfaces it implements.
 */
public class ServiceProviderActivity extends AppCompatActivity implements ProviderAdapter.ProviderClickListener, RechargeHeaderAdapter.ItemSelectListener,
        ConnectivityReceiver.ConnectivityListener {
    String providerKey = "";
    String serviceId = "", selectedCodeB = "", selectedCodeC = "";
    static String serviceType;
    RecyclerView billRecycler;
    String optional1Pattern, optional2Pattern, optional3Pattern, categoryName, lastAction, billerName, optional7Pattern;
    String lastMessage, optional9Pattern, zone, deviceId, errorKey, imageUrl2, fieldHintA, fieldHintB;
    String fieldHintC, fieldHintD, fieldHintE, fieldHintF, fieldHintG, accountNoLabel, customerMobileLabel, amountLabel, accountNoError;
    String customerMobileError, accountNoPattern, optional1Error, optional2Error, optional3Error, optional4Error, optional5Error, optional6Error, optional7Error;
    String optional8Error, optional9Error, accountRegex, amountError;
    static String pageType;
    RecyclerView billList, autoRecycler;
    ArrayList<ServiceProvider> providerItems;
    ProviderAdapter gridAdapter;
    RelativeLayout contentLayout, billLayout, headerLayout2, bottomLayout, formLayout, confirmSection;
    RelativeLayout errorLayout, rangeLayoutE, optional1Layout, optional2Layout, optional3Layout, autoOptionLayout, optional7Layout, amountSection;

    EditText amountInput, accountInput, amountInput2, inputField19;
    EditText optionalInput1, optionalInput2, optionalInput3, optionalInput4, optionalInput5, optionalInput6, optionalInput7;
    EditText optionalInput8, optionalInput9, inputField23;
    TextInputLayout inputLayoutR, amountLayout, amountInput3, inputLayoutU, accountInputLayout, accountLayout2, confirmLayout, detailLayout;
    TextInputLayout inputLayoutW, inputLayoutS, inputLayoutX, accountLayout3;
    TextView titleText, balanceText, balanceTextAuto, optional9HintText;
    TextView optional5HintText, optional6HintText, optional7HintText, optional2HintText, balanceView2;
    FontTextView descriptionText;
    TextView optional1HintText, optional3HintText, balanceView;
    LinearLayout accountLayout, autoLayout;
    ImageView bannerImage, logoImage;
    CardView scrollingCard;
    String rangeTextValue;

    /**
     * Binds the provider grid, then looks through providerItems for the entry whose key equals
     * providerKey and copies its specs into the fields and form views. If no entry matches, only
     * the grid and the per-pass settings change. With an empty list the loop never runs, so the
     * card, title and focus stay as they were. providerItems, providerKey, pageType and
     * serviceType must be set before this is called.
     */
    public void populateProviders() {
        gridAdapter = new ProviderAdapter(getApplicationContext(), providerItems);
        // Three columns, scrolling vertically, not reversed.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
        billRecycler.setLayoutManager(mLayoutManager);
        billRecycler.setAdapter(gridAdapter);
        // The click listener is attached after setAdapter, on the new adapter instance created
        // above, so clicks reach this activity's ProviderClickListener.
        gridAdapter.setClickListener(this);
        gridAdapter.notifyDataSetChanged();
        int i = 0;
        for (i = 0; i < providerItems.size(); i++) {
            // These run on every pass, including passes for entries that do not match, so they
            // apply whenever the list has at least one entry.
            scrollingCard.setVisibility(View.VISIBLE);
            titleText.setText("Recharge");
            accountInput.requestFocus();
            optional3HintText.setText("");
            // The loop does not stop at the first match, so if two entries share a key, the later
            // one's specs win.
            if (providerKey.equals(providerItems.get(i).getProviderKey())) {
                optional1Pattern = providerItems.get(i).getOptional1Pattern();
                optional2Pattern = providerItems.get(i).getOptional2Pattern();
                optional3Pattern = providerItems.get(i).getOptional3Pattern();
                categoryName = providerItems.get(i).getOptional4Pattern();
                lastAction = providerItems.get(i).getOptional5Pattern();
                billerName = providerItems.get(i).getOptional6Pattern();
                optional7Pattern = providerItems.get(i).getOptional7Pattern();
                lastMessage = providerItems.get(i).getOptional8Pattern();
                optional9Pattern = providerItems.get(i).getOptional9Pattern();
                serviceId = providerItems.get(i).getServiceId();
                selectedCodeB = providerItems.get(i).getSelectedCodeB();
                zone = providerItems.get(i).getZone();
                selectedCodeC = providerItems.get(i).getSelectedCodeC();
                fieldHintA = providerItems.get(i).getOptional1();
                fieldHintB = providerItems.get(i).getOptional2();
                fieldHintC = providerItems.get(i).getOptional3();
                fieldHintD = providerItems.get(i).getOptional4();
                fieldHintE = providerItems.get(i).getOptional5();
                fieldHintF = providerItems.get(i).getOptional6();
                fieldHintG = providerItems.get(i).getOptional7();
                deviceId = providerItems.get(i).getOptional8();
                errorKey = providerItems.get(i).getOptional9();
                amountLabel = providerItems.get(i).getAmountSpec();
                customerMobileLabel = providerItems.get(i).getCustomerMobileSpec();
                accountNoLabel = providerItems.get(i).getAccountNoSpec();
                accountNoPattern = providerItems.get(i).getAccountNoPattern();
                accountRegex = providerItems.get(i).getDescription();
                scrollingCard.setVisibility(View.VISIBLE);
                rangeTextValue = providerItems.get(i).getRangeText();

                // Keyboard action chain: a field shows Done when no field follows it, otherwise
                // Next. The field after optionalN is taken to be optionalN+1 or, last of all, the
                // customer mobile field. For example, with optional5 and the customer mobile spec
                // both empty, optionalInput4 gets Done. Every getter used here must return
                // non-null, or equals throws NullPointerException.
                if (!providerItems.get(i).getOptional9().equals("")) {
                    optionalInput9.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }
                if (providerItems.get(i).getOptional7().equals("") && providerItems.get(i).getOptional8().equals("") && providerItems.get(i).getCustomerMobileSpec().equals("")) {
                    optionalInput8.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optionalInput8.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                if (providerItems.get(i).getOptional8().equals("") && providerItems.get(i).getCustomerMobileSpec().equals("")) {
                    optionalInput7.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optionalInput7.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                if (providerItems.get(i).getOptional7().equals("") && providerItems.get(i).getCustomerMobileSpec().equals("")) {
                    optionalInput6.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optionalInput6.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
                if (providerItems.get(i).getOptional6().equals("") && providerItems.get(i).getCustomerMobileSpec().equals("")) {
                    optionalInput5.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optionalInput5.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
                if (providerItems.get(i).getOptional5().equals("") && providerItems.get(i).getCustomerMobileSpec().equals("")) {
                    optionalInput4.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optionalInput4.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
                if (providerItems.get(i).getOptional4().equals("") && providerItems.get(i).getCustomerMobileSpec().equals("")) {
                    optionalInput3.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optionalInput3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
                if (providerItems.get(i).getOptional3().equals("") && providerItems.get(i).getCustomerMobileSpec().equals("")) {
                    optionalInput2.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optionalInput2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
                if (providerItems.get(i).getOptional2().equals("") && providerItems.get(i).getCustomerMobileSpec().equals("")) {
                    optionalInput1.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optionalInput1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
                if (providerItems.get(i).getOptional2().equals("") && providerItems.get(i).getCustomerMobileSpec().equals("")) {
                    optionalInput1.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optionalInput1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                // The account field is followed by the amount field, then the customer mobile
                // field, so it shows Done only when both of those specs are empty.
                if (providerItems.get(i).getAmountSpec().equals("") && providerItems.get(i).getCustomerMobileSpec().equals("")) {
                    accountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                // The range text shows errorLayout only when it is non-null and non-empty. Both
                // balance views are cleared otherwise, so text from an earlier provider does not
                // remain.
                if (rangeTextValue != null && rangeTextValue.length() > 0) {
                    errorLayout.setVisibility(View.VISIBLE);
                    balanceText.setText(rangeTextValue);
                    balanceTextAuto.setText(rangeTextValue);
                } else {
                    errorLayout.setVisibility(View.GONE);
                    balanceText.setText("");
                    balanceTextAuto.setText("");
                }

                // The description is written only when it is non-empty. Otherwise descriptionText
                // keeps whatever it showed before.
                if (accountRegex != null && accountRegex.length() > 0) {
                    descriptionText.setText(accountRegex);
                }
                // getZone() is called before the null test, so a null zone throws instead of
                // taking the GONE branch.
                if (providerItems.get(i).getZone().equals("") || providerItems.get(i).getZone() == null) {
                    amountSection.setVisibility(View.GONE);
                } else {
                    amountSection.setVisibility(View.VISIBLE);
                    amountInput3.setVisibility(View.VISIBLE);
                }
                // A field spec reads "length=...=hint=note"; a "min-max" length limits the input to max.
                if (providerItems.get(i).getAmountSpec().equals("") || providerItems.get(i).getAmountSpec() == null) {
                    amountSection.setVisibility(View.GONE);
                    amountInput3.setHint("");
                } else {
                    amountSection.setVisibility(View.VISIBLE);
                    amountInput3.setVisibility(View.VISIBLE);
                    String amtString = providerItems.get(i).getAmountSpec();
                    // String.split drops trailing empty parts, so the spec needs at least three
                    // non-empty "="-separated parts. Otherwise splitSt[2] throws
                    // ArrayIndexOutOfBoundsException. Part 0 is the length and part 2 is the hint.
                    String splitSt[] = amtString.split("=");
                    // Only the text before the first comma is used as the length. For example,
                    // "10,12=x=Amount" caps amountInput2 at 10 characters, with the hint "Amount".
                    // A non-numeric value makes parseInt throw NumberFormatException.
                    String rangeFrom[] = splitSt[0].split(",");
                    amountInput3.setHint(splitSt[2].toString());
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeFrom[0]));
                    amountInput2.setFilters(FilterArray);
                    // The error text is "Invalid", a tab, then the hint text. For example, a hint
                    // of "Amount" gives "Invalid \tAmount".
                    amountError = "Invalid " + "\t" + splitSt[2];
                }

                if (providerItems.get(i).getAccountNoSpec().equals("")) {
                    accountLayout3.setVisibility(View.GONE);
                    accountLayout3.setHint("");
                } else {
                    accountLayout3.setVisibility(View.VISIBLE);
                    // Account number spec, using the same "length=...=hint" layout. A "min-max"
                    // length is split on "-" and its second number is read, so "4-12" reads 12. A
                    // single number is read as it stands.
                    String amtString = providerItems.get(i).getAccountNoSpec();
                    String splitSt[] = amtString.split("=");
                    if (splitSt[0].toString().contains("-")) {
                        String rangeFrom[] = splitSt[0].split("-");
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(rangeFrom[1]));
                    } else {
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(splitSt[0]));
                    }
                    // The hint at index 2 becomes both the floating label and the tail of
                    // accountNoError.
                    accountLayout3.setHint(splitSt[2].toString());
                    accountNoError = "Invalid " + "\t" + splitSt[2];
                }
                // After a match, this sets providerKey to the key it was matched on, or to "" when
                // that key is empty.
                if (providerItems.get(i).getProviderKey().equals("")) {
                    providerKey = "";
                } else {
                    providerKey = providerItems.get(i).getProviderKey();
                }

                // An empty customer mobile spec hides both the layout and the field. Otherwise the
                // field's maximum length comes from part 0: the upper bound of a "min-max" range,
                // or the single number.
                if (providerItems.get(i).getCustomerMobileSpec().equalsIgnoreCase("")) {
                    inputLayoutX.setVisibility(View.GONE);
                    amountInput.setVisibility(View.GONE);
                } else {
                    String customerString = providerItems.get(i).getCustomerMobileSpec();
                    String customIdString[] = customerString.split("=");
                    if (customIdString[0].toString().contains("-")) {
                        String dummyArray[] = customIdString[0].split("-");
                        // For example, "10-10=x=Mobile" splits to ["10", "10"] and caps
                        // amountInput at 10 characters.
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(dummyArray[1]));
                        // setFilters replaces any filters already on the field, so lengths from a
                        // previously selected provider do not add up.
                        InputFilter[] FilterArray = new InputFilter[]{lengthFilter};
                        amountInput.setFilters(FilterArray);
                    } else {
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(customIdString[0]));
                        InputFilter[] FilterArray = new InputFilter[]{lengthFilter};
                        amountInput.setFilters(FilterArray);
                    }

                    inputLayoutX.setVisibility(View.VISIBLE);
                    amountInput.setVisibility(View.VISIBLE);
                    String hintt = customIdString[2];
                    inputLayoutX.setHint(hintt);
                    customerMobileError = "Invalid " + "\t" + customIdString[2];
                }

                // Optional fields 1 to 9 share one pattern. Each spec is "length=...=hint=note".
                // An empty spec hides the field and its layout. Otherwise the hint is shown, the
                // length is capped, optionalNError is set to "Invalid", a tab, then the hint, and
                // the note is shown in a separate text area.
                if (providerItems.get(i).getOptional1().equalsIgnoreCase("")) {
                    optionalInput1.setVisibility(View.GONE);
                    accountLayout2.setVisibility(View.GONE);
                } else {
                    // This rewrites fieldHintA with the value already assigned from getOptional1()
                    // above.
                    fieldHintA = providerItems.get(i).getOptional1();
                    String customerString = providerItems.get(i).getOptional1();
                    String customIdString[] = customerString.split("=");
                    optionalInput1.setVisibility(View.VISIBLE);
                    accountLayout2.setVisibility(View.VISIBLE);
                    String hintt = customIdString[2].toString();
                    accountLayout2.setHint(hintt);

                    if (customIdString[0].toString().contains("-")) {
                        String dummyArray[] = customIdString[0].split("-");
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(dummyArray[1]));
                        InputFilter[] FilterArray = new InputFilter[]{lengthFilter};
                        optionalInput1.setFilters(FilterArray);
                    } else {
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(customIdString[0]));
                        InputFilter[] FilterArray = new InputFilter[]{lengthFilter};
                        optionalInput1.setFilters(FilterArray);
                    }
                    optional1Error = "Invalid " + "\t" + customIdString[2];
                    // Reading index 3 needs a fourth non-empty part. Because split drops trailing
                    // empty parts, "6=x=PIN=" has only three parts, and this index throws.
                    if (customIdString[3].equals("")) {
                        optional1Layout.setVisibility(View.GONE);
                        optional1HintText.setText("");
                    } else {
                        optional1Layout.setVisibility(View.VISIBLE);
                        optional1HintText.setText(customIdString[3]);
                    }

                }

                // Same handling as optional 1. The hint goes on amountLayout and the note on
                // optional2Layout.
                if (providerItems.get(i).getOptional2().equalsIgnoreCase("")) {
                    amountLayout.setVisibility(View.GONE);
                    optionalInput2.setVisibility(View.GONE);
                } else {
                    fieldHintB = providerItems.get(i).getOptional2();
                    amountLayout.setVisibility(View.VISIBLE);
                    optionalInput2.setVisibility(View.VISIBLE);
                    String customerString = providerItems.get(i).getOptional2();
                    String customIdString[] = customerString.split("=");
                    String hintt = customIdString[2].toString();
                    amountLayout.setHint(hintt);
                    if (customIdString[0].toString().contains("-")) {
                        String dummyArray[] = customIdString[0].split("-");
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(dummyArray[1]));
                        InputFilter[] FilterArray = new InputFilter[]{lengthFilter};
                        optionalInput2.setFilters(FilterArray);
                    } else {
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(customIdString[0]));
                        InputFilter[] FilterArray = new InputFilter[]{lengthFilter};
                        optionalInput2.setFilters(FilterArray);
                    }
                    optional2Error = "Invalid " + "\t" + customIdString[2];
                    if (customIdString[3].equals("")) {
                        optional2Layout.setVisibility(View.GONE);
                        optional2HintText.setText("");
                    } else {
                        optional2Layout.setVisibility(View.VISIBLE);
                        optional2HintText.setText(customIdString[3]);
                    }
                }

                // Optional 3 uses accountInputLayout for its hint and optional3Layout for its
                // note. optional3HintText was cleared on every pass of the loop and is refilled
                // here only when a note is present.
                if (providerItems.get(i).getOptional3().equalsIgnoreCase("")) {
                    accountInputLayout.setVisibility(View.GONE);
                    optionalInput3.setVisibility(View.GONE);
                } else {
                    // customerLen is computed but not read. The length is taken again from the
                    // "contains('-')" branch below.
                    String customerString = providerItems.get(i).getOptional3();
                    String customIdString[] = customerString.split("=");
                    String customerLen[] = customIdString[0].split("-");

                    optionalInput3.setVisibility(View.VISIBLE);
                    accountInputLayout.setVisibility(View.VISIBLE);
                    String hintt = customIdString[2];
                    accountInputLayout.setHint(hintt);

                    if (customIdString[0].toString().contains("-")) {
                        String dummyArray[] = customIdString[0].split("-");
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(dummyArray[1]));
                        InputFilter[] FilterArray = new InputFilter[]{lengthFilter};
                        optionalInput3.setFilters(FilterArray);
                    } else {
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(customIdString[0]));
                        InputFilter[] FilterArray = new InputFilter[]{lengthFilter};
                        optionalInput3.setFilters(FilterArray);
                    }
                    optional3Error = "Invalid " + "\t" + customIdString[2];
                    if (customIdString[3].equals("")) {
                        optional3Layout.setVisibility(View.GONE);
                        optional3HintText.setText("");
                    } else {
                        optional3Layout.setVisibility(View.VISIBLE);
                        optional3HintText.setText(customIdString[3]);
                    }

                }

                // Optional 4 puts its note in headerLayout2 and balanceView, not in an
                // optional-named view. Keep this pairing if the layout is changed.
                if (providerItems.get(i).getOptional4().equalsIgnoreCase("")) {
                    confirmLayout.setVisibility(View.GONE);
                    optionalInput4.setVisibility(View.GONE);
                } else {
                    String customerString = providerItems.get(i).getOptional4();
                    String customIdString[] = customerString.split("=");
                    String customerLen[] = customIdString[0].split("-");

                    confirmLayout.setVisibility(View.VISIBLE);
                    optionalInput4.setVisibility(View.VISIBLE);
                    String hintt = customIdString[2];
                    confirmLayout.setHint(hintt);
                    if (customIdString[0].toString().contains("-")) {
                        String dummyArray[] = customIdString[0].split("-");
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(dummyArray[1]));
                        InputFilter[] FilterArray = new InputFilter[]{lengthFilter};
                        optionalInput4.setFilters(FilterArray);
                    } else {
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(customIdString[0]));
                        InputFilter[] FilterArray = new InputFilter[]{lengthFilter};
                        optionalInput4.setFilters(FilterArray);
                    }
                    optional4Error = "Invalid " + "\t" + customIdString[2];
                    if (customIdString[3].equals("")) {
                        headerLayout2.setVisibility(View.GONE);
                        balanceView.setText("");
                    } else {
                        headerLayout2.setVisibility(View.VISIBLE);
                        balanceView.setText(customIdString[3]);
                    }
                }

                // Optional 5's note goes to confirmSection and optional5HintText.
                if (providerItems.get(i).getOptional5().equalsIgnoreCase("")) {
                    inputLayoutR.setVisibility(View.GONE);
                    optionalInput5.setVisibility(View.GONE);
                } else {
                    String customerString = providerItems.get(i).getOptional5();
                    String customIdString[] = customerString.split("=");
                    String customerLen[] = customIdString[0].split("-");

                    inputLayoutR.setVisibility(View.VISIBLE);
                    optionalInput5.setVisibility(View.VISIBLE);
                    inputLayoutR.setHint(customIdString[2]);
                    if (customIdString[0].toString().contains("-")) {
                        String dummyArray[] = customIdString[0].split("-");
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(dummyArray[1]));
                        InputFilter[] FilterArray = new InputFilter[]{lengthFilter};
                        optionalInput5.setFilters(FilterArray);
                    } else {
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(customIdString[0]));
                        InputFilter[] FilterArray = new InputFilter[]{lengthFilter};
                        optionalInput5.setFilters(FilterArray);
                    }
                    optional5Error = "Invalid " + "\t" + customIdString[2];
                    if (customIdString[3].equals("")) {
                        confirmSection.setVisibility(View.GONE);
                        optional5HintText.setText("");
                    } else {
                        confirmSection.setVisibility(View.VISIBLE);
                        optional5HintText.setText(customIdString[3]);
                    }
                }

                // Optional 6's note goes to bottomLayout and optional6HintText.
                if (providerItems.get(i).getOptional6().equalsIgnoreCase("")) {
                    inputLayoutS.setVisibility(View.GONE);
                    optionalInput6.setVisibility(View.GONE);
                } else {
                    String customerString = providerItems.get(i).getOptional6();
                    String customIdString[] = customerString.split("=");
                    String customerLen[] = customIdString[0].split("-");
                    optionalInput6.setVisibility(View.VISIBLE);
                    inputLayoutS.setVisibility(View.VISIBLE);
                    inputLayoutS.setHint(customIdString[2]);
                    if (customIdString[0].toString().contains("-")) {
                        String dummyArray[] = customIdString[0].split("-");
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(dummyArray[1]));
                        InputFilter[] FilterArray = new InputFilter[]{lengthFilter};
                        optionalInput6.setFilters(FilterArray);
                    } else {
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(customIdString[0]));
                        InputFilter[] FilterArray = new InputFilter[]{lengthFilter};
                        optionalInput6.setFilters(FilterArray);
                    }
                    optional6Error = "Invalid " + "\t" + customIdString[2];
                    if (customIdString[3].equals("")) {
                        bottomLayout.setVisibility(View.GONE);
                        optional6HintText.setText("");
                    } else {
                        bottomLayout.setVisibility(View.VISIBLE);
                        optional6HintText.setText(customIdString[3]);
                    }
                }

                // Optional 7 uses inputLayoutU for the hint and optional7Layout for the note.
                if (providerItems.get(i).getOptional7().equalsIgnoreCase("")) {
                    inputLayoutU.setVisibility(View.GONE);
                    optionalInput7.setVisibility(View.GONE);
                } else {
                    String customerString = providerItems.get(i).getOptional7();
                    String customIdString[] = customerString.split("=");
                    String customerLen[] = customIdString[0].split("-");

                    inputLayoutU.setVisibility(View.VISIBLE);
                    optionalInput7.setVisibility(View.VISIBLE);
                    inputLayoutU.setHint(customIdString[2]);
                    if (customIdString[0].toString().contains("-")) {
                        String dummyArray[] = customIdString[0].split("-");
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(dummyArray[1]));
                        InputFilter[] FilterArray = new InputFilter[]{lengthFilter};
                        optionalInput7.setFilters(FilterArray);
                    } else {
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(customIdString[0]));
                        InputFilter[] FilterArray = new InputFilter[]{lengthFilter};
                        optionalInput7.setFilters(FilterArray);
                    }
                    optional7Error = "Invalid " + "\t" + customIdString[2];
                    if (customIdString[3].equals("")) {
                        optional7Layout.setVisibility(View.GONE);
                        optional7HintText.setText("");
                    } else {
                        optional7Layout.setVisibility(View.VISIBLE);
                        optional7HintText.setText(customIdString[3]);
                    }

                }

                // Optional 8's note goes to formLayout and balanceView2.
                if (providerItems.get(i).getOptional8().equalsIgnoreCase("")) {
                    inputLayoutW.setVisibility(View.GONE);
                    optionalInput8.setVisibility(View.GONE);
                } else {
                    String customerString = providerItems.get(i).getOptional8();
                    String customIdString[] = customerString.split("=");
                    String customerLen[] = customIdString[0].split("-");

                    inputLayoutW.setVisibility(View.VISIBLE);
                    optionalInput8.setVisibility(View.VISIBLE);
                    inputLayoutW.setHint(customIdString[2]);
                    if (customIdString[0].toString().contains("-")) {
                        String dummyArray[] = customIdString[0].split("-");
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(dummyArray[1]));
                        InputFilter[] FilterArray = new InputFilter[]{lengthFilter};
                        optionalInput8.setFilters(FilterArray);
                    } else {
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(customIdString[0]));
                        InputFilter[] FilterArray = new InputFilter[]{lengthFilter};
                        optionalInput8.setFilters(FilterArray);
                    }
                    optional8Error = "Invalid " + "\t" + customIdString[2];
                    if (customIdString[3].equals("")) {
                        formLayout.setVisibility(View.GONE);
                        balanceView2.setText("");
                    } else {
                        formLayout.setVisibility(View.VISIBLE);
                        balanceView2.setText(customIdString[3]);
                    }
                }

                // Optional 9 uses detailLayout for the hint and rangeLayoutE for the note.
                if (providerItems.get(i).getOptional9().equalsIgnoreCase("")) {
                    detailLayout.setVisibility(View.GONE);
                    optionalInput9.setVisibility(View.GONE);
                } else {
                    String customerString = providerItems.get(i).getOptional9();
                    String customIdString[] = customerString.split("=");
                    String customerLen[] = customIdString[0].split("-");

                    detailLayout.setVisibility(View.VISIBLE);
                    optionalInput9.setVisibility(View.VISIBLE);
                    detailLayout.setHint(customIdString[2]);
                    if (customIdString[0].toString().contains("-")) {
                        String dummyArray[] = customIdString[0].split("-");
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(dummyArray[1]));
                        InputFilter[] FilterArray = new InputFilter[]{lengthFilter};
                        optionalInput9.setFilters(FilterArray);
                    } else {
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(customIdString[0]));
                        InputFilter[] FilterArray = new InputFilter[]{lengthFilter};
                        optionalInput9.setFilters(FilterArray);
                    }
                    optional9Error = "Invalid " + "\t" + customIdString[2];
                    if (customIdString[3].equals("")) {
                        rangeLayoutE.setVisibility(View.GONE);
                        optional9HintText.setText("");
                    } else {
                        rangeLayoutE.setVisibility(View.VISIBLE);
                        optional9HintText.setText(customIdString[3]);
                    }
                }
                // The provider name is written into both name fields, so both screen variants show
                // the same provider.
                inputField19.setText(providerItems.get(i).getProviderName());
                inputField23.setText(providerItems.get(i).getProviderName());
                imageUrl2 = providerItems.get(i).getImageUrl();
                // The same image URL is loaded into both the logo and the banner.
                Glide.with(this).load(providerItems.get(i).getImageUrl()).thumbnail(0.5f).crossFade().diskCacheStrategy(
                        DiskCacheStrategy.ALL).into(logoImage);
                Glide.with(this).load(providerItems.get(i).getImageUrl()).thumbnail(0.5f).crossFade().diskCacheStrategy(
                        DiskCacheStrategy.ALL).into(bannerImage);
                // Switches from the grid to the form: the form list is shown and the provider grid
                // is hidden.
                autoRecycler.setVisibility(View.VISIBLE);
                billRecycler.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                // pageType is static and is compared with equals, so it must be non-null here.
                // serviceType is read only when pageType is not "recharge/auto" or "insurance",
                // and must be non-null in that case.
                if (pageType.equals("recharge/auto")) {
                    billLayout.setVisibility(View.VISIBLE);
                    autoLayout.setVisibility(View.VISIBLE);
                    accountLayout.setVisibility(View.GONE);
                    autoOptionLayout.setVisibility(View.VISIBLE);
                } else {
                    // The insurance layout shows the account section and makes optionalInput1 not
                    // focusable, so the user cannot type into it.
                    if (pageType.equals("insurance") || serviceType.equals("INSURANCE")) {
                        billLayout.setVisibility(View.GONE);
                        accountLayout.setVisibility(View.VISIBLE);
                        optionalInput1.setFocusable(false);
                        optionalInput1.setFocusableInTouchMode(false);
                    } else {
                        // Any other page type hides both the bill and auto sections and shows only
                        // the account section.
                        billLayout.setVisibility(View.GONE);
                        autoLayout.setVisibility(View.GONE);
                        accountLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }


    /**
     * Hides the soft keyboard using the decor view's window token, so it works whichever view has
     * focus. The flag 0 puts no condition on hiding.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }
}
