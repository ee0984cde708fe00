package com.bramevan.evaluationsystem.module.evaluationrecord;

import android.os.Bundle;

import com.bramevan.evaluationsystem.app.Constant;
import com.bramevan.evaluationsystem.base.Response;
import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.ApplicationStore;
import com.bramevan.evaluationsystem.model.EvaluationRecordBean;
import com.bramevan.evaluationsystem.modulebase.base.BaseListPresenter_evl;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Rating records of one store, optionally of one user and a date range, plus the store list of
 * the activity's drawer.
 */
public class EvaluationRecordPresenter extends BaseListPresenter_evl<EvaluationRecordBean, EvaluationRecordActivity> {

    /** Id of the store-list request the activity starts in initData; the records load on their own. */
    public final int REQUEST_LIST_REFRESH = 1;

    /** The drawer's stores; the activity's store adapter holds this same list. */
    @State
    public List<ApplicationStore> stores = new ArrayList<>();

    /**
     * Sent as given; a null date is passed on unchanged.
     */
    private String beginDt;
    private String endDt;
    /** null: records of every user of the store. */
    private String uId;
    /**
     * Passed to ratingRecord as text, with no parsing here.
     */
    private String groupId;

    @Override
    protected void onCreate(Bundle savedState) {
        // super registers the paged list request first; id 1 does not clash with its id 2565927.
        super.onCreate(savedState);
        // A null data answer hands the activity an empty list, so addStores always gets a list.
        restartableFirstPro(REQUEST_LIST_REFRESH, () -> DataManager_evl.getInstance().getGroupList(),
                (activity, response) -> activity.addStores(
                        response.data == null ? new ArrayList<>() : response.data));
    }

    @Override
    public Observable<Response<List<EvaluationRecordBean>>> getListData(int pageId) {
        // The argument order here is group, page, size, user, then dates.
        return DataManager_evl.getInstance().ratingRecord(groupId, pageId, Constant.PAGE_SIZE, uId, beginDt, endDt);
    }

    public String getBeginDt() {
        return beginDt;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
