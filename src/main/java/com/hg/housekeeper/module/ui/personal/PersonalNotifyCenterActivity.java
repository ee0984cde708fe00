package com.hg.housekeeper.module.ui.personal;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.RefreshEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists employee and system notifications with their unread counts.
 */
@RequiresPresenter(PersonalNotifyCenterPresenter.class)
public class PersonalNotifyCenterActivity extends BaseActivity<PersonalNotifyCenterPresenter> {

    private RelativeLayout rlEmp, rlSystem;
    private TextView tvEmpNotifyNum, tvSystemNotifyNum;
    private View divider;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle("通知中心");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_notifycenter;
    }

    @Override
    protected void initView() {
        rlEmp = (RelativeLayout) findViewById(R.id.rlEmp);
        tvEmpNotifyNum = (TextView) findViewById(R.id.tvEmpNotifyNum);
        rlSystem = (RelativeLayout) findViewById(R.id.rlSystem);
        tvSystemNotifyNum = (TextView) findViewById(R.id.tvSystemNotifyNum);
        divider = findViewById(R.id.divider);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        // Counts are reread on resume because the detail screens may change them.
        super.onResume();
        tvEmpNotifyNum.setText("未读：" + getPresenter().getEmpUnReadeNum());
        tvSystemNotifyNum.setText("未读：" + getPresenter().getSystemUnReadeNum());
    }

    @Override
    protected void setListener() {
        ClickView(rlEmp).subscribe(aVoid -> {
            LaunchUtil.launchActivity(this, PersonalNotifyEmpActivity.class);
        });
        ClickView(rlSystem).subscribe(aVoid -> {
            LaunchUtil.launchActivity(this, PersonalNotifySystemActivity.class);
        });
    }

    /**
     * Updates both counts when a RefreshEvent is delivered to this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent refreshEvent) {
        tvEmpNotifyNum.setText("未读：" + getPresenter().getEmpUnReadeNum());
        tvSystemNotifyNum.setText("未读：" + getPresenter().getSystemUnReadeNum());
    }

    /**
     * The employee row and its divider appear only for dividend users; otherwise both are GONE.
     */
    public void setPermission(boolean isDividend) {
        rlEmp.setVisibility(isDividend ? View.VISIBLE : View.GONE);
        divider.setVisibility(isDividend ? View.VISIBLE : View.GONE);
    }
}
