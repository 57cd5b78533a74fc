package com.landaria.ui.activities.base;

import android.app.Activity;
import android.app.Fragment;

import com.landaria.ui.fragments.bases.FAlertsBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity: keeps the alerts lists it holds and tells them of login changes.
 */
public abstract class ABase
        extends Activity
{
    /**
     * Filled as fragments attach; nothing here removes them.
     */
    private final List<FAlertsBase> mAlertsFragments = new ArrayList<>();

    @Override
    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);
        if (fragment instanceof FAlertsBase)
            mAlertsFragments.add((FAlertsBase) fragment);
    }

    /**
     * May be called from a JavaScript bridge thread; the lists are updated on the UI thread.
     */
    public void onLoginStateChanged(final boolean isLoggedIn)
    {
        // isLoggedIn is final so the posted lambda can capture it.
        runOnUiThread(() -> {
            for (FAlertsBase fragment : mAlertsFragments)
                fragment.updateSwitchListOnLoginStateChanged(isLoggedIn);
        });
    }
}
