/*
 * Dagger module built around the Application. All three @Singleton providers draw from that one
 * object, so the Application and the @ApplicationContext Context are the same instance, and
 * Resources come from it.
 */
package com.zt.baseapp.di.module;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.zt.baseapp.di.ApplicationContext;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the application object, its context and its resources.
 */
@Module
public class AppModule {

    private final Application mApplication;

    public AppModule(Application application) {
        mApplication = application;
    }

    @Provides
    @Singleton
    Application provideApp() {
        return mApplication;
    }

    @Provides
    @Singleton
    @ApplicationContext
    Context providesAppContext() {
        return mApplication;
    }

    @Provides
    @Singleton
    Resources provideResources() {
        return mApplication.getResources();
    }
}
