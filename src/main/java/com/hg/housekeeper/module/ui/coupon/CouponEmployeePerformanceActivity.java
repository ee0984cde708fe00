/*
 * Shows a ranking of one store's employees for one month as a horizontal bar chart, ranked either
 * by reward or by driven turnover. Startup asks the presenter for the store list. showContentData
 * then takes the first store, fills the store and month labels, puts the group id and the month's
 * first and last day into the presenter, and requests the analysis, whose result comes back
 * through showRankingData. Picking another store or month updates the same presenter fields and
 * requests again. Switching the ranking type only re-sorts and redraws the cached list, with no
 * new request.
 */
package com.hg.housekeeper.module.ui.coupon;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.EmployeePerformance;
import com.hg.housekeeper.data.model.Stores;
import com.hg.housekeeper.module.dialog.WheelDialog;
import com.hg.housekeeper.module.ui.report.IShowStoreView;
import com.hg.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 员工排行 activity
 */
@RequiresPresenter(CouponEmployeePerformancePresenter.class)
public class CouponEmployeePerformanceActivity extends BaseActivity<CouponEmployeePerformancePresenter> implements IShowStoreView {

    private LoadingAndRetryManager mLoadingAndRetryManager;

    private TextView tvStoreChoice;
    private TextView tvMonthChoice;
    private HorizontalBarChart hbProfits;

    /**
     * Index of the store last picked in the store wheel, used to preselect it when the dialog
     * reopens; it starts at the first store, the one showContentData loads.
     */
    private int selectPosition = 0;

    /**
     * Ranking type: 0 ranks by mReward and any other value by mYingyeeTtoal; the month label, the
     * sort and the bar values all read it.
     */
    private int selectFiltratePosition = 0;

    private final String bonusRankings = "奖金排行";
    private final String driveTurnover = "带动营业额排行";

