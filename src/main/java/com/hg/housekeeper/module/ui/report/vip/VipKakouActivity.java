/*
 * Screen for member card deductions, split into two tabs. getExtra reads the group id and time
 * type from the intent that buildBundle filled and passes them to the presenter. initData builds
 * two empty VipKakouFragment pages with action types 1 and 2, then starts presenter request 1. The
 * result arrives in updateUI, which sets the header and tab titles and posts one KakouEvent per
 * type. Each page keeps only the event whose type matches its own.
 */
package com.hg.housekeeper.module.ui.report.vip;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.KakouEvent;
import com.hg.housekeeper.data.model.CusomerSpending;
import com.hg.housekeeper.module.ui.BaseFragmentActivity;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(VipKakouPresenter.class)
public class VipKakouActivity extends BaseFragmentActivity<VipKakouPresenter> {


    private TabLayout tabLayout;
    private ViewPager vpContent;
    FragmentPagerAdapter pagerAdapter;
    private TextView tvCardinfo;
    /**
     * Static, so it is shared by every instance of this activity; initData and updateUI both
     * replace it.
     */
    private static String[] titles;
    private VipKakouFragment[] fragments;

    public static final String KEY_TIME_TYPE = "timeType";
    public static final String KEY_GROUP_ID = "groupId";

    /**
     * Keys must match those read in getExtra; a missing group id reads back as 0 there.
     */
    public static Bundle buildBundle(int groupId, TimeType timeType) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        bundle.putSerializable(KEY_TIME_TYPE, timeType);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        int groupId = getIntent().getIntExtra(KEY_GROUP_ID, 0);
        TimeType timeType = (TimeType) getIntent().getSerializableExtra(KEY_TIME_TYPE);
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_kakou;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle(R.string.vip_title_kakou);
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        vpContent = (ViewPager) findViewById(R.id.vpContent);
        tvCardinfo = (TextView) findViewById(R.id.tvCardinfo);
    }

    @Override
    protected void initData() {
        // Pages start with null data and are filled later by KakouEvent. Array index i holds
        // action type i+1.
        fragments = new VipKakouFragment[]{VipKakouFragment.newInstance(null, 1), VipKakouFragment.newInstance(null, 2)};
        titles = new String[]{"卡扣付款", "项目卡扣"};
        // getCount uses titles.length while getItem indexes fragments, so both arrays must stay
        // the same length (2).
        vpContent.setAdapter(pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(vpContent);
        // Started after the adapter is set, because updateUI calls
        // pagerAdapter.notifyDataSetChanged.
        getPresenter().start(1);
    }

    @Override
    protected void setListener() {

    }

    public void updateUI(CusomerSpending cusomerSpending) {
        StringBuffer sb = new StringBuffer();

        sb.append("会员卡扣支出").append("\t").append(cusomerSpending.mSpendingAmount).append("\t\t").append(cusomerSpending.mSpendingCardCount).append("张卡");
        tvCardinfo.setText(sb.toString());
        // Each title gets its count appended, e.g. an mSpendingCZNum of 3 adds "3次" to the first
        // title. notifyDataSetChanged makes the TabLayout linked in initData read getPageTitle
        // again.
        titles = new String[]{"卡扣付款" + cusomerSpending.mSpendingCZNum + "次", "项目卡扣" + cusomerSpending.mSpendingJCNum + "次"};
        pagerAdapter.notifyDataSetChanged();
        // Type 1 gets the CZ detail and type 2 the JC detail, matching tab order. EventBus
        // delivers these only to pages already registered in their onCreate.
        EventBus.getDefault().post(new KakouEvent(1, cusomerSpending.mSpendingCZDetailed));
        EventBus.getDefault().post(new KakouEvent(2, cusomerSpending.mSpendingJCDetailed));
    }

}
