/*
 * Sets RetrofitDao's cache file field from its provider. A null instance throws
 * NullPointerException before any field is touched.
 */
package com.hg.housekeeper.data;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class RetrofitDao_MembersInjector implements MembersInjector<RetrofitDao> {
  private final Provider<File> mCacheFileProvider;

  public RetrofitDao_MembersInjector(Provider<File> mCacheFileProvider) {
    assert mCacheFileProvider != null;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(RetrofitDao instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only mCacheFile is set; the static Retrofit and client are left as they are.
    instance.mCacheFile = mCacheFileProvider.get();
  }

  public static MembersInjector<RetrofitDao> create(Provider<File> mCacheFileProvider) {
    return new RetrofitDao_MembersInjector(mCacheFileProvider);
  }
}
