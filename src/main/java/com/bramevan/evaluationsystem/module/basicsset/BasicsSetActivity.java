/*
 * Settings hub that opens the occupation, employee, desk, evaluation project, reward and
 * notification screens, and shows one switch backed by the comment configuration. initData starts
 * the presenter's load, setCommentCheck receives the result and sets the switch, and a click on
 * the switch sends the new state through the presenter.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Switch;

import com.sxu.shadowdrawable.ShadowDrawable;
import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.model.CommentsCfg;
import com.bramevan.evaluationsystem.modulebase.base.BaseActivity_evl;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;

import nucleus.factory.RequiresPresenter;

/**
 * 基础信息设置界面
 */

@RequiresPresenter(BasicSetPresenter.class)
public class BasicsSetActivity extends BaseActivity_evl<BasicSetPresenter> {
    private Switch sOnlyNewUserGet;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_basics_set;
    }

    @Override
    protected void initView() {
        sOnlyNewUserGet = findView(R.id.sOnlyNewUserGet);
        // This is a click listener rather than a change listener, so the programmatic setChecked
        // in setCommentCheck does not send an update back. The switch sends 1 when on and 0 when
        // off.
        sOnlyNewUserGet.setOnClickListener(view -> {
            getPresenter().updateCommentConfig(sOnlyNewUserGet.isChecked() ? 1 : 0);
        });
        setShadowDrawable(findView(R.id.rlDeskSet));
        setShadowDrawable(findView(R.id.rlEvaluateProjectSet));
        setShadowDrawable(findView(R.id.rlEvaluateAwardSet));
        setShadowDrawable(findView(R.id.rlNotificationSet));
        setShadowDrawable(findView(R.id.rlConfirmEvaluate));
    }

    public void setCommentCheck(CommentsCfg values) {
        getPresenter().setCommentsCfg(values);
        Log.d("te", values + "");
        // Any non-zero value shows the switch as on.
        sOnlyNewUserGet.setChecked(values.getValues() != 0);
    }

    @Override
    protected void initData() {
        // The switch keeps its layout default until this load is delivered.
        getPresenter().start(BasicSetPresenter.REQUEST_COMMENT_CONFIG);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.ivBack).subscribe(o -> finish());
        ClickView(R.id.rlAddProfession).subscribe(view ->
                        LaunchUtil.launchActivity(this, OccupationSetActivity.class)
        );
        ClickView(R.id.rlAddEmp).subscribe(view -> {
            LaunchUtil.launchActivity(BasicsSetActivity.this, EmployeeSetActivity.class);
        });
        ClickView(R.id.rlDeskSet).subscribe(view -> LaunchUtil.launchActivity(this, DeskPlaceSetActivity.class));
        ClickView(R.id.rlEvaluateProjectSet).subscribe(view -> LaunchUtil.launchActivity(this, EvaluateProjectSetActivity.class));
        ClickView(R.id.rlEvaluateAwardSet).subscribe(view -> LaunchUtil.launchActivity(this, RewardSettingActivity.class));
        ClickView(R.id.rlNotificationSet).subscribe(view -> LaunchUtil.launchActivity(this, NotificationSetActivity.class));
    }

    /**
     * Gives each card row the same white background and shadow settings so the rows look alike.
     */
    private void setShadowDrawable(View view) {
        ShadowDrawable.setShadowDrawable(view,
                Color.parseColor("#ffffff"),
                8,
                Color.parseColor("#16000000"),
                10,
                0, 2);
    }

    @Override
    public StatusBarValue getStatusBar() {
        // Uses a fullscreen layout with no status bar placeholder, unlike the reward screen.
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }
}
