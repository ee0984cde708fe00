// Stand-in for the Getui push SDK (com.igexin), a device/service SDK: a pass-through message
// carrying the server's payload.
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private final byte[] mPayload;

    /**
     * Keeps only the payload; the Getui message also carries task and message ids.
     */
    public GTTransmitMessage(byte[] payload) {
        mPayload = payload;
    }

    /** The raw payload, or null when the message had none. */
    public byte[] getPayload() {
        return mPayload;
    }
}
