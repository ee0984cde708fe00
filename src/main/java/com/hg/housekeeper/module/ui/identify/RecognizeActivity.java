package com.hg.housekeeper.module.ui.identify;

import android.support.v4.app.Fragment;

import com.hg.housekeeper.R;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.module.ui.identify.carcode.CarCodeFragment;
import com.hg.housekeeper.module.ui.identify.license.LicenseVideoFragment;
import com.hg.housekeeper.module.ui.identify.vehicle.VehicleVideoFragment;
import com.hg.housekeeper.module.ui.identify.vin.VinBaseFragment;
import com.hg.housekeeper.utils.DialogUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import rx.functions.Func0;

/**
 * Scan hub opened from the home menu (SCAN) and the reception screens, without extras: offers the
 * plate, VIN, driving licence and vehicle licence scanners. Each needs the camera and storage
 * permissions, asked for on the click, and then scans over the list (back returns to it) with the
 * scanner's own fragment, which opens the result screen for finding or adding the customer and
 * stays open beneath it; the scanners' activities are the customer, reception and card forms'.
 */
public class RecognizeActivity extends BaseActivity {

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class).setTitle(R.string.identify_title_recognize);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recognize;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        // Each click builds a fresh scanner fragment.
        openOnClick(R.id.tvScanCarCode, CarCodeFragment::new);
        openOnClick(R.id.tvScanVin, VinBaseFragment::newInstance);
        openOnClick(R.id.tvScanLicense, LicenseVideoFragment::newInstance);
        openOnClick(R.id.tvScanVehicle, VehicleVideoFragment::newInstance);
    }

    private void openOnClick(int viewId, Func0<Fragment> scanner) {
        // Permissions are checked on every click; granted is true only when all of them are
        // granted.
        ClickView(viewId)
                .compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE))
                .subscribe(granted -> {
                    if (Boolean.TRUE.equals(granted)) {
                        // The fragment goes on the back stack, so back removes the scanner and
                        // shows the list again.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.flScanner, scanner.call())
                                .addToBackStack(null)
                                .commit();
                    } else {
                        // Without the permissions no scanner opens; the dialog names the ones
                        // needed.
                        DialogUtil.showPermissionDialog(this, "相机或存储");
                    }
                });
    }
}
