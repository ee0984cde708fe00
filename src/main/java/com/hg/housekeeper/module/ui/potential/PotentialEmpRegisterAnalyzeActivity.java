/*
 * Shows a ranked list of employee registration figures with sort headers, an intention dropdown
 * and a right-side filter drawer. startActivity packs a status and group id, and getExtra copies
 * them with default filters into the presenter, which holds all query state. Clicks in the drawer
 * only recolor buttons. Confirm reads the selection back from text colors into the presenter and
 * refreshes. The presenter delivers the store list to showStores and the summary totals to
 * showTotalInfo.
 */
package com.hg.housekeeper.module.ui.potential;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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
import com.hg.housekeeper.data.model.EmpRegisterAnalyze;
import com.hg.housekeeper.data.model.PotentialProjectStatistics;
import com.hg.housekeeper.data.model.Stores;
import com.hg.housekeeper.module.dialog.SimplePopWindowUtils;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.adapter.MultiItemTypeAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PotentialEmpRegisterAnalyzePresenter.class)
public class PotentialEmpRegisterAnalyzeActivity extends BaseListActivity<EmpRegisterAnalyze.DataEntity, PotentialEmpRegisterAnalyzePresenter> {

    private DrawerLayout drawerLayout;

    private TextView tvProjectCi;
    private TextView tvMoney;
    private TextView tvStatistics;
    private TextView tvIntentionSelect;
    /**
     * Labels for the intention dropdown. Their positions must match the switch in setListener (0
     * all, 1 tall, 2 medium, 3 low).
     */
    private List<String> intentionList = new ArrayList<>();
    /**
     * Index into intentionList that the dropdown shows as checked. It is updated only when the
     * user picks an entry.
     */
    private int curSelectIntentionPosition = 0;

    private LinearLayout layoutTimeType;
    private LinearLayout layoutStores;
    private LinearLayout layoutStatus;
    private Button butCurrentMonth;
    private Button butCurrentYear;
    private Button butHistory;
    private Button butStateUnderway;
    private Button butStateHasColse;
    private Button butStateAll;

    /**
     * Text colors double as selection state. butConfirm treats a button as selected when its
     * current text color equals selectTextColor.
     */
    private final String notSelectTextColor = "#676767";
    private final String selectTextColor = "#ffffff";


    @Override
    public void getExtra() {
        // The bundle is the one written by startActivity, so status and groupId come from the
        // caller and the rest are defaults.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        getPresenter().setStatus((EnumPotentialProjectStatus) bundle.getSerializable("status"));
        getPresenter().setGroupId(bundle.getString("groupId"));
        getPresenter().setIntention(EnumPotentialProjectIntention.all);
        getPresenter().setTimeType(EnumTimeType.curMonth);
        // Starting on "Price" means the first tap on the money header flips the order to ASC
        // instead of switching the field.
        getPresenter().setSort("Price");
        getPresenter().setOrder("DESC");

        intentionList.add("全部意向");
        intentionList.add("高意向");
        intentionList.add("中意向");
        intentionList.add("低意向");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emp_register_analyze;
    }

    @Override
    protected void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

        tvProjectCi = (TextView) findViewById(R.id.tvProjectCi);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvStatistics = (TextView) findViewById(R.id.tvStatistics);
        tvIntentionSelect = (TextView) findViewById(R.id.tvIntentionSelect);

        layoutTimeType = (LinearLayout) findViewById(R.id.layoutTimeType);
        layoutStatus = (LinearLayout) findViewById(R.id.layoutStatus);
        layoutStores = (LinearLayout) findViewById(R.id.layoutStores);
        butCurrentMonth = (Button) findViewById(R.id.butCurrentMonth);
        butCurrentYear = (Button) findViewById(R.id.butCurrentYear);
        butHistory = (Button) findViewById(R.id.butHistory);
        butStateAll = (Button) findViewById(R.id.butStateAll);
        butStateUnderway = (Button) findViewById(R.id.butStateUnderway);
        butStateHasColse = (Button) findViewById(R.id.butStateHasColse);

