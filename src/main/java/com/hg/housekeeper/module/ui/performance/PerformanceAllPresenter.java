/*
 * Loads the wage list for the personal performance page. Each load first fetches the user's
 * permissions and stores their mIsNewTiCheng flag, then requests the wage list for the current
 * keyword and time type, and unwraps the reply into a plain list response. The summary part of
 * each reply goes to the fragment through showTotalInfo, and handleData then passes the stored
 * flag to setTabView. setKeyword and setTimeType only store values, which take effect on the next
 * getListData call.
 */
package com.hg.housekeeper.module.ui.performance;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.WageData;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人业绩-工资表presenter
 *
 */

public class PerformanceAllPresenter extends BaseListPresenter<WageData.Wage, PerformanceAllFragment> {
    /**
     * Icepick saves and restores mKeyword with the presenter's state; mTimeType and isNewTicheng
     * are not annotated, so they start again from their initial values.
     */
    @State
    public String mKeyword;
    public int mTimeType = TimeType.MONTH.value;
    /**
     * Written inside each load's stream and read by handleData and isNewTicheng(); it stays false
     * until the first permissions reply arrives.
     */
    private boolean isNewTicheng;

    @Override
    public Observable<Response<List<WageData.Wage>>> getListData(int pageId) {
        return DataManager.getInstance().getUserPermissions()
            .doOnNext(userPermission -> isNewTicheng = userPermission.mIsNewTiCheng)
            .flatMap(userPermission -> DataManager.getInstance().getWageList(mKeyword, mTimeType, isNewTicheng ? 1 : 2))
            .map(wageDataResponse -> {
                Response<List<WageData.Wage>> response = new Response<>(wageDataResponse.code, wageDataResponse.msg);
                response.data = new ArrayList<>();
                response.data.addAll(wageDataResponse.data.mWageList);
                // The summary is handed to the view as a side effect, before the list response is
                // returned to the base presenter.
                showTotalInfo(wageDataResponse.data);
                return response;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override protected void handleData(PerformanceAllFragment view, Response<List<WageData.Wage>> response) {
        super.handleData(view, response);
        // Runs after the base handling, so setTabView gets the flag stored by the load that
        // produced this response.
        view.setTabView(isNewTicheng);
    }

    private void showTotalInfo(WageData data) {
        add(Observable.just(data)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(split(PerformanceAllFragment::showTotalInfo))
        );
    }

    public void setTimeType(TimeType timeType) {
        mTimeType = timeType.value;
    }

    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    public boolean isNewTicheng() {
        return isNewTicheng;
    }
}
