/*
 * Lists each staff member's gross profit contribution with summary totals, backed by
 * PerformanceContributePresenter. Three time labels (this month, last month, this year) and a
 * keyword box set the presenter's filters. Choosing a time underlines that label in blue, greys
 * the others, and then requests a refresh. The keyword is passed to the presenter on every edit,
 * but only the Enter key reloads. Rows are drawn by an inline adapter, and the presenter calls
 * showTotalInfo with the summary of each reply.
 */
package com.hg.housekeeper.module.ui.performance;

import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.GrossProfitData;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 创造毛利Fragment
 *
 */

@RequiresPresenter(PerformanceContributePresenter.class)
public class PerformanceContributeFragment
        extends BaseListFragment<GrossProfitData.GrossProfit, PerformanceContributePresenter> {
    private TextView tvTab1;
    private TextView tvTab2;
    private TextView tvTab3;
    private TextView tvTab4;
    private TextView tvTimeThisMonth;
    private TextView tvTimePrecedingMonth;
    private TextView tvTimeThisYear;
    private EditText edtKeyword;
    private TextView tvTiChengCount;
    private TextView tvWageCount;
    private TextView tvPercent;

    public static PerformanceContributeFragment newInstance() {
        PerformanceContributeFragment fragment = new PerformanceContributeFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // The layout resource is the one named for the all-performance page; initData gives its
        // four header tabs this page's titles.
        return R.layout.fragment_performance_all;
    }

    @Override
    protected void initView() {
        tvTab1 = (TextView) findViewById(R.id.tvTab1);
        tvTab2 = (TextView) findViewById(R.id.tvTab2);
        tvTab3 = (TextView) findViewById(R.id.tvTab3);
        tvTab4 = (TextView) findViewById(R.id.tvTab4);
        tvTimeThisMonth = (TextView) findViewById(R.id.tvTimeThisMonth);
        // This month starts out selected, matching the MONTH time type that initData sets on the
        // presenter.
        tvTimeThisMonth.setText(Html.fromHtml("<u>本月</u>"));
        tvTimeThisMonth.setTextColor(Color.parseColor("#2E76EC"));
        tvTimePrecedingMonth = (TextView) findViewById(R.id.tvTimePrecedingMonth);
        tvTimeThisYear = (TextView) findViewById(R.id.tvTimeThisYear);
        edtKeyword = (EditText) findViewById(R.id.edtKeyword);
        tvTiChengCount = (TextView) findViewById(R.id.tvTiChengCount);
        tvWageCount = (TextView) findViewById(R.id.tvWageCount);
        tvPercent = (TextView) findViewById(R.id.tvPercent);
    }

    @Override
    protected void initData() {
        // Sets MONTH explicitly, so the presenter's filter matches the label underlined in
        // initView.
        getPresenter().setTimeType(TimeType.MONTH);
        tvTab1.setText(R.string.performance_staff);
        tvTab2.setText(R.string.performance_curwage);
        tvTab3.setText(R.string.performance_contribute_profit);
        tvTab4.setText(R.string.performance_contribute_rate);
    }

    @Override
    protected void setListener() {
        // Each click sets the time type and reloads, even when that label is already selected.
        ClickView(tvTimeThisMonth).subscribe(aviud -> {
            requestRefreshData(TimeType.MONTH);
        });
        ClickView(tvTimePrecedingMonth).subscribe(aviud -> {
            requestRefreshData(TimeType.LAST_MONTH);
        });
        ClickView(tvTimeThisYear).subscribe(aviud -> {
            requestRefreshData(TimeType.YEAR);
        });
        ClickView(R.id.rlSearch).subscribe(aviud -> {
            // Tapping the search row opens the soft keyboard on the keyword field, without
            // reloading.
            KeyboardUtils.showSoftInput(getContext(), edtKeyword);
        });
        // textChanges also emits the current text on subscribe, so the presenter's keyword is set
        // straight away; later edits only update it.
        RxTextView.textChanges(edtKeyword).subscribe(key -> {
            getPresenter().setKeyword(key.toString());
        });
        edtKeyword.setOnKeyListener((v, keyCode, event) -> {
            // Enter reloads with the keyword already stored by the text listener.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                requestRefreshData(true);
            }
            // Returning false leaves the key event unconsumed, so the EditText still receives it.
            return false;
        });
    }

    /**
     * The selected label gets underlined text and #2E76EC, and the other two get plain text and
     * #404040. Any time type other than these three leaves the labels unchanged but still stores
     * the value and refreshes.
     */
    private void requestRefreshData(TimeType timeType) {
        getPresenter().setTimeType(timeType);
        if (timeType == TimeType.MONTH) {
            tvTimeThisMonth.setText(Html.fromHtml("<u>本月</u>"));
            tvTimeThisMonth.setTextColor(Color.parseColor("#2E76EC"));
            tvTimePrecedingMonth.setText("上月");
            tvTimePrecedingMonth.setTextColor(Color.parseColor("#404040"));
            tvTimeThisYear.setText("本年");
            tvTimeThisYear.setTextColor(Color.parseColor("#404040"));
        } else if (timeType == TimeType.LAST_MONTH) {
            tvTimeThisMonth.setText("本月");
            tvTimeThisMonth.setTextColor(Color.parseColor("#404040"));
            tvTimePrecedingMonth.setText(Html.fromHtml("<u>上月</u>"));
            tvTimePrecedingMonth.setTextColor(Color.parseColor("#2E76EC"));
            tvTimeThisYear.setText("本年");
            tvTimeThisYear.setTextColor(Color.parseColor("#404040"));
        } else if (timeType == TimeType.YEAR) {
            tvTimeThisMonth.setText("本月");
            tvTimeThisMonth.setTextColor(Color.parseColor("#404040"));
            tvTimePrecedingMonth.setText("上月");
            tvTimePrecedingMonth.setTextColor(Color.parseColor("#404040"));
            tvTimeThisYear.setText(Html.fromHtml("<u>本年</u>"));
            tvTimeThisYear.setTextColor(Color.parseColor("#2E76EC"));
        }
        // The refresh comes after setTimeType, so the new request is built with the chosen range.
        requestRefreshData(true);
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<GrossProfitData.GrossProfit> dataList) {
        return new CommonAdapter<GrossProfitData.GrossProfit>(getContext(), R.layout.item_performance_contribute,
                dataList) {
            @Override
            protected void convert(ViewHolder holder, GrossProfitData.GrossProfit data, int position) {
                // position + 1 numbers the rows from 1.
                holder.setText(R.id.tvIndex, Integer.toString(position + 1));
                holder.setText(R.id.tvName, data.mName);
                // The view ids differ from the fields they show: tvCurTiCheng gets mWage and
                // tvCurWage gets mGrossProfit.
                holder.setText(R.id.tvCurTiCheng, NumberUtils.priceFormat(data.mWage));
                holder.setText(R.id.tvCurWage, NumberUtils.priceFormat(data.mGrossProfit));
                holder.setText(R.id.tvPercent, NumberUtils.priceFormat(data.mBiLi) + "%");
                // Zero and positive rates use TextColor_EB5959, and negative rates use
                // TextColor_009500; for example, -3.2 shows "-3.2%" in the second colour, as far
                // as priceFormat keeps that form.
                holder.setTextColor(R.id.tvPercent, getResources()
                        .getColor(data.mBiLi >= 0 ? R.color.TextColor_EB5959 : R.color.TextColor_009500));
            }
        };
    }

    @Override
    protected void initListGroup() {
        super.initListGroup();
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a gap below each row of 1 design unit, scaled by AutoUtils to the screen
                // height.
                outRect.bottom = AutoUtils.getPercentHeightSize(1);
            }
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // Pull-down refresh only, so the list is reloaded as a whole rather than paged.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    /**
     * Each summary line is a string resource prefix followed by the number formatted with
     * priceFormat; the rate also gets a trailing "%".
     */
    public void showTotalInfo(GrossProfitData data) {
        tvTiChengCount.setText(new StringBuilder(getString(R.string.performance_total_wage)).append(
                NumberUtils.priceFormat(data.mTotalWage)).toString());
        tvWageCount.setText(new StringBuilder(getString(R.string.performance_total_profit)).append(
                NumberUtils.priceFormat(data.mTotalGrossProfit)).toString());
        tvPercent.setText(new StringBuilder(getString(R.string.performance_total_rate)).append(
                NumberUtils.priceFormat(data.mTotalBiLi)).append("%").toString());
    }
}
