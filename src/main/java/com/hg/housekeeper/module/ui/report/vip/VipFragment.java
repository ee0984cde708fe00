/*
 * Shows the member-card report for one group and time span. newInstance stores the group id and
 * time type as arguments, getExtra hands them to the presenter, and initData starts presenter
 * request 1. showVipInfo fills the text rows and two pie charts from a CardReport, then reposts
 * the same report on the EventBus. The fragment is registered with EventBus from onCreate to
 * onDestroy, so a GetVipEvent can switch the group and restart the request while it lives. Two
 * layouts open detail screens using the presenter's current group id and time type.
 */
package com.hg.housekeeper.module.ui.report.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultPercentFormatter;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.GetVipEvent;
import com.hg.housekeeper.data.event.GetVipInfoEvent;
import com.hg.housekeeper.data.model.CardReport;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.ArrayList;
import java.util.Random;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RequiresPresenter(VipPresenter.class)
public class VipFragment extends BaseFragment<VipPresenter> {
    private Random random;
    private LinearLayout kakouLayout, shouruLayout;
    private PieChart carPieChart, outputPieChart;
    private TextView tvVipComein, tvVipOutput, tvSpendingJC, tvSpendingCZ, tvComeInJC, tvComeInCZ;
    /**
     * The time type uses this constant, but the group id uses the literal "groupId" key in both
     * newInstance and getExtra, so those two strings must stay equal.
     */
    public static final String KEY_TIME_TYPE = "timeType";

    public static VipFragment newInstance(int groupId, TimeType timeType) {
        VipFragment vipFragment = new VipFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("groupId", groupId);
        bundle.putSerializable(KEY_TIME_TYPE, timeType);
        vipFragment.setArguments(bundle);
        return vipFragment;
    }

