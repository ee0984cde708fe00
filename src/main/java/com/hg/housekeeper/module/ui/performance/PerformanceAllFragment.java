/*
 * Ranks all staff by commission and wage for one time range (this month, last month or this year)
 * and an optional keyword. The list is loaded only by pull-down refresh. The three time labels act
 * as radio buttons: picking one stores the range in the presenter, restyles the labels and
 * refreshes. Keyword edits are copied to the presenter, and Enter refreshes with them.
 * showTotalInfo fills the summary line, and setTabView and the row adapter hide the growth column
 * when the presenter reports the new commission mode.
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
import com.hg.housekeeper.data.model.WageData;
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

@RequiresPresenter(PerformanceAllPresenter.class)
public class PerformanceAllFragment extends BaseListFragment<WageData.Wage, PerformanceAllPresenter> {

    /**
     * Column header labels, filled in initData. tvTab4 is the growth column that setTabView can
     * hide.
     */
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

    public PerformanceAllFragment() {
    }

    public static PerformanceAllFragment newInstance() {
        PerformanceAllFragment fragment = new PerformanceAllFragment();
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_performance_all;
    }

    @Override
    protected void initView() {
        tvTab1 = (TextView) findViewById(R.id.tvTab1);
        tvTab2 = (TextView) findViewById(R.id.tvTab2);
        tvTab3 = (TextView) findViewById(R.id.tvTab3);
        tvTab4 = (TextView) findViewById(R.id.tvTab4);
        tvTimeThisMonth = (TextView) findViewById(R.id.tvTimeThisMonth);
        // Starts in the "this month" selected style, which matches the MONTH range set in
        // initData.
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
        // The first load uses the current-month range unless a time label is tapped first.
        getPresenter().setTimeType(TimeType.MONTH);
        tvTab1.setText(R.string.performance_staff);
        tvTab2.setText(R.string.performance_curticheng);
        tvTab3.setText(R.string.performance_curwage);
        tvTab4.setText(R.string.performance_applies);
    }

    @Override
    protected void setListener() {
        // Each time label calls the private overload below, which stores the range, restyles the
        // labels and then refreshes.
        ClickView(tvTimeThisMonth).subscribe(aviud ->
                requestRefreshData(TimeType.MONTH));
        ClickView(tvTimePrecedingMonth).subscribe(aviud ->
                requestRefreshData(TimeType.LAST_MONTH));
        ClickView(tvTimeThisYear).subscribe(aviud ->
                requestRefreshData(TimeType.YEAR));

        // Tapping the search bar opens the keyboard on the keyword field.
        ClickView(R.id.rlSearch).subscribe(aVoid -> KeyboardUtils.showSoftInput(getContext(), edtKeyword));

        // The presenter's keyword always matches the field, so any refresh, including one started
        // from a time label, filters by it.
        RxTextView.textChanges(edtKeyword).subscribe(charSequence -> {
            getPresenter().setKeyword(charSequence.toString());
        });
        // Enter refreshes with the stored keyword and time range. Returning false lets the
        // EditText handle the key as well.
        edtKeyword.setOnKeyListener((v, keyCode, event) -> {
//           按键
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    requestRefreshData(true);
                    break;
            }
            return false;
        });
    }

    /**
     * Marks the chosen range with underlined text in #2E76EC and resets the other two to plain
     * #404040. Any other TimeType leaves the labels as they are but still refreshes.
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
        // The boolean call is the inherited refresh, not this overload, so there is no recursion.
        requestRefreshData(true);
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<WageData.Wage> dataList) {
        return new CommonAdapter<WageData.Wage>(getContext(), R.layout.item_performance_all, dataList) {
            @Override
            protected void convert(ViewHolder holder, WageData.Wage data, int position) {
                // Ranks are shown 1-based, so the first row reads "1".
                holder.setText(R.id.tvIndex, Integer.toString(position + 1));
                holder.setText(R.id.tvName, data.mName);
                holder.setText(R.id.tvCurTiCheng, NumberUtils.priceFormat(data.mTiCheng));
                // Growth is shown as a percentage.
                holder.setText(R.id.tvCurWage, NumberUtils.priceFormat(data.mWage));
                // Zero or more is red with a "+" added; a negative ratio keeps the "-" that
                // priceFormat gives it, and gets the green color.
                holder.setText(R.id.tvPercent, (data.mGrowthBiLi >= 0 ? "+" : "") + NumberUtils.priceFormat(data.mGrowthBiLi) + "%");
                holder.setTextColor(R.id.tvPercent, getResources().getColor(data.mGrowthBiLi >= 0 ? R.color.TextColor_EB5959 : R.color.TextColor_009500));
                // 新提成方式下隐藏增长比例
                holder.getView(R.id.rlPercent).setVisibility(getPresenter().isNewTicheng() ? View.GONE : View.VISIBLE);
            }
        };
    }

    @Override
    protected void initListGroup() {
        super.initListGroup();
        // Adds a gap under each row of 1 unit of the percent-based height scale from AutoUtils,
        // which acts as a divider.
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AutoUtils.getPercentHeightSize(1);
            }
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // Only pull-down refresh is offered, so the list has no load-more paging.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    /**
     * Each total is a string resource label followed by the formatted amount.
     */
    public void showTotalInfo(WageData wageData) {
        tvTiChengCount.setText(new StringBuilder(getString(R.string.performance_total_ticheng)).append(NumberUtils.priceFormat(wageData.mTotalTiCheng)).toString());
        tvWageCount.setText(new StringBuilder(getString(R.string.performance_total_wage)).append(NumberUtils.priceFormat(wageData.mTotalWage)).toString());

        // 新提成方式下隐藏增长比例
        tvPercent.setVisibility(getPresenter().isNewTicheng() ? View.GONE : View.VISIBLE);
        // A growth of 0 or more gets a "+" prefix, while a negative value keeps the sign that
        // priceFormat gives it.
        tvPercent.setText(new StringBuilder(getString(R.string.performance_total_float)).append(wageData.mTotalGrowthBiLi >= 0 ? "+" : "").append(NumberUtils.priceFormat(wageData.mTotalGrowthBiLi)).append("%").toString());
    }

    /**
     * Hides the growth header column, matching the rows, which hide rlPercent in the same mode.
     */
    public void setTabView(boolean isNewTicheng) {
        // 新提成方式下隐藏增长比例列
        tvTab4.setVisibility(isNewTicheng ? View.GONE : View.VISIBLE);
    }
}
