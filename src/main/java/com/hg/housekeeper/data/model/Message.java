package com.hg.housekeeper.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.db.DBBaseModel;

/**
 * One chat message, stored in the {@code message3} table (see Message_Table) and read by Gson
 * from the server's messages. The media and thumbnail paths, the send status, the owner alias
 * and the coupon JSON are local only; the customer's names and avatar come only with pushed
 * messages and are not stored.
 * <p>
 * A new message is one being sent by this shop: it comes from this side and has status
 * {@link #STATUS_SENDING}; a server message replaces the source it carries.
 */
public class Message extends DBBaseModel {

    /** Source of a message sent by the shop (this side of the chat). */
    public static final int SOURCE_SELF = 1;
    /** Send status of a message being sent (0 is failed, 1 sent). */
    public static final int STATUS_SENDING = 2;

    /**
     * No SerializedName: Gson matches it only by the field name itself.
     */
    private int mId;
    @SerializedName("CustomerId")
    private int mCustomerId;
    /** Seconds since the epoch, as text (it may carry a fraction). */
    @SerializedName("CreateTime")
    private String mCreateTime;
    /** A {@link MessageType} value. */
    @SerializedName("MsgType")
    private int mMsgType;
    @SerializedName("MsgId")
    private String mMsgId;
    @SerializedName("MediaId")
    private String mMediaId;
    @SerializedName("ThumbMediaId")
    private String mThumbMediaId;
    @SerializedName("Content")
    private String mContent;
    /** 0 unread, 1 read. */
    @SerializedName("ReadState")
    private int mReadState;
    /**
     * When the JSON has no MsgSource, this default stays and the message counts as the shop's.
     */
    @SerializedName("MsgSource")
    private int mMsgSource = SOURCE_SELF;
    /**
     * Local file paths of the downloaded or picked media.
     */
    private String mMediaPath;
    private String mThumbMediaPath;
    /**
     * Not named for Gson, so a parsed message starts as STATUS_SENDING until the caller sets its
     * status.
     */
    private int mStatus = STATUS_SENDING;
    /** The user the message is stored for (see UserManager.getSimpleAlias). */
    private String mAlias;
    @SerializedName("CouponName")
    private String mCouponName;
    @SerializedName("CouponPrice")
    private String mCouponPrice;
    @SerializedName("ValidType")
    private int mValidType;
    @SerializedName("Valid")
    private int mValid;
    @SerializedName("StartTime")
    private String mStartTime;
    @SerializedName("StopTime")
    private String mStopTime;
    private String mJsonStr;
    /** The customer's names and avatar, sent with a pushed message (not stored). */
    @SerializedName("UserName")
    private String mUserName;
    @SerializedName("UserNickName")
    private String mUserNickName;
    @SerializedName("UserCarNO")
    private String mUserCarNO;
    @SerializedName("UserAvatar")
    private String mUserAvatar;

    /**
     * The no-argument constructor lets DBFlow and Gson create instances, with the field defaults
     * above applied.
     */
    public Message() {
    }

    /** True for a message this shop sent. */
    public boolean isSelf() {
        return mMsgSource == SOURCE_SELF;
    }

    /** Saves the message for the logged-in user when it has no owner yet. */
    @Override
    public boolean save() {
        // An owner that is already set is kept.
        if (TextUtils.isEmpty(mAlias)) {
            // The owner is whoever is logged in at save time, not when the message was made.
            mAlias = UserManager.getInstance().getSimpleAlias();
        }
        return super.save();
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(int customerId) {
        mCustomerId = customerId;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    public int getMsgType() {
        return mMsgType;
    }

    public void setMsgType(int msgType) {
        mMsgType = msgType;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public void setMsgId(String msgId) {
        mMsgId = msgId;
    }

    public String getMediaId() {
        return mMediaId;
    }

    public void setMediaId(String mediaId) {
        mMediaId = mediaId;
    }

    public String getThumbMediaId() {
        return mThumbMediaId;
    }

    public void setThumbMediaId(String thumbMediaId) {
        mThumbMediaId = thumbMediaId;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public int getReadState() {
        return mReadState;
    }

    public void setReadState(int readState) {
        mReadState = readState;
    }

    public int getMsgSource() {
        return mMsgSource;
    }

    public void setMsgSource(int msgSource) {
        mMsgSource = msgSource;
    }

    public String getMediaPath() {
        return mMediaPath;
    }

    public void setMediaPath(String mediaPath) {
        mMediaPath = mediaPath;
    }

    public String getThumbMediaPath() {
        return mThumbMediaPath;
    }

    public void setThumbMediaPath(String thumbMediaPath) {
        mThumbMediaPath = thumbMediaPath;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public String getAlias() {
        return mAlias;
    }

    public void setAlias(String alias) {
        mAlias = alias;
    }

    public String getCouponName() {
        return mCouponName;
    }

    public void setCouponName(String couponName) {
        mCouponName = couponName;
    }

    public String getCouponPrice() {
        return mCouponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        mCouponPrice = couponPrice;
    }

    public int getValidType() {
        return mValidType;
    }

    public void setValidType(int validType) {
        mValidType = validType;
    }

    public int getValid() {
        return mValid;
    }

    public void setValid(int valid) {
        mValid = valid;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    public String getStopTime() {
        return mStopTime;
    }

    public void setStopTime(String stopTime) {
        mStopTime = stopTime;
    }

    public String getJsonStr() {
        return mJsonStr;
    }

    public void setJsonStr(String jsonStr) {
        mJsonStr = jsonStr;
    }

    /**
     * There are no setters for the customer fields; only Gson fills them.
     */
    public String getUserName() {
        return mUserName;
    }

    public String getUserNickName() {
        return mUserNickName;
    }

    public String getUserCarNO() {
        return mUserCarNO;
    }

    public String getUserAvatar() {
        return mUserAvatar;
    }
}
