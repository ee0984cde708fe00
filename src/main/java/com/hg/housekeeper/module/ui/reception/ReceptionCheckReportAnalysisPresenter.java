/*
 * Loads report analysis for the stored time type and reshapes it for BaseListPresenter. One
 * response carries both the row list and a totals object. The map step copies the rows into a list
 * Response and sends the totals to the view through a separate deliverFirst stream. The fragment
 * sets the time type before loading and reads it back when opening detail screens.
 */
package com.hg.housekeeper.module.ui.reception;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.ReportAnalysis;
import com.hg.housekeeper.data.model.ReportAnalysisInfo;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionCheckReportAnalysisPresenter extends BaseListPresenter<ReportAnalysisInfo, IAnalysisView> {

    /**
     * Set by the fragment from its arguments. Every request and every detail-screen launch uses
     * it.
     */
    public int mTimeType;

    @Override
    public Observable<Response<List<ReportAnalysisInfo>>> getListData(int pageId) {
        return DataManager.getInstance().getReportInfo(mTimeType)
                .map(reportAnalysisResponse -> {
                    // Copies code and msg so that the base list logic sees the same status as the
                    // original response.
                    Response<List<ReportAnalysisInfo>> listResponse = new Response<>(reportAnalysisResponse.code, reportAnalysisResponse.msg);
                    listResponse.data = new ArrayList<>();
                    listResponse.data.addAll(reportAnalysisResponse.data.data);
                    // Runs inside map on the io thread. showTotalCount switches delivery to the
                    // main thread itself.
                    showTotalCount(reportAnalysisResponse.data.mTotal);
                    return listResponse;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void showTotalCount(ReportAnalysis.TotalBean total) {
        // With deliverFirst, nucleus holds the first emitted totals until a view is attached.
        // split then routes them to view.showTotalCount, and errors go to handleError.
        add(Observable.just(total)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((view, totalBean) -> view.showTotalCount(totalBean),
                        handleError())));
    }

    public void setTimeType(int timeType) {
        mTimeType = timeType;
    }

    public int getTimeType() {
        return mTimeType;
    }
}
