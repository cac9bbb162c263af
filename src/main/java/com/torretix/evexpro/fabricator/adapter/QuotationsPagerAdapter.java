/*
 * Maps pager positions to new fragments, 0 to EventQuotationsFragment and 1 to
 * ExhibitionsFragment, with the page count fixed by the constructor. FragmentStatePagerAdapter
 * calls getItem when it needs a new fragment for a page, and any other position yields null.
 */
package com.torretix.evexpro.fabricator.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torretix.evexpro.fabricator.events.EventQuotationsFragment;
import com.torretix.evexpro.fabricator.events.ExhibitionsFragment;

public class QuotationsPagerAdapter extends FragmentStatePagerAdapter {

    int count;

    public QuotationsPagerAdapter(FragmentManager fm, int int_items) {
        super(fm);
        this.count = int_items;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0 :
                return new EventQuotationsFragment();

            case 1 :
                return new ExhibitionsFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }
}
