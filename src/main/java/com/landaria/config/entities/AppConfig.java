/*
 * Loads the app configuration from the JSON asset, or from any Reader in tests, with Gson. It then
 * runs validateFields on each section that is present and publishes the result as the shared
 * instance. The static helpers are the defaulting rules the sections use while validating.
 * validateColor keeps a colour only if Color.parseColor accepts it. checkAndConfigure swaps a null
 * or blank value for a default.
 */
package com.landaria.config.entities;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.landaria.utils.UString;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The app configuration, read with gson from the JSON file shipped in assets; every section is
 * validated once loaded.
 */
public class AppConfig {
    public static final String ASSET_FILE = "app_config.json";
    public static final String DEFAULT_COLOR = "#000000";

    /**
     * Set only by load(Reader), so instance() returns null until some load has run, and a later
     * load replaces the earlier result.
     */
    private static AppConfig mInstance;

    @SerializedName("Styling")
    public ConfStyling styling;

    @SerializedName("Tabs")
    public ArrayList<ConfTabItem> tabs;

    @SerializedName("Push_Notifications")
    public ConfPushNotifications pushNotifications;

    public static AppConfig instance() {
        return mInstance;
    }

    public static AppConfig load(Context context) {
        // Decodes the asset as UTF-8, and the try-with-resources closes the stream on both success
        // and failure.
        try (Reader reader = new InputStreamReader(context.getAssets().open(ASSET_FILE), StandardCharsets.UTF_8)) {
            return load(reader);
        } catch (IOException e) {
            // Turns the checked exception into an unchecked one, so a missing or unreadable asset
            // stops the caller, here the launcher's onCreate.
            throw new IllegalStateException("Cannot read " + ASSET_FILE, e);
        }
    }

    /**
     * Parses and validates a configuration, which then becomes the instance.
     */
    public static AppConfig load(Reader json) {
        AppConfig config = new Gson().fromJson(json, AppConfig.class);

        // A key absent from the JSON leaves its field null, so each section is validated only when
        // present.
        if (config.styling != null)
            config.styling.validateFields();
        if (config.tabs != null)
            for (ConfTabItem tab : config.tabs)
                tab.validateFields();
        if (config.pushNotifications != null)
            config.pushNotifications.validateFields();

        // Published only after every section has been validated, so instance() never returns a
        // half-validated config; if validation throws, the previous instance stays.
        mInstance = config;
        return config;
    }

    //region Helpers (validateColor, checkAndConfigure)
    public static String validateColor(String color) {
        return validateColor(color, DEFAULT_COLOR);
    }

    /**
     * A value that Color.parseColor rejects ("#RRGGBB", "#AARRGGBB" and colour names pass) gives
     * the fallback.
     */
    public static String validateColor(String color, String fallback) {
        // Example: "blue-ish" makes parseColor throw, so the fallback is returned; null or "  "
        // skips the parse entirely.
        if (UString.stringExists(color)) {
            try {
                Color.parseColor(color);
                return color;
            } catch (IllegalArgumentException e) {
                // not a colour
            }
        }
        return fallback;
    }

    public static String checkAndConfigure(String value) {
        return checkAndConfigure(value, "");
    }

    public static String checkAndConfigure(String value, String defaultValue) {
        // Blank counts as missing: "  " gives defaultValue, while " x " is returned untrimmed.
        return UString.stringExists(value) ? value : defaultValue;
    }

    public static Boolean checkAndConfigure(Boolean value) {
        return checkAndConfigure(value, false);
    }

    public static Boolean checkAndConfigure(Boolean value, boolean defaultValue) {
        // Lets a JSON flag that is absent (a null Boolean) read as false or the given default.
        return value != null ? value : defaultValue;
    }

    public static LocalizableLabel checkAndConfigure(LocalizableLabel value) {
        return value != null ? value : new LocalizableLabel("");
    }
    //endregion
}
