package com.hg.housekeeper.app;

import android.app.Application;
import android.text.TextUtils;

import com.bramevan.evaluationsystem.app.EvaluationApplication;
import com.hg.housekeeper.BuildConfig;
import com.hg.housekeeper.di.component.AppComponent;
import com.hg.housekeeper.di.component.DaggerAppComponent;
import com.hg.housekeeper.receiver.GTPushService;
import com.hg.housekeeper.receiver.GTReceiverService;
import com.igexin.sdk.PushManager;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.zt.baseapp.di.component.BaseComponent;
import com.zt.baseapp.di.component.DaggerBaseComponent;
import com.zt.baseapp.di.module.AppModule;
import com.zt.baseapp.di.module.FileModule;
import com.zt.baseapp.utils.AppContext;

/**
 * The application: sets up the app-wide context, the dependency graphs (base library, app and
 * evaluation module), the database and the push SDK before the first screen opens.
 */
public class AppApplication extends Application {

    private static AppApplication sInstance;
    private static BaseComponent sBaseComponent;
    private static AppComponent sAppComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance works for anything that runs later in onCreate.
        sInstance = this;
        // First: enums, Constant.BASE_URL and the toasts read the context while their classes load.
        AppContext.init(this);
        // The build's version name is used only when AppContext.init left none.
        if (TextUtils.isEmpty(AppContext.VERSION_NAME)) {
            AppContext.VERSION_NAME = BuildConfig.VERSION_NAME;
        }

        sBaseComponent = DaggerBaseComponent.builder()
                .appModule(new AppModule(this))
                .fileModule(new FileModule())
                .build();
        // The app graph is built on the base graph, so the base graph has to exist first.
        sAppComponent = DaggerAppComponent.builder()
                .baseComponent(sBaseComponent)
                .build();
        // The evaluation module gets this same base graph, not one of its own.
        EvaluationApplication.getInstance().initial(this, sBaseComponent);

        // Must run before any DBFlow model such as Message is saved or queried.
        FlowManager.init(this);

        // The receiver service is told the client id and then binds the logged-in user's alias.
        PushManager.getInstance().initialize(this, GTPushService.class);
        PushManager.getInstance().registerPushIntentService(this, GTReceiverService.class);
    }

    /**
     * Null until onCreate has run.
     */
    public static AppApplication getInstance() {
        return sInstance;
    }

    /** The base library's graph, shared by the app and the evaluation module. */
    public static BaseComponent getBaseComponent() {
        return sBaseComponent;
    }

    /** The app's graph; built in onCreate, so only valid once the application has started. */
    public static AppComponent getAppComponent() {
        return sAppComponent;
    }
}
