package com.hg.housekeeper.module.ui.identify;

import com.hg.housekeeper.R;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.module.ui.identify.carcode.CarCodeActivity;
import com.hg.housekeeper.module.ui.identify.license.LicenseVideoActivity;
import com.hg.housekeeper.module.ui.identify.vehicle.VehicleVideoActivity;
import com.hg.housekeeper.module.ui.identify.vin.VinVideoActivity;
import com.hg.housekeeper.utils.DialogUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

/**
 * Scan hub opened from the home menu (SCAN) and the reception screens, without extras: offers the
 * plate, VIN, driving licence and vehicle licence scanners. Each needs the camera and storage
 * permissions, asked for on the click.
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
        // A plain launch: the plate scanner opens its own result screen (isFinish false).
        openOnClick(R.id.tvScanCarCode, CarCodeActivity.class);
        openOnClick(R.id.tvScanVin, VinVideoActivity.class);
        openOnClick(R.id.tvScanLicense, LicenseVideoActivity.class);
        openOnClick(R.id.tvScanVehicle, VehicleVideoActivity.class);
    }

    private void openOnClick(int viewId, Class<?> scanner) {
        ClickView(viewId)
                .compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE))
                .subscribe(granted -> {
                    if (Boolean.TRUE.equals(granted)) {
                        LaunchUtil.launchActivity(this, scanner);
                    } else {
                        DialogUtil.showPermissionDialog(this, "相机或存储");
                    }
                });
    }
}
