/*
 * Shows a comparison of new and returning customers, by visit count and by spend, as text totals
 * and two donut pie charts. getExtra copies the group id and time type from the intent into the
 * presenter, and initData starts the presenter's request. The presenter hands the
 * NewOldCustomerContrast result to showPieChart, which fills the text views and then builds both
 * charts. When a chart's two parts sum to zero, it draws a single grey placeholder slice instead
 * of nothing.
 */
package com.hg.housekeeper.module.ui.report.business;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultPercentFormatter;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.BiliEntity;
import com.hg.housekeeper.data.model.NewOldCustomerContrast;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.hg.housekeeper.utils.PieChartUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 老客VS新客对比分析Activity
 */
@RequiresPresenter(BusinessCustomerContrastPresenter.class)
public class BusinessCustomerContrastActivity extends BaseActivity<BusinessCustomerContrastPresenter> {

    /**
     * Keys shared by buildBundle and getExtra, so the bundle is meant to be passed as the intent's
     * extras.
     */
    public static final String KEY_TIME_TYPE = "timeType";
    public static final String KEY_GROUP_ID = "groupId";

    public static Bundle buildBundle(int groupId, TimeType timeType) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        bundle.putSerializable(KEY_TIME_TYPE, timeType);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // A missing group id reads as 0. A missing time type reads as null, and the presenter's
        // request factory then fails when it reads timeType.value.
        int groupId = getIntent().getIntExtra(KEY_GROUP_ID, 0);
        TimeType timeType = (TimeType) getIntent().getSerializableExtra(KEY_TIME_TYPE);

