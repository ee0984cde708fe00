/*
 * Holds the injected directory where VideoPlayerActivity saves video copies, with injection done
 * in onCreate.
 */
package com.hg.housekeeper.module.ui;

import android.os.Bundle;

import com.hg.housekeeper.app.AppApplication;
import com.zt.baseapp.module.base.BasePresenter;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

public class VideoPlayerPresenter extends BasePresenter<VideoPlayerActivity> {
    @Inject
    @Named("")
    public File mExternalFile;

    @Override
    protected void onCreate(Bundle savedState) {
        // Injecting before super.onCreate sets mExternalFile before the base presenter starts.
        AppApplication.getAppComponent().inject(this);
        super.onCreate(savedState);
    }

    public File getExternalFile() {
        return mExternalFile;
    }
}
