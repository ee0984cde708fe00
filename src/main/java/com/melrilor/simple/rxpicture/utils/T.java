/*
 * Shows a short Toast with the given message on the given Context.
 */
package com.melrilor.simple.rxpicture.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * @description toast
 */

public class T {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
