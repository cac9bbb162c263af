/*
 * Supplies the tab fragments of a pager: position 0 creates a new CompanyEventsFragment and 1 a
 * new CompanyExhibitionsFragment, each built when the pager asks for it.
 */
package com.torretix.evexpro.company.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torretix.evexpro.company.fragment.CompanyEventsFragment;
import com.torretix.evexpro.company.fragment.CompanyExhibitionsFragment;

public class PendingTabsPagerAdapter extends FragmentStatePagerAdapter {

    int pageCount;

    public PendingTabsPagerAdapter(FragmentManager fm, int pagerCount) {
        super(fm);
        this.pageCount = pagerCount;
    }

    @Override
    public Fragment getItem(int position) {

        // Positions other than 0 and 1 yield null, so callers should pass a page count of at most
        // 2.
        switch (position) {
            case 0:
                return new CompanyEventsFragment();

            case 1:
                return new CompanyExhibitionsFragment();
        }

        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
