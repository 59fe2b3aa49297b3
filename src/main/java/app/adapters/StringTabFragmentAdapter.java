/*
 * Builds one tab page per title string, each a TransactionListFragment2 given the title twice, its
 * position and the full title list. A null list yields no pages. FragmentStatePagerAdapter keeps
 * only the saved state of removed pages, so getItem can be called again for the same position.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.TransactionListFragment2;

import java.util.ArrayList;

public class StringTabFragmentAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> titles;

    public StringTabFragmentAdapter(FragmentManager fm, ArrayList<String> titles) {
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
        return TransactionListFragment2.newInstance(title, position, title, titles);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
