/*
 * Variant of the VIN result screen in which the result overwrites the calling screen's car data
 * instead of creating or attaching a customer. It relabels the import button and hides the
 * attach-to-existing button. After the user confirms, it posts the CarModelInfo on the default
 * EventBus as a VinEvent and closes. showVinInfo is overridden so a non-zero customer id never
 * leaves this screen.
 */
package com.hg.housekeeper.module.ui.identify.vin;

import android.view.View;

import com.hg.housekeeper.data.event.VinEvent;
import com.hg.housekeeper.data.model.VinInfo;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 从客户选项卡点击开始入口
 */
public class VinResultFromCustomerActivity extends VinResultActivity {

    @Override
    protected void initData() {
        super.initData();
        tvAddCar.setText("覆盖资料");
        tvInExist.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        // The parent's handlers, including one on tvAddCar, are registered first; another click
        // subscription on tvAddCar follows.
        super.setListener();
        ClickView(tvAddCar)
                .filter(aVoid -> getPresenter().getVinInfo() != null)
                .subscribe(aVoid -> {
                    showLoadingDialog();
                    getPresenter().getCarModelInfo()
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(carModelInfo -> {
                                closeLoadingDialog();
                                BaseDialog.DialogContent content = new BaseDialog.DialogContent().setContent("是否覆盖？");
                                RemindDialog.show(this, content).setOnDialogRightListener(() -> {
                                    // Only the dialog's right-button listener posts the event and
                                    // closes this screen.
                                    EventBus.getDefault().post(new VinEvent(carModelInfo));
                                    finish();
                                });
                            }, throwable -> {
                                closeLoadingDialog();
                                ToastUtil.showToast(throwable.getMessage());
                            });
                });
    }

    @Override
    public void showVinInfo(int customerID, VinInfo.CarModelConfigBean configBean) {
        // Unlike the parent, this always fills the page with the config whatever customerID is;
        // the id only toggles the remind text.
        tvCustomerExistRemind.setVisibility(customerID == 0 ? View.VISIBLE : View.GONE);
        mLoadingAndRetryManager.showLoadingContent();
        getPresenter().setCurCarModelConfigBean(configBean);
        tvChooser.setText(configBean.mNAME);
        MDP_BM_Name.setText(configBean.mBSNAME);
        MDP_SR_NAME.setText(configBean.mSRNAME);
        BSX_BSX.setText(configBean.mBSXBSX);
        JBXX_ZGGKYH.setText(configBean.mJBXXZGGKYH);
        FDJ_QGSG.setText(configBean.mFDJQGSG);
        FDJ_RYBH.setText(configBean.mFDJRYBH);
        FDJ_RLLX.setText(configBean.mFDJRLLX);
        FDJ_RYXRJ.setText(configBean.mFDJRYXRJ);
        FDJ_FDJXH.setText(configBean.mFDJFDJXH);
        MARkYEAR.setText(configBean.mMARkYEAR);
    }

}
