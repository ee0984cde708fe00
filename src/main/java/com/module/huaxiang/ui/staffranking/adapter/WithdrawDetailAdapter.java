/*
 * Binds WithdrawDetail entries into item_withdraw_detail_hx rows with no tap handling. Each row is
 * built from the customer's user name, the activity's name and price, the commission formatted to
 * two decimals, the staff member's name when present, and the creation date.
 */
package com.module.huaxiang.ui.staffranking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.WithdrawDetail;

import java.util.List;

/**
 * Commission applications: the customer, the activity and its prize price, the commission and
 * the staff member who applied.
 */
public class WithdrawDetailAdapter extends RecyclerView.Adapter<WithdrawDetailAdapter.DetailViewHolder> {

    private Context mContext;
    private List<WithdrawDetail> mData;

    public WithdrawDetailAdapter(Context context, List<WithdrawDetail> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_detail_hx, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        WithdrawDetail detail = mData.get(position);
        holder.tvName.setText(detail.userName);
        // A null activity name leaves just the bracketed price after the label, as in "活动：（￥" plus
        // the price plus "）".
        holder.tvAcName.setText("活动：" + (detail.actName == null ? "" : detail.actName) + "（￥" + detail.actPrice + "）");
        // %.2f always gives two decimals, so 12.5 shows as ￥12.50; String.format without a locale
        // uses the default one, which decides the decimal separator.
        holder.tvCommission.setText("佣金：￥" + String.format("%.2f", detail.commission));
        // Shown only when both user and its name exist; otherwise the line is blank rather than
        // the label alone.
        holder.tvStaff.setText(detail.user != null && detail.user.name != null ? "员工：" + detail.user.name : "");
        // createDate is shown as the server sent it.
        holder.tvDate.setText(detail.createDate);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvAcName, tvCommission, tvStaff, tvDate;

        DetailViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvAcName = (TextView) itemView.findViewById(R.id.tv_acName);
            tvCommission = (TextView) itemView.findViewById(R.id.tv_commission_hx);
            tvStaff = (TextView) itemView.findViewById(R.id.tv_staff);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
