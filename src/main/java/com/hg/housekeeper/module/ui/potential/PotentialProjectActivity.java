/*
 * Shows potential-project statistics for one store group and status, and lets the user change both
 * in a right-side drawer. getExtra sets the defaults (all statuses, group "0") before initData
 * asks the presenter for stores. addStores turns that list into drawer buttons and triggers a
 * statistics request for the default store. The drawer keeps its pending selection only in button
 * text colors; the confirm button reads those colors back into the presenter and refetches
 * statistics. Every navigation click passes the presenter's committed status and group to the next
 * screen.
 */
package com.hg.housekeeper.module.ui.potential;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.PotentialProjectStatistics;
import com.hg.housekeeper.data.model.Stores;
import com.hg.housekeeper.module.ui.HelpVideoActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PotentialProjectPresenter.class)
public class PotentialProjectActivity extends BaseActivity<PotentialProjectPresenter> {
    /**
     * The confirm handler finds selected buttons by comparing text colors, so these two colors
     * must stay different.
     */
    private final String notSelectTextColor = "#676767";
    private final String selectTextColor = "#ffffff";

    private DrawerLayout drawerLayout;
    /**
     * Matched in onActivityResult to tell the add-project screen's result apart from others.
     */
    private final int REQUEST_CODE_ADD_PROJECT = 1000;

    private TextView tvPotentialSale;
    private TextView tvStatistics1;
    private TextView tvStatistics2;
    private TextView tvStatistics3;
    private LinearLayout layoutStatus;
    private LinearLayout layoutStores;

    private Button butStateAll;
    private Button butStateUnderway;
    private Button butStateHasColse;

    @Override
    public void getExtra() {
        // These defaults must be set before initData runs; group "0" matches the all-stores entry
        // that addStores inserts.
        getPresenter().setStatus(EnumPotentialProjectStatus.all);
        getPresenter().setGroupId("0");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_potential_project;
    }

    @Override
    protected void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        tvPotentialSale = (TextView) findViewById(R.id.tvPotentialSale);
        tvStatistics1 = (TextView) findViewById(R.id.tvStatistics1);
        tvStatistics2 = (TextView) findViewById(R.id.tvStatistics2);
        tvStatistics3 = (TextView) findViewById(R.id.tvStatistics3);
        layoutStatus = (LinearLayout) findViewById(R.id.layoutStatus);
        layoutStores = (LinearLayout) findViewById(R.id.layoutStores);
        butStateAll = (Button) findViewById(R.id.butStateAll);
        butStateUnderway = (Button) findViewById(R.id.butStateUnderway);
        butStateHasColse = (Button) findViewById(R.id.butStateHasColse);

