/*
 * Shows a paged list of ReturnVisitDetail records for one activity, filtered by a customer state
 * chosen in a drop-down opened from the title bar. getExtra copies the "actId" and "type" intent
 * extras into ReturnVisitCustomerPresenter_hx, so the screen can open already filtered. The dialog
 * later changes that same status value. BaseListActivity_hx handles paging, loading and the list
 * stub, while this class supplies the layout, the adapter and the dialog.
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
import com.module.huaxiang.data.model.ReturnVisitDetail;
import com.module.huaxiang.ui.activityreport.adapter.ReturnVisitCustomerAdapter;
import com.module.huaxiang.utils.DisplayMetricsUtil;
import com.module.huaxiang.utils.RvDialogSelectAdapter;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 回访客户 页面
 */
@RequiresPresenter(ReturnVisitCustomerPresenter_hx.class)
public class ReturnVisitCustomerActivity_hx extends BaseListActivity_hx<ReturnVisitDetail, ReturnVisitCustomerPresenter_hx> {

    @Override
    public void getExtra() {
        // type arrives as a string and is parsed, so "2" gives status 2, which marks the third
        // dialog row.
        String type = getIntent().getStringExtra("type");
        String id = getIntent().getStringExtra("actId");
        int type_i = 0;
        // A null type leaves status 0, the all row. Text that is not a whole number makes parseInt
        // throw NumberFormatException.
        if (type != null) {
            type_i = Integer.parseInt(type);
        }
        // The id is stored as it comes and is null when the extra is absent.
        getPresenter().setActId(id);
        getPresenter().setRequestStatus(type_i);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild
                .config(ImageTitleBar.class)
                .setTitle(R.string.title_activity_return_visit_customer)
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
    }

    @Override
    protected void setListener() {
    }

    /**
     * Builds the dialog with four rows: all, intention customers, converted customers, no
     * intention. A row's position is the status value the presenter holds, the same number space
     * as the type extra.
     */
    private void showDialogSelect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogSelect);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        // The dialog is shown before setContentView because the AlertDialog's own layout,
        // installed on first show, would otherwise replace the inflated view.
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
        selectData.add("意向客户");
        selectData.add("转化客户");
        selectData.add("无意向");

        RvDialogSelectAdapter selectAdapter = new RvDialogSelectAdapter(this, selectData);
        rv_dialog.setAdapter(selectAdapter);
        // Marks the row for the current status, which the type extra may already have set to
        // something other than 0.
        selectAdapter.setSelectPosition(getPresenter().getRequestStatus());
        selectAdapter.SetSelectListener(position -> {
            // Picking the active row again only closes the dialog; another row stores its index
            // and asks the base class to refresh.
            if (getPresenter().getRequestStatus() != position) {
                getPresenter().setRequestStatus(position);
                requestRefreshData(false);
            }
            dialog.dismiss();
        });
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<ReturnVisitDetail> dataList) {
        // The base class passes in its data list, and the adapter draws each ReturnVisitDetail
        // from it.
        return new ReturnVisitCustomerAdapter(this, dataList);
    }
}
