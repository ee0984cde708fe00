/*
 * Copies a cache File and a Context into an existing UserManager's mCacheFile and mContext fields.
 * Each injectMembers call asks both providers once for a value; create is a static shortcut to the
 * constructor.
 */
package com.hg.housekeeper.data;

import android.content.Context;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class UserManager_MembersInjector implements MembersInjector<UserManager> {
  private final Provider<File> mCacheFileProvider;
  private final Provider<Context> mContextProvider;

  public UserManager_MembersInjector(
      Provider<File> mCacheFileProvider, Provider<Context> mContextProvider) {
    // These asserts only run when Java assertions are enabled; otherwise a null provider is stored
    // here and fails only when injectMembers calls get() on it.
    assert mCacheFileProvider != null;
    this.mCacheFileProvider = mCacheFileProvider;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public void injectMembers(UserManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes straight into UserManager's fields, so those fields must stay visible to this
    // package.
    instance.mCacheFile = mCacheFileProvider.get();
    instance.mContext = mContextProvider.get();
  }

  public static MembersInjector<UserManager> create(
      Provider<File> mCacheFileProvider, Provider<Context> mContextProvider) {
    return new UserManager_MembersInjector(mCacheFileProvider, mContextProvider);
  }
}
