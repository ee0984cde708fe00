/*
 * Binds each StaffSend record to a swipeable row and sends the row's two actions back to the
 * owning activity. A tap on the surface either closes an open menu or starts the detail screen,
 * passing the user id, store id and name as string extras. A confirmed delete asks the activity to
 * remove everything for that user id. The adapter keeps the list reference it was given, so the
 * activity's list is the source of the rows.
 */
package com.module.huaxiang.ui.staffsend.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.StaffSend;
import com.module.huaxiang.ui.staffsend.StaffDetailActivity_hx;
import com.module.huaxiang.ui.staffsend.StaffSendActivity_hx;
import com.module.huaxiang.widge.SwipeLayout;

import java.util.List;

/**
 * Staff who were handed activities: name, store and number of activities. A tap opens the staff
 * member's activities; sliding the row left shows "删除", which takes all of them away.
 */
public class StaffSendAdapter extends RecyclerView.Adapter<StaffSendAdapter.SendViewHolder> {

    /**
     * Typed as the concrete activity rather than a Context, because the delete callback calls
     * deleteItem on it; it also serves as the context for intents and dialogs.
     */
    private StaffSendActivity_hx mActivity;
    private List<StaffSend> mData;

    public StaffSendAdapter(StaffSendActivity_hx activity, List<StaffSend> data) {
        mActivity = activity;
        mData = data;
    }

    @Override
    public SendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_staff_send_hx, parent, false);
        return new SendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SendViewHolder holder, int position) {
        StaffSend send = mData.get(position);
        // Converted once, so the detail extra and the delete callback get the same string.
        String userId = String.valueOf(send.userId);
        // Rows are recycled, so a menu left open by the row's previous item is snapped shut
        // without animation before the new item is shown.
        holder.swipeLayout.close(false);
        holder.tvName.setText(send.userName);
        holder.tvStore.setText(send.storeName == null ? "" : send.storeName);
        // A null count shows as "活动 0 个".
        holder.tvCount.setText("活动 " + (send.actCount == null ? "0" : send.actCount) + " 个");
        // The listener sits on the surface view, the part that slides. A tap on a row whose menu
        // is open only closes the menu; it does not open details.
        holder.swipeLayout.getSurfaceView().setOnClickListener(v -> {
            if (holder.swipeLayout.isOpen()) {
                holder.swipeLayout.close();
            } else {
                mActivity.startActivity(new Intent(mActivity, StaffDetailActivity_hx.class)
                        .putExtra("userId", userId)
                        .putExtra("storeId", String.valueOf(send.storeId))
                        .putExtra("userName", send.userName));
            }
        });
        // A confirmation comes first. Cancel slides the menu shut; confirm closes it at once,
        // before deleteItem, so the recycled row is not left open after the list changes.
        holder.tvDelete.setOnClickListener(v -> new AlertDialog.Builder(mActivity)
                .setMessage("确定取消该员工的全部活动？")
                .setNegativeButton("取消", (dialog, which) -> holder.swipeLayout.close())
                .setPositiveButton("删除", (dialog, which) -> {
                    holder.swipeLayout.close(false);
                    mActivity.deleteItem(userId);
                })
                .show());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    class SendViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView tvName, tvStore, tvCount, tvDelete;

        SendViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_hx);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvStore = (TextView) itemView.findViewById(R.id.tv_store_hx);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count_hx);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete_hx);
        }
    }
}
