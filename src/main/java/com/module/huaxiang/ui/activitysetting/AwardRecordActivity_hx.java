/*
 * Lists an activity's prize records using the shared list base class, with AwardRecordPresenter_hx
 * doing the paging. The activity id goes into the presenter in getExtra and is read back from
 * there to build the adapter, so the page requests and the rows use the same id. While alive the
 * screen publishes itself as instance.
 */
package com.module.huaxiang.ui.activitysetting;

import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.module.huaxiang.R;
import com.module.huaxiang.base.BaseListActivity_hx;
import com.module.huaxiang.data.model.History;
import com.module.huaxiang.ui.activitysetting.adapter.AwardRecordAdapter;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 中奖记录: prize records of the activity given by the "id" extra; a won prize opens for change.
 */
@RequiresPresenter(AwardRecordPresenter_hx.class)
public class AwardRecordActivity_hx extends BaseListActivity_hx<History, AwardRecordPresenter_hx> {

    /**
     * Set while the screen is alive; the record change screen reloads the list through it.
     */
    public static AwardRecordActivity_hx instance;

    @Override
    public void getExtra() {
        // The id is stored in the presenter, which both the page requests and the adapter read.
        getPresenter().setActId(getIntent().getStringExtra("id"));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.title_activity_award_record_hx);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_stub;
    }

    @Override
    protected void initView() {
        // Set when the views are built and cleared in onDestroy.
        instance = this;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    /**
     * Reloads the records from page 1.
     */
    public void getAwardRecord() {
        // Calls the base class's reload with the same argument as the activity list's refresh.
        requestRefreshData(false);
    }

    @Override
    protected void onDestroy() {
        // Cleared before the base teardown, so no other screen calls into this one once it is
        // being destroyed.
        instance = null;
        super.onDestroy();
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<History> dataList) {
        // The adapter also gets the activity id, read from the presenter.
        return new AwardRecordAdapter(this, getPresenter().getActId(), dataList);
    }
}
