package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n_2;
import androidx.fragment.app.w_2;

import java.util.ArrayList;

import app.fragments.PlanFragment;

/**
 * Creates one PlanFragment page per title; a null list gives zero pages.
 */
public class StringTabAdapter extends w_2 {

        private ArrayList<String> titles;

        public StringTabAdapter(n_2 fm, ArrayList<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public int d() {
            if(titles != null){

                return titles.size();
            }
            else return 0;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment s(int position) {
            // Each page gets its own title twice plus the whole title list.
            return PlanFragment.newInstance(titles.get(position), position, titles.get(position), titles);
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence f(int position) {
            return titles.get(position);
        }

    }
