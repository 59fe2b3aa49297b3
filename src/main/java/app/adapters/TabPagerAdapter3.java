/*
 * Supplies one CommissionReportFragment page per SixBag entry, titled by its service type. Each
 * page receives its service type, its position, its service and the full tab list. A null list
 * gives zero pages.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import app.fragments.CommissionReportFragment;
import app.menu.SixBag;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class TabPagerAdapter3 extends FragmentStatePagerAdapter {
    private ArrayList<SixBag> tabs =new ArrayList<>();

    public TabPagerAdapter3(FragmentManager fm, ArrayList<SixBag> tabs) {
        super(fm);
        this.tabs=tabs;

    }

    @Override
    public int getCount() {
        return tabs != null? tabs.size() :0 ;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getServiceType();
    }

    @Override
    public Fragment getItem(int position) {
        SixBag tabInfo = tabs.get(position);
        // Each call builds a new fragment from the entry at that position.
        return CommissionReportFragment.newInstance(tabInfo.getServiceType(), position,tabInfo.getService(),tabs);
    }
}
