/*
 * Loads one supper's commission figures for the year and month set on it and delivers them to
 * PerformanceMineFragment. getWageData checks the user's permissions, then starts one of two
 * restartable requests, for the new or the old commission model. Each request resolves the supper
 * id, fetches the detail, caches the formatted totals and trend lists, and then delivers to the
 * fragment. Callers set the year, the month and optionally the supper id before calling
 * getWageData.
 */
package com.hg.housekeeper.module.ui.performance;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.event.StringEvent;
import com.hg.housekeeper.data.model.WageBean;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class PerformanceMinePresenter extends BasePresenter<PerformanceMineFragment> {

    /**
     * Restartable ids; each getWageData call starts exactly one of them.
     */
    private static final int REQUEST_WAGE = 1;
    private static final int REQUEST_WAGE_OLD = 2;

    /**
     * -1 means no supper has been picked; getSupperIdObservable then uses the first supper from
     * the server list.
     */
    private int mSupperId = -1;
    private int mYear;
    private int mMonth;

    /**
     * Formatted totals that the fragment's tab listeners read directly. They start at "0.00" and
     * are replaced before each result is delivered.
     */
    public String mYearWage = "0.00";
    public String mMonthWage = "0.00";
    private List<WageBean> mLastYearList;
    private List<WageBean> mThisYearList;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // mYear and mMonth are read inside flatMap when the request runs, not when it is
        // registered, so the latest setter values apply. The doOnNext steps fill the caches before
        // the view callback, so the fragment already sees the new mYearWage and mMonthWage.
        restartableFirst(REQUEST_WAGE,
                () -> getSupperIdObservable()
                        .flatMap(supperId -> DataManager.getInstance().getNewSupperWageDetail(supperId, mYear, mMonth))
                        .doOnNext(supperWageDetail -> mLastYearList = supperWageDetail.mLastYearList)
                        .doOnNext(supperWageDetail -> mThisYearList = supperWageDetail.mThisYearList)
                        .doOnNext(supperWageDetail -> mYearWage = NumberUtils.priceFormat(supperWageDetail.mYearWageDetailed.mWage))
                        .doOnNext(supperWageDetail -> mMonthWage = NumberUtils.priceFormat(supperWageDetail.mMonthWageDetailed.mWage)),
                (mineFragment, wageData) -> {
                    mineFragment.showWageAnalyze(wageData.mThisYearList, wageData.mLastYearList);
                    mineFragment.showWageDetail(wageData);
                },
                handleError());

        // Same chain against the old-model endpoint, delivered through showWageDetailOld.
        restartableFirst(REQUEST_WAGE_OLD,
                () -> getSupperIdObservable()
                        .flatMap(supperId -> DataManager.getInstance()
                                .getOldSupperWageDetailed(supperId, mYear, mMonth))

                        .doOnNext(supperWageDetail -> mLastYearList = supperWageDetail.mLastYearList)
                        .doOnNext(supperWageDetail -> mThisYearList = supperWageDetail.mThisYearList)
                        .doOnNext(supperWageDetail -> mYearWage = NumberUtils.priceFormat(supperWageDetail.mYearWageDetailed.mWage))
                        .doOnNext(supperWageDetail -> mMonthWage = NumberUtils.priceFormat(supperWageDetail.mMonthWageDetailed.mWage)),
                ((mineFragment, wageData) -> {
                    mineFragment.showWageAnalyze(wageData.mThisYearList, wageData.mLastYearList);
                    mineFragment.showWageDetailOld(wageData);
                }),
                handleError());
    }

    // 当没拿到 supperList 或者没有点击自我信息时，会拿不到 supperId。所以先请求 supperList，拿到之后用第一个
    // supper 的 id
    private Observable<Integer> getSupperIdObservable() {
        // With -1, the supper list is fetched, and an empty list emits nothing, so no wage request
        // follows. Otherwise the first supper's name is posted as a StringEvent and its id is
        // used. The id is not stored, so later calls fetch the list again until setSupperId is
        // called.
        return Observable.just(mSupperId).flatMap(id -> id == -1
                ? DataManager.getInstance().getSupperList()
                    .filter(listResponse -> !listResponse.isListEmpty())
                    .doOnNext(listResponse -> EventBus.getDefault().post(new StringEvent(listResponse.data.get(0).mRealName)))
                    .map(listResponse -> listResponse.data.get(0).mID)
                : Observable.just(id));
    }

    public void setYear(int year) {
        mYear = year;
    }

    public void setMonth(int month) {
        mMonth = month;
    }

    public void setSupperId(int supperId) {
        mSupperId = supperId;
    }

    public void getWageData() {
        // deliverFirst holds the permission result until the view is attached. mIsNewTiCheng then
        // picks REQUEST_WAGE, and false picks REQUEST_WAGE_OLD; add ties the subscription to this
        // presenter.
        add(DataManager.getInstance()
                .getUserPermissions()
                .compose(deliverFirst())
                .subscribe(split((mineFragment, permission) ->
                        start(permission.mIsNewTiCheng ? REQUEST_WAGE : REQUEST_WAGE_OLD), handleError())));
    }

    /**
     * Null until the first load completes.
     */
    public List<WageBean> getLastYearList() {
        return mLastYearList;
    }

    public List<WageBean> getThisYearList() {
        return mThisYearList;
    }
}
