/*
 * Drives a form that registers a bank beneficiary and, when the "type" argument is "transfer",
 * also pays an amount to that beneficiary, all through key-value requests posted with RestClient.
 * Save runs validateAndSubmit: an add goes straight to registerBeneficiary, while a transfer first
 * fetches an estimate, shows it in a popup, and registers only when Pay is tapped. After
 * registering, an OTP sheet may be needed; for a transfer, submitTransferConfirm follows, which
 * may need a second OTP sheet before a success alert closes the activity. Bank choice comes from a
 * searchable popup fed by fetchBankList. Callbacks communicate through shared mutable fields such
 * as actionCode, message, ifscCode, beneficiaryId, bankRefNo and txnId.
 */
package app.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.Utils.ConnectivityReceiver;
import com.talreza.Views.AutoCompleteTextView;
import com.talreza.Views.FontTextView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.ConfirmRechargeAdapter;
import model.AccountEntry;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import app.report.ReportReceiver;
import app.report.StockRequestState;
import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;
import callback.ApiService;
import callback.BranchSelectListener;
import callback.OkCallback;
import listeners.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.androidquery.AQuery;
import com.google.gson.reflect.TypeToken;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the beneficiary form. Network callbacks write results into the instance fields below, and
 * later steps read them, so each request depends on the earlier ones having filled its inputs.
 */
public class BeneficiaryTransferFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityListener {

    /**
     * Lists banks in the branch popup and filters them by a typed prefix; a tapped row is passed
     * to the BranchSelectListener given at construction.
     */
    public class BranchAdapter extends RecyclerView.Adapter<BranchAdapter.BranchViewHolder> implements Filterable {


        Activity activity;



        /**
         * Both start as the same list object. Filtering replaces only filteredBranches, so
         * allBranches keeps the full set that every search is run against.
         */
        ArrayList<AccountEntry> allBranches;
        ArrayList<AccountEntry>  filteredBranches;
        BranchSelectListener  branchListener;
        /**
         * The context must be an Activity because it is cast here; a plain Context throws
         * ClassCastException.
         */
        public BranchAdapter(ArrayList<AccountEntry> YourArraylist, Context context,BranchSelectListener  listener) {
            super();


            allBranches = YourArraylist;
            activity = (Activity)context;
            filteredBranches = YourArraylist;
            branchListener= listener;




        }

        @Override

        public int getItemCount() {

            // Counts the rows currently visible, meaning the filtered view, not the full list.
            return filteredBranches.size();

        }

        /**
         * Runs a case-insensitive prefix search over allBranches. The filtered list is then
         * swapped in when results are published.
         */
        class BranchFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence actv) {

                FilterResults results = new FilterResults();

                // We implement here the filter logic
                String searchText;
                ArrayList<AccountEntry> matchedBranches = new ArrayList<AccountEntry>();
                // Rebuilds the master list from the filtered one if it was never set. If both were
                // null, constructing the ArrayList throws.
                if (allBranches == null) {
                    allBranches = new ArrayList<AccountEntry>(filteredBranches); // saves the original data
                }

                // A null or empty query returns the whole list, which restores every bank after
                // the search box is cleared.
                if (actv == null || actv.length() == 0) {

                    // set the Original result to return
                    results.count = allBranches.size();
                    results.values = allBranches;
                } else {
                    // Lower-cases the query once so that each comparison below is
                    // case-insensitive; entry names are lower-cased at the point of comparison.
                    actv = actv.toString().toLowerCase();
                    for (int i = 0; i < allBranches.size(); i++) {
                        searchText = allBranches.get(i).getName();
                        String  address= allBranches.get(i).getAddress();

                        // Matches when either the name or the address starts with the query, so
                        // "sta" matches "State Bank". Entries loaded by fetchBankList have an
                        // empty address, so for them only the name can match a non-empty query.
                        if (searchText.toLowerCase().startsWith(actv.toString())||address.toLowerCase().startsWith(actv.toString())) {
                            // Adds a copy of the matching entry rather than the original object,
                            // passing the name into both name positions of the constructor.
                            matchedBranches.add(new AccountEntry(allBranches.get(i).getId(),
                                    allBranches.get(i).getName(),
                                    allBranches.get(i).getIfsc(),
                                    allBranches.get(i).getName(),
                                    allBranches.get(i).getAddress(),
                                    allBranches.get(i).getAeps(),
                                    allBranches.get(i).getImps(),
                                    allBranches.get(i).getShortName()
                            ));



                        }

                    }
                    results.count = matchedBranches.size();
                    results.values = matchedBranches;

                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Now we have to inform the adapter about the new list filtered
                filteredBranches = (ArrayList<AccountEntry>) results.values;
                // Redraws the whole list, because the filtered set can change in any position.
                notifyDataSetChanged();

            }

        }

        @Override
        public Filter getFilter() {
            // Returns a fresh filter on each call. The search box calls this on every keystroke,
            // and each filter reads the adapter's shared lists.
            return new BranchFilter();
        }


