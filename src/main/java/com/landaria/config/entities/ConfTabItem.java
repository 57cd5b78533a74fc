/*
 * Describes one tab entry read from JSON through Gson @SerializedName keys: its URL and regex
 * filter, type, label, colors, icon and preload flag, plus labels that only alerts tabs use.
 * validateFields normalizes the shared fields through AppConfig.checkAndConfigure, compiles
 * urlRegex into urlRegexPattern, and then processes the alerts fields only when tabType is the
 * alerts type. JsonTabItemType holds the type strings that tabType is compared against.
 */
package com.landaria.config.entities;

import com.google.gson.annotations.SerializedName;
import com.landaria.utils.UString;

import java.util.regex.Pattern;

public class ConfTabItem extends ConfBase {

	@SerializedName("URL")
    public String url;

	@SerializedName("URL_Regex")
	public String urlRegex;

    @SerializedName("Type")
    public String tabType;
    
    @SerializedName("Label")
    public LocalizableLabel label;

    @SerializedName("Webview_Background_Color")
    public String backgroundColor;

    @SerializedName("Status_Bar_Color")
    public String statusBarColor;

    @SerializedName("Icon_Font")
    public String iconFont;
    
    @SerializedName("Icon_Font_Name")
    public String iconFontName;

    @SerializedName("Icon_URL")
    public String iconURL;
    
    @SerializedName("Preload")
    public Boolean preload;

    /**
     * holds the webView url filter regex pattern, compiled from urlRegex
     */
    public Pattern urlRegexPattern;

    /**
     * Boolean wrapper, so it is null when the key is absent, and validateFields touches it only
     * for alerts tabs.
     */
    @SerializedName("Tab_Alerts_Display")
    public Boolean tabAlertsDisplay;

    // ALERT (tab only)
    @SerializedName("Tab_Alerts_URL")
    public String tabAlertsUrl;
    
    @SerializedName("Tab_Alerts_Label")
    public String tabAlertsAlertsLabel;
    
    @SerializedName("Tab_Interests_Label")
    public String tabAlertsInterestsLabel;
    
    @SerializedName("Tab_Settings_Label")
    public String tabAlertsSettingsLabel;

	@SerializedName("General_Alerts_Switch_Label")
	public String tabAlertsGeneralSwitchLabel;
    
    @Override
    public void validateFields() {
        this.backgroundColor = AppConfig.checkAndConfigure(this.backgroundColor);
        this.statusBarColor = AppConfig.checkAndConfigure(this.statusBarColor);

        this.iconFont = AppConfig.checkAndConfigure(this.iconFont);
        this.iconFontName = AppConfig.checkAndConfigure(this.iconFontName);
        this.iconURL = AppConfig.checkAndConfigure(this.iconURL);

        this.label = AppConfig.checkAndConfigure(this.label);
        this.url = AppConfig.checkAndConfigure(this.url);
        // Must run before the alerts check below, which reads tabType; the literal "Webview" is
        // passed as second argument.
        this.tabType = AppConfig.checkAndConfigure(this.tabType, JsonTabItemType.WEBVIEW.type);
        // preload is Boolean, so a missing key reaches this call as null, with false passed as
        // second argument.
        this.preload = AppConfig.checkAndConfigure(preload, false);
        // A null urlRegex becomes "", which compiles to a pattern matching the empty string:
        // find() then succeeds on any URL, while matches() only on "". An invalid regex makes
        // Pattern.compile throw PatternSyntaxException, stopping validation here.
        this.urlRegexPattern = Pattern.compile(this.urlRegex != null ? this.urlRegex : "");

        // Exact, case-sensitive comparison with "Alerts", unlike JsonTabItemType.isType; for any
        // other type the fields in this block keep whatever Gson set.
        if(this.tabType.equals(JsonTabItemType.ALERTS.type))
        {
            // Each label call passes a literal English text as its second argument.
            this.tabAlertsAlertsLabel = AppConfig.checkAndConfigure(this.tabAlertsAlertsLabel, "Alerts");
            this.tabAlertsUrl = AppConfig.checkAndConfigure(this.tabAlertsUrl);
            this.tabAlertsDisplay = AppConfig.checkAndConfigure(this.tabAlertsDisplay);
            this.tabAlertsInterestsLabel = AppConfig.checkAndConfigure(this.tabAlertsInterestsLabel, "Interests");
            this.tabAlertsSettingsLabel = AppConfig.checkAndConfigure(this.tabAlertsSettingsLabel, "Settings");
            this.tabAlertsGeneralSwitchLabel = AppConfig.checkAndConfigure(this.tabAlertsGeneralSwitchLabel, "Receive alerts");
        }
    }

    public enum JsonTabItemType {
        WEBVIEW("Webview"),
        ALERTS("Alerts");

        /**
         * Public, unlike TAndroidTheme's private field, so ConfTabItem reads it through the
         * constants.
         */
        public String type;

        JsonTabItemType(String type) {
            this.type = type;
        }

        /**
         * Case-insensitive match: "ALERTS" tested on ALERTS lowercases to "alerts" on both sides
         * and returns true; input rejected by UString.stringExists returns false before any
         * lowercasing.
         */
        public boolean isType(String type) {
            if (!UString.stringExists(type)) {
                return false;
            }

            return this.type.toLowerCase().equals(type.toLowerCase());
        }
    }
}
