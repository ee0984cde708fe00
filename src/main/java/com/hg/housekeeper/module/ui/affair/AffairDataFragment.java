/*
 * Shows visit statistics for one store and time type: summary counters at the top and a
 * per-employee table below. getExtra copies the arguments into the presenter, initData starts the
 * summary request, whose result comes back through showSummaryData, and the table rows come from
 * the presenter's getListData and are bound by getListAdapter. Every tappable counter, in the
 * summary and in each row, opens AffairListActivity for one visit status, reading store id and
 * time type from the presenter at tap time. refreshChanged updates both values and reloads the
 * summary and the table.
 */
package com.hg.housekeeper.module.ui.affair;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.VisitManager;
import com.hg.housekeeper.data.model.VisitStatistics;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AffairDataListPresenter.class)
public class AffairDataFragment extends BaseListFragment<VisitManager, AffairDataListPresenter> {
    private static final String KEY_TIME_TYPE = "timeType";
    private static final String KEY_STORE_ID = "storeId";
    private static final String KEY_MANAGE_ID = "managerId";
    private TextView tvCompletionRatio;
    private TextView tvUnHandled;
    private TextView tvOverdue;
    private TextView tvInvalid;
    private TextView tvHandled;



    /**
     * Store id and time type are read in getExtra.
     */
    public static AffairDataFragment newInstance(AffairActivity.TimeType type, int storeId, int manageId) {
        AffairDataFragment fragment = new AffairDataFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TIME_TYPE, type);
        bundle.putInt(KEY_STORE_ID, storeId);
        bundle.putInt(KEY_MANAGE_ID, manageId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        AffairActivity.TimeType type = (AffairActivity.TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        int mStoreId = getArguments().getInt(KEY_STORE_ID);
        // Store id and time type live in the presenter, not in this fragment, so the click
        // handlers and the requests all read the same current values.
        getPresenter().setStoreId(mStoreId);
        getPresenter().setTimeType(type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_affair_data;
    }

    @Override
    protected void initView() {
        tvCompletionRatio = (TextView) findViewById(R.id.tvCompletionRatio);
        tvUnHandled = (TextView) findViewById(R.id.tvUnHandled);
        tvOverdue = (TextView) findViewById(R.id.tvOverdue);
        tvInvalid = (TextView) findViewById(R.id.tvInvalid);
        tvHandled = (TextView) findViewById(R.id.tvHandled);
    }

    @Override
    protected void initData() {
        // Only the summary request is started here.
        getPresenter().start(AffairDataListPresenter.REQUEST_GROUPSTATISTICS);
    }

    public void showSummaryData(VisitStatistics data) {
        tvUnHandled.setText(String.valueOf(data.mUnHandled));
        tvHandled.setText(String.valueOf(data.mHandled));
        tvOverdue.setText(String.valueOf(data.mOverdue));
        tvInvalid.setText(String.valueOf(data.mInvalid));
        // The completion ratio is printed as the priceFormat text with a percent sign appended, so
        // the value is expected to be a percentage already.
        tvCompletionRatio.setText(new StringBuilder(NumberUtils.priceFormat(data.mCompletionRatio)).append("%"));
    }

    @Override
    protected void setListener() {
        // Summary taps pass 0 in the employee slot, where row taps pass the row's employee ID. The
        // presenter getters are called inside the lambda, so after refreshChanged a tap uses the
        // new store and time type.
        ClickView(R.id.llUnHandled)
                .subscribe(aVoid -> LaunchUtil.launchActivity(getContext(), AffairListActivity.class,
                        AffairListActivity.buildBundle(getPresenter().getStoreId(),
                                getPresenter().getTimeType(),
                                AffairType.UNHANDLED, 0, null, false)));

        ClickView(R.id.llOverdue)
                .subscribe(aVoid -> LaunchUtil.launchActivity(getContext(), AffairListActivity.class,
                        AffairListActivity.buildBundle(getPresenter().getStoreId(),
                                getPresenter().getTimeType(),
                                AffairType.OVERDUE, 0, null, false)));

        ClickView(R.id.llInvalid)
                .subscribe(aVoid -> LaunchUtil.launchActivity(getContext(), AffairListActivity.class,
                        AffairListActivity.buildBundle(getPresenter().getStoreId(),
                                getPresenter().getTimeType(),
                                AffairType.INVALID, 0, null, false)));

        ClickView(R.id.llHandled)
                .subscribe(aVoid -> LaunchUtil.launchActivity(getContext(), AffairListActivity.class,
                        AffairListActivity.buildBundle(getPresenter().getStoreId(),
                                getPresenter().getTimeType(),
                                AffairType.HANDLED, 0, null, false)));
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<VisitManager> dataList) {
        return new CommonAdapter<VisitManager>(getActivity(), R.layout.item_affair_data, dataList) {

            @Override
            protected void convert(ViewHolder holder, VisitManager data, int position) {
                // The first row shows "1", the second "2", giving a 1-based rank.
                holder.setText(R.id.tvNO, "" + (position + 1));
                holder.setText(R.id.tvName, data.mEmployeeName);
                // Rows have no handled-count cell; the handled list for an employee is reached
                // through the completion ratio cell.
                holder.setText(R.id.tvUnHandled, String.valueOf(data.mUnHandled));
                holder.setText(R.id.tvInvalid, String.valueOf(data.mInvalid));
                holder.setText(R.id.tvOverdue, String.valueOf(data.mOverdue));
                holder.setText(R.id.tvCompletionRatio,
                        new StringBuilder(NumberUtils.priceFormat(data.mCompletionRatio)).append("%").toString());

                holder.setOnClickListener(R.id.tvUnHandled, v -> LaunchUtil.launchActivity(AffairDataFragment.this.getContext(), AffairListActivity.class,
                        AffairListActivity.buildBundle(
                                getPresenter().getStoreId(),
                                getPresenter().getTimeType(),
                                AffairType.UNHANDLED,
                                data.mEmployeeID, null, false)));

                holder.setOnClickListener(R.id.tvInvalid, v -> LaunchUtil.launchActivity(AffairDataFragment.this.getContext(), AffairListActivity.class,
                        AffairListActivity.buildBundle(
                                getPresenter().getStoreId(),
                                getPresenter().getTimeType(),
                                AffairType.INVALID, data.mEmployeeID, null, false)));

                holder.setOnClickListener(R.id.tvOverdue, v -> LaunchUtil.launchActivity(AffairDataFragment.this.getContext(), AffairListActivity.class,
                        AffairListActivity.buildBundle(
                                getPresenter().getStoreId(),
                                getPresenter().getTimeType(),
                                AffairType.OVERDUE, data.mEmployeeID, null, false)));

                // Tapping an employee's completion ratio opens that employee's HANDLED list.
                holder.setOnClickListener(R.id.tvCompletionRatio, v -> LaunchUtil.launchActivity(AffairDataFragment.this.getContext(), AffairListActivity.class,
                        AffairListActivity.buildBundle(
                                getPresenter().getStoreId(),
                                getPresenter().getTimeType(),
                                AffairType.HANDLED, data.mEmployeeID, null, false)));
            }
        };
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Auto-measure lets the RecyclerView take its height from its items.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // Turning off focus keeps the list from taking focus when it is laid out.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets the same bottom gap, sized by AutoUtils from 1, which acts as a
                // divider.
                outRect.bottom = AutoUtils.getPercentHeightSize(1);
            }
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // The presenter's getListData ignores pageId and returns the whole report at once, which
        // fits returning NONE here.
        return EnumLoadMethod.NONE;
    }

    /**
     * The setters must run before start and the refresh because the request reads store id and
     * time type when it runs.
     */
    public void refreshChanged(AffairActivity.TimeType month, int mStoreId) {
        this.getPresenter().setStoreId(mStoreId);
        this.getPresenter().setTimeType(month);
        this.getPresenter().start(AffairDataListPresenter.REQUEST_GROUPSTATISTICS);
        requestRefreshData(true);
    }
}
