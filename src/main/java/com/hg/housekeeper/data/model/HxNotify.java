/*
 * Gson target for one notification record, with ids, read state, message type, title, content and
 * media ids.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class HxNotify extends BaseInfo {
    @SerializedName("SID")
    public String mSID;
    /**
     * MsgSource is the only int here. MsgType and ReadState are strings, so they cannot be passed
     * straight to MessageType.getMessageType, which takes an int.
     */
    @SerializedName("MsgSource")
    public int mMsgSource;
    @SerializedName("MsgId")
    public String mMsgId;
    @SerializedName("UnReadTotalCount")
    public String mUnReadTotalCount;
    @SerializedName("CustomerId")
    public String mCustomerId;
    @SerializedName("CreateTime")
    public String mCreateTime;
    @SerializedName("ReadState")
    public String mReadState;
    @SerializedName("MsgType")
    public String mMsgType;
    @SerializedName("Title")
    public String mTitle;
    @SerializedName("Content")
    public String mContent;
    @SerializedName("MediaId")
    public String mMediaId;
    @SerializedName("ThumbMediaId")
    public String mThumbMediaId;
}
