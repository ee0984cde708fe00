/*
 * Read-only screen showing when, by whom and why a potential project was closed. Callers open it
 * through startActivity, which packs the project detail entity into the intent as a Serializable
 * under the DATA key. initData reads it back under that same key and copies its close time,
 * operator, status name and close remark into four text views. Those views are looked up in
 * initView, and initData relies on them already being bound.
 */
package com.hg.housekeeper.module.ui.potential;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.PotentialProjectDetail;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

public class PotentialCloseDetailActivity extends BaseActivity {
    private TextView tvCloseTime;
    private TextView tvOperator;
    private TextView tvCloseType;
    private TextView tvCloseCause;

    /**
     * Intent extra key shared by startActivity and initData; both must use the same key for the
     * entity to arrive.
     */
    private final static String DATA = "Data";

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class).setTitle("关闭详情");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_close_detail;
    }

    @Override
    protected void initView() {
        tvCloseTime = findViewById(R.id.tvCloseTime);
        tvOperator = findViewById(R.id.tvOperator);
        tvCloseType = findViewById(R.id.tvCloseType);
        tvCloseCause = findViewById(R.id.tvCloseCause);
    }

    @Override
    protected void initData() {
        // Reads back the entity that startActivity stored; the close-type view is filled from the
        // entity's status name.
        PotentialProjectDetail.DataEntity entity = (PotentialProjectDetail.DataEntity) getIntent()
                .getSerializableExtra(DATA);

        tvCloseTime.setText(entity.mCloseTime);
        tvOperator.setText(entity.mCloseOperator);
        tvCloseType.setText(entity.mStatusName);
        tvCloseCause.setText(entity.mCloseRemark);
    }

    @Override
    protected void setListener() {

    }

    public static void startActivity(Context context, PotentialProjectDetail.DataEntity entity) {
        Intent intent = new Intent(context, PotentialCloseDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA, entity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
