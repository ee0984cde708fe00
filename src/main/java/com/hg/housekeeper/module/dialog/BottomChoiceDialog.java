package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseAnimDialog;
import com.zt.baseapp.module.listgroup.DividerItemDecoration;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing items, shown by {@link #show(Context)} and filled by
 * {@link #setData(List, ItemTextConverter)}; tapping a row closes the sheet and reports that item.
 */
public class BottomChoiceDialog extends BaseAnimDialog {

    /** The items as given, and the row texts made from them, index for index. */
    private final List<Object> mItems = new ArrayList<>();
    private final List<String> mTexts = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private OnItemSelectListener mOnItemSelectListener;

    protected BottomChoiceDialog(Context context) {
        super(context);
    }

    /**
     * Rows can be set after show(); setData refreshes the adapter once it exists.
     */
    public static BottomChoiceDialog show(Context context) {
        BottomChoiceDialog dialog = new BottomChoiceDialog(context);
        dialog.show();
        return dialog;
    }

    /**
     * Replaces the rows; each row shows what the converter makes of its item.
     */
    public <T> BottomChoiceDialog setData(List<T> data, ItemTextConverter<T> converter) {
        // The lists are cleared and refilled in place, never replaced.
        mItems.clear();
        mTexts.clear();
        // Null data leaves the sheet empty.
        if (data != null) {
            for (T item : data) {
                mItems.add(item);
                // Each item is converted once, here. The converter must not be null when data has
                // items.
                mTexts.add(converter.convert(item));
            }
        }
        // The adapter exists only after initView has run.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        return this;
    }

    public BottomChoiceDialog setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
        return this;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_bottom_choice, null);
    }

    @Override
    protected void initView(View content) {
        content.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
        RecyclerView rvChoice = (RecyclerView) content.findViewById(R.id.rvChoice);
        rvChoice.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvChoice.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        mAdapter = new CommonAdapter<String>(mContext, R.layout.item_bottom_choice, mTexts) {
            @Override
            protected void convert(ViewHolder holder, String text, int position) {
                holder.setText(R.id.tvName, text);
                // The listener is set again on every bind, so it always uses the bound row's
                // position.
                holder.getConvertView().setOnClickListener(v -> {
                    dismiss();
                    if (mOnItemSelectListener != null)
                        mOnItemSelectListener.select(mItems.get(position));
                });
            }
        };
        rvChoice.setAdapter(mAdapter);
    }

    /** Makes the text of a row from its item. */
    public interface ItemTextConverter<T> {
        String convert(T data);
    }

    public interface OnItemSelectListener {
        /** @param data the chosen item as passed to setData */
        void select(Object data);
    }
}
