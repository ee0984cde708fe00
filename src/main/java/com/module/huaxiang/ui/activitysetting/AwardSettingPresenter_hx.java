/*
 * Supplies the paged award list for the award-setting screen. getListData asks the API service for
 * one page of awards filtered by the activity id held here, passing the result through
 * ComposeResponseData. The id comes only from setId; until it is called, getId returns null and
 * that null goes into the request.
 */
package com.module.huaxiang.ui.activitysetting;

import android.os.Bundle;

import com.module.huaxiang.base.BaseListPresenter_hx;
import com.module.huaxiang.data.model.AwardDetail;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;

import java.util.List;

import rx.Observable;

@SuppressWarnings("unchecked")
public class AwardSettingPresenter_hx extends BaseListPresenter_hx<AwardDetail, AwardSettingActivity_hx> {

    private String id;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<AwardDetail>>> getListData(int page) {
        // The page size is fixed at 10. The page number is whatever the caller passes in. The
        // trailing argument is a constant 1 on every request.
        return RetrofitDao_hx.getInstance().getApiService()
                .getAwardList(page, 10, getId(), 1)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 获取活动id
     *
     * @return 返回活动id
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
