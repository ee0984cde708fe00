/*
 * Supplies the page request of the activity list screen: the logged-in user's store's activities,
 * ten per page.
 */
package com.module.huaxiang.ui.activitysetting;

import android.os.Bundle;

import com.module.huaxiang.base.BaseListPresenter_hx;
import com.module.huaxiang.data.UserManager_hx;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.data.model.LoginData;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;

import java.util.List;

import rx.Observable;

/**
 * Pages every activity of the logged-in user's store, 10 at a time.
 */
public class ActivityListPresenter_hx extends BaseListPresenter_hx<Activity_hx, ActivityListActivity_hx> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<Activity_hx>>> getListData(int pageId) {
        // The login is read on every page request; with no login the store id is sent as null.
        LoginData loginData = UserManager_hx.getInstance().getLoginData();
        // The page number comes from the list base class and the page size is fixed at 10.
        return RetrofitDao_hx.getInstance().getApiService()
                .getActivityInStore(pageId, 10, 0, loginData != null ? loginData.getStoreId() : null)
                .compose(new ComposeResponseData<>());
    }
}
