/*
 * Holds the login reply parsed by Gson and offers checks on it. isTokenInvalid compares
 * ExpireTime, read as epoch seconds, with the current time. Two getters decrypt the SID and CSID
 * values through the AESOperator singleton and return an empty string when decryption throws.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.hg.housekeeper.utils.AESOperator;
import com.zt.baseapp.model.BaseInfo;

public class LoginInfo extends BaseInfo {
    @SerializedName("SID")
    public String mUserID;
    @SerializedName("UserName")
    public String mUserName;
    @SerializedName("RealName")
    public String mRealName;
    @SerializedName("SignToken")
    public String mSignToken;
    @SerializedName("ExpireTime")
    public String mExpireTime;
    @SerializedName("SiteUrl")
    public String mSiteUrl;
    @SerializedName("CSID")
    public String CSID;

    /**
     * token 是否失效
     */
    public boolean isTokenInvalid() {
        boolean isInvalid = false;
        // Dividing milliseconds by 1000 gives seconds. For example, a current time of 999500 ms
        // gives 999, and with an ExpireTime of 1000 the token is still valid.
        long timeStampCur = System.currentTimeMillis() / 1000L;
        try {
            long timeStampInvalid = Long.parseLong(mExpireTime);
            // Equality counts as expired, so the token is valid only while the current second is
            // strictly before ExpireTime.
            if (timeStampCur < timeStampInvalid) {
                isInvalid = false;
            } else {
                isInvalid = true;
            }
        } catch (Exception e) {
            // A null, empty or non-numeric ExpireTime makes parseLong throw, so the token is
            // treated as invalid.
            isInvalid = true;
        }
        return isInvalid;
    }

    public String getDecryptUserID() {
        // The result starts empty and stays empty if decrypt throws, so callers get "" instead of
        // an exception.
        String userId = "";
        try {
            userId = AESOperator.getInstance().decrypt(mUserID);
        } catch (Exception e) {

        }
        return userId;
    }

    public String getDecryptCSID() {
        String csid = "";
        try {
            csid = AESOperator.getInstance().decrypt(CSID);
        } catch (Exception e) {

        }
        return csid;
    }

    /**
     * mRealName, mSiteUrl and CSID are left out of this string.
     */
    @Override
    public String toString() {
        return "LoginInfo{" +
                "mUserID=" + mUserID +
                ", mUserName=" + mUserName +
                ", mSignToken='" + mSignToken + '\'' +
                ", mExpireTime='" + mExpireTime + '\'' +
                '}';
    }
}
