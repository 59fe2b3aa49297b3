/*
 * Pages one TransactionListFragment per title string, using the same string as the tab label. A
 * null title list gives zero pages.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.fragments.TransactionListFragment;

public class StringPagerAdapter extends FragmentStatePagerAdapter
{

    private ArrayList<String> titles;

    public StringPagerAdapter(FragmentManager fm, ArrayList<String> titles)
    {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        if (titles != null) {

            return titles.size();
        } else return 0;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        // The title is passed twice, along with the index and the whole list.
        // FragmentStatePagerAdapter may destroy pages and call this again to recreate them.
        return TransactionListFragment.newInstance(titles.get(position),position,titles.get(position),titles);
     }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
