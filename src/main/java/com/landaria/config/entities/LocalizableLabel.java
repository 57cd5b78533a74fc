package com.landaria.config.entities;

import com.google.gson.annotations.SerializedName;
import com.landaria.utils.UString;

import java.util.Locale;
import java.util.Map;

/**
 * A label of the configuration with its translations, keyed by language code ("de", "fr").
 */
public class LocalizableLabel {
    @SerializedName("Default")
    public String defaultText;

    @SerializedName("Translations")
    public Map<String, String> translations;

    /**
     * Translations stay null, so getText gives defaultText.
     */
    public LocalizableLabel(String defaultText) {
        this.defaultText = defaultText;
    }

    /**
     * The translation for the device language, else the default text.
     */
    public String getText() {
        // Only the language part of the locale is looked up: de-AT and de-DE both read "de". A
        // blank translation falls back to the default text.
        String translation = translations != null ? translations.get(Locale.getDefault().getLanguage()) : null;
        return UString.stringExists(translation) ? translation : defaultText;
    }
}
