/*
 * Lists occupations and offers a right-side drawer that filters them by usage state and by store.
 * On start it requests the store list, and the presenter passes the result to addStores, which
 * builds one button per store with an all-stores entry first. Tapping a state or store button
 * highlights only that button, writes the choice into the presenter, refreshes the list and closes
 * the drawer. View tags carry the filter values: an EnumOccupationState on each status button and
 * a store id string on each store button.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.app.RudenessScreenHelper;
import com.bramevan.evaluationsystem.model.ApplicationStore;
import com.bramevan.evaluationsystem.model.OccupationInfo;
import com.bramevan.evaluationsystem.model.enumeration.EnumOccupationState;
import com.bramevan.evaluationsystem.modulebase.base.BaseListActivity_evl;
import com.bramevan.evaluationsystem.modulebase.base.EnumLoadMethod;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(OccupationSetPresenter.class)
public class OccupationSetActivity extends BaseListActivity_evl<OccupationInfo, OccupationSetPresenter> {
    private DrawerLayout drawerLayout;
    private RelativeLayout rlDrawer;
    private LinearLayout layoutStatus;
    private LinearLayout layoutStores;
    private TextView tvBeingUsed;
    private TextView tvStopUsed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_occupation_set;
    }

    @Override
    protected void initView() {
        drawerLayout = findView(R.id.drawerLayout);
        rlDrawer = findView(R.id.rlDrawer);
        layoutStatus = findView(R.id.layoutStatus);
        layoutStores = findView(R.id.layoutStores);
        tvBeingUsed = findView(R.id.tvBeingUsed);
        tvStopUsed = findView(R.id.tvStopUsed);

        //设置侧滑打开的view占屏幕的60%
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) rlDrawer.getLayoutParams();
        // For example, a 1080-pixel-wide screen gives a 648-pixel drawer, since the cast
        // truncates.
        params.width = (int) ((float) getResources().getDisplayMetrics().widthPixels * 0.6);
        rlDrawer.setLayoutParams(params);

        // selectStatus casts every child of layoutStatus to TextView and reads the tapped button's
        // tag back as the state.
        tvBeingUsed.setTag(EnumOccupationState.beingUsed);
        tvStopUsed.setTag(EnumOccupationState.stopUsed);
        // Highlights beingUsed to match the presenter's default state.
        setButtonSelectStyle(tvBeingUsed, true);
    }

    @Override
    protected void initData() {
        getPresenter().start(getPresenter().REQUEST_STORE);
    }

    /**
     * Inserts the all-stores entry at index 0 of the caller's list, changing that list. Its empty
     * id becomes an empty tag, and selectStore passes that tag on as groupId.
     */
    public void addStores(List<ApplicationStore> listData) {
        ApplicationStore s = new ApplicationStore();
        s.mId =  "";
        s.mStoreName = "全部门店";
        listData.add(0, s);

        // p1 is used for the first button and has no top margin. p2 adds a 24pt gap above each
        // later button. Both are 64pt tall and converted with pt2px.
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) RudenessScreenHelper.pt2px(this, 64));

        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) RudenessScreenHelper.pt2px(this, 64));
        p2.topMargin = (int) RudenessScreenHelper.pt2px(this, 24);


        for (ApplicationStore aStore : listData) {
            TextView tv = new TextView(this);
            // Concatenating with "" turns the id into a String tag; a null mId would become
            // "null".
            tv.setTag("" +aStore.mId);
            tv.setText(aStore.mStoreName);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 30f);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(view -> {
                selectStore(tv);
            });

            // indexOf compares by equals. The entry found at position 0, which is the all-stores
            // entry, gets the gap-free layout and starts highlighted.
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

        ClickView(R.id.ivBack).subscribe(o -> {
            finish();
        });

        //打开侧滑
        ClickView(R.id.ivBroadside).subscribe(aVoid -> {
            drawerLayout.openDrawer(Gravity.RIGHT);
        });

        //添加职位
        ClickView(R.id.btnAddOccupation).subscribe(o -> {
            // Opens the add-occupation screen with request code 1000.
            AddOccupationActivity.startActivity_addOccupation(OccupationSetActivity.this, 1000);
        });

        //返回侧滑
        ClickView(R.id.rlBackSideslip).subscribe(aVoid -> {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        });

        //正在使用
        ClickView(tvBeingUsed).subscribe(aVoid -> {
            selectStatus(tvBeingUsed);
        });

        //停用
        ClickView(tvStopUsed).subscribe(aVoid -> {
            selectStatus(tvStopUsed);
        });

    }

    @Override
    public ViewStub getListViewStub() {
        return findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<OccupationInfo> dataList) {
        return new CommonAdapter<OccupationInfo>(this, R.layout.item_occupation_set, dataList) {
            @Override
            protected void convert(ViewHolder holder, OccupationInfo data, int position) {
                holder.setText(R.id.tvOccupationName, data.name);

                // Row taps only show a toast; no edit screen is opened here.
                holder.getConvertView().setOnClickListener(view -> {
                    ToastUtil.showToast("进入编辑页面");
                });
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
     * Clears the highlight on every status button, then highlights the tapped one. The state is
     * written to the presenter before requestRefreshData, so the reload runs with the new filter.
     */
    private void selectStatus(TextView tv) {
        for (int i = 0; i < layoutStatus.getChildCount(); i++) {
            TextView tvStatus = (TextView) layoutStatus.getChildAt(i);
            setButtonSelectStyle(tvStatus, false);
        }
        setButtonSelectStyle(tv, true);
        getPresenter().setState((EnumOccupationState) tv.getTag());
        requestRefreshData(true);
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Works like selectStatus, but for store buttons: the tapped button's id tag becomes the
     * presenter's groupId.
     */
    private void selectStore(TextView tv) {
        for (int i = 0; i < layoutStores.getChildCount(); i++) {
            TextView tvStore = (TextView) layoutStores.getChildAt(i);
            setButtonSelectStyle(tvStore, false);
        }
        setButtonSelectStyle(tv, true);
        getPresenter().setGroupId(tv.getTag().toString());
        requestRefreshData(true);
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }


    /**
     * A selected button gets the bg_ff6910 background and white text. An unselected button gets
     * the pale background and #ff6910 text.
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
