/*
 * Lists an activity's awards through the shared list base class, with AwardSettingPresenter_hx
 * paging them for the id handed over in getExtra. The award picker subclass reuses this screen and
 * changes only its title and adapter.
 */
package com.module.huaxiang.ui.activitysetting;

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
 * 奖项设置: the awards of the activity given by the "id" extra.
 */
@RequiresPresenter(AwardSettingPresenter_hx.class)
public class AwardSettingActivity_hx extends BaseListActivity_hx<AwardDetail, AwardSettingPresenter_hx> {

    @Override
    public void getExtra() {
        // The id is stored in the presenter, whose page requests use it.
        getPresenter().setId(getIntent().getStringExtra("id"));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.title_activity_award_setting_hx);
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
        // No row click listener is set here; the picker subclass adds one to return the tapped
        // award.
        return new AwardListAdapter(this, dataList);
    }
}
