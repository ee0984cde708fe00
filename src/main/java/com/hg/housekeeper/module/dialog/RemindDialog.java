/*
 * Shows a two-button reminder dialog whose message, button labels and button colours all come from
 * a DialogContent. Each button dismisses the dialog first and then fires the left or right
 * listener inherited from BaseDialog.
 */
package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseDialog;

public class RemindDialog extends BaseDialog  {
    /**
     * Protected so subclasses can read the same content; show() sets it before opening the dialog.
     */
    protected DialogContent mDialogContent;

    protected RemindDialog(Context context) {
        super(context);
    }

    public static RemindDialog show(Context context, DialogContent remindContent){
        RemindDialog remindDialog = new RemindDialog(context);
        remindDialog.mDialogContent = remindContent;
        remindDialog.show();
        return remindDialog;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_remind, null);
    }

    @Override
    protected void initView(View content) {
        TextView tvContent = (TextView)content.findViewById(R.id.tvContent);
        TextView tvRight = (TextView)content.findViewById(R.id.tvRight);
        TextView tvLeft = (TextView)content.findViewById(R.id.tvLeft);

        // Every field of mDialogContent is read here without checks, so a content object must be
        // supplied before the dialog is shown.
        tvLeft.setTextColor(mDialogContent.leftColor);
        tvRight.setTextColor(mDialogContent.rightColor);
        tvContent.setText(mDialogContent.strContent);
        tvLeft.setText(mDialogContent.strLeft);
        tvRight.setText(mDialogContent.strRight);

        tvLeft.setOnClickListener(v -> {
            // dismiss() comes before the callback on both buttons, so the listener runs after this
            // dialog has started closing.
            dismiss();
            if (mOnDialogLeftListener != null)
                mOnDialogLeftListener.click();
        });
        tvRight.setOnClickListener(v -> {
            dismiss();
            if (mOnDialogRightListener != null)
                mOnDialogRightListener.click();
        });
    }


}
