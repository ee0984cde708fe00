/*
 * Lists the store's employees and lets the user assign one to a table, in add or edit mode as
 * chosen by the caller's flag. buildBundle packs the mode, the table id and, for edits, the
 * assignment id and current employee sid. getExtra copies these into this activity and into
 * SelectEmplolyeePresenter's public fields, and initData sets the group id from the login info.
 * Each row tap calls addTableAssign or updateTableAssign depending on the mode. Edit mode also
 * offers a clear button that deletes the assignment after a confirmation dialog.
 */
package com.bramevan.evaluationsystem.module.deskdistribution;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.data.UserManager_evl;
import com.bramevan.evaluationsystem.model.EmployeeBean;
import com.bramevan.evaluationsystem.modulebase.base.BaseListActivity_evl;
import com.bramevan.evaluationsystem.modulebase.base.EnumLoadMethod;
import com.bramevan.evaluationsystem.widget.dialog.RemindDialog_evl;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SelectEmplolyeePresenter.class)
public class SelectEmployeeActivity extends BaseListActivity_evl<EmployeeBean, SelectEmplolyeePresenter> {

    public static final String KEY_FROM = "key_from";
    public static final String KEY_TABLEID = "key_tbid";
    public static final String KEY_ID = "key_id";
    public static final String KEY_SID = "key_sid";
    /**
     * Values of KEY_FROM. DeskDistributionActivity passes the literals 2 and 3 rather than these
     * constants, so the values must stay equal.
     */
    public static final int FLAG_FROM_DESK_ADD = 2;
    public static final int FLAG_FROM_DESK_EDIT = 3;

    /**
     * Result code that DeskDistributionActivity checks before reloading its list.
     */
    public static final int RESULT_CODE = 2;
    private int from;
    /**
     * Sid of the employee currently assigned in edit mode, used to mark that row; it is 0 when the
     * extra is absent.
     */
    private int tempSid;

    //新增员工
    public static Bundle buildBundle(Integer flagFrom, Integer tableId) {
        // Add mode carries only the flag and the table id, so getExtra reads null for the id and 0
        // for the sid. tableId is unboxed here and must not be null.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FROM, flagFrom);
        bundle.putInt(KEY_TABLEID, tableId);
        return bundle;
    }

    //修改员工和删除员工
    public static Bundle buildBundle(Integer flagFrom, Integer tableId, String id, Integer sid) {
        // Edit mode also carries the assignment id and the current sid. tableId and sid are
        // unboxed, so neither may be null.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FROM, flagFrom);
        bundle.putInt(KEY_TABLEID, tableId);
        bundle.putString(KEY_ID, id);
        bundle.putInt(KEY_SID, sid);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_employee;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // Without a flag the mode is 1, which matches neither constant, so rows get no tap
        // handler. The table id and sid default to 0.
        from = getIntent().getIntExtra(KEY_FROM, 1);
        getPresenter().tableId = getIntent().getIntExtra(KEY_TABLEID, 0);
        tempSid = getIntent().getIntExtra(KEY_SID, 0);
        getPresenter().id = getIntent().getStringExtra(KEY_ID);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        // from must already have been read by getExtra. Only edit mode gets the clear action,
        // because add mode has no assignment to delete.
        if (from == FLAG_FROM_DESK_EDIT) {
            titleBarBuild.config(SimpleTitleBar.class).setTitle("分配员工")
                    .setRightText("清空")
                    .setBackground(R.color.Color_ff6910)
                    .setOnLeftClickListener(v -> finish())
                    .setOnRightClickListener(v -> {
                        BaseDialog.DialogContent content = new BaseDialog.DialogContent("取消", "确定")
                                .setContent("确定清空桌位分配？");
                        // The delete request is sent only when the dialog's right button is
                        // pressed.
                        RemindDialog_evl.show(this, content)
                                .setOnDialogRightListener(() -> getPresenter().deleteTableAssign());
                    });
        } else {
            titleBarBuild.config(SimpleTitleBar.class).setTitle("分配员工")
                    .setBackground(R.color.Color_ff6910)
                    .setOnLeftClickListener(v -> finish());
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // getListData sends groupId, so it must be set before the list is requested.
        getPresenter().groupId = UserManager_evl.getInstance().getLoginInfo().storeId;
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        super.initRecycleView(recyclerView);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<EmployeeBean> dataList) {
        return new CommonAdapter<EmployeeBean>(this, R.layout.item_select_employee, dataList) {
            @Override
            protected void convert(ViewHolder holder, EmployeeBean employeeBean, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.ivCheck);
                holder.setText(R.id.tvEmpName, employeeBean.getName());
                // Add mode shows the icon without changing its image. In edit mode, only the row
                // whose id equals tempSid gets the checked image: with tempSid 5, only employee 5
                // is marked. A tap sends the request at once, and the presenter finishes the
                // screen on success.
                if (FLAG_FROM_DESK_ADD == from) {
                    imageView.setVisibility(View.VISIBLE);
                    ClickView(holder.getConvertView()).subscribe(v -> {
                        getPresenter().addTableAssign(employeeBean.getId());
                    });
                } else if (FLAG_FROM_DESK_EDIT == from) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(employeeBean.getId() == tempSid
                            ? R.drawable.ic_checked_orange : R.drawable.ic_not_select);
                    ClickView(holder.getConvertView()).subscribe(v -> {
                        getPresenter().updateTableAssign(employeeBean.getId());
                    });
                }
            }
        };
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // NONE is used here, while the desk list uses ALL.
        return EnumLoadMethod.NONE;
    }
}
