/*
 * Supplies the page requests of the prize record screen: records of one activity, ten per page,
 * for the id set through setActId.
 */
package com.module.huaxiang.ui.activitysetting;

import android.os.Bundle;

import com.module.huaxiang.base.BaseListPresenter_hx;
import com.module.huaxiang.data.model.History;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;

import java.util.List;

import rx.Observable;

/**
 * Pages the prize records of one activity, 10 at a time.
 */
public class AwardRecordPresenter_hx extends BaseListPresenter_hx<History, AwardRecordActivity_hx> {

    /**
     * Null until setActId is called; any page requested before then sends a null id.
     */
    private String mActId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<History>>> getListData(int pageId) {
        // The page number comes from the list base class and the page size is fixed at 10.
        return RetrofitDao_hx.getInstance().getApiService()
                .getAwardRecordList(pageId, 10, mActId)
                .compose(new ComposeResponseData<>());
    }

    public void setActId(String actId) {
        mActId = actId;
    }

    public String getActId() {
        return mActId;
    }
}
