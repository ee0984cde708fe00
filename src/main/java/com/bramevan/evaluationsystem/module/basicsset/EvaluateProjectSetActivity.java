/*
 * A menu screen for evaluation project settings: each of its three rows opens ProjectListActivity
 * with a different integer, and the back button closes the screen.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.modulebase.base.BaseActivity_evl;
import com.zt.baseapp.module.base.StatusBarValue;

/**
 * 测评项目设置
 */
public class EvaluateProjectSetActivity extends BaseActivity_evl {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate_project_set;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * The rows pass 1, 2 and 3 in the order good, medium and bad, per the labels above each call;
     * ProjectListActivity receives that number together with this activity as context.
     */
    @Override
    protected void setListener() {
        //返回
        ClickView(R.id.ivBack).subscribe(view -> finish());
        //好评
        ClickView(R.id.rlGoodProject).subscribe(view -> ProjectListActivity.startActivity(this, 1));
        //中评
        ClickView(R.id.rlMediumProject).subscribe(view -> ProjectListActivity.startActivity(this, 2));
        //差评
        ClickView(R.id.rlBadProject).subscribe(view -> ProjectListActivity.startActivity(this, 3));
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }
}
