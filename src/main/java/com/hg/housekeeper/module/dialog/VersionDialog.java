package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseDialog;

/**
 * Upgrade prompt: title, release notes (scrollable when long), a left button (e.g. 以后再说) that
 * can be hidden for a forced upgrade, and a right button (立即升级) whose text the caller changes
 * once the download is done (安装). The buttons only call their listeners, so the dialog stays open
 * unless a listener closes it; without a listener a button just closes it.
 */
public class VersionDialog extends BaseDialog {

    /**
     * Must not be null: show reads strRight from it, and initView reads all its texts.
     */
    private DialogContent mDialogContent;
    private boolean mLeftVisible = true;
    /**
     * Kept apart from the content so setRightText can change the button before or after the view
     * exists.
     */
    private String mRightText;
    private TextView tvLeft;
    private TextView tvRight;
    private View vButtonDivider;

    protected VersionDialog(Context context) {
        super(context);
    }

    public static VersionDialog show(Context context, DialogContent content) {
        VersionDialog dialog = new VersionDialog(context);
        dialog.mDialogContent = content;
        // content must not be null.
        dialog.mRightText = content.strRight;
        dialog.show();
        return dialog;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_version, null);
    }

    @Override
    protected void initView(View content) {
        TextView tvTitle = (TextView) content.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) content.findViewById(R.id.tvContent);
        tvLeft = (TextView) content.findViewById(R.id.tvLeft);
        tvRight = (TextView) content.findViewById(R.id.tvRight);
        vButtonDivider = content.findViewById(R.id.vButtonDivider);

        tvTitle.setText(mDialogContent.strTitle);
        tvContent.setText(mDialogContent.strContent);
        tvContent.setMovementMethod(new ScrollingMovementMethod());
        tvLeft.setText(mDialogContent.strLeft);
        tvLeft.setTextColor(mDialogContent.leftColor);
        // Shows mRightText, so a setRightText called before the view existed still takes effect.
        tvRight.setText(mRightText);
        tvRight.setTextColor(mDialogContent.rightColor);
        // Applies a setLeftVisible made before the view existed.
        applyLeftVisible();

        // With a listener the dialog stays open; the listener must dismiss it if it should close.
        tvLeft.setOnClickListener(v -> {
            if (mOnDialogLeftListener != null)
                mOnDialogLeftListener.click();
            else
                dismiss();
        });
        tvRight.setOnClickListener(v -> {
            if (mOnDialogRightListener != null)
                mOnDialogRightListener.click();
            else
                dismiss();
        });
    }

    /** Shows or hides the left button; hidden, the right button takes the whole row. */
    public void setLeftVisible(boolean visible) {
        mLeftVisible = visible;
        applyLeftVisible();
    }

    /** The right button, whose text tells whether it upgrades or installs. */
    public TextView getTvRight() {
        // Null until the view is set up.
        return tvRight;
    }

    public void setRightText(String text) {
        mRightText = text;
        // Before initView tvRight is null. The text is kept and shown once the view exists.
        if (tvRight != null)
            tvRight.setText(text);
    }

    private void applyLeftVisible() {
        // Before initView the views are null. mLeftVisible is kept and applied in initView.
        if (tvLeft != null) {
            tvLeft.setVisibility(mLeftVisible ? View.VISIBLE : View.GONE);
            // The divider goes with the left button, so a lone right button has none beside it.
            vButtonDivider.setVisibility(mLeftVisible ? View.VISIBLE : View.GONE);
        }
    }
}
