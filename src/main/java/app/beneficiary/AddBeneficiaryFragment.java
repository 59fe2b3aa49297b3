/*
 * Drives a form for registering a receiver's bank account with name, address, account number and a
 * branch chosen from a server-fetched list. A tap on the branch field loads branches into a
 * searchable full-screen popup, and the chosen branch id is kept for the add request. Save
 * validates the fields and posts the add request. The reply either finishes the host activity or
 * opens an OTP bottom sheet whose confirm and resend buttons post further requests. Every request
 * shows a loading dialog first, and its callback stores the reply in shared fields that
 * showErrorDialog later reads for its message.
 */
package app.beneficiary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import app.report.StockRequestState;


import retrofit2.Response;

import listeners.DialogCallback;

import model.AccountEntry;

import callback.ApiService;
import callback.BranchSelectListener;

import prefs.AppUtils;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Requests go through RestClient as string maps built from session values, fixed ids and the
 * StockRequestState singleton. Retrofit delivers the callbacks on the main thread, so they update
 * views directly.
 */
public class AddBeneficiaryFragment extends Fragment {
    /**
     * First OTP sheet; its views are looked up in onCreateView, while the OTP flow below works
     * only on the second sheet.
     */
    BottomSheetDialog otpSheet1;
    View otpSheetView2;
    TextView errorMsg2;
    Button_ipay getNameButton;
    /**
     * Latest reply body, serialized back to JSON text. Each callback overwrites it before parsing,
     * so it only reflects the most recent response.
     */
    String rawResponse;
    Button confirmButton1, resendButton1, confirmButton2, resendButton2;
    private TextWatcher errorWatcher = new ErrorClearingWatcher();
    /**
     * Replaced on each showProgress call, so hideProgress dismisses only the newest dialog.
     */
    LoadingDialog progressDialog;

    /**
     * Empty until a branch is picked in the popup; addBeneficiary sends it as branchid.
     */
    String branchId = "";
    MessageDialog messageDialog;
    BottomSheetDialog otpSheet2;
    EditText otpField1, otpField2;
    /**
     * Server message from the last add, verify or resend reply. showErrorDialog shows it when it
     * is non-empty and otherwise falls back to a connectivity text.
     */
    String responseMessage;
    SessionManager preferences;
    /**
     * Value of the reply's Action key; every callback that reads it treats "0" as failure.
     */
    String responseAction;
    /**
     * Holds the running 30-second timer so showOtpSheet and showOtpError can cancel it before
     * starting another.
     */
    CountDownTimer otpCountdown;
    BranchAdapter branchAdapter;
    PopupWindow branchPopup;
    /**
     * Branch list rebuilt on each fetch and handed by reference to the adapter as its full list.
     */
    ArrayList<AccountEntry> branches;
    View rootView;
    TextView errorMsg1, otpText1, otpText2;
    /**
     * otp_status from the add reply: "1" opens the OTP sheet, and any other value finishes the
     * activity.
     */
    String otpStatus;
    View otpSheetView1;
    LinearLayout transferAmountGroup;
    TextView otpWaitingText2;
    TextView otpWaitingText1;
    Button saveButton;
    /**
     * Defaults to "add" and is replaced by the "type" argument; "Transfer" switches the form into
     * transfer mode.
     */
    String operationType = "add";
    Edittext_ipay receiverNameInput, receiverAddressInput, receiverAccountInput, bankBranchInput,
            transferAmountInput, confirmAmountInput;
    TextInputLayout transferAmountLayout;
    TextInputLayout confirmAmountLayout;
    TextInputLayout nameLayout;
    TextInputLayout addressLayout;
    TextInputLayout confirmAmountEditLayout;
    TextInputLayout accountNoLayout;

