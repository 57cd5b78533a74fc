/*
 * The WebView subclass used in the layouts, typed as ISlideWebView for the bridges.
 */
package com.landaria.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.landaria.webview.interfaces.ISlideWebView;

/**
 * The app's WebView.
 */
public class SlideWebView extends WebView implements ISlideWebView {
    /**
     * The two-argument constructor is the one layout inflation calls.
     */
    public SlideWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
