package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.widge.wheel.WheelPicker;
import com.zt.baseapp.module.dialog.BaseAnimDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with a title and one wheel of texts. 确定 closes it and reports the index of the
 * centred text; 取消 closes it without reporting, and so does 确定 on an empty list.
 */
public class WheelDialog extends BaseAnimDialog {

    private String mTitle;
    private List<String> mData;
    private int mSelectPosition;
    private OnItemSelectListener mOnItemSelectListener;

    protected WheelDialog(Context context) {
        super(context);
    }

    public static WheelDialog show(Context context, String title, List<String> data,
                                   OnItemSelectListener listener) {
        // Starts on the first text.
        return show(context, title, data, 0, listener);
    }

    /**
     * @param selectPosition index centred at first; out of range (e.g. -1) means the first one
     */
    public static WheelDialog show(Context context, String title, List<String> data, int selectPosition,
                                   OnItemSelectListener listener) {
        WheelDialog dialog = new WheelDialog(context);
        dialog.mTitle = title;
        // A null list becomes an empty one, so 确定 then reports nothing.
        dialog.mData = data == null ? new ArrayList<>() : data;
        dialog.mSelectPosition = selectPosition;
        dialog.mOnItemSelectListener = listener;
        dialog.show();
        return dialog;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_wheel, null);
    }

    @Override
    protected void initView(View content) {
        ((TextView) content.findViewById(R.id.tvTitle)).setText(mTitle);
        WheelPicker wpData = (WheelPicker) content.findViewById(R.id.wpData);
        wpData.setData(mData);
        // Position 0 is left to the wheel's start. Negative or too large positions are ignored, so
        // the wheel also starts on the first text.
        if (mSelectPosition > 0 && mSelectPosition < mData.size())
            wpData.setSelectedItemData(mData.get(mSelectPosition));

        content.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
        content.findViewById(R.id.tvSure).setOnClickListener(v -> {
            // The dialog is closed before the listener hears the index.
            dismiss();
            int position = wpData.getCurrentItemPosition();
            // A negative position reports nothing. So does a null listener, though the dialog
            // still closes.
            if (position >= 0 && mOnItemSelectListener != null)
                mOnItemSelectListener.onItemSelect(position);
        });
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }
}
