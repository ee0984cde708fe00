package com.module.huaxiang.network;

import android.text.TextUtils;

import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import rx.Subscriber;

/**
 * Subscriber for the module's requests: completion does nothing and an error is shown as a toast
 * with its message. Subclasses supply onNext and call super.onError to keep the toast.
 */
public abstract class CommonSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        ErrorThrowable error = ErrorThrowable.convertError(e);
        // When the conversion gives no ErrorThrowable, the raw throwable's message is used. A null
        // or empty message falls back to a generic failure text.
        String msg = error != null ? error.getMessage() : e.getMessage();
        ToastUtil.showToast(TextUtils.isEmpty(msg) ? "请求失败" : msg);
    }
}
