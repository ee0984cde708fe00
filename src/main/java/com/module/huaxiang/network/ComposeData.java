package com.module.huaxiang.network;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Like ComposeResponseData, but unwraps the envelope: only the payload (possibly null) reaches the
 * subscriber, on the main thread.
 */
public class ComposeData<T> implements Observable.Transformer<Response<T>, T> {

    @Override
    public Observable<T> call(Observable<Response<T>> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .flatMap(ComposeResponseData::checkCode)
                .map(response -> response.data)
                .onErrorResumeNext(new ErrorResumeFunc<>())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
