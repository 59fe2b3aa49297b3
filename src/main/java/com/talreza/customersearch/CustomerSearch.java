/*
 * Shows the signed-in user's customers, lets the user search them in two ways, and hands a chosen
 * customer's data back to whichever screen started this one. On create it asks the server for the
 * customer list through RestClient and fills the main RecyclerView with a CustomerListAdapter. The
 * toolbar SearchView filters that adapter, and tapping the search box opens a full-screen popup
 * that filters the same customers through the inner BranchAdapter. Choosing a customer in either
 * list goes through SelectionListener, which opens CustomerSearchSubdata for result code 2.
 * onActivityResult then copies that screen's extras into this activity's own result and closes it.
 * The floating button fetches the operator list, stores it in StockRequestState and opens
 * MyCustomerActivity.
 */
package com.talreza.customersearch;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.Common.RestClient;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import model.Customer;
import com.talreza.customersearch.CustomerListAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import callback.ApiService;
import callback.BranchSelectListener;
import app.report.StockRequestState;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.google.gson.reflect.TypeToken;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Holds the list, adapter and popup state as fields, so the network callbacks, menu listeners and
 * popup all act on the same objects.
 */
public class CustomerSearch extends AppCompatActivity {


    Toolbar toolbar;

    RecyclerView customerRecycler;
    com.talreza.Views.Edittext_ipay searchBox;
    Menu menu;
    RelativeLayout toolbarLayout;
    FontTextView titleText;
    SessionManager session;
    /**
     * Replaced with a new list at every customer response, then read by openBranchPopup, so the
     * popup always shows the most recently parsed list.
     */
    ArrayList<Customer> customers;
    /**
     * Each call to showPopupWindow replaces this, and the popup's back image dismisses whichever
     * window is stored here.
     */
    PopupWindow popup;
    BranchAdapter branchAdapter;
    LinearLayout serviceDataLayout;
    RecyclerView recyclerView;
    /**
     * Set to the chosen customer's id just before CustomerSearchSubdata is opened with it.
     */
    String selectedKey;
    ArrayList<HashMap<String, String>> operatorList;

    String message;
    /**
     * Shared by both requests; each callback overwrites it with the JSON text of its own response
     * body.
     */
    String response;
    /**
     * Stays null until the first customer response with Action "1" has been parsed, and the search
     * menu filters through it.
     */
    CustomerListAdapter adapter;
    FloatingActionButton fab;
    String lastQuery;
    String searchText;
    String pendingKey;

