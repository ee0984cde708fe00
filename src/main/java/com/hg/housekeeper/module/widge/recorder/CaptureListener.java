package com.hg.housekeeper.module.widge.recorder;

/**
 * What a CaptureButton asks for; the camera work is done by the implementation. Times are in
 * milliseconds.
 */
public interface CaptureListener {
    /** Tap: take a photo. */
    void takePictures();

    /** Released before the minimum recording time: discard the recording. */
    void recordShort(long time);

    /** Long press began: start recording. */
    void recordStart();

    /** Released (or the maximum duration reached): stop and keep the recording. */
    void recordEnd(long time);

    /** Finger dragged up while recording: zoom from 0 (none) growing with the distance. */
    void recordZoom(float zoom);

    /** recordStart or recordEnd failed with a RuntimeException; the button has reset. */
    void recordError();
}
