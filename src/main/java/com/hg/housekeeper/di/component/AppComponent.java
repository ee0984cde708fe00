/*
 * Declares a Dagger component that depends on BaseComponent and lists the objects it can fill in
 * place: data-layer classes, a compression helper, and several presenters, activities and
 * fragments. Each inject method takes an instance built elsewhere and sets its injected members.
 * Nothing is returned, so callers must invoke inject before using those members.
 */
package com.hg.housekeeper.di.component;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.RetrofitDao;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.di.MainScope;
import com.hg.housekeeper.module.ui.FullImageActivity;
import com.hg.housekeeper.module.ui.MainPresenter;
import com.hg.housekeeper.module.ui.VideoPlayerPresenter;
import com.hg.housekeeper.module.ui.chat.ChatPresenter;
import com.hg.housekeeper.module.ui.emp_share.EmpMyQrcodeActivity;
import com.hg.housekeeper.module.ui.identify.carcode.CarCodeBaseFragment;
import com.hg.housekeeper.module.ui.identify.carcode.CarCodePresenter;
import com.hg.housekeeper.module.ui.identify.license.LicenseVideoFragment;
import com.hg.housekeeper.module.ui.identify.vehicle.VehicleVideoFragment;
import com.hg.housekeeper.module.ui.identify.vin.VinBaseFragment;
import com.hg.housekeeper.module.ui.reception.ReceptionRemarkPresenter;
import com.hg.housekeeper.module.ui.reception.ReceptionSignPresenter;
import com.hg.housekeeper.module.ui.reception.ReceptionSurfacePresenter;
import com.hg.housekeeper.utils.CompressManager;
import com.zt.baseapp.di.component.BaseComponent;

import dagger.Component;

/**
 * No modules are listed, so the values it injects come from BaseComponent's exposed methods or
 * from classes that can be built directly.
 */
@MainScope
@Component(dependencies = BaseComponent.class)
public interface AppComponent {
    //DataManager
    void inject(DataManager dataManager);

    void inject(RetrofitDao retrofitDao);

    void inject(UserManager userManager);

    void inject(CompressManager compressManager);


    /**
     * The entries below cover UI-layer types. Java picks the overload by the argument's static
     * type, so a subclass instance passed here gets only the members the listed type's injector
     * knows about.
     */
    void inject(MainPresenter mainPresenter);

    void inject(LicenseVideoFragment licenseVideoFragment);

    void inject(VehicleVideoFragment vehicleVideoFragment);

    void inject(CarCodeBaseFragment carCodeBaseFragment);

    void inject(ChatPresenter chatPresenter);

    void inject(FullImageActivity fullImageActivity);

    void inject(VideoPlayerPresenter videoPlayerPresenter);

    void inject(ReceptionRemarkPresenter receptionRemarkPresenter);

    void inject(ReceptionSurfacePresenter receptionSurfacePresenter);

    void inject(ReceptionSignPresenter receptionSignPresenter);

    void inject(CarCodePresenter carCodePresenter);

    void inject(EmpMyQrcodeActivity empMyQrcodeActivity);

    void inject(VinBaseFragment vinBaseFragment);

}
