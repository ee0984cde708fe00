/*
 * Dagger factory that calls AppModule.provideResources on each get and returns its Resources.
 * create wraps the given module; the constructor's non-null check runs only when assertions are
 * enabled.
 */
package com.zt.baseapp.di.module;

import android.content.res.Resources;

import dagger.internal.Factory;

/**
 * Hands out the application's resources.
 */
public final class AppModule_ProvideResourcesFactory implements Factory<Resources> {
  private final AppModule module;

  public AppModule_ProvideResourcesFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Resources get() {
    Resources provided = module.provideResources();
    // A null from the module is turned into an immediate NullPointerException, so callers never
    // receive null.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Resources> create(AppModule module) {
    return new AppModule_ProvideResourcesFactory(module);
  }
}
