/*
 * Shows one supper's commission breakdown for a chosen year and month. The presenter fetches the
 * figures, and this fragment passes them on in two ways: it posts them over EventBus to a
 * year/month detail pager, and it hands the trend lists to a two-page chart pager. It keeps the
 * top tabs, the detail pager and the shared wage label in step. The period starts at the current
 * month and changes through a date picker. The supper id comes from the arguments or from an
 * IdEvent, and each change re-runs the presenter's load.
 */
package com.hg.housekeeper.module.ui.performance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.IdEvent;
import com.hg.housekeeper.data.event.MonthWageDetailEvent;
import com.hg.housekeeper.data.event.MonthWageDetailOldEvent;
import com.hg.housekeeper.data.event.YearWageDetailEvent;
import com.hg.housekeeper.data.event.YearWageDetailOldEvent;
import com.hg.housekeeper.data.model.SupperWageDetail;
import com.hg.housekeeper.data.model.SupperWageDetailOld;
import com.hg.housekeeper.data.model.WageBean;
import com.hg.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人 分佣详情
 */
@RequiresPresenter(PerformanceMinePresenter.class)
public class PerformanceMineFragment extends BaseFragment<PerformanceMinePresenter> {

    /**
     * Argument key for the supper id. A missing value reads back as -1, which the presenter treats
     * as no supper chosen yet.
     */
    private static final String KEY_SUPPERID = "supperId";
    private TextView tvMonth;
    private TextView tvYear;
    private TextView tvOther;
    private ViewPager viewPager;
    private ViewPager chartPager;
    private TextView tvRatioTabLeft;
    private TextView tvRatioTabRight;
    /**
     * Chart pages in pager order: index 0 shows this year's list and index 1 shows last year's.
     */
    private List<PerformanceChartFragment> chartFragmentList;
    private List<Fragment> fragmentList;
    private TextView tvWage;

