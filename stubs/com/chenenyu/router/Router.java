// Stand-in for chenenyu Router (com.chenenyu.router): opens an activity by its @Route name.
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.chenenyu.router.annotation.Route;

import java.util.HashMap;
import java.util.Map;

/**
 * The route table is built on first use from the activities the app's manifest declares: each
 * one annotated with {@link Route} is registered under every name it gives.
 */
public final class Router {

    private static final String TAG = "Router";
    private static Map<String, Class<?>> sRoutes;

    private final String mPath;

    private Router(String path) {
        mPath = path;
    }

    /** A request for the activity registered under {@code path}. */
    public static Router build(String path) {
        return new Router(path);
    }

    /** Starts the activity; an unknown route is logged and ignored. */
    public void go(Context context) {
        Class<?> target = routes(context).get(mPath);
        if (target == null) {
            Log.w(TAG, "No activity has the route \"" + mPath + "\"");
            return;
        }
        Intent intent = new Intent(context, target);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * This stub finds routes by scanning the manifest's activities at run time; chenenyu Router
     * reads route tables that its annotation processor generates at build time.
     */
    private static synchronized Map<String, Class<?>> routes(Context context) {
        if (sRoutes != null) {
            return sRoutes;
        }
        Map<String, Class<?>> routes = new HashMap<>();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            ClassLoader loader = context.getClassLoader();
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    Class<?> cls;
                    try {
                        cls = Class.forName(activity.name, false, loader);
                    } catch (ClassNotFoundException | LinkageError e) {
                        continue;
                    }
                    Route route = cls.getAnnotation(Route.class);
                    if (route != null) {
                        for (String name : route.value()) {
                            routes.put(name, cls);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Can not read the activities of " + context.getPackageName(), e);
        }
        sRoutes = routes;
        return routes;
    }
}
