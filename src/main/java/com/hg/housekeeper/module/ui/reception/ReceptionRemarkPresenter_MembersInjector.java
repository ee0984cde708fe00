package com.hg.housekeeper.module.ui.reception;

import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

/**
 * Fills a presenter's injected fields: first the base-class members through the supertype
 * injector, then mCacheFile from its provider. The constructor's null checks run only when
 * assertions are enabled. injectMembers throws NullPointerException for a null instance. create is
 * the factory that wires both dependencies.
 */
public final class ReceptionRemarkPresenter_MembersInjector implements MembersInjector<ReceptionRemarkPresenter> {
  private final MembersInjector<BasePresenter<ReceptionRemarkActivity>> supertypeInjector;

  private final Provider<File> mCacheFileProvider;

  public ReceptionRemarkPresenter_MembersInjector(
      MembersInjector<BasePresenter<ReceptionRemarkActivity>> supertypeInjector,
      Provider<File> mCacheFileProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mCacheFileProvider != null;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(ReceptionRemarkPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mCacheFile = mCacheFileProvider.get();
  }

  public static MembersInjector<ReceptionRemarkPresenter> create(
      MembersInjector<BasePresenter<ReceptionRemarkActivity>> supertypeInjector,
      Provider<File> mCacheFileProvider) {
    return new ReceptionRemarkPresenter_MembersInjector(supertypeInjector, mCacheFileProvider);
  }
}
