/*
 * Android screen for a Nepal money-transfer flow: it shows the selected remitter's saved
 * beneficiaries, checks a cash or bank transfer form, and removes a beneficiary after an OTP step.
 * The beneficiary rows and the remitter details live in the StockRequestState singleton.
 * loadBeneficiaries fills that singleton from a "Nepal_Search" reply, and refreshBeneficiaryList
 * draws the list from it. Selecting a row stores its id in a static field and sends
 * "Nepal_DelBene"; if the server asks for an OTP, the bottom sheet opens, and its confirm button
 * sends "Nepal_DelBeneOTP" and then reloads the list. The network callbacks share the
 * response-string fields, and each showProgress is paired with a later hideProgress.
 */
package com.talreza.nepalmoneytransfer;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.Common.RestClient;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.BeneficiaryAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import callback.ApiService;
import callback.BeneficiaryListener;
import callback.OkCallback;

import listeners.DialogCallback;

import models.OfferItem;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import app.report.StockRequestState;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * This activity is registered as the click listener for several views, but its own onClick is
 * empty; views that need behaviour get a separate listener later in onCreate, which replaces the
 * earlier one.
 */
public class IMTBeneficiaryDetails extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    LoadingDialog loadingDialog;
    SessionManager preferences;
    RecyclerView beneficiaryRecyclerView;
    Spinner receiverTitleSpinner;
    FontTextView receiverDetailsView,emptyView;
    NestedScrollView scrollView;
    RadioGroup modeRadioGroup;
    RadioButton selectedModeButton;
    Button changeButton,transferButton,addBeneButton,clearButton,transferNpButton, confirmOtpButton,resendOtpButton,getNameButton;
    FontTextView remitterNameView,remitterMobileView;
    Edittext_ipay receiverNameField,receiverAddressField,accountNoField,bankBranchField,transferAmountField,confirmAmountField;
    LinearLayout beneficiaryDetailContainer,bankBranchContainer,accountNoContainer, transferContainer;
    /**
     * receiverTitle holds "Male" until ReceiverTitleListener reports the spinner's selection.
     */
    String receiverName = "",receiverTitle = "Male",payMode = "pmt",screenTag = "IMTMoneyTransferBenificiaryDetail";
    TextInputLayout nameLayout,receiverAddressLayout,accountNoLayout,transferAmountLayout,confirmAmountLayout;
    /**
     * The callbacks overwrite these strings. showErrorDialog reads responseMessage and
     * showMessageDialog reads errorMessage, so a dialog shows whatever the last reply wrote into
     * its field.
     */
    String otpStatus,errorMessage,responseMessage,responseStatusCode,responseJson,pendingAction="",responseAction;
    MessageDialog messageDialog;
    /**
     * transferModeId is 1 for cash mode and 2 for any other radio choice; PaymentModeListener sets
     * it.
     */
    int selectedPosition = 0,transferModeId = 1;
    EditText otpField;
    TextView otpWaitingView,otpMessageView;
    /**
     * The running countdown is kept so that showOtpSheet can cancel it before starting a new one.
     */
    CountDownTimer otpTimer;
    BeneficiaryAdapter beneficiaryAdapter;
    ArrayList<OfferItem> beneficiaries;
    ArrayList<String> documentList;
    /**
     * One watcher instance serves all five text fields and works out which field changed inside
     * afterTextChanged.
     */
    private TextWatcher fieldWatcher = new ErrorClearWatcher();
    boolean isLoading=false;
    double amountA=0,amountB=0;
    BottomSheetDialog otpBottomSheet;
    View otpSheetView;
    JSONArray beneficiaryArray,documentArray;
    boolean otpTimerRunning = false;
    String transferMode = "Cash Transfer";
    /**
     * These static fields outlive any single instance of the activity. beneficiaryId is written
     * when a row is selected and read by both delete requests, so the OTP confirmation targets the
     * same beneficiary as the request that asked for it.
     */
    static String beneficiaryId = "";
    static String beneficiaryAccount = "";
    static String mobileNumber = "";
    TextView errorMsgView;

    /**
     * First step of removing a beneficiary: posts "Nepal_DelBene" with the session token and user
     * id from SessionManager, the remitter and provider from the singleton, and the static
     * beneficiaryId. It needs onCreate to have run (preferences and the OTP sheet) and
     * onItemSelected to have set the id. "Action" "0" shows the server message; otherwise the
     * sheet opens only when "otp_status" is "1", and any other status shows nothing.
     */
    public void requestBeneficiaryDetail(  ) {
        // Each call creates a new LoadingDialog, and hideProgress dismisses only the latest one,
        // so every request must reach exactly one hideProgress.
        showProgress();
         HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "Nepal_DelBene");
        params.put("admin_id", "10001");
        params.put("token", preferences.getString("token"));
        params.put("userid",preferences.getString("userid"));
        params.put("remitter_id", StockRequestState.getInstance().getRemitterId());
        params.put("provider_key",  StockRequestState.getInstance().getProviderKey());
        params.put("appversion","1.0.6");
        params.put("beneficiaryid",  beneficiaryId);

        // Retrofit runs the call off the main thread and delivers the callbacks on the Android
        // main thread, so they can touch views directly.
        Call<Object> getResponse = RestClient.getClient().create(ApiService.class).getResponse(params);
        getResponse.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // This path does not set responseMessage, so showErrorDialog shows an earlier
                // server message if one is still held, and the connectivity text otherwise.
                hideProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response){
                try {
                    hideProgress();
                    otpStatus = new String();
                    responseJson = new String();
                    responseAction = new String();
                    Object respo = response.body();
                    // The body is turned back into a JSON string with Gson so that
                    // AppUtils.getJsonValue can read the keys by name.
                    responseJson = RestClient.getGson().toJson(respo);
                    errorMessage = new String();
                    errorMessage = AppUtils.getJsonValue("message",responseJson);
                    responseAction = AppUtils.getJsonValue("Action", responseJson);
                    // "Action" "0" means the server refused, and its "message" was read into
                    // errorMessage just above.
                    if (responseAction.equals("0")) {
                        showMessageDialog();
                    } else {
                        otpStatus = AppUtils.getJsonValue("otp_status",responseJson);
                        if(otpStatus.equals("1")){
                           // The sheet is reset and its 30-second countdown starts; the mobile
                           // argument is passed as an empty string.
                           showOtpSheet(otpBottomSheet,"");
                        }

                    }


                } catch (Exception e) {
                    // Parsing errors are only printed; the progress dialog was already dismissed
                    // at the top of onResponse.
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Second step of the removal, started from the sheet's confirm button: sends
     * "Nepal_DelBeneOTP" with the same identifiers plus the OTP typed into the sheet. If the
     * server accepts, the list is fetched again, and that fetch opens its own progress dialog.
     */
    public void confirmBeneficiaryOtp( ) {
        showProgress();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "Nepal_DelBeneOTP");
        params.put("admin_id", "10001");
        params.put("token", preferences.getString("token"));
        params.put("userid",preferences.getString("userid"));
        params.put("remitter_id", StockRequestState.getInstance().getRemitterId());
        params.put("provider_key",  StockRequestState.getInstance().getProviderKey());
        params.put("appversion","1.0.6");
        params.put("beneficiaryid",  beneficiaryId);
        params.put("otp",  otpField.getText().toString());
        Call<Object> getResponse = RestClient.getClient().create(ApiService.class).getResponse(params);
        getResponse.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                hideProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response){
                try {
                    hideProgress();
                    // The sheet closes on every reply that arrives, accepted or not. On a network
                    // failure (onFailure) it stays open with the typed code still in place.
                    otpBottomSheet.hide();
                    otpStatus = new String();
                    responseJson = new String();
                    responseAction = new String();
                    Object respo = response.body();
                    responseJson = RestClient.getGson().toJson(respo);
                    responseMessage = new String();
                    responseMessage = AppUtils.getJsonValue("message",responseJson);
                    responseAction = AppUtils.getJsonValue("Action", responseJson);
                    // On rejection, showErrorDialog shows the server "message" just stored in
                    // responseMessage.
                    if (responseAction.equals("0")) {
                        showErrorDialog();
                    } else {
                       // On acceptance, the list is fetched again from the server so the rows on
                       // screen match the server's state.
                       loadBeneficiaries();
                    }


                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Posts "Nepal_Search" keyed by the mobile number held as the singleton's request id, plus the
     * network fields stored in preferences. The reply clears the cached rows and document names,
     * rewrites the remitter fields, and, on "Action" "1" with "statuscode" "TXN", rebuilds the
     * rows. Every branch ends in refreshBeneficiaryList unless an exception escapes the parsing.
     */
    public void loadBeneficiaries( ) {
        showProgress();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "Nepal_Search");
        params.put("admin_id", "10001");
        params.put("token", preferences.getString("token"));
        params.put("userid",preferences.getString("userid"));
        params.put("mobileno", StockRequestState.getInstance().getRequestId());
        params.put("provider_key", StockRequestState.getInstance().getProviderKey());
        params.put("network1", preferences.getString("network1"));
        params.put("network2",preferences.getString("network2"));
        params.put("networktype",preferences.getString("networktype"));

                Call<Object> getResponse = RestClient.getClient().create(ApiService.class).getResponse(params);
        getResponse.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                hideProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response){
                hideProgress();
                try {
                    // Clearing the cache before parsing means that a reply with no rows, or with a
                    // different status, leaves the screen showing the empty message instead of
                    // earlier rows.
                    StockRequestState.getInstance().setAttachments(null);
                    StockRequestState.getInstance().setItemNames(null);
                    beneficiaries = new ArrayList<>();
                    responseAction = new String();
                    responseJson = new String();
                    Object respo = response.body();
                    responseJson = RestClient.getGson().toJson(respo);
                    responseAction = AppUtils.getJsonValue("Action", responseJson);
                    AppUtils.getJsonValue("statuscode", responseJson);
                    responseStatusCode = AppUtils.getJsonValue("statuscode", responseJson);
                    // Rows are built only when "Action" is "1" and "statuscode" is "TXN". Any
                    // other answer leaves the cache cleared and refreshes the view to match.
                    if (responseAction.equals("1")) {
                        if (responseStatusCode.equals("TXN")) {
                            // Both the owner id and the stock id receive "cust_id". The request id
                            // becomes "cmobile", so the next search is sent with that number.
                            // "user_name" becomes the title, which onCreate shows as the remitter
                            // name.
                            String custId = AppUtils.getJsonValue("cust_id", responseJson);
                            StockRequestState.getInstance().setOwnerId(AppUtils.getJsonValue("cust_id", responseJson));
                            String requestId = AppUtils.getJsonValue("cmobile", responseJson);
                            String notification = AppUtils.getJsonValue("user_name", responseJson);
                            StockRequestState.getInstance().setStockId(custId);
                            StockRequestState.getInstance().setRequestId(requestId);
                            StockRequestState.getInstance().setTitle(notification);
                            StockRequestState.getInstance().setLocation(AppUtils.getJsonValue("kycid", responseJson));
                            // The document names are copied only when "document_list" is present;
                            // otherwise they stay null from the clearing above.
                            documentArray = AppUtils.getJsonArray("document_list",responseJson);
                            if(documentArray!=null) {
                                documentList = new ArrayList<>();
                                for (int b = 0; b < documentArray.length(); b++) {
                                    documentList.add(documentArray.getString(b));

                                }
                                StockRequestState.getInstance().setItemNames(documentList);
                            }
                            beneficiaryArray = AppUtils.getJsonArray("beneficiary",responseJson);
                            // The rows are built only for a non-empty array. A missing or empty
                            // "beneficiary" array goes to the else branch, which shows the empty
                            // message.
                            if (beneficiaryArray != null && beneficiaryArray.length() > 0) {
                                try {
                                    JSONArray jsonArray3 = AppUtils.getJsonArray("beneficiary", responseJson);
                                    if (jsonArray3 != null) {
                                        // Every element must carry all nine keys. org.json's
                                        // getString throws on a missing key, which jumps to the
                                        // catch below before the list is stored or the view is
                                        // refreshed.
                                        for (int b = 0; b < jsonArray3.length(); b++) {
                                            // The "id" stored here is what onItemSelected later
                                            // reads back through getId as beneficiaryId.
                                            OfferItem item = new OfferItem();
                                            item.setId(jsonArray3.getJSONObject(b).getString("id"));
                                            item.setName(jsonArray3.getJSONObject(b).getString("name"));
                                            item.setAccount(jsonArray3.getJSONObject(b).getString("account"));
                                            item.setBank(jsonArray3.getJSONObject(b).getString("bank"));
                                            item.setStatus(jsonArray3.getJSONObject(b).getString("status"));
                                            item.setLastSuccessDate(jsonArray3.getJSONObject(b).getString("last_success_date"));
                                            item.setLastSuccessName(jsonArray3.getJSONObject(b).getString("last_success_name"));
                                            item.setLastSuccessImps(jsonArray3.getJSONObject(b).getString("last_success_imps"));
                                            item.setMode(jsonArray3.getJSONObject(b).getString("mode"));
                                            beneficiaries.add(item);



                                        }
                                        // Storing the rows in the singleton lets
                                        // refreshBeneficiaryList and onItemSelected index the same
                                        // list by position.
                                        StockRequestState.getInstance().setAttachments(beneficiaries);
                                        refreshBeneficiaryList();


                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            } else {
                                refreshBeneficiaryList();
                            }


                        } else {
                            refreshBeneficiaryList();
                        }
                    } else if (responseAction.equals("0")) {
                        String custId = AppUtils.getJsonValue("cust_id", responseJson);
                        StockRequestState.getInstance().setOwnerId(AppUtils.getJsonValue("cust_id", responseJson));
                        String requestId = AppUtils.getJsonValue("cmobile", responseJson);
                        String notification = AppUtils.getJsonValue("user_name", responseJson);
                        StockRequestState.getInstance().setStockId(custId);
                        StockRequestState.getInstance().setRequestId(requestId);
                        StockRequestState.getInstance().setTitle(notification);
                        StockRequestState.getInstance().setLocation(AppUtils.getJsonValue("kycid", responseJson));
                        documentArray = AppUtils.getJsonArray("document_list",responseJson);
                        if(documentArray!=null) {
                            documentList = new ArrayList<>();
                            for (int b = 0; b < documentArray.length(); b++) {
                                documentList.add(documentArray.getString(b));

                            }
                            StockRequestState.getInstance().setItemNames(documentList);
                        }
                        beneficiaryArray = AppUtils.getJsonArray("beneficiary",responseJson);
                        refreshBeneficiaryList();

                    } else {
                        refreshBeneficiaryList();
                    }
                    hideProgress();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent=new Intent(IMTBeneficiaryDetails.this,IMTMoneyTransferActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Binds the views and wires the listeners. preferences is created before any request can
        // be sent, and the OTP sheet is built before a row can be selected. The list is drawn from
        // the singleton's cached rows; a network fetch happens only through onResume's refresh
        // flag or after an OTP is accepted.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imt_benificiary_detail);
        toolbar=findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        FontTextView title =  toolbar.findViewById(R.id.toolbar_title);
        title.setText( "Money Transfer (Nepal)");
        remitterNameView = (FontTextView) findViewById(R.id.remitter_name);
        remitterMobileView = (FontTextView) findViewById(R.id.remitter_mob);
        modeRadioGroup = findViewById(R.id.rg_mode);
        changeButton = (Button) findViewById(R.id.btn_change);
        transferButton = (Button) findViewById(R.id.btn_transfer);
        clearButton = (Button) findViewById(R.id.btn_clear);
        emptyView = (FontTextView) findViewById(R.id.txt_no_data);
        getNameButton = (Button) findViewById(R.id.btn_getname);
        receiverTitleSpinner = (Spinner) findViewById(R.id.spnr_receiver_title);
        receiverNameField = (Edittext_ipay) findViewById(R.id.receiver_name);
        receiverAddressField = (Edittext_ipay) findViewById(R.id.receiver_address);
        accountNoField= (Edittext_ipay) findViewById(R.id.receiver_account_no);
        bankBranchField= (Edittext_ipay) findViewById(R.id.spnr_bank_branch);
        transferAmountField = (Edittext_ipay) findViewById(R.id.transfer_amount);
        confirmAmountField = (Edittext_ipay) findViewById(R.id.confirm_amount);
        nameLayout = (TextInputLayout) findViewById(R.id.txt_name);
        receiverAddressLayout = (TextInputLayout) findViewById(R.id.receiver_add);
        accountNoLayout = (TextInputLayout)findViewById(R.id.account_no);
        transferAmountLayout = (TextInputLayout)findViewById(R.id.trans_amt);
        addBeneButton = (Button)findViewById(R.id.btn_addbeneNP);
        transferNpButton = (Button)findViewById(R.id.btn_transferNP);
        confirmAmountLayout = (TextInputLayout)findViewById(R.id.conf_amt);
        // All five fields share fieldWatcher, so typing in any of them clears that field's own
        // error.
        receiverNameField.addTextChangedListener(fieldWatcher);
        receiverAddressField.addTextChangedListener(fieldWatcher);
        accountNoField.addTextChangedListener(fieldWatcher);
      transferAmountField.addTextChangedListener(fieldWatcher);
        confirmAmountField.addTextChangedListener(fieldWatcher);
        beneficiaryRecyclerView = (RecyclerView) findViewById(R.id.recycleView);
        scrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        receiverDetailsView = (FontTextView) findViewById(R.id.receiver_deatils);
        beneficiaryDetailContainer = (LinearLayout) findViewById(R.id.ll_beneficiary_detail);
        bankBranchContainer = (LinearLayout) findViewById(R.id.ll_bank_branch);
        accountNoContainer = (LinearLayout)findViewById(R.id.ll_account_no);
        transferContainer = (LinearLayout) findViewById(R.id.ll_transfer);
        // These views go to the empty onClick above. receiverDetailsView, changeButton and
        // transferButton have this listener replaced further down.
        receiverDetailsView.setOnClickListener(this);
   bankBranchField.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        transferButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        getNameButton.setOnClickListener(this);
        // Both bank-only sections start hidden and transferModeId starts at 1, the same state
        // PaymentModeListener sets for cash.
        accountNoContainer.setVisibility(View.GONE);
        bankBranchContainer.setVisibility(View.GONE);
        preferences=new SessionManager(getApplicationContext());
        transferModeId = 1;
        modeRadioGroup.setOnCheckedChangeListener(new PaymentModeListener());
        receiverTitleSpinner.setOnItemSelectedListener(new ReceiverTitleListener());

        // The sheet is built once and reused for every OTP request; taps outside it do not close
        // it.
        otpBottomSheet = new BottomSheetDialog(this);
        otpSheetView = getLayoutInflater().inflate(R.layout.otp_bottom_sheet,null);
        otpBottomSheet.setContentView(otpSheetView);
        otpBottomSheet.setCanceledOnTouchOutside(false);
        otpBottomSheet.hide();
        confirmOtpButton = (Button) otpSheetView.findViewById(R.id.btn_confirm);
        resendOtpButton = (Button)otpSheetView.findViewById(R.id.resend_otp);
        otpField = (EditText) otpSheetView.findViewById(R.id.otp_field);
        otpWaitingView = (TextView) otpSheetView.findViewById(R.id.otp_waiting);
        // showOtpSheet hides this error label each time the sheet opens.
        errorMsgView = (TextView) otpSheetView.findViewById(R.id.error_msg);
        confirmOtpButton = (Button) otpSheetView.findViewById(R.id.btn_confirm);
        resendOtpButton = (Button)otpSheetView.findViewById(R.id.resend_otp);
        otpField = (EditText) otpSheetView.findViewById(R.id.otp_field);
        otpWaitingView = (TextView) otpSheetView.findViewById(R.id.otp_waiting);
        otpMessageView = (TextView) otpSheetView.findViewById(R.id.msg_otp);
        // resendOtpButton keeps the empty onClick, while confirmOtpButton is given its own
        // listener just below.
        confirmOtpButton.setOnClickListener(this);
        resendOtpButton.setOnClickListener(this);

        confirmOtpButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                confirmBeneficiaryOtp();

            }
        });

        // The "mobile" extra, when present, is kept in the static mobileNumber.
        if(getIntent().getExtras()!=null) {
            mobileNumber = getIntent().getStringExtra("mobile");

        }

        selectedPosition = 0;


        // Rows cached by an earlier search are drawn immediately, with no request sent.
        if (StockRequestState.getInstance().getAttachments() != null && StockRequestState.getInstance().getAttachments().size() > 0) {
            emptyView.setVisibility(View.GONE);
            refreshBeneficiaryList();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }



        // Both buttons open NepalBackNavigationActivity with view_type "new_beneficiary" and
        // differ only in the "type" extra: "Transfer" here, "add" below.
        transferNpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), NepalBackNavigationActivity.class);
                i.putExtra("view_type", "new_beneficiary");
                i.putExtra("type","Transfer");
                startActivity(i);
            }
        });
        addBeneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), NepalBackNavigationActivity.class);
                i.putExtra("view_type", "new_beneficiary");
                i.putExtra("type","add");
                startActivity(i);
            }
        });




        // Toggles between the beneficiary detail section and the transfer section
        receiverDetailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visibility is read before AppUtils.collapse or expand runs, and the transfer
                // section is shown or hidden together with the detail section.
                if(beneficiaryDetailContainer.getVisibility()==View.VISIBLE){
                    AppUtils.collapse(beneficiaryDetailContainer);
                    transferContainer.setVisibility(View.GONE);
                } else {
                    AppUtils.expand(beneficiaryDetailContainer);
                    transferContainer.setVisibility(View.VISIBLE);
                }
            }
        });


        // These values come from the singleton fields that loadBeneficiaries writes from
        // "user_name" and "cmobile".
        remitterNameView.setText(StockRequestState.getInstance().getTitle());
        remitterMobileView.setText(StockRequestState.getInstance().getRequestId());


        // The toolbar and the change button both return to IMTMoneyTransferActivity and finish
        // this screen, the same as pressing back.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent i = new Intent(IMTBeneficiaryDetails.this, IMTMoneyTransferActivity.class);
                    startActivity(i);
                    finish();
            }
        });
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(IMTBeneficiaryDetails.this, IMTMoneyTransferActivity.class);
                startActivity(i);
                finish();
            }
        });
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in order and stop at the first failure. Each failure turns its
                // layout red, sets an error and focuses the field, and ErrorClearWatcher removes
                // the error on the next edit.
                if(receiverNameField.getText().toString().length()==0){
                    AppUtils.setErrorColor(nameLayout,getResources().getColor(R.color.red));
                    nameLayout.setError("*Invalid Beneficiary Name");
                    receiverNameField.requestFocus();
                    return;
                }
                if(receiverAddressField.getText().toString().length()==0){
                    AppUtils.setErrorColor(receiverAddressLayout,getResources().getColor(R.color.red));
                    receiverAddressLayout.setError("*Invalid Beneficiary Address");
                    receiverAddressField.requestFocus();
                    return;
                }
                // The account number and the branch are required only while their sections are
                // visible, which is any mode other than cash.
                if (accountNoField.getText().toString().length() == 0 && accountNoContainer.getVisibility() == View.VISIBLE) {
                    AppUtils.setErrorColor(accountNoLayout,getResources().getColor(R.color.red));
                    accountNoLayout.setError("*Invalid Account Number");
                    accountNoField.requestFocus();
                    return;
                }
                if (bankBranchField.getText().toString().length() == 0 && bankBranchContainer.getVisibility() == View.VISIBLE) {
                    // No TextInputLayout is bound for the branch field, so its error appears as an
                    // alert dialog instead.
                    showAlert(getApplicationContext(),"Error","Invalid Branch Name","OK");
                    return;
                }
                // For example, "500" passes, while "0", "12.5" and "" fail.
                if (transferAmountField.getText().toString().length() == 0 || !isValidAmount(transferAmountField.getText().toString())) {
                    AppUtils.setErrorColor(transferAmountLayout,getResources().getColor(R.color.red));
                    transferAmountLayout.setError("*Invalid Amount");
                    transferAmountField.requestFocus();
                    return;
                }

                if(confirmAmountField.getText().toString().length()==0){
                    AppUtils.setErrorColor(confirmAmountLayout,getResources().getColor(R.color.red));
                    confirmAmountLayout.setError("*Invalid Confirm Amount");
                    confirmAmountField.requestFocus();
                    return;
                }
                // The two amounts are compared as raw text, so "500" and "0500" count as a
                // mismatch even though they are equal as numbers.
                if (!confirmAmountField.getText().toString().equals(transferAmountField.getText().toString())) {
                    AppUtils.setErrorColor(confirmAmountLayout,getResources().getColor(R.color.red));
                    confirmAmountLayout.setError("*Confirm Amount mismatch");
                    confirmAmountField.requestFocus();
                    return;
                }
                // Once every check passes, only a toast is shown; no request is sent from here.
                Toast.makeText(IMTBeneficiaryDetails.this,"Proceed",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.refreshAction != null && AppUtils.refreshAction.equals("update")) {
            StockRequestState.getInstance().setAttachments(null);
            AppUtils.refreshAction = "";
            loadBeneficiaries();
        }
    }
    /**
     * Returns true only when an active network exists and reports that it is connected; no active
     * network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Draws the singleton's rows with a new adapter on each call, or shows the empty message when
     * the list is null or empty. The layout manager reverses its layout, so position 0 is drawn at
     * the bottom: with three rows, the first row received appears lowest.
     */
    public void refreshBeneficiaryList() {
        if (StockRequestState.getInstance().getAttachments() != null && StockRequestState.getInstance().getAttachments().size() > 0) {
            emptyView.setVisibility(View.GONE);
            beneficiaryRecyclerView.setVisibility(View.VISIBLE);
            beneficiaryAdapter = new BeneficiaryAdapter(getApplicationContext(),StockRequestState.getInstance().getAttachments(), new BeneficiaryItemListener());
            beneficiaryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
            beneficiaryRecyclerView.setAdapter(beneficiaryAdapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            beneficiaryRecyclerView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Clears the OTP field and hides the error label, cancels any running countdown so two timers
     * don't update the same label, hides resend until the new countdown ends, shows the dialog
     * when one is given, and starts the countdown.
     */
    public void showOtpSheet(BottomSheetDialog otpDialog, String mobileNum) {
        otpField.setText("");
        otpWaitingView.setVisibility(View.VISIBLE);
        errorMsgView.setVisibility(View.GONE);

        if (otpTimer != null) {
            otpTimer.cancel();
        }
        resendOtpButton.setVisibility(View.GONE);
        otpWaitingView.setVisibility(View.VISIBLE);
        if (otpDialog != null) {
            otpDialog.show();
        }
        startOtpCountdown();
    }

    /**
     * Stores the text of the chosen spinner item in receiverTitle.
     */
    class ReceiverTitleListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            receiverTitle = adapterView.getItemAtPosition(position).toString();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Pressing OK dismisses the alert through the same ProgressDialogHelper singleton that showed
     * it.
     */
    class DialogDismissListener implements OkCallback {

        @Override
        public void onOk() {
            ProgressDialogHelper.getInstance().dismissAlert();
        }
    }


    public void showAlert(Context context, String title, String message, String btnText) {
        ProgressDialogHelper.getInstance().showAlert(context, title, message, btnText, new DialogDismissListener());
    }


    /**
     * Uses the server's responseMessage when it is non-empty, and a connectivity notice when it is
     * null or empty. The dialog is kept in a field so that its OK callback dismisses this same
     * instance.
     */
    public void showErrorDialog() {
        messageDialog = new MessageDialog(this);
        if(responseMessage!=null && !responseMessage.equals("")) {
            messageDialog.setTitle("Oops");
            messageDialog.setMessage(responseMessage);
        }else{
            messageDialog.setTitle("Connectivity Issue");
            messageDialog.setMessage("Please Check Your Internet");
        }
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * Same as showErrorDialog, but reads errorMessage, which requestBeneficiaryDetail fills.
     */
    public void showMessageDialog() {
        messageDialog = new MessageDialog(this);
        if(errorMessage!=null && !errorMessage.equals("")) {
            messageDialog.setTitle("Oops");
            messageDialog.setMessage(errorMessage);
        }else{
            messageDialog.setTitle("Connectivity Issue");
            messageDialog.setMessage("Please Check Your Internet");
        }
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    // Counts down 30 seconds, then offers to resend the OTP
    public void startOtpCountdown() {
        // Runs for 30000 ms with a tick every 1000 ms. secondsLeft is decremented before it is
        // shown, so the first tick reads "Waiting for OTP : 29". When the timer finishes, the
        // label is hidden and the resend button appears.
        otpTimer = new  CountDownTimer(30000, 1000) {
            int secondsLeft = 30;
            public void onTick(long ms) {
                secondsLeft--;
                otpWaitingView.setText("Waiting for OTP : " + secondsLeft);
            }
            public void onFinish() {
                resendOtpButton.setVisibility(View.VISIBLE);
                otpWaitingView.setVisibility(View.GONE);
                    }
                }.start();
    }

    /**
     * The checked button is looked up by id: rb_cash hides the account and branch sections and
     * sets mode 1, and any other button shows both and sets mode 2. Their visibility drives the
     * account and branch checks in the transfer validation.
     */
    class PaymentModeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            selectedModeButton = (RadioButton) radioGroup.findViewById(i);
            if (selectedModeButton.getId() == R.id.rb_cash) {
                accountNoContainer.setVisibility(View.GONE);
                bankBranchContainer.setVisibility(View.GONE);
                transferModeId = 1;

            } else{
                accountNoContainer.setVisibility(View.VISIBLE);
                bankBranchContainer.setVisibility(View.VISIBLE);
                transferModeId = 2;

            }
        }
    }

    /**
     * Of the three callbacks, only onItemSelected does anything: it starts the removal of a
     * beneficiary.
     */
    class BeneficiaryItemListener implements BeneficiaryListener{
        @Override
        public void onItemClick(int itemPosition, String itemId, OfferItem item) {
        }

        @Override
        public void onItemChanged( int position,String referenceId,String title, String amount, String date) {

        }

        /**
         * Marks the pending action as "delete" and resets the sheet's widgets. It then takes the
         * row at pos from the singleton list and keeps its id and account in the static fields.
         * The OTP request is sent only when a network is connected; otherwise a toast reports that
         * there is no connection.
         */
        @Override
        public void onItemSelected( int pos, String accNum, String bName) {
            pendingAction = "delete";
            resendOtpButton.setVisibility(View.GONE);
            otpWaitingView.setVisibility(View.VISIBLE);
            otpField.setText("");
            // pos indexes the same singleton list that refreshBeneficiaryList gave to the adapter,
            // so the two must not drift apart between drawing and selecting.
            OfferItem item = StockRequestState.getInstance().getAttachments().get(pos);
            beneficiaryId =  item.getId();
            beneficiaryAccount = item.getAccountNo();
            if (isNetworkAvailable()){
                requestBeneficiaryDetail();
            } else{
                Toast.makeText(IMTBeneficiaryDetails.this, "No Internet", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void showProgress() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }

    /**
     * Dismisses only the dialog held in the field, so it assumes a matching showProgress already
     * ran.
     */
    private void hideProgress() {
        loadingDialog.dismiss();
    }

    /**
     * Accepts only whole numbers of at least 1 that fit in an int; "0", "-5", "1.5", "" and values
     * beyond the int range all return false.
     */
    private static boolean isValidAmount(String text) {
        try {
            return Integer.parseInt(text) >= 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // Clears the error shown on whichever input field was edited
    class ErrorClearWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            TextInputLayout field = null;

            // The edited Editable is matched against each field's text by hash code, and the first
            // match in this order wins. When nothing matches, no error is cleared.
            if (receiverNameField.getText().hashCode() == editable.hashCode()) {
                field = nameLayout;
            } else if (receiverAddressField.getText().hashCode() == editable.hashCode()) {
                field = receiverAddressLayout;
            } else if (accountNoField.getText().hashCode() == editable.hashCode()) {
                field = accountNoLayout;
            } else if (transferAmountField.getText().hashCode() == editable.hashCode()) {
                field = transferAmountLayout;
            } else if (confirmAmountField.getText().hashCode() == editable.hashCode()) {
                field = confirmAmountLayout;
            }

            if (field != null) {
                // Turning error display off removes the message and the red state set by the
                // transfer validation.
                field.setErrorEnabled(false);
            }

        }
    }

}
