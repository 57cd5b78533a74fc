package com.landaria.webview;

import android.app.Fragment;

import com.landaria.webview.interfaces.ISlideWebView;

/**
 * Told by DOMGatheringBridge what a loaded page holds. Called on a WebView binder thread.
 */
public interface IUrlNavigation {

    enum AvailabilityStatus {
        AVAILABLE,
        UNAVAILABLE_ERROR_PATTERN_RECOGNIZED;

        /**
         * Every status other than AVAILABLE counts as unavailable.
         */
        public boolean isAvailable() {
            return this == AVAILABLE;
        }
    }

    /**
     * Not called on the UI thread; implementations must post any view changes.
     */
    void pageUnavailablePlaceholderDisplayed(AvailabilityStatus status);

    void onHTMLObtained(ISlideWebView webView, String html, Fragment parentFrag);
}
