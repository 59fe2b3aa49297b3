/*
 * Shows the server's list of customer records for the id passed in the launching intent, lets the
 * user filter that list from a toolbar search box and add a new record through a full-screen
 * popup. onCreate reads the id, wires the floating button to showAddPopup and calls loadCustomers,
 * which posts a request, parses "customer_data" into Customer objects and installs a fresh
 * CustomerListAdapter. Adding runs showAddPopup, then showOperatorDialog to pick a provider, then
 * addCustomer, whose success dialog reloads the list. The network callbacks store the server text
 * in the shared message field, which both dialog methods read, so a dialog must be shown only
 * after the response that set it.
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
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import app.report.StockRequestState;

import model.Customer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import listeners.DialogCallback;

import callback.ApiService;
import callback.BranchSelectListener;
import callback.OkCallback;

import org.json.JSONArray;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.MessageDialog;

public class MySubCustomer extends AppCompatActivity {


    Menu menu;
    Toolbar toolbar;
    RecyclerView recyclerView;
    FontTextView titleView;
    Edittext_ipay nameInput, hintsInput, accountInput;
    /**
     * Static, so every instance of this activity shares one value; it is only overwritten when the
     * intent carries extras, otherwise the previous value, or null, is sent as "id" and "cust_id".
     */
    static String customerId;
    /**
     * res holds the last response body as JSON text and message its "message" value; both are
     * replaced by each callback.
     */
    String res, message;
    ArrayList<Customer> customerState;
    ArrayList<Object> objects;
    CustomerListAdapter customerAdapter;
    SessionManager session;
    Button_ipay confirmButton, cancelButton;
    MessageDialog messageDialog;
    FloatingActionButton fab;
    PopupWindow popup;
    /**
     * Copy of the owned items taken when the popup opens; its order matches operatorLabels
     * position for position.
     */
    ArrayList<HashMap<String, String>> providers;

    /**
     * Filled by the operator dialog and sent by addCustomer as "mnetwork_name" and "mnetwork".
     */
    String providerKey, providerName;
    String account, note, hints, operatorLabel;
    ArrayList<String> operatorLabels;
    Edittext_ipay operatorInput;

    /**
     * Depth-first walk: any TextView, including edit fields nested in a SearchView, turns white, a
     * ViewGroup recurses into each child, and any other view or null is ignored.
     */
    private void setTextColorWhite(View view) {
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.WHITE);
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    setTextColorWhite(viewGroup.getChildAt(i));
                }
            }
        }


    }

    /**
     * Builds and shows the add popup; the operator choice and number must both be given before
     * addCustomer runs.
     */
    private void showAddPopup() {

        // Reset on every opening so a provider picked in an earlier popup is not carried into this
        // one.
        operatorLabels = new ArrayList<>();
        providerKey = new String();
        providerName = new String();
        providers = new ArrayList<>();
        // The shared state may hold no list yet; in that case the operator dialog opens empty.
        if (StockRequestState.getInstance().getOwnedItems() != null)
            providers.addAll(StockRequestState.getInstance().getOwnedItems());
        if (providers != null && providers.size() > 0) {
            for (int i = 0; i < providers.size(); i++) {
                HashMap<String, String> map = providers.get(i);
                // Each entry must contain both keys; a label reads "provider - type", and its
                // position is what the operator dialog later uses to look the provider back up.
                operatorLabel = map.get("service_provider").toString() + " - " + map.get("service_type").toString();
                operatorLabels.add(operatorLabel);
                Log.d("typevatrin", "" + operatorLabels.size());
            }
        }

        LayoutInflater inflater;

        inflater = LayoutInflater.from(MySubCustomer.this);
        View layout;
        layout = inflater.inflate(R.layout.editmyscustomerdata, null);


        TextInputLayout notesLayout = (TextInputLayout) layout.findViewById(R.id.noteslayout);
        TextInputLayout hintLayout = (TextInputLayout) layout.findViewById(R.id.hintslayout);
        TextInputLayout accountLayout = (TextInputLayout) layout.findViewById(R.id.marginlayout);
        // The margin field is hidden, so the number is entered in the field bound to accountInput.
        accountLayout.setVisibility(View.GONE);
        notesLayout.setVisibility(View.VISIBLE);
        ViaTextViewBold complaintidLabel = (ViaTextViewBold) layout.findViewById(R.id.complaintIdLabel);
        complaintidLabel.setText("Add Operator");


        cancelButton = (Button_ipay) layout.findViewById(R.id.btn_cancel);
        confirmButton = (Button_ipay) layout.findViewById(R.id.btn_confirm);
        nameInput = (Edittext_ipay) layout.findViewById(R.id.marginnameadd);
        operatorInput = (Edittext_ipay) layout.findViewById(R.id.service_type);
        // This placeholder text doubles as the "nothing chosen" marker that the confirm handler
        // compares against.
        operatorInput.setText("Select Operator");
        accountInput = (Edittext_ipay) layout.findViewById(R.id.marginnnotesadd);
        hintsInput = (Edittext_ipay) layout.findViewById(R.id.mycushints);
        // The last argument makes the popup focusable, so its inputs can take keyboard input.
        popup = new PopupWindow(
                layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
        );
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        // A background drawable, even an empty one, is what lets the outside-touch setting dismiss
        // the popup on older platform versions.
        popup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popup.setAnimationStyle(R.style.PopupAnimation);
        popup.getContentView().setFocusableInTouchMode(true);
        popup.getContentView().setFocusable(true);
        nameInput.setText(account);
        accountInput.setText(note);
        hintsInput.setText(hints);
        confirmButton.setText("ADD");


        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {


                popup.dismiss();
            }

        });
        confirmButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Checks run in order: with both the number and operator missing, only "Enter
                // Number" is shown.
                if (accountInput.getText().toString().equals("")) {
                    Toast.makeText(MySubCustomer.this, "Enter Number", Toast.LENGTH_SHORT).show();
                } else if (operatorInput.getText().toString().equals("Select Operator")) {
                    Toast.makeText(MySubCustomer.this, "Select Operator", Toast.LENGTH_SHORT).show();
                } else {
                    // Dismissing does not clear the inputs, so addCustomer can still read the
                    // number and hints from them.
                    popup.dismiss();
                    addCustomer();
                }
            }
        });
        operatorInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperatorDialog("", operatorLabels);
            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        accountInput.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    /**
     * Fetches the records for customerId and rebuilds the list; it is called on create, after a
     * successful add and from the adapter's refresh listener.
     */
    public void loadCustomers() {
        ProgressDialogHelper.getInstance().show(MySubCustomer.this, "Please Wait", "While Processing");
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "mycustomers_data");
        map.put("eDevice", "ANDROID");
        map.put("admin_id", "10001");
        map.put("userid", session.getString("userid"));
        map.put("token", session.getString("token"));
        map.put("roleid", session.getString("roleid"));
        // May be null if the activity was started without extras and no earlier instance set it.
        map.put("id", customerId);
        map.put("appversion", "1.0.6");
        map.put("appversioncode", AppUtils.appVersionCode);

        map.put("network1", session.getString("network1"));
        map.put("network2", session.getString("network2"));
        map.put("networktype", session.getString("networktype"));


        ApiService apiService = RestClient.getClient().create(ApiService.class);


        Call<Object> call = apiService.getResponse(map);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> result) {
                try {

                    message = new String();
                    ProgressDialogHelper.getInstance().dismiss();
                    res = new String();
                    // The body is turned back into JSON text so the AppUtils helpers can read
                    // fields by key.
                    res = RestClient.getGson().toJson(result.body());
                    // A new list each time, so a reload replaces rows instead of appending to the
                    // previous ones.
                    customerState = new ArrayList<Customer>();
                    Log.d("stocktransfer", "" + res);
                    if (AppUtils.getJsonValue("Action", res).equals("1")) {
                        message = AppUtils.getJsonValue("message", res);
                        JSONArray customerArray;
                        try {
                            customerArray = AppUtils.getJsonArray("customer_data", res);

                            if (customerArray != null && customerArray.length() > 0) {
                                for (int i = 0; i < customerArray.length(); i++) {
                                    Customer customerState1 = new Customer();
                                    // getString throws if any of these keys is absent, which jumps
                                    // to the inner catch and leaves the list as it was, even for
                                    // records parsed before the bad one.
                                    customerState1.setId(customerArray.getJSONObject(i).getString("id"));
                                    customerState1.setCustId(customerArray.getJSONObject(i).getString("cust_id"));
                                    customerState1.setAccount(customerArray.getJSONObject(i).getString("account"));
                                    customerState1.setZone(customerArray.getJSONObject(i).getString("zone"));
                                    customerState1.setServiceType(customerArray.getJSONObject(i).getString("service"));
                                    customerState1.setProviderKey(customerArray.getJSONObject(i).getString("provider_key"));
                                    customerState1.setStatus(customerArray.getJSONObject(i).getString("status"));
                                    customerState1.setDate(customerArray.getJSONObject(i).getString("date"));


                                    // "hint" is optional; records without it get an empty hint so
                                    // the adapter never sees null there.
                                    if(customerArray.getJSONObject(i).has("hint")){
                                        customerState1.setHint(customerArray.getJSONObject(i).getString("hint"));

                                    }
                                    else {
                                        customerState1.setHint("");
                                    }

                                    customerState.add(customerState1);

                                }
                            }

                            // The layout manager and adapter are recreated on every successful
                            // load; the search filter then works on this new adapter.
                            recyclerView.setLayoutManager(new LinearLayoutManager(MySubCustomer.this,
                                    LinearLayoutManager.VERTICAL, false));

                            // The RefreshListener lets the adapter trigger loadCustomers again.
                            customerAdapter = new CustomerListAdapter(MySubCustomer.this, customerState, new RefreshListener());
                            recyclerView.setAdapter(customerAdapter);

                            customerAdapter.notifyDataSetChanged();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    } else {
                        // Any other Action keeps the current list; the message is stored but no
                        // dialog is shown here.
                        message = AppUtils.getJsonValue("message", res);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // On network failure only the progress dialog is closed and the list stays
                // unchanged.
                ProgressDialogHelper.getInstance().dismiss();
            }
        });

    }

    /**
     * Posts the new record using the popup's number and hints plus the provider chosen in the
     * operator dialog.
     */
    public void addCustomer() {
        ProgressDialogHelper.getInstance().show(MySubCustomer.this, "Please Wait", "While Processing");
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "add_customers_data");
        map.put("eDevice", "ANDROID");
        map.put("account", accountInput.getText().toString());
        map.put("cust_id", customerId);
        map.put("hints", hintsInput.getText().toString());
        map.put("mnetwork", providerKey);
        map.put("mnetwork_name", providerName);
        map.put("userid", session.getString("userid"));
        map.put("admin_id", "10001");
        map.put("roleid", session.getString("roleid"));
        map.put("token", session.getString("token"));


        RestClient.getApiService().getResponse(map).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, retrofit2.Response<Object> result) {
                try {

                    ProgressDialogHelper.getInstance().dismiss();
                    res = new String();
                    res = RestClient.getGson().toJson(result.body());
                    Log.d("stocktrasnfer", "" + res);
                    if (AppUtils.getJsonValue("Action", res).equals("1")) {
                        message = AppUtils.getJsonValue("message", res);
                        // Set only on success, before the success dialog appears.
                        AppUtils.refreshFlag = "check";
                        // Success shows a dialog whose OK reloads the list; a rejected request
                        // shows the server message and leaves the list as is.
                        showSuccessDialog();
                    } else {
                        message = AppUtils.getJsonValue("message", res);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                // A failed call only closes the progress dialog, so the user gets no message.
                ProgressDialogHelper.getInstance().dismiss();
            }
        });

    }

    /**
     * Lists the given labels and, on a tap, stores the matching provider name and key from the
     * shared owned items.
     */
    public String showOperatorDialog(final String identity, ArrayList<String> typeList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MySubCustomer.this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MySubCustomer.this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < typeList.size(); i++) {

            adapter.add(typeList.get(i));
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                operatorInput.setText(adapter.getItem(arg1));
                // The tapped position indexes the owned items directly, which relies on the labels
                // having been built from them in the same order.
                providerName = StockRequestState.getInstance().getOwnedItems().get(arg1).get("service_provider").toString();
                providerKey = StockRequestState.getInstance().getOwnedItems().get(arg1).get("provider_key").toString();


            }
        });
        builder.show();
        // show() returns at once, so this is the key held before the user picks anything; the
        // choice reaches the fields later through the click handler.
        return providerKey;
    }


    /**
     * Sets up views and session, wires the toolbar and floating button, then starts the first
     * load.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycustomerparent);
        message = new String();
        titleView = (FontTextView) findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        res = new String();
        customerState = new ArrayList<Customer>();
        objects = new ArrayList<Object>();
        session = new SessionManager(MySubCustomer.this);
        operatorLabel = new String();
        recyclerView = (RecyclerView) findViewById(R.id.memberDetailsRecyclerView);


        setSupportActionBar(toolbar);
        // Tapping anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });
        titleView.setText("Operator Search");

        // The id is read only when extras exist, which keeps the static value from an earlier
        // instance otherwise.
        if (getIntent().getExtras() != null) {

            customerId = getIntent().getStringExtra("id");
        }
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddPopup();

            }
        });

        // Called last, after recyclerView and session are assigned, since the load reads both.
        loadCustomers();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu1) {
        menu = menu1;


        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search, menu);

        // On platforms older than this version the search item is removed instead of configured.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            searchView.setMaxWidth(Integer.MAX_VALUE);
            // The hint is wrapped in a white font tag so it matches the white query text set
            // below.
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search..." + "</font>"));


            SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {


                @Override
                public boolean onQueryTextSubmit(String newText) {


                    // The adapter exists only after a successful load, so a search typed before
                    // that throws here and is ignored.
                    try {
                        customerAdapter.getFilter().filter(newText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Returning false leaves the SearchView's default handling in place after
                    // filtering.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {


                    try {
                        // Filters on every keystroke, so the list narrows as the query is typed
                        // and widens when it is cleared.
                        customerAdapter.getFilter().filter(newText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                }
            };

            searchView.setOnQueryTextListener(queryTextListener);
            // Runs after setup so the fields created inside the search view are also whitened.
            setTextColorWhite(searchView);
        } else {


            menu.removeItem(R.id.action_filter_search);
        }
        return true;
    }

    /**
     * Shows the message stored by the last response with a single OK button that only closes the
     * dialog.
     */
    public void showMessageDialog() {
        messageDialog = new MessageDialog(this);
        messageDialog.setTitle("");
        messageDialog.setMessage(message);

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
     * Shows the stored success message; its OK closes the alert and reloads the list so the new
     * record appears.
     */
    public void showSuccessDialog() {

        ProgressDialogHelper.getInstance().showAlert(this, "", message, "Ok", new OkCallback() {
            @Override
            public void onOk() { // Hide dialog when OK is clicked
                ProgressDialogHelper.getInstance().dismiss();

                loadCustomers();
            }

        });


    }


    /**
     * Passed to the adapter; every callback reloads the whole list and ignores all five arguments.
     */
    class RefreshListener implements BranchSelectListener {

        @Override
        public void onBranchSelected(String dob, String pin, String email, String mobile, String address1) {

            loadCustomers();
        }
    }
}
