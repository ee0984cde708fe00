/*
 * Plots a series of wage values against their time labels as a dashed line chart. initView finds
 * the chart and turns off zoom, description and legend, so it must run before showPerformanceData,
 * which uses the chart field. showPerformanceData then sets the tap marker, the axes and the data.
 * Each point's x value is its index in the list and its y value is its mWage. The x-axis formatter
 * maps an index back to that item's mTime. A later call replaces the values of the existing first
 * data set instead of building a new one.
 */
package com.hg.housekeeper.module.ui.potential;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.WageBean;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class PotentialConsumeTimeAnalyzeFragment extends BaseFragment {

    private LineChart lineChart;

    public PotentialConsumeTimeAnalyzeFragment() {
    }

    public static PotentialConsumeTimeAnalyzeFragment newInstance() {
        PotentialConsumeTimeAnalyzeFragment fragment = new PotentialConsumeTimeAnalyzeFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_linechart;
    }

    @Override
    protected void initView() {
        lineChart = (LineChart) findViewById(R.id.lineChart);
        // An empty no-data text keeps the chart blank until showPerformanceData supplies values.
        lineChart.setNoDataText("");

        lineChart.setScaleEnabled(false);//取消缩放手势
        lineChart.getDescription().setEnabled(false);
        lineChart.getLegend().setEnabled(false);//隐藏标签

        // Extra padding on the left, right and bottom leaves room for the first and last x labels
        // and for the marker.
        lineChart.setExtraOffsets(30, 0, 30, 25);//设置偏移量
        lineChart.setTouchEnabled(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    public void showPerformanceData(List<WageBean> listWageBean, String valueName) {
        // The marker gets the same list and value name as the chart, so a highlighted index shows
        // that item. setChartView lets it position itself inside the chart bounds.
        ConsumeTimeAnalyzeView mv = new ConsumeTimeAnalyzeView(getActivity(), listWageBean, valueName);
        mv.setChartView(lineChart);

        lineChart.setMarker(mv);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(11f);
        xAxis.setDrawGridLines(false);// 不画网格
        // Reading item 0 means the list must hold at least one item. With four-character labels,
        // one label is forced per point. Otherwise at most about six labels are drawn, and
        // granularity 1 stops two labels from landing between the same whole indexes.
        if (listWageBean.get(0).mTime.length() == 4) {//year
            xAxis.setLabelCount(listWageBean.size(), true);
        } else {
            xAxis.setLabelCount(6, false);
            xAxis.setGranularity(1f);
        }
        // Clamps the axis value to a valid index. For example, with 5 items a value of 7.0 shows
        // item 4's mTime and -1.0 shows item 0's, so edge labels never go out of range.
        xAxis.setValueFormatter((value, axis) -> {
            int intValue = (int) value;
            if (intValue >= listWageBean.size()) {
                intValue = listWageBean.size() - 1;
            } else if (intValue < 0) {
                intValue = 0;
            }
            return listWageBean.get(intValue).mTime;
        });

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawAxisLine(false);
        // Left-axis labels are blanked while its grid lines stay, giving horizontal guides without
        // numbers.
        yAxis.setValueFormatter((value, axis) -> "");
        yAxis.setDrawGridLines(true);
        YAxis yAxisRight = lineChart.getAxisRight();
        yAxisRight.setEnabled(false);

        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < listWageBean.size(); i++) {
            WageBean entity = listWageBean.get(i);
            // The x value is the list position, which matches how the formatter and the marker
            // look items up.
            values.add(new Entry(i, NumberUtils.toFloat(entity.mWage)));
        }

        //根据data.dataSets来创建曲线。
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            // When the chart already holds data, only the first set's values are swapped. Both the
            // data and the chart are then notified so the new points get drawn.
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(values);//给表格填充数据
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
            lineChart.moveViewToX(lineChart.getData().getDataSetCount());
        } else {
            // On the first call a single dashed line (10 on, 5 off) with solid circles and no
            // value labels is built. It is wrapped in LineData and the chart is redrawn.
            LineDataSet lineDataSet = new LineDataSet(values, "");
            lineDataSet.enableDashedLine(10, 5, 0);
            lineDataSet.enableDashedHighlightLine(10, 5, 0);//点击后的高亮线的显示样式
            lineDataSet.setColor(getResources().getColor(R.color.Color_2D77EC));
            lineDataSet.setCircleColor(getResources().getColor(R.color.Color_2D77EC));
            lineDataSet.setLineWidth(1f);
            lineDataSet.setCircleRadius(3f);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setValueTextSize(9f);
            lineDataSet.setFormLineWidth(1f);
            lineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));//设置虚线样式
            lineDataSet.setFormSize(15.f);
            lineDataSet.setHighlightEnabled(true);
            lineDataSet.setDrawValues(false);

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet);
            LineData data = new LineData(dataSets);//创建线对象
            lineChart.setData(data);
            lineChart.invalidate();
        }
    }
}
