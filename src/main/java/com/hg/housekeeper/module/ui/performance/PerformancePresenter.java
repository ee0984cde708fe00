/*
 * Backs PerformanceActivity. getSupperInfo fetches the supper list, and a non-empty list opens the
 * activity's picker dialog. A stored PerformanceNotify supplies the current supper id and name,
 * falling back to -1 and an empty name when none is set.
 */
package com.hg.housekeeper.module.ui.performance;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.PerformanceNotify;
import com.zt.baseapp.module.base.BasePresenter;

public class PerformancePresenter extends BasePresenter<PerformanceActivity> {

    private static final int REQUEST_SUPPER = 1;

    private PerformanceNotify mPerformanceNotify;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_SUPPER,
                () -> DataManager.getInstance().getSupperList().filter(listResponse -> !listResponse.isListEmpty()),
                (activity, list) -> activity.showSupperDialog(list.data),
                handleError());
    }

    public void getSupperInfo() {
        start(REQUEST_SUPPER);
    }

    public int getSupperId() {
        // -1 matches the unset marker that PerformanceMinePresenter uses.
        return mPerformanceNotify != null ? mPerformanceNotify.mSupperId : -1;
    }

    public String getSupperName() {
        return mPerformanceNotify != null ? mPerformanceNotify.mSupperName : "";
    }

    public void setPerformanceNotify(PerformanceNotify performanceNotify) {
        mPerformanceNotify = performanceNotify;
    }
}
