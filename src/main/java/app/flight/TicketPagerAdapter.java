/*
 * Pager adapter that creates one FlightTransactionFragment page per title string. It builds a
 * fresh fragment when the FragmentStatePagerAdapter requests a position and uses the title as both
 * tab label and fragment arguments.
 */
package app.flight;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TicketPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> titles;

    public TicketPagerAdapter(FragmentManager fm, ArrayList<String> titles) {

        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {


        // A null title list gives zero pages.
        return titles != null ? titles.size() : 0;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Assumes titles is non-null, since it is called only for positions below getCount.
        return titles.get(position);
    }

    @Override
        public Fragment getItem(int position) {


            // Returning the current tabs
            return FlightTransactionFragment.newInstance(titles.get(position), position, titles.get(position), titles);

    }

}
