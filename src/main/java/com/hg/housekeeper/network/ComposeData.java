package com.hg.housekeeper.network;

import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.UserManager;
import com.zt.baseapp.base.ErrorCode;
import com.zt.baseapp.network.exception.ErrorThrowable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Runs a server request and hands on only its payload, on the main thread. The stored login is
 * checked first (an expired one is renewed), so the request carries a valid token. A reply whose
 * code is not success becomes an {@link ErrorThrowable} with the server's code and message;
 * failures are mapped by {@link ResponseHandle#errorResumeFunc()}, and an expired login or WeChat
 * token is renewed and the request sent again.
 *
 * @param <T> the payload type
 */
public class ComposeData<T> implements Observable.Transformer<Response<T>, T> {

    @Override
    public Observable<T> call(Observable<Response<T>> observable) {
        // Errors are mapped before retryWhen, so the retry decision sees the mapped error. A retry
        // resubscribes from withLogin. observeOn comes last, so only delivery moves to the main
        // thread.
        return withLogin(observable)
                .flatMap(new ReadDataFunc<>())
                .onErrorResumeNext(ResponseHandle.<T>errorResumeFunc())
                .retryWhen(ResponseHandle.retryAndRefreshToken())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The request, subscribed on the io scheduler once the login is checked. Every retry runs the
     * check again, so a renewed login is used.
     */
    static <R> Observable<R> withLogin(Observable<R> request) {
        // defer fetches the login observable at each subscription, so a retry checks the login
        // again. take(1) means the request is subscribed once, after the first login value.
        return Observable.defer(() -> UserManager.getInstance().getLoginInfoObservable())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .take(1)
                .flatMap(loginInfo -> request);
    }

    /**
     * Unwraps a reply: the payload of a successful one, else an error with the reply's code and
     * message (code 1000, no data, included).
     */
    public static class ReadDataFunc<T> implements Func1<Response<T>, Observable<T>> {

        @Override
        public Observable<T> call(Response<T> response) {
            // A null reply becomes a local unknown error instead of a NullPointerException.
            if (response == null) {
                return Observable.error(new ErrorThrowable(ErrorCode.LOCAL_UNKNOWN_ERROR, "服务器无数据返回"));
            }
            if (!response.isSuccess()) {
                return Observable.error(new ErrorThrowable(response.code, response.msg));
            }
            // Only success replies reach here. data may still be null, and RxJava 1 passes a null
            // item on.
            return Observable.just(response.data);
        }
    }
}
