/*
 * Lists withdrawal detail records by filling in the hooks of BaseListActivity_hx. It uses an image
 * title bar and the shared stub layout, and getListViewStub returns the ViewStub where the base
 * class places the list. Each loaded list of WithdrawDetail items is wrapped in a
 * WithdrawDetailAdapter. Pages come from WithdrawDetailPresenter_hx through the annotation; the
 * view, data and listener hooks are empty.
 */
package com.module.huaxiang.ui.staffranking;

import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.module.huaxiang.R;
import com.module.huaxiang.base.BaseListActivity_hx;
import com.module.huaxiang.data.model.WithdrawDetail;
import com.module.huaxiang.ui.staffranking.adapter.WithdrawDetailAdapter;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(WithdrawDetailPresenter_hx.class)
public class WithdrawDetailActivity_hx extends BaseListActivity_hx<WithdrawDetail,WithdrawDetailPresenter_hx> {
    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(ImageTitleBar.class).setTitle(R.string.title_activity_withdraw_detail);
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
    public RecyclerView.Adapter getListAdapter(List<WithdrawDetail> dataList) {
        return new WithdrawDetailAdapter(this,dataList);
    }
}
