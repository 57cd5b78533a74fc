/*
 * Checks HFonts.setFont: names with an icon-font prefix set that font from assets, and any other
 * name leaves the view's typeface as it was.
 */
package com.landaria.ui.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HFontsTest {
    @Test
    public void setsTheIconFontsFromAssets() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        HFonts.setFont(view, "fa-home");
        // Robolectric's shadow Typeface records the asset path as the family name, so the test can
        // tell which file was loaded.
        assertEquals("fonts/fontawesome.ttf", shadowOf(view.getTypeface()).getFontDescription().getFamilyName());
        // The "MD-" prefix selects the Material Design icon font.
        HFonts.setFont(view, "MD-bell");
        assertEquals("fonts/materialdesignicons.ttf", shadowOf(view.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void otherNamesLeaveTheTypeface() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setTypeface(Typeface.MONOSPACE);
        // Covers null, an empty string and an unknown font name.
        for (String name : new String[]{null, "", "roboto"}) {
            HFonts.setFont(view, name);
            assertSame(Typeface.MONOSPACE, view.getTypeface());
        }
    }
}
