/*
 * Shows a paged list of evaluation projects of one type, with a right-hand drawer for filtering by
 * usage state and by store. The launch extra projectType goes to the presenter in getExtra, and
 * that value then sets the title in initView and drives the list query. initData starts presenter
 * request 1, whose result comes back through addStores to build the store buttons. Tapping a state
 * or store button changes the presenter's filter and reloads the list. Projects are added or
 * edited in AddProjectActivity, and an OK result from either request code triggers a refresh.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.app.RudenessScreenHelper;
import com.bramevan.evaluationsystem.data.UserManager_evl;
import com.bramevan.evaluationsystem.model.ApplicationStore;
import com.bramevan.evaluationsystem.model.EvaluateProject;
import com.bramevan.evaluationsystem.model.enumeration.EnumOccupationState;
import com.bramevan.evaluationsystem.model.enumeration.EnumPageType;
import com.bramevan.evaluationsystem.modulebase.base.BaseListActivity_evl;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ProjectListPresenter.class)
public class ProjectListActivity extends BaseListActivity_evl<EvaluateProject, ProjectListPresenter> {
    private TextView tvTitle;
    private DrawerLayout drawerLayout;
    private RelativeLayout rlDrawer;
    private LinearLayout layoutStatus;
    private LinearLayout layoutStores;

    /**
     * The two state filter buttons; each carries its EnumOccupationState as its view tag, which
     * selectStatus passes to the presenter.
     */
    private TextView tvBeingUsed, tvStopUsed;

    /**
     * Request codes for AddProjectActivity; onActivityResult reloads the list on an OK result for
     * either one.
     */
    private final int REQUEST_CODE_ADD_PROJECT=1000;
    private final int REQUEST_CODE_EDIT_PROJECT=1001;

    /**
     * Launches this screen for a project type, which getExtra reads back under the same key.
     */
    public static void startActivity(Context context,int  projectType) {
        Intent intent = new Intent(context, ProjectListActivity.class);
        intent.putExtra("projectType",projectType );
        context.startActivity(intent);
    }

    @Override
    public void getExtra() {
        // A missing extra falls back to type 1, the same value the presenter starts with.
        int projectType = getIntent().getIntExtra("projectType", 1);
        getPresenter().setProjectType(projectType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_list;
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findView(R.id.tvTitle);
        drawerLayout = (DrawerLayout) findView(R.id.drawerLayout);
        rlDrawer = (RelativeLayout) findView(R.id.rlDrawer);
        layoutStatus = (LinearLayout) findView(R.id.layoutStatus);
        layoutStores = (LinearLayout) findView(R.id.layoutStores);

        tvBeingUsed = (TextView) findView(R.id.tvBeingUsed);
        tvStopUsed = (TextView) findView(R.id.tvStopUsed);

        EnumPageType type = (EnumPageType) getIntent().getSerializableExtra("type");

        // Project types 1, 2 and 3 each map to their own title text; any other value keeps
        // whatever title the layout defines.
        if(getPresenter().getProjectType()== 1){
            tvTitle.setText("好评项目");
        }else if(getPresenter().getProjectType()== 2){
            tvTitle.setText("中评项目");
        }else if(getPresenter().getProjectType()== 3){
            tvTitle.setText("差评项目");
        }

        // Sizes the drawer to 60% of the screen width, e.g. 648 px on a 1080 px wide display; the
        // cast to int truncates any fraction.
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) rlDrawer.getLayoutParams();
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
        rlDrawer.setLayoutParams(params);

        tvBeingUsed.setTag(EnumOccupationState.beingUsed);
        tvStopUsed.setTag(EnumOccupationState.stopUsed);
        // Marks the in-use button as selected to match the presenter's default state, beingUsed.
        setButtonSelectStyle(tvBeingUsed, true);
    }

    @Override
    protected void initData() {
        // Starts presenter request id 1, which is REQUEST_STORE, so the store list is fetched and
        // delivered to addStores.
        getPresenter().start(1);
    }

    public void addStores(List<ApplicationStore> listData) {
        // Every store row is 64pt high; only rows after the first get a 24pt top margin, so the
        // list starts flush with the top of its container.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) RudenessScreenHelper.pt2px(this, 64));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) RudenessScreenHelper.pt2px(this, 64));
        params2.topMargin = (int) RudenessScreenHelper.pt2px(this, 24);

        for (ApplicationStore aStore : listData) {
            final TextView tv = new TextView(this);
            // The tag holds the store id as a string; selectStore hands it to the presenter as the
            // new group id.
            tv.setTag("" + aStore.mId);
            tv.setText(aStore.mStoreName);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 30);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener((View v) -> selectStore(tv));
            // indexOf finds the item's position, and position 0 takes the layout without the top
            // margin.
            if (listData.indexOf(aStore) == 0)
                layoutStores.addView(tv, params1);
            else
                layoutStores.addView(tv, params2);

            // Highlights the logged-in user's own store, which is also the presenter's starting
            // groupId; every other store starts unselected.
            if(String.valueOf(aStore.mId).equals(UserManager_evl.getInstance().getLoginInfo().storeId))
                setButtonSelectStyle(tv, true);
            else
                setButtonSelectStyle(tv, false);
        }
    }

    @Override
    protected void setListener() {
        // ivAddProject passes the current project type, so the add screen creates a project of the
        // type being listed.
        ClickView(R.id.ivBack).subscribe(o -> finish());
        ClickView(R.id.ivBroadside).subscribe(aVoid -> drawerLayout.openDrawer(Gravity.RIGHT));
        ClickView(R.id.ivAddProject).subscribe(o -> AddProjectActivity.startActivity(ProjectListActivity.this,REQUEST_CODE_ADD_PROJECT,getPresenter().getProjectType()));
        ClickView(R.id.rlBackSideslip).subscribe(aVoid -> drawerLayout.closeDrawer(Gravity.RIGHT));
        ClickView(tvBeingUsed).subscribe(aVoid -> selectStatus(tvBeingUsed));
        ClickView(tvStopUsed).subscribe(aVoid -> selectStatus(tvStopUsed));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the add or edit screen reloads the list; a cancel leaves it
        // unchanged.
        if ((requestCode==REQUEST_CODE_ADD_PROJECT || requestCode==REQUEST_CODE_EDIT_PROJECT) && resultCode == Activity.RESULT_OK) {
            requestRefreshData(true);
        }
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<EvaluateProject> dataList) {

        // Each row shows the project name. Tapping a row opens the editor only when the store
        // being viewed is the user's own store; otherwise a toast is shown.
        return new CommonAdapter<EvaluateProject>(this, R.layout.item_occupation_set, dataList) {
            @Override
            protected void convert(ViewHolder holder, EvaluateProject data, int position) {
                holder.setText(R.id.tvOccupationName,data.mProjectName);
                holder.getConvertView().setOnClickListener(v -> {
                    if(getPresenter().getGroupId().equals(UserManager_evl.getInstance().getLoginInfo().storeId))
                        AddProjectActivity.startActivity(ProjectListActivity.this, REQUEST_CODE_EDIT_PROJECT, data);
                    else
                        ToastUtil.showToast("只能编辑您所属门店的评价项目");
                });
            }
        };
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    private void selectStatus(TextView tvRight) {
        // Deselects every child of layoutStatus, so it must hold only TextViews. It then selects
        // the tapped button, stores its tag as the new state, requests a refresh and closes the
        // drawer.
        for (int i = 0; i < layoutStatus.getChildCount(); i++) {
            TextView tvStatus = (TextView) layoutStatus.getChildAt(i);
            setButtonSelectStyle(tvStatus, false);
        }
        setButtonSelectStyle(tvRight, true);
        getPresenter().setState((EnumOccupationState) tvRight.getTag());
        requestRefreshData(true);
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    private void selectStore(TextView tvRight) {
        // Uses the same single-selection pattern for stores. The tapped view's id tag becomes the
        // presenter groupId before the refresh, so the reload queries the new store.
        for (int i = 0; i < layoutStores.getChildCount(); i++) {
            TextView tvStore = (TextView) layoutStores.getChildAt(i);
            setButtonSelectStyle(tvStore, false);
        }
        setButtonSelectStyle(tvRight, true);
        getPresenter().setGroupId(tvRight.getTag().toString());
        requestRefreshData(true);
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * A selected button gets the filled background with white text; an unselected one gets the
     * light background with #ff6910 text.
     */
    private void setButtonSelectStyle(TextView tv, boolean isSelect) {
        if (isSelect) {
            tv.setBackgroundResource(R.drawable.bg_ff6910_border_no_corners_10);
            tv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv.setBackgroundResource(R.drawable.bg_fff7f2_border_no_corners_10);
            tv.setTextColor(Color.parseColor("#ff6910"));
        }
    }
}
