/*
 * Runs the module-permission query when REQUEST_PERMISSION is started and passes the list to
 * FinancialActivity.showMenu. Failures go to the base handleError.
 */
package com.hg.housekeeper.module.ui.report.financial;

import android.os.Bundle;

import com.hg.housekeeper.data.PermissionManager;
import com.zt.baseapp.module.base.BasePresenter;

public class FinancialPresenter extends BasePresenter<FinancialActivity> {
    /**
     * The activity starts this id on first load and on retry.
     */
    public static final int REQUEST_PERMISSION = 2;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_PERMISSION, () -> PermissionManager.getInstance().getModulePermission(),
                FinancialActivity::showMenu, handleError());
    }
}
