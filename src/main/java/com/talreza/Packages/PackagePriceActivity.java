/*
 * Shows the price rows of one package, chosen by the "idpackage" intent extra, filtered by
 * departure airport. onCreate loads the rows with a "Package_Price_Details" request. The reply
 * fills priceList with one map per row and airportNames with "ALL" followed by each row's "air"
 * value, in the same order. Tapping the airport field opens a list dialog that shows either every
 * row or the rows whose "id" matches the chosen row. Tapping the sharing field offers Single,
 * Double or Triple, records the choice and reloads the data behind the list.
 */
package com.talreza.Packages;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.packages.PriceDetailsAdapter;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;

import retrofit2.Response;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.google.gson.reflect.TypeToken;

public class PackagePriceActivity extends AppCompatActivity {

    /**
     * Dialog choices, with "ALL" at index 0 and the "air" value of priceList row i at index i + 1;
     * the airport dialog depends on this offset.
     */
    ArrayList<String> airportNames;
    String selectedText,packageId;
    Edittext_ipay airportField;
    Edittext_ipay sharingField;
    String selectedSharing;
    SessionManager session;
    ArrayList<String> sharingOptions;
    String responseJson;
    String selectedAirport;
    String selectedId;
    LinearLayoutManager layoutManager;
    JSONArray priceArray;
    PriceDetailsAdapter priceAdapter;
    FontTextView titleText;
    Toolbar toolbar;
    RecyclerView recyclerView;
    /**
     * Rows shown for one chosen airport entry, rebuilt on each pick.
     */
    ArrayList<HashMap<String, String>> filteredPriceList;
    /**
     * All price rows from the latest reply, in server order, replaced by a new list on each reply.
     */
    ArrayList<HashMap<String, String>> priceList;
    RelativeLayout toolbarLayout;

    /**
     * Sends the price request for packageId with the session's credentials while a progress dialog
     * is shown. The reply only fills priceList and airportNames; the screen changes only when an
     * airport is picked.
     */
    public void loadPriceDetails(){

        ProgressDialogHelper.getInstance().show(PackagePriceActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> pkgParams = new HashMap();
        pkgParams.put("type", "Package_Price_Details");
        pkgParams.put("eDevice", "ANDROID");
        pkgParams.put("pkg_id", packageId);
        pkgParams.put("userid", session.getString("userid"));
        pkgParams.put("admin_id", "10001");
        pkgParams.put("roleid", session.getString("roleid"));
        pkgParams.put("token", session.getString("token"));
        RestClient.getApiService().getResponse(pkgParams).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                // After a failure the lists keep their previous contents; on a first failure
                // airportNames is still the empty list from onCreate, so the airport dialog offers
                // nothing.
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {

                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseJson = new String();
                    // priceList and airportNames are replaced rather than added to, so a reload
                    // after a sharing pick starts fresh.
                    priceList = new ArrayList<>();
                    responseJson = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseJson);
                    airportNames=new ArrayList<>();
                    // The Object body is turned back into JSON with Gson so the "price_list" array
                    // can be read from it.
                    priceArray = AppUtils.getJsonArray("price_list", responseJson);
                    HashMap<String, String> hashmap = new HashMap<>();
                    for (int i = 0; i < priceArray.length(); i++) {
                        JSONObject object = priceArray.getJSONObject(i);
                        hashmap = RestClient.getGson().fromJson(object.toString(), new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        priceList.add(hashmap);

                    }
                    // "ALL" is added before the loop, so airport row i lands at index i + 1; with
                    // three rows the dialog reads ALL and then their three "air" values.
                    airportNames.add("ALL");

                    for(int i=0;i<priceList.size();i++){
                        // One entry per row, even when airports repeat, so every dialog position
                        // maps to exactly one row.
                        airportNames.add(priceList.get(i).get("air"));

                    }
                }
                catch (Exception e){
                    // Errors are only printed; the progress dialog was already dismissed at the
                    // top of this method.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens a list dialog over the given options. show() doesn't wait for a pick, so the choice is
     * handled later in the click listener.
     */
    public String showSharingDialog(String title,ArrayList<String> arrayList) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(PackagePriceActivity.this);

        // Items are copied one by one into an adapter that uses the platform's one-line list row
        // layout.
        final ArrayAdapter<String> dialogAdapter = new ArrayAdapter<String>(PackagePriceActivity.this, android.R.layout.simple_list_item_1);
        for(int i=0;i<arrayList.size();i++)
        dialogAdapter.add(arrayList.get(i));



        builder1.setAdapter(dialogAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sharingField.setText(dialogAdapter.getItem(which));
                        selectedSharing = dialogAdapter.getItem(which);
                        // The reload replaces priceList, but the RecyclerView keeps its current
                        // adapter until an airport is chosen again.
                        loadPriceDetails();
                    }
                });
        builder1.show();

        return selectedText;
    }

    /**
     * Opens the airport list dialog. On a pick, the listener builds a new layout manager and
     * adapter for either all rows or the rows matching the chosen entry.
     */
    public String showAirportDialog(String title,ArrayList<String> arrayList) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(PackagePriceActivity.this);

