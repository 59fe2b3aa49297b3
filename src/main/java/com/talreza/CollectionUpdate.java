/*
 * Runs the collection-entry screen: the user picks an account, a collection type, a payment mode
 * and bank, then enters an amount and remarks and posts them in a single request. Users with role
 * id "1" or "2" first pick a member in serviceTypeField; that pick stores memberId and calls
 * loadMemberDetails, which fetches the member's accounts into StockRequestState for the account
 * picker. Other roles pick the account directly, and memberId is taken from the session "parent"
 * value when Apply is pressed. The dialogs and popup listeners write their choices into fields
 * (memberId, toUserId, mode, disbank, selectedType), and submitCollection reads those fields. One
 * full-screen popup with a filterable BranchAdapter serves both the member list and the account
 * list, and a different listener decides which field each pick fills.
 */
package com.talreza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.report.StockRequestState;
import callback.ApiService;
import callback.BranchSelectListener;
import callback.OkCallback;
import com.talreza.Common.RestClient;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;
import retrofit2.Callback;
import retrofit2.Response;
import listeners.DialogCallback;
import model.AccountEntry;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import summaryCard.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.appcompat.content.res.AppCompatResources;
import com.google.gson.reflect.TypeToken;
import retrofit2.Call;

public class CollectionUpdate extends AppCompatActivity {
    Edittext_ipay serviceStatusField, serviceTypeField, bankDistributorField, distributorBankField, orderStatusField, amountField, remarksField;
    //// Declare toolbar
    Toolbar toolbar;
    TextInputLayout bankLayout,cashBankLayout, serviceLayout, amountLayout, remarksLayout, memberLayout, parentIdLayout;
    ImageButton shortcutButton;
    ImageView backButton;
    /**
     * Bank entries copied in onCreate from the StockRequestState sorted items whose "parent" is
     * "0". Their order matches bankNameChoices shifted by one, because that list starts with
     * "CASH".
     */
    ArrayList<HashMap<String, String>> bankRecords;
    ArrayList<HashMap<String, String>> memberRecordsCopy, branchRecordsMapped;
    PopupWindow branchPopup;
    /**
     * typeChoices holds the collection types (PAYMENT, REVERSAL), modeChoices holds CASH and BANK,
     * and bankNameChoices holds "CASH" followed by each bank record's name.
     */
    ArrayList<String> typeChoices,modeChoices,bankNameChoices;
    BranchAdapter branchAdapter;
    ArrayList<String> bankNames, memberNames;
    ArrayList<AccountEntry> memberList;
    ArrayList<HashMap<String, String>> branchRecords, memberRecords;
    MessageDialog messageDialog;
    /**
     * mode is the CASH/BANK pick from the mode dialog. selectedMode is the name picked in the bank
     * dialog. disbank is the value sent as "disbank": either "CASH" or the picked bank record's
     * "type".
     */
    String selectedMode,disbank,mode,selectedBankName;
    String selectedType;
    AccountEntry memberModel;
    Button_ipay applyButton;
    SessionManager sessionManager;
    TextView balanceText, outstandingText,balanceTextRole1, outstandingTextRole1;
    LinearLayout balanceLayout,balanceLayoutRole1;
    /**
     * response holds the last server reply re-serialised to JSON text. toUserId is the account
     * picked in the account popup and is sent as "touserid". message is the server text shown in
     * the dialogs.
     */
    String response, bankName, toUserId, message;
    /**
     * memberId is sent as fromid and parentid. It is set by MemberPickListener for roles 1 and 2
     * and by the Apply handler for other roles.
     */
    String memberId, selectedName;
    FontTextView titleText;


