/*
 * Fetches gross profit figures for the current keyword and time type. It unwraps the list part of
 * each reply into a plain list response for the base list presenter and hands the summary part to
 * the fragment through showTotalInfo. setTimeType and setKeyword only store filters for the next
 * getListData call, and mTimeType starts at MONTH.
 */
package com.hg.housekeeper.module.ui.performance;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.GrossProfitData;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 创造毛利presenter
 *
 */

public class PerformanceContributePresenter
        extends BaseListPresenter<GrossProfitData.GrossProfit, PerformanceContributeFragment> {
    private int mTimeType = TimeType.MONTH.value;
    private String mKeyword;

    @Override
    public Observable<Response<List<GrossProfitData.GrossProfit>>> getListData(int pageId) {
        return DataManager.getInstance().getGrossProfit(mKeyword, mTimeType)
            .map(grossProfitDataResponse -> {
                Response<List<GrossProfitData.GrossProfit>> response =
                        new Response<>(grossProfitDataResponse.code, grossProfitDataResponse.msg);
                response.data = new ArrayList<>();
                response.data.addAll(grossProfitDataResponse.data.mGrossProfitList);
                // The summary is sent as a side effect, before the list response is returned.
                showTotalInfo(grossProfitDataResponse.data);
                return response;
            });
    }

    private void showTotalInfo(GrossProfitData data) {
        // deliverFirst passes the summary to the view once one is attached, and delivery happens
        // on the main thread because showTotalInfo sets text views; errors go to handleError().
        Observable.just(data)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(split(PerformanceContributeFragment::showTotalInfo, handleError()));
    }

    public void setTimeType(TimeType timeType) {
        mTimeType = timeType.value;
    }

    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }
}
