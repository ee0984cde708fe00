/*
 * Hosts three ProfitsSummaryFragment pages for one group id, one each for the month, year and
 * history TimeType, inside a NoScrollViewPager, and keeps that pager in step with a three-button
 * RadioGroup. newInstance puts the group id into the arguments, getExtra reads it back, initView
 * binds the views, and initData builds the pages and wires both directions of the pager-to-radio
 * link. Page index 0, 1 and 2 stands for month, year and history in every mapping here.
 */
package com.hg.housekeeper.module.ui.report.financial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.hg.housekeeper.module.widge.NoScrollViewPager;
import com.zt.baseapp.module.base.BaseFragment;

public class ProfitsSummaryPageFragment extends BaseFragment {
    private RadioButton rbtnMonth;
    private RadioButton rbtnYear;
    private RadioButton rbtnHistory;
    private RadioGroup mRadioGroup;
    protected NoScrollViewPager vpContent;
    public static final String KEY_GROUP_ID = "groupId";
    private int groupId;

    /**
     * The group id travels in the arguments Bundle, which the framework keeps when it recreates
     * the fragment, so getExtra can read it back afterwards.
     */
    public static ProfitsSummaryPageFragment newInstance(int groupId) {
        ProfitsSummaryPageFragment fragment = new ProfitsSummaryPageFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_GROUP_ID, groupId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void getExtra() {
        // Expects the fragment to come from newInstance; without arguments getArguments() returns
        // null.
        groupId = getArguments().getInt(KEY_GROUP_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_financial_profit_gaikuang;
    }

    @Override
    protected void initView() {
        rbtnMonth = (RadioButton) findViewById(R.id.rbtnMonth);
        rbtnYear = (RadioButton) findViewById(R.id.rbtnYear);
        rbtnHistory = (RadioButton) findViewById(R.id.rbtnHistory);
        mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        vpContent = (NoScrollViewPager) findViewById(R.id.vpContent);
        vpContent.setNoScroll(true);
    }

    @Override
    protected void initData() {
        // The fragments and timeTypes arrays must keep the same order, since one position indexes
        // both and also the radio button switches below.
        Fragment[] fragments = {ProfitsSummaryFragment.newInstance(groupId, TimeType.MONTH),
                ProfitsSummaryFragment.newInstance(groupId, TimeType.YEAR),
                ProfitsSummaryFragment.newInstance(groupId, TimeType.HISTORY)};
        TimeType[] timeTypes = {TimeType.MONTH, TimeType.YEAR, TimeType.HISTORY};
        // With three pages, a limit of 2 keeps every page alive on either side of the current one,
        // so switching tabs does not rebuild the child fragments.
        vpContent.setOffscreenPageLimit(2);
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
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking a button fires the RadioGroup listener, which then asks for the page
                // that is already current.
                switch (position) {
                    case 0:
                        rbtnMonth.setChecked(true);
                        break;
                    case 1:
                        rbtnYear.setChecked(true);
                        break;
                    case 2:
                        rbtnHistory.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vpContent.setCurrentItem(0);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id that matches none of the three buttons leaves the page unchanged.
                if (checkedId == rbtnMonth.getId()) {
                    vpContent.setCurrentItem(0);
                } else if (checkedId == rbtnYear.getId()) {
                    vpContent.setCurrentItem(1);
                } else if (checkedId == rbtnHistory.getId()) {
                    vpContent.setCurrentItem(2);
                }
            }
        });
    }

    @Override
    protected void setListener() {

    }
}
