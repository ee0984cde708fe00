/*
 * Shows wages as a bar chart. initView binds the chart, and initData styles it: no description or
 * legend, the X axis at the bottom with no grid lines, and the right axis hidden. initData then
 * draws twelve default WageBean entries, so the chart shows twelve bars as soon as it is set up.
 * showWageAnalyze turns any list into one bar per item and can be called again to replace the
 * bars.
 */
package com.hg.housekeeper.module.ui.performance;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.WageBean;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人业绩-工资单Fragment
 *
 */

public class PerformanceChartFragment
        extends BaseFragment {
    private BarChart bcRatio;

    public static PerformanceChartFragment newInstance() {
        PerformanceChartFragment fragment = new PerformanceChartFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_barchart;
    }

    @Override
    protected void initView() {
        bcRatio = (BarChart) findViewById(R.id.bcRatio);
    }

    @Override
    protected void initData() {
        // Adds padding around the plot: 10 on the left and right, 0 on top and 20 at the bottom.
        bcRatio.setExtraOffsets(10, 0, 10, 20);
        bcRatio.getDescription().setEnabled(false);
        //是否显示坐标轴上方下方的文字
        bcRatio.getLegend().setEnabled(false);
        XAxis xAxis = bcRatio.getXAxis();       //设置X轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //X轴位置
        xAxis.setDrawGridLines(false);      //去除网格线
        // A granularity of 1 keeps axis steps whole, which matches the integer x positions given
        // to the bars.
        xAxis.setGranularity(1.0f);     //设置最小间隔，防止当放大时，出现重复标签。
        bcRatio.getAxisRight().setEnabled(false);
        List<WageBean> data = getInitialData();
        showWageAnalyze(data);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Returns twelve new WageBean objects built with the default constructor; the height of each
     * bar comes from whatever mWage that constructor leaves.
     */
    public List<WageBean> getInitialData() {
        List<WageBean> data = new ArrayList<>();
        data.add(new WageBean());
        data.add(new WageBean());
        data.add(new WageBean());
        data.add(new WageBean());
        data.add(new WageBean());
        data.add(new WageBean());
        data.add(new WageBean());
        data.add(new WageBean());
        data.add(new WageBean());
        data.add(new WageBean());
        data.add(new WageBean());
        data.add(new WageBean());
        return data;
    }

    /**
     * 显示工资柱状图
     *
     * @param datas  工资数据
     */
    public void showWageAnalyze(List<WageBean> datas) {
        // A null or empty list returns early, so the bars already on the chart stay as they are.
        if (datas == null || datas.size() == 0) {
            return;
        }
        // One label per bar, so twelve items give twelve labels.
        bcRatio.getXAxis().setLabelCount(datas.size());
        List<BarEntry> values = new ArrayList<>();
        // X positions start at 1, so item 0 is drawn at x=1 and twelve items span x=1 to x=12;
        // each mWage is converted with NumberUtils.toFloat.
        for (int i = 1; i <= datas.size(); i++) {
            values.add(new BarEntry(i, NumberUtils.toFloat(datas.get(i - 1).mWage)));
        }
        BarDataSet barDataSet = new BarDataSet(values, "工资");
        barDataSet.setColor(getResources().getColor(R.color.Color_2D77EC));
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        BarData data = new BarData(dataSets);
        data.setValueTextSize(10);
        // Values drawn above the bars use two decimals, so 12.5 is shown as 12.50.
        data.setValueFormatter(new DefaultValueFormatter(2));
        bcRatio.setData(data);
        // Animates the X direction over 1000 ms and the Y direction over 2000 ms, and runs again
        // on every call.
        bcRatio.animateXY(1000, 2000);
    }
}
