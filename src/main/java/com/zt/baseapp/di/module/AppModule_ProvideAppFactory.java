/*
 * Dagger factory for the Application binding. get() asks the module each time and throws if the
 * result is null, since provideApp is not marked @Nullable; create wraps a module in a new
 * factory.
 */
package com.zt.baseapp.di.module;

import android.app.Application;

import dagger.internal.Factory;

/**
 * Hands out the application held by the module.
 */
public final class AppModule_ProvideAppFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvideAppFactory(AppModule module) {
    // This check runs only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    Application provided = module.provideApp();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Application> create(AppModule module) {
    return new AppModule_ProvideAppFactory(module);
  }
}
