package com.bramevan.evaluationsystem.network;

import com.bramevan.evaluationsystem.base.Response;
import com.bramevan.evaluationsystem.network.exception.ErrorThrowable_evl;
import com.zt.baseapp.base.ErrorCode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Like ComposeResponseData, but unwraps the Response and emits only its data; a successful
 * response without data ends the stream with an error, since RxJava 1 subscribers would get null.
 */
public class ComposeData<T> implements Observable.Transformer<Response<T>, T> {

    public static <T> ComposeData<T> newCompose() {
        return new ComposeData<>();
    }

    @Override
    public Observable<T> call(Observable<Response<T>> source) {
        // Both the error from check and the missing-data error pass through errorResumeFunc, since
        // they come before it. retryWhen resubscribes everything above it, so a retry checks net
        // and token again before the request is sent once more.
        return ResponseHandle.checkNetAndToken()
                .observeOn(Schedulers.io())
                .flatMap(o -> source)
                .flatMap(ComposeResponseData::check)
                .flatMap(response -> response.data == null
                        ? Observable.<T>error(new ErrorThrowable_evl(ErrorCode.LOCAL_UNKNOWN_ERROR, "服务器无数据返回"))
                        : Observable.just(response.data))
                .onErrorResumeNext(ResponseHandle.<T>errorResumeFunc())
                .retryWhen(ResponseHandle.retryAndRefreshToken())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
