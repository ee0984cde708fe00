/*
 * Shows per-person check statistics for one time range, with three totals above the list. The
 * fragment is created through newInstance(timeType), which stores the time type in its arguments.
 * getExtra copies that value into the presenter, and each presenter load uses it. One load returns
 * both the list rows and the totals; the totals arrive through showTotalCount. Tapping either rate
 * total opens a detail tab screen for the same time type. Loading is only by pull-down refresh.
 */
package com.hg.housekeeper.module.ui.reception;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.ReportAnalysis;
import com.hg.housekeeper.data.model.ReportAnalysisInfo;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionCheckReportAnalysisPresenter.class)
public class ReceptionCheckReportAnalysisFragment extends BaseListFragment<ReportAnalysisInfo, ReceptionCheckReportAnalysisPresenter> implements IAnalysisView {

    private TextView tvTotalccs;
    private TextView tvTotaljcl;
    private TextView tvTotaldjl;

    /**
     * Passing the time type through setArguments, rather than a constructor field, keeps it in the
     * bundle that Android restores when it recreates the fragment.
     */
    public static ReceptionCheckReportAnalysisFragment newInstance(int timeType) {
        ReceptionCheckReportAnalysisFragment fragment = new ReceptionCheckReportAnalysisFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("timeType", timeType);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void getExtra() {
        // Falls back to 1 when the argument is missing.
        int timeType = getArguments().getInt("timeType", 1);
        // getListData reads mTimeType. If this call had not run first, a load would use the
        // field's default of 0.
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reception_reportanalysis;
    }

    @Override
    protected void initView() {
        tvTotalccs = (TextView) findViewById(R.id.tvTotalccs);
        tvTotaljcl = (TextView) findViewById(R.id.tvTotaljcl);
        tvTotaldjl = (TextView) findViewById(R.id.tvTotaldjl);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        // Tapping a total passes the presenter's current time type, so the detail screen covers
        // the same period as these numbers.
        ClickView(tvTotaljcl)
                .subscribe(aVoid -> {
                    LaunchUtil.launchActivity(getContext(), ReceptionCheckRateTabActivity.class, ReceptionCheckRateTabActivity.buildBundle(getPresenter().getTimeType()));
                });

        ClickView(tvTotaldjl)
                .subscribe(aVoid -> {
                    LaunchUtil.launchActivity(getContext(), ReceptionDevRateTabActivity.class, ReceptionDevRateTabActivity.buildBundle(getPresenter().getTimeType()));
                });
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<ReportAnalysisInfo> dataList) {
        // Each row shows one person's name, checked-car count and two rate strings.
        return new CommonAdapter<ReportAnalysisInfo>(getContext(), R.layout.item_reception_reportanalysis, dataList) {
            @Override
            protected void convert(ViewHolder holder, ReportAnalysisInfo data, int position) {
                holder.setText(R.id.tvName, data.mRealName);
                holder.setText(R.id.tvCheckCarCount, String.valueOf(data.mCheckCarCount));
                holder.setText(R.id.tvInspectionRate, data.mInspectionRate);
                holder.setText(R.id.tvRegistrationRate, data.mRegistrationRate);
                // The divider is hidden only under the last row. For example, with 3 rows it shows
                // at positions 0 and 1 and is hidden at position 2.
                holder.setVisible(R.id.divider, position != mDatas.size() - 1);
            }
        };
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    /**
     * The presenter calls this after each load, on the main thread.
     */
    @Override
    public void showTotalCount(ReportAnalysis.TotalBean totalBean) {
        // The count goes through String.valueOf, while the two rates are set as they are.
        tvTotalccs.setText(String.valueOf(totalBean.mTotalccs));
        tvTotaljcl.setText(totalBean.mTotaljcl);
        tvTotaldjl.setText(totalBean.mTotaldjl);
    }
}
