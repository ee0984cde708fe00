// Stand-in for the Kernal SmartVision OCR SDK (com.kernal.smartvisionocr), a device SDK: there is
// no recognition engine here. The service binds, loads templates and takes frames; what stands in
// front of the camera is the VIN a run sets in {@link RecogService#vin}, which Recognize then reads
// from every frame; with no VIN set it reads nothing.
package com.kernal.smartvisionocr;

import android.app.Service;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Binder;
import android.os.IBinder;

import java.io.FileOutputStream;
import java.io.IOException;

public class RecogService extends Service {

    /** The VIN in front of the camera; empty for none. */
    public static String vin = "";

    /** svSaveImageResLine's answer when no line was read or it cannot be saved. */
    public static final int NOT_RECOGNIZED = -1;
    /** Recognize's answer when no template or frame was given first. */
    public static final int NOT_READY = -2;

    private final MyBinder mBinder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class MyBinder extends Binder {

        private boolean mTemplatesLoaded;
        private String mCurrentTemplate;
        private final int[] mRoi = new int[4];
        private byte[] mFrame;
        private int mFrameWidth;
        private int mFrameHeight;
        private String mResult = "";

        /** 0: the (stand-in) engine started. */
        public int getInitSmartVisionOcrSDK() {
            return 0;
        }

        /** Loads the recognition templates. */
        public void AddTemplateFile() {
            mTemplatesLoaded = true;
        }

        public void SetCurrentTemplate(String ocrId) {
            mCurrentTemplate = ocrId;
        }

        /** Sets the area to read, as left, top, right, bottom in frame pixels. */
        public void SetROI(int[] region, int frameWidth, int frameHeight) {
            System.arraycopy(region, 0, mRoi, 0, mRoi.length);
        }

        /** Takes one NV21 frame, rotated by {@code rotation} degrees for reading. */
        public void LoadStreamNV21(byte[] data, int width, int height, int rotation) {
            // This stub ignores the rotation and keeps the frame as given, unlike the SDK, which
            // reads the frame turned by it.
            mFrame = data;
            mFrameWidth = width;
            mFrameHeight = height;
        }

        /** Reads the loaded frame with the given template; 0 on success, else an error code. */
        public int Recognize(String devCode, String ocrId) {
            if (!mTemplatesLoaded || mCurrentTemplate == null || mFrame == null) {
                return NOT_READY;
            }
            mResult = vin == null ? "" : vin;
            return 0;
        }

        /** Text of the last successful Recognize (empty when it read nothing); count[0] gets its length. */
        public String GetResults(int[] count) {
            count[0] = mResult.length();
            return mResult;
        }

        /** Saves the image of the recognised text line (the area read) as a JPEG; 0 on success, else an error code. */
        public int svSaveImageResLine(String path) {
            if (mFrame == null || mResult.isEmpty()) {
                return NOT_RECOGNIZED;
            }
            try (FileOutputStream out = new FileOutputStream(path)) {
                new YuvImage(mFrame, ImageFormat.NV21, mFrameWidth, mFrameHeight, null)
                        .compressToJpeg(new Rect(mRoi[0], mRoi[1], mRoi[2], mRoi[3]), 90, out);
                return 0;
            } catch (IOException e) {
                return NOT_RECOGNIZED;
            }
        }
    }
}
