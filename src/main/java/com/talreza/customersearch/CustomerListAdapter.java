/*
 * Lists customers in a RecyclerView, filters them by account or provider key, and lets the user
 * edit, delete or switch the status of one customer through server requests. A row's click
 * handlers store that customer's data in shared fields such as customerId, mobileNumber and
 * operatorName, and showEditDialog, updateCustomer, deleteCustomer and updateStatus later read
 * those fields, so each request uses whatever the latest row action stored. All three requests
 * send the session's userid, roleid and token through RestClient, turn the reply body back into
 * JSON and treat an Action value of "1" as success. On success each request calls
 * refreshCallback.onBranchSelected with empty strings, and updateCustomer also patches the edited
 * Customer in place.
 */
package com.talreza.customersearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Callback;
import retrofit2.Response;

import model.Customer;

import java.util.ArrayList;
import java.util.HashMap;

import callback.BranchSelectListener;

import summaryCard.MessageDialog;

import app.report.StockRequestState;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

public class CustomerListAdapter extends RecyclerView.Adapter<CustomerListAdapter.CustomerViewHolder> {
    /**
     * Working state shared between handlers: the edit click fills customerId, mobileNumber,
     * customerName, customerAddress and operatorName for showEditDialog, the operator dialog sets
     * providerKey and providerName, and response and message hold the last reply and its text for
     * the message dialogs; status is only read in this class, by updateStatus.
     */
    String customerId, status, response, message, customerName, customerAddress, mobileNumber, operatorName, providerKey, selectedOperator, providerName;
    Edittext_ipay mobileInput, notesInput,  infoInput, operatorInput;
    ArrayList<String> operatorLabels;
    ArrayList<HashMap<String, String>> providers;
    SessionManager session;
    /**
     * Replaced on every bind, so StatusCheckedListener configures and shows the builder created by
     * the most recent bind, whichever row that was.
     */
    AlertDialog.Builder dialogBuilder;
    /**
     * editPosition starts at -1; both it and selectedPosition take the holder's adapter position
     * on an edit click, and updateCustomer writes back to visibleCustomers at selectedPosition.
     */
    int editPosition = -1, selectedPosition;
    Button_ipay cancelButton, confirmButton;
    ArrayList<Customer> allCustomers = new ArrayList<>();
    /**
     * The constructor makes both fields the same list; publishResults later points
     * visibleCustomers at a filter result, while allCustomers stays the full list the filter
     * searches.
     */
    ArrayList<Customer> visibleCustomers = new ArrayList<>();
    Activity activity;
    PopupWindow popupWindow;
    /**
     * Set to "noclicked" just before a cancel listener reverts a switch, so StatusCheckedListener
     * skips the change that revert fires and clears the field again.
     */
    String switchGuard = "";
    BranchSelectListener refreshCallback;

    MessageDialog messageDialog;

