/*
 * Shows one store's holder summary figures for one time period. newInstance stores the store id
 * and time type as fragment arguments; getExtra copies them into the presenter, and initData then
 * starts the summary request, whose result arrives in showHolderSummary. refreshStoreId swaps the
 * store and requests again, keeping the same time type.
 */
package com.hg.housekeeper.module.ui.holder;

import android.os.Bundle;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.HolderSummary;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.NumberUtils;

import nucleus.factory.RequiresPresenter;

/**
 * 持股人分红报表
 */
@RequiresPresenter(HolderSummaryPresenter.class)
public class HolderSummaryFragment extends BaseFragment<HolderSummaryPresenter> {
    private static final String KEY_ID = "id";
    private static final String KEY_TIME = "time";

    private TextView tvTotalContacts;       //总接待人数
    private TextView tvTotalSaleAmount;     //总销售额
    private TextView tvSaleProportion;      //销售量占比
    private TextView tvTotalFanLiScore;     //总返利积分
    private TextView tvShopProfit;          //分配给门店分红

    public static HolderSummaryFragment newInstance(int id, int time) {
        HolderSummaryFragment fragment = new HolderSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, id);
        bundle.putInt(KEY_TIME, time);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // These must reach the presenter before requestSummary, because the presenter reads
        // groupId and timeType only when the request starts.
        int id = getArguments().getInt(KEY_ID);
        int time = getArguments().getInt(KEY_TIME);
        getPresenter().setGroupId(id);
        getPresenter().setTimeType(time);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_holder_summary;
    }

    @Override
    protected void initView() {
        tvTotalContacts = (TextView) findViewById(R.id.tvTotalContacts);
        tvTotalSaleAmount = (TextView) findViewById(R.id.tvTotalSaleAmount);
        tvSaleProportion = (TextView) findViewById(R.id.tvSaleProportion);
        tvTotalFanLiScore = (TextView) findViewById(R.id.tvTotalFanLiScore);
        tvShopProfit = (TextView) findViewById(R.id.tvShopProfit);
    }

    @Override
    protected void initData() {
        getPresenter().requestSummary();
    }

    @Override
    protected void setListener() {

    }

    public void showHolderSummary(HolderSummary holderSummary) {
        // A null result is replaced with a fresh HolderSummary, so the text views are filled from
        // its default values rather than dereferencing null.
        if (holderSummary == null) {
            holderSummary = new HolderSummary();
        }
        tvTotalContacts.setText(String.valueOf(holderSummary.mTotalContacts));
        tvTotalSaleAmount.setText(NumberUtils.convert(holderSummary.mTotalSaleAmount));
        tvSaleProportion.setText(holderSummary.mSaleProportion);
        tvTotalFanLiScore.setText(NumberUtils.convert(holderSummary.mTotalFanLiScore));
        tvShopProfit.setText(NumberUtils.convert(holderSummary.mShopProfit));
    }

    public void refreshStoreId(String id) {
        // The string id must parse as an int; the time type set in getExtra is kept, so only the
        // store changes.
        getPresenter().setGroupId(Integer.parseInt(id));
        getPresenter().requestSummary();
    }
}
