package com.bramevan.evaluationsystem.network;

import com.bramevan.evaluationsystem.base.Response;
import com.bramevan.evaluationsystem.network.exception.ErrorThrowable_evl;
import com.zt.baseapp.base.ErrorCode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a request on the io scheduler and delivers on the main thread, keeping the Response
 * wrapper. A response whose code is not success becomes an ErrorThrowable_evl with the server's
 * code and message; network and parse failures are mapped by ResponseHandle.
 *
 * @param <T> the response type itself (e.g. {@code Response<List<EmployeeBean>>}, or the raw
 *            {@code Response} of calls without data), so both typed and raw services compose
 */
@SuppressWarnings("rawtypes")
public class ComposeResponseData<T extends Response> implements Observable.Transformer<T, T> {

    public static <T extends Response> ComposeResponseData<T> newCompose() {
        return new ComposeResponseData<>();
    }

    @Override
    public Observable<T> call(Observable<T> source) {
        // Work after the source runs on the io scheduler until the final observeOn, so subscribers
        // get the Response on the main thread. retryWhen resubscribes from checkNetAndToken, so
        // each retry checks again and resends the request.
        return ResponseHandle.checkNetAndToken()
                .observeOn(Schedulers.io())
                .flatMap(o -> source)
                .flatMap(ComposeResponseData::check)
                .onErrorResumeNext(ResponseHandle.<T>errorResumeFunc())
                .retryWhen(ResponseHandle.retryAndRefreshToken())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes a successful response on; a null or failed one ends the stream with an error.
     */
    static <R extends Response> Observable<R> check(R response) {
        // A null response gets the same local error that ComposeData gives a successful response
        // without data.
        if (response == null) {
            return Observable.error(new ErrorThrowable_evl(ErrorCode.LOCAL_UNKNOWN_ERROR, "服务器无数据返回"));
        }
        if (!response.isSuccess()) {
            // The server's own code and message are kept, so callers can tell a failed request
            // from a local error.
            return Observable.error(new ErrorThrowable_evl(response.code, response.msg));
        }
        return Observable.just(response);
    }
}
