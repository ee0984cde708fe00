/*
 * Shows a paged list of rating summaries with a good-rate percentage per row, filtered by a store,
 * a time scope and a date range that live in SummaryOfEvaluationPresenter. A right-side drawer
 * lists the stores loaded by the presenter's REQUEST_STORE request. Tapping a store makes its id
 * the group id, closes the drawer and refreshes. A radio group switches the scope between current
 * month, current year and all history. Tapping a summary row opens EvaluationRecordActivity for
 * the period that row's date string covers.
 */
package com.bramevan.evaluationsystem.module.evaluationsanalysis;

import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.app.RudenessScreenHelper;
import com.bramevan.evaluationsystem.data.UserManager_evl;
import com.bramevan.evaluationsystem.model.ApplicationStore;
import com.bramevan.evaluationsystem.model.RatingSummary;
import com.bramevan.evaluationsystem.model.enumeration.EnumTimeType;
import com.bramevan.evaluationsystem.module.evaluationrecord.EvaluationRecordActivity;
import com.bramevan.evaluationsystem.modulebase.base.BaseListActivity_evl;
import com.bramevan.evaluationsystem.modulebase.base.EnumLoadMethod;
import com.bramevan.evaluationsystem.modulebase.titlebar.ImageTitleBar_evl;
import com.bramevan.evaluationsystem.utils.CalendarUtils;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.BaseTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SummaryOfEvaluationPresenter.class)
public class SummaryOfEvaluationActivity extends BaseListActivity_evl<RatingSummary, SummaryOfEvaluationPresenter> {

