/*
 * Sets the mCacheFile field of RetrofitDao_evl from a provider. injectMembers throws a
 * NullPointerException for a null target; otherwise it asks the provider once per call. create is
 * a static shortcut for the constructor.
 */
package com.bramevan.evaluationsystem.data;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class RetrofitDao_evl_MembersInjector implements MembersInjector<RetrofitDao_evl> {
  private final Provider<File> mCacheFileProvider;

  public RetrofitDao_evl_MembersInjector(Provider<File> mCacheFileProvider) {
    assert mCacheFileProvider != null;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(RetrofitDao_evl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mCacheFile = mCacheFileProvider.get();
  }

  public static MembersInjector<RetrofitDao_evl> create(Provider<File> mCacheFileProvider) {
    return new RetrofitDao_evl_MembersInjector(mCacheFileProvider);
  }
}
