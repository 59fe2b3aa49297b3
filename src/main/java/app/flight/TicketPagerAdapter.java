package app.flight;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.w_2;

import java.util.ArrayList;

public class TicketPagerAdapter extends w_2 {
    private ArrayList<String> titles;

    public TicketPagerAdapter(FragmentManager fm, ArrayList<String> titles) {

        super(fm);
        this.titles = titles;
    }

    @Override
    public int d() {


        // A null list gives zero pages, so f and s are never called for it.
        return titles != null ? titles.size() : 0;

    }

    @Override
    public CharSequence f(int position) {
        return titles.get(position);
    }

    /**
     * Each page gets a new fragment. The title is passed both as the name and as the file
     * argument, and the position goes in as well.
     */
    @Override
        public Fragment s(int position) {


            // Returning the current tabs
            return FlightTransactionFragment.newInstance(titles.get(position), position, titles.get(position), titles);

    }

}