    private DrawerLayout drawerLayout;
    private RadioGroup mRadioGroup;
    private RecyclerView storesRecycle;
    private RelativeLayout rlDrawer;
    /**
     * Kept as a field so addStores and store clicks can rebind the drawer list after its data or
     * the selection changes.
     */
    private CommonAdapter storesAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_summaryof_evaluation;
    }

    /**
     * Refills the presenter's list in place instead of assigning a new one, because the drawer
     * adapter was built on that same list object in initView; storesAdapter must already have been
     * created there, or this call fails.
     */
    public void addStores(List<ApplicationStore> listData) {
        getPresenter().stores.clear();
        getPresenter().stores.addAll(listData);
        storesAdapter.notifyDataSetChanged();
    }

    /**
     * The title bar has three actions: back finishes the activity, the text action opens
     * EvaluationRecordActivity with no date bundle, and the menu image opens the store drawer from
     * the right.
     */
    private void initToolBar() {
        TitleBarBuilder titleBarBuild = new TitleBarBuilder(getApplicationContext());
        titleBarBuild.config(
                ImageTitleBar_evl.class)
                .setTitle("评价汇总")
                .setRightImage(R.drawable.ic_main_menu)
                .setBackground(R.color.Color_FF8000)
                .setOnLeftClickListener(v -> {
                    finish();
                })
                .setRightText("明细")
                .setOnRightTextClickListener(v -> {
                    LaunchUtil.launchActivity(this, EvaluationRecordActivity.class);
                })
                .setOnRightClickListener(v -> {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                });
        BaseTitleBar mBaseTitleBar = new BaseTitleBar();
        mBaseTitleBar.attach(this, titleBarBuild);
        // The built title bar view is placed inside the layout's Toolbar rather than replacing it.
        Toolbar atb = (Toolbar) findView(R.id.toolBar);
        atb.addView(mBaseTitleBar.getTitleBarView());

    }

    @Override
    public StatusBarValue getStatusBar() {
        // The status bar uses the same colour resource as the title bar background, with the
        // layout placed below the title bar.
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.Color_FF8000);
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        super.initRecycleView(recyclerView);
        // Turns off the overscroll edge effect on the summary list.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void initView() {
        initToolBar();
        drawerLayout = (DrawerLayout) findView(R.id.drawerLayout);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // A clickable view consumes touch events, so taps on empty parts of the open
                // drawer do not fall through to the list underneath.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        mRadioGroup = (RadioGroup) findView(R.id.mRadioGroup);
        rlDrawer = (RelativeLayout) findView(R.id.rlDrawer);
        DrawerLayout.LayoutParams drawerParams = (DrawerLayout.LayoutParams) rlDrawer.getLayoutParams();
        // Sizes the drawer to 60% of the screen width, truncated to an int: on a 1080 px wide
        // display it is 648 px.
        drawerParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
        rlDrawer.setLayoutParams(drawerParams);
        storesRecycle = (RecyclerView) findView(R.id.storesRecycle);
        storesRecycle.setLayoutManager(new LinearLayoutManager(this));
        storesRecycle.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every store button, the last one included, gets 24 pt of space below it.
                outRect.bottom = (int) RudenessScreenHelper.pt2px(SummaryOfEvaluationActivity.this, 24f);

            }
        });
        // The adapter holds the presenter's stores list itself, which is why addStores mutates
        // that list rather than replacing it.
        storesRecycle.setAdapter(storesAdapter = new CommonAdapter<ApplicationStore>(this, R.layout.item_store_button, getPresenter().stores) {
            @Override
            protected void convert(ViewHolder holder, final ApplicationStore store, int position) {
                TextView tvStore = (TextView) holder.getView(R.id.tvStore);
                tvStore.setText(store.mStoreName);
                // Highlights the store whose id equals the current group id; each row re-checks
                // this on bind, so notifyDataSetChanged after a click moves the highlight.
                if (SummaryOfEvaluationActivity.this.getPresenter().getGroupId().equals(store.mId)) {
                    tvStore.setSelected(true);

                } else {
                    tvStore.setSelected(false);

                }
                holder.getConvertView().setOnClickListener(v -> {
                    // Selecting a store changes only the group id; the time scope and dates chosen
                    // with the radio group stay as they were for this refresh.
                    getPresenter().setGroupId(store.mId);

                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    requestRefreshData(true);
                    storesAdapter.notifyDataSetChanged();
                });
            }
        });
    }

    @Override
    protected void initData() {
        // The logged-in user's store is the first group, set before the store request starts so
        // its drawer entry is highlighted once the stores arrive.
        getPresenter().setGroupId(UserManager_evl.getInstance().getLoginInfo().storeId);
        getPresenter().start(getPresenter().REQUEST_STORE);
        // Ranges are set only on checked-change events, so until a button changes, the presenter
        // keeps its default MONTH scope with null begin and end dates.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            if (checkedId == R.id.rbtnMonth) {
                // Calendar.MONTH is zero-based, so 1 is added before CalendarUtils is called.
                String beginTime = CalendarUtils.getFirstDayOfMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
                String endTime = CalendarUtils.getLastDayOfMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
                getPresenter().setBeginDate(beginTime);
                getPresenter().setEndDate(endTime);
                getPresenter().setEnumTimeType(EnumTimeType.MONTH);
            } else if (checkedId == R.id.rbtnYear) {
                // The year is covered from the first day of month 1 to the last day of month 12.
                String beginTime = CalendarUtils.getFirstDayOfMonth(calendar.get(Calendar.YEAR), 1);
                String endTime = CalendarUtils.getLastDayOfMonth(calendar.get(Calendar.YEAR), 12);
                getPresenter().setBeginDate(beginTime);
                getPresenter().setEndDate(endTime);
                getPresenter().setEnumTimeType(EnumTimeType.YEAR);

            } else if (checkedId == R.id.rbtnHistory) {
                // History sends null dates with scope ALL. An id other than the three buttons sets
                // nothing but still reaches the refresh below.
                getPresenter().setBeginDate(null);
                getPresenter().setEndDate(null);
                getPresenter().setEnumTimeType(EnumTimeType.ALL);

            }
            requestRefreshData(true);
        });

    }

    @Override
    protected void setListener() {
        // A click on rlBackSideslip closes the drawer through the subscription on ClickView's
        // stream.
        ClickView(R.id.rlBackSideslip)
                .subscribe(aVoid -> drawerLayout.closeDrawer(Gravity.RIGHT));
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<RatingSummary> dataList) {
        return new CommonAdapter<RatingSummary>(this, R.layout.item_summary_evaluation, dataList) {
            @Override
            protected void convert(ViewHolder holder, final RatingSummary ratingSummary, int position) {
                // Good rate is the positive count as an integer percentage of all three counts,
                // truncated: 3 positive, 1 moderate and 0 negative give 300 / 4 = 75, while 2, 1,
                // 0 give 66. A zero positive count returns 0 before dividing, so a row whose
                // counts are all zero never divides by zero.
                int rate = ratingSummary.getPositiveCount()==0?0:
                        ratingSummary.getPositiveCount() * 100 / (ratingSummary.getPositiveCount() + ratingSummary.getModerateCount() + ratingSummary.getNegativeCount());
                holder.setText(R.id.tvGoodRate, rate + "%");
                holder.setText(R.id.tvStaticTime, ratingSummary.getRatingDate());
                holder.setText(R.id.tvHighNum, ratingSummary.getPositiveCount() + "个");
                holder.setText(R.id.tvMidNum, ratingSummary.getModerateCount() + "个");

                holder.setText(R.id.tvNegativeCount, ratingSummary.getNegativeCount() + "个");
                holder.getConvertView().setOnClickListener(v -> {
                    // The number of '-'-separated parts in ratingDate picks the period. Three
                    // parts are one day, passed as both ends. Two parts are year and month,
                    // widened by CalendarUtils to that month's first and last day. One part is a
                    // year, widened from month 1 to month 12. Any other count does nothing on tap,
                    // and a non-numeric part makes Integer.parseInt throw NumberFormatException.
                    String[] dates = ratingSummary.getRatingDate().split("-");
                    if (dates.length == 3) {
                        LaunchUtil.launchActivity(SummaryOfEvaluationActivity.this, EvaluationRecordActivity.class, EvaluationRecordActivity.buildBundle(ratingSummary.getRatingDate(),
                                ratingSummary.getRatingDate()));
                    } else if (dates.length == 2) {
                        String beginTime = CalendarUtils.getFirstDayOfMonth(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]));
                        String endTime = CalendarUtils.getLastDayOfMonth(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]));
                        LaunchUtil.launchActivity(SummaryOfEvaluationActivity.this, EvaluationRecordActivity.class, EvaluationRecordActivity.buildBundle(beginTime,
                                endTime));
                    } else if (dates.length == 1) {
                        String beginTime = CalendarUtils.getFirstDayOfMonth(Integer.parseInt(dates[0]), 1);
                        String endTime = CalendarUtils.getLastDayOfMonth(Integer.parseInt(dates[0]), 12);
                        LaunchUtil.launchActivity(SummaryOfEvaluationActivity.this, EvaluationRecordActivity.class, EvaluationRecordActivity.buildBundle(beginTime,
                                endTime));
                    }

                });
            }
        };
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ALL;
    }
}
