/*
 * Hosts three VipAnalysisFragment pages for one group id, for the month, year and history
 * TimeType, in a ViewPager whose tabs come from a TabLayout. newInstance stores the id in the
 * arguments, getExtra reads it back, and initData builds the pages and links the tabs to the
 * pager.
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

public class VipAnalysisPageFragment extends BaseFragment {
    private int groupId;
    protected TabLayout mTabLayout;
    protected ViewPager vpContent;

    public static VipAnalysisPageFragment newInstance(int groupId) {
        VipAnalysisPageFragment fragment = new VipAnalysisPageFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("groupId", groupId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void getExtra() {
        groupId = getArguments().getInt("groupId");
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
    protected void initData() {
        // Both arrays must keep the same order, as one position picks both the page and its tab
        // title.
        TimeType[] timeTypes = {TimeType.MONTH, TimeType.YEAR, TimeType.HISTORY};
        Fragment[] fragments = {VipAnalysisFragment.newInstance(groupId, TimeType.MONTH),
                VipAnalysisFragment.newInstance(groupId, TimeType.YEAR),
                VipAnalysisFragment.newInstance(groupId, TimeType.HISTORY)};
        // The pages are nested in this fragment, so they go through the child fragment manager.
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

        // The adapter is set first, so the tabs are created from its getPageTitle values.
        mTabLayout.setupWithViewPager(vpContent);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    protected void setListener() {

    }
}
