/*
 * Shows the VIP card analysis for one store and one time span as two donut charts, card income and
 * card spending, each split into the 储值 and 计次 parts with matching amount labels. getExtra hands
 * the group id and TimeType from the arguments to VipAnalysisPresenter, initData starts request 1,
 * and the presenter delivers the result to showAnalysisData. The fragment stays registered with
 * EventBus from onCreate to onDestroy, so a GetAnalysisEvent can switch the store and reload
 * without rebuilding the page.
 */
package com.hg.housekeeper.module.ui.report.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DoublePercentFormatter;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.GetAnalysisEvent;
import com.hg.housekeeper.data.model.CustomerCardAnalyze;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RequiresPresenter(VipAnalysisPresenter.class)
public class VipAnalysisFragment extends BaseFragment<VipAnalysisPresenter> {
    private PieChart mPcIncome;
    private PieChart mPcConsume;

    private TextView tvIncomePrice;
    private TextView tvCZCardIncomeAmount;
    private TextView tvJCCardIncomeAmount;
    private TextView tvConsumePrice;
    private TextView tvCZCardSpendingAmount;
    private TextView tvJCCardSpendingAmount;

    /**
     * The keys "groupId" and "timeType" must match the ones getExtra reads; TimeType travels as a
     * Serializable.
     */
    public static VipAnalysisFragment newInstance(int groupId, TimeType timeType) {
        VipAnalysisFragment fragment = new VipAnalysisFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("groupId", groupId);
        arguments.putSerializable("timeType", timeType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events are received for the whole lifetime
        // between the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getExtra() {
        // Both values must reach the presenter before initData calls start, because the request
        // reads them.
        int groupId = getArguments().getInt("groupId");
        TimeType timeType = (TimeType) getArguments().getSerializable("timeType");
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_analysis;
    }

    @Override
    protected void initView() {
        mPcIncome = (PieChart) findViewById(R.id.pcIncome);
        mPcConsume = (PieChart) findViewById(R.id.pcConsume);
        tvIncomePrice = (TextView) findViewById(R.id.tvIncomePrice);
        tvCZCardIncomeAmount = (TextView) findViewById(R.id.tvCZCardIncomeAmount);
        tvJCCardIncomeAmount = (TextView) findViewById(R.id.tvJCCardIncomeAmount);
        tvConsumePrice = (TextView) findViewById(R.id.tvConsumePrice);
        tvCZCardSpendingAmount = (TextView) findViewById(R.id.tvCZCardSpendingAmount);
        tvJCCardSpendingAmount = (TextView) findViewById(R.id.tvJCCardSpendingAmount);
    }

    @Subscribe
    public void getGroupIdEvent(GetAnalysisEvent analysisEvent) {
        // Only the group id changes and the TimeType from the arguments stays, so each of the
        // month, year and history pages reloads its own span for the new store. The cast expects
        // the event data to be an Integer.
        getPresenter().setGroupId((Integer) analysisEvent.data);
        initData();
    }

    @Override
    protected void initData() {
        // An empty no-data text keeps the charts blank until the first result arrives, instead of
        // showing the chart library's placeholder message.
        mPcIncome.setNoDataText("");
        mPcConsume.setNoDataText("");
        // 1 is VipAnalysisPresenter.REQUEST_ANALYZE.
        getPresenter().start(1);
    }

    public void showAnalysisData(CustomerCardAnalyze customerCardAnalyze) {
        showIncomeAnalyze(customerCardAnalyze);
        showConsumeAnalyze(customerCardAnalyze);
    }

    private void showIncomeAnalyze(CustomerCardAnalyze customerCardAnalyze) {
        tvIncomePrice.setText(new StringBuilder().append("￥").append(NumberUtils.priceFormat(customerCardAnalyze.mCardIncomeAmount)));
        tvCZCardIncomeAmount.setText(new StringBuilder().append("￥").append(NumberUtils.priceFormat(customerCardAnalyze.mCZCardIncomeAmount)));
        tvJCCardIncomeAmount.setText(new StringBuilder().append("￥").append(NumberUtils.priceFormat(customerCardAnalyze.mJCCardIncomeAmount)));

        // The chart is configured again on every call, so a reload after a store change repeats
        // the same setup and restarts the 1400 ms animation.
        mPcIncome.setUsePercentValues(true);
        mPcIncome.setDragDecelerationFrictionCoef(0.95f);
        mPcIncome.getDescription().setEnabled(false);
        mPcIncome.setRotationEnabled(false);
        mPcIncome.setHighlightPerTapEnabled(true);
        mPcIncome.setDrawEntryLabels(false);
        Legend l = mPcIncome.getLegend();
        l.setEnabled(false);
        mPcIncome.setHoleRadius(40f);
        mPcIncome.setTransparentCircleRadius(0);
        mPcIncome.setExtraOffsets(10, 10, 10, 10);
        mPcIncome.animateXY(1400, 1400);
        boolean isEmpty;
        // The chart counts as empty only when both parts parse to zero; Double.parseDouble throws
        // for a null or non-numeric amount.
        if (Double.parseDouble(customerCardAnalyze.mCZCardIncomeAmount) == 0d
                && Double.parseDouble(customerCardAnalyze.mJCCardIncomeAmount) == 0d) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }

        ArrayList<PieEntry> entries = new ArrayList<>();
        String[] mTitles = new String[]{"储值收入", "计次收入"};
        float mValues[];
        // An empty result becomes one slice of value 1, which fills the whole ring: for example 0
        // and 0 give a single full grey circle, with its value text hidden by
        // setDrawValues(false).
        if (isEmpty) {
            mValues = new float[]{1};
        } else {
            // With setUsePercentValues(true) the chart shows each part as a share of the sum; for
            // example 300 and 100 draw as 75 and 25.
            mValues = new float[]{
                    Float.parseFloat(NumberUtils.priceFormat(customerCardAnalyze.mCZCardIncomeAmount)),//储值收入
                    Float.parseFloat(NumberUtils.priceFormat(customerCardAnalyze.mJCCardIncomeAmount))//计次收入
            };
        }
        // Titles are taken by the same index, so mValues may hold at most two entries; the
        // placeholder uses the first title.
        for (int i = 0; i < mValues.length; i++)
            entries.add(new PieEntry(mValues[i], mTitles[i]));

        int[] colors;
        // One colour per entry: grey for the placeholder, otherwise the first colour for the 储值
        // part and the second for the 计次 part, in title order.
        if (isEmpty) {
            colors = new int[]{Color.parseColor("#CCCCCC")};
        } else {
            colors = new int[]{Color.parseColor("#0177f0"), Color.parseColor("#FDB128")};
        }
        PieDataSet pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setSliceSpace(0f);
        pieDataSet.setSelectionShift(5f);
        pieDataSet.setColors(colors);
        PieData pieData = new PieData(pieDataSet);
        // Value text is turned off for the placeholder so the single slice does not show a
        // percentage.
        pieData.setDrawValues(!isEmpty);
        pieData.setValueFormatter(new DoublePercentFormatter());
        pieData.setValueTextSize(9f);
        pieData.setValueTextColor(Color.WHITE);
        mPcIncome.setData(pieData);
    }

