package com.zt.baseapp.module.listgroup;

import android.support.v4.util.SparseArrayCompat;

import com.zt.baseapp.module.listgroup.utils.ViewHolder;

/**
 * Keeps the delegates of an adapter, each under its own view type (0, 1, 2... in the order they
 * were added), and picks the first one that accepts an item.
 */
public class ItemViewDelegateManager<T> {

    private final SparseArrayCompat<ItemViewDelegate<T>> mDelegates = new SparseArrayCompat<>();

    public int getItemViewDelegateCount() {
        return mDelegates.size();
    }

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // Keys run 0 to n-1 without gaps, so the current size is the next view type. A null
        // delegate is skipped and takes no type.
        int viewType = mDelegates.size();
        if (delegate != null) {
            mDelegates.put(viewType, delegate);
        }
        return this;
    }

    /** The view type of the first delegate that accepts the item. */
    public int getItemViewType(T item, int position) {
        // Delegates are tried in the order they were added, so an earlier one wins over a later
        // one that also accepts the item.
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.valueAt(i).isForViewType(item, position)) {
                return mDelegates.keyAt(i);
            }
        }
        // Every item has to be accepted by some delegate.
        throw new IllegalArgumentException("No ItemViewDelegate matches the item at position " + position);
    }

    /** Binds the item with the first delegate that accepts it. */
    public void convert(ViewHolder holder, T item, int position) {
        // The delegate is looked up again instead of being taken from the holder's view type.
        // isForViewType must therefore give the same answer as it did in getItemViewType.
        for (int i = 0; i < mDelegates.size(); i++) {
            ItemViewDelegate<T> delegate = mDelegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate matches the item at position " + position);
    }

    public ItemViewDelegate<T> getItemViewDelegate(int viewType) {
        ItemViewDelegate<T> delegate = mDelegates.get(viewType);
        if (delegate == null) {
            throw new IllegalArgumentException("No ItemViewDelegate for view type " + viewType);
        }
        return delegate;
    }

    public int getItemViewLayoutId(int viewType) {
        return getItemViewDelegate(viewType).getItemViewLayoutId();
    }
}
