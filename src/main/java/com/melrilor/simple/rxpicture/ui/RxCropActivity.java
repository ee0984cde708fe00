/*
 * Reads the source Uri from its start intent and loads it into the crop view. The title bar's
 * right action crops the framed part, saves it to a file from the presenter and finishes with
 * RESULT_OK and that file's path as an extra. A load failure shows a toast and closes the screen.
 * A crop or save failure shows a toast and leaves the screen open for another try. buildIntent and
 * getOutputPath are the two ends of this hand-off as the caller sees it.
 */
package com.melrilor.simple.rxpicture.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.melrilor.simple.R;
import com.melrilor.simple.rxpicture.RxCrop;
import com.melrilor.simple.rxpicture.utils.T;
import com.melrilor.simple.rxpicture.widget.cropview.CropImageView;
import com.melrilor.simple.rxpicture.widget.cropview.callback.CropCallback;
import com.melrilor.simple.rxpicture.widget.cropview.callback.LoadCallback;
import com.melrilor.simple.rxpicture.widget.cropview.callback.SaveCallback;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.io.File;

import nucleus.factory.RequiresPresenter;

/**
 * Crop screen: shows the image with a crop frame; "旋转" turns it a quarter, "完成" saves the part
 * inside the frame as a JPEG (at the presenter's cache path) and returns its path. Started by
 * {@link RxCrop}.
 */
@RequiresPresenter(RxCropPresenter.class)
public class RxCropActivity extends BaseActivity<RxCropPresenter> {

    /**
     * These keys are shared by buildIntent and initData, and by the result intent and
     * getOutputPath, so a key changed on one side only breaks the hand-off.
     */
    private static final String EXTRA_SOURCE = "rxp_source";
    private static final String EXTRA_OUTPUT_PATH = "rxp_output_path";

    private CropImageView mCropView;
    /**
     * Set while a crop-and-save is running so repeated taps start only one. It is cleared only on
     * failure, since success finishes the screen.
     */
    private boolean mSaving;

    public static Intent buildIntent(Context context, Uri source) {
        return new Intent(context, RxCropActivity.class)
                .putExtra(EXTRA_SOURCE, source)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * Path of the cropped file in a result intent.
     */
    public static String getOutputPath(Intent data) {
        // Returns null when the intent carries no such extra.
        return data.getStringExtra(EXTRA_OUTPUT_PATH);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("裁剪图片")
                .setRightText("完成")
                .setOnRightClickListener(view -> cropAndSave());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rxp_activity_crop;
    }

    @Override
    protected void initView() {
        mCropView = (CropImageView) findViewById(R.id.rxp_crop_view);
    }

    @Override
    protected void initData() {
        Uri source = getIntent().getParcelableExtra(EXTRA_SOURCE);
        // A missing source leaves nothing to crop, so the screen closes at once without setting a
        // result; the caller then sees the default RESULT_CANCELED.
        if (source == null) {
            finish();
            return;
        }
        mCropView.load(source, new LoadCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Throwable throwable) {
                // The error arrives on the main thread and may come after the user has already
                // left; the check avoids a toast and a second finish then.
                if (!isFinishing()) {
                    T.show(RxCropActivity.this, "图片加载失败");
                    finish();
                }
            }
        });
    }

    @Override
    protected void setListener() {
        // Each tap asks for a quarter turn clockwise; the crop view ignores taps while a turn is
        // still animating.
        findViewById(R.id.rxp_tv_rotate).setOnClickListener(view -> mCropView.rotateImage(90));
    }

    private void cropAndSave() {
        // Nothing happens before the image has loaded or while a save is already running.
        if (mSaving || mCropView.getImageBitmap() == null) {
            return;
        }
        mSaving = true;
        showLoadingDialog();
        File output = getPresenter().getFilePath(this);
        mCropView.crop(new CropCallback() {
            @Override
            public void onSuccess(Bitmap cropped) {
                // The bitmap is written through a file Uri built from the presenter's path. The
                // caller gets that same absolute path back, not the Uri the callback receives.
                mCropView.save(cropped, Uri.fromFile(output), new SaveCallback() {
                    @Override
                    public void onSuccess(Uri outputUri) {
                        closeLoadingDialog();
                        setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_PATH, output.getAbsolutePath()));
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onCropFailed();
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                onCropFailed();
            }
        });
    }

    private void onCropFailed() {
        // Clearing the guard lets the user tap the action again after a failure.
        mSaving = false;
        closeLoadingDialog();
        if (!isFinishing()) {
            T.show(this, "裁剪失败");
        }
    }
}
