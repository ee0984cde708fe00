/*
 * Shows a paged list of Activity_hx items, filtered by a date range picked from a drop-down dialog
 * that the title bar's right icon opens. BaseListActivity_hx handles paging, loading and the list
 * stub. This class supplies the layout, the stub, the adapter and the filter dialog. The chosen
 * filter index lives in ActivityReportPresenter_hx, which sends it with every page request.
 * Changing the index and asking the base class to refresh therefore reloads the list from the
 * server.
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
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.ui.activityreport.adapter.ActivityReportAdapter;
import com.module.huaxiang.utils.DisplayMetricsUtil;
import com.module.huaxiang.utils.RvDialogSelectAdapter;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 活动回顾  页面
 */
@RequiresPresenter(ActivityReportPresenter_hx.class)
public class ActivityReportActivity_hx extends BaseListActivity_hx<Activity_hx, ActivityReportPresenter_hx> {

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild
                .config(ImageTitleBar.class)
                .setTitle(R.string.title_activity_activity_report)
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
     * Builds a full-width dialog near the top of the screen with four rows: all, today, this
     * month, this year. A row's position is the same number the presenter stores as its status, so
     * the row order fixes the meaning of each status value.
     */
    private void showDialogSelect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogSelect);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        // show() comes before setContentView because an AlertDialog installs its own layout when
        // first shown, which would replace content set earlier.
        dialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window behave as a normal focusable
        // window towards the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        final View view_dialog = LayoutInflater.from(this).inflate(R.layout.item_dialog_select, null);
        dialog.setContentView(view_dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        // With TOP gravity, y is an offset from the top edge, so the dialog sits 50 dp down and
        // spans the whole screen width.
        params.y = DisplayMetricsUtil.dip2px(this, 50);
        params.width = DisplayMetricsUtil.getScreenWidth(this);
        window.setAttributes(params);

        RecyclerView rv_dialog = (RecyclerView) view_dialog.findViewById(R.id.rv_dialog_select);
        RecyclerView.LayoutManager selectLayoutManager = new LinearLayoutManager(this);
        rv_dialog.setLayoutManager(selectLayoutManager);
        final ArrayList<String> selectData = new ArrayList<>();
        selectData.add("全部");
        selectData.add("本日");
        selectData.add("本月");
        selectData.add("本年");

        RvDialogSelectAdapter selectAdapter = new RvDialogSelectAdapter(this, selectData);
        rv_dialog.setAdapter(selectAdapter);
        // The presenter's status starts at 0, so the first row (all) is marked the first time the
        // dialog opens.
        selectAdapter.setSelectPosition(getPresenter().getRequestStatus());
        selectAdapter.SetSelectListener(position -> {
            // Picking the row that is already active only closes the dialog; any other row stores
            // its index and asks the base class to refresh the list.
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
    public RecyclerView.Adapter getListAdapter(List<Activity_hx> dataList) {
        return new ActivityReportAdapter(this, dataList);
    }
}
