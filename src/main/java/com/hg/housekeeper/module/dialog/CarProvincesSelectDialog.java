/*
 * Builds the province keyboard as a grid of tappable keys. show() creates the dialog, stores the
 * listener and shows it. initView wires the cancel button and fills an 8-column RecyclerView from
 * the fixed list, and each key closes the dialog before passing its character on.
 */
package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseAnimDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * Keyboard of the one-character province abbreviations that start a plate number; a tap closes it
 * and reports the character, e.g. "粤".
 */
public class CarProvincesSelectDialog extends BaseAnimDialog {

    /**
     * 31 abbreviations; the adapter binds them in this order, so this is the order of the keys on
     * screen.
     */
    private static final List<String> PROVINCES = Arrays.asList(
            "京", "津", "沪", "渝", "冀", "豫", "云", "辽",
            "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣",
            "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽",
            "贵", "粤", "青", "藏", "川", "宁", "琼");
    /**
     * With 31 keys over 8 columns the grid has 4 rows, the last holding 7 keys.
     */
    private static final int COLUMNS = 8;

    private OnProvinceSelectListener mOnProvinceSelectListener;

    protected CarProvincesSelectDialog(Context context) {
        super(context);
    }

    /**
     * The listener is stored before show() so it is already in place for any key tap.
     */
    public static CarProvincesSelectDialog show(Context context, OnProvinceSelectListener listener) {
        CarProvincesSelectDialog dialog = new CarProvincesSelectDialog(context);
        dialog.mOnProvinceSelectListener = listener;
        dialog.show();
        return dialog;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_car_provinces, null);
    }

    @Override
    protected void initView(View content) {
        ((TextView) content.findViewById(R.id.tvTitle)).setText(R.string.hgdialog_province_title);
        // Cancel only closes the dialog; no character is reported.
        content.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());

        RecyclerView rvKeys = (RecyclerView) content.findViewById(R.id.rvKeys);
        rvKeys.setLayoutManager(new GridLayoutManager(mContext, COLUMNS));
        rvKeys.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_car_key, PROVINCES) {
            @Override
            protected void convert(ViewHolder holder, String name, int position) {
                holder.setText(R.id.tvKey, name);
                // The dialog is dismissed first, then the listener runs; with a null listener a
                // tap just closes the dialog.
                holder.setOnClickListener(R.id.tvKey, v -> {
                    dismiss();
                    if (mOnProvinceSelectListener != null)
                        mOnProvinceSelectListener.select(name);
                });
            }
        });
    }

    public interface OnProvinceSelectListener {
        void select(String name);
    }
}
