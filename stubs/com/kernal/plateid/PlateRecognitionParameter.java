// Stand-in for the Kernal plate recognition SDK (com.kernal.plateid), a device SDK: one preview
// frame handed to the engine, with the area to search.
package com.kernal.plateid;

public class PlateRecognitionParameter {
    /** The frame in the format given to setRecogArgu (NV21 for camera previews). */
    public byte[] picByte;
    public int width;
    public int height;
    /** Licence key of the caller's device. */
    public String devCode;
    public final PlateIDCfg plateIDCfg = new PlateIDCfg();
}
