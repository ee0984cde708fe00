/*
 * Shows a paged list of coupon records for one summary category, opened from
 * CouponSummaryFragment. getExtra reads the filter values and title from the launch extras and
 * passes them to CouponSummaryDetailPresenter. The base list activity supplies the list through
 * getListViewStub and getListAdapter. Each row's time and extra field depend on searchType: 1
 * send, 2 share, 3 receive, 4 revenue.
 */
package com.hg.housekeeper.module.ui.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.SummaryDetail;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CouponSummaryDetailPresenter.class)
public class CouponSummaryDetailActivity extends BaseListActivity<SummaryDetail, CouponSummaryDetailPresenter> {
    private String titleName;
    private int searchType;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        // The title comes from the titleName extra that getExtra stores.
        titleBarBuild.config(SimpleTitleBar.class).setTitle(this.titleName);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // getExtras() returns null for an intent without extras, so every read below needs the
        // launch bundle to be present.
        String groupId = getIntent().getExtras().getString("groupId");
        String startTime = getIntent().getExtras().getString("startTime");
        String endTime = getIntent().getExtras().getString("endTime");
        // CouponSummaryFragment does not supply couponSetID, so it falls back to -1, which matches
        // the presenter's own default.
        int couponSetID = getIntent().getExtras().getInt("couponSetID", -1);
        searchType = getIntent().getExtras().getInt("searchType");
        titleName = getIntent().getExtras().getString("titleName");
        getPresenter().setSearchType(searchType);
        getPresenter().setStartTime(startTime);
        getPresenter().setEndTime(endTime);
        getPresenter().setGroupId(groupId);
        getPresenter().setCouponSetID(couponSetID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_summary_detail;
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
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<SummaryDetail> dataList) {
        return new CommonAdapter<SummaryDetail>(this, R.layout.item_summary_detail, dataList) {
            @Override
            protected void convert(ViewHolder holder, SummaryDetail summaryDetail, int position) {
                holder.setText(R.id.tvNickname, summaryDetail.mNickname);
                holder.setOnClickListener(R.id.tvNickname, view -> {

                });
                // Characters 5 to 9 are kept, which is the month-day part of a yyyy-MM-dd...
                // string; a value shorter than 10 characters throws. Receive records (type 3) use
                // the receive time, and all others use the creation date.
                holder.setText(R.id.tvTime, searchType == 3 ? summaryDetail.mReceiveTime.substring(5, 10) : summaryDetail.mCreateDate.substring(5, 10));
                holder.setText(R.id.tvActivityName, summaryDetail.mCouponName);

                // Type 1 shows the send channel label, and type 4 shows the revenue with a "¥ "
                // prefix.
                if (searchType == 1 || searchType == 4) {
                    holder.setText(R.id.tvExtendFields, searchType == 1 ? getSendType(summaryDetail.mSendType) : "¥ " + summaryDetail.mYingyee);
                } else {
                    // INVISIBLE keeps the field's space in the layout. searchType is fixed for the
                    // whole activity, so recycled rows always take this same branch and need no
                    // reset.
                    holder.setVisible(R.id.tvExtendFields, View.INVISIBLE);

                    holder.setText(R.id.tvExtendFields, "扩展字段");

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(R.id.tvTime).getLayoutParams();
                    // With the extra field hidden, the time is centred vertically in the row.
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    holder.getView(R.id.tvTime).setLayoutParams(params);
                }
            }
        };
    }

    /**
     * Matching is case-sensitive ("Subscribe" and "Center" are capitalised), and any code not
     * listed gets the default label. A null sendType throws NullPointerException, as any switch on
     * a null String does.
     */
    private String getSendType(String sendType) {
        String type = "未知类型";
        switch (sendType) {
            case "pc":
                type = "电脑发券";
                break;
            case "qrcode":
                type = "扫码发券";
                break;
            case "mobile":
                type = "手机发券";
                break;
            case "share":
                type = "微信分享";
                break;
            case "timer":
                type = "定时发券";
                break;
            case "Subscribe":
                type = "关注领券";
                break;
            case "Center":
                type = "商城领券";
                break;

        }
        return type;
    }
}
