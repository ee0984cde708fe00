package com.hg.housekeeper.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of every reply of the app's server: a code, a message and the payload. Code 1 is
 * success; code 1000 means there is no data (an empty list or the end of a paged list).
 *
 * @param <T> the payload type
 */
public class Response<T> {

    /** Code of a successful reply. */
    public static final int CODE_SUCCESS = 1;
    /** Code of a reply that has no data. */
    public static final int CODE_NO_DATA = 1000;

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
     * Only code 1 counts; CODE_NO_DATA (1000) is not a success.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    /** True when there is no payload, or the payload is a list without items. */
    public boolean isListEmpty() {
        // && binds tighter than ||: a null payload or an empty list gives true; any other payload,
        // even an empty map, gives false.
        return data == null || data instanceof List && ((List) data).isEmpty();
    }
}
