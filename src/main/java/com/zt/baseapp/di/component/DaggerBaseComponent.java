/*
 * Builds and holds the app-wide object graph. The Builder collects a required AppModule and an
 * optional FileModule, initialize wires the module factories into providers, and each accessor
 * only calls get() on its provider. Every binding is wrapped in a ScopedProvider, so each value is
 * created on first request and the same instance is returned after that. The file providers feed
 * into one another, which fixes the order in which they must be assigned.
 */
package com.zt.baseapp.di.component;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.zt.baseapp.di.module.AppModule;
import com.zt.baseapp.di.module.AppModule_ProvideAppFactory;
import com.zt.baseapp.di.module.AppModule_ProvideResourcesFactory;
import com.zt.baseapp.di.module.AppModule_ProvidesAppContextFactory;
import com.zt.baseapp.di.module.FileModule;
import com.zt.baseapp.di.module.FileModule_ProvideDirFileFactory;
import com.zt.baseapp.di.module.FileModule_ProvideExteriorFileFactory;
import com.zt.baseapp.di.module.FileModule_ProvideSaveFileFactory;
import com.zt.baseapp.di.module.FileModule_ProviderCacheFileFactory;
import com.zt.baseapp.di.module.FileModule_ProviderNetworkFileFactory;

import dagger.internal.ScopedProvider;

import java.io.File;

import javax.inject.Provider;

public final class DaggerBaseComponent implements BaseComponent {
  private Provider<File> provideExteriorFileProvider;

  private Provider<File> provideDirFileProvider;

  private Provider<File> providerCacheFileProvider;

  private Provider<File> providerNetworkFileProvider;

  private Provider<File> provideSaveFileProvider;

  private Provider<Application> provideAppProvider;

  private Provider<Context> providesAppContextProvider;

  private Provider<Resources> provideResourcesProvider;

  private DaggerBaseComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Assigned first because the exterior, dir and save file factories all take this provider, and
    // a later assignment would hand them a null field.
    this.providesAppContextProvider =
        ScopedProvider.create(AppModule_ProvidesAppContextFactory.create(builder.appModule));

    this.provideExteriorFileProvider =
        ScopedProvider.create(
            FileModule_ProvideExteriorFileFactory.create(
                builder.fileModule, providesAppContextProvider));

    this.provideDirFileProvider =
        ScopedProvider.create(
            FileModule_ProvideDirFileFactory.create(builder.fileModule, providesAppContextProvider));

    // The cache and network directories are built from the dir provider, so it must be assigned
    // above them; because it is scoped, both share one root instance.
    this.providerCacheFileProvider =
        ScopedProvider.create(
            FileModule_ProviderCacheFileFactory.create(builder.fileModule, provideDirFileProvider));

    this.providerNetworkFileProvider =
        ScopedProvider.create(
            FileModule_ProviderNetworkFileFactory.create(
                builder.fileModule, provideDirFileProvider));

    // The save-file factory's root argument comes from the exterior-file provider, not the dir
    // provider that rootFile() returns.
    this.provideSaveFileProvider =
        ScopedProvider.create(
            FileModule_ProvideSaveFileFactory.create(
                builder.fileModule, providesAppContextProvider, provideExteriorFileProvider));

    // The app and Resources bindings take no other provider, so they can be assigned in any
    // position.
    this.provideAppProvider =
        ScopedProvider.create(AppModule_ProvideAppFactory.create(builder.appModule));

    this.provideResourcesProvider =
        ScopedProvider.create(AppModule_ProvideResourcesFactory.create(builder.appModule));
  }

  @Override
  public File exteriorFile() {
    return provideExteriorFileProvider.get();
  }

  @Override
  public File cacheFile() {
    return providerCacheFileProvider.get();
  }

  @Override
  public File rootFile() {
    return provideDirFileProvider.get();
  }

  @Override
  public File networkFile() {
    return providerNetworkFileProvider.get();
  }

  @Override
  public File saveFiles() {
    return provideSaveFileProvider.get();
  }

  @Override
  public Application application() {
    return provideAppProvider.get();
  }

  @Override
  public Context applicationContext() {
    return providesAppContextProvider.get();
  }

  @Override
  public Resources resources() {
    return provideResourcesProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private FileModule fileModule;

    private Builder() {}

    /**
     * Throws without an AppModule because the context, and through it every file binding, comes
     * from that module; a missing FileModule falls back to a new default one.
     */
    public BaseComponent build() {
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      if (fileModule == null) {
        this.fileModule = new FileModule();
      }
      return new DaggerBaseComponent(this);
    }

    /**
     * Rejects null at once with a NullPointerException; a second call replaces the earlier module.
     */
    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }

    public Builder fileModule(FileModule fileModule) {
      if (fileModule == null) {
        throw new NullPointerException("fileModule");
      }
      this.fileModule = fileModule;
      return this;
    }
  }
}