    static {
        // Lets AppCompat load vector drawables referenced from resources, such as the drop-down
        // arrows that onCreate sets through AppCompatResources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Posts the collection. It needs memberId, toUserId, mode and disbank set beforehand by the
     * pick listeners and dialogs, and any of these still unset goes into the map as its current
     * value. The progress dialog opened here is closed in both callbacks.
     */
    public void submitCollection() {
        prefs.ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap();
        params.put("type", "CollectionUpdate");
        params.put("eDevice", "ANDROID");
        params.put("fromid", memberId);
        // The same memberId is sent as both the source and the parent id.
        params.put("parentid", memberId);
        params.put("userid", sessionManager.getString("userid"));
        params.put("touserid", toUserId);
        params.put("mode", mode);
        params.put("network1", sessionManager.getString("network1"));
        params.put("network2", sessionManager.getString("network2"));
        params.put("networktype", sessionManager.getString("networktype"));
        params.put("disbank", disbank);
        params.put("amount", amountField.getText().toString());
        params.put("admin_id", "10001");
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        // Case-insensitive match: "OLD BALANCE" is sent as "OBALANCE", and any other type is sent
        // exactly as the type field shows it, e.g. "PAYMENT".
        if(selectedType.equalsIgnoreCase("OLD BALANCE")){
            String obal = "OBALANCE";
            params.put("collection_type", obal);
        }else{
            String ctype = serviceStatusField.getText().toString();
            params.put("collection_type", ctype);
        }
        params.put("token", sessionManager.getString("token"));
        params.put("roleid", sessionManager.getString("roleid"));
        params.put("remarks", remarksField.getText().toString());
        params.put("network1", sessionManager.getString("network1"));
        params.put("network2", sessionManager.getString("network2"));
        params.put("networktype", sessionManager.getString("networktype"));
        // enqueue runs the call in the background, and Retrofit on Android delivers the callbacks
        // on the main thread, so both callbacks can touch views directly.
        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Re-enables the Apply button disabled in its click handler and closes the
                // progress dialog. No message is shown to the user on a network failure.
                applyButton.setEnabled(true);
                ProgressDialogHelper.getInstance().dismiss();

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    message = new String();
                    ProgressDialogHelper.getInstance().dismiss();
                    CollectionUpdate.this.response = new String();
                    // The body is turned back into JSON text so that AppUtils.getJsonValue can
                    // read keys such as "Action" and "message".
                    CollectionUpdate.this.response = RestClient.getGson().toJson(response.body());
                    // The form is cleared before the outcome is checked, so the account, member,
                    // amount and remarks fields are emptied whether the server accepts or rejects
                    // the entry. The next submission therefore needs a new account pick.
                    orderStatusField.setText("");
                    serviceTypeField.setText("");
                    parentIdLayout.setError(null);
                    applyButton.setEnabled(true);
                    amountField.setText("");
                    remarksField.setText("");
                    Log.d("stocktransfer", "" + CollectionUpdate.this.response);
                    // An "Action" value of "1" counts as success and opens the success alert. Any
                    // other value shows the server's message in the plain message dialog. Both
                    // dialogs read the message field set just before.
                    if (AppUtils.getJsonValue("Action", CollectionUpdate.this.response).equals("1")) {
                        message = AppUtils.getJsonValue("message", CollectionUpdate.this.response);

                        showSuccessDialog();

                    } else {
                        message = AppUtils.getJsonValue("message", CollectionUpdate.this.response);
                        showMessageDialog();

                    }

                } catch (Exception e) {
                    // Exceptions are only printed. The progress dialog has already been dismissed
                    // at the top of the try block, so it does not stay open.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the accounts under memberId with type "StockTransferMember". Before the request it
     * hides the account and type fields and the balance row and clears the amount. On success it
     * stores the accounts in StockRequestState as supply requests, which showOrderPopup lists, and
     * as transfer items, then shows the account field again.
     */
    public void loadMemberDetails() {
        orderStatusField.setVisibility(View.GONE);
        serviceStatusField.setVisibility(View.GONE);
        amountField.setError(null);
        amountField.setText("");
        balanceLayout.setVisibility(View.GONE);

        prefs.ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap();
        params.put("type", "StockTransferMember");
        params.put("userid", memberId);
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", sessionManager.getString("roleid"));
        params.put("token", sessionManager.getString("token"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", sessionManager.getString("network1"));
        params.put("network2", sessionManager.getString("network2"));
        params.put("networktype", sessionManager.getString("networktype"));
        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                ProgressDialogHelper.getInstance().dismiss();

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    CollectionUpdate.this.response = new String();
                    // New lists on every call keep a previously selected member's accounts from
                    // mixing into this member's results.
                    branchRecordsMapped = new ArrayList<>();
                    memberRecordsCopy = new ArrayList<>();
                    memberList = new ArrayList<>();
                    memberNames = new ArrayList<>();

                    CollectionUpdate.this.response = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + CollectionUpdate.this.response);
                    if (AppUtils.getJsonValue("Action", CollectionUpdate.this.response).equals("1")) {
                        // The "data" array may be null; both loops below guard against that, so a
                        // null array leaves the lists empty.
                        JSONArray jsonArray = AppUtils.getJsonArray("data", CollectionUpdate.this.response);
                        // A null or empty array shows "No Record Found" instead of member entries.
                        if (jsonArray == null || jsonArray.length() <= 0) {
                            orderStatusField.setText("No Record Found");
                        } else {
                            for (int m = 0; m < jsonArray.length(); m++) {
                                AccountEntry accountEntry = new AccountEntry();
                                // getString throws when a key is missing. That jumps to the catch
                                // below and skips the remaining steps, including showing the
                                // member and account fields.
                                accountEntry.setUserId(jsonArray.getJSONObject(m).getString("userid"));
                                accountEntry.setParent(jsonArray.getJSONObject(m).getString("parent"));
                                accountEntry.setName(jsonArray.getJSONObject(m).getString("name"));
                                accountEntry.setStatus(jsonArray.getJSONObject(m).getString("status"));
                                accountEntry.setEStatus(jsonArray.getJSONObject(m).getString("eStatus"));
                                accountEntry.setBalance(jsonArray.getJSONObject(m).getString("balance"));
                                accountEntry.setOutstanding(jsonArray.getJSONObject(m).getString("outstanding"));
                                memberList.add(accountEntry);
                            }
                        }
                        // Stored even when empty, so the account popup then lists nothing rather
                        // than the previous member's accounts.
                        StockRequestState.getInstance().setSupplyRequests(memberList);
                        HashMap<String, String> recordObj = new HashMap<>();
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            JSONObject object = AppUtils.getJsonObject(jsonArray, i);
                            // Gson rebuilds each JSON object as a map from its text. The maps are
                            // stored as transfer items in the same order as memberList.
                            recordObj = RestClient.getGson().fromJson(object.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            branchRecordsMapped.add(recordObj);
                        }
                        StockRequestState.getInstance().setTransferItems(branchRecordsMapped);
                        // Names are read back from the stored transfer items. selectedName is
                        // overwritten on each pass, so afterwards it holds the last member's name.
                        memberRecordsCopy.addAll(StockRequestState.getInstance().getTransferItems());
                        if (memberRecordsCopy != null && memberRecordsCopy.size() > 0) {
                            for (int i = 0; i < memberRecordsCopy.size(); i++) {
                                HashMap<String, String> map = memberRecordsCopy.get(i);
                                selectedName = map.get("name").toString();
                                memberNames.add(selectedName);
                            }
                        }
                        memberLayout.setVisibility(View.VISIBLE);
                        orderStatusField.setVisibility(View.VISIBLE);
                    } else {
                        // On a rejected request the member, type, amount and remarks sections are
                        // hidden and the account field is emptied before the server message is
                        // shown.
                        memberLayout.setVisibility(View.GONE);
                        serviceLayout.setVisibility(View.GONE);
                        amountLayout.setVisibility(View.GONE);
                        remarksLayout.setVisibility(View.GONE);
                        amountField.setText("");
                        orderStatusField.setText("");
                        message = AppUtils.getJsonValue("message", CollectionUpdate.this.response);
                        showMessageDialog();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the type choices as a list dialog. builder.show() does not block, so the value
     * returned is selectedType as it stood when the dialog opened. The user's pick is applied
     * later in onClick.
     */
    public String showTypeDialog(String title,ArrayList<String> typeChoices){
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter =new ArrayAdapter<>(this,android.R.layout.simple_list_item_1);
        for(int i=0;i<typeChoices.size();i++) {
            adapter.add(typeChoices.get(i));
        }
        builder.setAdapter(adapter,new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog,int which){
                selectedType =adapter.getItem(which);
                serviceStatusField.setText(selectedType);
                amountLayout.setVisibility(View.VISIBLE);
                remarksLayout.setVisibility(View.VISIBLE);
                serviceLayout.setError(null);
                // For PAYMENT, REVERSAL or OLD BALANCE, the type hint is dimmed, the bank field is
                // shown and focus moves to the amount field so the user can type next.
                if(serviceStatusField.getText().toString().equals("PAYMENT")||serviceStatusField.getText().toString().equals("REVERSAL") ||serviceStatusField.getText().toString().equals("OLD BALANCE")) {
                    serviceLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(com.talreza.R.color.dialler_success_disabled)));
                    serviceLayout.setError(null);
                    serviceStatusField.setHintTextColor(getResources().getColor(com.talreza.R.color.dialler_success_disabled));
                    bankLayout.setVisibility(View.VISIBLE);
                    amountLayout.requestFocus();
                    amountField.requestFocus();

                }

            }
        });
        builder.show();
        return selectedType;
    }

    /**
     * Shows CASH/BANK and stores the pick in mode. The returned selectedMode is the bank-dialog
     * value, which this dialog does not change.
     */
    public String showModeDialog(String title,ArrayList<String> modeChoices){
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter =new ArrayAdapter<>(this,android.R.layout.simple_list_item_1);
        for(int i=0;i<modeChoices.size();i++) {
            adapter.add(modeChoices.get(i));
        }
        builder.setAdapter(adapter,new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog,int which){
                mode =adapter.getItem(which);
                distributorBankField.setText(mode);
                amountLayout.requestFocus();
                amountField.requestFocus();
                // CASH hides the bank field and BANK shows it. disbank is left as it was, so it
                // keeps whatever the bank dialog last set.
                if(mode.toString().equals("CASH")){
                    bankLayout.setVisibility(View.GONE);
                }else{
                    bankLayout.setVisibility(View.VISIBLE);
                }


            }
        });
        builder.show();
        return selectedMode;
    }


    /**
     * Lists bankNameChoices and turns the picked row into disbank. Example: with choices [CASH, A,
     * B], tapping row 2 ("B") reads bankRecords.get(1), the record for B, and sends its "type"
     * value.
     */
    public String showBankDialog(String title,ArrayList<String> bankNames){
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter =new ArrayAdapter<>(this,android.R.layout.simple_list_item_1);
        for(int i=0;i<bankNames.size();i++) {
            adapter.add(bankNames.get(i));
        }
        builder.setAdapter(adapter,new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog,int which){

                // The displayed name is kept in selectedMode, and the row index "which" is used to
                // find the matching bank record.
                selectedMode =adapter.getItem(which);
                bankDistributorField.setText(selectedMode);
                amountLayout.requestFocus();
                amountField.requestFocus();
                if(selectedMode.equals("CASH")){

                    disbank = "CASH";
                }else{
                    // The choice list starts with "CASH", so bank entries are shifted by one
                    disbank = bankRecords.get(which - 1).get("type");
                }

            }
        });
        builder.show();
        return selectedMode;
    }



    /**
     * After the default back handling, the dashboard is started with NEW_TASK and CLEAR_TASK. This
     * removes the existing task's activities, so back cannot return to this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent in = new Intent(CollectionUpdate.this, SkyDashboardActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Most setup runs inside one try block. An exception there stops the remaining wiring and
        // is only printed, but the drop-down icons after the catch are still applied.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collectionupdate);
        // Toolbar settings
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar1);

            backButton = (ImageView) findViewById(R.id.back_btn);

            // Goes to the dashboard the same way as onBackPressed, clearing the task, but without
            // the default back handling.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Intent i = new Intent(CollectionUpdate.this, SkyDashboardActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
            });
            memberModel = new AccountEntry();

            sessionManager= new SessionManager(getApplicationContext());
            serviceTypeField = (Edittext_ipay) findViewById(R.id.service_type);

            orderStatusField = (Edittext_ipay) findViewById(R.id.order_status);
            serviceStatusField = (Edittext_ipay) findViewById(R.id.servicestatus);
            amountLayout = (TextInputLayout) findViewById(R.id.amountstock);
            remarksLayout = (TextInputLayout) findViewById(R.id.remarksstock);
            bankLayout = (TextInputLayout) findViewById(R.id.bankdistributorlayout);
            remarksField = (Edittext_ipay) findViewById(R.id.remarksstocklayout);
            shortcutButton= (ImageButton) findViewById(R.id.collectionshortcut);
            shortcutButton.setVisibility(View.VISIBLE);
            // Button  initialization...
            applyButton = (Button_ipay) findViewById(R.id.btn_apply);
            parentIdLayout = (TextInputLayout) findViewById(R.id.parentidlayout);
            bankDistributorField = (Edittext_ipay) findViewById(R.id.bankdistributorlist);
            memberLayout = (TextInputLayout) findViewById(R.id.memberlayout);
            titleText= (FontTextView) findViewById(R.id.toolbar_title);
            memberRecords = new ArrayList<>();
            cashBankLayout =(TextInputLayout) findViewById(R.id.cashbankdistributor);
            distributorBankField= (Edittext_ipay) findViewById(R.id.distributorbanklist);
            selectedBankName= new String();
            selectedMode = new String();
            disbank = new String();
            mode = new String();
            modeChoices =new ArrayList<>();
            bankNameChoices =new ArrayList<>();
            balanceLayout = (LinearLayout) findViewById(R.id.balanceLayout);
            balanceLayoutRole1 = (LinearLayout) findViewById(R.id.balanceLayoutrole1);
            balanceText = (TextView) findViewById(R.id.balanceText);
            outstandingText = (TextView) findViewById(R.id.outStandingBalanceText);
            serviceLayout = (TextInputLayout) findViewById(R.id.servicelayout);
            balanceTextRole1 = (TextView) findViewById(R.id.balanceTextrole1);
            outstandingTextRole1 = (TextView) findViewById(R.id.outStandingBalanceTextrole1);
            // Only role id "11" shows the secondary balance text at start. Other roles see it only
            // after MemberPickListener makes its layout visible.
            if(sessionManager.getString("roleid").equals("11")){
                balanceTextRole1.setVisibility(View.VISIBLE);
            }

            bankRecords =new ArrayList<>();
            bankNames =new ArrayList<>();


            // These two strings are also what showModeDialog compares against, so "CASH" must stay
            // spelled the same in both places.
            modeChoices.add("CASH");
            modeChoices.add("BANK");

            // Opens the transaction history screen; the extras select the collection report view.
            shortcutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CollectionUpdate.this,Transactionhistory.class);
                    intent.putExtra("servicetype","CollectionReport" );
                    intent.putExtra("servicetype1","Collection Report");
                    intent.putExtra("notification", "no");
                    startActivity(intent);
                }
            });

            // Copies six keys of each top-level bank entry (parent "0") into bankRecords. "CASH"
            // is added to bankNameChoices only when at least one bank exists; with none, the bank
            // dialog opens empty.
            if(StockRequestState.getInstance().getSortedItems() != null && StockRequestState.getInstance().getSortedItems().size()>0) {
                for (int i = 0; i < StockRequestState.getInstance().getSortedItems().size(); i++) {
                    if (StockRequestState.getInstance().getSortedItems().get(i).get("parent").equals("0") ) {
                        HashMap<String, String> stateMap = new HashMap<>();
                        stateMap.put("id", StockRequestState.getInstance().getSortedItems().get(i).get("id"));
                        stateMap.put("type", StockRequestState.getInstance().getSortedItems().get(i).get("type"));
                        stateMap.put("name", StockRequestState.getInstance().getSortedItems().get(i).get("name"));
                        stateMap.put("ac_number", StockRequestState.getInstance().getSortedItems().get(i).get("ac_number"));
                        stateMap.put("ifsc_code", StockRequestState.getInstance().getSortedItems().get(i).get("ifsc_code"));
                        stateMap.put("parent", StockRequestState.getInstance().getSortedItems().get(i).get("parent"));
                        bankRecords.add(stateMap);
                    }
                }
                if (bankRecords != null && bankRecords.size() > 0) {
                    bankNameChoices.add("CASH");
                    for (int i = 0; i < bankRecords.size(); i++) {
                        HashMap<String, String> map = bankRecords.get(i);
                        selectedBankName = map.get("name").toString();
                        bankNameChoices.add(selectedBankName);
                    }
                }

            }
            // bankNames is replaced here, dropping the list created a few lines above. It is then
            // filled from the invoice items below.
            bankName =new String();
            branchRecords =new ArrayList<>();
            bankNames =new ArrayList<>();
            memberList =new ArrayList<>();
            typeChoices = new ArrayList<>();
            // PAYMENT is pre-selected, both in the field and in selectedType, so the type check in
            // the Apply handler passes even if the type dialog is never opened.
            typeChoices.add("PAYMENT");
            typeChoices.add("REVERSAL");
            serviceStatusField.setText(typeChoices.get(0));

            selectedType =typeChoices.get(0);
            ///// Label init...
            titleText.setText("Collection update");
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Tapping the mode field opens the CASH/BANK dialog, and tapping the bank field opens
            // the "CASH" plus bank-names dialog.
            distributorBankField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showModeDialog("",modeChoices);
                }
            });

            bankDistributorField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBankDialog("",bankNameChoices);
                }
            });

            if (StockRequestState.getInstance().getInvoiceItems() != null) {

                branchRecords.addAll(StockRequestState.getInstance().getInvoiceItems());
                if (branchRecords != null && branchRecords.size() > 0) {
                    for (int i = 0; i < branchRecords.size(); i++) {
                        HashMap<String, String> map = branchRecords.get(i);
                        bankName = map.get("name").toString();
                        bankNames.add(bankName);
                        Log.d("typevatrin",""+bankNames.size());
                    }
                }

            }

            // Roles "1" and "2" start with the member picker, and the account field stays hidden
            // until loadMemberDetails succeeds. Every other role picks the account directly.
            if ((sessionManager.getString("roleid").equals("1") || (sessionManager.getString("roleid").equals("2")))) {

                serviceTypeField.setVisibility(View.VISIBLE);
                orderStatusField.setVisibility(View.GONE);

            } else {

                serviceTypeField.setVisibility(View.GONE);
                orderStatusField.setVisibility(View.VISIBLE);
            }

            // The hint is blanked while the popup is open. MemberPickListener restores it after a
            // pick.
            serviceTypeField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    memberLayout.setHint("");
                    showMemberPopup();
                }
            });
            // Opens the account popup over the supply requests, which loadMemberDetails stores for
            // roles 1 and 2.
            orderStatusField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(StockRequestState.getInstance().getSupplyRequests() != null && StockRequestState.getInstance().getSupplyRequests().size()>=0){

                        showOrderPopup();
                    }

                }
            });

            serviceStatusField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showTypeDialog("",typeChoices);
                }
            });

            if (!serviceStatusField.equals("Select Type")) {
                serviceLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(com.talreza.R.color.red)));
            }



            ////// EdittextView initialization
            amountField = (Edittext_ipay) findViewById(R.id.amountvaluelayout);

            // Each watcher clears the error on its own layout once its field has text, e.g. typing
            // "5" removes the "Enter Amount" error.
            amountField.addTextChangedListener(new ErrorClearingWatcher(amountField));
            remarksField.addTextChangedListener(new ErrorClearingWatcher(remarksField));

            //// Button click event
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Roles other than 1 and 2 need an account, a type and an amount; each failed
                    // check stops the submission with a toast or a field error. After passing,
                    // memberId is taken from the session.
                    if ( !sessionManager.getString("roleid").equals("1") && !sessionManager.getString("roleid").equals("2")) {
                        if (orderStatusField.getText().toString().equals("")) {
                            Toast toast = Toast.makeText(getApplicationContext(), "Select Member ID", Toast.LENGTH_SHORT);
                            toast.show();
                            return;
                        } else {
                            if (serviceStatusField.getText().toString().equals("")) {

                                Toast toast = Toast.makeText(getApplicationContext(), "Select Type", Toast.LENGTH_SHORT);
                                toast.show();
                                return;

                            }
                            if (amountField.getText().toString().equals("")) {
                                amountLayout.setError("Enter Amount");
                                return;
                            }


                            // For these roles the collecting member is the session's own parent,
                            // not a picked member.
                            memberId= sessionManager.getString("parent");
                        }


                    }else{
                        // Roles 1 and 2 need both a picked member and a picked account. Their
                        // memberId was already set by MemberPickListener.
                        if (serviceTypeField.getText().toString().equalsIgnoreCase("")||
                                orderStatusField.getText().toString().equalsIgnoreCase("")){

                            Toast toast = Toast.makeText(getApplicationContext(), "Select Member ID", Toast.LENGTH_SHORT);
                            toast.show();
                            return;

                        } else {
                            if (serviceStatusField.getText().toString().equals("")) {

                                Toast toast = Toast.makeText(getApplicationContext(), "Select Type", Toast.LENGTH_SHORT);
                                toast.show();
                                return;

                            }
                            if (amountField.getText().toString().equals("")) {
                                amountLayout.setError("Enter Amount");
                                return;
                            }

                        }
                    }




                    // Disabled before sending so repeated taps cannot submit twice. Both callbacks
                    // of submitCollection re-enable it.
                    applyButton.setEnabled(false);

                    submitCollection();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Adds a drop-down arrow to the right of each of the five picker fields.
        serviceTypeField.setCompoundDrawablesWithIntrinsicBounds(null, null,
                AppCompatResources.getDrawable(getApplicationContext(),
                        com.talreza.R.drawable.ic_arrow_drop_down_black), null);
        orderStatusField.setCompoundDrawablesWithIntrinsicBounds(null, null,
                AppCompatResources.getDrawable(getApplicationContext(),
                        com.talreza.R.drawable.ic_arrow_drop_down_black), null);
        serviceStatusField.setCompoundDrawablesWithIntrinsicBounds(null, null,
                AppCompatResources.getDrawable(getApplicationContext(),
                        com.talreza.R.drawable.ic_arrow_drop_down_black), null);
        distributorBankField.setCompoundDrawablesWithIntrinsicBounds(null, null,
                AppCompatResources.getDrawable(getApplicationContext(),
                        com.talreza.R.drawable.ic_arrow_drop_down_black), null);
        bankDistributorField.setCompoundDrawablesWithIntrinsicBounds(null, null,
                AppCompatResources.getDrawable(getApplicationContext(),
                        com.talreza.R.drawable.ic_arrow_drop_down_black), null);



    }

    /// Method hidden Keyboard
    public void hideKeyboard() {
        // Uses the decor view's window token, so the keyboard closes no matter which view
        // currently has focus.
        InputMethodManager inputMethodManager =
                (InputMethodManager) getApplicationContext().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);

        // Hide the soft keyboard
        inputMethodManager.hideSoftInputFromWindow(
                getWindow().getDecorView().getWindowToken(), 0);
    }



    /**
     * The adapter must be assigned before showBranchPopup, which binds this field to the list and
     * to the search filter. Member picks are routed to MemberPickListener.
     */
    public void showMemberPopup() {
        branchAdapter = new BranchAdapter(StockRequestState.getInstance().getCompletedRequests(), this, new MemberPickListener());
        hideKeyboard();
        showBranchPopup();
    }

    /**
     * Same popup over the supply requests. Account picks are routed to OrderPickListener.
     */
    public void showOrderPopup() {
        branchAdapter = new BranchAdapter(StockRequestState.getInstance().getSupplyRequests(), this, new OrderPickListener());
        hideKeyboard();
        showBranchPopup();
    }


    /**
     * Builds a full-screen popup containing a search box and the list for whichever adapter was
     * assigned last. The toolbar starts green and is recoloured from the session colour. A session
     * font colour of #ffffff is swapped for black in the search text. A colour that
     * Color.parseColor rejects is caught, leaving the earlier colour in place.
     */
    public void showBranchPopup() {
        ImageView back_img;
        View layout = getLayoutInflater().inflate(R.layout.memberbranch, null);
        back_img = (ImageView) layout.findViewById(R.id.img_back);
        EditText search_field = (EditText) layout.findViewById(R.id.search_bank_branch);
        LinearLayout linearLayoutToolbar = (LinearLayout) layout.findViewById(R.id.toolbar1);
        linearLayoutToolbar.setBackgroundColor(Color.parseColor("#ff056f00"));
        try {

            String toolbarColor = sessionManager.getString("color");
            String fontColor = sessionManager.getString("fontcolor");

            if (fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    search_field.setTextColor(Color.parseColor("#000000"));
                } else {

                    search_field.setTextColor(Color.parseColor(fontColor));
                }

            }

            if (toolbarColor.length() > 0) {
                linearLayoutToolbar.setBackgroundColor(Color.parseColor(toolbarColor));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recycleView);
        recyclerView.setAdapter(branchAdapter);
        branchPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        branchPopup.setTouchable(true);
        branchPopup.setOutsideTouchable(true);
        // A background drawable is set, even one wrapping a null bitmap, because PopupWindow needs
        // a background to apply outside-touch handling on older platform versions.
        branchPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        branchPopup.setAnimationStyle(com.talreza.R.style.PopupAnimation);

        branchPopup.getContentView().setFocusableInTouchMode(true);
        branchPopup.getContentView().setFocusable(true);
        // Returns true for every key event that reaches the content view, marking it as handled.
        branchPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });

        branchPopup.showAtLocation(layout, Gravity.CENTER, 0, 0);

        // The back image closes the popup when it is showing.
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (branchPopup != null && branchPopup.isShowing()) {
                    branchPopup.dismiss();
                }

            }
        });
        search_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Every edit re-runs the adapter's filter with the full search text. The filter
                // works in the background and swaps the visible list when done.
                branchAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    /**
     * Shared by the amount and remarks fields. The view id picks which TextInputLayout loses its
     * error, and only non-empty text clears it.
     */
    private class ErrorClearingWatcher implements TextWatcher {

        private View view;

        private ErrorClearingWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                switch (view.getId()) {
                    case R.id.amountvaluelayout:
                        amountLayout.setError(null);
                        break;
                    case R.id.remarksstocklayout:
                        remarksLayout.setError(null);
                        break;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }


    }


    /**
     * Handles a member pick for roles 1 and 2. It closes the popup, shows the member's name and
     * its balance and outstanding with a ₹ prefix, and stores userId in memberId. It then calls
     * loadMemberDetails to fetch that member's accounts. Example: balance "500" is shown as
     * "Balance : ₹500".
     */
    class MemberPickListener implements BranchSelectListener {
        @Override
        public void onBranchSelected(String name, String userId, String balance, String outstanding, String ifsc) {
            if (branchPopup != null || branchPopup.isShowing()) {
                branchPopup.dismiss();
            }

            serviceTypeField.setText(name);
            serviceTypeField.setError(null);
            String balance1="₹"+balance;
            String outstanding1="₹"+outstanding;
            memberLayout.setHint("Select Member ID");
            memberLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(com.talreza.R.color.red)));
            memberLayout.setError(null);
            memberId = userId;
            balanceLayoutRole1.setVisibility(View.VISIBLE);
            balanceTextRole1.setText("Balance : " + balance1);
            outstandingTextRole1.setText("Outstanding : " + outstanding1);

            loadMemberDetails();

            bankLayout.setVisibility(View.VISIBLE);

            Log.e("ifsc", name.toString());
        }
    }

    /**
     * Handles an account pick. It closes the popup, fills the account field and stores userId in
     * toUserId for submitCollection. It then reveals the type, amount, remarks, bank and balance
     * sections. Example: outstanding "120" is shown as "Outstanding: ₹120".
     */
    class OrderPickListener implements BranchSelectListener {
        @Override
        public void onBranchSelected(String name, String userId, String balance, String outstanding, String ifsc) {
            if (branchPopup != null || branchPopup.isShowing()) {
                branchPopup.dismiss();
            }
            orderStatusField.setError(null);

            orderStatusField.setText(name);
            serviceLayout.setVisibility(View.VISIBLE);

            serviceLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(com.talreza.R.color.red)));
            serviceStatusField.setVisibility(View.VISIBLE);
            balanceLayout.setVisibility(View.VISIBLE);
            toUserId = userId;
            amountLayout.setVisibility(View.VISIBLE);
            remarksLayout.setVisibility(View.VISIBLE);
            String balance1="₹"+balance;
            String outstanding1="₹"+outstanding;

            serviceStatusField.setVisibility(View.VISIBLE);
            balanceLayout.setVisibility(View.VISIBLE);
            balanceText.setText("Balance: " + balance1);
            outstandingText.setText("Outstanding: " + outstanding1);
            memberLayout.setHint("Select Member ID");
            memberLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(com.talreza.R.color.black)));
            memberLayout.setError(null);
            bankLayout.setVisibility(View.VISIBLE);
            Log.e("ifsc", name.toString());
        }
    }


    /**
     * Lists AccountEntry rows for either popup. filteredItems starts as the same list object as
     * items, so the unfiltered view shows every entry. A filter pass then replaces it with a new
     * list of matches, and the listener passed in decides what a tapped row fills.
     */
    public class BranchAdapter extends RecyclerView.Adapter<BranchAdapter.BranchViewHolder> implements Filterable {
        ArrayList<AccountEntry> items, filteredItems;
        Activity activity;
        callback.BranchSelectListener listener;

        public BranchAdapter(ArrayList<AccountEntry> items, Context context, BranchSelectListener listener) {
            this.items = items;
            this.activity = (Activity) context;
            this.filteredItems = items;
            this.listener = listener;
        }

        @Override
        public BranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BranchViewHolder(LayoutInflater.from(parent.getContext()).inflate
                    (com.talreza.R.layout.bank_branch_list_item, parent, false));

        }

        @Override
        public void onBindViewHolder(final BranchViewHolder holder, int position) {
            final AccountEntry item = filteredItems.get(position);
            // Each row reads "name-userId" with a member icon on the left.
            holder.cityNameView.setText(item.getName() + "-" + item.getUserId());

            holder.cityNameView.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(),  com.talreza.R.drawable.member),
                    null, null, null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets to the full list before reporting the pick, without calling
                    // notifyDataSetChanged, so the next popup build starts unfiltered. The ifsc
                    // argument is always passed as an empty string.
                    filteredItems = items;
                    listener.onBranchSelected(item.getName().toString()
                            , item.getUserId().toString(), item.getBalance(), item.getOutstanding(), "");
                }
            });
        }

        @Override
        public int getItemCount() {
            return filteredItems.size();
        }

        @Override
        public Filter getFilter() {
            return new BranchFilter();
        }

        /**
         * Applies the session font colour to the row text, swapping #ffffff for black as the
         * search field does. A colour that cannot be parsed is printed and the default colour is
         * kept.
         */
        public class BranchViewHolder extends RecyclerView.ViewHolder {
            public final View itemView;
            public final TextView cityNameView;

            public BranchViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.cityNameView = (TextView) itemView.findViewById(com.talreza.R.id.city_name);

                try {
                    String fontColor = sessionManager.getString("fontcolor");
                    if (fontColor.length() > 0) {
                        if (fontColor.equals("#ffffff")) {
                            cityNameView.setTextColor(Color.parseColor("#000000"));
                        } else {

                            cityNameView.setTextColor(Color.parseColor(fontColor));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }


        /**
         * performFiltering runs on a background thread and publishResults on the UI thread, as the
         * Filter class does. An empty search returns the full list. Otherwise an entry matches
         * when its name or userId starts with the lowercased text, e.g. "ab" matches name "Abc" or
         * id "ab12".
         */
        class BranchFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                //If there's nothing to filter on, return the original data for your list
                ArrayList<AccountEntry> branchItems = new ArrayList<>();
                // When items is null, it is rebuilt from filteredItems so that the loop below has
                // a list to read.
                if (items == null) {
                    items = new ArrayList<>(filteredItems);
                }

                if (constraint == null || constraint.length() == 0) {
                    results.count = items.size();
                    results.values = items;
                } else {
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < items.size(); i++) {

                        String bankName = items.get(i).getName();
                        String ifscCode = items.get(i).getUserId();
                        if (bankName.toLowerCase().startsWith(constraint.toString()) || ifscCode.toLowerCase().startsWith(constraint.toString())) {
                            // Each match is copied into a new AccountEntry with only name, userId,
                            // balance and outstanding. Those are the only fields the row and the
                            // click listener read.
                            AccountEntry branch = new AccountEntry(items.get(i).getName(), items.get(i).getUserId(), items.get(i).getBalance(), items.get(i).getOutstanding());
                            branchItems.add(branch);
                        }
                    }
                    // set the Filtered result to return
                    results.count = branchItems.size();
                    results.values = branchItems;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the visible list with the filter result and redraws it.
                filteredItems = (ArrayList<AccountEntry>) results.values;
                notifyDataSetChanged();
            }

        }


    }

    /**
     * Shows the current message field in a single-button dialog. Callers must set message first,
     * as both response handlers do.
     */
    public void showMessageDialog() {
        messageDialog = new MessageDialog(this);
        messageDialog.setTitle("");
        messageDialog.setMessage(message);
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback()
        {
            @Override
            public void onConfirm()
            {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }


    /**
     * Shows the current message field in the helper's alert. Pressing Ok closes it through the
     * same singleton helper.
     */
    public void showSuccessDialog() {
        ProgressDialogHelper.getInstance().showAlert(this, message, "", "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismissAlert();
            }
        });
    }

}
