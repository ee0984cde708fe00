/*
 * Shows, for one maintenance item of one customer's car, the past maintenance records that
 * included it, and lets the user open a record's details or add a new maintenance entry. getExtra
 * copies the launch extras into the presenter. The presenter loads the list through getListData
 * and sets the header through showTitle. This activity binds the rows and reads the customer and
 * car model ids back from the presenter for every screen it launches. The list reloads on each
 * resume and refreshes only by pull-down.
 */
package com.hg.housekeeper.module.ui.reception;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.MaintainRecord;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionMaintainProjectHistoryPresenter.class)
public class ReceptionMaintainProjectHistoryActivity extends BaseListActivity<MaintainRecord, ReceptionMaintainProjectHistoryPresenter> {

    private TextView tvTitle;

    /**
     * Keys written here must match those read back in getExtra; count is the number of past
     * maintenances shown in the header.
     */
    public static Bundle buildBundle(int customerId, int carModelId, String projectId, String projectName, int count) {
        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        bundle.putInt("carModelId", carModelId);
        bundle.putString("projectId", projectId);
        bundle.putString("projectName", projectName);
        bundle.putInt("count", count);
        return bundle;
    }

    @Override
    public void getExtra() {
        // Missing int extras fall back to 0 and missing strings to null; everything goes to the
        // presenter rather than this activity, so row clicks and the title can read it from there.
        int customerId = getIntent().getIntExtra("customerId", 0);
        int carModelId = getIntent().getIntExtra("carModelId", 0);
        String projectId = getIntent().getStringExtra("projectId");
        String projectName = getIntent().getStringExtra("projectName");
        int count = getIntent().getIntExtra("count", 0);
        getPresenter().setCustomerId(customerId);
        getPresenter().setCarModelId(carModelId);
        getPresenter().setProjectId(projectId);
        getPresenter().setProjectName(projectName);
        getPresenter().setCount(count);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setLeftImage(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitle("保养项历史")
                .setTitleColor(R.color.black)
                .setRightText("添加")
                .setRightColor(R.color.TextColor_3B87F0)
                .setOnRightClickListener(v -> {
                    LaunchUtil.launchActivity(this, ReceptionMaintainAddActivity.class,
                            ReceptionMaintainAddActivity.buildBundle(getPresenter().getCustomerId(), getPresenter().getCarModelId()));
                });
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<MaintainRecord> dataList) {
        return new CommonAdapter<MaintainRecord>(this, R.layout.item_maintain_project_history, dataList) {
            @Override
            protected void convert(ViewHolder holder, MaintainRecord maintainRecord, int position) {
                // Times arrive as strings; each is parsed to milliseconds and re-formatted as
                // year/month/day, while a null or empty time gives a blank cell instead of being
                // parsed.
                holder.setText(R.id.tvTime, TextUtils.isEmpty(maintainRecord.mTime) ? "" : TimeUtils.millis2String(TimeUtils.string2Millis(maintainRecord.mTime), "yyyy/MM/dd"));
                holder.setText(R.id.tvMileage, String.valueOf(maintainRecord.mMileage));
                holder.setText(R.id.tvCount, maintainRecord.mProjectCount + "项");
                // Tapping a row opens the full history of that visit, passing its time, mileage
                // and item count along with the customer and car model ids.
                holder.getConvertView().setOnClickListener(v -> LaunchUtil.launchActivity(ReceptionMaintainProjectHistoryActivity.this,
                        ReceptionMaintainHistoryActivity.class,
                        ReceptionMaintainHistoryActivity.buildBundle(getPresenter().getCustomerId(),
                                getPresenter().getCarModelId(), maintainRecord.mTime, maintainRecord.mMileage, maintainRecord.mProjectCount)));
            }
        };
    }

    @Override
    protected void initListGroup() {
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets a bottom gap of 28 units, scaled to the screen height by
                // AutoUtils, which spaces the cards apart.
                outRect.bottom = AutoUtils.getPercentHeightSize(28);
            }
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_maintainproject_history;
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        getBaseTitleBar().getTitleBarView().setFocusable(true);
        getBaseTitleBar().getTitleBarView().setFocusableInTouchMode(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made on screens opened from here, such as the
        // add screen, show up when the user returns.
        requestRefreshData(false);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.tvWarning).subscribe(
                aVoid -> LaunchUtil.launchActivity(this, ReceptionMaintainAddActivity.class,
                        ReceptionMaintainAddActivity.buildBundle(getPresenter().getCustomerId(), getPresenter().getCarModelId()))
        );
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR).setStatusBarColor(R.color.white);
    }

    /**
     * Called by the presenter when it takes this view; tvTitle is assigned in initView, so this
     * must run after initView.
     */
    public void showTitle(String text) {
        tvTitle.setText(text);
    }
}
