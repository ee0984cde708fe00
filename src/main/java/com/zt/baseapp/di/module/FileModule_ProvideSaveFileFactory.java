/*
 * Factory that builds the save-file File by passing the current context and a root File to
 * FileModule.provideSaveFile on every get(). It caches nothing itself; DaggerBaseComponent wraps
 * it in a ScopedProvider, which turns the result into a single shared instance.
 */
package com.zt.baseapp.di.module;

import android.content.Context;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class FileModule_ProvideSaveFileFactory implements Factory<File> {
  private final FileModule module;

  private final Provider<Context> contextProvider;

  private final Provider<File> rootFileProvider;

  public FileModule_ProvideSaveFileFactory(
      FileModule module, Provider<Context> contextProvider, Provider<File> rootFileProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert rootFileProvider != null;
    this.rootFileProvider = rootFileProvider;
  }

  @Override
  public File get() {
    // Both providers are queried on each call, and a null from the module becomes a
    // NullPointerException instead of a null binding.
    File provided = module.provideSaveFile(contextProvider.get(), rootFileProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<File> create(
      FileModule module, Provider<Context> contextProvider, Provider<File> rootFileProvider) {
    return new FileModule_ProvideSaveFileFactory(module, contextProvider, rootFileProvider);
  }
}
