/*
 * Loads, in pages of 10, the activities assigned to the staff member whose user id
 * StaffDetailActivity_hx sets from its intent.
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

public class StaffDetailPresenter_hx extends BaseListPresenter_hx<Activity_hx, StaffDetailActivity_hx>{

    /**
     * Null until setUserId is called. It must be set before the first page is requested.
     */
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<Activity_hx>>> getListData(int pageIndex) {
        return RetrofitDao_hx.getInstance()
                .getApiService()
                .getStaffActivityList(pageIndex,
                        10,
                        1,
                        getUserId())
                .compose(new ComposeResponseData<>());
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
