package com.zt.baseapp.module.listgroup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zt.baseapp.module.listgroup.ItemViewDelegate;
import com.zt.baseapp.module.listgroup.ItemViewDelegateManager;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.List;

/**
 * RecyclerView adapter whose rows are drawn by {@link ItemViewDelegate}s: each item goes to the
 * first delegate that accepts it. The list is used as given, so changes to it show after a notify.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    protected ItemViewDelegateManager<T> mItemViewDelegateManager;
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
        mItemViewDelegateManager = new ItemViewDelegateManager<>();
    }

    @Override
    public int getItemViewType(int position) {
        if (!useItemViewDelegateManager()) {
            return super.getItemViewType(position);
        }
        // The view type comes from the item at this position. It throws when no delegate accepts
        // the item.
        return mItemViewDelegateManager.getItemViewType(mDatas.get(position), position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mItemViewDelegateManager.getItemViewLayoutId(viewType);
        // Inflated with the adapter's context, not the parent's.
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, layoutId);
        // The click listener is attached once per holder, when it is created, not on every bind.
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bound position comes from the holder, not from this parameter.
        convert(holder, mDatas.get(position));
    }

    /** Binds the item through the delegate that accepts it, at the holder's position. */
    public void convert(ViewHolder holder, T t) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            // After a full refresh, before the next layout, the adapter position is NO_POSITION.
            // The layout position stands in for it then.
            position = holder.getLayoutPosition();
        }
        mItemViewDelegateManager.convert(holder, t, position);
    }

    /** Row clicks go to the listener set at the time of the click, if any. */
    protected void setListener(final ViewHolder holder) {
        holder.getConvertView().setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The position is read at click time. It is NO_POSITION (-1) while the row is
                // being removed or the list awaits layout.
                mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        mItemViewDelegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    /**
     * Whether view types come from the delegates. When false every row has view type 0, the
     * first delegate's.
     */
    protected boolean useItemViewDelegateManager() {
        return mItemViewDelegateManager.getItemViewDelegateCount() > 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
