package com.hg.housekeeper.utils;

import android.graphics.Bitmap;

/**
 * Draws QR codes (payment codes) with the evaluation module's encoder: byte mode (UTF-8), error
 * correction level M, versions 1 to 10, so up to 213 bytes of text. The mask is chosen by the
 * standard penalty rules.
 */
public class ScanCodeUtil {
    private static final int QUIET_ZONE = 2;
    private static final int MAX_VERSION = 10;

    /**
     * A width x height bitmap of the QR code of content, black on white with a quiet zone.
     * Returns null for empty content, content too long for version 10, or a bad size.
     */
    public static Bitmap generateSimpleBitmap(String content, int width, int height) {
        return com.bramevan.evaluationsystem.utils.ScanCodeUtil.generateSimpleBitmap(content, width, height,
                QUIET_ZONE, MAX_VERSION);
    }
}
