/*
 * Loads data for the employee ranking screen through three numbered requests, each started by the
 * activity with start, each handing its result back to it. The store request passes the first
 * store of the group list to showContentData, and the dialog request passes the whole list to
 * showStoresDialog. The analysis request fetches performance for the group id and date range held
 * here, so the activity must call the setters before starting it.
 */
package com.hg.housekeeper.module.ui.coupon;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 员工排行 presenter
 */
public class CouponEmployeePerformancePresenter extends BasePresenter<CouponEmployeePerformanceActivity> {

    public static int REQUEST_STORE = 1;
    public static int REQUEST_DIALOG = 2;
    public static int REQUEST_ANALYSIS = 3;

    /**
     * Set by the activity and read only when the analysis request is created.
     */
    private String groupId;
    private String startTime;
    private String endTime;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_STORE,
                () -> DataManager.getInstance()
                        .getGroupList(),
                (showStoreView, listResponse) -> {
                    // A null or empty store list only shows a toast, so showContentData is not
                    // called and no analysis starts from here.
                    if (listResponse.data == null || listResponse.data.size() == 0) {
                        ToastUtil.showToast("尚未设置可查看门店权限");
                    } else
                        showStoreView.showContentData(listResponse.data.get(0));

                }, (iShowStoreView, throwable) -> {
                    iShowStoreView.showErrorPage(ErrorThrowable.convertError(throwable));
                });
        // The list is fetched again each time the store picker opens rather than reusing the
        // startup result.
        restartableFirstPro(REQUEST_DIALOG,
                () -> DataManager.getInstance()
                        .getGroupList(),
                (showStoreView, listResponse) -> {
                    showStoreView.showStoresDialog(listResponse.data);

                });
        restartableFirstPro(REQUEST_ANALYSIS,
                () -> DataManager.getInstance()
                        .getEmployeePerformance(startTime, endTime, groupId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (couponEmployeePerformanceActivity, response) -> {
                    couponEmployeePerformanceActivity.showRankingData(response.data);
                }
        );
    }
}
