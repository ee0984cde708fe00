/*
 * Binds redeemed History records into item_award_record_hx rows, the layout the prize-record list
 * also uses, with no tap handling. Each row shows price and award name, the member's name before
 * the mobile when known, the redeem code with its 已兑换 or 未兑换 mark, and a date.
 */
package com.module.huaxiang.ui.exchangeaward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.History;

import java.util.List;

/**
 * Redeemed prizes: the prize, its code and state, the winner's mobile and the date.
 */
public class ExchangeAwardListAdapter extends RecyclerView.Adapter<ExchangeAwardListAdapter.ExchangeViewHolder> {

    private Context mContext;
    private List<History> mData;

    public ExchangeAwardListAdapter(Context context, List<History> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public ExchangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_award_record_hx, parent, false);
        return new ExchangeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExchangeViewHolder holder, int position) {
        History history = mData.get(position);
        // A null award name is dropped, so price 20 with no name reads "￥20元".
        holder.tvAward.setText("￥" + history.price + "元" + (history.awardName == null ? "" : history.awardName));
        // The name and its trailing space appear only when member and name both exist; with no
        // mobile either, the line is blank.
        String who = history.member != null && history.member.name != null ? history.member.name + " " : "";
        holder.tvMobile.setText(who + (history.mobile == null ? "" : history.mobile));
        // codeStatus is "1" once the code has been used.
        holder.tvCode.setText("兑换码：" + (history.redeemCode == null ? "" : history.redeemCode)
                + ("1".equals(history.codeStatus) ? "（已兑换）" : "（未兑换）"));
        // The date is updateDate when the record has one, otherwise createDate.
        holder.tvDate.setText(history.updateDate != null ? history.updateDate : history.createDate);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    class ExchangeViewHolder extends RecyclerView.ViewHolder {
        TextView tvAward, tvMobile, tvCode, tvDate;

        ExchangeViewHolder(View itemView) {
            super(itemView);
            // These ids come from item_award_record_hx, shared with the prize-record list.
            tvAward = (TextView) itemView.findViewById(R.id.tv_awardName);
            tvMobile = (TextView) itemView.findViewById(R.id.tv_phone);
            tvCode = (TextView) itemView.findViewById(R.id.tv_code_hx);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
