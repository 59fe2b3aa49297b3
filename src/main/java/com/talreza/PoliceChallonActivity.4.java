package com.talreza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.talreza.Views.FontTextView;
import com.talreza.Views.Edittext_ipay;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.ProviderAdapter;
import app.adapters.ServiceProviderAdapter2;

import app.report.StockRequestState;

import helpers.PlanAdapter;
import helpers.ProviderHelper;

/**
 * Payment screen for one service. Each field is required only when its rule string is non-empty,
 * and the Proceed tap checks the required fields before calling checkPaymentEstimate(). Receives
 * provider picks through both adapter click listeners.
 */
public class PoliceChallonActivity extends AppCompatActivity implements ProviderAdapter.ProviderClickListener, ServiceProviderAdapter2.ServiceProviderClickListener {

    Toolbar toolbar;
    EditText operatorInput, operatorAutoInput, customerMobileInput, confirmInput, amountInput, accountInput, optional1Input, optional2Input, optional3Input, optional4Input, optional5Input, optional6Input, optional7Input, optional8Input, optional9Input;

    String optional1Pattern, optional2Pattern, optional3Pattern, optional4Pattern, optional5Pattern, optional6Pattern, optional7Pattern, optional8Pattern, optional9Pattern;
    String optional1Rule, optional2Rule, optional3Rule, optional4Rule, optional5Rule, optional6Rule, optional7Rule, optional8Rule, optional9Rule;
    String optional1Error, optional2Error, optional3Error, optional4Error, optional5Error, optional6Error, optional7Error, optional8Error, optional9Error;

    String accountNoPattern, accountNoRule, accountNoError;

    String amountError, amountRule;

    String mobileError, mobileRule;

