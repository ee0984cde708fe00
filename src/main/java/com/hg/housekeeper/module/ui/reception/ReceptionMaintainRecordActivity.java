/*
 * Hosts two swipeable pages of a customer's maintenance records, the first listing visits by time
 * and the second grouped by item. Both pages are built from the customer id, current mileage and
 * car model id in the launch extras. Tab labels and pager are kept in step from both sides: label
 * clicks move the pager, and page selections update the selected label and whether the
 * current-mileage label shows. A warning view opens the add screen for the same customer and car
 * model.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.jakewharton.rxbinding.support.v4.view.RxViewPager;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;

@RequiresPresenter(ReceptionMaintainRecordPresenter.class)
public class ReceptionMaintainRecordActivity extends BaseActivity<ReceptionMaintainRecordPresenter> {

    private ViewPager vpContent;
    private TextView tvTime;
    private TextView tvProject;
    private TextView tvMileage;

    private int customerId;
    private int curMileage, carModelId;

    /**
     * Keys must match those read in getExtra, where a missing one reads as 0.
     */
    public static Bundle buildBundle(int customerId, int curMileage, int carModelId) {
        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        bundle.putInt("curMileage", curMileage);
        bundle.putInt("carModelId", carModelId);
        return bundle;
    }

    @Override
    public void getExtra() {
        customerId = getIntent().getIntExtra("customerId", 0);
        curMileage = getIntent().getIntExtra("curMileage", 0);
        carModelId = getIntent().getIntExtra("carModelId", 0);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(ImageTitleBar.class)
                .setLeftImage(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitle("保养记录")
                .setTitleColor(R.color.black);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When an existing instance receives a new intent, the pager returns to the first page;
        // the null check skips this if the views are not set up yet.
        super.onNewIntent(intent);
        if (vpContent != null) {
            vpContent.setCurrentItem(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_maintainrecord;
    }

    @Override
    protected void initView() {
        vpContent = (ViewPager) findViewById(R.id.vpContent);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvProject = (TextView) findViewById(R.id.tvProject);
        tvMileage = (TextView) findViewById(R.id.tvMileage);
        vpContent.setClipToPadding(false);
    }

    @Override
    protected void initData() {
        // Example: a mileage of 12000 shows "本次里程:12000KM".
        tvMileage.setText("本次里程:" + curMileage + "KM");
        // Page order fixes the indices used elsewhere: 0 is the time list and 1 the item list,
        // matching the tab clicks and the selection handler.
        Fragment[] fragments = new Fragment[]{
                ReceptionMaintainTimeFragment.newInstance(customerId, curMileage, carModelId),
                ReceptionMaintainProjectFragment.newInstance(customerId, curMileage, carModelId, 0),
        };

        // FragmentPagerAdapter keeps created fragments in the fragment manager and calls getItem
        // only for positions it has not created yet.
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
        vpContent.setCurrentItem(0);
    }


    @Override
    protected void setListener() {
        // Click handlers set the label states at once; the page-selection observer sets the same
        // states again after the pager moves.
        ClickView(tvTime).subscribe(aVoid -> {
            tvTime.setSelected(true);
            tvProject.setSelected(false);
            vpContent.setCurrentItem(0);
        });

        ClickView(tvProject).subscribe(aVoid -> {
            tvTime.setSelected(false);
            tvProject.setSelected(true);
            vpContent.setCurrentItem(1);
        });

        // bindUntilEvent ends this subscription on destroy; setting label states here, not only on
        // click, keeps them right when the user swipes, and the mileage label shows only on page
        // 1.
        RxViewPager.pageSelections(vpContent)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(position -> {
                    tvTime.setSelected(position == 0);
                    tvProject.setSelected(position == 1);
                    tvMileage.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                });

        ClickView(R.id.tvWarning).subscribe(
                aVoid -> LaunchUtil.launchActivity(this, ReceptionMaintainAddActivity.class,
                        ReceptionMaintainAddActivity.buildBundle(customerId, carModelId))
        );
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR).setStatusBarColor(R.color.white);
    }
}
