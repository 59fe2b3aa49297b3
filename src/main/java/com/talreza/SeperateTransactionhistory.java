/*
 * Shows the detail screen for one transaction using the launching intent's extras: the service
 * type with an ORDER suffix, the account number and a service image. The image is loaded from the
 * opcode extra as a URL when that extra is non-empty. Otherwise it comes from a saved logo path
 * plus the provider_key extra. A single-page tab pager is built from a one-entry title list. Theme
 * colours from SessionManager are applied in onCreate and again on every onResume.
 */
package com.talreza;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.talreza.Views.FontTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.report.HistoryPagerAdapter;
import prefs.SessionManager;

import java.util.ArrayList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SeperateTransactionhistory extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    ArrayList<String> title;
    FontTextView type, amntTransacted, toolbarTitle;
    SessionManager prefs;
    Toolbar toolbar;
    AppBarLayout appBarLayout;
    /**
     * Built from the accountno extra and shown in the amount view; it stays null when the intent
     * has no extras.
     */
    StringBuilder amount;

    RelativeLayout parentLayout;
    ImageView serviceImage;


    /**
     * Reads the saved background and font colours. The font colour goes to the three text views
     * only when non-empty, and the background colour goes to the layout, toolbar and tabs. Any
     * exception, such as a string Color.parseColor cannot read, is caught and printed, so views
     * after the failing call keep their layout colours.
     */
    void applyColors() {
        try {
            String color = prefs.getString("color");
            String fontcolor = prefs.getString("fontcolor");

            if (fontcolor.length() > 0) {
                type.setTextColor(Color.parseColor(fontcolor));
                amntTransacted.setTextColor(Color.parseColor(fontcolor));
                toolbarTitle.setTextColor(Color.parseColor(fontcolor));
            }
            if (color.length() > 0) {
                parentLayout.setBackgroundColor(Color.parseColor(color));
                toolbar.setBackgroundColor(Color.parseColor(color));
                tabLayout.setBackgroundColor(Color.parseColor(color));

            } else {
                parentLayout.setBackgroundColor(Color.parseColor(color));
                toolbar.setBackgroundColor(Color.parseColor(color));
                tabLayout.setBackgroundColor(Color.parseColor(color));
            }

        } catch (Exception  e) {
            e.printStackTrace();
        }

    }


    String imageurl = "";
    String logo = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_history_detail);

        try {
            appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
            prefs = new SessionManager(this);

            // Holds one title, so setupTabs creates exactly one page.
            title = new ArrayList<>();
            imageurl = new String();

            title.add("Order Details");
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setOnTabSelectedListener(this);
            serviceImage = (ImageView) findViewById(R.id.user);
            toolbar = findViewById(R.id.toolbar);
            toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
            parentLayout = (RelativeLayout) findViewById(R.id.parentlayout);
            serviceImage = (ImageView) findViewById(R.id.user);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);


            type = (FontTextView) findViewById(R.id.transaction_type);
            amntTransacted = (FontTextView) findViewById(R.id.txn_amnt);

            if (getIntent().getExtras() != null) {
                amount = new StringBuilder();
                amount.append(getIntent().getStringExtra("accountno"));
                type.setText(getIntent().getStringExtra("servicetype") + "\t\tORDER");
                amntTransacted.setText(amount);

                imageurl = getIntent().getStringExtra("opcode");
            }
            // An empty or null opcode falls back to the saved logo path: a saved path P and
            // provider_key K load P + K + ".png".
            if (imageurl != null && imageurl.length() > 0) {
                Glide.with(this).load(imageurl).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(serviceImage);
            } else {
                imageurl = getIntent().getStringExtra("provider_key");

                logo = prefs.getString("service_logo_path") + imageurl + ".png";
                Glide.with(this).load(logo).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(serviceImage);


            }

            prefs = new SessionManager(this);
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();
                }
            });

            setupTabs();
            applyColors();

        } catch (Exception  e) {
            // Any failure while finding views or reading extras is only printed, so the activity
            // stays open with whatever was set before it.
            e.printStackTrace();
        }
    }

    /**
     * One blank tab is added per title, but setupWithViewPager then rebuilds the tab strip from
     * the HistoryPagerAdapter, so the visible labels come from that adapter.
     */
    public void setupTabs() {
        if (title != null && title.size() > 0) {
            for (int i = 0; i < title.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(""));

            }

        }

        viewPager.setAdapter(new HistoryPagerAdapter(getSupportFragmentManager(), title));
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the theme each time the screen returns, so saved colour changes take effect;
        // on first launch this runs right after onCreate's own call.
        applyColors();

    }
}
