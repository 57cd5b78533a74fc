/*
 * Checks that HCookies, used as an OkHttp cookie jar, shares cookies with the WebView's
 * CookieManager in both directions, and that HCookies.clearAll empties that store.
 */
package com.landaria.webview.cookies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class HCookiesTest {
    @Test
    public void okHttpSharesTheWebViewCookieStore() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            String url = server.url("/").toString();
            OkHttpClient client = new OkHttpClient.Builder().cookieJar(new HCookies()).build();
            server.enqueue(new MockResponse().addHeader("Set-Cookie", "token=42; Path=/"));
            server.enqueue(new MockResponse());

            // The first response's Set-Cookie must land in the WebView store, and the second
            // request must send it back; the first takeRequest only discards the first recorded
            // request.
            client.newCall(new Request.Builder().url(url).build()).execute().close();
            assertTrue(CookieManager.getInstance().getCookie(url).contains("token=42"));
            client.newCall(new Request.Builder().url(url).build()).execute().close();
            server.takeRequest();
            assertEquals("token=42", server.takeRequest().getHeader("Cookie"));

            HCookies.clearAll();
            // The check accepts either null or an empty string as an emptied store.
            assertTrue(CookieManager.getInstance().getCookie(url) == null || CookieManager.getInstance().getCookie(url).isEmpty());
        }
    }

    @Test
    public void aWebViewCookieWithoutValueIsLeftOut() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            String url = server.url("/").toString();
            CookieManager.getInstance().setCookie(url, "token=42");
            // A cookie set as a bare name with no "=value" must not reach OkHttp, so the request
            // carries only token=42.
            CookieManager.getInstance().setCookie(url, "flag");
            OkHttpClient client = new OkHttpClient.Builder().cookieJar(new HCookies()).build();
            server.enqueue(new MockResponse());

            client.newCall(new Request.Builder().url(url).build()).execute().close();
            assertEquals("token=42", server.takeRequest().getHeader("Cookie"));
        }
    }
}
