package com.zt.baseapp.di.component;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.zt.baseapp.di.ApplicationContext;
import com.zt.baseapp.di.EnumFile;
import com.zt.baseapp.di.module.AppModule;
import com.zt.baseapp.di.module.FileModule;

import java.io.File;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Component;

/**
 * Application-wide graph: the application, its context and resources, and the working directories.
 * Feature components declare it as a dependency and read these values through its methods.
 */
@Singleton
@Component(modules = {AppModule.class, FileModule.class})
public interface BaseComponent {

    /** Public directory the user can browse, for pictures and files saved on purpose. */
    @Named(EnumFile.EXTERIOR)
    File exteriorFile();

    /** Cache directory under {@link #rootFile()}. */
    @Named(EnumFile.CACHE)
    File cacheFile();

    /** The app's own working directory. */
    @Named(EnumFile.ROOT)
    File rootFile();

    /** Directory for network data under {@link #rootFile()}. */
    @Named(EnumFile.NETWORK)
    File networkFile();

    /** Directory for saved files under {@link #exteriorFile()}. */
    @Named(EnumFile.FILES)
    File saveFiles();

    // Only bindings listed on this interface can be injected by components that depend on it.
    Application application();

    // The qualifier keeps this context apart from any other Context binding.
    @ApplicationContext
    Context applicationContext();

    Resources resources();
}
