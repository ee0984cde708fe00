/*
 * Binds Staff entries to item_staff_ranking_hx rows with no tap handling. The place shown is taken
 * from the row position, not from the Staff object, so the list must already be in ranking order
 * when handed over.
 */
package com.module.huaxiang.ui.staffranking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Staff;

import java.util.List;

/**
 * Staff in ranking order: place, name, store, invited customers and draws.
 */
public class StaffRankingAdapter extends RecyclerView.Adapter<StaffRankingAdapter.StaffViewHolder> {

    private Context mContext;
    private List<Staff> mData;

    public StaffRankingAdapter(Context context, List<Staff> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public StaffViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_staff_ranking_hx, parent, false);
        return new StaffViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StaffViewHolder holder, int position) {
        Staff staff = mData.get(position);
        // Place is position plus one: the first row reads 1.
        holder.tvRank.setText(String.valueOf(position + 1));
        // Positions 0 to 2, the top three, use colorPrimary and every later row TextColor_333; the
        // colour is set on each bind so a recycled holder never keeps the top-three colour.
        holder.tvRank.setTextColor(mContext.getResources().getColor(position < 3 ? R.color.colorPrimary : R.color.TextColor_333));
        holder.tvName.setText(staff.name);
        // A missing store name shows as blank.
        holder.tvStore.setText(staff.storeName == null ? "" : staff.storeName);
        // Each count follows its label, so replaceNum 5 reads "代客 5" and totalNum 12 reads "抽奖
        // 12".
        holder.tvReplaceNum.setText("代客 " + staff.replaceNum);
        holder.tvTotalNum.setText("抽奖 " + staff.totalNum);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    class StaffViewHolder extends RecyclerView.ViewHolder {
        TextView tvRank, tvName, tvStore, tvReplaceNum, tvTotalNum;

        StaffViewHolder(View itemView) {
            super(itemView);
            tvRank = (TextView) itemView.findViewById(R.id.tv_rank_hx);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvStore = (TextView) itemView.findViewById(R.id.tv_store_hx);
            tvReplaceNum = (TextView) itemView.findViewById(R.id.tv_replaceNum_hx);
            tvTotalNum = (TextView) itemView.findViewById(R.id.tv_totalNum_hx);
        }
    }
}
