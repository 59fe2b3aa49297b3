/*
 * An Android screen that shows a user's credit and stock details and lets them accept stock terms,
 * buy or repay credit, and turn automatic repayment on or off. It reads and writes a shared
 * StockRequestState singleton, and the approver id there decides whether the terms panel or the
 * limits panel is shown. Accepting the terms runs acceptStockNorms, then an OTP bottom sheet, then
 * verifyOtp, then refreshCredit, which rewrites the singleton and the limit views. Purchase,
 * repayment and auto-payment requests go through the same ApiService.getResponse call with a
 * string map of session values, and each calls refreshCredit once its success alert is confirmed.
 * Several view fields are repointed at runtime by the language popup and by the purchase and repay
 * sheets, so which views a method touches depends on what ran before it.
 */
package com.talreza.creditstock;

import android.annotation.SuppressLint;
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
import android.view.WindowManager;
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
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import callback.ApiService;
import callback.BottomSheetCallback;
import callback.OkCallback;
import listeners.DialogCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import app.report.StockRequestState;
import app.menu.CredentialInfo;
import summaryCard.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds view references that later methods share. The language and what's-new layout fields can
 * point either at the activity layout or at the popup, and otpSheet, otpView and amountField point
 * at whichever bottom sheet was built last.
 */
