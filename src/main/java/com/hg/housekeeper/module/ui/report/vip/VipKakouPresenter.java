/*
 * Loads card-spending data for VipKakouActivity. onCreate registers request REQUEST_VIPKAKOU,
 * which calls DataManager.getCustomerCardSpending with the stored group id and time-type value and
 * hands response.data to the activity's updateUI. The activity's getExtra sets both fields before
 * it starts the request.
 */
package com.hg.housekeeper.module.ui.report.vip;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

public class VipKakouPresenter extends BasePresenter<VipKakouActivity> {
    public static final int REQUEST_VIPKAKOU = 1;
    /**
     * Icepick saves and restores both fields with the presenter state.
     */
    @State
    private int groupId;
    @State
    private TimeType timeType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The factory reads groupId and timeType when the request runs. A null timeType at that
        // point throws on .value, so setTimeType must come before the request starts.
        restartableReplayPro(REQUEST_VIPKAKOU, () -> DataManager.getInstance().getCustomerCardSpending(groupId, timeType.value),
                (viewHolder, response) ->
                {
                    viewHolder.updateUI(response.data);
                }
        );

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
