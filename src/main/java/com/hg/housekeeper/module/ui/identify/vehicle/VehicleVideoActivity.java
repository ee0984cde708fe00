/*
 * Full-screen host activity that places a VehicleFragment in its container. That subclass sends a
 * live-camera recognition to the result screen with the flag true, then closes this activity.
 */
package com.hg.housekeeper.module.ui.identify.vehicle;

import android.view.Window;
import android.view.WindowManager;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;

public class VehicleVideoActivity extends BaseActivity {

    @Override
    protected void initActivityInfo() {
        super.initActivityInfo();
        // 全屏显示，隐藏标题栏和状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initView() {
        // The fragment goes into the rlContent view of the layout returned by getLayoutId.
        getSupportFragmentManager().beginTransaction().add(R.id.rlContent, new VehicleFragment()).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }


    /**
     * Overrides only the live-camera result hook; album results still go through the base handler
     * and leave this activity open.
     */
    public static class VehicleFragment extends VehicleVideoFragment {
        @Override
        protected void recognizeResult(VehicleBaseInfo vehicleBaseInfo) {
            LaunchUtil.launchActivity(getActivity(), VehicleVideoResultActivity.class, VehicleVideoResultActivity.buildBundle(vehicleBaseInfo, true));
            // Finishing here removes the camera screen from the back stack once the result screen
            // has been started.
            getActivity().finish();
        }
    }
}