public class StockNorms extends AppCompatActivity {
    /**
     * Each network callback overwrites this with the response body turned back into JSON text by
     * Gson, and AppUtils then reads fields from it.
     */
    String responseJson;
    SessionManager prefs;
    TextView userNameText;
    /**
     * These point at the activity's language blocks until showLanguagePopup repoints them at the
     * popup's copies; the popup's dismiss listener points them back.
     */
    LinearLayout englishLayout, malayalamLayout, tamilLayout;
    RadioGroup languageGroup;
    /**
     * Holds the server message for showErrorDialog; if it is null or empty, the dialog shows a
     * fixed fallback text instead.
     */
    String responseMessage;
    TextView messageText;
    PopupWindow languagePopup;
    TextView otpTimerMessage,errorMessageText,otpText,otpWaitingText;
    /**
     * Each counter is the number given to the next row in one language's credit list or stock
     * list. Callers reset it to 1 before refilling that list, and each added row increments it.
     * For example, two CREDIT entries and one other entry give credit rows 1 and 2 and stock row
     * 1.
     */
    int englishCreditCount,englishStockCount;
    int malayalamCreditCount,malayalamStockCount;
    int tamilCreditCount,tamilStockCount;
    EditText otpField;
    FontTextView toolbarTitle;
    ViaTextViewBold complaintLabel, availLimitValue, creditLimitValue, stockNormsValue;
    LinearLayout englishWhatsNewLayout, tamilWhatsNewLayout, malayalamWhatsNewLayout, englishStockWhatsNewLayout, tamilStockWhatsNewLayout, malayalamStockWhatsNewLayout;
    /**
     * status is the auto-payment value that submitAutoPayment sends, either "Active" or
     * "Inactive". selectedCode keeps the last Yes or No picked in the confirmation dialog.
     */
    String status, selectedCode;
    /**
     * One builder is reused for every auto-payment confirmation, and each toggle overwrites its
     * message and buttons before a dialog is created from it.
     */
    AlertDialog.Builder dialogBuilder;
    /**
     * Display buffers for the money values; each is rebuilt from scratch whenever its view is
     * refreshed.
     */
    StringBuilder creditLimitText, availLimitText, stockNormsText, balanceText;
    private Context context = null;
    View otpView;
    /**
     * At most one countdown should update the waiting text, so showOtpSheet and showOtpError
     * cancel the current timer before startOtpTimer replaces it.
     */
    CountDownTimer otpTimer;
    Toolbar toolbar;
    CheckBox agreeCheckBox;
    /**
     * The sheet built in onCreate holds the OTP layout. showPurchaseDialog and showRepayDialog
     * assign new sheets here, and after that acceptStockNorms and verifyOtp show or dismiss
     * whichever sheet this field holds.
     */
    BottomSheetDialog otpSheet;
    ArrayList<CredentialInfo> items;
    Button confirmButton,resendButton;
    /**
     * Points at the amount box of the most recently built purchase or repay sheet. purchaseCredit
     * and repayCredit read it when they send a request and clear it when the response arrives.
     */
    Edittext_ipay amountField;
    SwitchCompat repaymentSwitch;
    ViaTextViewBold cancelButton,updateButton;
    LinearLayout creditLimitLayout,termsLayout;
    Button_ipay purchaseCreditButton,repaymentButton;
    RelativeLayout stockLayout;
    FontTextView balanceTitle;
    MessageDialog alertDialog;
    /**
     * Wires up every view and listener, shows the stored balance and greeting, and picks the
     * initial panel from the approver id in StockRequestState. The switch listener is attached
     * only after the switch's first state has been set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stocknorms);
        context = this;
        items = new ArrayList<>();
        // Created here so otpSheet is never null before the OTP layout is attached to it further
        // down.
        otpSheet = new BottomSheetDialog(this);
        stockLayout = findViewById(R.id.stocklayout);
        cancelButton = findViewById(R.id.btn_cancel1);
        agreeCheckBox = findViewById(R.id.agreecheckbox);
        updateButton = findViewById(R.id.btn_update_mandatory);
        englishLayout = findViewById(R.id.parentenglish);
        malayalamLayout = findViewById(R.id.parentmalayalm);
        tamilLayout = findViewById(R.id.parenttamil);
        toolbarTitle = findViewById(R.id.toolbar_title);
        purchaseCreditButton = findViewById(R.id.purchasecredit);
        prefs = new SessionManager(getApplicationContext());
        creditLimitLayout = findViewById(R.id.creditlimitlayout);
        termsLayout = findViewById(R.id.termslayout);
        repaymentButton = findViewById(R.id.Repayment);
        balanceTitle = findViewById(R.id.bal_title);
        userNameText = (TextView) findViewById(R.id.usernamestock);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        status = new String();
        selectedCode = new String();
        complaintLabel = findViewById(R.id.complaintIdLabel);
        availLimitValue = findViewById(R.id.availlimitvalue);
        creditLimitValue = findViewById(R.id.creditlimitvalue);
        stockNormsValue = findViewById(R.id.stocknormasvalue);
        repaymentSwitch = findViewById(R.id.repaymentstatus);
        dialogBuilder = new AlertDialog.Builder(StockNorms.this, R.style.AlertDialogTheme);
        // Starting at 1 makes the first row of each what's-new list read "1.".
        englishCreditCount = 1;
        englishStockCount = 1;
        malayalamCreditCount = 1;
        malayalamStockCount = 1;
        tamilCreditCount = 1;
        tamilStockCount = 1;
        toolbarTitle.setText(R.string.creditstock);
        languageGroup = findViewById(R.id.radioGroup);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        balanceText = new StringBuilder();
        // The balance comes from session prefs with the rupee sign in front and no space, so a
        // stored "150.00" shows as "₹150.00". The limit values below are written with a space
        // after the sign.
        balanceText.append("\u20B9");
        balanceText.append(prefs.getString("balance"));
        balanceTitle.setText(balanceText);
        // The checked button is matched by its visible text: "English" and "Tamil" are tested
        // exactly and any other text falls through to Malayalam. That language's counters are
        // reset first so its lists are numbered again from 1.
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // When the selection is cleared, checkedId is -1 and no RadioButton is found, so
                // both tests keep the cast and text read away from a missing view.
                if (null != rb && checkedId > -1) {
                    if (rb.getText().toString().equals("English")) {
                        englishCreditCount=1;
                        englishStockCount=1;
                        rb.setChecked(true);
                        showEnglishWhatsNew();
                    } else if (rb.getText().toString().equals("Tamil")) {
                        rb.setChecked(true);
                        tamilCreditCount=1;
                        tamilStockCount=1;
                        showTamilWhatsNew();
                    } else {
                        malayalamCreditCount=1;
                        malayalamStockCount=1;
                        rb.setChecked(true);
                        showMalayalamWhatsNew();
                    }
                }
            }
        });
        userNameText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // a touch on the right-hand drawable opens the language popup
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable, so a right
                    // drawable must be set on this view. The touch counts if its raw X lies within
                    // that drawable's width of the view's right edge. Returning true consumes the
                    // down event.
                    if (event.getRawX() >= (userNameText.getRight() - userNameText.getCompoundDrawables()[2].getBounds().width())) {
                        showLanguagePopup();
                        return true;
                    }
                }
                return false;
            }
        });
        purchaseCreditButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The activity is passed as the host for the new sheet.
                        showPurchaseDialog(StockNorms.this, null, null, null);
                    }
                }
        );
        repaymentButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showRepayDialog(StockNorms.this, null, null, null);
                    }
                }
        );

        // The OTP layout is inflated once and its buttons and fields are kept in fields. The sheet
        // stays hidden until showOtpSheet runs after a successful accept call.
        otpView = getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        otpSheet.setContentView(otpView);
        otpSheet.setCanceledOnTouchOutside(false);
        otpSheet.hide();
        confirmButton = otpView.findViewById(R.id.btn_confirm);
        resendButton = otpView.findViewById(R.id.resend_otp);
        otpField = otpView.findViewById(R.id.otp_field);
        otpWaitingText = otpView.findViewById(R.id.otp_waiting);
        errorMessageText = otpView.findViewById(R.id.error_msg);
        otpText = otpView.findViewById(R.id.otp_text);
        englishWhatsNewLayout = (LinearLayout) findViewById(R.id.ll_what_new);
        tamilWhatsNewLayout = (LinearLayout) findViewById(R.id.ll_what_newtamil);
        malayalamWhatsNewLayout = (LinearLayout) findViewById(R.id.ll_what_newmalayalam);
        englishStockWhatsNewLayout = (LinearLayout) findViewById(R.id.ll_what_newstock);
        tamilStockWhatsNewLayout = (LinearLayout) findViewById(R.id.ll_what_newtamilstock);
        malayalamStockWhatsNewLayout = (LinearLayout) findViewById(R.id.ll_what_newmalayalamstock);
        // The greeting and the name from session prefs are separated by a tab character.
        userNameText.setText("Welcome" + "\t" + prefs.getString("name"));
        // The approver id decides the panel. "1" or "2" show the terms panel, but only when the
        // shipments list is non-empty. "3" shows the limits with the purchase button, and "4"
        // shows the limits without it. Any other value leaves the layout as inflated.
        // getApproverId must not return null, because equals is called on it.
        if (StockRequestState.getInstance().getApproverId().equals("1") || StockRequestState.getInstance().getApproverId().equals("2")) {
            if(StockRequestState.getInstance().getShipments()!=null&&StockRequestState.getInstance().getShipments().size()>0) {
                termsLayout.setVisibility(View.VISIBLE);
                creditLimitLayout.setVisibility(View.GONE);
                showEnglishWhatsNew();
            }
        }
        else if (StockRequestState.getInstance().getApproverId().equals("3")) {
            termsLayout.setVisibility(View.GONE);
            toolbarTitle.setText(R.string.creditstock);
            purchaseCreditButton.setVisibility(View.VISIBLE);
            creditLimitLayout.setVisibility(View.VISIBLE);
            creditLimitText = new StringBuilder();
            creditLimitText.append("\u20B9");
            creditLimitText.append(" ");
            // Each limit line is "₹ " followed by a singleton value. For example, a
            // getReportName() value of "5000" shows as "₹ 5000" in the available-limit view.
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
            // Only the exact text "Inactive" leaves the switch off; any other value, even a
            // different case, turns it on. The listener is not attached yet, so this does not open
            // the confirmation dialog.
            if (!StockRequestState.getInstance().getUpdatedAt().equals("Inactive")) repaymentSwitch.setChecked(true);
            else repaymentSwitch.setChecked(false);
        } else if (StockRequestState.getInstance().getApproverId().equals("4")) {
            termsLayout.setVisibility(View.GONE);
            toolbarTitle.setText(R.string.creditstock);
            creditLimitLayout.setVisibility(View.VISIBLE);
            purchaseCreditButton.setVisibility(View.GONE);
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
            if (!StockRequestState.getInstance().getUpdatedAt().equals("Inactive")) repaymentSwitch.setChecked(true);
            else repaymentSwitch.setChecked(false);
        }

        // Attaching the listener here, after the first setChecked, means only user toggles and
        // later programmatic changes made while it is attached open the confirmation dialog.
        repaymentSwitch.setOnCheckedChangeListener(autoPaymentListener);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the agreement box is unchecked, only a toast appears and no request is sent.
                if (agreeCheckBox.isChecked())
                    acceptStockNorms();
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
        // Resend closes the sheet and sends the accept request again. On success that calls
        // showOtpSheet, which clears the field and restarts the 30-second wait.
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpSheet.dismiss();
                acceptStockNorms();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is blank after trimming never reaches the server: the sheet shows an
                // error and the wait restarts. verifyOtp sends the untrimmed text.
                if (otpField.getText().toString().trim().length() == 0) {
                    showOtpError(otpSheet, "Invalid OTP");
                } else {
                    verifyOtp();
                }
            }
        });
    }

    /**
     * Builds a full-screen popup from a separate layout and repoints the language and what's-new
     * fields at the popup's own views. While it shows, every show method fills the popup; closing
     * it points them back at the activity layout.
     */
    public void showLanguagePopup() {
        // Inflated with no parent, so the popup's views are separate copies of the main screen's
        // language blocks.
        @SuppressLint("InflateParams") View userView = getLayoutInflater().inflate(R.layout.stockpopup, null);
        LinearLayout linearLayout = (LinearLayout) userView.findViewById(R.id.language);
        englishLayout = (LinearLayout) userView.findViewById(R.id.parentenglish);
        malayalamLayout = (LinearLayout) userView.findViewById(R.id.parentmalayalm);
        tamilLayout = (LinearLayout) userView.findViewById(R.id.parenttamil);
        languageGroup = userView.findViewById(R.id.radioGroup);
        englishWhatsNewLayout = (LinearLayout) userView.findViewById(R.id.ll_what_new);
        tamilWhatsNewLayout = (LinearLayout) userView.findViewById(R.id.ll_what_newtamil);
        malayalamWhatsNewLayout = (LinearLayout) userView.findViewById(R.id.ll_what_newmalayalam);
        englishStockWhatsNewLayout = (LinearLayout) userView.findViewById(R.id.ll_what_newstock);
        tamilStockWhatsNewLayout = (LinearLayout) userView.findViewById(R.id.ll_what_newtamilstock);
        malayalamStockWhatsNewLayout = (LinearLayout) userView.findViewById(R.id.ll_what_newmalayalamstock);
        Toolbar toolbar =(Toolbar)userView.findViewById(R.id.toolbar1);
        FontTextView toolbarTitle = userView.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.creditstock);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                languagePopup.dismiss();
            }
        });
        // Reset so the popup's lists are numbered from 1, whatever the main screen showed before.
        englishCreditCount = 1;
        englishStockCount = 1;
        malayalamCreditCount = 1;
        malayalamStockCount = 1;
        tamilCreditCount = 1;
        tamilStockCount = 1;
        languagePopup = new PopupWindow(userView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        languagePopup.setTouchable(true);
        languagePopup.setOutsideTouchable(true);
        // Giving the popup a background drawable lets it handle touches outside its content; a
        // BitmapDrawable with a null bitmap draws nothing, so the background stays transparent.
        languagePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        languagePopup.getContentView().setFocusableInTouchMode(true);
        languagePopup.getContentView().setFocusable(true);
        // Without this, the fields would still point at the closed popup's views, and later radio
        // changes on the main screen would fill views that are no longer on screen.
        languagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                englishLayout = (LinearLayout) findViewById(R.id.parentenglish);
                malayalamLayout = (LinearLayout) findViewById(R.id.parentmalayalm);
                tamilLayout = (LinearLayout) findViewById(R.id.parenttamil);
                englishWhatsNewLayout = (LinearLayout) findViewById(R.id.ll_what_new);
                tamilWhatsNewLayout = (LinearLayout) findViewById(R.id.ll_what_newtamil);
                malayalamWhatsNewLayout = (LinearLayout) findViewById(R.id.ll_what_newmalayalam);
                englishStockWhatsNewLayout = (LinearLayout) findViewById(R.id.ll_what_newstock);
                tamilStockWhatsNewLayout = (LinearLayout) findViewById(R.id.ll_what_newtamilstock);
                malayalamStockWhatsNewLayout = (LinearLayout) findViewById(R.id.ll_what_newmalayalamstock);
            }
        });
        languagePopup.showAtLocation(linearLayout, Gravity.CENTER, 0, 0);
        // The fields were repointed above, so this fills the popup's English lists. English is
        // always the first language shown when the popup opens.
        showEnglishWhatsNew();
        // Same rule as the main screen's radio listener, but attached to the popup's group, so a
        // change here refills the popup's lists.
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                if (null != rb && checkedId > -1) {
                    if (rb.getText().toString().equals("English")) {
                        englishCreditCount=1;
                        englishStockCount=1;
                        rb.setChecked(true);
                        showEnglishWhatsNew();
                    } else if (rb.getText().toString().equals("Tamil")) {
                        rb.setChecked(true);
                        tamilCreditCount=1;
                        tamilStockCount=1;
                        showTamilWhatsNew();
                    } else {
                        malayalamCreditCount=1;
                        malayalamStockCount=1;
                        rb.setChecked(true);
                        showMalayalamWhatsNew();
                    }
                }
            }
        });
    }

    /**
     * Shows the Tamil block and rebuilds its two lists from getTransferList. Entries of type
     * "CREDIT" go to the credit list and every other type goes to the stock list. The counters are
     * not reset here, so a caller that skips the reset continues the old numbering: refilling two
     * credit entries a second time gives 3 and 4.
     */
    public void showTamilWhatsNew() {
        englishLayout.setVisibility(View.GONE);
        malayalamLayout.setVisibility(View.GONE);
        tamilLayout.setVisibility(View.VISIBLE);
        // Emptying both lists first keeps rows from piling up when this method runs more than
        // once.
        tamilWhatsNewLayout.removeAllViewsInLayout();
        tamilStockWhatsNewLayout.removeAllViewsInLayout();
        malayalamWhatsNewLayout.removeAllViewsInLayout();
        englishWhatsNewLayout.setVisibility(View.GONE);
        malayalamStockWhatsNewLayout.setVisibility(View.GONE);
        malayalamWhatsNewLayout.setVisibility(View.GONE);
        tamilWhatsNewLayout.setVisibility(View.VISIBLE);
        tamilStockWhatsNewLayout.setVisibility(View.VISIBLE);
        // A null or empty list leaves both Tamil lists empty but visible.
        if(StockRequestState.getInstance().getTransferList()!=null&&StockRequestState.getInstance().getTransferList().size()>0) {
            for (int i = 0; i < StockRequestState.getInstance().getTransferList().size(); i++) {
                // The type match is exact and case-sensitive, and getType must not return null,
                // because equals is called on it.
                if (StockRequestState.getInstance().getTransferList().get(i).getType().equals("CREDIT")) {
                    TextView message = new TextView(StockNorms.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // setMargins takes pixels, so each row gets 5 pixels above and below it on
                    // every screen density.
                    params.setMargins(0, 5, 0, 5);
                    message.setLayoutParams(params);
                    message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    // Long descriptions are cut off after two lines.
                    message.setMaxLines(2);
                    // A row reads as the number, a dot, two tabs and the description, for example
                    // "1.\t\tdesc".
                    message.setText(tamilCreditCount + ".\t\t" + StockRequestState.getInstance().getTransferList().get(i).getDescription());
                    tamilWhatsNewLayout.addView(message);
                    tamilCreditCount++;
                } else {
                    TextView message = new TextView(StockNorms.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 5, 0, 5);
                    message.setLayoutParams(params);
                    message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    message.setMaxLines(2);
                    message.setText(tamilStockCount + ".\t\t" + StockRequestState.getInstance().getTransferList().get(i).getDescription());
                    tamilStockWhatsNewLayout.addView(message);
                    tamilStockCount++;
                }
            }
        }
    }

    /**
     * The English counterpart of showTamilWhatsNew, filled from getShipments. onCreate also calls
     * it for approver "1" or "2" when shipments exist, and the popup calls it when it opens.
     */
    public void showEnglishWhatsNew() {
        englishLayout.setVisibility(View.VISIBLE);
        malayalamLayout.setVisibility(View.GONE);
        tamilLayout.setVisibility(View.GONE);
        englishWhatsNewLayout.removeAllViewsInLayout();
        englishStockWhatsNewLayout.removeAllViewsInLayout();
        englishWhatsNewLayout.setVisibility(View.VISIBLE);
        malayalamWhatsNewLayout.setVisibility(View.GONE);
        malayalamStockWhatsNewLayout.setVisibility(View.GONE);
        tamilStockWhatsNewLayout.setVisibility(View.GONE);
        tamilWhatsNewLayout.setVisibility(View.GONE);
        // With no shipments, both English lists stay empty but visible.
        if(StockRequestState.getInstance().getShipments()!=null&&StockRequestState.getInstance().getShipments().size()>0) {
            for (int i = 0; i < StockRequestState.getInstance().getShipments().size(); i++) {
                if (StockRequestState.getInstance().getShipments().get(i).getType().equals("CREDIT")) {
                    TextView message = new TextView(StockNorms.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 5, 0, 5);
                    message.setLayoutParams(params);
                    message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    message.setMaxLines(2);
                    // The CREDIT rows use englishCreditCount and the other rows use
                    // englishStockCount, so the two lists are numbered separately.
                    message.setText(englishCreditCount + ".\t\t" + StockRequestState.getInstance().getShipments().get(i).getDescription());
                    englishWhatsNewLayout.addView(message);
                    englishCreditCount++;
                } else {
                    TextView message = new TextView(StockNorms.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 5, 0, 5);
                    message.setLayoutParams(params);
                    message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    message.setMaxLines(2);
                    message.setText(englishStockCount + ".\t\t" + StockRequestState.getInstance().getShipments().get(i).getDescription());
                    englishStockWhatsNewLayout.addView(message);
                    englishStockCount++;
                }
            }
        }
    }

    /**
     * The Malayalam counterpart, filled from getReturnItems with the same CREDIT-or-other split
     * and the same row format.
     */
    public void showMalayalamWhatsNew() {
        englishLayout.setVisibility(View.GONE);
        malayalamLayout.setVisibility(View.VISIBLE);
        tamilLayout.setVisibility(View.GONE);
        malayalamWhatsNewLayout.removeAllViewsInLayout();
        englishWhatsNewLayout.setVisibility(View.GONE);
        malayalamStockWhatsNewLayout.setVisibility(View.VISIBLE);
        malayalamStockWhatsNewLayout.removeAllViewsInLayout();
        malayalamWhatsNewLayout.setVisibility(View.VISIBLE);
        tamilWhatsNewLayout.setVisibility(View.GONE);
        // A null or empty return-items list leaves both Malayalam lists empty but visible.
        if(StockRequestState.getInstance().getReturnItems()!=null&&StockRequestState.getInstance().getReturnItems().size()>0) {
            for (int i = 0; i < StockRequestState.getInstance().getReturnItems().size(); i++) {
                if (StockRequestState.getInstance().getReturnItems().get(i).getType().equals("CREDIT")) {
                    TextView message = new TextView(StockNorms.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 5, 0, 5);
                    message.setLayoutParams(params);
                    message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    message.setMaxLines(2);
                    message.setText(malayalamCreditCount + ".\t\t" + StockRequestState.getInstance().getReturnItems().get(i).getDescription());
                    malayalamWhatsNewLayout.addView(message);
                    malayalamCreditCount++;
                } else {
                    TextView message = new TextView(StockNorms.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 5, 0, 5);
                    message.setLayoutParams(params);
                    message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    message.setMaxLines(2);
                    message.setText(malayalamStockCount + ".\t\t" + StockRequestState.getInstance().getReturnItems().get(i).getDescription());
                    malayalamStockWhatsNewLayout.addView(message);
                    malayalamStockCount++;
                }
            }
        }
    }

    /**
     * Resets the OTP sheet for a new code: it clears the input, hides any old error, cancels the
     * running countdown, hides Resend and starts a fresh 30-second wait. The sheet is shown only
     * when the argument is not null.
     */
    public void showOtpSheet(BottomSheetDialog otpSheet, String message) {
        otpField.setText("");
        otpWaitingText.setVisibility(View.VISIBLE);
        errorMessageText.setVisibility(View.GONE);
        if (otpTimer != null)
            otpTimer.cancel();
        resendButton.setVisibility(View.GONE);
        otpWaitingText.setVisibility(View.VISIBLE);
        if (otpSheet != null)
            otpSheet.show();
        startOtpTimer();
    }
    /**
     * A new MessageDialog is built on every call and kept in a field so its OK callback can
     * dismiss that same dialog.
     */
    public void showErrorDialog() {
        alertDialog = new MessageDialog(this);
        alertDialog.setTitle("Oops");
        // Treats null and empty alike, so a response with no message still shows readable text.
        if (responseMessage != null && !responseMessage.equals(""))
            alertDialog.setMessage(responseMessage);
        else
            alertDialog.setMessage("Something Went Wrong");
        alertDialog.setButtonText("OK");
        alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * Counts down 30 seconds, ticking once per second. It keeps its own counter and lowers it
     * before each display instead of reading the remaining milliseconds, so the first tick shows
     * "Waiting for OTP : 29".
     */
    public void startOtpTimer() {
        otpTimer = new CountDownTimer(30 * 1000, 1000) {
            int i = 30;

            @Override
            public void onTick(long l) {
                i--;
                otpWaitingText.setText("Waiting for OTP : " + i);
            }

            @Override
            public void onFinish() {
                // When time runs out, Resend appears and the waiting text is hidden.
                resendButton.setVisibility(View.VISIBLE);
                otpWaitingText.setVisibility(View.GONE);
            }
        }.start();
    }
    /**
     * Shows the message on the open sheet, hides Resend and restarts the 30-second wait, so after
     * an error the user waits again before they can ask for a new code.
     */
    public void showOtpError(BottomSheetDialog otpBottomSheet, String message) {
        resendButton.setVisibility(View.GONE);
        otpWaitingText.setVisibility(View.VISIBLE);
        errorMessageText.setVisibility(View.VISIBLE);
        errorMessageText.setText(message);
        if (otpTimer != null)
            otpTimer.cancel();
        otpWaitingText.setVisibility(View.VISIBLE);
        startOtpTimer();
    }
    /**
     * Builds a new sheet from the shared amount layout and assigns it to otpSheet, otpView and
     * amountField, replacing whatever they held. Tapping outside or pressing back closes it
     * without sending anything.
     */
    public void showRepayDialog(Activity activity, String title, String updatedTime, BottomSheetCallback bottomSheetCallback) {
        otpSheet = new BottomSheetDialog(activity);
        otpView = activity.getLayoutInflater().inflate(R.layout.purchasecredit, null);
        amountField = otpView.findViewById(R.id.purchasecreditedittext);
        Button repayButton = otpView.findViewById(R.id.btn_update);
        Button cancelButton = otpView.findViewById(R.id.btn_later);
        otpSheet.setContentView(otpView);
        otpSheet.setCanceledOnTouchOutside(true);
        otpSheet.setCancelable(true);
        repayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is refused. Any other text, including spaces, goes
                // to repayCredit, which reads the field again.
                if (amountField.getText().toString().equals("")) {
                    Toast.makeText(StockNorms.this, "Enter Repay Amount", Toast.LENGTH_SHORT).show();
                } else {
                    // The sheet closes before the request; the amount text stays in amountField
                    // until the response arrives.
                    otpSheet.dismiss();
                    repayCredit();
                }
            }
        });
        otpSheet.show();
    }
    /**
     * Works like showRepayDialog, but a filled amount triggers purchaseCredit instead of
     * repayCredit.
     */
    public void showPurchaseDialog(Activity activity, String title, String updatedTime, BottomSheetCallback bottomSheetCallback) {
        otpSheet = new BottomSheetDialog(activity);
        otpView = activity.getLayoutInflater().inflate(R.layout.purchasecredit, null);
        amountField = otpView.findViewById(R.id.purchasecreditedittext);
        Button updateButton = otpView.findViewById(R.id.btn_update);
        Button cancelButton = otpView.findViewById(R.id.btn_later);
        otpSheet.setContentView(otpView);
        otpSheet.setCanceledOnTouchOutside(true);
        otpSheet.setCancelable(true);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is refused; any other text goes to purchaseCredit.
                if (amountField.getText().toString().equals("")) {
                    Toast.makeText(StockNorms.this, "Enter Purchase Amount", Toast.LENGTH_SHORT).show();
                } else {
                    otpSheet.dismiss();
                    purchaseCredit();
                }
            }
        });
        otpSheet.show();
    }
    /**
     * Every toggle, whether made by the user or by setChecked while this listener is attached,
     * asks for confirmation. Yes sends the new status. No puts the switch back to the stored
     * auto_payment state. The dialog cannot be cancelled, so one of the two buttons must be
     * chosen.
     */
    final CompoundButton.OnCheckedChangeListener autoPaymentListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Turning the switch on sets status to "Active" only when Yes is pressed. For
                // example, if the stored state is "Inactive" and the user turns the switch on and
                // presses No, the switch goes back to off.
                dialogBuilder.setMessage("Are you Sure You want to Active?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface diag, int id) {
                        status = "Active";
                        selectedCode = "Yes";
                        submitAutoPayment();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface diag, int id) {
                        // The No choice restores the switch from the singleton rather than simply
                        // flipping it back, so it always matches the last server value.
                        diag.cancel();
                        selectedCode = "No";
                        // restore the stored state without re-triggering this listener
                        repaymentSwitch.setOnCheckedChangeListener(null);
                        if (StockRequestState.getInstance().getUpdatedAt().equals("Inactive"))
                            repaymentSwitch.setChecked(false);
                        else repaymentSwitch.setChecked(true);
                        repaymentSwitch.setOnCheckedChangeListener(autoPaymentListener);
                    }
                });
            } else {
                // Turning the switch off sets status before the dialog opens, so a No answer still
                // leaves status at "Inactive" for the next request that reads it.
                status = "Inactive";
                dialogBuilder.setMessage("Are you Sure You want to InActive ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface diag, int id) {
                        selectedCode = "Yes";
                        submitAutoPayment();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface diag, int id) {
                        diag.cancel();
                        selectedCode = "No";
                        // The listener is detached while the switch is restored, so restoring it
                        // does not open another confirmation dialog.
                        repaymentSwitch.setOnCheckedChangeListener(null);
                        if (StockRequestState.getInstance().getUpdatedAt().equals("Inactive"))
                            repaymentSwitch.setChecked(false);
                        else repaymentSwitch.setChecked(true);
                        repaymentSwitch.setOnCheckedChangeListener(autoPaymentListener);
                    }
                });
            }
            // A new dialog is created from the shared builder each time, with an empty title.
            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.setTitle("");
            alertDialog.show();
        }
    };
    /**
     * Sends the acceptance request. If Action is "1", the OTP sheet is shown and the countdown
     * starts; any other Action shows the server message in the error dialog. On a network failure
     * the error is only logged and the progress dialog closed. The fixed admin_id and the session
     * fields in this map are sent by every request on this screen.
     */
    public void acceptStockNorms() {
        // The progress dialog appears before the call, and each callback closes it first.
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        final HashMap<String, String> data = new HashMap<>();
        data.put("type", "StockNormsAccept");
        data.put("userid", prefs.getString("userid"));
        data.put("eDevice", "ANDROID");
        data.put("admin_id", "10001");
        data.put("roleid", prefs.getString("roleid"));
        data.put("token", prefs.getString("token"));
        data.put("network1", prefs.getString("network1"));
        data.put("network2", prefs.getString("network2"));
        data.put("networktype", prefs.getString("networktype"));
        // Retrofit runs the call in the background and delivers the callbacks on the Android main
        // thread, which is why they can update views directly.
        RestClient.getClient().create(ApiService.class).getResponse(data).enqueue(new Callback<Object>() {
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }

            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseJson = new String();
                    items = new ArrayList<>();
                    // The body arrives as a generic Object, so it is turned back into JSON text
                    // and read with AppUtils.getJsonValue.
                    responseJson = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseJson);
                    // Action is compared as a string; "1" means success for this request.
                    if (AppUtils.getJsonValue("Action",responseJson).equals("1")) {
                        showOtpSheet(otpSheet, "");
                    } else {
                        responseMessage = AppUtils.getJsonValue("message",responseJson);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }
    /**
     * Sends the typed OTP with the same session fields. If Action is "1", it closes the current
     * otpSheet and calls refreshCredit to load the new credit state; otherwise it shows the server
     * message.
     */
    public void verifyOtp() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        final HashMap<String, String> data = new HashMap<>();
        data.put("type", "StockNormsOTP");
        data.put("userid", prefs.getString("userid"));
        data.put("eDevice", "ANDROID");
        data.put("admin_id", "10001");
        // Sends the field text exactly as typed; only the blank check in the confirm button trims
        // it.
        data.put("otp", otpField.getText().toString());
        data.put("roleid", prefs.getString("roleid"));
        data.put("token", prefs.getString("token"));
        data.put("network1", prefs.getString("network1"));
        data.put("network2", prefs.getString("network2"));
        data.put("networktype", prefs.getString("networktype"));
        RestClient.getClient().create(ApiService.class).getResponse(data).enqueue(new Callback<Object>() {
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }

            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseJson = new String();
                    items = new ArrayList<>();
                    responseJson = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseJson);
                    if (AppUtils.getJsonValue("Action",responseJson).equals("1")) {
                        otpSheet.dismiss();
                        refreshCredit();
                    } else {
                        responseMessage = AppUtils.getJsonValue("message",responseJson);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Asks the server for the current credit state and applies it. The Action value becomes the
     * singleton's approver id. "3" and "4" parse the data object, store the limits and
     * auto-payment state, save the main balance and redraw the limits panel. "2" only switches the
     * panels. Any other value shows the server message.
     */
    public void refreshCredit() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        final HashMap<String, String> data = new HashMap<>();
        data.put("type", "check_credit");
        data.put("userid", prefs.getString("userid"));
        data.put("eDevice", "ANDROID");
        data.put("admin_id", "10001");
        data.put("roleid", prefs.getString("roleid"));
        data.put("token", prefs.getString("token"));
        data.put("network1", prefs.getString("network1"));
        data.put("network2", prefs.getString("network2"));
        data.put("networktype", prefs.getString("networktype"));
        RestClient.getClient().create(ApiService.class).getResponse(data).enqueue(new Callback<Object>() {
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }

            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseJson = new String();
                    items = new ArrayList<>();
                    responseJson = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseJson);
                        String type = AppUtils.getJsonValue("Action",responseJson);
                        // Stored before branching, so the singleton keeps the new Action value
                        // even when the error branch runs.
                        StockRequestState.getInstance().setApproverId(type);
                        if(type.equals("3")) {
                            try {
                                // Each getString throws if its key is missing. The exception is
                                // caught here, and values stored before the missing key stay
                                // updated while the views are not redrawn. For example, without
                                // "auto_payment" the three limits are saved but nothing on screen
                                // changes.
                                JSONObject jsonObject = AppUtils.getJsonObject("data",responseJson);
                                toolbarTitle.setText(R.string.creditstock);
                                StockRequestState.getInstance().setOwnerAddress2(jsonObject.getString("Credit Limit"));
                                StockRequestState.getInstance().setReportName(jsonObject.getString("Available Limit"));
                                StockRequestState.getInstance().setCreatedAt(jsonObject.getString("Stock Norms"));
                                StockRequestState.getInstance().setUpdatedAt(jsonObject.getString("auto_payment"));
                                // Saving main_balance in prefs means onCreate shows this value the
                                // next time the screen opens.
                                prefs.putString("balance", jsonObject.getString("main_balance"));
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
                                // Detached so that moving the switch to the server's state does
                                // not open the confirmation dialog; it is attached again right
                                // after.
                                repaymentSwitch.setOnCheckedChangeListener(null);
                                if (StockRequestState.getInstance().getUpdatedAt().equals("Inactive"))
                                    repaymentSwitch.setChecked(false);
                                else repaymentSwitch.setChecked(true);
                                repaymentSwitch.setOnCheckedChangeListener(autoPaymentListener);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        else if(type.equals("2")){
                            // For "2" only the panel visibility changes; no values are read.
                            termsLayout.setVisibility(View.GONE);
                            creditLimitLayout.setVisibility(View.VISIBLE);

                        }
                        else if(type.equals("4")) {
                            // For "4" the purchase button is hidden and the rest matches the "3"
                            // branch.
                            toolbarTitle.setText(R.string.creditstock);
                            try {
                                JSONObject jsonObject = AppUtils.getJsonObject("data", responseJson);
                                StockRequestState.getInstance().setOwnerAddress2(jsonObject.getString("Credit Limit"));
                                StockRequestState.getInstance().setReportName(jsonObject.getString("Available Limit"));
                                StockRequestState.getInstance().setCreatedAt(jsonObject.getString("Stock Norms"));
                                StockRequestState.getInstance().setUpdatedAt(jsonObject.getString("auto_payment"));
                                prefs.putString("balance", jsonObject.getString("main_balance"));
                                termsLayout.setVisibility(View.GONE);
                                // Approver "4" has no purchase option, just as onCreate sets it
                                // up.
                                purchaseCreditButton.setVisibility(View.GONE);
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
                                repaymentSwitch.setOnCheckedChangeListener(null);
                                if (StockRequestState.getInstance().getUpdatedAt().equals("Inactive"))
                                    repaymentSwitch.setChecked(false);
                                else repaymentSwitch.setChecked(true);
                                repaymentSwitch.setOnCheckedChangeListener(autoPaymentListener);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                        // Reached for any Action other than "2", "3" or "4", including "1".
                        responseMessage = AppUtils.getJsonValue("message",responseJson);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Sends the purchase amount. If Action is "1", it shows the server message, and pressing OK
     * calls refreshCredit and then dismisses through the progress helper. Any other Action shows
     * the error dialog.
     */
    public void purchaseCredit() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        final HashMap<String, String> data = new HashMap<>();
        data.put("type", "credit_purchase");
        data.put("userid", prefs.getString("userid"));
        data.put("eDevice", "ANDROID");
        data.put("admin_id", "10001");
        // Reads the amount box of the last sheet built; the request carries the text exactly as
        // typed.
        data.put("amount", amountField.getText().toString());
        data.put("roleid", prefs.getString("roleid"));
        data.put("token", prefs.getString("token"));
        data.put("network1", prefs.getString("network1"));
        data.put("network2", prefs.getString("network2"));
        data.put("networktype", prefs.getString("networktype"));
        RestClient.getClient().create(ApiService.class).getResponse(data).enqueue(new Callback<Object>() {
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }

            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseJson = new String();
                    // The amount is cleared as soon as any response arrives, whether the purchase
                    // succeeded or not.
                    amountField.setText("");
                    items = new ArrayList<>();
                    responseJson = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseJson);
                    if (AppUtils.getJsonValue("Action",responseJson).equals("1")) {
                        String message = AppUtils.getJsonValue("message",responseJson);
                        ProgressDialogHelper.getInstance().showAlert(StockNorms.this, "", message, "ok", new OkCallback() {
                            public void onOk() {
                                // Refreshing after OK puts the new limits and balance on screen
                                // once the user has seen the result.
                                refreshCredit();
                                ProgressDialogHelper.getInstance().dismiss();
                            }
                        });
                    } else {
                        responseMessage = AppUtils.getJsonValue("message",responseJson);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Same flow as purchaseCredit, but sends a repayment request with the typed amount.
     */
    public void repayCredit() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");

        final HashMap<String, String> data = new HashMap<>();
        data.put("type", "credit_repayment");
        data.put("userid", prefs.getString("userid"));
        data.put("eDevice", "ANDROID");
        data.put("admin_id", "10001");
        data.put("amount", amountField.getText().toString());
        data.put("roleid", prefs.getString("roleid"));
        data.put("token", prefs.getString("token"));
        data.put("network1", prefs.getString("network1"));
        data.put("network2", prefs.getString("network2"));
        data.put("networktype", prefs.getString("networktype"));
        RestClient.getClient().create(ApiService.class).getResponse(data).enqueue(new Callback<Object>() {
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }

            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseJson = new String();
                    // Cleared on every response, so a failed repayment needs the amount typed
                    // again.
                    amountField.setText("");
                    items = new ArrayList<>();
                    responseJson = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseJson);
                    if (AppUtils.getJsonValue("Action",responseJson).equals("1")) {
                        String message = AppUtils.getJsonValue("message",responseJson);
                        ProgressDialogHelper.getInstance().showAlert(StockNorms.this, "", message, "ok", new OkCallback() {
                            public void onOk() {
                                // The refresh after OK reloads the limits changed by the
                                // repayment.
                                refreshCredit();
                                ProgressDialogHelper.getInstance().dismiss();
                            }
                        });
                    } else {
                        responseMessage = AppUtils.getJsonValue("message",responseJson);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Sends the auto-payment status chosen through the switch. On success the server message is
     * shown, and OK calls refreshCredit, which resets the switch to the server's auto_payment
     * value. Any other Action shows the error dialog.
     */
    public void submitAutoPayment() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        final HashMap<String, String> data = new HashMap<>();
        data.put("type", "creditauto_payment");
        data.put("userid", prefs.getString("userid"));
        data.put("eDevice", "ANDROID");
        data.put("admin_id", "10001");
        // status was set by autoPaymentListener just before this call: "Active" from its Yes
        // button or "Inactive" when the switch was turned off.
        data.put("status", status);
        data.put("roleid", prefs.getString("roleid"));
        data.put("token", prefs.getString("token"));
        data.put("network1", prefs.getString("network1"));
        data.put("network2", prefs.getString("network2"));
        data.put("networktype", prefs.getString("networktype"));
        RestClient.getClient().create(ApiService.class).getResponse(data).enqueue(new Callback<Object>() {
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }

            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseJson = new String();
                    items = new ArrayList<>();
                    responseJson = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseJson);
                    if (AppUtils.getJsonValue("Action",responseJson).equals("1")) {
                        // The success message is kept in responseMessage as well, so a later error
                        // dialog with no message of its own would show this text.
                        responseMessage = AppUtils.getJsonValue("message",responseJson);
                        ProgressDialogHelper.getInstance().showAlert(StockNorms.this, "", responseMessage, "ok", new OkCallback() {
                            public void onOk() {
                                refreshCredit();
                                ProgressDialogHelper.getInstance().dismiss();
                            }
                        });
                    } else {
                        responseMessage = AppUtils.getJsonValue("message",responseJson);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
