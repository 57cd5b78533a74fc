/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.landaria.utils;

import android.util.Log;

public class UDebug
{
    private static final String TAG = "Landaria";

    public static void log(String message)
    {
        Log.d(TAG, message);
    }
}
