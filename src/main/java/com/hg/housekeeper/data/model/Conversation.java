/*
 * Chat conversation summary, filled by Gson from the server's JSON and saved through the
 * DBBaseModel database layer. Fields without a SerializedName, such as id, alias and allName, are
 * matched by their own field names.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.hg.housekeeper.db.DBBaseModel;

public class Conversation extends DBBaseModel {
    public int id;

    @SerializedName("Time")
    public String mTime;
    @SerializedName("MsgId")
    public int mMsgId;
    @SerializedName("LastestMsg")
    public String mLastestMsg;//最新消息
    @SerializedName("MsgType")
    public int mMsgType;//最新消息类型
    @SerializedName("UserName")
    public String mUserName;
    @SerializedName("CustomerId")
    public int mCustomerId;
    @SerializedName("UserNickName")
    public String mUserNickName;
    @SerializedName("UserCarNO")
    public String mUserCarNO;
    @SerializedName("UserAvatar")
    public String mUserAvatar;
    @SerializedName("UnreadMsgNum")
    public int mUnreadMsgNum;//未读消息数
    @SerializedName("OpenId")
    public String mOpenId;
    public String alias;
    public String allName;
    /**
     * Objects built with new start as in conversation, so this flag stays true unless something
     * sets it to false.
     */
    @SerializedName("IsDialoging")
    public boolean mIsDialoging = true;//是否正在会话中
    @SerializedName("IsTop")
    public boolean mIsTop;//是否置顶

    public int isDel; //0 否，1 是

    /**
     * Selection mark for the list screen; it has no SerializedName, so Gson still maps it by its
     * field name.
     */
    public boolean isSelected = false;

    /**
     * Converts the stored numeric type code of the latest message into a MessageType through
     * MessageType.getMessageType.
     */
    public MessageType getMsgType() {
        return MessageType.getMessageType(mMsgType);
    }
}
