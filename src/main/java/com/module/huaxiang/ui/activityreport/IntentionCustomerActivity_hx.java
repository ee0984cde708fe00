/*
 * Shows a paged list of IntentionCustomer records for one activity, filtered by a prize-result
 * choice picked from a drop-down at the top. The activity id arrives as the "actId" intent extra,
 * and initData hands it to IntentionCustomerPresenter_hx. The presenter sends that id and the
 * filter index with each page request. BaseListActivity_hx handles paging, loading and the list
 * stub, while this class supplies the layout, the adapter and the filter dialog.
 */
package com.module.huaxiang.ui.activityreport;

import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;

import com.module.huaxiang.R;
import com.module.huaxiang.base.BaseListActivity_hx;
import com.module.huaxiang.data.model.IntentionCustomer;
import com.module.huaxiang.ui.activityreport.adapter.IntentionCustomerAdapter;
import com.module.huaxiang.utils.DisplayMetricsUtil;
import com.module.huaxiang.utils.RvDialogSelectAdapter;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 意向客户 页面
 */
@RequiresPresenter(IntentionCustomerPresenter_hx.class)
public class IntentionCustomerActivity_hx
        extends BaseListActivity_hx<IntentionCustomer, IntentionCustomerPresenter_hx> {

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild
                .config(ImageTitleBar.class)
                .setTitle(R.string.title_activity_intention_customer)
                .setRightImage(R.mipmap.icon_top_right)
                .setOnRightClickListener(view -> showDialogSelect());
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
        // A missing extra leaves the id null, and the presenter still sends it with each request.
        String actId = getIntent().getStringExtra("actId");
        getPresenter().setActId(actId);
    }

    @Override
    protected void setListener() {
    }

    /**
     * Uses the same dialog as the other list screens, here with three rows: all, won, not won. The
     * row position becomes the presenter's status, which is later sent to the server as text.
     */
    private void showDialogSelect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogSelect);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        // The dialog must be shown before setContentView, or the AlertDialog's own layout would
        // replace the inflated view.
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        final View view_dialog = LayoutInflater.from(this).inflate(R.layout.item_dialog_select, null);
        dialog.setContentView(view_dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        // TOP gravity makes y an offset from the top edge, placing the dialog 50 dp down at full
        // screen width.
        params.y = DisplayMetricsUtil.dip2px(this, 50);
        params.width = DisplayMetricsUtil.getScreenWidth(this);
        window.setAttributes(params);

        RecyclerView rv_dialog = (RecyclerView) view_dialog.findViewById(R.id.rv_dialog_select);
        RecyclerView.LayoutManager selectLayoutManager = new LinearLayoutManager(this);
        rv_dialog.setLayoutManager(selectLayoutManager);
        final ArrayList<String> selectData = new ArrayList<>();
        selectData.add("全部");
        selectData.add("中奖");
        selectData.add("未中奖");

        RvDialogSelectAdapter selectAdapter = new RvDialogSelectAdapter(this, selectData);
        rv_dialog.setAdapter(selectAdapter);
        selectAdapter.setSelectPosition(getPresenter().getRequestStatus());
        // Unlike the other list screens, this refreshes even when the chosen row equals the
        // current one, so picking a filter again always refetches.
        selectAdapter.SetSelectListener(position -> {
            getPresenter().setRequestStatus(position);
            requestRefreshData(false);
            dialog.dismiss();
        });
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<IntentionCustomer> dataList) {
        // The base class passes in its data list, and the adapter draws each IntentionCustomer row
        // from it.
        return new IntentionCustomerAdapter(this, dataList);
    }
}
