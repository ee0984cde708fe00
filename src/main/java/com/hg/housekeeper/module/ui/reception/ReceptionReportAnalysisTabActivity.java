/*
 * Report analysis screen with four pages (today, month, year and history), each an analysis
 * fragment built with argument 1 to 4, plus links to the check-rate and register-rate screens.
 * Labels and pager stay in step both ways: a tap selects the label and moves the pager, and a
 * swipe reselects the label through the page listener. It opens on month, and both rate links pass
 * the current index plus one, which matches the argument of the fragment on screen.
 */
package com.hg.housekeeper.module.ui.reception;

import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

/**
 * 迎检单分析
 */
public class ReceptionReportAnalysisTabActivity extends BaseActivity {

    private ViewPager vpContent;
    private TextView tvToday;
    private TextView tvMonth;
    private TextView tvYear;
    private TextView tvHistory;
    private TextView tvCheckRate;
    private TextView tvRegisterRate;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("报告分析");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_reportanalysistab;
    }

    @Override
    protected void initView() {
        vpContent = (ViewPager) findViewById(R.id.vpContent);
        tvToday = (TextView) findViewById(R.id.tvToday);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        tvYear = (TextView) findViewById(R.id.tvYear);
        tvHistory = (TextView) findViewById(R.id.tvHistory);
        tvCheckRate = (TextView) findViewById(R.id.tvCheckRate);
        tvRegisterRate = (TextView) findViewById(R.id.tvRegisterRate);
        // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing is
        // switched back on just after.
        tvCheckRate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvRegisterRate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvCheckRate.getPaint().setAntiAlias(true);
        tvRegisterRate.getPaint().setAntiAlias(true);
    }

    @Override
    protected void initData() {
        // Built once; the pager adapter hands back these same instances, and index i holds
        // argument i+1.
        Fragment[] fragments = {
                ReceptionCheckReportAnalysisFragment.newInstance(1),
                ReceptionCheckReportAnalysisFragment.newInstance(2),
                ReceptionCheckReportAnalysisFragment.newInstance(3),
                ReceptionCheckReportAnalysisFragment.newInstance(4)
        };
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

        });
        // Opens on the month page and marks its label.
        vpContent.setCurrentItem(1);
        setTabSelect(tvMonth);
    }

    @Override
    protected void setListener() {
        // The current index plus one is the page's fragment argument: the year page, index 2,
        // sends 3.
        ClickView(R.id.tvCheckRate).subscribe(aVoid ->
                LaunchUtil.launchActivity(this, ReceptionCheckRateTabActivity.class,
                        ReceptionCheckRateTabActivity.buildBundle(vpContent.getCurrentItem() + 1))
        );
        ClickView(R.id.tvRegisterRate).subscribe(aVoid -> LaunchUtil.launchActivity(this, ReceptionDevRateTabActivity.class, ReceptionDevRateTabActivity.buildBundle(vpContent.getCurrentItem() + 1)));
        // Each label marks itself selected before moving the pager to its index.
        ClickView(tvToday).doOnNext(o -> setTabSelect(tvToday)).subscribe(o -> vpContent.setCurrentItem(0));
        ClickView(tvMonth).doOnNext(o -> setTabSelect(tvMonth)).subscribe(o -> vpContent.setCurrentItem(1));
        ClickView(tvYear).doOnNext(o -> setTabSelect(tvYear)).subscribe(o -> vpContent.setCurrentItem(2));
        ClickView(tvHistory).doOnNext(o -> setTabSelect(tvHistory)).subscribe(o -> vpContent.setCurrentItem(3));
        vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Indexes 0 to 2 map to today, month and year; any other index selects history.
                setTabSelect(position == 0
                        ? tvToday
                        : position == 1
                        ? tvMonth
                        : position == 2
                        ? tvYear
                        : tvHistory
                );
            }
        });
    }

    /**
     * Clears all four labels first, so only the given view stays selected.
     */
    private void setTabSelect(View tabSelect) {
        tvToday.setSelected(false);
        tvMonth.setSelected(false);
        tvYear.setSelected(false);
        tvHistory.setSelected(false);
        tabSelect.setSelected(true);
    }
}