        final ArrayAdapter<String> dialogAdapter = new ArrayAdapter<String>(PackagePriceActivity.this, android.R.layout.simple_list_item_1);
        for(int i=0;i<arrayList.size();i++)
            dialogAdapter.add(arrayList.get(i));

        builder1.setAdapter(dialogAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        airportField.setText(dialogAdapter.getItem(which));
                        selectedAirport = dialogAdapter.getItem(which);

                        // "ALL" shows every row; with no rows loaded it returns early, so the
                        // field text changes but the list stays as it was.
                        if(selectedAirport.equals("ALL")){
                            if(priceList==null || priceList.size()<=0){
                                return;
                            }
                            layoutManager= new LinearLayoutManager(PackagePriceActivity.this);
                            recyclerView.setLayoutManager(layoutManager);
                            priceAdapter = new PriceDetailsAdapter(priceList,PackagePriceActivity.this,selectedAirport);
                        }

                        else{

                            // Shifts the dialog index back by one for the "ALL" entry, so picking
                            // index 2 reads row 1 of priceList, as airportNames was built.
                            selectedId=priceList.get(which - 1).get("id");

                            // A new list per pick, so filters from earlier picks don't pile up.
                            filteredPriceList = new ArrayList<>();
                            if(priceList!=null && priceList.size()>0){
                                HashMap<String,String> map = new HashMap();
                                for(int i=0;i<priceList.size();i++){
                                    // Rows are matched on their "id" field, not on the airport
                                    // name, so only rows with the chosen row's id are shown.
                                    if(priceList.get(i).get("id").equals(selectedId)){
                                        // Only these fourteen fields are copied into the filtered
                                        // row, and any other keys in the reply are left out.
                                        map.put("id",priceList.get(i).get("id"));
                                        map.put("pkg_id",priceList.get(i).get("pkg_id"));
                                        map.put("airport",priceList.get(i).get("airport"));
                                        map.put("booking_from",priceList.get(i).get("booking_from"));
                                        map.put("booking_to",priceList.get(i).get("booking_to"));
                                        map.put("triple",priceList.get(i).get("triple"));
                                        map.put("douple",priceList.get(i).get("douple"));
                                        map.put("single",priceList.get(i).get("single"));
                                        map.put("child",priceList.get(i).get("child"));
                                        map.put("display_order",priceList.get(i).get("display_order"));
                                        map.put("status",priceList.get(i).get("status"));
                                        map.put("display_status",priceList.get(i).get("display_status"));
                                        map.put("date",priceList.get(i).get("date"));
                                        map.put("air",priceList.get(i).get("air"));
                                        filteredPriceList.add(map);
                                    }
                                }


                            }

                            layoutManager= new LinearLayoutManager(PackagePriceActivity.this);
                            recyclerView.setLayoutManager(layoutManager);
                            priceAdapter = new PriceDetailsAdapter(filteredPriceList,PackagePriceActivity.this,selectedAirport);
                        }

                        // Both branches reach here with a new priceAdapter, holding either the
                        // full or the filtered list; the "ALL" branch returns early only when no
                        // rows exist.
                        recyclerView.setAdapter(priceAdapter);
                        priceAdapter.notifyDataSetChanged();
                    }
                });
        builder1.show();

        return selectedText;
    }

    /**
     * Reads the package id before loadPriceDetails runs, since the request sends it as pkg_id. The
     * lists are created first, so a tap before the reply arrives opens an empty airport dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pricepakcagelist);
        toolbarLayout=(RelativeLayout)findViewById(R.id.rl_toolbar);
        if(this.getIntent().getExtras()!=null){
            // Without extras packageId stays null and goes into the request map as null.
            packageId=getIntent().getStringExtra("idpackage");
        }
        session= new SessionManager(this);
        // The toolbar container and the toolbar itself both close the screen when tapped.
        toolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        airportNames=new ArrayList<>();
        sharingOptions=new ArrayList<>();
        titleText = (FontTextView)findViewById(R.id.toolbar_title);
        airportField=(Edittext_ipay)findViewById(R.id.departureaiporteditetxt);
        sharingField=(Edittext_ipay)findViewById(R.id.sharinglayoutedittext);
        // Fixed sharing choices; the picked text replaces the "Select Sharing" placeholder.
        sharingOptions.add("Single");
        sharingOptions.add("Double");
        sharingOptions.add("Triple");

        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        titleText.setText("Price Details");
        selectedAirport = new String();
        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setNestedScrollingEnabled(false);
        // The reply only fills data, so the placeholder texts set next stay until the user makes a
        // choice.
        loadPriceDetails();
        sharingField.setText("Select Sharing");
        airportField.setText("Select Departure Airport");
        airportField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // airportNames is read when the field is tapped, so it is the list built by the
                // most recent reply.
                String selectedValue = showAirportDialog("",airportNames);

            }
        });


        sharingField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedValue = showSharingDialog("",sharingOptions);

            }
        });
    }


}
