package com.hg.housekeeper.module.dialog;

import android.content.Context;

import com.hg.housekeeper.R;

/**
 * Asks whether to open the details of the customer described in the content; the title is the
 * content's strTitle, or a default question when that is empty. Either button closes the
 * dialog, then calls its listener.
 */
public class ToCustomerRemindDialog extends CustomerRemindDialog {

    protected ToCustomerRemindDialog(Context context) {
        // This question is the title whenever the content's strTitle is null or empty.
        super(context, R.string.hgdialog_to_customer_title);
    }

    public static ToCustomerRemindDialog show(Context context, DialogContent remindContent) {
        // remindContent must not be null, since its strTitle is read when the view is set up.
        return showWith(new ToCustomerRemindDialog(context), remindContent);
    }
}
