/*
 * Fetches pages of IntentionCustomer for one activity id, filtered by the prize-result index
 * chosen in IntentionCustomerActivity_hx.
 */
package com.module.huaxiang.ui.activityreport;

import android.os.Bundle;

import com.module.huaxiang.base.BaseListPresenter_hx;
import com.module.huaxiang.data.model.IntentionCustomer;
import com.module.huaxiang.data.model.ShareData;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;

import java.util.List;

import rx.Observable;

public class IntentionCustomerPresenter_hx extends BaseListPresenter_hx<IntentionCustomer, IntentionCustomerActivity_hx> {
    /**
     * Filter row index; it stays 0, the first row, until the dialog changes it.
     */
    private int mRequestStatus;
    private String mActId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<IntentionCustomer>>> getListData(int pageId) {
        return RetrofitDao_hx.getInstance().getApiService()
                .getIntentionCustomer(pageId, 10, mRequestStatus + "", ShareData.status_main, mActId)
                .compose(new ComposeResponseData<>());
    }

    public void setActId(String actId) {
        this.mActId = actId;
    }

    public String getActId() {
        return mActId;
    }

    public void setRequestStatus(int status) {
        mRequestStatus = status;
    }

    public int getRequestStatus() {
        return mRequestStatus;
    }
}
