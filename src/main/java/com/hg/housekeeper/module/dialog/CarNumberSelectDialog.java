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

import java.util.ArrayList;
import java.util.List;

/**
 * Keyboard for the part of a plate after the province: digits, the letters used on plates (no I
 * or O) and the special suffixes. It stays open while typing: each key reports its character,
 * 删除 reports a backspace, and closing it in any way (完成, back, a touch outside) reports
 * dismiss.
 */
public class CarNumberSelectDialog extends BaseAnimDialog {

    private static final String DIGITS = "1234567890";
    /**
     * 24 letters. With the 10 digits and 5 suffixes that makes 39 keys: three full rows of 10 and
     * a last row of 9.
     */
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final String[] SUFFIXES = {"学", "警", "港", "澳", "挂"};
    /**
     * Ten columns, so the digits fill exactly the first row.
     */
    private static final int COLUMNS = 10;

    private OnItemClickListener mKeyListener;

    protected CarNumberSelectDialog(Context context) {
        super(context);
        // Every way of closing reports dismiss, since it is set in the constructor. Setting
        // another OnDismissListener later replaces this one and ends that reporting.
        setOnDismissListener(dialog -> {
            if (mKeyListener != null)
                mKeyListener.dismiss();
        });
    }

    public static CarNumberSelectDialog show(Context context, OnItemClickListener listener) {
        CarNumberSelectDialog dialog = new CarNumberSelectDialog(context);
        // Set after construction; the dismiss listener reads the field only when the dialog
        // closes.
        dialog.mKeyListener = listener;
        dialog.show();
        return dialog;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_car_number, null);
    }

    @Override
    protected void initView(View content) {
        ((TextView) content.findViewById(R.id.tvTitle)).setText(R.string.hgdialog_car_number_title);
        // Only closes the dialog; dismiss is reported by the dismiss listener, so it is reported
        // once.
        content.findViewById(R.id.tvDone).setOnClickListener(v -> dismiss());
        content.findViewById(R.id.tvBackspace).setOnClickListener(v -> {
            if (mKeyListener != null)
                mKeyListener.backspace();
        });

        RecyclerView rvKeys = (RecyclerView) content.findViewById(R.id.rvKeys);
        rvKeys.setLayoutManager(new GridLayoutManager(mContext, COLUMNS));
        rvKeys.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_car_key, getKeys()) {
            @Override
            protected void convert(ViewHolder holder, String key, int position) {
                holder.setText(R.id.tvKey, key);
                holder.setOnClickListener(R.id.tvKey, v -> {
                    if (mKeyListener != null)
                        mKeyListener.select(key);
                });
            }
        });
    }

    private static List<String> getKeys() {
        List<String> keys = new ArrayList<>();
        // Each digit and letter becomes its own one-character key, digits first.
        for (char c : (DIGITS + LETTERS).toCharArray())
            keys.add(String.valueOf(c));
        for (String suffix : SUFFIXES)
            keys.add(suffix);
        return keys;
    }

    public interface OnItemClickListener {
        /** A key was pressed; data is its character. */
        void select(String data);

        void backspace();

        /** The keyboard has closed. */
        void dismiss();
    }
}
