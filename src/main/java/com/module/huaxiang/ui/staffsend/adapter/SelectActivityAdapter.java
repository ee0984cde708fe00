/*
 * Multi-select list of activities where the selection lives on the Activity_hx objects themselves
 * in their checked flag, not in the adapter. resetChecked marks the rows matching a given list and
 * redraws; a row tap flips one flag and updates that box directly. Because the flags sit on the
 * shared objects, the screen reads the choice by walking data, and anyone else holding those
 * objects sees the same flags.
 */
package com.module.huaxiang.ui.staffsend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Activity_hx;

import java.util.List;

/**
 * Activities a staff member can hand out, each with a check box; a tap toggles it. The screen
 * reads the checked rows from data.
 */
public class SelectActivityAdapter extends RecyclerView.Adapter<SelectActivityAdapter.CheckViewHolder> {

    private Context mContext;
    /**
     * Public so the screen can read the checked flags; any change to the list needs a notify call
     * to show.
     */
    public List<Activity_hx> data;

    public SelectActivityAdapter(Context context, List<Activity_hx> data) {
        mContext = context;
        this.data = data;
    }

    /**
     * Checks exactly the rows whose id is among the given activities (the staff member's current
     * ones).
     */
    public void resetChecked(List<Activity_hx> checkedList) {
        // Each flag is cleared first so rows absent from checkedList end unchecked, then the first
        // id match sets it and ends the inner loop. A null id never matches; both data and
        // checkedList are iterated, so neither may be null here.
        for (Activity_hx activity : data) {
            activity.checked = false;
            for (Activity_hx checked : checkedList) {
                if (activity.id != null && activity.id.equals(checked.id)) {
                    activity.checked = true;
                    break;
                }
            }
        }
        // A full redraw, since any row's box may have changed.
        notifyDataSetChanged();
    }

    @Override
    public CheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_hx, parent, false);
        return new CheckViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CheckViewHolder holder, int position) {
        Activity_hx activity = data.get(position);
        holder.tvName.setText(activity.name);
        holder.tvInfo.setText(activity.getPeriod());
        // The box is set from the flag on every bind so recycled holders show this activity's
        // state, not the last one's.
        holder.cbCheck.setChecked(activity.checked);
        holder.itemView.setOnClickListener(v -> {
            // Only this row changes, so its box is updated directly instead of notifying the
            // adapter.
            activity.checked = !activity.checked;
            holder.cbCheck.setChecked(activity.checked);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    class CheckViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbCheck;
        TextView tvName, tvInfo;

        CheckViewHolder(View itemView) {
            super(itemView);
            cbCheck = (CheckBox) itemView.findViewById(R.id.cb_check_hx);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info_hx);
        }
    }
}
