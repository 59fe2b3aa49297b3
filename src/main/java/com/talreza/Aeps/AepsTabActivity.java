/*
 * Hosts a single tabbed page under an "AePS" toolbar, and tapping the toolbar closes the screen.
 * onCreate binds the views and links the TabLayout to the ViewPager. setupPager then installs a
 * FragmentTabAdapter holding one fragment from FragmentFactory, whose tab title is the batch id
 * kept in the StockRequestState singleton.
 */
package com.talreza.Aeps;

import android.os.Bundle;
import android.view.View;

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

import app.report.StockRequestState;

import extraLayout.FragmentFactory;

import prefs.SessionManager;

public class AepsTabActivity extends AppCompatActivity
{
    Toolbar toolbar;
    FontTextView toolbarTitle;
    ViewPager viewPager;
    TabLayout tabLayout;
    SessionManager prefs;
    /**
     * Keeps fragments and titles in two parallel lists, so position i in one matches position i in
     * the other. The page count is the size of the fragment list.
     */
    private class FragmentTabAdapter extends FragmentPagerAdapter
    {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        public FragmentTabAdapter(FragmentManager manager)
        {
            super(manager);
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }
        /**
         * Both lists must grow together, or getPageTitle and getItem would fall out of step for
         * the same position.
         */
        public void addFragment(Fragment fragment, String title)
        {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    private void setupPager(ViewPager viewPager)
    {
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        // The tab title is whatever getBatchId returns when the screen is created, and it is not
        // refreshed later.
        adapter.addFragment(FragmentFactory.create(), StockRequestState.getInstance().getBatchId());
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upitabactivity);
        tabLayout = (TabLayout)findViewById(R.id.tabLayout);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        prefs = new SessionManager(this);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle.setText("AePS");
        // Links the tabs before the adapter exists; TabLayout picks up the page titles once
        // setupPager sets the adapter, which the last line of onCreate does.
        tabLayout.setupWithViewPager(viewPager);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        setupPager(viewPager);
    }
}
