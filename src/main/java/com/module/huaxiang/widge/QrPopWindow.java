/*
 * Full-screen popup that shows a QR image and a name, and can save that QR image into the public
 * DCIM folder. The constructor inflates the layout and wires the close and save buttons. setQr
 * with a URL both displays the image and stores the URL. Later, saveQrCode reloads that URL
 * through Glide as encoded bytes and hands them to saveBitmap, which writes the file and registers
 * it with the gallery. setQr with a Bitmap only displays it, so saving works only after the URL
 * variant has been called.
 */
package com.module.huaxiang.widge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.module.huaxiang.R;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QrPopWindow extends PopupWindow {

    private View view;
    private Context context;
    /**
     * Set through setCloseListener; the close button calls it without a check, so it needs to be
     * set before the popup is shown.
     */
    CloseListener listener;
    Bitmap bitmap;
    ImageView iv_staff_qr_pt;
    TextView tv_name;
    /**
     * Set only by setQr(String); saveQrCode does nothing while it is null or empty.
     */
    String qrCodeUrl;
    public QrPopWindow(Context mContext) {
        this.context = mContext;
        view = LayoutInflater.from(context).inflate(R.layout.item_popup_qr, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.popup_qr);
        view.findViewById(R.id.iv_close).setOnClickListener((v)->{
                this.dismiss();
                listener.close();
        });

        view.findViewById(R.id.tv_saveQr).setOnClickListener((view1)->{
            saveQrCode();
        });

        iv_staff_qr_pt = (ImageView) view.findViewById(R.id.iv_staff_qr);
        tv_name = (TextView) view.findViewById(R.id.tv_name);

    }

    /**
     * Reloads the stored URL through Glide as a bitmap re-encoded to bytes, and writes those bytes
     * when they arrive asynchronously.
     */
    private void saveQrCode() {
        if( !TextUtils.isEmpty(qrCodeUrl)){
            Glide.with(context).load(qrCodeUrl)
                    .asBitmap()
                    .toBytes()
                    .into(new SimpleTarget<byte[]>() {
                        @Override
                        public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                            saveBitmap(resource);
                        }
            });
        }
    }


    /**
     * Writes the bytes to UserQr.png in the DCIM directory, replacing any earlier file of that
     * name. It then inserts the image into MediaStore and broadcasts a media scan for the path.
     * Toasts report success, a missing file or unmounted storage.
     */
    public void saveBitmap(byte[] bytes) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            FileOutputStream fileOutputStream = null;

            try {
                // 获得存储卡的路径
                String sdCardDir = Environment
                        .getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM).getPath();
                String path = sdCardDir + "/UserQr.png";
                // The directory, not the file, is created when missing so that the stream can open
                // the path inside it.
                File file = new File(sdCardDir);
                // 判断文件夹是否存在,如果不存在就创建，否则不创建
                if (!file.exists()) {
                    file.mkdirs();
                }
                fileOutputStream = new FileOutputStream(path);

                fileOutputStream.write(bytes);
                // 通知系统相册刷新
                File mPhotoFile= new File(path);

                // The file's presence, checked before the stream is closed in finally, decides
                // which toast is shown.
                if (mPhotoFile.exists()){
                    MediaStore.Images.Media.insertImage(
                            context.getContentResolver(),
                            path, "UserQr.png", null);
                    Uri uri = Uri.fromFile(new File(path ));
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    ToastUtil.showToast("已保存至相册");
                }else{
                    ToastUtil.showToast("保存失败");
                }

            } catch (IOException e) {
                // IO failures are only logged, so no toast appears in that case.
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            ToastUtil.showToast("请检查SD卡是否可用");
        }
    }


    public void setCloseListener(CloseListener listener){
        this.listener = listener;
    }
    public interface CloseListener{
        void close();
    }

    public void setQr(Bitmap bitmap){
        this.bitmap = bitmap;
        iv_staff_qr_pt.setImageBitmap(this.bitmap);
    }


    /**
     * Empty URLs are ignored, leaving any previous URL and image in place.
     */
    public void setQr(String qrUrl){
        if ( !TextUtils.isEmpty(qrUrl)){
            qrCodeUrl = qrUrl;
            UiUtil.setImage(  iv_staff_qr_pt,qrUrl);
    }
    }

    public void setName(String name){
        tv_name.setText(name);
    }

}
