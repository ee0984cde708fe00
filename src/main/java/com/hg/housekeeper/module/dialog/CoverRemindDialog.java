package com.hg.housekeeper.module.dialog;

import android.content.Context;

import com.hg.housekeeper.R;

/**
 * Asks whether the scanned data should overwrite the customer described in the content; the title
 * is the content's strTitle, or a default question when that is empty. Either button closes the
 * dialog, then calls its listener.
 */
public class CoverRemindDialog extends CustomerRemindDialog {

    protected CoverRemindDialog(Context context) {
        // This question is the title whenever the content's strTitle is null or empty.
        super(context, R.string.hgdialog_cover_title);
    }

    public static CoverRemindDialog show(Context context, DialogContent remindContent) {
        // remindContent must not be null, since its strTitle is read when the view is set up.
        return showWith(new CoverRemindDialog(context), remindContent);
    }
}
