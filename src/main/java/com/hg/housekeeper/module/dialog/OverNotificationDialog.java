/*
 * Shows a notification dialog with one toggle text view, built on CommonDialog's content hooks.
 * Tapping the toggle flips its selected state. The right-button callback then reports that state
 * to OnOverNotificationListener.
 */
package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;

public class OverNotificationDialog extends CommonDialog {

    private OnOverNotificationListener mOnOverNotificationListener;

    public static OverNotificationDialog show(Context context){
        OverNotificationDialog dialog = new OverNotificationDialog(context);
        dialog.show();
        return dialog;
    }

    protected OverNotificationDialog(Context context) {
        super(context);
    }

    @Override
    protected View getDialogContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_reception_over_notification, null);
    }

    @Override
    protected void initDialogContentView(View dialogContentView) {

        TextView tvIsSendWX = (TextView) dialogContentView.findViewById(R.id.tvIsSendWX);

        // The view's own selected flag holds the choice, and no field mirrors it.
        tvIsSendWX.setOnClickListener(view -> tvIsSendWX.setSelected(!tvIsSendWX.isSelected()));

        // The handler reads isSelected() when the button is pressed, not when the dialog is built,
        // so the latest toggle state is reported.
        setOnDialogRightListener(() -> {
            if (mOnOverNotificationListener != null)
                mOnOverNotificationListener.select(tvIsSendWX.isSelected());
        });

    }

    public void setOnOverNotificationListener(OnOverNotificationListener onOverNotificationListener) {
        mOnOverNotificationListener = onOverNotificationListener;
    }

    public interface OnOverNotificationListener{
        void select(boolean isSendWXNotification);
    }
}
