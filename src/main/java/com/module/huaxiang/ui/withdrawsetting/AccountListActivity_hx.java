/*
 * Lists staff in pages and lets the user filter them by store. Tapping the title bar's right image
 * asks the presenter for its store list, which comes back through showDialogSelect. That dialog
 * lists store names, and choosing a different one stores the position in the presenter and reloads
 * the list, which the presenter filters by that store. A static instance, set in initView and
 * cleared in onDestroy, lets the withdraw screen refresh this list after a withdrawal.
 */
package com.module.huaxiang.ui.withdrawsetting;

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
import com.module.huaxiang.data.model.Staff;
import com.module.huaxiang.data.model.Store;
import com.module.huaxiang.ui.withdrawsetting.adapter.AccountListAdapter;
import com.module.huaxiang.utils.DisplayMetricsUtil;
import com.module.huaxiang.utils.RvDialogSelectAdapter;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AccountListPresenter_hx.class)
public class AccountListActivity_hx extends BaseListActivity_hx<Staff,AccountListPresenter_hx> {
    public static AccountListActivity_hx instance;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild
                .config(ImageTitleBar.class)
                .setTitle(R.string.title_activity_account_list)
                .setRightImage(R.mipmap.icon_top_right)
                .setOnRightClickListener(v -> {
                    getPresenter().getStoreList();
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_stub;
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

    }

    /**
     * Positions in data must line up with the presenter's store list, because the chosen position
     * is stored and later used as an index into that list.
     */
    public void showDialogSelect(List<Store> data){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogSelect); //先得到构造器
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        // AlertDialog installs its own layout when first shown, so the custom view is set
        // afterwards to replace it.
        dialog.show();
        // Clearing this flag lets the dialog window interact with the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view_dialog = inflater.inflate(R.layout.item_dialog_select,null);
        dialog.setContentView(view_dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams attributes = window.getAttributes();  //获取对话框当前的参数值
        // With TOP gravity, y is the offset from the top of the screen, here 50dp converted to
        // pixels.
        attributes.y = DisplayMetricsUtil.dip2px(this, 50); // 新位置Y坐标
        attributes.width = DisplayMetricsUtil.getScreenWidth(this); // 宽度
        window.setAttributes(attributes);
        RecyclerView rv_dialog = (RecyclerView) view_dialog.findViewById(R.id.rv_dialog_select);
        LinearLayoutManager selectLayoutManager = new LinearLayoutManager(this);
        rv_dialog.setLayoutManager(selectLayoutManager);
        ArrayList<String> selectData = new ArrayList<>();
        // Names are added in store order, so adapter position 0 is the presenter's "全部" entry and
        // position n is store n.
        for (Store store : data){
            selectData.add(store.storeName);
        }
        RvDialogSelectAdapter selectAdapter = new RvDialogSelectAdapter(this,selectData);
        rv_dialog.setAdapter(selectAdapter);

        // Highlights the store currently used as the filter.
        selectAdapter.setSelectPosition(getPresenter().getSelectPosition());
        selectAdapter.SetSelectListener(position -> {
            // Picking the store already selected only closes the dialog; a different one refreshes
            // from the first page.
            if(getPresenter().getSelectPosition()!=position){
                getPresenter().setSelectPosition(position);
                requestRefreshData(false);
            }
            dialog.dismiss();
        });
    }

    @Override
    protected void onDestroy() {
        instance=null;
        super.onDestroy();
    }

    @Override
    public ViewStub getListViewStub() {
        return  (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Staff> listData) {
        return new AccountListAdapter(this,listData);
    }
    public void refresh(){
        requestRefreshData(false);
    }
}