    public static PerformanceMineFragment newInstance(int supperId) {
        PerformanceMineFragment fragment = new PerformanceMineFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SUPPERID, supperId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // The -1 default matches the presenter's unset marker, so the presenter then falls back to
        // the first supper in the server list.
        int supperId = getArguments().getInt(KEY_SUPPERID, -1);
        getPresenter().setSupperId(supperId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so receiveId gets ids for the whole
        // fragment lifetime, including while the view is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_performance_mine;
    }

    @Override
    protected void initView() {
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        tvYear = (TextView) findViewById(R.id.tvYear);
        tvOther = (TextView) findViewById(R.id.tvOther);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        chartPager = (ViewPager) findViewById(R.id.chatPager);
        tvRatioTabLeft = (TextView) findViewById(R.id.tvRatioTabLeft);
        tvRatioTabRight = (TextView) findViewById(R.id.tvRatioTabRight);
        tvWage = (TextView) findViewById(R.id.tvWage);
    }

    @Override
    protected void initData() {
        // Year and month must be set before getWageData, because the presenter reads them when the
        // request runs. Calendar.MONTH is zero-based, so March yields 2 and is sent as 3.
        getPresenter().setYear(Calendar.getInstance().get(Calendar.YEAR));
        getPresenter().setMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
        getPresenter().getWageData();

        // Shows whatever year total the presenter holds now, which is "0.00" on a fresh presenter;
        // showWageDetail overwrites it once data arrives.
        tvWage.setText(getPresenter().mYearWage);
        tvYear.setText(TimeUtils.getNowTimeString("yyyy年"));
        tvMonth.setText(TimeUtils.getNowTimeString("MM月"));

        // Page 0 is the year detail and page 1 is the month detail; the tab handlers and
        // onPageSelected depend on this order.
        fragmentList = new ArrayList<>();
        fragmentList.add(PerformanceYearFragment.newInstance());
        fragmentList.add(PerformanceMonthFragment.newInstance());
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        // With two pages, a limit of 2 keeps both alive, so the page that is off screen still
        // receives detail events.
        viewPager.setOffscreenPageLimit(2);
        // Opens on the month page, which matches the tvMonth selection made when its click stream
        // is subscribed.
        viewPager.setCurrentItem(1);

        chartFragmentList = new ArrayList<>();
        chartFragmentList.add(PerformanceChartFragment.newInstance());
        chartFragmentList.add(PerformanceChartFragment.newInstance());
        chartPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override public Fragment getItem(int position) {
                return chartFragmentList.get(position);
            }

            // After recreation, FragmentPagerAdapter returns the fragment it restored from the
            // manager instead of calling getItem. The list entry is replaced so that
            // showWageAnalyze reaches the instances actually on screen.
            @Override public Object instantiateItem(ViewGroup container, int position) {
                Object fragment = super.instantiateItem(container, position);
                chartFragmentList.set(position, (PerformanceChartFragment) fragment);
                return fragment;
            }

            @Override public int getCount() {
                return chartFragmentList.size();
            }
        });
        chartPager.setOffscreenPageLimit(2);
        chartPager.setCurrentItem(0);
        // Selects the left tab to match chart page 0.
        tvRatioTabLeft.setSelected(true);
    }

    @Override
    protected void setListener() {
        // Marks the year tab, shows the cached year total and moves to page 0; onPageSelected then
        // repeats the first two steps with the same result.
        ClickView(tvYear)
                .doOnNext(v -> resetTopTabStatus(tvYear))
                .doOnNext(v -> tvWage.setText(getPresenter().mYearWage))
                .subscribe(v -> viewPager.setCurrentItem(0));

        // doOnSubscribe highlights the month tab as soon as the listener is set up, so it starts
        // selected before any click.
        ClickView(tvMonth)
                .doOnSubscribe(() -> tvMonth.setSelected(true))
                .doOnNext(v -> resetTopTabStatus(tvMonth))
                .doOnNext(v -> tvWage.setText(getPresenter().mMonthWage))
                .subscribe(v -> viewPager.setCurrentItem(1));

        // The picker callback resets the chart tabs, sets year and month, updates the labels, then
        // reloads. Month text such as "07" parses to 7, and the year is parsed the same way from
        // its four-digit form.
        ClickView(tvOther)
                .subscribe(v -> TimePickerDialogBuild.create(getActivity())
                        .setOnTimeSelectListener(time -> {
                            resetBottomTabStatus(tvRatioTabLeft);
                            getPresenter().setYear(Integer.parseInt(TimeUtils.millis2String(time, "yyyy")));
                            getPresenter().setMonth(Integer.parseInt(TimeUtils.millis2String(time, "MM")));
                            tvYear.setText(TimeUtils.millis2String(time, getContext().getString(R.string.date_year)));
                            tvMonth.setText(TimeUtils.millis2String(time, getContext().getString(R.string.date_month)));
                            getPresenter().getWageData();
                        })
                        .buildLimitDatePicker()
                        .setDayGone()
                        .show());

        ClickView(tvRatioTabLeft)
                .doOnNext(o -> resetBottomTabStatus(tvRatioTabLeft))
                .subscribe(v -> chartPager.setCurrentItem(0));

        ClickView(tvRatioTabRight)
                .doOnNext(o -> resetBottomTabStatus(tvRatioTabRight))
                .subscribe(v -> chartPager.setCurrentItem(1));

        // Keeps the top tab highlight and the wage label in step with swipes: position 0 shows the
        // year total, and any other position shows the month total.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                resetTopTabStatus(position == 0 ? tvYear : tvMonth);
                tvWage.setText(position == 0 ? getPresenter().mYearWage : getPresenter().mMonthWage);
            }
        });

        // Keeps the chart tab highlight in step with chart swipes.
        chartPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                super.onPageSelected(position);
                resetBottomTabStatus(position == 0 ? tvRatioTabLeft : tvRatioTabRight);
            }
        });
    }

    @Subscribe
    public void receiveId(IdEvent idEvent) {
        // The received id replaces the current supper, and data reloads for the year and month
        // already set.
        getPresenter().setSupperId(idEvent.data);
        getPresenter().getWageData();
        resetBottomTabStatus(tvRatioTabLeft);
    }

    /**
     * Leaves exactly one of the two chart tabs selected.
     */
    private void resetBottomTabStatus(View view) {
        tvRatioTabLeft.setSelected(false);
        tvRatioTabRight.setSelected(false);
        view.setSelected(true);
    }

    /**
     * Leaves exactly one top tab selected; tvYear.isSelected() later decides which total the wage
     * label shows.
     */
    private void resetTopTabStatus(View view) {
        tvMonth.setSelected(false);
        tvYear.setSelected(false);
        view.setSelected(true);
    }

    /**
     * Used for new-model data. Posts the year and month details for the pager pages
     * (PerformanceMonthFragment subscribes to the month event), then shows the year wage if the
     * year tab is selected and the month wage otherwise, each formatted by priceFormat.
     */
    public void showWageDetail(SupperWageDetail wageDetail) {
        EventBus.getDefault().post(new YearWageDetailEvent(wageDetail.mYearWageDetailed));
        EventBus.getDefault().post(new MonthWageDetailEvent(wageDetail.mMonthWageDetailed));
        tvWage.setText(NumberUtils.priceFormat(
                tvYear.isSelected() ? wageDetail.mYearWageDetailed.mWage : wageDetail.mMonthWageDetailed.mWage));
    }

    /**
     * Same as showWageDetail, but for the old model and its Old event types.
     */
    public void showWageDetailOld(SupperWageDetailOld wageDetail) {
        EventBus.getDefault().post(new YearWageDetailOldEvent(wageDetail.mYearWageDetailed));
        EventBus.getDefault().post(new MonthWageDetailOldEvent(wageDetail.mMonthWageDetailed));
        tvWage.setText(NumberUtils.priceFormat(
                tvYear.isSelected() ? wageDetail.mYearWageDetailed.mWage : wageDetail.mMonthWageDetailed.mWage));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The presenter passes this year's list first: index 0 feeds the left-tab chart and index 1
     * the right-tab chart. This needs chartFragmentList to be built by initData.
     */
    public void showWageAnalyze(List<WageBean> thisYearList,List<WageBean> lastYearList) {
        chartFragmentList.get(0).showWageAnalyze(thisYearList);
        chartFragmentList.get(1).showWageAnalyze(lastYearList);
    }
}
