package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;

/**
 * Asks whether to open the details of the customer described in the content; the title is the
 * content's strTitle, or a default question when that is empty. Either button closes the
 * dialog, then calls its listener.
 */
public class ToCustomerRemindDialog extends RemindDialog {

    protected ToCustomerRemindDialog(Context context) {
        super(context);
    }

    public static ToCustomerRemindDialog show(Context context, DialogContent remindContent) {
        ToCustomerRemindDialog dialog = new ToCustomerRemindDialog(context);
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
            tvTitle.setText(R.string.hgdialog_to_customer_title);
        else
            tvTitle.setText(mDialogContent.strTitle);
    }
}
