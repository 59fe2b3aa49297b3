/*
 * Shows the signed-in user's saved customers, fetched from the server, with a toolbar search that
 * filters them and a full-screen popup for adding a new one. onCreate wires the views and calls
 * loadCustomers, which rebuilds the list adapter from each successful response. The floating
 * button opens the add popup, which lists operators from StockRequestState's owned items. Confirm
 * validates the inputs and calls addCustomer, whose success dialog reloads the list. Fields such
 * as message, providerKey and the input views carry state between these steps, so message must be
 * set before a dialog is shown.
 */
package com.talreza.customersearch;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.Common.RestClient;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import callback.ApiService;
import callback.BranchSelectListener;
import callback.OkCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import app.report.StockRequestState;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;


import summaryCard.MessageDialog;

import model.Customer;

import listeners.DialogCallback;

public class MyCustomerActivity extends AppCompatActivity {

    /**
     * Rebuilt from scratch on every list response and handed to a new CustomerAdapter.
     */
    ArrayList<Customer> customers;
    ArrayList<Object> items;
    RecyclerView recyclerView;
    CustomerAdapter adapter;
    MessageDialog dialog;
    SessionManager prefs;
    /**
     * Holds the last raw JSON body, re-serialized by Gson, so the AppUtils helpers can read keys
     * from it.
     */
    String response;
    /**
     * Server text shown by showErrorDialog and showSuccessDialog; both read this field, so it must
     * be assigned before either is called.
     */
    String message;
    /**
     * Copied into the name, mobile and hint inputs each time the add popup opens.
     */
    String prefillName;
    String prefillMobile;
    String prefillHints;
    FontTextView titleView;
    Toolbar toolbar;

