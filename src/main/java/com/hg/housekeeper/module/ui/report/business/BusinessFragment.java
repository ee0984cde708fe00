/*
 * Shows one store's business report: labelled totals, four customer pie charts and two bar charts
 * of revenue and output value per day, month or year. newInstance stores the group id and time
 * type in the arguments, and getExtra copies them into the presenter. initData and
 * GetBusinessEvent both reload through getBusinessInfo, and showBusinessInfo takes the resulting
 * BusinessStatement and fills every view. The presenter holds the group id and time type shared by
 * the loaders, the bar-chart labels and the click-through screens. The EventBus registration made
 * in onCreate is removed in onDestroy.
 */
package com.hg.housekeeper.module.ui.report.business;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.MoneyFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.GetBusinessEvent;
import com.hg.housekeeper.data.model.BusinessStatement;
import com.hg.housekeeper.data.model.MemberContrast;
import com.hg.housekeeper.data.model.NewOldCustomerContrast;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RequiresPresenter(BusinessPresenter.class)
public class BusinessFragment extends BaseFragment<BusinessPresenter> {
    /**
     * Argument keys written by newInstance and read back by getExtra; both must use the same key
     * for a value to round-trip.
     */
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_TIME_TYPE = "timeType";

    private TextView tvNotVip;
    private TextView tvVip;
    private TextView tvOldTimes;
    private TextView tvNewTimes;
    private TextView tvTotalCarCount;
    private TextView tvTotalConsume;
    private TextView tvRealAmount;
    private TextView tvOutputValue;
    private BarChart incomeBarChart;
    private BarChart outputBarChart;
    private PieChart carPieTimesChart;
    private PieChart customerPieChart;
    private PieChart pcNewOldTimes;
    private PieChart pcNewConsume;
    private LinearLayout customerLayout;
    private LinearLayout carLayout;
    private LinearLayout outputLayout;
    private LinearLayout incomeLayout;
    private TextView tvNotVipConsume;
    private TextView tvVipConsume;
    private TextView tvOldConsume;
    private TextView tvNewConsume;


    /**
     * The group id goes in as an int and the time type as a Serializable, so getExtra must read
     * them back with getInt and getSerializable.
     */
    public static BusinessFragment newInstance(int groupId, TimeType timeType) {
        BusinessFragment fragment = new BusinessFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_GROUP_ID, groupId);
        args.putSerializable(KEY_TIME_TYPE, timeType);
        fragment.setArguments(args);
        return fragment;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets GetBusinessEvent reach getGroupIdEvent; onDestroy removes it again
        // so no events arrive after the fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getExtra() {
        // Both values go to the presenter, which is where getBusinessInfo, the bar-chart labels
        // and the click handlers read them from.
        int groupId = getArguments().getInt(KEY_GROUP_ID);
        TimeType timeType = (TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_business;
    }

    @Override
    protected void initView() {
        tvNotVip = (TextView) findViewById(R.id.tvNotVip);
        tvVip = (TextView) findViewById(R.id.tvVip);
        tvOldTimes = (TextView) findViewById(R.id.tvOldTimes);
        tvNewTimes = (TextView) findViewById(R.id.tvNewTimes);
        tvTotalCarCount = (TextView) findViewById(R.id.tvTotalCarCount);
        tvTotalConsume = (TextView) findViewById(R.id.tvTotalConsume);
        tvRealAmount = (TextView) findViewById(R.id.tvRealAmount);
        tvOutputValue = (TextView) findViewById(R.id.tvOutputValue);
        incomeBarChart = (BarChart) findViewById(R.id.incomeBarChart);
        outputBarChart = (BarChart) findViewById(R.id.outputBarChart);
        carPieTimesChart = (PieChart) findViewById(R.id.carPieTimesChart);
        customerPieChart = (PieChart) findViewById(R.id.customerPieChart);
        pcNewOldTimes = (PieChart) findViewById(R.id.pcNewOldTimes);
        pcNewConsume = (PieChart) findViewById(R.id.pcNewConsume);
        customerLayout = (LinearLayout) findViewById(R.id.customerLayout);
        carLayout = (LinearLayout) findViewById(R.id.carLayout);
        outputLayout = (LinearLayout) findViewById(R.id.outputLayout);
        incomeLayout = (LinearLayout) findViewById(R.id.incomeLayout);
        tvNotVipConsume = (TextView) findViewById(R.id.tvNotVipConsume);
        tvVipConsume = (TextView) findViewById(R.id.tvVipConsume);
        tvOldConsume = (TextView) findViewById(R.id.tvOldConsume);
        tvNewConsume = (TextView) findViewById(R.id.tvNewConsume);
    }

