/*
 * Builds a tabbed screen of eleven fragment pages and colors its toolbar and tabs from session
 * values. onCreate fills a SectionPagerAdapter in tab order and attaches it to the ViewPager. The
 * TabLayout then takes its tabs and titles from that adapter. The fragments are created with
 * newInstance, and this screen passes them no arguments.
 */
package com.talreza.memberinfo;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talreza.R;
import com.talreza.Views.FontTextView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.complaints.BusinessFragment;
import app.complaints.ChangeHistoryFragment;
import app.complaints.ComplaintsFragment;
import app.complaints.DistributorFragment;
import app.complaints.MessagesFragment;
import app.complaints.PersonalFragment;
import app.complaints.SettingsFragment;
import app.complaints.TransactionErrorsFragment;
import app.complaints.TransactionHistoryFragment;
import app.complaints.TransactionsFragment;
import app.complaints.TransactionsFragment2;
import prefs.SessionManager;

/**
 * The member found by MemberInfoActivity, one tab per section of the member_info reply. The tabs
 * read the sections MemberInfoActivity stored in StockRequestState.
 */
public class MemberInfoViewActivity extends AppCompatActivity {
    Toolbar toolbar;
    FontTextView toolbarTitle;
    TabLayout tabLayout;
    ViewPager viewPager;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberinfoview);
        session = new SessionManager(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        toolbarTitle.setText("Member Info");
        // A tap anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(v -> finish());

        // The order of the addFragment calls is the tab order; each title sits at the same index
        // as its page.
        SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(PersonalFragment.newInstance(), "Personal");
        adapter.addFragment(BusinessFragment.newInstance(), "Business");
        adapter.addFragment(DistributorFragment.newInstance(), "Distributor");
        adapter.addFragment(TransactionHistoryFragment.newInstance(), "Transactions");
        adapter.addFragment(TransactionsFragment2.newInstance(), "Wallet");
        adapter.addFragment(TransactionsFragment.newInstance(), "Collection");
        adapter.addFragment(ComplaintsFragment.newInstance(), "Complaints");
        adapter.addFragment(MessagesFragment.newInstance(), "Messages");
        adapter.addFragment(ChangeHistoryFragment.newInstance(), "Change History");
        adapter.addFragment(TransactionErrorsFragment.newInstance(), "Txn Errors");
        adapter.addFragment(SettingsFragment.newInstance(), "Settings");
        viewPager.setAdapter(adapter);
        // setupWithViewPager runs after setAdapter, so the tabs are built from the adapter's
        // getPageTitle values.
        tabLayout.setupWithViewPager(viewPager);
        // Scrollable tabs, since the eleven titles do not have to fit the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        try {
            String color = session.getString("color");
            String fontColor = session.getString("fontcolor");
            // An empty stored color keeps the layout's colors; a malformed one makes parseColor
            // throw, which skips the font color too.
            if (color.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(color));
                tabLayout.setBackgroundColor(Color.parseColor(color));
            }
            // The match is exact, so "#ffffff" is left out while "#FFFFFF" is still applied.
            if (fontColor.length() > 0 && !fontColor.equals("#ffffff")) {
                toolbarTitle.setTextColor(Color.parseColor(fontColor));
                // The same color is used for both selected and unselected tab text.
                tabLayout.setTabTextColors(Color.parseColor(fontColor), Color.parseColor(fontColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages and their titles in two parallel lists, filled in step by addFragment.
     */
    class SectionPagerAdapter extends FragmentPagerAdapter {
        /**
         * addFragment is the only writer, so both lists always have the same length and getCount
         * can use either.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        /**
         * Returns the instance given to addFragment; the fragment manager calls this only for a
         * page it does not already hold.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
