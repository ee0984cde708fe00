/*
 * Offers a bottom choice between taking a photo and picking one from the album. show() takes the
 * listener up front. Each option dismisses the dialog and then calls select() with the matching
 * FromType; the cancel entry only dismisses.
 */
package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseAnimDialog;

public class PhotoSelectDialog extends BaseAnimDialog {

    private OnPhotoTypeListener mOnPhotoTypeListener;

    protected PhotoSelectDialog(Context context) {
        super(context);
    }

    public static PhotoSelectDialog show(Context context, OnPhotoTypeListener onPhotoTypeListener) {
        PhotoSelectDialog dialog = new PhotoSelectDialog(context);
        // The listener may be null, in which case taps only close the dialog.
        dialog.mOnPhotoTypeListener = onPhotoTypeListener;
        dialog.show();
        return dialog;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_photo_select, null);
    }

    @Override
    protected void initView(View contentView) {

        contentView.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.tvTakePhoto).setOnClickListener(v -> {
            // The dialog is dismissed before the caller handles the choice, on both option rows.
            dismiss();
            if (mOnPhotoTypeListener != null)
                mOnPhotoTypeListener.select(FromType.FROM_CAMERA);
        });
        contentView.findViewById(R.id.tvFromAlbum).setOnClickListener(v -> {
            dismiss();
            if (mOnPhotoTypeListener != null)
                mOnPhotoTypeListener.select(FromType.FROM_ALBUM);
        });

    }

    public interface OnPhotoTypeListener {
        void select(FromType type);
    }

    public enum FromType {
        FROM_CAMERA,
        FROM_ALBUM
    }
}
