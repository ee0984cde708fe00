/*
 * Supplies RxJava operators for network calls. checkNetAndToken runs the login-info observable on
 * the io scheduler. errorResumeFunc turns low-level failures into ErrorThrowable_evl errors, each
 * with a code and a user-facing message. retryAndRefreshToken suits retryWhen: it posts an
 * ExistEvent on the EventBus for the login-related codes, including the -105 that errorResumeFunc
 * gives to an HTTP 401.
 */
package com.bramevan.evaluationsystem.network;

import com.google.gson.JsonParseException;
import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.data.UserManager_evl;
import com.bramevan.evaluationsystem.network.exception.ErrorThrowable_evl;
import com.zt.baseapp.model.ExistEvent;
import com.zt.baseapp.network.exception.NoNetworkException;
import com.zt.baseapp.utils.AppContext;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ResponseHandle {
    public static Observable<? extends Object> checkNetAndToken() {
        return UserManager_evl.getInstance().getLoginInfoObservable()
            .subscribeOn(Schedulers.io());
    }

    /**
     * Returns a function that maps any error to a failing observable carrying an
     * ErrorThrowable_evl, so subscribers handle a single error type.
     */
    public static <T> Func1<Throwable, Observable<? extends T>> errorResumeFunc() {
        return (throwable) -> {
            Observable<T> observable = null;
            if (throwable instanceof UnknownHostException) {
                observable = Observable
                    .error(new ErrorThrowable_evl(65792,
                        AppContext.getString(R.string.load_net_config_error)));
            } else if (throwable instanceof JsonParseException) {
                observable = Observable
                    .error(new ErrorThrowable_evl(65792,
                        AppContext.getString(R.string.load_json_error)));
            } else if (throwable instanceof SocketTimeoutException
                || throwable instanceof ConnectException || throwable instanceof SocketException) {
                observable = Observable
                    .error(new ErrorThrowable_evl(65794,
                        AppContext.getString(R.string.load_time_out)));
            } else if (throwable instanceof NoNetworkException) {

                observable = Observable
                    .error(new ErrorThrowable_evl(65793,
                        AppContext.getContext().getString(R.string.load_no_network)));
            } else if (throwable instanceof HttpException) {
                // A 401 becomes code -105, which retryAndRefreshToken also reacts to.
                if (((HttpException) throwable).code() == 401) {
                    return Observable.error(new ErrorThrowable_evl(
                        -105,
                        AppContext.getString(R.string.remind_distance_login)));
                } else if (((HttpException) throwable)
                    .code() == 500) {
                    return Observable.error(new ErrorThrowable_evl(65792,
                        "请求服务器500错误"));
                }
            } else if (throwable instanceof ErrorThrowable_evl) {
                // An error that is already an ErrorThrowable_evl passes on unchanged, so its code
                // is kept.
                return Observable.error(throwable);
            }

            // This runs for unmatched types and for HTTP codes other than 401 and 500. For
            // example, an HttpException with code 404 gets the generic code, with the throwable's
            // toString as its message.
            if (observable == null) {
                observable = Observable.error(new ErrorThrowable_evl(65792,
                    throwable.toString()));
            }
            return observable;
        };
    }

    public static Func1<Observable<? extends Throwable>, Observable<?>> retryAndRefreshToken() {
        // Each error is re-emitted as an error, so retryWhen ends the stream instead of
        // resubscribing. Codes -105, -106 and -107 first post an ExistEvent with the re-login
        // message.
        return observable -> observable.flatMap((Func1<Throwable, Observable<?>>) throwable -> {
            if (throwable instanceof ErrorThrowable_evl) {
                if (((ErrorThrowable_evl) throwable)
                    .code == -106
                    || ((ErrorThrowable_evl) throwable)
                    .code == -107) {
                    EventBus.getDefault().post(
                        new ExistEvent(AppContext.getString(R.string.remind_distance_login)));
                    return Observable.error(throwable);
                } else if (((ErrorThrowable_evl) throwable)
                    .code == -105) {
                    EventBus.getDefault().post(
                        new ExistEvent(AppContext.getString(R.string.remind_distance_login)));
                    return Observable.error(throwable);
                }
            }
            return Observable.error(throwable);
        });
    }
}
