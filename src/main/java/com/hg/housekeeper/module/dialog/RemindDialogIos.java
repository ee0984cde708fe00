/*
 * Shows a single-button reminder with an optional title, filled from a DialogContent. One show()
 * overload only displays the content. The other also takes a click listener that replaces the
 * default close action of the bottom button.
 */
package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseDialog;

public class RemindDialogIos extends BaseDialog {
    private DialogContent mDialogContent;
    private View.OnClickListener listener;

    protected RemindDialogIos(Context context) {
        super(context);
    }

    public static RemindDialogIos show(Context context, DialogContent remindContent) {
        RemindDialogIos remindDialog = new RemindDialogIos(context);
        remindDialog.mDialogContent = remindContent;
        remindDialog.show();
        return remindDialog;
    }

    public static RemindDialogIos show(Context context, DialogContent remindContent, View.OnClickListener listener) {
        RemindDialogIos remindDialog = new RemindDialogIos(context);
        remindDialog.mDialogContent = remindContent;
        remindDialog.listener = listener;
        remindDialog.show();
        return remindDialog;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_remind_ios, null);
    }

    @Override
    protected void initView(View content) {
        TextView tvTitle = (TextView) content.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) content.findViewById(R.id.tvContent);
        TextView tvBottom = (TextView) content.findViewById(R.id.tvBottom);

        // A null or empty strTitle sets the title view to GONE, so it takes no space in the
        // layout.
        if (TextUtils.isEmpty(mDialogContent.strTitle))
            tvTitle.setVisibility(View.GONE);
        else
            tvTitle.setText(mDialogContent.strTitle);
        // The single bottom button takes its label from strRight.
        tvBottom.setText(mDialogContent.strRight);
        tvContent.setText(mDialogContent.strContent);

        tvBottom.setOnClickListener(v -> {
            // When a listener is present, the dialog is not dismissed here; the listener must call
            // dismiss() itself if the dialog should close.
            if (listener == null) {
                dismiss();
            } else {
                listener.onClick(v);
            }
        });
    }


}
