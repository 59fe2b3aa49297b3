/*
 * Lets a user pick a bank or vendor account from a two-column grid and send a payment request for
 * it. onCreateView copies the shared StockRequestState lists into allEntries, which holds the type
 * options, and filteredEntries, which holds the accounts of the current pay type. It then wires
 * the pickers and the proceed button and shows the grid. Tapping a grid item reaches
 * BankPickListener, which swaps the grid for a form showing that account; the type and bank
 * pickers set payType and selectedMode. Proceed checks the amount and transaction id, then
 * submitPaymentRequest posts the form through RestClient and answers with a success alert or a
 * message dialog.
 */
package app.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import app.adapters.BankDetailAdapter2;
import app.report.StockRequestState;
import callback.BankSelectionListener;
import callback.OkCallback;
import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;
import listeners.DialogCallback;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import androidx.appcompat.content.res.AppCompatResources;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Most state lives in package-private fields shared between onCreateView, the inner listener
 * classes and the request callback, so the pickers and the grid must run before
 * submitPaymentRequest reads typeId, selectedMode and bankName.
 */
public class BankDetailsFragment extends Fragment
{
    RecyclerView.LayoutManager layoutManager = null;
    /**
     * Form inputs: amount and transactionid are checked before submit, while stock_type and
     * bank_type act as tap targets that open list dialogs instead of taking typed text.
     */
    Edittext_ipay stock_type, bank_type, amount, transactionid, mode, remarks;
    Button_ipay proceed;
    TextInputLayout stockTypeLabel,refrenceLabel, modelayout, amountLayout, transactionLayout, bankLayout;
    RecyclerView bankList;
    BankDetailAdapter2 bankAdapter;
    ImageView bankImage;
    RelativeLayout titleFrame ;
    String message;
    FontTextView txt_no_data;
    private String response;
    /**
     * Holds the "type" of the last entry walked in the type loops; it is overwritten on each pass
     * and is not what gets sent.
     */
    String selectedType;
    /**
     * Set only by the bank picker from the chosen entry's "type" and sent as "mode"; it stays null
     * until that picker has been used.
     */
    String selectedMode;
    String selectedTypeLabel;
    SessionManager settings;
    String typeId;
    /**
     * Only the first filtering pass in onCreateView compares an item's "parent" against this
     * value; the type picker's passes ignore parent.
     */
    String parentId = "0";
    /**
     * Current pay type, "BANK" until the type picker changes it; it drives which invoice items and
     * which allEntries rows are kept, and entryForType prefers rows whose "pay_type" matches it.
     */
    private String payType = "BANK";
    LinearLayout requestLayout;
    CardView bankDetailsCard;
    Toolbar toolbar;
    FontTextView toolbar_title;
    ImageView expandedImage;
    /**
     * This field is set to an empty list in onCreateView, but the type picker is opened with the
     * three-item local list of the same name declared there.
     */
    ArrayList<String> typeList;
    ArrayList<String> bankNames;
    ArrayList<String> typeNames;
    /**
     * allEntries mirrors StockRequestState's filtered items and supplies the bank picker's type
     * names; filteredEntries holds the account rows that the grid adapter shows.
     */
    ArrayList<HashMap<String, String>> allEntries;
    ArrayList<HashMap<String, String>> filteredEntries;
    String selectedBankName;
    ViaTextViewBold nameTxt,ifscLabel,accountLabel,branchLabel;
    FontTextView nameTxt1,ifscTxt1,accountTxt1,branchTxt1;
    LoadingDialog loadingDialog;
    View rootView;

