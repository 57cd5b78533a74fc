/*
 * Keeps cookies in one store, the WebView's CookieManager: static helpers switch cookie acceptance
 * on, flush the store to disk and wipe it, while the CookieJar methods let an OkHttp client write
 * response cookies into that same store and read them back for requests. WebView pages and OkHttp
 * calls thus see the same cookies.
 */
package com.landaria.webview.cookies;

import android.webkit.CookieManager;

import com.landaria.utils.UDebug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class HCookies implements CookieJar {

    public static void enable(){
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Cookies are accepted for pages loaded from file URLs as well.
        CookieManager.setAcceptFileSchemeCookies(true);
    }

    public static void sync(){
        UDebug.log("COOKIE:SYNC");
        CookieManager.getInstance().flush();
    }

    public static void clearAll(){
        System.out.println("CLEAR ALL COOKIES");
        // With a null callback no result is reported; the flush that follows persists the emptied
        // store.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    @Override public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        String urlString = url.toString();

        for (Cookie cookie : cookies) {
            // Cookie.toString gives a Set-Cookie style string with its attributes, stored under
            // the full request URL.
            cookieManager.setCookie(urlString, cookie.toString());
        }
    }

    @Override public List<Cookie> loadForRequest(HttpUrl url) {
        CookieManager cookieManager = CookieManager.getInstance();
        // getCookie returns only name=value pairs for this URL, so the cookies parsed below carry
        // no attributes from the original Set-Cookie.
        String cookies = cookieManager.getCookie(url.toString());

        if (cookies != null && !cookies.isEmpty()) {
            // getCookie returns "a=1; b=2"; splitting on ";" leaves a leading space that
            // Cookie.parse tolerates, and a part it rejects (null) is left out.
            String[] cookieHeaders = cookies.split(";");
            List<Cookie> cookieList = new ArrayList<>(cookieHeaders.length);

            for (String header : cookieHeaders) {
                Cookie cookie = Cookie.parse(url, header);
                if (cookie != null)
                    cookieList.add(cookie);
            }

            return cookieList;
        }

        return Collections.emptyList();
    }

}
