/*
 * Shared RxJava pieces that ComposeWXData chains together. A gate obtains login info and then a WX
 * token. A mapper converts any failure into an ErrorThrowable with a code and a user-facing
 * string. A retryWhen handler reads that code to decide whether to refresh the WX token, refresh
 * login info or give up. errorResumeFunc must run before retryAndRefreshToken, because the retry
 * handler only acts on ErrorThrowable and fails on every other error.
 */
package com.hg.housekeeper.network;

import com.google.gson.JsonParseException;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.WXManager;
import com.zt.baseapp.model.ExistEvent;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.network.exception.NoNetworkException;
import com.zt.baseapp.utils.AppContext;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Rxjava响应处理
 */
public class ResponseHandle {

    /**
     * 获取登录信息后获取微信Token
     */
    public static Observable<? extends Object> checkNetAndToken() {
        // Login info is obtained before the token is requested, and the whole chain is subscribed
        // on the IO scheduler.
        return UserManager.getInstance().getLoginInfoObservable()
                        .flatMap(loginInfo -> WXManager.getInstance().getTokenObservable())
                        .subscribeOn(Schedulers.io());
    }

    /**
     * 错误处理函数
     */
    public static <T> Func1<Throwable, Observable<? extends T>> errorResumeFunc() {
        // An ErrorThrowable produced upstream, such as one from a nonzero errcode, is re-emitted
        // as is so its code survives. Any unrecognised failure becomes code 65792 with the
        // exception's toString as its message.
        return throwable -> {
            if (throwable instanceof UnknownHostException)
                return Observable.error(new ErrorThrowable(65792, AppContext.getString(R.string.load_net_config_error)));
            else if (throwable instanceof JsonParseException)
                return Observable.error(new ErrorThrowable(65792, AppContext.getString(R.string.load_json_error)));
            else if (throwable instanceof SocketTimeoutException ||
                    throwable instanceof ConnectException || throwable instanceof SocketException)
                return Observable.error(new ErrorThrowable(65794, AppContext.getString(R.string.load_time_out)));
            else if (throwable instanceof NoNetworkException)
                return Observable.error(new ErrorThrowable(65793, AppContext.getContext().getString(R.string.load_no_network)));
            else if (throwable instanceof ErrorThrowable)
                return Observable.error(throwable);
            else
                return Observable.error(new ErrorThrowable(65792, throwable.toString()));
        };
    }

    /**
     * 刷新Token和LoginInfo
     */
    public static Func1<Observable<? extends Throwable>, Observable<?>> retryAndRefreshToken() {
        // Each upstream error maps either to an item from refreshToken or refreshLoginInfo, which
        // makes retryWhen resubscribe the source, or to an error that ends the stream. Failures
        // that are not ErrorThrowable are never retried.
        return observable ->
                observable.flatMap(throwable -> {
                    if (throwable instanceof ErrorThrowable) {
                        ErrorThrowable error = ((ErrorThrowable) throwable);
                        // token过期和登录信息过期都刷新
                        if (!(error.getCode() == -120 || error.getCode() == -122)) {
                            if (error.getCode() == -121) {
                                // Code -121 posts an ExistEvent with the remote-login reminder and
                                // fails without retrying.
                                EventBus.getDefault().post(new ExistEvent(AppContext.getString(R.string.remind_distance_login)));
                                return Observable.error(throwable);
                            } else if (error.getCode() == 42001 || error.getCode() == 40001) {
                                // Codes 42001 and 40001 refresh the WX token. When that emits, the
                                // request is resubscribed, including checkNetAndToken.
                                return WXManager.getInstance().refreshToken();
                            } else {
                                return Observable.error(throwable);
                            }
                        } else {
                            // 更新后继续后面请求
                            return UserManager.getInstance().refreshLoginInfo();
                        }
                    } else {
                        return Observable.error(throwable);
                    }
                });
    }

}
