/*
 * Shows the bidding history of one chit group. onCreate copies the group id and other details from
 * the intent extras into static fields, then calls loadAuctionList. That method posts an
 * "Auction_List" request built from those fields and the session values. The asynchronous callback
 * either hands every "data" element, as a map, to a report adapter, or shows the server's message
 * in a dialog when the list is empty.
 */
package com.talreza.chit;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.FontTextView;

import callback.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import listeners.DialogCallback;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import summaryCard.MessageDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaingsReportActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    Toolbar toolbar;
    FontTextView titleView;
    ArrayList<HashMap<String, String>> bids;
    SessionManager session;
    String response;
    ChitChatReport reportAdapter;
    String errorMessage;
    MessageDialog dialog;
    /**
     * These are static, so they outlive this activity and are shared by every instance. onCreate
     * overwrites them only when the intent has extras.
     */
    public static String groupId,groupName,amount,auctionStartTime,auctionEndTime;
    /**
     * Needs session to be set first, since every credential comes from it. The progress dialog
     * shown here is dismissed on both the failure and the response path.
     */
    public void loadAuctionList() {

        ProgressDialogHelper.getInstance().show(this,"Please Wait","While Processing");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "Auction_List");
        params.put("userid", session.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("group_id", groupId);
        params.put("roleid", session.getString("roleid"));
        params.put("token", session.getString("token"));
        params.put("network1", session.getString("network1"));
        params.put("network2", session.getString("network2"));
        params.put("networktype", session.getString("networktype"));

        // enqueue returns at once, and Retrofit on Android delivers both callbacks on the main
        // thread, so they can touch the views directly.
        ApiService apiService = RestClient.getClient().create(ApiService.class);
        Call<Object> call = apiService.getResponse(params);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                // A network failure only logs and hides the progress dialog; no message is shown
                // and the list keeps whatever it had.
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response)
            {

                try {
                    // The dismiss comes first inside the try, so a parsing exception later cannot
                    // leave the progress dialog on screen.
                    ProgressDialogHelper.getInstance().dismiss();
                    SaingsReportActivity.this.response = new String();
                    // Reset for each response, so a reload replaces the rows instead of appending
                    // to them.
                    bids = new ArrayList<HashMap<String, String>>();
                    // The body is serialized back to JSON text so the AppUtils helpers can look
                    // values up by key.
                    SaingsReportActivity.this.response = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + SaingsReportActivity.this.response);
                    AppUtils.getJsonValue("Action", SaingsReportActivity.this.response);
                    JSONArray dataArray = AppUtils.getJsonArray("data", SaingsReportActivity.this.response);
                    if (dataArray != null && dataArray.length() > 0)
                    {
                        // Each loop pass replaces this with a freshly parsed map, so every row
                        // owns a separate map.
                        HashMap<String, String> item = new HashMap<>();
                        for (int i = 0; i < dataArray.length(); i++)
                        {
                            JSONObject obj = AppUtils.getJsonObject(dataArray, i);
                            // The anonymous TypeToken subclass keeps the generic map type that
                            // Gson needs to build a HashMap.
                            Type bookType = new TypeToken<HashMap<String, Object>>() {
                            }.getType();
                            item = RestClient.getGson().fromJson(obj.toString(), bookType);
                            bids.add(item);

                        }
                    }

                    // bids is never null here, so the size decides. For example, a "data" array of
                    // three objects gives three rows, while a missing or empty array leads to the
                    // server's "message" in a dialog.
                    if (bids != null && bids.size() > 0)
                    {
                         reportAdapter = new ChitChatReport(SaingsReportActivity.this, bids,null);
                        recyclerView.setAdapter(reportAdapter);
                        reportAdapter.setClickListener(new ChitGroupAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, HashMap<String, String> groupDetails, int position, ArrayList<String> data, String tag)
                            {

                            }
                        });

                    } else {
                        errorMessage = AppUtils.getJsonValue("message",
                                SaingsReportActivity.this.response);
                        showErrorDialog();
                    }
                } catch (Exception e)
                {
                    // Exceptions are only printed, so a malformed response shows neither rows nor
                    // a dialog.
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Uses errorMessage when it is non-null and non-empty, and the generic text otherwise. OK only
     * dismisses the dialog.
     */
    public void showErrorDialog() {
        // A new dialog is built on each call and the field points at the newest one, which is the
        // one the OK callback dismisses.
        dialog = new MessageDialog(this);
        dialog.setTitle("Oops");
        if (errorMessage != null && !errorMessage.equals("")) {
            dialog.setMessage(errorMessage);
        } else {
            dialog.setMessage("Something Went Wrong");
        }
        dialog.setButtonText("OK");
        dialog.setCallback(new DialogCallback() {

            @Override
            public void onConfirm() {
                dialog.dismiss();

            }
        });
        dialog.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.savingsreportview);
        // Starts empty so the field is not null before the first response arrives.
        bids=new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);

        titleView=(FontTextView)findViewById(R.id.toolbar_title);


        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        // A tap anywhere on the toolbar closes the screen and acts as the back action.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        titleView.setText("Savings Bidding History");
        session = new SessionManager(this);
        // Without extras nothing is requested and the list stays empty.
        if (getIntent().getExtras() != null) {
            groupId = getIntent().getStringExtra("group_id");
            groupName= getIntent().getStringExtra("group_name");
            amount=getIntent().getStringExtra("amount");
            auctionStartTime=getIntent().getStringExtra("auc_start_time");
            auctionEndTime=getIntent().getStringExtra("auc_end_time");
            loadAuctionList();
        }

    }
}
