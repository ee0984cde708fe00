/*
 * Loads the list of staff with assigned activities, in pages of 10, for StaffSendActivity_hx.
 */
package com.module.huaxiang.ui.staffsend;

import android.os.Bundle;

import com.module.huaxiang.base.BaseListPresenter_hx;
import com.module.huaxiang.data.model.StaffSend;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;

import java.util.List;

import rx.Observable;

public class StaffSendPresenter_hx extends BaseListPresenter_hx<StaffSend, StaffSendActivity_hx>{
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<StaffSend>>> getListData(int pageIndex) {
        // Only the page index changes between calls. There is no filter.
        return RetrofitDao_hx.getInstance()
                .getApiService()
                .getStaffSendList(pageIndex, 10)
                .compose(new ComposeResponseData<>());
    }
}
