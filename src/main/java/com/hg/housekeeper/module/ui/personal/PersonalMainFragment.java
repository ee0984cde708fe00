package com.hg.housekeeper.module.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.event.RefreshEvent;
import com.hg.housekeeper.data.model.EmpSummary;
import com.hg.housekeeper.data.model.PersonalInfo;
import com.hg.housekeeper.data.model.VisitDataType;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.ui.LoginActivity;
import com.hg.housekeeper.module.ui.affair.AffairActivity;
import com.hg.housekeeper.module.ui.affair.AffairListActivity;
import com.hg.housekeeper.module.ui.affair.AffairType;
import com.hg.housekeeper.module.ui.emp_share.EmpCustomerListActivity;
import com.hg.housekeeper.module.widge.header.ChatHeader;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.utils.AppContext;
import com.zt.baseapp.utils.BarUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.UiUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(PersonalMainPresenter.class)
public class PersonalMainFragment extends BaseFragment<PersonalMainPresenter> {

    private RelativeLayout rlStatusBar;
    private ImageView ivPersonalImg;
    private TextView tvName, tvCode, tvMobile, tvGongZhongName, tvCustomerCount, tvRemindCout, tvNotificationNumber, tvVersions;
    private PtrFrameLayout ptrLayout;
    private int mGuDongCount, mCustomerCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_mai;
    }

    @Override
    protected void initView() {
        rlStatusBar = (RelativeLayout) findViewById(R.id.rlStatusBar);
        ivPersonalImg = (ImageView) findViewById(R.id.ivPersonalImg);
        tvName = (TextView) findViewById(R.id.tvName);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tvGongZhongName = (TextView) findViewById(R.id.tvGongZhongName);
        tvCustomerCount = (TextView) findViewById(R.id.tvCustomerCount);
        tvRemindCout = (TextView) findViewById(R.id.tvRemindCout);
        tvNotificationNumber = (TextView) findViewById(R.id.tvNotificationNumber);
        tvVersions = (TextView) findViewById(R.id.tvVersions);
        ptrLayout = (PtrFrameLayout) findViewById(R.id.ptrLayout);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight(getContext());
        rlStatusBar.setLayoutParams(params);

        ChatHeader header = new ChatHeader(getContext());
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        ptrLayout.setEnabled(true);

        tvVersions.setText(new StringBuilder(getString(R.string.app_name)).append(AppContext.VERSION_NAME).append("版本").toString());
    }

    @Override
    protected void initData() {
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().requestPageData();
            }
        });
        ptrLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        tvNotificationNumber.setText("未读:" + getPresenter().getTotalUnReadNum());
    }

    public void showPersonalInfo(PersonalInfo perInfo) {
        UiUtil.setRoundImage(ivPersonalImg, perInfo.mHandImg, 100);
        tvName.setText(perInfo.mName);
        tvCode.setText(perInfo.mStaffNo);
        tvMobile.setText(perInfo.mMobile);
        tvGongZhongName.setText(perInfo.mGongZhongName);
    }


    public void showEmpSummaryData(EmpSummary empSummary) {
        mGuDongCount = convertIntByString(empSummary.mGuDongCount);
        mCustomerCount = convertIntByString(empSummary.mCustomerCount);
        tvCustomerCount.setText("" + (mGuDongCount + mCustomerCount));
        refreshComplete();
    }

    public void refreshComplete() {
        if (ptrLayout.isRefreshing()) ptrLayout.refreshComplete();
    }

    public void showAffairCount(VisitDataType type) {
        tvRemindCout.setText(new StringBuffer("待回访").append(type.mUnHandled).
                append(",已逾期").append(type.mOverdue));
    }

    private int convertIntByString(String num) {
        int i = 0;
        try {
            i = Integer.parseInt(num);
        } catch (Exception e) {
        }
        return i;
    }

    @Override
    protected void setListener() {
        ClickView(R.id.rlMyCustomer).subscribe(aVoid -> LaunchUtil.launchActivity(getActivity(), EmpCustomerListActivity.class,
                EmpCustomerListActivity.buildBundle(EmpCustomerListActivity.QueryType.GUDONG, "" + mGuDongCount, "" + mCustomerCount, true)));
        ClickView(R.id.rlMyRemind).subscribe(aVoid -> LaunchUtil.launchActivity(getContext(), AffairListActivity.class,
                AffairListActivity.buildBundle(null, AffairActivity.TimeType.HISTORY,
                        AffairType.UNHANDLED, Integer.parseInt(UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID()), null, true)));

        ClickView(R.id.rlNotification).subscribe(aVoid -> LaunchUtil.launchActivity(getContext(), PersonalNotifyCenterActivity.class));

        ClickView(R.id.rlVersionsExplain).subscribe(aVoid -> LaunchUtil.launchActivity(getActivity(), PersonalVerExplainActivity.class));

        ClickView(R.id.tvExit).subscribe(aVoid ->
                RemindDialog.show(getContext(), new BaseDialog.DialogContent(getString(R.string.dialog_cancel), getString(R.string.dialog_sure)).setContent(
                        getString(R.string.main_exit_remind))).setOnDialogRightListener(() -> {
                    UserManager.getInstance().logout();
                    LaunchUtil.launchActivityWithFlag(getContext(), LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                    getActivity().finish();
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent refreshEvent) {
        tvNotificationNumber.setText("未读:" + getPresenter().getTotalUnReadNum());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
