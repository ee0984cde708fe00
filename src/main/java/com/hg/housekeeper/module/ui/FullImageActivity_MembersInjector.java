/*
 * Dagger members injector for FullImageActivity. It first applies the supertype's injections, then
 * sets externalFile from its provider. The asserts catch null arguments only when Java assertions
 * are enabled. A null activity always throws NullPointerException.
 */
package com.hg.housekeeper.module.ui;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class FullImageActivity_MembersInjector implements MembersInjector<FullImageActivity> {

  private final MembersInjector<RxAppCompatActivity> supertypeInjector;
  private final Provider<File> externalFileProvider;

  public FullImageActivity_MembersInjector(
      MembersInjector<RxAppCompatActivity> supertypeInjector,
      Provider<File> externalFileProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert externalFileProvider != null;
    this.externalFileProvider = externalFileProvider;
  }

  @Override
  public void injectMembers(FullImageActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.externalFile = externalFileProvider.get();
  }

  /**
   * Static factory equivalent to calling the constructor.
   */
  public static MembersInjector<FullImageActivity> create(
      MembersInjector<RxAppCompatActivity> supertypeInjector,
      Provider<File> externalFileProvider) {
    return new FullImageActivity_MembersInjector(supertypeInjector, externalFileProvider);
  }
}
