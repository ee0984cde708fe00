/*
 * Shows a wheel of whole hours from "00:00" to "23:00". Confirming passes the selected label to
 * the listener and closes the dialog; cancelling only closes it. The static show method stores the
 * listener before showing, so it is in place when confirm is tapped.
 */
package com.bramevan.evaluationsystem.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.widget.wheel.WheelPicker;
import com.zt.baseapp.module.dialog.BaseAnimDialog;

import java.util.ArrayList;
import java.util.List;

public class HourMinuteSelectionDialog extends BaseAnimDialog {
    private TextView tvSure;
    private TextView tvCancel;
    private WheelPicker wpTime;


    private OnItemSelectListener listener;

    protected HourMinuteSelectionDialog(Context context) {
        super(context);
    }

    public static HourMinuteSelectionDialog show(Context context, OnItemSelectListener listener) {
        HourMinuteSelectionDialog dialog = new HourMinuteSelectionDialog(context);
        dialog.listener = listener;
        dialog.show();
        return dialog;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_hour_minute_selection, null);
        return view;
    }

    @Override
    protected void initView(View contentView) {
        tvSure = (TextView) contentView.findViewById(R.id.tvSure);
        tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
        wpTime = (WheelPicker) contentView.findViewById(R.id.wpTime);
        // A maximum of 23 yields 24 labels, and the wheel starts on index 0, "00:00".
        List<String> hourList = getListData(23);
        wpTime.setData(hourList);
        wpTime.setSelectedItemData(hourList.get(0));
        tvSure.setOnClickListener(view -> {
            // Reads the label at the wheel's current position when tapped, so the latest scroll
            // counts.
            String str = wpTime.getData().get(wpTime.getCurrentItemPosition()).toString();
            listener.select(str);
            // The listener runs before the dialog is dismissed.
            dismiss();
        });
        tvCancel.setOnClickListener(view -> dismiss());
    }

    /**
     * Builds one label per hour from 0 to maxNumber inclusive, zero-padding single digits: 5 gives
     * "05:00", 14 gives "14:00".
     */
    private List<String> getListData(int maxNumber) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i <= maxNumber; i++) {
            if (i < 10) {
                // The leading `0 + ""` makes this string concatenation, so the zero is kept
                // instead of being added numerically.
                list.add(0 + "" + i + ":00");
            } else {
                list.add(i + ":00");
            }
        }
        return list;
    }

    public interface OnItemSelectListener {
        /**
         * Receives a label such as "09:00".
         */
        void select(String str);
    }
}
