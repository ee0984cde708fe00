package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;

/**
 * Asks whether the scanned data should overwrite the customer described in the content; the title
 * is the content's strTitle, or a default question when that is empty. Either button closes the
 * dialog, then calls its listener.
 */
public class CoverRemindDialog extends RemindDialog {

    protected CoverRemindDialog(Context context) {
        super(context);
    }

    public static CoverRemindDialog show(Context context, DialogContent remindContent) {
        CoverRemindDialog dialog = new CoverRemindDialog(context);
        dialog.mDialogContent = remindContent;
        dialog.show();
        return dialog;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_customer_remind, null);
    }

    @Override
    protected void initView(View content) {
        super.initView(content);
        TextView tvTitle = (TextView) content.findViewById(R.id.tvTitle);
        if (TextUtils.isEmpty(mDialogContent.strTitle))
            tvTitle.setText(R.string.hgdialog_cover_title);
        else
            tvTitle.setText(mDialogContent.strTitle);
    }
}
