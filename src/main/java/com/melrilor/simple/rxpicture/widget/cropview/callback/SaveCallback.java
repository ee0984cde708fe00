/*
 * Callback for a save that hands back the output Uri on success.
 */
package com.melrilor.simple.rxpicture.widget.cropview.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
    void onSuccess(Uri outputUri);
}
