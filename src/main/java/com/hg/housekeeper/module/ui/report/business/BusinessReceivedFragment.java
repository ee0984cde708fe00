/*
 * Shows the received-amount breakdown for one group and time type. A header holds the summary
 * amounts and shares, followed by one row per ranking entry with a date, an amount, a share of the
 * total and a progress bar. newInstance stores the group id and time type as arguments, getExtra
 * copies them into the presenter, and the presenter's list load fills the rows while its showInfo
 * call fills the header. initView must run before showInfo and getListAdapter, because both use
 * the inflated header. refreshChanged reloads the list with a new store or time type.
 */
package com.hg.housekeeper.module.ui.report.business;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.RealAmountAnalyze;
import com.hg.housekeeper.module.adapter.CommonQuickAdapter;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Description:业务明细->到账明细 detail_received
 */
@RequiresPresenter(BusinessReceiveDetailPresenter.class)
public class BusinessReceivedFragment extends BaseListFragment<RealAmountAnalyze.Ranking, BusinessReceiveDetailPresenter> {
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_TIME_TYPE = "timeType";
    private TextView tvRealAmount;
    private TextView tvFormer;
    private TextView tvAddCardAmount, tvAddCardBiLi;
    private TextView tvRechargeAmount, tvRechargeBiLi;
    private TextView tvGZHKAmount, tvGZHKBiLi;
    private TextView tvSaleBiLi, tvSaleAmount;

    public static BusinessReceivedFragment newInstance(int groupId, TimeType showTimeType) {
        BusinessReceivedFragment fragment = new BusinessReceivedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        bundle.putSerializable(KEY_TIME_TYPE, showTimeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        TimeType timeType = (TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        int storeId = getArguments().getInt(KEY_GROUP_ID);
        getPresenter().setGroupId(storeId);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_received_detail;
    }

    private View headView;

    @Override
    protected void initView() {
        // The header is inflated without a parent and is attached later as the adapter's header
        // view. Its text views are looked up here and filled by showInfo.
        headView = getActivity().getLayoutInflater().inflate(R.layout.headview_in_received_detail, null);
        tvRealAmount = (TextView) headView.findViewById(R.id.tvRealAmount);
        tvFormer = (TextView) headView.findViewById(R.id.tvFormer);
        tvAddCardAmount = (TextView) headView.findViewById(R.id.tvAddCardAmount);
        tvAddCardBiLi = (TextView) headView.findViewById(R.id.tvAddCardBiLi);

        tvRechargeAmount = (TextView) headView.findViewById(R.id.tvRechargeAmount);
        tvRechargeBiLi = (TextView) headView.findViewById(R.id.tvRechargeBiLi);
        tvGZHKAmount = (TextView) headView.findViewById(R.id.tvGZHKAmount);
        tvGZHKBiLi = (TextView) headView.findViewById(R.id.tvGZHKBiLi);
        tvSaleBiLi = (TextView) headView.findViewById(R.id.tvSaleBiLi);
        tvSaleAmount = (TextView) headView.findViewById(R.id.tvSaleAmount);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListGroup() {
        super.initListGroup();
        getRecyclerView().setFocusable(false);
        getRecyclerView().setFocusableInTouchMode(false);
    }

    public void showInfo(RealAmountAnalyze.Summary summary) {
        tvRealAmount.setText(NumberUtils.priceFormat(summary.mRealAmount));

        tvAddCardAmount.setText(NumberUtils.priceFormat(summary.mAddCardAmount));
        tvRechargeAmount.setText(NumberUtils.priceFormat(summary.mRechargeAmount));
        tvGZHKAmount.setText(NumberUtils.priceFormat(summary.mGZHKAmount));
        tvSaleAmount.setText(NumberUtils.priceFormat(summary.mSaleAmount));

        // Share values are shown as received, in brackets with a percent sign, so 12.5 becomes
        // (12.5%).
        tvAddCardBiLi.setText(new StringBuffer("(").append(summary.mAddCardBiLi).append("%)"));
        tvRechargeBiLi.setText(new StringBuffer("(").append(summary.mRechargeBiLi).append("%)"));
        tvGZHKBiLi.setText(new StringBuffer("(").append(summary.mGZHKBiLi).append("%)"));
        tvSaleBiLi.setText(new StringBuffer("(").append(summary.mSaleBiLi).append("%)"));

        // The comparison line depends on the time type: month shows the same period of last month,
        // year the same period of last year, and history clears the line.
        switch (getPresenter().getTimeType()) {

            case MONTH:
                tvFormer.setText(new StringBuffer(" 上月同期:\t").append(NumberUtils.priceFormat(summary.mFormerlyAmount)).
                        toString());
                break;
            case YEAR:
                tvFormer.setText(new StringBuffer(" 去年同期:\t").
                        append(NumberUtils.priceFormat(summary.mFormerlyAmount)).
                        toString());
                break;
            case HISTORY:
                tvFormer.setText("");
                break;
        }

    }

    @Override
    protected void setListener() {

    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.viewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List dataList) {
        baseQuickAdapter = new CommonQuickAdapter<RealAmountAnalyze.Ranking, BaseViewHolder>(R.layout.item_business_reeivedvalue, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, RealAmountAnalyze.Ranking bean) {
                // Bars scale to the largest ranking sum. Both values are truncated to int, so with
                // a maximum of 300.9 and a row of 120.5 the bar shows 120 of 300.
                helper.setMax(R.id.progressBar, (int) getPresenter().maxValue);
                helper.setProgress(R.id.progressBar, (int) Float.parseFloat(bean.mRealSum));
                // The date suffix follows the time type: a day suffix for month, a month suffix
                // for year, a year suffix for history, and none otherwise.
                switch (getPresenter().getTimeType()) {
                    case MONTH:
                        helper.setText(R.id.tvDate, bean.mTime + "日");
                        break;
                    case YEAR:
                        helper.setText(R.id.tvDate, bean.mTime + "月");
                        break;
                    case HISTORY:
                        helper.setText(R.id.tvDate, bean.mTime + "年");
                        break;
                    default:
                        helper.setText(R.id.tvDate, bean.mTime + "");
                        break;
                }
                helper.setText(R.id.tvPrice, NumberUtils.priceFormat(bean.mRealSum) + "元");

                // Computes the row's share of the total in percent: 120.5 * 100 / 482 gives 25,
                // which priceFormat then formats. When the row and the total are both 0 the result
                // is NaN, and 0.00 is shown instead.
                double d = Double.parseDouble(bean.mRealSum) * 100;
                float percent = (float) (d / BusinessReceiveDetailPresenter.totalRealAmount);
                helper.setText(R.id.tvPercent,
                        new StringBuilder().
                                append(Float.isNaN(percent) ? "0.00" : NumberUtils.priceFormat(percent)).
                                append("%").
                                toString()
                );
            }
        };
        // Attaching the header here places the summary block above the rows every time a new
        // adapter is built.
        baseQuickAdapter.addHeaderView(headView);
        return baseQuickAdapter;
    }


    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    private CommonQuickAdapter baseQuickAdapter;

    public void refreshChanged(TimeType month, int storeId) {
        // Updates the presenter before the refresh, because getListData and the row binding read
        // the time type and group id from it.
        getPresenter().setTimeType(month);
        getPresenter().setGroupId(storeId);
        requestRefreshData(true);
    }
}
