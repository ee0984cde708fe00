/*
 * A screen that only navigates: the back icon closes it and the store row opens
 * LookUpStoreActivity. initView and initData are empty, and the presenter it requires adds nothing
 * to BasePresenter, so this screen neither reads nor sends any data.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.modulebase.base.BaseActivity_evl;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AddAccountNumberPresenter.class)
public class AddAccountNumberActivity extends BaseActivity_evl<AddAccountNumberPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_account_number;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        ClickView(R.id.ivBack).subscribe(o -> finish());
        ClickView(R.id.rlLookUpStore).subscribe(o -> LaunchUtil.launchActivity(this, LookUpStoreActivity.class));
    }

    @Override
    public StatusBarValue getStatusBar() {
        // The layout mode is fullscreen, the same as on the other screens in this package.
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }
}
