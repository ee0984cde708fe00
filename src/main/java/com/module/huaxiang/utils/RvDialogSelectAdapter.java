/*
 * A single-choice list. mSelectPosition holds the chosen row and each bind compares its own
 * position with it to set the selected state, text colour and marker. A tap goes through
 * setSelectPosition, which redraws every row, and only then tells the optional listener registered
 * with SetSelectListener.
 */
package com.module.huaxiang.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;

import java.util.ArrayList;

/**
 * Rows of the top selection dialogs: one text per row, the selected row highlighted. A tap marks
 * the row and reports its position to the listener.
 */
public class RvDialogSelectAdapter extends RecyclerView.Adapter<RvDialogSelectAdapter.SelectViewHolder> {

    private Context mContext;
    private ArrayList<String> mData;
    /**
     * -1 means nothing is selected yet.
     */
    private int mSelectPosition = -1;
    private SelectListener mListener;

    public RvDialogSelectAdapter(Context context, ArrayList<String> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Marks the row shown as chosen; a position outside the rows marks none.
     */
    public void setSelectPosition(int position) {
        mSelectPosition = position;
        // Redraws all rows, because both the old and the new selected row change and the old
        // position is not kept.
        notifyDataSetChanged();
    }

    public void SetSelectListener(SelectListener listener) {
        mListener = listener;
    }

    @Override
    public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_dialog_select_hx, parent, false);
        return new SelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectViewHolder holder, int position) {
        holder.tvSelect.setText(mData.get(position));
        boolean selected = position == mSelectPosition;
        holder.tvSelect.setSelected(selected);
        holder.tvSelect.setTextColor(mContext.getResources().getColor(selected ? R.color.colorPrimary : R.color.TextColor_333));
        // INVISIBLE keeps the marker's space in the layout, so text does not shift when the
        // selection moves.
        holder.ivSelected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // Read at click time, not taken from the bind-time position, which can be stale after
            // the list changes; NO_POSITION (e.g. a row being removed) is ignored.
            int clicked = holder.getAdapterPosition();
            if (clicked == RecyclerView.NO_POSITION) {
                return;
            }
            // The selection is updated before the listener runs, so a listener that reads it or
            // closes the dialog sees the new choice.
            setSelectPosition(clicked);
            if (mListener != null) {
                mListener.onSelect(clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public interface SelectListener {
        void onSelect(int position);
    }

    class SelectViewHolder extends RecyclerView.ViewHolder {
        TextView tvSelect;
        View ivSelected;

        SelectViewHolder(View itemView) {
            super(itemView);
            tvSelect = (TextView) itemView.findViewById(R.id.tv_select_hx);
            ivSelected = itemView.findViewById(R.id.v_selected_hx);
        }
    }
}
