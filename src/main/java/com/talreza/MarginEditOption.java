/*
 * Shows the margins of one margin scheme, picked by the marginid extra, as scrollable tabs with
 * one tab per service type. onCreate resets the public static lists, records the margin id in
 * StockRequestState, starts loadMargins and applies toolbar colors from preferences. On a
 * user_margin reply with Action 1, loadMargins starts loadVariableIds, turns each data row into a
 * ServiceDetails and fills the static lists. It then drops repeated service types and hands the
 * rest to TabPagerAdapter5; any other Action shows the server message in a dialog. loadVariableIds
 * stores the VariableIDSelection rows as maps in StockRequestState.
 */
package com.talreza;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.adapters.TabPagerAdapter5;

import com.talreza.Common.RestClient;
import com.talreza.Views.FontTextView;
import com.google.android.material.tabs.TabLayout;

import callback.ApiService;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.menu.ServiceDetails;

import java.util.ArrayList;
import java.util.HashMap;

import listeners.DialogCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import app.report.StockRequestState;

import summaryCard.MessageDialog;
import com.google.gson.reflect.TypeToken;

public class MarginEditOption extends AppCompatActivity  implements TabLayout.OnTabSelectedListener  {

    Toolbar toolbar;

    FontTextView toolbar_title;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    String marginId;
    String marginName;
    MessageDialog dialog;
    String message;

    SessionManager prefs;


    String color;
    String fontColor;
    String response;

