package com.landaria.webview.cookies;

import com.landaria.utils.UDebug;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * java.net CookieManager whose storage is replaced by the WebView cookie store, so
 * HttpURLConnection and pages see the same cookies.
 */
public class WebkitCookieManagerProxy extends CookieManager {
    private static final String TAG = WebkitCookieManagerProxy.class
            .getName();
    private android.webkit.CookieManager webkitCookieManager;
    private static WebkitCookieManagerProxy mInstance;

    /**
     * Gets the main instance (singleton) of WebkitCookieManagerProxy
     */
    public static final WebkitCookieManagerProxy instance() {
        if(mInstance == null){
            mInstance = new WebkitCookieManagerProxy();
        }
        return mInstance;
    }

    public WebkitCookieManagerProxy() {
        this(null, null);
    }


    WebkitCookieManagerProxy(CookieStore store, CookiePolicy cookiePolicy) {
        // The store argument is ignored and null passed to the superclass; put and get are
        // overridden, so that store is never consulted.
        super(null, cookiePolicy);
        webkitCookieManager = android.webkit.CookieManager.getInstance();
    }


    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders)
            throws IOException {
        UDebug.log("COOKIE:PUT for:" + uri);

        // make sure our args are valid
        if ((uri == null) || (responseHeaders == null))
            return;

        // save our url once
        String url = uri.toString();

        // go over the headers
        for (String headerKey : responseHeaders.keySet()) {
            // ignore headers which aren't cookie related
            if ((headerKey == null)
                    || !(headerKey.equalsIgnoreCase("Set-Cookie2") || headerKey
                    .equalsIgnoreCase("Set-Cookie")))
                continue;

            // process each of the headers
            for (String headerValue : responseHeaders.get(headerKey)) {
                // Each Set-Cookie line is handed to WebView unchanged, letting it apply domain,
                // path and expiry attributes.
                webkitCookieManager.setCookie(url, headerValue);
            }
        }
    }

    @Override
    public Map<String, List<String>> get(URI uri,
                                         Map<String, List<String>> requestHeaders) throws IOException {
        // make sure our args are valid
        if ((uri == null) || (requestHeaders == null))
            throw new IllegalArgumentException("Argument is null");

        // save our url once
        String url = uri.toString();


        // prepare our response
        Map<String, List<String>> res = new HashMap<String, List<String>>();

        // get the cookie
        String cookie = webkitCookieManager.getCookie(url);

        // return it
        if (cookie != null){
            // WebView returns all matching cookies as one "a=1; b=2" string, so a single Cookie
            // header value is enough.
            res.put("Cookie", Arrays.asList(cookie));
        }

        return res;
    }
}
