/*
 * Shows a paged staff list and lets the user filter it by store through a dropdown-style dialog at
 * the top of the screen. The title bar's right icon asks SelectStaffPresenter_hx for the store
 * list, and the presenter calls back into showDialogSelect with it. Picking a different store
 * stores its position in the presenter and reloads the list. The "next" button opens
 * SelectActivityActivity_hx with the user and store ids held by the adapter. A static reference
 * lets that later screen close this one after saving.
 */
package com.module.huaxiang.ui.staffsend;

import android.app.AlertDialog;
import android.content.Intent;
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
import com.module.huaxiang.data.model.Staff;
import com.module.huaxiang.data.model.Store;
import com.module.huaxiang.ui.staffsend.adapter.SelectStaffAdapter;
import com.module.huaxiang.utils.DisplayMetricsUtil;
import com.module.huaxiang.utils.RvDialogSelectAdapter;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 选择导购员供筛选
 */
@RequiresPresenter(SelectStaffPresenter_hx.class)
public class SelectStaffActivity_hx extends BaseListActivity_hx<Staff, SelectStaffPresenter_hx> {
    /**
     * Set in initView and cleared in onDestroy. SelectActivityActivity_hx reads it to finish this
     * screen after a successful save.
     */
    public static SelectStaffActivity_hx instance;
    private SelectStaffAdapter adapter;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(ImageTitleBar.class)
                .setTitle(R.string.title_activity_select_staff)
                .setRightImage(R.mipmap.icon_top_right)
                .setOnRightClickListener(view -> getPresenter().getStoreList());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_staff;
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
        // Skipped if the list adapter has not been created yet. The ids passed on are whatever
        // SelectStaffAdapter holds as the current selection.
        ClickView(R.id.bt_next)
                .subscribe(aVoid -> {
                    if (adapter != null) {
                        startActivity(new Intent(SelectStaffActivity_hx.this,
                                SelectActivityActivity_hx.class)
                                .putExtra("userId", adapter.userId)
                                .putExtra("storeId", adapter.storeId));
                    }
                });
    }

    /**
     * Called by the presenter with the cached store list. Index 0 is the "全部" entry that the
     * presenter adds itself.
     */
    public void showDialogSelect(List<Store> storeList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogSelect);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View view_dialog = LayoutInflater.from(this).inflate(R.layout.item_dialog_select, null);
        // The custom content is set after show(), because AlertDialog installs its own layout when
        // it is first shown and would replace it.
        dialog.setContentView(view_dialog);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);//设置弹出位置

        WindowManager.LayoutParams lp = window.getAttributes();
        // Pins the dialog 50dp below the top edge and stretches it to the full screen width.
        lp.y = DisplayMetricsUtil.dip2px(this, 50f);
        lp.width = DisplayMetricsUtil.getScreenWidth(this);
        window.setAttributes(lp);

        RecyclerView rv_dialog = (RecyclerView) view_dialog.findViewById(R.id.rv_dialog_select);
        LinearLayoutManager selectLayoutManager = new LinearLayoutManager(this);
        rv_dialog.setLayoutManager(selectLayoutManager);
        ArrayList<String> selectData = new ArrayList<>();
        // Names are added in list order, so a row position in the dialog is also the index into
        // the presenter's store list.
        for (Store store : storeList) {
            selectData.add(store.storeName);
        }
        RvDialogSelectAdapter selectAdapter = new RvDialogSelectAdapter(this, selectData);
        rv_dialog.setAdapter(selectAdapter);
        // Highlights the store currently used as the filter.
        selectAdapter.setSelectPosition(getPresenter().getSelectPosition());
        selectAdapter
                .SetSelectListener(position -> {
                    // The list reloads only when the choice changes. For example, if position 2 is
                    // selected and the user taps position 2 again, the dialog just closes.
                    if (getPresenter().getSelectPosition() != position) {
                        getPresenter().setSelectPosition(position);
                        requestRefreshData(false);
                    }
                    dialog.dismiss();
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
    public RecyclerView.Adapter getListAdapter(List<Staff> dataList) {
        adapter = new SelectStaffAdapter(this, dataList);
        return adapter;
    }
}
