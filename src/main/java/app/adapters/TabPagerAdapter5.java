/*
 * Builds one ServicesFragment page per ServiceDetails, titled with its service type; a null list
 * gives zero pages. Each fragment receives the service type, its position, the name and the whole
 * list.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.menu.ServiceDetails;
import app.fragments.ServicesFragment;

public class TabPagerAdapter5 extends FragmentStatePagerAdapter {

    private ArrayList<ServiceDetails> items;

    public TabPagerAdapter5(FragmentManager fm, ArrayList<ServiceDetails> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getServiceType();
    }

    /**
     * FragmentStatePagerAdapter calls this whenever a page is needed and may destroy and rebuild
     * fragments, so a new instance is created each time from the item at that position.
     */
    @Override
    public Fragment getItem(int position) {
        ServiceDetails serviceDetails = items.get(position);
        return ServicesFragment.newInstance(serviceDetails.getServiceType(), position, serviceDetails.getName(), items);
    }
}
