/*
 * Full-screen host for the VIN scanning fragment: it adds VinFragment to the container, and once
 * the fragment reports a VIN, it swaps itself for VinResultFromCustomerActivity.
 */
package com.hg.housekeeper.module.ui.identify.vin;

import android.view.Window;
import android.view.WindowManager;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;

public class VinVideoActivity extends BaseActivity {

    @Override
    protected void initActivityInfo() {
        super.initActivityInfo();
        // requestWindowFeature has effect only if called before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction().add(R.id.rlContent, new VinFragment()).commit();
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


    public static class VinFragment extends VinBaseFragment {

        @Override
        protected void recognizeResult(String vin, String vinPicturePath) {
            // Passes the VIN and picture path through VinResultActivity.buildBundle, whose keys
            // the subclass inherits.
            LaunchUtil.launchActivity(getActivity(), VinResultFromCustomerActivity.class, VinResultActivity.buildBundle(vin, vinPicturePath));
            // Finishing removes the scanner from the back stack, so going back from the result
            // screen skips it.
            getActivity().finish();
        }
    }


}
