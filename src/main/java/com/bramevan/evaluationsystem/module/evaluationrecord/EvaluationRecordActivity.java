/*
 * Shows a paged list of evaluation records for one store, with a right-side drawer listing stores
 * to switch between. The date range arrives as intent extras built by buildBundle, and getExtra
 * passes it to the presenter. initData sets the user filter from the login's menu permissions and
 * the group id from the login's store id, then starts the refresh request. addStores fills the
 * presenter's stores list, which is the same list the drawer adapter displays. Tapping a store
 * changes the presenter's group id and reloads the records.
 */
package com.bramevan.evaluationsystem.module.evaluationrecord;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.app.RudenessScreenHelper;
import com.bramevan.evaluationsystem.data.UserManager_evl;
import com.bramevan.evaluationsystem.model.ApplicationStore;
import com.bramevan.evaluationsystem.model.EvaluationRecordBean;
import com.bramevan.evaluationsystem.model.LoginInfo;
import com.bramevan.evaluationsystem.model.Menu;
import com.bramevan.evaluationsystem.modulebase.base.BaseListActivity_evl;
import com.bramevan.evaluationsystem.modulebase.titlebar.ImageTitleBar_evl;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.BaseTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EvaluationRecordPresenter.class)
public class EvaluationRecordActivity extends BaseListActivity_evl<EvaluationRecordBean,EvaluationRecordPresenter>{
    public static final String KEY_BEGINDATE = "key_bdate";
    public static final String KEY_ENDDATE = "key_edate";
    private DrawerLayout drawerLayout;
    private RelativeLayout rlDrawer;
    private RecyclerView storesRecycle;
    private CommonAdapter storesAdapter;

