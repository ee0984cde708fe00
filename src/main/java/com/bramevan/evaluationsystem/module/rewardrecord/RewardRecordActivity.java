/*
 * Shows a paged list of reward records with filter buttons and a right-hand drawer for picking a
 * store. initData works out the user id filter from login permissions and an optional employee-id
 * extra, sets the store to the login store, and starts the presenter's store request. That
 * request's result arrives through addStores into the presenter's stores list, which backs the
 * drawer adapter. Filter buttons write the reward type to the presenter and then call
 * selectStatus, which sets the record state from the button's tag and reloads the list. Picking a
 * store writes the group id and reloads the same way, and each reload reaches the presenter's
 * getListData, which reads the current filter fields.
 */
package com.bramevan.evaluationsystem.module.rewardrecord;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.app.RudenessScreenHelper;
import com.bramevan.evaluationsystem.data.UserManager_evl;
import com.bramevan.evaluationsystem.model.ApplicationStore;
import com.bramevan.evaluationsystem.model.LoginInfo;
import com.bramevan.evaluationsystem.model.Menu;
import com.bramevan.evaluationsystem.model.RewardRecordBean;
import com.bramevan.evaluationsystem.model.enumeration.EnumRecodeState;
import com.bramevan.evaluationsystem.model.enumeration.EnumRewardType;
import com.bramevan.evaluationsystem.modulebase.base.BaseListActivity_evl;
import com.bramevan.evaluationsystem.modulebase.titlebar.ImageTitleBar_evl;
import com.bramevan.evaluationsystem.utils.MoneyUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.BaseTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RewardRecordPresenter.class)
public class RewardRecordActivity extends BaseListActivity_evl<RewardRecordBean, RewardRecordPresenter> {
    /**
     * Intent extra key; a non-empty value read in initData overrides the permission-based user id
     * filter.
     */
    public static final String KEY_EMPLOYEEID = "key_eid";

    private LinearLayout layoutStatus;
    private TextView tvAll;
    private TextView tvEvaluateRecode;
    private TextView tvRelativeRecode;
    private RecyclerView storesRecycle;

