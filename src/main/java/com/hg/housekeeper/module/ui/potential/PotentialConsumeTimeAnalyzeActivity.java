/*
 * Shows how potential projects' expected consumption spreads over time: a row list, a two-page
 * chart (item count and amount) and a summary line, filtered by intention, time range, status and
 * store. All filter values live in the presenter; getExtra seeds them from the launch bundle, the
 * drawer buttons only mark a pending choice by their text colour, and the confirm button reads
 * those colours back into the presenter before requesting a refresh. showStores builds the store
 * buttons from a loaded store list, and showTotalInfoAndAnalyze fills the summary and both chart
 * fragments. The intention dropdown bypasses the drawer and refreshes at once.
 */
package com.hg.housekeeper.module.ui.potential;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.ConsumeTimeAnalyze;
import com.hg.housekeeper.data.model.PotentialProjectStatistics;
import com.hg.housekeeper.data.model.Stores;
import com.hg.housekeeper.data.model.WageBean;
import com.hg.housekeeper.module.dialog.SimplePopWindowUtils;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * List screen whose rows are ConsumeTimeAnalyze.DataEntity items, with
 * PotentialConsumeTimePresenter holding the filter state that every refresh uses.
 */
@RequiresPresenter(PotentialConsumeTimePresenter.class)
public class PotentialConsumeTimeAnalyzeActivity extends BaseListActivity<ConsumeTimeAnalyze.DataEntity, PotentialConsumeTimePresenter> {


    private DrawerLayout drawerLayout;
    private TextView tvStatistics;
    private Button butCount;
    private Button butMoney;
    private TextView tvAnalyzeTitle;
    private ViewPager chartPager;
    private TextView tvIntentionSelect;
    /**
     * Labels for the intention dropdown; their order must match the index-to-enum switch in
     * setListener (0 all, 1 tall, 2 medium, 3 low).
     */
    private List<String> intentionList = new ArrayList<>();
    /**
     * Index into intentionList of the current intention, handed to the popup as its preselected
     * row and updated when a row is picked.
     */
    private int curSelectIntentionPosition = 0;

    private Button butCurrentMonth;
    private Button butCurrentYear;
    private Button butHistory;
    private Button butStateAll;
    private Button butStateUnderway;
    private Button butStateHasColse;
    /**
     * Each of these containers is expected to hold only Buttons, because the select methods and
     * the confirm handler cast every child to Button and read its tag.
     */
    private LinearLayout layoutTimeType;
    private LinearLayout layoutStatus;
    private LinearLayout layoutStores;

    /**
     * These colours double as selection state: the confirm handler treats a drawer button as
     * chosen exactly when its text colour equals selectTextColor.
     */
    private final String notSelectTextColor = "#676767";
    private final String selectTextColor = "#ffffff";



    /**
     * Page 0 is the count chart and page 1 the amount chart; butCount, butMoney, onPageSelected
     * and showTotalInfoAndAnalyze all rely on this order.
     */
    private List<PotentialConsumeTimeAnalyzeFragment> chartFragmentList;


    @Override
    public void getExtra() {
        // The "bundle" extra written by startActivity is required here; without it bundle is null
        // and the next line throws. Intention, time range and sort are not taken from the bundle
        // but fixed to all, current year and time ascending.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        getPresenter().setStatus((EnumPotentialProjectStatus) bundle.getSerializable("status"));
        getPresenter().setGroupId(bundle.getString("groupId"));
        getPresenter().setIntention(EnumPotentialProjectIntention.all);
        getPresenter().setTimeType(EnumTimeType.curYear);
        getPresenter().setSort("time");
        getPresenter().setOrder("ASC");
        intentionList.add("全部意向");
        intentionList.add("高意向");
        intentionList.add("中意向");
        intentionList.add("低意向");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consume_time_analyze;
    }

