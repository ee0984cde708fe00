/*
 * Shows a QR code bitmap in an animated dialog with a close icon. show() stores the bitmap before
 * opening the dialog, and initView puts it into the image view.
 */
package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseAnimDialog;

/**
 * 二维码信息弹框
 */
public class QRCodeInfoDialog extends BaseAnimDialog {

    private Bitmap mQRCodeBitmap;

    public static QRCodeInfoDialog show(Context context, Bitmap qrCodeBitmap){
        QRCodeInfoDialog qrCodeInfoDialog = new QRCodeInfoDialog(context);
        // The bitmap is assigned before show() so it is available to initView.
        qrCodeInfoDialog.mQRCodeBitmap = qrCodeBitmap;
        qrCodeInfoDialog.show();
        return qrCodeInfoDialog;
    }

    protected QRCodeInfoDialog(Context context) {
        super(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_qrcode_info, null);
    }

    @Override
    protected void initView(View contentView) {
        // The close icon is the only control, and it just dismisses.
        contentView.findViewById(R.id.ivClose).setOnClickListener(view -> dismiss());

        ImageView ivQRCode = (ImageView)contentView.findViewById(R.id.ivQRCode);
        ivQRCode.setImageBitmap(mQRCodeBitmap);

    }
}
