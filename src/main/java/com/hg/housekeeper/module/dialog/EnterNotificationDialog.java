package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;

/**
 * Vehicle-entry prompt with two toggles, sending the WX entry notification and showing the
 * activity page; 确定 reports both (each toggle's state is the selected flag of its view).
 */
public class EnterNotificationDialog extends CommonDialog {

    /**
     * Null until set; 确定 then only closes the dialog.
     */
    private OnEnterNotificationListener mOnEnterNotificationListener;

    /**
     * The listener is set after show. It is read only when 确定 is tapped, so setting it on the
     * returned dialog is enough.
     */
    public static EnterNotificationDialog show(Context context) {
        EnterNotificationDialog dialog = new EnterNotificationDialog(context);
        dialog.show();
        return dialog;
    }

    protected EnterNotificationDialog(Context context) {
        super(context);
    }

    @Override
    protected View getDialogContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_reception_enter_notification, null);
    }

    @Override
    protected void initDialogContentView(View dialogContentView) {
        // Called from CommonDialog.initView with the body made by getDialogContentView.
        TextView tvIsSendWX = (TextView) dialogContentView.findViewById(R.id.tvIsSendWX);
        TextView tvIsShowActivity = (TextView) dialogContentView.findViewById(R.id.tvIsShowActivity);

        // Each tap flips the selected flag. The starting state is whatever the layout gives.
        tvIsSendWX.setOnClickListener(view -> tvIsSendWX.setSelected(!tvIsSendWX.isSelected()));
        tvIsShowActivity.setOnClickListener(view -> tvIsShowActivity.setSelected(!tvIsShowActivity.isSelected()));

        // Only 确定 reports; 取消, back and a touch outside report nothing.
        setOnDialogRightListener(() -> {
            // Both toggles are read at the moment 确定 is tapped.
            if (mOnEnterNotificationListener != null)
                mOnEnterNotificationListener.select(tvIsSendWX.isSelected(), tvIsShowActivity.isSelected());
        });
    }

    public void setOnEnterNotificationListener(OnEnterNotificationListener onEnterNotificationListener) {
        mOnEnterNotificationListener = onEnterNotificationListener;
    }

    public interface OnEnterNotificationListener {
        void select(boolean isSendWXNotification, boolean isShowActivityPage);
    }
}
