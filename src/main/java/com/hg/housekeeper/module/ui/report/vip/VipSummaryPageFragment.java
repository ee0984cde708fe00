/*
 * Shows the customer summary as four swipeable pages (day, month, year, history) with a fixed tab
 * strip above them. Each page is a VipSummaryFragment for the same group id. newInstance puts the
 * group id into the arguments, and getExtra reads it back. initData then builds the pages and the
 * adapter, so it needs getExtra and initView to have run first. The screen opens on the month
 * page.
 */
package com.hg.housekeeper.module.ui.report.vip;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BaseFragment;

/**
 * 客户汇总 —— 分页
 */

public class VipSummaryPageFragment extends BaseFragment {

    private static final String KEY_GROUP_ID = "groupId";
    protected TabLayout mTabLayout;
    protected ViewPager vpContent;
    private int mGroupId;

    public static VipSummaryPageFragment newInstance(int groupId) {
        VipSummaryPageFragment fragment = new VipSummaryPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        // Reads the bundle that newInstance attaches, so the group id is only present when the
        // fragment was created through newInstance.
        mGroupId = getArguments().getInt(KEY_GROUP_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_financial_pagemodel;
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        vpContent = (ViewPager) findViewById(R.id.vpContent);
    }

    @Override
    protected void setListener() {

    }


    @Override
    protected void initData() {
        // timeTypes and fragments are parallel arrays: entry i of timeTypes titles the page held
        // at entry i of fragments, so both must keep the same order and length.
        final TimeType[] timeTypes = {TimeType.DAY, TimeType.MONTH, TimeType.YEAR, TimeType.HISTORY};
        final Fragment[] fragments = {VipSummaryFragment.newInstance(TimeType.DAY, mGroupId),
                VipSummaryFragment.newInstance(TimeType.MONTH, mGroupId),
                VipSummaryFragment.newInstance(TimeType.YEAR, mGroupId),
                VipSummaryFragment.newInstance(TimeType.HISTORY, mGroupId),
        };

        // The child fragment manager is used because the pages live inside this fragment. getItem
        // returns the prebuilt instances rather than creating a new fragment on each call.
        vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return timeTypes[position].title;
            }
        });

        //tab strip
        mTabLayout.setupWithViewPager(vpContent);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Index 1 is the MONTH entry in both arrays, so the screen opens on the monthly summary;
        // this must run after setAdapter.
        vpContent.setCurrentItem(1);
    }


}
