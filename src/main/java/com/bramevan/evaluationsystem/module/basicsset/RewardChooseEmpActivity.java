/*
 * Lets the user pick one employee from a paged list and returns that employee to the caller. The
 * rebate setting id from the launch bundle is put on the presenter before the base class handles
 * extras. Tapping a row finishes the screen with the chosen employee as the result.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;
import android.widget.ImageView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.model.EmployeeBean;
import com.bramevan.evaluationsystem.modulebase.base.BaseListActivity_evl;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RewardChooseEmpPresenter.class)
public class RewardChooseEmpActivity extends BaseListActivity_evl<EmployeeBean,RewardChooseEmpPresenter> {

    public static final String KEY_ID = "key_id";
    /**
     * Result code 3: the shift binds tighter than the or, so (1<<1)|1 = 2|1 = 3.
     */
    public static final int RESULT_REWARD = 1<<1|1;
    public static Bundle buildBundle(String rebateSetId){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID,rebateSetId);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward_chooseemp;
    }

    @Override
    public void getExtra() {
        // Written straight to the presenter field, ahead of the base getExtra call.
        getPresenter().rebateSetId = getIntent().getStringExtra(KEY_ID);
        super.getExtra();
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("选择员工")
                .setBackground(R.color.Color_ff6910)
                .setOnLeftClickListener(oVoid -> finish());
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initRecycleView(RecyclerView recycleView) {
        super.initRecycleView(recycleView);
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
        return new CommonAdapter<EmployeeBean>(this,R.layout.item_select_employee,dataList) {
            @Override
            protected void convert(ViewHolder holder, EmployeeBean employeeBean, int position) {
                ImageView ivIsCheck = (ImageView) holder.getView(R.id.ivCheck);
                holder.setText(R.id.tvEmpName,employeeBean.getName());
                // A tap on any row puts its EmployeeBean under the "employee" extra, sets
                // RESULT_REWARD and closes the screen, so only one employee is ever returned.
                ClickView(holder.getConvertView()).subscribe(v -> {
                        Intent intent = new Intent();
                        intent.putExtra("employee",employeeBean);
                        setResult(RESULT_REWARD, intent);
                        finish();
                });
            }
        };
    }

}
