/*
 * View contract for screens that render a gross profit summary.
 */
package com.hg.housekeeper.module.ui.report.financial;

import com.hg.housekeeper.data.model.GrossProfitSummary;
import com.zt.baseapp.module.base.AbstractBaseView;

public interface ISummaryView extends AbstractBaseView {

    void showSummary(GrossProfitSummary summary);
}
