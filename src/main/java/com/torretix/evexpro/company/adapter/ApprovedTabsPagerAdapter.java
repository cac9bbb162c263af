/*
 * Supplies the tab fragments of a pager: position 0 creates a new CompanyEventQuotationsFragment
 * and 1 a new ExhibitionsFragment, each built when the pager asks for it.
 */
package com.torretix.evexpro.company.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torretix.evexpro.company.fragment.CompanyEventQuotationsFragment;
import com.torretix.evexpro.company.fragment.ExhibitionsFragment;

public class ApprovedTabsPagerAdapter extends FragmentStatePagerAdapter{

    int pageCount;

    public ApprovedTabsPagerAdapter(FragmentManager fm, int pagerCount) {
        super(fm);
        this.pageCount = pagerCount;
    }

    @Override
    public Fragment getItem(int position) {

        // Any position other than 0 or 1 returns null, so the count passed in should be at most 2.
        switch (position) {
            case 0:
                return new CompanyEventQuotationsFragment();

            case 1:
                return new ExhibitionsFragment();
        }

        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
