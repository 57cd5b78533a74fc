package com.landaria.webview.interfaces;

/**
 * The type of the app's WebView, as the bridges hand it on.
 */
public interface ISlideWebView {
}
