/*
 * Presenter for the scanning activity that gets its cache-directory file from the application
 * component and holds no other state. Injection happens in onCreate, so the field is null before
 * that.
 */
package com.hg.housekeeper.module.ui.identify.carcode;

import android.os.Bundle;

import com.hg.housekeeper.app.AppApplication;
import com.zt.baseapp.module.base.AbstractBaseView;
import com.zt.baseapp.module.base.BasePresenter;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

public class CarCodePresenter extends BasePresenter<AbstractBaseView> {
    @Inject
    @Named("cache")
    public File mCacheFile;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppApplication.getAppComponent().inject(this);
    }
}