        // The presenter keeps these values in fields and its request factory reads them only when
        // it runs, so they must be set before getCustomerContrast starts the request.
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(timeType);
    }

    private TextView tvTotalCount;
    private TextView tvOldCustomerCount;
    private TextView tvNewCustomerCount;
    private PieChart comeinPieChart;
    private PieChart consumePieChart;
    private TextView tvOldAmount;
    private TextView tvNewAmount;
    private TextView tvTotalAmount;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_contract;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.business_customer_contract);
    }

    @Override
    protected void initView() {

        tvNewCustomerCount = (TextView) findViewById(R.id.tvNewCustomerCount);
        tvOldCustomerCount = (TextView) findViewById(R.id.tvOldCustomerCount);
        tvTotalCount = (TextView) findViewById(R.id.tvTotalCount);
        comeinPieChart = (PieChart) findViewById(R.id.comeinPieChart);
        consumePieChart = (PieChart) findViewById(R.id.consumePieChart);

        tvOldAmount = (TextView) findViewById(R.id.tvOldAmount);
        tvNewAmount = (TextView) findViewById(R.id.tvNewAmount);
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
    }

    @Override
    protected void initData() {

        // An empty no-data text keeps both charts blank until showPieChart supplies data.
        comeinPieChart.setNoDataText("");
        consumePieChart.setNoDataText("");

        getCustomerContrast();

    }

    /**
     * Starts the request the presenter registered under this id in its onCreate; the result comes
     * back through showPieChart.
     */
    public void getCustomerContrast() {
        //请求老客VS新客来客统计
        getPresenter().start(BusinessCustomerContrastPresenter.REQUEST_CUSTOMERCONTRAST);
    }


    @Override
    protected void setListener() {

    }

    /**
     * Builds the visit-count donut. With percent values on, each slice shows its share of the sum:
     * 3 new and 1 old give 75% and 25%.
     */
    private void initcomeinPieChart(int newCount, int OldCount) {
        comeinPieChart.setUsePercentValues(true);
        comeinPieChart.setDrawSliceText(true);//设置是否显示文字，false则只显示百分比
        comeinPieChart.setDragDecelerationFrictionCoef(0.95f);
        comeinPieChart.setExtraOffsets(10, 10, 10, 10);

        comeinPieChart.getDescription().setEnabled(false);
        comeinPieChart.setRotationEnabled(false);
        comeinPieChart.setHighlightPerTapEnabled(true);

        comeinPieChart.setDrawEntryLabels(true);//设置圆里面文字显示
        comeinPieChart.setEntryLabelTextSize(10f);

        comeinPieChart.getLegend().setEnabled(false);//设置图例显示

        comeinPieChart.setHoleRadius(55f); //半径
        comeinPieChart.setTransparentCircleRadius(0f); // 半透明圈


        // A zero total would leave no slice area, so that case switches to one grey slice of value
        // 1 with an empty label, which fills the ring.
        boolean isEmpty = false;

        if (newCount + OldCount == 0) {
            isEmpty = true;
        }

        ArrayList<PieEntry> entries = new ArrayList<>();
        List<BiliEntity> biliEntities;
        if (isEmpty) {
            biliEntities = PieChartUtils.addEntity(new BiliEntity(Color.parseColor("#CCCCCC"), 1f, ""));
        } else {
            biliEntities = PieChartUtils.addEntity(new BiliEntity(Color.parseColor("#6B67FF"), newCount, "新客"),
                    new BiliEntity(Color.parseColor("#F46950"), OldCount, "老客"));
        }

        // In the non-empty case, entries follow the order of biliEntities, and the colour array
        // below uses the same indices, so each slice keeps its entity's colour.
        if (isEmpty) {
            entries.add(new PieEntry(biliEntities.get(0).value.floatValue(), ""));
        } else {
            for (int i = 0; i < biliEntities.size(); i++) {
                entries.add(new PieEntry(biliEntities.get(i).value.floatValue(), biliEntities.get(i).label));
            }
        }

        int[] mColors = null;
        mColors = new int[biliEntities.size()];
        // Iterating in reverse fills the same indices as a forward loop; only the index match with
        // entries matters.
        for (int i = biliEntities.size() - 1; i >= 0; i--) {
            mColors[i] = biliEntities.get(i).color;
        }

        // The empty case overwrites the colours with a single grey, matching the single
        // placeholder entry.
        if (isEmpty) {
            mColors = new int[1];
            mColors[0] = Color.parseColor("#CCCCCC");
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);//若设置为0，则块之间没有间隔
        dataSet.setDrawValues(true);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(mColors);

        PieData data = new PieData(dataSet);
        data.setDrawValues(true);
        // Slice values are shown through a percent formatter, in white 10-pt text.
        data.setValueFormatter(new DefaultPercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);

        comeinPieChart.setData(data);
        comeinPieChart.animateXY(600, 600);


    }

    /**
     * Builds the spend donut with the same chart settings as the count chart, but from raw values
     * and fixed colours. For example, new 200.0 and old 600.0 give 25% and 75%.
     */
    private void initConsumePieChart(float newAmount, float oldAmount) {
        consumePieChart.setUsePercentValues(true);
        consumePieChart.setDrawSliceText(true);//设置是否显示文字，false则只显示百分比
        consumePieChart.setDragDecelerationFrictionCoef(0.95f);
        consumePieChart.setExtraOffsets(10, 10, 10, 10);

        consumePieChart.getDescription().setEnabled(false);
        consumePieChart.setRotationEnabled(false);
        consumePieChart.setHighlightPerTapEnabled(true);

        consumePieChart.setDrawEntryLabels(true);//设置圆里面文字显示
        consumePieChart.setEntryLabelTextSize(10f);

        consumePieChart.getLegend().setEnabled(false);//设置图例显示

        consumePieChart.setHoleRadius(55f); //半径
        consumePieChart.setTransparentCircleRadius(0); // 半透明圈


        boolean isEmpty = false;
        // This is an exact float comparison, so only amounts that sum to exactly zero, such as
        // both 0.0, choose the placeholder.
        float sum = newAmount + oldAmount;
        if (sum == 0) {
            isEmpty = true;
        }

        ArrayList<PieEntry> entries = new ArrayList<>();
        float[] datas = null;
        if (isEmpty) {
            datas = new float[]{1};
        } else {
            datas = new float[]{newAmount, oldAmount};
        }

        if (isEmpty) {
            entries.add(new PieEntry(datas[0], ""));
        } else {
            entries.add(new PieEntry(datas[0], "新客"));
            entries.add(new PieEntry(datas[1], "老客"));
        }

        int[] mColors = null;
        if (isEmpty) {
            mColors = new int[]{Color.parseColor("#CCCCCC")};
        } else {
            // Index 0 is for new customers and index 1 for old customers, matching the order of
            // the entries added above.
            mColors = new int[]{Color.parseColor("#2367b0"), Color.parseColor("#Fba52d")};
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);//若设置为0，则块之间没有间隔
        dataSet.setDrawValues(true);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(mColors);


        PieData data = new PieData(dataSet);
        data.setDrawValues(true);
        data.setValueFormatter(new DefaultPercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);

        consumePieChart.setData(data);
        consumePieChart.animateXY(600, 600);
    }

    /**
     * The presenter calls this with the response. The count and amount totals are shown straight
     * from the model, while the chart shares are computed only from the new and old parts, not
     * from these totals.
     */
    public void showPieChart(NewOldCustomerContrast newOldCustomerContrast) {
        tvTotalCount.setText(new StringBuffer().append("总到店台次\t").append(newOldCustomerContrast.mTotalCustomerCount).toString());
        tvOldCustomerCount.setText(newOldCustomerContrast.mOldCustomerCount + "");
        tvNewCustomerCount.setText(newOldCustomerContrast.mNewCustomerCount + "");

        tvOldAmount.setText(NumberUtils.priceFormat(newOldCustomerContrast.mOldCustomerAmount));
        tvNewAmount.setText(NumberUtils.priceFormat(newOldCustomerContrast.mNewCustomerAmount));

        // Amounts pass through NumberUtils.priceFormat for display; the charts below parse the
        // same strings separately.
        tvTotalAmount.setText(new StringBuffer().append("消费总额\t").append(NumberUtils.priceFormat(newOldCustomerContrast.mTotalCustomerAmount)).toString());


        initcomeinPieChart(newOldCustomerContrast.mNewCustomerCount, newOldCustomerContrast.mOldCustomerCount);
        // The amounts are strings. Float.parseFloat throws on non-numeric text, and if that
        // happens the text views above have already been filled while the charts have not.
        initConsumePieChart(Float.parseFloat(newOldCustomerContrast.mNewCustomerAmount), Float.parseFloat(newOldCustomerContrast.mOldCustomerAmount));
    }

}
