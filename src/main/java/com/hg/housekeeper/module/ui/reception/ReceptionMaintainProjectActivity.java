/*
 * Hosts the maintenance project list for one customer and car. getExtra reads the customer id,
 * current mileage and car model id written by buildBundle, and initData places a
 * ReceptionMaintainProjectFragment built from them into rlContent.
 */
package com.hg.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

public class ReceptionMaintainProjectActivity extends BaseActivity
{
    private int customerId;
    private int curMileage;
    private int carModelId;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_reception_maintain_project;
    }

    @Override
    protected void initView()
    {

    }

    @Override
    protected void initData()
    {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rlContent, ReceptionMaintainProjectFragment.newInstance(customerId, curMileage, carModelId, 1)).commit();
    }

    @Override
    protected void setListener()
    {

    }



    @Override
    public void getExtra()
    {
        // Extras that are absent fall back to 0.
        customerId = getIntent().getIntExtra("customerId", 0);
        curMileage = getIntent().getIntExtra("curMileage", 0);
        carModelId = getIntent().getIntExtra("carModelId", 0);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild)
    {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("保养项目");
    }

    public static Bundle buildBundle(int customerId, int curMileage, int carModelId)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        bundle.putInt("curMileage", curMileage);
        bundle.putInt("carModelId", carModelId);
        return bundle;
    }
}