    /**
     * Attaches an empty argument Bundle, so the fragment carries no arguments and reads all its
     * data from StockRequestState and SessionManager.
     */
    public static BankDetailsFragment newInstance()
    {
        Bundle args = new Bundle();
        BankDetailsFragment fragment = new BankDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a new LoadingDialog on each call and keeps it in loadingDialog so dismissProgress can
     * close that same instance; call it before dismissProgress.
     */
    private void showProgress()
    {
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }

    private void dismissProgress()
    {
        loadingDialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.bankdetails, container, false);
        // Local choices for the type picker; the first entry acts as a placeholder that the picker
        // treats as "no type chosen".
        List<String> typeList = new ArrayList<>();
        typeList.add("Select Type");
        typeList.add("BANK");
        typeList.add("VENDOR");
        bankImage = rootView.findViewById(R.id.bankImage);
        titleFrame = rootView.findViewById(R.id.rl_title_frame);
        settings = new SessionManager(getContext());
        modelayout = rootView.findViewById(R.id.modelayout);
        requestLayout = rootView.findViewById(R.id.requestLayout);
        bankList = rootView.findViewById(R.id.recycleViewbankdetails);
        amountLayout = rootView.findViewById(R.id.amountlayout);
        transactionLayout = rootView.findViewById(R.id.transactionlayout);
        stockTypeLabel = rootView.findViewById(R.id.stocktypelayout);
        refrenceLabel = rootView.findViewById(R.id.remarkslayout);
        txt_no_data = rootView.findViewById(R.id.txt_no_data);
        toolbar = rootView.findViewById(R.id.toolbar1);
        bankLayout = rootView.findViewById(R.id.banktypelayout);
        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        stock_type = rootView.findViewById(R.id.stocktype);
        bank_type = rootView.findViewById(R.id.banktype);
        mode = rootView.findViewById(R.id.mode);
        amount = rootView.findViewById(R.id.amount);
        transactionid = rootView.findViewById(R.id.transactionid);
        remarks = rootView.findViewById(R.id.remarks);
        proceed = rootView.findViewById(R.id.proceed);
        typeNames = new ArrayList<>();
        selectedBankName = new String();
        selectedType = new String();
        selectedTypeLabel = new String();
        typeId = new String();
        this.typeList = new ArrayList<>();
        bankNames = new ArrayList<>();
        allEntries = new ArrayList<>();
        filteredEntries = new ArrayList<>();
        message = new String();
        // Two columns, so the bank grid fills row by row, two accounts to a row.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        bankList.setLayoutManager(layoutManager);
        bankDetailsCard = rootView.findViewById(R.id.bankDetailsLayout);
        nameTxt = rootView.findViewById(R.id.bankNameLabel);
        ifscLabel = rootView.findViewById(R.id.ifscCodeLabel);
        nameTxt1 = rootView.findViewById(R.id.bankName);
        ifscTxt1 = rootView.findViewById(R.id.ifsc);
        accountLabel = rootView.findViewById(R.id.accountNoLabel);
        branchLabel = rootView.findViewById(R.id.branchLabel);
        accountTxt1 = rootView.findViewById(R.id.accounto);
        branchTxt1 = rootView.findViewById(R.id.branch);
        expandedImage = rootView.findViewById(R.id.expandedImage);
        // Each watcher clears the error on its field's TextInputLayout as soon as the field has
        // text.
        amount.addTextChangedListener(new FieldErrorWatcher(amount));
        transactionid.addTextChangedListener(new FieldErrorWatcher(transactionid));
        try
        {
            // An exception here is only printed, leaving allEntries empty, so the type lists below
            // stay empty and the bank picker opens with nothing in it.
            allEntries.addAll(StockRequestState.getInstance().getFilteredItems());
            Log.d("Hash",""+StockRequestState.getInstance().getFilteredItems());
        }
        catch(Exception e)
        {
           e.printStackTrace();
        }

        // This first pass collects the "type" of every entry regardless of pay type; the block
        // below replaces it with a pay-type-filtered list whenever payType is "BANK".
        if (allEntries != null && allEntries.size() > 0)
        {
            for (int s = 0; s < allEntries.size(); s++)
            {
                HashMap<String, String> entry = allEntries.get(s);
                selectedType = entry.get("type").toString();
                typeNames.add(selectedType);
            }
        }
        // payType starts as "BANK", so on first creation this block always runs and fills the grid
        // with bank accounts.
        if(payType.equalsIgnoreCase("BANK"))
        {
            if (StockRequestState.getInstance().getInvoiceItems() != null && StockRequestState.getInstance().getInvoiceItems().size() > 0)
            {
                for (int j = 0; j < StockRequestState.getInstance().getInvoiceItems().size(); j++)
                {
                    // Keeps only items whose "type" equals payType exactly (case-sensitive) and,
                    // below, whose "parent" equals parentId; for example, an item with type "BANK"
                    // and parent "0" passes, while one with parent "5" is dropped.
                    if(StockRequestState.getInstance().getInvoiceItems().get(j).get("type").equals(payType))
                    {
                        if(StockRequestState.getInstance().getInvoiceItems().get(j).get("parent").toString().equals(parentId))
                        {
                            // Copies eight keys into a new map, including logo and branch, which
                            // the grid adapter and the pick callback use to show the account.
                            HashMap<String , String> item = new HashMap<>();
                            item.put("id", StockRequestState.getInstance().getInvoiceItems().get(j).get("id"));
                            item.put("type", StockRequestState.getInstance().getInvoiceItems().get(j).get("type"));
                            item.put("name", StockRequestState.getInstance().getInvoiceItems().get(j).get("name"));
                            item.put("ac_number", StockRequestState.getInstance().getInvoiceItems().get(j).get("ac_number"));
                            item.put("ifsc_code", StockRequestState.getInstance().getInvoiceItems().get(j).get("ifsc_code"));
                            item.put("parent", StockRequestState.getInstance().getInvoiceItems().get(j).get("parent"));
                            item.put("logo", StockRequestState.getInstance().getInvoiceItems().get(j).get("logo"));
                            item.put("branch", StockRequestState.getInstance().getInvoiceItems().get(j).get("branch"));
                            filteredEntries.add(item);
                        }
                    }
                }

                // bankNames ends up parallel to filteredEntries, one name per kept account, in the
                // same order.
                if (filteredEntries != null && filteredEntries.size() > 0)
                {
                    for (int s = 0; s < filteredEntries.size(); s++)
                    {
                        HashMap<String, String> entry = filteredEntries.get(s);
                        selectedBankName = entry.get("name").toString();
                        bankNames.add(selectedBankName);
                    }
                }
                // Starts typeNames afresh so the bank picker lists only the types of allEntries
                // rows whose "pay_type" matches payType, ignoring case.
                typeNames = new ArrayList<>();
                if (allEntries != null && allEntries.size() > 0)
                {
                    for (int s = 0; s < allEntries.size(); s++)
                    {
                        if(payType.equalsIgnoreCase(allEntries.get(s).get("pay_type")))
                        {
                            HashMap<String, String> entry = allEntries.get(s);
                            selectedType = entry.get("type").toString();
                            typeNames.add(selectedType);
                        }
                    }
                }

            }
        }
        // Clearing mode before opening the type picker means a previously chosen mode does not
        // carry over to the new pay type.
        stock_type.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mode.setText("");
                showTypePicker("", typeList);
            }
        });

        // The listener reads the typeNames field when the tap happens, so it sees the list most
        // recently rebuilt by the type picker.
        bank_type.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showBankPicker("",typeNames);
            }
        });

        // Color.parseColor throws IllegalArgumentException on a malformed string; the catch
        // swallows it, leaving the layout's default colors in place.
        try
        {
            String color = settings.getString("color");
            String font = settings.getString("fontcolor");
            if(font != null && font.length() > 0) {
                if (color != null && color.length() > 0) {
                    txt_no_data.setTextColor(Color.parseColor(color));
                    // A stored value equal to the literal "color" still colors the no-data text
                    // but leaves the toolbar and its title as they are.
                    if(!color.equals("color")) {
                        toolbar.setBackgroundColor(Color.parseColor(color));
                        toolbar_title.setTextColor(Color.parseColor(font));
                    }
                }
            }
        }
        catch (Exception e)
        {

        }

        mode.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        try
        {
            // The grid is shown whenever StockRequestState has any invoice items, even if none
            // matched the current pay type, in which case it is shown empty.
            if (StockRequestState.getInstance().getInvoiceItems() != null && StockRequestState.getInstance().getInvoiceItems().size() > 0)
            {
                txt_no_data.setVisibility(View.GONE);
                bankList.setVisibility(View.VISIBLE);
                // The adapter receives the filteredEntries list as it exists now; taps report back
                // through BankPickListener.
                bankAdapter = new BankDetailAdapter2(getActivity(), filteredEntries, new BankPickListener());
                bankList.setAdapter(bankAdapter);
            }
            else
            {
                txt_no_data.setVisibility(View.VISIBLE);
                txt_no_data.setText("No data Found");
                bankList.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        proceed.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                 // Checks run in order, so only the first missing field shows an error;
                 // transaction id is checked only once an amount is present.
                 if (amount.getText().toString().equals(""))
                {
                    amountLayout.setError("Enter Amount");
                }
                 else
                    {
                    if (transactionid.getText().toString().equals(""))
                    {
                        transactionLayout.setError("Enter Transaction Id");
                    }
                    else
                        {
                        // The button stays disabled until the request completes or fails.
                        proceed.setEnabled(false);
                        submitPaymentRequest();
                    }
                }
            }
        });
        // Runs after the onCreateView theming above, so for the fields it sets, its font color
        // wins.
        applyCompanyColors();
        // Puts the drop-down arrow at the end of each picker field to mark it as a selector rather
        // than a text input.
        bank_type.setCompoundDrawablesWithIntrinsicBounds( null, null, AppCompatResources.getDrawable(getContext(),R.drawable.ic_arrow_drop_down_black), null);
        mode.setCompoundDrawablesWithIntrinsicBounds( null, null, AppCompatResources.getDrawable(getContext(),R.drawable.ic_arrow_drop_down_black), null);
        stock_type.setCompoundDrawablesWithIntrinsicBounds( null, null, AppCompatResources.getDrawable(getContext(),R.drawable.ic_arrow_drop_down_black), null);
        return rootView;
    }

    /**
     * Builds the request map from the form, the pick state (typeId and bankName from
     * BankPickListener, selectedMode from the bank picker) and session values such as userid and
     * token, then sends it asynchronously. Retrofit on Android delivers the callbacks on the main
     * thread, so they may touch views directly.
     */
    public void submitPaymentRequest()
    {
        showProgress();
        HashMap<String, String> eventobj = new HashMap<String, String>();
        eventobj.put("type", "PaymentRequest");
        eventobj.put("typeid",typeId);
        eventobj.put("admin_id", "10001");
		eventobj.put("userid", settings.getString("userid"));
        eventobj.put("mode", selectedMode);
        eventobj.put("token", settings.getString("token"));
        eventobj.put("amount", amount.getText().toString());
        eventobj.put("refid", transactionid.getText().toString());
        eventobj.put("requesttype", "BANK");
        eventobj.put("bankname", bankName);
        eventobj.put("banktype","COMPANY");
        eventobj.put("appversion", "1.0.6");
        eventobj.put("appversioncode", AppUtils.appVersionCode);
        eventobj.put("network1", settings.getString("network1"));
        eventobj.put("network2", settings.getString("network2"));
        eventobj.put("networktype", settings.getString("networktype"));
        // The failure callback dismisses the progress dialog, re-enables the button and shows the
        // dialog with the current message.
        RestClient.getApiService().getResponse(eventobj).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable e) {
                dismissProgress();
                proceed.setEnabled(true);
                showMessageDialog();
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> apiResponse) {
                try
                {
                    // Gson turns the untyped response body back into a JSON string so
                    // AppUtils.getJsonValue can read single keys such as "Action" and "message"
                    // from it.
                    response = RestClient.getGson().toJson(apiResponse.body());
                    Log.d("estimatereachrge", "" + response);
                    String action = AppUtils.getJsonValue("Action", response);
                    // The button is re-enabled as soon as a response arrives, before the outcome
                    // is known, so a rejected request can be retried.
                    proceed.setEnabled(true);

                    message = AppUtils.getJsonValue("message", response);
                    // This runs after parsing inside the try. An exception thrown earlier is
                    // handled in the catch block below.
                    dismissProgress();

                    // Only an Action of "1" counts as success; it clears every form field so a
                    // second request starts blank, and any other value shows the server's message
                    // instead.
                    if(action.equals("1"))
                    {
                        mode.setText("");
                        bank_type.setText("");
                        amount.setText("");
                        stock_type.setText("");
                        remarks.setText("");
                        transactionid.setText("");
                        showSuccess();
                    }
                    else
                        {
                        message = AppUtils.getJsonValue("message",response);
                        showMessageDialog();
                    }
                }
                catch (Exception e)
                {
                    // Any exception while reading the response, including one from the parsing
                    // above, ends here: the spinner closes, the button comes back and the last
                    // stored message is shown.
                    e.printStackTrace();
                    dismissProgress();
                    proceed.setEnabled(true);
                    showMessageDialog();
                }

            }
        });
    }
    /**
     * Shows the server's message in an alert; pressing OK hides the request form and brings the
     * grid back so another account can be picked.
     */
    public void showSuccess()
    {
        ProgressDialogHelper.getInstance().showAlert(getContext(), message, "", "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismissAlert();
                requestLayout.setVisibility(View.GONE);
                bankList.setVisibility(View.VISIBLE);
            }
        });

    }

    // Shows the request form and details for the bank picked in the grid
    class BankPickListener implements BankSelectionListener
    {
        /**
         * Called by the grid adapter with the tapped account's fields; it saves name, logo and
         * typeId for the request, hides the grid and shows the form and the detail card filled
         * with this account.
         */
        @Override
        public void onBankSelected(String name, String logo,String typeId,String ifsccode,String branch,String acctNo)
        {
            bankName = name;
            logoUrl = logo;
            // The parameter shadows the field of the same name, so the outer instance is named
            // explicitly to store the id that submitPaymentRequest sends.
            BankDetailsFragment.this.typeId = typeId;
            bankList.setVisibility(View.GONE);
            requestLayout.setVisibility(View.VISIBLE);
            bankDetailsCard.setVisibility(View.VISIBLE);
            titleFrame.setVisibility(View.VISIBLE);
			amountLayout.setVisibility(View.VISIBLE);
            transactionLayout.setVisibility(View.VISIBLE);
            refrenceLabel.setVisibility(View.VISIBLE);
            bankLayout.setVisibility(View.VISIBLE);
            proceed.setVisibility(View.VISIBLE);
            nameTxt1.setText(name);
            ifscTxt1.setText(ifsccode);
            branchTxt1.setText(branch);
            accountTxt1.setText(acctNo);

            // Loads the same logo into both the small and the expanded image; each request shows a
            // half-size thumbnail first and caches both the source and the resized image on disk.
            Glide.with(getContext())
                    .load(logoUrl)
                    .thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(bankImage);
            Glide.with(getContext())
                    .load(logoUrl)
                    .thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(expandedImage);
        }
    }

    /**
     * Shows the given list in a dialog; a pick sets payType, rebuilds filteredEntries, bankNames
     * and typeNames for that type, and toggles the form fields.
     */
    public String showTypePicker(String hint,List<String> typeList)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
        for(int i = 0;i< typeList.size();i++)
        {
            adapter.add(typeList.get(i));
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The lists are replaced with new instances, not cleared, so the grid adapter
                // keeps the list it was built with.
                payType = adapter.getItem(which);
                filteredEntries = new ArrayList<>();
                bankNames = new ArrayList<>();
                // Picking the placeholder leaves all three lists empty.
                if(!payType.equalsIgnoreCase("Select Type"))
                {
                    // Unlike the first pass in onCreateView, this filter does not check "parent"
                    // and copies only five keys, without logo, branch or parent.
                    if(payType.equalsIgnoreCase("BANK"))
                    {
                        if (StockRequestState.getInstance().getInvoiceItems() != null && StockRequestState.getInstance().getInvoiceItems().size() > 0)
                        {
                            for (int j = 0; j < StockRequestState.getInstance().getInvoiceItems().size(); j++)
                            {
                                if(StockRequestState.getInstance().getInvoiceItems().get(j).get("type").equals(payType))
                                {
                                    HashMap<String , String> item = new HashMap<>();
                                    item.put("id", StockRequestState.getInstance().getInvoiceItems().get(j).get("id"));
                                    item.put("type", StockRequestState.getInstance().getInvoiceItems().get(j).get("type"));
                                    item.put("name", StockRequestState.getInstance().getInvoiceItems().get(j).get("name"));
                                    item.put("ac_number", StockRequestState.getInstance().getInvoiceItems().get(j).get("ac_number"));
                                    item.put("ifsc_code", StockRequestState.getInstance().getInvoiceItems().get(j).get("ifsc_code"));
                                    filteredEntries.add(item);
                                }
                            }

                            if (filteredEntries != null && filteredEntries.size() > 0)
                            {
                                for (int s = 0; s < filteredEntries.size(); s++)
                                {
                                    HashMap<String, String> entry = filteredEntries.get(s);
                                    selectedBankName = entry.get("name").toString();
                                    bankNames.add(selectedBankName);
                                }
                            }
                            typeNames = new ArrayList<>();
                            if (allEntries != null && allEntries.size() > 0)
                            {
                                for (int s = 0; s < allEntries.size(); s++)
                                {
                                    if(payType.equalsIgnoreCase(allEntries.get(s).get("pay_type")))
                                    {
                                        HashMap<String, String> entry = allEntries.get(s);
                                        selectedType = entry.get("type").toString();
                                        typeNames.add(selectedType);
                                    }
                                }
                            }
                        }
                    }
                    else if(payType.equalsIgnoreCase("VENDOR"))
                    {
                        if (StockRequestState.getInstance().getInvoiceItems() != null && StockRequestState.getInstance().getInvoiceItems().size() > 0)
                        {
                            for (int j = 0; j < StockRequestState.getInstance().getInvoiceItems().size(); j++)
                            {
                                if(StockRequestState.getInstance().getInvoiceItems().get(j).get("type").equals(payType))
                                {
                                    HashMap<String , String> item = new HashMap<>();
                                    item.put("id", StockRequestState.getInstance().getInvoiceItems().get(j).get("id"));
                                    item.put("type", StockRequestState.getInstance().getInvoiceItems().get(j).get("type"));
                                    item.put("name", StockRequestState.getInstance().getInvoiceItems().get(j).get("name"));
                                    item.put("ac_number", StockRequestState.getInstance().getInvoiceItems().get(j).get("ac_number"));
                                    item.put("ifsc_code", StockRequestState.getInstance().getInvoiceItems().get(j).get("ifsc_code"));
                                    filteredEntries.add(item);
                                }
                            }

                            if (filteredEntries != null && filteredEntries.size() > 0)
                            {
                                for (int s = 0; s < filteredEntries.size(); s++)
                                {
                                    HashMap<String, String> entry = filteredEntries.get(s);
                                    selectedBankName = entry.get("name").toString();
                                    bankNames.add(selectedBankName);
                                }
                            }
                            typeNames = new ArrayList<>();
                            if (allEntries != null && allEntries.size() > 0)
                            {
                                for (int s = 0; s < allEntries.size(); s++)
                                {
                                    if(payType.equalsIgnoreCase(allEntries.get(s).get("pay_type")))
                                    {
                                        HashMap<String, String> entry = allEntries.get(s);
                                        selectedType = entry.get("type").toString();
                                        typeNames.add(selectedType);
                                    }
                                }
                            }
                        }
                    }

                }

               // This check is case-sensitive and matches the placeholder text exactly; any other
               // choice shows the mode, amount, transaction, remarks, bank-type fields and the
               // button.
               if(payType.toString().equals("Select Type"))
                {
                    modelayout.setVisibility(View.GONE);
                }
                else
                    {
                        modelayout.setVisibility(View.VISIBLE);
                        mode.setVisibility(View.VISIBLE);
                        amountLayout.setVisibility(View.VISIBLE);
                        transactionLayout.setVisibility(View.VISIBLE);
                        refrenceLabel.setVisibility(View.VISIBLE);
                        proceed.setVisibility(View.VISIBLE);
                        bankLayout.setVisibility(View.VISIBLE);

                    }

                // The mode field was emptied when the picker opened, so the error is normally
                // cleared here; it is set only if the field still reads "Select Mode".
                if(mode.getText().toString().equals("Select Mode"))
                {
                    modelayout.setError("Select Mode");
                }
                else
                    {
                    modelayout.setError(null);
                }
            }
        });
        builder.show();
        return payType;
    }


    /**
     * One watcher class serves several fields; the id of the view it was built with picks which
     * layout's error to clear.
     */
    public class FieldErrorWatcher implements TextWatcher
    {

        private View view;

        private FieldErrorWatcher(View view)
        {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Errors are only cleared, never set again, so emptying a field after typing leaves no
            // error until proceed is pressed.
            if (s.toString().length() > 0)
            {
                switch (view.getId())
                {
                    case R.id.amount:
                        try
                        {
                            amountLayout.setError(null);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;

                    case R.id.transactionid:
                        try
                        {
                            transactionLayout.setError(null);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Lists the given names in a dialog; a pick fills bank_type and takes the mode and a hint from
     * the matching allEntries row.
     */
    public String showBankPicker(String hint,ArrayList<String> names)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
        for(int i = 0;i< names.size();i++)
        {
            adapter.add(names.get(i));
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The picked name is looked up in allEntries by its type, preferring an entry of
                // the current pay type, and the mode and hint come from that entry.
                HashMap<String, String> picked = entryForType(adapter.getItem(which));
                // Because entryForType matches on "type", the mode sent is the same string as the
                // name picked.
                selectedMode = picked.get("type");
                selectedTypeLabel = adapter.getItem(which);
                bank_type.setText(selectedTypeLabel);
                // The row's "hint" value is shown as the layout's error text; a missing hint
                // passes null, which clears any error.
                bankLayout.setError(picked.get("hint"));

            }
        });
        builder.show();
        return selectedMode;
    }

    /**
     * Scans allEntries in order and returns the first row whose "type" equals the given type and
     * whose "pay_type" matches payType, ignoring case. Failing that, it returns the first row with
     * that type, or null if no row has it. For example, with rows {type "NEFT", pay_type "VENDOR"}
     * then {type "NEFT", pay_type "BANK"} and payType "BANK", it returns the second; with payType
     * "Select Type" it returns the first.
     */
    private HashMap<String, String> entryForType(String type)
    {
        HashMap<String, String> found = null;
        for (HashMap<String, String> entry : allEntries)
        {
            if (type.equals(entry.get("type")))
            {
                if (payType.equalsIgnoreCase(entry.get("pay_type")))
                {
                    return entry;
                }
                if (found == null)
                {
                    found = entry;
                }
            }
        }
        return found;
    }

    /**
     * A white font color ("#ffffff") is swapped for black on the form and detail texts but leaves
     * the button and toolbar title alone; any other font color goes to all of them, including the
     * button and toolbar title. For example, "#333333" sets thirteen views to that color. The
     * company color then becomes the button background. Any parse exception is printed and leaves
     * the remaining views unchanged.
     */
    void applyCompanyColors()
    {
        try
        {
            SessionManager sessionManager = new SessionManager(getActivity());

            String fontcolor = sessionManager.getString("fontcolor");

            String companycolor = sessionManager.getString("color");
            Log.d("COMPANYCOLOR",companycolor);

            if (fontcolor != null && fontcolor.length() > 0)
            {
                if(fontcolor.equals("#ffffff"))
                {
                    amount.setTextColor(Color.parseColor("#000000"));
                    transactionid.setTextColor(Color.parseColor("#000000"));
                    remarks.setTextColor(Color.parseColor("#000000"));
                    nameTxt.setTextColor(Color.parseColor("#000000"));
                    ifscLabel.setTextColor(Color.parseColor("#000000"));
                    nameTxt1.setTextColor(Color.parseColor("#000000"));
                    ifscTxt1.setTextColor(Color.parseColor("#000000"));
                    accountLabel.setTextColor(Color.parseColor("#000000"));
                    branchLabel.setTextColor(Color.parseColor("#000000"));
                    accountTxt1.setTextColor(Color.parseColor("#000000"));
                    branchTxt1.setTextColor(Color.parseColor("#000000"));
                }
                else
                {
                    amount.setTextColor(Color.parseColor(fontcolor));
                    transactionid.setTextColor(Color.parseColor(fontcolor));
                    remarks.setTextColor(Color.parseColor(fontcolor));
                    nameTxt.setTextColor(Color.parseColor(fontcolor));
                    ifscLabel.setTextColor(Color.parseColor(fontcolor));
                    nameTxt1.setTextColor(Color.parseColor(fontcolor));
                    ifscTxt1.setTextColor(Color.parseColor(fontcolor));
                    accountLabel.setTextColor(Color.parseColor(fontcolor));
                    branchLabel.setTextColor(Color.parseColor(fontcolor));
                    accountTxt1.setTextColor(Color.parseColor(fontcolor));
                    branchTxt1.setTextColor(Color.parseColor(fontcolor));
                    proceed.setTextColor(Color.parseColor(fontcolor));
                    toolbar_title.setTextColor(Color.parseColor(fontcolor));

                }

            }

            if (companycolor != null && companycolor.length() > 0)
            {
                proceed.setBackgroundColor(Color.parseColor(companycolor));
            }
        }

        catch (Exception e)
        {

            e.printStackTrace();
        }

    }

    /**
     * Set by BankPickListener; bankName is sent as "bankname", and logoUrl is the address Glide
     * loads.
     */
    private String logoUrl = "";
    private String bankName = "";

    /**
     * Shows the current message as the dialog title with an empty body; OK only closes the dialog
     * and changes no form state.
     */
    public void showMessageDialog()
    {
        final MessageDialog dialog = new MessageDialog(getContext());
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
