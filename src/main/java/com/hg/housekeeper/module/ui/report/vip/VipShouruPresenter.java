/*
 * Loads the member-card income figures for one group and time period. onCreate registers request
 * REQUEST_VIPSHOURU, whose factory calls DataManager.getCustomerCardIncome and whose result goes
 * to the activity's updateUI. groupId and timeType are both @State, and the activity sets them
 * through the setters before starting the request.
 */
package com.hg.housekeeper.module.ui.report.vip;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

/**
 * 获取统计
 */
public class VipShouruPresenter extends BasePresenter<VipShouruActivity> {
    /**
     * Used both for the registration in onCreate and by the activity's start call.
     */
    public static final int REQUEST_VIPSHOURU = 1;
    @State
    private TimeType timeType;
    @State
    private int groupId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The factory lambda reads groupId and timeType.value when the request runs, not when it
        // is registered, so values set later through the setters still apply.
        restartableReplayPro(REQUEST_VIPSHOURU,
                () -> DataManager.getInstance().getCustomerCardIncome(groupId, timeType.value),
                (vipShouruActivity, cusomerIncomeResponse) -> vipShouruActivity
                        .updateUI(cusomerIncomeResponse.data));

    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public TimeType getTimeType() {
        return timeType;
    }

    public void setTimeType(TimeType timeType) {
        this.timeType = timeType;
    }


}