    /**
     * The keys written here are the ones getExtra reads, so a launching screen should use this
     * bundle as the intent extras.
     */
    public static Bundle buildBundle(String beginDate, String endDate) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BEGINDATE, beginDate);
        bundle.putString(KEY_ENDDATE, endDate);
        return bundle;
    }


    @Override
    public void getExtra() {
        super.getExtra();
        // getStringExtra gives null for a missing key, so the presenter may receive null dates.
        getPresenter().setBeginDt(getIntent().getStringExtra(KEY_BEGINDATE));
        getPresenter().setEndDt(getIntent().getStringExtra(KEY_ENDDATE));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation_record;
    }

    //设置标题
    private void initToolBar(){
        TitleBarBuilder titleBarBuild = new TitleBarBuilder(getApplicationContext());
        titleBarBuild.config(ImageTitleBar_evl.class).setTitle("评价记录")
                .setRightImage(R.drawable.ic_main_menu)
                .setBackground(R.color.Color_ff6910)
                .setOnLeftClickListener(v -> {
                    finish();
                })
                .setOnRightClickListener(v -> {
                            drawerLayout.openDrawer(Gravity.RIGHT);
                }
        );
        BaseTitleBar mBaseTitleBar = new BaseTitleBar();
        mBaseTitleBar.attach(this,titleBarBuild);
        Toolbar atb = (Toolbar) findView(R.id.toolBar);
        atb.addView(mBaseTitleBar.getTitleBarView());
    }

    /**
     * The list is cleared and refilled in place rather than replaced, because storesAdapter was
     * built on this same list object and would not see a new one.
     */
    public void addStores(List<ApplicationStore> listData) {
        getPresenter().stores.clear();
        getPresenter().stores.addAll(listData);
        storesAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        initToolBar();
        storesRecycle = (RecyclerView) findView(R.id.storesRecycle);
        storesRecycle.setLayoutManager(new LinearLayoutManager(this));
        storesRecycle.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 24pt gap, converted to pixels, under each store button.
                outRect.bottom = (int) RudenessScreenHelper.pt2px(EvaluationRecordActivity.this,24);
            }
        });
        // The adapter is kept in a field so that the row click handler can call
        // notifyDataSetChanged on it.
        storesRecycle.setAdapter(storesAdapter = new CommonAdapter<ApplicationStore>(this,R.layout.item_store_button,getPresenter().stores) {
            @Override
            protected void convert(ViewHolder holder, ApplicationStore store, int position) {
                TextView tvStore = holder.getView(R.id.tvStore);
                tvStore.setText(store.mStoreName);
                // A row is shown as selected when its id equals the presenter's current group id;
                // rows are re-bound on notifyDataSetChanged, so the highlight follows the latest
                // choice.
                if(getPresenter().getGroupId().equals(store.mId)){
                    tvStore.setSelected(true);
                }else{
                    tvStore.setSelected(false);
                }
                // On tap, the drawer closes, the presenter switches to this store, the record list
                // refreshes, and the store rows re-bind so the highlight moves to the new store.
                holder.getConvertView().setOnClickListener(v -> {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    getPresenter().setGroupId(store.mId);
                    requestRefreshData(true);
                    storesAdapter.notifyDataSetChanged();
                });
            }
        });

        drawerLayout = (DrawerLayout) findView(R.id.drawerLayout);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // A clickable drawer view consumes touches, so taps on its empty area do not reach
                // the record list underneath.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        rlDrawer = (RelativeLayout) findView(R.id.rlDrawer);
        DrawerLayout.LayoutParams drawerParams = (DrawerLayout.LayoutParams) rlDrawer.getLayoutParams();
        // The drawer is 60% of the screen width; for example, a 1080px wide screen gives a 648px
        // drawer.
        drawerParams.width = (int) (0.6 * getResources().getDisplayMetrics().widthPixels);
        rlDrawer.setLayoutParams(drawerParams);
    }

    @Override
    protected void initData() {
        LoginInfo linfo = UserManager_evl.getInstance().getLoginInfo();
        // uId is set only when the login has a menu list. Without the store-statistics menu entry
        // the query is limited to the logged-in user's id; with it, uId is cleared. contains()
        // depends on Menu's equality. If menuList is null or empty, uId keeps its earlier value.
        if(linfo.menuList!=null&&linfo.menuList.size()>0){
            if(!linfo.menuList.contains(new Menu(156,"zt:pj:storeStatistics"))){
                getPresenter().setuId(UserManager_evl.getInstance().getLoginInfo().userId);
            }else{
                getPresenter().setuId(null);
            }
        }
        // The group id defaults to the login's store before the first refresh, so the drawer
        // highlight and the first query start on that store.
        getPresenter().setGroupId(UserManager_evl.getInstance().getLoginInfo().storeId);
        getPresenter().start(getPresenter().REQUEST_LIST_REFRESH);
    }

    @Override
    protected void setListener() {
        // Tapping the back area inside the side panel closes the drawer.
        ClickView(R.id.rlBackSideslip).subscribe(aVoid -> {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        });
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        super.initRecycleView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 26pt gap, converted to pixels, above each record row.
                outRect.top = (int) RudenessScreenHelper.pt2px(EvaluationRecordActivity.this,26);
            }
        });
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List dataList) {
        // Binds each record row: the avatar is a 78pt circle with a default image, the rating time
        // is formatted from millis as "yyyy-MM-dd HH:mm:ss", and empty rating content is shown as
        // "无".
        return new CommonAdapter<EvaluationRecordBean>(this,R.layout.item_evaluation_record,dataList) {
            @Override
            protected void convert(ViewHolder holder, EvaluationRecordBean evaluationRecordBean, int position) {
                //头像
                UiUtil.setCircleImage((ImageView) holder.getView(R.id.ivAvatar),evaluationRecordBean.getEmployeeHead(),(int)RudenessScreenHelper.pt2px(EvaluationRecordActivity.this,78),R.drawable.bg_head_default,R.drawable.bg_head_default);
                //名字
                holder.setText(R.id.tvName,evaluationRecordBean.getEmployeeName());
                //时间
                holder.setText(R.id.tvTime,TimeUtils.millis2String(evaluationRecordBean.getRatingTime(),"yyyy-MM-dd HH:mm:ss"));
                //单号
                holder.setText(R.id.tvTableName,evaluationRecordBean.getOrderCode());
                //评价等级
                holder.setText(R.id.tvType,evaluationRecordBean.getRating());
                //项目
                holder.setText(R.id.tvProjName,evaluationRecordBean.getProject());
                //其它服务
                holder.setText(R.id.tvOther,TextUtils.isEmpty(evaluationRecordBean.getRatingContent())?"无":evaluationRecordBean.getRatingContent());
            }
        };
    }

}
