/*
 * Shows a gross-profit summary header for one group and time type, above two tabbed
 * ProfitsDetailFragment lists for first- and second-level classification. getExtra passes the
 * arguments to ProfitSummaryPresenter. initView swaps in the summary layout, initData builds the
 * child lists and starts the summary request, and the result arrives in showSummary. The fragment
 * stays registered on the default EventBus while it exists. A GetSummaryEvent moves the presenter,
 * both child lists and the header to a new group.
 */
package com.hg.housekeeper.module.ui.report.financial;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.GetSummaryEvent;
import com.hg.housekeeper.data.model.GrossProfitSummary;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.NumberUtils;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RequiresPresenter(ProfitSummaryPresenter.class)
public class ProfitsSummaryFragment extends BaseFragment<ProfitSummaryPresenter> implements ISummaryView {

    private static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_TIME_TYPE = "timeType";
    private TabLayout tabLayout;
    private ViewPager vpContent;
    private RelativeLayout rlSummary;
    private TextView tvMaoli;
    private TextView tvFormerMaoLi;
    private TextView tvMaoliLabel;
    private TextView tvTotalSum;
    private TextView tvTotalCost;
    private TextView tvMaoLiLv;
    private ProfitsDetailFragment[] mFragments;

    /**
     * Stores group id and time type in the arguments for getExtra to read back.
     */
    public static ProfitsSummaryFragment newInstance(int groupId, TimeType timeType) {
        ProfitsSummaryFragment fragment = new ProfitsSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        bundle.putSerializable(KEY_TIME_TYPE, timeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the fragment receives events for its
        // whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getExtra() {
        int groupId = getArguments().getInt(KEY_GROUP_ID);
        TimeType timeType = (TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profits_summary;
    }

    @Override
    protected void initView() {
        rlSummary = (RelativeLayout) findViewById(R.id.rlSummary);
        tvMaoli = (TextView) findViewById(R.id.tvMaoli);
        tvFormerMaoLi = (TextView) findViewById(R.id.tvFormerMaoLi);
        tvMaoliLabel = (TextView) findViewById(R.id.tvMaoliLabel);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        vpContent = (ViewPager) findViewById(R.id.vpContent);

        if (getPresenter().getTimeType() == TimeType.DAY) {
            initDaySummaryView(rlSummary);
        } else {
            initDaySummaryView(rlSummary);
        }
    }

    private void initDaySummaryView(RelativeLayout rlSummary) {
        // Inflated with no parent, so the layout params are given explicitly in addView below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_profit_summary1, null);
        // These three views exist only in the inflated layout, and showSummary fills them. So this
        // must run before any summary arrives.
        tvTotalSum = (TextView) view.findViewById(R.id.tvTotalSum);
        tvTotalCost = (TextView) view.findViewById(R.id.tvTotalCost);
        tvMaoLiLv = (TextView) view.findViewById(R.id.tvMaoLiLv);
        ViewGroup.LayoutParams params = rlSummary.getLayoutParams();
        // Fixes the summary area at 213 design units, scaled to the screen by AutoUtils.
        params.height = AutoUtils.getPercentHeightSize(213);
        rlSummary.setLayoutParams(params);
        // Removes whatever the layout placed in rlSummary, so only the inflated summary remains.
        rlSummary.removeAllViews();
        rlSummary.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Subscribe
    public void getGroupIdEvent(GetSummaryEvent summaryEvent) {
        // The event data is cast to int, so it must carry the group id as an Integer.
        getPresenter().setGroupId((int) summaryEvent.data);
        // mFragments is null until initData runs. An event before then updates only the presenter
        // and the summary.
        if (mFragments != null) {
            for (ProfitsDetailFragment fragment : mFragments) {
                // Each child sets its own presenter's group and refreshes its list.
                fragment.setGroupId((int) summaryEvent.data);
            }
        }
        requestSummaryData();
    }

    @Override
    protected void initData() {
        // Reads time type and group from the presenter, so getExtra must already have stored them.
        // Action types 1 and 2 line up with the two titles below.
        mFragments = new ProfitsDetailFragment[]{
                ProfitsDetailFragment.newInstance(getPresenter().getTimeType(), getPresenter().getGroupId(), 1),
                ProfitsDetailFragment.newInstance(getPresenter().getTimeType(), getPresenter().getGroupId(), 2)
        };
        String[] titles = new String[]{getString(R.string.first_classify), getString(R.string.second_classify)};
        vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                // The count comes from titles, which must stay the same length as mFragments.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        vpContent.setCurrentItem(0);
        // With two pages, a limit of 2 keeps both lists alive, so switching tabs does not reload
        // them.
        vpContent.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(vpContent);
        // Makes the first summary request once the views that will show it exist.
        requestSummaryData();
    }

    public void requestSummaryData() {
        // Starts presenter request 1, whose result is delivered to showSummary.
        getPresenter().start(1);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void showSummary(GrossProfitSummary data) {

        // Sets the headline gross profit the same way for every time type, before the switch.
        tvMaoli.setText(NumberUtils.priceFormat(getRealNumer(data.mMaoli)));

        // Each case sets its own label and the three totals. MONTH and YEAR also show the previous
        // period's gross profit after a prefix, while DAY and HISTORY clear that line.
        switch (getPresenter().getTimeType()) {
            case DAY:
                tvMaoliLabel.setText("今日毛利");
                tvTotalSum.setText(NumberUtils.priceFormat(getRealNumer(data.mTotalSum)));
                tvTotalCost.setText(NumberUtils.priceFormat(getRealNumer(data.mTotalCost)));
                tvMaoLiLv.setText(new StringBuilder(NumberUtils.priceFormat(getRealNumer(data.mMaoLiLv))).append("%"));
                tvFormerMaoLi.setText(new StringBuilder("").toString());
                break;
            case MONTH:
                tvMaoliLabel.setText("本月毛利");
                tvTotalSum.setText(NumberUtils.priceFormat(getRealNumer(data.mTotalSum)));
                tvTotalCost.setText(NumberUtils.priceFormat(getRealNumer(data.mTotalCost)));
                tvMaoLiLv.setText(new StringBuilder(NumberUtils.priceFormat(getRealNumer(data.mMaoLiLv))).append("%"));
                tvFormerMaoLi.setText("上月同期: " + NumberUtils.priceFormat(getRealNumer(data.mFormerlyMaoli)));
                break;
            case YEAR:
                tvMaoliLabel.setText("本年毛利");
                tvTotalSum.setText(NumberUtils.priceFormat(getRealNumer(data.mTotalSum)));
                tvTotalCost.setText(NumberUtils.priceFormat(getRealNumer(data.mTotalCost)));
                tvMaoLiLv.setText(new StringBuilder(NumberUtils.priceFormat(getRealNumer(data.mMaoLiLv))).append("%"));
                tvFormerMaoLi.setText("去年同期: " + NumberUtils.priceFormat(getRealNumer(data.mFormerlyMaoli)));
                break;
            case HISTORY:
                tvMaoliLabel.setText("历史毛利");
                tvFormerMaoLi.setText("");
                tvTotalSum.setText(NumberUtils.priceFormat(getRealNumer(data.mTotalSum)));
                tvTotalCost.setText(NumberUtils.priceFormat(getRealNumer(data.mTotalCost)));
                tvMaoLiLv.setText(new StringBuilder(NumberUtils.priceFormat(getRealNumer(data.mMaoLiLv))).append("%"));

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops referencing this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses the same rule as ProfitsDetailFragment: null or empty becomes "0.00", and other values
     * are trimmed before formatting.
     */
    private String getRealNumer(String value) {
        return TextUtils.isEmpty(value) ? "0.00" : value.trim();
    }
}
