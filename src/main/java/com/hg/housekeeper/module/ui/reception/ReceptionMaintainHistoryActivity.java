/*
 * Shows the maintenance projects done on a car at one earlier service, under a highlighted summary
 * of that service's mileage, project count and date. The opening intent carries the customer id,
 * car model id, time, mileage and count under the keys written by buildBundle. getExtra hands them
 * to the presenter, which fetches the list and also returns the values for the summary and for the
 * add-record link. Each row shows a project name and its cycle.
 */
package com.hg.housekeeper.module.ui.reception;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.MaintainRecordProject;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionMaintainHistoryPresenter.class)
public class ReceptionMaintainHistoryActivity extends BaseListActivity<MaintainRecordProject, ReceptionMaintainHistoryPresenter> {

    private TextView tvWarning;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_reception_maintainhistory;
    }

    @Override
    protected void initView()
    {
        tvWarning = (TextView) findViewById(R.id.tvWarning);
    }

    @Override
    protected void initData()
    {
        // The numbers are wrapped in font tags so that Html.fromHtml renders them in the highlight
        // colour. The stored time is parsed to millis and reformatted as yyyy/MM/dd; an empty or
        // null time leaves the date blank instead of being parsed.
        String content = "本车辆已在<font color='#FEC20D'>" + getPresenter().getMileage() + "KM</font>时进行保养，此保养已做<font color='#FEC20D'>"
                + getPresenter().getCount() + "个</font>项目，保养时间是<font color='#FEC20D'>"
                + (TextUtils.isEmpty(getPresenter().getTime())
                ? "" : TimeUtils.millis2String(TimeUtils.string2Millis(getPresenter().getTime()), "yyyy/MM/dd")) + "</font>";
        tvWarning.setText(Html.fromHtml(content));
    }

    @Override
    public void getExtra()
    {
        // Missing int extras default to 0 and a missing time to null, which the summary shows as
        // an empty date.
        int cstId = getIntent().getIntExtra("customerId", 0);
        int carId = getIntent().getIntExtra("carModelId", 0);
        String time = getIntent().getStringExtra("time");
        int mileage = getIntent().getIntExtra("mileage", 0);
        int count = getIntent().getIntExtra("count", 0);

        getPresenter().setCustomerId(cstId);
        getPresenter().setCarModelId(carId);
        getPresenter().setTime(time);
        getPresenter().setMileage(mileage);
        getPresenter().setCount(count);
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<MaintainRecordProject> dataList) {
        return new CommonAdapter<MaintainRecordProject>(this, R.layout.item_maintain_history, dataList) {
            @Override
            protected void convert(ViewHolder holder, MaintainRecordProject data, int position) {
                holder.setText(R.id.tvTitle, data.mProjectName);
                holder.setText(R.id.tvCycle, "保养周期:" + data.mCycle);
            }
        };
    }

    @Override
    protected void initListGroup() {
        getRecyclerView().addItemDecoration(new android.support.v7.widget.RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, android.support.v7.widget.RecyclerView parent, android.support.v7.widget.RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // getChildAdapterPosition returns -1 for a view with no adapter position, and such
                // a view is treated like any row after the first.
                int pos = parent.getChildAdapterPosition(view);

                // Only the first row gets a top offset, while every row gets a bottom one. In
                // scaled units the list therefore starts 30 below its top and rows sit 30 apart:
                // row 0 gets top 30 and bottom 30, row 1 gets top 0 and bottom 30.
                outRect.top = AutoUtils.getPercentHeightSize(pos == 0 ? 30 : 0);
                outRect.bottom = AutoUtils.getPercentHeightSize(30);
            }
        });
    }

    @Override
    protected void setListener() {
        // Tapping the hint opens the add-record screen for the same customer and car model that
        // this history belongs to.
        ClickView(R.id.tvHint)
                .subscribe(aVoid -> LaunchUtil.launchActivity(ReceptionMaintainHistoryActivity.this, ReceptionMaintainAddActivity.class,
                        ReceptionMaintainAddActivity.buildBundle(getPresenter().getCustomerId(), getPresenter().getCarModelId())));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild)
    {
        titleBarBuild.config(ImageTitleBar.class)
                .setLeftImage(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitle("保养历史")
                .setTitleColor(R.color.black);
    }

    @Override
    public StatusBarValue getStatusBar()
    {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR).setStatusBarColor(R.color.white);
    }

    @Override
    protected EnumLoadMethod getLoadMethod()
    {
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    /**
     * The keys written here must match the ones read back in getExtra.
     */
    public static Bundle buildBundle(int customerId, int carModelId, String time, int mileage, int count)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        bundle.putInt("carModelId", carModelId);
        bundle.putString("time", time);
        bundle.putInt("mileage", mileage);
        bundle.putInt("count", count);
        return bundle;
    }
}
