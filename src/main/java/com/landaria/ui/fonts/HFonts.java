/*
 * Sets a TextView's typeface from a TFont, or from a font string whose lowercase prefix picks the
 * TFont; null input or DEFAULT_ANDROID leaves the view's current typeface in place.
 */
package com.landaria.ui.fonts;

import android.widget.TextView;

import com.landaria.utils.UString;

public class HFonts
{
    public static void setFont(TextView view, TFont font)
    {
        if (view == null || font == null)
            return;
        else if (font == TFont.DEFAULT_ANDROID)
            return;

        view.setTypeface(font.getTypeface(view.getContext()));
    }

    public static void setFont(TextView view, String font)
    {
        setFont(view, getFontTypeFromJsonFont(font));
    }

    //region Helpers (getFontTypeFromJsonFont)
    public static TFont getFontTypeFromJsonFont(String font)
    {
        if (UString.stringExists(font))
        {
            // The match ignores case, so "FA-home" and "fa_home" both give ICON_FONT_AWESOME; a
            // null, empty or unmatched string falls through to DEFAULT_ANDROID.
            if (font.toLowerCase().startsWith("fa"))
                return  TFont.ICON_FONT_AWESOME;
            else if (font.toLowerCase().startsWith("md"))
                return  TFont.MATERIAL_DESIGN;
        }

        return TFont.DEFAULT_ANDROID;
    }
    //endregion
}