        // The tags let the confirm handler map a highlighted button back to its status value.
        butStateAll.setTag(EnumPotentialProjectStatus.all);
        butStateUnderway.setTag(EnumPotentialProjectStatus.underway);
        butStateHasColse.setTag(EnumPotentialProjectStatus.hasClose);

    }

    @Override
    protected void initData() {
        getPresenter().start(getPresenter().REQUEST_STORE);
    }

    /**
     * Inserts an all-stores entry with ID "0" at index 0 of the caller's list, so the caller's
     * list is changed. It then adds one button per entry, tagged with the store ID.
     */
    public void addStores(List<Stores> listData) {
        Stores stores = new Stores();
        stores.mID = "0";
        stores.mName = "全部门店";
        listData.add(0, stores);

        //绘制门店按钮
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 105);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 105);
        params2.topMargin = 30;
        for (Stores date : listData) {
            Button button = new Button(this);
            button.setTag(date.mID);
            button.setText(date.mName);
            // Sizes are in raw pixels, not scaled units.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
            button.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            button.setTextColor(Color.parseColor(notSelectTextColor));
            // A click only highlights the store; the presenter's group changes only when Confirm
            // is pressed.
            button.setOnClickListener(v -> selectStore(button.getTag().toString()));

            // Index 0 is the inserted all-stores entry, so it is laid out without the top margin.
            if (listData.indexOf(date) == 0) {
                layoutStores.addView(button, params1);
            } else {
                layoutStores.addView(button, params2);
            }

            //获取当前选择的门店
            if (date.mDefault == 1) {
                // Each store with mDefault == 1 sets the group and starts its own statistics
                // request, so with several the last one wins. With none, no request starts here
                // and the group stays "0".
                getPresenter().setGroupId(date.mID);
                //请求销售金额
                getPresenter().start(getPresenter().REQUEST_STATISTICS);
            }
        }
    }

    /**
     * Fills the header: the total amount is formatted by NumberUtils.convert, and the three counts
     * are shown as plain integers.
     */
    public void showStatistics(PotentialProjectStatistics data) {
        tvPotentialSale.setText(NumberUtils.convert(data.mTotalAmount));
        tvStatistics1.setText(data.mProjectCount + "");
        tvStatistics2.setText(data.mServiceCount + "");
        tvStatistics3.setText(data.mYiXianCount + "");
    }

    @Override
    protected void setListener() {
        ClickView(R.id.ivLeft).subscribe(view -> finish());
        ClickView(R.id.ivRight).subscribe(view -> drawerLayout.openDrawer(Gravity.RIGHT));
        // This tile and layoutPotentialProjectDetail open the same detail screen with every
        // intention; layoutTallIntention opens it with the tall intention only.
        ClickView(R.id.layoutProjectCi)
                .subscribe(view -> PotentialProjectDetailActivity.startActivity(this, getPresenter().getStatus(), getPresenter().getGroupId(), EnumPotentialProjectIntention.all));
        ClickView(R.id.layoutProjectCount)
                .subscribe(view -> PotentialProjectAnalyzeActivity.startActivity(this, getPresenter().getStatus(), getPresenter().getGroupId()));
        ClickView(R.id.layoutTallIntention)
                .subscribe(view -> PotentialProjectDetailActivity.startActivity(this, getPresenter().getStatus(), getPresenter().getGroupId(), EnumPotentialProjectIntention.tall));
        ClickView(R.id.layoutPotentialProjectDetail)
                .subscribe(view -> PotentialProjectDetailActivity.startActivity(this, getPresenter().getStatus(), getPresenter().getGroupId(), EnumPotentialProjectIntention.all));
        ClickView(R.id.layoutPotentialProjectAnalyze)
                .subscribe(view -> PotentialProjectAnalyzeActivity.startActivity(this, getPresenter().getStatus(), getPresenter().getGroupId()));
        ClickView(R.id.layoutIntentionCustomerAnalyze)
                .subscribe(view -> PotentialEmpRegisterAnalyzeActivity.startActivity(this, getPresenter().getStatus(), getPresenter().getGroupId()));
        ClickView(R.id.layoutPredictConsumeTimeAnalyze)
                .subscribe(view -> PotentialConsumeTimeAnalyzeActivity.startActivity(this, getPresenter().getStatus(), getPresenter().getGroupId()));
        // Opened for a result so a successful add can be followed by the newest-first list in
        // onActivityResult.
        ClickView(R.id.ivAddPotentialProject)
                .subscribe(view -> startActivityForResult(new Intent(this, PotentialProjectAddActivity.class), REQUEST_CODE_ADD_PROJECT));
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Re-highlights the committed status and store each time the drawer opens, which
                // throws away selections left unconfirmed when it was last closed.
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
        // Closing through the title does not commit the drawer's selection.
        ClickView(R.id.tvFiltrateTitle).subscribe(view -> drawerLayout.closeDrawer(Gravity.RIGHT));
        ClickView(R.id.butStateAll).subscribe(view -> selectStatus(EnumPotentialProjectStatus.all));
        ClickView(R.id.butStateUnderway).subscribe(view -> selectStatus(EnumPotentialProjectStatus.underway));
        ClickView(R.id.butStateHasColse).subscribe(view -> selectStatus(EnumPotentialProjectStatus.hasClose));
        // A button counts as selected when its text color equals selectTextColor. If several
        // match, the last one wins; if none does, the presenter keeps its previous value.
        ClickView(R.id.butConfirm).subscribe(view -> {
            //获取选中的状态值
            for (int i = 0; i < layoutStatus.getChildCount(); i++) {
                // The cast assumes every child of layoutStatus is a Button tagged with a status
                // value.
                Button button = (Button) layoutStatus.getChildAt(i);
                if (button.getCurrentTextColor() == Color.parseColor(selectTextColor)) {
                    getPresenter().setStatus((EnumPotentialProjectStatus) button.getTag());
                }
            }

            //获取选中的门店
            for (int i = 0; i < layoutStores.getChildCount(); i++) {
                Button button = (Button) layoutStores.getChildAt(i);
                if (button.getCurrentTextColor() == Color.parseColor(selectTextColor)) {
                    getPresenter().setGroupId(button.getTag().toString());
                }
            }

            //开始获取数据
            getPresenter().start(getPresenter().REQUEST_STATISTICS);

            drawerLayout.closeDrawer(Gravity.RIGHT);
        });
        ClickView(R.id.tvHelp).subscribe(view -> HelpVideoActivity.start(this, MenuEnum.POTENTIAL));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful add, opens the detail list for the current group, sorted by
        // CreateTime in descending order, so the new project comes first.
        if (requestCode == REQUEST_CODE_ADD_PROJECT && resultCode == RESULT_OK) {
            //添加成功，显示按录入时间倒叙显示潜客列表
            PotentialProjectDetailActivity.startActivity4(this, getPresenter().getGroupId(), "CreateTime", "DESC");
        }
    }

    /**
     * Works in two passes: it resets every status button, then highlights the ones whose tag
     * equals status. This changes only the visual state, not the presenter.
     */
    private void selectStatus(EnumPotentialProjectStatus status) {

        //重置
        for (int i = 0; i < layoutStatus.getChildCount(); i++) {
            Button button = (Button) layoutStatus.getChildAt(i);
            button.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            button.setTextColor(Color.parseColor(notSelectTextColor));
        }

        //设置选中
        for (int i = 0; i < layoutStatus.getChildCount(); i++) {
            Button button = (Button) layoutStatus.getChildAt(i);
            if (((EnumPotentialProjectStatus) button.getTag()) == status) {
                button.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                button.setTextColor(Color.parseColor(selectTextColor));
            }
        }
    }


    /**
     * Same two-pass reset-then-highlight as selectStatus, matching store tags by string equality.
     * An unknown groupId leaves no store highlighted.
     */
    private void selectStore(String groupId) {
        //重置
        for (int i = 0; i < layoutStores.getChildCount(); i++) {
            Button button = (Button) layoutStores.getChildAt(i);
            button.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            button.setTextColor(Color.parseColor(notSelectTextColor));
        }

        //设置选中
        for (int i = 0; i < layoutStores.getChildCount(); i++) {
            Button button = (Button) layoutStores.getChildAt(i);
            if (button.getTag().toString().equals(groupId)) {
                button.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                button.setTextColor(Color.parseColor(selectTextColor));
            }
        }
    }

}
