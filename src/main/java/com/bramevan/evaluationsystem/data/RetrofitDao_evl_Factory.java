/*
 * Supplies RetrofitDao_evl objects to the injection graph. get constructs an object, whose
 * constructor already builds its Retrofit, and then has the members injector set mCacheFile. Each
 * get call returns a new object.
 */
package com.bramevan.evaluationsystem.data;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class RetrofitDao_evl_Factory implements Factory<RetrofitDao_evl> {
  private final MembersInjector<RetrofitDao_evl> membersInjector;

  public RetrofitDao_evl_Factory(MembersInjector<RetrofitDao_evl> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public RetrofitDao_evl get() {
    RetrofitDao_evl instance = new RetrofitDao_evl();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<RetrofitDao_evl> create(MembersInjector<RetrofitDao_evl> membersInjector) {
    return new RetrofitDao_evl_Factory(membersInjector);
  }
}