    @Override
    public void getExtra() {
        // getArguments() is null if the fragment was not built through newInstance, and getInt
        // falls back to 0 when the key is absent.
        int groupId = getArguments().getInt("groupId");
        TimeType timeType = (TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        // Both values live only in the presenter from here on; the click handlers in setListener
        // read them back from it.
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip;
    }

    @Override
    protected void initView() {
        carPieChart = (PieChart) findViewById(R.id.comeinPieChart);
        outputPieChart = (PieChart) findViewById(R.id.outputPieChart);
        kakouLayout = (LinearLayout) findViewById(R.id.kakouLayout);
        shouruLayout = (LinearLayout) findViewById(R.id.shouruLayout);
        tvVipComein = (TextView) findViewById(R.id.tvVipComein);
        tvVipOutput = (TextView) findViewById(R.id.tvVipOutput);
        tvVipOutput = (TextView) findViewById(R.id.tvVipOutput);
        tvSpendingJC = (TextView) findViewById(R.id.tvSpendingJC);
        tvSpendingCZ = (TextView) findViewById(R.id.tvSpendingCZ);
        tvComeInJC = (TextView) findViewById(R.id.tvComeInJC);
        tvComeInCZ = (TextView) findViewById(R.id.tvComeInCZ);
    }

    @Override
    protected void initData() {
        // An empty no-data text keeps the charts blank until showVipInfo supplies data, instead of
        // showing the chart library's default message.
        carPieChart.setNoDataText("");
        outputPieChart.setNoDataText("");
        // getGroupIdEvent restarts this same id 1 with a new group.
        getPresenter().start(1);
    }

    @Override
    protected void setListener() {
        // The group id and time type are read when the click happens, so a group changed by
        // GetVipEvent is the one passed to the detail screen.
        ClickView(kakouLayout).subscribe(aVoid -> {
            LaunchUtil.launchActivity(getContext(), VipKakouActivity.class, VipKakouActivity.buildBundle(getPresenter().getGroupId(), getPresenter().getTimeType()));
        });
        ClickView(shouruLayout).subscribe(aVoid -> {
            LaunchUtil.launchActivity(getContext(), VipShouruActivity.class, VipShouruActivity.buildBundle(getPresenter().getGroupId(), getPresenter().getTimeType()));
        });
    }

    /**
     * Draws the income split as percentages of jcAmount + czAmount; for example, 30 and 70 give
     * slices of 30% and 70%. When both are zero, it draws one grey placeholder slice with no label
     * and no value, so the ring stays visible.
     */
    private void initComeinPieChart(float jcAmount, float czAmount) {
        carPieChart.setTouchEnabled(false);
        carPieChart.setUsePercentValues(true);
        carPieChart.setDrawSliceText(true);
        carPieChart.setDragDecelerationFrictionCoef(0.95f);
        carPieChart.setExtraOffsets(10, 10, 10, 10);
        carPieChart.getDescription().setEnabled(false);
        carPieChart.setRotationEnabled(false);
        carPieChart.setHighlightPerTapEnabled(true);
        carPieChart.setDrawEntryLabels(true);
        carPieChart.setEntryLabelTextSize(10f);
        carPieChart.getLegend().setEnabled(false);
        carPieChart.setHoleRadius(55f);
        carPieChart.setTransparentCircleRadius(0f);
        // Exact float comparison: only a sum of exactly 0 takes the placeholder path. Amounts of 5
        // and -5 would also count as empty.
        boolean isEmpty = (jcAmount + czAmount) == 0;
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        // The placeholder's 1f is arbitrary; any positive value gives one full slice.
        float[] nums = isEmpty ? new float[]{1f} : new float[]{jcAmount, czAmount};
        if (isEmpty) {
            pieEntries.add(new PieEntry(nums[0], ""));
        } else {
            pieEntries.add(new PieEntry(nums[0], "计次"));
            pieEntries.add(new PieEntry(nums[1], "储值"));
        }

        // Colours follow entry order, so the first colour belongs to the first (jc) entry.
        int[] colors = isEmpty ? new int[]{Color.parseColor("#CCCCCC")} : new int[]{Color.parseColor("#6B67FF"), Color.parseColor("#F46950")};
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        pieDataSet.setSliceSpace(0f);
        pieDataSet.setDrawValues(true);
        pieDataSet.setSelectionShift(5f);
        pieDataSet.setColors(colors);
        PieData pieData = new PieData(pieDataSet);
        // The data-level setting is applied after the data set's own setDrawValues(true) and
        // overrides it. This hides the "100%" label on the grey placeholder.
        pieData.setDrawValues(!isEmpty);
        pieData.setValueFormatter(new DefaultPercentFormatter());
        pieData.setValueTextSize(10f);
        pieData.setValueTextColor(Color.WHITE);
        carPieChart.setData(pieData);
        carPieChart.animateXY(600, 600);
    }

    /**
     * Same setup as initComeinPieChart, but on outputPieChart and with its own two colours; the
     * zero-total placeholder works the same way.
     */
    private void initOutputPieChart(float jcAmount, float czAmount) {
        outputPieChart.setTouchEnabled(false);
        outputPieChart.setUsePercentValues(true);
        outputPieChart.setDrawSliceText(true);
        outputPieChart.setDragDecelerationFrictionCoef(0.95f);
        outputPieChart.setExtraOffsets(10, 10, 10, 10);
        outputPieChart.getDescription().setEnabled(false);
        outputPieChart.setRotationEnabled(false);
        outputPieChart.setHighlightPerTapEnabled(true);
        outputPieChart.setDrawEntryLabels(true);
        outputPieChart.setEntryLabelTextSize(10f);
        outputPieChart.getLegend().setEnabled(false);
        outputPieChart.setHoleRadius(55f);
        outputPieChart.setTransparentCircleRadius(0f);
        boolean isEmpty = (jcAmount + czAmount) == 0;
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        float[] nums = isEmpty ? new float[]{1f} : new float[]{jcAmount, czAmount};
        if (isEmpty) {
            pieEntries.add(new PieEntry(nums[0], ""));
        } else {
            pieEntries.add(new PieEntry(nums[0], "计次"));
            pieEntries.add(new PieEntry(nums[1], "储值"));
        }

        int[] colors = isEmpty ? new int[]{Color.parseColor("#CCCCCC")} : new int[]{Color.parseColor("#fba52d"), Color.parseColor("#6b67ff")};
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        pieDataSet.setSliceSpace(0f);
        pieDataSet.setDrawValues(true);
        pieDataSet.setSelectionShift(5f);
        pieDataSet.setColors(colors);
        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(!isEmpty);
        pieData.setValueFormatter(new DefaultPercentFormatter());
        pieData.setValueTextSize(10f);
        pieData.setValueTextColor(Color.WHITE);
        outputPieChart.setData(pieData);
        outputPieChart.animateXY(600, 600);
    }

    /**
     * Each summary line has the form label, tab, amount, two tabs, card count and suffix. One
     * StringBuffer is reused, cleared with setLength(0) between lines. The four split amounts are
     * strings that are shown as they are and also parsed. A null or non-numeric value makes
     * Float.parseFloat throw, which stops the method before the charts and the event post.
     */
    public void showVipInfo(CardReport cardReport) {
        StringBuffer sb = new StringBuffer();
        sb.append("会员收入").append("\t").append(cardReport.mCardIncomeAmount).append("\t\t").append(cardReport.mCardIncomeCount).append("张卡");
        tvVipComein.setText(sb.toString());

        sb.setLength(0);
        sb.append("会员卡扣支出").append("\t").append(cardReport.mCardSpendingAmount).append("\t\t").append(cardReport.mCardSpendingCount).append("张卡");
        tvVipOutput.setText(sb.toString());

        tvSpendingCZ.setText(cardReport.mCZCardSpendingAmount);
        tvSpendingJC.setText(cardReport.mJCCardSpendingAmount);
        tvComeInCZ.setText(cardReport.mCZCardIncomeAmount);
        tvComeInJC.setText(cardReport.mJCCardIncomeAmount);
        // The argument order (JC first, CZ second) sets the slice order and therefore the colour
        // mapping in each chart.
        initComeinPieChart(Float.parseFloat(cardReport.mJCCardIncomeAmount), Float.parseFloat(cardReport.mCZCardIncomeAmount));
        initOutputPieChart(Float.parseFloat(cardReport.mJCCardSpendingAmount), Float.parseFloat(cardReport.mCZCardSpendingAmount));
        // Posted only after both charts are drawn, so other subscribers receive the same report
        // this fragment displayed.
        EventBus.getDefault().post(new GetVipInfoEvent(cardReport));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate. Without this, EventBus would keep delivering
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void getGroupIdEvent(GetVipEvent vipEvent) {
        // The event payload must be an Integer; any other type throws ClassCastException here.
        getPresenter().setGroupId((Integer) vipEvent.data);
        // Restarts request 1 with the new group but keeps the current time type.
        getPresenter().start(1);
    }
}
