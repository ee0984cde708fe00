/*
 * Supplies each page of return-visit records to the list base class. getListData builds one
 * request from the page id plus the status and activity id kept in this presenter.
 * setRequestStatus and setActId must therefore be called before a page is fetched for their values
 * to be sent.
 */
package com.module.huaxiang.ui.activityreport;

import android.os.Bundle;

import com.module.huaxiang.base.BaseListPresenter_hx;
import com.module.huaxiang.data.model.ReturnVisitDetail;
import com.module.huaxiang.data.model.ShareData;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;

import java.util.List;

import rx.Observable;

/**
 * 回访客户
 */

public class ReturnVisitCustomerPresenter_hx extends BaseListPresenter_hx<ReturnVisitDetail,ReturnVisitCustomerActivity_hx>{
    // 回访状态
    private  int mRequestStatus;
    // 活动id
    private  String mActId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
    @Override
    public Observable<Response<List<ReturnVisitDetail>>> getListData(int pageId) {
        // The literal 10 and ShareData.status_main go out unchanged with every page.
        // mRequestStatus is 0 and mActId is null until their setters run.
        return RetrofitDao_hx.getInstance().getApiService().getReturnVisitList(pageId, 10, mRequestStatus,ShareData.status_main,mActId)
                .compose(new ComposeResponseData<>());
    }

    public void setRequestStatus(int requestStatus){
        this.mRequestStatus = requestStatus;
    }

    public int getRequestStatus(){
        return this.mRequestStatus;
    }

    public void setActId(String mActId) {
        this.mActId = mActId;
    }

    public String getActId() {
        return mActId;
    }
}
