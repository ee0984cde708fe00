package com.hg.housekeeper.module.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * Quick adapter with one row layout whose rows are scaled like the rest of the app's layouts
 * (AutoLayout design sizes). Subclasses bind a row in {@code convert(helper, item)}.
 */
public abstract class CommonQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public CommonQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected K createBaseViewHolder(View view) {
        // Scaled once, when the row is created. A recycled row is reused as it is and not scaled
        // again.
        AutoUtils.autoSize(view);
        return super.createBaseViewHolder(view);
    }
}
