/*
 * Presenter attached to VipPageFragment through its @RequiresPresenter annotation; it starts no
 * request of its own and only holds a group id and a TimeType behind plain getters and setters.
 */
package com.hg.housekeeper.module.ui.report.vip;

import android.os.Bundle;

import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

public class VipPagePresenter extends BasePresenter<VipPageFragment> {

    private int groupId;
    private TimeType timeType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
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
