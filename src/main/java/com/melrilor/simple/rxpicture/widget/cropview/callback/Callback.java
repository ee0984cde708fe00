/*
 * Base callback whose only shared member reports failures as a Throwable.
 */
package com.melrilor.simple.rxpicture.widget.cropview.callback;

public interface Callback {
    void onError(Throwable throwable);
}
