package com.hg.housekeeper.module.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of fixed fragments, each with the title at the same index (for a TabLayout).
 */
public class HomePageAdapter extends FragmentPagerAdapter {

    private final Fragment[] mFragments;
    private final String[] mTitles;

    public HomePageAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        // The arrays are kept as given, not copied.
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so the index stays within the array.
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    /** The title at the page's index, or none when there are fewer titles than pages. */
    @Override
    public CharSequence getPageTitle(int position) {
        // The titles may be null.
        return mTitles != null && position < mTitles.length ? mTitles[position] : null;
    }
}
