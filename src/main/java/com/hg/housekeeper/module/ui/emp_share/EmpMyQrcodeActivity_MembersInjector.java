/*
 * Fills EmpMyQrcodeActivity's injected members for Dagger: first the base activity's members, then
 * externalFile from its provider, which is asked for a value on each injection.
 */
package com.hg.housekeeper.module.ui.emp_share;

import com.zt.baseapp.module.base.BaseActivity;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class EmpMyQrcodeActivity_MembersInjector
    implements MembersInjector<EmpMyQrcodeActivity> {
  private final MembersInjector<BaseActivity<MyQrcodePresenter>> supertypeInjector;
  private final Provider<File> externalFileProvider;

  public EmpMyQrcodeActivity_MembersInjector(
      MembersInjector<BaseActivity<MyQrcodePresenter>> supertypeInjector,
      Provider<File> externalFileProvider) {
    // These asserts run only with assertions enabled; otherwise a null provider is accepted here
    // and fails at injection time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert externalFileProvider != null;
    this.externalFileProvider = externalFileProvider;
  }

  @Override
  public void injectMembers(EmpMyQrcodeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.externalFile = externalFileProvider.get();
  }

  /**
   * Static factory that builds the injector from its two dependencies.
   */
  public static MembersInjector<EmpMyQrcodeActivity> create(
      MembersInjector<BaseActivity<MyQrcodePresenter>> supertypeInjector,
      Provider<File> externalFileProvider) {
    return new EmpMyQrcodeActivity_MembersInjector(supertypeInjector, externalFileProvider);
  }
}
