package com.melrilor.simple.rxpicture.widget.cropview.callback;

import android.graphics.Bitmap;

/**
 * A callback to be invoked when a crop operation is completed.
 */
public interface CropCallback extends Callback {
    /**
     * Called when the cropped image has been successfully cropped.
     *
     * @param cropped the cropped image.
     */
    void onSuccess(Bitmap cropped);
}
