package com.hg.housekeeper.module.ui.identify.carcode;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.SystemClock;

import com.hg.housekeeper.module.ui.identify.CameraManager;
import com.kernal.plateid.PlateRecognitionParameter;
import com.kernal.plateid.RecogService;

/**
 * Preview callback of the plate scanner. Each frame is turned to portrait (the screen's
 * orientation) and handed to the plate engine with the viewfinder's area as search area. A frame
 * with a plate ends the scan; so does a scan without any plate for {@link #NO_PLATE_TIMEOUT_MS},
 * so the user can type the plate instead. Frames before the engine is ready are skipped.
 */
public class CarCodePreviewBack implements Camera.PreviewCallback {

    /** Scanning time after which the last frame is reported as "no plate". */
    static final long NO_PLATE_TIMEOUT_MS = 15000;

    /** Receives the results, on the thread delivering the preview frames. */
    public interface CallBack {
        /**
         * A recognition result. {@code currentData} is the frame for an intermediate frame without
         * a plate and null when the scan is finished (plate found or time out); the finished
         * frame is then the engine's recognition data.
         */
        void getRecogResult(String[] fieldvalue, byte[] currentData);

        /** The search area in the portrait frame, as left, top, right, bottom. */
        void getArea(int left, int top, int right, int bottom);
    }

    private final CameraManager.ConfigManager mConfigManager;
    private final CallBack mCallBack;
    private RecogService.MyBinder mRecogBinder;
    /**
     * -1 until getData; any value other than 0 leaves every frame unrecognised.
     */
    private int mInitCode = -1;
    private long mScanStart;
    /**
     * Reused from frame to frame. Intermediate results hand out this same array, so a receiver
     * that keeps it must copy it.
     */
    private byte[] mRotated;

    public CarCodePreviewBack(CameraManager.ConfigManager configManager, CallBack callBack) {
        mConfigManager = configManager;
        mCallBack = callBack;
    }

    /** Hands over the engine; frames are recognised from now on if {@code initCode} is 0. */
    public void getData(RecogService.MyBinder recogBinder, int initCode) {
        mRecogBinder = recogBinder;
        mInitCode = initCode;
        // A new engine restarts the no-plate clock.
        mScanStart = 0;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mRecogBinder == null || mInitCode != 0 || data == null || camera == null) {
            return;
        }
        Point size = mConfigManager.getCameraResolution();
        // Falls back to the camera's current size when none was configured.
        if (size == null) {
            Camera.Size current = camera.getParameters().getPreviewSize();
            size = new Point(current.width, current.height);
        }
        // An NV21 frame holds width*height*3/2 bytes, e.g. 1920x1080 is 3,110,400. Shorter frames
        // are skipped.
        if (data.length < size.x * size.y * 3 / 2) {
            return;
        }
        // Portrait frame: the landscape preview turned clockwise, so width and height swap.
        int width = size.y;
        int height = size.x;
        mRotated = rotateNv21(data, size.x, size.y, mRotated);
        // The same getFrame as the overlay, so the search area is the part of the frame the user
        // sees framed.
        Rect area = ViewfinderView.getFrame(width, height);
        mCallBack.getArea(area.left, area.top, area.right, area.bottom);

        PlateRecognitionParameter prp = new PlateRecognitionParameter();
        prp.picByte = mRotated;
        prp.width = width;
        prp.height = height;
        prp.plateIDCfg.left = area.left;
        prp.plateIDCfg.top = area.top;
        prp.plateIDCfg.right = area.right;
        prp.plateIDCfg.bottom = area.bottom;
        // 0 because the frame is already turned to portrait here.
        prp.plateIDCfg.bRotate = 0;
        String[] fieldvalue = mRecogBinder.doRecogDetail(prp);
        // On an engine error the frame is dropped and the clock is not started.
        if (mRecogBinder.getnRet() != 0 || fieldvalue == null) {
            return;
        }

        long now = SystemClock.elapsedRealtime();
        // The timeout counts from the first frame the engine recognised, not from getData.
        if (mScanStart == 0) {
            mScanStart = now;
        }
        boolean found = fieldvalue.length > 0 && fieldvalue[0] != null && !fieldvalue[0].isEmpty();
        if (found || now - mScanStart >= NO_PLATE_TIMEOUT_MS) {
            // Reset so the next scan gets a full timeout.
            mScanStart = 0;
            mCallBack.getRecogResult(fieldvalue, null);
        } else {
            mCallBack.getRecogResult(fieldvalue, mRotated);
        }
    }

    /** Turns an NV21 frame of width x height clockwise by 90 degrees, into {@code out} if it fits. */
    static byte[] rotateNv21(byte[] in, int width, int height, byte[] out) {
        int frameSize = width * height;
        // A buffer of the wrong size is replaced, so out may come back as a new array.
        if (out == null || out.length != frameSize * 3 / 2) {
            out = new byte[frameSize * 3 / 2];
        }
        // Y plane: output row x is input column x read from the bottom row up. E.g. a 1920x1080
        // frame becomes 1080 wide and 1920 high.
        int i = 0;
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                out[i++] = in[y * width + x];
            }
        }
        // The V and U bytes of each pair move together; the chroma plane has half the rows and
        // half the pairs per row, so the width must be even.
        for (int x = 0; x < width; x += 2) {
            for (int y = height / 2 - 1; y >= 0; y--) {
                out[i++] = in[frameSize + y * width + x];
                out[i++] = in[frameSize + y * width + x + 1];
            }
        }
        return out;
    }
}
