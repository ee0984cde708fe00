// Stand-in for the Kernal SmartVision OCR SDK (com.kernal.smartvisionocr), a device SDK: there is
// no recognition engine here. The service binds, loads templates and takes frames, but
// Recognize always answers with the error code NOT_RECOGNIZED.
package com.kernal.smartvisionocr;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class RecogService extends Service {

    /** Recognize's answer: the engine cannot read text on this device. */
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
            mFrame = data;
        }

        /** Reads the loaded frame with the given template; 0 on success, else an error code. */
        public int Recognize(String devCode, String ocrId) {
            if (!mTemplatesLoaded || mCurrentTemplate == null || mFrame == null) {
                return NOT_READY;
            }
            return NOT_RECOGNIZED;
        }

        /** Text of the last successful Recognize; count[0] gets its length. Nothing here. */
        public String GetResults(int[] count) {
            count[0] = 0;
            return "";
        }

        /** Saves the image of the recognised text line; 0 on success, else an error code. */
        public int svSaveImageResLine(String path) {
            return NOT_RECOGNIZED;
        }
    }
}
