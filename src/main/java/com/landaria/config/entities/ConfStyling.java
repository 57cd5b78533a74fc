/*
 * Holds the styling section of the configuration as public fields, each bound by Gson's
 * @SerializedName to a JSON key, so deserialization fills them directly. validateFields then
 * reassigns every field in place through AppConfig helpers: part of the colors go through
 * validateColor, and all other values, including several colors, go through checkAndConfigure. The
 * nested TAndroidTheme enum supplies the theme literal used when handling androidTheme and offers
 * a case-insensitive match of a theme string.
 */
package com.landaria.config.entities;

import com.google.gson.annotations.SerializedName;
import com.landaria.utils.UString;

public class ConfStyling extends ConfBase {
	// General configurations
	@SerializedName("Android_Theme")
	public String androidTheme;
	@SerializedName("iOS_Theme")
	public String iOSTheme;

    // General styling
	@SerializedName("External_Links_Status_Bar_Color")
	public String externalLinksStatusBarColor;

	@SerializedName("View_Background_Color")
	public String viewBackgroundColor;

	@SerializedName("Status_Bar_Color")
	public String statusBarColor;

	// Loading spinner
	@SerializedName("Android_Loading_Spinner")
	public Boolean spinnerShowingState;
	@SerializedName("Android_Loading_Spinner_Color")
	public String spinnerColor;
	@SerializedName("Android_Loading_Spinner_Position")
	public String spinnerPosition;
	@SerializedName("Android_Loading_Spinner_Overlay")
	public Boolean spinnerOverlayState;
	@SerializedName("Android_Loading_Spinner_Overlay_Color")
	public String spinnerOverlayColor;
	@SerializedName("Android_Loading_Spinner_Overlay_Opacity")
	public String spinnerOverlayOpacity;

	// Splash screen
	@SerializedName("Splash_Screen_Loading_Progress_Color")
	public String splashScreenLoadingProgressColor;
	@SerializedName("Splash_Screen_Loading_Background_Color")
	public String splashScreenLoadingBackgroundColor;

	// No internet message banner
	@SerializedName("No_Internet_Connection_Color")
	public String msgBannerNoNetworkBckgndColor; // Banner background color
	@SerializedName("No_Internet_Connection_Text_Color")
	public String msgBannerNoNetworkTextColor; // Banner text color

	// Toggle switch colors
	@SerializedName("Android_Toggle_Switch_Thumb_Color_On")
	public String toggleSwitchThumbColorOn;
	@SerializedName("Android_Toggle_Switch_Thumb_Color_Off")
	public String toggleSwitchThumbColorOff;
	@SerializedName("Android_Toggle_Switch_Background_Color_On")
	public String toggleSwitchBckgndColorOn;
	@SerializedName("Android_Toggle_Switch_Background_Color_Off")
	public String toggleSwitchBckgndColorOff;

	// Bottom tab styling
	@SerializedName("Tab_Bar_Background_Color")
	public String tabBarBckgndColor;
	@SerializedName("Android_Tab_Bar_Disabled_Tab_Color")
	public String tabBarBtnDefaultColor;
	@SerializedName("Tab_Bar_Selected_Tab_Color")
	public String tabBarBtnSelectedColor;
	@SerializedName("Tab_Bar_Loading_Progress_Color")
	public String tabBarLoadingProgressColor;
	@SerializedName("Android_Alerts_Tab_Bar_Bottom_Line_Selector")
	public String alertsTabBarBottomLineSelector;

	// General UI Tab styling
	@SerializedName("Android_UI_Tab_Background_Color")
	public String uiTabBckgndColor;
	@SerializedName("Android_UI_Tab_Selected_Color")
	public String uiTabSelectedColor;
	@SerializedName("Android_UI_Tab_Disabled_Color")
	public String uiTabDefaultColor;

	@SerializedName("Webpage_Unavailable_Button_Color")
	public String webPageUnavailableBtnColor;

	/**
	 * Primitive, unlike the Boolean spinner flags, so an absent JSON key leaves false here and the
	 * value later handed to checkAndConfigure is always a definite true or false, never null.
	 */
	@SerializedName("Android_Back_Button_Bar_Fixed")
	public boolean isTopbarFixed;
	@SerializedName("Back_Button_Bar_Button_Color")
	public String topbarBackButtonColor;
	@SerializedName("Back_Button_Bar_Spinner_Color")
	public String topbarLoadingSpinnerColor;
	@SerializedName("Back_Button_Bar_Background_Color")
	public String topbarBackgroundColor;
	@SerializedName("Back_Button_Bar_Logo")
	public String topbarLogoUrl;

