package com.landaria.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The fonts a config can name; the icon fonts are files in assets/fonts.
 */
public enum TFont
{
    /**
     * No asset path: getTypeface gives Typeface.DEFAULT without opening an asset.
     */
    DEFAULT_ANDROID(null),
    ICON_FONT_AWESOME("fonts/fontawesome.ttf"),
    MATERIAL_DESIGN("fonts/materialdesignicons.ttf");

    private final String assetPath;

    TFont(String assetPath)
    {
        this.assetPath = assetPath;
    }

    public Typeface getTypeface(Context context)
    {
        // Paths are relative to the assets root.
        return assetPath == null ? Typeface.DEFAULT : Typeface.createFromAsset(context.getAssets(), assetPath);
    }
}
