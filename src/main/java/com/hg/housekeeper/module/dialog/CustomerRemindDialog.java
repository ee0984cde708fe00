package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;

/**
 * Question about the customer described in the content, shared by {@link CoverRemindDialog} and
 * {@link ToCustomerRemindDialog}: the title is the content's strTitle, or the subclass's default
 * question when that is empty. Either button closes the dialog, then calls its listener.
 */
abstract class CustomerRemindDialog extends RemindDialog {

    @StringRes
    private final int mDefaultTitle;

    /**
     * defaultTitle is a string resource, shown when the content brings no title.
     */
    CustomerRemindDialog(Context context, @StringRes int defaultTitle) {
        super(context);
        mDefaultTitle = defaultTitle;
    }

    /** Shows the dialog over remindContent and returns it. */
    static <T extends CustomerRemindDialog> T showWith(T dialog, DialogContent remindContent) {
        // Stored before show so that initView finds the content.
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
        // The title is set after super.initView, so this title is the one that shows.
        super.initView(content);
        TextView tvTitle = (TextView) content.findViewById(R.id.tvTitle);
        // A null or empty strTitle falls back to the subclass's default question.
        if (TextUtils.isEmpty(mDialogContent.strTitle))
            tvTitle.setText(mDefaultTitle);
        else
            tvTitle.setText(mDialogContent.strTitle);
    }
}
