/*
 * Callback for a load: onSuccess carries no result, and failures arrive through onError.
 */
package com.melrilor.simple.rxpicture.widget.cropview.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}
