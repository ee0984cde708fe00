/*
 * Shows coupon summary figures for one store over three periods. The presenter's showContentData
 * delivers the default store, and that call builds three CouponSummaryFragment pages (today, this
 * month, this year) in a tabbed ViewPager and records the store id in curGroupId. Choosing another
 * store in the wheel dialog, which showStoresDialog fills, updates curGroupId and pushes the new
 * id to every page. Clicks on the summary tiles and report entries launch detail screens that
 * carry curGroupId, so a click made before showContentData runs passes null. Loading, retry and
 * empty states all go through mLoadingAndRetryManager, which is created in initView and first used
 * in initData.
 */
package com.hg.housekeeper.module.ui.coupon;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.Stores;
import com.hg.housekeeper.module.dialog.WheelDialog;
import com.hg.housekeeper.module.ui.HelpVideoActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.report.IShowStoreView;
import com.hg.housekeeper.module.ui.report.ReportPresenter;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReportPresenter.class)
public class CouponActivity extends BaseActivity<ReportPresenter> implements IShowStoreView {

    private TabLayout mTabLayout;
    private ViewPager vpContent;
    /**
     * Null until showContentData builds the pages, and refreshStore skips its loop while it is
     * null.
     */
    private CouponSummaryFragment[] mFragments;
    /**
     * Index of the last store picked, which becomes the wheel's initial selection. It starts at
     * the first entry.
     */
    private int selectPosition = 0;
    private LoadingAndRetryManager mLoadingAndRetryManager;
    private TextView tvStoreChoice;
    /**
     * Id of the store currently shown. It is set from the default store, then from each wheel
     * pick, and put into every launched screen's bundle.
     */
    private String curGroupId;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class).setTitle("获客策划");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        vpContent = (ViewPager) findViewById(R.id.vpContent);
        tvStoreChoice = (TextView) findViewById(R.id.tvStoreChoice);

        // Retry shows the loading page again and requests store data, the same path initData takes
        // on first load.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(getBaseContentView(), new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                mLoadingAndRetryManager.showLoadingPage();
                getPresenter().getStoreData();
            }
        });
    }

    @Override
    protected void initData() {
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().getStoreData();
    }

    @Override
    protected void setListener() {
        ClickView(R.id.tvStoreChoice).subscribe(aVoid -> getPresenter().showStoreDialog());
        ClickView(R.id.layoutActivityReport).subscribe(aVoid -> {
            //跳转到活动报表
            LaunchUtil.launchActivity(this, CouponActivityReportActivity.class);
        });
        ClickView(R.id.layoutEmployeePerformance).subscribe(aVoid -> {
            //跳转到员工业绩
            LaunchUtil.launchActivity(this, CouponEmployeePerformanceActivity.class);
        });
        ClickView(R.id.layoutNewCustomerGet).subscribe(aVoid -> {
            //跳转新客领取
            Bundle bundle = new Bundle();
            // Still null if the tile is clicked before showContentData has run.
            bundle.putString("groupId", curGroupId);
            LaunchUtil.launchActivity(this, CouponNewCustomerGetActivity.class, bundle);
        });

        //总体综合跳转
        ClickView(R.id.layoutSendRecord).subscribe(aVoid -> {
            toSummaryDetailActivity("发送记录", 1);
        });
        ClickView(R.id.layoutShareRecord).subscribe(aVoid -> {
            toSummaryDetailActivity("分享记录", 2);
        });
        ClickView(R.id.layoutGetRecord).subscribe(aVoid -> {
            toSummaryDetailActivity("领取记录", 3);
        });
        ClickView(R.id.layoutDriveBusiness).subscribe(aVoid -> {
            toSummaryDetailActivity("带动营业额", 4);
        });

        ClickView(R.id.tvHelp).subscribe(aVoid -> {
            HelpVideoActivity.start(this, MenuEnum.COUPON);
        });
    }

    /**
     * Opens the summary detail for one metric with empty start and end times. The callers pair
     * searchType 1 to 4 with the send, share, get and business-driven titles.
     */
    private void toSummaryDetailActivity(String titleName, int searchType) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", curGroupId);
        bundle.putString("startTime", "");
        bundle.putString("endTime", "");
        bundle.putInt("searchType", searchType);
        bundle.putString("titleName", titleName);
        LaunchUtil.launchActivity(this, CouponSummaryDetailActivity.class, bundle);
    }

    @Override
    public void showStoresDialog(List<Stores> data) {
        // Names are added in the same order as data, so the position the wheel returns indexes
        // data directly.
        List<String> stringList = new ArrayList<>();
        for (final Stores department : data) {
            stringList.add(department.mName);
        }

        // Picking position 2, for example, stores 2 in selectPosition, so reopening the dialog
        // starts on that store.
        WheelDialog.show(this, "请选择门店", stringList, selectPosition, position -> {
            selectPosition = position;
            tvStoreChoice.setText(data.get(position).mName);
            curGroupId = data.get(position).mID;
            // If the pages are not built yet, refreshStore does nothing, but curGroupId has still
            // changed.
            refreshStore(curGroupId);
        });
    }

    private void refreshStore(String id) {
        if (mFragments != null) {
            for (CouponSummaryFragment fragment : mFragments) {
                fragment.refreshStoreId(id);
            }
        }
    }

    @Override
    public void showContentData(Stores stores) {
        curGroupId = stores.mID;
        mLoadingAndRetryManager.showLoadingContent();
        tvStoreChoice.setText(stores.mName);
        // Adds the down-arrow drawable to the right of the store text once a store is known.
        tvStoreChoice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.business_narrow_down), null);

        //今日
        String dailyStart = TimeUtils.getTodayStart();
        String dailyEnd = TimeUtils.getNowTimeString();

        //本月
        String monthStart = TimeUtils.getMothStart("yyyy-MM-dd");
        String monthEnd = TimeUtils.getNowTimeString("yyyy-MM-dd");

        //本年
        String yearStart = TimeUtils.getCurrYearStart("yyyy-MM-dd");
        String yearEnd = TimeUtils.getNowTimeString("yyyy-MM-dd");

        // Each page takes the store id parsed as an int, so a non-numeric mID throws
        // NumberFormatException here. Array order must match titles.
        mFragments = new CouponSummaryFragment[]{
                CouponSummaryFragment.newInstance(dailyStart, dailyEnd, Integer.parseInt(stores.mID)),
                CouponSummaryFragment.newInstance(monthStart, monthEnd, Integer.parseInt(stores.mID)),
                CouponSummaryFragment.newInstance(yearStart, yearEnd, Integer.parseInt(stores.mID))
        };

        String[] titles = {"今日", "本月", "本年"};

        // A limit of 3 keeps neighbouring pages alive, so none of the three is destroyed when the
        // user swipes away.
        vpContent.setOffscreenPageLimit(3);
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the FragmentManager holds no
                // fragment for that position.
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Opens on the month tab (index 1) rather than today.
        vpContent.setCurrentItem(1);
        // Runs after setAdapter, so the tabs take their labels from getPageTitle.
        mTabLayout.setupWithViewPager(vpContent);
    }

    /************
     * M层回调
     *************/

    @Override
    public void showErrorPage(ErrorThrowable errorThrowable) {
        // Error code 1000 shows the empty page. Any other code shows a retry page with that code
        // and message.
        if (errorThrowable.getCode() == 1000) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(errorThrowable.getCode(), errorThrowable.getMessage());
        }
    }
}
