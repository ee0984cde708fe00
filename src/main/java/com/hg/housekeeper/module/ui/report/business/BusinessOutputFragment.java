/*
 * Lists an output-value ranking for one store and period, under a header that shows the total and
 * the figure for the same earlier period. Arguments from newInstance seed the presenter's group id
 * and time type. The presenter loads the data, pushes the totals to showInfo and hands the ranking
 * rows to the adapter built in getListAdapter. Each row draws a progress bar against the
 * presenter's largest row value and shows its share of the presenter's total. refreshChanged lets
 * the hosting activity switch the store or period and reload.
 */
package com.hg.housekeeper.module.ui.report.business;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.OutPutValueAnalyze;
import com.hg.housekeeper.module.adapter.CommonQuickAdapter;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(BusinessOutputValuePresenter.class)
public class BusinessOutputFragment extends BaseListFragment<OutPutValueAnalyze.Ranking, BusinessOutputValuePresenter> {
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_TIME_TYPE = "timeType";

    /**
     * Keeps the store id and period in the fragment arguments so they survive recreation; getExtra
     * reads them back with the same keys.
     */
    public static BusinessOutputFragment newInstance(int storeId, TimeType showTimeType) {
        BusinessOutputFragment fragment = new BusinessOutputFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, storeId);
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
        return R.layout.activity_output_value;
    }


    private TextView tvFormerMonth, tvOutputValue;

    @Override
    protected void initView() {
        // The header is inflated without a parent because it is attached later as the adapter's
        // header in getListAdapter.
        headView = getActivity().getLayoutInflater().inflate(R.layout.headview_in_outputvalue, null);

        tvFormerMonth = (TextView) headView.findViewById(R.id.tvFormerMonth);
        tvOutputValue = (TextView) headView.findViewById(R.id.tvOutputValue);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    public void showInfo(OutPutValueAnalyze outputAnalyze) {
        // Month and year modes show the earlier-period value, each with its own label, while
        // history clears that text; the total is set in every case.
        switch (getPresenter().getTimeType()) {
            case MONTH:
                tvFormerMonth.setText(new StringBuffer(" 上月同期:\t").append(NumberUtils.priceFormat(outputAnalyze.mFormerlyOutputValue)).toString());
                break;

            case YEAR:
                tvFormerMonth.setText(new StringBuffer(" 去年同期:\t").append(NumberUtils.priceFormat(outputAnalyze.mFormerlyOutputValue)).toString());
                break;

            case HISTORY:
                tvFormerMonth.setText("");
                break;

        }
        tvOutputValue.setText(NumberUtils.priceFormat(outputAnalyze.mOutputValue));

    }


    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.viewStub);
    }

    private CommonQuickAdapter commonAdapter;
    private View headView;

    @Override
    public RecyclerView.Adapter getListAdapter(List dataList) {
        commonAdapter = new CommonQuickAdapter<OutPutValueAnalyze.Ranking, BaseViewHolder>(R.layout.item_business_reeivedvalue, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, OutPutValueAnalyze.Ranking ranking) {
                // The bar's maximum is the presenter's largest row value truncated to int, and
                // each row's progress is its own value truncated, so rows of 120.5 and 300 give a
                // maximum of 300 and a progress of 120.
                helper.setMax(R.id.progressBar, (int) getPresenter().maxValue);
                helper.setProgress(R.id.progressBar, (int) Float.parseFloat(ranking.mRealSum));
                // The date gets a unit suffix picked by the time type; any other type shows the
                // bare value.
                switch (getPresenter().getTimeType()) {
                    case MONTH:
                        helper.setText(R.id.tvDate, ranking.mTime + "日");
                        break;

                    case YEAR:
                        helper.setText(R.id.tvDate, ranking.mTime + "月");
                        break;

                    case HISTORY:
                        helper.setText(R.id.tvDate, ranking.mTime + "年");
                        break;

                    default:
                        helper.setText(R.id.tvDate, "" + ranking.mTime);
                        break;
                }

                helper.setText(R.id.tvPrice, NumberUtils.priceFormat(ranking.mRealSum) + "元");
                // The share of the total is a percentage, so a row of 250 out of a total of 1000
                // shows 25.00%. When the row and the total are both 0 the division yields NaN,
                // which is shown as 0.00.
                double num = Double.parseDouble(ranking.mRealSum) * 100;
                float result = (float) (num / getPresenter().totalOutputValue);
                helper.setText(R.id.tvPercent, new StringBuilder().append(Float.isNaN(result) ? "0.00" : NumberUtils.priceFormat(result)).append("%").toString());


            }
        };
        commonAdapter.addHeaderView(headView);
        return commonAdapter;
    }

    /**
     * Sets the presenter's period and store before requesting the refresh, so the next load uses
     * the new values.
     */
    public void refreshChanged(TimeType monthType, int storeId) {
        getPresenter().setTimeType(monthType);
        getPresenter().setGroupId(storeId);

        requestRefreshData(true);
    }


    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;

    }
}