        @Override
        public void onBindViewHolder(BranchViewHolder cell, final int position) {

            // Reads from the filtered list, so the position refers to what the user sees and not
            // to the index in allBranches.
            final AccountEntry branch = filteredBranches.get(position);
            cell.cityText.setText(branch.getName());
            cell.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Restores the full list before reporting the pick, so the adapter shows every
                    // bank again the next time it is displayed.
                    filteredBranches = allBranches;
                    branchListener.onBranchSelected(branch.getId(),branch.getName(),branch.getIfsc(),branch.getAeps(),branch.getShortName());
                }
            });





        }

        @Override
        public BranchViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {


            return new BranchViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(com.talreza.R.layout.bank_branch_list_item, viewGroup, false));
        }

        public class BranchViewHolder extends RecyclerView.ViewHolder  {


            public final View rowView;
            public final TextView cityText;


            public BranchViewHolder(View view) {
                super(view);
                rowView = view;                this.cityText  = (TextView)view.findViewById(com.talreza.R.id.city_name);



            }



        }
    }


    /**
     * Applies a bank chosen in the popup. It closes the popup, fills the bank and IFSC fields, and
     * loads the transfer-mode spinner or skips it, depending on the entry's ifsc and short_name
     * values.
     */
    class BankPickListener implements BranchSelectListener
    {

        @Override
        public void onBranchSelected(String id, String bankName, String ifsc_code, String aeps, String short_name) {
            if(branchPopup!=null||branchPopup.isShowing())
                branchPopup.dismiss();

            // Stores the chosen IFSC and bank name in fields. registerBeneficiary,
            // submitTransferConfirm and fetchTransferEstimate read these fields rather than the
            // text boxes.
            ifscCode= ifsc_code;
            BeneficiaryTransferFragment.this.bankName = bankName;
            bankNameField.setText(bankName);
            ifscField.setText(ifsc_code);
            Log.d("ifsc",ifsc_code);
            Log.d("bankename",bankName);
            Log.e("ifsc",id.toString());

            ArrayAdapter<String> adapter;

            // Treats an empty IFSC, the literal text "null" or "0" as missing. The IFSC box is
            // then shown so the user can type a code.
            if(ifsc_code.equals("")||ifsc_code.equals("null")||ifsc_code.equals("0"))
            {
                ifscLayout.setVisibility(View.VISIBLE);



                // Both branches load the same transaction_mode array. The else branch, for entries
                // whose aeps is not "1" on a non-transfer screen, also calls showAlert.
                if(aeps.equals("1")||getArguments().getString("type").equals("transfer")) {
                    adapter = new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_spinner_item,
                            getResources().getStringArray(com.talreza.R.array.transaction_mode));
                }
                else
                {
                    adapter = new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_spinner_item,
                            getResources().getStringArray(com.talreza.R.array.transaction_mode));
                    showAlert( getActivity(), "Alert", "We are experiencing high failures on this bank. Try Again Later.");
                }
            }
            else
            {
                ifscLayout.setVisibility(View.GONE);
                showAlert(getActivity(), "Alert", "We are experiencing high failures on this bank. Try Again Later.");


                // With a known IFSC, the spinner is loaded only when short_name is "0". Any other
                // value returns early and leaves the spinner's earlier adapter, or none, in place.
                if(short_name.equals("0"))
                {
                    adapter = new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_spinner_item,
                            getResources().getStringArray(com.talreza.R.array.transaction_mode));

                }
                else
                {
                    return;
                }


            }

            // The spinner needs this adapter before submitTransferConfirm reads getSelectedItem
            // for the "mode" value.
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            modeSpinner.setAdapter(adapter);

        }
    }

    /**
     * Action for the RETRY button on the no-internet snackbar. When the network is back it does
     * nothing further; otherwise it shows the snackbar again.
     */
    class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (isNetworkAvailable() == true) {
            } else {
                showNoInternetSnackbar();

            }


        }
    }

    /**
     * Clears the error on whichever form field was just edited, so a validation message stays only
     * until the user changes that field.
     */
    class FieldErrorWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Finds the edited field by comparing the changed text's hash code with each field's
            // text. The first field that matches, in this order, has its error cleared.
            if (accountNoField.getText().hashCode() == s.hashCode()) {
                accountNoLayout.setErrorEnabled(false);
            } else if (bankNameField.getText().hashCode() == s.hashCode()) {
                bankNameLayout.setErrorEnabled(false);
            } else if (ifscField.getText().hashCode() == s.hashCode()) {
                ifscLayout.setErrorEnabled(false);
            } else if (beneficiaryField.getText().hashCode() == s.hashCode()) {
                beneficiaryLayout.setErrorEnabled(false);
            } else if (amountField.getText().hashCode() == s.hashCode()) {
                amountLayout.setErrorEnabled(false);
            } else if (confirmAmountField.getText().hashCode() == s.hashCode()) {
                confirmAmountLayout.setErrorEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

    }
    EditText mobileField;
    TextInputLayout mobileLayout;
    EditText beneficiaryField;
    AutoCompleteTextView accountNoField;
    TextInputLayout accountNoLayout;
    EditText bankNameField;
    TextInputLayout bankNameLayout;
    EditText ifscField;
    TextInputLayout ifscLayout;
    TextInputLayout beneficiaryLayout;
    EditText amountField;
    TextInputLayout amountLayout;
    EditText confirmAmountField;
    TextInputLayout confirmAmountLayout;
    EditText otpField;
    EditText transferOtpField;
    AQuery imageLoader;
    TextView otpErrorText;
    TextView transferOtpErrorText;
    /**
     * Shared by both OTP sheets. Each start method replaces this reference, and the show methods
     * cancel the previous timer first.
     */
    CountDownTimer otpTimer;
    Button getNameButton;
    Spinner modeSpinner;
    TextView totalAmountText;
    /**
     * The "Action" value of the most recent response. Callbacks overwrite it, so it only holds
     * meaning inside the callback that just set it.
     */
    String actionCode;
    /**
     * Holds only the newest wait dialog. showWaitDialog and showAuthDialog replace it, and
     * dismissProgress closes whatever dialog it points to at that moment.
     */
    LoadingDialog progressDialog;
    /**
     * Text that showErrorDialog displays. Callers set it from the response's "message" before
     * calling; failure callbacks leave the last value in place.
     */
    String message;
    String lastQuery="";
    String transferMessage;
    boolean isBusy=false;
    String remainingLimit;
    MessageDialog errorDialog;
    String requestType="add";
    String totalAmount;
    TextView remainingAmountText;
    String selectedValue="";
    RelativeLayout rootLayout;
    LinearLayout transferLayout;
    Button saveButton;
    View otpSheetView;
    Button confirmOtpButton;
    Button resendOtpButton;
    TextView otpWaitingText;
    TextView otpText;
    View transferOtpSheetView;
    Button transferConfirmOtpButton;
    Button transferResendOtpButton;
    TextView transferOtpWaitingText;
    TextView transferOtpText;
    com.google.android.material.bottomsheet.BottomSheetDialog otpSheet;
    com.google.android.material.bottomsheet.BottomSheetDialog transferOtpSheet;
    com.google.android.material.bottomsheet.BottomSheetDialog beneficiarySheet;
    SessionManager session;
    Button verifyButton;
    /**
     * Bank IFSC, set by a bank pick or by lookupAccountName. Beneficiary registration sends this
     * value, while the name checks send the IFSC box's text.
     */
    String ifscCode="";
    String bankName="";
    /**
     * bankRefNo and txnId come from a submitTransferConfirm response that asks for an OTP.
     * confirmTransferOtp sends them back together with the OTP.
     */
    String bankRefNo;
    String txnId;
    String otpStatus;
    String pendingMessage="";
    String moneyType;
    String defaultProvider="dmi";
    String mobile;
    PopupWindow branchPopup;
    String imageUrl;
    String payAmount;
    String transferActionCode;
    /**
     * Response body re-serialised to a JSON string with Gson, so that AppUtils.getJsonValue and
     * org.json can read fields from it.
     */
    String responseBody="";
    /**
     * Banks from the last fetchBankList call. It is rebuilt on every call and handed to a new
     * BranchAdapter each time the popup opens.
     */
    ArrayList<AccountEntry> bankBranches;
    HashMap<String, ArrayList<String>> bankCache = new HashMap<String, ArrayList<String>>();
    BranchAdapter branchAdapter;
    private TextWatcher fieldWatcher = new FieldErrorWatcher();
    View rootView;
    /**
     * Static, so its value is shared across instances of this fragment. It is set to "add" before
     * registering or resending, and cleared after OTP verification and when the fragment is
     * destroyed.
     */
    static String pendingAction = "";
    /**
     * Static beneficiary id from registerBeneficiary's response. OTP verification, OTP resend and
     * the transfer confirmation all send it.
     */
    static String beneficiaryId;
    int retryCount=0;
    int attemptCount=0;
    int maxAttempts=0;
    int otpCount= 0;
    int lastCount= 0;
    PopupWindow confirmPopup;
    ConfirmRechargeAdapter estimateAdapter;
    int selectedIndex= 0;
    RecyclerView recyclerView;
    Button payButton;
    String hint;
    Button cancelButton;
    /**
     * Remaining limit as a whole number, parsed from the "remaininglimit" argument each time Save
     * is tapped.
     */
    int transferLimit;
    /**
     * Random id sent as "dummy" with the transfer confirmation. It stays an empty string until Pay
     * is tapped in the estimate popup.
     */
    String dummyId;
    public BroadcastReceiver networkReceiver;
    String extraText;
    public BeneficiaryTransferFragment() {
        // Required empty public constructor
    }
    /**
     * Adds a random value in [0, 100000) to 3.3333E9 and truncates it. For example, a random value
     * of 0.5 gives 3333300000 + 50000 = 3333350000.
     */
    public long generateDummyId(){
        double random = 3.3333E9 + (Math.random() * 100000);
        return (long) random;
    }
    /**
     * Sent after Pay in the name-check popup. It posts the account, IFSC box text and mobile with
     * charged_amt set to the pay amount from checkAccountName, and fills the beneficiary name on
     * success.
     */
    private void submitNameConfirmation() {

        showWaitDialog();
        HashMap<String, String> info = new HashMap();
        info.put("type", "get_name_confirmation");
        info.put("userid", session.getString("userid"));
        info.put("admin_id", "10001");
        info.put("token" , session.getString("token"));
        String deviceID = AppUtils.deviceId;
        info.put("deviceid", deviceID ==null?"":deviceID);
        info.put("op_code", StockRequestState.getInstance().getSearchText());
        info.put("ifsc", ifscField.getText().toString());
        info.put("account", accountNoField.getText().toString());
        info.put("mobile", mobile);
        info.put("op_code", StockRequestState.getInstance().getSearchText());
        info.put("eDevice", "ANDROID");

        // payAmount must already hold the pay_amt that checkAccountName stored. This method is
        // only reached through that popup's Pay button.
        info.put("charged_amt", payAmount);

        info.put("network1", session.getString("network1"));
        info.put("network2", session.getString("network2"));
        info.put("networktype", session.getString("networktype"));

        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(info);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                responseBody = new String();
                responseBody = RestClient.getGson().toJson(response.body());
                message = new String();
                actionCode= new String();
                actionCode= AppUtils.getJsonValue("Action",responseBody);
                message= AppUtils.getJsonValue("message",responseBody);

                // Only Action "1" fills the name from "benename"; any other value shows the
                // response message in the error dialog.
                if(actionCode.equals("1"))
                {
                    beneficiaryField.setText(AppUtils.getJsonValue("benename",responseBody));
                }
                else {
                    showErrorDialog();
                }

                dismissProgress();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgress();
                showErrorDialog();
            }
        });


    }

    private void showAlert(Context context, String title, String message) {
    }

    /**
     * Binds every form view, builds the two OTP bottom sheets and wires the listeners. It must run
     * after rootView is inflated and before applyStyle, which uses these views.
     */
    private void initViews() {
        mobileLayout= (TextInputLayout) rootView.findViewById(com.talreza.R.id.input_mobile);
        mobileField= (EditText)rootView.findViewById(com.talreza.R.id.mobile);
        beneficiaryField = (EditText)rootView.findViewById(com.talreza.R.id.beneficiary);
        accountNoField = (AutoCompleteTextView)rootView.findViewById(com.talreza.R.id.account_no);
        bankNameField = (EditText)rootView.findViewById(com.talreza.R.id.bankname);
        ifscField = (EditText)rootView.findViewById(com.talreza.R.id.ifsc);
        amountField = (EditText)rootView.findViewById(com.talreza.R.id.amount);
        confirmAmountField = (EditText)rootView.findViewById(com.talreza.R.id.cnfrm_amount);
        getNameButton = (Button)rootView.findViewById(com.talreza.R.id.get_name);
        totalAmountText= (TextView)rootView.findViewById(com.talreza.R.id.total_amount);
        remainingAmountText= (TextView)rootView.findViewById(com.talreza.R.id.remaining_amount);
        verifyButton= (Button) rootView.findViewById(com.talreza.R.id.btn_verify);
        saveButton= (Button)rootView.findViewById(com.talreza.R.id.btn_save);


        // The beneficiary OTP sheet. It is built hidden and cannot be closed by tapping outside,
        // so that the OTP flow ends through its own buttons.
        otpSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(getActivity());
        otpSheetView = getActivity().getLayoutInflater().inflate(com.talreza.R.layout.otp_bottom_sheet, null);
        otpSheet.setContentView(otpSheetView);
        otpSheet.setCanceledOnTouchOutside(false);
        otpSheet.hide();

        confirmOtpButton=(Button) otpSheetView.findViewById(com.talreza.R.id.btn_confirm);
        resendOtpButton = (Button) otpSheetView.findViewById(com.talreza.R.id.resend_otp);
        otpField = (EditText) otpSheetView.findViewById(com.talreza.R.id.otp_field);
        otpWaitingText = (TextView) otpSheetView.findViewById(com.talreza.R.id.otp_waiting);
        otpErrorText= (TextView) otpSheetView.findViewById(com.talreza.R.id.error_msg);
        otpText = (TextView) otpSheetView.findViewById(com.talreza.R.id.otp_text);

        // A second sheet from the same layout, used for the transfer OTP, so its views are
        // separate instances with the same ids.
        transferOtpSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(getActivity());
        transferOtpSheetView = getActivity().getLayoutInflater().inflate(com.talreza.R.layout.otp_bottom_sheet, null);
        transferOtpSheet.setContentView(transferOtpSheetView);
        transferOtpSheet.setCanceledOnTouchOutside(false);
        transferOtpSheet.hide();

        transferConfirmOtpButton=(Button) transferOtpSheetView.findViewById(com.talreza.R.id.btn_confirm);
        transferResendOtpButton = (Button) transferOtpSheetView.findViewById(com.talreza.R.id.resend_otp);
        transferOtpField = (EditText) transferOtpSheetView.findViewById(com.talreza.R.id.otp_field);
        transferOtpWaitingText = (TextView) transferOtpSheetView.findViewById(com.talreza.R.id.otp_waiting);
        transferOtpErrorText= (TextView) transferOtpSheetView.findViewById(com.talreza.R.id.error_msg);
        transferOtpText = (TextView) transferOtpSheetView.findViewById(com.talreza.R.id.otp_text);
        // Preset to the full 30 seconds that startTransferOtpTimer counts down from.
        transferOtpWaitingText.setText("Waiting for OTP : " + 30);


        accountNoLayout= (TextInputLayout) rootView.findViewById(com.talreza.R.id.input_account_no);
        bankNameLayout= (TextInputLayout) rootView.findViewById(com.talreza.R.id.input_bankname);
        ifscLayout= (TextInputLayout) rootView.findViewById(com.talreza.R.id.input_ifsc);
        beneficiaryLayout= (TextInputLayout) rootView.findViewById(com.talreza.R.id.input_beneficiary);
        amountLayout= (TextInputLayout) rootView.findViewById(com.talreza.R.id.input_amount);
        confirmAmountLayout= (TextInputLayout) rootView.findViewById(com.talreza.R.id.input_cnfrm_amount);



        // The IFSC box starts hidden and is shown only when a bank pick lacks an IFSC or when
        // lookupAccountName succeeds.
        ifscLayout.setVisibility(View.GONE);
        transferLayout= (LinearLayout)rootView.findViewById(com.talreza.R.id.ll_transfer);



        // One shared watcher serves all six fields; FieldErrorWatcher works out which field
        // changed.
        accountNoField.addTextChangedListener(fieldWatcher);
        bankNameField.addTextChangedListener(fieldWatcher);
        ifscField.addTextChangedListener(fieldWatcher);
        beneficiaryField.addTextChangedListener(fieldWatcher);
        amountField.addTextChangedListener(fieldWatcher);
        confirmAmountField.addTextChangedListener(fieldWatcher);
        modeSpinner = (Spinner)rootView.findViewById(com.talreza.R.id.spne_mode);
        // These listeners point to the fragment's empty onClick. Below, the OTP confirm, get-name
        // and resend buttons get their own listeners, which replace these, and onCreateView does
        // the same for save.
        saveButton.setOnClickListener(this);
        confirmOtpButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        getNameButton.setOnClickListener(this);
        resendOtpButton.setOnClickListener(this);


        // Enter or Next on the account number hides the keyboard and looks up the account holder's
        // name.
        accountNoField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                //Enter or Next pressed
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                    //close keyboard


                    hideKeyboard();
                     lookupAccountName();
                    Log.i("Frbenficar","Enter pressed");

                }

                // Returns true for every editor action, so the keyboard action is always consumed,
                // including ones that start no lookup.
                return true;
            }
        });
        getNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                // Needs an account number and a bank before checking the name. Only the first
                // missing field gets an error.
                if (accountNoField.getText().toString().equals(""))
                    accountNoLayout.setError("Enter Account Name");
                else if (bankNameField.getText().toString().equals(""))
                    bankNameLayout.setError("Enter Bank Name");
                else {


                    checkAccountName();
                }


            }
        });

        // String.valueOf turns a missing argument into the text "null", so the label then reads
        // "Total : ₹null".
        String totalValue = String.valueOf(totalAmount);
        totalAmountText.setText("Total : \u20B9"+ totalValue);
        String totalRemaining = String.valueOf(remainingLimit);
        remainingAmountText.setText("Remaining : \u20B9"+ totalRemaining);

        // An empty type falls back to "add" without changing the button text. "transfer" shows the
        // amount section, and any other value hides it and labels the button Save.
        if(requestType.equals("")) {
            requestType="add";
        }

        //else if as to be used for balance transfer
        else if(requestType.equals("transfer")){

            //Service Type = Transfer
            saveButton.setText("Transfer");
            transferLayout.setVisibility(View.VISIBLE);
        }
        else {
            //save button
            saveButton.setText("Save");

            transferLayout.setVisibility(View.GONE);
        }



        confirmOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A blank or whitespace-only OTP is rejected locally without a request. The
                // network check comes before verifying.
                if (otpField.getText().toString().trim().length() == 0) {

                    showOtpError(otpSheet, "Invalid OTP");


                } else {
                    if (isNetworkAvailable() == true) {

                        verifyBeneficiaryOtp();


                    } else {
                        showNoInternetSnackbar();

                    }

                }

            }
        });
        // Same checks as the beneficiary OTP button, but it confirms the pending transfer using
        // bankRefNo and txnId.
        transferConfirmOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (transferOtpField.getText().toString().trim().length() == 0) {

                    showOtpError(transferOtpSheet, "Invalid OTP");


                } else {
                    if (isNetworkAvailable() == true) {

                        confirmTransferOtp();


                    } else {
                        showNoInternetSnackbar();

                    }

                }

            }
        });
        // Marks the pending action as "add" before asking the server to resend the beneficiary
        // OTP.
        resendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                pendingAction = "add";
                if (isNetworkAvailable() == true) {
                    resendBeneficiaryOtp();

                } else {
                    showNoInternetSnackbar();

                }

            }
        });
        // Tapping the bank field opens the bank list, but only after an account number is entered
        // and a network is available.
        bankNameField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (accountNoField.getText().toString().length() <= 0) {
                    accountNoLayout.setError("Enter Account Number");

                } else {

                    if (isNetworkAvailable() == true) {


                        fetchBankList();
                    } else {
                        showNoInternetSnackbar();

                    }


                }
            }

        });


    }

    /**
     * Non-cancelable, so the user cannot dismiss it while a request runs; each response or failure
     * path closes it through dismissProgress.
     */
    private void showWaitDialog() {
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");

        progressDialog.setCancelable(false);




        progressDialog.show();

    }
    /**
     * Unlike showWaitDialog, this one does not change cancelability, so the dialog's default
     * applies.
     */
    private void showAuthDialog() {
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setTitle("Authenticating...");
        progressDialog.setMessage("Verifying OTP");


        progressDialog.show();

    }

    /**
     * Closes the dialog in progressDialog. It throws if no dialog was ever shown, because the
     * field is still null then.
     */
    private void dismissProgress() {
        progressDialog.dismiss();
    }

    /**
     * Checks the form in a fixed order and stops at the first problem, setting that field's error.
     * The amount checks apply only when the "type" argument is "transfer".
     */
    private void validateAndSubmit() {

        try {

            // Order: account number, bank name, IFSC, beneficiary name, then, for transfers,
            // amount, confirm amount and whether the two match.
            if (accountNoField.getText().toString().length() == 0) {

                accountNoLayout.setError("*Invalid Account No.");

            } else
            if (bankNameField.getText().toString().length() == 0) {

                bankNameLayout.setError("*Invalid Bank Name");

            } else
            if (ifscField.getText().toString().length() == 0) {

                ifscLayout.setError("*Invalid IFSC Code");

            } else
            if (beneficiaryField.getText().toString().length() == 0) {

                beneficiaryLayout.setError("*Invalid Beneficiary Name");

            } else
            if (getArguments().getString("type").equals("transfer") && amountField.getText().toString().length() == 0) {

                amountLayout.setError("*Please Enter Amount");

            } else

            if (getArguments().getString("type").equals("transfer") && confirmAmountField.getText().toString().length() == 0) {

                confirmAmountLayout.setError("*Please Enter Confirm amount");

            } else

            if (getArguments().getString("type").equals("transfer") && !confirmAmountField.getText().toString().equals(amountField.getText().toString())) {

                // The two amounts are compared as text, so "100" and "100.0" count as different.
                confirmAmountLayout.setError("*Amount and Confirm Amount should be same");

            } else {

                if (getArguments().getString("type").equals("transfer")) {

                    // The amount must be a whole number for Integer.parseInt. For example, "2501"
                    // against a limit of 2500 shows the toast, while "12.5" throws and ends in the
                    // catch below without any message.
                    if (Integer.parseInt(confirmAmountField.getText().toString()) > transferLimit) {
                        Toast.makeText(getActivity(), "Insufficient Customer Remaining Limit", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    fetchTransferEstimate();
                }

                else
                {
                    // For an add, there is no estimate step; the beneficiary is registered at once
                    // if a network is available.
                    if (isNetworkAvailable() == true) {


                        pendingAction = "add";
                        registerBeneficiary();
                    } else {
                        showNoInternetSnackbar();

                    }


                }

            }

        } catch (Exception e) {

            // Any exception, such as missing arguments or a bad number, is printed and the form
            // stays as it is with no message.
            e.printStackTrace();

        }


    }
    /**
     * Popup for the name-check charge. It lists the charge breakdown, shows the provider image,
     * and on Pay closes and calls submitNameConfirmation.
     */
    private void showConfirmPopup(HashMap<String,String> item, Map<String, String> data, int index, String hint) {



        View popup = getLayoutInflater().inflate(com.talreza.R.layout.confirm_recharge_popup,null);

        recyclerView = (RecyclerView) popup.findViewById(com.talreza.R.id.recyclerView);

        ImageView imageView= (ImageView) popup.findViewById(com.talreza.R.id.ic_service_provider);
        ImageView bigImage= (ImageView) popup.findViewById(com.talreza.R.id.expandedImage);
        TextView hintTextView=(FontTextView)popup.findViewById(com.talreza.R.id.note);

        payButton= (Button)popup.findViewById(com.talreza.R.id.btn_pay);
        cancelButton= (Button)popup.findViewById(com.talreza.R.id.btn_cancel);

        // Each row of the list comes from one key-value pair of the response's "data" object.
        estimateAdapter = new ConfirmRechargeAdapter(getActivity(), item);
        recyclerView.setAdapter(estimateAdapter);
        imageLoader=new AQuery(popup);

        imageLoader.id(imageView).image(imageUrl);
        imageLoader.id(bigImage).image(imageUrl);

        // Reads the hint field set by fetchTransferEstimate, not the hint parameter, so it shows
        // the last estimate's hint or null.
        hintTextView.setText(this.hint);

        confirmPopup = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        confirmPopup.setTouchable(true);
        confirmPopup.setOutsideTouchable(true);
        confirmPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null)); // this line is needed for dismiss when touched outside
        confirmPopup.getContentView().setFocusableInTouchMode(true);
        confirmPopup.getContentView().setFocusable(true);

        // pay_amt is rendered as HTML, so any markup in it is shown formatted on the button.
        payButton.setText(Html.fromHtml(payAmount));




        confirmPopup.showAtLocation(popup, Gravity.CENTER, 0, 0);



        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(confirmPopup!=null&&confirmPopup.isShowing())
                    confirmPopup.dismiss();


                // The popup closes before the request starts, so a failed confirmation leaves only
                // the error dialog on screen.
                submitNameConfirmation();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(confirmPopup!=null&&confirmPopup.isShowing())
                    confirmPopup.dismiss();
            }
        });


    }

    /**
     * Asks the server for the account holder's name and bank using the typed account number, the
     * current ifscCode and the money type.
     */
    public void lookupAccountName() {

        showWaitDialog();


        HashMap<String, String> info = new HashMap();
        info.put("type", "beneficiary_get_name");
        info.put("account",accountNoField.getText().toString());
        // Sends the stored ifscCode, which is empty until a bank is picked or an earlier lookup
        // succeeds.
        info.put("ifsc", ifscCode);
        info.put("admin_id", "10001");
        info.put("token", "" + session.getString("token"));
        info.put("userid", session.getString("userid"));
        info.put("provider_key", moneyType);

        info.put("appversion", "1.0.6");
        info.put("appversioncode", AppUtils.appVersionCode);
        info.put("network1", session.getString("network1"));
        info.put("network2", session.getString("network2"));
        info.put("networktype", session.getString("networktype"));


        RestClient.getApiService().getResponse(info).enqueue(new Callback<Object>() {

            @Override
            public void onFailure(Call<Object> call, Throwable t) {


                dismissProgress();

                showErrorDialog();


            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
              try {
                  // Closes the wait dialog before parsing, so parsing errors caught below leave no
                  // dialog open.
                  dismissProgress();

                  responseBody = new String();
                  responseBody = RestClient.getGson().toJson(response.body());
                  Log.d("responsevalueforbank", "" + responseBody);

                  actionCode = AppUtils.getJsonValue("Action", responseBody);

                  // Actions "5" and "0" both show the server's message. Any other value except "1"
                  // does nothing.
                  if (actionCode.equals("5")) {
                      message = AppUtils.getJsonValue("message", responseBody);

                      showErrorDialog();
                  } else if (actionCode.equals("0")) {
                      message = AppUtils.getJsonValue("message", responseBody);

                      showErrorDialog();
                  } else if (actionCode.equals("1")) {
                      // On success, reveals the IFSC box and fills the IFSC and bank from the
                      // response, also storing them in ifscCode and bankName for later requests.
                      ifscLayout.setVisibility(View.VISIBLE);


                      ifscField.setText(AppUtils.getJsonValue("ifsc_code", responseBody));
                      bankNameField.setText(AppUtils.getJsonValue("bank", responseBody));

                      bankName = AppUtils.getJsonValue("bank", responseBody);
                      ifscCode = AppUtils.getJsonValue("ifsc_code", responseBody);



                      // A missing or empty "name" clears the beneficiary box instead of leaving an
                      // earlier name there.
                      if (AppUtils.getJsonValue("name", responseBody) == null || AppUtils.getJsonValue("name", responseBody).equals("")) {
                          beneficiaryField.setText("");
                      } else {
                          beneficiaryField.setText(AppUtils.getJsonValue("name", responseBody));
                      }
                  }
              }catch (Exception e)
              {
                  e.printStackTrace();
              }

            }
        });


    }

    /**
     * Shows the message on the transfer sheet's error text, hides the beneficiary resend button,
     * and restarts the beneficiary OTP countdown.
     */
    public void showOtpError(com.google.android.material.bottomsheet.BottomSheetDialog otpSheet, String message)
    { resendOtpButton.setVisibility(View.GONE);
        transferOtpWaitingText.setVisibility(View.VISIBLE);
        transferOtpErrorText.setVisibility(View.VISIBLE);
        transferOtpErrorText.setText(message);

        if (otpTimer != null)
            otpTimer.cancel();
        transferOtpWaitingText.setVisibility(View.VISIBLE);

        startOtpTimer();

    }
    /**
     * Applies font size, bold style and colours saved in the session. Everything runs inside one
     * try, so an exception such as a colour string that Color.parseColor rejects stops the rest
     * silently while earlier changes remain.
     */
    void applyStyle()
    {
        try {
            // The font size is stored as text and parsed as a float for each view. An empty or
            // missing value skips resizing.
            String fontSize = session.getString("fontsize");

            if (fontSize != null && fontSize.length() > 0) {
                otpField.setTextSize(Float.parseFloat(fontSize));
                accountNoField.setTextSize(Float.parseFloat(fontSize));
                amountField.setTextSize(Float.parseFloat(fontSize));
                bankNameField.setTextSize(Float.parseFloat(fontSize));
                beneficiaryField.setTextSize(Float.parseFloat(fontSize));


            }



            // Bold is read through a static SessionManager method, unlike the instance reads
            // around it.
            if (SessionManager.getBoolean("fontstyle")) {
                otpField.setTypeface(null, Typeface.BOLD);
                accountNoField.setTypeface(null, Typeface.BOLD);
                amountField.setTypeface(null, Typeface.BOLD);
                bankNameField.setTypeface(null, Typeface.BOLD);
                beneficiaryField.setTypeface(null, Typeface.BOLD);


            }


            String bgColor = session.getString("color");


            String fontColor = session.getString("fontcolor");
            // Colours are applied only when both the text colour and the background colour are
            // set.
            if(fontColor!=null&&fontColor.length()>0&&bgColor!=null&&bgColor.length()>0) {
                saveButton.setTextColor(Color.parseColor(fontColor));
                saveButton.setBackgroundColor(Color.parseColor(bgColor));
                totalAmountText.setTextColor(Color.parseColor(fontColor));
                resendOtpButton.setTextColor(Color.parseColor(fontColor));
                remainingAmountText.setTextColor(Color.parseColor(fontColor));
                otpWaitingText.setTextColor(Color.parseColor(fontColor));
                otpText.setTextColor(Color.parseColor(fontColor));
                otpField.setTextColor(Color.parseColor(fontColor));
                payButton.setTextColor(Color.parseColor(fontColor));
                cancelButton.setTextColor(Color.parseColor(fontColor));
                accountNoField.setTextColor(Color.parseColor(fontColor));
                amountField.setTextColor(Color.parseColor(fontColor));
                bankNameField.setTextColor(Color.parseColor(fontColor));
                beneficiaryField.setTextColor(Color.parseColor(fontColor));

            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Returns the array under the given key, or null if the text is not a JSON object or lacks an
     * array at that key.
     */
    public JSONArray parseJsonArray(String key,String response) {
        JSONArray jsonArray = null;
        try {


            JSONObject jObj = new JSONObject(response);
            jsonArray = jObj.getJSONArray(key);

        } catch (JSONException e) {

        }

        return jsonArray;
    }

    /**
     * Asks for the fee to check the account holder's name. On Action "1" it opens showConfirmPopup
     * with the "data" map, the image and the pay amount.
     */
    public void checkAccountName() {

        hideKeyboard();
        showWaitDialog();

        HashMap<String, String> info = new HashMap();
        info.put("type", "get_name_estimate");
        info.put("userid", session.getString("userid"));
        info.put("admin_id", "10001");
        info.put("token" , session.getString("token"));
        String deviceID = AppUtils.deviceId;
        info.put("deviceid", deviceID ==null?"":deviceID);
        info.put("op_code", StockRequestState.getInstance().getSearchText());
        info.put("ifsc", ifscField.getText().toString());
        info.put("account", accountNoField.getText().toString());
        info.put("mobile", mobile);
        info.put("op_code", StockRequestState.getInstance().getSearchText());
        info.put("eDevice", "ANDROID");

        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(info);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                responseBody = new String();
                responseBody = RestClient.getGson().toJson(response.body());
                actionCode = new String();
                actionCode= AppUtils.getJsonValue("Action",responseBody);
                imageUrl= new String();
                message = new String();
                message= AppUtils.getJsonValue("message",responseBody);
                payAmount= new String();


                // Only Action "1" opens the popup; any other value just closes the wait dialog
                // without an error message.
                if(actionCode.equals("1"))
                {

                    AppUtils.getJsonValue("service_provider",responseBody);
                    imageUrl = AppUtils.getJsonValue("image",responseBody);
                    Log.d("Image",imageUrl);
                    payAmount = AppUtils.getJsonValue("pay_amt",responseBody);

                    JSONObject responseJson = null;
                    JSONObject jsonObject=null;
                    try {
                        responseJson = new JSONObject(responseBody);
                        jsonObject=  responseJson.getJSONObject("data");
                        HashMap<String,String> amounts = new HashMap<>();
                        // Each pass converts the whole "data" object with Gson, so the map ends up
                        // holding all of its keys.
                        for(int m=0; m<jsonObject.names().length();m+=1)
                        {
                            amounts  = RestClient.getGson().fromJson(jsonObject.toString(), new TypeToken<HashMap<String,Object>>() {

                            }.getType());



                        }


                        showConfirmPopup(amounts, null, 0 ,null);
                    }

                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on every response path, including after a JSONException is caught.
                dismissProgress();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                dismissProgress();
                showErrorDialog();


            }
        });
    }
    /**
     * Hides the soft keyboard using the activity window's token, so it works whichever view has
     * focus.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }
    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Wraps the latest bankBranches in a new adapter whose picks go to BankPickListener, then
     * opens the search popup.
     */
    public void showBranchSearch() {
        branchAdapter = new BranchAdapter(bankBranches,getActivity(),new BankPickListener());


        hideKeyboard();
        showBranchPopup();

    }


    /**
     * Shows a full-screen popup with a search box over the bank list. Typing filters the adapter,
     * and the back image closes the popup.
     */
    public void showBranchPopup() {
        View popup = getLayoutInflater().inflate(com.talreza.R.layout.search_bank_branch,null);

        ImageView backButton= (ImageView) popup.findViewById(com.talreza.R.id.img_back);
        EditText searchBox = (EditText) popup.findViewById(com.talreza.R.id.search_bank_branch);

        RecyclerView recycleView= (RecyclerView) popup.findViewById(com.talreza.R.id.recycleView);

        recycleView.setAdapter(branchAdapter);




        branchPopup = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        branchPopup.setTouchable(true);
        branchPopup.setOutsideTouchable(true);
        branchPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null)); // this line is needed for dismiss when touched outside
        branchPopup.setAnimationStyle(com.talreza.R.style.PopupAnimation);
        branchPopup.getContentView().setFocusableInTouchMode(true);
        branchPopup.getContentView().setFocusable(true);

        // Returning true for every key, including back, stops the hardware back key from closing
        // the popup; the back image or a row pick closes it.
        branchPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return true;

            }
        });

        // Anchored to the bank field only to get a window token; MATCH_PARENT sizing with CENTER
        // gravity fills the screen.
        branchPopup.showAtLocation(bankNameField, Gravity.CENTER, 0, 0);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(branchPopup!=null&&branchPopup.isShowing())
                    branchPopup.dismiss();


            }
        });





        // Filters on every text change through a new filter, and results replace the list when
        // published.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // query the list with the new entered String

                branchAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


    }

    /**
     * Resets the beneficiary OTP sheet (clears the entry, hides the error and resend) before
     * showing it. It cancels any running countdown so that two timers never update the same text.
     */
    public void showOtpSheet(com.google.android.material.bottomsheet.BottomSheetDialog otpSheet, String message) {

        otpField.setText("");
        otpWaitingText.setVisibility(View.VISIBLE);
        otpErrorText.setVisibility(View.GONE);

        if (otpTimer != null)
            otpTimer.cancel();
        resendOtpButton.setVisibility(View.GONE);
        otpWaitingText.setVisibility(View.VISIBLE);

        if (otpSheet != null)
            otpSheet.show();
        startOtpTimer();

    }

    /**
     * Inflates the form, reads the launch arguments and wires Save. initViews must run before the
     * save listener is set and before applyStyle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView=inflater.inflate(com.talreza.R.layout.fr_new_baneficiary,container,false);


        // Resets the shared strings to empty ones each time the view is created; pendingAction and
        // beneficiaryId are static, so this also clears values from earlier instances.
        requestType= new String();
        rootLayout=(RelativeLayout)rootView.findViewById(com.talreza.R.id.coordinatorLayout);

        session = new SessionManager(getActivity());


        actionCode= new String();
        message = new String();
        otpStatus = new String();

        extraText=new String();
        ifscCode= new String();
        pendingAction= new String();
        beneficiaryId= new String();
        dummyId= new String();
        // Without arguments, requestType stays empty, and totalAmount, remainingLimit, moneyType
        // and mobile stay null.
        if(getArguments()!=null)
        {
            //get type which is used for transfer
            requestType=getArguments().getString("type");
            totalAmount= getArguments().getString("totalamount");
            remainingLimit= getArguments().getString("remaininglimit");
            moneyType= getArguments().getString("moneytype");
            mobile= getArguments().getString("mobile");
            Log.d("mobileIntent",mobile);

        }

        pendingMessage= new String();
        initViews();

        // Replaces the listener set in initViews. It recomputes transferLimit from the argument on
        // each tap before validating.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // A decimal limit is truncated toward zero: "2500.90" becomes 2500. A null
                    // limit throws, and the catch below skips validation.
                    if (remainingLimit.indexOf(".") != -1) {
                        double transLimit = Double.parseDouble(remainingLimit);
                        transferLimit = (int) transLimit;
                    } else {
                        transferLimit = Integer.parseInt(remainingLimit);
                    }

                    validateAndSubmit();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        // Runs before any popup exists, so the popup buttons it styles are still null at this
        // point.
        applyStyle();
        return rootView;
    }

    /**
     * Same reset as showOtpSheet but for the transfer sheet. It uses startTransferOtpTimer, which
     * never shows a resend button.
     */
    public void showTransferOtpSheet(com.google.android.material.bottomsheet.BottomSheetDialog transferOtpSheet, String message) {

        transferOtpField.setText("");
        transferOtpWaitingText.setVisibility(View.VISIBLE);
        transferOtpErrorText.setVisibility(View.GONE);

        if (otpTimer != null)
            otpTimer.cancel();
        transferResendOtpButton.setVisibility(View.GONE);
        transferOtpWaitingText.setVisibility(View.VISIBLE);

        if (transferOtpSheet != null)
            transferOtpSheet.show();
        startTransferOtpTimer();

    }

    /**
     * Clears the static pending action and resets ReportReceiver when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        pendingAction="";
        ReportReceiver.reset();
    }



    /**
     * Unregisters networkReceiver when one is set; an exception while unregistering is printed and
     * ignored.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();
        pendingAction="";
        try {

            if(networkReceiver!=null)
                getActivity().unregisterReceiver(networkReceiver);




        }catch (Exception e)
        {
            e.printStackTrace();

        }
    }
    /**
     * Indefinite, so it stays until the user taps RETRY or it is replaced.
     */
    public void showNoInternetSnackbar()
    {
        Snackbar snackbar = Snackbar
                .make(rootLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new RetryClickListener());


        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }
    /**
     * Builds a new dialog on each call. An empty message falls back to a connectivity text, which
     * is what failure callbacks show when message was never set.
     */
    public void showErrorDialog()
    {   errorDialog= new MessageDialog(getActivity());

        if(message!=null && !message.equals("")) {
            errorDialog.setTitle("Oops");
            errorDialog.setMessage(message);
        } else {
            errorDialog.setTitle("");
            errorDialog.setMessage("Connectivity Issue,Please Check your Internet");
        }
        errorDialog.setButtonText("OK");
        errorDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }
    /**
     * Counts down 30 seconds in one-second ticks, then shows the resend button and hides the
     * countdown text.
     */
    public void startOtpTimer() {
        otpTimer = new CountDownTimer(30000, 1000) {
            int secondsLeft = 30;

            @Override
            public void onTick(long millisUntilFinished) {
                // The counter counts ticks instead of reading millisUntilFinished, so after three
                // ticks it reads 27 whatever time has actually passed.
                secondsLeft--;
                otpWaitingText.setText("Waiting for OTP : " + secondsLeft);
            }

            public void onFinish() {


                resendOtpButton.setVisibility(View.VISIBLE);
                otpWaitingText.setVisibility(View.GONE);


            }
        }.start();

    }
    /**
     * Countdown for the transfer OTP sheet. It shares otpTimer with the beneficiary countdown, so
     * starting one replaces the other's reference.
     */
    public void startTransferOtpTimer() {
        otpTimer = new CountDownTimer(30000, 1000) {
            int secondsLeft = 30;

            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft--;
                transferOtpWaitingText.setText("Waiting for OTP : " + secondsLeft);
            }

            public void onFinish() {


                // Hides both the transfer resend button and the countdown when time runs out,
                // leaving only the OTP entry.
                transferResendOtpButton.setVisibility(View.GONE);
                transferOtpWaitingText.setVisibility(View.GONE);


            }
        }.start();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Buttons registered with this listener in initViews later get their own listeners, so taps
     * never arrive here.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Popup for a transfer estimate. Pay closes it, generates a dummy id, disables Pay and
     * registers the beneficiary, which then leads to the transfer confirmation.
     */
    public void showEstimatePopup(HashMap<String,String> item, Map<String, String> data, int index, String hint) {



        View popup = getLayoutInflater().inflate(com.talreza.R.layout.confirm_recharge_popup,null);

        recyclerView = (RecyclerView) popup.findViewById(com.talreza.R.id.recyclerView);

        ImageView imageView= (ImageView) popup.findViewById(com.talreza.R.id.ic_service_provider);
        ImageView bigImage= (ImageView) popup.findViewById(com.talreza.R.id.expandedImage);
        TextView hintTextView=(FontTextView) popup.findViewById(com.talreza.R.id.note);
        CheckBox markAsCredit=(CheckBox) popup.findViewById(com.talreza.R.id.markascredit);
        payButton= (Button)popup.findViewById(com.talreza.R.id.btn_pay);
        cancelButton= (Button)popup.findViewById(com.talreza.R.id.btn_cancel);
        // The mark-as-credit option in the shared popup layout is hidden for transfers.
        markAsCredit.setVisibility(View.GONE);
        estimateAdapter = new ConfirmRechargeAdapter(getActivity(), item);
        recyclerView.setAdapter(estimateAdapter);
        imageLoader=new AQuery(popup);

        imageLoader.id(imageView).image(imageUrl);
        imageLoader.id(bigImage).image(imageUrl);

        hintTextView.setText(this.hint);

        confirmPopup = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        confirmPopup.setTouchable(true);
        confirmPopup.setOutsideTouchable(true);
        confirmPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null)); // this line is needed for dismiss when touched outside
        confirmPopup.getContentView().setFocusableInTouchMode(true);
        confirmPopup.getContentView().setFocusable(true);

        payButton.setText(Html.fromHtml(payAmount));




        confirmPopup.showAtLocation(popup, Gravity.CENTER, 0, 0);



        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The dummy id is created before registering, so submitTransferConfirm can send it
                // later in this flow.
                dummyId=String.valueOf(generateDummyId());
                if(confirmPopup!=null&&confirmPopup.isShowing())
                    confirmPopup.dismiss();




                // Disabling Pay stops a second tap from sending a second registration while the
                // first is running.
                payButton.setEnabled(false);



                registerBeneficiary();


            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(confirmPopup!=null&&confirmPopup.isShowing())
                    confirmPopup.dismiss();
            }
        });


    }
    /**
     * Loads the bank list. On success it builds bankBranches from the "data" array and opens the
     * branch search popup.
     */
    public void fetchBankList()
    {
        showWaitDialog();

        HashMap<String, String> info = new HashMap();
        info.put("type", "bank_details");
        info.put("admin_id", "10001");
        info.put("token",session.getString("token"));
        info.put("userid",session.getString("userid"));

        info.put("appversion", "1.0.6");
        info.put("appversioncode", AppUtils.appVersionCode);




        RestClient.getApiService().getResponse(info).enqueue(new Callback<Object>() {

            @Override
            public void onFailure(Call<Object> call, Throwable t) {


                dismissProgress();

                showErrorDialog();


            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
               try {
                   // A fresh list on each response, so banks from an earlier call do not
                   // accumulate.
                   bankBranches = new ArrayList<>();


                   responseBody = new String();
                   responseBody = RestClient.getGson().toJson(response.body());

                   JSONArray arr = parseJsonArray("data", responseBody);


                   try {
                       // If parseJsonArray returned null, arr.length throws here and the outer
                       // catch closes the wait dialog without opening the popup. A JSONException
                       // from a missing key is caught inside and skips the popup.
                       for (int p = 0; p < arr.length(); p++) {
                           AccountEntry list = new AccountEntry(arr.getJSONObject(p).getString("id"),
                                   arr.getJSONObject(p).getString("bank"),
                                   arr.getJSONObject(p).getString("ifsc_code"),
                                   arr.getJSONObject(p).getString("bank"),
                                   "",
                                   arr.getJSONObject(p).getString("aeps"),
                                   arr.getJSONObject(p).getString("imps"),
                                   arr.getJSONObject(p).getString("short_name"));
                           list.setId(arr.getJSONObject(p).getString("id"));
                           list.setIfsc(arr.getJSONObject(p).getString("ifsc_code"));
                           list.setName(arr.getJSONObject(p).getString("bank"));
                           list.setAeps(arr.getJSONObject(p).getString("aeps"));
                           list.setImps(arr.getJSONObject(p).getString("imps"));
                           list.setShortName(arr.getJSONObject(p).getString("short_name"));


                           bankBranches.add(list);

                       }

                       // Opens the search only after every entry parsed; the wait dialog is closed
                       // after this call returns.
                       showBranchSearch();

                   } catch (JSONException e) {
                       e.printStackTrace();
                   }


                   dismissProgress();
               }catch (Exception e)
               {
                   dismissProgress();
                   e.printStackTrace();
               }
            }
        });
    }

    /**
     * Registers the beneficiary for the remitter. Depending on otp_status it shows the OTP sheet,
     * continues to the transfer confirmation, or finishes the activity with refreshAction set to
     * "update".
     */
    public void registerBeneficiary(  )
    {


        // This query-string URL is only written to the log; the request itself posts the info map
        // below.
        String beneRegisterUrl= RestClient.getBaseUrl() + "android/wsv5.phptype=beneficiary_register&response=remittance&remitterid="+ StockRequestState.getInstance().getLastFilter() +"&bmobile="+ StockRequestState.getInstance().getRemarks()+"&bname="+ beneficiaryField.getText().toString() +"&ac_number="+ accountNoField.getText().toString()+"&ifsc_code="+ifscCode +"";
        Log.d("urlbeneficiary",beneRegisterUrl+"");

        showWaitDialog();

        HashMap<String, String> info = new HashMap();
        info.put("type", "addbeneficiary");
        info.put("response", "remittance");
        info.put("admin_id", "10001");
        info.put("token",session.getString("token"));
        info.put("userid",session.getString("userid"));
        info.put("remitter_id", StockRequestState.getInstance().getLastFilter());
        info.put("mobileno", StockRequestState.getInstance().getRemarks());
        info.put("name", beneficiaryField.getText().toString());
        info.put("account", accountNoField.getText().toString());
        // Sends the stored ifscCode, so an IFSC typed into the box without a lookup or pick is not
        // what gets registered.
        info.put("ifsc", ifscCode);
        info.put("provider_key", moneyType);
        info.put("appversion", "1.0.6");
        info.put("appversioncode", AppUtils.appVersionCode);




        info.put("network1", session.getString("network1"));
        info.put("network2", session.getString("network2"));
        info.put("networktype", session.getString("networktype"));


        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(info);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                try {
                    responseBody = new String();
                    responseBody = RestClient.getGson().toJson(response.body());
                    actionCode = AppUtils.getJsonValue("Action", responseBody);

                    Log.d("addbeneficiary", responseBody+"");
                    beneficiarySheet = new com.google.android.material.bottomsheet.BottomSheetDialog(getActivity());
                    // Action "1" means registration succeeded; any other value shows the server's
                    // message.
                    if (actionCode.equals("1")) {
                        message = AppUtils.getJsonValue("message", responseBody);
                        // For money type "DMG" the beneficiary id is read from "trans_id"; for
                        // others it is read from "bene_id".
                        if(moneyType.equals("DMG"))
                            beneficiaryId = AppUtils.getJsonValue("trans_id", responseBody);
                        else
                            beneficiaryId = AppUtils.getJsonValue("bene_id", responseBody);
                        otpStatus = AppUtils.getJsonValue("otp_status", responseBody);

                        // otp_status "1" means the beneficiary must be verified by OTP first;
                        // verifyBeneficiaryOtp then continues the flow.
                        if (otpStatus.equals("1")) {
                            dismissProgress();
                            showOtpSheet(otpSheet, "");

                        } else {
                            dismissProgress();
                            // Without an OTP step, a transfer screen goes straight to the money
                            // transfer confirmation, and an add screen closes.
                            if (getArguments().getString("type").equals("transfer")) {
                                submitTransferConfirm();
                            } else {
                                dismissProgress();
                                AppUtils.refreshAction = "update";
                                getActivity().finish();
                            }


                        }
                    }
                    else {
                        message = AppUtils.getJsonValue("message", responseBody);
                        showErrorDialog();
                    }


                    // Because progressDialog holds only the newest dialog, this call also closes
                    // the one submitTransferConfirm may have just opened.
                    dismissProgress();
                }
                catch (Exception e)
                {
                    try {
                        e.printStackTrace();
                    } catch (Exception g)

                    {
                        g.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgress();
                showErrorDialog();
            }
        });


    }
    /**
     * Sends the beneficiary OTP with the stored beneficiaryId. Any Action except "0" closes the
     * sheet and continues as registerBeneficiary would without an OTP.
     */
    public void verifyBeneficiaryOtp( )
    {


        showWaitDialog();

        HashMap<String, String> info = new HashMap();
        info.put("type", "beneficiaryotp");
        info.put("admin_id", "10001");
        info.put("token" , ""+session.getString("token"));
        info.put("userid", session.getString("userid"));
        info.put("response","remittance");
        info.put("remitter_id", StockRequestState.getInstance().getLastFilter());
        info.put("mobileno", StockRequestState.getInstance().getRemarks());
        info.put("bene_id", beneficiaryId);
        info.put("otp", otpField.getText().toString());
        info.put("provider_key", moneyType);
        info.put("appversion", "1.0.6");
        info.put("appversioncode", AppUtils.appVersionCode);




        info.put("network1", session.getString("network1"));
        info.put("network2", session.getString("network2"));
        info.put("networktype", session.getString("networktype"));



        RestClient.getApiService().getResponse(info).enqueue(new Callback<Object>() {

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {

                    dismissProgress();
                    responseBody = new String();
                    responseBody = RestClient.getGson().toJson(response.body());
                    // The pending action is cleared once any response arrives, whether or not the
                    // OTP was accepted.
                    pendingAction = "";
                    actionCode = AppUtils.getJsonValue("Action", responseBody);
                    // Only "0" counts as a rejected OTP, and the sheet stays open for another try.
                    if (actionCode.equals("0")) {
                        message = AppUtils.getJsonValue("message", responseBody);
                        showErrorDialog();
                    } else {
                        dismissProgress();
                        otpSheet.dismiss();

                        if (getArguments().getString("type").equals("transfer")) {
                            submitTransferConfirm();
                        } else {
                            AppUtils.refreshAction = "update";
                            getActivity().finish();
                        }
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Asks the server to resend the beneficiary OTP for the stored beneficiaryId; the URL is only
     * built for the log.
     */
    public void resendBeneficiaryOtp( )
    {
        String resendBeneficiaryUrl= RestClient.getBaseUrl() + "android/wsv5.phptype=beneficiary_resend_otp&response=remittance&remitterid="+ StockRequestState.getInstance().getLastFilter()+"&bmobile="+ StockRequestState.getInstance().getRemarks()+"&bene_id="+beneficiaryId+"";
        Log.d("urlbeneficiaryotpsend",resendBeneficiaryUrl+"");

        showWaitDialog();

        HashMap<String, String> info = new HashMap();
        info.put("type", "beneficiary_resend_otp");
        info.put("response","remittance");
        info.put("admin_id", "10001");
        info.put("token",session.getString("token"));
        info.put("userid",session.getString("userid"));
        info.put("remitterid", StockRequestState.getInstance().getLastFilter());
        info.put("mobileno", StockRequestState.getInstance().getRemarks());
        info.put("bene_id", beneficiaryId);

        info.put("provider_key", moneyType);
        info.put("network1", session.getString("network1"));
        info.put("network2", session.getString("network2"));
        info.put("networktype", session.getString("networktype"));


        RestClient.getApiService().getResponse(info).enqueue(new Callback<Object>() {

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

              try {
                  dismissProgress();
                  responseBody = RestClient.getGson().toJson(response.body());


                  // On success nothing is shown; the running sheet and countdown stay as they are.
                  if (AppUtils.getJsonValue("Action", responseBody).equals("1")) {

                      message = AppUtils.getJsonValue("message", responseBody);
                  } else {
                      message = AppUtils.getJsonValue("message", responseBody);

                      showErrorDialog();
                  }
              }
              catch (Exception e)
              {
                  e.printStackTrace();
              }



            }
        });
    }

    /**
     * Confirms a pending transfer by sending bankRefNo, txnId and the entered OTP. On success it
     * saves the returned balance and shows an alert whose OK button closes the activity.
     */
    public void confirmTransferOtp()
    {


        showAuthDialog();



        HashMap<String, String> info = new HashMap();
        info.put("type", "MoneyTransferConfirmotp");
        info.put("eDevice", "ANDROID");
        info.put("admin_id", "10001");
        info.put("token" , session.getString("token"));
        info.put("userid", session.getString("userid"));
        info.put("bankrefno", bankRefNo);
        info.put("txn_id", txnId);
        info.put("mobileno", StockRequestState.getInstance().getRemarks());
        info.put("otp", transferOtpField.getText().toString());
        info.put("provider_key",moneyType);
        info.put("appversion","1.0.6");
        info.put("appversioncode",AppUtils.appVersionCode);




        info.put("network1", session.getString("network1"));
        info.put("network2", session.getString("network2"));
        info.put("networktype", session.getString("networktype"));


        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(info);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

               try {
                   transferMessage = new String();
                   responseBody = RestClient.getGson().toJson(response.body());
                   Log.d("remitterotp", responseBody+"");
                   transferActionCode = AppUtils.getJsonValue("Action", responseBody);
                   // The transfer OTP sheet closes on every response, so a rejected OTP means
                   // starting the transfer again.
                   transferOtpSheet.dismiss();

                   if (transferActionCode.equals("0")) {
                       dismissProgress();
                       message = AppUtils.getJsonValue("message", responseBody);
                       showErrorDialog();

                   } else if (transferActionCode.equals("1")) {
                       dismissProgress();
                       transferMessage = AppUtils.getJsonValue("message", responseBody);
                       // The session balance is replaced by the server's figure before the alert
                       // shows.
                       session.putString("balance", AppUtils.getJsonValue("balance", responseBody));

                       if (confirmPopup != null && confirmPopup.isShowing())
                           confirmPopup.dismiss();
                       ProgressDialogHelper.getInstance().showAlert(getActivity(), "", transferMessage, "ok", new OkCallback() {
                           @Override
                           public void onOk() {
                               AppUtils.refreshAction = "update";
                               getActivity().finish();
                               ProgressDialogHelper.getInstance().dismiss();
                           }
                       });

                   }
                   dismissProgress();
               }catch (Exception e){
                   e.printStackTrace();
               }


            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgress();
                showErrorDialog();
            }
        });


    }

    /**
     * Sends the transfer with account, amount, IFSC, bank, beneficiary, mode and dummy id. The
     * response either asks for an OTP, shows success, or shows an error.
     */
    public void submitTransferConfirm()
    {
        showWaitDialog();

        HashMap<String, String> info = new HashMap();
        info.put("type", "MoneyTransferConfirm");
        info.put("eDevice","ANDROID");
        info.put("account", accountNoField.getText().toString());
        info.put("amount",amountField.getText().toString());
        info.put("ifsc",ifscCode);
        info.put("admin_id","10001");
        info.put("cust_name", StockRequestState.getInstance().getLastSearch());
        info.put("bene_bank",bankName);
        info.put("bene_name", beneficiaryField.getText().toString());
        info.put("bene_id",beneficiaryId);
        info.put("mobileno", StockRequestState.getInstance().getRemarks());
        // Requires a spinner adapter set by a bank pick; with no adapter getSelectedItem returns
        // null and toString throws.
        info.put("mode", modeSpinner.getSelectedItem().toString());
        info.put("token", session.getString("token"));
        info.put("userid", session.getString("userid"));
        info.put("provider_key", moneyType);
        // Empty unless Pay in the estimate popup ran, as it does before every transfer
        // registration.
        info.put("dummy", dummyId);

        info.put("network1", session.getString("network1"));
        info.put("network2", session.getString("network2"));
        info.put("networktype", session.getString("networktype"));


        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(info);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                try {
                    responseBody = new String();
                    message = new String();
                    responseBody = RestClient.getGson().toJson(response.body());
                    bankRefNo = new String();
                    txnId = new String();
                    Log.d("responsevalue", responseBody + "");
                    actionCode = AppUtils.getJsonValue("Action", responseBody);


                    // On Action "1", an otp_status of "1" asks for the transfer OTP. If otp_status
                    // is absent, the transfer is treated as complete; any other otp_status only
                    // closes the wait dialog.
                    if (actionCode.equals("1")) {
                        Log.d("estimatereachrge", responseBody+"");

                        String action= AppUtils.getJsonValue("Action",responseBody);
                        if(action.equals("1"))
                        {
                            dismissProgress();

                            JSONObject otpStatus=new JSONObject(responseBody);

                            // has checks that the key exists, so a response without otp_status
                            // goes to the success branch instead of the OTP branch.
                            if(otpStatus.has("otp_status")) {
                                action = AppUtils.getJsonValue("otp_status", responseBody);
                                if (action.equals("1")) {
                                    bankRefNo = AppUtils.getJsonValue("bankrefno", responseBody);
                                    txnId = AppUtils.getJsonValue("txn_id", responseBody);
                                    showTransferOtpSheet(transferOtpSheet, "");


                                    }
                                }
                                else {

                                // Success without OTP: stores the balance, closes the estimate
                                // popup if it is still open, and shows the message with an OK that
                                // finishes the activity.
                                dismissProgress();
                                transferMessage = AppUtils.getJsonValue("message", responseBody);

                                session.putString("balance", AppUtils.getJsonValue("balance", responseBody));

                                    if (confirmPopup != null && confirmPopup.isShowing())
                                        confirmPopup.dismiss();
                                ProgressDialogHelper.getInstance().showAlert(getActivity(), "", transferMessage, "ok", new OkCallback() {
                                    @Override
                                    public void onOk() {
                                        AppUtils.refreshAction = "update";
                                        getActivity().finish();
                                        ProgressDialogHelper.getInstance().dismiss();
                                    }
                                });
                            }
                        }

                    } else {

                        // A response other than Action "1" can still request an OTP; only when
                        // otp_status is absent is its message shown as an error.
                        dismissProgress();
                        JSONObject otpStatus=new JSONObject(responseBody);
                        if(otpStatus.has("otp_status")){
                            String action = AppUtils.getJsonValue("otp_status", responseBody);
                            if (action.equals("1")) {
                                bankRefNo = AppUtils.getJsonValue("bankrefno", responseBody);
                                txnId = AppUtils.getJsonValue("txn_id", responseBody);
                                showTransferOtpSheet(transferOtpSheet, "");
                            }
                        }
                        else {
                            // A present otp_status other than "1" shows nothing here beyond
                            // closing the wait dialog.
                            dismissProgress();
                            message = AppUtils.getJsonValue("message", responseBody);
                            showErrorDialog();
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                dismissProgress();
                showErrorDialog();
            }
        });
    }

    /**
     * Connectivity changes are not acted on here; each action checks the network itself through
     * isNetworkAvailable.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }
    /**
     * Requests the fee estimate for the typed amount. On Action "1" it stores the image, hint and
     * pay amount and opens showEstimatePopup with the "data" map.
     */
    public void fetchTransferEstimate()
    {

        showWaitDialog();
        HashMap<String, String> info = new HashMap();
        info.put("type", "MoneyTransferEstimate");
        info.put("eDevice","ANDROID");
        info.put("account", accountNoField.getText().toString());
        info.put("amount",amountField.getText().toString());
        info.put("cust_name", StockRequestState.getInstance().getLastSearch());
        info.put("bene_bank",bankName);
        info.put("admin_id","10001");
        info.put("token", session.getString("token"));
        info.put("userid", session.getString("userid"));
        info.put("provider_key", moneyType);
        info.put("appversion","1.0.6");
        info.put("appversioncode", AppUtils.appVersionCode);




        info.put("network1", session.getString("network1"));
        info.put("network2", session.getString("network2"));
        info.put("networktype", session.getString("networktype"));


        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(info);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                try {
                    dismissProgress();
                    responseBody = new String();
                    message = new String();
                    actionCode = new String();
                    imageUrl = new String();
                    payAmount = new String();
                    responseBody = RestClient.getGson().toJson(response.body());
                    actionCode = AppUtils.getJsonValue("Action", responseBody);


                    // Any value other than "1" shows the response message in the error dialog.
                    if (actionCode.equals("1")) {
                        Log.d("estimatereachrge", responseBody+"");

                        String action= AppUtils.getJsonValue("Action",responseBody);
                        dismissProgress();
                        if(action.equals("1")) {

                            imageUrl = AppUtils.getJsonValue("image", responseBody);
                            // The hint is stored in a field because both popups read this.hint,
                            // not their hint parameter.
                            hint = AppUtils.getJsonValue("Hint", responseBody);
                            payAmount = AppUtils.getJsonValue("pay_amt", responseBody);
                            try {
                                JSONObject responseJson = new JSONObject(responseBody);
                                JSONObject jsonObject = responseJson.getJSONObject("data");
                                HashMap<String, String> amounts = new HashMap<>();
                                for (int m = 0; m < jsonObject.names().length(); m += 1) {
                                    amounts = RestClient.getGson().fromJson(jsonObject.toString(), new TypeToken<HashMap<String, Object>>() {

                                    }.getType());
                                }
                                // Any error building the map is printed, and the popup does not
                                // open.
                                showEstimatePopup(amounts, null, 0, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    } else {
                        // The message is read before the dialog opens, because showErrorDialog
                        // shows whatever message holds at that moment.
                        message = AppUtils.getJsonValue("message", responseBody);
                        dismissProgress();
                        showErrorDialog();



                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                dismissProgress();
                showErrorDialog();
            }
        });

    }
}
