package com.zt.baseapp.module.listgroup;

import com.zt.baseapp.module.listgroup.utils.ViewHolder;

/**
 * One kind of row of a {@link com.zt.baseapp.module.listgroup.adapter.MultiItemTypeAdapter}:
 * its layout, which items it shows, and how it binds them.
 */
public interface ItemViewDelegate<T> {

    /**
     * Layout inflated for every row of this delegate's view type.
     */
    int getItemViewLayoutId();

    /** Whether this delegate shows the given item at the given position. */
    boolean isForViewType(T item, int position);

    /**
     * Binds item t into a holder made from this delegate's layout.
     */
    void convert(ViewHolder holder, T t, int position);
}
