// Stand-in for the YM vehicle-licence picture OCR SDK (com.ym.vehicle), a device SDK: the fields
// read from a vehicle licence and the state of the reading.
package com.ym.vehicle.vo;

public class VehicleInfo {

    /** State: the licence was read. */
    public static final int STATE_RECOGNIZED = 1;
    /** State: no licence could be read (blurred or missing). */
    public static final int STATE_NOT_RECOGNIZED = 3;

    private int mRecognState;
    private String mName;
    private String mCardNo;
    private String mAddress;
    private String mIssuaedate;
    private String mVechieleType;
    private String mUseCharace;
    private String mModel;
    private String mVin;
    private String mEnginePn;
    private String mRegisterdate;

    public int getYMRecognState() {
        return mRecognState;
    }

    public void setYMRecognState(int recognState) {
        mRecognState = recognState;
    }

    /** Owner. */
    public String getName() {
        return mName;
    }

    /** Plate number. */
    public String getCardNo() {
        return mCardNo;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getIssuaedate() {
        return mIssuaedate;
    }

    public String getVechieleType() {
        return mVechieleType;
    }

    /** Use (private, commercial...). */
    public String getUseCharace() {
        return mUseCharace;
    }

    /** Brand and model. */
    public String getModel() {
        return mModel;
    }

    public String getVin() {
        return mVin;
    }

    public String getEngine_pn() {
        return mEnginePn;
    }

    public String getRegisterdate() {
        return mRegisterdate;
    }
}
