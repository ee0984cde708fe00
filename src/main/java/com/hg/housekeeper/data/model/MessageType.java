/*
 * Enumerates chat message kinds, each with an int code and a lowercase type string, and maps a
 * code back to its constant.
 */
package com.hg.housekeeper.data.model;

import java.io.Serializable;

public enum MessageType implements Serializable{
    TEXT(0,"text"),IMAGE(1,"image"),VOICE(2,"voice"),VIDEO(3,"video"),COUPON(4,"coupon");

    public int value;
    public String type;

    MessageType(int value,String type) {
        this.value = value;
        this.type = type;
    }

    /**
     * Codes 0 to 4 map to TEXT, IMAGE, VOICE, VIDEO and COUPON. Any other value, such as 7,
     * returns null, so callers must check the result before using it.
     */
    public static MessageType getMessageType(int value) {
        MessageType type = null;
        switch (value) {
            case 0:
                type = TEXT;
                break;
            case 1:
                type = IMAGE;
                break;
            case 2:
                type = VOICE;
                break;
            case 3:
                type = VIDEO;
                break;
            case 4:
                type = COUPON;
                break;
            default:
                break;
        }
        return type;
    }
}
