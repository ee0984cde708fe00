/*
 * Full-screen viewer for one image path or URL, passed in with buildBundle. Glide loads the image
 * into a zoomable PhotoView on a black background, and a tap closes the viewer. A long press
 * offers a save choice, which writes a time-named .jpg into the injected externalFile directory.
 * URLs are downloaded as bytes and local files are copied. A media scan broadcast then lets the
 * gallery see the new file.
 */
package com.hg.housekeeper.module.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hg.housekeeper.R;
import com.hg.housekeeper.app.AppApplication;
import com.hg.housekeeper.module.dialog.IosBottomChoiceDialog;
import com.hg.housekeeper.utils.ActivityAnimation;
import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

import javax.inject.Inject;
import javax.inject.Named;

import uk.co.senab.photoview.PhotoView;

public class FullImageActivity extends RxAppCompatActivity {
  private static final String KEY_IMAGE = "key_image";

  private PhotoView ivPhoto;
  private LinearLayout llFull;

  private String mImagePath;
  private Drawable mBackground;

  /**
   * Set by the app component in onCreate; the directory that saved images are written into.
   */
  @Inject @Named("") public File externalFile;

  /**
   * Callers put this bundle into the launching intent's extras, and onCreate reads the path back
   * under KEY_IMAGE.
   */
  public static Bundle buildBundle(String imagePath) {
    Bundle bundle = new Bundle();
    bundle.putString(KEY_IMAGE, imagePath);
    return bundle;
  }

  /**
   * Asks the media scanner to index the saved file so that it appears in gallery apps.
   */
  private static void scanPhoto(Context ctx, String imgFileName) {
    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    File file = new File(imgFileName);
    Uri contentUri = Uri.fromFile(file);
    mediaScanIntent.setData(contentUri);
    ctx.sendBroadcast(mediaScanIntent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection runs before the long-press handler is set up, because that handler needs
    // externalFile.
    AppApplication.getAppComponent().inject(this);
    setContentView(R.layout.activity_full_image);
    mImagePath = getIntent().getStringExtra(KEY_IMAGE);

    ivPhoto = (PhotoView) findViewById(R.id.ivPhoto);
    llFull = (LinearLayout) findViewById(R.id.llFull);

    //设置图片点击退出
    ivPhoto.setOnViewTapListener((view, x, y) -> finish());

    // The long-press subscription ends when the activity is destroyed.
    RxView.longClicks(ivPhoto)
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(aVoid -> IosBottomChoiceDialog.show(this, "保存").setOnItemChoseListener(
            position -> {
              // The name is the current time in milliseconds, so saves made at least a millisecond
              // apart get separate files.
              final File file =
                  new File(externalFile, Long.toString(System.currentTimeMillis()) + ".jpg");
              if (RegexUtils.isURL(mImagePath)) {
                // Remote images are fetched again by Glide as encoded bytes and written to disk
                // asynchronously, once the bytes are ready.
                Glide.with(this).load(mImagePath).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
                  @Override
                  public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                    saveFileToSD(file.getAbsolutePath(), resource);
                    //相册刷新
                    scanPhoto(FullImageActivity.this, file.getAbsolutePath());
                  }
                });
              } else {
                // Local paths are copied straight to the target file.
                FileUtils.copyFile(mImagePath, file.getAbsolutePath());
                ToastUtil.showToast("图片已成功保存到" + file.getAbsolutePath());
                //相册刷新
                scanPhoto(this, file.getAbsolutePath());
              }
            }));

    mBackground = new ColorDrawable(Color.BLACK);
    llFull.setBackground(mBackground);

    Glide.with(this).load(mImagePath).into(ivPhoto);
  }

  /**
   * Any exception while opening or writing the file shows a failure toast instead of propagating.
   */
  public void saveFileToSD(String filePath, byte[] imgBytes) {
    try {
      FileOutputStream fos = new FileOutputStream(filePath);
      fos.write(imgBytes);
      fos.close();
      ToastUtil.showToast("图片已成功保存到" + filePath);
    } catch (Exception ex) {
      ToastUtil.showToast("保存失败");
    }
  }

  /**
   * Every close, whether by tap or by back, runs the shrinking exit animation.
   */
  @Override public void finish() {
    super.finish();
    ActivityAnimation.AnimSmaller(this);
  }
}