    /**
     * Builds the launch extras carrying an employee id under KEY_EMPLOYEEID, which initData passes
     * to the presenter as the user id.
     */
    public static Bundle buildBundle(String eId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_EMPLOYEEID, eId);
        return bundle;
    }

    /**
     * Drawer store adapter, kept in a field so the row click handler and addStores can call
     * notifyDataSetChanged after the selection or the list changes.
     */
    private CommonAdapter storesAdapter;


    private DrawerLayout drawerLayout;
    private RelativeLayout rlDrawer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward_record;
    }

    private void initToolBar() {
        TitleBarBuilder titleBarBuild = new TitleBarBuilder(getApplicationContext());
        // The right icon opens the store drawer; drawerLayout is read only when clicked, after
        // initView has assigned it.
        titleBarBuild.config(ImageTitleBar_evl.class)
                .setTitle("奖励记录")
                .setRightImage(R.drawable.ic_main_menu)
                .setBackground(R.color.colorPrimaryEval)
                .setOnLeftClickListener(v -> finish())
                .setOnRightClickListener(v -> drawerLayout.openDrawer(Gravity.RIGHT));
        BaseTitleBar mBaseTitleBar = new BaseTitleBar();
        mBaseTitleBar.attach(this, titleBarBuild);
        Toolbar atb = (Toolbar) findView(R.id.toolBar);
        atb.addView(mBaseTitleBar.getTitleBarView());
    }

    @Override
    protected void initView() {
        layoutStatus = (LinearLayout) findView(R.id.layoutStatus);
        tvAll = (TextView) findView(R.id.tvAll);
        tvEvaluateRecode = (TextView) findView(R.id.tvEvaluateRecode);
        tvRelativeRecode = (TextView) findView(R.id.tvRelativeRecode);
        // Each filter button carries its EnumRecodeState as a tag, which selectStatus reads back
        // to set the presenter's state.
        tvAll.setTag(EnumRecodeState.all);
        tvEvaluateRecode.setTag(EnumRecodeState.evaluateRecode);
        tvRelativeRecode.setTag(EnumRecodeState.relativeRecode);
        initToolBar();
        storesRecycle = (RecyclerView) findView(R.id.storesRecycle);
        storesRecycle.setLayoutManager(new LinearLayoutManager(this));
        storesRecycle.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 24 pt, converted to pixels for this screen, below every store item as
                // spacing.
                outRect.bottom = (int) RudenessScreenHelper.pt2px(RewardRecordActivity.this, 24);
            }
        });
        // Built on the presenter's own stores list, so addStores refreshes the drawer by changing
        // that list and notifying this adapter.
        storesRecycle.setAdapter(storesAdapter = new CommonAdapter<ApplicationStore>(this, R.layout.item_store_button, getPresenter().stores) {
            @Override
            protected void convert(ViewHolder holder, ApplicationStore store, int position) {
                TextView tvStore = (TextView) holder.getView(R.id.tvStore);
                tvStore.setText(store.mStoreName);

                //判断是否已选中
                if (getPresenter().getGroupId().equals(String.valueOf(store.mId))) {
                    tvStore.setSelected(true);
                } else {
                    tvStore.setSelected(false);
                }

                // Choosing a store sets it as the group filter, closes the drawer, requests a
                // refreshing reload of the records and redraws the store list so the highlight
                // moves.
                holder.getConvertView().setOnClickListener(v -> {
                    getPresenter().setGroupId(String.valueOf(store.mId));
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    requestRefreshData(true);
                    storesAdapter.notifyDataSetChanged();
                });
            }
        });

        drawerLayout = (DrawerLayout) findView(R.id.drawerLayout);
        rlDrawer = (RelativeLayout) findView(R.id.rlDrawer);
        DrawerLayout.LayoutParams drawerParams = (DrawerLayout.LayoutParams) rlDrawer.getLayoutParams();
        // The drawer is 60% of the screen width, truncated to whole pixels: a 1080 px wide screen
        // gives 648 px.
        drawerParams.width = (int) ((float) getResources().getDisplayMetrics().widthPixels * 0.6);
        rlDrawer.setLayoutParams(drawerParams);

        // Starts with All selected; this must follow the drawerLayout lookup because selectStatus
        // closes the drawer.
        selectStatus(tvAll);
    }

    @Override
    protected void initData() {
        LoginInfo linfo = UserManager_evl.getInstance().getLoginInfo();
        // The permission check runs only when the menu list is present and non-empty; otherwise
        // uId keeps its existing value.
        if(linfo.menuList!=null&&linfo.menuList.size()>0){
            //查看是否有查询部门奖励记录的权限
            if (!linfo.menuList.contains(new Menu(156, "zt:pj:storeStatistics"))) {
                //没有权限
                getPresenter().setuId(UserManager_evl.getInstance().getLoginInfo().userId);
            } else {
                getPresenter().setuId(null);
            }
        }


        // An employee id passed in the extras takes precedence over the permission result above.
        String eId = getIntent().getStringExtra(KEY_EMPLOYEEID);
        if (!TextUtils.isEmpty(eId)) {
            getPresenter().setuId(eId);
        }
        // The initial store filter is the logged-in user's store, which also decides which drawer
        // row is highlighted first.
        getPresenter().setGroupId(UserManager_evl.getInstance().getLoginInfo().storeId);

        // Fires the store request registered in the presenter's onCreate; its response reaches
        // addStores.
        getPresenter().start(getPresenter().REQUEST_STORE);
    }

    @Override
    protected void setListener() {

        ClickView(R.id.rlBackSideslip).subscribe(aVoid -> drawerLayout.closeDrawer(Gravity.RIGHT));

        // Each filter writes the reward type first, because selectStatus triggers the reload that
        // reads it.
        ClickView(tvEvaluateRecode).subscribe(aVoid -> {
            getPresenter().setEnumRewardType(EnumRewardType.EMP);
            selectStatus(tvEvaluateRecode);
        });

        ClickView(tvRelativeRecode).subscribe(aVoid -> {
            getPresenter().setEnumRewardType(EnumRewardType.REFEMP);
            selectStatus(tvRelativeRecode);
        });

        ClickView(tvAll).subscribe(aVoid -> {
            getPresenter().setEnumRewardType(EnumRewardType.ALL);
            selectStatus(tvAll);
        });
    }

    private void setButtonSelectStyle(TextView tv, boolean isSelect) {
        if (isSelect) {
            tv.setBackgroundResource(R.drawable.bg_ff6910_border_no_corners_10);
            tv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv.setBackgroundResource(R.drawable.bg_fff7f2_border_no_corners_10);
            tv.setTextColor(Color.parseColor("#ff6910"));
        }
    }

    /**
     * Clears the selected style from every child of layoutStatus, all of which must be TextViews
     * for the cast. It then styles the given button, copies its tag into the presenter state,
     * requests a refreshing reload and closes the drawer.
     */
    private void selectStatus(TextView tv) {

        //设置背景色和文字颜色
        for (int i = 0; i < layoutStatus.getChildCount(); i++) {
            TextView tvStatus = (TextView) layoutStatus.getChildAt(i);
            setButtonSelectStyle(tvStatus, false);
        }

        setButtonSelectStyle(tv, true);
        getPresenter().setState((EnumRecodeState) tv.getTag());
        requestRefreshData(true);
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Changes the contents of the presenter's stores list in place rather than replacing the list
     * object, because the drawer adapter was built with that reference, then redraws the drawer.
     */
    public void addStores(List<ApplicationStore> listData) {
        getPresenter().stores.clear();
        getPresenter().stores.addAll(listData);
        storesAdapter.notifyDataSetChanged();
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List dataList) {
        // Binds one reward record row: a 78 pt circular avatar that falls back to the default head
        // image, the date from milliseconds as yyyy-MM-dd, and the reward and per-category amounts
        // as currency text.
        return new CommonAdapter<RewardRecordBean>(this, R.layout.item_reward_record, dataList) {
            @Override
            protected void convert(ViewHolder holder, RewardRecordBean rewardRecordBean, int position) {
                UiUtil.setCircleImage((ImageView) holder.getView(R.id.ivAvatar),
                        rewardRecordBean.getEmployeeHead(), (int) RudenessScreenHelper.pt2px(RewardRecordActivity.this, 78),
                        R.drawable.bg_head_default, R.drawable.bg_head_default);

                holder.setText(R.id.tvName, rewardRecordBean.getEmployeeName());
                holder.setText(R.id.tvTime, TimeUtils.millis2String(rewardRecordBean.getRewardTime(), "yyyy-MM-dd"));
                holder.setText(R.id.tvTableName, rewardRecordBean.getOrderCode());

                // The total reward is converted to double before formatting, unlike the
                // per-category amounts, which are passed directly.
                holder.setText(R.id.tvReward, MoneyUtils.toDoRMBsymbol(rewardRecordBean.getRewardAmount().doubleValue()));

                // Each count goes through priceFormat and gets the 个 unit suffix appended.
                holder.setText(R.id.tvModerateCount, new StringBuffer().append(NumberUtils.priceFormat(rewardRecordBean.getModerateCount())).append("个").toString());
                holder.setText(R.id.tvModerateAmount, MoneyUtils.toDoRMBsymbol(rewardRecordBean.getModerateAmount()));

                holder.setText(R.id.tvPositiveCount, new StringBuffer().append(NumberUtils.priceFormat(rewardRecordBean.getPositiveCount())).append("个").toString());
                holder.setText(R.id.tvPositiveAmount, MoneyUtils.toDoRMBsymbol(rewardRecordBean.getPositiveAmount()));

                holder.setText(R.id.tvNegativeCount, new StringBuffer().append(NumberUtils.priceFormat(rewardRecordBean.getNegativeCount())).append("个").toString());
                holder.setText(R.id.tvNegativeAmount, MoneyUtils.toDoRMBsymbol(rewardRecordBean.getNegativeAmount()));

                // An empty or null related employee name is shown as 无 instead of a blank field.
                if (TextUtils.isEmpty(rewardRecordBean.getRefEmployeeName())) {
                    holder.setText(R.id.tvRelativeName, "无");
                } else {
                    holder.setText(R.id.tvRelativeName, rewardRecordBean.getRefEmployeeName());
                }
            }
        };
    }
}
