/*
 * Hosts one "Contacts" page in a ViewPager under fixed-mode tabs and a toolbar, then tints the
 * title, tabs and toolbar from colours stored in the session. setupViewPager must run before
 * setupWithViewPager, because the TabLayout builds its tabs from the adapter's page titles. The
 * tab listener callbacks are empty, so tab changes only move the pager.
 */
package com.talreza;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talreza.Views.FontTextView;
import com.google.android.material.tabs.TabLayout;

import app.fragments.ContactsFragment;

import java.util.ArrayList;
import java.util.List;

import prefs.SessionManager;

public class DisplayContacts extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    FontTextView titleView;
    SessionManager prefs;
    Toolbar toolbar;
    ArrayList<String> tabTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.displaycontacts);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        titleView = findViewById(R.id.toolbar_title);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        prefs = new SessionManager(this);
        setupViewPager(viewPager);
        tabTitles = new ArrayList<>();
        tabTitles.add("CONTACTS");

        tabLayout.setOnTabSelectedListener(this);
        // Creates one tab per adapter page and uses getPageTitle for its text, so the tab shows
        // "Contacts" as passed to addTab.
        tabLayout.setupWithViewPager(viewPager);
        setSupportActionBar(toolbar);
        applyColors();
    }

    private void setupViewPager(ViewPager viewPager) {
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        adapter.addTab(new ContactsFragment(), "Contacts");
        viewPager.setAdapter(adapter);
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

    /**
     * Keeps fragments and titles in two parallel lists indexed by page position. addTab appends to
     * both, so they always have the same length.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FragmentAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Tabs are added before the adapter is set on the pager, so getCount already includes them
         * when the pager first queries it.
         */
        public void addTab(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }


    /**
     * A null or empty stored colour leaves that part at its layout default. Color.parseColor
     * throws on a malformed string, and the catch keeps the screen running, though any colour set
     * before the failure stays applied.
     */
    void applyColors() {

        try {
            String color = prefs.getString("color");
            String fontcolor = prefs.getString("fontcolor");


            if (fontcolor != null && fontcolor.length() > 0) {
                titleView.setTextColor(Color.parseColor(fontcolor));

            }

            if (color != null && color.length() > 0) {
                tabLayout.setBackgroundColor(Color.parseColor(color));
                toolbar.setBackgroundColor(Color.parseColor(color));

            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
