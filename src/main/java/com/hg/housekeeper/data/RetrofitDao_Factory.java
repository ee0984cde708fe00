/*
 * Builds a new RetrofitDao on each get(): it calls the no-argument constructor, then runs the
 * members injector on the new object before returning it.
 */
package com.hg.housekeeper.data;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class RetrofitDao_Factory implements Factory<RetrofitDao> {
  private final MembersInjector<RetrofitDao> membersInjector;

  public RetrofitDao_Factory(MembersInjector<RetrofitDao> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public RetrofitDao get() {
    RetrofitDao instance = new RetrofitDao();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<RetrofitDao> create(MembersInjector<RetrofitDao> membersInjector) {
    return new RetrofitDao_Factory(membersInjector);
  }
}
