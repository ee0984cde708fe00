/*
 * Hosts three BusinessFragment pages, one each for month, year and history, in a pager that cannot
 * be swiped, with a radio group acting as the page switcher. The store id comes from the arguments
 * and is passed to every page. The pager and the radio group update each other: choosing a button
 * sets the page, and selecting a page checks the matching button.
 */
package com.hg.housekeeper.module.ui.report.business;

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

/**
 * 营收模块
 */

public class BusinessPageFragment extends BaseFragment {

    public static final String KEY_GROUP_ID = "groupId";
    private int groupId;

    public static BusinessPageFragment newInstance(int storeId) {
        BusinessPageFragment fragment = new BusinessPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, storeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        // Reads the store id written by newInstance; a missing value gives 0.
        groupId = getArguments().getInt(KEY_GROUP_ID);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_business_page;
    }

    private RadioGroup mRadioGroup;
    private RadioButton rbtnMonth, rbtnYear, rbtnHistory;
    protected NoScrollViewPager vpContent;

    @Override
    protected void initView() {
        rbtnMonth = (RadioButton) findViewById(R.id.rbtnMonth);
        rbtnYear = (RadioButton) findViewById(R.id.rbtnYear);
        rbtnHistory = (RadioButton) findViewById(R.id.rbtnHistory);

        mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        vpContent = (NoScrollViewPager) findViewById(R.id.vpContent);
        // With swiping off, pages change only through the radio group.
        vpContent.setNoScroll(true);

    }

    @Override
    protected void initData() {
        // The fragments, the types and the page indexes in both switch handlers share one order: 0
        // is month, 1 is year and 2 is history.
        final Fragment fragments[] = {
                BusinessFragment.newInstance(groupId, TimeType.MONTH),
                BusinessFragment.newInstance(groupId, TimeType.YEAR),
                BusinessFragment.newInstance(groupId, TimeType.HISTORY)};
        final TimeType[] types = new TimeType[]{TimeType.MONTH, TimeType.YEAR, TimeType.HISTORY};

        // A limit of 3 keeps all three pages alive, so switching periods does not rebuild them.
        vpContent.setOffscreenPageLimit(3);
        vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public android.support.v4.app.Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return types[position].title;
            }
        });

        // Selecting a page checks its button; re-checking a button that is already checked fires
        // no change, so this and the radio listener below do not keep calling each other.
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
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
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The screen starts on the month page.
        vpContent.setCurrentItem(0);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == rbtnMonth.getId()) {//按月查询
                    vpContent.setCurrentItem(0);

                } else if (checkedId == rbtnYear.getId()) {//按年查询
                    vpContent.setCurrentItem(1);

                } else if (checkedId == rbtnHistory.getId()) {//历史查询
                    vpContent.setCurrentItem(2);

                }
            }
        });

    }

    @Override
    protected void setListener() {

    }
}
