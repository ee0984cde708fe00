/*
 * Shows the reward settings of one store as a paged card list, with a right-hand drawer of stores
 * that picks which store's settings are loaded. The chosen store id lives in
 * RewardSettingPresenter: picking a store writes it there and then reloads, so getListData sends
 * the new id. The drawer's store list is the presenter's own stores list, refilled in place by
 * addStores when the store request delivers. Cards can be added through the floating button, and
 * edited (tap) or deleted (long press) only when they belong to the logged-in user's store. The
 * list reloads after a delete, on a RefreshEvent, or when AddRewardActivity returns result code 2.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;
import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.app.RudenessScreenHelper;
import com.bramevan.evaluationsystem.data.UserManager_evl;
import com.bramevan.evaluationsystem.data.event.RefreshEvent;
import com.bramevan.evaluationsystem.model.ApplicationStore;
import com.bramevan.evaluationsystem.model.RewardBean;
import com.bramevan.evaluationsystem.model.enumeration.EnumAddType;
import com.bramevan.evaluationsystem.modulebase.base.BaseListActivity_evl;
import com.bramevan.evaluationsystem.modulebase.titlebar.ImageTitleBar_evl;
import com.bramevan.evaluationsystem.utils.MoneyUtils;
import com.bramevan.evaluationsystem.widget.dialog.RemindDialog_evl;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.BaseTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 奖励设置
 */
@RequiresPresenter(RewardSettingPresenter.class)
public class RewardSettingActivity extends BaseListActivity_evl<RewardBean, RewardSettingPresenter> {
    private FloatingActionButton faButton;
    /**
     * Used for both the add and the edit launches of AddRewardActivity, so onActivityResult treats
     * the two alike.
     */
    private static final int REQUEST_CODE = 1;

    private RecyclerView storesRecycle;
    /**
     * Built over getPresenter().stores itself, so it only sees new stores if that same list object
     * is changed.
     */
    private CommonAdapter storesAdapter;

