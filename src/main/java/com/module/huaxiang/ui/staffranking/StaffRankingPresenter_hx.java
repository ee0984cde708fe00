/*
 * Holds the ranking filters and requests ranking pages ten at a time using the current status and
 * activity id. The screen changes the filters through the setters and then asks for a refresh.
 * Each page request reads both fields at the moment getListData is called, so later pages follow
 * the latest values.
 */
package com.module.huaxiang.ui.staffranking;

import android.os.Bundle;

import com.module.huaxiang.base.BaseListPresenter_hx;
import com.module.huaxiang.data.model.Staff;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;

import java.util.List;

import rx.Observable;

public class StaffRankingPresenter_hx extends BaseListPresenter_hx<Staff,StaffRankingActivity_hx> {
    /**
     * Null until set by the screen; passed to the API unchanged, null included.
     */
    private String mActId;
    /**
     * Starts at 0, which the screen's dialog treats as its first entry.
     */
    private int mRequestStatus;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<Staff>>> getListData(int pageId) {
        return RetrofitDao_hx.getInstance().getApiService().getStaffRanking(pageId, 10,getRequestStatus(),getActId())
                .compose(new ComposeResponseData<List<Staff>>());
    }
    public void setActId(String actId) {
        mActId = actId;
    }
    public String getActId() {
        return mActId;
    }

    public void setRequestStatus(int requestStatus) {
        mRequestStatus = requestStatus;
    }

    public int getRequestStatus() {
        return mRequestStatus;
    }
}
