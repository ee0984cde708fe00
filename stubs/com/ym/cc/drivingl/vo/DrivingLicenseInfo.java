// Stand-in for the YM driving-licence OCR SDK (com.ym.cc.drivingl), a device SDK: a recognised
// licence as GBK-encoded JSON text.
package com.ym.cc.drivingl.vo;

import java.nio.charset.Charset;

public class DrivingLicenseInfo {

    /** "{}" in GBK: no field recognised. */
    public static final byte[] EMPTY_JSON = "{}".getBytes(Charset.forName("GBK"));

    private final byte[] mCharInfo;

    public DrivingLicenseInfo(byte[] charInfo) {
        mCharInfo = charInfo;
    }

    public byte[] getCharInfo() {
        return mCharInfo;
    }
}
