package com.hg.housekeeper.module.ui;

import android.content.Context;

import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class MainPresenter_MembersInjector
    implements MembersInjector<MainPresenter> {
  private final MembersInjector<BasePresenter<MainActivity>> supertypeInjector;
  private final Provider<File> downLoadFileProvider;
  private final Provider<Context> mContextProvider;

  public MainPresenter_MembersInjector(
      MembersInjector<BasePresenter<MainActivity>> supertypeInjector,
      Provider<File> downLoadFileProvider,
      Provider<Context> mContextProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert downLoadFileProvider != null;
    this.downLoadFileProvider = downLoadFileProvider;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public void injectMembers(MainPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.downLoadFile = downLoadFileProvider.get();
    instance.mContext = mContextProvider.get();
  }

  public static MembersInjector<MainPresenter> create(
      MembersInjector<BasePresenter<MainActivity>> supertypeInjector,
      Provider<File> downLoadFileProvider,
      Provider<Context> mContextProvider) {
    return new MainPresenter_MembersInjector(
        supertypeInjector, downLoadFileProvider, mContextProvider);
  }
}
