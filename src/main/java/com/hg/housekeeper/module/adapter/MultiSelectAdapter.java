package com.hg.housekeeper.module.adapter;

import android.content.Context;

import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with one row layout whose rows can be checked. Checks are kept by position, in the
 * order they were made; the subclass shows them in convert (isItemChecked) and calls
 * notifyDataSetChanged after changing them.
 */
public abstract class MultiSelectAdapter<T> extends CommonAdapter<T> {

    private final List<Integer> mCheckedPositions = new ArrayList<>();

    public MultiSelectAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    public boolean isItemChecked(int position) {
        // The int is boxed, and contains matches by equals.
        return mCheckedPositions.contains(position);
    }

    public void setItemChecked(int position, boolean checked) {
        if (checked) {
            // A position is never stored twice.
            if (!mCheckedPositions.contains(position)) {
                mCheckedPositions.add(position);
            }
        } else {
            // The cast calls remove(Object), which removes the value. With [5, 2],
            // remove((Integer) 2) leaves [5]; remove(2) would take the index and throw.
            mCheckedPositions.remove((Integer) position);
        }
    }

    /** Checks every row, or clears all checks. */
    public void selectAll(boolean select) {
        // Cleared first, so after select-all the order is 0 to n-1.
        mCheckedPositions.clear();
        if (select) {
            for (int i = 0; i < getItemCount(); i++) {
                mCheckedPositions.add(i);
            }
        }
    }

    /** The checked positions that are still in the list, in the order they were checked. */
    public ArrayList<Integer> getSelectPosition() {
        ArrayList<Integer> positions = new ArrayList<>();
        for (Integer position : mCheckedPositions) {
            // Checks are by index and are not shifted when rows change. A check at 7 on a list of
            // 5 rows is skipped.
            if (position < getItemCount()) {
                positions.add(position);
            }
        }
        return positions;
    }

    /** The checked items, in the order they were checked. */
    public ArrayList<T> getSelectData() {
        ArrayList<T> data = new ArrayList<>();
        for (Integer position : getSelectPosition()) {
            data.add(mDatas.get(position));
        }
        return data;
    }
}
