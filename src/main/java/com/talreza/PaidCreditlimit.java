/*
 * Drives a paid-credit stock screen whose content depends on a status code kept in the
 * StockRequestState singleton: codes "1" and "2" with shipments show a terms list to accept, while
 * "3" and "4" show credit figures and an auto-payment switch, and "3" also offers a purchase
 * button. Each server action builds a parameter map from SessionManager values, sends it through
 * ApiService.getResponse, turns the body back into JSON text and branches on its "Action" field.
 * Accepting terms requests an OTP that is entered in a bottom sheet with a 30 second countdown,
 * and a confirmed OTP or a completed purchase, repayment or switch change ends in
 * loadCreditStatus, which refreshes the singleton and redraws the figures. The sheet, amount and
 * list-view fields are shared state that later calls rebind, so which views a method touches
 * depends on what ran before it.
 */
package com.talreza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.talreza.Common.RestClient;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import callback.ApiService;
import callback.BottomSheetCallback;
import callback.OkCallback;

import org.json.JSONObject;

import app.report.StockRequestState;

import app.menu.CredentialInfo;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.MessageDialog;

import listeners.DialogCallback;
import retrofit2.Call;

public class PaidCreditlimit extends AppCompatActivity {
    /**
     * Bound only by showPurchaseSheet or showRepaySheet; purchaseCredit and repayCredit read it,
     * so one of those sheets has to have been opened before either request runs.
     */
    Edittext_ipay amountField;
    /**
     * Value sent as the auto-payment status, "Active" or "Inactive"; set by checkedListener and
     * read by submitAutoPayment.
     */
    String status;
    LinearLayout creditLimitLayout,termsLayout;
    RadioGroup languageGroup;
    FontTextView titleText;
    ArrayList<CredentialInfo> items;
    /**
     * Holds the JSON text of the most recent response; every request callback overwrites it before
     * reading fields from it.
     */
    String response;
    SessionManager prefs;
    /**
     * Server message that showErrorDialog displays; a null or empty value there falls back to a
     * generic text.
     */
    String message;
    MessageDialog messageDialog;
    private Context context = null;
    LinearLayout englishLayout;
    LinearLayout malayalamLayout;
    LinearLayout tamilLayout;
    PopupWindow languagePopup;
    /**
     * Starts as the OTP sheet layout; showPurchaseSheet and showRepaySheet replace it with their
     * own inflated layout, while the OTP views captured in onCreate keep pointing at the first
     * one.
     */
    View sheetView;
    Button confirmButton;
    Button_ipay repaymentButton;
    EditText otpField;
    Button resendButton;
    TextView errorMsg;
    TextView otpText;
    RelativeLayout stockLayout;
    /**
     * Created in onCreate around the OTP layout, then reassigned to a new dialog by
     * showPurchaseSheet and showRepaySheet; any later call that passes otpSheet gets whichever
     * dialog was assigned last.
     */
    com.google.android.material.bottomsheet.BottomSheetDialog otpSheet;
    Toolbar toolbar;
    LinearLayout whatNewLayout;
    LinearLayout whatNewTamilLayout;
    LinearLayout whatNewMalayalamLayout;
    LinearLayout whatNewStockLayout;
    LinearLayout whatNewTamilStockLayout;
    LinearLayout whatNewMalayalamStockLayout;
    /**
     * Running item numbers for the three language lists; each show method adds one per row, so
     * callers reset them to 1 before a redraw to make numbering start at 1 again.
     */
    int malayalamItemCount;
    int englishItemCount;
    int tamilItemCount;
    int malayalamSelected;
    int englishSelected;
    int tamilSelected;
    CheckBox agreeCheckBox;
    ViaTextViewBold cancelButton;
    ViaTextViewBold updateButton;
    /**
     * The countdown currently driving the OTP waiting label; kept so that showOtpSheet and
     * showOtpError can cancel it before starting a fresh one.
     */
    CountDownTimer otpTimer;
    TextView otpWaiting;
    ViaTextViewBold complaintLabel;
    String confirmAnswer;
    ViaTextViewBold creditLimitValue;
    ViaTextViewBold availLimitValue;
    ViaTextViewBold stockNormsValue;
    SwitchCompat repaymentSwitch;
    /**
     * One builder shared by both branches of checkedListener; each use overwrites its message and
     * buttons before create, so a dialog reflects the branch that built it last.
     */
    AlertDialog.Builder dialogBuilder;
    StringBuilder balanceText;
    StringBuilder creditLimitText;
    StringBuilder availLimitText;
    StringBuilder stockNormsText;
    FontTextView balanceTitle;
    Button_ipay purchaseButton;
    TextView usernameText;
    /**
     * Binds views, fills the balance header, attaches listeners and prepares the hidden OTP sheet,
     * then uses the stored approver id to pick which layout is shown. With id "1" or "2" and no
     * shipments, none of the three layouts has its visibility changed here, so the layout file
     * decides what appears.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before any findViewById call below, or every lookup would
        // return null.
        setContentView(R.layout.paidcredittoolbar);
        context = this;
        items=new ArrayList<>();
        otpSheet=new com.google.android.material.bottomsheet.BottomSheetDialog(this);
        stockLayout=(RelativeLayout)findViewById(R.id.stocklayout);
        cancelButton=findViewById(R.id.btn_cancel1);
        agreeCheckBox=findViewById(R.id.agreecheckbox);
        updateButton=findViewById(R.id.btn_update_mandatory);
        englishLayout=findViewById(R.id.parentenglish);
        malayalamLayout=findViewById(R.id.parentmalayalm);
        tamilLayout=findViewById(R.id.parenttamil);
        titleText = findViewById(R.id.toolbar_title);
        purchaseButton = findViewById(R.id.purchasecredit);
        // Created before the balance header and every request method read values from it.
        prefs = new SessionManager(getApplicationContext());
        creditLimitLayout = findViewById(R.id.creditlimitlayout);
        termsLayout = findViewById(R.id.termslayout);
        repaymentButton = findViewById(R.id.Repayment);
        balanceTitle = findViewById(R.id.bal_title);
        usernameText = findViewById(R.id.usernamestock);
        toolbar=findViewById(R.id.toolbar1);
        // Empty starting values mean status and confirmAnswer hold a string before the switch
        // dialog first assigns them.
        status=new String();
        confirmAnswer=new String();
        complaintLabel=(ViaTextViewBold) findViewById(R.id.complaintIdLabel);
        availLimitValue = (ViaTextViewBold) findViewById(R.id.availlimitvalue);
        creditLimitValue = (ViaTextViewBold) findViewById(R.id.creditlimitvalue);
        stockNormsValue = (ViaTextViewBold) findViewById(R.id.stocknormasvalue);
        repaymentSwitch = (SwitchCompat) findViewById(R.id.repaymentstatus);
        // Built once with the themed style and reused by checkedListener for both confirmation
        // dialogs.
        dialogBuilder = new AlertDialog.Builder(this,R.style.AlertDialogTheme);
        // All item counters start at 1 so the first list row is labelled "1.".
        malayalamItemCount=1;
        englishItemCount=1;
        malayalamSelected=1;
        englishSelected=1;
        tamilItemCount=1;
        tamilSelected=1;
        titleText.setText(R.string.paidcreditstock);
        languageGroup = findViewById(R.id.radioGroup);
        // Tapping anywhere on the toolbar closes the screen, the same as the cancel button.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header is the rupee sign followed directly by the stored balance with no space, e.g.
        // a stored "250.00" shows "₹250.00", unlike the figure rows below, which put a space after
        // the sign.
        balanceText = new StringBuilder();
        balanceText.append("\u20B9");
        balanceText.append(prefs.getString("balance"));
        balanceTitle.setText(balanceText);
        // Picks the list by the checked button's text; any text other than exactly "English" or
        // "Tamil" falls into the Malayalam branch, and each branch resets that language's counter
        // first.
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                // RadioGroup reports -1 when its selection is cleared; this guard ignores that
                // case and any id not found in the group.
                if (checkedRadioButton != null && checkedId > -1)
                {
                    if(checkedRadioButton.getText().toString().equals("English") )
                    {
                        englishItemCount=1;
                        englishSelected=1;
                        checkedRadioButton.setChecked(true);
                        showEnglishItems();
                    }
                    else if( checkedRadioButton.getText().toString().equals("Tamil")){
                        checkedRadioButton.setChecked(true);
                        tamilItemCount=1;
                        tamilSelected=1;
                        showTamilItems();
                    }else{
                        malayalamItemCount=1;
                        malayalamSelected=1;
                        checkedRadioButton.setChecked(true);
                        showMalayalamItems();
                    }
                }
            }
        });

        // Splits touches on the welcome text by screen X position: index 2 of the compound
        // drawables is the right drawable and index 0 the left one. For example, with the view's
        // right edge at 1000 and a 60 pixel right drawable, a press at raw X 940 or more opens the
        // language popup.
        usernameText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    // touch on the right compound drawable opens the language popup
                    if(event.getRawX() >= (usernameText.getRight() - usernameText.getCompoundDrawables()[2].getBounds().width())) {
                        showLanguagePopup();
                        return true;
                    }
                    else if (event.getRawX() + usernameText.getPaddingLeft() <= usernameText.getCompoundDrawables()[0].getBounds().width() + usernameText.getLeft()) {
                        return true;
                    }
                }
                // Returning false for other touches and other actions lets the view handle them
                // normally.
                return false;
            }
        });
        // Opens the amount sheet for a purchase; only the activity argument is given, the text and
        // callback arguments are null.
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPurchaseSheet(PaidCreditlimit.this,null,null,null);
            }
        });
        repaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepaySheet(PaidCreditlimit.this,null,null,null);
            }
        });
        // The OTP sheet is inflated once here and hidden, so showOtpSheet can later show it with
        // its views already bound.
        sheetView = getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        otpSheet.setContentView(sheetView);
        // Tapping outside does not close the sheet, which keeps it open while the OTP countdown
        // runs.
        otpSheet.setCanceledOnTouchOutside(false);
        otpSheet.hide();
        // These OTP views are captured from the first sheet layout; they stay bound to it even
        // after sheetView is replaced by a purchase or repay sheet.
        confirmButton = sheetView.findViewById(R.id.btn_confirm);
        resendButton = sheetView.findViewById(R.id.resend_otp);
        otpField = sheetView.findViewById(R.id.otp_field);
        otpWaiting = sheetView.findViewById(R.id.otp_waiting);
        errorMsg = sheetView.findViewById(R.id.error_msg);
        otpText = sheetView.findViewById(R.id.otp_text);
        // The list containers start bound to the activity layout; showLanguagePopup rebinds them
        // to the popup and its dismiss listener binds them back.
        whatNewLayout = findViewById(R.id.ll_what_new);
        whatNewTamilLayout = findViewById(R.id.ll_what_newtamil);
        whatNewMalayalamLayout = findViewById(R.id.ll_what_newmalayalam);
        whatNewStockLayout = findViewById(R.id.ll_what_newstock);
        whatNewTamilStockLayout = findViewById(R.id.ll_what_newtamilstock);
        whatNewMalayalamStockLayout = findViewById(R.id.ll_what_newmalayalamstock);

        usernameText.setText("Welcome\t"+prefs.getString("name"));
        // Ids "1" and "2" show the terms list only when shipments exist; "3" and "4" show the
        // credit figures, and only "3" shows the purchase button.
        if (StockRequestState.getInstance().getApproverId().equals("1") || StockRequestState.getInstance().getApproverId().equals("2")) {
            if (StockRequestState.getInstance().getShipments() != null && StockRequestState.getInstance().getShipments().size() > 0) {
                termsLayout.setVisibility(View.VISIBLE);
                creditLimitLayout.setVisibility(View.GONE);
                showEnglishItems();
            }
        } else if (StockRequestState.getInstance().getApproverId().equals("3")) {
            termsLayout.setVisibility(View.GONE);
            titleText.setText(R.string.paidcreditstock);
            purchaseButton.setVisibility(View.VISIBLE);
            creditLimitLayout.setVisibility(View.VISIBLE);
                // Each figure row is the rupee sign, a space and the stored text, e.g. a stored
                // "5000" becomes "₹ 5000".
                creditLimitText = new StringBuilder();
                creditLimitText.append("\u20B9");
                creditLimitText.append(" ");
                creditLimitText.append(StockRequestState.getInstance().getOwnerAddress());
                creditLimitValue.setText(creditLimitText);
                availLimitText = new StringBuilder();
                availLimitText.append("\u20B9");
                availLimitText.append(" ");
                availLimitText.append(StockRequestState.getInstance().getReportName());
                availLimitValue.setText(availLimitText);
                stockNormsText = new StringBuilder();
                stockNormsText.append("\u20B9");
                stockNormsText.append(" ");
                stockNormsText.append(StockRequestState.getInstance().getCreatedAt());
                stockNormsValue.setText(stockNormsText);
                // Any stored auto-payment value other than exactly "Inactive", including an empty
                // string, turns the switch on.
                if (!StockRequestState.getInstance().getUpdatedAt().equals("Inactive")) {
                    repaymentSwitch.setChecked(true);
                } else {
                    repaymentSwitch.setChecked(false);
                }

        } else if (StockRequestState.getInstance().getApproverId().equals("4")) {
            termsLayout.setVisibility(View.GONE);
            titleText.setText(R.string.paidcreditstock);
            creditLimitLayout.setVisibility(View.VISIBLE);
            purchaseButton.setVisibility(View.GONE);
                creditLimitText = new StringBuilder();
                creditLimitText.append("\u20B9");
                creditLimitText.append(" ");
                creditLimitText.append(StockRequestState.getInstance().getOwnerAddress());
                creditLimitValue.setText(creditLimitText);
                availLimitText = new StringBuilder();
                availLimitText.append("\u20B9");
                availLimitText.append(" ");
                availLimitText.append(StockRequestState.getInstance().getReportName());
                availLimitValue.setText(availLimitText);
                stockNormsText = new StringBuilder();
                stockNormsText.append("\u20B9");
                stockNormsText.append(" ");
                stockNormsText.append(StockRequestState.getInstance().getCreatedAt());
                stockNormsValue.setText(stockNormsText);
                if (!StockRequestState.getInstance().getUpdatedAt().equals("Inactive")) {
                    repaymentSwitch.setChecked(true);
                } else {
                    repaymentSwitch.setChecked(false);
                }
        }
        // The listener is attached only after the switch has been set from stored data, so that
        // initial setChecked does not open a confirmation dialog.
        repaymentSwitch.setOnCheckedChangeListener(checkedListener);
        // Terms can be accepted only with the agree box ticked; otherwise a toast asks for it and
        // no request is made.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(agreeCheckBox.isChecked())
                    acceptStock();
                else
                    Toast.makeText(getApplicationContext(), "Please Agree for terms and condition", Toast.LENGTH_SHORT).show();

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Resend closes the sheet and repeats the accept request; when that request succeeds,
        // showOtpSheet reopens the sheet and restarts the countdown.
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpSheet.dismiss();
                acceptStock();
            }
        });
        // A blank or whitespace-only OTP shows a local error and restarts the countdown without
        // any request; anything else goes to verifyStockOtp, which sends the text untrimmed.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(otpField.getText().toString().trim().length()==0){
                    showOtpError(otpSheet,"Invalid OTP");
                }
                else {
                    verifyStockOtp();
                }
            }
        });
    }
    /**
     * Confirms every change of the auto-payment switch. "Yes" sends the new status to the server;
     * "No" puts the switch back to the stored auto_payment state with this listener detached, so
     * that programmatic change does not open another dialog.
     */
    final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                // setMessage and setPositiveButton return the same builder object, so builder and
                // dialogBuilder are one instance and the create call below includes the buttons
                // set here.
                AlertDialog.Builder builder = dialogBuilder.setMessage("Are you Sure You want to Active?").setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // In this branch status changes only after "Yes"; the off
                                        // branch sets it before the dialog opens.
                                        status="Active";
                                        confirmAnswer="Yes";
                                        submitAutoPayment();
                                    }
                                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        confirmAnswer="No";
                        // Detach, set, reattach: without removing the listener first, reverting
                        // the switch would fire this listener again and show a second dialog.
                        repaymentSwitch.setOnCheckedChangeListener(null);
                        if(StockRequestState.getInstance().getUpdatedAt().equals("Inactive")){
                            repaymentSwitch.setChecked(false);
                        }
                        else{
                            repaymentSwitch.setChecked(true);
                        }
                        repaymentSwitch.setOnCheckedChangeListener(checkedListener);

                    }
                });
                    // Created from the shared builder after both buttons are set; the empty title
                    // leaves only the message.
                    AlertDialog alert = dialogBuilder.create();
                    alert.setTitle("");
                    alert.show();
            }
            else{
                // Set before asking, so after a "No" status holds "Inactive" until the next change
                // of the switch.
                status="Inactive";
                AlertDialog.Builder  builder = dialogBuilder.setMessage("Are you Sure You want to InActive ?").setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                confirmAnswer="Yes";
                                submitAutoPayment();
                            }
                        });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        confirmAnswer="No";
                        repaymentSwitch.setOnCheckedChangeListener(null);
                        if(StockRequestState.getInstance().getUpdatedAt().equals("Inactive")){
                            repaymentSwitch.setChecked(false);
                        }
                        else{
                            repaymentSwitch.setChecked(true);
                        }
                        repaymentSwitch.setOnCheckedChangeListener(checkedListener);
                    }
                });
                AlertDialog alert1 = dialogBuilder.create();
                alert1.setTitle("");
                alert1.show();
            }
        }
    };
    /**
     * Sends the chosen auto-payment status. On success an alert shows the server message and its
     * OK button reloads the status; on a network failure or any Action other than "1" the switch
     * is put back to the stored state, since the server did not report the change as done.
     */
    public void submitAutoPayment() {
        // A progress dialog is shown for the request; both the failure callback and the response
        // callback dismiss it first.
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "paid_creditauto_payment");
        params.put("userid", prefs.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("status", status);
        params.put("roleid", prefs.getString("roleid"));
        params.put("token", prefs.getString("token"));
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));
        ApiService apiService = RestClient.getClient().create(ApiService.class);
        // Retrofit delivers these callbacks on the Android main thread, which lets them update
        // views directly.
        apiService.getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                Log.d("throwable" , "" + throwable);
                ProgressDialogHelper.getInstance().dismiss();
                restoreRepaymentSwitch();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    PaidCreditlimit.this.response =new String();
                    items =new ArrayList<>();
                    // The response body is serialised back to JSON text with the shared Gson so
                    // AppUtils can read fields such as "Action" and "message" by name.
                    PaidCreditlimit.this.response = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer" , "" +PaidCreditlimit.this.response);
                    String action=AppUtils.getJsonValue("Action", PaidCreditlimit.this.response);
                    // Only the exact string "1" counts as success; any other value, including a
                    // missing field, goes to the error path.
                    if(!action.equals("1")){
                        message=AppUtils.getJsonValue("message", PaidCreditlimit.this.response);
                        restoreRepaymentSwitch();
                        showErrorDialog();
                    }else{
                        message=AppUtils.getJsonValue("message", PaidCreditlimit.this.response);
                        // The status reload runs from the alert's OK callback, so the figures
                        // refresh only after the user acknowledges the message.
                        ProgressDialogHelper.getInstance().showAlert(PaidCreditlimit.this, "", message, "ok", new OkCallback() {
                            @Override
                            public void onOk() {
                                loadCreditStatus();
                                ProgressDialogHelper.getInstance().dismissAlert();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resets the switch to the stored auto_payment state without triggering checkedListener; e.g.
     * a stored "Inactive" gives unchecked and any other value gives checked.
     */
    private void restoreRepaymentSwitch() {
        repaymentSwitch.setOnCheckedChangeListener(null);
        repaymentSwitch.setChecked(!StockRequestState.getInstance().getUpdatedAt().equals("Inactive"));
        repaymentSwitch.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * Fetches the current credit status and redraws from it. The returned Action is written into
     * the singleton as the approver id before branching, so StockRequestState follows the latest
     * response even when the branch below shows an error.
     */
    public void loadCreditStatus() {
            ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("type", "paid_check_credit");
            params.put("userid", prefs.getString("userid"));
            params.put("eDevice", "ANDROID");
            params.put("admin_id", "10001");
            params.put("roleid", prefs.getString("roleid"));
            params.put("token", prefs.getString("token"));
            params.put("network1", prefs.getString("network1"));
            params.put("network2", prefs.getString("network2"));
            params.put("networktype", prefs.getString("networktype"));
            ApiService apiService = RestClient.getClient().create(ApiService.class);
            apiService.getResponse(params).enqueue(new Callback<Object>() {
                @Override
                public void onFailure(Call<Object> call, Throwable throwable) {
                    Log.d("throwable", "" + throwable);
                    ProgressDialogHelper.getInstance().dismiss();
                }

                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    try {
                        ProgressDialogHelper.getInstance().dismiss();
                        PaidCreditlimit.this.response = new String();
                        items = new ArrayList<>();
                        PaidCreditlimit.this.response = RestClient.getGson().toJson(response.body());
                        Log.d("stocktrasnfer", "" + PaidCreditlimit.this.response);
                        String action = AppUtils.getJsonValue("Action", PaidCreditlimit.this.response);
                        StockRequestState.getInstance().setApproverId(action);
                        if (action.equals("3")) {
                            // The data object is read by exact keys that contain spaces; if a key
                            // is missing, getString throws, the setters that already ran keep
                            // their new values, and the catch below leaves the views as they were.
                            JSONObject AppDataObject = AppUtils.getJsonObject("data", PaidCreditlimit.this.response);
                            titleText.setText(R.string.paidcreditstock);
                            StockRequestState.getInstance().setOwnerAddress2(AppDataObject.getString("Credit Limit"));
                            StockRequestState.getInstance().setReportName(AppDataObject.getString("Available Limit"));
                            StockRequestState.getInstance().setCreatedAt(AppDataObject.getString("Stock Norms"));
                            StockRequestState.getInstance().setUpdatedAt(AppDataObject.getString("auto_payment"));
                            // The new main balance is stored in prefs first and then read back to
                            // build the header, so the header and prefs agree.
                            prefs.putString("balance", AppDataObject.getString("main_balance"));
                            termsLayout.setVisibility(View.GONE);
                            creditLimitLayout.setVisibility(View.VISIBLE);
                            balanceText = new StringBuilder();
                            balanceText.append("\u20B9");
                            balanceText.append(prefs.getString("balance"));
                            balanceTitle.setText(balanceText);
                            creditLimitText = new StringBuilder();
                            creditLimitText.append("\u20B9");
                            creditLimitText.append(" ");
                            creditLimitText.append(StockRequestState.getInstance().getOwnerAddress());
                            creditLimitValue.setText(creditLimitText);
                            availLimitText = new StringBuilder();
                            availLimitText.append("\u20B9");
                            availLimitText.append(" ");
                            availLimitText.append(StockRequestState.getInstance().getReportName());
                            availLimitValue.setText(availLimitText);
                            stockNormsText = new StringBuilder();
                            stockNormsText.append("\u20B9");
                            stockNormsText.append(" ");
                            stockNormsText.append(StockRequestState.getInstance().getCreatedAt());
                            stockNormsValue.setText(stockNormsText);
                            // The switch is refreshed with its listener detached so updating it
                            // from server data does not open a confirmation dialog.
                            repaymentSwitch.setOnCheckedChangeListener(null);
                            if (StockRequestState.getInstance().getUpdatedAt().equals("Inactive")) {
                                repaymentSwitch.setChecked(false);
                            } else {
                                repaymentSwitch.setChecked(true);
                            }
                            repaymentSwitch.setOnCheckedChangeListener(checkedListener);
                        } else if (action.equals("2")) {
                            termsLayout.setVisibility(View.GONE);
                            creditLimitLayout.setVisibility(View.VISIBLE);
                        } else if (action.equals("4")) {
                            titleText.setText(R.string.paidcreditstock);
                            JSONObject AppDataObject = AppUtils.getJsonObject("data", PaidCreditlimit.this.response);
                            StockRequestState.getInstance().setOwnerAddress2(AppDataObject.getString("Credit Limit"));
                            StockRequestState.getInstance().setReportName(AppDataObject.getString("Available Limit"));
                            StockRequestState.getInstance().setCreatedAt(AppDataObject.getString("Stock Norms"));
                            StockRequestState.getInstance().setUpdatedAt(AppDataObject.getString("auto_payment"));
                            prefs.putString("balance", AppDataObject.getString("main_balance"));
                            termsLayout.setVisibility(View.GONE);
                            creditLimitLayout.setVisibility(View.VISIBLE);
                            balanceText = new StringBuilder();
                            balanceText.append("\u20B9");
                            balanceText.append(prefs.getString("balance"));
                            balanceTitle.setText(balanceText);
                            purchaseButton.setVisibility(View.GONE);
                            creditLimitText = new StringBuilder();
                            creditLimitText.append("\u20B9");
                            creditLimitText.append(" ");
                            creditLimitText.append(StockRequestState.getInstance().getOwnerAddress());
                            creditLimitValue.setText(creditLimitText);
                            availLimitText = new StringBuilder();
                            availLimitText.append("\u20B9");
                            availLimitText.append(" ");
                            availLimitText.append(StockRequestState.getInstance().getReportName());
                            availLimitValue.setText(availLimitText);
                            stockNormsText = new StringBuilder();
                            stockNormsText.append("\u20B9");
                            stockNormsText.append(" ");
                            stockNormsText.append(StockRequestState.getInstance().getCreatedAt());
                            stockNormsValue.setText(stockNormsText);
                            repaymentSwitch.setOnCheckedChangeListener(null);
                            if (StockRequestState.getInstance().getUpdatedAt().equals("Inactive")) {
                                repaymentSwitch.setChecked(false);
                            } else {
                                repaymentSwitch.setChecked(true);
                            }
                            repaymentSwitch.setOnCheckedChangeListener(checkedListener);
                        } else {
                            message = AppUtils.getJsonValue("message", PaidCreditlimit.this.response);
                            showErrorDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    /**
     * Asks the server to accept the stock terms; on Action "1" it opens the OTP sheet and starts
     * the countdown, otherwise it shows the server message. Called from the update button and from
     * resend.
     */
    public void acceptStock() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "Paid_stock_Accept");
        params.put("userid", prefs.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", prefs.getString("roleid"));
        params.put("token", prefs.getString("token"));
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));
        ApiService apiService = RestClient.getClient().create(ApiService.class);
        apiService.getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                Log.d("throwable" , "" + throwable);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    PaidCreditlimit.this.response =new String();
                    items =new ArrayList<>();
                    PaidCreditlimit.this.response = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer" , "" +PaidCreditlimit.this.response);
                    String action=AppUtils.getJsonValue("Action", PaidCreditlimit.this.response);
                  if(action.equals("1")){
                        // Passes the otpSheet field, so the dialog shown is whichever one that
                        // field holds at this moment.
                        showOtpSheet(otpSheet,"");
                    }else {
                            message = AppUtils.getJsonValue("message", PaidCreditlimit.this.response);
                            showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Sends the entered OTP; on Action "1" it closes the sheet and reloads the credit status. On
     * any other result the error dialog opens while the OTP sheet and its countdown keep running.
     */
    public void verifyStockOtp() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "Paid_Stock_OTP");
        params.put("userid", prefs.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        // The OTP is sent as typed, without the trim used by the empty check in the confirm
        // listener.
        params.put("otp", otpField.getText().toString());
        params.put("roleid", prefs.getString("roleid"));
        params.put("token", prefs.getString("token"));
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));
        ApiService apiService = RestClient.getClient().create(ApiService.class);
        apiService.getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                Log.d("throwable" , "" + throwable);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    PaidCreditlimit.this.response =new String();
                    items =new ArrayList<>();
                    PaidCreditlimit.this.response = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer" , "" +PaidCreditlimit.this.response);
                    String action=AppUtils.getJsonValue("Action", PaidCreditlimit.this.response);
                    if(action.equals("1")){
                        otpSheet.dismiss();
                        loadCreditStatus();
                    }else{
                        message=AppUtils.getJsonValue("message", PaidCreditlimit.this.response);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Sends the amount typed in the purchase sheet. Success shows the server message and reloads
     * the status when OK is pressed; failure shows the error dialog. The only check on the amount
     * is the non-empty test in showPurchaseSheet.
     */
    public void purchaseCredit() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "Paid_Stock_Credit_Purchase");
        params.put("userid", prefs.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("amount", amountField.getText().toString());
        params.put("roleid", prefs.getString("roleid"));
        params.put("token", prefs.getString("token"));
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));
        ApiService apiService = RestClient.getClient().create(ApiService.class);
        apiService.getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                Log.d("throwable" , "" + throwable);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    PaidCreditlimit.this.response =new String();
                    // The amount field is cleared on any response, before the result is parsed.
                    amountField.setText("");
                    items =new ArrayList<>();
                    PaidCreditlimit.this.response = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer" , "" +PaidCreditlimit.this.response);
                    String action=AppUtils.getJsonValue("Action", PaidCreditlimit.this.response);
                    if(action.equals("1")){
                        // This local message hides the field of the same name; only the error
                        // branch below writes the field that showErrorDialog reads.
                        String message=AppUtils.getJsonValue("message", PaidCreditlimit.this.response);
                        ProgressDialogHelper.getInstance().showAlert(PaidCreditlimit.this, "", message, "ok", new OkCallback() {
                            @Override
                            public void onOk() {
                                loadCreditStatus();
                                ProgressDialogHelper.getInstance().dismissAlert();
                            }
                        });
                    }else {
                        message = AppUtils.getJsonValue("message", PaidCreditlimit.this.response);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Same request and result handling as purchaseCredit, but sent as a repayment; it relies on
     * showRepaySheet having bound amountField.
     */
    public void repayCredit() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "Paid_Stock_Credit_Repayment");
        params.put("userid", prefs.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("amount", amountField.getText().toString());
        params.put("roleid", prefs.getString("roleid"));
        params.put("token", prefs.getString("token"));
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));
        ApiService apiService = RestClient.getClient().create(ApiService.class);
        apiService.getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                Log.d("throwable" , "" + throwable);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    PaidCreditlimit.this.response =new String();
                    amountField.setText("");
                    items =new ArrayList<>();
                    PaidCreditlimit.this.response = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer" , "" +PaidCreditlimit.this.response);
                        String action=AppUtils.getJsonValue("Action", PaidCreditlimit.this.response);
                        if(action.equals("1")) {
                            String message=AppUtils.getJsonValue("message", PaidCreditlimit.this.response);
                            ProgressDialogHelper.getInstance().showAlert(PaidCreditlimit.this, "", message, "ok", new OkCallback() {
                                @Override
                                public void onOk() {
                                    loadCreditStatus();
                                    ProgressDialogHelper.getInstance().dismissAlert();
                                }
                            });
                        }else{
                            message = AppUtils.getJsonValue("message", PaidCreditlimit.this.response);
                            showErrorDialog();
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * This rebinds the language and list fields to views inside the popup. While it is shown, every
     * showEnglishItems, showTamilItems and showMalayalamItems call draws into the popup; dismissing
     * it binds the fields back to the activity layout.
     */
    public void showLanguagePopup(){
        // A fresh popup layout is inflated on each call, so the popup lists are rebuilt from the
        // singleton's data rather than copied from the screen.
        View popupView = getLayoutInflater().inflate(R.layout.stockpopup,null);
        final LinearLayout langaugePopUp = popupView.findViewById(R.id.language);
        englishLayout=popupView.findViewById(R.id.parentenglish);
        malayalamLayout=popupView.findViewById(R.id.parentmalayalm);
        tamilLayout=popupView.findViewById(R.id.parenttamil);
        languageGroup = popupView.findViewById(R.id.radioGroup);
        whatNewLayout = popupView.findViewById(R.id.ll_what_new);
        whatNewTamilLayout = popupView.findViewById(R.id.ll_what_newtamil);
        whatNewMalayalamLayout = popupView.findViewById(R.id.ll_what_newmalayalam);
        whatNewStockLayout = popupView.findViewById(R.id.ll_what_newstock);
        whatNewTamilStockLayout = popupView.findViewById(R.id.ll_what_newtamilstock);
        whatNewMalayalamStockLayout = popupView.findViewById(R.id.ll_what_newmalayalamstock);
        Toolbar popupToolbar = popupView.findViewById(R.id.toolbar1);
        // This local title view belongs to the popup and hides the activity's titleText field
        // inside this method.
        final FontTextView titleText = popupView.findViewById(R.id.toolbar_title);
        titleText.setText(R.string.paidcreditstock);
        popupToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languagePopup.dismiss();
            }
        });
        // Counters are reset so the English list drawn below starts at 1.
        malayalamItemCount=1;
        englishItemCount=1;
        malayalamSelected=1;
        englishSelected=1;
        tamilItemCount=1;
        tamilSelected=1;
        // Full-screen popup; the last argument makes it focusable so it receives key events while
        // it is shown.
        languagePopup = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
        );
        // Rebinds the list and radio fields to the activity layout; the activity's own list views
        // keep whatever rows they had before the popup opened.
        languagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                englishLayout=findViewById(R.id.parentenglish);
                malayalamLayout=findViewById(R.id.parentmalayalm);
                tamilLayout=findViewById(R.id.parenttamil);
                languageGroup = findViewById(R.id.radioGroup);
                whatNewLayout = findViewById(R.id.ll_what_new);
                whatNewTamilLayout = findViewById(R.id.ll_what_newtamil);
                whatNewMalayalamLayout = findViewById(R.id.ll_what_newmalayalam);
                whatNewStockLayout = findViewById(R.id.ll_what_newstock);
                whatNewTamilStockLayout = findViewById(R.id.ll_what_newtamilstock);
                whatNewMalayalamStockLayout = findViewById(R.id.ll_what_newmalayalamstock);
            }
        });
        languagePopup.setTouchable(true);
        languagePopup.setOutsideTouchable(true);
        // A drawable with no bitmap draws nothing, so the popup has no visible background behind
        // its content.
        languagePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        languagePopup.getContentView().setFocusableInTouchMode(true);
        languagePopup.getContentView().setFocusable(true);
        // Shown centred with no offset; showEnglishItems runs after this and draws into the popup
        // views bound above.
        languagePopup.showAtLocation(langaugePopUp, Gravity.CENTER, 0, 0);
        showEnglishItems();
        // The popup's radio group gets the same language switching logic as the activity's group
        // in onCreate.
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                if (checkedRadioButton != null && checkedId > -1) {
                    if (checkedRadioButton.getText().toString().equals("English")) {
                        englishItemCount = 1;
                        englishSelected = 1;
                        checkedRadioButton.setChecked(true);
                        showEnglishItems();
                    } else if (checkedRadioButton.getText().toString().equals("Tamil")) {
                        checkedRadioButton.setChecked(true);
                        tamilItemCount = 1;
                        tamilSelected = 1;
                        showTamilItems();
                    } else {
                        malayalamItemCount = 1;
                        malayalamSelected = 1;
                        checkedRadioButton.setChecked(true);
                        showMalayalamItems();
                    }
                }
            }
        });

    }
    /**
     * Shows the English container and rebuilds its list from getShipments, one numbered TextView
     * per entry. With two shipments described "A" and "B" and the counter at 1, the rows read
     * "1.\t\tA" and "2.\t\tB" and the counter ends at 3. The counter is not reset here, so a
     * second call without a reset would number 3 and 4.
     */
    public void showEnglishItems(){
        englishLayout.setVisibility(View.VISIBLE);
        malayalamLayout.setVisibility(View.GONE);
        tamilLayout.setVisibility(View.GONE);
        // Old rows are removed before new ones are added, so repeated calls do not stack duplicate
        // rows.
        whatNewLayout.removeAllViewsInLayout();
        whatNewStockLayout.removeAllViewsInLayout();
        whatNewStockLayout.setVisibility(View.VISIBLE);
        whatNewLayout.setVisibility(View.VISIBLE);
        whatNewMalayalamLayout.setVisibility(View.GONE);
        whatNewMalayalamStockLayout.setVisibility(View.GONE);
        whatNewTamilStockLayout.setVisibility(View.GONE);
        whatNewTamilLayout.setVisibility(View.GONE);
        // A null or empty shipment list leaves the English list empty but still visible.
        if(StockRequestState.getInstance().getShipments() != null && (StockRequestState.getInstance().getShipments().size()>0)) {
            for(int i=0;i<StockRequestState.getInstance().getShipments().size();i++){
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setMargins(0,5,0,5);
                // set layout to text view
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                // Long descriptions are limited to two lines per row.
                textView.setMaxLines(2);
                textView.setText(String.valueOf(englishItemCount)+".\t\t"+StockRequestState.getInstance().getShipments().get(i).getDescription());
                whatNewLayout.addView(textView);
                englishItemCount++;
            }
        }
    }
    /**
     * Shows the Malayalam container and rebuilds its list from getReturnItems, numbered with
     * malayalamItemCount. The English and Tamil stock containers are not touched here and keep
     * their previous visibility.
     */
    public void showMalayalamItems(){
        englishLayout.setVisibility(View.GONE);
        malayalamLayout.setVisibility(View.VISIBLE);
        tamilLayout.setVisibility(View.GONE);
        whatNewMalayalamLayout.removeAllViewsInLayout();
        whatNewLayout.setVisibility(View.GONE);
        whatNewMalayalamStockLayout.setVisibility(View.GONE);
        whatNewMalayalamStockLayout.removeAllViewsInLayout();
        whatNewMalayalamLayout.setVisibility(View.VISIBLE);
        whatNewTamilLayout.setVisibility(View.GONE);
        // A null or empty returned-items list leaves the Malayalam list empty.
        if(StockRequestState.getInstance().getReturnItems() != null && (StockRequestState.getInstance().getReturnItems().size()>0)) {
            for(int i=0;i<StockRequestState.getInstance().getReturnItems().size();i++){
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setMargins(0,5,0,5);
                // set layout to text view
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                textView.setMaxLines(2);
                textView.setText(String.valueOf(malayalamItemCount)+".\t\t"+StockRequestState.getInstance().getReturnItems().get(i).getDescription());
                whatNewMalayalamLayout.addView(textView);
                malayalamItemCount++;
            }
        }
    }
    /**
     * Shows the Tamil container and rebuilds its list; it also clears the Malayalam list. The
     * English stock container is not touched and keeps its previous visibility.
     */
    public void showTamilItems(){
        englishLayout.setVisibility(View.GONE);
        malayalamLayout.setVisibility(View.GONE);
        tamilLayout.setVisibility(View.VISIBLE);
        whatNewTamilLayout.removeAllViewsInLayout();
        whatNewTamilStockLayout.removeAllViewsInLayout();
        whatNewMalayalamLayout.removeAllViewsInLayout();
        whatNewLayout.setVisibility(View.GONE);
        whatNewMalayalamStockLayout.setVisibility(View.GONE);
        whatNewMalayalamLayout.setVisibility(View.GONE);
        whatNewTamilLayout.setVisibility(View.VISIBLE);
        whatNewTamilStockLayout.setVisibility(View.GONE);
        // The Tamil list is built from the returns list, numbered with its own counter.
        if(StockRequestState.getInstance().getReturns() != null && (StockRequestState.getInstance().getReturns().size()>0)) {
            for(int i=0;i<StockRequestState.getInstance().getReturns().size();i++){
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setMargins(0,5,0,5);
                // set layout to text view
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                textView.setMaxLines(2);
                textView.setText(String.valueOf(tamilItemCount)+".\t\t"+StockRequestState.getInstance().getReturns().get(i).getDescription());
                whatNewTamilLayout.addView(textView);
                tamilItemCount++;
            }
        }
    }
    /**
     * Builds a new bottom sheet around the purchase layout on each call and stores it in the
     * shared otpSheet, sheetView and amountField fields. The sheet can be cancelled by tapping
     * outside or going back, which sends nothing.
     */
    public void showPurchaseSheet(Activity context, String deliverLabelText, String deliverText, BottomSheetCallback sheetCallback) {
        otpSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
        sheetView = context.getLayoutInflater().inflate(R.layout.purchasecredit, null);
        amountField = (Edittext_ipay) sheetView.findViewById(R.id.purchasecreditedittext);
        Button btnUpdate = (Button) sheetView.findViewById(R.id.btn_update);
        Button btnLat = (Button) sheetView.findViewById(R.id.btn_later);
        otpSheet.setContentView(sheetView);
        otpSheet.setCanceledOnTouchOutside(true);
        otpSheet.setCancelable(true);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; whitespace or non-numeric text passes on to
                // purchaseCredit unchanged.
                if(amountField.getText().toString().equals("")){
                    Toast.makeText(PaidCreditlimit.this,"Enter Purchase Amount",Toast.LENGTH_SHORT).show();
                }
                else{
                    // The sheet closes before the request starts, so the progress dialog is the
                    // only thing shown while it runs.
                    otpSheet.dismiss();
                    purchaseCredit();
                }
            }
        });
        otpSheet.show();
    }
    /**
     * Same sheet as showPurchaseSheet, with a repayment prompt, and its update button calls
     * repayCredit instead.
     */
    public void showRepaySheet(Activity context, String deliverLabelText, String deliverText, BottomSheetCallback sheetCallback) {
        otpSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
        sheetView = context.getLayoutInflater().inflate(R.layout.purchasecredit, null);
        amountField = (Edittext_ipay) sheetView.findViewById(R.id.purchasecreditedittext);
        Button btnUpdate = (Button) sheetView.findViewById(R.id.btn_update);
        Button btnLat = (Button) sheetView.findViewById(R.id.btn_later);
        otpSheet.setContentView(sheetView);
        otpSheet.setCanceledOnTouchOutside(true);
        otpSheet.setCancelable(true);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the purchase sheet, only an empty field is rejected here.
                if(amountField.getText().toString().equals("")){
                    Toast.makeText(PaidCreditlimit.this,"Enter Repay Amount",Toast.LENGTH_SHORT).show();
                }
                else{
                    otpSheet.dismiss();
                    repayCredit();
                }
            }
        });
        otpSheet.show();
    }
    /**
     * Resets the OTP sheet for a new code: clears the field, hides the error and resend button and
     * shows the waiting label. Any running countdown is cancelled before a new one starts, so only
     * one timer updates the label. A null sheet is tolerated; the views are reset and the timer
     * still starts.
     */
    public void showOtpSheet(com.google.android.material.bottomsheet.BottomSheetDialog sheet, String deliverText) {
        otpField.setText("");
        otpWaiting.setVisibility(View.VISIBLE);
        errorMsg.setVisibility(View.GONE);
        if (otpTimer != null)
            otpTimer.cancel();
        resendButton.setVisibility(View.GONE);
        otpWaiting.setVisibility(View.VISIBLE);
        if (sheet != null)
            sheet.show();
        startOtpTimer();
    }

    /**
     * Shows the given error under the OTP field and restarts the 30 second wait, which hides
     * resend again until the new countdown ends.
     */
    public void showOtpError(com.google.android.material.bottomsheet.BottomSheetDialog sheet, String errorText) {
        resendButton.setVisibility(View.GONE);
        otpWaiting.setVisibility(View.VISIBLE);
        errorMsg.setVisibility(View.VISIBLE);
        errorMsg.setText(errorText);
        if (otpTimer != null)
            otpTimer.cancel();
        otpWaiting.setVisibility(View.VISIBLE);
        startOtpTimer();
    }
    /**
     * Builds a new dialog each time from the message field; a null or empty message shows
     * "Something Went Wrong", and OK only closes it.
     */
    public void showErrorDialog(){
        messageDialog = new MessageDialog(this);
        messageDialog.setTitle("Oops");
        if(message != null && !message.equals(""))
            messageDialog.setMessage(message);
        else
            messageDialog.setMessage("Something Went Wrong");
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
     * Starts a 30 second countdown with one second ticks. The label counts down from its own
     * waitSeconds copy, not from millisUntilFinished, so it drops by one on each tick; the first
     * tick shows 29.
     */
    public void startOtpTimer() {
        otpTimer = new CountDownTimer(30000, 1000) {
            // Each new timer starts from its own copy of 30, so restarting gives a full count.
            int waitSeconds = 30;

            @Override
            public void onTick(long millisUntilFinished) {
                waitSeconds -= 1;
                otpWaiting.setText("Waiting for OTP : " + waitSeconds);

            }

            @Override
            public void onFinish() {
                // When time runs out, resend replaces the waiting label so the user can ask for a
                // new code.
                resendButton.setVisibility(View.VISIBLE);
                otpWaiting.setVisibility(View.GONE);
            }
        }.start();

    }
}