    @Subscribe
    public void getGroupIdEvent(GetBusinessEvent summaryEvent) {
        // The event payload is cast to Integer, so a posted event must carry the store id as an
        // int. The presenter's group id is replaced before the reload, so the new request and
        // later clicks use the new store.
        getPresenter().setGroupId((Integer) summaryEvent.data);
        getBusinessInfo();
    }

    @Override
    protected void initData() {
        // Blank no-data text means a chart with no data shows nothing rather than a message, for
        // example when a ranking list is empty and the bar chart is skipped. Views found in
        // initView must exist before this runs.
        outputBarChart.setNoDataText("");
        incomeBarChart.setNoDataText("");
        carPieTimesChart.setNoDataText("");
        customerPieChart.setNoDataText("");
        pcNewOldTimes.setNoDataText("");
        getBusinessInfo();
    }


    @Override
    protected void setListener() {

        // Each card opens its detail screen with the group id and time type read from the
        // presenter at click time, so a store picked later through GetBusinessEvent is carried
        // over.
        ClickView(outputLayout).subscribe(v -> LaunchUtil.launchActivity(getContext(), BusinessOutputActivity.class, BusinessOutputActivity.buildBundle(getPresenter().getGroupId(), getPresenter().getTimeType())));
        ClickView(incomeLayout).subscribe(v -> LaunchUtil.launchActivity(getContext(), BusinessReceivedActivity.class, BusinessReceivedActivity.buildBundle(getPresenter().getGroupId(), getPresenter().getTimeType())));
        ClickView(carLayout).subscribe(v -> LaunchUtil.launchActivity(getContext(), BusinessArrivalCarActivity.class, BusinessArrivalCarActivity.buildBundle(getPresenter().getGroupId(), getPresenter().getTimeType())));
        ClickView(customerLayout).subscribe(v -> LaunchUtil.launchActivity(getContext(), BusinessCustomerContrastActivity.class, BusinessCustomerContrastActivity.buildBundle(getPresenter().getGroupId(), getPresenter().getTimeType())));
    }

    public void getBusinessInfo() {
        // Starts the presenter's restartable with id 1; the initial load and every store change
        // from the event both go through here.
        getPresenter().start(1);
    }

    /**
     * Headers are built as a label, a tab and the value. Money goes through
     * NumberUtils.priceFormat, and the order count gets a unit suffix.
     */
    public void showBusinessInfo(BusinessStatement businessStatement) {
        tvRealAmount.setText(new StringBuffer("实收金额").append("\t").append(NumberUtils.priceFormat(businessStatement.mRealAmount)).toString());
        tvOutputValue.setText(new StringBuffer("产值收入").append("\t").append(NumberUtils.priceFormat(businessStatement.mOutputValue)).toString());
        tvTotalCarCount.setText(new StringBuffer("总到店台次").append("\t").append(businessStatement.mTotalOrderCount).append("台").toString());
        tvTotalConsume.setText(new StringBuffer("总到店消费").append("\t¥").append(NumberUtils.priceFormat(businessStatement.mOutputValue)).toString());

        tvNotVip.setText(businessStatement.mNotMemberOrderCount+"");
        tvVip.setText(businessStatement.mMemberOrderCount+"");
        tvNewTimes.setText(businessStatement.mNewCustomerCount+"");
        tvOldTimes.setText(businessStatement.mOldCustomerCount+"");

        // Amounts are abbreviated by getFormattedValue, so each must be a numeric string or
        // Double.valueOf throws.
        tvNotVipConsume.setText(getFormattedValue(businessStatement.mNotMemberOrderAmount));
        tvVipConsume.setText(getFormattedValue(businessStatement.mMemberOrderAmount));
        tvOldConsume.setText(getFormattedValue(businessStatement.mOldCustomerAmount));
        tvNewConsume.setText(getFormattedValue(businessStatement.mNewCustomerAmount));

        PieChartFactory pcFactory = new PieChartFactory();
        // The first pair of pies takes the plain member and new-customer ratios; the second pair
        // takes the order-based ratios.
        pcFactory.iniVipPieChart(businessStatement.mMemberBiLi,businessStatement.mNotMemberBiLi,carPieTimesChart);
        pcFactory.initNewOldPieChart(businessStatement.mNewCustomerBili,businessStatement.mOldCustomerBili,pcNewOldTimes);

        pcFactory.iniVipPieChart(businessStatement.mMemberOrderBili,businessStatement.mNotMemberOrderBili,customerPieChart);
        pcFactory.initNewOldPieChart(businessStatement.mNewCustomerOrderBili,businessStatement.mOldCustomerOrderBili,pcNewConsume);

        // Revenue ranking goes to incomeBarChart and output-value ranking to outputBarChart. Each
        // method returns early on an empty list and leaves its chart as it was.
        initRankingBarChart(businessStatement.mRevenueRankingList);
        initOutputBarChart(businessStatement.mOutputValueRankingList);


    }

