/*
 * Turns a stored Message into the AbsMessage subclass the chat screen handles for its type, either
 * directly or from a copy of its content fields.
 */
package com.hg.housekeeper.module.ui.chat;

import com.hg.housekeeper.data.model.AbsMessage;
import com.hg.housekeeper.data.model.CouponMessage;
import com.hg.housekeeper.data.model.ImageMessage;
import com.hg.housekeeper.data.model.Message;
import com.hg.housekeeper.data.model.MessageType;
import com.hg.housekeeper.data.model.TextMessage;
import com.hg.housekeeper.data.model.VideoMessage;
import com.hg.housekeeper.data.model.VoiceMessage;

/**
 * 聊天界面对应不同类型的消息处理
 */
public class MessageFactory {
    public static AbsMessage getMessage(Message message){
        AbsMessage absMessage = null;
        // Only text, image, voice, video and coupon types produce an object; any other type leaves
        // absMessage null, so callers get null back.
        switch (MessageType.getMessageType(message.getMsgType())){
            case TEXT:
                absMessage = new TextMessage(message);
                break;
            case IMAGE:
                absMessage = new ImageMessage(message);
                break;
            case VOICE:
                absMessage = new VoiceMessage(message);
                break;
            case VIDEO:
                absMessage = new VideoMessage(message);
                break;
            case COUPON:
                absMessage = new CouponMessage(message);
                break;
        }
        return absMessage;
    }

    /**
     * 复制消息内容，创建新的消息
     *  @return
     */
    public static AbsMessage createNewMessage(Message message) {
        // Only content, media paths, type, validity and coupon fields are copied; every other
        // field of the new Message keeps its default, so the result is a fresh message carrying
        // the same payload.
        Message newMessage = new Message();
        newMessage.setContent(message.getContent());
        newMessage.setMediaPath(message.getMediaPath());
        newMessage.setThumbMediaPath(message.getThumbMediaPath());
        newMessage.setMsgType(message.getMsgType());
        newMessage.setStopTime(message.getStopTime());
        newMessage.setStartTime(message.getStartTime());
        newMessage.setValid(message.getValid());
        newMessage.setValidType(message.getValidType());
        newMessage.setCouponName(message.getCouponName());
        newMessage.setCouponPrice(message.getCouponPrice());
        return getMessage(newMessage);
    }
}
