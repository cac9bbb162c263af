/*
 * Supplies the accepted-quotation pages for a ViewPager: position 0 gets a new
 * AcceptedEventsFragment and position 1 a new AcceptedExhibitionsFragment. The page count is
 * whatever the caller passes in. Any position beyond 1 gets null, so the count passed in should be
 * at most 2.
 */
package com.torretix.evexpro.company.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torretix.evexpro.company.fragment.AcceptedEventsFragment;
import com.torretix.evexpro.company.fragment.AcceptedExhibitionsFragment;

public class QuotationsPagerAdapter extends FragmentStatePagerAdapter {
    int pageCount;

    public QuotationsPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    // Fragment for the given page
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: return new AcceptedEventsFragment();
            case 1: return new AcceptedExhibitionsFragment();
            default: return null;
        }
    }

    // Number of pages
    @Override
    public int getCount() {
        return pageCount;
    }
}
