package com.module.huaxiang.ui.activitysetting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.module.huaxiang.R;
import com.module.huaxiang.base.BaseListActivity_hx;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.ui.activitysetting.adapter.ActivityListAdapter;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 活动设置: the store's activities; a tap opens one, "新建" creates one.
 */
@RequiresPresenter(ActivityListPresenter_hx.class)
public class ActivityListActivity_hx extends BaseListActivity_hx<Activity_hx, ActivityListPresenter_hx> {

    /**
     * Set while the screen is alive, so the edit screen can refresh the list after a save.
     */
    public static ActivityListActivity_hx instance;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.title_activity_activity_list_hx)
                .setRightText(R.string.action_create_hx)
                .setOnRightClickListener(v -> startActivity(new Intent(this, CreateActivityActivity_hx.class)));
    }

    @Override
    protected int getLayoutId() {
        // Shared stub layout. getListViewStub must find R.id.listViewStub in it.
        return R.layout.activity_list_stub;
    }

    @Override
    protected void initView() {
        // The most recently created list screen holds the reference. Destroying any of them sets
        // it to null.
        instance = this;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    /**
     * Reloads the list from page 1, keeping the rows on screen meanwhile.
     */
    public void refresh() {
        requestRefreshData(false);
    }

    @Override
    protected void onDestroy() {
        // Cleared before the base teardown so no other screen calls refresh on a destroyed list.
        instance = null;
        super.onDestroy();
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Activity_hx> dataList) {
        return new ActivityListAdapter(this, dataList);
    }
}
