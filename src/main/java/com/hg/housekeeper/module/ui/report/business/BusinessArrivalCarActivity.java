/*
 * Shows how member and walk-in customers compare for one store and time range, both as text and as
 * two pie charts. A caller builds the intent extras with buildBundle. getExtra passes the group id
 * and the TimeType to the presenter, and initData then starts REQUEST_ARRIVALCAR. The presenter
 * delivers a MemberContrast to showPieChart, which fills the text views and builds the visit-count
 * chart and the amount chart. Both charts show percentages, and when both values are zero a single
 * grey slice with no label is drawn instead.
 */
package com.hg.housekeeper.module.ui.report.business;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultPercentFormatter;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.BiliEntity;
import com.hg.housekeeper.data.model.MemberContrast;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.hg.housekeeper.utils.PieChartUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(BusinessArrivalCarPresenter.class)
public class BusinessArrivalCarActivity extends BaseActivity<BusinessArrivalCarPresenter> {

    public static final String KEY_TIME_TYPE = "timeType";
    public static final String KEY_GROUP_ID = "groupId";

    private PieChart comeinPieChart;
    private PieChart consumePieChart;
    private TextView tvTotalOrderCount;
    private TextView tvNotMemberCount;
    private TextView tvMemberCount;
    private TextView tvTotalAmount;
    private TextView tvNotMemberAmount;
    private TextView tvMemberAmount;