    /**
     * Same steps as showIncomeAnalyze, using the spending fields: the chart is empty only when
     * both spending parts are zero, followed by the same placeholder, colours and percent display.
     */
    private void showConsumeAnalyze(CustomerCardAnalyze customerCardAnalyze) {
        tvConsumePrice.setText(new StringBuilder().append("￥").append(NumberUtils.priceFormat(customerCardAnalyze.mCardSpendingAmount)));
        tvCZCardSpendingAmount.setText(new StringBuilder().append("￥").append(NumberUtils.priceFormat(customerCardAnalyze.mCZCardSpendingAmount)));
        tvJCCardSpendingAmount.setText(new StringBuilder().append("￥").append(NumberUtils.priceFormat(customerCardAnalyze.mJCCardSpendingAmount)));
        mPcConsume.setUsePercentValues(true);
        mPcConsume.setDragDecelerationFrictionCoef(0.95f);
        mPcConsume.setExtraOffsets(-50, 5, 0, 5);
        mPcConsume.getDescription().setEnabled(false);
        mPcConsume.setRotationEnabled(false);
        mPcConsume.setHighlightPerTapEnabled(true);
        mPcConsume.setDrawEntryLabels(false);
        Legend l = mPcConsume.getLegend();
        l.setEnabled(false);
        mPcConsume.setHoleRadius(40f);
        mPcConsume.setTransparentCircleRadius(0);
        mPcConsume.setExtraOffsets(10, 10, 10, 10);
        mPcConsume.animateXY(1400, 1400);
        boolean isEmpty;
        if (Double.parseDouble(customerCardAnalyze.mCZCardSpendingAmount) == 0d
                && Double.parseDouble(customerCardAnalyze.mJCCardSpendingAmount) == 0d) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        ArrayList<PieEntry> entries = new ArrayList<>();
        String[] mTitles = new String[]{"储值消费", "计次消费"};
        float mValues[];
        if (isEmpty) {
            mValues = new float[]{1};
        } else {
            mValues = new float[]{
                    Float.parseFloat(NumberUtils.priceFormat(customerCardAnalyze.mCZCardSpendingAmount)),//储值消费
                    Float.parseFloat(NumberUtils.priceFormat(customerCardAnalyze.mJCCardSpendingAmount))//计次消费
            };
        }
        for (int i = 0; i < mValues.length; i++)
            entries.add(new PieEntry(mValues[i], mTitles[i]));

        int[] colors;
        if (isEmpty) {
            colors = new int[]{Color.parseColor("#CCCCCC")};
        } else {
            colors = new int[]{Color.parseColor("#0177f0"), Color.parseColor("#FDB128")};
        }
        PieDataSet pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setSliceSpace(0f);
        pieDataSet.setSelectionShift(5f);
        pieDataSet.setColors(colors);
        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(!isEmpty);
        pieData.setValueFormatter(new DoublePercentFormatter());
        pieData.setValueTextSize(9f);
        pieData.setValueTextColor(Color.WHITE);
        mPcConsume.setData(pieData);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
