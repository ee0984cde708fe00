package com.hg.housekeeper.module.ui.identify;

import android.os.Bundle;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.customer.CustomerCarInfoConfigFragment;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

/**
 * Full configuration of one car model (opened from the VIN result's "details"), shown by the
 * customer screens' configuration list.
 */
public class CarConfigActivity extends BaseActivity {

    private static final String KEY_CAR_MODEL_ID = "carModelId";

    private int mCarModelId;

    /**
     * Extras for starting this screen; without them getExtra reads -1.
     */
    public static Bundle buildBundle(int carModelId) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CAR_MODEL_ID, carModelId);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // -1 (no id) makes the list load nothing.
        mCarModelId = getIntent().getIntExtra(KEY_CAR_MODEL_ID, -1);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class).setTitle(R.string.identify_title_car_config);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_config;
    }

    @Override
    protected void initView() {
        // After a recreation the fragment manager brings the list back by itself.
        if (getSupportFragmentManager().findFragmentById(R.id.flCarConfig) == null) {
            // The model id is passed only when the fragment is first created.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.flCarConfig, CustomerCarInfoConfigFragment.newInstance(mCarModelId))
                    .commit();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }
}
