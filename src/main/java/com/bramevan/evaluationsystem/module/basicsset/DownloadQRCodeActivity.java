/*
 * Shows an enlarged full-screen QR code for the URL passed in the "qrCodeUrl" extra and saves it
 * to the gallery on request. The static startActivity is the entry point that puts that extra.
 * onCreate rebuilds the bitmap from it, and the save handler reuses that same bitmap.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.utils.ScanCodeUtil;
import com.zt.baseapp.utils.ImageUtils;
import com.zt.baseapp.utils.ToastUtil;

/**
 * 二维码保存到本地
 */
public class DownloadQRCodeActivity extends Activity {

    public static void startActivity(Context context, String qrCodeUrl) {
        Intent intent = new Intent(context, DownloadQRCodeActivity.class);
        intent.putExtra("qrCodeUrl", qrCodeUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_download_qr_code);

        //设置二维码
        ImageView ivQrCode = (ImageView) findViewById(R.id.ivQrCode);
        // Drawn at 400x400, twice the size of the list thumbnail; a null result shows the default
        // image and also makes the save button do nothing.
        Bitmap bitmap = ScanCodeUtil.generateSimpleBitmap(getIntent().getStringExtra("qrCodeUrl"), 400, 400);
        if(bitmap != null) {
            ivQrCode.setImageBitmap(bitmap);
        } else {
            ivQrCode.setImageResource(R.drawable.defaut_image);
        }

        /*结束界面*/
        findViewById(R.id.rlMain).setOnClickListener(view -> finish());

        //保存图片
        findViewById(R.id.tvSave).setOnClickListener(view -> {
            // The screen closes after any save attempt, successful or not; an empty or null path
            // from saveImageToGallery counts as a failure.
            if (bitmap != null) {
                String savePath = ImageUtils.saveImageToGallery(DownloadQRCodeActivity.this, bitmap);
                if (!TextUtils.isEmpty(savePath)) {
                    ToastUtil.showToast("图片已保存至“" + savePath + "”");
                } else {
                    ToastUtil.showToast("保存失败");
                }
                finish();
            }
        });
    }
}
