/*
 * Fills the cache-file field of a CarCodeBaseFragment. injectMembers first runs the injector for
 * the Fragment supertype and then sets mCacheFile from the provider. A null instance throws
 * NullPointerException, and create builds the same injector as the constructor.
 */
package com.hg.housekeeper.module.ui.identify.carcode;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class CarCodeBaseFragment_MembersInjector
        implements MembersInjector<CarCodeBaseFragment> {
    private final MembersInjector<Fragment> supertypeInjector;
    private final Provider<File> mCacheFileProvider;

    public CarCodeBaseFragment_MembersInjector(
            MembersInjector<Fragment> supertypeInjector,
            Provider<File> mCacheFileProvider) {
        // These asserts reject null arguments only when Java assertions are enabled; otherwise a
        // null is stored and fails only when it is used.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mCacheFileProvider != null;
        this.mCacheFileProvider = mCacheFileProvider;
    }

    @Override
    public void injectMembers(CarCodeBaseFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.mCacheFile = mCacheFileProvider.get();
    }

    public static MembersInjector<CarCodeBaseFragment> create(
            MembersInjector<Fragment> supertypeInjector,
            Provider<File> mCacheFileProvider) {
        return new CarCodeBaseFragment_MembersInjector(supertypeInjector, mCacheFileProvider);
    }
}
