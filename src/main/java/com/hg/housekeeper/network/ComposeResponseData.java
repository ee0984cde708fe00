package com.hg.housekeeper.network;

import com.hg.housekeeper.data.Response;
import com.zt.baseapp.base.ErrorCode;
import com.zt.baseapp.network.exception.ErrorThrowable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Like {@link ComposeData}, but hands on the whole reply, so the caller reads its code and
 * message too. Success (1) and no data (1000) pass; any other code becomes an
 * {@link ErrorThrowable} with the reply's code and message.
 *
 * <p>
 * The input is taken as a raw {@code Response}, so that services declared with a raw
 * {@code Observable<Response>} compose as well as typed ones; the payload type is the caller's.
 *
 * @param <T> the payload type
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ComposeResponseData<T> implements Observable.Transformer<Response, Response<T>> {

    @Override
    public Observable<Response<T>> call(Observable<Response> observable) {
        // The unchecked cast only changes the static type. A payload of another type fails only
        // where the caller reads data.
        return ComposeData.withLogin(observable)
                .map(response -> (Response<T>) response)
                .flatMap(new ReadResponseFunc<>())
                .onErrorResumeNext(ResponseHandle.<Response<T>>errorResumeFunc())
                .retryWhen(ResponseHandle.retryAndRefreshToken())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Passes a reply with code 1 or 1000 on and turns any other into an error. */
    static class ReadResponseFunc<T> implements Func1<Response<T>, Observable<Response<T>>> {

        @Override
        public Observable<Response<T>> call(Response<T> response) {
            // A null reply becomes a local unknown error, as in ComposeData.
            if (response == null) {
                return Observable.error(new ErrorThrowable(ErrorCode.LOCAL_UNKNOWN_ERROR, "服务器无数据返回"));
            }
            // Code 1000 passes here as a normal reply, whereas ComposeData turns it into an error.
            if (response.isSuccess() || response.code == Response.CODE_NO_DATA) {
                return Observable.just(response);
            }
            return Observable.error(new ErrorThrowable(response.code, response.msg));
        }
    }
}
