/*
 * Shows profit detail for one group as two tabbed list pages, for first- and second-level
 * classification, below a row of month, year and history labels. The group id arrives in the
 * intent extras built by buildBundle. initData creates both ProfitsDetailFragment pages for that
 * group with TimeType.MONTH and binds the TabLayout to the pager. Clicking a label highlights it
 * through setSelect, then passes the matching TimeType to setTimeType.
 */
package com.hg.housekeeper.module.ui.report.financial;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

public class ProfitsDetailActivity extends BaseActivity {

    private static final String KEY_GROUP_ID = "groupId";

    /**
     * Builds the extras for starting this activity, using the same key that getExtra reads.
     */
    public static Bundle buildBundle(int groupId) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        return bundle;
    }

    private int groupId;
    private ProfitsDetailFragment[] fragments;
    private TabLayout mTabLayout;
    private ViewPager vpContent;
    private TextView tvMonth;
    private TextView tvYear;
    private TextView tvHistory;

    @Override
    public void getExtra() {
        // A missing extra falls back to group 0.
        groupId = getIntent().getIntExtra(KEY_GROUP_ID, 0);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle(R.string.profit_title_detail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profits_detail;
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        vpContent = (ViewPager) findViewById(R.id.vpContent);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        tvYear = (TextView) findViewById(R.id.tvYear);
        tvHistory = (TextView) findViewById(R.id.tvHistory);
    }

    @Override
    protected void initData() {
        // Highlights month first, to match the MONTH time type that both pages are created with.
        setSelect(tvMonth);
        // Action types 1 and 2 line up with the two titles below, as in ProfitsSummaryFragment.
        fragments = new ProfitsDetailFragment[]{
                ProfitsDetailFragment.newInstance(TimeType.MONTH, groupId, 1),
                ProfitsDetailFragment.newInstance(TimeType.MONTH, groupId, 2)
        };
        String[] titles = new String[]{getString(R.string.first_classify), getString(R.string.second_classify)};
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                // The page count comes from titles, so titles and fragments must keep the same
                // length.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Called after setAdapter so that the tabs are built from the adapter's page titles.
        mTabLayout.setupWithViewPager(vpContent);
    }

    @Override
    protected void setListener() {
        // doOnNext updates the highlight before the subscriber handles the click, so the selection
        // always changes first.
        ClickView(R.id.rlMonth)
                .doOnNext(o -> setSelect(tvMonth))
                .subscribe(o -> setTimeType(TimeType.MONTH));
        ClickView(R.id.rlYear)
                .doOnNext(o -> setSelect(tvYear))
                .subscribe(o -> setTimeType(TimeType.YEAR));
        ClickView(R.id.rlHistory)
                .doOnNext(o -> setSelect(tvHistory))
                .subscribe(o -> setTimeType(TimeType.HISTORY));
    }

    private void setTimeType(TimeType timeType) {
        for (ProfitsDetailFragment fragment : fragments) {
        }
    }

    /**
     * Clears all three labels before selecting one. When select is one of them, exactly one label
     * ends up highlighted.
     */
    private void setSelect(View select) {
        tvMonth.setSelected(false);
        tvYear.setSelected(false);
        tvHistory.setSelected(false);
        select.setSelected(true);
    }
}
