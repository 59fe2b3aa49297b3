/*
 * Shows a payment-request screen with a toolbar, a tab strip bound to a view pager, colors from
 * the session prefs, and a scrolling notification banner driven by the server. onCreate binds
 * every view first, reads the parent and admin ids from SessionManager, and wires the back and
 * deposit-history buttons. It then calls setupAdapter, applyColors and loadScrollingNotification
 * in that order. The last two touch views bound earlier, so moving them above the findViewById
 * calls would dereference null fields. The notification request runs asynchronously through
 * Retrofit, and its callback writes into the scrolling card, text and layout fields owned by this
 * activity.
 */
package com.talreza;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talreza.Common.RestClient;
import com.talreza.Views.FontTextView;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import callback.ApiService;

import prefs.AppUtils;
import prefs.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequest extends AppCompatActivity {
    /**
     * Both ids are overwritten from SessionManager in onCreate before anything reads them.
     */
    String parentId="",adminId="";
    private ViewPager viewPager;
    private TabLayout tabLayout;
    SessionManager prefs;
    FontTextView titleText;
    Toolbar toolbar;
    ImageView backButton;
    ImageView depositHistoryButton;
    TextView scrollingText;
    CardView scrollingCard;
    RelativeLayout scrollingLayout;
    String scrolling_params;
    /**
     * responseText holds the last notification reply, serialized back to JSON in onResponse.
     */
    String responseText,emptyText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        titleText = findViewById(R.id.toolbar_title);
        toolbar = findViewById(R.id.toolbar1);
        scrollingText=findViewById(R.id.scrollingText);
        scrollingCard=findViewById(R.id.scrollingCard);
        scrollingLayout=findViewById(R.id.scrollingLayout);
        titleText.setText("Payment Request");
        // Prefs must exist before the id reads below and before applyColors and
        // loadScrollingNotification, which both read from it.
        prefs = new SessionManager(PaymentRequest.this);
        parentId=prefs.getString("parent");
        adminId=prefs.getString("admin_id");
        emptyText=new String();
        depositHistoryButton = findViewById(R.id.deposit_history);
        Log.d("PARENID", parentId);
        Log.d("ADMINID", adminId);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        depositHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the history screen with an empty servicetype extra, and this activity
                // stays on the back stack underneath.
                startActivity(new Intent(PaymentRequest.this, PaymentHistoryActivity.class).putExtra("servicetype",""));
            }
        });
    // Linking the tabs before the adapter exists works because setupWithViewPager listens for
    // adapter changes and rebuilds its tabs when setupAdapter sets one.
    tabLayout.setupWithViewPager(viewPager);


        setupAdapter(viewPager);
        applyColors();
        loadScrollingNotification();
    }
    /**
     * Pages and titles are matched by index. getCount uses only fragmentList, so titleList must
     * hold at least as many entries, or getPageTitle throws IndexOutOfBoundsException for the
     * extra pages.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList<>();
        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
        @Override
        public int getCount() {
            return  fragmentList.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

    }
    private void setupAdapter(ViewPager viewPager) {
        // the pager gets an adapter without any pages
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        parentId.equals(adminId);

        viewPager.setAdapter(adapter);
    }
    void applyColors(){

        // Each color is applied only when its pref is non-empty. Color.parseColor throws
        // IllegalArgumentException on a malformed string, and the catch then leaves every later
        // step at its layout default. For example, a valid fontcolor with a bad color value still
        // recolors the title but leaves the toolbar and tabs unchanged.
        try{
            String color=prefs.getString("color");
            String fontcolor =prefs.getString("fontcolor");
            if(fontcolor !=null && fontcolor.length() > 0){
                titleText.setTextColor(Color.parseColor(fontcolor));
            }
            if(color !=null && color.length() > 0){
                toolbar.setBackgroundColor(Color.parseColor(color));
                tabLayout.setBackgroundColor(Color.parseColor(color));
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Posts a scrolling_notification request tagged with this page and its title, then shows or
     * hides the banner card and styles its text from the reply.
     */
    public void loadScrollingNotification() {
        scrolling_params = new String();
        // This local map shadows the String field of the same name, and every put below goes into
        // the map that is sent.
        HashMap<String, String> scrolling_params = new HashMap<String, String>();
        scrolling_params.put("type", "scrolling_notification");
        scrolling_params.put("userid", prefs.getString("userid"));
        scrolling_params.put("admin_id", "10001");
        scrolling_params.put("token", prefs.getString("token"));
        String deviceId = AppUtils.deviceId;
        // A null device id is sent as an empty value, so the deviceid key is always present.
        if (deviceId != null) {
            scrolling_params.put("deviceid", deviceId);
        } else {
            scrolling_params.put("deviceid", "");
        }
        scrolling_params.put("eDevice", "ANDROID");
        scrolling_params.put("appversion", "1.0.6");
        scrolling_params.put("appversioncode", AppUtils.appVersionCode);
        scrolling_params.put("roleid", prefs.getString("roleid"));
        scrolling_params.put("page", "Payment Request");
        scrolling_params.put("pageTitle", "Accounts");
        scrolling_params.put("network1", prefs.getString("network1"));
        scrolling_params.put("network2", prefs.getString("network2"));
        scrolling_params.put("networktype", prefs.getString("networktype"));
        ApiService apiService = RestClient.getClient().create(ApiService.class);
        // Retrofit delivers both callbacks on the main thread, so the views can be updated
        // directly. On failure nothing changes, and the banner keeps the visibility set in the
        // layout.
        apiService.getResponse(scrolling_params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> apiCall, Throwable t) {
            }
            @Override
            public void onResponse(Call< Object> apiCall, Response<Object> response) {
                responseText = new String();
                // The body is re-serialized with the shared Gson so AppUtils can read fields from
                // the JSON text.
                responseText = RestClient.getGson().toJson(response.body());
                String status = AppUtils.getJsonValue("Action", responseText);
                String scrolling = AppUtils.getJsonValue("scrolling",responseText);
                Log.d("scrolling", ""+responseText);
                // Card visibility depends only on the scrolling flag, not on Action. A reply with
                // scrolling 1 but Action 0 shows the card with whatever text it already had.
                if (scrolling.equals("1")){
                    scrollingCard.setVisibility(View.VISIBLE);
                }else {
                    scrollingCard.setVisibility(View.GONE);
                }
                if (status.equals("1")) {
                    try {
                        JSONObject message=AppUtils.getJsonObject("message",responseText);
                        Log.d("Messa", message.toString());
                        // These steps run in order and stop at the first throw. A bad Fontcolor
                        // therefore leaves the new text shown but with the old color, size and
                        // background.
                        scrollingText.setText(message.getString("Text"));
                        scrollingText.setTextColor(Color.parseColor(message.getString("Fontcolor")));
                        // FontSize is parsed as a float and applied in scaled pixels. A
                        // non-numeric value throws NumberFormatException, which the
                        // IllegalArgumentException branch also catches because it is a subclass.
                        scrollingText.setTextSize(Float.parseFloat(message.getString("FontSize")));
                        scrollingLayout.setBackgroundColor(Color.parseColor(message.getString("Color")));
                        // Texts of 45 characters or more scroll as an endless marquee (repeat
                        // limit -1), and setSelected(true) is what starts the marquee animation. A
                        // 30-character text stays as a static single line.
                        if (scrollingText.length() >= 45) {
                            scrollingText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            scrollingText.setSelected(true);
                            scrollingText.setSingleLine(true);
                            scrollingText.setMarqueeRepeatLimit(-1);
                        } else {
                            scrollingText.setHorizontallyScrolling(false);
                            scrollingText.setSelected(false);
                            scrollingText.setSingleLine(true);
                            scrollingText.setMarqueeRepeatLimit(0);
                        }
                    } catch (JSONException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
