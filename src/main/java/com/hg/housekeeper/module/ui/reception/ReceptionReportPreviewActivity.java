/*
 * Read-only preview of the check report, built on ReceptionReportActivity with editing disabled,
 * the bottom operation bar hidden and a send-out bar shown. Tapping send out sets the send-out
 * flag and saves without the selection warning, and the screen stays open afterwards.
 */
package com.hg.housekeeper.module.ui.reception;

import android.view.View;
import android.widget.LinearLayout;

import com.hg.housekeeper.R;
import com.zt.baseapp.utils.ToastUtil;

/**
 * 接待安检单 检测报告 预览界面
 */
public class ReceptionReportPreviewActivity extends ReceptionReportActivity {

    private LinearLayout llSendOut;
    private LinearLayout llOperationBottom;

    @Override
    protected void initView() {
        super.initView();
        llOperationBottom = findViewById(R.id.llOperationBottom);
        llSendOut = findViewById(R.id.llSendOut);
        llSendOut.setVisibility(View.VISIBLE);
        llOperationBottom.setVisibility(View.GONE);
        tvNeed.setVisibility(View.GONE);
    }

    @Override
    protected boolean canEditCheckReport() {
        // Turns off report editing in the inherited screen.
        return false;
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Marks the report as sent out before saving, so saveCheckItem receives true.
        ClickView(R.id.tvSendOut).subscribe(aVoid -> {
                    getPresenter().setSendOut(true);
                    // Unlike the default saveReport, this callback does not finish the screen.
                    getPresenter().saveReport((receptionReportActivity, response) -> {
                        receptionReportActivity.closeLoadingDialog();
                        ToastUtil.showToast(response.msg);
                    }, false);
                }
        );
    }
}
