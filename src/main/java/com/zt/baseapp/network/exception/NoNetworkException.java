package com.zt.baseapp.network.exception;

import java.io.IOException;

/**
 * The device has no network connection, so the request was not sent.
 */
public class NoNetworkException extends IOException {

    /**
     * Being an IOException, it can be thrown from an OkHttp interceptor. convertError maps it to
     * LOCAL_NO_NETWORK.
     */
    public NoNetworkException() {
        super("No network connection");
    }
}
