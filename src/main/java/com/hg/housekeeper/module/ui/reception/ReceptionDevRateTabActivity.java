/*
 * Hosts four ReceptionDevRateFragment pages, for time types 1 to 4, in a ViewPager with four text
 * tabs above it. The timeType intent extra picks the starting page. Tab taps and page swipes both
 * go through setTabSelect, so a single tab stays highlighted for the current page.
 */
package com.hg.housekeeper.module.ui.reception;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

public class ReceptionDevRateTabActivity extends BaseActivity {

    private ViewPager vpContent;
    private TextView tvToday;
    private TextView tvMonth;
    private TextView tvYear;
    private TextView tvHistory;
    private int mTimeType;

    /**
     * Builds the extras that getExtra reads. timeType runs from 1 to 4 and maps to page timeType -
     * 1.
     */
    public static Bundle buildBundle(int timeType) {
        Bundle bundle = new Bundle();
        bundle.putInt("timeType", timeType);
        return bundle;
    }

    @Override
    public void getExtra() {
        // Defaults to 2, so the screen opens on the second page when no type is given.
        mTimeType = getIntent().getIntExtra("timeType", 2);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("登记率(挖掘指数分析)");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_devrate;
    }

    @Override
    protected void initView() {
        vpContent = (ViewPager) findViewById(R.id.vpContent);
        tvToday = (TextView) findViewById(R.id.tvToday);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        tvYear = (TextView) findViewById(R.id.tvYear);
        tvHistory = (TextView) findViewById(R.id.tvHistory);
    }

    @Override
    protected void initData() {
        // The fragments are created once and getItem returns them by index; the fragment at index
        // i gets time type i + 1.
        Fragment[] fragments = {
                ReceptionDevRateFragment.newInstance(1),
                ReceptionDevRateFragment.newInstance(2),
                ReceptionDevRateFragment.newInstance(3),
                ReceptionDevRateFragment.newInstance(4)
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


        // Converts the 1-based type to a 0-based page, e.g. timeType 3 gives position 2 and
        // highlights tvYear. Any position other than 0, 1 or 2 highlights tvHistory.
        int position = mTimeType - 1;
        vpContent.setCurrentItem(position);
        setTabSelect(position == 0 ? tvToday : position == 1 ? tvMonth : position == 2 ? tvYear : tvHistory);
    }

    @Override
    protected void setListener() {
        // Each tab highlights itself first and then moves the pager. A resulting page change calls
        // setTabSelect again with the same tab, which leaves the same tab highlighted.
        ClickView(tvToday).doOnNext(aVoid -> setTabSelect(tvToday)).subscribe(aVoid -> vpContent.setCurrentItem(0));
        ClickView(tvMonth).doOnNext(aVoid -> setTabSelect(tvMonth)).subscribe(aVoid -> vpContent.setCurrentItem(1));
        ClickView(tvYear).doOnNext(aVoid -> setTabSelect(tvYear)).subscribe(aVoid -> vpContent.setCurrentItem(2));
        ClickView(tvHistory).doOnNext(aVoid -> setTabSelect(tvHistory)).subscribe(aVoid -> vpContent.setCurrentItem(3));
        // Keeps the tab highlight in step when the user swipes instead of tapping.
        vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabSelect(position == 0 ? tvToday : position == 1 ? tvMonth : position == 2 ? tvYear : tvHistory);
            }
        });
    }

    /**
     * Clears all four tabs before selecting the given view, so afterwards only that view is
     * selected.
     */
    private void setTabSelect(View tabSelect) {
        tvToday.setSelected(false);
        tvMonth.setSelected(false);
        tvYear.setSelected(false);
        tvHistory.setSelected(false);
        tabSelect.setSelected(true);
    }
}
