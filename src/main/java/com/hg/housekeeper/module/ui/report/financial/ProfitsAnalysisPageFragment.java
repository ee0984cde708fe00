/*
 * Hosts three profit-analysis pages, one each for month, year and history, in a pager that is
 * driven by a radio group. The group id from the arguments is passed to every page when initData
 * builds them. Two listeners keep the pager and the radio buttons in step. Selecting a page checks
 * its button, and checking a button moves to its page. Indexes 0, 1 and 2 map to month, year and
 * history in both listeners.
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

public class ProfitsAnalysisPageFragment extends BaseFragment {

    private static final String KEY_GROUP_ID = "groupId";

    /**
     * Stores groupId in the arguments so that getExtra can restore it when the fragment is
     * recreated.
     */
    public static ProfitsAnalysisPageFragment newInstance(int groupId) {
        ProfitsAnalysisPageFragment fragment = new ProfitsAnalysisPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int groupId;
    private RadioButton rbtnMonth;
    private RadioButton rbtnYear;
    private RadioButton rbtnHistory;
    private RadioGroup mRadioGroup;
    protected NoScrollViewPager vpContent;

    @Override
    public void getExtra() {
        // Must run before initData, which reads groupId when it creates the child pages.
        groupId = getArguments().getInt(KEY_GROUP_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_financial_profit_fenxi;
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
        // timeTypes supplies the page titles and must stay in the same order as fragments, because
        // both are indexed by the same position.
        final TimeType[] timeTypes = new TimeType[]{TimeType.MONTH, TimeType.YEAR, TimeType.HISTORY};
        final ProfitsAnalysisFragment[] fragments = new ProfitsAnalysisFragment[]{
                ProfitsAnalysisFragment.newInstance(groupId, TimeType.MONTH),
                ProfitsAnalysisFragment.newInstance(groupId, TimeType.YEAR),
                ProfitsAnalysisFragment.newInstance(groupId, TimeType.HISTORY)
        };
        // Uses the child fragment manager because the pages are nested inside this fragment.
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside 0..2 match no case and leave the radio group unchanged.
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
        // A limit of 3 reaches both other pages from any position. For example, from page 0 both
        // pages 1 and 2 are in range. So all three pages stay alive and keep their loaded data
        // when the user switches.
        vpContent.setOffscreenPageLimit(3);
        vpContent.setCurrentItem(0);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // ViewPager does not select the current item again when it is already showing. So
                // the setChecked call in onPageSelected does not bounce back here and cause a
                // second page change.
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
