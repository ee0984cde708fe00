// Stand-in for RxPermissions (RxJava 1): asks Android for runtime permissions and answers with a Boolean.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Requests permissions for an activity. Permissions already granted answer {@code true} at once;
 * the others are requested through a headless fragment, which answers from
 * {@code onRequestPermissionsResult}. The answer is {@code true} only when every permission is
 * granted. The request itself always runs on the main thread.
 */
public class RxPermissions {

    private static final String FRAGMENT_TAG = RxPermissions.class.getName();

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /** Requests the permissions once, emitting whether all of them are granted. */
    public Observable<Boolean> request(String... permissions) {
        return Observable.defer(() -> requestNow(permissions))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /** For each item of the upstream (a click, say), requests the permissions and emits the answer. */
    public <T> Observable.Transformer<T, Boolean> ensure(String... permissions) {
        return upstream -> upstream.concatMap(item -> request(permissions));
    }

    private Observable<Boolean> requestNow(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        // Before Android 6 permissions are granted at install time or not at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mActivity.isFinishing()) {
            // Below Android 6 a permission the check finds missing answers false here, unlike
            // RxPermissions, which counts every permission as granted there.
            return Observable.just(false);
        }
        return fragment().request(missing.toArray(new String[missing.size()]));
    }

    private RxPermissionsFragment fragment() {
        FragmentManager manager = mActivity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }
}
