// Stand-in for the Kernal plate recognition SDK (com.kernal.plateid), a device SDK: the search
// area of a frame, in frame pixels, and whether the frame is rotated.
package com.kernal.plateid;

public class PlateIDCfg {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int bRotate;
}
