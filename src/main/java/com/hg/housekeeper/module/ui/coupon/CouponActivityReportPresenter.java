package com.hg.housekeeper.module.ui.coupon;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.CouponActivityReport;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import icepick.State;

import java.util.List;

import rx.Observable;

/**
 * Campaigns of one store within a date range; the fragment sets the range and store before the
 * first load and changes the store when another one is picked.
 */
public class CouponActivityReportPresenter extends BaseListPresenter<CouponActivityReport, CouponActivityReportFragment> {

    @State
    public String mStartTime;
    @State
    public String mEndTime;
    @State
    public String mGroupId;

    /**
     * pageId is not passed on, so every request asks for the same range and store.
     */
    @Override
    public Observable<Response<List<CouponActivityReport>>> getListData(int pageId) {
        // The service answers the whole range at once, so there is only one page.
        return DataManager.getInstance().getActivityList(mStartTime, mEndTime, mGroupId);
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public String getGroupId() {
        return mGroupId;
    }

    /**
     * Used by the next getListData only. Rows already loaded stay until page 1 is loaded again.
     */
    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }
}
