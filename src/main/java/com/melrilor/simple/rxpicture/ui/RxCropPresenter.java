/*
 * Builds a path for a new JPEG in a "cache" subfolder of the disk cache directory and creates any
 * missing folders on the way. It does not create the file itself.
 */
package com.melrilor.simple.rxpicture.ui;

import android.content.Context;
import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.TimeUtils;

import java.io.File;

public class RxCropPresenter extends BasePresenter<RxCropActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    public File getFilePath(Context context) {
        File file = FileUtils.getDiskCacheDir(context, "");
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        File pathFile = new File(file, "cache");
        if (!pathFile.exists() || !pathFile.isDirectory()) {
            pathFile.mkdirs();
        }
        // The name is "scv" plus the TimeUtils string in the pattern yyyyMMdd_HHmmss, so two calls
        // that get the same string return the same path.
        String fileName = "scv" + TimeUtils.getNowTimeString("yyyyMMdd_HHmmss") + ".jpeg";
        File file1 = new File(pathFile, fileName);
        return file1;
    }
}
