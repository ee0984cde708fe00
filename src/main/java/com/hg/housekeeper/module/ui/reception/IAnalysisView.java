/*
 * View contract for a list of ReportAnalysisInfo rows that also receives a totals bean to display.
 */
package com.hg.housekeeper.module.ui.reception;

import com.hg.housekeeper.data.model.ReportAnalysis;
import com.hg.housekeeper.data.model.ReportAnalysisInfo;
import com.zt.baseapp.module.base.AbstractListView;

public interface IAnalysisView extends AbstractListView<ReportAnalysisInfo> {
    /**
     * 显示合计次数数据
     */
    void showTotalCount(ReportAnalysis.TotalBean totalBean);
}
