package com.melrilor.simple.rxpicture;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

/**
 * Headless fragment that starts an activity for its result on behalf of an Rx call: the
 * observable emits the result (whatever its code) once and completes. A result that arrives after
 * the subscriber has unsubscribed, or after the caller's activity was recreated, is dropped.
 */
public class RxResultFragment extends Fragment {

    /**
     * A fixed tag makes every call on the same activity reuse one fragment instead of adding
     * another.
     */
    private static final String TAG = "com.melrilor.simple.rxpicture.RxResultFragment";

    private final SparseArray<Subscriber<? super Instrumentation.ActivityResult>> mSubscribers =
            new SparseArray<>();
    /**
     * Request codes start at 1 and grow with each call, so several pending requests on one
     * fragment never share a code.
     */
    private int mNextRequestCode = 1;

    /**
     * Starts the intent from the activity when subscribed (on the main thread) and emits its result.
     */
    public static Observable<Instrumentation.ActivityResult> startForResult(Activity activity, Intent intent) {
        return Observable.create((Observable.OnSubscribe<Instrumentation.ActivityResult>) subscriber -> {
            RxResultFragment fragment = attach(activity);
            int requestCode = fragment.mNextRequestCode++;
            fragment.mSubscribers.put(requestCode, subscriber);
            // Unsubscribing removes the entry, so a later result for this code finds no subscriber
            // and is dropped.
            subscriber.add(Subscriptions.create(() -> fragment.mSubscribers.remove(requestCode)));
            try {
                fragment.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                fragment.mSubscribers.remove(requestCode);
                subscriber.onError(e);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private static RxResultFragment attach(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        RxResultFragment fragment = (RxResultFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxResultFragment();
            // commitAllowingStateLoss also works after the activity has saved its state.
            // executePendingTransactions attaches the fragment now, so startActivityForResult can
            // be called on it straight away.
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so the same instance keeps its pending subscribers and request counter across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Subscriber<? super Instrumentation.ActivityResult> subscriber = mSubscribers.get(requestCode);
        if (subscriber == null) {
            return;
        }
        // The entry is removed before emitting, so each request code delivers at most once.
        mSubscribers.remove(requestCode);
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(new Instrumentation.ActivityResult(resultCode, data));
            subscriber.onCompleted();
        }
    }
}
