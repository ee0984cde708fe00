package com.zt.baseapp.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in start order. It is registered as lifecycle callbacks by
 * {@link AppContext#init(android.app.Application)}, so every activity is tracked without help from
 * the base classes.
 */
public final class ActivityPageManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityPageManager INSTANCE = new ActivityPageManager();

    /**
     * Creation order, except that an activity moves to the end each time it resumes.
     */
    private final List<Activity> mActivities = new ArrayList<>();
    private Activity mResumed;
    /**
     * Starts minus stops. It is never negative.
     */
    private int mStarted;

    private ActivityPageManager() {
    }

    public static ActivityPageManager getInstance() {
        return INSTANCE;
    }

    /** Finishes every live instance of the given activity class. */
    public synchronized void finishActivity(Class<?> cls) {
        // A copy is iterated, so the list can change during the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // The class must match exactly. Subclasses are not finished.
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Whether an instance of the class is alive and not finishing. */
    public synchronized boolean contains(Class<?> cls) {
        for (Activity activity : mActivities) {
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /** The resumed activity, or else the most recently created one still alive; null if none. */
    public synchronized Activity currentActivity() {
        if (mResumed != null) {
            return mResumed;
        }
        // Fallback while nothing is resumed, for example between one activity's pause and the next
        // one's resume.
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /** True while at least one activity of the app is started (visible). */
    public synchronized boolean isForeground() {
        return mStarted > 0;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        mStarted++;
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        mResumed = activity;
        // Keeps the resumed activity last, so the list order follows what the user sees.
        if (mActivities.remove(activity)) {
            mActivities.add(activity);
        }
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        if (mResumed == activity) {
            mResumed = null;
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // A stop for an activity started before registration must not push the count below 0.
        if (mStarted > 0) {
            mStarted--;
        }
    }

    /**
     * Saved state is not tracked.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
        if (mResumed == activity) {
            mResumed = null;
        }
    }
}
