package com.zt.baseapp.network.exception;

import com.google.gson.JsonParseException;
import com.zt.baseapp.R;
import com.zt.baseapp.base.ErrorCode;
import com.zt.baseapp.utils.AppContext;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * An error with a code (a server code or one of {@link ErrorCode}) and a message for the user.
 */
public class ErrorThrowable extends Throwable {

    /** HTTP 401: the login is no longer valid. */
    private static final int CODE_TOKEN_EXPIRED = -120;

    private final int code;

    public ErrorThrowable(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Maps any failure to an ErrorThrowable: an ErrorThrowable is returned as it is; network,
     * time-out and parse failures get the local codes and messages; HTTP 401 gets -120.
     */
    public static ErrorThrowable convertError(Throwable throwable) {
        // The first match wins. An ErrorThrowable passes through unchanged, so converting twice
        // keeps the first code.
        if (throwable instanceof ErrorThrowable) {
            return (ErrorThrowable) throwable;
        }
        if (throwable instanceof NoNetworkException) {
            return new ErrorThrowable(ErrorCode.LOCAL_NO_NETWORK, AppContext.getString(R.string.load_no_network));
        }
        if (throwable instanceof UnknownHostException) {
            return new ErrorThrowable(ErrorCode.LOCAL_UNKNOWN_ERROR, AppContext.getString(R.string.load_net_config_error));
        }
        if (throwable instanceof JsonParseException) {
            return new ErrorThrowable(ErrorCode.LOCAL_UNKNOWN_ERROR, AppContext.getString(R.string.load_json_error));
        }
        // ConnectException is a SocketException, so refused connections and other socket failures
        // are also reported as time-outs.
        if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectException
                || throwable instanceof SocketException) {
            return new ErrorThrowable(ErrorCode.LOCAL_TIMEOUT_ERROR, AppContext.getString(R.string.load_time_out));
        }
        // Only HTTP 401 gets its own code. Every other HTTP status falls to the general failure
        // below.
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
            return new ErrorThrowable(CODE_TOKEN_EXPIRED, "登录信息已失效，请重新登录");
        }
        // Everything unmatched, other HTTP statuses included, gets LOCAL_UNKNOWN_ERROR with the
        // general message.
        return new ErrorThrowable(ErrorCode.LOCAL_UNKNOWN_ERROR, AppContext.getString(R.string.load_system_busy));
    }
}
