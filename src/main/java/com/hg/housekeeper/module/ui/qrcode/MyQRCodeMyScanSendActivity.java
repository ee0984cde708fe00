/*
 * Lists the user's scan-send coupon sets using BaseListActivity's list handling. Each row shows a
 * set's name, total, remaining count and price, and its modify area opens the detail screen for
 * that set. The QR code button shows the presenter's bitmap in a dialog, or requests a data
 * refresh when there is no bitmap yet. The title bar's help button opens the help video for the QR
 * code menu.
 */
package com.hg.housekeeper.module.ui.qrcode;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CouponScan;
import com.hg.housekeeper.module.dialog.QRCodeInfoDialog;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.HelpVideoActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(MyQRCodeMyScanSendPresenter.class)
public class MyQRCodeMyScanSendActivity extends BaseListActivity<CouponScan.CouponScanBean, MyQRCodeMyScanSendPresenter> {

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("我的扫码发送")
                .setRightText("帮助")
                .setOnRightClickListener(view -> HelpVideoActivity.start(this, MenuEnum.QR_CODE));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_qrcode_scan_send;
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CouponScan.CouponScanBean> dataList) {
        // Binds rows from the list that BaseListActivity passes in.
        return new CommonAdapter<CouponScan.CouponScanBean>(this, R.layout.item_my_scan_send, dataList) {

            @Override
            protected void convert(ViewHolder holder, CouponScan.CouponScanBean data, int position) {
                holder.setText(R.id.tvName, data.mCouponName);
                holder.setText(R.id.tvCanSend, Integer.toString(data.mCouponTotal));
                // Remaining is the total minus the used count: 100 total with 30 used shows 70.
                holder.setText(R.id.tvRemain, Integer.toString(data.mCouponTotal - data.mUseSum));
                holder.setText(R.id.tvPrice, "￥" + NumberUtils.priceFormat(data.mCouponPrice));
                // Only the set id is passed, and the detail screen fetches everything else itself.
                holder.setOnClickListener(R.id.rlModify, view -> LaunchUtil.launchActivity(MyQRCodeMyScanSendActivity.this, MyQRCodeDetailActivity.class, MyQRCodeDetailActivity.buildBundle(data.mCouponSetID)));
            }
        };
    }

    @Override
    protected void initListGroup() {
        super.initListGroup();
        // The side and bottom padding come from AutoUtils, which scales the given design sizes to
        // the screen; the bottom value leaves space below the last row.
        getRecyclerView().setPadding(AutoUtils.getPercentWidthSize(37), 0, AutoUtils.getPercentWidthSize(37), AutoUtils.getPercentHeightSize(312));
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds the same scaled gap under every row.
                outRect.bottom = AutoUtils.getPercentHeightSize(40);
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        ClickView(R.id.ivShowQRCode)
                .subscribe(aVoid -> {
                    // Without a bitmap the tap requests a list refresh instead of opening the
                    // dialog. The dialog opens only on a later tap, once getQRCodeBitmap returns
                    // non-null.
                    if (getPresenter().getQRCodeBitmap() == null) {
                        requestRefreshData(true);
                    } else {
                        QRCodeInfoDialog.show(this, getPresenter().getQRCodeBitmap());
                    }
                });
    }
}
