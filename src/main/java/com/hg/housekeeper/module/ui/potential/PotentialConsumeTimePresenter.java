/*
 * Holds the filters for the consume-time analysis screen and fetches that analysis for the list.
 * The filters are intention, time period, status, group id, sort and order. Each enum filter
 * becomes the integer code that DataManager.getConsumeTimeAnalyze takes. getListData unwraps the
 * response's list for the base list presenter. As a side effect it also delivers the whole
 * response object to the activity's total display. onCreate registers a separate request that
 * loads the group list for the store picker.
 */
package com.hg.housekeeper.module.ui.potential;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.ConsumeTimeAnalyze;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PotentialConsumeTimePresenter extends BaseListPresenter<ConsumeTimeAnalyze.DataEntity,PotentialConsumeTimeAnalyzeActivity> {

    /**
     * Request id used to register the group-list load in onCreate.
     */
    public static int REQUEST_STORE = 1;
    private EnumPotentialProjectIntention intention = EnumPotentialProjectIntention.all;
    private EnumTimeType timeType = EnumTimeType.curYear;
    private EnumPotentialProjectStatus status;
    private String groupId;
    private String sort;
    private String order;

    /**
     * Never changed here, so every analysis request passes true.
     */
    private boolean isStatistics = true;

    public PotentialConsumeTimePresenter() {
    }

    public void setIntention(EnumPotentialProjectIntention intention) {
        this.intention = intention;
    }

    public EnumPotentialProjectIntention getIntention() {
        return intention;
    }

    public void setTimeType(EnumTimeType timeType) {
        this.timeType = timeType;
    }

    public EnumTimeType getTimeType() {
        return timeType;
    }

    public void setStatus(EnumPotentialProjectStatus status) {
        this.status = status;
    }

    public EnumPotentialProjectStatus getStatus() {
        return status;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        return sort;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOrder() {
        return order;
    }

    private int getIntIntention() {
        // tall is 1, medium is 2 and low is 3. all or any other value is 0.
        return getIntention() == EnumPotentialProjectIntention.tall ? 1 : getIntention() == EnumPotentialProjectIntention.medium ? 2 : getIntention() == EnumPotentialProjectIntention.low ? 3 : 0;
    }

    private int getDateType() {
        // curMonth is 0 and curYear is 1. Any other time type, including null, is 2.
        return getTimeType() == EnumTimeType.curMonth ? 0 : getTimeType() == EnumTimeType.curYear ? 1 : 2;
    }

    private int getIntStatus() {
        // underway is 1 and hasClose is 2. A null status, which is the starting value, is 0.
        return getStatus() == EnumPotentialProjectStatus.underway ? 1 : getStatus() == EnumPotentialProjectStatus.hasClose ? 2 : 0;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The callback hands the response's group list to the view's showStores.
        restartableFirstPro(REQUEST_STORE, () -> DataManager.getInstance().getGroupList(), (showStoreView, listResponse) -> {
            showStoreView.showStores(listResponse.data);
        });
    }

    @Override
    public Observable<Response<List<ConsumeTimeAnalyze.DataEntity>>> getListData(int pageId) {
        // groupId must already hold a decimal integer string, or Integer.parseInt throws. pageId
        // is not passed on, so each page asks for the same data.
        return DataManager.getInstance().getConsumeTimeAnalyze(Integer.parseInt(groupId), getIntIntention(), getIntStatus(), getDateType(), sort, order, isStatistics).map((response) -> {
            // Code and msg are carried over while data is replaced with a fresh copy of mListData,
            // which gives the base list presenter a plain list.
            Response<List<ConsumeTimeAnalyze.DataEntity>> r = new Response<>(response.code, response.msg);
            r.data = new ArrayList<>();
            r.data.addAll(response.data.mListData);
            // Runs once for each emitted response, so every list load also refreshes the totals.
            showTotalInfo(response.data);
            return r;
        });
    }

    private void showTotalInfo(ConsumeTimeAnalyze mConsumeTimeAnalyze) {
        // Goes through the base presenter's deliverFirst and runs on the main thread. The
        // subscription is added to the presenter's tracked set, and split hands the bound activity
        // and the value to showTotalInfoAndAnalyze.
        add(Observable.just(mConsumeTimeAnalyze)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((activity, consumeTimeAnalyze) -> {
                    activity.showTotalInfoAndAnalyze(consumeTimeAnalyze);
                })));
    }
}
