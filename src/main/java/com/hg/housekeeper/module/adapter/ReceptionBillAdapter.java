/*
 * A multi-type list that always ends with one trailing slot after the data. That slot is bound
 * with null, and its view type is resolved from a null item. The registered delegates must
 * therefore accept null.
 */
package com.hg.housekeeper.module.adapter;

import android.content.Context;

import com.zt.baseapp.module.listgroup.adapter.MultiItemTypeAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.List;

/**
 * 验房单
 */
public class ReceptionBillAdapter<T> extends MultiItemTypeAdapter<T> {
    public ReceptionBillAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    // one extra trailing item after the data
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, (position < mDatas.size()) ? mDatas.get(position) : null);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 items the count is 4 and position 3 gets its type from a null item.
        return mItemViewDelegateManager.getItemViewType(position == getItemCount() - 1 ? null : mDatas.get(position), position);
    }
}
