package com.landaria.ui.fragments;

/**
 * Alerts tab state shared with its lists.
 */
public class FTabAlerts
{
    /** Raised when the master push switch moves; the interests list clears it once its rows follow. */
    public static boolean isSwitchMove = false;
}
