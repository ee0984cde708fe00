/*
 * Lists an overdue follow-up report with a titled bar. Each row shows a name, a count and a
 * formatted amount, using the row layout that the employee analyze screen also uses. The
 * right-side title image has an empty click listener. initView, initData and setListener are also
 * empty, so this class itself never loads data.
 */
package com.hg.housekeeper.module.ui.potential;

import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.OverdueReport;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PotentialOverdueReportPresenter.class)
public class PotentialOverdueReportActivity extends BaseListActivity<OverdueReport, PotentialOverdueReportPresenter> {
    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        // The title text is fixed here. The right image uses the store filter icon, but clicking
        // it does nothing.
        titleBarBuild.config(ImageTitleBar.class)
                .setTitle("逾期未回访报表")
                .setRightImage(R.drawable.ic_potential_project_store_filtrate)
                .setOnRightClickListener(v -> { });
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<OverdueReport> dataList) {
        // Binds only name, count and money. The index column of the shared layout is left as
        // inflated.
        return new CommonAdapter<OverdueReport>(this, R.layout.item_potential_project_analyze, dataList) {
            @Override
            protected void convert(ViewHolder holder, OverdueReport data, int position) {
                holder.setText(R.id.tvProjectName, data.mName);
                holder.setText(R.id.tvCount, "" + data.mCount);
                // The amount goes into tvMoney, whereas the other screen puts its price in
                // tvPercent of the same layout.
                holder.setText(R.id.tvMoney, NumberUtils.convert(data.mMoney));
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_overdue_report;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }
}
