/*
 * Shows the coupon activity report for one store across today, this month and this year tabs. Once
 * the presenter delivers the default store, showContentData builds three
 * CouponActivityReportFragment pages, each with its own date range and the store id as a string.
 * Picking a store in the wheel dialog sends the new id to every page. The id lives in each
 * fragment's presenter, not in this activity. The adapter's instantiateItem override keeps
 * mFragments pointing at the fragments actually attached, so store changes reach instances the
 * FragmentManager restored.
 */
package com.hg.housekeeper.module.ui.coupon;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.Stores;
import com.hg.housekeeper.module.dialog.WheelDialog;
import com.hg.housekeeper.module.ui.report.IShowStoreView;
import com.hg.housekeeper.module.ui.report.ReportPresenter;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 活动报表
 */
@RequiresPresenter(ReportPresenter.class)
public class CouponActivityReportActivity extends BaseActivity<ReportPresenter> implements IShowStoreView {

    private TabLayout mTabLayout;
    private ViewPager vpContent;
    /**
     * Null until showContentData runs. instantiateItem then replaces each entry with the fragment
     * actually attached at that position.
     */
    private CouponActivityReportFragment[] mFragments;
    /**
     * Bound to the tvReportTypeChoice view. It shows the chosen store's name and opens the store
     * picker.
     */
    private TextView tvStoreChoice;
    /**
     * Wheel position of the last pick, reused as the dialog's starting selection.
     */
    private int selectPosition = 0;
    private LoadingAndRetryManager mLoadingAndRetryManager;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class).setTitle("活动报表");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_report;
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        vpContent = (ViewPager) findViewById(R.id.vpContent);
        tvStoreChoice = (TextView) findViewById(R.id.tvReportTypeChoice);

        // Retry goes back to the loading page and requests store data again, exactly as initData
        // does.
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
        ClickView(R.id.tvReportTypeChoice).subscribe(aVoid -> getPresenter().showStoreDialog());
    }

    @Override
    public void showStoresDialog(List<Stores> data) {
        List<String> stringList = new ArrayList<>();
        for (final Stores department : data) {
            stringList.add(department.mName);
        }

        // The position indexes data directly because the names were collected in data's order.
        WheelDialog.show(this, "请选择门店", stringList, selectPosition, position -> {
            selectPosition = position;
            tvStoreChoice.setText(data.get(position).mName);
            // Only the pages learn the new id. Nothing is refreshed if showContentData has not
            // built them yet.
            refreshStore(data.get(position).mID);
        });
    }

    private void refreshStore(String groupId) {
        if (mFragments != null) {
            for (CouponActivityReportFragment fragment : mFragments) {
                fragment.refreshStore(groupId);
            }
        }
    }

    @Override
    public void showContentData(Stores stores) {
        mLoadingAndRetryManager.showLoadingContent();
        tvStoreChoice.setText(stores.mName);
        tvStoreChoice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.business_narrow_down), null);

        //当前时间
        String strCurDate = TimeUtils.date2String(TimeUtils.getNowTimeDate(), "yyyy-MM-dd");
        //当前月最后一天
        String monthLashDate = TimeUtils.getLastDayOfMonth(Integer.parseInt(strCurDate.substring(0, 4)),
                Integer.parseInt(strCurDate.substring(5, 7)));

        // The ranges cover whole calendar periods. Today is a single day, the month runs from day
        // 01 (the first seven characters of the last-day result plus "-01") to its last day, and
        // the year runs from -01-01 to -12-31.
        mFragments = new CouponActivityReportFragment[]{
                CouponActivityReportFragment.newInstance(strCurDate, strCurDate, stores.mID),
                CouponActivityReportFragment.newInstance(monthLashDate.substring(0, 7) + "-01", monthLashDate, stores.mID),
                CouponActivityReportFragment.newInstance(strCurDate.substring(0, 4) + "-01-01", strCurDate.substring(0, 4) + "-12-31", stores.mID)
        };

        String[] titles = {"今日", "本月", "本年"};

        // A limit of 3 keeps all three pages alive while the user swipes between them.
        vpContent.setOffscreenPageLimit(3);
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // May return a fragment restored by the FragmentManager; keep that instance.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Keeps the array in step with the displayed fragment so that refreshStore reaches
                // the instance on screen.
                mFragments[position] = (CouponActivityReportFragment) fragment;
                return fragment;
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
        // Starts on the month tab (index 1).
        vpContent.setCurrentItem(1);
        // Called after setAdapter so the tabs read the titles array through getPageTitle.
        mTabLayout.setupWithViewPager(vpContent);
    }

    /************
     * M层回调
     *************/

    @Override
    public void showErrorPage(ErrorThrowable errorThrowable) {
        // Code 1000 shows the empty page. Any other code offers a retry with the server code and
        // message.
        if (errorThrowable.getCode() == 1000) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(errorThrowable.getCode(), errorThrowable.getMessage());
        }
    }
}
