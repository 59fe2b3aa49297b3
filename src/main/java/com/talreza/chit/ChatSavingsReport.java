/*
 * Shows the bids of one group as a list and lets the user send a new amount. onCreate reads the
 * group and the date range from the intent, sets the title and calls loadAuctionHistory. That call
 * fetches the history, turns each "data" element into a string map, sorts the rows by auction_amt
 * and stores them as JSON under "loadchatdata" in the default SharedPreferences; showCachedChat
 * then reads that key back and binds a ChatAdapter. The send button calls startAuction, which on
 * success clears the input and writes the returned rows to the same key. Both server callbacks
 * share the response, rows and currentRow fields.
 */
package com.talreza.chit;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.Views.FontTextView;
import com.google.android.material.snackbar.Snackbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import chat.ChatAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ChatSavingsReport extends AppCompatActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    RecyclerView chatList;
    EditText messageInput;
    ImageView sendButton;
    RelativeLayout parentLayout;
    prefs.SessionManager session;
    Typeface fontMedium, fontLight, fontNova;
    private String timeFormat = "HH:mm:ss";;
    private ArrayList<HashMap<String, String>> chatHistory = new ArrayList<>();
    ArrayList<HashMap<String, String>> rows, pendingRows;
    HashMap<String, String> currentRow;
    String response, message,groupId,groupName,amount,auctionStartTime,auctionEndTime,startDate,endDate;
    ChatAdapter chatAdapter;
    /**
     * The field is static, so it outlives the activity; onCreate replaces it each time the
     * activity is created.
     */
    public static String currentGroupId = "";
    Toolbar toolbar;
    FontTextView titleView,balanceTitle;
    String[] sampleBidders = {"Alex-10002 1000", "Blake Morgan-10001 2000", "Casey-20001 4000", "Alex-10002 122", "Dana-10209 2000", "Elliot-10198 600", "Frankie-40004 1000", "Gale-20002 500", "Harper-20345 1000", "You-40014 788"};
    /**
     * Set by onScroll; it is true while the last item of the list is not among the visible ones.
     */
    boolean notAtBottom = false;
    LinearLayout noDataLayout;
    Snackbar snackbar;
    LinearLayout inputLayout;

    /**
     * Sends the typed amount for this group as a "Start_Auction" request. The call is
     * asynchronous, and Retrofit delivers its callbacks later on the main thread.
     */
    public void startAuction() {

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Start_Auction");
        params.put("userid", session.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("group_id",groupId);
        params.put("amount", messageInput.getText().toString());
        params.put("roleid", session.getString("roleid"));
        params.put("token", session.getString("token"));
        params.put("network1", session.getString("network1"));
        params.put("network2", session.getString("network2"));
        params.put("networktype", session.getString("networktype"));

        callback.ApiService apiService = RestClient.getClient().create(callback.ApiService.class);
        Call<Object> call = apiService.getResponse(params);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // On failure the callback only logs and closes the progress dialog; the typed
                // amount stays in the field.
                Log.d("throwable", "" + t);
                prefs.ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                try {
                    // The dialog is dismissed first so that it still closes if the parsing below
                    // throws into the catch.
                    prefs.ProgressDialogHelper.getInstance().dismiss();
                    ChatSavingsReport.this.response = new String();

                    // The body is serialised back to a JSON string so that the AppUtils helpers
                    // can read fields from it.
                    ChatSavingsReport.this.response = RestClient.getGson().toJson(response.body());

                    Log.d("stocktrasnfer", "" + ChatSavingsReport.this.response);
                    String action = prefs.AppUtils.getJsonValue("Action", ChatSavingsReport.this.response);

                    // "1" marks success; any other Action value shows the server's message in a
                    // Snackbar.
                    if (action.equals("1")) {
                        messageInput.setText("");

                        JSONArray array = prefs.AppUtils.getJsonArray("data", ChatSavingsReport.this.response);
                        JSONObject obj;

                        if (array != null && array.length() > 0) {

                            rows = new ArrayList<HashMap<String, String>>();
                            currentRow = new HashMap<String, String>();
                            for (int i = 0; i < array.length(); i++) {
                                obj = prefs.AppUtils.getJsonObject(array, i);
                                Gson jsonHelper = RestClient.getGson();
                                currentRow = jsonHelper.fromJson(obj.toString(), new TypeToken<HashMap<String, Object>>() {
                                }.getType());
                                rows.add(currentRow);
                            }

                            // Overwrites the stored history with the rows from this reply. The
                            // list on screen is rebuilt only when showCachedChat runs.
                            cacheRows(rows, "loadchatdata");


                        }
                    } else {

                        ChatSavingsReport.this.message = prefs.AppUtils.getJsonValue("message", ChatSavingsReport.this.response);
                        messageInput.setText("");
                        // The RETRY action only dismisses the bar; it does not send the request
                        // again.
                        snackbar = Snackbar
                                .make(parentLayout, message, Snackbar.LENGTH_LONG)
                                .setAction("RETRY", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        snackbar.dismiss();
                                    }
                                });
                        snackbar.setActionTextColor(Color.RED);
                        View sbView = snackbar.getView();
                        TextView textView = (TextView) sbView.findViewById(com.talreza.R.id.snackbar_text);
                        textView.setTextColor(Color.YELLOW);
                        snackbar.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();


                }


            }

        });

    }

    /**
     * Fetches the group's bids between the sdate and edate values taken from the intent.
     */
    public void loadAuctionHistory() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Auction_History");
        params.put("userid", session.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("group_id",groupId);
        params.put("sdate",startDate);
        params.put("edate",endDate);
        params.put("roleid", session.getString("roleid"));
        params.put("token", session.getString("token"));
        params.put("network1", session.getString("network1"));
        params.put("network2", session.getString("network2"));
        params.put("networktype", session.getString("networktype"));

        callback.ApiService apiService = RestClient.getClient().create(callback.ApiService.class);
        Call<Object> call = apiService.getResponse(params);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                prefs.ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                try {
                    prefs.ProgressDialogHelper.getInstance().dismiss();
                    ChatSavingsReport.this.response = new String();

                    ChatSavingsReport.this.response = RestClient.getGson().toJson(response.body());

                    Log.d("stocktrasnfer", "" + ChatSavingsReport.this.response);
                    String action = prefs.AppUtils.getJsonValue("Action", ChatSavingsReport.this.response);
                    // Throws for a body that is not a JSON object, which ends the callback in the
                    // catch before anything is stored.
                    JSONObject obj = new JSONObject(ChatSavingsReport.this.response);
                    JSONArray array = prefs.AppUtils.getJsonArray("data", ChatSavingsReport.this.response);

                    // Action is read but not checked; whether the data array has elements decides
                    // the outcome.
                    if (array != null && array.length() > 0) {

                        rows = new ArrayList<HashMap<String, String>>();
                        currentRow = new HashMap<String, String>();
                        for (int i = 0; i < array.length(); i++) {
                            obj = prefs.AppUtils.getJsonObject(array, i);
                            Gson jsonHelper = RestClient.getGson();
                            currentRow = jsonHelper.fromJson(obj.toString(), new TypeToken<HashMap<String, String>>() {
                            }.getType());
                          rows.add(currentRow);

                        }
                        // Sorts in ascending amount, so once the list is scrolled to its end the
                        // highest bid is in view.
                        Collections.sort(rows, new AuctionAmountComparator());
                        cacheRows(rows, "loadchatdata");
                         showCachedChat();


                    } else {

                        // When data is empty or missing, the message is kept but not shown, and
                        // both the stored rows and the list stay as they were.
                        ChatSavingsReport.this.message = prefs.AppUtils.getJsonValue("message", ChatSavingsReport.this.response);

                    }

                } catch (Exception e) {
                    e.printStackTrace();


                }


            }

        });

    }

    /**
     * Returns null when the key was never written, since getString falls back to null and Gson
     * returns null for null input.
     */
    public ArrayList<HashMap<String, String>> loadCachedRows(String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String cachedRows = preferences.getString(key, null);
        Gson jsonHelper = new Gson();
        return jsonHelper.fromJson(cachedRows, new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType());
    }

    public void showCachedChat(){
        chatList = (RecyclerView) findViewById(com.talreza.R.id.lvChatDetails);
        rows = new ArrayList<HashMap<String, String>>();
        // The empty list made just before is replaced at once by the stored one, which may be
        // null.
        rows=loadCachedRows("loadchatdata");
        if(rows!=null&&rows.size()>0) {
            noDataLayout.setVisibility(View.GONE);
            chatList.setVisibility(View.VISIBLE);
            // Sorted again here, so rows written by startAuction also appear in ascending amount
            // order.
            Collections.sort(rows, new AuctionAmountComparator());
            chatAdapter = new ChatAdapter(getApplicationContext(), rows);
            chatList.setAdapter(chatAdapter);
            chatAdapter.notifyDataSetChanged();
            // Scrolls to the last row, which holds the largest bid; amounts of 122, 500 and 2000
            // leave 2000 in view.
            chatList.scrollToPosition(rows.size() - 1);
        }else {
            noDataLayout.setVisibility(View.VISIBLE);
            chatList.setVisibility(View.GONE);

        }

    }

    /**
     * Replaces the key's value with the rows as a JSON array of objects. apply queues the write,
     * and commit also writes it synchronously.
     */
    public void cacheRows(ArrayList<HashMap<String, String>> rows, String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.putString(key, new Gson().toJson(rows));
        editor.apply();
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.talreza.R.layout.newchat);

        messageInput = (EditText) findViewById(com.talreza.R.id.etNewMsg);
        fontMedium = Typeface.createFromAsset(getAssets(), "fonts/medium.ttf");
        fontLight = Typeface.createFromAsset(getAssets(), "fonts/light.ttf");
        fontNova = Typeface.createFromAsset(getAssets(), "fonts/nova.ttf");
        currentGroupId = new String();
        session = new prefs.SessionManager(ChatSavingsReport.this);
        titleView = (FontTextView) findViewById(com.talreza.R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(com.talreza.R.id.toolbar1);
        inputLayout = (LinearLayout) findViewById(com.talreza.R.id.inputchat);
        parentLayout = (RelativeLayout)findViewById(com.talreza.R.id.parentlayout);
        balanceTitle= (FontTextView) findViewById(com.talreza.R.id.bal_title);
        noDataLayout = (LinearLayout) findViewById(com.talreza.R.id.nodataview);
        pendingRows = new ArrayList<HashMap<String, String>>();
        // The text input row starts hidden when the screen opens.
        inputLayout.setVisibility(View.GONE);


        // Tapping anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

        sendButton = (ImageView) findViewById(com.talreza.R.id.ivSendMsg);

        // Without extras no history is requested, and the list is left as the layout inflated it.
        if (getIntent().getExtras() != null) {
            groupId = getIntent().getStringExtra("groupid");
            groupName = getIntent().getStringExtra("groupname");
            amount = getIntent().getStringExtra("amount");
            auctionEndTime=getIntent().getStringExtra("auc_end_time");
            auctionStartTime=getIntent().getStringExtra("auc_start_time");
            startDate=getIntent().getStringExtra("sdate");
            endDate=getIntent().getStringExtra("edate");

            // A group "Gold" with amount "50000" gives the title "Gold- ₹ 50000".
            titleView.setText(groupName+"- ₹ "+amount);
            loadAuctionHistory();
        }



        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field sends nothing; any other text, numeric or not, goes to the server
                // as the amount.
                if (!messageInput.getText().toString().equals(""))

                    startAuction();


            }
        });


    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With the first visible item at 5, 10 items visible and 15 in total, 5 + 10 equals 15, so
        // the list is at the bottom and the flag is false.
        notAtBottom = !((totalItemCount == (firstVisibleItem + visibleItemCount)));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Orders the rows by the numeric value of auction_amt, ascending, and returns 0 for equal
     * amounts.
     */
    public class AuctionAmountComparator implements java.util.Comparator<HashMap<String, String>> {
        @Override
        public int compare(HashMap<String, String> p1, HashMap<String, String> p2) {
            // Every row must carry a numeric auction_amt, because a missing value or text such as
            // "abc" makes valueOf throw. The comparison is numeric: "1000" against "122" returns
            // 1, so 122 comes first, although "1000" sorts before "122" as text.
            Double p1Id = Double.valueOf(p1.get("auction_amt"));
            Double p2Id = Double.valueOf(p2.get("auction_amt"));
            return p1Id.compareTo(p2Id) < 0 ? -1 : p1Id.compareTo(p2Id) > 0 ? 1 : 0;
        }
    }
}
