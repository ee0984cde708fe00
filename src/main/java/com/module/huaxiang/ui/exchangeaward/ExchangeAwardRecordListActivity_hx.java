/*
 * Lists the member's exchange records by filling in the hooks of BaseListActivity_hx. It sets a
 * simple title bar and uses the shared stub layout, and getListViewStub returns the ViewStub where
 * the base class places the list. Each loaded list of History items is wrapped in an
 * ExchangeAwardListAdapter. Pages come from ExchangeAwardRecordPresenter_hx, which the annotation
 * attaches; the view, data and listener hooks are empty.
 */
package com.module.huaxiang.ui.exchangeaward;

import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.module.huaxiang.R;
import com.module.huaxiang.base.BaseListActivity_hx;
import com.module.huaxiang.data.model.History;
import com.module.huaxiang.ui.exchangeaward.adapter.ExchangeAwardListAdapter;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ExchangeAwardRecordPresenter_hx.class)
public class ExchangeAwardRecordListActivity_hx extends BaseListActivity_hx<History,ExchangeAwardRecordPresenter_hx> {
    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle(R.string.title_activity_exchange_award_record_list);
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
        // listViewStub must exist in activity_list_stub, the layout returned by getLayoutId, or
        // this returns null.
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<History> dataList) {
        return new ExchangeAwardListAdapter(this,dataList);
    }
}
