// Stand-in for the OneSignal push service, which cannot be had here: keeps what the app sends it
// in static state that a test can read.
package com.onesignal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OneSignal {
    public static final Map<String, String> tags = new ConcurrentHashMap<>();
    public static volatile String externalUserId;
    public static volatile String email;

    public static void sendTags(JSONObject keyValues) {
        for (Iterator<String> keys = keyValues.keys(); keys.hasNext(); ) {
            String key = keys.next();
            tags.put(key, keyValues.optString(key));
        }
    }

    /** @param handler told of the result by the real service; callers here pass null */
    public static void deleteTags(JSONArray keys, Object handler) {
        for (int i = 0; i < keys.length(); i++)
            tags.remove(keys.optString(i));
    }

    public static void setExternalUserId(String id) {
        externalUserId = id;
    }

    public static void removeExternalUserId() {
        externalUserId = null;
    }

    public static void setEmail(String address) {
        email = address;
    }

    public static void logoutEmail() {
        email = null;
    }
}