    @Override
    protected void initView() {
        drawerLayout = findViewById(R.id.drawerLayout);
        butCount = findViewById(R.id.butCount);
        butMoney = findViewById(R.id.butMoney);
        tvAnalyzeTitle = findViewById(R.id.tvAnalyzeTitle);
        chartPager = findViewById(R.id.chatPager);
        tvStatistics = findViewById(R.id.tvStatistics);
        tvIntentionSelect = findViewById(R.id.tvIntentionSelect);

        layoutTimeType = findViewById(R.id.layoutTimeType);
        layoutStatus = findViewById(R.id.layoutStatus);
        layoutStores = findViewById(R.id.layoutStores);
        butCurrentMonth = findViewById(R.id.butCurrentMonth);
        butCurrentYear = findViewById(R.id.butCurrentYear);
        butHistory = findViewById(R.id.butHistory);
        butStateAll = findViewById(R.id.butStateAll);
        butStateUnderway = findViewById(R.id.butStateUnderway);
        butStateHasColse = findViewById(R.id.butStateHasColse);

        // Tagging each fixed drawer button with its enum lets selectTimeType, selectStatus and the
        // confirm handler map between buttons and presenter values without knowing which button is
        // which.
        butCurrentMonth.setTag(EnumTimeType.curMonth);
        butCurrentYear.setTag(EnumTimeType.curYear);
        butHistory.setTag(EnumTimeType.history);
        butStateAll.setTag(EnumPotentialProjectStatus.all);
        butStateUnderway.setTag(EnumPotentialProjectStatus.underway);
        butStateHasColse.setTag(EnumPotentialProjectStatus.hasClose);

    }

