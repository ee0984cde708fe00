/*
 * Picker list of activities whose tap reaches into the ranking screen through the static
 * StaffRankingActivity_hx.instance: it sets that screen's tvAcName to the activity's name, calls
 * refresh with the activity's id, and then finishes the hosting activity if the context is one. If
 * instance is null the picker just closes and the ranking is left as it was.
 */
package com.module.huaxiang.ui.staffranking.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.ui.staffranking.StaffRankingActivity_hx;

import java.util.List;

/**
 * Activities to filter the staff ranking by. A tap shows the activity's name on the ranking
 * screen, reloads the ranking for it (the "全部活动" entry has no id: every activity) and closes
 * the picker.
 */
public class SelectActivityAdapter extends RecyclerView.Adapter<SelectActivityAdapter.ActivityViewHolder> {

    private Context mContext;
    private List<Activity_hx> mData;

    /**
     * The context is only used to finish the picker; rows reuse item_activity_hx, so they look
     * like the activity-setting list.
     */
    public SelectActivityAdapter(Context context, List<Activity_hx> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_hx, parent, false);
        return new ActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int position) {
        Activity_hx activity = mData.get(position);
        holder.tvName.setText(activity.name);
        holder.tvDate.setText(activity.getPeriod());
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time, not bind time, so it is whatever ranking screen is registered when
            // the row is tapped.
            StaffRankingActivity_hx ranking = StaffRankingActivity_hx.instance;
            if (ranking != null) {
                ranking.tvAcName.setText(activity.name);
                // The id is passed through unchanged, null included; what a null id selects is
                // decided by refresh.
                ranking.refresh(activity.id);
            }
            // Only an Activity context can be finished; with any other context the picker stays
            // open after the ranking is updated.
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ActivityViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvDate;

        ActivityViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_acName);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
