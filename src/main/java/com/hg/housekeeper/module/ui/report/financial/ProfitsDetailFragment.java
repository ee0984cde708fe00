/*
 * Shows a list of gross-profit detail rows for one group, time type and action type, loaded by
 * ProfitsDetailListPresenter. getExtra copies the arguments into the presenter, and setGroupId
 * lets a parent switch group and reload. Each row shows a type name, performance, gross profit and
 * a growth ratio with a percent sign. Empty values are shown as 0.00, and rows are separated by a
 * one-unit gap.
 */
package com.hg.housekeeper.module.ui.report.financial;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.GrossProfitDetail;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ProfitsDetailListPresenter.class)
public class ProfitsDetailFragment extends BaseListFragment<GrossProfitDetail, ProfitsDetailListPresenter> {

    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_ACTION_TYPE = "actionType";
    public static final String KEY_TIME_TYPE = "timeType";

    /**
     * Stores time type, group id and action type in the arguments. The time type goes in as a
     * Serializable, so getExtra casts it back.
     */
    public static ProfitsDetailFragment newInstance(TimeType timeType, int groupId, int actionType) {
        ProfitsDetailFragment fragment = new ProfitsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TIME_TYPE, timeType);
        bundle.putInt(KEY_GROUP_ID, groupId);
        bundle.putInt(KEY_ACTION_TYPE, actionType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        Bundle bundle = getArguments();
        // Group id and action type both default to 0 when the arguments lack them.
        int groupId = bundle.getInt(KEY_GROUP_ID, 0);
        int actionType = bundle.getInt(KEY_ACTION_TYPE);
        TimeType timeType = (TimeType) bundle.getSerializable(KEY_TIME_TYPE);
        // The presenter holds the request parameters, so setting them here makes the first list
        // request use these values.
        getPresenter().setGroupId(groupId);
        getPresenter().setActionType(actionType);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profits_detail;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    /**
     * Updates the presenter's group first, so that the forced refresh that follows requests data
     * for the new group.
     */
    public void setGroupId(int groupId) {
        getPresenter().setGroupId(groupId);
        requestRefreshData(true);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<GrossProfitDetail> dataList) {
        return new CommonAdapter<GrossProfitDetail>(getActivity(), R.layout.item_profits_detail, dataList) {
            @Override
            protected void convert(ViewHolder holder, GrossProfitDetail data, int position) {
                holder.setText(R.id.tvTypeName, data.mTypeName);
                holder.setText(R.id.tvPerformance, NumberUtils.priceFormat(getRealNumer(data.mPerformance)));
                holder.setText(R.id.tvMaoLi, NumberUtils.priceFormat(getRealNumer(data.mMaoLi)));
                // The growth ratio goes through the same formatting as the amounts and then gets a
                // trailing "%".
                holder.setText(R.id.tvMaoLilv, new StringBuilder(NumberUtils.priceFormat(getRealNumer(data.mMaoLiGrowthBiLi))).append("%").toString());
            }
        };
    }

    /**
     * Turns null or empty values into "0.00" so that priceFormat always receives a number string.
     * Other values are trimmed, so " 12.5 " is passed on as "12.5".
     */
    private String getRealNumer(String value) {
        return TextUtils.isEmpty(value) ? "0.00" : value.trim();
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Auto-measure lets the list size itself to its content.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a bottom gap below every row of one design unit, scaled by AutoUtils.
                outRect.bottom = AutoUtils.getPercentHeightSize(1);
            }
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // Uses no paged loading. The presenter ignores pageId and fetches the whole list in one
        // request.
        return EnumLoadMethod.NONE;
    }
}
