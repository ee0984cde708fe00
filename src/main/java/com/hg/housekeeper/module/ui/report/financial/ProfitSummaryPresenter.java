/*
 * Fetches the gross-profit summary for a group and time range and passes it to the summary view.
 * restartableReplay resends results to a view that reattaches, and both inputs are saved with
 * @State so a restored presenter can rerun the request.
 */
package com.hg.housekeeper.module.ui.report.financial;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

public class ProfitSummaryPresenter extends BasePresenter<ISummaryView> {

    public static final int REQUEST_SUMMARY = 1;
    @State
    private int mGroupId;
    @State
    private TimeType mTimeType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The factory reads mGroupId and mTimeType each time the request starts, so setters called
        // afterwards only affect the next start.
        restartableReplay(REQUEST_SUMMARY,
                () -> DataManager.getInstance().getGrossProfitSummary(mGroupId, mTimeType.value),
                (consistantView, model) -> {
                    consistantView.showSummary(model);
                },
                handleError());
    }

    public void setGroupId(int groupId) {
        this.mGroupId = groupId;
    }

    public void setTimeType(TimeType timeType) {
        this.mTimeType = timeType;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public TimeType getTimeType() {
        return mTimeType;
    }
}
