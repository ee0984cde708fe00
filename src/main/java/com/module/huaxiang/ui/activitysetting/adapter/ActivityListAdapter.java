/*
 * Binds a list of Activity_hx objects into item_activity_hx rows showing each name and the
 * getPeriod() text, and starts ActivityDetailActivity_hx for a tapped row with that activity's id
 * as the "id" extra. The adapter reads the list it was given on each bind, so the owner changes
 * that list and then notifies the adapter.
 */
package com.module.huaxiang.ui.activitysetting.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.ui.activitysetting.ActivityDetailActivity_hx;

import java.util.List;

/**
 * Activities to set up; a tap opens the activity's detail.
 */
public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.ActivityViewHolder> {

    private Context mContext;
    private List<Activity_hx> mData;

    /**
     * Keeps the given list itself, not a copy; a null list is accepted and shows as empty.
     */
    public ActivityListAdapter(Context context, List<Activity_hx> data) {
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
        // The lambda captures the activity bound at this moment, so the id sent is always the one
        // on screen, and rebinding a recycled holder replaces the listener.
        holder.itemView.setOnClickListener(v -> mContext.startActivity(
                new Intent(mContext, ActivityDetailActivity_hx.class).putExtra("id", activity.id)));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before data arrives.
        return mData == null ? 0 : mData.size();
    }

    class ActivityViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvDate;

        ActivityViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            tvName = (TextView) itemView.findViewById(R.id.tv_acName);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