    /**
     * Must follow a showProgress call, which creates the dialog this dismisses.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Creates a fresh dialog on every call instead of reusing one, so each request gets its own
     * instance.
     */
    private void showProgress() {

        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Inflates the form, wires both OTP sheets and the field listeners, then applies the type
     * argument before returning the view.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.nepalbeneadd, viewGroup, false);
        saveButton = rootView.findViewById(R.id.btn_transfer);
        transferAmountGroup = rootView.findViewById(R.id.transferamount);

        receiverNameInput = rootView.findViewById(R.id.receiver_name);
        receiverAddressInput = rootView.findViewById(R.id.receiver_address);
        receiverAccountInput = rootView.findViewById(R.id.receiver_account_no);
        bankBranchInput = rootView.findViewById(R.id.spnr_bank_branch);
        getNameButton = rootView.findViewById(R.id.btn_getname);
        transferAmountInput = rootView.findViewById(R.id.transfer_amount);
        confirmAmountInput = rootView.findViewById(R.id.confirm_amount);
        transferAmountLayout = rootView.findViewById(R.id.trans_amt);
        confirmAmountLayout = rootView.findViewById(R.id.conf_amt);
        nameLayout = rootView.findViewById(R.id.txt_name);
        addressLayout = rootView.findViewById(R.id.receiver_add);
        accountNoLayout = rootView.findViewById(R.id.account_no);
        preferences =  new SessionManager(getActivity());
        // Both sheets inflate the same layout, so their views share ids and are looked up through
        // each sheet's own view. Neither sheet can be dismissed by touching outside it.
        otpSheet1 = new BottomSheetDialog(getActivity());
        otpSheetView1 = getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        otpSheet1.setContentView(otpSheetView1);
        otpSheet1.setCanceledOnTouchOutside(false);
        otpSheet1.hide();
        confirmButton1 = otpSheetView1.findViewById(R.id.btn_confirm);
        resendButton1 = otpSheetView1.findViewById(R.id.resend_otp);
        otpField1 = otpSheetView1.findViewById(R.id.otp_field);
        otpWaitingText1 = otpSheetView1.findViewById(R.id.otp_waiting);
        errorMsg1 = otpSheetView1.findViewById(R.id.error_msg);
        otpText1 = otpSheetView1.findViewById(R.id.otp_text);

        otpSheet2 = new BottomSheetDialog(getActivity());
        otpSheetView2 = getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        otpSheet2.setContentView(otpSheetView2);
        otpSheet2.setCanceledOnTouchOutside(false);
        otpSheet2.hide();
        confirmButton2 = otpSheetView2.findViewById(R.id.btn_confirm);
        resendButton2 = otpSheetView2.findViewById(R.id.resend_otp);
        otpField2 = otpSheetView2.findViewById(R.id.otp_field);
        otpWaitingText2 = otpSheetView2.findViewById(R.id.otp_waiting);
        errorMsg2 = otpSheetView2.findViewById(R.id.error_msg);
        otpText2 = otpSheetView2.findViewById(R.id.otp_text);

        // One shared watcher clears the error on whichever of these five fields changes; the
        // branch field has no watcher.
        this.receiverNameInput.addTextChangedListener(errorWatcher);
        this.receiverAddressInput.addTextChangedListener(errorWatcher);
        this.receiverAccountInput.addTextChangedListener(errorWatcher);
        this.transferAmountInput.addTextChangedListener(errorWatcher);
        this.confirmAmountInput.addTextChangedListener(errorWatcher);

        rawResponse = new String();
        branches = new ArrayList<>();


