/*
 * Drives the remittance screen. A remitter is looked up by a 10-digit mobile number, registered
 * with a name and pin code when the server reports it unknown, and verified by OTP when the server
 * asks; its beneficiaries are then listed for transfer or removal. Each server call builds a
 * string map of form parameters, sends it through ApiService with Retrofit, and reads the Action,
 * statuscode and otp_status fields from the reply after Gson turns it back into JSON. A transfer
 * runs in order through estimateTransfer, showRechargeConfirmPopup and confirmTransfer, then
 * confirmTransferOtp when an OTP is required, which sends back the bank reference and transaction
 * id saved by the step before. State moves between steps through activity fields, static
 * beneficiary fields and the StockRequestState singleton, whose remarks, last filter and last
 * search hold the remitter mobile, customer id and customer name. The four OTP bottom sheets share
 * one countdown timer.
 */
package com.talreza;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BankDownAdapter;
import app.adapters.BeneficiaryAdapter;
import app.adapters.ConfirmRechargeAdapter;
import app.menu.SmallBag;
import listeners.DialogCallback;

import com.talreza.Common.RestClient;
import com.talreza.Utils.AppController;
import com.talreza.Utils.ConnectivityReceiver;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;


import retrofit2.Response;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import callback.ApiService;
import callback.BeneficiaryListener;
import callback.OkCallback;

import models.OfferItem;

import app.report.StockRequestState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.androidquery.AQuery;
import com.google.gson.reflect.TypeToken;
import retrofit2.Call;
import retrofit2.Callback;

public class MoneytransferActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {

    /**
     * Details of the beneficiary chosen in BeneficiaryClickListener.onItemClick. estimateTransfer
     * and confirmTransfer send them, so a beneficiary must be picked before a transfer starts.
     * Being static, they are shared by every instance of this activity.
     */
    static String beneBank;
    static String beneIfsc;
    /**
     * Set back to true when a beneficiary row is tapped and when the transfer popup is cancelled.
     */
    static boolean canSelectBeneficiary = true;
    /**
     * Shows the cmobile value returned by a remitter lookup or refresh. It is static like the
     * beneficiary fields above.
     */
    static TextView mobileNoText;
    static String beneficiaryDetailsJson;
    static String beneficiaryId;
    static String beneAccountNumber;
    static String beneName;

    Menu optionsMenu;
    String dummyValue;
    /**
     * Bank reference and transaction id from a confirmTransfer reply that asked for an OTP.
     * confirmTransferOtp sends both back with the code. Each confirmTransfer reply resets them to
     * empty before reading new values.
     */
    String bankRefNo;
    String transactionId;
    MenuItem filterMenuItem;
    SearchView searchView;
    Spinner modeSpinner;
    /**
     * Taken from the type extra of the launching intent. The remitter, beneficiary and transfer
     * requests send it as provider_key.
     */
    String moneyType;
    /**
     * Taken from the name extra of the launching intent. It is used as the toolbar title and as
     * the page parameter of the scrolling notification request.
     */
    String pageName;
    String transferTitle;
    /**
     * Set to delete when a beneficiary removal starts. The beneficiary-remove OTP and remitter OTP
     * replies clear it.
     */
    String pendingAction;
    String pendingResponse;
    /**
     * The pay_amt value from the estimate reply. The confirm popup renders it as HTML on its pay
     * button.
     */
    String payAmount;
    String actionCode;
    String selectedMode;
    /**
     * The image and Hint values from the estimate reply. They fill the confirm popup's two image
     * views and its note text.
     */
    String imageUrl;
    String hintText;
    String statusCode;
    String removeStatus;
    String addRemitterStatus;
    /**
     * Text shown by showErrorDialog. Callers store the server's message field here before calling
     * it. A null or empty value makes the dialog show the connectivity wording instead.
     */
    String message;
    String scrollingNotificationText;
    /**
     * Theme colours read from SessionManager in onCreate. applyThemeStyles and showTransferPopup
     * apply them.
     */
    String backgroundColor;
    String fontColor;
    String unusedText;
    /**
     * Remitter limits kept exactly as the server sends them in total_limit and remaining_limit.
     * They are shown in the transfer popup and passed to BackNavigationActivity.
     * remainingLimitText is parsed into remainingLimit when Transfer is pressed.
     */
    String totalLimit;
    String remainingLimitText;
    /**
     * Whole-rupee form of remainingLimitText, filled in by the Transfer button before the entered
     * amount is compared with it.
     */
    int remainingLimit;

    Toolbar toolbar;
    TextView toolbarTitle;
    FontTextView balanceText;
    ViaTextViewBold bankNoteText;
    /**
     * Rebuilt as the rupee sign followed by the stored balance each time the balance label is
     * refreshed.
     */
    StringBuilder balanceBuilder;
    SessionManager preferences;
    /**
     * Holds only the dialog from the latest showProgressDialog or showVerifyingDialog call, and
     * dismissProgressDialog closes that one.
     */
    LoadingDialog progressDialog;
    MessageDialog alertDialog;
    AQuery imageHolder;
    ConfirmRechargeAdapter rechargeAdapter;
    BeneficiaryAdapter beneficiaryAdapter;
    RecyclerView.Adapter bankAdapter;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    RecyclerView beneficiaryRecyclerView;
    RecyclerView bankDownRecyclerView;
    Intent backNavigationIntent;
    public BroadcastReceiver connectivityReceiver;
    /**
     * Shared by all four OTP sheets. Each start method overwrites it, and each reset or error
     * method cancels the running countdown first, so only the newest countdown is tracked.
     */
    CountDownTimer otpCountDownTimer;
    PopupWindow confirmPopup;
    PopupWindow transferPopup;
    /**
     * Each remitter lookup or refresh replaces it with a new list and fills it from the
     * beneficiary array. BeneficiaryClickListener.onItemSelected indexes into it.
     */
    ArrayList<OfferItem> beneficiaryList;

    /**
     * One bottom sheet per OTP flow: removing a beneficiary, verifying a found remitter,
     * confirming a transfer, and verifying a newly added remitter. All four inflate the same
     * otp_bottom_sheet layout, so their child views are looked up separately on each inflated
     * view.
     */
    BottomSheetDialog beneficiaryOtpSheet, remitterOtpSheet, transferOtpSheet, addRemitterOtpSheet;
    View beneficiaryOtpView, remitterOtpView, transferOtpView, addRemitterOtpView;
    Button confirmBeneficiaryOtpButton, confirmRemitterOtpButton, confirmTransferOtpButton, confirmAddRemitterOtpButton;
    Button resendBeneficiaryOtpButton, resendRemitterOtpButton, resendTransferOtpButton, resendAddRemitterOtpButton;
    EditText beneficiaryOtpField, remitterOtpField, transferOtpField, addRemitterOtpField;
    TextView beneficiaryOtpWaitingText, remitterOtpWaitingText, transferOtpWaitingText, addRemitterOtpWaitingText;
    TextView beneficiaryOtpErrorText, remitterOtpErrorText, transferOtpErrorText, addRemitterOtpErrorText;
    TextView beneficiaryOtpLabel, remitterOtpLabel, transferOtpLabel, addRemitterOtpLabel;

    Button continueButton;
    Button transferButton;
    Button payButton;
    Button cancelButton;
    Button uploadKycButton;
    Button addBeneficiaryButton;
    Button fundTransferButton;
    Button_ipay transactionHistoryButton;
    /**
     * amountEditText and confirmAmountEditText stay null until showTransferPopup inflates its
     * popup. After that they point at the fields of the latest popup, and confirmTransfer still
     * reads them after that popup is closed.
     */
    EditText amountEditText, confirmAmountEditText, remitterMobileEditText, fullNameEditText, pinCodeEditText;
    EditText lastNameEditText;
    TextInputLayout amountInputLayout, confirmAmountInputLayout, nameLayout, pinCodeLayout, lastNameLayout, remitterLayout;
    TextView kycStatusText, totalAmountText, remainingAmountText;
    TextView userNameText, noDataText;
    TextView scrollingText;
    CardView scrollingCard;
    RelativeLayout scrollingLayout;
    RelativeLayout coordinatorLayout, remitterDetailLayout, amountLayout, bankDownLayout;
    LinearLayout linearLayout;
    LinearLayout bottomLayout;
    LinearLayout surchargeLayout, transferDetailLayout;
    FontTextView amountText, payableText, surchargeText;
    ProgressBar progressBar;

    int selectedIndex = 0;
    int retryCount = 0;
    int scrollOffset = 0;
    int itemCount = 0;
    int pendingIndex = 0;
    int lastIndex = 0;
    int lastSize = 0;
    String resendLabel = "RESEND";
    int endIndex = 0;
    int requestCount = 0;
    ArrayList<String> categoryNames = new ArrayList<>();
    ArrayList<HashMap<String, String>> serviceTypeList = new ArrayList<>();
    int selectedPosition = 0;
    String vpaLabel = "";
    String statusFlag = "yes";
    boolean isOtpRequested = false;
    int minimumAmount = 0;
    int remainingLimitValue = 0;
    String defaultMoneyType = "dmt";
    private int selectedBankPosition = 0;
    /**
     * Scratch field for the latest reply re-serialised as JSON. Every callback overwrites it, so
     * it only reflects the most recent response.
     */
    String responseBody = "";

    /**
     * Shared by the name, pin code, amount and confirm amount fields. After any edit it turns off
     * the error on the matching TextInputLayout, so a validation error clears as soon as the user
     * changes that input.
     */
    private TextWatcher amountTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // The Editable passed in is matched to its field by comparing hashCodes with each
            // field's current text. The name and pin code fields are found in onCreate before this
            // watcher is attached, so they need no null check. The amount fields exist only after
            // the transfer popup opens, which is why they are checked for null.
            TextInputLayout selectedLayout = null;

            // Determine which EditText triggered the text change
            if (fullNameEditText.getText().hashCode() == s.hashCode()) {
                selectedLayout = nameLayout;
            } else if (pinCodeEditText.getText().hashCode() == s.hashCode()) {
                selectedLayout = pinCodeLayout;
            } else if (amountEditText != null && amountEditText.getText().hashCode() == s.hashCode()) {
                selectedLayout = amountInputLayout;
            } else if (confirmAmountEditText != null && confirmAmountEditText.getText().hashCode() == s.hashCode()) {
                selectedLayout = confirmAmountInputLayout;
            }

