/*
 * Shows each AwardDetail of a list as an item_award_hx row and forwards taps to an optional
 * OnAwardClickListener. The row texts are built by joining labels with the award's fields as they
 * are. The listener is looked up when a tap happens, so it can be set or replaced after the rows
 * are bound.
 */
package com.module.huaxiang.ui.activitysetting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.AwardDetail;

import java.util.List;

/**
 * Awards of an activity: name, price, how many are given out of the total, and the odds. A tap
 * is reported to the listener, if one is set.
 */
public class AwardListAdapter extends RecyclerView.Adapter<AwardListAdapter.AwardViewHolder> {

    /**
     * Receives the AwardDetail bound to the tapped row.
     */
    public interface OnAwardClickListener {
        void onAwardClick(AwardDetail award);
    }

    private Context mContext;
    private List<AwardDetail> mData;
    private OnAwardClickListener mListener;

    public AwardListAdapter(Context context, List<AwardDetail> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Null turns taps off; the click lambda reads mListener only when a row is tapped, so setting
     * it after binding still takes effect.
     */
    public void setOnAwardClickListener(OnAwardClickListener listener) {
        mListener = listener;
    }

    @Override
    public AwardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_award_hx, parent, false);
        return new AwardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AwardViewHolder holder, int position) {
        AwardDetail award = mData.get(position);
        holder.tvName.setText(award.name);
        // The price follows the ￥ sign unformatted, as it converts to text.
        holder.tvPrice.setText("￥" + award.price);
        // Handed-out count against total: saleNum 3 and num 10 give "已发 3 / 共 10".
        holder.tvNum.setText("已发 " + award.saleNum + " / 共 " + award.num);
        // Both odds share one line: the normal 中奖率 first, then 代客中奖率.
        holder.tvOdds.setText("中奖率：" + award.awardOdds + "  代客中奖率：" + award.replaceAwardOdds);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAwardClick(award);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    class AwardViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvPrice, tvNum, tvOdds;

        AwardViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_hx);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num_hx);
            tvOdds = (TextView) itemView.findViewById(R.id.tv_odds_hx);
        }
    }
}
