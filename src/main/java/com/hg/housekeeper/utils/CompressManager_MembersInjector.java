/*
 * Injects dependencies into an existing CompressManager by setting its mContext and mCacheFile
 * fields from two providers. create and the constructor only store the providers, and each
 * injectMembers call asks both providers for a value at that moment. A null instance throws
 * NullPointerException, while the constructor's null checks run only when assertions are enabled.
 */
package com.hg.housekeeper.utils;

import android.content.Context;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class CompressManager_MembersInjector
    implements MembersInjector<CompressManager> {
  private final Provider<Context> mContextProvider;

  private final Provider<File> mCacheFileProvider;

  public CompressManager_MembersInjector(
      Provider<Context> mContextProvider, Provider<File> mCacheFileProvider) {
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert mCacheFileProvider != null;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(CompressManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mContext = mContextProvider.get();
    instance.mCacheFile = mCacheFileProvider.get();
  }

  public static MembersInjector<CompressManager> create(
      Provider<Context> mContextProvider, Provider<File> mCacheFileProvider) {
    return new CompressManager_MembersInjector(mContextProvider, mCacheFileProvider);
  }
}
