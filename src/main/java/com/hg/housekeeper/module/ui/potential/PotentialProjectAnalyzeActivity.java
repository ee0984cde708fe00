/*
 * Shows a ranked, paged list of project analysis rows, with a right-hand filter drawer, two
 * sortable column headers and an intention drop-down, while all query parameters live in the
 * presenter. getExtra seeds status and store id from the launching bundle and adds fixed defaults
 * (all intentions, full history, Price descending). initData starts the store request, and its
 * result builds the store buttons in the drawer. Drawer buttons only move a highlight; on confirm,
 * the button with white text in each group is read back into the presenter and the list is
 * refreshed. Sort headers and the drop-down write to the presenter and refresh at once, and
 * tapping a row opens the detail screen with the current filters.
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
import com.hg.housekeeper.data.model.PotentialProjectAnalyze;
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
import rx.functions.Action1;

/**
 * @说明 作战项目分析
 */
@RequiresPresenter(PotentialProjectAnalyzePresenter.class)
public class PotentialProjectAnalyzeActivity extends BaseListActivity<PotentialProjectAnalyze.DataEntity,PotentialProjectAnalyzePresenter> {

    private DrawerLayout drawerLayout;
    private TextView tvCount,tvMoney,tvStatistics,tvIntentionSelect;
    private Button butCurrentMonth,butCurrentYear,butHistory;
    private Button butStateAll,butStateUnderway,butStateHasColse;
    private LinearLayout layoutTimeType,layoutStatus,layoutStores;

    /**
     * Labels for the intention drop-down; the index of each entry must match the position switch
     * in the popup's select callback (0 all, 1 tall, 2 medium, 3 low).
     */
    private List<String> intentionList=new ArrayList<>();

    /**
     * Index into intentionList of the last chosen intention, passed to the popup so it opens with
     * that row preselected.
     */
    private int curSelectIntentionPosition=0;
    /**
     * The text colours double as selection state: confirm treats the button whose current text
     * colour equals selectTextColor as the chosen one, so both colours must stay distinct.
     */
    private final String notSelectTextColor="#676767";
    private final String selectTextColor="#ffffff";

    @Override
    public void getExtra() {
        // Expects the bundle built by startActivity; if the activity is started without it,
        // getBundleExtra returns null and the next line throws.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        getPresenter().setStatus((EnumPotentialProjectStatus) bundle.getSerializable("status"));
        getPresenter().setGroupId(bundle.getString("groupId"));
        getPresenter().setIntention(EnumPotentialProjectIntention.all);
        // Overrides the presenter's own curMonth default, so the screen opens on the full history
        // range.
        getPresenter().setTimeType(EnumTimeType.history);
        // Matches the field used by the money header, so the first tap on that header toggles to
        // ascending instead of resetting to descending.
        getPresenter().setSort("Price");
        getPresenter().setOrder("DESC");

        intentionList.add("全部意向");
        intentionList.add("高意向");
        intentionList.add("中意向");
        intentionList.add("低意向");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_potential_project_analyze;
    }

    @Override
    protected void initView() {

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

        tvCount = (TextView) findViewById(R.id.tvCount);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvStatistics = (TextView) findViewById(R.id.tvStatistics);

        tvIntentionSelect =  (TextView) findViewById(R.id.tvIntentionSelect);

        layoutTimeType = (LinearLayout) findViewById(R.id.layoutTimeType);
        layoutStatus = (LinearLayout) findViewById(R.id.layoutStatus);
        layoutStores = (LinearLayout) findViewById(R.id.layoutStores);

        butCurrentMonth = (Button) findViewById(R.id.butCurrentMonth);
        butCurrentYear = (Button) findViewById(R.id.butCurrentYear);
        butHistory = (Button) findViewById(R.id.butHistory);

        butStateAll = (Button) findViewById(R.id.butStateAll);
        butStateUnderway = (Button) findViewById(R.id.butStateUnderway);
        butStateHasColse = (Button) findViewById(R.id.butStateHasColse);

        // Tags carry the enum each button stands for; selectTimeType and selectStatus compare them
        // by identity, and confirm casts them back to write into the presenter.
        butCurrentMonth.setTag(EnumTimeType.curMonth);
        butCurrentYear.setTag(EnumTimeType.curYear);
        butHistory.setTag(EnumTimeType.history);

        butStateAll.setTag(EnumPotentialProjectStatus.all);
        butStateUnderway.setTag(EnumPotentialProjectStatus.underway);
        butStateHasColse.setTag(EnumPotentialProjectStatus.hasClose);
    }

