/*
 * Factory that derives the network-directory File by passing the root File to
 * FileModule.providerNetworkFile on each get().
 */
package com.zt.baseapp.di.module;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class FileModule_ProviderNetworkFileFactory implements Factory<File> {
  private final FileModule module;

  private final Provider<File> rootFileProvider;

  public FileModule_ProviderNetworkFileFactory(
      FileModule module, Provider<File> rootFileProvider) {
    assert module != null;
    this.module = module;
    assert rootFileProvider != null;
    this.rootFileProvider = rootFileProvider;
  }

  @Override
  public File get() {
    // The root File is fetched again on every call; any caching comes only from the ScopedProvider
    // the component wraps around this factory.
    File provided = module.providerNetworkFile(rootFileProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<File> create(FileModule module, Provider<File> rootFileProvider) {
    return new FileModule_ProviderNetworkFileFactory(module, rootFileProvider);
  }
}
