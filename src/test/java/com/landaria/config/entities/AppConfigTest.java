/*
 * Tests for loading the configuration. The first test reads the shipped asset. The second feeds
 * inline JSON with missing and invalid values and checks the defaults validation puts in. The
 * third checks locale resolution of a label.
 */
package com.landaria.config.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.landaria.config.entities.ConfStyling.TAndroidTheme;
import com.landaria.config.entities.ConfTabItem.JsonTabItemType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    @Test
    public void loadsTheShippedConfig() {
        // Reads the packaged app_config.json through the test application's assets.
        AppConfig config = AppConfig.load(RuntimeEnvironment.getApplication());

        assertSame(config, AppConfig.instance());
        // The test expects both status bar colours to be "#1565C0" after validation.
        assertEquals("#1565C0", config.styling.statusBarColor);
        assertEquals("#1565C0", config.styling.externalLinksStatusBarColor);
        assertEquals("https://example.com/", config.tabs.get(0).url);
        assertEquals("Alerts", config.tabs.get(1).tabAlertsAlertsLabel);
        assertEquals(3, config.pushNotifications.tags.size());
        assertEquals("members", config.pushNotifications.tags.get(2).tagId);
    }

    @Test
    public void validationReplacesMissingAndInvalidValues() {
        // Gson's reader accepts single quotes. The Java literal '\\\\.' becomes '\\.' in the JSON,
        // which Gson decodes to the regex '\.', a literal dot.
        AppConfig config = AppConfig.load(new StringReader("{'Styling': {'Status_Bar_Color': 'blue-ish',"
                + " 'View_Background_Color': '#80FF0000', 'Android_Theme': 'DARK'},"
                + " 'Tabs': [{'URL_Regex': '^https://a\\\\.com/.*'}, {'Type': 'Alerts', 'Tab_Alerts_Label': 'News'},"
                + " {'Type': 'alerts'}], 'Push_Notifications': {}}"));

        ConfStyling styling = config.styling;
        // "blue-ish" fails Color.parseColor, and the absent external-links colour also ends up as
        // the default.
        assertEquals(AppConfig.DEFAULT_COLOR, styling.statusBarColor);
        assertEquals(AppConfig.DEFAULT_COLOR, styling.externalLinksStatusBarColor);
        // An eight-digit #AARRGGBB value passes unchanged.
        assertEquals("#80FF0000", styling.viewBackgroundColor);
        assertEquals("#ABCDEF", AppConfig.validateColor(null, "#ABCDEF"));
        assertTrue(TAndroidTheme.DARK.isOfType(styling.androidTheme));
        // A whitespace-only theme name does not count as LIGHT.
        assertFalse(TAndroidTheme.LIGHT.isOfType(" "));
        assertFalse(styling.spinnerShowingState);

        ConfTabItem webview = config.tabs.get(0);
        // The test expects a tab with no Type to become a Webview tab that is not preloaded and
        // has an empty label.
        assertEquals("Webview", webview.tabType);
        assertFalse(webview.preload);
        assertEquals("", webview.label.getText());
        // Checks the dot is literal: "a.com" matches and "abcom" does not.
        assertTrue(webview.urlRegexPattern.matcher("https://a.com/x").matches());
        assertFalse(webview.urlRegexPattern.matcher("https://abcom/x").matches());
        assertNull(webview.tabAlertsAlertsLabel);

        ConfTabItem alerts = config.tabs.get(1);
        assertEquals("News", alerts.tabAlertsAlertsLabel);
        // The test expects an Alerts tab to get "Interests" as the interests label by default, and
        // an empty pattern when it has no regex.
        assertEquals("Interests", alerts.tabAlertsInterestsLabel);
        assertEquals("", alerts.urlRegexPattern.pattern());

        ConfTabItem lowercase = config.tabs.get(2);
        // The lowercase 'alerts' still matches ALERTS through isType, yet the test expects no
        // default interests label for it.
        assertTrue(JsonTabItemType.ALERTS.isType(lowercase.tabType));
        assertNull(lowercase.tabAlertsInterestsLabel);

        // An empty section still gets an empty tag list from validateFields.
        assertTrue(config.pushNotifications.tags.isEmpty());
    }

    @Test
    public void labelGivesTheDeviceLanguage() {
        LocalizableLabel label = AppConfig.load(RuntimeEnvironment.getApplication()).pushNotifications.tags.get(0).tagLabel;
        // getText reads the default locale on each call, so changing it changes the result without
        // reloading.
        java.util.Locale.setDefault(java.util.Locale.GERMAN);
        assertEquals("Nachrichten", label.getText());
        java.util.Locale.setDefault(java.util.Locale.FRENCH);
        // The test expects no French translation, so the default text "News" is returned.
        assertEquals("News", label.getText());
    }
}
