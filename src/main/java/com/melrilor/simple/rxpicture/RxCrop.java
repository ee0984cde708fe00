package com.melrilor.simple.rxpicture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melrilor.simple.rxpicture.bean.ImageItem;
import com.melrilor.simple.rxpicture.ui.RxCropActivity;

import rx.Observable;

/**
 * Lets the user crop an image: {@code RxCrop.of().crop(uri).start(activity)} opens the crop screen
 * and emits the cropped JPEG file, then completes; when the user backs out it completes without one.
 */
public class RxCrop {

    private Uri mSource;

    private RxCrop() {
    }

    public static RxCrop of() {
        return new RxCrop();
    }

    /**
     * The image to crop (a file or content Uri).
     */
    public RxCrop crop(Uri source) {
        mSource = source;
        return this;
    }

    public Observable<ImageItem> start(Activity activity) {
        if (mSource == null) {
            // The missing source is returned as an error rather than thrown, so the caller
            // receives it in onError like any other failure.
            return Observable.error(new IllegalStateException("No image to crop"));
        }
        Intent intent = RxCropActivity.buildIntent(activity, mSource);
        // A cancelled crop, or a result without data, is filtered out, so the observable completes
        // without emitting.
        return RxResultFragment.startForResult(activity, intent)
                .filter(result -> result.getResultCode() == Activity.RESULT_OK && result.getResultData() != null)
                .map(result -> new ImageItem(RxCropActivity.getOutputPath(result.getResultData())));
    }
}
