/*
 * Builds one PageFragment per title, passing the title twice along with its position and the whole
 * title list; getCount treats a null list as no pages.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.PageFragment;

import java.util.ArrayList;

public class TabPagerAdapter4 extends FragmentStatePagerAdapter {
    private ArrayList<String> titles;

    public TabPagerAdapter4(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles != null ? titles.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Assumes a non-null list with an entry at this position.
        return titles.get(position);
    }

    @Override
    public Fragment getItem(final int position) {
        String title = titles.get(position);
        return PageFragment.newInstance(title, position, title, titles);
    }
}
