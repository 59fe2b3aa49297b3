/*
 * Builds one tab per OfferItem2. getItem creates a BrowsePlansFragment from the item's code, its
 * position, its name and the full tab list, and getPageTitle shows the item's name. A null list
 * yields no tabs. Pages can be rebuilt through getItem, so each page must get the same arguments
 * every time.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.BrowsePlansFragment;
import models.OfferItem2;

import java.util.ArrayList;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {

    private ArrayList<OfferItem2> tabs;

    public TabFragmentAdapter(FragmentManager fm, ArrayList<OfferItem2> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs != null ? tabs.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        final OfferItem2 item = tabs.get(position);
        return BrowsePlansFragment.newInstance(item.getCode(), position, item.getName(),tabs);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return tabs.get(position).getName();
    }
}
