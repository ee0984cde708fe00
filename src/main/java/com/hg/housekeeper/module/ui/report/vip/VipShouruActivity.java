/*
 * Shows a two-tab income screen for one member card group and time period. getExtra copies the
 * group id and time type from the intent into VipShouruPresenter, and initData builds two list
 * fragments (action types 3 and 4) behind a tabbed ViewPager, then starts the presenter's request.
 * When the result arrives, updateUI writes the summary line, retitles both tabs with operation
 * counts, and posts one KakouEvent per action type so each fragment can load its own detail rows.
 * The titles array is read by the adapter, so replacing it and notifying the adapter is what
 * changes the tab labels.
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
import com.hg.housekeeper.data.model.CusomerIncome;
import com.hg.housekeeper.module.ui.BaseFragmentActivity;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 会员收入界面
 */
@RequiresPresenter(VipShouruPresenter.class)
public class VipShouruActivity extends BaseFragmentActivity<VipShouruPresenter> {
    /**
     * Keys shared by buildBundle and getExtra; both sides must use the same strings.
     */
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_TIME_TYPE = "timeType";
    private TabLayout tabLayout;
    private ViewPager vpContent;
    private TextView tvCardinfo;

    private VipShouruFragment[] fragments;
    /**
     * Static, so it belongs to the class rather than to one activity instance. The adapter's
     * getCount and getPageTitle read whatever array is assigned here at the time they are called.
     */
    private static String[] titles;

    /**
     * Packs the extras that getExtra later reads from getIntent(), so this bundle has to end up as
     * the launching intent's extras.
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
        // A missing group id falls back to 0.
        int groupId = getIntent().getIntExtra(KEY_GROUP_ID, 0);
        TimeType timeType = (TimeType) getIntent().getSerializableExtra(KEY_TIME_TYPE);
        // The presenter's request reads groupId and timeType when it runs, so both must be set
        // before start(REQUEST_VIPSHOURU) in initData.
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_kakou;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBar) {
        titleBar.config(SimpleTitleBar.class)
                .setTitle(R.string.vip_title_shouru);
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        vpContent = (ViewPager) findViewById(R.id.vpContent);
        tvCardinfo = (TextView) findViewById(R.id.tvCardinfo);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        // Types 3 and 4 are the same values updateUI posts in its KakouEvents. A fragment only
        // reacts to the event whose type equals its own. A null list leaves each fragment empty
        // until its event arrives.
        fragments = new VipShouruFragment[]{
                VipShouruFragment.newInstance(null, 3),
                VipShouruFragment.newInstance(null, 4)};
        // The page count comes from this array's length, so it must stay the same length as
        // fragments (2).
        titles = new String[]{"储值卡", "计次卡"};

        // The adapter is kept in pagerAdapter so that updateUI can call notifyDataSetChanged on it
        // after swapping titles.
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
        // The tabs take their labels from getPageTitle and are rebuilt by TabLayout when the
        // adapter reports a change.
        tabLayout.setupWithViewPager(vpContent);

        getPresenter().start(VipShouruPresenter.REQUEST_VIPSHOURU);
    }

    FragmentPagerAdapter pagerAdapter;

    public void updateUI(CusomerIncome data) {
        // Builds the header line from the two values. For example, an amount of 1200 with 5 cards
        // shows "会员收入\t1200\t\t5张卡".
        tvCardinfo.setText(new StringBuffer("会员收入\t").append(data.mIncomeAmount).append("\t\t")
                .append(data.mIncomeCardCount).append("张卡").toString());

        // Still two entries, so the page count does not change. For example, counts of 7 and 2
        // give the tabs "储值操作7次" and "计次操作2次".
        titles = new String[]{"储值操作" + data.mIncomeCZNum + "次","计次操作"+ data.mIncomeJCNum+"次"};
        pagerAdapter.notifyDataSetChanged();

        // Type 3 carries the stored-value detail and type 4 the count-card detail. EventBus
        // delivers these only to fragments registered at the moment of posting.
        EventBus.getDefault().post(new KakouEvent(3, data.mIncomeCZDetailed));
        EventBus.getDefault().post(new KakouEvent(4, data.IncomeJCDetailed));

    }
}
