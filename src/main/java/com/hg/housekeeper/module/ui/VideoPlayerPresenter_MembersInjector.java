/*
 * Fills a VideoPlayerPresenter's injected fields: the supertype injector handles BasePresenter's
 * members first, then mExternalFile is set from its provider; create builds an instance from both
 * dependencies.
 */
package com.hg.housekeeper.module.ui;

import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class VideoPlayerPresenter_MembersInjector
    implements MembersInjector<VideoPlayerPresenter> {
  private final MembersInjector<BasePresenter<VideoPlayerActivity>> supertypeInjector;
  private final Provider<File> mExternalFileProvider;

  public VideoPlayerPresenter_MembersInjector(
      MembersInjector<BasePresenter<VideoPlayerActivity>> supertypeInjector,
      Provider<File> mExternalFileProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mExternalFileProvider != null;
    this.mExternalFileProvider = mExternalFileProvider;
  }

  @Override
  public void injectMembers(VideoPlayerPresenter instance) {
    // A null instance fails at once rather than partway through injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Provider.get runs on every injection, so each presenter gets whatever File the provider
    // returns at that moment.
    instance.mExternalFile = mExternalFileProvider.get();
  }

  public static MembersInjector<VideoPlayerPresenter> create(
      MembersInjector<BasePresenter<VideoPlayerActivity>> supertypeInjector, 
      Provider<File> mExternalFileProvider) {
    return new VideoPlayerPresenter_MembersInjector(supertypeInjector, mExternalFileProvider);
  }
}
