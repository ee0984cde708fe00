/*
 * Dagger-style component implementation that builds a chain of providers and members injectors
 * from a BaseComponent, then uses them to fill the fields of DataManager_evl and RetrofitDao_evl
 * instances. A Builder must receive a non-null BaseComponent before build, and the constructor
 * then calls initialize once to wire the graph. The cache file is fetched from the base component
 * on each request. The RetrofitDao_evl provider is built on its members injector, and the
 * DataManager_evl injector takes both the DAO provider and the cache file provider.
 */
package com.bramevan.evaluationsystem.di;

import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.data.DataManager_evl_MembersInjector;
import com.bramevan.evaluationsystem.data.RetrofitDao_evl;
import com.bramevan.evaluationsystem.data.RetrofitDao_evl_Factory;
import com.bramevan.evaluationsystem.data.RetrofitDao_evl_MembersInjector;
import com.zt.baseapp.di.component.BaseComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class DaggerEvaluationComponent implements EvaluationComponent {
  private MembersInjector<RetrofitDao_evl> retrofitDao_evlMembersInjector;

  private Provider<RetrofitDao_evl> retrofitDao_evlProvider;

  private Provider<File> cacheFileProvider;

  private MembersInjector<DataManager_evl> dataManager_evlMembersInjector;

  private DaggerEvaluationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each get call delegates to the base component, so a null cache file fails only when
    // something is injected, not during build.
    this.cacheFileProvider =
        new Factory<File>() {
          @Override
          public File get() {
            File provided = builder.baseComponent.cacheFile();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.retrofitDao_evlMembersInjector =
        RetrofitDao_evl_MembersInjector.create(cacheFileProvider);

    // The factory is created from the injector assigned just above, so these two assignments must
    // keep this order.
    this.retrofitDao_evlProvider = RetrofitDao_evl_Factory.create(retrofitDao_evlMembersInjector);

    this.dataManager_evlMembersInjector =
        DataManager_evl_MembersInjector.create(retrofitDao_evlProvider, cacheFileProvider);
  }

  @Override
  public void inject(DataManager_evl dataManager_evl) {
    dataManager_evlMembersInjector.injectMembers(dataManager_evl);
  }

  @Override
  public void inject(RetrofitDao_evl retrofitDao_evl) {
    retrofitDao_evlMembersInjector.injectMembers(retrofitDao_evl);
  }

  public static final class Builder {
    private BaseComponent baseComponent;

    private Builder() {}

    public EvaluationComponent build() {
      // build refuses to run without the base component, because the cache file provider reads
      // from it.
      if (baseComponent == null) {
        throw new IllegalStateException("baseComponent must be set");
      }
      return new DaggerEvaluationComponent(this);
    }

    public Builder baseComponent(BaseComponent baseComponent) {
      if (baseComponent == null) {
        throw new NullPointerException("baseComponent");
      }
      this.baseComponent = baseComponent;
      return this;
    }
  }
}
