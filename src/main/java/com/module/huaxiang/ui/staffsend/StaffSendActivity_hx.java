/*
 * Lists the staff members who have activities assigned, using StaffSendPresenter_hx for paged
 * loading. The add icon opens SelectStaffActivity_hx to start a new assignment. deleteItem removes
 * one staff member's assignment on the server, shows a loading dialog while the call runs, and
 * refreshes the list on success.
 */
package com.module.huaxiang.ui.staffsend;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.module.huaxiang.R;
import com.module.huaxiang.base.BaseListActivity_hx;
import com.module.huaxiang.data.model.StaffSend;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.staffsend.adapter.StaffSendAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 导购派发
 * 已选导购
 */
@RequiresPresenter(StaffSendPresenter_hx.class)
public class StaffSendActivity_hx extends BaseListActivity_hx<StaffSend, StaffSendPresenter_hx> {
    /**
     * Set in initView and cleared in onDestroy.
     */
    public static StaffSendActivity_hx instance;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.title_activity_staff_send);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_send;
    }

    @Override
    protected void initView() {
        instance = this;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_add).subscribe(aVoid -> {
            startActivity(new Intent(StaffSendActivity_hx.this, SelectStaffActivity_hx.class));
        });
    }

    /**
     * Public so it can be called from outside this class with the user id of the row to delete.
     * The call is tied to this screen's lifetime.
     */
    public void deleteItem(String userId) {
        RetrofitDao_hx.getInstance()
                .getApiService()
                .deleteStaffSend(userId)
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        // The loading dialog is closed on every path: completion, error, and
                        // success. So it does not stay open whichever way the call ends.
                        closeLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        closeLoadingDialog();
                    }

                    @Override
                    public void onNext(Response o) {
                        closeLoadingDialog();
                        ToastUtil.showToast("删除成功");
                        // Reloads the list so the deleted row disappears.
                        requestRefreshData(false);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<StaffSend> dataList) {
        return new StaffSendAdapter(this, dataList);
    }
}
