/*
 * Dagger members injector for LicenseVideoFragment: injectMembers runs the Fragment supertype
 * injector first, then fills mCacheFile from its provider.
 */
package com.hg.housekeeper.module.ui.identify.license;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class LicenseVideoFragment_MembersInjector implements MembersInjector<LicenseVideoFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<File> mCacheFileProvider;

  /**
   * The assertions check for non-null dependencies only when assertions are enabled.
   */
  public LicenseVideoFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<File> mCacheFileProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mCacheFileProvider != null;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(LicenseVideoFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // A fresh provider value is taken on each injection; onCreate then replaces it with a file
    // inside that directory.
    instance.mCacheFile = mCacheFileProvider.get();
  }

  public static MembersInjector<LicenseVideoFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<File> mCacheFileProvider) {
    return new LicenseVideoFragment_MembersInjector(supertypeInjector, mCacheFileProvider);
  }
}
