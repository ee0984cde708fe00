/*
 * Fills the cache-directory field of a CarCodePresenter. injectMembers runs the BasePresenter
 * injector first and then assigns mCacheFile from the provider. A null instance throws
 * NullPointerException, and create is a static factory that builds the same injector as the
 * constructor.
 */
package com.hg.housekeeper.module.ui.identify.carcode;

import com.zt.baseapp.module.base.AbstractBaseView;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class CarCodePresenter_MembersInjector
        implements MembersInjector<CarCodePresenter> {
    private final MembersInjector<BasePresenter<AbstractBaseView>> supertypeInjector;
    private final Provider<File> mCacheFileProvider;

    public CarCodePresenter_MembersInjector(
            MembersInjector<BasePresenter<AbstractBaseView>> supertypeInjector,
            Provider<File> mCacheFileProvider) {
        // These asserts check for null only when Java assertions are enabled; otherwise a null
        // argument is stored unchecked.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mCacheFileProvider != null;
        this.mCacheFileProvider = mCacheFileProvider;
    }

    @Override
    public void injectMembers(CarCodePresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // The provider is asked on every injection, so each call stores whatever File the provider
        // returns at that moment.
        instance.mCacheFile = mCacheFileProvider.get();
    }

    public static MembersInjector<CarCodePresenter> create(
            MembersInjector<BasePresenter<AbstractBaseView>> supertypeInjector,
            Provider<File> mCacheFileProvider) {
        return new CarCodePresenter_MembersInjector(supertypeInjector, mCacheFileProvider);
    }
}
