/*
 * Backs a FragmentStatePagerAdapter with a list of TenBag items, one page per item, each titled by
 * its service type. Each page is a CommissionServiceFragment built from the item's service
 * provider, its position, its billing value and the whole list.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.fragments.CommissionServiceFragment;
import app.menu.TenBag;

import java.util.ArrayList;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class TabPagerAdapter2 extends FragmentStatePagerAdapter {
    private ArrayList<TenBag> items;

    public TabPagerAdapter2(FragmentManager fragmentManager, ArrayList<TenBag> items) {
        super(fragmentManager);
        this.items = items;
    }

    @Override
    public int getCount() {
        ArrayList<TenBag> arrayList = this.items;
        // A null list gives zero pages, so the pager never asks getPageTitle or getItem for a
        // position.
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.items.get(position).getServiceType();
    }

    @Override
    public Fragment getItem(int position) {
        TenBag item = this.items.get(position);
        return CommissionServiceFragment.newInstance(item.getServiceProvider(), position, item.getBilling(), this.items);
    }
}
