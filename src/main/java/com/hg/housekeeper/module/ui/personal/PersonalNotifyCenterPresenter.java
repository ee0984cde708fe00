package com.hg.housekeeper.module.ui.personal;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.UserManager;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.SPHelp;

public class PersonalNotifyCenterPresenter extends BasePresenter<PersonalNotifyCenterActivity> {
    private final int REQUEST_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The permission result decides whether the employee row is shown.
        restartableFirstPro(REQUEST_PERMISSION, () -> DataManager.getInstance().getUserPermissions(),
                (personalNotifyCenterActivity, userPermission) -> {
                    personalNotifyCenterActivity.setPermission(userPermission.mIsDividend);
                });
    }

    @Override
    protected void onTakeView(PersonalNotifyCenterActivity personalNotifyCenterActivity) {
        // Starts the request on every view attach, so permission is fetched again whenever the
        // view is recreated.
        super.onTakeView(personalNotifyCenterActivity);
        start(REQUEST_PERMISSION);
    }

    public int getEmpUnReadeNum() {
        // Any failure, such as a value stored with another type, yields 0.
        try {
            return (Integer) SPHelp.getAppParam("sp_notify_emp" + UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID(), 0);
        } catch (Exception e) {
        }
        return 0;
    }

    public int getSystemUnReadeNum() {
        try {
            return (Integer) SPHelp.getAppParam("sp_notify_system" + UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID(), 0);
        } catch (Exception e) {
        }
        return 0;
    }
}
