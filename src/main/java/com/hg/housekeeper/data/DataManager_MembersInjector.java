/*
 * Fills a DataManager's mRetrofitDao and mCacheFile fields from their Dagger providers after the
 * object exists. create is the static way to build this injector.
 */
package com.hg.housekeeper.data;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class DataManager_MembersInjector implements MembersInjector<DataManager> {
  private final Provider<RetrofitDao> mRetrofitDaoProvider;
  private final Provider<File> mCacheFileProvider;

  public DataManager_MembersInjector(
      Provider<RetrofitDao> mRetrofitDaoProvider, Provider<File> mCacheFileProvider) {
    // Java assert statements are skipped unless assertions are enabled, so a null provider then
    // only shows up at injection time.
    assert mRetrofitDaoProvider != null;
    this.mRetrofitDaoProvider = mRetrofitDaoProvider;
    assert mCacheFileProvider != null;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(DataManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() asks the provider anew, so the provider's scoping decides whether instances are
    // shared.
    instance.mRetrofitDao = mRetrofitDaoProvider.get();
    instance.mCacheFile = mCacheFileProvider.get();
  }

  public static MembersInjector<DataManager> create(
      Provider<RetrofitDao> mRetrofitDaoProvider, Provider<File> mCacheFileProvider) {
    return new DataManager_MembersInjector(mRetrofitDaoProvider, mCacheFileProvider);
  }
}
