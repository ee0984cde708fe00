/*
 * One page of the inspection rate analysis, made per time type by newInstance, with pull-down
 * refresh only. The time type goes through the fragment arguments to the presenter in getExtra.
 * getListAdapter fills one row per person from the given list. showTotalCount, from IAnalysisView,
 * fills the totals header.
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

/**
 * 检查率分析
 */
@RequiresPresenter(ReceptionCheckReportAnalysisPresenter.class)
public class ReceptionCheckRateFragment extends BaseListFragment<ReportAnalysisInfo, ReceptionCheckReportAnalysisPresenter> implements IAnalysisView {
    public static ReceptionCheckRateFragment newInstance(int timeType) {
        ReceptionCheckRateFragment fragment = new ReceptionCheckRateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("timeType", timeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        // The default 1 applies only when the argument is absent; newInstance always sets it.
        int timeType = getArguments().getInt("timeType", 1);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reception_checkrate;
    }

    private TextView tvTotalccs;
    private TextView tvTotaljcs;
    private TextView tvTotalwjcs;
    private TextView tvTotaljcl;

    @Override
    protected void initView() {
        tvTotalccs = (TextView)findViewById(R.id.tvTotalccs);
        tvTotaljcs = (TextView)findViewById(R.id.tvTotaljcs);
        tvTotalwjcs = (TextView)findViewById(R.id.tvTotalwjcs);
        tvTotaljcl = (TextView)findViewById(R.id.tvTotaljcl);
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

    /**
     * Each row shows a person's name, checked car count, total check count, not-checked count and
     * rate. The rate is already text and is set as given.
     */
    @Override
    public RecyclerView.Adapter getListAdapter(List<ReportAnalysisInfo> list) {
        return new CommonAdapter<ReportAnalysisInfo>(getContext(), R.layout.item_reception_checkrate, list) {
            @Override
            protected void convert(ViewHolder holder, ReportAnalysisInfo data, int position) {
                holder.setText(R.id.tvName, data.mRealName);
                holder.setText(R.id.tvCheckCarCount, String.valueOf(data.mCheckCarCount));
                holder.setText(R.id.tvCheckTotalCount, String.valueOf(data.mCheckTotalCount));
                holder.setText(R.id.tvNotCheckedCount, String.valueOf(data.mNotCheckedCount));
                holder.setText(R.id.tvInspectionRate, data.mInspectionRate);
                // The divider is hidden on the last row only; mDatas is the adapter's list, so the
                // check follows its current size.
                holder.setVisible(R.id.divider, position != mDatas.size() - 1);
            }
        };
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // Pull-down refresh only, with no load-more.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    @Override
    public void showTotalCount(ReportAnalysis.TotalBean totalBean) {
        tvTotalccs.setText(String.valueOf(totalBean.mTotalccs));
        tvTotaljcs.setText(String.valueOf(totalBean.mTotaljcs));
        tvTotalwjcs.setText(String.valueOf(totalBean.mTotalwjcs));
        tvTotaljcl.setText(totalBean.mTotaljcl);
    }
}
