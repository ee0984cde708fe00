/*
 * Supplies the signature screen with a cache directory File, injected from the app component in
 * onCreate and read by the activity when it builds the save path.
 */
package com.hg.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.hg.housekeeper.app.AppApplication;
import com.zt.baseapp.module.base.BasePresenter;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

public class ReceptionSignPresenter extends BasePresenter<ReceptionSignActivity>
{
    /**
     * Public so the activity can read it directly and the injector can assign it; it stays null
     * until onCreate runs the injection.
     */
    @Inject @Named("cache") public File mCacheFile;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppApplication.getAppComponent()
                      .inject(this);
    }
}
