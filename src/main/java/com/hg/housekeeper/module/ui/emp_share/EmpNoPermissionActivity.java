/*
 * Lets the user re-check their permissions with a refresh button that starts the presenter's
 * request. When the result reports mIsDividend, the screen opens the QR code screen and closes
 * itself; otherwise it stays open.
 */
package com.hg.housekeeper.module.ui.emp_share;

import android.widget.Button;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.UserPermission;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EmpNopermissionPresenter.class)
public class EmpNoPermissionActivity extends BaseActivity<EmpNopermissionPresenter> {

    private Button btnRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emp_nopermission;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class);
    }

    @Override
    protected void initView() {
        btnRefresh = (Button) findViewById(R.id.btnRefresh);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Each tap starts the permission request again.
        ClickView(btnRefresh).subscribe(aVoid -> getPresenter().start(EmpNopermissionPresenter.REQUEST_USERFENHONG_PERMISSION));
    }

    /**
     * Receives the permission result; finishing after the launch takes this screen off the back
     * stack.
     */
    public void gotoQrCode(UserPermission userPermission) {
        if (userPermission.mIsDividend) {
            LaunchUtil.launchActivity(this, EmpMyQrcodeActivity.class);
            finish();
        }
    }
}
