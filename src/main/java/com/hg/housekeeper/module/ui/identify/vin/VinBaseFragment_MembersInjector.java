/*
 * Dagger member injector for VinBaseFragment that runs the Fragment supertype injection first,
 * then puts the cache File from its provider into the fragment's package-visible mCacheFile field.
 * A new File is requested from the provider on each injectMembers call.
 */
package com.hg.housekeeper.module.ui.identify.vin;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class VinBaseFragment_MembersInjector implements MembersInjector<VinBaseFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<File> mCacheFileProvider;

  /**
   * Both arguments are checked only by assert statements, which run only when assertions are
   * enabled.
   */
  public VinBaseFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<File> mCacheFileProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mCacheFileProvider != null;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(VinBaseFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype is injected before this class's own field, so Fragment-level members are set
    // before mCacheFile.
    supertypeInjector.injectMembers(instance);
    instance.mCacheFile = mCacheFileProvider.get();
  }

  /**
   * Static factory equivalent to calling the constructor with the same two arguments.
   */
  public static MembersInjector<VinBaseFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<File> mCacheFileProvider) {
    return new VinBaseFragment_MembersInjector(supertypeInjector, mCacheFileProvider);
  }
}
