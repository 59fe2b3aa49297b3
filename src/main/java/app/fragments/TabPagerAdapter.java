/*
 * Supplies one pager page per ElevenBag, titled with its service type, and builds each page as a
 * CommissionHistoryFragment from that service type, its position and the whole list. A null list
 * gives zero pages.
 */
package app.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.menu.ElevenBag;

import java.util.ArrayList;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<ElevenBag> pages;


    public TabPagerAdapter(FragmentManager fm, ArrayList<ElevenBag> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (pages != null) {
            count = pages.size();
        }
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getServiceType();
    }

    @Override
    public Fragment getItem(final int position) {
        // FragmentStatePagerAdapter calls this only when a page is created or restored, so each
        // call builds a fresh fragment.
        return CommissionHistoryFragment.newInstance(pages.get(position).getServiceType(),position,pages);
    }
}