    /**
     * Rebuilt by each user_margin reply; after the dedup it is the same list object as
     * uniqueMargins.
     */
    ArrayList<ServiceDetails> margins;
    ArrayList<HashMap<String , String>> variableList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.margineditoption);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbar_title = (FontTextView) findViewById(R.id.toolbar_title);
        // A tap anywhere on the toolbar closes this screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MarginEditOption.this.finish();

            }
        });
        // The static lists are replaced on every create, so rows from an earlier instance are
        // dropped before the new load adds to them.
        prefs = new SessionManager(getApplicationContext());
        marginBatch = new ArrayList<ServiceDetails>();
        uniqueMargins = new ArrayList<ServiceDetails>();
        commissionList = new ArrayList<ServiceDetails>();

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        marginBatches = new ArrayList<ArrayList<ServiceDetails>>();

        if (getIntent().getExtras() != null) {
            marginId = getIntent().getStringExtra("marginid");
            marginName = getIntent().getStringExtra("margin_name");

            // The margin id goes through StockRequestState.setEndDate so it is held outside this
            // instance; without extras, marginId stays null and the title keeps its layout text.
            StockRequestState.getInstance().setEndDate(marginId);
            toolbar_title.setText(marginName);
        }

        loadMargins();


        try {

            // Color.parseColor throws IllegalArgumentException for text it cannot read, and the
            // catch below keeps the layout colors in that case.
            color = prefs.getString("color");
            fontColor = prefs.getString("fontcolor");
            if(color!=null&&color.length()>0){
                toolbar.setBackgroundColor(Color.parseColor(color));
                tabLayout.setBackgroundColor(Color.parseColor(color));
            }
            if(fontColor.length()>0&&fontColor!=null){
                toolbar_title.setTextColor(Color.parseColor(fontColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tab.getPosition();
        // The zero-based position is kept as text in the static selectedTab: the third tab gives
        // 2.
        selectedTab = String.valueOf(tab.getPosition());
        Log.d("tabselected",selectedTab+"");
    }
    /**
     * Public static, so these outlive the activity; onCreate replaces the lists each time but
     * never resets selectedTab.
     */
    public static String selectedTab = "";
    public static ArrayList<ServiceDetails> marginBatch;
    public static ArrayList<ServiceDetails> uniqueMargins;
    public static ArrayList<ArrayList<ServiceDetails>> marginBatches;

    public static ArrayList<ServiceDetails> commissionList;


    public void loadMargins() {
        // The singleton dialog is dismissed on failure, after parsing, on a non-1 Action, and also
        // by both loadVariableIds callbacks.
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        String type = "user_margin";
        params.put("type", type);

        params.put("userid", prefs.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("margin_id", marginId);
        params.put("admin_id","10001");
        params.put("roleid",prefs.getString("roleid"));
        params.put("token", prefs.getString("token"));

        params.put("network1",prefs.getString("network1"));
        params.put("network2",prefs.getString("network2"));
        params.put("networktype",prefs.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", t+"");
                ProgressDialogHelper.getInstance().dismiss();

            }
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {

                    // Gson turns the body back into JSON text so AppUtils can read keys from it;
                    // only the exact string 1 in Action leads to parsing.
                    MarginEditOption.this.response = new String();
                    message = new String();
                    margins = new ArrayList<ServiceDetails>();
                    MarginEditOption.this.response = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", MarginEditOption.this.response + "");
                    if (AppUtils.getJsonValue("Action", MarginEditOption.this.response).equals("1")) {
                        // Started before parsing, so if a row then fails to parse, this request's
                        // callback still dismisses the progress dialog.
                        loadVariableIds();
                        message = AppUtils.getJsonValue("message", MarginEditOption.this.response);
                        JSONArray data = AppUtils.getJsonArray("data", MarginEditOption.this.response);
                        ServiceDetails serviceDetail = null;
                        for (int i = 0; i < data.length(); i++) {

                                // JSONObject.getString throws when a key is absent, so one row
                                // missing any of these fields ends the whole parse in the outer
                                // catch and no tabs are built.
                                serviceDetail = new ServiceDetails();

                                serviceDetail.setMargin(data.getJSONObject(i).getString("margin"));
                                serviceDetail.setStatus(data.getJSONObject(i).getString("mstatus"));
                                serviceDetail.setMarginType(data.getJSONObject(i).getString("margin_type"));
                                serviceDetail.setMaximum(data.getJSONObject(i).getString("maximum"));
                                serviceDetail.setType(data.getJSONObject(i).getString("type"));
                                serviceDetail.setProviderKey(data.getJSONObject(i).getString("provider_key"));
                                serviceDetail.setServiceType(data.getJSONObject(i).getString("service_type"));
                                serviceDetail.setMMargin(data.getJSONObject(i).getString("m_margin"));
                                serviceDetail.setUstatus(data.getJSONObject(i).getString("ustatus"));
                                serviceDetail.setServiceProvider(data.getJSONObject(i).getString("service_provider"));
                               serviceDetail.setVariableId(data.getJSONObject(i).getString("variable_id"));
                                // Only REMITTANCE rows have to carry m_variable_id; every other
                                // row gets an empty string.
                                if(data.getJSONObject(i).getString("service_type").equals("REMITTANCE")){
                                    serviceDetail.setMVariableId(data.getJSONObject(i).getString("m_variable_id"));
                                }
                                else{
                                    serviceDetail.setMVariableId("");
                                }

                                serviceDetail.setEditedMaximum("");
                                serviceDetail.setEditedType("");
                                serviceDetail.setEditedStatus("");
                                serviceDetail.setEditedMargin("");


                            margins.add(serviceDetail);

                        }
                        ProgressDialogHelper.getInstance().dismiss();



                        // addAll copies the references into marginBatch, so it keeps every row
                        // after the dedup shrinks margins; marginBatches holds the marginBatch
                        // list itself, not a copy.
                        marginBatch.addAll(margins);

                        // From here uniqueMargins and margins are one list, so a removal from one
                        // shows in both.
                        uniqueMargins = margins;

                        marginBatches.add(marginBatch);

                        // keep only the first entry of each group, one tab per group
                        for (int i = 0; i < uniqueMargins.size(); i++) {
                            // After a removal, j steps back so the element that slid into index j
                            // is compared too. Example with service types A, B, A, A: i at 0
                            // removes the A at index 2, the last A slides into index 2 and is
                            // removed as well, leaving A, B.
                            for (int j = i + 1; j < uniqueMargins.size(); j++) {
                                if (uniqueMargins.get(i).getServiceType().equals(uniqueMargins.get(j).getServiceType())) {
                                    uniqueMargins.remove(j);
                                    j--;
                                }
                            }
                        }
                        Log.d("Commissionfirstafter", commissionList.size()+"");


                        if (uniqueMargins != null && uniqueMargins.size() > 0) {

                            for (int i = 0; i < uniqueMargins.size(); i++) {
                                tabLayout.addTab(tabLayout.newTab().setText(uniqueMargins.get(i).getServiceType() + ""));
                            }
                        }


                        // setupWithViewPager links the tab strip to the pager and rebuilds its
                        // tabs from the adapter's page titles.
                        viewPager.setAdapter(new TabPagerAdapter5(getSupportFragmentManager(), uniqueMargins));
                        tabLayout.setupWithViewPager(viewPager);


                    }
                else{
                    // Tabs are not built on this path; the reply's message field is shown in the
                    // dialog.
                    ProgressDialogHelper.getInstance().dismiss();
                    message = AppUtils.getJsonValue("message", MarginEditOption.this.response);
                    showMessageDialog();
                }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    public void loadVariableIds() {




        // Needs only the session's userid, roleid and token; the margin id is not sent.
        HashMap<String, String> params = new HashMap<>();
        String type = "VariableIDSelection";
        params.put("type", type);
        params.put("eDevice","ANDROID");
        params.put("userid", prefs.getString("userid"));
        params.put("admin_id","10001");
        params.put("roleid",prefs.getString("roleid"));
        params.put("token", prefs.getString("token"));

        RestClient.getApiService().getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
            }
            @Override
            public void onResponse(Call<Object> call, Response<Object> response1) {

                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    // Writes the same response field as loadMargins; Retrofit runs both callbacks
                    // on the main thread, so loadMargins has finished reading it before this runs.
                    response = new String();

                    variableList = new ArrayList<HashMap<String , String>>();
                    response = RestClient.getGson().toJson(response1.body());
                    Log.d("stocktrasnfer",response+"");
                    if(AppUtils.getJsonValue("Action",response).equals("1")){
                        JSONArray dataArr = AppUtils.getJsonArray("data", response);
                        JSONObject data = null;
                        HashMap<String , String> variableHashMap = new HashMap<>();
                        for(int i = 0; i < dataArr.length(); i++) {
                            data = AppUtils.getJsonObject(dataArr, i);
                            // Each object goes through its JSON text into a Gson map, so
                            // variableList holds one map per object in server order.
                            HashMap<String, String> objectMap = RestClient.getGson().fromJson(data.toString(), new TypeToken<HashMap<String, Object>>() { }.getType());
                            variableList.add(objectMap);
                        }


                        // The stored list is replaced only when Action is 1; otherwise the
                        // previous one stays in StockRequestState.
                        StockRequestState.getInstance().setStockHistory(variableList);
                        Log.d("remmitancevalue",StockRequestState.getInstance().getStockHistory().size()+"");


                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows whatever message holds at call time, so it must be set first; the OK button only
     * dismisses the dialog.
     */
    public void showMessageDialog() {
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
     * Unselect and reselect need no handling; only onTabSelected records a position.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
