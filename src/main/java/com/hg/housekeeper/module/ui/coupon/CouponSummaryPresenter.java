/*
 * Loads the coupon summary for CouponSummaryFragment. onCreate registers the request under
 * REQUEST_SUMMARY, and requestSummary starts it. The result goes to showCouponSummary and errors
 * go to handleError. The filter fields are marked @State for Icepick so they can be saved and
 * restored with the presenter.
 */
package com.hg.housekeeper.module.ui.coupon;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

public class CouponSummaryPresenter extends BasePresenter<CouponSummaryFragment> {
    private static final int REQUEST_SUMMARY = 1;

    @State
    private String startTime;
    @State
    private String endTime;
    @State
    private int groupId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The lambda reads the fields only when the request starts, so setters called before
        // requestSummary apply to that load; refreshStoreId depends on this.
        restartableFirst(REQUEST_SUMMARY, () -> DataManager.getInstance().
                        getCouponSummary(startTime, endTime, groupId),
                (couponSummaryFragment, couponSummary) -> couponSummaryFragment.showCouponSummary(couponSummary),
                handleError());
    }

    public void requestSummary() {
        start(REQUEST_SUMMARY);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }
}
