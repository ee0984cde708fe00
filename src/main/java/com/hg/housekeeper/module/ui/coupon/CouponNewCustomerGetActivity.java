/*
 * Shows new-customer reports in three tabs (this month, this year, history), each a
 * CouponNewCustomerGetFragment for the group id passed in the intent. A wheel picker chooses one
 * of three report types and hands its position plus one to the fragments to reload. For the second
 * type the tabs are hidden, the pager is held on the first page with swiping off, and only that
 * fragment reloads. For the other types tabs and swiping return and all three fragments reload.
 */
package com.hg.housekeeper.module.ui.coupon;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.dialog.WheelDialog;
import com.hg.housekeeper.module.widge.ForbidScrollViewPager;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取新客户资料报表 activity
 */
public class CouponNewCustomerGetActivity extends BaseActivity<BasePresenter> {

    private TabLayout mTabLayout;
    private ForbidScrollViewPager vpContent;

    private CouponNewCustomerGetFragment[] mFragments;

    private TextView tvReportTypeChoice;

    /**
     * Position in the report type wheel, 0 to 2; refreshData passes it plus one, so fragments
     * receive 1 to 3.
     */
    private int selectTypePosition = 0;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("获取新客户资料");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_report;
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        vpContent = (ForbidScrollViewPager) findViewById(R.id.vpContent);
        tvReportTypeChoice = (TextView)findViewById(R.id.tvReportTypeChoice);
        tvReportTypeChoice.setText("新增关注");
        tvReportTypeChoice.setCompoundDrawablesWithIntrinsicBounds(null,null, getResources().getDrawable(R.drawable.business_narrow_down), null);
        // The launching intent must carry extras holding a groupId string, since getExtras is used
        // without a check.
        String groupId = getIntent().getExtras().getString("groupId");
        // The fragments differ only in their second argument, 1, 2 or 3, which lines up with the
        // title at the same index.
        mFragments = new CouponNewCustomerGetFragment[]{CouponNewCustomerGetFragment.newInstance( 1, 1, groupId),
                CouponNewCustomerGetFragment.newInstance( 1, 2, groupId),
                CouponNewCustomerGetFragment.newInstance( 1, 3, groupId)};
        final String[] titles = {"本月", "本年", "历史"};
        // A limit equal to the page count keeps all three fragments alive, so refreshData can
        // reach each one.
        vpContent.setOffscreenPageLimit(titles.length);
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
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
        mTabLayout.setupWithViewPager(vpContent);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        ClickView(R.id.tvReportTypeChoice).subscribe(o -> {
            List<String> stringList = new ArrayList<>();
            stringList.add("新增关注");
            stringList.add("累积关注");
            stringList.add("新增客户来源");
            WheelDialog.show(this, "请选择报表类型", stringList, selectTypePosition, position -> {
                selectTypePosition = position;
                tvReportTypeChoice.setText(selectTypePosition == 0 ? "新增关注" : selectTypePosition==1?"累积关注":"新增客户来源");
                if(selectTypePosition==1){
                    mTabLayout.setVisibility(View.GONE);
                    // The pager moves to the first page before scrolling is turned off, so that
                    // page is the one left showing.
                    vpContent.setCurrentItem(0);
                    vpContent.setScroll(false);
                    refreshData(false);
                }else {
                    mTabLayout.setVisibility(View.VISIBLE);
                    vpContent.setScroll(true);
                    refreshData(true);
                }

            });
        });
    }

    //刷新数据
    private void refreshData(boolean isRefreshAll) {
        // mFragments stays null only until initView has run.
        if(mFragments != null){
            for (CouponNewCustomerGetFragment fragment : mFragments) {
                fragment.refreshData(selectTypePosition + 1);
                // With isRefreshAll false the loop returns after the first fragment, so only the
                // first page reloads, the one shown while tabs are hidden.
                if(!isRefreshAll){
                    return;
                }
            }
        }
    }
}
