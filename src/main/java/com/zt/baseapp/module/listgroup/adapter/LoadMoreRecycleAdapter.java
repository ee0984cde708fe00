/*
 * Positions 0 to n-1 belong to the inner adapter unchanged; position n is the footer when
 * hasFooter holds, with view type TYPE_FOOTER. mLoadMoreEnable and mState are the shared state;
 * every public setter goes through setState, which compares whether the footer existed before and
 * after the change to choose between a full refresh and a single-row change. The footer's holder
 * must be the listgroup ViewHolder, which onCreateViewHolder makes for it.
 */
package com.zt.baseapp.module.listgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zt.baseapp.R;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

/**
 * Wraps a list adapter and adds a footer row after its items that tells the load-more state:
 * loading, no more data, or failed. The footer shows only while load-more is enabled and the
 * wrapped list has items. Changes of the wrapped adapter are passed on.
 */
@SuppressWarnings("unchecked")
public class LoadMoreRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int STATE_LOADING = 0;
    public static final int STATE_NO_MORE = 1;
    public static final int STATE_ERROR = 2;

    /**
     * A large value kept apart from the inner adapter's view types, such as the small numbers the
     * delegate manager hands out.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 1;

    private final RecyclerView.Adapter mInnerAdapter;
    private boolean mLoadMoreEnable;
    private int mState = STATE_LOADING;

    public LoadMoreRecycleAdapter(RecyclerView.Adapter innerAdapter, boolean loadMoreEnable) {
        mInnerAdapter = innerAdapter;
        mLoadMoreEnable = loadMoreEnable;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Changes in place keep the item count, so the inner positions map one to one onto
                // this adapter's positions.
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            // Insertions, removals and moves can add or drop the footer too: redraw the whole list.
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    private boolean hasFooter() {
        // An empty inner list shows no footer even with load-more on.
        return mLoadMoreEnable && mInnerAdapter.getItemCount() > 0;
    }

    private boolean isFooter(int position) {
        // Example: 10 inner items with load-more on gives 11 rows, and position 10 is the footer.
        return hasFooter() && position == mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.zt_load_more_footer);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isFooter(position)) {
            // The cast holds because the footer holder was made by ViewHolder.createViewHolder.
            bindFooter((ViewHolder) holder);
        } else {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }

    private void bindFooter(ViewHolder holder) {
        // The progress wheel shows only in the loading state; the other states show text alone.
        holder.setVisible(R.id.zt_load_more_progress, mState == STATE_LOADING);
        int text;
        switch (mState) {
            case STATE_NO_MORE:
                text = R.string.zt_load_more_no_more;
                break;
            case STATE_ERROR:
                text = R.string.zt_load_more_error;
                break;
            default:
                text = R.string.zt_load_more_loading;
                break;
        }
        // The string is resolved through the row's own context.
        holder.setText(R.id.zt_load_more_text, holder.getConvertView().getContext().getString(text));
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + (hasFooter() ? 1 : 0);
    }

    /** Turns load-more on or off and puts the footer back to "loading". */
    public void resetLoading(boolean loadMoreEnable) {
        // Taken before the flag changes so setState can tell whether the footer appeared or went
        // away.
        boolean hadFooter = hasFooter();
        mLoadMoreEnable = loadMoreEnable;
        setState(STATE_LOADING, hadFooter);
    }

    /** The footer says there is no more data. */
    public void setDataNoMore() {
        setState(STATE_NO_MORE, hasFooter());
    }

    /** The footer says loading the next page failed. */
    public void setDataError() {
        setState(STATE_ERROR, hasFooter());
    }

    /**
     * Example: load-more turned on with 5 items, hadFooter false and now true, so the whole list
     * refreshes; with 5 items and the footer shown, going from loading to error only redraws
     * position 5.
     */
    private void setState(int state, boolean hadFooter) {
        boolean changed = mState != state;
        mState = state;
        if (hadFooter != hasFooter()) {
            notifyDataSetChanged();
        } else if (changed && hadFooter) {
            notifyItemChanged(mInnerAdapter.getItemCount());
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Footer holders belong to this adapter, so only the inner adapter's own rows are passed
        // back to it.
        if (holder.getItemViewType() != TYPE_FOOTER) {
            mInnerAdapter.onViewRecycled(holder);
        }
    }
}
