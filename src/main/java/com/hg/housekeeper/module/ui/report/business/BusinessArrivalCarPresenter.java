/*
 * Holds the group id and time type that the activity supplies, and registers REQUEST_ARRIVALCAR.
 * That request fetches the member comparison for those values and passes it to the activity's
 * showPieChart. The setters must run before the request starts, because the fields are read only
 * when it runs.
 */
package com.hg.housekeeper.module.ui.report.business;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

public class BusinessArrivalCarPresenter extends BasePresenter<BusinessArrivalCarActivity> {
    public static final int REQUEST_ARRIVALCAR = 1;

    private TimeType timeType;
    private int groupId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirstPro(REQUEST_ARRIVALCAR,
                () -> {
                    // timeType.value is read each time the request runs, so a null timeType throws
                    // here.
                    return DataManager.getInstance().getMemberContrast(groupId, timeType.value);
                },
                (arrivalCarActivity, memberContrst) -> {
                    arrivalCarActivity.showPieChart(memberContrst);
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
