package com.module.huaxiang.network;

import com.zt.baseapp.network.exception.ErrorThrowable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs the request on the io thread and delivers the whole envelope on the main thread. A reply
 * whose code is not ReturnCode_hx.SUCCESS, or no reply at all, becomes an ErrorThrowable; every
 * failure is mapped by ErrorResumeFunc.
 */
public class ComposeResponseData<T> implements Observable.Transformer<Response<T>, Response<T>> {

    @Override
    public Observable<Response<T>> call(Observable<Response<T>> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .flatMap(ComposeResponseData::checkCode)
                .onErrorResumeNext(new ErrorResumeFunc<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes a successful envelope on, and turns any other into an error carrying its code and
     * message.
     */
    static <T> Observable<Response<T>> checkCode(Response<T> response) {
        // A missing envelope becomes an error with a local code, so subscribers get an
        // ErrorThrowable instead of a null.
        if (response == null) {
            return Observable.error(new ErrorThrowable(ReturnCode_hx.LOCAL_UNKNOWN_ERROR, "未知错误"));
        }
        // Any code other than SUCCESS fails even if data is present. The server's msg becomes the
        // error message.
        if (response.code != ReturnCode_hx.SUCCESS) {
            return Observable.error(new ErrorThrowable(response.code, response.msg));
        }
        return Observable.just(response);
    }
}
