/*
 * Loads the customer card summary for one group and one time period and passes it to the owning
 * VipSummaryFragment's showSummaryData. The fragment sets both values through setTimeType and
 * setGroupId, and both fields are marked @State for icepick.
 */
package com.hg.housekeeper.module.ui.report.vip;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

public class VipSummaryPresenter extends BasePresenter<VipSummaryFragment> {

    public static final int REQUEST_SUMMARY = 1;

    @State
    private TimeType mTimeType;
    @State
    private int mGroupId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The request lambda reads mGroupId and mTimeType.value only when the request runs, not
        // here, so both setters must be called before the request starts.
        restartableReplay(REQUEST_SUMMARY, () ->
                        DataManager.getInstance()
                                .getCustomerCardSummary(mGroupId, mTimeType.value),
                (vipSummaryFragment, cardSummary) ->
                        vipSummaryFragment.showSummaryData(cardSummary),
                handleError());
    }

    public void setTimeType(TimeType timeType) {
        mTimeType = timeType;
    }

    public void setGroupId(int groupId) {
        mGroupId = groupId;
    }
}
