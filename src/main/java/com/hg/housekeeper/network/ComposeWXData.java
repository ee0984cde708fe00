/*
 * Reusable RxJava transformer that wraps a WX API observable. The wrapped request waits for login
 * info and a token, then runs on the IO scheduler. Responses with a nonzero errcode become
 * ErrorThrowable, and other failures are normalized. Failed requests retry through
 * ResponseHandle's token and login refresh, and results arrive on the Android main thread.
 */
package com.hg.housekeeper.network;

import com.hg.housekeeper.data.model.WXResponse;
import com.zt.baseapp.network.exception.ErrorThrowable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 线程调度，微信响应处理自动切换到ui线程
 */
public class ComposeWXData<T extends WXResponse> implements Observable.Transformer<T, T> {

    @Override
    public Observable<T> call(Observable<T> tObservable) {
        // The request observable is subscribed only after checkNetAndToken emits, and that emitted
        // value is discarded. Because retryWhen sits below everything, a retry resubscribes the
        // token check as well as the request.
        return ResponseHandle.checkNetAndToken()
                .observeOn(Schedulers.io())
                .flatMap(s -> tObservable)
                .flatMap(new ReadWXFunc<>())
                .onErrorResumeNext(ResponseHandle.errorResumeFunc())
                .retryWhen(ResponseHandle.retryAndRefreshToken())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 请求返回统一处理；自定义返回代码业务逻辑
     */
    public static class ReadWXFunc<E extends WXResponse> implements Func1<E, Observable<E>> {

        @Override
        public Observable<E> call(E e) {
            // Zero is the success code; the response passes through unchanged.
            if (e.errcode == 0) {
                return Observable.just(e);
            }
            // 错误码对应提示
            switch (e.errcode) {
                case 9001008:
                case 40004:
                case 40005:
                    // The replacement message is written onto the response object itself before it
                    // is wrapped; codes not listed keep the server's errmsg.
                    e.errmsg = "文件类型不合法~";
                    break;
                case 40006:
                case 40009:
                case 40010:
                case 40011:
                case 40012:
                    e.errmsg = "发送的文件太大了~";
                    break;
            }
            // Every nonzero code ends here as an ErrorThrowable carrying that code, so
            // errorResumeFunc re-emits it unchanged and retryAndRefreshToken can act on it.
            return Observable.error(new ErrorThrowable(e.errcode, e.errmsg));
        }
    }
}