    @Override
    protected void initData() {
        // The store buttons do not exist yet at this point; until showStores has run, layoutStores
        // is empty, so selectStore highlights nothing and confirm keeps the presenter's group id.
        getPresenter().start(PotentialConsumeTimePresenter.REQUEST_STORE);

        // The fragments must exist before showTotalInfoAndAnalyze runs, since it indexes positions
        // 0 and 1 directly.
        chartFragmentList = new ArrayList<>();
        chartFragmentList.add(PotentialConsumeTimeAnalyzeFragment.newInstance());
        chartFragmentList.add(PotentialConsumeTimeAnalyzeFragment.newInstance());
        // The adapter hands back the held instances rather than creating new ones, so
        // chartFragmentList and the pager always refer to the same fragments.
        chartPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return chartFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return chartFragmentList.size();
            }
        });
        // With only two pages, a limit of 2 keeps both loaded, so the page not on screen still
        // holds its chart.
        chartPager.setOffscreenPageLimit(2);
        chartPager.setCurrentItem(0);
    }

    /**
     * Inserts a synthetic "all stores" entry with id "0" at the front of the caller's list, then
     * adds one button per store whose tag is the store id. Calling it again adds further buttons,
     * as the container is not cleared.
     */
    public void showStores(List<Stores> listData){
        Stores allStores = new Stores();
        allStores.mID = "0";
        allStores.mName = "全部门店";
        listData.add(0, allStores);
        // Both entries share the same fixed pixel height; only the first lacks the 30 px top
        // margin, so spacing appears between buttons and not above the first.
        LinearLayout.LayoutParams paramsFrist = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 105);
        LinearLayout.LayoutParams paramsOther = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 105);
        paramsOther.topMargin = 30;
        for (final Stores stores : listData) {
            Button but = new Button(this);
            but.setTag(stores.mID);
            but.setText(stores.mName);
            but.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
            but.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            but.setTextColor(Color.parseColor(notSelectTextColor));
            // A click only highlights this store; the presenter's group id changes when the
            // confirm button is pressed.
            but.setOnClickListener(view -> {
                selectStore(but.getTag().toString());
            });

            if (listData.indexOf(stores) == 0) {
                layoutStores.addView(but, paramsFrist);
            } else {
                layoutStores.addView(but, paramsOther);
            }

        }
    }

    /**
     * Builds two chart series from the same entries: the count series uses mTotal and the amount
     * series parses mPrice as a double. Each time label loses a trailing 号, 日, 月 or 年, so "5号"
     * becomes "5" and "12月" becomes "12". An empty mTime makes substring throw, and a non-numeric
     * mPrice makes parseDouble throw NumberFormatException.
     */
    public void showTotalInfoAndAnalyze(ConsumeTimeAnalyze mConsumeTimeAnalyze){
        PotentialProjectStatistics mStatistics = mConsumeTimeAnalyze.mStatistics;
        List<ConsumeTimeAnalyze.DataEntity> listData = mConsumeTimeAnalyze.mListData;
        String text = "总项次：" + mStatistics.mProjectCount + "    总金额：" + NumberUtils.priceFormat(mStatistics.mTotalAmount);
        tvStatistics.setText(text);

        List<WageBean> numList = new ArrayList<>();
        for (ConsumeTimeAnalyze.DataEntity entity : listData) {
            WageBean wageBean = new WageBean();
            String lastStr = entity.mTime.substring(entity.mTime.length()-1);
            if (lastStr.equals("号") || lastStr.equals("日") || lastStr.equals("月") || lastStr.equals("年")) {
                wageBean.mTime = entity.mTime.substring(0, entity.mTime.length()-1);
            } else {
                wageBean.mTime = entity.mTime;
            }
            wageBean.mWage = entity.mTotal;
            numList.add(wageBean);
        }

        List<WageBean> priceList = new ArrayList<>();
        for (ConsumeTimeAnalyze.DataEntity entity : listData) {
            WageBean wageBean = new WageBean();
            String lastStr = entity.mTime.substring(entity.mTime.length()-1);
            if (lastStr.equals("号") || lastStr.equals("日") || lastStr.equals("月") || lastStr.equals("年")) {
                wageBean.mTime = entity.mTime.substring(0, entity.mTime.length()-1);
            } else {
                wageBean.mTime = entity.mTime;
            }
            wageBean.mWage = Double.parseDouble(entity.mPrice);
            priceList.add(wageBean);
        }

        // Series order matches the page order: count on page 0, amount on page 1, each with its
        // unit label.
        chartFragmentList.get(0).showPerformanceData(numList, "项次");
        chartFragmentList.get(1).showPerformanceData(priceList, "金额");

        // The title follows the presenter's time type, which the confirm handler sets before
        // refreshing, so it describes the range the shown data was requested with.
        if(getPresenter().getTimeType() == EnumTimeType.curMonth){
            tvAnalyzeTitle.setText("本月潜在项目预计消费走势");
        }else if(getPresenter().getTimeType() == EnumTimeType.curYear){
            tvAnalyzeTitle.setText("本年潜在项目预计消费走势");
        }else if(getPresenter().getTimeType() == EnumTimeType.history){
            tvAnalyzeTitle.setText("历史潜在项目预计消费走势");
        }else{
            tvAnalyzeTitle.setText("潜在项目预计消费走势");
        }
    }

    @Override
    protected void setListener() {
        ClickView(R.id.ivLeft)
                .subscribe(aVoid -> finish());

        ClickView(R.id.ivRight)
                .subscribe(aVoid -> {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                });

        // The tab is restyled before the page switch; onPageSelected restyles it again, which
        // keeps the tabs right when the user swipes instead of tapping.
        ClickView(butCount)
                .doOnNext(o -> {
                    resetBottomTabStatus(butCount);
                })
                .subscribe(o -> {
                    chartPager.setCurrentItem(0);
                });

        ClickView(butMoney)
                .doOnNext(o -> {
                    resetBottomTabStatus(butMoney);
                })
                .subscribe(o -> {
                    chartPager.setCurrentItem(1);
                });

        chartPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page 0 maps to the count tab and any other position to the amount tab.
                resetBottomTabStatus((position == 0) ? butCount : butMoney);
            }
        });

        ClickView(R.id.rlIntentionSelect)
                .subscribe(aVoid -> {
                    // Unlike the drawer filters, a new intention takes effect immediately: the
                    // picked index is stored, shown, mapped to an enum and followed by a refresh.
                    SimplePopWindowUtils.getSimpleSelector(PotentialConsumeTimeAnalyzeActivity.this,
                            400,
                            intentionList,
                            curSelectIntentionPosition, position -> {
                                curSelectIntentionPosition = position;
                                tvIntentionSelect.setText(intentionList.get(curSelectIntentionPosition));
                                EnumPotentialProjectIntention enumIntention = EnumPotentialProjectIntention.all;
                                // Index 0 and any index without a case keep the all-intention
                                // default.
                                switch (curSelectIntentionPosition) {
                                    case 1:
                                        enumIntention = EnumPotentialProjectIntention.tall;
                                        break;
                                    case 2:
                                        enumIntention = EnumPotentialProjectIntention.medium;
                                        break;
                                    case 3:
                                        enumIntention = EnumPotentialProjectIntention.low;
                                        break;
                                }
                                getPresenter().setIntention(enumIntention);
                                requestRefreshData(true);
                            }).showAsDropDown(tvIntentionSelect, 0,
                            Build.BRAND.equals("OPPO") ? AutoUtils.getPercentHeightSize(-500) : AutoUtils.getPercentHeightSize(50));//oppo需要向上偏移


        });

        // Each time the drawer opens, the buttons are re-highlighted from the presenter's values,
        // so choices left unconfirmed when it was last closed are discarded.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                selectTimeType(getPresenter().getTimeType());
                selectStatus(getPresenter().getStatus());
                selectStore(getPresenter().getGroupId());
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Closes the drawer without applying anything; pending highlights are reset on the next
        // open.
        ClickView(R.id.tvFiltrateTitle)
                .subscribe(aVoid -> {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                });

        // The time and status buttons below only change highlighting; nothing reaches the
        // presenter until confirm.
        ClickView(R.id.butCurrentMonth)
                .subscribe(aVoid -> {
                    selectTimeType(EnumTimeType.curMonth);
                });

        ClickView(R.id.butCurrentYear)
                .subscribe(aVoid -> {
                    selectTimeType(EnumTimeType.curYear);
                });

        ClickView(R.id.butHistory)
                .subscribe(aVoid -> {
                    selectTimeType(EnumTimeType.history);
                });

        ClickView(R.id.butStateAll)
                .subscribe(aVoid -> {
                    selectStatus(EnumPotentialProjectStatus.all);
                });

        ClickView(R.id.butStateUnderway)
                .subscribe(aVoid -> {
                    selectStatus(EnumPotentialProjectStatus.underway);
                });

        ClickView(R.id.butStateHasColse)
                .subscribe(aVoid -> {
                    selectStatus(EnumPotentialProjectStatus.hasClose);
                });

        // Reads each group's highlighted button back into the presenter. If several in a group are
        // highlighted the last one wins, and if none is (for example, a group id with no matching
        // store button) the presenter keeps its previous value. Only then is the list refreshed
        // and the drawer closed.
        ClickView(R.id.butConfirm)
                .subscribe(aVoid -> {
                    for (int i = 0; i < layoutTimeType.getChildCount(); i++) {
                        Button butTimeType = (Button) layoutTimeType.getChildAt(i);
                        if (butTimeType.getCurrentTextColor() == Color.parseColor(selectTextColor)) {
                            getPresenter().setTimeType((EnumTimeType) butTimeType.getTag());
                        }
                    }

                    for (int i = 0; i < layoutStatus.getChildCount(); i++) {
                        Button butStatus = (Button) layoutStatus.getChildAt(i);
                        if (butStatus.getCurrentTextColor() == Color.parseColor(selectTextColor)) {
                            getPresenter().setStatus((EnumPotentialProjectStatus) butStatus.getTag());
                        }
                    }

                    for (int i = 0; i < layoutStores.getChildCount(); i++) {
                        Button butStore = (Button) layoutStores.getChildAt(i);
                        if (butStore.getCurrentTextColor() == Color.parseColor(selectTextColor)) {
                            getPresenter().setGroupId(butStore.getTag().toString());
                        }
                    }

                    requestRefreshData(true);
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                });

    }

    /**
     * Chooses the active tab by the button's text, not its identity, so the labels in the layout
     * must be exactly 项次 and 金额; any other text leaves both tabs unchanged.
     */
    private void resetBottomTabStatus(Button but){
        if(but.getText().toString().equals("项次")){
            butCount.setTextColor(Color.parseColor("#ffffff"));
            butCount.setBackgroundResource(R.drawable.bg_consume_time_analyze_left_select);
            butMoney.setTextColor(Color.parseColor("#2D77EC"));
            butMoney.setBackgroundResource(R.drawable.bg_consume_time_analyze_right_not_select);
        }else if(but.getText().toString().equals("金额")){
            butCount.setTextColor(Color.parseColor("#2D77EC"));
            butCount.setBackgroundResource(R.drawable.bg_consume_time_analyze_left_not_select);
            butMoney.setTextColor(Color.parseColor("#ffffff"));
            butMoney.setBackgroundResource(R.drawable.bg_consume_time_analyze_right_select);
        }
    }

    @Override
    public ViewStub getListViewStub() {
        return findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(final List<ConsumeTimeAnalyze.DataEntity> dataList) {
        // Each row shows the period label, the count and the converted price, with the index
        // hidden; tapping a row opens project details for that row's period.
        return new CommonAdapter<ConsumeTimeAnalyze.DataEntity>(PotentialConsumeTimeAnalyzeActivity.this,
                R.layout.item_potential_project_analyze, dataList) {
            @Override
            protected void convert(ViewHolder holder, ConsumeTimeAnalyze.DataEntity data, int position) {
                holder.setVisible(R.id.tvIndex, false);
                holder.setText(R.id.tvProjectName, data.mTime);
                holder.setText(R.id.tvCount, "" + data.mTotal);
                holder.setText(R.id.tvPercent, NumberUtils.convert(data.mPrice));

                holder.getConvertView().setOnClickListener((view) -> {
                    // Today's date as yyyy-MM-dd, whose year or year-month prefix fills in the
                    // parts the row label lacks.
                    String strCurDate = TimeUtils.date2String(TimeUtils.getNowTimeDate(), "yyyy-MM-dd");
                    // Always drops the last character, assuming a unit suffix such as 号 or 月,
                    // unlike the chart code, which checks first.
                    String time = data.mTime.substring(0, data.mTime.length() - 1);
                    String startTime, endTime;
                    // Current month: the label is a day number, padded to two digits; "5号" becomes
                    // "05", giving the current yyyy-MM plus "-05" as both start and end.
                    if(getPresenter().getTimeType() == EnumTimeType.curMonth){
                        startTime = strCurDate.substring(0, 7) + "-" + (time.length() < 2 ? "0" + time : time);
                        endTime = startTime;
                    }else if(getPresenter().getTimeType() == EnumTimeType.curYear){
                        time = time.length() < 2 ? "0" + time : time;
                        startTime = strCurDate.substring(0, 5) + time + "-01";
                        endTime = TimeUtils.getLastDayOfMonth(Integer.parseInt(strCurDate.substring(0, 4)), Integer.parseInt(time));
                    }else{
                        startTime = time + "-01-01";
                        endTime = time + "-12-31";
                    }

                    // Only the date range and intention go to the detail screen; the status and
                    // store filters are not passed.
                    PotentialProjectDetailActivity.startActivity6(PotentialConsumeTimeAnalyzeActivity.this,
                            startTime, endTime, getPresenter().getIntention());
                });
            }
        };
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    /**
     * Two passes: first every time button is reset to unselected, then those whose tag equals
     * timeType are highlighted. If none matches, none stays highlighted and confirm leaves the
     * presenter's time type unchanged.
     */
    private void selectTimeType(EnumTimeType timeType) {
        for (int i = 0; i < layoutTimeType.getChildCount(); i++) {
            Button butTimeTypoe = (Button) layoutTimeType.getChildAt(i);
            butTimeTypoe.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            butTimeTypoe.setTextColor(Color.parseColor(notSelectTextColor));
        }

        for (int i = 0; i < layoutTimeType.getChildCount(); i++) {
            Button butTimeType = (Button) layoutTimeType.getChildAt(i);
            if ((EnumTimeType) butTimeType.getTag() == timeType) {
                butTimeType.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                butTimeType.setTextColor(Color.parseColor(selectTextColor));
            }
        }
    }

    /**
     * Same reset-then-highlight scheme as selectTimeType, matching status buttons by their enum
     * tag.
     */
    private void selectStatus(EnumPotentialProjectStatus status) {
        for (int i = 0; i < layoutStatus.getChildCount(); i++) {
            Button butStatus = (Button) layoutStatus.getChildAt(i);
            butStatus.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            butStatus.setTextColor(Color.parseColor(notSelectTextColor));
        }

        for (int i = 0; i < layoutStatus.getChildCount(); i++) {
            Button butStatus = (Button) layoutStatus.getChildAt(i);
            if ((EnumPotentialProjectStatus) butStatus.getTag() == status) {
                butStatus.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                butStatus.setTextColor(Color.parseColor(selectTextColor));
            }
        }
    }

    /**
     * Matches store buttons by comparing their tag text with groupId, so "0" highlights the
     * synthetic "all stores" button. A null groupId matches nothing.
     */
    private void selectStore(String groupId){
        for (int i = 0; i < layoutStores.getChildCount(); i++) {
            Button butStore = (Button) layoutStores.getChildAt(i);
            butStore.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            butStore.setTextColor(Color.parseColor(notSelectTextColor));
        }

        for (int i = 0; i < layoutStores.getChildCount(); i++) {
            Button butStore = (Button) layoutStores.getChildAt(i);
            if (butStore.getTag().toString().equals(groupId)) {
                butStore.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                butStore.setTextColor(Color.parseColor(selectTextColor));
            }
        }
    }

    /**
     * Writes the bundle that getExtra reads; the "bundle", "status" and "groupId" keys must stay
     * identical on both sides.
     */
    public static void startActivity(Context activity, EnumPotentialProjectStatus status, String groupId) {
        Intent intent = new Intent(activity, PotentialConsumeTimeAnalyzeActivity.class);
        Bundle bundleExtra = new Bundle();
        bundleExtra.putSerializable("status", status);
        bundleExtra.putString("groupId", groupId);
        intent.putExtra("bundle", bundleExtra);
        activity.startActivity(intent);
    }
}
