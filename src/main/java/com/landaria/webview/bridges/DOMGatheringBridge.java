/*
 * Receives a page's full HTML from JavaScript through showHTML, logs it and hands it to the
 * IUrlNavigation callback. Before that handoff, isPageUnavailable scans the markup for text that
 * WebView error pages show, so the callback first learns when the loaded page is an error page and
 * then still gets the HTML.
 */
package com.landaria.webview.bridges;

import android.app.Fragment;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.landaria.utils.UDebug;
import com.landaria.webview.IUrlNavigation;
import com.landaria.webview.interfaces.ISlideWebView;

public class DOMGatheringBridge {

    private Context mCtx;
    private ISlideWebView mWebView;
    private IUrlNavigation mCallback;
    private Fragment mParentFrag;

    public DOMGatheringBridge(Context mCtx, ISlideWebView webView, IUrlNavigation callback, Fragment parentFrag) {
        this.mCtx = mCtx;
        this.mWebView = webView;
        this.mCallback = callback;
        this.mParentFrag = parentFrag;
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void showHTML(String html) {
        UDebug.log("HTML DOM :: " + html);

        if(mCallback != null) {
            // The placeholder check runs before onHTMLObtained, so the callback hears about an
            // error page before it receives that page's markup.
            IUrlNavigation.AvailabilityStatus isAvailable = isPageUnavailable(html);
            if (!isAvailable.isAvailable()) {
                mCallback.pageUnavailablePlaceholderDisplayed(isAvailable);
            }
        }
        if(mCallback != null) {
            mCallback.onHTMLObtained(mWebView, html, mParentFrag);
        }
    }

    private IUrlNavigation.AvailabilityStatus isPageUnavailable(String html){
        IUrlNavigation.AvailabilityStatus isAvailable = IUrlNavigation.AvailabilityStatus.AVAILABLE;
        // Plain substring matching on the whole markup: a page containing
        // "net::ERR_CONNECTION_REFUSED" matches "net::ERR_"; with no match the status stays
        // AVAILABLE.
        if(html.contains("Webpage not available") || html.contains("Web page not available") ||
           html.contains("might be temporarily down") || html.contains("::ERR_NAME_NOT_RESOLVED") ||
           html.contains("net::ERR_")){
            isAvailable = IUrlNavigation.AvailabilityStatus.UNAVAILABLE_ERROR_PATTERN_RECOGNIZED;
        }
        return isAvailable;
    }
}