    /**
     * Walks the view tree depth first: a TextView, which includes EditText subclasses, gets white
     * text, and a ViewGroup has each child visited in turn, so text nested at any depth inside the
     * search view turns white.
     */
    private void setViewTextWhite(View view) {
        if (view != null) {
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setTextColor(Color.WHITE);
            } else if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View innerView = vg.getChildAt(i);
                    setViewTextWhite(innerView);
                }
            }
        }
    }

    /**
     * Fetches the customer list asynchronously; the progress dialog shown here is dismissed in
     * both the failure and the response callbacks, so it never stays up after the call ends.
     */
    public void loadCustomers() {

        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        final HashMap<String, String> params = new HashMap<String, String>();
        // The type value selects the server operation; the other entries send the same session and
        // network fields that loadOperators sends.
        params.put("type", "mycustomers");
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("userid", session.getString("userid"));
        params.put("token", session.getString("token"));
        params.put("roleid", session.getString("roleid"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", session.getString("network1"));
        params.put("network2", session.getString("network2"));
        params.put("networktype", session.getString("networktype"));

        // Retrofit delivers enqueue callbacks on the Android main thread, so the callbacks below
        // may touch views directly.
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(params);
        call.enqueue(new Callback<Object>() {
            @Override public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override public void onResponse(Call<Object> call, Response<Object> res) {
                try {
                    // Retrofit gives back a parsed Object, so it is turned back into JSON text
                    // with Gson and then read with the AppUtils JSON helpers.
                    message = new String();
                    ProgressDialogHelper.getInstance().dismiss();
                    response = new String();
                    response = RestClient.getGson().toJson(res.body());
                    // The list is cleared before the Action check, so a reply whose Action is not
                    // "1" leaves the popup with no customers even if an earlier load had filled
                    // it.
                    customers = new ArrayList<>();
                    Log.d("stocktransfer", "" + response);
                    if (AppUtils.getJsonValue("Action", response).equals("1")) {
                        message = AppUtils.getJsonValue("message", response);
                        try {
                            // Each element must carry all eight keys read below, since getString
                            // throws on a missing key; the catch then drops the rest, and the list
                            // keeps only the customers parsed before the failure.
                            JSONArray objers = AppUtils.getJsonArray("customer", response);
                            Customer customer;
                            if (objers != null || objers.length() > 0) {
                                for (int n = 0; n < objers.length(); n++) {
                                    customer = new Customer();
                                    customer.setId(objers.getJSONObject(n).getString("id"));
                                    customer.setUserId(objers.getJSONObject(n).getString("userid"));
                                    customer.setMobile(objers.getJSONObject(n).getString("mobile"));
                                    customer.setName(objers.getJSONObject(n).getString("name"));
                                    customer.setHint(objers.getJSONObject(n).getString("hint"));
                                    customer.setProviderKey(objers.getJSONObject(n).getString("provider_key"));
                                    customer.setStatus(objers.getJSONObject(n).getString("status"));
                                    customer.setDate(objers.getJSONObject(n).getString("date"));
                                    customers.add(customer);



                                }
                                // A new adapter is built on every successful load, so search
                                // filters and selections always act on the latest list.
                                adapter = new CustomerListAdapter(CustomerSearch.this, customers, new SelectionListener());
                                 customerRecycler.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        message = AppUtils.getJsonValue("message", response);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the operator list, then opens MyCustomerActivity only once the whole list has been
     * parsed and stored, so the next screen can read it from StockRequestState.
     */
    public void loadOperators() {

        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "mnetworkall");
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("userid", session.getString("userid"));
        params.put("token", session.getString("token"));
        params.put("roleid", session.getString("roleid"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", session.getString("network1"));
        params.put("network2", session.getString("network2"));
        params.put("networktype", session.getString("networktype"));

        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(params);
        call.enqueue(new Callback<Object>() {
            @Override public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override public void onResponse(Call<Object> call, Response<Object> res) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    response = RestClient.getGson().toJson(res.body());
                    Log.d("stocktransfer", "" + response);
                    try {
                        operatorList = new ArrayList<>();
                        JSONArray objers = AppUtils.getJsonArray("operator", response);
                        // Gson uses this type token to parse each JSON object into a map of field
                        // names to values.
                        Type stringType = new TypeToken<HashMap<String, Object>>() {

                        }.getType();

                        HashMap<String, String> childMap = new HashMap<String, String>();
                        // One map per operator object, kept in server order.
                        for (int n = 0; n < objers.length(); n++) {
                            JSONObject object = AppUtils.getJsonObject(objers, n);
                            HashMap<String, String> operator = (HashMap<String, String>) RestClient.getGson().fromJson(object.toString(), stringType);
                            operatorList.add(operator);

                        }
                        // Stored in a shared singleton rather than put in the Intent, so
                        // MyCustomerActivity must read it from StockRequestState.
                        StockRequestState.getInstance().setOperatorList(operatorList);

                        Intent i = new Intent(CustomerSearch.this,
                                com.talreza.customersearch.MyCustomerActivity.class);
                        // Starts the operator screen as a new task.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Hides the soft keyboard using the window's decor view token, so it works whichever view
     * currently holds focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The popup adapter is built from the current customers list; before loadCustomers succeeds
     * this may be null, and an empty list is used instead.
     */
    public void openBranchPopup() {
        branchAdapter = new BranchAdapter(customers != null ? customers : new ArrayList<Customer>(), CustomerSearch.this, new SelectionListener());
        hideKeyboard();
        showPopupWindow();

    }

    /**
     * Request code 2 is the one SelectionListener uses, so only a successful CustomerSearchSubdata
     * result is handled; any other code or a cancel leaves this screen open.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            String key = data.getStringExtra("providerkey");
            String service = data.getStringExtra("service");
            String mobilenumber = data.getStringExtra("mobile");
            // Copies the provider key, mobile and service extras into this activity's own result,
            // so the caller that started CustomerSearch receives the chosen customer's details.
            Intent intent = new Intent();
            intent.putExtra("providerkey", key);
            intent.putExtra("mobile", mobilenumber);
            intent.putExtra("service", service);
            setResult(Activity.RESULT_OK, intent);
            finish();

            finish();
        }

    }

    /**
     * Sets up the views and starts the first customer load; the adapter is attached only later in
     * loadCustomers' callback, after the layout manager below has been set.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customersearch);
        message =new String();
        response=new String();
        selectedKey = new String();
        pendingKey = new String();
        session = new SessionManager(CustomerSearch.this);
        toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        customerRecycler = (RecyclerView) findViewById(R.id.onewaytour1);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        titleText = (FontTextView) findViewById(R.id.toolbar_title);
        titleText.setText("Customer Search");
        searchBox = (com.talreza.Views.Edittext_ipay) findViewById(R.id.searchcustomer);
        serviceDataLayout = (LinearLayout) findViewById(R.id.servicedatatype);
        // The service data section starts hidden.
        serviceDataLayout.setVisibility(View.GONE);
        setSupportActionBar(toolbar);

        recyclerView = (RecyclerView) findViewById(R.id.onewaytour);

        loadCustomers();
        searchText=new String();
        lastQuery=new String();
        // Tapping anywhere on the toolbar closes the screen with no result set.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                loadOperators();
            }
        });

        customerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The search box opens the popup on tap instead of taking text itself.
        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                openBranchPopup();

            }
        });

    }

    /**
     * The SearchView here filters the main list's adapter; the popup's own text field filters the
     * popup list separately.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_search, menu);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Get the SearchView and set the searchable configuration
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();
            // Links the SearchView to this activity's searchable configuration from SearchManager.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            searchView.setMaxWidth(Integer.MAX_VALUE);
            // listening to search query text change
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>Search...</font>"));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                // Before the first successful load the adapter is null and this call throws; the
                // catch absorbs it, so typing early simply filters nothing.
                @Override public boolean onQueryTextSubmit(String query) {

                    try {
                        adapter.getFilter().filter(query);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //filter recycler view when query submitted

                    return false;
                }

                @Override public boolean onQueryTextChange(String query) {
                    try {
                        adapter.getFilter().filter(query);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                }
            });

            // Run after the SearchView is set up, so its query text and hint are shown in white.
            setViewTextWhite(searchView);
        } else {
            // search menu item is hidden
            menu.removeItem(R.id.action_filter_search);
        }

        return true;
    }

    /**
     * AppUtils.reloadFlag is set from outside this class; when it reads "check" it is cleared
     * before reloading, so each request to refresh triggers exactly one reload.
     */
    @Override protected void onResume() {
        super.onResume();
        String typei = AppUtils.reloadFlag;
        if (typei != null && typei.equals("check")) {
            AppUtils.reloadFlag = "";
            loadCustomers();


        }
    }

    /**
     * Builds and shows a full-screen, focusable popup that lists branchAdapter's customers with a
     * text field for filtering them; openBranchPopup must create the adapter first.
     */
    public void showPopupWindow() {

        View popupView = this.getLayoutInflater().inflate(R.layout.memberbranch, null);
        ImageView imageView = (ImageView) popupView.findViewById(R.id.img_back);
        EditText search_bank_branch = (EditText) popupView.findViewById(R.id.search_bank_branch);
        RecyclerView recycleView = (RecyclerView) popupView.findViewById(R.id.recycleView);
        recycleView.setAdapter(branchAdapter);

        LinearLayout toolbar =(LinearLayout) popupView.findViewById(R.id.toolbar1);

        try {
            // Colors come from the session; an empty string leaves the layout's own color.
            String maincolor = session.getString("color");
            String fontcolor = session.getString("fontcolor");

            if(fontcolor.length()>0)
            {
                // A white font color is swapped for black in the search field, while any other
                // value is used as given.
                if(fontcolor.equals("#ffffff"))
                    search_bank_branch.setTextColor(Color.parseColor("#000000"));
                else
                    search_bank_branch.setTextColor(Color.parseColor(fontcolor));

            }
            if(maincolor.length()>0)
            {
                toolbar.setBackgroundColor(Color.parseColor(maincolor));
            }




        } catch (Exception ex) {
            ex.printStackTrace();

        }
        popup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        // Gives the popup a non-null background drawable with no bitmap inside it.
        popup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popup.setAnimationStyle(R.style.PopupAnimation);
        popup.getContentView().setFocusableInTouchMode(true);
        popup.getContentView().setFocusable(true);
        // This listener returns true for every key, the back key included, so key events never
        // reach the popup's default handling and the back image is the way to close it.
        popup.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    return true;
                }
                return true;
            }
        });
        popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }

            }
        });

        search_bank_branch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke reruns the filter over the full customer list, not over the
                // previous result.
                branchAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * Shows customers in the popup with prefix search on name or mobile; customers holds the full
     * list and filteredCustomers holds what is currently on screen.
     */
    public class BranchAdapter extends RecyclerView.Adapter<BranchAdapter.BranchViewHolder> implements Filterable {


        ArrayList<Customer> filteredCustomers, customers;
        Activity activity;
        BranchSelectListener listener;

        public BranchAdapter(ArrayList<Customer> customers, Context context, BranchSelectListener listener) {
            this.customers = customers;
            this.activity = (Activity) context;
            // Both fields point to the same list at first, so an unfiltered adapter shows every
            // customer.
            this.filteredCustomers = customers;
            this.listener = listener;
        }


        @Override
        public int getItemCount() {
            return filteredCustomers.size();
        }

        @Override
        public Filter getFilter() {
            // Returns a new filter each time; its state is kept in the adapter's two list fields.
            return new BranchFilter();
        }



        @Override public void onBindViewHolder(BranchViewHolder holder, int position) {
            final Customer customer = filteredCustomers.get(position);
            // Each row reads as name, a hyphen, then mobile, for example "Ravi-9812345678", with
            // the member icon on its left.
            holder.cityName.setText(customer.getName()+"-"+customer.getMobile());
            holder.cityName.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.member), null, null, null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Points the displayed list back at the full list before reporting the choice;
                    // no notify call follows, so the rows on screen change only at the next
                    // refresh.
                    filteredCustomers = customers;
                    // Arguments go as name, user id, id, provider key and an empty string;
                    // SelectionListener uses only the third.
                    listener.onBranchSelected(customer.getName().toString(), customer.getUserId().toString(),customer.getId(),customer.getProviderKey(),"");

                }
            });
        }

        @Override public BranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bank_branch_list_item, parent, false);
            return new BranchViewHolder(view);
        }

        class BranchFilter extends Filter {

            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                Filter.FilterResults results = new Filter.FilterResults();
                ArrayList<Customer> filteredArrayList = new ArrayList<>();

                if (customers == null) {
                    customers = new ArrayList<>(filteredCustomers); // saves the original data
                }
                // An empty or null query restores the full list.
                if (constraint == null || constraint.length() == 0) {

                    // set the Original result to return
                    results.count = customers.size();
                    results.values = customers;
                } else {
                    // Matching is a case-insensitive prefix test on name or mobile: "ra" matches
                    // "Ravi" and "98" matches "9812345678", but "vi" matches neither.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < customers.size(); i++) {
                        String dataNames = customers.get(i).getName();
                        String dataNames2 = customers.get(i).getMobile();

                        if (dataNames.toLowerCase().startsWith(constraint.toString())  || dataNames2.toLowerCase().startsWith(constraint.toString())) {
                            // Matching rows are new Customer objects built from the provider key,
                            // mobile and name, not the original entries.
                            filteredArrayList.add(new Customer(customers.get(i).getProviderKey(),customers.get(i).getMobile(),customers.get(i).getName()));
                        }
                    }

                    results.count = filteredArrayList.size();
                    results.values = filteredArrayList;
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          Filter.FilterResults results) {
                // Replaces the displayed list with the filter's result and redraws every row.
                filteredCustomers = (ArrayList<Customer>) results.values;
                notifyDataSetChanged();
            }
        }



        /**
         * Each row's text color follows the session font color under the same white-to-black rule
         * as the popup's search field.
         */
        public class BranchViewHolder extends RecyclerView.ViewHolder {
            public final View itemView;
            public final TextView cityName;

            public BranchViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                cityName = (TextView) itemView.findViewById(R.id.city_name);

                try {
                    String fontcolor =session.getString("fontcolor");

                    if(fontcolor.length()>0)
                    {
                        if(fontcolor.equals("#ffffff"))
                            cityName.setTextColor(Color.parseColor("#000000"));
                        else
                            cityName.setTextColor(Color.parseColor(fontcolor));

                    }



                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        }
    }

    /**
     * Handles a choice from either list by opening CustomerSearchSubdata with the chosen id; its
     * result comes back through onActivityResult under request code 2.
     */
    class SelectionListener implements BranchSelectListener {
        @Override public void onBranchSelected(String key, String imglink, String idvalue,String mobile,String s) {
            selectedKey= idvalue;
            Intent customerSearchData =new Intent(CustomerSearch.this,CustomerSearchSubdata.class);
            customerSearchData.putExtra("idvalue",selectedKey);
            startActivityForResult(customerSearchData,2);



        }
    }
}
