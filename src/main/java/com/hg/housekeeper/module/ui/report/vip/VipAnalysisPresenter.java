/*
 * Loads the customer card analysis for the group id and TimeType that VipAnalysisFragment sets,
 * and hands the result to its showAnalysisData.
 */
package com.hg.housekeeper.module.ui.report.vip;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

public class VipAnalysisPresenter extends BasePresenter<VipAnalysisFragment> {
    public static final int REQUEST_ANALYZE = 1;
    @State
    private int mGroupId;
    @State
    private TimeType mTimeType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The request reads mGroupId and mTimeType only when started, so both setters must run
        // first; a null mTimeType fails on .value. @State keeps both fields for Icepick state
        // saving.
        restartableFirst(REQUEST_ANALYZE,
                () -> DataManager.getInstance().getCustomerCardAnalyze(mGroupId, mTimeType.value),
                (view, model) -> view.showAnalysisData(model),
                handleError());
    }

    public void setGroupId(int groupId) {
        this.mGroupId = groupId;
    }

    public void setTimeType(TimeType timeType) {
        this.mTimeType = timeType;
    }
}
