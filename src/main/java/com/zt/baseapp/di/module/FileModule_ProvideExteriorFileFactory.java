/*
 * Dagger factory for the user-visible directory. Each get pulls a Context from contextProvider and
 * hands it to FileModule.provideExteriorFile. Both constructor arguments are null-checked only
 * when assertions are on.
 */
package com.zt.baseapp.di.module;

import android.content.Context;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

/**
 * Builds the exterior (user-visible) directory from the app context.
 */
public final class FileModule_ProvideExteriorFileFactory implements Factory<File> {
  private final FileModule module;

  private final Provider<Context> contextProvider;

  public FileModule_ProvideExteriorFileFactory(FileModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    // When external storage is not mounted or the package folder cannot be created,
    // provideExteriorFile falls back to the internal files directory.
    File provided = module.provideExteriorFile(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<File> create(FileModule module, Provider<Context> contextProvider) {
    return new FileModule_ProvideExteriorFileFactory(module, contextProvider);
  }
}
