/*
 * Fills a twelve-cell grid with one month's commission breakdown. It listens on EventBus for the
 * month detail in its new-model or old-model form and renders the rows into the cells on the main
 * thread. When it is the visible pager page, it also posts a SortEvent with the month's sort
 * value, so the sort shown follows the page in front.
 */
package com.hg.housekeeper.module.ui.performance;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.MonthWageDetailEvent;
import com.hg.housekeeper.data.event.MonthWageDetailOldEvent;
import com.hg.housekeeper.data.event.SortEvent;
import com.hg.housekeeper.data.model.SupperWageDetail;
import com.hg.housekeeper.data.model.SupperWageDetailOld;
import com.hg.housekeeper.data.model.WageCell;
import com.zt.baseapp.module.base.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人 分佣详情
 */
public class PerformanceMonthFragment extends BaseFragment {
    /**
     * Containers llCell1 to llCell12 in order: entry i of a detail list goes to cell i+1, so a
     * list may hold at most twelve entries. Children 0, 1 and 2 of each cell are the title,
     * commission and performance TextViews.
     */
    private View[] mCells;
    /**
     * Latest detail of each kind, kept so that setUserVisibleHint can repost its sort after the
     * data has arrived.
     */
    private SupperWageDetail.WageDetail mWageDetail;
    private SupperWageDetailOld.WageDetail mWageDetailOld;

    public static PerformanceMonthFragment newInstance() {
        PerformanceMonthFragment fragment = new PerformanceMonthFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_performance_month;
    }

    @Override
    protected void initView() {
        mCells = new View[]{
                findViewById(R.id.llCell1), findViewById(R.id.llCell2), findViewById(R.id.llCell3),
                findViewById(R.id.llCell4), findViewById(R.id.llCell5), findViewById(R.id.llCell6),
                findViewById(R.id.llCell7), findViewById(R.id.llCell8), findViewById(R.id.llCell9),
                findViewById(R.id.llCell10), findViewById(R.id.llCell11), findViewById(R.id.llCell12),
        };
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    /**
     * MAIN mode because the handler updates views even when the event is posted from another
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showWageDetail(MonthWageDetailEvent wageDetailEvent) {
        mWageDetail = wageDetailEvent.data;
        // Only the visible page publishes its sort, so a hidden page cannot overwrite it.
        if (getUserVisibleHint()) {
            EventBus.getDefault().post(new SortEvent(mWageDetail.mSort));
        }
        // The new model shows the fourth row and its divider, which the old-model handler hides.
        findViewById(R.id.llLine4).setVisibility(View.VISIBLE);
        findViewById(R.id.line4).setVisibility(View.VISIBLE);
        List<WageCell> data = mWageDetail.getWageCells();
        // Only the first data.size() cells are rewritten; any cells beyond that keep their
        // previous text.
        for (int index = 0; index < data.size(); index++) {
            ViewGroup cellLayout = (ViewGroup) mCells[index];
            TextView tvKey = (TextView) cellLayout.getChildAt(0);
            TextView tvTiCheng = (TextView) cellLayout.getChildAt(1);
            TextView tvPerformance = (TextView) cellLayout.getChildAt(2);
            WageCell bean = data.get(index);
            tvKey.setText(bean.mTitle);
            tvTiCheng.setText(bean.mTiCheng);
            tvPerformance.setText(bean.mPerformance);
            // For these two titles the commission is coloured by sign: zero is black, positive is
            // TextColor_EB5959 and negative is TextColor_009500, so "-12.50" shows in
            // TextColor_009500. mTiCheng must parse as a number here.
            if (bean.mTitle.equals("扣款") || bean.mTitle.equals("提成合计")) {
                tvTiCheng.setTextColor(getResources().getColor(Double.parseDouble(bean.mTiCheng) == 0
                        ? R.color.black
                        : Double.parseDouble(bean.mTiCheng) > 0
                        ? R.color.TextColor_EB5959 : R.color.TextColor_009500));
            }
            // Rows without a performance figure hide that column, leaving only the title and
            // commission.
            tvPerformance.setVisibility(bean.mPerformance == null ? View.GONE : View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showWageDetail(MonthWageDetailOldEvent wageDetailEvent) {
        mWageDetailOld = wageDetailEvent.data;
        if (getUserVisibleHint()) {
            EventBus.getDefault().post(new SortEvent(mWageDetailOld.mSort));
        }
        // The old model hides the fourth row and its divider; the new-model handler shows
        // them again.
        findViewById(R.id.llLine4).setVisibility(View.GONE);
        findViewById(R.id.line4).setVisibility(View.GONE);
        List<WageCell> data = mWageDetailOld.getWageCells();
        // Same rendering loop as the new-model handler.
        for (int index = 0; index < data.size(); index++) {
            ViewGroup cellLayout = (ViewGroup) mCells[index];
            TextView tvKey = (TextView) cellLayout.getChildAt(0);
            TextView tvTiCheng = (TextView) cellLayout.getChildAt(1);
            TextView tvPerformance = (TextView) cellLayout.getChildAt(2);
            WageCell bean = data.get(index);
            tvKey.setText(bean.mTitle);
            tvTiCheng.setText(bean.mTiCheng);
            tvPerformance.setText(bean.mPerformance);
            if (bean.mTitle.equals("扣款") || bean.mTitle.equals("提成合计")) {
                tvTiCheng.setTextColor(getResources().getColor(Double.parseDouble(bean.mTiCheng) == 0
                        ? R.color.black
                        : Double.parseDouble(bean.mTiCheng) > 0
                        ? R.color.TextColor_EB5959 : R.color.TextColor_009500));
            }
            tvPerformance.setVisibility(bean.mPerformance == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is swiped into view, it reposts the stored sort. If both kinds have
        // arrived, both are posted, with the old one last.
        if (isVisibleToUser) {
            if (mWageDetail != null) EventBus.getDefault().post(new SortEvent(mWageDetail.mSort));
            if (mWageDetailOld != null) EventBus.getDefault().post(new SortEvent(mWageDetailOld.mSort));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
