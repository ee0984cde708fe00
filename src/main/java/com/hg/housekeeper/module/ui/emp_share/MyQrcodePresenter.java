/*
 * Registers one request that fetches the employee's QR code from DataManager; when the view starts
 * REQUEST_MYQRCODE, the result goes to the activity's udpateQrcode.
 */
package com.hg.housekeeper.module.ui.emp_share;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

public class MyQrcodePresenter extends BasePresenter<EmpMyQrcodeActivity>{

    public static int REQUEST_MYQRCODE = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirstPro(REQUEST_MYQRCODE, () -> {
            return DataManager.getInstance().getEmployeeQrcode();
        }, (empActivity, s) -> {
            empActivity.udpateQrcode(s);
        });
    }
}
