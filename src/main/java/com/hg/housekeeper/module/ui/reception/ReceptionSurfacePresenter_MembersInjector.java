/*
 * Fills the injected fields of ReceptionSurfacePresenter. It runs the injector for the
 * BasePresenter part first, then sets mCacheFile from its provider. Null constructor arguments are
 * caught only when assertions are enabled, but a null instance always throws NullPointerException.
 */
package com.hg.housekeeper.module.ui.reception;

import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class ReceptionSurfacePresenter_MembersInjector implements MembersInjector<ReceptionSurfacePresenter> {
  private final MembersInjector<BasePresenter<ReceptionSurfaceActivity>> supertypeInjector;
  private final Provider<File> mCacheFileProvider;

  public ReceptionSurfacePresenter_MembersInjector(
      MembersInjector<BasePresenter<ReceptionSurfaceActivity>> supertypeInjector,
      Provider<File> mCacheFileProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mCacheFileProvider != null;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(ReceptionSurfacePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype's fields are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Asks the provider for the file on each injection.
    instance.mCacheFile = mCacheFileProvider.get();
  }

  /**
   * Static factory for the same constructor.
   */
  public static MembersInjector<ReceptionSurfacePresenter> create(
      MembersInjector<BasePresenter<ReceptionSurfaceActivity>> supertypeInjector,
      Provider<File> mCacheFileProvider) {
    return new ReceptionSurfacePresenter_MembersInjector(supertypeInjector, mCacheFileProvider);
  }
}
