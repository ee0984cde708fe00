/*
 * Fills VehicleVideoFragment's injected field. injectMembers rejects a null instance, runs the
 * Fragment supertype injector first, then stores the cache provider's value in mCacheFile.
 * onCreate later narrows that value to a file inside it. The constructor's asserts only run when
 * JVM assertions are enabled.
 */
package com.hg.housekeeper.module.ui.identify.vehicle;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class VehicleVideoFragment_MembersInjector implements MembersInjector<VehicleVideoFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<File> mCacheFileProvider;

  public VehicleVideoFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<File> mCacheFileProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mCacheFileProvider != null;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(VehicleVideoFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mCacheFile = mCacheFileProvider.get();
  }

  public static MembersInjector<VehicleVideoFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<File> mCacheFileProvider) {
    return new VehicleVideoFragment_MembersInjector(supertypeInjector, mCacheFileProvider);
  }
}
