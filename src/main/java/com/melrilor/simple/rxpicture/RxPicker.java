package com.melrilor.simple.rxpicture;

import android.app.Activity;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.melrilor.simple.rxpicture.bean.ImageItem;
import com.melrilor.simple.rxpicture.ui.RxPickerActivity;
import com.melrilor.simple.rxpicture.utils.RxPickerImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Picks images from the device's gallery: {@code RxPicker.of().single(false).limit(1, 9).start(activity)}
 * opens the picker screen and emits the chosen images once, then completes; when the user backs out it
 * completes without a list. In single mode (the default) a tap picks one image at once.
 */
public class RxPicker {

    /**
     * Shared by every picker. It is set through init, otherwise getImageLoader fills it lazily
     * with the Glide loader.
     */
    private static RxPickerImageLoader sImageLoader;

    private boolean mSingle = true;
    private int mMinCount = 1;
    private int mMaxCount = 9;

    private RxPicker() {
    }

    public static RxPicker of() {
        return new RxPicker();
    }

    /**
     * Sets the loader the picker draws its thumbnails with; Glide is used when none is set.
     */
    public static void init(RxPickerImageLoader imageLoader) {
        sImageLoader = imageLoader;
    }

    public static RxPickerImageLoader getImageLoader() {
        if (sImageLoader == null) {
            // The default loader decodes the file at the requested size and centre-crops it into
            // the view.
            sImageLoader = (view, path, width, height) -> Glide.with(view.getContext())
                    .load(new File(path))
                    .override(width, height)
                    .centerCrop()
                    .into(view);
        }
        return sImageLoader;
    }

    /**
     * Single mode returns the first tapped image; otherwise images are ticked and confirmed.
     */
    public RxPicker single(boolean single) {
        mSingle = single;
        return this;
    }

    /**
     * Fewest and most images to tick in multiple mode.
     */
    public RxPicker limit(int minCount, int maxCount) {
        mMinCount = minCount;
        mMaxCount = maxCount;
        return this;
    }

    public Observable<List<ImageItem>> start(Activity activity) {
        Intent intent = RxPickerActivity.buildIntent(activity, mSingle, mMinCount, mMaxCount);
        return RxResultFragment.startForResult(activity, intent)
                .filter(result -> result.getResultCode() == Activity.RESULT_OK && result.getResultData() != null)
                .map(result -> RxPickerActivity.getResult(result.getResultData()))
                .filter(items -> !items.isEmpty());
    }

    /**
     * Turns the picked images into their file paths.
     */
    public static Observable.Transformer<List<ImageItem>, List<String>> composeToString() {
        return observable -> observable.map(items -> {
            // The paths keep the order of the list, so the result follows the tick order of the
            // picked images.
            List<String> paths = new ArrayList<>(items.size());
            for (ImageItem item : items) {
                paths.add(item.getPath());
            }
            return paths;
        });
    }
}
