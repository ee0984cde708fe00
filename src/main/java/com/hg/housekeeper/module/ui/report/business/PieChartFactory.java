/*
 * Builds two-slice pie charts from two counts and applies shared styling. Each public method turns
 * its counts into label, value and color entities, then into PieEntry objects and a matching color
 * array. It wraps these in a PieDataSet and PieData and hands them to setPieChartDefaultOption.
 * When both counts are zero it draws one grey placeholder slice with its values hidden.
 */
package com.hg.housekeeper.module.ui.report.business;

import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultPercentFormatter;
import com.hg.housekeeper.data.model.BiliEntity;
import com.hg.housekeeper.utils.PieChartUtils;

import java.util.ArrayList;
import java.util.List;

public class PieChartFactory implements ICreatePieChart {

    @Override
    public void initNewOldPieChart(float newCount, float oldCount, PieChart pieChart) {
        // A zero total would leave nothing to draw. A single grey slice of value 1 is used
        // instead, so the ring still renders fully.
        boolean isEmpty = newCount + oldCount == 0;
        ArrayList<PieEntry> entries = new ArrayList<>();//PieEntry 是有一个标签和value的基本input元素
        List<BiliEntity> entities;
        if (isEmpty) {
            entities = PieChartUtils.addEntity(new BiliEntity(Color.parseColor("#CCCCCC"), 1, ""));

        } else {
            entities = PieChartUtils.addEntity(new BiliEntity(Color.parseColor("#fba52d"), newCount, "新客"),
                    new BiliEntity(Color.parseColor("#6b67ff"), oldCount, "老客"));
        }

        //添加内圆标签
        if (isEmpty) {
            entries.add(new PieEntry(entities.get(0).value, ""));
        } else {
            // Entry order follows entity order, and pcColor uses the same indices, so slice i gets
            // color i.
            for(int i = 0; i < entities.size(); i++) {
                entries.add(new PieEntry(entities.get(i).value, entities.get(i).label));
            }
        }
        int[] pcColor = new int[entities.size()];
        // Each index is set on its own, so the backward loop gives the same array as a forward
        // one.
        for (int i=entities.size() - 1; i >= 0; i--) {
            pcColor[i] = entities.get(i).color;
        }
        //添加内圆数据源
        int[] colors = isEmpty ? new int[]{Color.parseColor("#CCCCCC")} : pcColor;
        PieDataSet set = new PieDataSet(entries, "");
        set.setSliceSpace(0f);//块间距离
        set.setDrawValues(true);
        set.setSelectionShift(5f);
        set.setColors(colors);

        //内圆标签和数据源对应显示
        PieData data = new PieData(set);
        // Hides the text on the placeholder, which would otherwise read as a full 100 percent
        // slice.
        data.setDrawValues(!isEmpty);
        // With setUsePercentValues(true) the chart shows shares, not raw counts: 30 new and 10 old
        // become 75 and 25 percent.
        data.setValueFormatter(new DefaultPercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);
        setPieChartDefaultOption(pieChart, data);
    }

    @Override
    public void iniVipPieChart(float vipCount, float noVipCount, PieChart pieChart) {
        // Same zero-total placeholder rule as the new/old chart: 0 VIP and 0 walk-in gives one
        // grey slice.
        boolean isEmpty = vipCount + noVipCount == 0;
        ArrayList<PieEntry> entries = new ArrayList<>();
        List<BiliEntity> entities;
        if (isEmpty) {
            entities = PieChartUtils.addEntity(new BiliEntity(Color.parseColor("#CCCCCC"), 1, ""));

        } else {
            entities = PieChartUtils.addEntity(new BiliEntity(Color.parseColor("#6B67FF"), vipCount, "会员"),
                    new BiliEntity(Color.parseColor("#F46950"), noVipCount, "散客"));
        }
        if (isEmpty) {
            entries.add(new PieEntry(entities.get(0).value, ""));
        } else {
            for(int i = 0; i < entities.size(); i++) {
                entries.add(new PieEntry(entities.get(i).value, entities.get(i).label));
            }
        }
        int[] pcColor = new int[entities.size()];
        for (int i=entities.size() - 1; i >= 0; i--) {
            pcColor[i] = entities.get(i).color;
        }
        int[] colors = isEmpty ? new int[]{Color.parseColor("#CCCCCC")} : pcColor;
        PieDataSet set = new PieDataSet(entries, "");
        set.setSliceSpace(0f);//块间距离
        set.setDrawValues(true);
        set.setSelectionShift(5f);
        set.setColors(colors);

        //内圆标签和数据源对应显示
        PieData data = new PieData(set);
        data.setDrawValues(!isEmpty);
        data.setValueFormatter(new DefaultPercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);
        setPieChartDefaultOption(pieChart, data);
    }

    /**
     * Touch, rotation, description and legend are all turned off, so the chart is display-only.
     * The data is attached last, and the same chart is returned.
     */
    private PieChart setPieChartDefaultOption(PieChart pieChart, PieData pieData) {

        pieChart.setTouchEnabled(false);//图是否接收所有的触摸事件
        pieChart.setUsePercentValues(true);//是否用百分比来显示
        pieChart.setDrawSliceText(true);//绘制扇区文本
        pieChart.setDragDecelerationFrictionCoef(0.95f);//转动的阻滞系数[0,1]，系数越小摩擦力越大
        float round = 10;
        pieChart.setExtraOffsets(round, round, round, round);//饼图的边界，不影响内圆的的大小
        //饼图描述标签设置
        pieChart.getDescription().setEnabled(false);//不显示控件右下角的描述label
        pieChart.setRotationEnabled(false);//是否可以通过手势转动
        pieChart.setHighlightPerTapEnabled(true);//点中的扇区是否高亮
        //显示扇区对应的文本
        pieChart.setDrawEntryLabels(true);
        pieChart.setEntryLabelTextSize(10f);

        Legend mLegend = pieChart.getLegend();//图例
        mLegend.setEnabled(false);

        pieChart.setHoleRadius(55f);//内圆的大小
        pieChart.setTransparentCircleRadius(0f); // 内圆内的透明色
        // The data must be set before animateXY so that the 600 ms animation runs on the new
        // slices.
        pieChart.setData(pieData);
        pieChart.animateXY(600, 600);
        return pieChart;
    }
}
