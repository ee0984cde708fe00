package com.hg.housekeeper.module.ui.performance;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.SortEvent;
import com.hg.housekeeper.data.event.YearWageDetailEvent;
import com.hg.housekeeper.data.event.YearWageDetailOldEvent;
import com.hg.housekeeper.data.model.SupperWageDetail;
import com.hg.housekeeper.data.model.SupperWageDetailOld;
import com.hg.housekeeper.data.model.WageCell;
import com.zt.baseapp.module.base.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the yearly wage breakdown in up to twelve cells. Data arrives only through EventBus,
 * either as a YearWageDetailEvent or as the older YearWageDetailOldEvent.
 */
public class PerformanceYearFragment extends BaseFragment {

    private SupperWageDetail.WageDetail mWageDetail;
    private SupperWageDetailOld.WageDetail mWageDetailOld;
    private View[] mCells;

    public PerformanceYearFragment() {

    }

    public static PerformanceYearFragment newInstance() {
        PerformanceYearFragment fragment = new PerformanceYearFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events posted while this page is
        // off-screen are still received and stored.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        // Shares the month layout. That layout must provide llCell1 to llCell12, llLine4 and
        // line4.
        return R.layout.fragment_performance_month;
    }

    @Override
    protected void initView() {
        // The order matters: wage cell i fills mCells[i]. Each cell must be a ViewGroup whose
        // first three children are TextViews for title, commission and performance. A list longer
        // than twelve has no cell to go into.
        mCells = new View[]{
                findViewById(R.id.llCell1),
                findViewById(R.id.llCell2),
                findViewById(R.id.llCell3),
                findViewById(R.id.llCell4),
                findViewById(R.id.llCell5),
                findViewById(R.id.llCell6),
                findViewById(R.id.llCell7),
                findViewById(R.id.llCell8),
                findViewById(R.id.llCell9),
                findViewById(R.id.llCell10),
                findViewById(R.id.llCell11),
                findViewById(R.id.llCell12),
        };
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showWageDetail(YearWageDetailEvent event) {
        mWageDetail = event.data;
        // Only the page the user can see publishes its sort, so a hidden page does not overwrite
        // it. setUserVisibleHint publishes it later when the page is shown.
        if (getUserVisibleHint()) {
            EventBus.getDefault().post(new SortEvent(mWageDetail.mSort));
        }
        // The new format uses the fourth row of cells; the old format hides it.
        findViewById(R.id.llLine4).setVisibility(View.VISIBLE);
        findViewById(R.id.line4).setVisibility(View.VISIBLE);
        List<WageCell> data = mWageDetail.getWageCells();
        for (int i = 0; i < data.size(); i++) {
            ViewGroup viewGroup = (ViewGroup) mCells[i];
            TextView tv1 = (TextView) viewGroup.getChildAt(0);
            TextView tv2 = (TextView) viewGroup.getChildAt(1);
            TextView tv3 = (TextView) viewGroup.getChildAt(2);
            WageCell wageCell = data.get(i);
            tv1.setText(wageCell.mTitle);
            tv2.setText(wageCell.mTiCheng);
            tv3.setText(wageCell.mPerformance);
            // For these two titles, mTiCheng must be a numeric string. The text is black when it
            // is zero, EB5959 when positive and 009500 when negative, e.g. "-12.5" is shown in
            // 009500.
            if (wageCell.mTitle.equals("扣款") || wageCell.mTitle.equals("提成合计")) {
                tv2.setTextColor(getResources().getColor(Double.parseDouble(wageCell.mTiCheng) == 0 ? R.color.black : Double.parseDouble(wageCell.mTiCheng) > 0 ? R.color.TextColor_EB5959 : R.color.TextColor_009500));
            }
            // A null performance hides the third text instead of showing an empty line.
            tv3.setVisibility(wageCell.mPerformance == null ? View.GONE : View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showWageDetail(YearWageDetailOldEvent event) {
        mWageDetailOld = event.data;
        if (getUserVisibleHint()) {
            EventBus.getDefault().post(new SortEvent(mWageDetailOld.mSort));
        }
        // The old format has no fourth row, so it is hidden here.
        findViewById(R.id.llLine4).setVisibility(View.GONE);
        findViewById(R.id.line4).setVisibility(View.GONE);
        List<WageCell> data = mWageDetailOld.getWageCells();
        for (int i = 0; i < data.size(); i++) {
            ViewGroup viewGroup = (ViewGroup) mCells[i];
            TextView tv1 = (TextView) viewGroup.getChildAt(0);
            TextView tv2 = (TextView) viewGroup.getChildAt(1);
            TextView tv3 = (TextView) viewGroup.getChildAt(2);
            WageCell wageCell = data.get(i);
            tv1.setText(wageCell.mTitle);
            tv2.setText(wageCell.mTiCheng);
            tv3.setText(wageCell.mPerformance);
            if (wageCell.mTitle.equals("扣款") || wageCell.mTitle.equals("提成合计")) {
                tv2.setTextColor(getResources().getColor(Double.parseDouble(wageCell.mTiCheng) == 0 ? R.color.black : Double.parseDouble(wageCell.mTiCheng) > 0 ? R.color.TextColor_EB5959 : R.color.TextColor_009500));
            }
            tv3.setVisibility(wageCell.mPerformance == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, publish the sort of whatever detail is already held. If both are
        // held, both are posted and the old format's is posted last.
        if (isVisibleToUser) {
            if (mWageDetail != null)
                EventBus.getDefault().post(new SortEvent(mWageDetail.mSort));
            if (mWageDetailOld != null)
                EventBus.getDefault().post(new SortEvent(mWageDetailOld.mSort));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
