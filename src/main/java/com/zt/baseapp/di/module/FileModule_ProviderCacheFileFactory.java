/*
 * Factory that derives the cache-directory File by handing the root File to
 * FileModule.providerCacheFile each time get() is called.
 */
package com.zt.baseapp.di.module;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class FileModule_ProviderCacheFileFactory implements Factory<File> {
  private final FileModule module;

  private final Provider<File> rootFileProvider;

  public FileModule_ProviderCacheFileFactory(
      FileModule module, Provider<File> rootFileProvider) {
    assert module != null;
    this.module = module;
    assert rootFileProvider != null;
    this.rootFileProvider = rootFileProvider;
  }

  @Override
  public File get() {
    // A null result throws a NullPointerException, so callers never receive a null cache
    // directory.
    File provided = module.providerCacheFile(rootFileProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<File> create(FileModule module, Provider<File> rootFileProvider) {
    return new FileModule_ProviderCacheFileFactory(module, rootFileProvider);
  }
}
