/*
 * Employee dividend dashboard. initData starts the visit-type and summary requests on
 * EmpPresenter, and show and showEmpSummaryData fill the screen with their results. The follow-up
 * list is backed by the presenter's dataList, which show refills in place. Taps open the affair
 * list, the ranking, the seven-day profit screen, the customer lists and the help video. A tap on
 * the QR code first asks for the dividend permission, and gotoQrCode picks the screen from the
 * answer.
 */
package com.hg.housekeeper.module.ui.emp_share;

import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.EmpSummary;
import com.hg.housekeeper.data.model.UserPermission;
import com.hg.housekeeper.data.model.VisitDataType;
import com.hg.housekeeper.data.model.VisitHuiFangType;
import com.hg.housekeeper.module.ui.HelpVideoActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.affair.AffairActivity;
import com.hg.housekeeper.module.ui.affair.AffairListActivity;
import com.hg.housekeeper.module.ui.affair.AffairType;
import com.hg.housekeeper.module.ui.personal.PersonalNotifyEmpRankingActivity;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.StringFormatUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EmpPresenter.class)
public class EmpActivity extends BaseActivity<EmpPresenter> {

    private TextView tvGuDongCount, tvCustomerCount, tvAllCustomer, tvMonthMaoLi, tvMinMaoLi, tvDividend, tvRanking,
            tvTiChengAmount, tvHuifang;
    private RelativeLayout rlEmpRanking, rlContribution;
    private RecyclerView recyclerView;
    /**
     * Kept so show can notify it after refilling the presenter's list.
     */
    private CommonAdapter commonAdapter;
    private LinearLayout llMyQrcode;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.newInstance())
                .setTitle(R.string.emp_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emp;
    }

    @Override
    protected void initView() {

        rlEmpRanking = (RelativeLayout) findViewById(R.id.rlEmpRanking);
        llMyQrcode = (LinearLayout) findViewById(R.id.llMyQrcode);
        rlContribution = (RelativeLayout) findViewById(R.id.rlContribution);
        tvGuDongCount = (TextView) findViewById(R.id.tvGuDongCount);
        tvCustomerCount = (TextView) findViewById(R.id.tvCustomerCount);
        tvAllCustomer = (TextView) findViewById(R.id.tvAllCustomer);
        tvMonthMaoLi = (TextView) findViewById(R.id.tvMonthMaoLi);
        tvMinMaoLi = (TextView) findViewById(R.id.tvMinMaoLi);
        tvDividend = (TextView) findViewById(R.id.tvDividend);
        tvRanking = (TextView) findViewById(R.id.tvRanking);
        tvRanking.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTiChengAmount = (TextView) findViewById(R.id.tvTiChengAmount);
        tvHuifang = (TextView) findViewById(R.id.tvHuifang);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter keeps the presenter's dataList object itself. So show must change that same
        // list in place and then notify, rather than swap in a new list.
        recyclerView.setAdapter(commonAdapter = new CommonAdapter<VisitHuiFangType>(this, R.layout.item_emp, getPresenter().dataList) {
            @Override
            protected void convert(ViewHolder holder, VisitHuiFangType item, int position) {
                holder.setText(R.id.tvTypeName, item.mTypeName);
                // The row status gives the unhandled count, then the overdue count, in the same
                // words as the header built in show.
                holder.setText(R.id.tvTypeStatus, StringFormatUtil.setDigitBold(new StringBuffer()
                        .append("待回访")
                        .append(item.mUnHandled)
                        .append(",已逾期")
                        .append(item.mOverdue).toString()));
                // A row tap opens the unhandled history affairs of the signed-in user, filtered to
                // this row's type. The user id is parsed from its decrypted string, so a
                // non-numeric id throws NumberFormatException.
                holder.getConvertView().setOnClickListener(v ->
                        LaunchUtil.launchActivity(EmpActivity.this, AffairListActivity.class,
                                AffairListActivity.buildBundle(null,
                                        AffairActivity.TimeType.HISTORY,
                                        AffairType.UNHANDLED,
                                        Integer.parseInt(UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID()),
                                        Integer.valueOf(item.mType), true))
                );
            }
        });
    }

    @Override
    protected void initData() {
        // The two requests are started one after the other with nothing waiting between them, so
        // either part of the screen may fill first.
        getPresenter().start(EmpPresenter.REQUEST_HUIFANGTYPE);
        getPresenter().start(EmpPresenter.REQUEST_SUMMARY);
    }

    @Override
    protected void setListener() {
        // The header tap opens the same list as a row tap, but passes -1 in place of a row type.
        ClickView(tvHuifang).subscribe(o -> LaunchUtil.launchActivity(this, AffairListActivity.class,
                AffairListActivity.buildBundle(null,
                        AffairActivity.TimeType.HISTORY,
                        AffairType.UNHANDLED,
                        Integer.parseInt(UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID()),
                        Integer.valueOf(-1), true))
        );
        ClickView(rlEmpRanking).subscribe(o -> LaunchUtil.launchActivity(this, PersonalNotifyEmpRankingActivity.class));
        ClickView(rlContribution).subscribe(o -> LaunchUtil.launchActivity(this, Emp7DayProfitActivity.class));
        // This tap only asks for the permission; the screen to open is chosen later in gotoQrCode.
        ClickView(llMyQrcode).subscribe(o -> {
            getPresenter().start(EmpPresenter.REQUEST_USERFENHONG_PERMISSION);
        });
        // Taps are dropped until the summary has loaded, so the bundle below never reads from a
        // null summary. Both customer entries pass the shareholder count, the ordinary count and
        // the IsGuDong flag; they differ only in query type.
        ClickView(R.id.rlHolderCustomer).filter(aVoid -> getPresenter().getEmpSummary() != null)
                .subscribe(o -> LaunchUtil.launchActivity(EmpActivity.this, EmpCustomerListActivity.class,
                        EmpCustomerListActivity.buildBundle(EmpCustomerListActivity.QueryType.GUDONG,
                                getPresenter().getEmpSummary().mGuDongCount, getPresenter().getEmpSummary().mCustomerCount,
                                getPresenter().getEmpSummary().IsGuDong())));
        ClickView(R.id.rlCommonCustomer).filter(aVoid -> getPresenter().getEmpSummary() != null)
                .subscribe(o -> LaunchUtil.launchActivity(EmpActivity.this, EmpCustomerListActivity.class,
                        EmpCustomerListActivity.buildBundle(EmpCustomerListActivity.QueryType.COMMON,
                                getPresenter().getEmpSummary().mGuDongCount, getPresenter().getEmpSummary().mCustomerCount,
                                getPresenter().getEmpSummary().IsGuDong())));
        ClickView(R.id.tvHelp).subscribe(aVoid -> HelpVideoActivity.start(this, MenuEnum.EMP_SHARE));
    }

    public void show(VisitDataType datatype) {
        tvHuifang.setText(StringFormatUtil.setDigitBold(new StringBuffer()
                .append("回访事项(")
                .append("待回访")
                .append(datatype.mUnHandled)
                .append(",已逾期")
                .append(datatype.mOverdue)
                .append(")").toString()));
        // Clears and refills the list the adapter already holds, replacing the previous rows with
        // mReport.
        getPresenter().dataList.clear();
        getPresenter().dataList.addAll(datatype.mReport);
        commonAdapter.notifyDataSetChanged();
    }

    public void showEmpSummaryData(EmpSummary empSummary) {

        tvDividend.setText(NumberUtils.priceFormat(empSummary.mMonthTiChengAmount));
        tvRanking.setText(new StringBuffer().append("排名:").append(empSummary.mSort).toString());
        tvTiChengAmount.setText(NumberUtils.priceFormat(empSummary.mTiChengAmount));
        tvMinMaoLi.setText(NumberUtils.priceFormat(empSummary.mMinMaoLi));
        tvMonthMaoLi.setText(NumberUtils.priceFormat(empSummary.mMonthMaoLi));
        // The total is the two counts parsed as ints and added. For example, "12" and "3" show
        // 负责客户数(15). A non-numeric count throws NumberFormatException.
        tvAllCustomer.setText(new StringBuffer().append("负责客户数(")
                .append(Integer.parseInt(empSummary.mCustomerCount) + Integer.parseInt(empSummary.mGuDongCount)).append(")")
                .toString());
        // Both counts are shown exactly as received.
        tvCustomerCount.setText(new StringBuffer().append(empSummary.mCustomerCount).toString());
        tvGuDongCount.setText(new StringBuffer().append(empSummary.mGuDongCount).toString());

    }

    public void gotoQrCode(UserPermission userPermission) {
        // Users with the dividend flag see their QR code; all others get the no-permission screen.
        if (userPermission.mIsDividend)
            LaunchUtil.launchActivity(this, EmpMyQrcodeActivity.class);
        else
            LaunchUtil.launchActivity(this, EmpNoPermissionActivity.class);
    }
}
