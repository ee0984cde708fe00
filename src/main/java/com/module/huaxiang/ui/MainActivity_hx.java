/*
 * Home screen that shows four report counts and two rows of menu entries, and lets the user pick
 * the time range for the report. The token arrives in the launch Intent, and getExtra hands it to
 * MainPresenter_hx, which must happen before any getHomeData call. initData and every
 * pull-to-refresh call getHomeData. The presenter then calls back into setMenu and setReportData
 * with the results. The range dialog stores the new choice in the presenter and starts a refresh,
 * so the report is fetched again with that range.
 */
package com.module.huaxiang.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.module.huaxiang.R;
import com.module.huaxiang.data.model.AppMenu;
import com.module.huaxiang.data.model.LoginData;
import com.module.huaxiang.data.model.Report;
import com.module.huaxiang.data.model.ShareData;
import com.module.huaxiang.ui.activityreport.ActivityReportActivity_hx;
import com.module.huaxiang.ui.activityreport.IntentionCustomerActivity_hx;
import com.module.huaxiang.ui.activityreport.ReturnVisitCustomerActivity_hx;
import com.module.huaxiang.ui.activitysetting.ActivityListActivity_hx;
import com.module.huaxiang.ui.exchangeaward.ExchangeAwardActivity_hx;
import com.module.huaxiang.ui.staffranking.StaffRankingActivity_hx;
import com.module.huaxiang.ui.staffsend.StaffSendActivity_hx;
import com.module.huaxiang.ui.withdrawsetting.WithdrawSettingActivity_hx;
import com.module.huaxiang.utils.DisplayMetricsUtil;
import com.module.huaxiang.utils.RvDialogSelectAdapter;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

/**
 * 主页
 */
@RequiresPresenter(MainPresenter_hx.class)
public class MainActivity_hx extends BaseActivity<MainPresenter_hx> {

    /**
     * @param token 登录用的token
     * @return 携带token的Bundle
     */
    public static Bundle buildBundle(String token) {
        // The key "token" must match the key that getExtra reads.
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        return bundle;
    }

    //topbar
    private TextView tvTopBarTitle, tvTopBarRight;
    private ImageView ivTopBarRight;

    //报表信息
    private TextView tvTotalManCount;//总报名人数
    private TextView tvTotalReplaceCount;//总置换人数
    private TextView tvIntentionCount;//意向客户
    private TextView tvConversionCount;//成功回访量

    //应用
    private RecyclerView rvMenu1;
    private RecyclerView rvMenu2;

    //通用
    private PtrFrameLayout refreshLayout;

    @Override
    public void getExtra() {
        // Without a token, the login request the presenter sends carries null.
        String token = getIntent().getStringExtra("token");
        getPresenter().setToken(token);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_hx;
    }

