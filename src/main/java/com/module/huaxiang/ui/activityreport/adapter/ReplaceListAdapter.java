/*
 * Binds each History record into a read-only row. The row shows the prize and price for a win, the
 * draw method named from its type code, the member's name or else the mobile number, and the
 * creation date. No click handling is set.
 */
package com.module.huaxiang.ui.activityreport.adapter;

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
 * Draw records of an intention customer: the prize, the draw method, who drew it and when.
 */
public class ReplaceListAdapter extends RecyclerView.Adapter<ReplaceListAdapter.HistoryViewHolder> {

    private Context mContext;
    private List<History> mData;

    public ReplaceListAdapter(Context context, List<History> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_hx, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        History history = mData.get(position);
        // isAward is "0" for a win.
        holder.tvAward.setText("0".equals(history.isAward)
                ? history.awardName + "（￥" + history.price + "）" : "未中奖");
        // Example: type 1 shows "二维码抽奖", and an unlisted code such as 5 shows no method.
        holder.tvType.setText(typeName(history.type));
        // When a member object is present its name is used even if null, which then shows empty
        // rather than falling back to the mobile number.
        String who = history.member != null ? history.member.name : history.mobile;
        holder.tvMember.setText(who == null ? "" : who);
        holder.tvDate.setText(history.createDate);
    }

    /**
     * Draw method: 0 online, 1 QR code, 2 offline invitation.
     */
    private static String typeName(int type) {
        switch (type) {
            case 0:
                return "线上抽奖";
            case 1:
                return "二维码抽奖";
            case 2:
                return "线下邀约";
            default:
                // Any code outside 0 to 2 maps to an empty string, so the method field stays
                // blank.
                return "";
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding never touches a null list.
        return mData == null ? 0 : mData.size();
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView tvAward, tvType, tvMember, tvDate;

        HistoryViewHolder(View itemView) {
            super(itemView);
            tvAward = (TextView) itemView.findViewById(R.id.tv_awardName);
            tvType = (TextView) itemView.findViewById(R.id.tv_type_hx);
            tvMember = (TextView) itemView.findViewById(R.id.tv_name);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
