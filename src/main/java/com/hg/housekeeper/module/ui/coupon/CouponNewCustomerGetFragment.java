/*
 * Draws a horizontal bar chart of labelled values for one count type, search type and group, all
 * fetched through CouponNewCustomerGetPresenter. newInstance puts the three filter values in the
 * arguments bundle, and getExtra copies them into the presenter. initData, retry and refreshData
 * all start the same REQUEST_ANALYSIS request. The presenter reads its fields each time that
 * request runs, then calls showRankingData with label and value arrays, which sizes and styles the
 * chart and fills or updates its single data set.
 */
package com.hg.housekeeper.module.ui.coupon;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.hg.housekeeper.R;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.loading.OnLoadingAndRetryListener;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CouponNewCustomerGetPresenter.class)
public class CouponNewCustomerGetFragment extends BaseFragment<CouponNewCustomerGetPresenter> {
    private static final String KEY_COUNT = "count";
    private static final String KEY_TIME = "time";
    private static final String KEY_GROUP = "group";
    private HorizontalBarChart hbProfits;

    /**
     * The keys written here are the ones getExtra reads back, so both must change together.
     */
    public static CouponNewCustomerGetFragment newInstance(int countType, int type, String groupId) {
        CouponNewCustomerGetFragment fragment = new CouponNewCustomerGetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_COUNT, countType);
        bundle.putInt(KEY_TIME, type);
        bundle.putString(KEY_GROUP, groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // The presenter's request lambda reads these fields when it runs, so they must be set
        // before initData starts the request.
        int countType = getArguments().getInt(KEY_COUNT);
        int searchtype = getArguments().getInt(KEY_TIME);
        String groupId = getArguments().getString(KEY_GROUP);
        getPresenter().setCountType(countType);
        getPresenter().setSearchType(searchtype);
        getPresenter().setGroupId(groupId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_new_customer_get;
    }

    @Override
    protected void initView() {
        hbProfits = (HorizontalBarChart) findViewById(R.id.hbProfits);
        // With an empty string the chart stays blank until data arrives, instead of showing the
        // library's default no-data message.
        hbProfits.setNoDataText("");
    }

    public OnLoadingAndRetryListener getLoadingAndRetryListener() {
        return new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                // Retry reruns the request with whatever filter values the presenter currently
                // holds.
                getPresenter().start(getPresenter().REQUEST_ANALYSIS);
            }
        };
    }

    @Override
    protected void initData() {
        getPresenter().start(getPresenter().REQUEST_ANALYSIS);
    }

    @Override
    protected void setListener() {

    }

    public void showRankingData(String[] x, String[] y, String total) {
        // The presenter turns an empty JSON array "[]" into a one-element array holding an empty
        // string, because splitting "" yields [""]; this check turns that into zero labels, and so
        // zero bars.
        if (x.length == 1 && TextUtils.isEmpty(x[0])) {
            x = new String[0];
        }
        if (y.length == 1 && TextUtils.isEmpty(y[0])) {
            y = new String[0];
        }
        ViewGroup.LayoutParams params = hbProfits.getLayoutParams();
        // The chart height grows with the bar count, at 150 scaled units per bar below three bars
        // and 100 from three up: 2 labels give 2 × 150 scaled, and 5 labels give 5 × 100 scaled;
        // no labels give height 0.
        params.height = x.length * (x.length < 3 ? AutoUtils.getPercentHeightSize(150) : AutoUtils.getPercentHeightSize(100));
        hbProfits.setLayoutParams(params);

        hbProfits.setPinchZoom(false);
        hbProfits.getDescription().setEnabled(false);//不显示描述
        hbProfits.setDoubleTapToZoomEnabled(false);//不允许双击
        hbProfits.setScaleEnabled(false);//不允许放大、缩小
        hbProfits.getLegend().setEnabled(false); // 不显示图例说明
        hbProfits.getAxisLeft().setEnabled(false); //不显示左侧Y轴
        hbProfits.getAxisRight().setEnabled(false);
        // The value axes start at zero so every bar grows from the same baseline.
        hbProfits.getAxisLeft().setAxisMinimum(0f);
        hbProfits.getAxisRight().setAxisMinimum(0f);
        hbProfits.getAxisLeft().setDrawAxisLine(false);
        hbProfits.getAxisRight().setDrawAxisLine(false);
        hbProfits.setDrawValueAboveBar(true);
        // Values are drawn past the bar ends, so the extra right offset keeps the longest bar's
        // value from being clipped.
        hbProfits.setExtraRightOffset(30);

        XAxis xAxis = hbProfits.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setTextColor(getResources().getColor(R.color.TextColor_919191));
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        // IndexAxisValueFormatter maps entry index i to x[i], and one label per bar keeps every
        // name visible.
        xAxis.setLabelCount(x.length);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(x));

        ArrayList<BarEntry> yValue1 = new ArrayList<>();
        for (int i = 0; i < y.length; i++) {
            // A non-numeric value throws here; the exception reaches the presenter's catch after
            // the layout and axis changes above are already applied. Negative values are drawn as
            // 0.
            float value = NumberUtils.toFloat(Double.parseDouble(y[i]));
            yValue1.add(new BarEntry(i, value > 0 ? value : 0f));
        }

        // On a refresh, only the values of the existing data set are replaced and both levels are
        // notified, so colour, text style and animation are set only on the first load.
        if (hbProfits.getData() != null &&
                hbProfits.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) hbProfits.getData().getDataSetByIndex(0);
            set1.setValues(yValue1);
            hbProfits.getData().notifyDataChanged();
            hbProfits.notifyDataSetChanged();

        } else {
            BarDataSet set1 = new BarDataSet(yValue1, "");
            set1.setColor(Color.parseColor("#0177F0"));
            set1.setHighlightEnabled(false);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f); // 文字大小
            data.setValueTextColor(getResources().getColor(R.color.TextColor_343434));//文字颜色
            // A formatter with zero decimal digits shows bar values as whole numbers.
            data.setValueFormatter(new DefaultValueFormatter(0));
            hbProfits.setData(data);
            hbProfits.animateXY(400, 400);
        }
    }

    /**
     * Only the count type changes here; the search type and group from the arguments stay as they
     * were.
     */
    public void refreshData(int countType) {
        getPresenter().setCountType(countType);
        getPresenter().start(getPresenter().REQUEST_ANALYSIS);
    }
}
