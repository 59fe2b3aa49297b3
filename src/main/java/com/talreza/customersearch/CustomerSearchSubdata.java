/*
 * Shows the customers the server returns for an id passed in the launching intent, and lets the
 * user filter them through a search view in the action bar. Tapping a customer ends the screen and
 * returns its provider key, mobile number and service to the caller. The floating button fetches
 * an operator list, stores it in StockRequestState, and opens MySubCustomer with the same id. Both
 * requests write the shared response field. onResume reloads the list whenever
 * AppUtils.refreshFlag holds "check".
 */
package com.talreza.customersearch;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.Common.RestClient;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import callback.ApiService;
import callback.BranchSelectListener;

import model.Customer;
import com.talreza.customersearch.CustomerAdapter;
import com.talreza.customersearch.CustomerListAdapter;

import com.google.gson.reflect.TypeToken;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import app.report.StockRequestState;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerSearchSubdata extends
		AppCompatActivity {
	
	Edittext_ipay searchField;
	LinearLayout serviceDataLayout;
	RecyclerView resultList;
	
	/**
	 * response holds the JSON text of the latest reply from either request; idValue is the id sent
	 * with both requests and the intent that opens MySubCustomer.
	 */
	String message,response, idValue;
	
	/**
	 * Filled by fetchOperators, one map per element of the reply's "operator" array.
	 */
	ArrayList<HashMap<String,String>> operators;
	RelativeLayout toolbarLayout;
	FloatingActionButton fab;
	Toolbar toolbar;
	FontTextView titleView;
	ArrayList<Customer> customers;
	/**
	 * Stays null until a load returns customer data; until then the filter calls in the search
	 * listeners throw, and their catch blocks print the trace.
	 */
	CustomerAdapter adapter;
	SessionManager session;
	/**
	 * Copies of the last selection made through SelectionHandler.
	 */
	String providerKey,mobile,service;
    CustomerListAdapter filterAdapter;

	Menu menu;
	
	/**
	 * Walks the view tree depth first: each TextView (subclasses such as EditText included) turns
	 * white, each ViewGroup is descended into, and other views and null are left alone.
	 */
	private void setTextWhite(View v){
	    if (v != null) {
	        if (v instanceof TextView) {
	            TextView tv = (TextView) v;
	            tv.setTextColor(Color.WHITE);
	        } else if (v instanceof ViewGroup) {
	            ViewGroup vg = (ViewGroup) v;
	            for (int i = 0; i < vg.getChildCount(); i++) {
	            	setTextWhite(vg.getChildAt(i));
	            }                
	        }
	    }
	}
	
	/**
	 * Shows a progress dialog, sends a "mycustomers_data" request through ApiService, and rebuilds
	 * the list in the asynchronous callback.
	 */
	public void loadCustomers(){
		ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("type", "mycustomers_data");
		header.put("eDevice", "ANDROID");
		header.put("admin_id", "10001");
		header.put("userid", session.getString("userid"));
		header.put("token", session.getString("token"));
		header.put("roleid", session.getString("roleid"));
		// Empty string when the launching intent carried no "idvalue" extra.
		header.put("id", idValue);
		header.put("appversion", "1.0.6");
		header.put("appversioncode", AppUtils.appVersionCode);
		header.put("network1", session.getString("network1"));
		header.put("network2", session.getString("network2"));
		header.put("networktype", session.getString("networktype"));
			
    	RestClient.getClient().create(ApiService.class).getResponse(header).enqueue(new Callback<Object>()  {
    		@Override public void onResponse(Call<Object> call, Response<Object> response) {
    			try {
    				message = new String();
    				ProgressDialogHelper.getInstance().dismiss();
    	        	
    	        	CustomerSearchSubdata.this.response = new String();
    	        	// The body is turned back into a JSON string so AppUtils can read values out
    	        	// of it by key.
    	        	CustomerSearchSubdata.this.response = RestClient.getGson().toJson(response.body());
    	        	// Reset on every reply, so a reload replaces the list instead of adding to it.
    	        	customers = new ArrayList<Customer>();
	    			Log.d("stocktransfer", ""+CustomerSearchSubdata.this.response);
	    			 
	    			 // Only Action "1" builds a list; any other value just keeps the server's
	    			 // message.
	    			 if(AppUtils.getJsonValue("Action",CustomerSearchSubdata.this.response).equals("1"))
	                 {
	    				 CustomerSearchSubdata.this.message = AppUtils.getJsonValue("message", CustomerSearchSubdata.this.response);
	                                
	                         try {
	                        	 	JSONArray customerData = AppUtils.getJsonArray("customer_data", CustomerSearchSubdata.this.response);
	 							 	// Each element becomes one Customer. The read keys other than
	 							 	// "hint" go through getString, so a missing key throws. The
	 							 	// catch below then drops the whole batch before any adapter is
	 							 	// set, and the previous list stays on screen.
	 							 	if(customerData!=null || customerData.length()>0){
	 							 		for (int i = 0; i<customerData.length(); i++){
	 							 			Customer customer = new Customer();
	 							 			
	 							 			customer.setId(customerData.getJSONObject(i).getString("id"));
	 							 			customer.setCustId(customerData.getJSONObject(i).getString("cust_id"));
	 							 			customer.setAccount(customerData.getJSONObject(i).getString("account"));
	 							 			customer.setZone(customerData.getJSONObject(i).getString("zone"));
	 							 			customer.setServiceType(customerData.getJSONObject(i).getString("service"));
	 							 			// "hint" is optional and defaults to an empty string.
	 							 			if(customerData.getJSONObject(i).has("hint"))
	 							 				customer.setHint(customerData.getJSONObject(i).getString("hint"));
	 							 			else
	 							 				customer.setHint("");
	 							 			customer.setProviderKey(customerData.getJSONObject(i).getString("provider_key"));
	 							 			customer.setStatus(customerData.getJSONObject(i).getString("status"));
	 							 			customer.setDate(customerData.getJSONObject(i).getString("date"));
	 							 			customers.add(customer);
	 							 		}
	 							 		
	 								// The data layout, hidden in onCreate, is revealed only once
	 								// the list has been built.
	 								serviceDataLayout.setVisibility(View.VISIBLE);
	 								 resultList.setLayoutManager(new LinearLayoutManager(CustomerSearchSubdata.this, LinearLayoutManager.VERTICAL, false));
	 									
	                             	// A new adapter is made on every load, wired to
	                             	// SelectionHandler so a tapped row finishes this screen with a
	                             	// result.
	                             	adapter = new CustomerAdapter(CustomerSearchSubdata.this, customers, new SelectionHandler());
	                             	resultList.setAdapter(adapter);
	                             	adapter.refresh();
	 								}
	                            	
	                         } catch (Exception e) {
	                        	 e.printStackTrace();
	                         }
	                         
	                 }
	                 else
	                 {
	                	 CustomerSearchSubdata.this.message = AppUtils.getJsonValue("message", CustomerSearchSubdata.this.response);
	                             
	                 }
					
    			} catch(Exception e) { 
    				e.printStackTrace();
    			}
    		}
			@Override
			public void onFailure(Call<Object> call, Throwable t) {
				// On failure the dialog is dismissed and nothing else changes.
				ProgressDialogHelper.getInstance().dismiss();
			}
    	});
	}
	
	
	/**
	 * Builds the same header as loadCustomers but with type "mnetworkall" and without the id, then
	 * opens the next screen once the reply is parsed.
	 */
	public void fetchOperators(){
		ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("type", "mnetworkall");
		header.put("eDevice", "ANDROID");
		header.put("admin_id", "10001");
		header.put("userid", session.getString("userid"));
		header.put("token", session.getString("token"));
		header.put("roleid", session.getString("roleid"));
		header.put("appversion", "1.0.6");
		header.put("appversioncode", AppUtils.appVersionCode);
		header.put("network1", session.getString("network1"));
		header.put("network2", session.getString("network2"));
		header.put("networktype", session.getString("networktype"));
			
    	RestClient.getClient().create(ApiService.class).getResponse(header).enqueue(new Callback<Object>()  {
    		@Override public void onResponse(Call<Object> call, Response<Object> response)  {
    			try {
    				ProgressDialogHelper.getInstance().dismiss();
    	        	
    	        	CustomerSearchSubdata.this.response = RestClient.getGson().toJson(response.body());
	    			Log.d("stocktransfer", ""+CustomerSearchSubdata.this.response);
	    			try {
	    				operators = new ArrayList<HashMap<String,String>>();
				    	JSONArray operatorData = AppUtils.getJsonArray("operator", CustomerSearchSubdata.this.response);
					    HashMap<String,Object> tempMap = new HashMap<>();
					    
					    // Gson turns each operator object into a map, which is added to operators.
					    for (int i = 0; i <operatorData.length(); i++) {
					        JSONObject orderObject = AppUtils.getJsonObject(operatorData, i);
					        tempMap = RestClient.getGson().fromJson(orderObject.toString(), new TypeToken<HashMap<String,Object>>() {}.getType());
					        
					        operators.add((HashMap)tempMap);
					    }
						
						// The list goes to the StockRequestState singleton; the intent that
						// follows carries only the id.
						StockRequestState.getInstance().setOwnedItems(operators);
					Intent myIntent;
					myIntent = new Intent(CustomerSearchSubdata.this, MySubCustomer.class);
					myIntent.putExtra("id", idValue);
					startActivity(myIntent);
	    			} catch(Exception e) { 
	    				e.printStackTrace();
	    			}
    			} catch(Exception e) { 
    				e.printStackTrace();
    			}
    		}
			@Override
			public void onFailure(Call<Object> call, Throwable t) {
				ProgressDialogHelper.getInstance().dismiss();
			}
    	});
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The views looked up below must exist in this layout, or the calls on them throw.
		setContentView(R.layout.customersearchsub);
		
		message = new String();
		response = new String();
		idValue = new String();
		service = new String();
		
		toolbar = (Toolbar) findViewById(R.id.toolbar1);
		session = new SessionManager(CustomerSearchSubdata.this);
		
		toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
		
		setSupportActionBar(toolbar);
		
		fab = (FloatingActionButton) findViewById(R.id.fab);
		
		titleView = (FontTextView) findViewById(R.id.toolbar_title);
		titleView.setText("Customer Number Search");
		
		searchField = (Edittext_ipay) findViewById(R.id.searchcustomer);
		serviceDataLayout = (LinearLayout) findViewById(R.id.servicedatatype);
		serviceDataLayout.setVisibility(View.GONE);
		resultList = (RecyclerView) findViewById(R.id.onewaytour);

		// The id is read from the "idvalue" extra; the outgoing intent in fetchOperators uses the
		// key "id".
		if(getIntent().getExtras()!=null){
			idValue = getIntent().getStringExtra("idvalue");
		}
			
		
		// 1 is LinearLayoutManager.VERTICAL, matching the manager set again in loadCustomers.
		resultList.setLayoutManager(new LinearLayoutManager(CustomerSearchSubdata.this, 1, false));
		
		loadCustomers();
		  providerKey=new String();
      mobile=new String();
		
        // Tapping the toolbar finishes without setResult, so the caller receives RESULT_CANCELED.
        toolbar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0){
					finish();
			}
		});
        
        fab.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				fetchOperators();
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_search, menu);

		// The search view is wired only on Honeycomb and later; on older versions the search item
		// is removed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		{ 
		    SearchManager searchManager = 
		    (SearchManager) getSystemService(Context.SEARCH_SERVICE); 
		    final SearchView searchView = 
		    (SearchView) menu.findItem(R.id.action_filter_search).getActionView(); 
		    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		    searchView.setIconifiedByDefault(false);
		    // Integer.MAX_VALUE lets the search view fill the whole width of the action bar.
		    searchView.setMaxWidth(Integer.MAX_VALUE);
             searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search..." + "</font>"));

			// Submitting and typing both filter the adapter with the current text. Returning false
			// leaves the SearchView's default handling in place.
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    try {
                        adapter.getFilter().filter(query);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    try {
                        adapter.getFilter().filter(newText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                }
            });
		    // Runs after setup so every text view inside the search view, the query field
		    // included, is painted white.
		    setTextWhite(searchView);
		}
		else
		{ 
		    menu.removeItem(R.id.action_filter_search);  
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is global; clearing it before the reload means each "check" causes only one
		// reload.
		if (AppUtils.refreshFlag != null && AppUtils.refreshFlag.equals("check")) {
			AppUtils.refreshFlag = "";
			loadCustomers();
		}
	}

	/**
	 * Passed to each CustomerAdapter; the last two arguments of the selection are ignored.
	 */
	class SelectionHandler implements BranchSelectListener{
    // Returns the chosen provider key, number and service to the calling screen
    @Override
    public void onBranchSelected(String providerKey, String mobile, String service, String providerKeyCellsegment, String regionSegment) {
        CustomerSearchSubdata.this.providerKey =providerKey;
        CustomerSearchSubdata.this.mobile=mobile;
        CustomerSearchSubdata.this.service=service;
        // The caller reads the result under the keys "providerkey", "mobile" and "service".
        Intent returnIntent = new Intent();
        returnIntent.putExtra("providerkey",providerKey);
        returnIntent.putExtra("mobile",mobile);
        returnIntent.putExtra("service",service);
        setResult(RESULT_OK, returnIntent);
        finish();
    
    }

}

}
