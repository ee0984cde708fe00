/*
 * Shows four coupon totals (sent, shared with a share rate, received, and revenue) for a time
 * range and group id. The arguments are copied into CouponSummaryPresenter, and initData asks it
 * for the summary. The presenter then calls showCouponSummary. Each of the four tiles opens
 * CouponSummaryDetailActivity with a title and a searchType from 1 to 4, and refreshStoreId
 * switches the group and reloads.
 */
package com.hg.housekeeper.module.ui.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CouponSummary;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CouponSummaryPresenter.class)
public class CouponSummaryFragment extends BaseFragment<CouponSummaryPresenter> {
    private static final String KEY_START = "start";
    private static final String KEY_END = "end";
    private static final String KEY_ID = "id";

    private TextView tvFaSong;      //发送个数
    private TextView tvShare;       //分享个数
    private TextView tvLinQu;       //领取个数
    private TextView tvYingYeE;     //营业额

    /**
     * The group id is an int here, and toSummaryDetailActivity turns it into a string for the
     * detail screen.
     */
    public static CouponSummaryFragment newInstance(String startTime, String endTime, int groupId) {
        CouponSummaryFragment fragment = new CouponSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_START, startTime);
        bundle.putString(KEY_END, endTime);
        bundle.putInt(KEY_ID, groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        String startTime = getArguments().getString(KEY_START);
        String endTime = getArguments().getString(KEY_END);
        int groupId = getArguments().getInt(KEY_ID);
        getPresenter().setStartTime(startTime);
        getPresenter().setEndTime(endTime);
        getPresenter().setGroupId(groupId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_summary;
    }

    @Override
    protected void initView() {
        tvFaSong = (TextView) findViewById(R.id.tvFaSong);
        tvShare = (TextView) findViewById(R.id.tvShare);
        tvLinQu = (TextView) findViewById(R.id.tvLinQu);
        tvYingYeE = (TextView) findViewById(R.id.tvYingYeE);
    }

    @Override
    protected void initData() {
        getPresenter().requestSummary();
    }

    @Override
    protected void setListener() {
        ClickView(R.id.layoutSend).subscribe(aVoid -> toSummaryDetailActivity("发送记录", 1));
        ClickView(R.id.layoutShare).subscribe(aVoid -> toSummaryDetailActivity("分享记录", 2));
        ClickView(R.id.layoutGet).subscribe(aVoid -> toSummaryDetailActivity("领取记录", 3));
        ClickView(R.id.layoutYingYeE).subscribe(aVoid -> toSummaryDetailActivity("带动营业额", 4));
    }

    private void toSummaryDetailActivity(String titleName, int searchType) {
        Bundle bundle = new Bundle();
        // The int is concatenated into a string because CouponSummaryDetailActivity reads groupId
        // with getString.
        bundle.putString("groupId", getPresenter().getGroupId() + "");
        bundle.putString("startTime", getPresenter().getStartTime());
        bundle.putString("endTime", getPresenter().getEndTime());
        // These searchType values pick the row layout in CouponSummaryDetailActivity: 1 shows the
        // send channel, 3 uses the receive time and 4 shows revenue.
        bundle.putInt("searchType", searchType);
        bundle.putString("titleName", titleName);
        LaunchUtil.launchActivity(getActivity(), CouponSummaryDetailActivity.class, bundle);
    }

    public void showCouponSummary(CouponSummary couponSummary) {
        tvFaSong.setText(couponSummary.mFasong);
        // The share rate is share / sent × 100, formatted by NumberUtils.priceFormat: 3 shares of
        // 12 sent gives 25.0. A sent count of "0" skips the division and shows "0.00". Non-numeric
        // counts throw.
        tvShare.setText(new StringBuilder(couponSummary.mShare)
                .append(" | ")
                .append(couponSummary.mFasong.equals("0") ? "0.00" : NumberUtils.priceFormat(String.valueOf((Float.parseFloat(couponSummary.mShare) / Float.parseFloat(couponSummary.mFasong)) * 100f)))
                .append("%").toString());
        tvLinQu.setText(couponSummary.mLinqu);
        // An empty revenue shows "0.00" instead of being formatted.
        tvYingYeE.setText(TextUtils.isEmpty(couponSummary.mYingyee) ? "0.00" : NumberUtils.priceFormat(couponSummary.mYingyee));
    }

    public void refreshStoreId(String storeId) {
        // storeId must parse as an int, or this throws NumberFormatException before any reload.
        getPresenter().setGroupId(Integer.parseInt(storeId));
        getPresenter().requestSummary();
    }
}
