/*
 * Fills a given PieChart with a two-slice split: new versus returning customers, or members versus
 * walk-ins.
 */
package com.hg.housekeeper.module.ui.report.business;

import com.github.mikephil.charting.charts.PieChart;

public interface ICreatePieChart {
    void initNewOldPieChart(float newCount, float oldCount, PieChart pieChart);
    void iniVipPieChart(float vipCount, float noVipCount, PieChart pieChart);
}
