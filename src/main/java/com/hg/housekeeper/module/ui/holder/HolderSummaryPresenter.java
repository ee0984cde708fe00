/*
 * Holds one page's store id and time type and fetches its holder summary each time requestSummary
 * starts the request, passing the result to showHolderSummary and failures to handleError.
 */
package com.hg.housekeeper.module.ui.holder;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

public class HolderSummaryPresenter extends BasePresenter<HolderSummaryFragment> {

    private static final int REQUEST_SUMMARY = 1;

    /**
     * Saved with Icepick so a recreated presenter queries the same store and period; setters
     * called before requestSummary take effect on that request.
     */
    @State
    private int groupId;
    @State
    private int timeType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_SUMMARY, () -> {
            return DataManager.getInstance().getHolderSummary(groupId, timeType);
        }, (holderSummaryFragment, holderSummary) -> {
            holderSummaryFragment.showHolderSummary(holderSummary);
        }, handleError());
    }

    public void requestSummary() {
        start(REQUEST_SUMMARY);
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }
}
