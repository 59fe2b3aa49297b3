/*
 * Loads the list of available groups as soon as the screen opens and shows them in a RecyclerView.
 * It hides the floating button, and a tap on the toolbar closes the screen. saveAvailability sends
 * one request built from session values and turns the reply body back into a JSON string. The
 * reply's "Action" field then decides between filling the list and showing a message dialog. The
 * shared message field carries the text into showErrorDialog, so it must be set before that method
 * is called.
 */
package com.talreza.chit;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.reflect.TypeToken;

import callback.ApiService;
import adapter.GroupAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.report.StockRequestState;
import listeners.DialogCallback;
import summaryCard.MessageDialog;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChitGroupAvailablity extends AppCompatActivity {
    RecyclerView recyclerView;
    SessionManager session;
    GroupAdapter adapter;
    Toolbar toolbar;
    MessageDialog dialog;
    RelativeLayout toolbarLayout;
    FontTextView titleView;
    FloatingActionButton fab;
    /**
     * message is written by the response handler and read by showErrorDialog; response holds the
     * latest reply as a JSON string.
     */
    String message,response;
    /**
     * Rebuilt from scratch on each successful reply, so rows from an earlier load are never merged
     * in.
     */
    ArrayList<HashMap<String ,String>> groups;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lapnumberactivity);
        toolbar=findViewById(R.id.toolbar1);
        toolbarLayout=findViewById(R.id.rl_toolbar);
        session=new SessionManager(ChitGroupAvailablity.this);
        titleView=(FontTextView)findViewById(R.id.toolbar_title);
        titleView.setText("Group Availablity");
        recyclerView=findViewById(R.id.list);
        fab=findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The fetch runs on every onCreate, so a recreated activity asks the server again.
        saveAvailability();
    }
    public void saveAvailability(){

        // The progress dialog shown here is dismissed in both onFailure and onResponse.
        ProgressDialogHelper.getInstance().show(ChitGroupAvailablity.this,"Please Wait","While Processing");
        // Session values are read at call time, so the request uses whatever user, role, token and
        // network values the session holds now.
        HashMap<String, String> headerMap=new HashMap<>();
        headerMap.put("type","Saving_Availability");
        headerMap.put("userid",session.getString("userid"));
        headerMap.put("eDevice","ANDROID");
        headerMap.put("admin_id","10001");
        headerMap.put("roleid",session.getString("roleid"));
        headerMap.put("token",session.getString("token"));
        headerMap.put("network1",session.getString("network1"));
        headerMap.put("network2",session.getString("network2"));
        headerMap.put("networktype",session.getString("networktype"));
        // A fresh ApiService is created from RestClient.getClient() for each call.
        Call<Object> apiCall = RestClient.getClient().create(ApiService.class).getResponse(headerMap);
        apiCall.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A network failure is only logged; no dialog appears and the list stays empty.
                Log.d("throwable", ""+t);
                ProgressDialogHelper.getInstance().dismiss();
            }
            @Override
            public void onResponse(Call<Object> call, Response<Object> response1) {
                try{
                    // Dismissing first means the progress dialog is gone even if parsing below
                    // throws.
                    ProgressDialogHelper.getInstance().dismiss();
                    response= new String();
                    // The body is serialized back to a JSON string so the AppUtils helpers can
                    // read fields by name.
                    response=RestClient.getGson().toJson(response1.body());
                    Log.d("stocktrasnfer",""+response);
                    String action = AppUtils.getJsonValue("Action", response);
                    // Only "1" fills the list; every other value, including "5" and "0", shows the
                    // server's message.
                    if(action.equals("1")) {
                        JSONArray jsonArray = AppUtils.getJsonArray("data", response);
                        // A null or empty "data" array shows the fixed text "No Groups Found"
                        // instead of an empty list.
                        if(jsonArray!=null && jsonArray.length()>0){
                            groups=new ArrayList<>();
                            HashMap<String,String>productDetailsMap=new HashMap<>();
                            for(int i=0; i<jsonArray.length(); i++){
                                JSONObject linearlayout=AppUtils.getJsonObject(jsonArray, i);
                                // Each element becomes one map row through Gson; for example
                                // {"id":"7","name":"A"} gives a map with keys id and name.
                                HashMap<String, String> groupMap= RestClient.getGson().fromJson(linearlayout.toString(), new TypeToken<HashMap<String, Object>>() {
                                }.getType());
                                groups.add(groupMap);
                            }
                            // The rows are stored in StockRequestState, and the adapter reads them back
                            // from there, so other screens reading the store see the same list.
                            StockRequestState.getInstance().setProductItems(groups);
                            adapter=new GroupAdapter(ChitGroupAvailablity.this, StockRequestState.getInstance().getProductItems());
                            recyclerView.setAdapter(adapter);
                            adapter.refresh();
                        }else{
                            message="No Groups Found";
                            showErrorDialog();
                        }
                    }else if(action.equals("5")){
                        message = AppUtils.getJsonValue("message", response);
                        showErrorDialog();

                    }else if(action.equals("0")){
                        message = AppUtils.getJsonValue("message", response);
                        showErrorDialog();
                    }else{
                        message = AppUtils.getJsonValue("message", response);
                        showErrorDialog();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * A new dialog is built on each call with the current message; OK only closes the dialog, not
     * the activity.
     */
    public void showErrorDialog() {
        dialog = new MessageDialog(ChitGroupAvailablity.this);
        dialog.setTitle("Oops");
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
}
