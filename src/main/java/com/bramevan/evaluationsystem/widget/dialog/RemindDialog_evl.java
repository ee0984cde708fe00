/*
 * Shows a message with left and right buttons whose text and colours come from a DialogContent.
 * Both show methods attach that content before calling show(), because initView reads every field
 * from it. Each button dismisses the dialog, then runs its inherited listener if one is set.
 */
package com.bramevan.evaluationsystem.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bramevan.evaluationsystem.R;
import com.zt.baseapp.module.dialog.BaseDialog;

public class RemindDialog_evl extends BaseDialog {
    /**
     * Must be assigned before the view is built; both show methods set it before calling show().
     */
    protected DialogContent mDialogContent;

    protected RemindDialog_evl(Context context) {
        super(context);
    }

    protected RemindDialog_evl(Context context, boolean isOutside) {
        super(context, isOutside);
    }

    /**
     * Same as the two-argument show method, but it forwards isOutside to the base dialog
     * constructor.
     */
    public static RemindDialog_evl show(Context context, DialogContent remindContent,boolean isOutside) {
        RemindDialog_evl remindDialog = new RemindDialog_evl(context,isOutside);
        remindDialog.mDialogContent = remindContent;
        remindDialog.show();
        return remindDialog;
    }

    public static RemindDialog_evl show(Context context, DialogContent remindContent) {
        RemindDialog_evl remindDialog = new RemindDialog_evl(context);
        remindDialog.mDialogContent = remindContent;
        remindDialog.show();
        return remindDialog;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_remind_evl, null);
    }

    @Override
    protected void initView(View content) {
        TextView tvContent = content.findViewById(R.id.tvContent);
        TextView tvRight = content.findViewById(R.id.tvRight);
        TextView tvLeft = content.findViewById(R.id.tvLeft);
        // Colours and texts are copied from mDialogContent, so a null content would fail here.
        tvLeft.setTextColor(mDialogContent.leftColor);
        tvRight.setTextColor(mDialogContent.rightColor);
        tvContent.setText(mDialogContent.strContent);
        tvLeft.setText(mDialogContent.strLeft);
        tvRight.setText(mDialogContent.strRight);
        tvLeft.setOnClickListener(v -> {
            // Dismissing first means the listener runs after the dialog is closed and can safely
            // open another dialog.
            dismiss();
            if (mOnDialogLeftListener != null) mOnDialogLeftListener.click();
        });
        tvRight.setOnClickListener(v -> {
            // The right button mirrors the left: it dismisses, then calls its own listener if set.
            dismiss();
            if (mOnDialogRightListener != null) mOnDialogRightListener.click();
        });
    }
}
