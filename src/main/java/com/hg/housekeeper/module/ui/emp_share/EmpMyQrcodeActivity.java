/*
 * Shows the employee's QR code image loaded from a URL and lets the user save it to storage and
 * the media store. The presenter's request starts when the screen is created and again on each
 * image tap. udpateQrcode records the URL it is given and loads it into the view. Saving asks for
 * storage permission, downloads that same URL as bytes, writes them to a fixed file name in the
 * injected directory and registers the file with the system image store.
 */
package com.hg.housekeeper.module.ui.emp_share;

import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hg.housekeeper.R;
import com.hg.housekeeper.app.AppApplication;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.utils.DialogUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.melrilor.simple.rxpicture.utils.CameraHelper;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.inject.Inject;
import javax.inject.Named;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(MyQrcodePresenter.class)
public class EmpMyQrcodeActivity extends BaseActivity<MyQrcodePresenter> {
    private ImageView ivQRCode;
    private Button btnSavePic;

    /**
     * Directory for the saved image, filled by the inject call in onCreate; it is null before that
     * call.
     */
    @Named("files")
    @Inject
    public File externalFile;
    /**
     * Stays empty until udpateQrcode runs, so the URL check makes save taps do nothing before
     * then.
     */
    private String mQrcodeUrl = "";
    private String QRCODE_NAME = "emp_myqrCode.jpg";

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setBackground(R.color.TextColor_333336);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication.getAppComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myqrcode;
    }

    @Override
    protected void initView() {
        ivQRCode = (ImageView) findViewById(R.id.ivQRCode);
        TextView tvInfo = (TextView) findViewById(R.id.tvInfo);
        btnSavePic = (Button) findViewById(R.id.btnSavePic);
        // The HTML colours the middle word; the two-argument fromHtml is used on Android N and
        // later, the one-argument form on older versions.
        String textStr = "让客户用" +
                "<font color=\"#14956C\" style=\"font-size:12px\">微信</font>" +
                "扫描您的二维码";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvInfo.setText(Html.fromHtml(textStr, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvInfo.setText(Html.fromHtml(textStr));
        }
    }

    @Override
    protected void initData() {
        getPresenter().start(MyQrcodePresenter.REQUEST_MYQRCODE);
    }

    @Override
    protected void setListener() {
        ClickView(ivQRCode).subscribe(aVoid -> getPresenter().start(MyQrcodePresenter.REQUEST_MYQRCODE));
        // The storage permission is checked on every save tap; granted is false if the user
        // refuses.
        ClickView(btnSavePic).compose(new RxPermissions(this).ensure(Constant.EXTERNAL_STORAGE)).subscribe(granted -> {
            if (granted) {
                File file = new File(externalFile, QRCODE_NAME);
                // Any earlier copy under the same name is removed before the new bytes are
                // written.
                if (file.exists()) {
                    file.delete();
                }
                // Only a string that passes RegexUtils.isURL is fetched; Glide loads it again and
                // hands the image back as a byte array.
                if (RegexUtils.isURL(mQrcodeUrl)) {
                    Glide.with(this).load(mQrcodeUrl).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
                        @Override
                        public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                            saveFileToSD(file.getAbsolutePath(), resource);
                        }
                    });
                }
            } else {
                DialogUtil.showPermissionDialog(this, "相册或存储");
            }
        });
    }

    /**
     * Keeps the URL for saving and shows the image with disk caching; the same drawable appears
     * while loading and on failure.
     */
    public void udpateQrcode(String qrcodeUrl) {
        this.mQrcodeUrl = qrcodeUrl;
        Glide.with(this).load(qrcodeUrl)
                .placeholder(R.drawable.ic_myqrcode_laod_fail).diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_myqrcode_laod_fail).into(ivQRCode);
    }

    /**
     * Writes the bytes to fileName and reports success or failure in a toast. It then inserts the
     * file into the system image store titled QRCODE_NAME, logging a FileNotFoundException, and
     * passes the directory to CameraHelper.scanPic.
     */
    public void saveFileToSD(String fileName, byte[] bytes) {
        try {
            FileOutputStream output = new FileOutputStream(fileName);
            output.write(bytes);
            output.close();
            ToastUtil.showToast("图片已成功保存到" + fileName);
        } catch (Exception e) {
            ToastUtil.showToast("保存失败");
        }
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), fileName, QRCODE_NAME, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        CameraHelper.scanPic(this, externalFile);
    }
}