    String paymentType, serviceCode, selectedCode, selectedValue, intentType;
    TextView balanceText, messageText, balanceTextAuto, optional1HintText, optional2HintText, optional3HintText, optional4HintText, optional5HintText, optional6HintText, optional7HintText, optional8HintText, optional9HintText;
    String clickAction;
    RelativeLayout contentLayout, providerLayout, plansLayout, bankNameLayout;
    RelativeLayout detailLayout, optional1HintLayout, bottomPanel, contentLayout2, optional4HintLayout, billLayout, detailLayout2, optional6HintLayout, bannerLayout, confirmLayout;
    CardView cardView;
    Button proceedButton;
    TextView browsePlansText;
    TextView scrollingText;
    RelativeLayout scrollingLayout, providerLayout2;
    String scrollingContent;
    FontTextView accountNoNote, infoText;
    com.talreza.Views.FontTextView balanceText2;
    TextInputLayout accountNoLayout, accountNoLayoutAuto, optional1Layout, optional2Layout, optional3Layout, optional4Layout, optional5Layout, optional6Layout, optional7Layout, optional8Layout, optional9Layout, accountLayout, amountLayout;
    RecyclerView lastTransactionsRecycler, billList, providerList;
    LinearLayout autoLayout, normalLayout;
    ProgressBar progressBar;
    RelativeLayout errorLayout, bankContainer;
    FloatingActionButton searchFab;
    ImageView providerImage, providerImageAuto, providerBankImage;
    PlanAdapter planAdapter;
    InputMethodManager inputMethodManager;
    RelativeLayout rootView;
    ProviderHelper providerHelper;
    Edittext_ipay bankNameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otherservices);

        // The form stays hidden until loadServiceDetails() or loadNotificationDetails() has filled
        // in the service, so nothing can be typed before the rules exist.
        contentLayout = findViewById(R.id.rl_recharge_view);
        contentLayout.setVisibility(View.GONE);

        scrollingText = findViewById(R.id.scrollingText);
        cardView = findViewById(R.id.scrollingCard);

        // Starts empty rather than null so later string operations on it cannot throw.
        scrollingContent = "";

        scrollingLayout = findViewById(R.id.scrollingLayout);

        providerList = findViewById(R.id.recycleView_recharge);
        billList = findViewById(R.id.recycleView);
        providerImage = findViewById(R.id.provider_logo);
        providerImageAuto = findViewById(R.id.provider_logoauto);
        providerBankImage = findViewById(R.id.providerbankdetails);
        bankContainer = findViewById(R.id.rl_service_provider);
        bankNameInput = findViewById(R.id.bankname);
        providerHelper = new ProviderHelper(this);
        bankNameLayout = findViewById(R.id.rl_service_providerbankname);
        bannerLayout = findViewById(R.id.rl_service_providerauto);
        messageText = findViewById(R.id.toolbar_title);
        messageText.setText("Service Provider");
        operatorInput = findViewById(R.id.service_operator);
        balanceText2 = findViewById(R.id.bal_title);
        operatorAutoInput = findViewById(R.id.service_operatorauto);
        plansLayout = findViewById(R.id.rl_plans);
        detailLayout = findViewById(R.id.number);
        customerMobileInput = findViewById(R.id.customer_mobile);
        amountLayout = findViewById(R.id.input_amount);
        balanceText = findViewById(R.id.balanceTextrole1);
        optional3HintText = findViewById(R.id.optional3hinttext);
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
        lastTransactionsRecycler = findViewById(R.id.recycleViewlasttrans);
        // Lets the list scroll together with its parent instead of in its own nested region.
        lastTransactionsRecycler.setNestedScrollingEnabled(false);
        optional5HintText = findViewById(R.id.optional5hinttext);
        optional6HintText = findViewById(R.id.optional6hinttext);
        optional7HintText = findViewById(R.id.optional7hinttext);
        optional8HintText = findViewById(R.id.optional8hinttext);
        optional9HintText = findViewById(R.id.optional9hinttext);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both start as "" rather than null so equals() checks on them cannot throw before a
        // provider is picked.
        selectedCode = "";
        selectedValue = "";
        toolbar = findViewById(R.id.toolbar1);
        accountNoLayout = findViewById(R.id.input_account_no);
        accountNoNote = findViewById(R.id.offerplans);
        infoText = findViewById(R.id.offerplansauto);
        accountNoLayoutAuto = findViewById(R.id.input_account_noauto);
        providerLayout2 = findViewById(R.id.providertextlayoutauto);
        // Looks up the same view again and gives the same result as the earlier lookup of this id.
        errorLayout = findViewById(R.id.optional3hint);
        confirmLayout = findViewById(R.id.rl_toolbar);
        amountInput = findViewById(R.id.amount);
        autoLayout = findViewById(R.id.autolayout);
        normalLayout = findViewById(R.id.normallayout);
        proceedButton = findViewById(R.id.proceed);
        browsePlansText = findViewById(R.id.browse_plans);
        rootView = findViewById(R.id.rootview);
        accountInput = findViewById(R.id.account_no);
        confirmInput = findViewById(R.id.account_noauto);
        optional1Input = findViewById(R.id.optional1);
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
        // Giving the card a click listener, even an empty one, makes it clickable, so taps on it
        // are taken by the card and do not fall through to views behind it.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        providerLayout = findViewById(R.id.providertextlayout);
        balanceTextAuto = findViewById(R.id.balanceTextrole1auto);
        planAdapter = new PlanAdapter(this);
        optional2Layout = findViewById(R.id.input_optinal2);
        optional3Layout = findViewById(R.id.input_optinal3);
        optional4Layout = findViewById(R.id.input_optinal4);
        optional5Layout = findViewById(R.id.input_optinal5);
        optional6Layout = findViewById(R.id.input_optinal6);
        optional7Layout = findViewById(R.id.input_optinal7);
        optional8Layout = findViewById(R.id.input_optinal8);
        optional9Layout = findViewById(R.id.input_optinal9);

        // The bank-detail logo starts hidden.
        providerBankImage.setVisibility(View.GONE);

        // A plain launch has no click_action, so the toolbar opens the dashboard. When opened from
        // a notification, click_action is set and the toolbar just closes this screen, going back
        // to whatever is under it.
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

        // Without extras, neither loader runs and clickAction stays null. The form then stays
        // hidden and the toolbar acts as for a plain launch.
        if (getIntent().getExtras() != null) {
            clickAction = getIntent().getStringExtra("click_action");
            intentType = getIntent().getStringExtra("type");

            // An empty click_action counts as a plain launch, the same as a missing one.
            if (clickAction == null || clickAction.equals("")) {
                loadServiceDetails();
            } else {
                loadNotificationDetails();
            }

        }

        // Each watcher is tied to its own field, so typing clears or updates only that field's
        // error.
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

                // The rule, pattern and payment-type strings are set only once a service is
                // loaded. If one of them is still null, the equals() or matches() call throws, the
                // exception is caught here, and the tap does nothing.
                try {
                    // For FASTag a bank must be chosen before any other field is looked at. An
                    // empty bank name stops here with a toast.
                    if (paymentType.equals("FASTag") || serviceCode.equals("FAS")) {
                        if (bankNameInput.getText().toString().equals("")) {
                            Toast.makeText(PoliceChallonActivity.this, "Select Bank ", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // An empty account rule means the account field is not required, so checking
                    // starts at the amount.
                    if (accountNoRule.equals("")) {
                        if (amountRule.equals("")) {
                            if (mobileRule.equals("")) {
                                if (isNetworkConnected())
                                    checkPaymentEstimate();
                                else
                                    showNoInternetDialog();
                            } else {
                                // When a mobile rule exists, only presence is checked: any
                                // non-empty text passes, with no pattern match. The error is shown
                                // on accountLayout.
                                if (customerMobileInput.getText().toString().length() > 0) {
                                    if (isNetworkConnected())
                                        checkPaymentEstimate();
                                    else
                                        showNoInternetDialog();
                                } else {
                                    accountLayout.setError(mobileError);
                                }
                            }

                        } else if (amountRule.equals("")) {
                            if (mobileRule.equals("")) {
                                if (isNetworkConnected())
                                    checkPaymentEstimate();
                                else
                                    showNoInternetDialog();
                            } else {
                                if (customerMobileInput.getText().toString().length() > 0) {
                                    if (isNetworkConnected())
                                        checkPaymentEstimate();
                                    else
                                        showNoInternetDialog();
                                } else {
                                    accountLayout.setError(mobileError);
                                }
                            }
                        } else {
                            // The amount is checked only for presence. Its content is not matched
                            // against any pattern.
                            if (amountInput.getText().toString().length() > 0) {
                                if (optional1Rule.equals("")) {
                                    if (mobileRule.equals("")) {
                                        if (isNetworkConnected())
                                            checkPaymentEstimate();
                                        else
                                            showNoInternetDialog();
                                    } else {
                                        // On this path a missing mobile shows its error on the
                                        // EditText itself, not on the layout.
                                        if (customerMobileInput.getText().toString().equals("")) {
                                            customerMobileInput.setError(mobileError);
                                        } else {
                                            if (isNetworkConnected())
                                                checkPaymentEstimate();
                                            else
                                                showNoInternetDialog();
                                        }
                                    }
                                } else {
                                    // An empty field puts the error on its TextInputLayout. Text
                                    // that fails the pattern shows a toast instead. The same split
                                    // applies to every field below.
                                    if (optional1Input.getText().toString().length() > 0) {
                                        // The length test uses the raw text but the pattern is
                                        // matched against the trimmed text. For example, "  12 "
                                        // passes the length test and is matched as "12". matches()
                                        // needs the whole string to fit the pattern, not just a
                                        // part of it.
                                        if (optional1Input.getText().toString().trim().matches(optional1Pattern)) {
                                            if (optional2Rule.equals("")) {
                                                if (mobileRule.equals("")) {
                                                    if (isNetworkConnected())
                                                        checkPaymentEstimate();
                                                    else
                                                        showNoInternetDialog();
                                                } else {
                                                    if (customerMobileInput.getText().toString().length() > 0) {
                                                        if (isNetworkConnected())
                                                            checkPaymentEstimate();
                                                        else
                                                            showNoInternetDialog();
                                                    } else {
                                                        accountLayout.setError(mobileError);
                                                    }
                                                }
                                            } else {
                                                // Each optional field is looked at only after the
                                                // one before it passed, so errors on later fields
                                                // show one at a time.
                                                if (optional2Input.getText().toString().length() > 0) {
                                                    if (optional2Input.getText().toString().trim().matches(optional2Pattern)) {
                                                        if (optional3Rule.equals("")) {
                                                            if (mobileRule.equals("")) {
                                                                if (isNetworkConnected())
                                                                    checkPaymentEstimate();
                                                                else
                                                                    showNoInternetDialog();
                                                            } else {
                                                                if (customerMobileInput.getText().toString().length() > 0) {
                                                                    if (isNetworkConnected())
                                                                        checkPaymentEstimate();
                                                                    else
                                                                        showNoInternetDialog();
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
                                                                                showNoInternetDialog();
                                                                        } else {
                                                                            if (customerMobileInput.getText().toString().length() > 0) {
                                                                                if (isNetworkConnected())
                                                                                    checkPaymentEstimate();
                                                                                else
                                                                                    showNoInternetDialog();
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
                                                                                            showNoInternetDialog();
                                                                                    } else {
                                                                                        if (customerMobileInput.getText().toString().length() > 0) {
                                                                                            if (isNetworkConnected())
                                                                                                checkPaymentEstimate();
                                                                                            else
                                                                                                showNoInternetDialog();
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
                                                                                                        showNoInternetDialog();
                                                                                                } else {
                                                                                                    if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                        if (isNetworkConnected())
                                                                                                            checkPaymentEstimate();
                                                                                                        else
                                                                                                            showNoInternetDialog();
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
                                                                                                                    showNoInternetDialog();
                                                                                                            } else {
                                                                                                                if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                                    if (isNetworkConnected())
                                                                                                                        checkPaymentEstimate();
                                                                                                                    else
                                                                                                                        showNoInternetDialog();
                                                                                                                } else {
                                                                                                                    accountLayout.setError(mobileError);
                                                                                                                }
                                                                                                            }
                                                                                                        } else {
                                                                                                            if (optional7Input.getText().toString().length() > 0) {
                                                                                                                if (optional7Input.getText().toString().trim().matches(optional7Pattern)) {
                                                                                                                    if (!optional8Rule.equals("")) {
                                                                                                                        if (optional8Input.getText().toString().length() > 0) {
                                                                                                                            if (!optional8Input.getText().toString().trim().matches(optional8Pattern)) {
                                                                                                                                Toast.makeText(PoliceChallonActivity.this, optional8Error, Toast.LENGTH_SHORT).show();
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            optional8Layout.setError(optional8Error);
                                                                                                                        }
                                                                                                                    } else if (!optional9Rule.equals("")) {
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
                                                                                                                                showNoInternetDialog();
                                                                                                                        } else {
                                                                                                                            if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                                                if (isNetworkConnected())
                                                                                                                                    checkPaymentEstimate();
                                                                                                                                else
                                                                                                                                    showNoInternetDialog();
                                                                                                                            } else {
                                                                                                                                accountLayout.setError(mobileError);
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    // Shown when optional 7 has text but it does not fit
                                                                                                                    // optional7Pattern.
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
                        // Account number path: empty text sets the error on the account layout,
                        // and text that does not fit accountNoPattern shows a toast.
                        if (accountInput.getText().toString().length() > 0) {
                            if (accountInput.getText().toString().trim().matches(accountNoPattern)) {
                                // With no amount rule the amount field is not checked, and
                                // checking goes straight to the optional fields.
                                if (amountRule.equals("")) {
                                    if (optional1Rule.equals("")) {
                                        if (mobileRule.equals("")) {
                                            if (isNetworkConnected())
                                                checkPaymentEstimate();
                                            else
                                                showNoInternetDialog();
                                        } else {
                                            if (customerMobileInput.getText().toString().length() > 0) {
                                                if (isNetworkConnected())
                                                    checkPaymentEstimate();
                                                else
                                                    showNoInternetDialog();
                                            } else {
                                                accountLayout.setError(mobileError);
                                            }
                                        }
                                    } else {
                                        if (optional1Input.getText().toString().length() > 0) {
                                            if (optional1Input.getText().toString().trim().matches(optional1Pattern)) {
                                                if (optional2Rule.equals("")) {
                                                    if (mobileRule.equals("")) {
                                                        if (isNetworkConnected())
                                                            checkPaymentEstimate();
                                                        else
                                                            showNoInternetDialog();
                                                    } else {
                                                        if (customerMobileInput.getText().toString().length() > 0) {
                                                            if (isNetworkConnected())
                                                                checkPaymentEstimate();
                                                            else
                                                                showNoInternetDialog();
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
                                                                        showNoInternetDialog();
                                                                } else {
                                                                    if (customerMobileInput.getText().toString().length() > 0) {
                                                                        if (isNetworkConnected())
                                                                            checkPaymentEstimate();
                                                                        else
                                                                            showNoInternetDialog();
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
                                                                                    showNoInternetDialog();
                                                                            } else {
                                                                                if (customerMobileInput.getText().toString().length() > 0) {
                                                                                    if (isNetworkConnected())
                                                                                        checkPaymentEstimate();
                                                                                    else
                                                                                        showNoInternetDialog();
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
                                                                                                showNoInternetDialog();
                                                                                        } else {
                                                                                            if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                if (isNetworkConnected())
                                                                                                    checkPaymentEstimate();
                                                                                                else
                                                                                                    showNoInternetDialog();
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
                                                                                                            showNoInternetDialog();
                                                                                                    } else {
                                                                                                        if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                            if (isNetworkConnected())
                                                                                                                checkPaymentEstimate();
                                                                                                            else
                                                                                                                showNoInternetDialog();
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
                                                                                                                        showNoInternetDialog();
                                                                                                                } else {
                                                                                                                    if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                                        if (isNetworkConnected())
                                                                                                                            checkPaymentEstimate();
                                                                                                                        else
                                                                                                                            showNoInternetDialog();
                                                                                                                    } else {
                                                                                                                        accountLayout.setError(mobileError);
                                                                                                                    }
                                                                                                                }
                                                                                                            } else {
                                                                                                                if (optional7Input.getText().toString().length() > 0) {
                                                                                                                    if (optional7Input.getText().toString().trim().matches(optional7Pattern)) {
                                                                                                                        if (!optional8Rule.equals("")) {
                                                                                                                            if (optional8Input.getText().toString().length() > 0) {
                                                                                                                                if (!optional8Input.getText().toString().trim().matches(optional8Pattern)) {
                                                                                                                                    Toast.makeText(PoliceChallonActivity.this, optional8Error, Toast.LENGTH_SHORT).show();
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                optional8Layout.setError(optional8Error);
                                                                                                                            }
                                                                                                                        } else if (!optional9Rule.equals("")) {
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
                                                                                                                                    showNoInternetDialog();
                                                                                                                            } else {
                                                                                                                                if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                                                    if (isNetworkConnected())
                                                                                                                                        checkPaymentEstimate();
                                                                                                                                    else
                                                                                                                                        showNoInternetDialog();
                                                                                                                                } else {
                                                                                                                                    // This branch puts the mobile error on the EditText,
                                                                                                                                    // while the matching branches elsewhere use
                                                                                                                                    // accountLayout.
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
                                    // The amount is required here, and any non-empty text passes.
                                    if (amountInput.getText().toString().length() > 0) {
                                        if (optional1Rule.equals("")) {
                                            if (mobileRule.equals("")) {
                                                if (isNetworkConnected())
                                                    checkPaymentEstimate();
                                                else
                                                    showNoInternetDialog();
                                            } else {
                                                // A missing mobile here also shows its error on the
                                                // EditText.
                                                if (customerMobileInput.getText().toString().equals("")) {
                                                    customerMobileInput.setError(mobileError);
                                                } else {
                                                    if (isNetworkConnected())
                                                        checkPaymentEstimate();
                                                    else
                                                        showNoInternetDialog();
                                                }
                                            }
                                        } else {
                                            if (optional1Input.getText().toString().length() > 0) {
                                                if (optional1Input.getText().toString().trim().matches(optional1Pattern)) {
                                                    if (optional2Rule.equals("")) {
                                                        if (mobileRule.equals("")) {
                                                            if (isNetworkConnected())
                                                                checkPaymentEstimate();
                                                            else
                                                                showNoInternetDialog();
                                                        } else {
                                                            if (customerMobileInput.getText().toString().length() > 0) {
                                                                if (isNetworkConnected())
                                                                    checkPaymentEstimate();
                                                                else
                                                                    showNoInternetDialog();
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
                                                                            showNoInternetDialog();
                                                                    } else {
                                                                        if (customerMobileInput.getText().toString().length() > 0) {
                                                                            if (isNetworkConnected())
                                                                                checkPaymentEstimate();
                                                                            else
                                                                                showNoInternetDialog();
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
                                                                                        showNoInternetDialog();
                                                                                } else {
                                                                                    if (customerMobileInput.getText().toString().length() > 0) {
                                                                                        if (isNetworkConnected())
                                                                                            checkPaymentEstimate();
                                                                                        else
                                                                                            showNoInternetDialog();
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
                                                                                                    showNoInternetDialog();
                                                                                            } else {
                                                                                                if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                    if (isNetworkConnected())
                                                                                                        checkPaymentEstimate();
                                                                                                    else
                                                                                                        showNoInternetDialog();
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
                                                                                                                showNoInternetDialog();
                                                                                                        } else {
                                                                                                            if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                                if (isNetworkConnected())
                                                                                                                    checkPaymentEstimate();
                                                                                                                else
                                                                                                                    showNoInternetDialog();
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
                                                                                                                            showNoInternetDialog();
                                                                                                                    } else {
                                                                                                                        if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                                            if (isNetworkConnected())
                                                                                                                                checkPaymentEstimate();
                                                                                                                            else
                                                                                                                                showNoInternetDialog();
                                                                                                                        } else {
                                                                                                                            accountLayout.setError(mobileError);
                                                                                                                        }
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    if (optional7Input.getText().toString().length() > 0) {
                                                                                                                        if (optional7Input.getText().toString().trim().matches(optional7Pattern)) {
                                                                                                                            if (!optional8Rule.equals("")) {
                                                                                                                                if (optional8Input.getText().toString().length() > 0) {
                                                                                                                                    if (!optional8Input.getText().toString().trim().matches(optional8Pattern)) {
                                                                                                                                        Toast.makeText(PoliceChallonActivity.this, optional8Error, Toast.LENGTH_SHORT).show();
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    optional8Layout.setError(optional8Error);
                                                                                                                                }
                                                                                                                            } else if (!optional9Rule.equals("")) {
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
                                                                                                                                        showNoInternetDialog();
                                                                                                                                } else {
                                                                                                                                    if (customerMobileInput.getText().toString().length() > 0) {
                                                                                                                                        if (isNetworkConnected())
                                                                                                                                            checkPaymentEstimate();
                                                                                                                                        else
                                                                                                                                            showNoInternetDialog();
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
                                // The account text is present but does not fit accountNoPattern.
                                Toast.makeText(PoliceChallonActivity.this, accountNoError, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The account field is required and empty.
                            accountNoLayout.setError(accountNoError);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Tapping the operator field hides the keyboard before the provider list opens, so the
        // keyboard does not cover the list.
        operatorInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                showServiceProviders();
            }
        });
        bankNameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Defaults load only when the session cart holds at least one item. With a null or
                // empty cart, the tap does nothing.
                if(StockRequestState.getInstance().getCartItems()!=null && StockRequestState.getInstance().getCartItems().size()>0) {
                    loadDefaults();
                }
            }
        });
        // The bank container opens the same provider picker as the operator field.
        bankContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                showServiceProviders();
            }
        });
    }
}
