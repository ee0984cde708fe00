/*
 * Shows the gross-profit analysis for one store group and time range: three totals, a pie chart of
 * the three share values, and a trend list with a progress bar per entry. newInstance puts the
 * group id and time type into arguments, getExtra copies them into the presenter, and initData
 * starts the presenter's request. Its result comes back through showSummaryAnalyze and
 * showRankingAnalyze. While created, the fragment listens on EventBus for GetAnalysisEvent and
 * reloads for the group id it carries.
 */
package com.hg.housekeeper.module.ui.report.financial;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultPercentFormatter;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.GetAnalysisEvent;
import com.hg.housekeeper.data.model.BiliEntity;
import com.hg.housekeeper.data.model.GrossProfitAnalyze;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.hg.housekeeper.utils.PieChartUtils;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RequiresPresenter(ProfitAnalysisPresenter.class)
public class ProfitsAnalysisFragment extends BaseFragment<ProfitAnalysisPresenter> {
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_TIME_TYPE = "timeType";
    private TextView tvFuWuBiLi, tvWaiMaiBiLi, tvFuJiaBiLi, tvRankingTitle, tvTitleMaoli, tvTotalMaoli;
    private PieChart pcProfits;
    private RecyclerView recyclerView;
    private CommonAdapter rankAdapter;
    /**
     * Largest mRealSum in the current trend list, used as every row's progress-bar maximum.
     */
    private double maxValue = 0d;

    public ProfitsAnalysisFragment() {
    }