    /**
     * Shortens an amount to two decimals, dividing by 10^8 with the 亿 suffix or by 10^4 with 万.
     * Example: "123456" gives 12.3456, shown as "12.35万"; "250000000" gives "2.50亿"; "99999" stays
     * "99999.00". Because Math.abs is used for the thresholds, "-200000" becomes "-20.00万". A null
     * or non-numeric string throws from Double.valueOf.
     */
    public String getFormattedValue(String value){
        DecimalFormat format=new DecimalFormat("########0.00");
        Double dValue=Double.valueOf(value);
        return Math.abs(dValue)>=100000000?
                format.format(dValue/100000000)+"亿":
                Math.abs(dValue)>=100000&&Math.abs(dValue)<100000000?
                        format.format(dValue/10000)+"万":format.format(dValue);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public void showPieChart(MemberContrast memberContrast){

    }
    public void showPieChart(NewOldCustomerContrast newOldCustomerContrst){

    }

    /**
     * Draws the output-value ranking as red bars, one per list item, with the item's index as its
     * x position and its time value as the axis label.
     */
    private void initOutputBarChart(List<BusinessStatement.RankingListBean> datas) {
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        final ArrayList<String> xVals = new ArrayList<String>();
        // A null or empty list returns before anything is set on the chart.
        if (datas == null || datas.size() == 0) return;
        for (int i = 0; i < datas.size(); i++) {
            // The suffix follows the time type: MONTH gives "5日" for time "5", YEAR gives a 月
            // label and HISTORY a 年 label. Other time types add no label, while the entry below is
            // still added.
            if (getPresenter().getTimeType() == TimeType.MONTH) {
                xVals.add(datas.get(i).mTime + "日");
            } else if (getPresenter().getTimeType() == TimeType.YEAR) {
                xVals.add(datas.get(i).mTime + "月");
            } else if (getPresenter().getTimeType() == TimeType.HISTORY) {
                xVals.add(datas.get(i).mTime + "年");
            }
            // Each bar height is parsed from mRealSum as a float, and the raw string is kept as
            // the entry's data; a null or non-numeric amount throws here.
            yVals.add(new BarEntry(i, Float.parseFloat(datas.get(i).mRealSum), datas.get(i).mRealSum));
        }


        //创建一个数据集合
        BarDataSet barDataSet = new BarDataSet(yVals, "");
        //集合线条颜色
        barDataSet.setColor(Color.parseColor("#f26a55"));
        barDataSet.setValueTextColor(Color.parseColor("#f26a55"));
        barDataSet.setValueTextSize(10f);

        XAxis xl = outputBarChart.getXAxis();
        //让x轴在下面
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        //将字体颜色设为灰色
        xl.setTextColor(ContextCompat.getColor(getContext(),R.color.TextColor_676767));
        xl.setAvoidFirstLastClipping(false);
        //是否绘制坐标轴
        xl.setDrawAxisLine(true);
        //不绘制格网线
        xl.setDrawGridLines(false);
        xl.setDrawLabels(true);
        xl.setTextSize(11);
        // One label per bar; the formatter below looks labels up by the bar's x index, so xVals
        // needs one entry for each index drawn.
        xl.setLabelCount(xVals.size());
        // The x value is cast to int to index xVals, mapping bar i to its time label.
        xl.setValueFormatter((value, axis) -> xVals.get((int) value));

        //添加数据
        ArrayList<IBarDataSet> threebardata = new ArrayList<IBarDataSet>();
        threebardata.add(barDataSet);

        BarData bardata = new BarData(threebardata);
        // MoneyFormatter formats the value text drawn above each bar. A width of 0.5 fills half
        // the spacing between x positions, leaving gaps between bars.
        bardata.setValueFormatter(new MoneyFormatter());
        bardata.setBarWidth(0.5f);

        outputBarChart.setData(bardata);
        // The chart is static: touch is off and the legend, description and both y axes are
        // hidden, so only the bars, their values and the bottom labels show.
        outputBarChart.setTouchEnabled(false);
        outputBarChart.getLegend().setEnabled(false);//设置图注


        outputBarChart.getDescription().setEnabled(false);
        //右侧坐标轴
        outputBarChart.getAxisRight().setEnabled(false);
        //左侧坐标轴
        outputBarChart.getAxisLeft().setEnabled(false);

        // Adds 20 to the bottom offset so the x-axis labels under the bars have room.
        outputBarChart.setExtraOffsets(0, 0, 0, 20);

        //设置动画
        outputBarChart.animateXY(600, 600);

    }

    /**
     * Same steps as initOutputBarChart, but it draws the revenue ranking on incomeBarChart in
     * blue.
     */
    private void initRankingBarChart(List<BusinessStatement.RankingListBean> datas) {
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        final ArrayList<String> xVals = new ArrayList<String>();
        if (datas == null || datas.size() == 0) return;
        for (int i = 0; i < datas.size(); i++) {
            if (getPresenter().getTimeType() == TimeType.MONTH) {
                xVals.add(datas.get(i).mTime + "日");
            } else if (getPresenter().getTimeType() == TimeType.YEAR) {
                xVals.add(datas.get(i).mTime + "月");
            } else if (getPresenter().getTimeType() == TimeType.HISTORY) {
                xVals.add(datas.get(i).mTime + "年");
            }
            yVals.add(new BarEntry(i, Float.parseFloat(datas.get(i).mRealSum), datas.get(i).mRealSum));
        }


        //创建一个数据集合
        BarDataSet barDataSet = new BarDataSet(yVals, "");
        //集合线条颜色
        barDataSet.setColor(Color.parseColor("#356df2"));
        barDataSet.setValueTextColor(Color.parseColor("#356df2"));
        barDataSet.setValueTextSize(10f);

        XAxis xl = incomeBarChart.getXAxis();
        //让x轴在下面
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        //将字体颜色设为灰色
        xl.setTextColor(ContextCompat.getColor(getContext(),R.color.TextColor_676767));
        xl.setAvoidFirstLastClipping(false);
        //是否绘制坐标轴
        xl.setDrawAxisLine(true);
        //不绘制格网线
        xl.setDrawGridLines(false);
        xl.setDrawLabels(true);
        xl.setTextSize(11);
        xl.setLabelCount(xVals.size());
        // Same index lookup as the output chart: bar i shows xVals.get(i).
        xl.setValueFormatter((value, axis) -> xVals.get((int) value));

        //添加数据
        ArrayList<IBarDataSet> threebardata = new ArrayList<IBarDataSet>();
        threebardata.add(barDataSet);

        BarData bardata = new BarData(threebardata);
        bardata.setValueFormatter(new MoneyFormatter());
        bardata.setBarWidth(0.5f);

        incomeBarChart.setData(bardata);
        incomeBarChart.setTouchEnabled(false);
        incomeBarChart.getLegend().setEnabled(false);//设置图注


        incomeBarChart.getDescription().setEnabled(false);
        //右侧坐标轴
        incomeBarChart.getAxisRight().setEnabled(false);
        //左侧坐标轴
        incomeBarChart.getAxisLeft().setEnabled(false);

        incomeBarChart.setExtraOffsets(0, 0, 0, 20);

        //设置动画
        incomeBarChart.animateXY(600, 600);

    }
}
