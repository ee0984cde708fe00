/*
 * Contract for loading an image path into an ImageView at a given size.
 */
package com.melrilor.simple.rxpicture.utils;

import android.widget.ImageView;

public interface RxPickerImageLoader {

    void display(ImageView view, String path, int width, int height);
}
