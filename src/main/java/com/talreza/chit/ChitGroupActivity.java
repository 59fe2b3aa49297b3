/*
 * Runs the bidding chat screen for one auction group. It reads the group extras, asks the server
 * for the chat with an amount of "-1", and shows the returned entries; typed bids are sent through
 * the same "Start_Auction" request. Every server reply and every "CHATUPDATE" local broadcast
 * passes through one route: the entries are parsed into string maps, written to default
 * SharedPreferences under "loadchatdata", and then read back, sorted by numeric id and rebound by
 * showChatList. Once the current time is past the auction start, a CountDownTimer shows the time
 * left until the auction end. The receiver is registered only between onStart and onStop, and the
 * timer is cancelled on back, on a toolbar tap and in onDestroy.
 */
package com.talreza.chit;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.FontTextView;
import com.google.android.material.snackbar.Snackbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import chat.ChatAdapter;
import callback.ApiService;
import com.google.gson.Gson;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.report.StockRequestState;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import com.google.gson.reflect.TypeToken;

public class ChitGroupActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    SessionManager session;
    FontTextView toolbarTitle, balanceTitle;
    Toolbar toolbar;

    Typeface fontMedium, lightFont, novaFont;

    ArrayList<HashMap<String, String>> chatItems;
    private ArrayList<HashMap<String, String>> chatHistory = new ArrayList<>();
    HashMap<String, String> currentItem;
    RecyclerView chatRecycler;
    ChatAdapter adapter;
    LinearLayout inputLayout;
    ImageView sendButton;
    Snackbar snackbar;
    RelativeLayout parentLayout;
    EditText messageInput;
    String response, message;
    /**
     * Static, so one value is shared by every instance of this screen; onCreate resets it to an
     * empty string.
     */
    public static String chatKey = "";
    String groupId, groupName, amount, auctionStartTime, auctionEndTime;
    StockRequestState dataStore;
    LinearLayout noDataView;
    final TimeDuration noDuration = null;

    String sampleEntries[] = {"Arun-10002 1000", "Ravi Shankar-10001 2000", "Mohan-20001 4000", "Arun-10002 122",
            "Vijay-10209 2000", "Suresh-10198 600", "Ganesh-40004 1000", "Priya-20002 500","David-20345 1000","You-40014 788"};

    String currentTime;
    BroadcastReceiver chatUpdateReceiver;

    int hoursLeft;
    int millisLeft;

    CountDownTimer countDownTimer;

    /**
     * Cancelling the timer here stops its ticks from writing to a screen that is closing;
     * onDestroy cancels it again for other ways of leaving.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(countDownTimer != null)
        countDownTimer.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newchat);

        messageInput = (EditText) findViewById(R.id.etNewMsg);
        fontMedium = Typeface.createFromAsset(getAssets(), "fonts/medium.ttf");
        lightFont = Typeface.createFromAsset(getAssets(), "fonts/light.ttf");
        novaFont = Typeface.createFromAsset(getAssets(), "fonts/nova.ttf");

        chatKey = new String();
        session = new SessionManager(ChitGroupActivity.this);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        toolbar = findViewById(R.id.toolbar1);
        inputLayout = findViewById(R.id.inputchat);
        parentLayout = findViewById(R.id.parentlayout);
        balanceTitle = (FontTextView) findViewById(R.id.bal_title);
        chatRecycler = findViewById(R.id.lvChatDetails);
        noDataView = findViewById(R.id.nodataview);
        cachedItems = new ArrayList<>();

        // This time of day is taken once, at creation, and is reused later as the "now" in the
        // check against the auction start time.
        Date dt = new Date();
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm:ss");
        currentTime = simpleTimeFormat.format(dt);

        String[] nums = currentTime.split(":");
        // The broadcast carries a JSON array string in the "data" extra; an empty array leaves the
        // current list as it is, and bad or missing data throws and is only logged.
        chatUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                try {
                    String s = intent.getStringExtra("data");

                    Log.d("valuearray",""+s);
                    JSONArray ary = new JSONArray(s);
                    if(ary.length()>0)
                    {
                        chatItems = new ArrayList<>();
                        currentItem = new HashMap<>();
                        for (int k = 0; k < ary.length(); k++) {
                            JSONObject object = AppUtils.getJsonObject(ary, k);
                            currentItem = RestClient.getGson().fromJson(object.toString(), new TypeToken<HashMap<String, String>>() {
                            }.getType());
                            chatItems.add(currentItem);
                        }
                        // The entries are sorted before saving, and showChatList sorts them again
                        // after reading them back, so the display order always follows numeric id.
                        Collections.sort(chatItems, new IdComparator());
                        saveChat(chatItems,"loadchatdata");
                        showChatList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        TimeDuration result = new TimeDuration(Integer.parseInt(nums[0]), Integer.parseInt(nums[1]), Integer.parseInt(nums[2]));
        result = result.subtract(new TimeDuration(3, 12, 15), result);
        hoursLeft = result.hours;
        millisLeft = result.minutes * result.seconds * 1000;

        // A toolbar tap acts as a back button: it stops the countdown and closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(countDownTimer != null)
                countDownTimer.cancel();
                StockRequestState currentStore = dataStore;
                finish();
            }
        });
        sendButton = (ImageView) findViewById(R.id.ivSendMsg);


        // The BID notification passes no auction times: the end time is then empty, so the parse
        // below throws and is caught, and no timer starts.
        if (getIntent().getExtras() != null) {
            groupId = getIntent().getStringExtra("group_id");
            groupName = getIntent().getStringExtra("group_name");
            amount = getIntent().getStringExtra("amount");
            // The getString default turns a missing end time into an empty string, not null, which
            // is what makes the parse below throw ParseException.
            auctionEndTime = getIntent().getExtras().getString("auc_end_time", "");
            auctionStartTime = getIntent().getStringExtra("auc_start_time");
            // The saved list from an earlier run is read before the network request, so
            // cachedItems holds the last stored chat, or null if nothing was ever stored.
            cachedItems = getSavedChat("loadchatdata");
            // The request runs asynchronously, so its result arrives after the timer setup below
            // has already run.
            loadChatData();
        }

        Date currentTime = new Date();
        DateFormat simpleTimeFormat1 = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat formattedTime = new SimpleDateFormat("HH:mm:ss");

        String currentTstring = simpleTimeFormat1.format(currentTime);
        System.out.println(simpleTimeFormat1.format(dt));

        SimpleDateFormat sdf = new SimpleDateFormat(timeFormatPattern);
        try {
            // The auction end time must be in HH:mm:ss form; with any other form the parse fails
            // and neither the timer nor the input row appears.
            Date eventDate = sdf.parse(auctionEndTime);


            SimpleDateFormat newformat = new SimpleDateFormat("HH:mm:ss");

            // Formatting both "now" and the end time to HH:mm:ss and parsing them again puts both
            // on the same day, so the difference is only the gap in time of day, for example
            // 10:00:00 to 10:30:00 gives 1,800,000 ms.
            String slotStartTime = newformat.format(new Date()).toString();
            String slotEndTime = newformat.format(eventDate).toString();

            Date s = sdf.parse(slotStartTime);
            Date eventData = sdf.parse(slotEndTime);
            timeLeftMillis = eventData.getTime() - s.getTime();
            try {
                Date yu = formattedTime.parse(simpleTimeFormat.format(dt));
                Date yuMMu = formattedTime.parse(auctionStartTime);
                // Only after the start time does the input row become visible and the timer start;
                // before it, the input row keeps its layout visibility and the title reads
                // "Bidding Not Started". A null start time throws here and is caught below.
                if(yu.after(yuMMu))
                {
                    inputLayout.setVisibility(View.VISIBLE);
                    // The timer's length only sets how long ticks keep coming; each tick works out
                    // the remaining time again from the wall clock.
                    countDownTimer = new CountDownTimer(timeLeftMillis, 1000) {

                        @Override
                        public void onFinish() {
                            balanceTitle.setText("TIME'S UP!!");
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The end time is parsed again on every tick, and the current time is
                            // cut down to time of day in the same way as before the timer started.
                            SimpleDateFormat sdf = new SimpleDateFormat(timeFormatPattern);
                            try {
                                String sampleTime = sdf.format(sdf.parse(auctionEndTime)).toString();
                                Date one = sdf.parse(sampleTime);

                                Date eventData = sdf.parse(new SimpleDateFormat("HH:mm:ss").format(new Date()).toString());

                                Date currentTime = new Date();
                                Log.d("dateonly", "" + one.getTime());
                                Log.d("eventdatee", "" + eventData.getTime());
                                long diffVal = one.getTime() - eventData.getTime();
                                Log.d("diffvalue", "" + diffVal);

                                String diff = String.valueOf(diffVal);
                                // A negative difference means the end time has passed; the check
                                // looks for the minus sign in the number's text.
                                if (diff.contains("-")) {
                                    balanceTitle.setText("TIME'S UP!!");
                                }
                                else {
                                    long days = diffVal / (24 * 60 * 60 * 1000);
                                    // Worked example: a difference of 3,725,000 ms gives 1 hour, 2
                                    // minutes and 5 seconds, shown as "01:02:05"; hours wrap at 24
                                    // because of the modulo.
                                    long hours = diffVal / (60 * 60 * 1000) % 24;
                                    long minutes = diffVal / (60 * 1000) % 60;
                                    long seconds = diffVal / 1000 % 60;
                                    String remTime = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
                                    balanceTitle.setText("" + remTime);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    System.out.println("Current time is greater than 12.07");
                }
                else
                {
                    balanceTitle.setText("Bidding Not Started");
                    System.out.println("Current time is less than 12.07");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty input sends nothing; any other text, even text that is not a number, is
                // sent as the bid amount.
                if(!messageInput.getText().toString().equals(""))
                {
                    sendMessage();
                }
            }
        });
    }

    private String timeFormatPattern = "HH:mm:ss";
    long timeLeftMillis;
    ArrayList<HashMap<String, String>> cachedItems;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Coming back to the screen clears every notification this app has posted.
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendMessage() {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "Start_Auction");
        params.put("userid", session.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("group_id", groupId);
        // The bid is the raw text of the input; loadChatData sends the same fields but with the
        // fixed amount "-1".
        params.put("amount",messageInput.getText().toString());
        params.put("roleid", session.getString("roleid"));
        params.put("token", session.getString("token"));
        params.put("network1", session.getString("network1"));
        params.put("network2", session.getString("network2"));
        params.put("networktype", session.getString("networktype"));

        // Retrofit on Android runs these callbacks on the main thread, so they may update views
        // directly.
        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                Log.d("throwable", "" + throwable);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> apiResponse) {
                try {
                    response = new String();
                    response = RestClient.getGson().toJson(apiResponse.body());
                    Log.d("stocktrasnfer", "" + response);

                    // "Action" equal to "1" marks success; any other value, a missing one
                    // included, goes to the error branch.
                    if (AppUtils.getJsonValue("Action", response).equals("1")) {
                        messageInput.setText("");
                        // On success the entries are saved without sorting first; showChatList
                        // sorts them after reading them back.
                        JSONArray ary = AppUtils.getJsonArray("data", response);
                        if (ary != null && ary.length() > 0) {
                            chatItems = new ArrayList<HashMap<String, String>>();
                            currentItem = new HashMap<>();
                            for (int k = 0; k < ary.length(); k++) {
                                JSONObject object = AppUtils.getJsonObject(ary, k);
                                currentItem = RestClient.getGson().fromJson(object.toString(), new TypeToken<HashMap<String, Object>>() {
                                }.getType());
                                chatItems.add(currentItem);
                            }
                            saveChat(chatItems,"loadchatdata");
                            showChatList();
                        }
                    } else {
                        message = AppUtils.getJsonValue("message", response);
                        hideKeyboard();
                        messageInput.setText("");
                        // The snackbar shows the server's message at the top of the screen; its
                        // "RETRY" action only dismisses it and sends nothing again.
                        snackbar = Snackbar.make(parentLayout, message, Snackbar.LENGTH_LONG).setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                snackbar.dismiss();
                            }
                        });
                        snackbar.setActionTextColor(Color.RED);

                        View sbView = snackbar.getView();
                        // This cast needs the snackbar's layout params to be FrameLayout params;
                        // if they are not, the exception is caught below and the message is not
                        // shown.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
                        params.gravity = Gravity.TOP;
                        sbView.setLayoutParams(params);
                        TextView textView = sbView.findViewById(R.id.snackbar_text);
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
     * Fetches the whole chat for the group when the screen opens; it differs from sendMessage only
     * in the amount it sends and in also setting the toolbar title.
     */
    public void loadChatData() {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "Start_Auction");
        params.put("userid", session.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("group_id", groupId);
        params.put("amount","-1");
        params.put("roleid", session.getString("roleid"));
        params.put("token", session.getString("token"));
        params.put("network1", session.getString("network1"));
        params.put("network2", session.getString("network2"));
        params.put("networktype", session.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                Log.d("throwable", "" + throwable);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> apiResponse) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    response = new String();
                    response = RestClient.getGson().toJson(apiResponse.body());
                    Log.d("stocktrasnfer", "" + response);

                    if (AppUtils.getJsonValue("Action", response).equals("1")) {
                        JSONObject object = new JSONObject(response);
                        // The title joins the reply's top-level "name" and "amount", for example
                        // "Gold" and "5000" give "Gold- ₹ 5000"; if either key is missing,
                        // getString throws and the rest of this reply is skipped.
                        toolbarTitle.setText(object.getString("name")+"- ₹ "+object.getString("amount"));
                        JSONArray ary = AppUtils.getJsonArray("data", response);
                        if (ary != null && ary.length() > 0) {
                            chatItems = new ArrayList<HashMap<String, String>>();
                            currentItem = new HashMap<>();
                            for (int k = 0; k < ary.length(); k++) {
                                JSONObject object1 = AppUtils.getJsonObject(ary, k);
                                currentItem = RestClient.getGson().fromJson(object1.toString(), new TypeToken<HashMap<String, String>>() {
                                }.getType());
                                chatItems.add(currentItem);
                            }
                            Collections.sort(chatItems, new IdComparator());
                            saveChat(chatItems,"loadchatdata");
                            showChatList();
                        }
                    } else {
                        message = AppUtils.getJsonValue("message", response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Gson returns null when nothing is stored under the key, so callers can get null instead of
     * an empty list.
     */
    public ArrayList<HashMap<String,String>> getSavedChat(String key)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String strObj = pref.getString(key, null);
        Gson h1 = new Gson();
        ArrayList<HashMap<String,String>> items = new ArrayList<>();
        items = h1.fromJson(strObj, new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType());
        return  items;
    }
    /**
     * Always reads the list back from SharedPreferences instead of using the list in memory, so
     * whatever saveChat last wrote is what gets shown.
     */
    public void showChatList() {
        chatItems = new ArrayList<>();
        chatItems = getSavedChat("loadchatdata");
        Collections.sort(chatItems, new IdComparator());
        // An empty stored list shows the no-data view in place of the chat list.
        if (chatItems != null && chatItems.size()>0) {
            noDataView.setVisibility(View.GONE);
            chatRecycler.setVisibility(View.VISIBLE);
            // A new adapter is made on every refresh, so the list is rebuilt from the top and then
            // scrolled so the newest entry, the one with the highest id, is visible.
            adapter = new ChatAdapter(getApplicationContext(), chatItems);
            chatRecycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            chatRecycler.scrollToPosition(chatItems.size() - 1);
        }
        else
        {
            noDataView.setVisibility(View.VISIBLE);
            chatRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Holds a time of day as separate hour, minute and second fields.
     */
    class TimeDuration {
        int hours;
        int minutes;
        int seconds;

        public TimeDuration(int hours, int minutes, int seconds) {
            this.hours = hours;
            this.minutes = minutes;
            this.seconds = seconds;
        }

        // Subtracts times from subtracter, borrowing from the next larger unit when needed
        public TimeDuration subtract(TimeDuration subtracter, TimeDuration times) {
            // Each borrow changes the subtracter object passed in. Example: 3:12:15 minus 2:30:40
            // borrows to get 35 seconds, then borrows again to get 41 minutes, giving 0:41:35 and
            // leaving subtracter as 2:71:75.
            TimeDuration result = new TimeDuration(0, 0, 0);

            if (times.seconds > subtracter.seconds) {
                subtracter.minutes--;
                subtracter.seconds += 60;
            }
            result.seconds = subtracter.seconds - times.seconds;

            if (times.minutes > subtracter.minutes) {
                subtracter.hours--;
                subtracter.minutes += 60;
            }
            result.minutes = subtracter.minutes - times.minutes;

            // Hours are not borrowed, so if times is later than subtracter the result has negative
            // hours.
            result.hours = subtracter.hours - times.hours;

            return result;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    boolean notAtEnd = false;

    @Override
    public void onScroll(AbsListView viewParam, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True while the last item is not in view, for example 20 items with the first visible at
        // 10 and 5 visible, since 10 + 5 is not 20.
        notAtEnd = totalItemCount != (firstVisibleItem + visibleItemCount);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keep the receiver active only while the
        // screen is visible; broadcasts sent while the screen is stopped are not received.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(chatUpdateReceiver, new IntentFilter("CHATUPDATE"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(chatUpdateReceiver);
    }
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * The key's old value is removed and the new JSON written in the same edit, so the stored list
     * is always replaced as a whole, never merged.
     */
    public void saveChat(ArrayList<HashMap<String, String>> items,String key) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        Gson h = new Gson();
        String jsonCars = h.toJson(items);
        editor.putString(key, jsonCars);
        editor.apply();
        editor.commit();
    }

    /**
     * Sorts chat entries by their "id" read as a number, so "9" comes before "10", which plain
     * string order would reverse.
     */
    public class IdComparator implements Comparator<HashMap<String, String>> {
        @Override
        public int compare(HashMap<String, String> left, HashMap<String, String> right) {
            // Every entry needs a numeric "id": a missing one throws NullPointerException and text
            // that is not a number throws NumberFormatException, which ends the sort.
            Double val1 = Double.valueOf(left.get("id"));
            Double val2 = Double.valueOf(right.get("id"));
            return val1.compareTo(val2) < 0 ? -1 : val1.compareTo(val2) > 0 ? 1 : 0;
        }
    }
}
