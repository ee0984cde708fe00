// Stand-in for the Kernal plate recognition SDK (com.kernal.plateid), a device SDK: there is no
// recognition engine here. The service binds and starts, but every frame gives "no plate found":
// all result fields empty.
package com.kernal.plateid;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Arrays;

public class RecogService extends Service {

    /** Number of result fields: plate, colour, ..., box left/top/right/bottom (7..10), ... */
    public static final int FIELD_COUNT = 14;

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

        public void setRecogArgu(PlateCfgParameter cfg, int imageFormat, int bVertFlip, int bDwordAligned) {
            mCfg = cfg;
        }

        /**
         * Looks for plates in the frame and returns the result fields; here always all empty, as
         * the engine reports a frame without a plate. The frame is kept for getRecogData.
         */
        public String[] doRecogDetail(PlateRecognitionParameter prp) {
            mRecogData = prp.picByte;
            mRet = 0;
            String[] fields = new String[FIELD_COUNT];
            Arrays.fill(fields, "");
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
