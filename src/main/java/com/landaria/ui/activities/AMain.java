/*
 * Launcher activity. It loads the config, sets up the user state and cookies, and builds a WebView
 * with three JavaScript bridges and a download listener. It then loads the URL of the first
 * Webview-type tab. After each finished page, SHOW_HTML_SCRIPT sends the page HTML to the DOM
 * bridge, which reports back through the IUrlNavigation methods here. The alerts interests
 * fragment is added below the page once and is restored by the FragmentManager afterwards.
 */
package com.landaria.ui.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landaria.R;
import com.landaria.config.entities.AppConfig;
import com.landaria.config.entities.ConfTabItem;
import com.landaria.loginregister.HUser;
import com.landaria.ui.activities.base.ABase;
import com.landaria.ui.fragments.FAlertsInterests;
import com.landaria.webview.IUrlNavigation;
import com.landaria.webview.SlideWebView;
import com.landaria.webview.bridges.BlobDownloadInterface;
import com.landaria.webview.bridges.DOMGatheringBridge;
import com.landaria.webview.bridges.NativeFunctionsJsBridge;
import com.landaria.webview.cookies.HCookies;
import com.landaria.webview.cookies.WebkitCookieManagerProxy;
import com.landaria.webview.download.FileDownloader;
import com.landaria.webview.interfaces.ISlideWebView;

import java.net.CookieHandler;

/**
 * The launcher: the page of the config's first Webview tab, with the app's bridges, and the
 * alerts interests list below it.
 */
public class AMain
        extends ABase
        implements IUrlNavigation, NativeFunctionsJsBridge.NativeFunctionsListener
{
    /** The name DOMGatheringBridge is registered under; SHOW_HTML_SCRIPT calls it. */
    public static final String DOM_BRIDGE_NAME = "HTMLOUT";
    /**
     * Reads the whole document element back into an <html> string and passes it to the bridge's
     * showHTML method.
     */
    private static final String SHOW_HTML_SCRIPT = "javascript:window." + DOM_BRIDGE_NAME
            + ".showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');";

    private View mPageUnavailable;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run before anything reads AppConfig.instance(), including the tab loop below and
        // the interests fragment.
        AppConfig.load(this);
        HUser.instance().init(this);
        HCookies.enable();
        // HttpURLConnection (the downloads) then shares the WebView's cookies.
        CookieHandler.setDefault(WebkitCookieManagerProxy.instance());

        setContentView(R.layout.act_main);
        mPageUnavailable = findViewById(R.id.main_page_unavailable);

        SlideWebView webView = findViewById(R.id.main_webview);
        // Without JavaScript, neither the bridges nor SHOW_HTML_SCRIPT could run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new NativeFunctionsJsBridge(this, this), NativeFunctionsJsBridge.BRIDGE_OBJECT_NAME);
        webView.addJavascriptInterface(new DOMGatheringBridge(this, webView, this, null), DOM_BRIDGE_NAME);
        webView.addJavascriptInterface(new BlobDownloadInterface(this), BlobDownloadInterface.JS_OBJECT_NAME);
        // addWebView returns the downloader itself, which then serves as the listener.
        webView.setDownloadListener(new FileDownloader(this).addWebView(webView));
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                HCookies.sync();
                // Runs on every finished page, so the DOM bridge sees each page the user reaches.
                view.loadUrl(SHOW_HTML_SCRIPT);
            }
        });

        // Only the first tab whose type matches Webview is loaded; if no tab matches, the WebView
        // stays empty.
        for (ConfTabItem tab : AppConfig.instance().tabs)
            if (ConfTabItem.JsonTabItemType.WEBVIEW.isType(tab.tabType))
            {
                webView.loadUrl(tab.url);
                break;
            }

        // On re-creation the FragmentManager restores the fragment, so adding it again would
        // create a second list.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(R.id.main_alerts_container, new FAlertsInterests()).commit();
    }

    //region IUrlNavigation
    @Override
    public void pageUnavailablePlaceholderDisplayed(AvailabilityStatus status)
    {
        // Called on a WebView binder thread, so the view change is posted to the UI thread;
        // nothing here hides the placeholder again.
        runOnUiThread(() -> mPageUnavailable.setVisibility(View.VISIBLE));
    }

    @Override
    public void onHTMLObtained(ISlideWebView webView, String html, Fragment parentFrag)
    {
        // Nothing on this screen reads the page beyond the availability check.
    }
    //endregion

    @Override
    public void closeModal()
    {
        // The bridge calls this off the UI thread, so finish is posted.
        runOnUiThread(this::finish);
    }
}
