package com.melrilor.simple.rxpicture;

import android.app.Activity;
import android.app.Instrumentation;

import com.melrilor.simple.rxpicture.bean.ImageItem;
import com.melrilor.simple.rxpicture.utils.CameraHelper;

import java.io.File;

import rx.Observable;

/**
 * Takes one photo with the system camera: {@code RxCamera.of().start(activity)} emits the taken
 * photo's file and completes; when the user backs out it completes without a photo.
 */
public class RxCamera {

    private RxCamera() {
    }

    public static RxCamera of() {
        return new RxCamera();
    }

    /**
     * Opens the camera when subscribed. Fails with ActivityNotFoundException when there is no
     * camera app.
     */
    public Observable<ImageItem> start(Activity activity) {
        return Observable.defer(() -> {
            // Each subscription gets its own new file, because defer runs this body again for
            // every subscriber.
            File file = CameraHelper.createImageFile(activity);
            return RxResultFragment.startForResult(activity, CameraHelper.buildCaptureIntent(activity, file))
                    .filter(result -> {
                        // RESULT_OK alone is not enough: a missing or empty file also counts as no
                        // photo. The leftover file is then deleted so failed shots don't pile up
                        // in the cache.
                        boolean taken = result.getResultCode() == Activity.RESULT_OK
                                && file.isFile() && file.length() > 0;
                        if (!taken) {
                            file.delete();
                        }
                        return taken;
                    })
                    .map((Instrumentation.ActivityResult result) -> new ImageItem(file.getAbsolutePath()));
        });
    }
}
