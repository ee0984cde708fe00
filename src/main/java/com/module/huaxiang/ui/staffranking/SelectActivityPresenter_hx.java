/*
 * Loads the store's activities ten per page, using the store id of the logged-in user. On the
 * first page only, an extra entry named "全部活动" is appended, with no other fields set. The map step
 * runs after ComposeResponseData, so it sees the converted Response.
 */
package com.module.huaxiang.ui.staffranking;

import android.os.Bundle;

import com.module.huaxiang.base.BaseListPresenter_hx;
import com.module.huaxiang.data.UserManager_hx;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SelectActivityPresenter_hx extends BaseListPresenter_hx<Activity_hx,SelectActivityActivity_hx> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<Activity_hx>>> getListData(int pageId) {
        // getLoginData() is dereferenced directly, so this request needs a logged-in user.
        return RetrofitDao_hx.getInstance().getApiService().getActivityInStore(pageId, 10,0, UserManager_hx.getInstance().getLoginData().getStoreId())
                .compose(new ComposeResponseData<List<Activity_hx>>()).map(listResponse -> {
                    // Later pages pass through untouched. So a first page of 3 items yields 4 rows
                    // with the extra entry last, and page 2 adds none.
                    if (pageId == 1) {
                        if (listResponse.data == null) {
                            // A null list is replaced so the extra entry can still be added; an
                            // empty first page then shows just that one entry.
                            listResponse.data = new ArrayList<>();
                        }
                        Activity_hx activity = new Activity_hx();
                        activity.name = "全部活动";
                        listResponse.data.add(activity);
                    }
                    return listResponse;
                });
    }
}
