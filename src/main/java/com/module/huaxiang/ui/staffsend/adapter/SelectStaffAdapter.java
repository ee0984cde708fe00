/*
 * Single-select staff list: the chosen staff member is remembered by id in userId with storeId
 * alongside, and each bind checks the box only when that row's id equals userId. A tap stores the
 * row's id and store and redraws every row, which unchecks the one chosen before.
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
import com.module.huaxiang.data.model.Staff;

import java.util.List;

/**
 * Staff to hand activities to; one can be chosen at a time. The chosen staff member's id and store
 * are kept in userId and storeId (null until a row is tapped).
 */
public class SelectStaffAdapter extends RecyclerView.Adapter<SelectStaffAdapter.StaffViewHolder> {

    private Context mContext;
    private List<Staff> mData;
    /**
     * Public for the screen to read; setting it before the rows bind pre-checks the staff member
     * with that id.
     */
    public String userId;
    public String storeId;

    public SelectStaffAdapter(Context context, List<Staff> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public StaffViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_hx, parent, false);
        return new StaffViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StaffViewHolder holder, int position) {
        Staff staff = mData.get(position);
        holder.tvName.setText(staff.name);
        // mobile is preferred; phone is used only when mobile is null.
        String mobile = staff.mobile != null ? staff.mobile : staff.phone;
        // Store A with mobile M reads "A  M" with two spaces; a missing store leaves only the
        // number, and both missing leave the line blank.
        holder.tvInfo.setText((staff.storeName == null ? "" : staff.storeName + "  ") + (mobile == null ? "" : mobile));
        // A staff member with a null id is never shown checked, even while userId is still null.
        holder.cbCheck.setChecked(staff.id != null && staff.id.equals(userId));
        holder.itemView.setOnClickListener(v -> {
            userId = staff.id;
            storeId = staff.storeId;
            // A full redraw because two rows change, the new choice and the old one; tapping the
            // chosen row again keeps it chosen, so a tap never clears the choice.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class StaffViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbCheck;
        TextView tvName, tvInfo;

        StaffViewHolder(View itemView) {
            super(itemView);
            cbCheck = (CheckBox) itemView.findViewById(R.id.cb_check_hx);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info_hx);
        }
    }
}
