/*
 * Turns any failure in an RxJava stream into an ErrorThrowable that carries a numeric code and a
 * message, for use as an error-resume function. It never resumes with data: every branch returns
 * Observable.error, so the stream still fails, but subscribers only ever see this one error type.
 */
package com.module.huaxiang.network;

import com.google.gson.JsonParseException;
import com.module.huaxiang.R;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.network.exception.NoNetworkException;
import com.zt.baseapp.utils.AppContext;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.functions.Func1;

public class ErrorResumeFunc<T> implements Func1<Throwable, Observable<? extends T>> {
    @Override
    public Observable<? extends T> call(Throwable throwable) {
        // The branches are tried from top to bottom and the first matching type wins. For example,
        // an HttpException with status 500 passes the network and parse checks, then gets the
        // generic unknown-error code.
        if (throwable instanceof UnknownHostException) {
            //net config error
            return Observable.error(new ErrorThrowable(65792, AppContext.getString(R.string.load_net_config_error)));
        } else if (throwable instanceof JsonParseException) {
            //json parse error
            return Observable.error(new ErrorThrowable(65792, AppContext.getString(R.string.load_json_error)));
        } else if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectException || throwable instanceof SocketException) {
            //time out
            return Observable.error(new ErrorThrowable(65794, AppContext.getString(R.string.load_time_out)));
        } else if (throwable instanceof NoNetworkException) {
            //no network
            return Observable.error(new ErrorThrowable(65793, AppContext.getContext().getString(R.string.load_no_network)));
        } else if (throwable instanceof ErrorThrowable) {
            //already mapped, pass through
            return Observable.error(throwable);
        } else if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            // Only status 401 is singled out, with code -120, so the caller can send the user back
            // to log in. Every other HTTP status shares the generic code.
            if (exception.code() == 401) {
                //token is expire
                return Observable.error(new ErrorThrowable(-120, "登录信息已失效，请重新登录"));
            } else {
                //other error
                return Observable.error(new ErrorThrowable(65792, "未知错误"));
            }
        } else {
            //other error
            return Observable.error(new ErrorThrowable(65792, AppContext.getString(R.string.load_system_busy)));
        }
    }
}
