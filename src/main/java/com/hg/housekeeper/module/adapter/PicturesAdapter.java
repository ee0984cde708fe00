/*
 * Shows attachment pictures capped at getMaxSize and tracks checked items in a SparseBooleanArray
 * keyed by data index. Subclasses supply binding, the cap and whether an extra slot follows the
 * data. When that slot is shown, its position lies past the data and is bound with null.
 */
package com.hg.housekeeper.module.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 附件图片展示
 */
public class PicturesAdapter<T> extends CommonAdapter<T> {
    /**
     * A position never put reads as false, so an empty array means nothing is checked.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    public PicturesAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected boolean useItemViewDelegateManager() {
        return false;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // positions past the data (the extra item) are bound with null
        convert(holder, (position < mDatas.size()) ? mDatas.get(position) : null);
    }

    @Override
    protected void convert(ViewHolder holder, T data, int position) {

    }

    @Override
    public int getItemCount() {
        // With the default cap of 6: 4 items with the extra slot give 5, 4 without it give 4, and
        // 6 or more give 6.
        return (mDatas.size() < getMaxSize()) ? (isShowExtraItem() ? mDatas.size() + 1 : mDatas.size()) : getMaxSize();
    }

    /**
     * 获取已选择
     */
    public ArrayList<T> getSelectedItem() {
        // Only indices inside the current data are checked, so marks left at larger positions are
        // ignored.
        ArrayList<T> arrayList = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            if (isItemChecked(i)) {
                arrayList.add(mDatas.get(i));
            }
        }
        return arrayList;
    }

    public ArrayList<Integer> getSelectPosition() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            if (isItemChecked(i)) {
                arrayList.add(i);
            }
        }
        return arrayList;
    }

    /**
     * Marks are stored by position and are not shifted when items are added or removed.
     */
    public void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    public void clearSelect() {
        mSelectedPositions.clear();
    }

    public boolean isItemChecked(int position) {
        return mSelectedPositions.get(position);
    }

    /**
     * Touches only indices 0 to size-1; it does not clear marks stored beyond them.
     */
    public void selectAll(boolean isSelect) {
        for (int i = 0; i < mDatas.size(); i++) {
            setItemChecked(i, isSelect);
        }
    }

    protected boolean isShowExtraItem() {
        return false;
    }

    protected int getMaxSize() {
        return 6;
    }
}
