/*
 * One page of the employee ranking list, driven by a time range and a group id. newInstance stores
 * the range type and the group in the fragment arguments. getExtra turns them into begin and end
 * dates and a group on EmpRankFragPresenter, which the list base class then uses to load EmpRank
 * rows. getListAdapter binds each row, showing medal images for the top three. Each row also links
 * to the cash-out screen and to reward records.
 */
package com.bramevan.evaluationsystem.module.emprank;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.app.RudenessScreenHelper;
import com.bramevan.evaluationsystem.data.UserManager_evl;
import com.bramevan.evaluationsystem.model.EmpRank;
import com.bramevan.evaluationsystem.module.rewardrecord.RewardRecordActivity;
import com.bramevan.evaluationsystem.modulebase.base.BaseListFragment_evl;
import com.bramevan.evaluationsystem.utils.MoneyUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EmpRankFragPresenter.class)
public class EmpRankFragment extends BaseListFragment_evl<EmpRank, EmpRankFragPresenter> {

    /**
     * timeType 0 means the current month, 1 the current year and 2 no date limit. Any other value
     * leaves the dates unset in getExtra.
     */
    public static EmpRankFragment newInstance(int timeType, String groupId) {
        EmpRankFragment fragment = new EmpRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("timeType", timeType);
        bundle.putString("groupId", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        int timeType = getArguments().getInt("timeType");
        // The dates are cut by position from a yyyy-MM-dd string. Characters 0 to 4 are the year,
        // 0 to 7 are the year and month, and 5 to 7 are the month.
        String strCurDate = TimeUtils.date2String(TimeUtils.getNowTimeDate(), "yyyy-MM-dd");
        if (timeType == 0) {
            // The month range begins on day 01 of the current month. Its end comes from
            // TimeUtils.getLastDayOfMonth, using the year and month parsed as ints.
            getPresenter().setBeginDt(strCurDate.substring(0, 7) + "-01");
            getPresenter().setEndDt(TimeUtils.getLastDayOfMonth(Integer.parseInt(strCurDate.substring(0, 4)), Integer.parseInt(strCurDate.substring(5, 7))));
        } else if (timeType == 1) {
            getPresenter().setBeginDt(strCurDate.substring(0, 4) + "-01-01");
            getPresenter().setEndDt(strCurDate.substring(0, 4) + "-12-31");
        } else if (timeType == 2) {
            // The all-time page passes null for both ends, leaving the range open.
            getPresenter().setBeginDt(null);
            getPresenter().setEndDt(null);
        }

        String groupId = getArguments().getString("groupId");
        getPresenter().setGroupId(groupId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_list;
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
    protected void initRecycleView(RecyclerView recyclerView) {
        super.initRecycleView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 20 pt of space below every row.
                outRect.bottom = (int) RudenessScreenHelper.pt2px(getContext(), 20);
            }
        });
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<EmpRank> dataList) {
        return new CommonAdapter<EmpRank>(getActivity(), R.layout.item_emp_rank, dataList) {
            @Override
            protected void convert(ViewHolder holder, EmpRank data, int position) {
                // Rows are recycled, so both branches set the visibility of ivRank and tvRank.
                // Positions 0 to 2 show medal images, and later rows show the 1-based rank; for
                // example, position 3 shows 4.
                if (position < 3) {
                    holder.setVisible(R.id.ivRank, View.VISIBLE);
                    holder.setVisible(R.id.tvRank, View.GONE);
                    if (position == 0) {
                        holder.setImageResource(R.id.ivRank, R.drawable.ic_emp_rank_1);
                    } else if (position == 1) {
                        holder.setImageResource(R.id.ivRank, R.drawable.ic_emp_rank_2);
                    } else if (position == 2) {
                        holder.setImageResource(R.id.ivRank, R.drawable.ic_emp_rank_3);
                    }
                } else {
                    holder.setVisible(R.id.ivRank, View.GONE);
                    holder.setVisible(R.id.tvRank, View.VISIBLE);
                    holder.setText(R.id.tvRank, String.valueOf(position + 1));
                }
                UiUtil.setCircleImage((ImageView) holder.getView(R.id.ivHeadImg), data.employeeHead, 68, R.drawable.bg_head_default, R.drawable.bg_head_default);
                // Falls back to a fixed label when the name is empty or null.
                holder.setText(R.id.tvName, TextUtils.isEmpty(data.employeeName) ? "姓名" : data.employeeName);
                holder.setText(R.id.tvMoney, "¥" + MoneyUtils.dealMoney(data.totalAmount));
                holder.setText(R.id.tvGoodReputationNum, data.positiveCount + "个");
                holder.setText(R.id.tvGoodReputationMoney, MoneyUtils.toDoRMBsymbol(data.positiveAmount));
                holder.setText(R.id.tvMiddleReputationNum, data.moderateCount + "个");
                holder.setText(R.id.tvMiddleReputationMoney, MoneyUtils.toDoRMBsymbol(data.moderateAmount));
                holder.setText(R.id.tvBadReputationNum, data.negativeCount + "个");
                holder.setText(R.id.tvBadReputationMoney, MoneyUtils.toDoRMBsymbol(data.negativeAmount));
                holder.setText(R.id.tvExtractCash, "可提现：¥" + MoneyUtils.dealMoney(data.leftAmount));
                holder.getView(R.id.tvExtractCash).setOnClickListener(view -> {
                    // Only users for whom isMangenr() is true can open the cash-out screen. The
                    // group id is read from the presenter at tap time, so it follows the store
                    // chosen in the drawer.
                    if (UserManager_evl.getInstance().isMangenr()) {
                        // The context here is the host activity, so the result of
                        // ExtractCashActivity is delivered to EmpRankActivity.onActivityResult.
                        ExtractCashActivity.startActivity(getContext(), ExtractCashActivity.REQUEST_CODE_CASH,
                                data.employeeName, data.leftAmount, data.employeeId + "", getPresenter().getGroupId() + "");
                    } else {
                        ToastUtil.showToast("您没有提现的权限哦！");
                    }
                });
                // Tapping the evaluation area opens the reward records for this employee's id.
                holder.getView(R.id.rlEvaluateInfo).setOnClickListener(v -> LaunchUtil.launchActivity(
                        EmpRankFragment.this.getContext(), RewardRecordActivity.class,
                        RewardRecordActivity.buildBundle(data.employeeId + "")));
            }
        };
    }
}