    /**
     * Last list passed to showRankingData, kept so a change of ranking type can redraw without a
     * new request; null until the first result arrives.
     */
    private List<EmployeePerformance> curEmpPerformanceList = null;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("员工排行")
                .setRightText("筛选")
                .setOnRightClickListener(veiw -> {
                    List<String> stringList = new ArrayList<>();
                    stringList.add(bonusRankings);
                    stringList.add(driveTurnover);
                    WheelDialog.show(this, "请选择排行类型", stringList, selectFiltratePosition, position -> {
                        selectFiltratePosition = position;
                        // Keeps the first seven characters of the label, the yyyy-MM month, and
                        // appends the new ranking name, so the label must already start with a
                        // month written in that form.
                        tvMonthChoice.setText(tvMonthChoice.getText().toString().substring(0, 7) + "员工" + (selectFiltratePosition == 0 ?
                                bonusRankings : driveTurnover));

                        // Before any ranking has loaded there is nothing to re-sort, so only the
                        // label changes.
                        if (curEmpPerformanceList != null) {
                            showRankingData(curEmpPerformanceList);
                        }


                    });
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_employee_performance;
    }

    @Override
    protected void initView() {
        tvStoreChoice = (TextView) findViewById(R.id.tvStoreChoice);
        tvMonthChoice = (TextView) findViewById(R.id.tvMonthChoice);
        hbProfits = (HorizontalBarChart) findViewById(R.id.hbProfits);
        //图表无网络数据的加载提示语
        hbProfits.setNoDataText("");
        // Retry restarts from the store request, because the later requests depend on the group id
        // and dates that the store result sets.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(getBaseContentView(), new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                mLoadingAndRetryManager.showLoadingPage();
                getPresenter().start(getPresenter().REQUEST_STORE);
            }
        });

    }

    @Override
    protected void initData() {
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().start(getPresenter().REQUEST_STORE);

    }

    @Override
    protected void setListener() {
        // The store list is fetched again on each tap through its own request id, and the result
        // opens the picker in showStoresDialog.
        ClickView(R.id.tvStoreChoice)
                .subscribe(aVoid -> getPresenter().start(getPresenter().REQUEST_DIALOG));
        ClickView(R.id.tvMonthChoice)
                .subscribe(aVoid -> {
                    TimePickerDialogBuild.create(this)
                            .setOnTimeSelectListener(time -> {
                                // The picked time becomes yyyy-MM; the range runs from day 01 to
                                // the month's last day, taking the year from the four characters
                                // before the dash and the month from the characters after it.
                                String strDate = TimeUtils.millis2String(time, "yyyy-MM");
                                tvMonthChoice.setText(strDate + "员工" + (selectFiltratePosition == 0 ?
                                        bonusRankings : driveTurnover));
                                // The presenter reads group id, start and end only when the
                                // analysis request starts, so both dates must be set before start
                                // is called.
                                getPresenter().setStartTime(strDate + "-01");
                                getPresenter().setEndTime(TimeUtils.getLastDayOfMonth(Integer.parseInt(strDate.substring(0, 4)),
                                        Integer.parseInt(strDate.substring(5))));
                                getPresenter().start(getPresenter().REQUEST_ANALYSIS);
                            })
                            .setTitle("请选择月份")
                            .buildLimitDatePicker()
                            .setDayGone()
                            .show();
                });
    }

    @Override
    public void showStoresDialog(List<Stores> data) {
        List<String> stringList = new ArrayList<>();
        for (Stores stores : data) {
            stringList.add(stores.mName);
        }
        // On selection the chosen store's id replaces the presenter's group id, and the ranking
        // reloads for the month already set.
        WheelDialog.show(this, "请选择门店", stringList, selectPosition, position -> {
            selectPosition = position;
            tvStoreChoice.setText(data.get(position).mName);
            getPresenter().setGroupId(data.get(position).mID);
            getPresenter().start(getPresenter().REQUEST_ANALYSIS);

        });
    }

    @Override
    public void showContentData(Stores stores) {
        mLoadingAndRetryManager.showLoadingContent();
        tvStoreChoice.setText(stores.mName);
        tvStoreChoice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.business_narrow_down), null);
        // The current month is the default range; the label names the reward ranking, which
        // matches the default type 0.
        String curDate = new SimpleDateFormat("yyyy-MM").format(new Date());
        tvMonthChoice.setText(curDate + "员工奖金排行");
        tvMonthChoice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.business_narrow_down), null);
        getPresenter().setGroupId(stores.mID);

        getPresenter().setStartTime(curDate + "-01");
        getPresenter().setEndTime(TimeUtils.getLastDayOfMonth(Integer.parseInt(curDate.substring(0, 4)),
                Integer.parseInt(curDate.substring(5))));
        getPresenter().start(getPresenter().REQUEST_ANALYSIS);
    }

    @Override
    public void showErrorPage(ErrorThrowable errorThrowable) {
        // Error code 1000 shows the empty page; any other code shows the retry page with that code
        // and message.
        if (errorThrowable.getCode() == 1000) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(errorThrowable.getCode(), errorThrowable.getMessage());
        }
    }

    /**
     * 显示员工排行数据
     * @param empPerformanceList 员工业绩列表
     */
    public void showRankingData(List<EmployeePerformance> empPerformanceList) {
        // The cache is set before the in-place sort, so it also holds the sorted order and a later
        // redraw re-sorts the same list.
        curEmpPerformanceList = empPerformanceList;
        //默认奖金排行，按奖金排序
        if(selectFiltratePosition == 0){
            //升序排序
            Collections.sort(empPerformanceList, (o1, o2) ->
                    new Float(TextUtils.isEmpty(o1.mReward) ? "0" : o1.mReward)
                            .compareTo(new Float(TextUtils.isEmpty(o2.mReward) ? "0" : o2.mReward)));
        }else{
            Collections.sort(empPerformanceList, (o1, o2) ->
                    new Float(TextUtils.isEmpty(o1.mYingyeeTtoal) ? "0" : o1.mYingyeeTtoal)
                            .compareTo(new Float(TextUtils.isEmpty(o2.mYingyeeTtoal) ? "0" : o2.mYingyeeTtoal)));
        }
        ViewGroup.LayoutParams params = hbProfits.getLayoutParams();
        int size = empPerformanceList.size();
        // Each employee gets 150 scaled units when there are fewer than three, otherwise 100,
        // times the count: 2 employees give 300, 5 give 500, and an empty list gives height 0.
        params.height = (empPerformanceList.size() < 3 ? AutoUtils.getPercentHeightSize(150) : AutoUtils.getPercentHeightSize(100)) * size;
        hbProfits.setLayoutParams(params);
        hbProfits.setPinchZoom(false);// 控制两指按图表时，是否等比例例放大
        hbProfits.getDescription().setEnabled(false);//不显示描述
        hbProfits.setDoubleTapToZoomEnabled(false);
        hbProfits.setScaleEnabled(false);//不能两指放大缩小
        hbProfits.getLegend().setEnabled(false);//图例
        hbProfits.getAxisLeft().setEnabled(false);//左侧不显示Y轴
        hbProfits.getAxisRight().setEnabled(false);//右侧不显示Y轴
        hbProfits.getAxisLeft().setAxisMinimum(0f);//左Y轴最小值0
        hbProfits.getAxisRight().setAxisMinimum(0f);//右Y轴最小值0
        hbProfits.getAxisLeft().setDrawAxisLine(false);//Y轴真正的轴线不显示
        hbProfits.getAxisRight().setDrawAxisLine(false);
        hbProfits.setDrawValueAboveBar(true);//值在柱形的上面还是下面，如果此值最小值为0，则显示不全，需设置偏移
        hbProfits.setExtraRightOffset(30);//偏移长度
        XAxis xl = hbProfits.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);//X轴显示在下面
        xl.setAvoidFirstLastClipping(true);
        xl.setTextColor(getResources().getColor(R.color.TextColor_919191));
        xl.setDrawAxisLine(false);//轴线不显示
        xl.setDrawGridLines(false);// X轴的网格不显示
        xl.setDrawLabels(true);
        // One label per employee, so every name is drawn.
        xl.setLabelCount(empPerformanceList.size());
        // Names go in at the same index as the sorted list, so IndexAxisValueFormatter maps bar i
        // to its employee.
        String[] xArray = new String[empPerformanceList.size()];
        int count = 0;
        for (EmployeePerformance entity : empPerformanceList) {
            xArray[count] = entity.mRealName;
            count++;
        }
        xl.setValueFormatter(new IndexAxisValueFormatter(xArray));
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        for (int i = 0;
             i < empPerformanceList.size();
             i++) {
            float index;
            String val;
            if (selectFiltratePosition == 0){
                val = TextUtils.isEmpty(empPerformanceList.get(i).mReward) ? "0" : empPerformanceList.get(i).mReward;
            }else
                val = TextUtils.isEmpty(empPerformanceList.get(i).mYingyeeTtoal) ? "0" : empPerformanceList.get(i).mYingyeeTtoal;

            // The chosen field, or 0 when it is empty, is parsed as a double and converted to
            // float; negative results are clamped to 0 so no bar falls below the axis minimum of
            // 0.
            index = NumberUtils.toFloat(Double.parseDouble(val));
            index = index > 0 ? index : 0;
            // x is the list index, matching the name array built above.
            yVals1.add(new BarEntry(i, index));
        }
        // If the chart already holds a data set, only its values are swapped and both data and
        // chart are told to recompute. Colour, text style and formatter come from the first build,
        // and the entry animation plays only then.
        if (hbProfits.getData() != null&&
                hbProfits.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) hbProfits.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            hbProfits.getData().notifyDataChanged();
            hbProfits.notifyDataSetChanged();
        } else {
            // 创建一个数据集
            BarDataSet set1 = new BarDataSet(yVals1, "");
            set1.setColor(Color.parseColor("#0177F0"));
            set1.setHighlightEnabled(false);//选中不高亮
            // 创建一个数据集的数据对象
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setValueTextColor(getResources().getColor(R.color.TextColor_343434));
            // Bar values are printed with two decimal places.
            data.setValueFormatter(new DefaultValueFormatter(2));
            hbProfits.setData(data);
            hbProfits.animateXY(400, 400);
        }
    }


}