    /**
     * The keys here match the ones getExtra reads back. The TimeType travels as a Serializable.
     */
    public static Bundle buildBundle(int StoreId, TimeType type) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, StoreId);
        bundle.putSerializable(KEY_TIME_TYPE, type);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // A missing group id becomes 0. A missing time type becomes null, and the presenter reads
        // its value when the request runs, so callers must always supply one.
        int groupId = getIntent().getIntExtra(KEY_GROUP_ID, 0);
        TimeType type = (TimeType) getIntent().getSerializableExtra(KEY_TIME_TYPE);
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_arrival_car;
    }

    /**
     * 请求到店台次与消费数据
     */
    public void getArrivalCar() {
        // The request id is a static constant reached through the presenter instance. It starts
        // the request registered in the presenter's onCreate.
        getPresenter().start(getPresenter().REQUEST_ARRIVALCAR);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle(R.string.business_arrival_car);
    }

    @Override
    protected void initView() {
        comeinPieChart = (PieChart) findViewById(R.id.comeinPieChart);
        consumePieChart = (PieChart) findViewById(R.id.consumePieChart);
        tvTotalOrderCount = (TextView) findViewById(R.id.tvTotalOrderCount);
        tvNotMemberCount = (TextView) findViewById(R.id.tvNotMemberCount);
        tvMemberCount = (TextView) findViewById(R.id.tvMemberCount);
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        tvNotMemberAmount = (TextView) findViewById(R.id.tvNotMemberAmount);
        tvMemberAmount = (TextView) findViewById(R.id.tvMemberAmount);

    }

    @Override
    protected void initData() {
        // The empty no-data text keeps the charts blank until the response arrives.
        comeinPieChart.setNoDataText("");
        consumePieChart.setNoDataText("");
        getArrivalCar();
    }

    public void showPieChart(MemberContrast memberContrst) {
        // The label and the count are joined with a tab, so the text reads as the label followed
        // by the number.
        tvTotalOrderCount.setText(new StringBuffer("总到店台次\t").append(memberContrst.mTotalOrderCount).toString());
        tvNotMemberCount.setText(memberContrst.mNotMemberOrderCount + "");
        tvMemberCount.setText(memberContrst.mMemberOrderCount + "");
        // Amounts are strings passed to priceFormat. The counts above are shown as plain integers.
        tvTotalAmount.setText(new StringBuffer("消费总额\t").append(NumberUtils.priceFormat(memberContrst.mTotalOrderAmount)).toString());
        tvNotMemberAmount.setText(NumberUtils.priceFormat(memberContrst.mNotMemberOrderAmount));
        tvMemberAmount.setText(NumberUtils.priceFormat(memberContrst.mMemberOrderAmount));
        initcomeinPieChart(memberContrst.mMemberOrderCount, memberContrst.mNotMemberOrderCount);
        // The member and walk-in amounts must be numeric strings. Float.parseFloat throws on null
        // or non-numeric text, and then neither chart is drawn.
        initConsumePieChart(Float.parseFloat(memberContrst.mMemberOrderAmount), Float.parseFloat(memberContrst.mNotMemberOrderAmount));
    }

    @Override
    protected void setListener() {

    }

    /**
     * Builds the visit-count chart. It uses member and walk-in counts as two slices, or a grey
     * placeholder slice when both counts are zero.
     */
    private void initcomeinPieChart(int memberCount, int notMemberCount) {
        //图表基础设置
        comeinPieChart.setUsePercentValues(true);
        comeinPieChart.setDrawSliceText(true);//是否展示label
        comeinPieChart.setDragDecelerationFrictionCoef(0.95f);//摩擦系数
        comeinPieChart.setExtraOffsets(10, 10, 10, 10);//饼状图的上下左右边距
        //图表描述
        comeinPieChart.getDescription().setEnabled(false);//不显示描述
        //设置是否可以手动旋转
        comeinPieChart.setRotationEnabled(false);
        //点击后是否突出扇形
        comeinPieChart.setHighlightPerTapEnabled(true);
        //设置扇形内显示内容
        comeinPieChart.setDrawEntryLabels(true);
        comeinPieChart.setEntryLabelTextSize(10f);
        //设置图例是否显示
        Legend legend = comeinPieChart.getLegend();
        legend.setEnabled(false);
        //设置圆孔半径大小
        comeinPieChart.setHoleRadius(55f);
        // A radius of zero removes the translucent ring around the hole.
        comeinPieChart.setTransparentCircleRadius(0);
        // For example, with 0 members and 0 walk-ins the chart takes the placeholder branches
        // below.
        boolean empty = memberCount + notMemberCount == 0;
        //填充数据
        List<PieEntry> yValues = new ArrayList<>();
        List<BiliEntity> biliEntities;
        if (empty) {
            // The placeholder value of 1 gives one slice that fills the whole circle.
            biliEntities = PieChartUtils.addEntity(new BiliEntity(Color.parseColor("#CCCCCC"), 1f, ""));
        } else {
            biliEntities = PieChartUtils.addEntity(
                    new BiliEntity(Color.parseColor("#6B67FF"), memberCount, "会员"),
                    new BiliEntity(Color.parseColor("#F46950"), notMemberCount, "散客"));
        }
        if (empty) {
            // With one entry, the single slice is shown as 100%, with an empty label.
            yValues.add(new PieEntry(biliEntities.get(0).value, ""));
        } else {
            for (int i = 0; i < biliEntities.size(); i++) {
                yValues.add(new PieEntry(biliEntities.get(i).value, biliEntities.get(i).label));
            }
        }
        //设置颜色
        int[] colors = new int[biliEntities.size()];
        // Each color is written at the index of its entity, so color order matches entry order
        // (member first) even though the loop runs backwards.
        for (int i = biliEntities.size() - 1; i >= 0; i--) {
            colors[i] = biliEntities.get(i).color;
        }
        // In the empty case this replaces the array with a single grey entry, the same color the
        // placeholder entity carries.
        if (empty) {
            colors = new int[]{Color.parseColor("#CCCCCC")};
        }

        PieDataSet dataSet = new PieDataSet(yValues, "");
        dataSet.setSliceSpace(0f);
        dataSet.setDrawValues(true);
        //选中态多出的长度
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);

        PieData pieData = new PieData(dataSet);
        pieData.setDrawValues(true);
        // Together with setUsePercentValues(true), slices are labelled as shares of the total. For
        // example, 3 members and 1 walk-in show as 75% and 25%.
        pieData.setValueFormatter(new DefaultPercentFormatter());
        pieData.setValueTextSize(10f);
        pieData.setValueTextColor(Color.WHITE);

        comeinPieChart.setData(pieData);

        //更新
        comeinPieChart.animateXY(600, 600);
    }

    /**
     * Builds the amount chart the same way as the count chart, but it takes the two amounts
     * straight into entries without BiliEntity and uses its own colors.
     */
    private void initConsumePieChart(float memberAmount, float notMemberAmount) {
        //图表基础设置
        consumePieChart.setUsePercentValues(true);
        consumePieChart.setDrawSliceText(true);//是否展示label
        consumePieChart.setDragDecelerationFrictionCoef(0.95f);//摩擦系数
        consumePieChart.setExtraOffsets(10, 10, 10, 10);//饼状图的上下左右边距
        //图表描述
        consumePieChart.getDescription().setEnabled(false);//不显示描述
        //设置是否可以手动旋转
        consumePieChart.setRotationEnabled(false);
        //点击后是否突出扇形
        consumePieChart.setHighlightPerTapEnabled(true);
        //设置扇形内显示内容
        consumePieChart.setDrawEntryLabels(true);
        consumePieChart.setEntryLabelTextSize(10f);
        //设置图例是否显示
        Legend legend = consumePieChart.getLegend();
        legend.setEnabled(false);
        //设置圆孔半径大小
        consumePieChart.setHoleRadius(55f);
        consumePieChart.setTransparentCircleRadius(0);

        // The amounts are compared as floats. For example, 0 and 0 give the grey placeholder.
        boolean empty = memberAmount + notMemberAmount == 0;
        //填充数据
        List<PieEntry> yValues = new ArrayList<>();
        float[] data;
        if (empty) {
            data = new float[]{1f};
        } else {
            data = new float[]{memberAmount, notMemberAmount};
        }
        if (empty) {
            yValues.add(new PieEntry(data[0], ""));
        } else {
            yValues.add(new PieEntry(data[0], "会员"));
            yValues.add(new PieEntry(data[1], "散客"));
        }
        // The colors follow entry order: the first is for members, the second for walk-ins.
        int[] colors = empty ? new int[]{Color.parseColor("#CCCCCC")} : new int[]{Color.parseColor("#2367b0"), Color.parseColor("#Fba52d")};

        PieDataSet dataSet = new PieDataSet(yValues, "");
        dataSet.setSliceSpace(0f);
        dataSet.setDrawValues(true);
        //选中态多出的长度
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);

        PieData pieData = new PieData(dataSet);
        pieData.setDrawValues(true);
        pieData.setValueFormatter(new DefaultPercentFormatter());
        pieData.setValueTextSize(10f);
        pieData.setValueTextColor(Color.WHITE);

        consumePieChart.setData(pieData);
        //更新
        consumePieChart.animateXY(600, 600);

    }
}
