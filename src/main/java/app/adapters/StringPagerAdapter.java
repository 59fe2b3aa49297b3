package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n_2;
import androidx.fragment.app.w_2;

import java.util.ArrayList;

import app.fragments.TransactionListFragment;

/**
 * Creates one TransactionListFragment page per title; a null list gives zero pages.
 */
public class StringPagerAdapter extends w_2
{

    private ArrayList<String> titles;

    public StringPagerAdapter(n_2 fm, ArrayList<String> titles)
    {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int d() {
        if (titles != null) {

            return titles.size();
        } else return 0;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment s(int position) {
        // Each page gets its title, its position and the full title list.
        return TransactionListFragment.newInstance(titles.get(position),position,titles.get(position),titles);
     }

    // Returns the page title for the top indicator
    @Override
    public CharSequence f(int position) {
        return titles.get(position);
    }
}
