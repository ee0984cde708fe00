/*
 * Read-only version of the reception screen. It reuses ReceptionActivity's layout and presenter,
 * disables every input, and replaces the operation bar at the bottom with a preview bar. The
 * appearance check, report and selected-item entries open preview screens instead of edit screens.
 * A title-bar menu jumps to pending or settled orders, the customer's payment record and details,
 * or home.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.dialog.SimplePopWindowUtils;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.customer.CustomerPayRecordActivity;
import com.hg.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

public class ReceptionPreviewActivity extends ReceptionActivity{

    /**
     * Bottom bar that is shown in place of llOperationBottom in this mode.
     */
    private LinearLayout llPreviewBottom;

    private LinearLayout llOperationBottom;

    private Button btnLookSelected;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuilder) {
        super.initTitleBar(titleBarBuilder);
        // Configured after super, so this title, icon and menu replace whatever the parent set.
        titleBarBuilder.config(ImageTitleBar.class)
                .setTitle("车辆检查单")
                .setRightImage(R.drawable.ic_reception_menu)
                .setOnRightClickListener(v -> {
                    SimplePopWindowUtils
                            .getReceptionRightMenu(ReceptionPreviewActivity.this, new SimplePopWindowUtils.OnReceptionMenuClickListener() {
                                @Override
                                public void pendingOrder() {
                                    LaunchUtil.launchActivity(ReceptionPreviewActivity.this, ReceptionPendingOrderActivity.class);
                                }

                                @Override
                                public void settledOrder() {
                                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing settled-orders
                                    // screen in the task and closes the activities above it,
                                    // instead of stacking a new copy.
                                    LaunchUtil.launchActivityWithFlag(ReceptionPreviewActivity.this, ReceptionSettledActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                                }

                                @Override
                                public void consumeRecord() {
                                    // The customer id and frame number come from the presenter's
                                    // shared customer info, so a customer must already be loaded.
                                    LaunchUtil.launchActivity(ReceptionPreviewActivity.this, CustomerPayRecordActivity.class,
                                            CustomerPayRecordActivity.buildBundle(getPresenter().getBillCustomerInfo().mCustomerID
                                                    ,getPresenter().getBillCustomerInfo().mFrameNumber));
                                }

                                @Override
                                public void customerDetail() {
                                    LaunchUtil.launchActivity(ReceptionPreviewActivity.this, CustomerShowInfoActivity.class,
                                            CustomerShowInfoActivity.buildBundle(getPresenter().getBillCustomerInfo().mCustomerID));
                                }

                                @Override
                                public void home() {
                                    LaunchUtil.launchActivityWithFlag(ReceptionPreviewActivity.this, MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                                    // finish() closes this preview even when MainActivity was not
                                    // already in the task, a case where CLEAR_TOP would leave this
                                    // screen in place.
                                    ReceptionPreviewActivity.this.finish();
                                }
                            })
                            .showAsDropDown(v, -AutoUtils.getPercentWidthSize(380), 0);
                });
    }

    @Override
    protected void initView() {
        super.initView();

        llPreviewBottom = (LinearLayout) findViewById(R.id.llPreviewBottom);
        llOperationBottom = (LinearLayout) findViewById(R.id.llOperationBottom);
        btnLookSelected = (Button) findViewById(R.id.btnLookSelected);

        // Switches from editing to preview: the preview bar is shown, and the scan and search
        // icons are hidden.
        llPreviewBottom.setVisibility(View.VISIBLE);
        llOperationBottom.setVisibility(View.GONE);
        ivScan2.setVisibility(View.GONE);
        ivSearch.setVisibility(View.GONE);

        // Inputs are disabled here rather than hidden, so the draft's values stay visible.
        edtMileage.setEnabled(false);
        skOil.setEnabled(false);
        tvWashRequire.setEnabled(false);
        tvOldDeal.setEnabled(false);
        tvRemark.setEnabled(false);
        // With no key listener the remark can't be typed into, but making it selectable still lets
        // its text be selected and copied.
        edtRemarkContent.setKeyListener(null);
        edtRemarkContent.setTextIsSelectable(true);
        tvSearch.setEnabled(false);
        llOperationBottom.setVisibility(View.GONE);
    }

    @Override
    protected void initialCheckOrder() {
        //do nothing
    }

    @Override
    protected void setListener() {
        // super registers the parent's listeners first; the three below point these entries at
        // preview activities.
        super.setListener();

        ClickView(btnLookSelected)
                .subscribe(aVoid -> LaunchUtil.launchActivity(ReceptionPreviewActivity.this, ReceptionBillPreviewActivity.class));

        ClickView(R.id.tvAppearCheck)
                .subscribe(aVoid -> LaunchUtil.launchActivity(ReceptionPreviewActivity.this, ReceptionSurfacePreviewActivity.class));

        ClickView(tvReport)
                .subscribe(aVoid -> LaunchUtil.launchActivity(ReceptionPreviewActivity.this, ReceptionReportPreviewActivity.class));

    }


}
