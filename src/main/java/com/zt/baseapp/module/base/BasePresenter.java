package com.zt.baseapp.module.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import icepick.Icepick;
import nucleus.presenter.RxPresenter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.functions.Func0;

/**
 * Presenter of the app's screens. Its {@link icepick.State} fields are kept in the saved state.
 * Adds the loading-dialog variants of the restartables: {@link #handlePrepare} shows the view's
 * loading dialog when a request starts, {@link #handleNext} closes it before passing the result on,
 * and {@link #handleError} shows the error (which closes it as well).
 *
 * @param <V> the view type
 */
public class BasePresenter<V extends AbstractBaseView> extends RxPresenter<V> {

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // A null state, on first creation, leaves the fields at their initial values.
        Icepick.restoreInstanceState(this, savedState);
    }

    @Override
    protected void onSave(Bundle state) {
        super.onSave(state);
        Icepick.saveInstanceState(this, state);
    }

    /** Error handler that closes the loading dialog and hands the error to the view's {@code showError}. */
    protected Action2<V, Throwable> handleError() {
        return (view, throwable) -> {
            // Closed before showError, so the dialog goes even if a view's showError does not
            // close it.
            view.closeLoadingDialog();
            view.showError(throwable);
        };
    }

    /** Wraps a result handler so the loading dialog is closed first. */
    protected <T> Action2<V, T> handleNext(Action2<V, T> onNext) {
        return (view, result) -> {
            view.closeLoadingDialog();
            onNext.call(view, result);
        };
    }

    /**
     * Wraps a request factory so the loading dialog is shown when the request is subscribed (on
     * the main thread, as soon as a view is attached).
     */
    protected <T> Func0<Observable<T>> handlePrepare(Func0<Observable<T>> observableFactory) {
        // doOnSubscribe may run off the main thread and before a view is attached, so showing
        // waits for the first non-null view; take(1) shows once per subscription, and add ties it
        // to the presenter's lifetime.
        return () -> observableFactory.call().doOnSubscribe(() -> add(view()
                .filter(view -> view != null)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AbstractBaseView::showLoadingDialog)));
    }

    /** {@link #restartableFirst} with the loading dialog shown while the request runs and errors shown. */
    protected <T> void restartableFirstPro(int restartableId, Func0<Observable<T>> observableFactory,
            Action2<V, T> onNext) {
        // The wrapped factory runs on every restart, so the dialog shows again each time the
        // request restarts.
        restartableFirst(restartableId, handlePrepare(observableFactory), handleNext(onNext), handleError());
    }

    /** {@link #restartableReplay} with the loading dialog shown while the request runs and errors shown. */
    protected <T> void restartableReplayPro(int restartableId, Func0<Observable<T>> observableFactory,
            Action2<V, T> onNext) {
        restartableReplay(restartableId, handlePrepare(observableFactory), handleNext(onNext), handleError());
    }
}
