/*
 * Shows a pageable list of coupons to pick from and hands the chosen one back to the screen that
 * opened it. Tapping a card returns it at once. The title bar's search icon opens
 * CouponSearchActivity for request code 3, and a coupon picked there comes back through
 * onActivityResult and is passed on unchanged, so the caller sees result code 597 either way.
 */
package com.hg.housekeeper.module.ui.chat;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CouponDetail;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 选择积客券界面
 */
@RequiresPresenter(SelectCoupPresenter.class)
public class SelectCoupActivity extends BaseListActivity<CouponDetail.CouponItem,SelectCoupPresenter> {

    /**
     * Request code used only to recognise the reply from the search screen in onActivityResult.
     */
    private static final int COUPON_ID_REQUEST = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_coupon;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(ImageTitleBar.class)
                .setTitleColor(R.color.black)
                .setLeftImage(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitle("选择积客券")
                .setOnRightClickListener(v -> LaunchUtil.launchActivity(this,CouponSearchActivity.class,null,COUPON_ID_REQUEST))
                .setRightImage(R.drawable.ic_coupon_search);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initListGroup() {
        super.initListGroup();
        //分割线
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row gets a top gap of 43 units scaled to the screen height by AutoUtils,
                // which shows against the gray list background as a divider.
                outRect.top =  AutoUtils.getPercentHeightSize(43);
            }
        });
        getRecyclerView().setBackgroundColor(getResources().getColor(R.color.gray));
    }

    @Override
    public ViewStub getListViewStub() {
        return  (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CouponDetail.CouponItem> dataList) {
        return new CommonAdapter<CouponDetail.CouponItem>(this,R.layout.item_choose_coupon,dataList){
            @Override
            protected void convert(ViewHolder holder, CouponDetail.CouponItem data, int position) {
                holder.setText(R.id.tvCouponNum,new StringBuffer("可使用").append(data.mCouponNum).append("次").toString());
                holder.setText(R.id.tvPrice,new StringBuffer("¥").append(data.mCouponPrice).toString());
                holder.setText(R.id.tvCouponName,data.mCouponName);
                // Validity text depends on mValidType: 1 gives a day count, e.g. mValid 30 becomes
                // 有效期：30天; 2 gives a start-stop range with each hyphen in the dates turned into a
                // slash and the two joined by a hyphen; any other value leaves tvValidity as it
                // is.
                if (data.mValidType == 1){
                    holder.setText(R.id.tvValidity,new StringBuffer("有效期：").append(data.mValid).append("天").toString());
                }else if (data.mValidType == 2){
                    String startTime = data.mStartTime.replace("-", "/");
                    String stopTime = data.mStopTime.replace("-","/");
                    holder.setText(R.id.tvValidity, new StringBuffer("有效期：").append(startTime).append("-").append(stopTime).toString());
                }
                // The click listener is set on each bind, so a recycled row returns the coupon it
                // currently shows.
                holder.getConvertView().setOnClickListener(v -> {
                    returnToValue(data);
                });
            }
        };
    }

    /**
     * 回传数据到前一个界面
     * @param data
     */
    private void returnToValue(CouponDetail.CouponItem data)
    {
        // Sends the coupon under the extra key coupon_data with result code 597 and closes, which
        // ends the pick.
        setResult(597, new Intent()
                .putExtra("coupon_data", data));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, such as the search screen closing without a pick, is
        // ignored and this screen stays open.
        if (requestCode == COUPON_ID_REQUEST && resultCode == 597) {
            setResult(597, data);
            finish();
        }
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setStatusBarColor(R.color.white)
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR);
    }
}
