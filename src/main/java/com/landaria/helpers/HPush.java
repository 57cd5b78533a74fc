package com.landaria.helpers;

import com.landaria.config.entities.ConfTagItem;
import com.onesignal.OneSignal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Sends the interest tags to the push service: selected tags with the value "on" (as
 * NativeFunctionsJsBridge does), unselected ones deleted.
 */
public class HPush
{
    /**
     * With a null list, sends every tag stored in Realm. No caller in the app gives the two flags
     * a meaning (it passes false, false), so they do not change what is sent.
     */
    public static void sendTags(boolean first, boolean second, List<ConfTagItem> tags)
    {
        if (tags != null)
        {
            sendTags(tags);
            return;
        }

        // Closed only after sendTags has read every result, because results from a closed Realm
        // cannot be read.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().build());
        sendTags(realm.where(ConfTagItem.class).findAll());
        realm.close();
    }

    public static void sendTags(List<ConfTagItem> tags)
    {
        JSONObject selected = new JSONObject();
        JSONArray unselected = new JSONArray();

        for (ConfTagItem tag : tags)
        {
            if (tag.isSelected())
            {
                try
                {
                    // If put fails, that tag is logged and left out; the other tags are still
                    // sent.
                    selected.put(tag.getId(), "on");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
                unselected.put(tag.getId());
        }

        // Empty sets are skipped, so an empty list makes no call at all.
        if (selected.length() > 0)
            OneSignal.sendTags(selected);
        if (unselected.length() > 0)
            OneSignal.deleteTags(unselected, null);
    }
}