	/**
	 * Reassigns each field with the processed value. Statement order matters where one result
	 * feeds another: statusBarColor is processed first, so the externalLinksStatusBarColor call
	 * receives the already processed status bar color as its second argument.
	 */
	@Override
	public void validateFields() {
		// Navigation status bar setup
		this.statusBarColor = AppConfig.validateColor(this.statusBarColor);
		// External page status bar setup
		this.externalLinksStatusBarColor = AppConfig.validateColor(this.externalLinksStatusBarColor, this.statusBarColor); // Same color as statusBarColor
		this.viewBackgroundColor = AppConfig.validateColor(this.viewBackgroundColor);

		// TAndroidTheme.LIGHT.type is the enum's private field, reachable here because the enum is
		// nested in this class; it passes the literal "light" as second argument, while iOSTheme
		// below gets the one-argument form with no such value.
		this.androidTheme = AppConfig.checkAndConfigure(this.androidTheme, TAndroidTheme.LIGHT.type);
		this.iOSTheme = AppConfig.checkAndConfigure(this.iOSTheme);

		// Bottom tab bar colors are each passed through validateColor on their own, with no second
		// argument tying one to another.
		this.tabBarBtnDefaultColor = AppConfig.validateColor(this.tabBarBtnDefaultColor);
		this.tabBarBtnSelectedColor = AppConfig.validateColor(this.tabBarBtnSelectedColor);
		this.tabBarBckgndColor = AppConfig.validateColor(this.tabBarBckgndColor);

		this.tabBarLoadingProgressColor = AppConfig.validateColor(this.tabBarLoadingProgressColor);

		this.msgBannerNoNetworkBckgndColor = AppConfig.validateColor(this.msgBannerNoNetworkBckgndColor);
		this.msgBannerNoNetworkTextColor = AppConfig.validateColor(this.msgBannerNoNetworkTextColor);

		this.uiTabSelectedColor = AppConfig.validateColor(this.uiTabSelectedColor);
		this.uiTabDefaultColor = AppConfig.validateColor(this.uiTabDefaultColor);
		this.uiTabBckgndColor = AppConfig.validateColor(this.uiTabBckgndColor);
		// alertsTabBarBottomLineSelector is declared with the bottom tab group but is handled here
		// along with the UI tab colors; it is still a single independent validateColor call.
		this.alertsTabBarBottomLineSelector = AppConfig.validateColor(this.alertsTabBarBottomLineSelector);

		this.webPageUnavailableBtnColor = AppConfig.validateColor(this.webPageUnavailableBtnColor);

		// From here to the end, every value goes through checkAndConfigure instead of
		// validateColor, so the toggle, splash, spinner and top bar colors are never passed to
		// validateColor.
		this.toggleSwitchThumbColorOn = AppConfig.checkAndConfigure(this.toggleSwitchThumbColorOn);
		this.toggleSwitchThumbColorOff = AppConfig.checkAndConfigure(this.toggleSwitchThumbColorOff);
		this.toggleSwitchBckgndColorOn = AppConfig.checkAndConfigure(this.toggleSwitchBckgndColorOn);
		this.toggleSwitchBckgndColorOff = AppConfig.checkAndConfigure(this.toggleSwitchBckgndColorOff);

		this.splashScreenLoadingProgressColor = AppConfig.checkAndConfigure(this.splashScreenLoadingProgressColor);
		this.splashScreenLoadingBackgroundColor = AppConfig.checkAndConfigure(this.splashScreenLoadingBackgroundColor);

		// spinnerShowingState and spinnerOverlayState are Boolean and may arrive here as null, so
		// this call must accept a null Boolean.
		this.spinnerShowingState = AppConfig.checkAndConfigure(this.spinnerShowingState);
		this.spinnerColor = AppConfig.checkAndConfigure(this.spinnerColor);
		this.spinnerPosition = AppConfig.checkAndConfigure(this.spinnerPosition);
		this.spinnerOverlayState = AppConfig.checkAndConfigure(this.spinnerOverlayState);
		this.spinnerOverlayColor = AppConfig.checkAndConfigure(this.spinnerOverlayColor);
		this.spinnerOverlayOpacity = AppConfig.checkAndConfigure(this.spinnerOverlayOpacity);

		// Primitive boolean goes through the same helper as the nullable Booleans above; the value
		// is boxed on the way in and unboxed on assignment back.
		this.isTopbarFixed = AppConfig.checkAndConfigure(this.isTopbarFixed);
		this.topbarBackButtonColor = AppConfig.checkAndConfigure(this.topbarBackButtonColor);
		this.topbarLoadingSpinnerColor = AppConfig.checkAndConfigure(this.topbarLoadingSpinnerColor);
		this.topbarBackgroundColor = AppConfig.checkAndConfigure(this.topbarBackgroundColor);
		this.topbarLogoUrl = AppConfig.checkAndConfigure(this.topbarLogoUrl);
	}

	/**
	 * Maps each Android theme to its lowercase text; validateFields reads LIGHT's text directly.
	 */
	public enum TAndroidTheme {
		LIGHT("light"),
		DARK("dark");

		private String type;

		TAndroidTheme(String type) {
			this.type = type;
		}

		/**
		 * Returns false for input that UString.stringExists rejects, and that guard runs before
		 * toLowerCase is called on the argument.
		 */
		public boolean isOfType(String type) {
			if (!UString.stringExists(type)) {
				return false;
			}

			// Both sides are lowercased, so the match ignores case: "Dark" tested on DARK becomes
			// "dark" against "dark" and returns true, while on LIGHT it returns false.
			return type.toLowerCase().equals(this.type.toLowerCase());
		}
	}
}