    @Override
    protected void initView() {

        // Publishes this activity through a static field in ShareData, where other code can reach
        // it.
        ShareData.mainActivity = MainActivity_hx.this;

        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        tvTopBarTitle.setText(R.string.title_activity_main);
        // The top bar shows an icon on the right instead of text; tapping it opens the range
        // dialog.
        tvTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setVisibility(View.VISIBLE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        tvTotalManCount = (TextView) findViewById(R.id.tv_totalManCount);
        tvTotalReplaceCount = (TextView) findViewById(R.id.tv_totalReplaceCount);
        tvIntentionCount = (TextView) findViewById(R.id.tv_intentionCount);
        tvConversionCount = (TextView) findViewById(R.id.tv_conversionCount);

        rvMenu1 = (RecyclerView) findViewById(R.id.rv_menu1);
        rvMenu2 = (RecyclerView) findViewById(R.id.rv_menu2);

        refreshLayout = (PtrFrameLayout) findViewById(R.id.refreshLayout);
        // Each pull reruns login plus report through the presenter. setReportData ends the refresh
        // indicator when the result arrives.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().getHomeData();
            }
        });

        //请求权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // Asks for storage and camera permissions at startup. The request stops with the
        // activity's destroy event, and only an error is shown to the user.
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.CAMERA)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        aBoolean -> {
                            // will be true if all permissions where granted. false otherwise
                        },
                        throwable -> {
                            showError(throwable);
                        });
    }

    @Override
    protected void initData() {

        // The loading dialog is closed by the presenter's result callback.
        showLoadingDialog();
        getPresenter().getHomeData();
    }

    @Override
    protected void setListener() {
        // Every click target is wired through ClickView, which returns a stream of clicks to
        // subscribe to.
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> {
            finish();
        });

        ClickView(R.id.iv_topbar_right).subscribe(aVoid -> {
            showDialogSelect();
        });

        //整体跳转
        ClickView(R.id.ll_1).subscribe(aVoid -> {
            // The first three report blocks all open the intention-customer screen.
            startActivity(new Intent(this, IntentionCustomerActivity_hx.class));
        });
        ClickView(R.id.ll_2).subscribe(aVoid -> {
            startActivity(new Intent(this, IntentionCustomerActivity_hx.class));
        });
        ClickView(R.id.ll_3).subscribe(aVoid -> {
            startActivity(new Intent(this, IntentionCustomerActivity_hx.class));
        });
        ClickView(R.id.ll_4).subscribe(aVoid -> {
            // The conversion block opens return visits with type "2", unlike the menu entry, which
            // uses "1".
            startActivity(new Intent(this, ReturnVisitCustomerActivity_hx.class).putExtra("type","2"));
        });

        //应用跳转
        ClickView(R.id.ll_ac_report).subscribe(aVoid -> {
            startActivity(new Intent(this, ActivityReportActivity_hx.class));
        });
        ClickView(R.id.ll_staffRanking).subscribe(aVoid -> {
            startActivity(new Intent(this, StaffRankingActivity_hx.class));
        });
        ClickView(R.id.ll_intention).subscribe(aVoid -> {
            startActivity(new Intent(this, IntentionCustomerActivity_hx.class));
        });
        ClickView(R.id.ll_return_visit).subscribe(aVoid -> {
            // Fixed shortcuts in the layout open the same screens as AppMenuAdapter's sort codes
            // 10 to 140.
            startActivity(new Intent(this, ReturnVisitCustomerActivity_hx.class).putExtra("type","1"));
        });
        ClickView(R.id.ll_ac_setting).subscribe(aVoid -> {
            startActivity(new Intent(this, ActivityListActivity_hx.class));
        });
        ClickView(R.id.ll_withdraw_setting).subscribe(aVoid -> {
            startActivity(new Intent(this, WithdrawSettingActivity_hx.class));
        });
        ClickView(R.id.ll_staffSend).subscribe(aVoid -> {
            startActivity(new Intent(this, StaffSendActivity_hx.class));
        });
        ClickView(R.id.ll_exchange).subscribe(aVoid -> {
            startActivity(new Intent(this, ExchangeAwardActivity_hx.class));
        });

        ClickView(R.id.tvHelp)
                .subscribe(aVoid -> {
                    // Help is opened by route name through the Router library, not by class.
                    Router
                            .build("main.help")
                            .go(this);
                });

    }

    /**
     * 展示报表
     *
     * @param report
     */
    public void setReportData(Report report) {

        // Stops the pull-to-refresh animation once data arrives; during the first load from
        // initData it is not refreshing, so this is skipped.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }

        // A null or empty count is shown as "0"; any other value is shown as text unchanged. Each
        // of the four counts follows the same rule.
        if (report.totalManCount == null || report.totalManCount.equals("")) {
            tvTotalManCount.setText(0 + "");
        } else {
            tvTotalManCount.setText(report.totalManCount + "");
        }
        if (report.totalReplaceCount == null || report.totalReplaceCount.equals("")) {
            tvTotalReplaceCount.setText(0 + "");
        } else {
            tvTotalReplaceCount.setText(report.totalReplaceCount + "");
        }
        if (report.intentionCount == null || report.intentionCount.equals("")) {
            tvIntentionCount.setText(0 + "");
        } else {
            tvIntentionCount.setText(report.intentionCount + "");
        }
        if (report.conversionCount == null || report.conversionCount.equals("")) {
            tvConversionCount.setText(0 + "");
        } else {
            tvConversionCount.setText(report.conversionCount + "");
        }
    }

    public void setMenu(LoginData loginData) {

        ArrayList<AppMenu> appMenuList_1 = new ArrayList<>();
        ArrayList<AppMenu> appMenuList_2 = new ArrayList<>();

        // Splits the server menu into two rows. Only entries whose permission starts with "zt:hx:"
        // are kept. A two-character sort goes to the first row and a three-character sort to the
        // second. For example, sort "10" lands in rvMenu1, "110" in rvMenu2, and "5" in neither.
        // Both permission and sort must be non-null.
        for (AppMenu appMenu : loginData.menuList) {
            if (appMenu.permission.startsWith("zt:hx:")) {
                if (appMenu.sort.length() == 2) {
                    appMenuList_1.add(appMenu);
                } else if (appMenu.sort.length() == 3) {
                    appMenuList_2.add(appMenu);
                }
            }
        }

        // Each call builds new layout managers and adapters, so every refresh rebuilds both rows
        // from scratch.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvMenu1.setLayoutManager(linearLayoutManager);
        rvMenu1.setAdapter(new AppMenuAdapter(this, appMenuList_1, loginData));

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvMenu2.setLayoutManager(linearLayoutManager1);
        rvMenu2.setAdapter(new AppMenuAdapter(this, appMenuList_2, loginData));
    }

    /**
     * 弹出时间范围选择框
     */
    private void showDialogSelect() {

        // Builds the time-range picker: a full-width dialog pinned near the top of the screen with
        // a one-column list of options.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogSelect);//创建一个AlertDialog.Builder的对象
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);//能取消
        dialog.show();
        // Clearing this flag lets the dialog's window accept keyboard input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View view_dialog = LayoutInflater.from(this).inflate(R.layout.item_dialog_select, null);
        //    设置弹窗布局
        dialog.setContentView(view_dialog);//这里加载我们自己定义的弹出框布局
        // setContentView is called after show(), so the custom layout replaces the content
        // AlertDialog sets up when it is first shown.
        Window window = dialog.getWindow(); // 得到dialog的窗口
        window.setGravity(Gravity.TOP);

        // With gravity TOP, y is the pixel offset from the top. 50 dp is converted to pixels so
        // the gap is the same physical size on every screen density.
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置dialog的显示位置 单位：px
        params.y = DisplayMetricsUtil.dip2px(this, 50);
        params.width = DisplayMetricsUtil.getScreenWidth(this);
        window.setAttributes(params);

        //创建RecyclerView
        RecyclerView rv_dialog = (RecyclerView) view_dialog.findViewById(R.id.rv_dialog_select);
        LinearLayoutManager layoutManager_option = new LinearLayoutManager(this);
        rv_dialog.setLayoutManager(layoutManager_option);

        //创建ArrayList
        ArrayList<String> dialogMes = new ArrayList<>();
        // The option order must match the presenter's status codes: index 0 is all, 1 today, 2
        // this month and 3 this year.
        dialogMes.add("全部");
        dialogMes.add("本日");
        dialogMes.add("本月");
        dialogMes.add("本年");

        RvDialogSelectAdapter rvDialogAdapter = new RvDialogSelectAdapter(this, dialogMes);
        rv_dialog.setAdapter(rvDialogAdapter);
        // Marks the range currently in effect as selected.
        rvDialogAdapter.setSelectPosition(getPresenter().getRequestStatus());

        //监听
        rvDialogAdapter.SetSelectListener(position -> {
            // Choosing the range already in effect only closes the dialog, with no new request.
            if (getPresenter().getRequestStatus() != position) {

                ShareData.status_main = position;
                getPresenter().setRequestStatus(position);
                // The new range is also stored in ShareData.status_main. autoRefresh runs the
                // handler set in initView, which calls getHomeData with the new status.
                refreshLayout.autoRefresh();
            }
            // Dismisses after every choice, whether or not it changed.
            dialog.dismiss();

        });
    }
}
