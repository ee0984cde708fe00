/*
 * Presenter for a single VipFragment page: it loads the card report for one group id and TimeType
 * and hands the result to the fragment's showVipInfo.
 */
package com.hg.housekeeper.module.ui.report.vip;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

public class VipPresenter extends BasePresenter<VipFragment> {
    public static final int REQUEST_VIPPAGE = 1;
    private int groupId;
    private TimeType timeType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads groupId and timeType when the request runs, not at registration, so
        // both setters must be called before REQUEST_VIPPAGE starts; a null timeType throws on
        // .value.
        restartableReplayPro(REQUEST_VIPPAGE, () -> {
                    return DataManager.getInstance().getCustomerCardReport(groupId, timeType.value);
                }, (vipFragment, cardReport) -> {
                    vipFragment.showVipInfo(cardReport);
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