    private RelativeLayout rlDrawer;
    private DrawerLayout drawerLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward_setup;
    }


    /**
     * Called by the presenter's store request. It clears and refills the existing list instead of
     * assigning a new one, because the adapter keeps the original reference and would otherwise
     * keep showing the old data.
     */
    public void addStores(List<ApplicationStore> listData) {
        getPresenter().stores.clear();
        getPresenter().stores.addAll(listData);
        storesAdapter.notifyDataSetChanged();
    }

    private void initToolBar() {
        //添加titlebar
        TitleBarBuilder titleBarBuild = new TitleBarBuilder(getApplicationContext());
        // The right-button lambda reads drawerLayout only when clicked, so it is enough that
        // initView assigns that field further down.
        titleBarBuild.config(ImageTitleBar_evl.class).setTitle("奖励设置").setRightImage(R.drawable.ic_main_menu).setBackground(R.color.Color_ff6910)
                .setOnLeftClickListener(v -> finish()).setOnRightClickListener(v -> {
            drawerLayout.openDrawer(Gravity.RIGHT);
        });
        BaseTitleBar mBaseTitleBar = new BaseTitleBar();
        mBaseTitleBar.attach(this, titleBarBuild);
        Toolbar atb = findView(R.id.toolBar);
        atb.addView(mBaseTitleBar.getTitleBarView());
    }


    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        super.initRecycleView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 26pt top gap, converted to pixels for this screen, above every reward
                // card.
                outRect.top = (int) RudenessScreenHelper.pt2px(RewardSettingActivity.this, 26);
            }
        });
    }

    @Override
    protected void initView() {
        initToolBar();
        faButton = (FloatingActionButton) findViewById(R.id.faButton);

        storesRecycle = findView(R.id.storesRecycle);

        storesRecycle.setLayoutManager(new LinearLayoutManager(this));
        storesRecycle.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 24pt bottom gap below each store button in the drawer.
                outRect.bottom = (int) RudenessScreenHelper.pt2px(RewardSettingActivity.this, 24);
            }
        });

        storesRecycle.setAdapter(storesAdapter = new CommonAdapter<ApplicationStore>(RewardSettingActivity.this, R.layout.item_store_button, getPresenter().stores) {
            @Override
            protected void convert(ViewHolder holder, ApplicationStore store, int position) {
                TextView tvStore = holder.getView(R.id.tvStore);
                tvStore.setText(store.mStoreName);
                // Highlights the store whose id matches the presenter's current group id. On first
                // load that is the login store id set in initData.
                if (store.mId.equals(getPresenter().getGroupId())) {
                    tvStore.setSelected(true);
                } else {
                    tvStore.setSelected(false);
                }
                // The group id must be set before requestRefreshData so the reload queries the
                // tapped store. The final notifyDataSetChanged rebinds the buttons so the
                // highlight moves to that store.
                holder.getConvertView().setOnClickListener(v -> {
                    getPresenter().setGroupId(store.mId);
                    requestRefreshData(true);
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    storesAdapter.notifyDataSetChanged();
                });
            }
        });

        drawerLayout = findView(R.id.drawerLayout);
        rlDrawer = findView(R.id.rlDrawer);
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) rlDrawer.getLayoutParams();
        // The drawer takes 60% of the screen width, truncated to whole pixels: a 1080 px wide
        // screen gives a 648 px drawer.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
        rlDrawer.setLayoutParams(params);
    }

    @Override
    protected void initData() {
        // The filter defaults to the logged-in user's store before the store request starts, so
        // the first drawer render already highlights that store.
        getPresenter().setGroupId(UserManager_evl.getInstance().getLoginInfo().storeId);

        // Starts the restartable store fetch that RewardSettingPresenter registers under
        // REQUEST_STORE in its onCreate.
        getPresenter().start(getPresenter().REQUEST_STORE);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.rlBackSideslip).subscribe(o -> drawerLayout.closeDrawer(Gravity.RIGHT));

        ClickView(faButton).subscribe(o -> {
            // Opens AddRewardActivity in add mode for a result; a returned result code of 2
            // triggers a reload.
            LaunchUtil.launchActivity(RewardSettingActivity.this, AddRewardActivity.class, AddRewardActivity.buildBundle(EnumAddType.add), REQUEST_CODE);
        });
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List dataList) {
        // The returned adapter is bound to the base class's data list. Listeners are set again on
        // every bind, so a recycled row always acts on its current rewardBean.
        return new CommonAdapter<RewardBean>(this, R.layout.item_reward_setup, dataList) {
            @Override
            protected void convert(ViewHolder holder, RewardBean rewardBean, int position) {
                holder.getView(R.id.rLTop).setOnLongClickListener(v -> {
                    // Ownership is checked by turning the bean's group id into a string and
                    // comparing it with the login store id. Only a match shows the confirm dialog;
                    // otherwise a toast explains the refusal. Pressing the right dialog button
                    // starts the delete, and the presenter reloads the list only after it
                    // succeeds.
                    if (String.valueOf(rewardBean.getGroupId()).equals(UserManager_evl.getInstance().getLoginInfo().storeId)) {
                        BaseDialog.DialogContent content = new BaseDialog.DialogContent("取消", "确定").setContent("确定删除数据？");
                        RemindDialog_evl.show(RewardSettingActivity.this, content).setOnDialogRightListener(() -> {
                            getPresenter().deleteEvalutationRebateSet(rewardBean.getId());
                        });
                    } else {
                        ToastUtil.showLongToast(RewardSettingActivity.this, "您只能删除自己所属门店的设置");
                    }
                    // Returning true consumes the long press.
                    return true;
                });

                // Loads the avatar as a 68pt circle, using the default head drawable both while
                // loading and on failure.
                UiUtil.setCircleImage((ImageView) holder.getView(R.id.ivAvatar), rewardBean.getPhoto(), (int) (RudenessScreenHelper.pt2px(RewardSettingActivity.this, 68)), R.drawable.bg_head_default, R.drawable.bg_head_default);

                holder.setText(R.id.tvName, rewardBean.getSupperName().trim());
                // The positive, moderate and negative amounts are each converted to double and
                // shown as formatted money text.
                holder.setText(R.id.tvHighMoney, MoneyUtils.toDoRMBsymbol(rewardBean.getPositive().doubleValue()));
                holder.setText(R.id.tvMiddleMoney, MoneyUtils.toDoRMBsymbol(rewardBean.getModerate().doubleValue()));
                holder.setText(R.id.tvLowMoney, MoneyUtils.toDoRMBsymbol(rewardBean.getNegative().doubleValue()));
                holder.getView(R.id.tvLabelRelative).setOnClickListener(v -> {
                    // Opens the related-employee screen with this setting's id and group id. It is
                    // not started for a result, so returning from it does not reload the list.
                    LaunchUtil.launchActivity(RewardSettingActivity.this, RelativeEmployeeActivity.class, RelativeEmployeeActivity.buildBundle(rewardBean.getId(), rewardBean.getGroupId()));
                });
                holder.getView(R.id.rLTop).setOnClickListener(v -> {
                    // Uses the same store-ownership check as the long press. A match opens
                    // AddRewardActivity in edit mode with this bean, for a result.
                    if (String.valueOf(rewardBean.getGroupId()).equals(UserManager_evl.getInstance().getLoginInfo().storeId)) {
                        LaunchUtil.launchActivity(RewardSettingActivity.this, AddRewardActivity.class, AddRewardActivity.buildBundle(EnumAddType.edit, rewardBean), REQUEST_CODE);
                    } else {
                        ToastUtil.showLongToast(RewardSettingActivity.this, "您只能修改自己所属门店的设置");
                    }
                });
                // Each card holds a horizontal list of its related staff names. A fresh adapter
                // over getStaffs() is attached on every bind.
                RecyclerView innerRecycler = holder.getView(R.id.innerRecycler);
                innerRecycler.setLayoutManager(new LinearLayoutManager(RewardSettingActivity.this, LinearLayoutManager.HORIZONTAL, false));
                innerRecycler.setAdapter(new CommonAdapter<RewardBean.RelativeStaff>(RewardSettingActivity.this, R.layout.item_reward_staff, rewardBean.getStaffs()) {
                    @Override
                    protected void convert(ViewHolder holder, RewardBean.RelativeStaff relativeStaff, int position) {
                        holder.setText(R.id.innerRelativeName, relativeStaff.getSupperName().trim());
                    }
                });

            }
        };
    }

    /**
     * Runs on the main thread when a RefreshEvent is delivered and reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent refreshEvent) {
        requestRefreshData(true);
    }

    /**
     * Lets the presenter reload the list after a successful delete.
     */
    public void refresh() {
        requestRefreshData(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for this request code with result code 2. Any other result, such as backing
        // out of the add screen, leaves the list as it is.
        if (requestCode == REQUEST_CODE && resultCode == 2) {
            requestRefreshData(true);
        }
    }

}
