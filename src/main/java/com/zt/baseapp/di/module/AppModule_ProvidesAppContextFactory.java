/*
 * Dagger factory that returns the module's application context on each get. create and the
 * constructor only store the module, which is checked for null only when assertions are enabled.
 */
package com.zt.baseapp.di.module;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Hands out the application context held by the module.
 */
public final class AppModule_ProvidesAppContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesAppContextFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.providesAppContext();
    // A module returning null fails here with a NullPointerException instead of passing null on.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModule_ProvidesAppContextFactory(module);
  }
}
