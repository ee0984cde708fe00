package com.zt.baseapp.di.module;

import android.content.Context;
import android.os.Environment;

import com.zt.baseapp.di.ApplicationContext;
import com.zt.baseapp.di.EnumFile;

import java.io.File;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the working directories. Each one is created when first provided; where external
 * storage is not available, the app's internal files directory is used instead.
 */
@Module
public class FileModule {

    /** A folder named after the package on the shared storage, so the user can find saved pictures. */
    @Provides
    @Singleton
    @Named(EnumFile.EXTERIOR)
    File provideExteriorFile(@ApplicationContext Context context) {
        // Only mounted external storage is written to; if it is not mounted, or the folder cannot
        // be made, the internal files directory is used instead.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
            if (ensureDir(dir)) {
                return dir;
            }
        }
        return context.getFilesDir();
    }

    /** The app's private files directory, on external storage when it is there. */
    @Provides
    @Singleton
    @Named(EnumFile.ROOT)
    File provideDirFile(@ApplicationContext Context context) {
        // getExternalFilesDir returns null when shared storage is not available.
        File dir = context.getExternalFilesDir(null);
        if (dir != null && ensureDir(dir)) {
            return dir;
        }
        return context.getFilesDir();
    }

    @Provides
    @Singleton
    @Named(EnumFile.CACHE)
    File providerCacheFile(@Named(EnumFile.ROOT) File rootFile) {
        File dir = new File(rootFile, EnumFile.CACHE);
        ensureDir(dir);
        return dir;
    }

    @Provides
    @Singleton
    @Named(EnumFile.NETWORK)
    File providerNetworkFile(@Named(EnumFile.ROOT) File rootFile) {
        File dir = new File(rootFile, EnumFile.NETWORK);
        ensureDir(dir);
        return dir;
    }

    /** "files" under the exterior directory, or under the internal files directory if that fails. */
    @Provides
    @Singleton
    @Named(EnumFile.FILES)
    File provideSaveFile(@ApplicationContext Context context, @Named(EnumFile.EXTERIOR) File exteriorFile) {
        File dir = new File(exteriorFile, EnumFile.FILES);
        if (ensureDir(dir)) {
            return dir;
        }
        // Second try, under internal storage; the path is returned even if this mkdirs fails too.
        dir = new File(context.getFilesDir(), EnumFile.FILES);
        ensureDir(dir);
        return dir;
    }

    /**
     * True when the directory exists afterwards; mkdirs creates missing parents as well. A plain
     * file at the path makes it false.
     */
    private static boolean ensureDir(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }
}
