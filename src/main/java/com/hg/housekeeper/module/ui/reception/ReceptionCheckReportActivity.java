/*
 * Shows the "检查报告" hub screen, whose buttons each open another report screen. No state is kept
 * here; every click handler only launches an activity. The "add report" button first prepares the
 * shared ReceptionManager and then opens the single-report screen. The list, analysis, check-rate
 * and dev-rate buttons launch their screens without extras. The help button opens the help video
 * for the CHECK_REPORT_SINGLE menu entry.
 */
package com.hg.housekeeper.module.ui.reception;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.HelpVideoActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

public class ReceptionCheckReportActivity extends BaseActivity {
    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("检查报告");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_report_main;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        ClickView(R.id.tvAddReport)
                .subscribe(o -> {
                    // newInstance is called here without an order id, whereas the report list
                    // passes the chosen report's order id and customer info. The manager is
                    // therefore prepared before the single-report screen starts.
                    ReceptionManager.getInstance().newInstance();
                    LaunchUtil.launchActivity(ReceptionCheckReportActivity.this, ReceptionReportSingleActivity.class);
                });

        ClickView(R.id.tvReportList)
                .subscribe(o -> {
                    LaunchUtil.launchActivity(ReceptionCheckReportActivity.this, ReceptionCheckReportListActivity.class);
                });

        ClickView(R.id.tvReportAnalysis)
                .subscribe(o -> {
                    // No bundle is passed here, unlike the analysis fragment, which passes
                    // buildBundle(timeType). The tab screen therefore starts with its own
                    // defaults.
                    LaunchUtil.launchActivity(ReceptionCheckReportActivity.this, ReceptionReportAnalysisTabActivity.class);
                });

        ClickView(R.id.tvHardAnalysis)
                .subscribe(o -> {
                    // Started without a time-type bundle, the same as the analysis launch above.
                    LaunchUtil.launchActivity(ReceptionCheckReportActivity.this, ReceptionCheckRateTabActivity.class);
                });

        ClickView(R.id.tvDevAnalysis)
                .subscribe(o -> {
                    LaunchUtil.launchActivity(ReceptionCheckReportActivity.this, ReceptionDevRateTabActivity.class);
                });
        ClickView(R.id.tvHelp)
                .subscribe(aVoid -> {
                    // Passes the menu entry so the help screen can choose which video to play.
                    HelpVideoActivity.start(this, MenuEnum.CHECK_REPORT_SINGLE);
                });

    }
}
