/*
 * Shows one time-range page of the report: a list of per-person rows plus a totals header.
 * newInstance stores the time type in the arguments, and getExtra hands it to
 * ReceptionCheckReportAnalysisPresenter. That presenter supplies the ReportAnalysisInfo rows for
 * the list and pushes the totals through showTotalCount. Loading is pull-down only.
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

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionCheckReportAnalysisPresenter.class)
public class ReceptionDevRateFragment extends BaseListFragment<ReportAnalysisInfo, ReceptionCheckReportAnalysisPresenter> implements IAnalysisView {

    private TextView tvTotalccs;
    private TextView tvTotalbhgs;
    private TextView tvTotalqzdjs;
    private TextView tvTotaldjl;

    /**
     * Stores timeType under the key that getExtra reads back. The tab activity creates one page
     * each for types 1 to 4.
     */
    public static ReceptionDevRateFragment newInstance(int timeType) {
        ReceptionDevRateFragment fragment = new ReceptionDevRateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("timeType", timeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        // Falls back to 1 when the argument is absent.
        int timeType = getArguments().getInt("timeType", 1);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reception_devrate;
    }

    @Override
    protected void initView() {
        tvTotalccs = (TextView) findViewById(R.id.tvTotalccs);
        tvTotalbhgs = (TextView) findViewById(R.id.tvTotalbhgs);
        tvTotalqzdjs = (TextView) findViewById(R.id.tvTotalqzdjs);
        tvTotaldjl = (TextView) findViewById(R.id.tvTotaldjl);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<ReportAnalysisInfo> dataList) {
        return new CommonAdapter<ReportAnalysisInfo>(getContext(), R.layout.item_reception_devrate, dataList) {
            @Override
            protected void convert(ViewHolder holder, ReportAnalysisInfo data, int position) {
                holder.setText(R.id.tvName, data.mRealName);
                holder.setText(R.id.tvCheckCarCount, String.valueOf(data.mCheckCarCount));
                holder.setText(R.id.tvUnqualifiedCount, String.valueOf(data.mUnqualifiedCount));
                holder.setText(R.id.tvOtentialCount, String.valueOf(data.mOtentialCount));
                // mRegistrationRate goes straight to setText, while the three counts above go
                // through String.valueOf.
                holder.setText(R.id.tvRegistrationRate, data.mRegistrationRate);
                // Hides the divider on the last row only. mDatas is the adapter's own list: with 3
                // rows, positions 0 and 1 show a divider and position 2 does not.
                holder.setVisible(R.id.divider, position != mDatas.size() - 1);
            }
        };
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    @Override
    public void showTotalCount(ReportAnalysis.TotalBean totalBean) {
        tvTotalccs.setText(String.valueOf(totalBean.mTotalccs));
        tvTotalbhgs.setText(String.valueOf(totalBean.mTotalbhgs));
        tvTotalqzdjs.setText(String.valueOf(totalBean.mTotalqzdjs));
        tvTotaldjl.setText(totalBean.mTotaldjl);
    }
}
