/*
 * Hosts the plate-scanning camera fragment in a full-screen window and decides where its result
 * goes. getExtra copies the caller's isFinish extra into a static flag. When recognition ends, the
 * nested fragment reads that flag. It then either returns the image path and plate text to the
 * caller as RESULT_OK or opens the result screen, and it closes this screen in both cases.
 */
package com.hg.housekeeper.module.ui.identify.carcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;

import nucleus.factory.RequiresPresenter;

/**
 * 车牌识别主界面
 */
@RequiresPresenter(CarCodePresenter.class)
public class CarCodeActivity extends BaseActivity<CarCodePresenter> {
    /**
     * Static because the static nested fragment has no reference to its activity; it holds the
     * value from the intent read most recently.
     */
    private static boolean mIsFinish;

    public static Bundle buildBundle(boolean isFinish) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFinish", isFinish);
        return bundle;
    }

    @Override
    public void getExtra() {
        mIsFinish = getIntent().getBooleanExtra("isFinish", false);
    }

    @Override
    protected void initActivityInfo() {
        super.initActivityInfo();
        // requestWindowFeature only takes effect if it is called before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initView() {
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when the container is still empty; otherwise two scanners would stack.
        if (getSupportFragmentManager().findFragmentById(R.id.rlContent) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.rlContent, getFragment())
                    .commit();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    public Fragment getFragment() {
        return new CarCodeFragment1();
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    public static class CarCodeFragment1 extends CarCodeBaseFragment {

        @Override
        protected void recognizeResult(String outputPath, String carCode) {
            if (mIsFinish) {
                // The extras "path" and "code" are what a caller that started this screen for a
                // result reads back.
                getActivity().setResult(Activity.RESULT_OK,
                        new Intent()
                                .putExtra("path", outputPath)
                                .putExtra("code", carCode));
                getActivity().finish();
            } else {
                LaunchUtil.launchActivity(getActivity(), CarCodeResultActivity.class, CarCodeResultActivity.buildBundle(outputPath, carCode));
                getActivity().finish();
            }
        }
    }
}
