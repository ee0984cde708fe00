/*
 * Shows a list of per-activity coupon report rows for one store and one date range, refreshed only
 * by pull-down. newInstance packs the range and group id into the fragment arguments. getExtra
 * copies them into the presenter, which holds the query state that BaseListFragment loading uses.
 * Tiles in each row open CouponSummaryDetailActivity with the presenter's range and group plus
 * that row's coupon-set id. refreshStore swaps the group id on the presenter and then asks for a
 * reload.
 */
package com.hg.housekeeper.module.ui.coupon;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CouponActivityReport;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CouponActivityReportPresenter.class)
public class CouponActivityReportFragment extends BaseListFragment<CouponActivityReport, CouponActivityReportPresenter> {

    /**
     * Argument keys shared by newInstance and getExtra. Renaming one without the other leaves
     * getExtra reading null.
     */
    private static final String KEY_START = "start";
    private static final String KEY_END = "end";
    private static final String KEY_GROUP_ID = "groupId";

    public static CouponActivityReportFragment newInstance(String startTime, String endTime, String groupId) {
        CouponActivityReportFragment fragment = new CouponActivityReportFragment();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_START, startTime);
        bundle.putString(KEY_END, endTime);
        bundle.putString(KEY_GROUP_ID, groupId);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Relies on the arguments set in newInstance. The presenter must hold all three values before
     * any list request uses them.
     */
    @Override
    public void getExtra() {
        String startTime = getArguments().getString(KEY_START);
        String endTime = getArguments().getString(KEY_END);
        String groupId = getArguments().getString(KEY_GROUP_ID);

        getPresenter().setStartTime(startTime);
        getPresenter().setEndTime(endTime);
        getPresenter().setGroupId(groupId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_report;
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
    public RecyclerView.Adapter getListAdapter(List<CouponActivityReport> dataList) {
        return new CommonAdapter<CouponActivityReport>(getActivity(), R.layout.item_activity_report, dataList) {
            @Override
            protected void convert(ViewHolder holder, CouponActivityReport data, int position) {
                // The coupon-set id is kept as a tag on the name view. Click handlers read it back
                // when clicked, so a recycled holder yields the id of the row it now shows.
                holder.setTag(R.id.tvActivityName, Integer.valueOf(data.mCouponSetID));
                holder.setText(R.id.tvActivityName, data.mCouponName);
                holder.setText(R.id.tvSendNum, "发送人数：" + data.mFasong);
                holder.setText(R.id.tvShareNum, "分享人数：" + data.mZhuanfa);
                holder.setText(R.id.tvNewCustomerGet, "新客领取：" + data.mXingkehu);
                holder.setText(R.id.tvOldCustomerGet, "老客领取：" + data.mLingqu);
                holder.setText(R.id.tvConsumeNum, "消费数量：" + data.mUseNum);
                // The amount goes through NumberUtils.convert and gets a currency sign prefix.
                holder.setText(R.id.tvDriveBusiness, "带动营业：￥" + NumberUtils.convert(data.mYingyee));

                holder.setOnClickListener(R.id.layoutSendNum, v -> {
                    // The tag is converted back to int through toString, and that int becomes the
                    // couponSetID extra.
                    int couponSetID = Integer.parseInt(holder.getView(R.id.tvActivityName).getTag().toString());
                    toSummaryDetailActivity("发送记录", 1, couponSetID);
                });

                holder.setOnClickListener(R.id.layoutShareNum, v -> {
                    int couponSetID = Integer.parseInt(holder.getView(R.id.tvActivityName).getTag().toString());
                    toSummaryDetailActivity("分享记录", 2, couponSetID);
                });

                holder.setOnClickListener(R.id.layoutNewCustomerGet, v -> {
                    int couponSetID = Integer.parseInt(holder.getView(R.id.tvActivityName).getTag().toString());
                    toSummaryDetailActivity("领取记录", 3, couponSetID);
                });

                // The old-customer tile opens the same type-3 get records as the new-customer
                // tile. Consume and business tiles both open type 4.
                holder.setOnClickListener(R.id.layoutOldCustomerGet, v -> {
                    int couponSetID = Integer.parseInt(holder.getView(R.id.tvActivityName).getTag().toString());
                    toSummaryDetailActivity("领取记录", 3, couponSetID);
                });

                holder.setOnClickListener(R.id.layoutConsumeNum, v -> {
                    int couponSetID = Integer.parseInt(holder.getView(R.id.tvActivityName).getTag().toString());
                    toSummaryDetailActivity("带动营业额", 4, couponSetID);
                });

                holder.setOnClickListener(R.id.layoutDriveBusiness, v -> {
                    int couponSetID = Integer.parseInt(holder.getView(R.id.tvActivityName).getTag().toString());
                    toSummaryDetailActivity("带动营业额", 4, couponSetID);
                });
            }
        };
    }

    /**
     * The detail screen inherits this page's date range and group from the presenter, not from the
     * activity. The "" concatenation sends the group id as a String extra.
     */
    private void toSummaryDetailActivity(String titleName, int searchType, int couponSetID) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", "" + getPresenter().getGroupId());
        bundle.putString("startTime", getPresenter().getStartTime());
        bundle.putString("endTime", getPresenter().getEndTime());
        bundle.putInt("couponSetID", couponSetID);
        bundle.putInt("searchType", searchType);
        bundle.putString("titleName", titleName);
        LaunchUtil.launchActivity(getActivity(), CouponSummaryDetailActivity.class, bundle);
    }

    /**
     * Only pull-down refresh is enabled, with no load-more paging.
     */
    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    /**
     * The presenter gets the new id first, so the refresh it triggers queries the newly chosen
     * store.
     */
    public void refreshStore(String groupId) {
        getPresenter().setGroupId(groupId);
        requestRefreshData(true);
    }
}
