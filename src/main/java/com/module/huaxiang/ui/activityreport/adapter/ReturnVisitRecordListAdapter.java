/*
 * Shows the records of one return visit, one row each with the note text, the staff name and the
 * time as the server sent it. The list is held by reference and read at each bind, so changes to
 * it need an adapter notify.
 */
package com.module.huaxiang.ui.activityreport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.ReturnVisitRecord;

import java.util.List;

/**
 * Records of one return visit: what was noted, by whom and when.
 */
public class ReturnVisitRecordListAdapter extends RecyclerView.Adapter<ReturnVisitRecordListAdapter.RecordViewHolder> {

    private Context mContext;
    private List<ReturnVisitRecord> mData;

    public ReturnVisitRecordListAdapter(Context context, List<ReturnVisitRecord> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_return_visit_record_hx, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        ReturnVisitRecord record = mData.get(position);
        holder.tvContent.setText(record.content);
        // A missing user or user name gives an empty staff field instead of failing the bind.
        holder.tvStaff.setText(record.user != null && record.user.name != null ? record.user.name : "");
        // The time is shown in full; the customer list instead cuts it to the first 10 characters.
        holder.tvDate.setText(record.createDate);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Finds the three text views once per inflated row.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent, tvStaff, tvDate;

        RecordViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content_hx);
            tvStaff = (TextView) itemView.findViewById(R.id.tv_staff);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