            // Clear the error flag if a valid layout is found
            if (selectedLayout != null) {
                selectedLayout.setErrorEnabled(false);
            }
        }
    };

    String pendingMessage = "";
    boolean isTransferInProgress = false;
    double surchargeAmount = 0.0;
    double payableAmount = 0.0;
    String remitterResponse = "";
    private long lastRequestTime = 0L;
    /**
     * Banks returned by the BankServerDown request. Each loadBankList call clears it first.
     */
    ArrayList<SmallBag> bankList = new ArrayList<>();
    /**
     * Logs each host name it is asked about, then returns StrictHostnameVerifier's result for a
     * fixed host name against the given session.
     */
    HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            Log.d("hostname", "" + hostname);
            return new StrictHostnameVerifier().verify("app-backend.example", session);
        }
    };

    static {
        // Lets AppCompat inflate vector drawables that are referenced from resources on older
        // platform versions. Being in a static block, it is set once when the class loads, before
        // any instance inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Creates a new non-cancellable loading dialog on every call and stores it in progressDialog,
     * replacing any earlier reference.
     */
    private void showProgressDialog() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Works like showProgressDialog but uses OTP wording and does not call setCancelable, so the
     * dialog keeps LoadingDialog's own cancel setting.
     */
    private void showVerifyingDialog() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Authenticating...");
        progressDialog.setMessage("Verifying OTP");
        progressDialog.show();
    }

    /**
     * Many callbacks call this more than once for the same reply. It acts on whichever dialog the
     * most recent show call stored, so at least one show call must have run first or
     * progressDialog is null.
     */
    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Wires the whole screen: it builds the four OTP sheets, finds the remitter-entry and
     * remitter-detail views, attaches listeners, and applies the theme. It then starts the
     * bank-down and scrolling-notification requests. Only the remitter-entry block is visible when
     * it finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer_new);

        bankDownLayout = findViewById(R.id.bankDownRecyclerviewLayout);
        linearLayout = findViewById(R.id.ll_change_remitter);
        remitterDetailLayout = findViewById(R.id.rl_remitter_detail);
        toolbar = findViewById(R.id.toolbar1);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        balanceText = (FontTextView) findViewById(R.id.bal_title);
        setSupportActionBar(toolbar);

        bankNoteText = findViewById(R.id.textBelowBank);

        // Each of the four OTP sheets is built the same way. The shared layout is inflated and set
        // as content, dismissal by outside touch is turned off, the sheet is hidden, and then its
        // confirm button, resend button, OTP field, waiting text, error text and label are looked
        // up.
        beneficiaryOtpSheet = new BottomSheetDialog(this);
        beneficiaryOtpView = getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        remitterOtpView = getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);

        dummyValue = new String();
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        unusedText = new String();
        beneficiaryOtpSheet.setContentView(beneficiaryOtpView);
        beneficiaryOtpSheet.setCanceledOnTouchOutside(false);
        beneficiaryOtpSheet.hide();
        confirmBeneficiaryOtpButton = beneficiaryOtpView.findViewById(R.id.btn_confirm);
        resendBeneficiaryOtpButton = beneficiaryOtpView.findViewById(R.id.resend_otp);
        beneficiaryOtpField = beneficiaryOtpView.findViewById(R.id.otp_field);
        beneficiaryOtpWaitingText = beneficiaryOtpView.findViewById(R.id.otp_waiting);
        beneficiaryOtpErrorText = beneficiaryOtpView.findViewById(R.id.error_msg);
        beneficiaryOtpLabel = beneficiaryOtpView.findViewById(R.id.otp_text);

        remitterOtpSheet = new BottomSheetDialog(this);
        remitterOtpView = getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        remitterOtpSheet.setContentView(remitterOtpView);
        remitterOtpSheet.setCanceledOnTouchOutside(false);
        remitterOtpSheet.hide();
        confirmRemitterOtpButton = remitterOtpView.findViewById(R.id.btn_confirm);
        resendRemitterOtpButton = remitterOtpView.findViewById(R.id.resend_otp);
        remitterOtpField = remitterOtpView.findViewById(R.id.otp_field);
        remitterOtpWaitingText = remitterOtpView.findViewById(R.id.otp_waiting);
        remitterOtpErrorText = remitterOtpView.findViewById(R.id.error_msg);
        remitterOtpLabel = remitterOtpView.findViewById(R.id.otp_text);

        transferOtpSheet = new BottomSheetDialog(this);
        transferOtpView = getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        transferOtpSheet.setContentView(transferOtpView);
        transferOtpSheet.setCanceledOnTouchOutside(false);
        transferOtpSheet.hide();
        confirmTransferOtpButton = transferOtpView.findViewById(R.id.btn_confirm);
        resendTransferOtpButton = transferOtpView.findViewById(R.id.resend_otp);
        transferOtpField = transferOtpView.findViewById(R.id.otp_field);
        transferOtpWaitingText = transferOtpView.findViewById(R.id.otp_waiting);
        transferOtpErrorText = transferOtpView.findViewById(R.id.error_msg);
        transferOtpLabel = transferOtpView.findViewById(R.id.otp_text);

        addRemitterOtpSheet = new BottomSheetDialog(this);
        addRemitterOtpView = getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        addRemitterOtpSheet.setContentView(addRemitterOtpView);
        addRemitterOtpSheet.setCanceledOnTouchOutside(false);
        addRemitterOtpSheet.hide();
        confirmAddRemitterOtpButton = addRemitterOtpView.findViewById(R.id.btn_confirm);
        resendAddRemitterOtpButton = addRemitterOtpView.findViewById(R.id.resend_otp);
        addRemitterOtpField = addRemitterOtpView.findViewById(R.id.otp_field);
        addRemitterOtpWaitingText = addRemitterOtpView.findViewById(R.id.otp_waiting);
        addRemitterOtpErrorText = addRemitterOtpView.findViewById(R.id.error_msg);
        addRemitterOtpLabel = addRemitterOtpView.findViewById(R.id.otp_text);

        lastNameEditText = (Edittext_ipay) findViewById(R.id.fulllastname);
        progressBar = findViewById(R.id.progressBar2);
        scrollingText = findViewById(R.id.scrollingText);
        scrollingCard = findViewById(R.id.scrollingCard);

        lastNameLayout = findViewById(R.id.lastname);
        scrollingLayout = findViewById(R.id.scrollingLayout);
        preferences = new SessionManager(this);
        bottomLayout = findViewById(R.id.layout_bottom);
        bankDownRecyclerView = findViewById(R.id.bankDownRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        bankDownRecyclerView.setLayoutManager(layoutManager);

        // Shows the stored balance after a rupee sign and loads the theme colours. A failure here
        // is only logged, and the colour fields are then left null.
        try {
            balanceBuilder = new StringBuilder();
            balanceBuilder.append("\u20B9");
            balanceBuilder.append(preferences.getString("balance"));
            balanceText.setText(balanceBuilder);
            backgroundColor = preferences.getString("color");
            fontColor = preferences.getString("fontcolor");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            moneyType = new String();
            pageName = new String();
            // Requires extras on the launching intent: type becomes moneyType and name becomes
            // pageName. If the extras are missing, the exception is caught at the end of this
            // block and none of the setup below runs.
            moneyType = getIntent().getExtras().getString("type");
            pageName = getIntent().getExtras().getString("name");
            toolbarTitle.setText(pageName);
            Log.d("moneytransfer", "" + moneyType);
            totalLimit = new String();
            remainingLimitText = new String();

            remitterDetailLayout = findViewById(R.id.rl_remitter_detail);
            linearLayout = findViewById(R.id.ll_change_remitter);
            nameLayout = findViewById(R.id.name);
            pinCodeLayout = findViewById(R.id.code);
            remitterLayout = findViewById(R.id.remitter);

            fullNameEditText = findViewById(R.id.full_name);
            pinCodeEditText = findViewById(R.id.pin_code);
            // The registration fields start hidden. They appear only when a lookup reports the
            // remitter as not found (RNF).
            nameLayout.setVisibility(View.GONE);
            pinCodeLayout.setVisibility(View.GONE);
            lastNameEditText.setVisibility(View.GONE);
            lastNameLayout.setVisibility(View.GONE);
            uploadKycButton = findViewById(R.id.upload_kyc);

            addBeneficiaryButton = findViewById(R.id.add_beneficiary);
            fundTransferButton = findViewById(R.id.fund_transfer);
            transactionHistoryButton = findViewById(R.id.transaction_history);
            continueButton = findViewById(R.id.btn_continue);
            userNameText = findViewById(R.id.user_name);
            mobileNoText = findViewById(R.id.mob_no);
            kycStatusText = findViewById(R.id.check_kyc_status);
            totalAmountText = findViewById(R.id.total_amt);
            remainingAmountText = findViewById(R.id.remaining_amt);

            remitterMobileEditText = findViewById(R.id.remitter_mobile);

            beneficiaryRecyclerView = findViewById(R.id.recycleView);
            amountLayout = findViewById(R.id.rl_amount);
            noDataText = findViewById(R.id.txt_no_data);

            // The error-clearing watcher is attached to the name and pin code fields here.
            // showTransferPopup attaches the same watcher to the amount fields.
            fullNameEditText.addTextChangedListener(amountTextWatcher);
            pinCodeEditText.addTextChangedListener(amountTextWatcher);

            // Resending the beneficiary OTP repeats the removal request. When the server answers
            // with otp_status 1, the sheet opens again with a fresh countdown.
            resendBeneficiaryOtpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pendingAction = "delete";
                    requestBeneficiaryRemoval();

                }
            });
            // The remitter, add-remitter and transfer resend buttons all close their own sheet and
            // run the remitter lookup again. A reply with otp_status 1 then opens the remitter OTP
            // sheet.
            resendRemitterOtpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    remitterOtpSheet.dismiss();
                    refetchRemitter();
                }
            });
            resendAddRemitterOtpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addRemitterOtpSheet.dismiss();
                    refetchRemitter();
                }
            });
            resendTransferOtpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    transferOtpSheet.dismiss();
                    refetchRemitter();
                }
            });
            transactionHistoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTransactionHistory();
                }
            });
            // Starting state: the remitter-entry block shows, while the remitter details and the
            // transaction history button stay hidden until a lookup succeeds.
            remitterDetailLayout.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            transactionHistoryButton.setVisibility(View.GONE);
            // The upload_kyc button is relabelled and used to go back to remitter entry. Its click
            // listener is set further down.
            uploadKycButton.setText("Change Remitter");

            // Opens BackNavigationActivity in add mode. The extras carry the stored remitter
            // response, both limits, moneyType and the typed mobile number.
            addBeneficiaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backNavigationIntent = new Intent(MoneytransferActivity.this, BackNavigationActivity.class);
                    backNavigationIntent.putExtra("view_type", "new_beneficiary");
                    try {
                        backNavigationIntent.putExtra("remitter_response", remitterResponse);
                        backNavigationIntent.putExtra("type", "add");
                        backNavigationIntent.putExtra("totalamount", totalLimit);
                        backNavigationIntent.putExtra("moneytype", moneyType);
                        backNavigationIntent.putExtra("remaininglimit", remainingLimitText);
                        backNavigationIntent.putExtra("mobile", remitterMobileEditText.getText().toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(backNavigationIntent);
                }
            });

            // Sends the same extras as the add-beneficiary button, except that type is transfer.
            fundTransferButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backNavigationIntent = new Intent(MoneytransferActivity.this, BackNavigationActivity.class);
                    backNavigationIntent.putExtra("view_type", "new_beneficiary");
                    try {
                        backNavigationIntent.putExtra("remitter_response", remitterResponse);
                        backNavigationIntent.putExtra("type", "transfer");
                        backNavigationIntent.putExtra("totalamount", totalLimit);
                        backNavigationIntent.putExtra("moneytype", moneyType);
                        backNavigationIntent.putExtra("remaininglimit", remainingLimitText);
                        backNavigationIntent.putExtra("mobile", remitterMobileEditText.getText().toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(backNavigationIntent);
                }
            });

            // All four confirm buttons apply the same checks. A blank OTP shows an error on the
            // sheet and restarts its countdown. With no network the retry snackbar appears.
            // Otherwise the matching verification request is sent.
            confirmBeneficiaryOtpButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (beneficiaryOtpField.getText().toString().trim().length() == 0) {
                        showBeneficiaryOtpError(beneficiaryOtpSheet, "Invalid OTP");
                    } else if (isNetworkAvailable()) {
                        // Confirming a beneficiary OTP sends the beneficiary_remove_otp request.
                        requestBeneficiaryRemoveOtp();
                    } else {
                        showNoInternetSnackbar();
                    }
                }
            });

            confirmAddRemitterOtpButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (addRemitterOtpField.getText().toString().trim().length() == 0) {
                        showAddRemitterOtpError(addRemitterOtpSheet, "Invalid OTP");
                    } else if (isNetworkAvailable()) {
                        verifyAddRemitterOtp();
                    } else {
                        showNoInternetSnackbar();
                    }
                }
            });

            confirmRemitterOtpButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (remitterOtpField.getText().toString().trim().length() == 0) {
                        showRemitterOtpError(remitterOtpSheet, "Invalid OTP");
                    } else if (isNetworkAvailable()) {
                        verifyRemitterOtp();
                    } else {
                        showNoInternetSnackbar();
                    }
                }
            });

            confirmTransferOtpButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (transferOtpField.getText().toString().trim().length() == 0) {
                        showTransferOtpError(transferOtpSheet, "Invalid OTP");
                    } else if (isNetworkAvailable()) {
                        confirmTransferOtp();
                    } else {
                        showNoInternetSnackbar();
                    }
                }
            });

            // Returns the screen to remitter entry. It hides the search item and the details,
            // shows the notification card and bank-down list, and clears and hides the
            // registration fields. filterMenuItem is assigned in onCreateOptionsMenu, so the
            // options menu must already exist when this runs.
            uploadKycButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterMenuItem.setVisible(false);
                    scrollingCard.setVisibility(View.VISIBLE);
                    remitterDetailLayout.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    bankDownLayout.setVisibility(View.VISIBLE);
                    transactionHistoryButton.setVisibility(View.GONE);
                    remitterMobileEditText.setText("");
                    fullNameEditText.setText("");
                    pinCodeEditText.setText("");
                    pinCodeLayout.setVisibility(View.GONE);
                    nameLayout.setVisibility(View.GONE);
                    lastNameEditText.setVisibility(View.GONE);
                    lastNameLayout.setVisibility(View.GONE);
                }
            });

            // A tap anywhere on the toolbar clears the stored remitter mobile, so onResume will
            // not trigger a refresh from it, and then goes back to the dashboard.
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StockRequestState.getInstance().setRemarks("");
                    finish();
                    Intent intent = new Intent(MoneytransferActivity.this, SkyDashboardActivity.class);
                    startActivity(intent);
                }
            });

            // Chooses between looking up and registering a remitter based on which fields are
            // visible. With a 10-digit number typed and the name field hidden, it calls
            // fetchRemitterDetails. After an RNF reply the name and pin fields show, so a second
            // press with both filled calls addRemitter, while an empty pin code only sets an
            // error.
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Check if remitterMobileEditText is empty or less than 10 characters
                    if (remitterMobileEditText.getText().toString().equals("") || remitterMobileEditText.getText().toString().length() < 10) {
                        // Fewer than 10 characters, including an empty field, only sets this
                        // error. No upper length limit is checked here.
                        remitterLayout.setError("Enter Mobile Number");
                    } else {
                        if (nameLayout.getVisibility() != View.VISIBLE) {
                            // If nameLayout is not visible, fetch remitter details
                            if (isNetworkAvailable()) {
                                fetchRemitterDetails();
                            } else {
                                showNoInternetSnackbar();
                            }
                        } else {
                            if (fullNameEditText.getText().toString().equalsIgnoreCase("")) {
                                nameLayout.setError("Enter full Name");
                            } else {
                                // The pin code is required only while its layout is visible. When
                                // it is hidden, the remitter is added without checking the pin
                                // code field.
                                if (pinCodeLayout.getVisibility() != View.VISIBLE) {
                                    if (isNetworkAvailable()) {
                                        addRemitter();
                                    } else {
                                        showNoInternetSnackbar();
                                    }
                                } else {
                                    if (pinCodeEditText.getText().toString().equals("")) {
                                        pinCodeLayout.setError("Enter pin code");
                                    } else {
                                        if (isNetworkAvailable()) {
                                            addRemitter();
                                        } else {
                                            showNoInternetSnackbar();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });

            // Looks up the remitter automatically once the text reaches 10 characters. It runs
            // again on every later edit while the text stays at 10 or more, each time hiding the
            // keyboard and the registration fields first.
            remitterMobileEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().length() >= 10) {
                        hideKeyboard();

                        nameLayout.setVisibility(View.GONE);
                        pinCodeLayout.setVisibility(View.GONE);
                        lastNameLayout.setVisibility(View.GONE);

                        if (isNetworkAvailable()) {
                            fetchRemitterDetails();
                        } else {
                            showNoInternetSnackbar();
                        }
                    }
                }
            });

            // These run last because they use the views found above. applyThemeStyles reads the
            // colours loaded at the top of onCreate, and loadScrollingNotification sends pageName.
            applyThemeStyles();
            loadBankList();
            loadScrollingNotification();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the menu and the filter item in fields so other methods can show or hide the
     * beneficiary search. The item starts hidden, and showBeneficiaryList makes it visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;

        getMenuInflater().inflate(R.menu.menu_search, menu);

        // SearchView needs Honeycomb (API 11) or later, so the search setup runs only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            filterMenuItem = optionsMenu.findItem(R.id.action_filter_search);
            filterMenuItem.setVisible(false);
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

            searchView = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();

            // Connects the SearchView to this activity's searchable configuration, taken from
            // SearchManager.
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            // The maximum width lets the expanded search field use the full toolbar width.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>Search Beneficiary...</font>"));

            // Both typing and submitting pass the query to the beneficiary adapter's filter.
            // Before the first successful lookup there is no adapter, so the query is ignored.
            // Returning false keeps the SearchView's default handling.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    try {
                        if (beneficiaryAdapter != null)
                            beneficiaryAdapter.getFilter().filter(query);
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String newText) {
                    try {
                        if (beneficiaryAdapter != null)
                            beneficiaryAdapter.getFilter().filter(newText);
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                    return false;
                }
            });
            styleSearchView(searchView);

        } else {
            // On older platforms the search item is removed, so filterMenuItem and searchView stay
            // null there.
            menu.removeItem(R.id.action_filter_search);
        }

        return true;
    }

    // Colours the text views inside the SearchView
    private void styleSearchView(View view) {
        // Walks the view tree depth first. Every TextView it finds, including the query field
        // itself, gets white text and the text Search Beneficiary; other views without children
        // are left alone.
        if (view != null) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(Color.WHITE);
                textView.setText("Search Beneficiary");
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    styleSearchView(viewGroup.getChildAt(i));
                }
            }
        }
    }

    /**
     * Unregisters connectivityReceiver only if it has been assigned. A failure to unregister is
     * logged instead of thrown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (connectivityReceiver != null) {
                unregisterReceiver(connectivityReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this activity for connectivity callbacks each time it comes to the front. When a
     * remitter mobile is stored and AppUtils.refreshAction equals update, the flag is cleared
     * first, so the remitter and beneficiary list reload once per update request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().setConnectivityListener(this);
        if (StockRequestState.getInstance().getRemarks() != null
                && !StockRequestState.getInstance().getRemarks().equals("")
                && AppUtils.refreshAction.equals("update")) {
            AppUtils.refreshAction = "";
            refreshRemitter();
        }
    }

    /**
     * Asks the server for a transfer estimate. It sends the chosen beneficiary's account and bank,
     * the amount typed in the transfer popup, and the customer name saved by the last lookup. A
     * reply with Action 1 stores the image, hint and payable text and opens the confirm popup with
     * the data fields. Any other Action shows the server message, and a network failure shows the
     * error dialog.
     */
    public void estimateTransfer() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "MoneyTransferEstimate");
        params.put("eDevice", "ANDROID");
        params.put("account", beneAccountNumber);
        params.put("amount", amountEditText.getText().toString());
        params.put("cust_name", StockRequestState.getInstance().getLastSearch());
        params.put("bene_bank", beneBank);
        // admin_id is a fixed value sent with most requests in this class. token, userid and the
        // three network fields come from SessionManager.
        params.put("admin_id", "10001");
        params.put("token", "" + preferences.getString("token"));
        params.put("userid", preferences.getString("userid"));
        params.put("provider_key", moneyType);
        params.put("network1", preferences.getString("network1"));
        params.put("network2", preferences.getString("network2"));
        params.put("networktype", preferences.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgressDialog();
                showErrorDialog();
                Log.d("dataerro", "" + t.getMessage());
                Log.d("datawilll", "" + t.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                try {
                    dismissProgressDialog();
                    message = new String();
                    responseBody = new String();
                    pendingResponse = new String();
                    // Retrofit decodes the body into a generic object, so Gson writes it back to a
                    // JSON string before fields are read from it as text.
                    responseBody = RestClient.getGson().toJson(response.body());
                    actionCode = AppUtils.getJsonValue("Action", responseBody);

                    if (actionCode.equals("1")) {
                        Log.d("estimatereachrge", "" + responseBody);

                        String action = AppUtils.getJsonValue("Action", responseBody);
                        dismissProgressDialog();

                        if (action.equals("1")) {
                            imageUrl = AppUtils.getJsonValue("image", responseBody);
                            hintText = AppUtils.getJsonValue("Hint", responseBody);
                            payAmount = AppUtils.getJsonValue("pay_amt", responseBody);

                            try {
                                // Each pass parses the whole data object into a string map, so the
                                // map ends up holding every field of data. If data is missing, is
                                // not an object, or is empty (names() then returns null), the
                                // exception is caught and the popup is not shown.
                                JSONObject mainObject = new JSONObject(responseBody).getJSONObject("data");
                                HashMap<String, String> confirmRechargeList = new HashMap<String, String>();

                                for (int i = 0; i < mainObject.names().length(); i++) {
                                    confirmRechargeList = (HashMap<String, String>) RestClient.getGson().fromJson(mainObject.toString(),
                                            new TypeToken<HashMap<String, Object>>() {
                                            }.getType());
                                }

                                showRechargeConfirmPopup(confirmRechargeList, null, 0, null);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }

                    } else {
                        dismissProgressDialog();
                        message = AppUtils.getJsonValue("message", responseBody);
                        showErrorDialog();
                    }

                } catch (Exception er) {
                    er.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the message on the beneficiary sheet, hides the resend button and restarts the
     * 30-second countdown. After a rejected code, the user must wait for the countdown again
     * before resending.
     */
    public void showBeneficiaryOtpError(BottomSheetDialog beneficiaryOtpSheet, String message) {
        resendBeneficiaryOtpButton.setVisibility(View.GONE);
        beneficiaryOtpWaitingText.setVisibility(View.VISIBLE);
        beneficiaryOtpErrorText.setVisibility(View.VISIBLE);
        beneficiaryOtpErrorText.setText(message);
        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
        }

        beneficiaryOtpWaitingText.setVisibility(View.VISIBLE);
        startBeneficiaryOtpTimer();
    }

    /**
     * Same steps as showBeneficiaryOtpError, applied to the remitter OTP sheet.
     */
    public void showRemitterOtpError(BottomSheetDialog remitterOtpSheet, String message) {
        resendRemitterOtpButton.setVisibility(View.GONE);
        remitterOtpWaitingText.setVisibility(View.VISIBLE);
        remitterOtpErrorText.setVisibility(View.VISIBLE);
        remitterOtpErrorText.setText(message);
        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
        }

        remitterOtpWaitingText.setVisibility(View.VISIBLE);
        startRemitterOtpTimer();
    }

    /**
     * Same steps as showBeneficiaryOtpError, applied to the add-remitter OTP sheet.
     */
    public void showAddRemitterOtpError(BottomSheetDialog addRemitterOtpSheet, String message) {
        resendAddRemitterOtpButton.setVisibility(View.GONE);
        addRemitterOtpWaitingText.setVisibility(View.VISIBLE);
        addRemitterOtpErrorText.setVisibility(View.VISIBLE);
        addRemitterOtpErrorText.setText(message);
        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
        }

        addRemitterOtpWaitingText.setVisibility(View.VISIBLE);
        startAddRemitterOtpTimer();
    }

    /**
     * Same steps as showBeneficiaryOtpError, applied to the transfer OTP sheet.
     */
    public void showTransferOtpError(BottomSheetDialog transferOtpSheet, String message) {
        resendTransferOtpButton.setVisibility(View.GONE);
        transferOtpWaitingText.setVisibility(View.VISIBLE);
        transferOtpErrorText.setVisibility(View.VISIBLE);
        transferOtpErrorText.setText(message);
        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
        }

        transferOtpWaitingText.setVisibility(View.VISIBLE);
        startTransferOtpTimer();
    }

    /**
     * Returns a random long from 3333300000 up to just under 3333400000. For example, a random
     * value of 0.25 gives 25000 + 3333300000 = 3333325000. A new one is made on every pay press
     * and sent as dummy with confirmTransfer.
     */
    public long generateDummyId() {
        return (long) (Math.random() * 100000.0 + 3.3333E09);
    }

    /**
     * Applies the stored font size, bold flag, text colour and background colour to the main
     * screen and the beneficiary OTP sheet. Any exception, such as a size or colour that cannot be
     * parsed, ends the method silently, so the views later in the sequence keep their layout
     * styling.
     */
    void applyThemeStyles() {
        try {
            Log.d("Color", backgroundColor);
            String fontSize = preferences.getString("fontsize");
            // fontsize is parsed as a float in scaled pixels, the unit TextView.setTextSize(float)
            // uses; for example, 16 sets 16sp on each field.
            if (fontSize != null && fontSize.length() > 0) {

                beneficiaryOtpField.setTextSize(Float.parseFloat(fontSize));
                fullNameEditText.setTextSize(Float.parseFloat(fontSize));
                pinCodeEditText.setTextSize(Float.parseFloat(fontSize));
                remitterMobileEditText.setTextSize(Float.parseFloat(fontSize));

            }

            if (SessionManager.getBoolean("fontstyle")) {

                beneficiaryOtpField.setTypeface(null, Typeface.BOLD);
                fullNameEditText.setTypeface(null, Typeface.BOLD);
                pinCodeEditText.setTypeface(null, Typeface.BOLD);
                remitterMobileEditText.setTypeface(null, Typeface.BOLD);

            }

            // A stored text colour of #ffffff is replaced by black on these views. Any other
            // colour is applied to the same views and also to the toolbar title and the buttons.
            if (fontColor.length() > 0 && fontColor != null) {

                if (fontColor.equals("#ffffff")) {

                    beneficiaryOtpField.setTextColor(Color.parseColor("#000000"));
                    beneficiaryOtpWaitingText.setTextColor(Color.parseColor("#000000"));
                    beneficiaryOtpErrorText.setTextColor(Color.parseColor("#000000"));
                    beneficiaryOtpLabel.setTextColor(Color.parseColor("#000000"));
                    fullNameEditText.setTextColor(Color.parseColor("#000000"));
                    pinCodeEditText.setTextColor(Color.parseColor("#000000"));
                    userNameText.setTextColor(Color.parseColor("#000000"));
                    kycStatusText.setTextColor(Color.parseColor("#000000"));
                    totalAmountText.setTextColor(Color.parseColor("#000000"));
                    remainingAmountText.setTextColor(Color.parseColor("#000000"));
                    remitterMobileEditText.setTextColor(Color.parseColor("#000000"));
                    noDataText.setTextColor(Color.parseColor("#000000"));
                    bankNoteText.setTextColor(Color.parseColor("#000000"));

                } else {

                    toolbarTitle.setTextColor(Color.parseColor(fontColor));
                    confirmBeneficiaryOtpButton.setTextColor(Color.parseColor(fontColor));
                    resendBeneficiaryOtpButton.setTextColor(Color.parseColor(fontColor));
                    beneficiaryOtpField.setTextColor(Color.parseColor(fontColor));
                    beneficiaryOtpWaitingText.setTextColor(Color.parseColor(fontColor));
                    beneficiaryOtpErrorText.setTextColor(Color.parseColor(fontColor));
                    beneficiaryOtpLabel.setTextColor(Color.parseColor(fontColor));
                    fullNameEditText.setTextColor(Color.parseColor(fontColor));
                    pinCodeEditText.setTextColor(Color.parseColor(fontColor));
                    uploadKycButton.setTextColor(Color.parseColor(fontColor));
                    addBeneficiaryButton.setTextColor(Color.parseColor(fontColor));
                    fundTransferButton.setTextColor(Color.parseColor(fontColor));
                    transactionHistoryButton.setTextColor(Color.parseColor(fontColor));
                    continueButton.setTextColor(Color.parseColor(fontColor));
                    userNameText.setTextColor(Color.parseColor(fontColor));
                    kycStatusText.setTextColor(Color.parseColor(fontColor));
                    totalAmountText.setTextColor(Color.parseColor(fontColor));
                    remainingAmountText.setTextColor(Color.parseColor(fontColor));
                    remitterMobileEditText.setTextColor(Color.parseColor(fontColor));
                    noDataText.setTextColor(Color.parseColor(fontColor));
                    bankNoteText.setTextColor(Color.parseColor(fontColor));
                }
            }

            // A stored background of #ffffffff falls back to the app's primary colour for the
            // continue button, toolbar and OTP confirm button. An empty value leaves every
            // background as the layout defines it.
            if (backgroundColor.equals("#ffffffff")) {
                continueButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                confirmBeneficiaryOtpButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            } else {

                if (backgroundColor.equals(""))
                    return;

                bottomLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                continueButton.setBackgroundColor(Color.parseColor(backgroundColor));
                toolbar.setBackgroundColor(Color.parseColor(backgroundColor));
                confirmBeneficiaryOtpButton.setBackgroundColor(Color.parseColor(backgroundColor));
                addBeneficiaryButton.setBackgroundColor(Color.parseColor(backgroundColor));
                fundTransferButton.setBackgroundColor(Color.parseColor(backgroundColor));
                transactionHistoryButton.setBackgroundColor(Color.parseColor(backgroundColor));

            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Parses jsonData and returns its object under key. It returns null when the text is not valid
     * JSON, or when the key is missing or does not hold an object, because getJSONObject throws
     * JSONException in those cases.
     */
    public JSONObject getJsonObjectOrNull(String key, String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData).getJSONObject(key);
            return (jsonObject != null && !jsonObject.equals("null") && !jsonObject.equals("")) ? jsonObject : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Uses the window's decor view token so the keyboard closes no matter which field has focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        View view = MoneytransferActivity.this.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns true only when an active network exists and reports itself connected. No active
     * network counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null) && activeNetworkInfo.isConnected();
    }

    /**
     * Opens a full-screen popup for entering an amount for the chosen beneficiary. It points the
     * amount, confirm amount, mode spinner and button fields at the new popup's views, and
     * confirmTransfer reads them later even after the popup closes. Pressing Transfer checks the
     * amounts against the remaining limit and then calls estimateTransfer.
     */
    public void showTransferPopup(String beneficiaryId, String beneficiaryData, int index, String status, String senderName) {
        View popupView = getLayoutInflater().inflate(R.layout.money_transfer_popup2, null);
        FontTextView txt_transfer_to = popupView.findViewById(R.id.txt_transfer_to);
        // Pans the window instead of resizing it when the keyboard opens over the amount fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        amountEditText = popupView.findViewById(R.id.amount);
        confirmAmountEditText = popupView.findViewById(R.id.cnfrm_amount);
        transferButton = popupView.findViewById(R.id.btn_transfer);
        cancelButton = popupView.findViewById(R.id.btn_cancel);
        modeSpinner = popupView.findViewById(R.id.spne_mode);

        TextView labelTextView = popupView.findViewById(R.id.txt_transfer_to);
        TextView txt_total_amt = popupView.findViewById(R.id.total_amount);
        TextView txt_remaining_amt = popupView.findViewById(R.id.remaining_amount);

        amountInputLayout = popupView.findViewById(R.id.input_amount);
        confirmAmountInputLayout = popupView.findViewById(R.id.input_cnfrm_amount);
        surchargeLayout = popupView.findViewById(R.id.ll_surcharge);
        transferDetailLayout = popupView.findViewById(R.id.ll_transfer_detail);
        surchargeText = popupView.findViewById(R.id.txt_surcharge);
        payableText = popupView.findViewById(R.id.txt_payable);
        FontTextView txt_transfer_mode = popupView.findViewById(R.id.transfer_mode);
        // Shows the spinner's first selection straight away. The listener set below keeps this
        // label in step with later choices.
        txt_transfer_mode.setText(modeSpinner.getSelectedItem().toString());

        txt_total_amt.setText("Total : ₹" + totalLimit);
        txt_remaining_amt.setText("Remaining : ₹" + remainingLimitText);

        amountText = popupView.findViewById(R.id.txt_amount);

        // Uses the same colour rules as applyThemeStyles: #ffffff becomes black text, any other
        // font colour is used as given, and a non-empty background colour goes on both buttons. A
        // failure here is logged and the popup still opens.
        try {
            if (fontColor.length() > 0) {
                if (fontColor != null) {

                    if (fontColor.equals("#ffffff")) {
                        txt_transfer_to.setTextColor(Color.parseColor("#000000"));
                        amountEditText.setTextColor(Color.parseColor("#000000"));
                        confirmAmountEditText.setTextColor(Color.parseColor("#000000"));
                        labelTextView.setTextColor(Color.parseColor("#000000"));
                        txt_total_amt.setTextColor(Color.parseColor("#000000"));
                        txt_remaining_amt.setTextColor(Color.parseColor("#000000"));
                        txt_transfer_mode.setTextColor(Color.parseColor("#000000"));
                        surchargeText.setTextColor(Color.parseColor("#000000"));
                        payableText.setTextColor(Color.parseColor("#000000"));

                    } else {
                        txt_transfer_to.setTextColor(Color.parseColor(fontColor));
                        transferButton.setTextColor(Color.parseColor(fontColor));
                        cancelButton.setTextColor(Color.parseColor(fontColor));
                        amountEditText.setTextColor(Color.parseColor(fontColor));
                        confirmAmountEditText.setTextColor(Color.parseColor(fontColor));
                        labelTextView.setTextColor(Color.parseColor(fontColor));
                        txt_total_amt.setTextColor(Color.parseColor(fontColor));
                        txt_remaining_amt.setTextColor(Color.parseColor(fontColor));
                        txt_transfer_mode.setTextColor(Color.parseColor(fontColor));
                        surchargeText.setTextColor(Color.parseColor(fontColor));
                        payableText.setTextColor(Color.parseColor(fontColor));
                    }
                }
            }

            if (backgroundColor.length() > 0) {
                if (backgroundColor != null) {
                    transferButton.setBackgroundColor(Color.parseColor(backgroundColor));
                    cancelButton.setBackgroundColor(Color.parseColor(backgroundColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The error-clearing watcher is added to this popup's amount fields each time the popup
        // opens.
        confirmAmountEditText.addTextChangedListener(amountTextWatcher);
        amountEditText.addTextChangedListener(amountTextWatcher);

        labelTextView.setText(getResources().getString(R.string.transfer_to) + " " + senderName);

        // Works as a back step. While the surcharge panel is showing, it returns to the entry
        // panel and restores the Transfer label; otherwise it closes the popup.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                canSelectBeneficiary = true;
                if (surchargeLayout.getVisibility() == View.VISIBLE) {
                    surchargeLayout.setVisibility(View.GONE);
                    transferDetailLayout.setVisibility(View.VISIBLE);
                    transferButton.setText("Transfer");
                } else {
                    if (transferPopup != null && transferPopup.isShowing())
                        transferPopup.dismiss();
                }
            }
        });

        // Passing true makes the popup focusable, so its edit texts can receive keyboard input.
        transferPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        transferPopup.setTouchable(true);
        transferPopup.setOutsideTouchable(true);

        // Setting a background drawable, here an empty BitmapDrawable, lets the popup respond to
        // outside touches and the back key on older platform releases.
        transferPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        transferPopup.setAnimationStyle(R.style.PopupAnimation);
        transferPopup.getContentView().setFocusableInTouchMode(true);
        transferPopup.getContentView().setFocusable(true);

        // Anchored to the beneficiary list's window and centred with no offset.
        transferPopup.showAtLocation(beneficiaryRecyclerView, Gravity.CENTER, 0, 0);

        // Validates the entry in order: the limit is parsed, both amount fields must be non-empty,
        // they must match exactly as text, and the amount must not exceed the remaining limit. Any
        // parse failure is caught and logged, and the popup stays open.
        transferButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {

                    // The server may send the remaining limit with a decimal part, which is cut
                    // off: 2500.75 becomes 2500, while 2500 is parsed directly.
                    if (remainingLimitText.indexOf(".") != -1) {
                        double doubleValue = Double.parseDouble(remainingLimitText);
                        remainingLimit = (int) doubleValue;
                    } else {
                        remainingLimit = Integer.parseInt(remainingLimitText);
                    }

                    // An empty field sets its error and stops here, before the two amounts are
                    // compared.
                    if (amountEditText.getText().toString().length() == 0) {
                        amountInputLayout.setError("*" + getResources().getString(R.string.invalid_amount));
                    } else if (confirmAmountEditText.getText().toString().length() == 0) {
                        confirmAmountInputLayout.setError("*Invalid confirm amount");
                    } else {
                        if (confirmAmountEditText.getText().toString().equals(amountEditText.getText().toString())) {
                            // Compare the entered amount with the available limit
                            int amountEntered = Integer.parseInt(confirmAmountEditText.getText().toString());
                            // The amount must be a whole number; 100.50 throws
                            // NumberFormatException, which the catch logs, so nothing visible
                            // happens. Example: with a remaining limit of 2500, an amount of 3000
                            // shows the toast, while 2000 goes on to estimateTransfer.
                            if (amountEntered > remainingLimit) {
                                Toast.makeText(MoneytransferActivity.this, "Insufficient Customer Remaining Limit", Toast.LENGTH_SHORT).show();
                            } else {
                                if (isNetworkAvailable()) {
                                    // The popup closes before the estimate starts, so the progress
                                    // dialog and confirm popup appear over the list. The amount
                                    // field keeps its text for confirmTransfer.
                                    transferPopup.dismiss();
                                    estimateTransfer();

                                } else {
                                    showNoInternetSnackbar();
                                }
                            }
                        } else {
                            confirmAmountInputLayout.setError("*Confirm amount is not equal to amount.");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // IMPS and NEFT both show the same total and remaining limits. Any selection updates the
        // mode label, and confirmTransfer reads the mode from the spinner again when it sends.
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected adapter item is compared by its string form with the mode names.
                selectedMode = parent.getItemAtPosition(position).toString();
                if (selectedMode.equals("IMPS")) {
                    String total = String.valueOf(totalLimit);
                    String remaining = String.valueOf(remainingLimitText);
                    txt_total_amt.setText("Total : ₹" + total);
                    txt_remaining_amt.setText("Remaining : ₹" + remaining);
                } else if (selectedMode.equals("NEFT")) {
                    String total = String.valueOf(totalLimit);
                    String remaining = String.valueOf(remainingLimitText);
                    txt_total_amt.setText("Total : ₹" + total);
                    txt_remaining_amt.setText("Remaining : ₹" + remaining);
                }
                txt_transfer_mode.setText(selectedMode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Requests the scrolling notice for this page. The card shows only when scrolling equals 1.
     * When Action is 1, the message object supplies the text, text colour, text size and
     * background colour. A network failure changes nothing on screen.
     */
    public void loadScrollingNotification() {
        scrollingNotificationText = new String();

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "scrolling_notification");
        params.put("userid", preferences.getString("userid"));
        params.put("admin_id", "10001");
        params.put("token", preferences.getString("token"));

        // AppUtils.deviceId may be null, in which case an empty string is sent.
        String deviceid = AppUtils.deviceId;
        if (deviceid != null) {
            params.put("deviceid", deviceid);
        } else {
            params.put("deviceid", "");
        }
        params.put("eDevice", "ANDROID");
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("page", pageName);
        params.put("pageTitle", "Money Transfer");
        params.put("network1", preferences.getString("network1"));
        params.put("network2", preferences.getString("network2"));
        params.put("networktype", preferences.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                responseBody = new String();

                responseBody = RestClient.getGson().toJson(response.body());

                String action = AppUtils.getJsonValue("Action", responseBody);

                String scrolling = AppUtils.getJsonValue("scrolling", responseBody);

                // scrolling sets the card's visibility independently of Action, so the card can
                // appear with its layout text even when Action is not 1.
                if (scrolling.equals("1")) {
                    scrollingCard.setVisibility(View.VISIBLE);
                } else {
                    scrollingCard.setVisibility(View.GONE);
                }

                // A TextView marquee scrolls only while the view is selected.
                scrollingText.setSelected(true);

                if (action.equals("1")) {

                    try {

                        JSONObject scrollingNotificationJson = AppUtils.getJsonObject("message", responseBody);
                        Log.d("Messa", scrollingNotificationJson.toString());

                        scrollingText.setText(scrollingNotificationJson.getString("Text"));
                        // Fontcolor and Color must be parseable colour strings and FontSize must
                        // be a number. Otherwise the remaining styling is skipped.
                        scrollingText.setTextColor(Color.parseColor(scrollingNotificationJson.getString("Fontcolor")));
                        scrollingText.setTextSize(Float.parseFloat(scrollingNotificationJson.getString("FontSize")));
                        scrollingLayout.setBackgroundColor(Color.parseColor(scrollingNotificationJson.getString("Color")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Switches the screen from remitter entry to remitter details, shows the search item, and
     * binds beneficiaryList to a new adapter, or shows the no-data text when the list is empty. It
     * uses beneficiaryList and the options menu without null checks, so both must already be set.
     */
    public void showBeneficiaryList() {
        remitterDetailLayout.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.GONE);
        transactionHistoryButton.setVisibility(View.VISIBLE);
        bankDownLayout.setVisibility(View.GONE);
        filterMenuItem.setVisible(true);
        searchView.setVisibility(View.VISIBLE);

        Log.d("benefixiary", "" + beneficiaryList.size());

        if (beneficiaryList.size() > 0 && beneficiaryList != null) {
            noDataText.setVisibility(View.GONE);
            beneficiaryRecyclerView.setVisibility(View.VISIBLE);
            // The adapter receives the application context and a new BeneficiaryClickListener,
            // which reports row taps back to this activity.
            beneficiaryAdapter = new BeneficiaryAdapter(getApplicationContext(), beneficiaryList, new BeneficiaryClickListener());

            // The layout manager is created with reverseLayout set to true, so the first item
            // appears at the bottom and later items stack above it.
            beneficiaryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
            beneficiaryRecyclerView.setAdapter(beneficiaryAdapter);

        } else {
            noDataText.setVisibility(View.VISIBLE);
            beneficiaryRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Prepares and shows the sheet for a new OTP. It clears the field and any error, cancels
     * whatever countdown is running on any sheet, hides resend, and starts a fresh 30-second
     * countdown.
     */
    public void resetBeneficiaryOtpSheet(BottomSheetDialog beneficiaryOtpSheet, String message) {
        beneficiaryOtpField.setText("");
        beneficiaryOtpWaitingText.setVisibility(View.VISIBLE);
        beneficiaryOtpErrorText.setVisibility(View.GONE);
        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
        }

        resendBeneficiaryOtpButton.setVisibility(View.GONE);
        beneficiaryOtpWaitingText.setVisibility(View.VISIBLE);
        if (beneficiaryOtpSheet != null) {
            beneficiaryOtpSheet.show();
        }
        startBeneficiaryOtpTimer();
    }

    /**
     * Same steps as resetBeneficiaryOtpSheet, applied to the remitter OTP sheet.
     */
    public void resetRemitterOtpSheet(BottomSheetDialog remitterOtpSheet, String message) {
        remitterOtpField.setText("");
        remitterOtpWaitingText.setVisibility(View.VISIBLE);
        remitterOtpErrorText.setVisibility(View.GONE);
        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
        }

        resendRemitterOtpButton.setVisibility(View.GONE);
        remitterOtpWaitingText.setVisibility(View.VISIBLE);
        if (remitterOtpSheet != null) {
            remitterOtpSheet.show();
        }
        startRemitterOtpTimer();
    }

    /**
     * Same steps as resetBeneficiaryOtpSheet, applied to the add-remitter OTP sheet.
     */
    public void resetAddRemitterOtpSheet(BottomSheetDialog addRemitterOtpSheet, String message) {
        addRemitterOtpField.setText("");
        addRemitterOtpWaitingText.setVisibility(View.VISIBLE);
        addRemitterOtpErrorText.setVisibility(View.GONE);
        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
        }

        resendAddRemitterOtpButton.setVisibility(View.GONE);
        addRemitterOtpWaitingText.setVisibility(View.VISIBLE);
        if (addRemitterOtpSheet != null) {
            addRemitterOtpSheet.show();
        }
        startAddRemitterOtpTimer();
    }

    /**
     * Same steps as resetBeneficiaryOtpSheet, applied to the transfer OTP sheet.
     */
    public void resetTransferOtpSheet(BottomSheetDialog transferOtpSheet, String message) {
        transferOtpField.setText("");
        transferOtpWaitingText.setVisibility(View.VISIBLE);
        transferOtpErrorText.setVisibility(View.GONE);
        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
        }

        resendTransferOtpButton.setVisibility(View.GONE);
        transferOtpWaitingText.setVisibility(View.VISIBLE);
        if (transferOtpSheet != null) {
            transferOtpSheet.show();
        }
        startTransferOtpTimer();
    }

    /**
     * super handles the back press first. The stored remitter mobile is then cleared and the
     * dashboard opens, the same as a toolbar tap.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StockRequestState.getInstance().setRemarks("");
        Intent intent = new Intent(MoneytransferActivity.this, SkyDashboardActivity.class);
        startActivity(intent);
    }

    /**
     * Shows a snackbar that stays on the coordinator layout until dismissed. Its RETRY action
     * checks the connection again and shows a new snackbar if the device is still offline.
     */
    public void showNoInternetSnackbar() {
        final Snackbar snackbar = Snackbar.make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new RetryClickListener());
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * Builds a new dialog from the message field on every call. A null or empty message gives the
     * connectivity title and text; anything else appears under the title Oops. OK only closes the
     * dialog.
     */
    public void showErrorDialog() {
        alertDialog = new MessageDialog(MoneytransferActivity.this);
        if (message == null || message.equals("")) {
            alertDialog.setTitle("Connectivity Issue");
            alertDialog.setMessage("Please Check Your Internet");

        } else {
            alertDialog.setTitle("Oops");
            alertDialog.setMessage(message);

        }
        alertDialog.setButtonText("OK");
        alertDialog.setCallback(new DialogCallback() {
            public void onConfirm() {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();

    }

    /**
     * Counts down 30 seconds in one-second ticks. The local counter starts at 30 and drops by one
     * per tick, so the first text shown is Waiting for OTP : 29. When the countdown ends, the
     * resend button replaces the waiting text.
     */
    public void startBeneficiaryOtpTimer() {
        otpCountDownTimer = new CountDownTimer(30000, 1000) {
            int state = 30;

            public void onTick(long millisUntilFinished) {
                state--;
                beneficiaryOtpWaitingText.setText("Waiting for OTP : " + state);
            }

            public void onFinish() {
                resendBeneficiaryOtpButton.setVisibility(View.VISIBLE);
                beneficiaryOtpWaitingText.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Same countdown as startBeneficiaryOtpTimer, driving the remitter sheet's waiting text and
     * resend button.
     */
    public void startRemitterOtpTimer() {
        otpCountDownTimer = new CountDownTimer(30000, 1000) {
            int state = 30;

            public void onTick(long millisUntilFinished) {
                state--;
                remitterOtpWaitingText.setText("Waiting for OTP : " + state);
            }

            public void onFinish() {
                resendRemitterOtpButton.setVisibility(View.VISIBLE);
                remitterOtpWaitingText.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Same countdown as startBeneficiaryOtpTimer, driving the add-remitter sheet's waiting text
     * and resend button.
     */
    public void startAddRemitterOtpTimer() {
        otpCountDownTimer = new CountDownTimer(30000, 1000) {
            int state = 30;

            public void onTick(long millisUntilFinished) {
                state--;
                addRemitterOtpWaitingText.setText("Waiting for OTP : " + state);
            }

            public void onFinish() {
                resendAddRemitterOtpButton.setVisibility(View.VISIBLE);
                addRemitterOtpWaitingText.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Same countdown as startBeneficiaryOtpTimer for the transfer sheet, except that when it ends
     * both the waiting text and the resend button are hidden.
     */
    public void startTransferOtpTimer() {
        otpCountDownTimer = new CountDownTimer(30000, 1000) {
            int state = 30;

            public void onTick(long millisUntilFinished) {
                state--;
                transferOtpWaitingText.setText("Waiting for OTP : " + state);
            }

            public void onFinish() {
                resendTransferOtpButton.setVisibility(View.GONE);
                transferOtpWaitingText.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Loads the report categories and their service types, stores them in StockRequestState, and
     * opens Transactionhistory with the remittance report selected. The service types of every
     * category are flattened into one list. A category that fails to parse stops at that point
     * while the others are still read. A failed request only closes the progress dialog.
     */
    public void openTransactionHistory() {
        ProgressDialogHelper.getInstance().show(MoneytransferActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "categories");
        map.put("category", "");
        map.put("userid", preferences.getString("userid"));
        map.put("eDevice", "ANDROID");
        map.put("admin_id", "10001");
        map.put("roleid", preferences.getString("roleid"));
        map.put("token", preferences.getString("token"));

        RestClient.getApiService().getResponse(map).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                ProgressDialogHelper.getInstance().dismiss();
                responseBody = new String();
                responseBody = RestClient.getGson().toJson(response.body());
                serviceTypeList = new ArrayList<>();
                categoryNames = new ArrayList<>();
                Log.d("ResReport", responseBody);
                // Nothing is stored or opened unless Action is 1.
                if (AppUtils.getJsonValue("Action", responseBody).equals("1")) {
                    JSONArray dataJsonArray = AppUtils.getJsonArray("data", responseBody);

                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        JSONObject subcategory = null;
                        try {
                            subcategory = dataJsonArray.getJSONObject(i);
                            categoryNames.add(subcategory.getString("category"));

                            JSONArray jsonArray = subcategory.getJSONArray("servicetype");

                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject objec = jsonArray.getJSONObject(j);
                                HashMap<String, String> hashMap = (HashMap<String, String>) RestClient.getGson().fromJson(objec.toString(),
                                        new TypeToken<HashMap<String, Object>>() {
                                        }.getType());
                                serviceTypeList.add(hashMap);
                            }
                            // The same growing list is stored after each category, so the last
                            // store holds the service types of every category read.
                            StockRequestState.getInstance().setInvoiceItems(serviceTypeList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    StockRequestState.getInstance().setSelectedNames(categoryNames);
                    // These extras select the remittance transaction report with no category
                    // filter.
                    Intent intent = new Intent(MoneytransferActivity.this, Transactionhistory.class);
                    intent.putExtra("category", "");
                    intent.putExtra("notification", "no");
                    intent.putExtra("servicetype", "TransactionReport");
                    intent.putExtra("servicetype1", "REMMITANCE");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fetches the banks whose servers are reported down and lists them under the remitter entry
     * field. Action 5 shows the server message, and like every Action other than 1 it hides the
     * list. Action 1 fills bankList and shows it. A missing field in any entry throws, and the
     * catch then leaves the list unbound for this reply.
     */
    void loadBankList() {
        bankList.clear();
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "BankServerDown");
        map.put("admin_id", "10001");
        map.put("token", "" + preferences.getString("token"));
        map.put("userid", preferences.getString("userid"));
        RestClient.getApiService().getResponse(map).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    responseBody = RestClient.getGson().toJson(response.body());
                    statusCode = AppUtils.getJsonValue("Action", responseBody);
                    message = AppUtils.getJsonValue("message", responseBody);
                    progressBar.setVisibility(View.GONE);
                    if (statusCode.equals("5")) {
                        showErrorDialog();
                    }
                    if (statusCode.equals("1")) {
                        bankDownLayout.setVisibility(View.VISIBLE);
                        // Each data entry becomes a SmallBag with id, bank, imps, status, is_down
                        // and logo, all read as strings.
                        JSONArray mainObject = new JSONObject(responseBody).getJSONArray("data");
                        for (int i = 0; i < mainObject.length(); i++) {
                            SmallBag smallBag = new SmallBag();
                            JSONObject mainobj = mainObject.getJSONObject(i);
                            smallBag.setId(mainobj.getString("id"));
                            smallBag.setBank(mainobj.getString("bank"));
                            smallBag.setImps(mainobj.getString("imps"));
                            smallBag.setStatus(mainobj.getString("status"));
                            smallBag.setIsDown(mainobj.getString("is_down"));
                            smallBag.setLogo(mainobj.getString("logo"));
                            bankList.add(smallBag);

                        }
                        // A new adapter is built for each reply; the layout manager was set once
                        // in onCreate.
                        bankAdapter = new BankDownAdapter(MoneytransferActivity.this, bankList);
                        bankDownRecyclerView.setAdapter(bankAdapter);
                        bankAdapter.notifyDataSetChanged();
                    } else {
                        bankDownLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the estimate before money moves. ConfirmRechargeAdapter lists the data map, the
     * estimate image and hint fill the header and note, and the pay button shows the payable text
     * as HTML. Pressing Pay closes the popup, creates a new dummy id, disables the button and
     * calls confirmTransfer.
     */
    public void showRechargeConfirmPopup(HashMap<String, String> confirmRechargeList, Map<String, String> optionsListList, int index, String message) {
        View popupView = getLayoutInflater().inflate(R.layout.confirm_recharge_popup, null);
        recyclerView = popupView.findViewById(R.id.recyclerView);
        ImageView imageView = popupView.findViewById(R.id.ic_service_provider);
        ImageView liveRequest = popupView.findViewById(R.id.expandedImage);
        FontTextView noteTxt = popupView.findViewById(R.id.note);
        payButton = popupView.findViewById(R.id.btn_pay);
        cancelButton = popupView.findViewById(R.id.btn_cancel);
        CheckBox markascredit = popupView.findViewById(R.id.markascredit);
        // The mark-as-credit option in the shared layout is hidden for transfers.
        markascredit.setVisibility(View.GONE);
        rechargeAdapter = new ConfirmRechargeAdapter(this, confirmRechargeList);
        recyclerView.setAdapter(rechargeAdapter);

        imageHolder = new AQuery(popupView);
        // AQuery loads imageUrl into both the service logo and the expanded image.
        imageHolder.id(imageView).image(imageUrl);
        imageHolder.id(liveRequest).image(imageUrl);
        noteTxt.setText(hintText);

        confirmPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        confirmPopup.setTouchable(true);
        confirmPopup.setOutsideTouchable(true);

        confirmPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        confirmPopup.getContentView().setFocusableInTouchMode(true);
        confirmPopup.getContentView().setFocusable(true);

        payButton.setText(Html.fromHtml(payAmount));
        confirmPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        payButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (confirmPopup != null && confirmPopup.isShowing())
                    confirmPopup.dismiss();

                dummyValue = String.valueOf(generateDummyId());
                // Disabling the button stops a second press while the transfer request is in
                // flight; confirmTransfer's onResponse enables it again.
                payButton.setEnabled(false);
                confirmTransfer();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (confirmPopup != null && confirmPopup.isShowing())
                    confirmPopup.dismiss();

            }
        });

    }

    /**
     * Looks up the remitter for the typed mobile number and acts on the reply. Action 5 is checked
     * first and shows the server message. Next, otp_status 1 opens the remitter OTP sheet. After
     * that, statuscode TXN fills the remitter panel and beneficiary list, RNF shows the name, last
     * name and pin code fields for registration, and ERR shows the server message.
     */
    public void fetchRemitterDetails() {
        // This URL is written only to the debug log; the request that goes out is built from the
        // parameter map below.
        String url = RestClient.getBaseUrl() + "android/wsv5.phptype=remitter_details&mobileno=" + remitterMobileEditText.getText().toString();
        Log.d("urlbeneficiary", "" + url);

        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "remitter");
        params.put("admin_id", "10001");
        params.put("token", "" + preferences.getString("token"));
        params.put("userid", preferences.getString("userid"));
        params.put("mobileno", "" + remitterMobileEditText.getText().toString());
        params.put("provider_key", moneyType);
        params.put("network1", preferences.getString("network1"));
        params.put("network2", preferences.getString("network2"));
        params.put("networktype", preferences.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgressDialog();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                dismissProgressDialog();
                try {
                    statusCode = new String();
                    responseBody = new String();
                    message = new String();
                    responseBody = RestClient.getGson().toJson(response.body());

                    // A new empty list replaces the old one on every reply, before the status is
                    // checked.
                    beneficiaryList = new ArrayList<OfferItem>();
                    Log.d("searchnumber", "" + responseBody);
                    statusCode = AppUtils.getJsonValue("Action", responseBody);
                    String statuscode = AppUtils.getJsonValue("statuscode", responseBody);
                    String otpStatus = AppUtils.getJsonValue("otp_status", responseBody);

                    if (statusCode.equals("5")) {
                        message = AppUtils.getJsonValue("message", responseBody);
                        showErrorDialog();
                    } else if (otpStatus.equals("1")) {
                        resetRemitterOtpSheet(remitterOtpSheet, "");
                    } else if (statuscode.equals("TXN")) {
                        scrollingCard.setVisibility(View.GONE);
                        if (AppUtils.getJsonValue("statuscode", responseBody).equalsIgnoreCase("TXN")) {
                            getJsonObjectOrNull("beneficiary", responseBody);

                            // The lookup stores shared state that later steps read. user_name
                            // becomes the customer name sent with estimates and transfers. cmobile
                            // becomes the remitter mobile used by the removal, refresh and
                            // transfer requests. cust_id becomes the remitter id, and get_name
                            // becomes the search text.
                            userNameText.setText(AppUtils.getJsonValue("user_name", responseBody));
                            StockRequestState.getInstance().setLastSearch(AppUtils.getJsonValue("user_name", responseBody));
                            mobileNoText.setText(AppUtils.getJsonValue("cmobile", responseBody));
                            StockRequestState.getInstance().setRemarks(AppUtils.getJsonValue("cmobile", responseBody));
                            StockRequestState.getInstance().setLastFilter(AppUtils.getJsonValue("cust_id", responseBody));
                            // The limits are shown with a rupee sign and also kept as raw strings
                            // for the transfer popup and its limit check.
                            String t1 = AppUtils.getJsonValue("total_limit", responseBody);
                            totalAmountText.setText("\u20B9" + t1);
                            String r1 = AppUtils.getJsonValue("remaining_limit", responseBody);
                            remainingAmountText.setText("\u20B9" + r1);
                            totalLimit = AppUtils.getJsonValue("total_limit", responseBody);
                            remainingLimitText = AppUtils.getJsonValue("remaining_limit", responseBody);

                            String get_name = AppUtils.getJsonValue("get_name", responseBody);
                            StockRequestState.getInstance().setSearchText(get_name);
                            try {
                                // Every field is read with getString, so an entry missing any of
                                // them throws JSONException. The list then keeps only the entries
                                // before it, and showBeneficiaryList is skipped.
                                JSONArray dataJsonArray = AppUtils.getJsonArray("beneficiary", responseBody);
                                if (dataJsonArray != null) {
                                    for (int i = 0; i < dataJsonArray.length(); i++) {
                                        OfferItem offerItem = new OfferItem();
                                        offerItem.setId(dataJsonArray.getJSONObject(i).getString("id"));
                                        offerItem.setName(dataJsonArray.getJSONObject(i).getString("name"));
                                        offerItem.setAccount(dataJsonArray.getJSONObject(i).getString("account"));
                                        offerItem.setBank(dataJsonArray.getJSONObject(i).getString("bank"));
                                        offerItem.setStatus(dataJsonArray.getJSONObject(i).getString("status"));
                                        offerItem.setLastSuccessDate(dataJsonArray.getJSONObject(i).getString("last_success_date"));
                                        offerItem.setIfsc(dataJsonArray.getJSONObject(i).getString("ifsc"));
                                        offerItem.setImps(dataJsonArray.getJSONObject(i).getString("imps"));
                                        beneficiaryList.add(offerItem);
                                    }
                                }
                                showBeneficiaryList();
                            } catch (JSONException js) {
                                js.printStackTrace();
                            }
                        }
                    } else if (statuscode.equals("RNF")) {
                        // RNF means the number is not registered. Showing these fields makes the
                        // next continue press call addRemitter.
                        nameLayout.setVisibility(View.VISIBLE);
                        lastNameEditText.setVisibility(View.VISIBLE);
                        lastNameLayout.setVisibility(View.VISIBLE);
                        pinCodeLayout.setVisibility(View.VISIBLE);
                        pinCodeEditText.setVisibility(View.VISIBLE);
                    } else if (statuscode.equals("ERR")) {
                        message = AppUtils.getJsonValue("message", responseBody);
                        showErrorDialog();
                    }

                    dismissProgressDialog();

                } catch (Exception er) {
                    er.printStackTrace();
                }

            }
        });
    }

    /**
     * Receives events from the beneficiary rows. Tapping a row stores its details in the static
     * beneficiary fields and opens the transfer popup. A selection event starts removal of that
     * beneficiary.
     */
    class BeneficiaryClickListener implements BeneficiaryListener {

        @Override
        public void onItemClick(int index, String value, OfferItem offerItemObject) {
            canSelectBeneficiary = true;
            isTransferInProgress = false;
            resendBeneficiaryOtpButton.setVisibility(View.GONE);
            beneficiaryOtpWaitingText.setVisibility(View.VISIBLE);
            beneficiaryOtpField.setText("");
            transferTitle = "Validate Transfer OTP";
            // estimateTransfer and confirmTransfer send these static fields, so they must be set
            // here before the popup's Transfer button is pressed.
            beneficiaryId = offerItemObject.getId();
            beneIfsc = offerItemObject.getIfsc();
            beneficiaryDetailsJson = offerItemObject.getDetails();
            beneAccountNumber = offerItemObject.getAccountNo();
            beneName = offerItemObject.getName();
            beneBank = offerItemObject.getBankName();

            showTransferPopup(beneficiaryId, beneficiaryDetailsJson, index, value, offerItemObject.getName());
        }

        @Override
        public void onItemChanged(int index, String status, String bene1, String bene2, String bene3) {

        }

        /**
         * index is applied to beneficiaryList, the same list handed to the adapter.
         */
        @Override
        public void onItemSelected(int index, String value, String defaultSlot) {
            pendingAction = "delete";
            resendBeneficiaryOtpButton.setVisibility(View.GONE);
            beneficiaryOtpWaitingText.setVisibility(View.VISIBLE);
            beneficiaryOtpField.setText("");
            OfferItem offerItemObject = beneficiaryList.get(index);
            beneficiaryId = offerItemObject.getId();
            beneficiaryDetailsJson = offerItemObject.getDetails();

            // A defaultSlot of 0 calls removeBeneficiary straight away with the OTP field that was
            // just cleared. Any other value calls requestBeneficiaryRemoval, which opens the OTP
            // sheet if the server asks for a code.
            if (isNetworkAvailable()) {
                if (defaultSlot.equals("0"))
                    removeBeneficiary();
                else
                    requestBeneficiaryRemoval();
            } else {
                showNoInternetSnackbar();
            }
        }
    }

    /**
     * Does nothing once the network is back; otherwise it shows the snackbar again so RETRY stays
     * available.
     */
    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (isNetworkAvailable()) {
                return;
            }
            showNoInternetSnackbar();
        }
    }

    /**
     * Sends a beneficiary_remove request for the selected beneficiary. It includes the remitter id
     * and mobile saved by the last lookup and the OTP field's text. Action 0 shows the server
     * message. Any other Action closes the beneficiary OTP sheet and reloads the remitter, so the
     * list is rebuilt from the server.
     */
    public void removeBeneficiary() {
        String url = RestClient.getBaseUrl() + "android/wsv5.phptype=beneficiary_remove_validate&" +
                "response=remittance&" +
                "remitterid=" + StockRequestState.getInstance().getLastFilter() +
                "&bmobile=" + StockRequestState.getInstance().getRemarks() +
                "&bene_id=" + beneficiaryId;
        Log.d("urlbeneficiaryotpsend", "" + url);

        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "beneficiary_remove");
        params.put("response", "remittance");
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("token", preferences.getString("token"));
        params.put("userid", preferences.getString("userid"));

        params.put("remitterid", StockRequestState.getInstance().getLastFilter());
        params.put("mobileno", StockRequestState.getInstance().getRemarks());
        params.put("bene_id", beneficiaryId);
        params.put("otp", beneficiaryOtpField.getText().toString());
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("provider_key", moneyType);

        RestClient.getApiService().getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgressDialog();
                showErrorDialog();

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    dismissProgressDialog();

                    message = new String();

                    responseBody = RestClient.getGson().toJson(response.body());
                    removeStatus = AppUtils.getJsonValue("Action", responseBody);

                    if (removeStatus.equals("0")) {
                        message = AppUtils.getJsonValue("message", responseBody);
                        showErrorDialog();
                    } else {

                        message = AppUtils.getJsonValue("message", responseBody);
                        dismissProgressDialog();
                        beneficiaryOtpSheet.dismiss();
                        refreshRemitter();
                    }

                    dismissProgressDialog();

                } catch (Exception er) {
                    er.printStackTrace();
                }

            }
        });
    }

    /**
     * Submits the code typed in the beneficiary OTP sheet as a beneficiary_remove_otp request.
     * Every reply clears pendingAction. Action 0 shows the server message and leaves the sheet
     * open for another try; any other Action closes the sheet and reloads the remitter.
     */
    public void requestBeneficiaryRemoveOtp() {
        String url = RestClient.getBaseUrl() + "android/wsv5.phptype=beneficiary_remove_validate&" +
                "response=remittance&" +
                "remitterid=" + StockRequestState.getInstance().getLastFilter() +
                "&bmobile=" + StockRequestState.getInstance().getRemarks() +
                "&bene_id=" + beneficiaryId;
        Log.d("urlbeneficiaryotpsend", "" + url);

        showVerifyingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "beneficiary_remove_otp");
        params.put("response", "remittance");
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("token", preferences.getString("token"));
        params.put("userid", preferences.getString("userid"));

        params.put("remitterid", StockRequestState.getInstance().getLastFilter());
        params.put("mobileno", StockRequestState.getInstance().getRemarks());
        params.put("bene_id", beneficiaryId);
        params.put("otp", beneficiaryOtpField.getText().toString());
        params.put("provider_key", moneyType);
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", preferences.getString("network1"));
        params.put("network2", preferences.getString("network2"));
        params.put("networktype", preferences.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgressDialog();
                showErrorDialog();

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    dismissProgressDialog();

                    message = new String();

                    responseBody = RestClient.getGson().toJson(response.body());
                    removeStatus = AppUtils.getJsonValue("Action", responseBody);
                    pendingAction = "";

                    if (removeStatus.equals("0")) {
                        message = AppUtils.getJsonValue("message", responseBody);
                        showErrorDialog();
                    } else {

                        message = AppUtils.getJsonValue("message", responseBody);
                        dismissProgressDialog();
                        beneficiaryOtpSheet.dismiss();
                        refreshRemitter();
                    }

                    dismissProgressDialog();

                } catch (Exception er) {
                    er.printStackTrace();
                }

            }
        });
    }

    /**
     * Submits the remitter OTP for the typed mobile number. statuscode RNF hides the sheet and
     * shows the registration fields. Otherwise Action 0, or ERR, shows the server message, and
     * Action 1 closes the sheet and loads the remitter when statuscode is TXN.
     */
    public void verifyRemitterOtp() {
        String url = RestClient.getBaseUrl() + "android/wsv5.phptype=beneficiary_remove_validate&" +
                "response=remittance&" +
                "remitterid=" + StockRequestState.getInstance().getLastFilter() +
                "&bmobile=" + StockRequestState.getInstance().getRemarks() +
                "&bene_id=" + beneficiaryId;
        Log.d("urlbeneficiaryotpsend", "" + url);

        showVerifyingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "remitterotp");
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("token", preferences.getString("token"));
        params.put("userid", preferences.getString("userid"));

        params.put("mobileno", remitterMobileEditText.getText().toString());
        params.put("otp", remitterOtpField.getText().toString());
        params.put("provider_key", moneyType);

        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", preferences.getString("network1"));
        params.put("network2", preferences.getString("network2"));
        params.put("networktype", preferences.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgressDialog();
                showErrorDialog();

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    dismissProgressDialog();

                    message = new String();

                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("remitterotp", "" + responseBody);
                    removeStatus = AppUtils.getJsonValue("Action", responseBody);
                    pendingAction = "";
                    String statuscode = AppUtils.getJsonValue("statuscode", responseBody);

                    if (!statuscode.equals("RNF")) {
                        if (removeStatus.equals("0")) {
                            message = AppUtils.getJsonValue("message", responseBody);
                            showErrorDialog();
                        } else if (removeStatus.equals("1")) {
                            scrollingCard.setVisibility(View.GONE);
                            remitterOtpSheet.dismiss();

                            if (statuscode.equals("TXN")) {
                                // fetchRemitterDetails starts here, and this reply also fills the
                                // panel right away. beneficiaryList is not recreated here, so
                                // these entries are added to the current list until the lookup's
                                // reply replaces it with a new one.
                                fetchRemitterDetails();

                                userNameText.setText(AppUtils.getJsonValue("user_name", responseBody));
                                StockRequestState.getInstance().setLastSearch(AppUtils.getJsonValue("user_name", responseBody));
                                mobileNoText.setText(AppUtils.getJsonValue("cmobile", responseBody));
                                StockRequestState.getInstance().setRemarks(AppUtils.getJsonValue("cmobile", responseBody));
                                StockRequestState.getInstance().setLastFilter(AppUtils.getJsonValue("cust_id", responseBody));

                                String t1 = AppUtils.getJsonValue("total_limit", responseBody);
                                totalAmountText.setText("\u20B9" + t1);
                                String r1 = AppUtils.getJsonValue("remaining_limit", responseBody);
                                remainingAmountText.setText("\u20B9" + r1);

                                totalLimit = AppUtils.getJsonValue("total_limit", responseBody);
                                remainingLimitText = AppUtils.getJsonValue("remaining_limit", responseBody);

                                String get_name = AppUtils.getJsonValue("get_name", responseBody);
                                StockRequestState.getInstance().setSearchText(get_name);
                                JSONArray dataJsonArray = null;
                                try {
                                    dataJsonArray = AppUtils.getJsonArray("beneficiary", responseBody);
                                    if (dataJsonArray != null) {
                                        for (int i = 0; i < dataJsonArray.length(); i++) {
                                            OfferItem offerItem = new OfferItem();
                                            offerItem.setId(dataJsonArray.getJSONObject(i).getString("id"));
                                            offerItem.setName(dataJsonArray.getJSONObject(i).getString("name"));
                                            offerItem.setAccount(dataJsonArray.getJSONObject(i).getString("account"));
                                            offerItem.setBank(dataJsonArray.getJSONObject(i).getString("bank"));
                                            offerItem.setStatus(dataJsonArray.getJSONObject(i).getString("status"));
                                            offerItem.setLastSuccessDate(dataJsonArray.getJSONObject(i).getString("last_success_date"));
                                            offerItem.setIfsc(dataJsonArray.getJSONObject(i).getString("ifsc"));
                                            offerItem.setImps(dataJsonArray.getJSONObject(i).getString("imps"));
                                            beneficiaryList.add(offerItem);

                                        }
                                    }
                                    showBeneficiaryList();
                                } catch (Exception js) {
                                    js.printStackTrace();
                                }

                            } else if (statuscode.equals("RNF")) {
                                nameLayout.setVisibility(View.VISIBLE);
                                pinCodeLayout.setVisibility(View.VISIBLE);
                                pinCodeEditText.setVisibility(View.VISIBLE);
                            } else if (statuscode.equals("ERR")) {
                                message = AppUtils.getJsonValue("message", responseBody);
                                showErrorDialog();
                            }
                        } else if (statuscode.equals("ERR")) {
                            message = AppUtils.getJsonValue("message", responseBody);
                            showErrorDialog();
                        }
                    } else {
                        // RNF means the remitter is still unregistered. The sheet is hidden, and
                        // the name and pin code fields are shown for addRemitter.
                        remitterOtpSheet.hide();
                        nameLayout.setVisibility(View.VISIBLE);
                        pinCodeLayout.setVisibility(View.VISIBLE);
                        pinCodeEditText.setVisibility(View.VISIBLE);
                    }

                    dismissProgressDialog();

                } catch (Exception er) {
                    er.printStackTrace();
                }

            }
        });
    }

    /**
     * Registers the typed mobile number with the entered first name, last name and pin code.
     * Whatever the Action, otp_status 1 saves the returned remitterid as the remitter id and opens
     * the add-remitter OTP sheet. Action 1 without an OTP hides the pin code and last name fields
     * and looks the remitter up again. Any other reply shows the server message.
     */
    public void addRemitter() {
        remitterMobileEditText.getText().toString();
        fullNameEditText.getText().toString();
        pinCodeEditText.getText().toString();
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "addremitter");
        params.put("admin_id", "10001");
        params.put("token", "" + preferences.getString("token"));
        params.put("userid", preferences.getString("userid"));
        params.put("mobileno", "" + remitterMobileEditText.getText().toString());
        params.put("name", fullNameEditText.getText().toString());
        params.put("lastname", lastNameEditText.getText().toString());
        params.put("pincode", pinCodeEditText.getText().toString());
        params.put("eDevice", "ANDROID");
        params.put("provider_key", moneyType);
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", preferences.getString("network1"));
        params.put("network2", preferences.getString("network2"));
        params.put("networktype", preferences.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgressDialog();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    message = new String();
                    beneficiaryList = new ArrayList<>();
                    addRemitterStatus = new String();
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("responseaddremitter", "" + responseBody);
                    addRemitterStatus = AppUtils.getJsonValue("Action", responseBody);
                    String otpStatus = AppUtils.getJsonValue("otp_status", responseBody);
                    dismissProgressDialog();

                    if (addRemitterStatus.equals("1")) {
                        dismissProgressDialog();

                        if (otpStatus.equals("1")) {

                            // remitterid is stored as the last filter so verifyAddRemitterOtp can
                            // send it together with the code.
                            StockRequestState.getInstance().setLastFilter(AppUtils.getJsonValue("remitterid", responseBody));
                            resetAddRemitterOtpSheet(addRemitterOtpSheet, "");
                        } else {

                            message = AppUtils.getJsonValue("message", responseBody);
                            pinCodeLayout.setVisibility(View.GONE);
                            nameLayout.setVisibility(View.VISIBLE);
                            lastNameEditText.setVisibility(View.GONE);
                            lastNameLayout.setVisibility(View.GONE);
                            dismissProgressDialog();
                            fetchRemitterDetails();

                        }

                    } else {
                        if (otpStatus.equals("1")) {

                            StockRequestState.getInstance().setLastFilter(AppUtils.getJsonValue("remitterid", responseBody));

                            dismissProgressDialog();
                            resetAddRemitterOtpSheet(addRemitterOtpSheet, "");
                        } else {

                            message = AppUtils.getJsonValue("message", responseBody);
                            dismissProgressDialog();
                            showErrorDialog();
                        }
                    }

                } catch (Exception er) {
                    er.printStackTrace();
                }
            }
        });
    }

    /**
     * Submits the add-remitter OTP together with the registration details and the remitter id
     * saved by addRemitter. Action 0 shows the server message. Action 1 closes the sheet, hides
     * the registration fields and looks the remitter up. Otherwise, RNF shows the registration
     * fields again and ERR shows the message.
     */
    public void verifyAddRemitterOtp() {
        String url = RestClient.getBaseUrl() + "android/wsv5.phptype=beneficiary_remove_validate&" +
                "response=remittance&" +
                "remitterid=" + StockRequestState.getInstance().getLastFilter() +
                "&bmobile=" + StockRequestState.getInstance().getRemarks() +
                "&bene_id=" + beneficiaryId;
        Log.d("urlbeneficiaryotpsend", "" + url);

        showVerifyingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "addremitterotp");
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("token", preferences.getString("token"));
        params.put("userid", preferences.getString("userid"));
        params.put("mobileno", "" + remitterMobileEditText.getText().toString());
        params.put("name", "" + fullNameEditText.getText().toString());
        params.put("pincode", "" + pinCodeEditText.getText().toString());
        params.put("mobileno", "" + remitterMobileEditText.getText().toString());
        params.put("remitterid", StockRequestState.getInstance().getLastFilter());

        params.put("otp", addRemitterOtpField.getText().toString());
        params.put("provider_key", moneyType);
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", preferences.getString("network1"));
        params.put("network2", preferences.getString("network2"));
        params.put("networktype", preferences.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgressDialog();
                showErrorDialog();

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    message = new String();

                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("remitterAddotp", "" + responseBody);
                    removeStatus = AppUtils.getJsonValue("Action", responseBody);
                    String statuscode = AppUtils.getJsonValue("statuscode", responseBody);

                    if (removeStatus.equals("0")) {
                        dismissProgressDialog();
                        message = AppUtils.getJsonValue("message", responseBody);
                        showErrorDialog();
                    } else if (removeStatus.equals("1")) {
                        scrollingCard.setVisibility(View.GONE);
                        addRemitterOtpSheet.dismiss();
                        nameLayout.setVisibility(View.GONE);
                        pinCodeLayout.setVisibility(View.GONE);
                        lastNameEditText.setVisibility(View.GONE);
                        lastNameLayout.setVisibility(View.GONE);
                        dismissProgressDialog();
                        pinCodeEditText.setVisibility(View.GONE);
                        // This follow-up lookup is what fills the remitter panel once the OTP has
                        // been accepted.
                        fetchRemitterDetails();

                    } else if (statuscode.equals("RNF")) {
                        dismissProgressDialog();
                        nameLayout.setVisibility(View.VISIBLE);
                        pinCodeLayout.setVisibility(View.VISIBLE);

                        pinCodeEditText.setVisibility(View.VISIBLE);

                    } else if (statuscode.equals("ERR")) {
                        dismissProgressDialog();
                        message = AppUtils.getJsonValue("message", responseBody);
                        showErrorDialog();
                    }

                    dismissProgressDialog();

                } catch (Exception er) {
                    er.printStackTrace();
                }

            }
        });
    }

    /**
     * Reloads the remitter using the mobile stored by the last lookup instead of the text field,
     * so it works from onResume and after removals and transfers. Only a successful HTTP response
     * is read. Action 5 shows the error dialog, TXN refreshes the panel and list, and any other
     * statuscode shows the registration fields. It does not update totalLimit or the stored
     * customer name.
     */
    public void refreshRemitter() {
        String url = RestClient.getBaseUrl() + "android/wsv5.phptype=remitter_details&mobileno=" + StockRequestState.getInstance().getRemarks();
        Log.d("urlbeneficiary", "" + url);

        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "remitter");
        map.put("mobileno", StockRequestState.getInstance().getRemarks());
        map.put("provider_key", moneyType);
        map.put("admin_id", "10001");
        map.put("eDevice", "ANDROID");
        map.put("token", preferences.getString("token"));
        map.put("userid", preferences.getString("userid"));
        map.put("appversion", "1.0.6");
        map.put("appversioncode", AppUtils.appVersionCode);
        map.put("network1", preferences.getString("network1"));
        map.put("network2", preferences.getString("network2"));
        map.put("networktype", preferences.getString("networktype"));
        RestClient.getApiService().getResponse(map).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgressDialog();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // A response with an unsuccessful HTTP status shows the error dialog and clears
                // responseBody.
                if (response.isSuccessful()) {
                    try {

                        statusCode = new String();
                        responseBody = new String();

                        responseBody = RestClient.getGson().toJson(response.body());
                        beneficiaryList = new ArrayList<OfferItem>();
                        Log.d("searchnumber", "" + responseBody);
                        statusCode = AppUtils.getJsonValue("Action", responseBody);
                        String statuscode = AppUtils.getJsonValue("statuscode", responseBody);

                        if (statusCode.equals("5")) {

                            showErrorDialog();
                        } else {

                            if (statuscode.equals("TXN")) {
                                if (AppUtils.getJsonValue("statuscode", responseBody).equalsIgnoreCase("TXN")) {
                                    getJsonObjectOrNull("beneficiary", responseBody);

                                    userNameText.setText(AppUtils.getJsonValue("user_name", responseBody));
                                    mobileNoText.setText(AppUtils.getJsonValue("cmobile", responseBody));
                                    StockRequestState.getInstance().setRemarks(AppUtils.getJsonValue("cmobile", responseBody));
                                    StockRequestState.getInstance().setLastFilter(AppUtils.getJsonValue("cust_id", responseBody));
                                    String t1 = AppUtils.getJsonValue("total_limit", responseBody);
                                    totalAmountText.setText("\u20B9" + t1);
                                    String r1 = AppUtils.getJsonValue("remaining_limit", responseBody);
                                    remainingAmountText.setText("\u20B9" + r1);
                                    remainingLimitText = AppUtils.getJsonValue("remaining_limit", responseBody);
                                    JSONArray dataJsonArray;
                                    try {
                                        dataJsonArray = AppUtils.getJsonArray("beneficiary", responseBody);
                                        if (dataJsonArray != null) {
                                            for (int i = 0; i < dataJsonArray.length(); i++) {
                                                OfferItem offerItem = new OfferItem();
                                                offerItem.setId(dataJsonArray.getJSONObject(i).getString("id"));
                                                offerItem.setName(dataJsonArray.getJSONObject(i).getString("name"));
                                                offerItem.setAccount(dataJsonArray.getJSONObject(i).getString("account"));
                                                offerItem.setBank(dataJsonArray.getJSONObject(i).getString("bank"));
                                                offerItem.setStatus(dataJsonArray.getJSONObject(i).getString("status"));
                                                offerItem.setLastSuccessDate(dataJsonArray.getJSONObject(i).getString("last_success_date"));
                                                offerItem.setIfsc(dataJsonArray.getJSONObject(i).getString("ifsc"));
                                                offerItem.setImps(dataJsonArray.getJSONObject(i).getString("imps"));
                                                beneficiaryList.add(offerItem);

                                            }
                                        } else {
                                            // With no beneficiary array the no-data text shows
                                            // here, and showBeneficiaryList then shows it again
                                            // for the empty list.
                                            noDataText.setVisibility(View.VISIBLE);
                                            beneficiaryRecyclerView.setVisibility(View.GONE);
                                        }
                                        showBeneficiaryList();
                                    } catch (JSONException js) {
                                        js.printStackTrace();
                                    }
                                }
                            } else {
                                nameLayout.setVisibility(View.VISIBLE);
                                lastNameEditText.setVisibility(View.VISIBLE);
                                pinCodeLayout.setVisibility(View.VISIBLE);
                                pinCodeEditText.setVisibility(View.VISIBLE);
                            }

                        }

                        dismissProgressDialog();

                    } catch (Exception er) {
                        er.printStackTrace();
                    }

                } else {
                    showErrorDialog();
                    responseBody = "";
                }

            }
        });
    }

    /**
     * Starts a removal without an OTP. When the server answers with Action 1, the message exactly
     * Success, and otp_status 1, it opens the beneficiary OTP sheet for the code. Any other Action
     * shows the server message. An Action 1 reply that does not meet both conditions changes
     * nothing on screen.
     */
    public void requestBeneficiaryRemoval() {
        String url = RestClient.getBaseUrl() + "android/wsv5.phptype=beneficiary_remove&" +
                "response=remittance&" +
                "remitterid=" + StockRequestState.getInstance().getLastFilter() +
                "&bene_id=" + beneficiaryId;
        Log.d("urlbeneficiary", "" + url);
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "beneficiary_remove");
        params.put("response", "remittance");
        params.put("admin_id", "10001");
        params.put("eDevice", "ANDROID");
        params.put("token", preferences.getString("token"));
        params.put("userid", preferences.getString("userid"));

        params.put("remitterid", StockRequestState.getInstance().getLastFilter());

        params.put("bene_id", beneficiaryId);
        params.put("mobileno", "" + StockRequestState.getInstance().getRemarks());
        params.put("provider_key", moneyType);
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", preferences.getString("network1"));
        params.put("network2", preferences.getString("network2"));
        params.put("networktype", preferences.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgressDialog();
                showErrorDialog();

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {

                    responseBody = new String();

                    responseBody = RestClient.getGson().toJson(response.body());
                    dismissProgressDialog();

                    String action = AppUtils.getJsonValue("Action", responseBody);
                    message = AppUtils.getJsonValue("message", responseBody);

                    if (action.equals("1")) {
                        if (message.equals("Success")
                                && AppUtils.getJsonValue("otp_status", responseBody).equals("1")) {
                            dismissProgressDialog();
                            resetBeneficiaryOtpSheet(beneficiaryOtpSheet, "");
                        }
                    } else {
                        message = AppUtils.getJsonValue("message", responseBody);
                        dismissProgressDialog();
                        showErrorDialog();
                    }
                } catch (Exception er) {
                    er.printStackTrace();
                }

            }
        });
    }

    /**
     * Repeats the remitter lookup for the typed number; the resend buttons call it after closing
     * their sheet. It handles the reply the same way as fetchRemitterDetails, except that RNF
     * shows only the name and pin code fields, not the last name.
     */
    public void refetchRemitter() {
        String url = RestClient.getBaseUrl() + "android/wsv5.phptype=remitter_details&mobileno=" + remitterMobileEditText.getText().toString();

        Log.d("urlbeneficiary", "" + url);

        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "remitter");
        params.put("admin_id", "10001");
        params.put("token", "" + preferences.getString("token"));
        params.put("userid", preferences.getString("userid"));
        params.put("mobileno", "" + remitterMobileEditText.getText().toString());
        params.put("provider_key", moneyType);
        params.put("network1", preferences.getString("network1"));
        params.put("network2", preferences.getString("network2"));
        params.put("networktype", preferences.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgressDialog();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                dismissProgressDialog();
                try {

                    statusCode = new String();
                    responseBody = new String();

                    message = new String();
                    responseBody = RestClient.getGson().toJson(response.body());

                    beneficiaryList = new ArrayList<OfferItem>();
                    Log.d("searchnumber", "" + responseBody);
                    statusCode = AppUtils.getJsonValue("Action", responseBody);
                    String statuscode = AppUtils.getJsonValue("statuscode", responseBody);
                    String otpStatus = AppUtils.getJsonValue("otp_status", responseBody);

                    if (statusCode.equals("5")) {

                        showErrorDialog();
                    } else if (otpStatus.equals("1")) {

                        resetRemitterOtpSheet(remitterOtpSheet, "");

                    } else {

                        if (statuscode.equals("TXN")) {
                            scrollingCard.setVisibility(View.GONE);
                            if (AppUtils.getJsonValue("statuscode", responseBody).equalsIgnoreCase("TXN")) {
                                getJsonObjectOrNull("beneficiary", responseBody);

                                userNameText.setText(AppUtils.getJsonValue("user_name", responseBody));
                                StockRequestState.getInstance().setLastSearch(AppUtils.getJsonValue("user_name", responseBody));
                                mobileNoText.setText(AppUtils.getJsonValue("cmobile", responseBody));
                                StockRequestState.getInstance().setRemarks(AppUtils.getJsonValue("cmobile", responseBody));
                                StockRequestState.getInstance().setLastFilter(AppUtils.getJsonValue("cust_id", responseBody));
                                String t1 = AppUtils.getJsonValue("total_limit", responseBody);
                                totalAmountText.setText("\u20B9" + t1);
                                String r1 = AppUtils.getJsonValue("remaining_limit", responseBody);
                                remainingAmountText.setText("\u20B9" + r1);
                                totalLimit = AppUtils.getJsonValue("total_limit", responseBody);
                                remainingLimitText = AppUtils.getJsonValue("remaining_limit", responseBody);

                                String get_name = AppUtils.getJsonValue("get_name", responseBody);
                                StockRequestState.getInstance().setSearchText(get_name);
                                try {
                                    JSONArray dataJsonArray = AppUtils.getJsonArray("beneficiary", responseBody);
                                    if (dataJsonArray != null) {
                                        for (int i = 0; i < dataJsonArray.length(); i++) {
                                            OfferItem offerItem = new OfferItem();
                                            offerItem.setId(dataJsonArray.getJSONObject(i).getString("id"));
                                            offerItem.setName(dataJsonArray.getJSONObject(i).getString("name"));
                                            offerItem.setAccount(dataJsonArray.getJSONObject(i).getString("account"));
                                            offerItem.setBank(dataJsonArray.getJSONObject(i).getString("bank"));
                                            offerItem.setStatus(dataJsonArray.getJSONObject(i).getString("status"));
                                            offerItem.setLastSuccessDate(dataJsonArray.getJSONObject(i).getString("last_success_date"));
                                            offerItem.setIfsc(dataJsonArray.getJSONObject(i).getString("ifsc"));
                                            offerItem.setImps(dataJsonArray.getJSONObject(i).getString("imps"));
                                            beneficiaryList.add(offerItem);

                                        }
                                    }
                                    showBeneficiaryList();
                                } catch (JSONException js) {
                                    js.printStackTrace();
                                }
                            }
                        } else if (statuscode.equals("RNF")) {
                            nameLayout.setVisibility(View.VISIBLE);
                            pinCodeLayout.setVisibility(View.VISIBLE);
                            pinCodeEditText.setVisibility(View.VISIBLE);
                        } else if (statuscode.equals("ERR")) {

                            message = AppUtils.getJsonValue("message", responseBody);
                            showErrorDialog();
                        }

                    }

                    dismissProgressDialog();

                } catch (Exception er) {
                    er.printStackTrace();
                }

            }
        });
    }

    /**
     * Completes a transfer that needed an OTP by sending the code with the bank reference and
     * transaction id saved by confirmTransfer. Action 0 shows the server message. Action 1 saves
     * the returned balance, updates the balance label, reloads the remitter, closes the confirm
     * popup and shows the server message in an alert.
     */
    public void confirmTransferOtp() {
        StockRequestState.getInstance().getLastFilter();
        StockRequestState.getInstance().getRemarks();
        beneficiaryOtpField.getText().toString();

        showVerifyingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "MoneyTransferConfirmotp");
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("token", preferences.getString("token"));
        params.put("userid", preferences.getString("userid"));
        params.put("bankrefno", bankRefNo);
        params.put("txn_id", transactionId);
        params.put("mobileno", StockRequestState.getInstance().getRemarks());
        params.put("otp", transferOtpField.getText().toString());
        params.put("provider_key", moneyType);
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", preferences.getString("network1"));
        params.put("network2", preferences.getString("network2"));
        params.put("networktype", preferences.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgressDialog();
                showErrorDialog();

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    dismissProgressDialog();

                    message = new String();

                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("MoneyTransferConfirmotp", "" + responseBody);
                    removeStatus = AppUtils.getJsonValue("Action", responseBody);

                    // The sheet closes before Action is checked, so a rejected code leaves it
                    // closed and only the error dialog is shown.
                    transferOtpSheet.dismiss();

                    if (removeStatus.equals("0")) {
                        message = AppUtils.getJsonValue("message", responseBody);
                        showErrorDialog();
                    } else if (removeStatus.equals("1")) {

                        message = AppUtils.getJsonValue("message", responseBody);
                        // The new balance is written to SessionManager first, and the label is
                        // rebuilt from that stored value.
                        preferences.putString("balance", AppUtils.getJsonValue("balance", responseBody));
                        try {
                            balanceBuilder = new StringBuilder();
                            balanceBuilder.append("\u20B9");
                            balanceBuilder.append(preferences.getString("balance"));
                            balanceText.setText(balanceBuilder);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        refreshRemitter();

                        if (confirmPopup != null && confirmPopup.isShowing())
                            confirmPopup.dismiss();

                        // The alert comes from ProgressDialogHelper's shared instance, and OK only
                        // dismisses it.
                        ProgressDialogHelper.getInstance().showAlert(MoneytransferActivity.this, "", message, "ok", new OkCallback() {
                            public void onOk() {
                                ProgressDialogHelper.getInstance().dismissAlert();
                            }
                        });
                    }
                    dismissProgressDialog();

                } catch (Exception er) {
                    er.printStackTrace();
                }
            }
        });
    }

    /**
     * Called through the listener registered in onResume. Losing the connection shows the retry
     * snackbar; regaining it does nothing.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            return;
        }
        showNoInternetSnackbar();
    }

    /**
     * Sends the transfer itself. It includes the beneficiary fields set when the row was tapped,
     * the amount from the transfer popup, the spinner's mode, the remitter mobile and customer
     * name from the last lookup, and the dummy id made on Pay. The reply either completes the
     * transfer or asks for an OTP. In the OTP case, the bank reference and transaction id are
     * saved and the transfer OTP sheet opens for confirmTransferOtp.
     */
    public void confirmTransfer() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "MoneyTransferConfirm");
        params.put("eDevice", "ANDROID");
        params.put("account", beneAccountNumber);
        params.put("mobileno", StockRequestState.getInstance().getRemarks());
        // amountEditText still holds the amount entered in the transfer popup, which was closed
        // before the estimate.
        params.put("amount", amountEditText.getText().toString());
        params.put("ifsc", beneIfsc);
        params.put("admin_id", "10001");
        params.put("bene_name", beneName);
        params.put("bene_id", beneficiaryId);
        // The mode is read from the popup's spinner at send time.
        params.put("mode", modeSpinner.getSelectedItem().toString());
        params.put("token", "" + preferences.getString("token"));
        params.put("userid", preferences.getString("userid"));
        params.put("provider_key", moneyType);
        params.put("appversion", "1.0.6");
        params.put("cust_name", StockRequestState.getInstance().getLastSearch());
        params.put("bene_bank", beneBank);
        params.put("appversioncode", AppUtils.appVersionCode);
        // dummyValue was set from generateDummyId when Pay was pressed.
        params.put("dummy", dummyValue);
        params.put("network1", preferences.getString("network1"));
        params.put("network2", preferences.getString("network2"));
        params.put("networktype", preferences.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgressDialog();
                showErrorDialog();
                Log.d("dataerro", "" + t.getMessage());
                Log.d("datawilll", "" + t.getStackTrace());
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    dismissProgressDialog();
                    responseBody = new String();
                    pendingResponse = new String();
                    responseBody = RestClient.getGson().toJson(response.body());
                    // Cleared on every reply, so the references held always come from the latest
                    // transfer reply.
                    bankRefNo = new String();
                    transactionId = new String();
                    // Enables the pay button again after showRechargeConfirmPopup disabled it.
                    payButton.setEnabled(true);
                    actionCode = AppUtils.getJsonValue("Action", responseBody);

                    if (actionCode.equals("1")) {
                        Log.d("transfer", "" + responseBody);
                        String action = AppUtils.getJsonValue("Action", responseBody);
                        dismissProgressDialog();
                        if (!action.equals("1")) {
                            return;
                        }
                        // With Action 1, a reply without otp_status, or with otp_status other than
                        // 1, means the transfer has finished. The balance is updated, the remitter
                        // reloaded, the confirm popup closed and the server message shown.
                        // Example: Action 1 with otp_status 0 takes the second branch below, while
                        // Action 1 with otp_status 1 falls through to save bankrefno and txn_id.
                        if (!new JSONObject(responseBody).has("otp_status")) {
                            message = AppUtils.getJsonValue("message", responseBody);
                            preferences.putString("balance", AppUtils.getJsonValue("balance", responseBody));
                            try {
                                balanceBuilder = new StringBuilder();
                                balanceBuilder.append("\u20B9");
                                balanceBuilder.append(preferences.getString("balance"));
                                balanceText.setText(balanceBuilder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            refreshRemitter();
                            if (confirmPopup != null && confirmPopup.isShowing())
                                confirmPopup.dismiss();
                            ProgressDialogHelper.getInstance().showAlert(MoneytransferActivity.this, "", message, "ok", new OkCallback() {
                                public void onOk() {
                                    ProgressDialogHelper.getInstance().dismissAlert();
                                }
                            });
                            return;
                        }
                        if (!AppUtils.getJsonValue("otp_status", responseBody).equals("1")) {
                            message = AppUtils.getJsonValue("message", responseBody);
                            preferences.putString("balance", AppUtils.getJsonValue("balance", responseBody));
                            try {
                                balanceBuilder = new StringBuilder();
                                balanceBuilder.append("\u20B9");
                                balanceBuilder.append(preferences.getString("balance"));
                                balanceText.setText(balanceBuilder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            refreshRemitter();
                            if (confirmPopup != null && confirmPopup.isShowing())
                                confirmPopup.dismiss();
                            ProgressDialogHelper.getInstance().showAlert(MoneytransferActivity.this, "", message, "ok", new OkCallback() {
                                public void onOk() {
                                    ProgressDialogHelper.getInstance().dismissAlert();
                                }
                            });
                            return;
                        }
                        // Only Action 1 with otp_status 1 reaches this point. The saved values go
                        // back to the server with the code in confirmTransferOtp.
                        bankRefNo = AppUtils.getJsonValue("bankrefno", responseBody);
                        transactionId = AppUtils.getJsonValue("txn_id", responseBody);
                        Log.d("txnid1", transactionId);
                    } else {
                        // When Action is not 1, a reply without otp_status shows the server
                        // message. otp_status other than 1 returns without any message. otp_status
                        // 1 saves the references and opens the OTP sheet, as in the success path.
                        if (!new JSONObject(responseBody).has("otp_status")) {
                            dismissProgressDialog();
                            message = AppUtils.getJsonValue("message", responseBody);
                            showErrorDialog();
                            return;
                        }
                        if (!AppUtils.getJsonValue("otp_status", responseBody).equals("1")) {
                            return;
                        }
                        bankRefNo = AppUtils.getJsonValue("bankrefno", responseBody);
                        transactionId = AppUtils.getJsonValue("txn_id", responseBody);
                        Log.d("txnid", transactionId);
                    }
                    // Reached only when otp_status is 1, in either branch. It shows the transfer
                    // OTP sheet and starts its countdown.
                    resetTransferOtpSheet(transferOtpSheet, "");
                } catch (Exception er) {
                    er.printStackTrace();
                }
            }
        });
    }
}
