/*
 * Starts the system camera or a gallery picker from an Activity or support Fragment and passes the
 * resulting image path to a callback. takePhoto first creates an empty file and records its path,
 * then hands the camera a FileProvider URI for it. The host must forward its own onActivityResult
 * here, where the request code tells which flow finished.
 */
package com.hg.housekeeper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.zt.baseapp.utils.AppContext;
import com.zt.baseapp.utils.UriUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用于使用系统相机或者相册获取图片路径
 */
public class PhotoProvider {

    /**
     * Static, so it is shared by all instances: the instance that last called takePhoto or
     * getFromAlbum decides who gets the next result.
     */
    private static OnPhotoCallback mOnPhotoCallback;

    /**
     * The two request codes only need to differ from each other and from other codes the host
     * uses, so onActivityResult can tell a camera result from a gallery result.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 0x888;

    private static final int REQUEST_CODE_LOCAL_PHOTO = 0x999;

    /**
     * The camera writes into this file rather than returning image data, so this path is what a
     * camera result reports.
     */
    private String mPublicPhotoPath;

    public PhotoProvider() {
    }

    /**
     * 调用系统相机拍照，照片保存在应用的外部图片目录中
     */
    public void takePhoto(Object obj, OnPhotoCallback back) {
        mOnPhotoCallback = back;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app handles image capture, nothing is launched and the callback is never called.
        if (takePictureIntent.resolveActivity(AppContext.getContext().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // On IOException photoFile stays null and no camera is started.
                photoFile = createPublicImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority must match a FileProvider the app declares for this directory,
                // otherwise getUriForFile throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(
                        AppContext.getContext(),
                        "com.hg.housekeeper.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                // Any other object, including a platform android.app.Fragment, starts nothing.
                if (obj instanceof Activity) {
                    ((Activity) obj).startActivityForResult(takePictureIntent,
                            REQUEST_CODE_TAKE_PHOTO);
                } else if (obj instanceof Fragment) {
                    ((Fragment) obj).startActivityForResult(takePictureIntent,
                            REQUEST_CODE_TAKE_PHOTO);
                }
            }
        }
        UriUtil.galleryAddPic(mPublicPhotoPath, AppContext.getContext());
    }

    /**
     * 从相册获取图片
     */
    public void getFromAlbum(Object obj, OnPhotoCallback back) {
        getFromAlbum(obj, "image/*", back);
    }

    /**
     * 从相册获取文件
     */
    public void getFromAlbum(Object obj, String type, OnPhotoCallback back) {
        mOnPhotoCallback = back;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);//选择图片
        // Replaces the GET_CONTENT action given to the constructor, so the intent goes out as
        // ACTION_PICK with the given MIME type.
        intent.setAction(Intent.ACTION_PICK);
        intent.putExtra("return-data", true);
        if (obj instanceof Activity) {
            ((Activity) obj).startActivityForResult(intent, REQUEST_CODE_LOCAL_PHOTO);
        } else if (obj instanceof Fragment) {
            ((Fragment) obj).startActivityForResult(intent, REQUEST_CODE_LOCAL_PHOTO);
        }
    }

    /**
     * 在Activity或Fragment的onActivityResult中调用，处理回调结果
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // A cancelled result matches neither branch and leaves the callback registered.
        if (requestCode == REQUEST_CODE_LOCAL_PHOTO && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            String filePath;
            // Build.VERSION.SDK is the API level as a string; level 19 and above goes through
            // getPath_above19.
            if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 19) {
                filePath = uri.getPath();
                filePath = UriUtil.getPath_above19(context, uri);
            } else {
                filePath = UriUtil.getFilePath_below19(context, uri);
            }

            // The path is resolved even with no callback set and is then dropped.
            if (mOnPhotoCallback == null) {
                return;
            }

            mOnPhotoCallback.success(filePath);
        }
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            if (resultCode == Activity.RESULT_OK && mPublicPhotoPath != null) {
                // A plain absolute path has no scheme, so getPath returns it unchanged.
                Uri uri = Uri.parse(mPublicPhotoPath);
                String path = uri.getPath();
                if (mOnPhotoCallback != null) {
                    mOnPhotoCallback.success(path);
                }
            }
        }
    }

    /**
     * 创建一个新的用于保存照相后的图片的文件
     */
    private File createPublicImageFile() throws IOException {
        //创建一个用于存储的新的图片的文件名
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile adds a random part between this prefix and ".jpg", so two photos taken in
        // the same second still get distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        //获取图片的保存路径
        File storageDir = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // 记录图片路径，供拍照回调使用
        mPublicPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Because the callback is static, this also stops results for every other instance.
     */
    public void destroy() {
        mOnPhotoCallback = null;
        mPublicPhotoPath = null;
    }

    public interface OnPhotoCallback {
        void success(String path);
    }
}
