/*
 * Registers the permission request under id 1, which passes its result to the activity's
 * gotoQrCode, and a QR code request under id 2.
 */
package com.hg.housekeeper.module.ui.emp_share;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

public class EmpNopermissionPresenter extends BasePresenter<EmpNoPermissionActivity> {
    public static int REQUEST_USERFENHONG_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // restartableFirst delivers only the first result, and the request runs again each time
        // the activity calls start with this id.
        restartableFirst(REQUEST_USERFENHONG_PERMISSION,
                () -> DataManager.getInstance().getUserPermissions(),
                (empNoPermissionActivity, userPermission) -> empNoPermissionActivity.gotoQrCode(userPermission),
                handleError());

        // This request's result handler does nothing with the URL.
        restartableFirstPro(REQUEST_USERFENHONG_PERMISSION + 1,
                () -> DataManager.getInstance().getEmployeeQrcode(),
                (empActivity, qrcodeurl) -> {
                });
    }
}
