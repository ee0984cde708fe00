/*
 * Supplies pages of Activity_hx for the activity-report list and holds the date filter chosen in
 * its activity's dialog.
 */
package com.module.huaxiang.ui.activityreport;

import android.os.Bundle;

import com.module.huaxiang.base.BaseListPresenter_hx;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;

import java.util.List;

import rx.Observable;

public class ActivityReportPresenter_hx extends BaseListPresenter_hx<Activity_hx, ActivityReportActivity_hx> {
    /**
     * Index of the selected filter row, sent unchanged to the server; it is 0, the first row,
     * until the dialog changes it.
     */
    private int requestStatus;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<Activity_hx>>> getListData(int pageId) {
        return RetrofitDao_hx.getInstance().getApiService()
                .getActivityReport(pageId, 10, requestStatus)
                .compose(new ComposeResponseData<>());
    }

    public void setRequestStatus(int status) {
        this.requestStatus = status;
    }

    public int getRequestStatus() {
        return requestStatus;
    }
}
