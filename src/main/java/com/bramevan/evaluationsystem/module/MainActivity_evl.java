/*
 * Drives the main evaluation dashboard. The activity passes the launch token and site URL to the
 * presenter and starts the login request; the login result reaches dealPermission, which sets the
 * user and group filters, shows the permitted menu entries and starts the store and statistics
 * requests. The presenter holds the shared filter state (group id, user id, time type) and the
 * store list behind the drawer adapter, so each statistics reload uses whatever the drawer, the
 * time picker or the login set last. Pull-to-refresh, store taps and time-range picks all restart
 * the same statistics request, and showData or showError ends any running refresh.
 */
package com.bramevan.evaluationsystem.module;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.app.RudenessScreenHelper;
import com.bramevan.evaluationsystem.data.UserManager_evl;
import com.bramevan.evaluationsystem.data.event.LoginEvent;
import com.bramevan.evaluationsystem.model.ApplicationStore;
import com.bramevan.evaluationsystem.model.LoginInfo;
import com.bramevan.evaluationsystem.model.MainStatistics;
import com.bramevan.evaluationsystem.model.Menu;
import com.bramevan.evaluationsystem.model.enumeration.EnumTimeType;
import com.bramevan.evaluationsystem.model.enumeration.MenuEnum;
import com.bramevan.evaluationsystem.module.basicsset.BasicsSetActivity;
import com.bramevan.evaluationsystem.module.deskdistribution.DeskDistributionActivity;
import com.bramevan.evaluationsystem.module.emprank.EmpRankActivity;
import com.bramevan.evaluationsystem.module.evaluationrecord.EvaluationRecordActivity;
import com.bramevan.evaluationsystem.module.evaluationsanalysis.ProjectAnalysisActivity;
import com.bramevan.evaluationsystem.module.evaluationsanalysis.SummaryOfEvaluationActivity;
import com.bramevan.evaluationsystem.module.rewardrecord.RewardRecordActivity;
import com.bramevan.evaluationsystem.modulebase.base.BaseActivity_evl;
import com.bramevan.evaluationsystem.utils.MoneyUtils;
import com.bramevan.evaluationsystem.utils.NotificationsUtils;
import com.bramevan.evaluationsystem.utils.SimplePopWindowUtils;
import com.bramevan.evaluationsystem.widget.dialog.CustomPopWindow_evl;
import com.bramevan.evaluationsystem.widget.dialog.RemindDialog_evl;
import com.bramevan.evaluationsystem.widget.header.PtrHeader;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.SPHelp;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Binds the presenter named in the annotation; that presenter calls back into dealPermission,
 * addStores and showData with request results.
 */
@RequiresPresenter(MainPresenter_evl.class)
public class MainActivity_evl extends BaseActivity_evl<MainPresenter_evl> {

    private RadioGroup mRadioGroup;
    private RadioButton mrbtnRate;

    /**
     * Count and amount labels for positive, moderate and negative evaluations, filled only by
     * showData.
     */
    private TextView tvPositiveCount, tvPositiveAmount;
    private TextView tvModerateCount, tvModerateAmount;
    private TextView tvNegativeCount, tvNegativeAmount;
    /**
     * Headline value: the positive rate as a percentage or the total bonus, depending on which
     * radio button is checked.
     */
    private TextView tvTotalAmount;
    /**
     * Caption for the headline, prefixed with the current time range; tapping it opens the
     * time-range picker.
     */
    private TextView tvCompletionRatioLabel;

    /**门店部分**/
    private DrawerLayout drawerLayout;
    /**
     * Drawer panel holding the store list; its width is set in initView rather than by the layout.
     */
    private RelativeLayout rlDrawer;
    private RecyclerView storesRecycle;
    /**
     * Its backing list is the presenter's stores list, so that list must be changed in place for
     * this adapter to see new data.
     */
    private CommonAdapter storesAdapter;

    /**
     * Pull-to-refresh container; its spinner is stopped in both showData and showError.
     */
    private PtrFrameLayout ptrLayout;

    /**
     * Keys must match those read in getExtra; SiteUrl is later matched against known hosts to
     * choose the product version.
     */
    public static Bundle buildBundle(String token, String siteurl){
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("SiteUrl", siteurl);
        return bundle;
    }

