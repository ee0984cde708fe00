/*
 * Holds the group id and time type that the activity sets, and in onCreate registers a single
 * restartable request. That request fetches the new-versus-old customer contrast and delivers it
 * to the activity's showPieChart.
 */
package com.hg.housekeeper.module.ui.report.business;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.NewOldCustomerContrast;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

/**
 * 老客VS新客对比分析Presenter
 */
@SuppressWarnings("WeakerAccess")
public class BusinessCustomerContrastPresenter extends BasePresenter<BusinessCustomerContrastActivity> {
    /**
     * Shared with the activity, whose getCustomerContrast starts the request under this id.
     */
    public static final int REQUEST_CUSTOMERCONTRAST = 1;
    private int groupId;
    private TimeType timeType;

    @Override
    protected void onCreate(Bundle savedState) {
        // After base setup, the request is registered. Its factory reads groupId and
        // timeType.value when it runs, not when it is registered, so values set later through the
        // setters still apply.
        super.onCreate(savedState);

        //请求老客VS新客对比分析
        restartableFirstPro(REQUEST_CUSTOMERCONTRAST, () -> DataManager.getInstance().getNewOldCustomerContrast(groupId, timeType.value),
                (customerContrastActivity, newOldCustomerContrast) -> {
                    customerContrastActivity.showPieChart(newOldCustomerContrast);
                });
    }

    public TimeType getTimeType() {
        return timeType;
    }

    public void setTimeType(TimeType timeType) {
        this.timeType = timeType;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
