/*
 * Lists employees with avatar, name and occupation, and lets the user filter by employment state
 * and by store from a right-hand drawer. As on the desk screen, selectStatus and selectStore write
 * the choice into the presenter and then ask the base list screen to reload. Store buttons come
 * from the REQUEST_STORE call started in initData, with an all-stores entry inserted first. The
 * add-employee button and each row's add-account label open other screens without waiting for a
 * result, so the list is not reloaded when they return.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.app.RudenessScreenHelper;
import com.bramevan.evaluationsystem.model.ApplicationStore;
import com.bramevan.evaluationsystem.model.EmployeeSet;
import com.bramevan.evaluationsystem.model.enumeration.EnumEmployeeState;
import com.bramevan.evaluationsystem.modulebase.base.BaseListActivity_evl;
import com.bramevan.evaluationsystem.modulebase.base.EnumLoadMethod;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 员工设置
 */
@RequiresPresenter(EmployeeSetPresenter.class)
public class EmployeeSetActivity extends BaseListActivity_evl<EmployeeSet, EmployeeSetPresenter> {

    private DrawerLayout drawerLayout;
    private RelativeLayout rlDrawer;
    /**
     * selectStatus casts every child of layoutStatus to TextView, so that container must hold only
     * TextViews.
     */
    private LinearLayout layoutStatus, layoutStores;
    private TextView tvBeOnTheJob, tvDimission; //在职，离职

    @Override
    protected int getLayoutId() {
        return R.layout.activity_employee_set;
    }

    @Override
    protected void initView() {
        drawerLayout = (DrawerLayout) findView(R.id.drawerLayout);
        rlDrawer = (RelativeLayout) findView(R.id.rlDrawer);
        layoutStatus = (LinearLayout) findView(R.id.layoutStatus);
        layoutStores = (LinearLayout) findView(R.id.layoutStores);
        tvBeOnTheJob = (TextView) findView(R.id.tvBeOnTheJob);
        tvDimission = (TextView) findView(R.id.tvDimission);

        // The drawer panel is set to 60% of the screen width, e.g. 720 px gives 432 px.
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) rlDrawer.getLayoutParams();
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.6f);
        rlDrawer.setLayoutParams(params);

        // The tags hold the EnumEmployeeState values that selectStatus reads back; the on-the-job
        // button starts highlighted to match the presenter's default state.
        tvBeOnTheJob.setTag(EnumEmployeeState.beOnTheJob);
        tvDimission.setTag(EnumEmployeeState.dimission);
        setButtonSelectStyle(tvBeOnTheJob, true);
    }

    @Override
    protected void initData() {
        getPresenter().start(getPresenter().REQUEST_STORE);
    }

    /**
     * Modifies the passed list by inserting an all-stores entry with an empty id at index 0. That
     * entry becomes the first button and the only one highlighted at first, and choosing it sets
     * the presenter's groupId to the empty string.
     */
    public void addStores(List<ApplicationStore> listData) {
        ApplicationStore s = new ApplicationStore();
        s.mId = "";
        s.mStoreName = "全部门店";
        listData.add(0, s);

        // Rows are full width and 64pt tall; rows after the first use p2, which adds a 24pt top
        // margin.
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(-1, (int) RudenessScreenHelper.pt2px(this, 64));
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(-1, (int) RudenessScreenHelper.pt2px(this, 64));
        p2.topMargin = (int) RudenessScreenHelper.pt2px(this, 24);

        for (ApplicationStore aStore : listData) {
            TextView tv = new TextView(this);
            tv.setTag(aStore.mId + "");
            tv.setText(aStore.mStoreName);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 30);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(view -> selectStore(tv));
            // Only the first row, the all-stores entry, starts selected here, whereas the desk
            // screen highlights the login store.
            if (listData.indexOf(aStore) == 0) {
                layoutStores.addView(tv, p1);
                setButtonSelectStyle(tv, true);
            } else {
                layoutStores.addView(tv, p2);
                setButtonSelectStyle(tv, false);
            }
        }
    }

    @Override
    protected void setListener() {
        //返回
        ClickView(R.id.ivBack).subscribe(o -> finish());
        //打开侧滑
        ClickView(R.id.ivBroadside).subscribe(aVoid -> drawerLayout.openDrawer(Gravity.RIGHT));
        //添加员工
        ClickView(R.id.btnAddEmployee).subscribe(o -> LaunchUtil.launchActivity(this, AddEmployeeActivity.class));
        //关闭侧滑
        ClickView(R.id.rlBackSideslip).subscribe(aVoid -> drawerLayout.closeDrawer(Gravity.RIGHT));
        //选择员工状态
        ClickView(tvBeOnTheJob).subscribe(aVoid -> selectStatus(tvBeOnTheJob));
        ClickView(tvDimission).subscribe(aVoid -> selectStatus(tvDimission));
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<EmployeeSet> dataList) {
        // Binds each row: a circular avatar from imgUrl with the default head drawable, the name,
        // and the occupation wrapped in parentheses, e.g. "店长" is shown as "(店长)".
        return new CommonAdapter<EmployeeSet>(this, R.layout.item_employee_set, dataList) {
            @Override
            protected void convert(ViewHolder holder, EmployeeSet data, int position) {
                //设置员工信息
                UiUtil.setCircleImage((ImageView) holder.getView(R.id.ivHeadImg), data.imgUrl, 98, R.drawable.bg_head_default, R.drawable.bg_head_default);
                holder.setText(R.id.tvEmpName, data.name);
                holder.setText(R.id.tvOccupation, "(" + data.occupation + ")");
                holder.getConvertView().setOnClickListener(view -> ToastUtil.showToast("进入编辑页面"));
                // Launched with no extras, so every row opens the same screen.
                holder.setOnClickListener(R.id.tvAddAccountNumber, view -> LaunchUtil.launchActivity(EmployeeSetActivity.this, AddAccountNumberActivity.class));
            }
        };
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    /**
     * Resets every state button, highlights the tapped one, and passes its tagged
     * EnumEmployeeState to the presenter before the reload, so the new request sees the new state;
     * the drawer then closes.
     */
    private void selectStatus(TextView tv) {
        for (int i = 0; i < layoutStatus.getChildCount(); i++) {
            TextView tvStatus = (TextView) layoutStatus.getChildAt(i);
            setButtonSelectStyle(tvStatus, false);
        }
        setButtonSelectStyle(tv, true);

        //请求数据
        getPresenter().setState((EnumEmployeeState) tv.getTag());
        requestRefreshData(true);
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Same flow for stores: the tapped button's tag, which is empty for the all-stores entry,
     * becomes the presenter's groupId before the reload.
     */
    private void selectStore(TextView tv) {
        for (int i = 0; i < layoutStores.getChildCount(); i++) {
            TextView tvStore = (TextView) layoutStores.getChildAt(i);
            setButtonSelectStyle(tvStore, false);
        }
        setButtonSelectStyle(tv, true);

        //请求数据
        getPresenter().setGroupId(tv.getTag().toString());
        requestRefreshData(true);
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Selected buttons get bg_ff6910 with white text, and unselected ones get bg_fff7f2 with
     * #ff6910 text.
     */
    private void setButtonSelectStyle(TextView tv, boolean isSelect) {
        if (isSelect) {
            tv.setBackgroundResource(R.drawable.bg_ff6910_border_no_corners_10);
            tv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv.setBackgroundResource(R.drawable.bg_fff7f2_border_no_corners_10);
            tv.setTextColor(Color.parseColor("#ff6910"));
        }
    }
}
