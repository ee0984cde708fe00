/*
 * Holds the store group and time range for the gross-profit analysis screen and registers a
 * restartable request that fetches the analysis. The request hands its summary part and its
 * ranking part to the fragment. The fragment must set both values before starting the request, and
 * it fills rankingList in place because its adapter reads that same list.
 */
package com.hg.housekeeper.module.ui.report.financial;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class ProfitAnalysisPresenter extends BasePresenter<ProfitsAnalysisFragment> {

    public static final int REQUEST_ANALYZE = 1;
    @State
    private int mGroupId;
    private TimeType mTimeType;
    public List rankingList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_ANALYZE,
                () -> DataManager.getInstance().getGrossProfitAnalyze(mGroupId, mTimeType.value),
                (consistantView, model) -> {
                    consistantView.showSummaryAnalyze(model.mGrossProfitType);
                    // A response without a ranking list empties the shown one.
                    consistantView.showRankingAnalyze(model.mRankingList != null ? model.mRankingList : new ArrayList<>());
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
