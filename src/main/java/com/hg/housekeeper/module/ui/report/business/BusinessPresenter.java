/*
 * Loads the business report for one group and time range and hands each result to
 * BusinessFragment. onCreate registers three restartable requests, and each one reads the current
 * groupId and timeType.value only when it runs, so both setters must be called before a request
 * starts. getBusinessInfo starts the business statement request. The member and new/old customer
 * contrast requests both deliver to the fragment's showPieChart.
 */
package com.hg.housekeeper.module.ui.report.business;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

public class BusinessPresenter extends BasePresenter<BusinessFragment> {

    public final static int REQUEST_BUSINESS = 1;
    public final static int REQUEST_ARRIVALCAR2 = 2;
    public final static int REQUEST_CUSTOMERCONTRAST2 = 3;
    private int groupId;
    private TimeType timeType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Each request is registered under its constant id, so start with the same id runs that
        // request again with the presenter's current fields.
        restartableReplayPro(REQUEST_BUSINESS,
                () -> DataManager.getInstance().getBusinessStatement(groupId, timeType.value),
                (businessFragment, businessStatement) -> businessFragment.showBusinessInfo(businessStatement));

        restartableFirstPro(REQUEST_ARRIVALCAR2,
                () -> DataManager.getInstance().getMemberContrast(groupId, timeType.value),
                (businessFragment, memberContrast) -> businessFragment.showPieChart(memberContrast));

        restartableFirstPro(REQUEST_CUSTOMERCONTRAST2,
                () -> DataManager.getInstance().getNewOldCustomerContrast(groupId, timeType.value),
                (businessFragment, newOldCustomerContrast) -> businessFragment.showPieChart(newOldCustomerContrast));


    }

    public void getBusinessInfo() {
        start(REQUEST_BUSINESS);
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
