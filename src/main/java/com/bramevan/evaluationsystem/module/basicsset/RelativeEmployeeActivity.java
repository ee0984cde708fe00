/*
 * Lists the rebate settings linked to one parent id, showing each person's photo, name and three
 * reward amounts. Launch extras give the parent id and group id to the presenter. When the group
 * is the logged-in user's store, the add button is shown and rows can be edited by tap or deleted
 * by long press; otherwise those actions only show a toast. Adds and edits go to
 * AddRewardActivity, and a result code of 2 from it posts a RefreshEvent and reloads this list.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.melnykov.fab.FloatingActionButton;
import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.app.RudenessScreenHelper;
import com.bramevan.evaluationsystem.data.UserManager_evl;
import com.bramevan.evaluationsystem.data.event.RefreshEvent;
import com.bramevan.evaluationsystem.model.RewardBean;
import com.bramevan.evaluationsystem.model.enumeration.EnumAddType;
import com.bramevan.evaluationsystem.modulebase.base.BaseListActivity_evl;
import com.bramevan.evaluationsystem.modulebase.titlebar.ImageTitleBar_evl;
import com.bramevan.evaluationsystem.utils.MoneyUtils;
import com.bramevan.evaluationsystem.widget.dialog.RemindDialog_evl;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 关联设置列表
 */
@RequiresPresenter(RelativeEmplolyeePresenter.class)
public class RelativeEmployeeActivity extends BaseListActivity_evl<RewardBean,RelativeEmplolyeePresenter> {

    private FloatingActionButton faButton;
    /**
     * Intent extra keys written by buildBundle and read back in getExtra.
     */
    public static final String KEY_PID = "key_pid";
    public static final String KEY_GROUPID = "key_groupid";

    /**
     * One request code is shared by the add and edit launches of AddRewardActivity.
     */
    private static final int REQUEST_CODE = 273;

    /**
     * groupId is unboxed by putInt, so passing null throws NullPointerException.
     */
    public static Bundle buildBundle(String parentId,Integer groupId){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PID,parentId);
        bundle.putInt(KEY_GROUPID,groupId);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relative_employee;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        getPresenter().setParentId(getIntent().getStringExtra(KEY_PID));
        // A missing group id reads as 0.
        getPresenter().setGroupId(getIntent().getIntExtra(KEY_GROUPID,0));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(ImageTitleBar_evl.class)
                .setTitle("关联列表")
                .setBackground(R.color.Color_ff6910)
                .setOnLeftClickListener(oVoid -> finish());
    }

    @Override
    protected void initView() {
        faButton = (FloatingActionButton) findViewById(R.id.faButton);
        // String.valueOf turns the integer group id into text for comparison with the login
        // storeId, e.g. 12 becomes "12".
        if(String.valueOf(getPresenter().getGroupId()).equals(UserManager_evl.getInstance().getLoginInfo().storeId))
            faButton.setVisibility(View.VISIBLE);
        else
            faButton.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initRecycleView(RecyclerView recycleView) {
        super.initRecycleView(recycleView);
        //项目间隔距离
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets a 26pt gap above it, converted to pixels for the current screen.
                outRect.top = (int) RudenessScreenHelper.pt2px(RelativeEmployeeActivity.this, 26);
            }
        };
        recycleView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void setListener() {
        // The add button opens AddRewardActivity in relate_add mode for the current parent id.
        ClickView(faButton).subscribe(o ->
            LaunchUtil.launchActivity(this,
                    AddRewardActivity.class,
                    AddRewardActivity.buildBundle(EnumAddType.relate_add,getPresenter().getParentId()),REQUEST_CODE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from this request counts as a change. It posts a RefreshEvent on the
        // default EventBus for any subscribers, then reloads this list.
        if(requestCode==REQUEST_CODE&&resultCode==2){
            EventBus.getDefault().post(new RefreshEvent());
            requestRefreshData(true);
        }
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<RewardBean> dataList) {
        return new CommonAdapter<RewardBean>(this, R.layout.item_relative_employee, dataList) {
            @Override
            protected void convert(ViewHolder holder, RewardBean rewardBean, int position) {
                ImageView ivAvatar = (ImageView) holder.getView(R.id.ivAvatar);
                // Crops the avatar to a 68pt circle, with bg_head_default passed for both fallback
                // image arguments.
                UiUtil.setCircleImage(ivAvatar, rewardBean.getPhoto(), (int) RudenessScreenHelper.pt2px(RelativeEmployeeActivity.this, 68), R.drawable.bg_head_default, R.drawable.bg_head_default);
                holder.setText(R.id.tvName,rewardBean.getSupperName());

                // The positive, moderate and negative amounts are each shown as ¥ followed by
                // MoneyUtils.dealMoney of the value.
                holder.setText(R.id.tvHighMoney,new StringBuffer("¥").append(MoneyUtils.dealMoney(rewardBean.getPositive().doubleValue())));
                holder.setText(R.id.tvMiddleMoney,new StringBuffer("¥").append(MoneyUtils.dealMoney(rewardBean.getModerate().doubleValue())));
                holder.setText(R.id.tvLowMoney,new StringBuffer("¥").append(MoneyUtils.dealMoney(rewardBean.getNegative().doubleValue())));

                holder.getConvertView().setOnLongClickListener(v -> {

                    // Deletion is offered only for the user's own store. Confirming with the
                    // dialog's right button sends the delete, and the presenter calls refresh on
                    // success.
                    if(String.valueOf(getPresenter().getGroupId()).equals(UserManager_evl.getInstance().getLoginInfo().storeId)){
                        BaseDialog.DialogContent dailogContent = new BaseDialog.DialogContent( "取消", "确定").setContent("确定删除数据？");
                        RemindDialog_evl.show(RelativeEmployeeActivity.this, dailogContent).setOnDialogRightListener(() -> {
                            getPresenter().deleteEvalutationRebateSet(rewardBean.getId());
                        });
                    }else
                        ToastUtil.showLongToast(RelativeEmployeeActivity.this,"您只能删除自己所属门店的关联设置");

                    // Returning true consumes the long press, so the click listener does not
                    // also fire after it.
                    return true;
                });

                holder.getConvertView().setOnClickListener(v -> {

                    // Under the same own-store check, a tap opens AddRewardActivity in relate_edit
                    // mode with this row's data.
                    if(String.valueOf(getPresenter().getGroupId()).equals(UserManager_evl.getInstance().getLoginInfo().storeId))
                        LaunchUtil.launchActivity(RelativeEmployeeActivity.this,
                                AddRewardActivity.class,
                                AddRewardActivity.buildBundle(EnumAddType.relate_edit,getPresenter().getParentId(),rewardBean),REQUEST_CODE);
                    else
                        ToastUtil.showLongToast(RelativeEmployeeActivity.this,"您只能修改自己所属门店的关联设置");
                });
            }
        };
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    /**
     * Called by the presenter after a successful delete.
     */
    public void refresh(){
        requestRefreshData(true);
    }
}
