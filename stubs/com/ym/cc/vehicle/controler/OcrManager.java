// Stand-in for the YM vehicle-licence OCR SDK (com.ym.cc.vehicle), a device SDK: there is no
// recognition engine here, so every preview frame is reported as holding no licence.
package com.ym.cc.vehicle.controler;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;

import com.ym.cc.vehicle.vo.VehicleInfo;

/**
 * Reports to the handler: {@link #MSG_RECOGNIZED} when a licence was read (never here) and
 * {@link #MSG_NOT_FOUND} after a frame without one.
 */
public class OcrManager {

    public static final int MSG_NOT_FOUND = 200;
    public static final int MSG_RECOGNIZED = 201;

    private final Handler mHandler;

    public OcrManager(Handler handler, Context context) {
        mHandler = handler;
    }

    /** Looks for a vehicle licence inside {@code rect} of an NV21 preview frame. */
    public void recognBC(byte[] data, int width, int height, Rect rect) {
        mHandler.sendEmptyMessage(MSG_NOT_FOUND);
    }

    /**
     * The fields of the last licence read, as GBK-encoded JSON; with nothing read it is an empty
     * object. The licence image would be saved to {@code imagePath}.
     */
    public VehicleInfo getResult(String imagePath) {
        return new VehicleInfo(VehicleInfo.EMPTY_JSON);
    }
}
