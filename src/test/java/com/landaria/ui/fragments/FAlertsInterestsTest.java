/*
 * Drives the interests list inside a launched AMain. Each test starts from an empty Realm and an
 * empty OneSignal.tags, and waits until the two rows have appeared. The tests check that a toggle
 * is stored and sent, and that a reload resends what was stored. They also check that tags removed
 * from the config or null in it are handled, and that the rows follow the master switch while it
 * moves.
 */
package com.landaria.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landaria.R;
import com.landaria.Wait;
import com.landaria.config.entities.AppConfig;
import com.landaria.ui.activities.AMain;
import com.landaria.ws.utils.UPersistent;
import com.onesignal.OneSignal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

@RunWith(RobolectricTestRunner.class)
public class FAlertsInterestsTest {
    private ActivityController<AMain> controller;
    private RecyclerView list;
    private FAlertsInterests fragment;

    @Before
    public void launch() {
        Realm.deleteRealm(new RealmConfiguration.Builder().build());
        // Clears the tags recorded from previous tests, so each wait below sees only this test's
        // sends.
        OneSignal.tags.clear();
        controller = Robolectric.buildActivity(AMain.class).setup();
        list = controller.get().findViewById(R.id.alerts_interests_list);
        fragment = (FAlertsInterests) controller.get().getFragmentManager().findFragmentById(R.id.main_alerts_container);
        Wait.until(() -> list.getChildCount() == 2);
    }

    private Switch toggle(int row) {
        // ToggleView adds its label first and its switch second, so child 1 is the switch.
        return (Switch) ((ViewGroup) list.getChildAt(row)).getChildAt(1);
    }

    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            labels.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        return labels;
    }

    @Test
    public void toggleIsStoredAndSentAndSurvivesReload() {
        // The click flips the switch, which fires the row callback, and "news" is then sent with
        // the value "on".
        toggle(0).performClick();
        Wait.until(() -> "on".equals(OneSignal.tags.get("news")));

        // Reloads the rows. Clearing the recorded tags first shows that the resend after the
        // reload comes from storage.
        fragment.updateSwitchListOnLoginStateChanged(false);
        OneSignal.tags.clear();
        Wait.until(() -> "on".equals(OneSignal.tags.get("news")));
        assertTrue(toggle(0).isChecked());
        assertFalse(toggle(1).isChecked());

        // Switching the row off deletes the tag, and a reload keeps it off.
        toggle(0).performClick();
        Wait.until(() -> !OneSignal.tags.containsKey("news"));
        fragment.updateSwitchListOnLoginStateChanged(false);
        Wait.until(() -> !toggle(0).isChecked());
    }

    @Test
    public void tagRemovedFromTheConfigDisappears() {
        // Removing the second config tag and reloading leaves only the "News" row.
        AppConfig.instance().pushNotifications.tags.remove(1);
        fragment.updateSwitchListOnLoginStateChanged(false);
        Wait.until(() -> list.getChildCount() == 1);
        assertEquals(List.of("News"), labels());
    }

    @Test
    public void nullTagInTheConfigIsSkipped() {
        toggle(0).performClick();
        Wait.until(() -> "on".equals(OneSignal.tags.get("news")));
        // A null config entry is skipped, and the stored selection is still resent.
        AppConfig.instance().pushNotifications.tags.add(null);
        OneSignal.tags.clear();
        fragment.updateSwitchListOnLoginStateChanged(false);
        Wait.until(() -> "on".equals(OneSignal.tags.get("news")));
        assertEquals(List.of("News", "Events"), labels());
    }

    @Test
    public void rowsFollowTheMasterSwitchWhileItMoves() {
        // Stores the master switch as off, and pause/resume makes the fragment go out of view and
        // come back in.
        UPersistent.setBoolean(controller.get(), false, FAlertsSettings.RECEIVE_PUSH_NOTIFS_KEY);
        controller.pause().resume();
        Wait.until(() -> true);
        // With isSwitchMove not raised, the rows stay enabled even though the master switch is
        // off.
        assertTrue(toggle(0).isEnabled());

        // With the flag raised, the rows follow the off switch and become disabled, and the list
        // clears the flag.
        FTabAlerts.isSwitchMove = true;
        controller.pause().resume();
        Wait.until(() -> !toggle(0).isEnabled() && !toggle(1).isEnabled());
        assertFalse(FTabAlerts.isSwitchMove);
    }
}