        // Each filter button carries its enum value as a tag. selectTimeType and selectStatus
        // compare against it, and butConfirm copies it into the presenter.
        butCurrentMonth.setTag(EnumTimeType.curMonth);
        butCurrentYear.setTag(EnumTimeType.curYear);
        butHistory.setTag(EnumTimeType.history);
        butStateAll.setTag(EnumPotentialProjectStatus.all);
        butStateUnderway.setTag(EnumPotentialProjectStatus.underway);
        butStateHasColse.setTag(EnumPotentialProjectStatus.hasClose);
    }

    @Override
    protected void initData() {
        // Runs the restartable that the presenter registers in onCreate, whose result arrives in
        // showStores.
        getPresenter().start(getPresenter().REQUEST_STORE);
    }

    /**
     * Builds one button per store in the drawer, tagged with the store id. A synthetic "all
     * stores" entry with id "0" is inserted first. The passed list itself is modified, and buttons
     * are added to layoutStores without removing any existing ones.
     */
    public void showStores(List<Stores> listData) {
        Stores s = new Stores();
        s.mID = "0";
        s.mName = "全部门店";
        listData.add(0, s);

        // Sizes are raw pixels: 105 px tall, and every button after the first gets a 30 px top
        // gap.
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) 105);
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) 105);
        p2.topMargin = 30;

        for (Stores stores : listData) {
            Button but = new Button(this);
            but.setTag(stores.mID);
            but.setText(stores.mName);
            but.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
            but.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            but.setTextColor(Color.parseColor(notSelectTextColor));
            // A store click only highlights the button. The presenter's groupId changes when
            // Confirm is pressed.
            but.setOnClickListener(view -> {
                selectStore(but.getTag().toString());
            });
            // indexOf compares with equals, so only the entry found at position 0 gets the
            // margin-free layout params.
            if (listData.indexOf(stores) == 0) {
                layoutStores.addView(but, p1);
            } else {
                layoutStores.addView(but, p2);
            }
        }
    }

    /**
     * Called from the presenter with the statistics that came with a list response. The amount is
     * formatted by NumberUtils.priceFormat.
     */
    public void showTotalInfo(PotentialProjectStatistics mStatistics) {
        String text = "总项次：" + mStatistics.mProjectCount + "    总金额：" + NumberUtils.priceFormat(mStatistics.mTotalAmount);
        tvStatistics.setText(text);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.ivLeft).subscribe(aVoid -> finish());

        ClickView(R.id.ivRight).subscribe(aVoid -> {
            drawerLayout.openDrawer(Gravity.RIGHT);
        });

        // The two headers sort by "total" and "Price". See sortClick for how repeated taps toggle
        // the order.
        ClickView(R.id.rlProjectCi).subscribe(aVoid -> {
            sortClick("total", tvProjectCi);
        });
        ClickView(R.id.rlMoney).subscribe(aVoid -> {
            sortClick("Price", tvMoney);
        });

        // Opens the intention dropdown anchored under tvIntentionSelect, with a vertical offset
        // that depends on Build.BRAND. Picking an entry updates the label, maps the position to an
        // intention enum and refreshes the list.
        ClickView(R.id.rlIntentionSelect).subscribe(aVoid -> {
            SimplePopWindowUtils.getSimpleSelector(this, 400,
                    intentionList, curSelectIntentionPosition, position -> {
                        curSelectIntentionPosition = position;
                        tvIntentionSelect.setText(intentionList.get(curSelectIntentionPosition));

                        // Defaults to all, so a position outside 0 to 3 behaves like "all
                        // intentions".
                        EnumPotentialProjectIntention enumIntention = EnumPotentialProjectIntention.all;
                        switch (curSelectIntentionPosition) {
                            case 0:
                                enumIntention = EnumPotentialProjectIntention.all;
                                break;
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
                    })
                    .showAsDropDown(tvIntentionSelect, 0, Build.BRAND.equals("OPPO") ? AutoUtils.getPercentHeightSize(-500) : AutoUtils.getPercentHeightSize(50));
        });


        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            // On each open, highlights are reset from the presenter's current values. Selections
            // made earlier but not confirmed are therefore dropped.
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

        ClickView(R.id.tvFiltrateTitle).subscribe(aVoid -> {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        });
        ClickView(R.id.butCurrentMonth).subscribe(aVoid -> {
            selectTimeType(EnumTimeType.curMonth);
        });
        ClickView(R.id.butCurrentYear).subscribe(aVoid -> {
            selectTimeType(EnumTimeType.curYear);
        });
        ClickView(R.id.butHistory).subscribe(aVoid -> {
            selectTimeType(EnumTimeType.history);
        });
        ClickView(R.id.butStateAll).subscribe(aVoid -> {
            selectStatus(EnumPotentialProjectStatus.all);
        });
        ClickView(R.id.butStateUnderway).subscribe(aVoid -> {
            selectStatus(EnumPotentialProjectStatus.underway);
        });
        ClickView(R.id.butStateHasColse).subscribe(aVoid -> {
            selectStatus(EnumPotentialProjectStatus.hasClose);
        });
        // Copies the highlighted button of each group into the presenter, then refreshes and
        // closes the drawer. If no button in a group is highlighted, the presenter keeps its
        // previous value for that group.
        ClickView(R.id.butConfirm).subscribe(aVoid -> {
            // The selected button in each group is recognized by its text color
            for (int i = 0; i < layoutTimeType.getChildCount(); i++) {
                Button butTimeType = (Button) layoutTimeType.getChildAt(i);
                if (butTimeType.getCurrentTextColor() == Color.parseColor(selectTextColor)) {
                    getPresenter().setTimeType((EnumTimeType)butTimeType.getTag());
                }
            }
            for (int i = 0; i < layoutStatus.getChildCount(); i++) {
                Button butStatus = (Button) layoutStatus.getChildAt(i);
                if (butStatus.getCurrentTextColor() == Color.parseColor(selectTextColor)) {
                    getPresenter().setStatus((EnumPotentialProjectStatus)butStatus.getTag());
                }
            }
            for (int i = 0; i < layoutStores.getChildCount(); i++) {
                Button butStore = (Button) layoutStores.getChildAt(i);
                if (butStore.getCurrentTextColor() == Color.parseColor(selectTextColor)) {
                    // A store tag is the store id, so choosing "all stores" sets groupId to "0".
                    getPresenter().setGroupId(butStore.getTag().toString());
                }
            }
            requestRefreshData(true);
            drawerLayout.closeDrawer(Gravity.RIGHT);
        });
    }

    /**
     * Toggles or switches the sort, moves the arrow icon to the tapped header and refreshes.
     * Tapping the current field flips the order, and tapping the other field selects it with DESC.
     * Example: starting at Price/DESC, a tap on money gives Price/ASC with the asc icon. A second
     * tap gives Price/DESC with the desc icon. A tap on project count gives total/DESC with the
     * desc icon on tvProjectCi.
     */
    private void sortClick(String sortField, TextView tvTitleView) {

        Drawable img = getResources().getDrawable(R.drawable.ic_sort_desc);

        if (getPresenter().getSort().equals(sortField)) {
            if (getPresenter().getOrder() == "ASC") {
                getPresenter().setOrder("DESC");
            } else {
                getPresenter().setOrder("ASC");
                img = getResources().getDrawable(R.drawable.ic_sort_asc);
            }
        } else {
            getPresenter().setSort(sortField);
            getPresenter().setOrder("DESC");
        }

        // Compound drawables set with setCompoundDrawables need explicit bounds or they are not
        // drawn.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());

        // Both headers are cleared first so that only the tapped header shows an arrow.
        tvProjectCi.setCompoundDrawables(null, null, null, null);
        tvMoney.setCompoundDrawables(null, null, null, null);

        tvTitleView.setCompoundDrawables(null, null, img, null);

        requestRefreshData(true);
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<EmpRegisterAnalyze.DataEntity> dataList) {
        // Binds rows to the shared project-analyze item layout. The position is shown 1-based, and
        // the sign id is stored as a tag on tvIndex so the click handler can read it back.
        return new CommonAdapter<EmpRegisterAnalyze.DataEntity>(this, R.layout.item_potential_project_analyze, dataList) {
            @Override
            protected void convert(ViewHolder holder, EmpRegisterAnalyze.DataEntity data, int position) {
                holder.setTag(R.id.tvIndex, Integer.valueOf(data.mSignID));
                holder.setText(R.id.tvIndex, "" + (position + 1));
                holder.setText(R.id.tvProjectName, data.mRealName);
                holder.setText(R.id.tvCount, "" + data.mTotal);
                holder.setText(R.id.tvPercent, NumberUtils.convert(data.mPrice));

                // The handler reads the sign id from the clicked row's tvIndex tag, not from the
                // bound data. It opens the detail screen with the presenter's current filters plus
                // that id.
                setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        int signId = Integer.parseInt(view.findViewById(R.id.tvIndex).getTag().toString());
                        PotentialProjectDetailActivity.startActivity3(PotentialEmpRegisterAnalyzeActivity.this,
                                getPresenter().getTimeType(), getPresenter().getStatus(), getPresenter().getGroupId(), getPresenter().getIntention(), signId);
                    }
                });
            }
        };
    }

    /**
     * Two passes: first all time buttons are reset to the unselected look, then the one whose tag
     * is identical to timeType is highlighted. A null or unmatched value leaves the group with
     * nothing selected.
     */
    private void selectTimeType(EnumTimeType timeType) {
        for (int i = 0; i < layoutTimeType.getChildCount(); i++) {
            Button butTimeType = (Button) layoutTimeType.getChildAt(i);
            butTimeType.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            butTimeType.setTextColor(Color.parseColor(notSelectTextColor));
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
     * Same reset-then-highlight pattern as selectTimeType, applied to the status buttons.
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
     * Matches on the string tag with equals. A groupId that no store button has, or null, leaves
     * every store unselected.
     */
    private void selectStore(String groupId) {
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
     * Entry point. status and groupId are stored under the keys getExtra reads. groupId must be an
     * integer string, because the presenter parses it when it loads the list.
     */
    public static void startActivity(Context context,
                                     EnumPotentialProjectStatus status,
                                     String groupId) {
        Intent intent = new Intent(context, PotentialEmpRegisterAnalyzeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("status", status);
        bundle.putString("groupId", groupId);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }
}