    @Override
    public void getExtra() {
        // A missing extra yields null, which setProductVersion ignores, leaving the product
        // version unset.
        String token = getIntent().getStringExtra("token");
        String SiteUrl = getIntent().getStringExtra("SiteUrl");
        getPresenter().setToken(token);
        getPresenter().setProductVersion(SiteUrl);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_evaluate;
    }

    @Override
    public void showError(Throwable e) {
        // Ends the refresh on failure too; without this the pull header would stay in its loading
        // state.
        if(ptrLayout.isRefreshing()){
            ptrLayout.refreshComplete();
        }
        super.showError(e);
    }

    @Override
    protected void initView() {
        mRadioGroup = findView(R.id.mRadioGroup);
        mrbtnRate = findView(R.id.rbtnRate);
        tvCompletionRatioLabel = findView(R.id.tvCompletionRatioLabel);
        tvModerateAmount = findView(R.id.tvModerateAmount);
        tvModerateCount = findView(R.id.tvModerateCount);
        tvNegativeCount = findView(R.id.tvNegativeCount);
        tvNegativeAmount = findView(R.id.tvNegativeAmount);
        tvTotalAmount = findView(R.id.tvTotalAmount);
        tvPositiveCount = findView(R.id.tvPositiveCount);
        tvPositiveAmount = findView(R.id.tvPositiveAmount);

        drawerLayout = findView(R.id.drawerLayout);
        rlDrawer = findView(R.id.rlDrawer);
        // The drawer width is 60% of the screen width in pixels, e.g. a 1080px screen gives 648px.
        DrawerLayout.LayoutParams rl = (DrawerLayout.LayoutParams) rlDrawer.getLayoutParams();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;       // 屏幕宽（像素，如：480px）
        int rlWidthDp = (int) (screenWidth * 0.6);
        rl.width = rlWidthDp;
        rlDrawer.setLayoutParams(rl);
        ptrLayout = findView(R.id.ptrLayout);
        // The header is registered both as the view and as a UI handler so that it receives
        // pull-progress callbacks.
        PtrHeader ptrHeader = new PtrHeader(this);
        ptrLayout.setHeaderView(ptrHeader);
        ptrLayout.addPtrUIHandler(ptrHeader);
        ptrLayout.setEnabled(true);

        storesRecycle = findView(R.id.storesRecycle);
        storesRecycle.setLayoutManager(new LinearLayoutManager(this));
        // Adds 24pt of space below each store button, converted to pixels for this screen.
        storesRecycle.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = (int) RudenessScreenHelper.pt2px(MainActivity_evl.this, 24);
            }
        });
        // Binds each store name and highlights the store whose id matches the presenter's current
        // group.
        storesRecycle.setAdapter(storesAdapter = new CommonAdapter<ApplicationStore>(this, R.layout.item_store_button, getPresenter().stores) {
            @Override
            protected void convert(ViewHolder holder, ApplicationStore ps, int position) {
                TextView tvStore = (TextView) holder.getView(R.id.tvStore);
                tvStore.setText(ps.mStoreName);
                // mId is turned into a string so that it can be compared with the presenter's
                // string group id.
                if(String.valueOf(ps.mId).equals(getPresenter().getGroupId())){
                    tvStore.setSelected(true);
                }else {
                    tvStore.setSelected(false);
                }

                // Selecting a store switches the group filter, reloads statistics and closes the
                // drawer; the rebind then moves the highlight to the new store.
                holder.getConvertView().setOnClickListener(v -> {
                    getPresenter().setGroupId(ps.mId);
                    getPresenter().start(MainPresenter_evl.REQUEST_MONTH_REWARD);
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    storesAdapter.notifyDataSetChanged();
                });
            }
        });
    }

    @Override
    protected void initData() {
        // Switching the radio button only re-renders from the cached statistics without a new
        // request, and does nothing until the first statistics have arrived.
        mRadioGroup.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) (group, checkedId) -> {
            MainStatistics ms = getPresenter().getStatistics();
            if(ms == null){
                return;
            }
            if ( checkedId == R.id.rbtnRate) {
                tvCompletionRatioLabel.setText(getPresenter().getType().content + "好评率");
                // For example, 3 positive, 1 moderate and 1 negative give 300 / 5 = 60, shown as
                // "60%"; with no positive evaluations the rate is 0 and no division happens.
                int rate = ms.getPositiveCount() == 0? 0:(ms.getPositiveCount() * 100 / (ms.getPositiveCount() + ms.getModerateCount() + ms.getNegativeCount()));
                tvTotalAmount.setText(rate + "%");
            } else if (checkedId == R.id.rbtnBonus) {
                tvCompletionRatioLabel.setText(getPresenter().getType().content + "奖金(元)");
                tvTotalAmount.setText(String.valueOf(NumberUtils.priceFormat(ms.getTotalAmount())));
            }
        });

        // Last reminder time, 0 if never shown, so the first check prompts at once if
        // notifications are off; the interval is 7 days (604,800,000 ms).
        long startTime = (long) SPHelp.getUserParam("sp_notify_time", 0L);
        // The notification check is chosen by API level.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){
            if(!NotificationsUtils.isNotificationEnabledV26(this) && System.currentTimeMillis() - startTime > 7 *24 * 60 * 60 * 1000){
                showDialog();
            }
        }else {
            if(!NotificationsUtils.isNotificationEnabled(this)&& System.currentTimeMillis() - startTime > 7 *24 * 60 * 60 * 1000){
                showDialog();
            }
        }
        // Starts login; its result is delivered to dealPermission.
        getPresenter().start(MainPresenter_evl.REQUEST_TOKEN);
    }

    /**
     * Applies the login's permissions. Without the store-statistics menu, statistics are limited
     * to the logged-in user's id; with it, the user filter is cleared. A null or empty menu list
     * leaves the user filter unchanged.
     */
    public void dealPermission(LoginInfo info){
        if(info.menuList!= null && info.menuList.size() >0){
            if(!info.menuList.contains(new Menu(156, "zt:pj:storeStatistics"))){
                getPresenter().setUserId(UserManager_evl.getInstance().getLoginInfo().userId);
            }else {
                getPresenter().setUserId(null);
            }
        }
        // The group defaults to the login's store before the store list arrives, so the drawer
        // highlights it once loaded.
        getPresenter().setGroupId(info.storeId);
        // Every entry is hidden first and the permitted ones are shown again, so running this
        // after a new login drops entries that are no longer granted.
        for(MenuEnum en : MenuEnum.values()){
            findView(en.layoutId).setVisibility(View.GONE);
        }
        if(info.menuList!= null && info.menuList.size() >0){
            for(Menu menu : info.menuList){
                // Only zt:pj: permissions map to entries, except cashOut and tableAllocation; the
                // permission is trimmed before lookup.
                if(menu.getPermission().startsWith("zt:pj:") && !menu.getPermission().equals("zt:pj:cashOut")
                        && !menu.getPermission().equals("zt:pj:tableAllocation")) {
                    int layoutId = MenuEnum.getMenuById(menu.getPermission().trim());
                    findView(layoutId).setVisibility(View.VISIBLE);
                }
            }
        }

        // Loads stores and statistics only after the user and group filters have been set from the
        // login.
        getPresenter().start(MainPresenter_evl.REQUEST_STORE);
        getPresenter().start(MainPresenter_evl.REQUEST_MONTH_REWARD);
    }

    /**
     * A login event reruns initData on the main thread, repeating the notification check and the
     * login request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void existToLogin(LoginEvent event) {
        initData();
    }

    @Override
    protected void setListener() {
        // The picker is created on the first tap and reused afterwards.
        ClickView(tvCompletionRatioLabel).subscribe(o -> {
            if(customPopWindow != null){
                customPopWindow.showAsDropDown(tvCompletionRatioLabel);
            }else {
                customPopWindow = SimplePopWindowUtils.getSimpleSelector(this, 200, new ArrayList<String>(Arrays.asList("本日", "本月", "本年", "全部")), new SimplePopWindowUtils.OnItemSelectListener() {
                    @Override
                    public void select(int pos, String s) {
                        // The position follows the list order: 0 is day, 1 is month, 2 is year and
                        // anything else is all.
                        EnumTimeType type = pos == 0? EnumTimeType.DAY : (pos == 1 ? EnumTimeType.MONTH : (pos == 2 ? EnumTimeType.YEAR : EnumTimeType.ALL));
                        getPresenter().setType(type);
                        getPresenter().start(MainPresenter_evl.REQUEST_MONTH_REWARD);
                    }
                });
                customPopWindow.showAsDropDown(tvCompletionRatioLabel);
            }
        });

        ClickView(R.id.ivFilter).subscribe(aVoid -> {
            drawerLayout.openDrawer(Gravity.LEFT);
        });

        // A pull restarts the statistics request; showData or showError later ends the refresh.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getPresenter().start(MainPresenter_evl.REQUEST_MONTH_REWARD);
            }
        });

        // Each navigation entry opens its screen; dealPermission controls whether the entry is
        // visible.
        ClickView(R.id.tvSummaryEvaluation).subscribe(o -> {
            LaunchUtil.launchActivity(this, SummaryOfEvaluationActivity.class);
        });
        ClickView(R.id.tvProjectAnalysis).subscribe(o -> {
            LaunchUtil.launchActivity(this, ProjectAnalysisActivity.class);
        });
        ClickView(R.id.tvRewardRecord).subscribe(o -> {
            LaunchUtil.launchActivity(this, RewardRecordActivity.class);
        });
        ClickView(R.id.tvEvaluationRecord).subscribe(o -> {
            LaunchUtil.launchActivity(this, EvaluationRecordActivity.class);
        });
        ClickView(R.id.tvEmpRank).subscribe(o -> {
            LaunchUtil.launchActivity(this, EmpRankActivity.class);
        });
        ClickView(R.id.tvDeskDistribution).subscribe(o -> {
            LaunchUtil.launchActivity(this, DeskDistributionActivity.class);
        });
        ClickView(R.id.tvBasicsSet).subscribe(o -> {
            LaunchUtil.launchActivity(this, BasicsSetActivity.class);
        });
    }

    /**
     * Null until the caption is first tapped.
     */
    private CustomPopWindow_evl customPopWindow;

    /**
     * Replaces the shared list's contents instead of reassigning it, because the adapter holds the
     * same list reference.
     */
    public void addStores(List<ApplicationStore> data) {
        getPresenter().stores.clear();
        getPresenter().stores.addAll(data);
        storesAdapter.notifyDataSetChanged();
    }

    /**
     * Renders the headline for the checked radio button, then each category as a count plus its
     * formatted amount.
     */
    public void showData(MainStatistics data) {
        if(ptrLayout.isRefreshing()){
            ptrLayout.refreshComplete();
        }
        if(mrbtnRate.isChecked()){
            tvCompletionRatioLabel.setText(getPresenter().getType().content + "好评率");
            int rate = data.getPositiveCount() == 0? 0 :(data.getPositiveCount() * 100 / (data.getPositiveCount() + data.getModerateCount() + data.getNegativeCount()));
            tvTotalAmount.setText(rate + "%");
        }else {
            tvCompletionRatioLabel.setText(getPresenter().getType().content + "奖金(元)");
            tvTotalAmount.setText(String.valueOf(NumberUtils.priceFormat(data.getTotalAmount())));
        }
        // For example, a count of 5 is shown as "5个", and the amount below it is shown in
        // parentheses followed by "元".
        tvPositiveCount.setText(new StringBuffer().append(data.getPositiveCount()).append("个").toString());
        tvPositiveAmount.setText(new StringBuffer("(").append(MoneyUtils.dealMoney(data.getPositiveAmount())).append("元)").toString());
        tvModerateCount.setText(new StringBuffer().append(data.getModerateCount()).append("个").toString());
        tvModerateAmount.setText(new StringBuffer("(").append(MoneyUtils.dealMoney(data.getModerateAmount())).append("元)").toString());
        tvNegativeCount.setText(new StringBuffer().append(data.getNegativeCount()).append("个").toString());
        tvNegativeAmount.setText(new StringBuffer("(").append(MoneyUtils.dealMoney(data.getNegativeAmount())).append("元)").toString());
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    /**
     * Records the prompt time before showing the dialog, so the 7-day wait restarts whether the
     * user opens settings or cancels.
     */
    private void showDialog(){
        SPHelp.setUserParam("sp_notify_time", System.currentTimeMillis());
        BaseDialog.DialogContent dc = new BaseDialog.DialogContent("取消","开启").setContent("检测到您通知没打开，可能会错过奖励提醒");
        // The right button opens this app's system details page in a new task.
        RemindDialog_evl.show(this, dc, false).setOnDialogRightListener(() -> {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The settings action and package data depend on the API level.
            if (Build.VERSION.SDK_INT >= 9) {
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                localIntent.setAction(Intent.ACTION_VIEW);
                localIntent.setClassName("com.android.settings",
                        "com.android.settings.InstalledAppDetails");
                localIntent.putExtra("com.android.settings.ApplicationPkgName",
                        getPackageName());
            }
            startActivity(localIntent);
        });
    }
}
