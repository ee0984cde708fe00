/*
 * Hosts four pages of the inspection rate analysis in a ViewPager, one per time type, with four
 * text tabs above it. The starting page comes from the timeType extra, 1 to 4, with a default of
 * 2. Page index is always the time type minus one. Tab clicks and page changes both go through
 * setTabSelect, which leaves exactly one tab selected.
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

import rx.functions.Action1;

/**
 * 检查率tab
 */

public class ReceptionCheckRateTabActivity extends BaseActivity {
    /**
     * The value becomes the starting page index after subtracting one.
     */
    public static Bundle buildBundle(int timeType) {
        Bundle bundle = new Bundle();
        bundle.putInt("timeType", timeType);
        return bundle;
    }

    @Override
    public void getExtra() {
        // With no extra, the default 2 opens the this-month page.
        mTimeType = getIntent().getIntExtra("timeType", 2);
    }

    private ViewPager vpContent;
    private TextView tvToday;
    private TextView tvMonth;
    private TextView tvYear;
    private TextView tvHistory;
    private int mTimeType; //1.今日 2. 本月 3.本年 4.历史

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuilder) {
        titleBarBuilder.config(SimpleTitleBar.class).setTitle("检查率(认真指数分析)");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_checkrate;
    }

    @Override
    protected void initView() {
        vpContent = (ViewPager)findViewById(R.id.vpContent);
        tvToday = (TextView)findViewById(R.id.tvToday);
        tvMonth = (TextView)findViewById(R.id.tvMonth);
        tvYear = (TextView)findViewById(R.id.tvYear);
        tvHistory = (TextView)findViewById(R.id.tvHistory);
    }

    @Override
    protected void initData() {
    // Created once here and returned by index from getItem; the page at index i holds time type i
    // + 1.
    final Fragment[] fragments = {ReceptionCheckRateFragment.newInstance(1), ReceptionCheckRateFragment.newInstance(2),
            ReceptionCheckRateFragment.newInstance(3), ReceptionCheckRateFragment.newInstance(4)};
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
        // Example: timeType 3 gives index 2, which selects the year page and tab. Any index above
        // 2 selects the history tab.
        int currentItem = mTimeType - 1;
        vpContent.setCurrentItem(currentItem);
        setTabSelect(currentItem == 0 ? tvToday : (currentItem == 1 ? tvMonth : (currentItem == 2 ? tvYear : tvHistory)));
    }

    @Override
    protected void setListener() {
        // Each tab first marks itself selected and then moves the pager. The page listener below
        // also keeps the tab in step when the page actually changes.
        ClickView(tvToday).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                setTabSelect(tvToday);
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                vpContent.setCurrentItem(0);
            }
        });
        ClickView(tvMonth).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                setTabSelect(tvMonth);
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                vpContent.setCurrentItem(1);
            }
        });
        ClickView(tvYear).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                setTabSelect(tvYear);
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                vpContent.setCurrentItem(2);
            }
        });
        ClickView(tvHistory).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                setTabSelect(tvHistory);
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                vpContent.setCurrentItem(3);
            }
        });
        // Keeps the tabs in step with swipes; positions above 2 map to history.
        vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabSelect(position == 0 ? tvToday : (position == 1 ? tvMonth : (position == 2 ? tvYear : tvHistory)));
            }
        });
    }

    /**
     * Clears all four tabs before marking one, so only the given view stays selected. The view
     * passed in is always one of the four tabs.
     */
    private void setTabSelect(View view) {
        tvToday.setSelected(false);
        tvMonth.setSelected(false);
        tvYear.setSelected(false);
        tvHistory.setSelected(false);
        view.setSelected(true);
    }
}
