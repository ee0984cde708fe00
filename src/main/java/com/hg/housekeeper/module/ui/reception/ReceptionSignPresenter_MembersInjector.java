/*
 * MembersInjector for ReceptionSignPresenter: injectMembers first runs the injector for
 * BasePresenter's members, then sets mCacheFile from the File provider. create is the static
 * factory that builds one from those two dependencies.
 */
package com.hg.housekeeper.module.ui.reception;

import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class ReceptionSignPresenter_MembersInjector implements
        MembersInjector<ReceptionSignPresenter> {
  private final MembersInjector<BasePresenter<ReceptionSignActivity>> supertypeInjector;
  private final Provider<File> mCacheFileProvider;

  public ReceptionSignPresenter_MembersInjector(
      MembersInjector<BasePresenter<ReceptionSignActivity>> supertypeInjector,
      Provider<File> mCacheFileProvider) {
    // These checks run only when JVM assertions are enabled; otherwise null arguments are accepted
    // without error.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mCacheFileProvider != null;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(ReceptionSignPresenter instance) {
    // A null instance fails right away with a NullPointerException, before either injector step
    // runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype is injected first, so the base-class members are set before this class's
    // field.
    supertypeInjector.injectMembers(instance);
    // get is called on every injection; whether each call returns the same File depends on the
    // provider's binding.
    instance.mCacheFile = mCacheFileProvider.get();
  }

  public static MembersInjector<ReceptionSignPresenter> create(
      MembersInjector<BasePresenter<ReceptionSignActivity>> supertypeInjector,
      Provider<File> mCacheFileProvider) {
    return new ReceptionSignPresenter_MembersInjector(supertypeInjector, mCacheFileProvider);
  }
}
