package com.torretix.evexpro.agent.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torretix.evexpro.agent.exhibitions.EventsTab;
import com.torretix.evexpro.agent.exhibitions.ExhibitionsTab;

/**
 * <h>QuotationsPagerAdapter</h>
 * <P>
 * Adapter to Setup the Pager --Tabs
 * </p>
 */
public class QuotationsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The page count comes from the caller. getItem has pages only for positions 0 and 1 and
     * returns null for any other, so count should stay at 2 or less.
     */
    int count;

    /**
     * <h>QuotationsPagerAdapter</h>
     * <P>
     * Constructors to PagerAdapter
     * </p>
     *
     * @param fm     FragmentManager
     * @param Counts int
     */
    public QuotationsPagerAdapter(FragmentManager fm, int Counts) {
        super(fm);
        this.count = Counts;
    }

    /*
     * getItem
     * <p>
     * Returns the events tab for the first page and the exhibitions tab for the second.
     * </p>
     */
    @Override
    public Fragment getItem(int position) {
        // A new fragment instance is created on each call.
        switch (position) {
            case 0:
                EventsTab eventsfragment = new EventsTab();
                return eventsfragment;
            case 1:
                ExhibitionsTab exhibfragment = new ExhibitionsTab();
                return exhibfragment;
            default:
                return null;
        }
    }

    /*
     * getCount
     */
    @Override
    public int getCount() {
        return count;
    }
}
