/*
 * Supplies the paged list of activities for one store to SelectActivityActivity_hx, in pages of
 * 10. It also holds the user id and store id that the activity sets from its intent extras.
 */
package com.module.huaxiang.ui.staffsend;

import android.os.Bundle;

import com.module.huaxiang.base.BaseListPresenter_hx;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;

import java.util.List;

import rx.Observable;

public class SelectActivityPresenter_hx extends BaseListPresenter_hx<Activity_hx, SelectActivityActivity_hx> {

    /**
     * Plain holders with no checks. Both stay null until the activity's getExtra sets them.
     */
    private String mUserId;
    private String mStoreId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<Activity_hx>>> getListData(int pageIndex) {
        // The store id is read on each page request, so it must be set before the first load.
        return RetrofitDao_hx.getInstance().getApiService().getActivityInStore(pageIndex,
                10,
                1,
                getStoreId())
                .compose(new ComposeResponseData<>());
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setStoreId(String storeId) {
        this.mStoreId = storeId;
    }

    public String getStoreId() {
        return mStoreId;
    }


}
