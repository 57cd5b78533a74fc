/*
 * Drives the main activity's JavaScript bridges from Java, calling the objects AMain registers on
 * its main WebView as page script would. It checks their effects on the OneSignal stub's static
 * state, the interests list, the login state held by HUser and the error placeholder. Before each
 * test the default Realm store and the stub's tags are wiped, because both are static and would
 * carry over from an earlier test.
 */
package com.landaria.webview.bridges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.landaria.R;
import com.landaria.Wait;
import com.landaria.loginregister.HUser;
import com.landaria.ui.activities.AMain;
import com.onesignal.OneSignal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import io.realm.Realm;
import io.realm.RealmConfiguration;

@RunWith(RobolectricTestRunner.class)
public class BridgesTest {
    private AMain activity;
    private NativeFunctionsJsBridge nativeFunctions;
    private DOMGatheringBridge domGathering;

    @Before
    public void launch() {
        Realm.deleteRealm(new RealmConfiguration.Builder().build());
        OneSignal.tags.clear();
        activity = Robolectric.buildActivity(AMain.class).setup().get();
        WebView webView = activity.findViewById(R.id.main_webview);
        // Robolectric's WebView shadow returns the object registered under that name, so the test
        // calls the same instance the page script would reach.
        nativeFunctions = (NativeFunctionsJsBridge) shadowOf(webView).getJavascriptInterface(NativeFunctionsJsBridge.BRIDGE_OBJECT_NAME);
        domGathering = (DOMGatheringBridge) shadowOf(webView).getJavascriptInterface(AMain.DOM_BRIDGE_NAME);
    }

    @Test
    public void oneSignalCallsReachThePushService() {
        // Deleting sports after sending both leaves only music, stored with the value "on", so
        // each name sent becomes a tag set to "on".
        nativeFunctions.onesignalSendTags(new String[]{"sports", "music"});
        nativeFunctions.onesignalDeleteTags(new String[]{"sports"});
        assertEquals(Map.of("music", "on"), OneSignal.tags);

        nativeFunctions.onesignalSetExternalUserId("user-7");
        nativeFunctions.onesignalSetEmail("a@example.com");
        assertEquals("user-7", OneSignal.externalUserId);
        assertEquals("a@example.com", OneSignal.email);
        nativeFunctions.onesignalRemoveExternalUserId();
        nativeFunctions.onesignalLogoutEmail();
        assertNull(OneSignal.externalUserId);
        assertNull(OneSignal.email);
    }

    @Test
    public void loginShowsLoginOnlyTagsUntilLogout() {
        RecyclerView list = activity.findViewById(R.id.alerts_interests_list);
        // The list starts with two rows; logging in adds one login-only row, making three, and
        // logging out takes it away again.
        Wait.until(() -> list.getChildCount() == 2);

        nativeFunctions.login();
        assertTrue(HUser.instance().isLoggedIn());
        Wait.until(() -> list.getChildCount() == 3);

        nativeFunctions.logout();
        Wait.until(() -> list.getChildCount() == 2);
    }

    @Test
    public void closeModalFinishes() {
        nativeFunctions.closeModal();
        Wait.until(activity::isFinishing);
    }

    @Test
    public void errorPageShowsThePlaceholder() {
        View placeholder = activity.findViewById(R.id.main_page_unavailable);
        // A page without a network error text keeps the placeholder hidden, while one containing
        // net::ERR_CONNECTION_REFUSED must make it visible.
        domGathering.showHTML("<html><body>Welcome</body></html>");
        Wait.until(() -> true);
        assertEquals(View.GONE, placeholder.getVisibility());

        domGathering.showHTML("<html><body>net::ERR_CONNECTION_REFUSED</body></html>");
        Wait.until(() -> placeholder.getVisibility() == View.VISIBLE);
    }
}
