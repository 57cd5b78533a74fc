/*
 * Reads the stored master switch for push notifications.
 */
package com.landaria.ui.fragments;

import android.content.Context;

import com.landaria.ws.utils.UPersistent;

/**
 * Alerts settings: the stored master push switch.
 */
public class FAlertsSettings
{
    public static final String RECEIVE_PUSH_NOTIFS_KEY = "receive_push_notifications";

    public static boolean shouldReceivePushNotifs(Context context)
    {
        // True when the key was never stored, so a fresh install receives pushes.
        return UPersistent.getBoolean(context, RECEIVE_PUSH_NOTIFS_KEY, true);
    }
}
