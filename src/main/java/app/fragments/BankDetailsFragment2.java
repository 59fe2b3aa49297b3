/*
 * Lets a user pick one of the parent's bank or vendor accounts and send a payment request against
 * it. Account rows and pay type entries come from the StockRequestState singleton: onCreateView
 * lists the rows whose type is BANK in a two-column grid, and showTypeDialog rebuilds that list
 * and the type list for the chosen pay type. Tapping a row goes to BankSelectionHandler, which
 * swaps the grid for the request form and keeps the row's name, logo and id in fields. After a row
 * tap the input fields and Proceed stay hidden until a pay type is picked, and showBankDialog sets
 * the mode that is sent later. Proceed checks amount and transaction id, then submitPaymentRequest
 * posts everything through RestClient and shows the server's message, returning to the grid on
 * success.
 */
package app.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapters.BankDetailAdapter;
import com.bumptech.glide.Glide;
import app.report.StockRequestState;
import retrofit2.Callback;
import retrofit2.Response;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import callback.BankSelectionListener;
import callback.OkCallback;
import listeners.DialogCallback;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;
import androidx.core.content.ContextCompat;

/**
 * All screen state lives in plain fields that the dialogs, the row handler and the request
 * callback read and write, so the order of user steps decides what gets sent.
 */
public class BankDetailsFragment2 extends Fragment {

    /**
     * Gson re-serialization of the last response body; Action and message are read back out of
     * this JSON string.
     */
    private String responseJson;
    /**
     * message is shared: onResponse sets it, and both showRequestList and showErrorDialog display
     * it. selectedMode is not set in onCreateView, so it stays null until showBankDialog assigns
     * it; selectedTypeId comes from the tapped row.
     */
    String message, selectedName, selectedMode, selectedTypeLabel, selectedTypeId, selectedType;
    /**
     * Replaced on every showLoading call. dismissLoading closes only the latest one and needs
     * showLoading to have run first, because this is the only place it is assigned.
     */
    LoadingDialog loadingDialog;
    SessionManager prefs;
    View rootView;
    Toolbar toolbar;
    FontTextView toolbarTitle;
    RecyclerView recyclerView;
    Button_ipay proceedButton;
    Edittext_ipay modeInput,bankTypeInput,stockTypeInput,amountInput,transactionIdInput,remarksInput;
    ArrayList<String> typeList;
    /**
     * allTypeMaps is filled once from StockRequestState and its entries are read by their type,
     * pay_type and hint keys. filteredBanks holds copies of the account rows that pass the type
     * and parent filter and backs the grid adapter.
     */
    ArrayList<HashMap<String, String>> allTypeMaps, filteredBanks;
    ArrayList<String> itemList, bankNames;
    BankDetailAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    CardView bankDetailsCard;
    FontTextView noDataText,bankNameValue,ifscValue,accountNoValue,branchValue;
    ViaTextViewBold bankNameLabel,ifscCodeLabel,accountNoLabel,branchLabel;
    RelativeLayout titleFrame;
    ImageView bankImage,expandedImage;

    TextInputLayout amountLayout,transactionLayout,stockTypeLayout,modeLayout,bankTypeLayout,remarksLayout;
    LinearLayout requestLayout;
    /**
     * bankName and logoUrl are set by a row tap; bankName is sent as bankname in the request.
     */
    private String bankName = "";
    private String logoUrl = "";
    /**
     * Picks which account rows are listed (compared exactly with each row's type) and which type
     * entries go into typeList (compared with pay_type ignoring case). It starts as BANK, so the
     * first list shows bank rows; showTypeDialog overwrites it with the picked option, Select Type
     * included.
     */
    private String payType = "BANK";

