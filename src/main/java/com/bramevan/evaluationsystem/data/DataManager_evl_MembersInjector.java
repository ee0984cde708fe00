/*
 * Fills the two injected fields of DataManager_evl, each from its own provider. create wraps the
 * constructor. injectMembers throws a NullPointerException for a null target before it asks any
 * provider for a value.
 */
package com.bramevan.evaluationsystem.data;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class DataManager_evl_MembersInjector implements MembersInjector<DataManager_evl> {
  private final Provider<RetrofitDao_evl> mRetrofitDaoProvider;

  private final Provider<File> mCacheFileProvider;

  public DataManager_evl_MembersInjector(
      Provider<RetrofitDao_evl> mRetrofitDaoProvider, Provider<File> mCacheFileProvider) {
    assert mRetrofitDaoProvider != null;
    this.mRetrofitDaoProvider = mRetrofitDaoProvider;
    assert mCacheFileProvider != null;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(DataManager_evl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked once per injection, so what a second injection receives depends on
    // how that provider is scoped.
    instance.mRetrofitDao = mRetrofitDaoProvider.get();
    instance.mCacheFile = mCacheFileProvider.get();
  }

  public static MembersInjector<DataManager_evl> create(
      Provider<RetrofitDao_evl> mRetrofitDaoProvider, Provider<File> mCacheFileProvider) {
    return new DataManager_evl_MembersInjector(mRetrofitDaoProvider, mCacheFileProvider);
  }
}
