// Stand-in for the Kernal plate recognition SDK (com.kernal.plateid), a device SDK: there is no
// recognition engine here. The service binds and starts; what stands in front of the camera is the
// plate a run sets in {@link RecogService#plate}, which every frame then gives as found, in the middle
// of the search area; with no plate set every frame gives "no plate found": all result fields empty.
package com.kernal.plateid;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Arrays;

public class RecogService extends Service {

    /** Number of result fields: plate, colour, ..., box left/top/right/bottom (7..10), ... */
    public static final int FIELD_COUNT = 14;

    /** The plate in front of the camera, e.g. "陕A12345"; empty for none. */
    public static String plate = "";

    /** True for single pictures, false for camera streams; the stand-in treats both alike. */
    public static boolean recogModel = true;

    private final MyBinder mBinder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class MyBinder extends Binder {

        private PlateCfgParameter mCfg;
        private byte[] mRecogData;
        private int mRet;

        /** 0: the (stand-in) engine started. */
        public int getInitPlateIDSDK() {
            return 0;
        }

        /**
         * Only cfg is kept in this stub and the other three arguments are ignored, whereas the SDK
         * uses them to read the frame.
         */
        public void setRecogArgu(PlateCfgParameter cfg, int imageFormat, int bVertFlip, int bDwordAligned) {
            mCfg = cfg;
        }

        /**
         * Looks for plates in the frame and returns the result fields: the plate, its colour and
         * its box (the middle third of the search area's height); all empty for a frame without a
         * plate. The frame is kept for getRecogData.
         */
        public String[] doRecogDetail(PlateRecognitionParameter prp) {
            mRecogData = prp.picByte;
            mRet = 0;
            String[] fields = new String[FIELD_COUNT];
            Arrays.fill(fields, "");
            if (plate != null && !plate.isEmpty()) {
                PlateIDCfg area = prp.plateIDCfg;
                int third = (area.bottom - area.top) / 3;
                fields[0] = plate;
                fields[1] = "蓝";
                fields[7] = String.valueOf(area.left);
                fields[8] = String.valueOf(area.top + third);
                fields[9] = String.valueOf(area.right);
                fields[10] = String.valueOf(area.bottom - third);
                fields[11] = fields[1];
            }
            return fields;
        }

        /** Status of the last doRecogDetail; 0 means the call itself worked. */
        public int getnRet() {
            return mRet;
        }

        /** The last frame given to doRecogDetail. */
        public byte[] getRecogData() {
            return mRecogData;
        }
    }
}
