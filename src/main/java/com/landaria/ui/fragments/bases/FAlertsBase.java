package com.landaria.ui.fragments.bases;

import android.app.Fragment;

/**
 * Base of the alerts lists: told when it comes into and goes out of view, and when the user logs
 * in or out.
 */
public abstract class FAlertsBase
        extends Fragment
{
    public abstract void onFragCameInView();

    public abstract void onFragOutOfView();

    public abstract void updateSwitchListOnLoginStateChanged(boolean isLoggedIn);

    @Override
    public void onResume()
    {
        super.onResume();
        // Called after super, so subclasses see a resumed fragment. This also runs when the
        // activity returns to the foreground.
        onFragCameInView();
    }

    @Override
    public void onPause()
    {
        // Called before super, while the fragment still counts as resumed.
        onFragOutOfView();
        super.onPause();
    }
}