    /**
     * Walks the view tree depth-first, setting every TextView's text colour to white and
     * descending into each ViewGroup child by child; other views are left alone. It is applied to
     * the SearchView so its query text shows white on the toolbar.
     */
    private void tintTextWhite(View view) {
        if (view == null) return;

        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Color.WHITE);
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                tintTextWhite(vg.getChildAt(i));
            }
        }
    }
    /**
     * A new PopupWindow is created on every open; the cancel and confirm listeners dismiss
     * whichever instance is current.
     */
    PopupWindow popup;
    FloatingActionButton fab;
    /**
     * Set to "add" only after a successful add, just before the list is reloaded.
     */
    String lastAction = "";
    Menu optionsMenu;
    /**
     * Reassigned from each newly inflated popup, so addCustomer and showProviderDialog always act
     * on the most recently opened popup's views.
     */
    Button_ipay confirmButton, cancelButton;
    Edittext_ipay nameInput, mobileInput, hintsInput, operatorInput;
    /**
     * Rebuilds the operator choices, inflates the add-customer layout into a full-screen focusable
     * popup, fills it with the prefill values, and wires cancel, confirm and operator selection.
     * Confirm only leads to addCustomer once all three checks pass.
     */
    private void showAddCustomerPopup() {
        // Fresh lists and keys on each open, so labels do not pile up across opens and a key
        // picked in an earlier popup does not carry over.
        providerLabels = new ArrayList<>();
        providerKey = new String();
        providerName = new String();
        providers = new ArrayList<>();
        // Each owned-item map becomes the label "service_provider - service_type". For example,
        // provider "A" and type "Prepaid" give "A - Prepaid". Label index j equals the map's
        // index, which showProviderDialog relies on to map a tapped row back to its key.
        if (StockRequestState.getInstance().getOwnedItems() != null) {
            providers.addAll(StockRequestState.getInstance().getOwnedItems());
            if (providers != null && providers.size() > 0)
                for (int j = 0; j < providers.size(); j++) {
                    HashMap<String, String> providermap = providers.get(j);
                    selectedLabel = providermap.get("service_provider").toString() + " - " + providermap.get("service_type").toString();
                    providerLabels.add(selectedLabel);
                    Log.d("typevatrin", "" + providerLabels.size());
                }
        }

        // Inflated without a parent; the PopupWindow constructor below supplies the size.
        View popupView = LayoutInflater.from(this).inflate(R.layout.editmyscustomerdata, null);
        ViaTextViewBold title = popupView.findViewById(R.id.complaintIdLabel);
        title.setText("Add Customer");
        // Initialize UI elements
        cancelButton = popupView.findViewById(R.id.btn_cancel);
        confirmButton = popupView.findViewById(R.id.btn_confirm);
        nameInput = popupView.findViewById(R.id.marginnameadd);
        operatorInput = popupView.findViewById(R.id.service_type);
        mobileInput = popupView.findViewById(R.id.marginnnotesadd);
        hintsInput = popupView.findViewById(R.id.mycushints);
        TextInputLayout il = popupView.findViewById(R.id.hintslayout);
        TextInputLayout il1 = popupView.findViewById(R.id.parentidlayout);

        // MATCH_PARENT in both directions covers the screen, and the focusable flag lets the edit
        // texts receive the keyboard.
        popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        // On older platform versions, outside-touch dismissal only works when a background
        // drawable is set, so an empty bitmap drawable is supplied.
        popup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popup.setAnimationStyle(R.style.PopupAnimation);
        popup.getContentView().setFocusableInTouchMode(true);
        popup.getContentView().setFocusable(true);

        nameInput.setText(prefillName);
        mobileInput.setText(prefillMobile);
        // This placeholder also serves as the "nothing chosen" marker: confirm refuses while the
        // text still equals it exactly.
        operatorInput.setText("Select Operator");
        hintsInput.setText(prefillHints);
        confirmButton.setText("ADD");

        // Show popup in center
        popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // Checks run in order: name, then mobile, then operator. The first failing check shows a
        // toast and stops. Only when all pass is the popup dismissed and the customer posted. The
        // checks compare with "" exactly, so whitespace-only input passes.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String toastMessage;
                if (nameInput.getText().toString().equals("")) {
                    toastMessage = "Enter Name";
                    Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
                } else if (mobileInput.getText().toString().equals("")) {
                    toastMessage = "Enter Mobile";
                    Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
                } else if (operatorInput.getText().toString().equals("Select Operator")) {
                    toastMessage = "Select Operator";
                    Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
                } else {
                    popup.dismiss();
                    // addCustomer still reads the inputs after dismissal, because the field
                    // references keep the views and their text.
                    addCustomer();
                }
            }
        });
        operatorInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The labels built when the popup opened are what the user picks from; the
                // returned key is not used here.
                showProviderDialog("", providerLabels);
            }
        });
        // These watchers and the mobile one below have empty bodies and change nothing.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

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
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Shows a progress dialog, posts a "mycustomers" request with the session values from prefs,
     * and on reply converts the body back to JSON. When "Action" is "1", it builds one Customer
     * per element of the "customer" array and installs a new adapter. A failure only dismisses the
     * progress dialog.
     */
    public void loadCustomers() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "mycustomers");
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("userid", prefs.getString("userid"));
        params.put("token", prefs.getString("token"));
        params.put("roleid", prefs.getString("roleid"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));
        // The call is asynchronous; Retrofit on Android delivers these callbacks on the main
        // thread, which is why the views can be touched directly inside them.
        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> apiCall, Throwable throwable) {
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response1) {
                try {
                    message = new String();
                    // Dismissed first, so an exception later in the handler cannot leave the
                    // progress dialog on screen.
                    ProgressDialogHelper.getInstance().dismiss();
                    response = new String();
                    response = RestClient.getGson().toJson(response1.body());
                    // Cleared before the status check. On a non-"1" reply the field is empty, but
                    // the adapter already on screen keeps its earlier data.
                    customers = new ArrayList<>();
                    Log.d("stocktransfer", "" + response);
                    String status = AppUtils.getJsonValue("Action", response);
                    if (status.equals("1")) {
                        message = AppUtils.getJsonValue("message", response);
                        try {
                            // Every element must carry all eight keys. org.json's getString throws
                            // on a missing key, and the catch below then skips the rest of the
                            // elements and the adapter setup for that reply.
                            JSONArray array = AppUtils.getJsonArray("customer", response);

                            if (array != null && array.length() > 0) {
                                for (int j = 0; j < array.length(); j++) {
                                    Customer customer = new Customer();
                                    customer.setId(array.getJSONObject(j).getString("id"));
                                    customer.setUserId(array.getJSONObject(j).getString("userid"));
                                    customer.setMobile(array.getJSONObject(j).getString("mobile"));
                                    customer.setName(array.getJSONObject(j).getString("name"));
                                    customer.setHint(array.getJSONObject(j).getString("hint"));
                                    customer.setProviderKey(array.getJSONObject(j).getString("provider_key"));
                                    customer.setStatus(array.getJSONObject(j).getString("status"));
                                    customer.setDate(array.getJSONObject(j).getString("date"));
                                    customers.add(customer);
                                }
                            }

                            // A new layout manager and adapter replace the old ones on each load,
                            // so a filter typed into search is not reapplied to the fresh list.
                            // The reload listener lets the adapter ask for another load.
                            recyclerView.setLayoutManager(new LinearLayoutManager(MyCustomerActivity.this, LinearLayoutManager.VERTICAL, false));
                            adapter = new CustomerAdapter(MyCustomerActivity.this, customers, new CustomerReloadListener());
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // On a non-success status the message is stored but no dialog is shown.
                        message = AppUtils.getJsonValue("message", response);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the popup's inputs as an "add_customer" request. The key chosen in the operator dialog
     * goes in as mnetwork and the visible label as mnetwork_name. Success sets AppUtils.reloadFlag
     * to "check" and shows the success dialog; any other status shows the server message in the
     * error dialog.
     */
    public void addCustomer() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "add_customer");
        params.put("eDevice", "ANDROID");
        params.put("mobile", mobileInput.getText().toString());
        params.put("fname", nameInput.getText().toString());
        params.put("hints", hintsInput.getText().toString());
        // Reset to empty each time the popup opens; the confirm check on the operator text means a
        // row was tapped in this popup before this runs.
        params.put("mnetwork", providerKey);
        params.put("mnetwork_name", operatorInput.getText().toString());
        params.put("userid", prefs.getString("userid"));
        params.put("admin_id", "10001");
        params.put("roleid", prefs.getString("roleid"));
        params.put("token", prefs.getString("token"));
        RestClient.getApiService().getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response1) {
                try {
                    // As in loadCustomers, the progress dialog goes away before parsing so a parse
                    // error cannot leave it showing.
                    ProgressDialogHelper.getInstance().dismiss();
                    response = new String();
                    response = RestClient.getGson().toJson(response1.body());
                    Log.d("stocktrasnfer", "" + response);
                    String status = AppUtils.getJsonValue("Action", response);
                    if (status.equals("1")) {

                        message = AppUtils.getJsonValue("message", response);
                        AppUtils.reloadFlag = "check";
                        showSuccessDialog();

                    } else {
                        message = AppUtils.getJsonValue("message", response);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a plain list dialog from the given labels. Tapping a row writes the label into
     * operatorInput and looks up providerName and providerKey at the same index in
     * StockRequestState's owned items. show() does not block, so the returned value is providerKey
     * as it stood before any tap.
     */
    public String showProviderDialog(String title, ArrayList<String> network) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> operatorAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (int j = 0; j < network.size(); j++) {
            operatorAdapter.add(network.get(j));
        }
        builder.setAdapter(operatorAdapter,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        operatorInput.setText(operatorAdapter.getItem(which));
                        // Index which comes from the label list, so this needs the owned items to
                        // be in the same order as when the labels were built.
                        providerName = StockRequestState.getInstance().getOwnedItems().get(which).get("service_provider").toString();
                        providerKey = StockRequestState.getInstance().getOwnedItems().get(which).get("provider_key").toString();
                    }
                });

        builder.show();
        return providerKey;

    }

    /**
     * Sets the layout, initializes the shared fields and the session, and makes a tap anywhere on
     * the toolbar close the screen. The floating button opens the add popup. The first list load
     * starts immediately.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycustomerparent);
        message = new String();
        titleView= (FontTextView) findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        response = new String();
        lastAction = new String();
        customers = new ArrayList<>();
        items = new ArrayList<>();
        // Must exist before loadCustomers runs, since the request reads userid, token, roleid and
        // the network values from it.
        prefs = new SessionManager(this);
        selectedLabel = new String();
        setSupportActionBar(toolbar);
        recyclerView = findViewById(R.id.memberDetailsRecyclerView);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setText("Add Customer");
        fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddCustomerPopup();
            }
        });
        loadCustomers();
    }

    /**
     * State for operator selection, reset on each popup open. providerLabels[i] corresponds to
     * providers[i] and to owned item i.
     */
    ArrayList<String> providerLabels;
    String providerKey, providerName;
    String selectedLabel;
    ArrayList<HashMap<String, String>> providers;


    /**
     * Inflates the search menu and turns its action view into a SearchView that filters the
     * adapter on every text change and on submit. Returning false lets the SearchView keep its
     * default submit handling. On versions below the check, the search item is removed instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_search, menu);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager = null;
            searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            final SearchView search = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();
            search.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            search.setIconifiedByDefault(false);
            search.setMaxWidth(Integer.MAX_VALUE);
            search.setQueryHint(Html.fromHtml("<font color = #ffffff>Search...</font>"));
            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String text) {
                    try {
                        // adapter stays null until the first successful load, so a query typed
                        // earlier throws here and the catch makes it a no-op.
                        adapter.getFilter().filter(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String text) {
                    try {
                        adapter.getFilter().filter(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            // Run after the SearchView is configured so its inner text views are already present
            // to be recoloured.
            tintTextWhite(search);

        } else {
            menu.removeItem(R.id.action_filter_search);
        }
        return true;
    }

    /**
     * Passed to each adapter. It ignores all of its arguments and reloads the whole list from the
     * server.
     */
    class CustomerReloadListener implements BranchSelectListener {
        @Override
        public void onBranchSelected(String name, String mobile, String provider, String provider_key, String hint) {
            loadCustomers();
        }
    }

    /**
     * One-button dialog showing the current message; OK only dismisses it.
     */
    public void showErrorDialog() {
        dialog = new MessageDialog(this);
        dialog.setTitle("");
        dialog.setMessage(message);
        dialog.setButtonText("OK");
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();

            }
        });
        dialog.show();


    }

    /**
     * Success alert through ProgressDialogHelper. OK dismisses it, records "add" as the last
     * action, and reloads the list so the new customer appears.
     */
    public void showSuccessDialog() {
        ProgressDialogHelper.getInstance().showAlert(this, "", message, "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismissAlert();
                lastAction = "add";
                loadCustomers();
            }
        });

    }
}
