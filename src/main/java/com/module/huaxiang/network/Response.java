package com.module.huaxiang.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope of every huaxiang reply: a return code (ReturnCode_hx.SUCCESS is 0), a message and the
 * payload. Paged lists come in data as a JSON array.
 */
public class Response<T> implements Serializable {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;

    public Response(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * True when there is no payload, or the payload is a list without items.
     */
    public boolean isListEmpty() {
        // Only a null payload or an empty List counts as empty. Any other non-null payload is
        // never empty.
        return data == null || data instanceof List && ((List) data).isEmpty();
    }
}
