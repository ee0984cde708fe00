/*
 * Implements AppComponent by wiring one members-injector per injectable type to providers that
 * read files and the application context from a BaseComponent. A caller first gives the
 * BaseComponent to the Builder; build then runs initialize once, which creates the providers and
 * the injectors that hold them. Each inject method just forwards the instance to its stored
 * injector. The providers keep no value of their own: every get asks BaseComponent again, so a
 * null from it shows up as an exception during injection, not at build time.
 */
package com.hg.housekeeper.di.component;

import android.content.Context;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.DataManager_MembersInjector;
import com.hg.housekeeper.data.RetrofitDao;
import com.hg.housekeeper.data.RetrofitDao_Factory;
import com.hg.housekeeper.data.RetrofitDao_MembersInjector;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.UserManager_MembersInjector;
import com.hg.housekeeper.module.ui.FullImageActivity;
import com.hg.housekeeper.module.ui.FullImageActivity_MembersInjector;
import com.hg.housekeeper.module.ui.MainPresenter;
import com.hg.housekeeper.module.ui.MainPresenter_MembersInjector;
import com.hg.housekeeper.module.ui.VideoPlayerPresenter;
import com.hg.housekeeper.module.ui.VideoPlayerPresenter_MembersInjector;
import com.hg.housekeeper.module.ui.chat.ChatPresenter;
import com.hg.housekeeper.module.ui.emp_share.EmpMyQrcodeActivity;
import com.hg.housekeeper.module.ui.emp_share.EmpMyQrcodeActivity_MembersInjector;
import com.hg.housekeeper.module.ui.identify.carcode.CarCodeBaseFragment;
import com.hg.housekeeper.module.ui.identify.carcode.CarCodeBaseFragment_MembersInjector;
import com.hg.housekeeper.module.ui.identify.carcode.CarCodePresenter;
import com.hg.housekeeper.module.ui.identify.carcode.CarCodePresenter_MembersInjector;
import com.hg.housekeeper.module.ui.identify.license.LicenseVideoFragment;
import com.hg.housekeeper.module.ui.identify.license.LicenseVideoFragment_MembersInjector;
import com.hg.housekeeper.module.ui.identify.vehicle.VehicleVideoFragment;
import com.hg.housekeeper.module.ui.identify.vehicle.VehicleVideoFragment_MembersInjector;
import com.hg.housekeeper.module.ui.identify.vin.VinBaseFragment;
import com.hg.housekeeper.module.ui.identify.vin.VinBaseFragment_MembersInjector;
import com.hg.housekeeper.module.ui.reception.ReceptionRemarkPresenter;
import com.hg.housekeeper.module.ui.reception.ReceptionRemarkPresenter_MembersInjector;
import com.hg.housekeeper.module.ui.reception.ReceptionSignPresenter;
import com.hg.housekeeper.module.ui.reception.ReceptionSignPresenter_MembersInjector;
import com.hg.housekeeper.module.ui.reception.ReceptionSurfacePresenter;
import com.hg.housekeeper.module.ui.reception.ReceptionSurfacePresenter_MembersInjector;
import com.hg.housekeeper.utils.CompressManager;
import com.hg.housekeeper.utils.CompressManager_MembersInjector;
import com.zt.baseapp.di.component.BaseComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import java.io.File;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Most injectors here share this provider, which reads BaseComponent.cacheFile on each get.
   */
  private Provider<File> cacheFileProvider;

  private MembersInjector<RetrofitDao> retrofitDaoMembersInjector;

  /**
   * Lets DataManager receive a RetrofitDao configured by retrofitDaoMembersInjector.
   */
  private Provider<RetrofitDao> retrofitDaoProvider;

  private MembersInjector<DataManager> dataManagerMembersInjector;

  /**
   * Used only by the UserManager, CompressManager and MainPresenter injectors.
   */
  private Provider<Context> applicationContextProvider;

  private MembersInjector<UserManager> userManagerMembersInjector;

  private MembersInjector<CompressManager> compressManagerMembersInjector;

  private MembersInjector<MainPresenter> mainPresenterMembersInjector;

  private MembersInjector<LicenseVideoFragment> licenseVideoFragmentMembersInjector;

  private MembersInjector<VehicleVideoFragment> vehicleVideoFragmentMembersInjector;

  private MembersInjector<CarCodeBaseFragment> carCodeBaseFragmentMembersInjector;

  /**
   * Only the FullImageActivity and VideoPlayerPresenter injectors read this file provider.
   */
  private Provider<File> exteriorFileProvider;

  private MembersInjector<FullImageActivity> fullImageActivityMembersInjector;

  private MembersInjector<VideoPlayerPresenter> videoPlayerPresenterMembersInjector;

  private MembersInjector<ReceptionRemarkPresenter> receptionRemarkPresenterMembersInjector;

  private MembersInjector<ReceptionSurfacePresenter> receptionSurfacePresenterMembersInjector;

  private MembersInjector<ReceptionSignPresenter> receptionSignPresenterMembersInjector;

  private MembersInjector<CarCodePresenter> carCodePresenterMembersInjector;

  /**
   * Only the EmpMyQrcodeActivity injector reads this provider.
   */
  private Provider<File> saveFilesProvider;

  private MembersInjector<EmpMyQrcodeActivity> empMyQrcodeActivityMembersInjector;

  private MembersInjector<VinBaseFragment> vinBaseFragmentMembersInjector;

  private DaggerAppComponent(Builder builder) {
    // The assert runs only when the JVM enables assertions; build always passes itself, so the
    // builder is non-null in practice.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Call baseComponent(...) on the returned Builder before build, or build throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Assignment order in this method matters. Each create call receives the current value of the
    // fields it is given, so a provider must be assigned before any injector that takes it. Moving
    // this assignment below the RetrofitDao injector would hand that injector null instead of this
    // provider.
    this.cacheFileProvider =
        new Factory<File>() {
          @Override
          public File get() {
            // BaseComponent is asked again on every get, with no caching here. A null result is
            // rejected because the component method is not marked @Nullable.
            File provided = builder.baseComponent.cacheFile();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // RetrofitDao gets only the cache file injected.
    this.retrofitDaoMembersInjector = RetrofitDao_MembersInjector.create(cacheFileProvider);

    // This is built from the injector just above, so it must follow it. DataManager then takes
    // both this provider and cacheFileProvider.
    this.retrofitDaoProvider = RetrofitDao_Factory.create(retrofitDaoMembersInjector);

    this.dataManagerMembersInjector =
        DataManager_MembersInjector.create(retrofitDaoProvider, cacheFileProvider);

    // Follows the same pattern as cacheFileProvider: it reads applicationContext from
    // BaseComponent on each call and fails at once on null.
    this.applicationContextProvider =
        new Factory<Context>() {
          @Override
          public Context get() {
            Context provided = builder.baseComponent.applicationContext();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // UserManager and CompressManager receive the same two providers, in opposite argument order.
    this.userManagerMembersInjector =
        UserManager_MembersInjector.create(cacheFileProvider, applicationContextProvider);

    this.compressManagerMembersInjector =
        CompressManager_MembersInjector.create(applicationContextProvider, cacheFileProvider);

    // MembersInjectors.noOp fills the first argument of these create calls, so that slot injects
    // nothing and only the providers after it supply values. For example, injecting a
    // MainPresenter draws on cacheFileProvider and applicationContextProvider.
    this.mainPresenterMembersInjector =
        MainPresenter_MembersInjector.create(
            MembersInjectors.noOp(), cacheFileProvider, applicationContextProvider);

    this.licenseVideoFragmentMembersInjector =
        LicenseVideoFragment_MembersInjector.create(
            MembersInjectors.noOp(), cacheFileProvider);

    this.vehicleVideoFragmentMembersInjector =
        VehicleVideoFragment_MembersInjector.create(
            MembersInjectors.noOp(), cacheFileProvider);

    this.carCodeBaseFragmentMembersInjector =
        CarCodeBaseFragment_MembersInjector.create(
            MembersInjectors.noOp(), cacheFileProvider);

    // This is created after the cache-file injectors but before the two injectors that take it.
    this.exteriorFileProvider =
        new Factory<File>() {
          @Override
          public File get() {
            File provided = builder.baseComponent.exteriorFile();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.fullImageActivityMembersInjector =
        FullImageActivity_MembersInjector.create(
            MembersInjectors.noOp(), exteriorFileProvider);

    this.videoPlayerPresenterMembersInjector =
        VideoPlayerPresenter_MembersInjector.create(
            MembersInjectors.noOp(), exteriorFileProvider);

    this.receptionRemarkPresenterMembersInjector =
        ReceptionRemarkPresenter_MembersInjector.create(
            MembersInjectors.noOp(), cacheFileProvider);

    this.receptionSurfacePresenterMembersInjector =
        ReceptionSurfacePresenter_MembersInjector.create(
            MembersInjectors.noOp(), cacheFileProvider);

    this.receptionSignPresenterMembersInjector =
        ReceptionSignPresenter_MembersInjector.create(
            MembersInjectors.noOp(), cacheFileProvider);

    this.carCodePresenterMembersInjector =
        CarCodePresenter_MembersInjector.create(
            MembersInjectors.noOp(), cacheFileProvider);

    // Reads saveFiles on each call, and is assigned just ahead of the only injector that uses it.
    this.saveFilesProvider =
        new Factory<File>() {
          @Override
          public File get() {
            File provided = builder.baseComponent.saveFiles();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.empMyQrcodeActivityMembersInjector =
        EmpMyQrcodeActivity_MembersInjector.create(
            MembersInjectors.noOp(), saveFilesProvider);

    // VinBaseFragment uses the cache file, like the reception and car-code presenters.
    this.vinBaseFragmentMembersInjector =
        VinBaseFragment_MembersInjector.create(
            MembersInjectors.noOp(), cacheFileProvider);
  }

  /**
   * Each inject method below only forwards to the injector that initialize stored, so it relies on
   * initialize having run in the constructor.
   */
  @Override
  public void inject(RetrofitDao retrofitDao) {
    retrofitDaoMembersInjector.injectMembers(retrofitDao);
  }

  /**
   * For example, inject(dataManager) has its injector draw a RetrofitDao from retrofitDaoProvider,
   * itself set up with cacheFileProvider, plus a File from cacheFileProvider. Both files trace
   * back to BaseComponent.cacheFile.
   */
  @Override
  public void inject(DataManager dataManager) {
    dataManagerMembersInjector.injectMembers(dataManager);
  }

  @Override
  public void inject(UserManager userManager) {
    userManagerMembersInjector.injectMembers(userManager);
  }

  @Override
  public void inject(CompressManager compressManager) {
    compressManagerMembersInjector.injectMembers(compressManager);
  }

  @Override
  public void inject(MainPresenter mainPresenter) {
    mainPresenterMembersInjector.injectMembers(mainPresenter);
  }

  @Override
  public void inject(LicenseVideoFragment licenseVideoFragment) {
    licenseVideoFragmentMembersInjector.injectMembers(licenseVideoFragment);
  }

  @Override
  public void inject(VehicleVideoFragment vehicleVideoFragment) {
    vehicleVideoFragmentMembersInjector.injectMembers(vehicleVideoFragment);
  }

  @Override
  public void inject(CarCodeBaseFragment carCodeBaseFragment) {
    carCodeBaseFragmentMembersInjector.injectMembers(carCodeBaseFragment);
  }

  /**
   * No injector field exists for ChatPresenter; the no-op injector is used, so this call leaves
   * the presenter unchanged.
   */
  @Override
  public void inject(ChatPresenter chatPresenter) {
    MembersInjectors.noOp().injectMembers(chatPresenter);
  }

  @Override
  public void inject(FullImageActivity fullImageActivity) {
    fullImageActivityMembersInjector.injectMembers(fullImageActivity);
  }

  @Override
  public void inject(VideoPlayerPresenter videoPlayerPresenter) {
    videoPlayerPresenterMembersInjector.injectMembers(videoPlayerPresenter);
  }

  @Override
  public void inject(ReceptionRemarkPresenter receptionRemarkPresenter) {
    receptionRemarkPresenterMembersInjector.injectMembers(receptionRemarkPresenter);
  }

  @Override
  public void inject(ReceptionSurfacePresenter receptionSurfacePresenter) {
    receptionSurfacePresenterMembersInjector.injectMembers(receptionSurfacePresenter);
  }

  @Override
  public void inject(ReceptionSignPresenter receptionSignPresenter) {
    receptionSignPresenterMembersInjector.injectMembers(receptionSignPresenter);
  }

  @Override
  public void inject(CarCodePresenter carCodePresenter) {
    carCodePresenterMembersInjector.injectMembers(carCodePresenter);
  }

  @Override
  public void inject(EmpMyQrcodeActivity empMyQrcodeActivity) {
    empMyQrcodeActivityMembersInjector.injectMembers(empMyQrcodeActivity);
  }

  @Override
  public void inject(VinBaseFragment vinBaseFragment) {
    vinBaseFragmentMembersInjector.injectMembers(vinBaseFragment);
  }

  /**
   * Holds the one required dependency. build may be called more than once, and each call makes a
   * new component over the same BaseComponent.
   */
  public static final class Builder {
    private BaseComponent baseComponent;

    private Builder() {}

    /**
     * A missing baseComponent is rejected here so the providers in initialize never dereference a
     * null BaseComponent.
     */
    public AppComponent build() {
      if (baseComponent == null) {
        throw new IllegalStateException("baseComponent must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder baseComponent(BaseComponent baseComponent) {
      // Null is refused at once with NullPointerException. A later call replaces the earlier
      // value, and returning this allows chaining with build.
      if (baseComponent == null) {
        throw new NullPointerException("baseComponent");
      }
      this.baseComponent = baseComponent;
      return this;
    }
  }
}
