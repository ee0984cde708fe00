// Stand-in for the YM driving-licence OCR SDK (com.ym.cc.drivingl), a device SDK: there is no
// recognition engine here. What stands in front of the camera is the licence a run puts in
// {@link OcrManager#licence}, field by field under the names of the SDK's JSON
// (Name, Num, Sex, Birt, Addr, Issue, ValidPeriod, Nation, DrivingType, RegisterDate);
// every preview frame then holds it; with no field set no frame holds a licence.
package com.ym.cc.drivingl.controler;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;

import com.google.gson.Gson;
import com.ym.cc.drivingl.vo.DrivingLicenseInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports to the handler: {@link #MSG_RECOGNIZED} when a licence was read and
 * {@link #MSG_NOT_FOUND} after a frame without one.
 */
public class OcrManager {

    public static final int MSG_NOT_FOUND = 200;
    public static final int MSG_RECOGNIZED = 201;

    /** The licence in front of the camera, by the SDK's field names; empty for none. */
    public static final Map<String, String> licence = new LinkedHashMap<>();

    private final Handler mHandler;
    private byte[] mFrame;
    private int mWidth;
    private int mHeight;
    private Rect mRect;

    public OcrManager(Handler handler) {
        mHandler = handler;
    }

    /** Looks for a driving licence inside {@code rect} of an NV21 preview frame. */
    public void recognBC(byte[] data, int width, int height, Rect rect) {
        if (licence.isEmpty()) {
            mHandler.sendEmptyMessage(MSG_NOT_FOUND);
            return;
        }
        mFrame = data;
        mWidth = width;
        mHeight = height;
        mRect = rect;
        mHandler.sendEmptyMessage(MSG_RECOGNIZED);
    }

    /**
     * The fields of the last licence read, as GBK-encoded JSON; with nothing read it is an empty
     * object. The licence's part of the frame is saved to {@code imagePath} as a JPEG.
     */
    public DrivingLicenseInfo getResult(String imagePath) {
        if (mFrame == null) {
            return new DrivingLicenseInfo(DrivingLicenseInfo.EMPTY_JSON);
        }
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            new YuvImage(mFrame, ImageFormat.NV21, mWidth, mHeight, null).compressToJpeg(mRect, 90, out);
        } catch (IOException e) {
            return new DrivingLicenseInfo(DrivingLicenseInfo.EMPTY_JSON);
        }
        return new DrivingLicenseInfo(new Gson().toJson(licence).getBytes(Charset.forName("GBK")));
    }
}
