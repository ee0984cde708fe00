package com.module.huaxiang.ui.activitysetting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.module.huaxiang.R;
import com.module.huaxiang.base.BaseListActivity_hx;
import com.module.huaxiang.data.model.AwardDetail;
import com.module.huaxiang.ui.activitysetting.adapter.AwardListAdapter;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Award picker for the activity given by the "id" extra: a tap returns RESULT_OK with the award
 * as the Serializable extra "data".
 */
@RequiresPresenter(AwardListPresenter_hx.class)
public class AwardListActivity_hx extends BaseListActivity_hx<AwardDetail, AwardListPresenter_hx> {

    @Override
    public void getExtra() {
        getPresenter().setActId(getIntent().getStringExtra("id"));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.title_activity_award_list_hx);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_stub;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<AwardDetail> dataList) {
        AwardListAdapter adapter = new AwardListAdapter(this, dataList);
        adapter.setOnAwardClickListener(award -> {
            setResult(RESULT_OK, new Intent().putExtra("data", award));
            finish();
        });
        return adapter;
    }
}
