/*
 * Hashes text with MD5 and writes the 16-byte digest as hex, two characters per byte, high nibble
 * first.
 */
package com.zt.baseapp.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests.
 */
public final class MD5Tool {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5Tool() {
    }

    /** MD5 of the UTF-8 bytes of text as 32 lower-case hex digits. */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The mask drops sign bits the shift copies from a negative byte, e.g. (byte) 0xA5
                // >> 4 is -6, masked to 10, giving 'a'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
