// Stand-in for the YM driving-licence picture OCR SDK (com.ymjz), a device SDK: the fields read
// from a driving licence and the state of the reading.
package com.ymjz.vo;

public class JiazInfo {

    /** State: the licence was read. */
    public static final int STATE_RECOGNIZED = 1;
    /** State: no licence could be read. */
    public static final int STATE_NOT_RECOGNIZED = 3;

    private int mRecognState;
    private String mName;
    private String mCardNo;
    private String mSex;
    private String mBirthday;
    private String mAddress;
    private String mIssuaedate;
    private String mValidPeriod;
    private String mNation;
    private String mDrivingType;
    private String mRegisterDate;

    public int getYMrecognState() {
        return mRecognState;
    }

    public void setYMrecognState(int recognState) {
        mRecognState = recognState;
    }

    /** All fields as one text, for logging. */
    public String getIDText() {
        return "name=" + mName + ", cardNo=" + mCardNo + ", sex=" + mSex + ", birthday=" + mBirthday
                + ", address=" + mAddress + ", issue=" + mIssuaedate + ", valid=" + mValidPeriod
                + ", nation=" + mNation + ", type=" + mDrivingType + ", register=" + mRegisterDate;
    }

    public String getYMname() {
        return mName;
    }

    public String getYMcardNo() {
        return mCardNo;
    }

    public String getYMsex() {
        return mSex;
    }

    public String getYMbirthday() {
        return mBirthday;
    }

    public String getYMaddress() {
        return mAddress;
    }

    public String getYMissuaedate() {
        return mIssuaedate;
    }

    public String getYMvalidperiod() {
        return mValidPeriod;
    }

    public String getYMnation() {
        return mNation;
    }

    public String getYMdrivingType() {
        return mDrivingType;
    }

    public String getYMregisterDate() {
        return mRegisterDate;
    }
}