    public static ProfitsAnalysisFragment newInstance(int groupId, TimeType timeType) {
        ProfitsAnalysisFragment fragment = new ProfitsAnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        bundle.putSerializable(KEY_TIME_TYPE, timeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        // The time type set here is dereferenced by the switches in initView and convert and by
        // the request factory, so a missing argument fails there.
        int groupId = getArguments().getInt(KEY_GROUP_ID);
        TimeType timeType = (TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(timeType);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profits_analysis;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(rankAdapter = new CommonAdapter<GrossProfitAnalyze.RankingListBean>(getContext(),
                R.layout.item_business_reeivedvalue, getPresenter().rankingList) {
            @Override
            protected void convert(ViewHolder holder, GrossProfitAnalyze.RankingListBean bean, int position) {
                // Both values are cast to int, dropping fractions: a sum of 99.9 against a maximum
                // of 250.5 draws as 99 of 250.
                holder.setMax(R.id.progressBar, (int) maxValue);
                holder.setProgress(R.id.progressBar, (int) bean.mRealSum);

                switch (getPresenter().getTimeType()) {
                    // For a month range the text after the first '-' is kept with a day suffix, so
                    // "A-B" shows as "B日"; text without '-' is shown whole.
                    case MONTH:
                        holder.setText(R.id.tvDate, (bean.mTime.indexOf("-") == -1 ? bean.mTime : bean.mTime.substring(bean.mTime.indexOf("-") + 1)) + "日");
                        break;
                    // Year ranges apply the same cut with a month suffix.
                    case YEAR:
                        holder.setText(R.id.tvDate, (bean.mTime.indexOf("-") == -1 ? bean.mTime : bean.mTime.substring(bean.mTime.indexOf("-") + 1)) + "月");
                        break;
                    // Historic ranges show the whole value with a year suffix.
                    case HISTORY:
                        holder.setText(R.id.tvDate, bean.mTime + "年");
                        break;
                    default:
                        holder.setText(R.id.tvDate, bean.mTime + "");
                        break;
                }

                holder.setText(R.id.tvPercent, bean.mRealSumBiLi + "%");
                holder.setText(R.id.tvPrice, bean.mRealSum + "元");
            }
        });
        pcProfits = (PieChart) findViewById(R.id.pcProfits);
        tvFuWuBiLi = (TextView) findViewById(R.id.tvFuWuBiLi);

        tvWaiMaiBiLi = (TextView) findViewById(R.id.tvWaiMaiBiLi);
        tvFuJiaBiLi = (TextView) findViewById(R.id.tvFuJiaBiLi);
        tvRankingTitle = (TextView) findViewById(R.id.tvRankingTitle);
        tvTotalMaoli = (TextView) findViewById(R.id.tvTotalMaoli);
        tvTitleMaoli = (TextView) findViewById(R.id.tvTitleMaoli);

        // No default branch: other time types keep the titles from the layout, and a null time
        // type throws here.
        switch (getPresenter().getTimeType()) {
            case MONTH:
                tvTitleMaoli.setText("本月毛利");
                tvRankingTitle.setText("本月毛利走势");
                break;
            case YEAR:
                tvTitleMaoli.setText("本年毛利");
                tvRankingTitle.setText("本年毛利走势");
                break;
            case HISTORY:
                tvTitleMaoli.setText("历史毛利");
                tvRankingTitle.setText("历史毛利走势");
                break;
        }
    }

    @Subscribe
    public void getGroupIdEvent(GetAnalysisEvent analysisEvent) {
        // The event's data must hold an Integer; the new group id replaces the old one and the
        // request is started again.
        getPresenter().setGroupId((int) analysisEvent.data);
        initData();
    }

    @Override
    protected void initData() {
        // An empty no-data text keeps the chart blank instead of showing a message until data
        // arrives.
        pcProfits.setNoDataText("");
        getPresenter().start(ProfitAnalysisPresenter.REQUEST_ANALYZE);

    }

    @Override
    protected void setListener() {

    }

    public void showSummaryAnalyze(GrossProfitAnalyze.GrossProfitTypeBean data) {

        tvTotalMaoli.setText(new StringBuilder(NumberUtils.priceFormat(data.mtotalMaoLi)));
        tvFuWuBiLi.setText(new StringBuilder(NumberUtils.priceFormat(data.mFuWuMaoLi)));
        tvWaiMaiBiLi.setText(new StringBuilder(NumberUtils.priceFormat(data.mWaiMaiMaoLi)));
        tvFuJiaBiLi.setText(new StringBuilder(NumberUtils.priceFormat(data.mFuJiaMaoLi)));

        // Percent mode labels each slice as its share of the slice total, so shares 1, 1 and 2
        // show as 25, 25 and 50 percent.
        pcProfits.setUsePercentValues(true);
        pcProfits.setDrawSliceText(true);
        pcProfits.setDragDecelerationFrictionCoef(0.95f);
        pcProfits.setExtraOffsets(5, 5, 5, 5);
        pcProfits.getDescription().setEnabled(false);
        pcProfits.setRotationEnabled(false);
        pcProfits.setHighlightPerTapEnabled(true);
        pcProfits.setDrawEntryLabels(false);
        pcProfits.getLegend().setEnabled(false);
        pcProfits.setHoleRadius(55f);
        pcProfits.setTransparentCircleRadius(0f);

        boolean hasEmpty = false;

        // All three shares parsing as zero means there is nothing to split; parseDouble throws on
        // null or non-numeric text.
        if (Double.parseDouble(data.mFuWuBiLi) == 0 && Double.parseDouble(data.mWaiMaiBiLi) == 0 && Double.parseDouble(data.mFuJiaBiLi) == 0)
            hasEmpty = true;
        ArrayList entries = new ArrayList();
        List<BiliEntity> mEntitys;
        if (hasEmpty) {
            // One placeholder slice of value 1 fills the whole ring, so an empty result still
            // draws a circle.
            mEntitys = PieChartUtils.addEntity(new BiliEntity(Color.parseColor("#CCCCCC"), 1f, ""));
        } else {
            // Each share goes through priceFormat and back to float, so the formatted text must
            // parse as a number.
            mEntitys = PieChartUtils.addEntity(
                    new BiliEntity(Color.parseColor("#6B67FF"), Float.parseFloat(NumberUtils.priceFormat(data.mFuWuBiLi)), ""),
                    new BiliEntity(Color.parseColor("#0177f0"), Float.parseFloat(NumberUtils.priceFormat(data.mWaiMaiBiLi)), ""),
                    new BiliEntity(Color.parseColor("#F46950"), Float.parseFloat(NumberUtils.priceFormat(data.mFuJiaBiLi)), ""));
        }

        for (int i = 0; i < mEntitys.size(); i++) {
            entries.add(new PieEntry(mEntitys.get(i).value, ""));
        }

        int[] pcColor = new int[mEntitys.size()];
        // Walks backwards but writes each color at its own index, so pcColor[i] matches slice i.
        for (int i = mEntitys.size() - 1; i >= 0; i--) {
            pcColor[i] = mEntitys.get(i).color;
        }
        if (hasEmpty) {
            // Repeats the placeholder's color as the sole color for its single slice.
            pcColor = new int[]{Color.parseColor("#CCCCCC")};
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0);
        dataSet.setDrawValues(true);
        //点击突出显示
        dataSet.setSelectionShift(5f);
        dataSet.setColors(pcColor);

        PieData pieData = new PieData(dataSet);

        // Hides values on the placeholder so it does not show a lone 100 percent label.
        pieData.setDrawValues(!hasEmpty);
        pieData.setValueFormatter(new DefaultPercentFormatter());

        pieData.setValueTextSize(12f);
        pieData.setValueTextColor(Color.WHITE);

        pcProfits.setData(pieData);

        // Runs a 600-millisecond animation on both axes after the new data is set.
        pcProfits.animateXY(600, 600);
    }

    public void showRankingAnalyze(List<GrossProfitAnalyze.RankingListBean> list) {
        // Resets before scanning so a shorter or lower list does not keep an old maximum; an empty
        // list leaves it at 0.
        maxValue = 0;
        for (GrossProfitAnalyze.RankingListBean ranking : list) {
            if (ranking.mRealSum > maxValue)
                maxValue = ranking.mRealSum;
        }

        // Refills the presenter's list in place because the adapter holds that same instance;
        // assigning a new list would leave the adapter showing the old rows.
        getPresenter().rankingList.clear();
        getPresenter().rankingList.addAll(list);

        rankAdapter.notifyDataSetChanged();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
