// Stand-in for the YM vehicle-licence OCR SDK (com.ym.cc.vehicle), a device SDK: a recognised
// licence as GBK-encoded JSON text.
package com.ym.cc.vehicle.vo;

import java.nio.charset.Charset;

public class VehicleInfo {

    /** "{}" in GBK: no field recognised. */
    public static final byte[] EMPTY_JSON = "{}".getBytes(Charset.forName("GBK"));

    private final byte[] mCharInfo;

    public VehicleInfo(byte[] charInfo) {
        mCharInfo = charInfo;
    }

    public byte[] getCharInfo() {
        return mCharInfo;
    }
}