    @Override
    protected void initData() {
        // Starts the store-list request that the presenter registers under this id; its result
        // arrives in showStores.
        getPresenter().start(getPresenter().REQUEST_STORE);
    }

    /**
     * 展示门店列表
     *
     * @param listData
     */
    public void showStores(List<Stores> listData){

        // Prepends an "all stores" entry with id "0" to the caller's list; the id must stay
        // numeric because the presenter parses the group id as an int.
        Stores s=new Stores();
        s.mID="0";
        s.mName="全部门店";
        listData.add(0,s);

        // Heights and margins are raw pixel values; only the first button uses p1, so it gets no
        // top margin and the rest are spaced 30 px apart.
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 105);
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 105);
        p2.topMargin=30;

        for (Stores stores:listData){
            final Button but = new Button(this);
            // The store id is kept in the tag; selectStore matches against it and confirm reads it
            // back as the new group id.
            but.setTag(stores.mID);
            but.setText(stores.mName);
            but.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);

            but.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            but.setTextColor(Color.parseColor(notSelectTextColor));
            but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only moves the highlight; the presenter and the list change when confirm is
                    // pressed.
                    selectStore(but.getTag().toString());
                }
            });

            // indexOf uses equals, so this is true for the prepended "all stores" entry that sits
            // at index 0.
            if (listData.indexOf(stores)==0){
                layoutStores.addView(but,p1);
                continue;
            }

            layoutStores.addView(but,p2);
        }
    }

    /**
     * 展示作战项目总计
     *
     * @param mStatistics
     */
    public void showTotalInfo(PotentialProjectStatistics mStatistics){

        // Statistics arrive through the presenter from the same response that fills the list page.
        String text="总项次："+mStatistics.mProjectCount+"    "+"总金额："+ NumberUtils.priceFormat(mStatistics.mTotalAmount);
        tvStatistics.setText(text);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.ivLeft).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });

        ClickView(R.id.ivRight).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        // The first sortClick argument is the field name sent to the server; "total" sorts by
        // count and "Price" by amount.
        ClickView(R.id.rlCount).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                sortClick("total", tvCount);
            }
        });

        ClickView(R.id.rlMoney).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                sortClick("Price", tvMoney);
            }
        });

        ClickView(R.id.rlIntentionSelect).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Opens a 400-wide selector below the intention label with the current choice
                // preselected; picking a row updates the label, the presenter and the list.
                SimplePopWindowUtils.getSimpleSelector(PotentialProjectAnalyzeActivity.this, 400, intentionList, curSelectIntentionPosition, new SimplePopWindowUtils.SelectItemListener() {
                    @Override
                    public void select(int position) {
                        curSelectIntentionPosition = position;
                        tvIntentionSelect.setText(intentionList.get(curSelectIntentionPosition));

                        EnumPotentialProjectIntention enumIntention = EnumPotentialProjectIntention.all;
                        // Positions outside 0 to 3 keep the "all" default.
                        switch (curSelectIntentionPosition) {
                            case 0:
                                break;
                            case 1:
                                enumIntention=EnumPotentialProjectIntention.tall;
                                break;
                            case 2:
                                enumIntention=EnumPotentialProjectIntention.medium;
                                break;
                            case 3:
                                enumIntention=EnumPotentialProjectIntention.low;
                                break;
                        }
                        getPresenter().setIntention(enumIntention);
                        requestRefreshData(true);
                    }
                }).showAsDropDown(tvIntentionSelect,0, Build.BRAND.equals("OPPO")?AutoUtils.getPercentHeightSize(-500):AutoUtils.getPercentHeightSize(50));
            }
        });

        // Only the open event matters here; the other drawer callbacks are left empty.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Re-syncs every highlight with the presenter's committed values, so choices made
                // during an earlier opening but never confirmed are dropped.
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

        // Closes without confirming, so any highlight changes are not applied.
        ClickView(R.id.tvFiltrateTitle).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        ClickView(R.id.butCurrentMonth).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                selectTimeType(EnumTimeType.curMonth);
            }
        });

        ClickView(R.id.butCurrentYear).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                selectTimeType(EnumTimeType.curYear);
            }
        });

        ClickView(R.id.butHistory).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                selectTimeType(EnumTimeType.history);
            }
        });

        ClickView(R.id.butStateAll).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                selectStatus(EnumPotentialProjectStatus.all);
            }
        });

        ClickView(R.id.butStateUnderway).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                selectStatus(EnumPotentialProjectStatus.underway);
            }
        });

        ClickView(R.id.butStateHasColse).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                selectStatus(EnumPotentialProjectStatus.hasClose);
            }
        });

        ClickView(R.id.butConfirm).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Each group is scanned for the white-text button; if none is highlighted the
                // presenter keeps its old value, and if several were, the last one wins.
                for(int i=0;i<layoutTimeType.getChildCount();i++){
                    Button butTimeType= (Button) layoutTimeType.getChildAt(i);
                    if (butTimeType.getCurrentTextColor()==Color.parseColor(selectTextColor)){
                        getPresenter().setTimeType((EnumTimeType)butTimeType.getTag());
                    }
                }

                for(int i=0;i<layoutStatus.getChildCount();i++){
                    Button butStatus= (Button) layoutStatus.getChildAt(i);
                    if (butStatus.getCurrentTextColor()==Color.parseColor(selectTextColor)){
                        getPresenter().setStatus((EnumPotentialProjectStatus)butStatus.getTag());
                    }
                }

                for(int i=0;i<layoutStores.getChildCount();i++){
                    Button butStore= (Button) layoutStores.getChildAt(i);
                    if (butStore.getCurrentTextColor()==Color.parseColor(selectTextColor)){
                        getPresenter().setGroupId(butStore.getTag().toString());
                    }
                }

                // The list reloads only after all three filter groups have been written to the
                // presenter.
                requestRefreshData(true);
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
    }

    /**
     * 排序
     *
     * @param sortField
     */
    private void sortClick(String sortField, TextView tvTitleView) {
        // Starts with the descending icon; only the switch to ascending below replaces it.
        Drawable img = getResources().getDrawable(R.drawable.ic_sort_desc);

        // Worked example: from Price DESC, a tap on the money header gives Price ASC with the
        // ascending icon, and a second tap gives DESC again; a tap on the count header then sets
        // total DESC with the descending icon.
        if (getPresenter().getSort().equals(sortField)) {//如果跟上一次点击的排序规则一样时，则反过来排。
            if (getPresenter().getOrder() == "ASC") {
                getPresenter().setOrder("DESC");
            } else {
                getPresenter().setOrder("ASC");
                img = getResources().getDrawable(R.drawable.ic_sort_asc);
            }
        } else {//重新设置排序规则
            getPresenter().setSort(sortField);
            getPresenter().setOrder("DESC");
        }
        // 这一步必须要做,否则不会显示.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        // Clears both headers first so that only the tapped header shows an arrow.
        tvCount.setCompoundDrawables(null, null, null, null);
        tvMoney.setCompoundDrawables(null, null, null, null);
        tvTitleView.setCompoundDrawables(null, null, img, null);
        requestRefreshData(true);
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<PotentialProjectAnalyze.DataEntity> dataList) {

        return new CommonAdapter<PotentialProjectAnalyze.DataEntity>(this, R.layout.item_potential_project_analyze, dataList) {
            @Override
            protected void convert(ViewHolder holder, PotentialProjectAnalyze.DataEntity data, int position) {
                // The rank shown is the adapter position plus one, so it follows the server's sort
                // order across the loaded rows.
                holder.setText(R.id.tvIndex,(position+1)+"");

                holder.setText(R.id.tvProjectName,data.mProjectName);
                holder.setText(R.id.tvCount,data.mTotal+"");
                holder.setText(R.id.tvPercent, NumberUtils.convert(data.mMoney));

                // The listener is set on the whole adapter; on click it reads the project name
                // from the clicked row's view and opens the detail screen with the presenter's
                // current filters.
                setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                        String projectName = ((TextView) view.findViewById(R.id.tvProjectName)).getText().toString();
                        PotentialProjectDetailActivity.startActivity2(PotentialProjectAnalyzeActivity.this,getPresenter().getTimeType(),
                                getPresenter().getStatus(),getPresenter().getGroupId(),getPresenter().getIntention(),
                                projectName);
                    }
                });
            }
        };
    }

    /**
     * 时间类型改变
     *
     * @param timeType
     */
    private void selectTimeType(EnumTimeType timeType){

        // Two passes: the first resets every button to the unselected look, and the second
        // highlights the one whose tag matches; if none matches, nothing stays highlighted.
        for(int i=0;i<layoutTimeType.getChildCount();i++){
            Button butTimeType= (Button) layoutTimeType.getChildAt(i);
            butTimeType.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            butTimeType.setTextColor(Color.parseColor(notSelectTextColor));
        }

        for(int i=0;i<layoutTimeType.getChildCount();i++){
            Button butTimeType= (Button) layoutTimeType.getChildAt(i);
            if ((EnumTimeType)butTimeType.getTag()==timeType){
                butTimeType.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                butTimeType.setTextColor(Color.parseColor(selectTextColor));
            }
        }
    }

    /**
     * 作战项目状态类型改变
     *
     * @param status
     */
    private void selectStatus(EnumPotentialProjectStatus status){
        // Same clear-then-highlight pattern as selectTimeType, keyed by the status enum in each
        // tag.
        for(int i=0;i<layoutStatus.getChildCount();i++){
            Button butStatus= (Button) layoutStatus.getChildAt(i);
            butStatus.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            butStatus.setTextColor(Color.parseColor(notSelectTextColor));
        }

        for(int i=0;i<layoutStatus.getChildCount();i++){
            Button butStatus= (Button) layoutStatus.getChildAt(i);
            if ((EnumPotentialProjectStatus)butStatus.getTag()==status){
                butStatus.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                butStatus.setTextColor(Color.parseColor(selectTextColor));
            }
        }
    }

    /**
     * 门店改变
     *
     * @param groupId
     */
    private void selectStore(String groupId){

        // Same clear-then-highlight pattern, comparing store ids as strings; a null groupId
        // matches no button.
        for(int i=0;i<layoutStores.getChildCount();i++){
            Button butStore= (Button) layoutStores.getChildAt(i);
            butStore.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            butStore.setTextColor(Color.parseColor(notSelectTextColor));
        }

        for(int i=0;i<layoutStores.getChildCount();i++){
            Button butStore= (Button) layoutStores.getChildAt(i);
            // Works only after showStores has filled layoutStores; before that there are no
            // buttons to highlight.
            if (butStore.getTag().toString().equals(groupId)){
                butStore.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                butStore.setTextColor(Color.parseColor(selectTextColor));
            }
        }
    }

    /**
     * 启动Activity
     *
     * @param context
     */
    public static void startActivity(Context context, EnumPotentialProjectStatus status,String groupId){
        // Packs status and group id under the keys that getExtra reads back from the "bundle"
        // extra.
        Intent intent = new Intent(context,PotentialProjectAnalyzeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("status",status);
        bundle.putString("groupId",groupId);
        intent.putExtra("bundle",bundle);
        context.startActivity(intent);
    }
}
