/*
 * Fetches the gross-profit detail list for the group, time type and action type that
 * ProfitsDetailFragment sets.
 */
package com.hg.housekeeper.module.ui.report.financial;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.GrossProfitDetail;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.hg.housekeeper.module.ui.report.TimeType;

import icepick.State;

import java.util.List;

import rx.Observable;

public class ProfitsDetailListPresenter extends BaseListPresenter<GrossProfitDetail, ProfitsDetailFragment> {

    @State
    private TimeType mTimeType = TimeType.MONTH;
    @State
    private int mGroupId;
    @State
    private int mActionType;

    @Override
    public Observable<Response<List<GrossProfitDetail>>> getListData(int pageId) {
        // pageId is not used, so every call requests the whole list for the current parameters.
        // mTimeType.value is the form of the time type that is sent to DataManager.
        return DataManager.getInstance().getGrossProfitDetailed(mGroupId, mTimeType.value, mActionType);
    }

    public void setGroupId(int groupId) {
        mGroupId = groupId;
    }

    public void setTimeType(TimeType requestTimeType) {
        mTimeType = requestTimeType;
    }

    public void setActionType(int actionType) {
        mActionType = actionType;
    }
}
