/*
 * Builds pages on demand from the titles list passed in, which is held by reference, so the page
 * count and tab labels follow that list; a null list gives no pages.
 */
package app.report;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.TransactionDetailFragment;

import java.util.ArrayList;

/**
 * Tabs of one transaction's detail screen: one TransactionDetailFragment page per title. The page
 * reads the transaction itself from the host activity's intent.
 */
public class HistoryPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> titles;

    public HistoryPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles != null ? titles.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        final String title = titles.get(position);
        // The title goes in as both the first and third argument, and each page also receives its
        // position and the whole title list.
        return TransactionDetailFragment.newInstance(title, position, title, titles);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
