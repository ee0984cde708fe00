/*
 * Loads the output-value analysis for a store id and period and turns it into list rows plus
 * header totals. getListData requests the data, records the total and the largest row value for
 * the adapter, pushes the whole result to the view's showInfo, and returns the ranking list
 * wrapped in a new Response. The group id and time type must be set through the setters before
 * loading.
 */
package com.hg.housekeeper.module.ui.report.business;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.OutPutValueAnalyze;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.hg.housekeeper.module.ui.report.TimeType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BusinessOutputValuePresenter extends BaseListPresenter<OutPutValueAnalyze.Ranking, BusinessOutputFragment> {
    private int groupId;
    private TimeType timeType;

    public float maxValue = 0;
    /**
     * Static, so every instance of this presenter shares the latest total.
     */
    public volatile static double totalOutputValue;

    @Override
    public Observable<Response<List<OutPutValueAnalyze.Ranking>>> getListData(int pageId) {
        // The request sends the group id and the time type's value; mOutputValue and every
        // mRealSum must parse as numbers, or the parse calls below throw.
        return DataManager.getInstance().getOutputValueAnalyze(groupId, timeType.value).map(response -> {


            totalOutputValue = Double.parseDouble(response.data.mOutputValue);

            // Reset to 0 on each load so a smaller new maximum is not hidden by the previous one;
            // rows of 80, 300 and 120 end at 300.
            maxValue = 0;
            if (response.data.mRankingList != null && response.data.mRankingList.size() > 0) {
                Observable.from(response.data.mRankingList).forEach(ranking -> {
                    if (Float.parseFloat(ranking.mRealSum) > maxValue) {
                        maxValue = Float.parseFloat(ranking.mRealSum);
                    }
                });
            }


            Response<List<OutPutValueAnalyze.Ranking>> r = new Response<List<OutPutValueAnalyze.Ranking>>(response.code, response.msg);
            showInfo(response.data);

            // The returned list is a new ArrayList and is empty when the response has no ranking
            // list, so the adapter never receives null.
            r.data = new ArrayList<>();
            if (response.data.mRankingList != null) {
                r.data.addAll(response.data.mRankingList);
            }
            return r;
        });
    }


    private void showInfo(OutPutValueAnalyze outputAnalyze) {
        // deliverFirst hands the value to the view once it is attached, and observing on the main
        // thread lets showInfo update views.
        add(Observable.just(outputAnalyze)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((activity, orderInfo) -> {
                    activity.showInfo(orderInfo);
                })));
    }


    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }


    public TimeType getTimeType() {
        return timeType;

    }

    public void setTimeType(TimeType timeType) {
        this.timeType = timeType;

    }

}
