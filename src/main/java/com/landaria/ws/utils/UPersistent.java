/*
 * Stores and reads boolean flags in the app's private SharedPreferences file.
 */
package com.landaria.ws.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across launches, in the app's SharedPreferences.
 */
public class UPersistent
{
    private static SharedPreferences prefs(Context context)
    {
        // The file is named after the package, so all callers share one file.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * The argument order differs from getBoolean: the value comes before the key.
     */
    public static void setBoolean(Context context, boolean value, String key)
    {
        // apply updates the in-memory values at once and writes them to disk in the background.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue)
    {
        return prefs(context).getBoolean(key, defaultValue);
    }
}
