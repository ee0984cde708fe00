/*
 * Throwable carrying an integer code with its message; the static helper turns any Throwable, or
 * null, into one so callers can always read a code.
 */
package com.bramevan.evaluationsystem.network.exception;

/**
 * Api数据错误 code
 */
public class ErrorThrowable_evl extends Throwable {
    public int code;

    public ErrorThrowable_evl(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public static ErrorThrowable_evl getErrorThrowable(Throwable e) {
        if (e == null) return new ErrorThrowable_evl(-1, "未知错误");
        // Existing instances keep their own code; all other errors get -1.
        if (e instanceof ErrorThrowable_evl) return (ErrorThrowable_evl) e;
        return new ErrorThrowable_evl(-1, e.toString());
    }
}
