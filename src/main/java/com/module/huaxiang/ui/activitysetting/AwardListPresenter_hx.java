package com.module.huaxiang.ui.activitysetting;

import android.os.Bundle;

import com.module.huaxiang.base.BaseListPresenter_hx;
import com.module.huaxiang.data.model.AwardDetail;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;

import java.util.List;

import rx.Observable;

/**
 * Pages the awards of one activity for the award picker, with the same request as the award
 * setting list.
 */
public class AwardListPresenter_hx extends BaseListPresenter_hx<AwardDetail, AwardListActivity_hx> {

    private String mActId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<AwardDetail>>> getListData(int pageId) {
        return RetrofitDao_hx.getInstance().getApiService()
                .getAwardList(pageId, 10, mActId, 1)
                .compose(new ComposeResponseData<>());
    }

    public void setActId(String actId) {
        mActId = actId;
    }
}
