package com.landaria.loginregister;

import android.content.Context;

import com.landaria.ws.utils.UPersistent;

/**
 * The user's login state, as NativeFunctionsJsBridge stores it when the page logs in or out.
 */
public class HUser
{
    public static final String LOGGED_IN_KEY = "logged_in_via_native_functions";

    private static HUser mInstance;
    private Context mContext;

    public static HUser instance()
    {
        // isLoggedIn needs init to have run first, otherwise mContext is null; AMain calls init in
        // onCreate.
        if (mInstance == null)
            mInstance = new HUser();
        return mInstance;
    }

    public void init(Context context)
    {
        // Keeps the application context so the singleton does not hold an activity.
        mContext = context.getApplicationContext();
    }

    public boolean isLoggedIn()
    {
        // False until a login has been stored.
        return UPersistent.getBoolean(mContext, LOGGED_IN_KEY, false);
    }
}
