/*
 * Starts the launcher under Robolectric and checks what it loaded and registered. It checks the
 * first Webview tab's URL, each bridge under its registered name, and the download listener. It
 * also checks the labels of the interest rows shown below.
 */
package com.landaria.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landaria.R;
import com.landaria.Wait;
import com.landaria.webview.bridges.BlobDownloadInterface;
import com.landaria.webview.bridges.DOMGatheringBridge;
import com.landaria.webview.bridges.NativeFunctionsJsBridge;
import com.landaria.webview.download.FileDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

@RunWith(RobolectricTestRunner.class)
public class AMainTest {
    @Test
    public void startShowsFirstWebviewTabWithBridgesAndInterests() {
        // Deletes the default Realm so tags stored by earlier tests cannot change the rows.
        Realm.deleteRealm(new RealmConfiguration.Builder().build());
        // setup drives the activity through create, start and resume.
        AMain activity = Robolectric.buildActivity(AMain.class).setup().get();

        ShadowWebView webView = shadowOf((android.webkit.WebView) activity.findViewById(R.id.main_webview));
        assertEquals("https://example.com/", webView.getLastLoadedUrl());
        assertTrue(webView.getJavascriptInterface(NativeFunctionsJsBridge.BRIDGE_OBJECT_NAME) instanceof NativeFunctionsJsBridge);
        assertTrue(webView.getJavascriptInterface(AMain.DOM_BRIDGE_NAME) instanceof DOMGatheringBridge);
        assertTrue(webView.getJavascriptInterface(BlobDownloadInterface.JS_OBJECT_NAME) instanceof BlobDownloadInterface);
        assertTrue(webView.getDownloadListener() instanceof FileDownloader);

        RecyclerView list = activity.findViewById(R.id.alerts_interests_list);
        // The rows fill asynchronously, so the test waits for the two expected rows.
        Wait.until(() -> list.getChildCount() == 2);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            labels.add(((TextView) ((android.view.ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        assertEquals(List.of("News", "Events"), labels);

        // Prints a summary of the loaded URL and the row labels to the test output.
        System.out.println("Screen: WebView at " + webView.getLastLoadedUrl() + "; interests: " + labels);
    }
}
