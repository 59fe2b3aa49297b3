/*
 * Shows bank details in swipeable tabs under a toolbar. onCreate reads the parent and admin ids
 * from the session and binds the views. It links the tab bar to the pager and then fills the
 * pager, with a Distributor tab only when the two ids differ, followed by a Company tab. Finally
 * it tints the toolbar, tabs and title from stored colors.
 */
package com.talreza.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.fragments.BankDetailsFragment;
import app.fragments.BankDetailsFragment2;

import com.talreza.R;
import com.talreza.Views.FontTextView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import prefs.SessionManager;

public class BankFragment extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    FontTextView header;
    Toolbar toolbar;
    SessionManager prefs;
    /**
     * Empty defaults keep the equals check in setupPager from failing on null before onCreate sets
     * them.
     */
    String parentId = "", adminId = "";


    /**
     * With parent "5" and admin "10001" the tabs are Distributor at 0 and Company at 1; when the
     * ids match, Company is the only tab, at 0.
     */
    private void setupPager(ViewPager viewPager) {
        BankPagerAdapter tabPagerAdapter = new BankPagerAdapter(getSupportFragmentManager());
        // the distributor tab only applies when the parent is not the admin itself
        if (!parentId.equals(adminId)) {
            tabPagerAdapter.addFragment(BankDetailsFragment2.newInstance(), "Distributor");
        }
        tabPagerAdapter.addFragment(BankDetailsFragment.newInstance(), "Company");

        viewPager.setAdapter(tabPagerAdapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists, so position i yields fragmentList[i] with
     * titleList[i].
     */
    private class BankPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<Fragment>();
        private final List<String> titleList = new ArrayList<String>();

        public BankPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        /**
         * Adds to both lists together to keep their indexes aligned. All adds happen before
         * setAdapter, since the adapter never notifies the pager of later changes.
         */
        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }
    }

    /**
     * Empty color strings leave the views as laid out. An unparseable color makes Color.parseColor
     * throw IllegalArgumentException, which is logged and stops any later styling.
     */
    void applyColors() {
        try {
            String color = prefs.getString("color");
            String fontColor = prefs.getString("fontcolor");

            if (color.length() > 0) {
                tabLayout.setBackgroundColor(Color.parseColor(color));
                toolbar.setBackgroundColor(Color.parseColor(color));
            }
            if (fontColor.length() > 0) {
                // Only the exact lowercase string "#ffffff" skips tinting the header; "#FFFFFF" is
                // still applied.
                if (fontColor.equals("#ffffff"))
                    return;
                header.setTextColor(Color.parseColor(fontColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bank);
        prefs = new SessionManager(this);
        parentId = prefs.getString("parent");
        adminId = prefs.getString("admin_id");

        Log.d("PARENID", parentId);
        Log.d("ADMINID", adminId);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        header = (FontTextView) findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);

        // The tab bar is linked before any adapter exists; TabLayout listens for the pager's
        // adapter change, so tabs appear once setupPager sets it.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        setupPager(viewPager);

        applyColors();
    }


}