    public BankDetailsFragment2() {

    }
    private void showLoading() {
        loadingDialog = new LoadingDialog(requireContext());
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }
    private void dismissLoading() {
        loadingDialog.dismiss();
    }
    /**
     * Runs after a successful request: shows the server's message, and its Ok switches the screen
     * from the form back to the account grid.
     */
    public void showRequestList() {
        ProgressDialogHelper.getInstance().showAlert(requireContext(), message,"", "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismiss();
                requestLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Attaches an empty argument bundle; nothing in this class reads it.
     */
    public static BankDetailsFragment2 newInstance() {
        Bundle args = new Bundle();

        BankDetailsFragment2 fragment = new BankDetailsFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    String defaultValue = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bankdetails, container, false);
        // Options for the pay type picker. The first entry, Select Type, is a no-choice value that
        // showTypeDialog recognises by its exact text.
        final List<String> typeOptions = new ArrayList<>();
        typeOptions.add("Select Type");
        typeOptions.add("BANK");
        typeOptions.add("VENDOR");

        bankImage = rootView.findViewById(R.id.bankImage);
        titleFrame = rootView.findViewById(R.id.rl_title_frame);
        prefs = new SessionManager(requireContext());
        requestLayout = rootView.findViewById(R.id.requestLayout);
        recyclerView = rootView.findViewById(R.id.recycleViewbankdetails);
        amountLayout = rootView.findViewById(R.id.amountlayout);
        transactionLayout = rootView.findViewById(R.id.transactionlayout);
        stockTypeLayout = rootView.findViewById(R.id.stocktypelayout);
        remarksLayout = rootView.findViewById(R.id.remarkslayout);
        modeLayout = rootView.findViewById(R.id.modelayout);
        bankTypeLayout = rootView.findViewById(R.id.banktypelayout);
        noDataText = rootView.findViewById(R.id.txt_no_data);
        toolbar = rootView.findViewById(R.id.toolbar1);
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        stockTypeInput = rootView.findViewById(R.id.stocktype);
        bankTypeInput = rootView.findViewById(R.id.banktype);
        modeInput = rootView.findViewById(R.id.mode);
        amountInput = rootView.findViewById(R.id.amount);
        transactionIdInput = rootView.findViewById(R.id.transactionid);
        remarksInput = rootView.findViewById(R.id.remarks);
        proceedButton = rootView.findViewById(R.id.proceed);
        typeList = new ArrayList<>();
        selectedName = new String();
        selectedType = new String();
        selectedTypeLabel = new String();
        selectedTypeId = new String();
        itemList = new ArrayList<>();
        bankNames = new ArrayList<String>();
        allTypeMaps = new ArrayList<>();
        filteredBanks = new ArrayList<>();
        message = new String();

        // Two cards per row in the account grid.
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);

        bankDetailsCard = rootView.findViewById(R.id.bankDetailsLayout);
        bankNameLabel = rootView.findViewById(R.id.bankNameLabel);
        ifscCodeLabel = rootView.findViewById(R.id.ifscCodeLabel);
        bankNameValue = rootView.findViewById(R.id.bankName);

        ifscValue = rootView.findViewById(R.id.ifsc);
        accountNoLabel = rootView.findViewById(R.id.accountNoLabel);
        branchLabel = rootView.findViewById(R.id.branchLabel);
         accountNoValue = rootView.findViewById(R.id.accounto);
        branchValue = rootView.findViewById(R.id.branch);
        expandedImage = rootView.findViewById(R.id.expandedImage);
        // Each watcher clears the error on its own field's layout once text is typed, undoing the
        // errors that Proceed sets.
        amountInput.addTextChangedListener(new ErrorClearingWatcher(amountInput));
        transactionIdInput.addTextChangedListener(new ErrorClearingWatcher(transactionIdInput));

        // If getFilteredItems fails, allTypeMaps stays empty instead of view creation stopping;
        // the stack trace is only printed.
        try {
            allTypeMaps.addAll(StockRequestState.getInstance().getFilteredItems());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // First pass: typeList gets every entry's type whatever its pay_type. The BANK block below
        // replaces it with a filtered list, but only when invoice rows exist.
        if (allTypeMaps != null && allTypeMaps.size() > 0) {
            for (int i = 0; i < allTypeMaps.size(); i++) {
                HashMap<String, String> map = allTypeMaps.get(i);
                selectedType = map.get("type").toString();
                typeList.add(selectedType);
            }
        }


            // On first creation payType still holds its initial BANK. It is a field of the
            // fragment, so a view recreated later uses the last picked value.
            if (payType.equalsIgnoreCase("BANK")) {
                if (StockRequestState.getInstance().getInvoiceItems() != null && StockRequestState.getInstance().getInvoiceItems().size() > 0) {
                    // Each matching row is copied key by key into a new map, so the grid holds its
                    // own maps rather than the singleton's. The row's type is compared
                    // case-sensitively, unlike the pay_type match further down.
                    for (int i = 0; i < StockRequestState.getInstance().getInvoiceItems().size(); i++) {
                        // only banks belonging to the logged-in user's parent are listed
                        if (StockRequestState.getInstance().getInvoiceItems().get(i).get("type").equals(payType) && StockRequestState.getInstance().getInvoiceItems().get(i).get("parent").equals(prefs.getString("parent"))) {

                            HashMap<String, String> map = new HashMap<>();
                            Log.d("TYPEVALU", map.toString());
                            map.put("id", StockRequestState.getInstance().getInvoiceItems().get(i).get("id"));
                            map.put("type", StockRequestState.getInstance().getInvoiceItems().get(i).get("type"));
                            map.put("name", StockRequestState.getInstance().getInvoiceItems().get(i).get("name"));
                            map.put("ac_number", StockRequestState.getInstance().getInvoiceItems().get(i).get("ac_number"));
                            map.put("ifsc_code", StockRequestState.getInstance().getInvoiceItems().get(i).get("ifsc_code"));
                            map.put("parent", StockRequestState.getInstance().getInvoiceItems().get(i).get("parent"));
                            map.put("logo", StockRequestState.getInstance().getInvoiceItems().get(i).get("logo"));
                            map.put("branch", StockRequestState.getInstance().getInvoiceItems().get(i).get("branch"));
                            noDataText.setVisibility(View.GONE);
                            filteredBanks.add(map);
                        } else {
                            noDataText.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                        // This runs once per invoice row, so the grid keeps the adapter from the
                        // last pass, bound to the whole filteredBanks list.
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter = new BankDetailAdapter(getContext(), filteredBanks, new BankSelectionHandler());
                        recyclerView.setAdapter(adapter);
                    }
                    // Every listed row needs a name, since toString is called on it.
                    if (filteredBanks != null && filteredBanks.size() > 0) {
                        for (int i = 0; i < filteredBanks.size(); i++) {
                            HashMap<String, String> map = filteredBanks.get(i);
                            selectedName = map.get("name").toString();
                            bankNames.add(selectedName);
                        }
                    }
                    // Replaces the unfiltered typeList with only the entries whose pay_type
                    // matches payType ignoring case, e.g. pay_type bank matches payType BANK.
                    typeList = new ArrayList<>();
                    if (allTypeMaps != null && allTypeMaps.size() > 0) {
                        for (int i = 0; i < allTypeMaps.size(); i++) {
                            if (payType.equalsIgnoreCase(allTypeMaps.get(i).get("pay_type"))) {
                                HashMap<String, String> map = allTypeMaps.get(i);
                                selectedType = map.get("type").toString();
                                typeList.add(selectedType);
                            }
                        }
                    }
                }
                else {
                    // With no invoice rows at all only the empty message is shown, and typeList
                    // keeps the unfiltered types.
                    noDataText.setVisibility(View.VISIBLE);
                }
            }



        stockTypeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the pay type picker clears the mode field first.
                modeInput.setText("");
                showTypeDialog("", typeOptions);
            }
        });
        bankTypeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers the types filtered by pay_type. showBankDialog finds the picked one in
                // allTypeMaps by its name.
                showBankDialog("", typeList);
            }
        });
        // Both stored values must be non-empty for anything to be coloured. Color.parseColor
        // throws on a malformed string, and the empty catch then leaves the rest of this block
        // unapplied.
        try {
            String color = prefs.getString("color");
            String fontcolor = prefs.getString("fontcolor");
            if ((fontcolor == null || fontcolor.length() <= 0) || (color == null || color.length() <= 0)) {
            } else {
                noDataText.setTextColor(Color.parseColor(color));
                if (color.equals("color")) {
                } else {
                    toolbar.setBackgroundColor(Color.parseColor(color));
                    toolbarTitle.setTextColor(Color.parseColor(fontcolor));
                }
            }
        } catch (Exception e) {
        }
        modeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Amount is checked before transaction id, so each tap flags only the first empty
                // field. The amount's format and range are not checked.
                if (amountInput.getText().toString().equals("")) {
                    amountLayout.setError("Enter Amount");

                } else if (transactionIdInput.getText().toString().equals("")) {
                    transactionLayout.setError("Enter Transaction Id");
                } else {
                    // Disabled so repeated taps don't send duplicate requests. It is re-enabled in
                    // onResponse and onFailure.
                    proceedButton.setEnabled(false);
                    submitPaymentRequest();
                }
            }
        });
        applyThemeColors();
        // The root view must be focusable and focused for the OnKeyListener below to receive the
        // back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        // back closes the request form and returns to the bank list
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // On the list back is passed on, so it leaves this screen. From the form it
                    // hides the form and is consumed, so the key event goes no further.
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        return false;
                    } else if (requestLayout.getVisibility() == View.VISIBLE) {
                        requestLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        return true;
                    }
                }
                // Every other key, and back when neither view is visible, is passed on.
                return false;
            }
        });
        // Adds a drop-down arrow at the end of the three picker fields.
        bankTypeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_drop_down_black), null);
        modeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_drop_down_black), null);
        stockTypeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_drop_down_black), null);

        return rootView;
    }

    /**
     * Receives row selections from each BankDetailAdapter it is passed to; a new instance is made
     * for every adapter.
     */
    class BankSelectionHandler implements BankSelectionListener
    {

        /**
         * Keeps name, logo and typeId for submitPaymentRequest, which sends them as bankname and
         * typeid, then swaps the grid for the form with the row's details filled in. Amount,
         * transaction, remarks, bank type and Proceed are hidden here and only showTypeDialog
         * shows them again, so a pay type has to be picked after each row tap before a request can
         * be sent.
         */
        @Override
        public void onBankSelected(String name, String logo,String typeId, String ifsc, String branch,String acno) {

            bankName = name;
            logoUrl = logo;
             selectedTypeId = typeId;

             noDataText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            requestLayout.setVisibility(View.VISIBLE);

            bankDetailsCard.setVisibility(View.VISIBLE);
            titleFrame.setVisibility(View.VISIBLE);
            amountLayout.setVisibility(View.GONE);
            transactionLayout.setVisibility(View.GONE);
            remarksLayout.setVisibility(View.GONE);
            bankTypeLayout.setVisibility(View.GONE);
            proceedButton.setVisibility(View.GONE);
            bankNameValue.setText(name);
            ifscValue.setText(ifsc);
            branchValue.setText(branch);
            accountNoValue.setText(acno);




            // The same logo URL goes into the header image and the expanded image. thumbnail(0.5f)
            // shows a half-size version while the full image loads.
            Glide.with(requireContext())
                    .load(logoUrl)
                    .thumbnail(0.5f)
                    .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(bankImage);

            Glide.with(requireContext())
                    .load(logoUrl)
                    .thumbnail(0.5f)
                    .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(expandedImage);
        }

    }

    /**
     * Builds the request from fields set earlier: typeid and bankname from the tapped row, mode
     * from showBankDialog, amount and refid from the inputs, user, token and network values from
     * SessionManager. The call is asynchronous, so the loading dialog and the disabled button are
     * only reset in the callbacks.
     */
    public void submitPaymentRequest() {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "PaymentRequest");
        map.put("typeid", selectedTypeId);
        map.put("admin_id", "10001");
        map.put("userid", prefs.getString("userid"));
        // Still null if no bank type has been picked; the HashMap stores the null value.
        map.put("mode", selectedMode);
        map.put("token", prefs.getString("token"));
        map.put("amount", amountInput.getText().toString());
        map.put("refid", transactionIdInput.getText().toString());
        map.put("requesttype", "BANK");
        map.put("bankname",  bankName);
        map.put("banktype", "DISTRIBUTOR");
        map.put("appversion", "1.0.6");
        map.put("appversioncode", AppUtils.appVersionCode);
        map.put("network1", prefs.getString("network1"));
        map.put("network2", prefs.getString("network2"));
        map.put("networktype", prefs.getString("networktype"));
        // Callbacks touch views and requireContext(). A failure that arrives after the fragment
        // has left its screen is dropped.
        RestClient.getApiService().getResponse(map).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable th) {
                // showErrorDialog calls requireContext, which throws once the fragment is
                // detached, so this check has to come before any view work.
                if (!isAdded()) return;
                proceedButton.setEnabled(true);
                dismissLoading();
                // A failure brings no message, so the dialog shows message as the previous
                // response left it.
                showErrorDialog();
            }

            // Reads Action and message from the body re-serialized as JSON. Action 1 clears every
            // input and shows the success alert; any other value shows the error dialog with the
            // server's message and leaves the inputs for a retry. An exception while reading is
            // caught and only printed.
            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                try {
                    responseJson = RestClient.getGson().toJson(response.body());
                    Log.d("estimatereachrge", responseJson + "");
                    String actionType = AppUtils.getJsonValue("Action", responseJson);
                    proceedButton.setEnabled(true);
                    message = AppUtils.getJsonValue("message", responseJson);
                    dismissLoading();
                    if (actionType.equals("1")) {
                        modeInput.setText("");
                        bankTypeInput.setText("");
                        amountInput.setText("");
                        stockTypeInput.setText("");
                        remarksInput.setText("");
                        transactionIdInput.setText("");
                        showRequestList();
                    } else {
                        message = AppUtils.getJsonValue("message", responseJson);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Recolours the form and detail text from the stored fontcolor and the Proceed background from
     * color. A fontcolor of #ffffff is replaced with black for the inputs, labels and values, and
     * in that case the Proceed text and toolbar title are left as they were; any other value is
     * applied to all of them.
     */
    void applyThemeColors() {
        try {
            SessionManager prefManager = new SessionManager(getContext());
            String fontcolor = prefManager.getString("fontcolor");
            String color = prefManager.getString("color");
            if (fontcolor != null && fontcolor.length() > 0) {
                if (fontcolor.equals("#ffffff")) {
                    amountInput.setTextColor(Color.parseColor("#000000"));
                    transactionIdInput.setTextColor(Color.parseColor("#000000"));
                    remarksInput.setTextColor(Color.parseColor("#000000"));
                    bankNameLabel.setTextColor(Color.parseColor("#000000"));
                    ifscCodeLabel.setTextColor(Color.parseColor("#000000"));
                    bankNameValue.setTextColor(Color.parseColor("#000000"));
                    ifscValue.setTextColor(Color.parseColor("#000000"));
                    accountNoLabel.setTextColor(Color.parseColor("#000000"));
                    branchLabel.setTextColor(Color.parseColor("#000000"));
                    accountNoValue.setTextColor(Color.parseColor("#000000"));
                    branchValue.setTextColor(Color.parseColor("#000000"));

                } else {
                    amountInput.setTextColor(Color.parseColor(fontcolor));
                    transactionIdInput.setTextColor(Color.parseColor(fontcolor));
                    remarksInput.setTextColor(Color.parseColor(fontcolor));
                    bankNameLabel.setTextColor(Color.parseColor(fontcolor));
                    ifscCodeLabel.setTextColor(Color.parseColor(fontcolor));
                    bankNameValue.setTextColor(Color.parseColor(fontcolor));
                    ifscValue.setTextColor(Color.parseColor(fontcolor));
                    accountNoLabel.setTextColor(Color.parseColor(fontcolor));
                    branchLabel.setTextColor(Color.parseColor(fontcolor));
                    accountNoValue.setTextColor(Color.parseColor(fontcolor));
                    branchValue.setTextColor(Color.parseColor(fontcolor));
                    proceedButton.setTextColor(Color.parseColor(fontcolor));
                    toolbarTitle.setTextColor(Color.parseColor(fontcolor));

                }
            }
            if (color != null && color.length() > 0) {
                proceedButton.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the given options; the pick is handled in the click listener, which sets payType,
     * rebuilds filteredBanks and typeList, binds a new adapter and shows or hides the form fields.
     * AlertDialog.show does not wait for a choice, so the returned payType is the value from
     * before the pick.
     */
    public String showTypeDialog(String current, List<String> options) {
        AlertDialog.Builder dialogalert = new AlertDialog.Builder(requireContext());
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        for (int i = 0; i < options.size(); i++) {
            listAdapter.add(options.get(i));
        }
        dialogalert.setAdapter(listAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Select Type is stored too; from then on no entry's pay_type matches in
                // entryForType, so the first entry with a matching type is used.
                payType = listAdapter.getItem(which);

                // Fresh lists are made. The picked type's rows reach the list through a new
                // adapter below.
                filteredBanks = new ArrayList<>();
                bankNames = new ArrayList<>();
                // For Select Type the lists stay empty and no new adapter is bound, so the grid
                // keeps its previous adapter.
                if (!payType.equalsIgnoreCase("Select Type")) {
                    // Same filter and copy as in onCreateView: only rows whose type equals BANK
                    // and whose parent is the logged-in user's.
                    if (payType.equalsIgnoreCase("BANK")) {
                        if (StockRequestState.getInstance().getInvoiceItems() != null && StockRequestState.getInstance().getInvoiceItems().size() > 0) {
                            for (int i = 0; i < StockRequestState.getInstance().getInvoiceItems().size(); i++) {
                                // As in onCreateView, only the logged-in user's parent's rows.
                                if (StockRequestState.getInstance().getInvoiceItems().get(i).get("type").equals(payType) && StockRequestState.getInstance().getInvoiceItems().get(i).get("parent").equals(prefs.getString("parent"))) {

                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("id", StockRequestState.getInstance().getInvoiceItems().get(i).get("id"));
                                    map.put("type", StockRequestState.getInstance().getInvoiceItems().get(i).get("type"));
                                    map.put("name", StockRequestState.getInstance().getInvoiceItems().get(i).get("name"));
                                    map.put("ac_number", StockRequestState.getInstance().getInvoiceItems().get(i).get("ac_number"));
                                    map.put("ifsc_code", StockRequestState.getInstance().getInvoiceItems().get(i).get("ifsc_code"));
                                    map.put("parent", StockRequestState.getInstance().getInvoiceItems().get(i).get("parent"));
                                    map.put("logo", StockRequestState.getInstance().getInvoiceItems().get(i).get("logo"));
                                    map.put("branch", StockRequestState.getInstance().getInvoiceItems().get(i).get("branch"));
                                    filteredBanks.add(map);
                                }
                            }
                            if (filteredBanks != null && filteredBanks.size() > 0) {
                                for (int i = 0; i < filteredBanks.size(); i++) {
                                    HashMap<String, String> map = filteredBanks.get(i);
                                    selectedName = map.get("name").toString();
                                    bankNames.add(selectedName);
                                }
                            }
                            // typeList is rebuilt only when invoice rows exist; with none it keeps
                            // the previous pay type's entries.
                            typeList = new ArrayList<>();
                            if (allTypeMaps != null && allTypeMaps.size() > 0) {
                                for (int i = 0; i < allTypeMaps.size(); i++) {
                                    if (payType.equalsIgnoreCase(allTypeMaps.get(i).get("pay_type"))) {
                                        HashMap<String, String> map = allTypeMaps.get(i);
                                        selectedType = map.get("type").toString();
                                        typeList.add(selectedType);
                                    }
                                }
                            }
                        }
                    } else if (payType.equalsIgnoreCase("VENDOR")) {

                        // Same filter, copy and typeList rebuild as the BANK branch, with VENDOR
                        // matched against each row's type.
                        if (StockRequestState.getInstance().getInvoiceItems() != null && StockRequestState.getInstance().getInvoiceItems().size() > 0) {
                            for (int i = 0; i < StockRequestState.getInstance().getInvoiceItems().size(); i++) {
                                if (StockRequestState.getInstance().getInvoiceItems().get(i).get("type").equals(payType) && StockRequestState.getInstance().getInvoiceItems().get(i).get("parent").equals(prefs.getString("parent"))) {

                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("id", StockRequestState.getInstance().getInvoiceItems().get(i).get("id"));
                                    map.put("type", StockRequestState.getInstance().getInvoiceItems().get(i).get("type"));
                                    map.put("name", StockRequestState.getInstance().getInvoiceItems().get(i).get("name"));
                                    map.put("ac_number", StockRequestState.getInstance().getInvoiceItems().get(i).get("ac_number"));
                                    map.put("ifsc_code", StockRequestState.getInstance().getInvoiceItems().get(i).get("ifsc_code"));
                                    map.put("parent", StockRequestState.getInstance().getInvoiceItems().get(i).get("parent"));
                                    map.put("logo", StockRequestState.getInstance().getInvoiceItems().get(i).get("logo"));
                                    map.put("branch", StockRequestState.getInstance().getInvoiceItems().get(i).get("branch"));
                                    filteredBanks.add(map);
                                }
                            }
                            if (filteredBanks != null && filteredBanks.size() > 0) {
                                for (int i = 0; i < filteredBanks.size(); i++) {
                                    HashMap<String, String> map = filteredBanks.get(i);
                                    selectedName = map.get("name").toString();
                                    bankNames.add(selectedName);
                                }
                            }

                            typeList = new ArrayList<>();
                            if (allTypeMaps != null && allTypeMaps.size() > 0) {
                                for (int i = 0; i < allTypeMaps.size(); i++) {
                                    if (payType.equalsIgnoreCase(allTypeMaps.get(i).get("pay_type"))) {
                                        HashMap<String, String> map = allTypeMaps.get(i);
                                        selectedType = map.get("type").toString();
                                        typeList.add(selectedType);
                                    }
                                }
                            }
                        }


                    }
                    // filteredBanks is a new list the old adapter never saw, so binding a new
                    // adapter here is what makes the grid show the picked pay type's rows.
                    adapter = new BankDetailAdapter(getContext(), filteredBanks, new BankSelectionHandler());
                    recyclerView.setAdapter(adapter);
                }
                    // Any real pay type reveals the fields and Proceed hidden by onBankSelected;
                    // Select Type hides only the mode layout.
                    if (payType.toString().equals("Select Type")) {
                    modeLayout.setVisibility(View.GONE);
                    } else {
                    modeLayout.setVisibility(View.VISIBLE);
                    modeInput.setVisibility(View.VISIBLE);
                    amountLayout.setVisibility(View.VISIBLE);
                    transactionLayout.setVisibility(View.VISIBLE);
                    remarksLayout.setVisibility(View.VISIBLE);
                    proceedButton.setVisibility(View.VISIBLE);
                    bankTypeLayout.setVisibility(View.VISIBLE);


                    }
                // The mode error is set only when the mode field reads exactly Select Mode; any
                // other text clears an earlier mode error.
                if (modeInput.getText().toString().equals("Select Mode")) {
                    modeLayout.setError("Select Mode");
                } else {
                    modeLayout.setError(null);
                }
            }
        });

        dialogalert.show();
        return payType;
    }


    /**
     * The picked name is looked up in allTypeMaps by its type, preferring an entry of the current
     * pay type, and the mode and hint come from that entry.
     */
    public String showBankDialog(String current, ArrayList<String> options) {
        AlertDialog.Builder dialogalert = new AlertDialog.Builder(requireContext());
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        for (int i = 0; i < options.size(); i++) {
            listAdapter.add(options.get(i));
        }
        dialogalert.setAdapter(listAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // picked is found whenever the options come from typeList, because each typeList
                // entry was read from the type key of an allTypeMaps entry.
                HashMap<String, String> picked = entryForType(listAdapter.getItem(which));
                // The entry was matched on its type, so selectedMode holds the same text as the
                // picked label, and that name is what the request sends as mode.
                selectedMode = picked.get("type");
                selectedTypeLabel = listAdapter.getItem(which);

                bankTypeInput.setText(selectedTypeLabel);
                // The entry's hint is shown through the layout's error slot; an entry without a
                // hint gives null, which clears it.
                bankTypeLayout.setError(picked.get("hint"));

            }
        });

        dialogalert.show();
        // show does not block, so this returns selectedMode from before the pick; the new mode is
        // only available afterwards through the field.
        return selectedMode;
    }

    /**
     * Finds the allTypeMaps entry whose type equals the given text exactly. An entry whose
     * pay_type also matches payType, ignoring case, is returned at once; otherwise the first type
     * match is returned, or null if none. Example: entries {type IMPS, pay_type VENDOR} then {type
     * IMPS, pay_type BANK} give the second entry for payType BANK and the first for payType Select
     * Type.
     */
    private HashMap<String, String> entryForType(String type) {
        HashMap<String, String> found = null;
        for (HashMap<String, String> entry : allTypeMaps) {
            if (type.equals(entry.get("type"))) {
                if (payType.equalsIgnoreCase(entry.get("pay_type"))) return entry;
                if (found == null) found = entry;
            }
        }
        return found;
    }


    /**
     * One instance per watched field, and the field's view id decides which layout's error is
     * cleared. Only amount and transactionid have cases; any other id does nothing.
     */
    public class ErrorClearingWatcher implements TextWatcher {
        private View view;

        private ErrorClearingWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // An edit that leaves the field empty keeps any error; the error goes as soon as the
            // text is non-empty.
            if (editable.toString().length() > 0) {
                switch (view.getId()) {
                    case R.id.amount:
                        try {
                            amountLayout.setError(null);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case R.id.transactionid:
                        try {
                            transactionLayout.setError(null);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    default:
                        return;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }
    }
    /**
     * Builds a new MessageDialog titled with message and an empty body. OK only dismisses it, so
     * the form and its inputs stay as they were for another attempt.
     */
    public void showErrorDialog()
    {
        MessageDialog dialog;
        dialog = new MessageDialog(requireContext());
        dialog.setTitle(message);
        dialog.setMessage("");
        dialog.setButtonText("OK");
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