    /**
     * The context is cast to Activity for dialogs and the popup, so passing any other kind of
     * context throws ClassCastException here.
     */
    public CustomerListAdapter(Context baseContext, ArrayList<Customer> customers, BranchSelectListener callback) {
        this.allCustomers = customers;
        this.activity = (Activity) baseContext;
        this.visibleCustomers = customers;
        session = new SessionManager(baseContext);
        refreshCallback = callback;
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder customerViewHolder, final int i) {
        // Any exception while binding, for example a null status, is only printed, and the row is
        // left partly bound.
        try {
            dialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
            final Customer customer = visibleCustomers.get(i);
            customerViewHolder.nameText.setText(customer.getAccount());
            customerViewHolder.mobileText.setText(customer.getProviderKey());
            customerViewHolder.roleText.setText(customer.getHint());
            // A recycled holder still carries the listener from the row it showed before; clearing
            // it first stops the setChecked below from being taken as a user toggle that opens the
            // confirm dialog.
            customerViewHolder.statusSwitch.setOnCheckedChangeListener(null);

            // Only the exact string "Active" turns the switch on; any other status, including
            // "active" in lower case, leaves it off.
            if (customer.getStatus().equals("Active")) {
                customerViewHolder.statusSwitch.setChecked(true);
            } else {
                customerViewHolder.statusSwitch.setChecked(false);
            }

            customerViewHolder.deleteButton.setOnClickListener(new ListDeleteClickListener(this, customer));

            // Attached after the switch has its initial state, so only later toggles reach it.
            customerViewHolder.statusSwitch.setOnCheckedChangeListener(new StatusCheckedListener(this, customer, customerViewHolder));

            customerViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            customerViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions are read when the click happens, while the customer fields below
                    // use the index i captured at bind time.
                    selectedPosition = customerViewHolder.getAdapterPosition();
                    operatorName = visibleCustomers.get(i).getProviderKey();
                    mobileNumber = visibleCustomers.get(i).getAccount();
                    // customerName also takes the account, so the popup's notes field starts with
                    // the same text as the mobile field.
                    customerName = visibleCustomers.get(i).getAccount();
                    customerId = visibleCustomers.get(i).getId();
                    customerAddress = visibleCustomers.get(i).getHint();
                    editPosition = customerViewHolder.getAdapterPosition();
                    showEditDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEditDialog() {
        operatorLabels = new ArrayList<>();
        // Both keys start empty on each open, so saving without a new operator pick sends an empty
        // mnetwork.
        providerKey = new String();
        providerName = new String();
        providers = new ArrayList<HashMap<String, String>>();

        // Labels are built in the same order as getOwnedItems(), which lets showOperatorDialog map
        // a picked index back to that list; when getOwnedItems() is null the label list stays
        // empty and the operator dialog offers no choices.
        if (StockRequestState.getInstance().getOwnedItems() != null) {
            providers.addAll(StockRequestState.getInstance().getOwnedItems());
            if (providers != null && providers.size() > 0) {
                for (int p = 0; p < providers.size(); p++) {
                    HashMap<String, String> map = providers.get(p);
                    // For example, service_provider "X" with service_type "Prepaid" becomes the
                    // label "X - Prepaid"; a map lacking either key throws NullPointerException on
                    // toString.
                    selectedOperator = map.get("service_provider").toString() + " - " + map.get("service_type").toString();
                    operatorLabels.add(selectedOperator);
                    Log.d("typevatrin", operatorLabels.size() + "");
                }
            }
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.editmyscustomerdata, null);

        //From xml Alertview
        ViaTextViewBold complaintidLabel = (ViaTextViewBold) layout.findViewById(R.id.complaintIdLabel);
        TextInputLayout notesLayout= (TextInputLayout) layout.findViewById(R.id.noteslayout);
        TextInputLayout hintsLayout = (TextInputLayout) layout.findViewById(R.id.hintslayout);

        // Both layouts are hidden, yet their fields are still filled below, and on success
        // updateCustomer copies them into the Customer as notes and hint.
        hintsLayout.setVisibility(View.GONE);
        notesLayout.setVisibility(View.GONE);
        cancelButton= (Button_ipay) layout.findViewById(R.id.btn_cancel);
        confirmButton = (Button_ipay)layout.findViewById(R.id.btn_confirm);
        mobileInput = (Edittext_ipay) layout.findViewById(R.id.marginnameadd);
        operatorInput = (Edittext_ipay) layout.findViewById(R.id.service_type);
        notesInput = (Edittext_ipay) layout.findViewById(R.id.marginnnotesadd);
        infoInput = (Edittext_ipay) layout.findViewById(R.id.mycushints);
        // The last argument makes the popup focusable, so its text fields can take keyboard input
        // while it is shown.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty but non-null background; PopupWindow relies on having a background for
        // outside-touch handling on some platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        mobileInput.setText(mobileNumber);
        notesInput.setText(customerName);
        infoInput.setText(customerAddress);
        // The placeholder is overwritten on the next line by operatorName, so the "Select
        // Operator" check in the confirm handler blocks a save only while the field holds exactly
        // that text.
        operatorInput.setText("Select Operator");
        confirmButton.setText("Update");
        complaintidLabel.setText("Update Operator");
        operatorInput.setText(operatorName);

        popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty mobile field is reported first, then the placeholder operator text;
                // only when both checks pass is updateCustomer called.
                if (mobileInput.getText().toString().equals("")) {
                    Toast.makeText(activity, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (operatorInput.getText().toString().equals("Select Operator")) {
                    Toast.makeText(activity, "Select Operator", Toast.LENGTH_SHORT).show();
                } else {
                    updateCustomer();
                }
            }
        });

        operatorInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperatorDialog("", operatorLabels);
            }
        });

        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable err) {

            }
        });

        notesInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable err) {

            }
        });
    }

    public void updateCustomer() {
        // The progress dialog shown here is dismissed in both the failure and the response
        // callbacks.
        ProgressDialogHelper.getInstance().show(activity, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "add_customers_data");
        params.put("eDevice", "ANDROID");
        // cust_id comes from the static field MySubCustomer.customerId, while uid is the edited
        // row's id stored by the edit click.
        params.put("cust_id", MySubCustomer.customerId);
        params.put("account", mobileInput.getText().toString());
        params.put("uid", customerId);
        // mnetwork is the key picked in the operator dialog, empty if nothing was picked since the
        // popup opened, while mnetwork_name is whatever text the operator field shows.
        params.put("mnetwork", providerKey);
        params.put("mnetwork_name", operatorInput.getText().toString());
        params.put("userid", session.getString("userid"));
        params.put("admin_id", "10001");
        params.put("roleid", session.getString("roleid"));
        params.put("token", session.getString("token"));

        RestClient.getApiService().getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable _e) {
                // A network failure only hides the progress; the popup stays open and no message
                // is shown.
                ProgressDialogHelper.getInstance().dismiss();

            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> result) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    response = new String();
                    // The body is serialized back to a JSON string so AppUtils can read fields by
                    // name; with Gson a null body becomes the text "null".
                    response = RestClient.getGson().toJson(result.body());
                    Log.d("stocktrasnfer", response + "");
                    // An "Action" value of "1" means success; any other value, such as "0", takes
                    // the rejection branch.
                    if (AppUtils.getJsonValue("Action", response).equals("1")) {
                        message = AppUtils.getJsonValue("message", response);
                        mobileNumber = mobileInput.getText().toString();
                        customerAddress = infoInput.getText().toString();
                        // Patches the Customer at selectedPosition; filtered lists hold the same
                        // Customer objects as allCustomers, so the change also shows when the
                        // filter is cleared. The provider key is not changed locally.
                        visibleCustomers.get(selectedPosition).setAccount(mobileNumber);
                        visibleCustomers.get(selectedPosition).setNotes(notesInput.getText().toString());
                        visibleCustomers.get(selectedPosition).setHint(infoInput.getText().toString());
                        ProgressDialogHelper.getInstance().dismiss();
                        notifyDataSetChanged();
                        refreshCallback.onBranchSelected("", "", "", "", "");
                        showSuccessMessage();
                        // The popup closes only here, on success.
                        popupWindow.dismiss();
                    } else {
                        message = AppUtils.getJsonValue("message", response);
                        // On rejection the popup stays open under the server's message, so the
                        // user can correct the input and confirm again.
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the operator labels as a pick list. show() returns without waiting for a choice, so
     * the returned providerKey is the value held before this pick; the choice arrives later in the
     * click handler, which sets the operator text, providerName and providerKey.
     */
    public String showOperatorDialog(String keyName, ArrayList<String> arrylist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);

        for (int i = 0; i < arrylist.size(); i++) {
            adapter.add(arrylist.get(i));
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                operatorInput.setText(adapter.getItem(which).trim());
                // The index which is looked up in getOwnedItems(), so that list must still be in
                // the order used to build the labels when the popup opened.
                providerName = StockRequestState.getInstance().getOwnedItems().get(which).get("service_provider").toString();
                providerKey = StockRequestState.getInstance().getOwnedItems().get(which).get("provider_key").toString();
            }
        });
        builder.show();
        return providerKey;
    }

    /**
     * Looks up a row's views once, when it is inflated, so each bind can set text and listeners
     * without further findViewById calls.
     */
    public class CustomerViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final ViaTextViewBold nameText;
        public final ViaTextViewBold mobileText;
        public final ViaTextViewBold roleText;
        SwitchCompat statusSwitch;
        Button_ipay editButton, deleteButton;
        CardView cardView;

        public CustomerViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.nameText = (ViaTextViewBold) rootView.findViewById(R.id.nameVale);
            this.mobileText = (ViaTextViewBold) rootView.findViewById(R.id.mobileValue);
            this.roleText = (ViaTextViewBold) rootView.findViewById(R.id.roleValue);
            this.statusSwitch = (SwitchCompat) rootView.findViewById(R.id.statusSwitch);
            this.editButton = (Button_ipay) rootView.findViewById(R.id.editmysucomter);
            this.deleteButton = (Button_ipay) rootView.findViewById(R.id.deletemycustomer);
            this.cardView = (CardView) rootView.findViewById(R.id.card_view);
        }
    }

    /**
     * Returns a new Filter on each call. A customer matches when its account or provider key
     * contains the query, ignoring case; for example "98" keeps a customer with account
     * "9876543210". An empty query returns allCustomers itself.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Filter runs this off the UI thread; it only reads allCustomers and builds a new
                // list, and a customer with a null account or provider key throws here.
                String searchString = charSequence.toString();
                ArrayList<Customer> resultList = allCustomers;
                if (searchString.isEmpty()) {
                    resultList = allCustomers;
                } else {
                    ArrayList<Customer> filteredList = new ArrayList<>();
                    for (Customer customer : allCustomers) {
                        if (customer.getAccount().toLowerCase().contains(searchString.toLowerCase()) || customer.getProviderKey().toLowerCase().contains(searchString.toLowerCase())) {
                            filteredList.add(customer);
                        }
                        // Assigned inside the loop to a local list; visibleCustomers changes
                        // only in publishResults.
                        resultList = filteredList;
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread and swaps in the result list; a query with no matches
                // gives an empty list, so getItemCount returns 0.
                visibleCustomers = (ArrayList<Customer>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Deletes the customer whose uid was put in customerId by ListDeleteConfirmListener; the list is
     * refreshed through refreshCallback, not locally.
     */
    public void deleteCustomer() {
        ProgressDialogHelper.getInstance().show(activity, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Del_Customers_Data");
        params.put("eDevice", "ANDROID");
        params.put("uid", customerId);
        params.put("userid", session.getString("userid"));
        params.put("admin_id", "10001");
        params.put("roleid", session.getString("roleid"));
        params.put("token", session.getString("token"));

        RestClient.getApiService().getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable _e) {
                // Failure only hides the progress; nothing is shown to the user.
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> result) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    response = new String();
                    response = RestClient.getGson().toJson(result.body());
                    Log.d("stocktrasnfer", response + "");
                    if (AppUtils.getJsonValue("Action", response).equals("1")) {
                        message = AppUtils.getJsonValue("message", response);
                        refreshCallback.onBranchSelected("", "", "", "", "");
                        showSuccessMessage();
                    } else {
                        // A rejection stores the message but shows no dialog, and the row stays in
                        // the list.
                        message = AppUtils.getJsonValue("message", response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the status string and customerId set by the confirm listeners; the switch stays as the
     * user set it unless the server rejects it, and the list refresh comes from refreshCallback.
     */
    public void updateStatus() {
        ProgressDialogHelper.getInstance().show(activity, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Customers_Data_Status");
        params.put("eDevice", "ANDROID");
        // status is sent exactly as stored in the field.
        params.put("status", status);
        params.put("uid", customerId);
        params.put("userid", session.getString("userid"));
        params.put("admin_id", "10001");
        params.put("roleid", session.getString("roleid"));
        params.put("token", session.getString("token"));

        RestClient.getApiService().getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable _e) {
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> result) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    response = new String();
                    response = RestClient.getGson().toJson(result.body());
                    Log.d("stocktrasnfer", response + "");
                    if (AppUtils.getJsonValue("Action", response).equals("1")) {
                        message = AppUtils.getJsonValue("message", response);
                        // The Customer's stored status is not changed here, so until the data is
                        // reloaded a rebind of this row shows the old state.
                        refreshCallback.onBranchSelected("", "", "", "", "");
                        showSuccessMessage();
                    } else {
                        message = AppUtils.getJsonValue("message", response);
                        // Rebinding every row resets each switch from its Customer's unchanged
                        // status, which undoes the rejected toggle on screen; the listener is
                        // cleared during bind, so this reset opens no dialog.
                        notifyDataSetChanged();
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated against the parent with attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView attaches it itself.
        View actionView = layoutInflater.inflate(R.layout.mysubcustomer, viewGroup, false);
        return new CustomerViewHolder(actionView);
    }

    public void showMessageDialog() {
        // A new dialog on each call, showing whatever message the last response stored.
        messageDialog = new MessageDialog(activity);
        messageDialog.setTitle("");
        messageDialog.setMessage(message);
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(() -> {
            messageDialog.dismiss();
        });
        messageDialog.show();
    }

    public void showSuccessMessage() {
        // Shows the stored message through the shared helper's alert; pressing Ok only closes it.
        ProgressDialogHelper.getInstance().showAlert(activity,"",message,"Ok",()-> {
            ProgressDialogHelper.getInstance().dismissAlert();
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not allCustomers.
        return visibleCustomers.size();
    }
}
