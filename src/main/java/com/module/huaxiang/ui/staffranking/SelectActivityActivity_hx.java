/*
 * Lets the user pick an activity from the store's list using the shared list stub layout. While it
 * is alive it publishes itself through the static instance field, set in initView and cleared in
 * onDestroy, so other code can reach the open screen. Each data list is wrapped in a
 * SelectActivityAdapter built with the stored context.
 */
package com.module.huaxiang.ui.staffranking;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.module.huaxiang.R;
import com.module.huaxiang.base.BaseListActivity_hx;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.ui.staffranking.adapter.SelectActivityAdapter;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SelectActivityPresenter_hx.class)
public class SelectActivityActivity_hx extends BaseListActivity_hx<Activity_hx,SelectActivityPresenter_hx> {

    /**
     * Non-null only between initView and onDestroy, so callers must check it for null before use.
     */
    public static SelectActivityActivity_hx instance;
    private Context context;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle(R.string.title_activity_select_activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_stub;
    }

    @Override
    protected void initView() {
        instance = this;
        // getListAdapter passes this field to the adapter, so an adapter built before initView
        // runs would receive null.
        context = this;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the static field no longer refers to a destroyed
        // screen.
        instance = null;
        super.onDestroy();
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Activity_hx> dataList) {
        return new SelectActivityAdapter(context, dataList);
    }
}
