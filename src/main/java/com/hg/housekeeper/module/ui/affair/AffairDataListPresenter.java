/*
 * Supplies AffairDataFragment with its two data sets: a group statistics request delivered to
 * showSummaryData, and a manager report adapted into the list response shape used by the base list
 * presenter. Store id and time type are Icepick state and are read each time a request runs, so
 * setTimeType and setStoreId must be called before starting either one.
 */
package com.hg.housekeeper.module.ui.affair;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.VisitManager;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class AffairDataListPresenter extends BaseListPresenter<VisitManager, AffairDataFragment> {
    public static int REQUEST_GROUPSTATISTICS = 1;
    @State
    private AffairActivity.TimeType mTimeType;
    @State
    private int mStoreId;

    public AffairDataListPresenter() {
        // With HISTORY as the default, mTimeType.value can be read even if setTimeType is never
        // called.
        mTimeType = AffairActivity.TimeType.HISTORY;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirstPro(REQUEST_GROUPSTATISTICS,
                () -> DataManager.getInstance().getGroupStatistics(mStoreId, mTimeType.value, null),
                (affairDataFragment, visitStatistics) -> {
                    affairDataFragment.showSummaryData(visitStatistics);
                });
    }

    @Override
    public Observable<Response<List<VisitManager>>> getListData(int pageId) {
        return DataManager.getInstance().getManageReport(mStoreId, mTimeType.value)
                .flatMap(visitReportResponse -> {
                    Response<List<VisitManager>> response = new Response<List<VisitManager>>(
                            visitReportResponse.code,visitReportResponse.msg);
                    response.data = new ArrayList<>();
                    response.data.addAll(visitReportResponse.data);
                    return Observable.just(response);
                });
    }


    public void setTimeType(AffairActivity.TimeType timeType) {
        this.mTimeType = timeType;
    }

    public void setStoreId(int mStoreId) {
        this.mStoreId = mStoreId;
    }

    public AffairActivity.TimeType getTimeType() {
        return mTimeType;
    }

    public int getStoreId() {
        return mStoreId;
    }
}