        // Resend and confirm are wired only on the second sheet, which is the one addBeneficiary
        // opens.
        resendButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                resendOtp();
            }
        });
        confirmButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A blank or whitespace-only OTP shows the inline error and restarts the countdown
                // without calling the server. A non-blank OTP is sent only when a connected
                // network is reported.
                if (otpField2.getText().toString().trim().length() == 0) {
                    showOtpError(otpSheet2, "Invalid OTP");
                } else {
                    if (isNetworkAvailable())
                        verifyOtp();
                    else
                        Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (getArguments() != null) {
            operationType = getArguments().getString("type");
        }

        // Each tap fetches the branch list again and opens a new popup once the reply arrives.
        bankBranchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchBranches();
            }
        });
        Log.d("transfertrype", operationType+"");
        // An empty type becomes "add" and keeps the layout's own button text and amount group.
        // "Transfer" shows the amount group, and any other value shows Save and hides the group.
        if (operationType.equals(""))
            operationType = "add";
        else if (this.operationType.equals("Transfer")) {
            saveButton.setText("Transfer");
            transferAmountGroup.setVisibility(View.VISIBLE);
        } else {
            saveButton.setText("Save");
            transferAmountGroup.setVisibility(View.GONE);
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs only outside Transfer mode. Fields are checked in the order
                // name, address, account, and only the first empty one gets an error. For example,
                // with name and account both empty only "Enter Name" shows and no request is sent.
                // A field holding only spaces passes the check.
                if (!AddBeneficiaryFragment.this.operationType.equals("Transfer")) {
                    if (AddBeneficiaryFragment.this.receiverNameInput.getText().toString().equals(""))
                        AddBeneficiaryFragment.this.nameLayout.setError("Enter Name");

                    else if (AddBeneficiaryFragment.this.receiverAddressInput.getText().toString().equals(""))
                        AddBeneficiaryFragment.this.addressLayout.setError("Enter Address");
                    else if (AddBeneficiaryFragment.this.receiverAccountInput.getText().toString().equals(""))
                        AddBeneficiaryFragment.this.accountNoLayout.setError("Enter Account No");
                    else
                        AddBeneficiaryFragment.this.addBeneficiary();
                }
            }
        });

        return this.rootView;
    }
    /**
     * Posts the nepal_bank_details request, rebuilds the branch list from the reply's data array
     * and opens the search popup. A transport failure or a missing array ends in the error dialog.
     */
    public void fetchBranches() {
        showProgress();
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("type", "nepal_bank_details");
        requestParams.put("admin_id", "10001");
        requestParams.put("token", preferences.getString("token"));
        requestParams.put("userid", preferences.getString("userid"));
        requestParams.put("appversion", "1.0.6");
        requestParams.put("appversioncode", AppUtils.appVersionCode);
        RestClient.getApiService().getResponse(requestParams).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                hideProgress();
                AddBeneficiaryFragment.this.showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> apiResponse) {
                try {
                    // Replacing the list on each reply keeps repeated taps from appending
                    // duplicate branches.
                    AddBeneficiaryFragment.this.branches = new ArrayList<>();
                    AddBeneficiaryFragment.this.rawResponse = new String();
                    AddBeneficiaryFragment.this.rawResponse = RestClient.getGson().toJson(apiResponse.body());
                    // parseJsonArray returns null when the body has no "data" array or is not
                    // JSON. The loading dialog is then dismissed and an error is shown.
                    JSONArray parseJsonArray = AddBeneficiaryFragment.this.parseJsonArray("data", AddBeneficiaryFragment.this.rawResponse);
                    if (parseJsonArray == null) {
                        hideProgress();
                        AddBeneficiaryFragment.this.showErrorDialog();
                        return;
                    }
                    // Each entry must carry all five keys. A missing key throws, so entries parsed
                    // up to that point stay in the list but the popup does not open.
                    try {
                        int i = 0;
                        while (i < parseJsonArray.length()) {
                            AccountEntry branch = new AccountEntry();
                            branch.setBranchId(parseJsonArray.getJSONObject(i).getString("branchid"));
                            branch.setBranchName(parseJsonArray.getJSONObject(i).getString("branch_name"));
                            branch.setAddress(parseJsonArray.getJSONObject(i).getString("address"));
                            branch.setName(parseJsonArray.getJSONObject(i).getString("bank_name"));
                            branch.setIsDown(parseJsonArray.getJSONObject(i).getString("is_down"));
                            AddBeneficiaryFragment.this.branches.add(branch);
                            i++;
                        }
                        // Reached only after the whole array has parsed.
                        AddBeneficiaryFragment.this.setupBranchList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                // Runs after a full parse and also after a JSONException, because that exception
                // is caught just above.
                hideProgress();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
    /**
     * Posts Nepal_AddBene with the form text, the chosen branch id, and the remitter, mobile and
     * provider values from the shared state; ifsc is sent empty. The reply either shows an error,
     * opens the OTP sheet or finishes the activity.
     */
    public void addBeneficiary() {
        showProgress();
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("type", "Nepal_AddBene");
        requestParams.put("admin_id", "10001");
        requestParams.put("token", preferences.getString("token"));
        requestParams.put("userid", preferences.getString("userid"));
        requestParams.put("remitter_id", StockRequestState.getInstance().getRemitterId());
        requestParams.put("mobileno", StockRequestState.getInstance().getMobileNo());
        requestParams.put("c_name", this.receiverNameInput.getText().toString());
        requestParams.put("account", this.receiverAccountInput.getText().toString());
        requestParams.put("ifsc", "");
        requestParams.put("address", this.receiverAddressInput.getText().toString());
        requestParams.put("provider_key", StockRequestState.getInstance().getProviderKey());
        requestParams.put("appversion", "1.0.6");
        requestParams.put("appversion", "1.0.6");
        requestParams.put("branchid", this.branchId);
        RestClient.getClient().create(ApiService.class).getResponse(requestParams).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> apiCall, Throwable throwable) {
                hideProgress();
                AddBeneficiaryFragment.this.showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {
                try {
                    AddBeneficiaryFragment.this.otpStatus = new String();
                    AddBeneficiaryFragment.this.rawResponse = new String();
                    AddBeneficiaryFragment.this.responseAction = new String();
                    AddBeneficiaryFragment.this.rawResponse = RestClient.getGson().toJson(apiResponse.body());
                    AddBeneficiaryFragment.this.responseMessage = new String();
                    AddBeneficiaryFragment addBeneficiaryFragment = AddBeneficiaryFragment.this;
                    addBeneficiaryFragment.responseMessage = AppUtils.getJsonValue("message", addBeneficiaryFragment.rawResponse);
                    AddBeneficiaryFragment actionFragment = AddBeneficiaryFragment.this;
                    actionFragment.responseAction = AppUtils.getJsonValue("Action", actionFragment.rawResponse);
                            // Action "0" shows the server message in the error dialog; any other
                            // value counts as accepted.
                            if (AddBeneficiaryFragment.this.responseAction.equals("0"))
                        AddBeneficiaryFragment.this.showErrorDialog();
                    else {
                        // The returned bene_id is stored in the shared state through
                        // setProductName before the OTP check.
                        String beneId = AppUtils.getJsonValue("bene_id", AddBeneficiaryFragment.this.rawResponse);
                        StockRequestState.getInstance().setProductName(beneId);
                        AddBeneficiaryFragment otpFragment = AddBeneficiaryFragment.this;
                        otpFragment.otpStatus = AppUtils.getJsonValue("otp_status", otpFragment.rawResponse);
                        // otp_status "1" opens the second sheet with a fresh countdown. Otherwise
                        // refreshAction is set to "update" and the host activity closes.
                        if (AddBeneficiaryFragment.this.otpStatus.equals("1")) {
                            AddBeneficiaryFragment.this.showOtpSheet(otpSheet2, "");
                        } else {
                            AppUtils.refreshAction = "update";
                            getActivity().finish();
                        }

                    }
                    // Runs on every path above, including after finish, so the loading dialog
                    // closes along with the activity.
                    hideProgress();
                } catch (Exception ex) {
                    try {
                        ex.printStackTrace();
                    } catch (Exception inner) {
                        inner.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Posts Nepal_AddBeneOTP with the OTP text as typed, without trimming, plus the remitter,
     * beneficiary and provider ids read from the shared state.
     */
    public void verifyOtp() {
        showProgress();
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("type", "Nepal_AddBeneOTP");
        requestParams.put("admin_id", "10001");
        requestParams.put("token", preferences.getString("token"));
        requestParams.put("userid", preferences.getString("userid"));
        requestParams.put("remitter_id", StockRequestState.getInstance().getRemitterId());
        // The beneficiary id is the bene_id that addBeneficiary stored in the shared state.
        requestParams.put("beneficiaryid", StockRequestState.getInstance().getBeneficiaryId());
        requestParams.put("provider_key", StockRequestState.getInstance().getProviderKey());
        requestParams.put("appversion", "1.0.6");
        requestParams.put("appversion", "1.0.6");
        requestParams.put("otp", this.otpField2.getText().toString());
        RestClient.getClient().create(ApiService.class).getResponse(requestParams).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> apiCall, Throwable throwable) {
                hideProgress();
                AddBeneficiaryFragment.this.showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {
                try {
                    AddBeneficiaryFragment.this.otpStatus = new String();
                    AddBeneficiaryFragment.this.rawResponse = new String();
                    AddBeneficiaryFragment.this.responseAction = new String();
                    AddBeneficiaryFragment.this.rawResponse = RestClient.getGson().toJson(apiResponse.body());
                    AddBeneficiaryFragment.this.responseMessage = new String();
                    AddBeneficiaryFragment addBeneficiaryFragment = AddBeneficiaryFragment.this;
                    addBeneficiaryFragment.responseMessage = AppUtils.getJsonValue("message", addBeneficiaryFragment.rawResponse);
                    AddBeneficiaryFragment actionFragment = AddBeneficiaryFragment.this;
                    actionFragment.responseAction = AppUtils.getJsonValue("Action", actionFragment.rawResponse);
                            // Action "0" shows the error, and "1" sets refreshAction and closes
                            // the activity. Any other value leaves the sheet open and only
                            // dismisses the loading dialog.
                            if (AddBeneficiaryFragment.this.responseAction.equals("0"))
                        AddBeneficiaryFragment.this.showErrorDialog();
                    else if (AddBeneficiaryFragment.this.responseAction.equals("1")) {
                        AppUtils.refreshAction = "update";
                        getActivity().finish();
                    }
                    hideProgress();
                } catch (Exception ex) {
                    try {
                        ex.printStackTrace();
                    } catch (Exception inner) {
                        inner.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Posts Nepal_BeneResendOTP with the same remitter, beneficiary and provider ids as verifyOtp.
     * Only Action "0" gives visible feedback, through the error dialog.
     */
    public void resendOtp() {
        showProgress();
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("type", "Nepal_BeneResendOTP");
        requestParams.put("admin_id", "10001");
        requestParams.put("token", preferences.getString("token"));
        requestParams.put("userid", preferences.getString("userid"));
        requestParams.put("remitter_id", StockRequestState.getInstance().getRemitterId());
        requestParams.put("beneficiaryid", StockRequestState.getInstance().getBeneficiaryId());
        requestParams.put("provider_key", StockRequestState.getInstance().getProviderKey());
        requestParams.put("appversion", "1.0.6");
        RestClient.getClient().create(ApiService.class).getResponse(requestParams).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> apiCall, Throwable throwable) {
                hideProgress();
                AddBeneficiaryFragment.this.showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {
                try {
                    AddBeneficiaryFragment.this.otpStatus = new String();
                    AddBeneficiaryFragment.this.rawResponse = new String();
                    AddBeneficiaryFragment.this.responseAction = new String();
                    AddBeneficiaryFragment.this.rawResponse = RestClient.getGson().toJson(apiResponse.body());
                    AddBeneficiaryFragment.this.responseMessage = new String();
                    AddBeneficiaryFragment addBeneficiaryFragment = AddBeneficiaryFragment.this;
                    addBeneficiaryFragment.responseMessage = AppUtils.getJsonValue("message", addBeneficiaryFragment.rawResponse);
                    AddBeneficiaryFragment actionFragment = AddBeneficiaryFragment.this;
                    actionFragment.responseAction = AppUtils.getJsonValue("Action", actionFragment.rawResponse);
                            if (AddBeneficiaryFragment.this.responseAction.equals("0"))
                        AddBeneficiaryFragment.this.showErrorDialog();
                    hideProgress();
                } catch (Exception ex) {
                    try {
                        ex.printStackTrace();
                    } catch (Exception inner) {
                        inner.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Writes the message into the second sheet's error text and restarts the 30-second wait,
     * hiding resend until the wait ends. All changes go to the second sheet's views, whichever
     * sheet is passed.
     */
    public void showOtpError(BottomSheetDialog sheet, String message) {
        resendButton2.setVisibility(View.GONE);
        otpWaitingText2.setVisibility(View.VISIBLE);
        errorMsg2.setVisibility(View.VISIBLE);
        errorMsg2.setText(message);
        // Cancelling first keeps a single timer writing the waiting text; two live timers would
        // each count down and overwrite it.
        CountDownTimer countDownTimer = otpCountdown;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        otpWaitingText2.setVisibility(View.VISIBLE);
        startOtpCountdown();
    }

    /**
     * Returns null instead of throwing when the text is not a JSON object, or when the key is
     * absent or not an array. For example, {"data":[]} gives an empty array and {"data":"x"} gives
     * null.
     */
    public JSONArray parseJsonArray(String key, String json) {
        try {
            return new JSONObject(json).getJSONArray(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden for the whole activity window;
     * it is called before the branch popup opens.
     */
    public void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }
    /**
     * False when no active network exists or when that network is not connected. It checks device
     * connectivity only, not whether the server can be reached.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * A new adapter is built on every fetch, so the filter state of an earlier popup does not
     * carry over.
     */
    public void setupBranchList() {
        this.branchAdapter = new BranchAdapter(this.branches, getActivity(), new BranchSelectHandler());
        hideKeyboard();
        showBranchPopup();
    }

    /**
     * Opens a full-screen, focusable popup over the branch field; -1 is MATCH_PARENT for both
     * sizes. It holds the adapter's list and a search box, and it closes from the back image or
     * from a branch pick.
     */
    public void showBranchPopup() {
        View inflate = getLayoutInflater().inflate(R.layout.search_bank_branch, null);
        ImageView img_back = inflate.findViewById(R.id.img_back);
        EditText editText = inflate.findViewById(R.id.search_bank_branch);

        ((RecyclerView) inflate.findViewById(R.id.recycleView)).setAdapter(this.branchAdapter);
        this.branchPopup = new PopupWindow(inflate, -1, -1, true);

        this.branchPopup.setTouchable(true);
        this.branchPopup.setOutsideTouchable(true);
        // Gives the popup an empty background drawable built from a null bitmap.
        this.branchPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        this.branchPopup.setAnimationStyle(R.style.PopupAnimation);
        this.branchPopup.getContentView().setFocusableInTouchMode(true);
        this.branchPopup.getContentView().setFocusable(true);
        // Consumes every key event, so the back key does not close the popup
        this.branchPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                return true;
            }
        });
        this.branchPopup.showAtLocation(this.bankBranchInput, Gravity.CENTER, 0, 0);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (branchPopup != null && branchPopup.isShowing()) {
                    branchPopup.dismiss();
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change re-filters the list by branch-name prefix; an empty box restores the
                // full list.
                branchAdapter.getFilter().filter(s);
            }
        });

    }
    /**
     * Resets the second sheet's input, hides any old error and the resend button, shows the given
     * sheet when it is non-null and starts a new countdown. Resend reappears only when that
     * countdown finishes.
     */
    public void showOtpSheet(BottomSheetDialog sheet, String message) {
        otpField2.setText("");
        otpWaitingText2.setVisibility(View.VISIBLE);
        errorMsg2.setVisibility(View.GONE);
        CountDownTimer countDownTimer = otpCountdown;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        resendButton2.setVisibility(View.GONE);
        otpWaitingText2.setVisibility(View.VISIBLE);
        if (sheet != null) {
            sheet.show();
        }
        startOtpCountdown();
    }

    /**
     * A non-empty responseMessage is shown under the title "Oops", and a null or empty one falls
     * back to the connectivity text. The onFailure paths do not reset responseMessage, so they
     * show the message from the last parsed reply if there is one.
     */
    public void showErrorDialog() {
        this.messageDialog = new MessageDialog(getActivity());
        if (responseMessage != null && !responseMessage.equals("")) {
            messageDialog.setTitle("Oops");
            this.messageDialog.setMessage(responseMessage);

        } else {
            this.messageDialog.setTitle("");
            this.messageDialog.setMessage("Connectivity Issue,Please Check your Internet");
        }
        this.messageDialog.setButtonText("OK");

        this.messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        });
        this.messageDialog.show();
    }
    /**
     * Receives the pick from the adapter: it closes the popup, keeps the id for addBeneficiary and
     * shows the branch name in the field.
     */
    class BranchSelectHandler implements BranchSelectListener {
        BranchSelectHandler() {
        }

        @Override
        public void onBranchSelected(String selectedBranchId, String bankName, String branchName, String address, String isDown) {
            if (branchPopup != null || branchPopup.isShowing()) {
                branchPopup.dismiss();
            }
            // The stored id is what the add request sends as branchid; the field itself shows only
            // the name.
            branchId = selectedBranchId;
            bankBranchInput.setText(branchName);
            Log.d("ifsc", branchName);
            Log.d("bankename", bankName);
            Log.e("ifsc", selectedBranchId.toString());

        }
    }

    /**
     * Starts a 30-second timer that ticks each second and keeps it in otpCountdown so callers can
     * cancel it.
     */
    public void startOtpCountdown() {
        otpCountdown = new CountDownTimer(30000, 1000) {
            // Counts ticks itself instead of reading millisUntilFinished. It is decremented before
            // display, so the first tick shows 29.
            int remainingSeconds = 30;

            // When the wait ends the waiting text hides and resend appears, so a resend is
            // possible only after the wait.
            public void onFinish() {
                resendButton2.setVisibility(View.VISIBLE);
                otpWaitingText2.setVisibility(View.GONE);

            }

            @Override
            public void onTick(long millisUntilFinished) {
                remainingSeconds--;
                otpWaitingText2.setText("Waiting for OTP : " + remainingSeconds);
            }
        }.start();
    }

    /**
     * Lists branches and filters them: allBranches is the full list and filteredBranches is what
     * is shown.
     */
    public class BranchAdapter extends RecyclerView.Adapter<BranchAdapter.BranchViewHolder> implements Filterable {
        Activity activity;
        ArrayList<AccountEntry> allBranches;
        ArrayList<AccountEntry> filteredBranches;
        BranchSelectListener selectListener;

        public class BranchViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
            public final TextView cityNameView;
            public final View itemView;

            public BranchViewHolder(View view) {
                super(view);
                this.itemView = view;
                this.cityNameView = (TextView) view.findViewById(R.id.city_name);
            }
        }


        /**
         * The context must be an Activity because it is cast. Both lists start as the same object
         * passed in, so the fragment's branches list serves as the full list.
         */
        public BranchAdapter(ArrayList<AccountEntry> arrayList, Context context, BranchSelectListener branchSelectListener) {
            this.allBranches = arrayList;
            this.activity = (Activity) context;
            this.filteredBranches = arrayList;
            this.selectListener = branchSelectListener;
        }

        @Override
        public int getItemCount() {
            // Counts the filtered list, so the RecyclerView shows only the current matches.
            return this.filteredBranches.size();
        }

        @Override
        public Filter getFilter() {
            // Returns a new filter on each call; every filter works on this adapter's lists.
            return new BranchFilter();
        }


        class BranchFilter extends Filter {
            BranchFilter() {
            }

            /**
             * Filter runs this off the main thread. It keeps branches whose name starts with the
             * query, ignoring case; for example, query "ka" keeps "Kalimati" but not "Old
             * Kalimati". Each match is a new AccountEntry built from the entry's fields.
             */
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                ArrayList matches = new ArrayList();
                // If the full list is null, the shown list is copied into it, so the loop always
                // has a list to read.
                if (allBranches == null) {
                    allBranches = new ArrayList<>(filteredBranches);
                }
                // A null or empty query returns the full list object itself, not a copy.
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.count = allBranches.size();
                    filterResults.values = allBranches;
                } else {
                    String lowerCase = charSequence.toString().toLowerCase();
                    for (int i = 0; i < allBranches.size(); i++) {
                        if (allBranches.get(i).getBranchName().toLowerCase().startsWith(lowerCase.toString())) {
                            matches.add(new AccountEntry(allBranches.get(i).getBranchName(), allBranches.get(i).getName(), allBranches.get(i).getBranchId(), allBranches.get(i).getIsDown(), allBranches.get(i).getAddress()));
                        }
                    }
                    filterResults.count = matches.size();
                    filterResults.values = matches;
                }
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread and swaps in the new shown list before redrawing.
                filteredBranches = (ArrayList) filterResults.values;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(BranchViewHolder branchViewHolder, int i) {
            // The entry is captured at bind time, so a click reports the item this row is showing.
            AccountEntry branchObject = this.filteredBranches.get(i);
            StringBuilder sb = new StringBuilder();
            sb.append(branchObject.getBranchName());
            sb.append("\nAddress: ");
            sb.append(branchObject.getAddress());
            branchViewHolder.cityNameView.setText(sb);
            branchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Points the shown list back at the full list before reporting the pick,
                    // without redrawing.
                    filteredBranches = allBranches;
                    selectListener.onBranchSelected(branchObject.getBranchId(), branchObject.getName(), branchObject.getBranchName(), branchObject.getAddress(), branchObject.getIsDown());
                }
            });
        }

        @Override
        public BranchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Rows use bank_branch_list_item, whose city_name view holds the branch name and
            // address.
            return new BranchViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bank_branch_list_item, viewGroup, false));
        }
    }
    /**
     * Shared by the five form fields; only afterTextChanged does any work.
     */
    class ErrorClearingWatcher implements TextWatcher {
                @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        ErrorClearingWatcher() {
        }

        // Clears the error of the layout whose field was edited
        public void afterTextChanged(Editable editable) {
            // Finds the edited field by comparing the hash code of each field's current text with
            // that of the Editable passed in. Fields are checked in the order name, address,
            // account, transfer amount, confirm amount, and the first match turns off that
            // layout's error.
            if (AddBeneficiaryFragment.this.receiverNameInput.getText().hashCode() == editable.hashCode()) {
                AddBeneficiaryFragment.this.nameLayout.setErrorEnabled(false);
            } else if (AddBeneficiaryFragment.this.receiverAddressInput.getText().hashCode() == editable.hashCode()) {
                AddBeneficiaryFragment.this.addressLayout.setErrorEnabled(false);
            } else if (AddBeneficiaryFragment.this.receiverAccountInput.getText().hashCode() == editable.hashCode()) {
                AddBeneficiaryFragment.this.accountNoLayout.setErrorEnabled(false);
            } else if (AddBeneficiaryFragment.this.transferAmountInput.getText().hashCode() == editable.hashCode()) {
                AddBeneficiaryFragment.this.transferAmountLayout.setErrorEnabled(false);
            } else if (AddBeneficiaryFragment.this.confirmAmountInput.getText().hashCode() == editable.hashCode()) {
                AddBeneficiaryFragment.this.confirmAmountLayout.setErrorEnabled(false);
            }
        }
    }
}
