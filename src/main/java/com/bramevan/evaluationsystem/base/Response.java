/*
 * Generic wrapper that Gson fills from each API reply, with code, message, payload and count
 * fields.
 */
package com.bramevan.evaluationsystem.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Response<T> implements Serializable {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String msg;
    @SerializedName("data")
    public T data;
    @SerializedName("list")
    public T list;
    @SerializedName("count")
    public int count;


    public Response(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isListEmpty() {
        // Because && binds tighter than ||, this is true when data is null or is a List of size
        // zero. A non-list payload gives false, and the list field is never checked.
        return data == null || data instanceof List && ((List) data).size() == 0;
    }
}
