/*
 * Pages one SupportServiceFragment per SevenSlotBag entry, using the entry's service type as the
 * tab title. A null results list gives zero pages.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.fragments.SupportServiceFragment;
import app.menu.SevenSlotBag;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<SevenSlotBag> results;

        public TabPagerAdapter(FragmentManager fm, ArrayList<SevenSlotBag> results) {
            super(fm);
            this.results = results;
        }

        @Override
        public int getCount() {
            if(results != null){

                return results.size();
            }
            else return 0;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Each page gets its entry's service type, its index and the full results list rather
            // than just its own entry. FragmentStatePagerAdapter may call this again to recreate a
            // destroyed page.
            return SupportServiceFragment.newInstance(results.get(position).getServiceType(), position, results);
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            return results.get(position).getServiceType();
        }

    }
