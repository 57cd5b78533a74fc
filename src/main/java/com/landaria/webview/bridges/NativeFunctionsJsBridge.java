/*
 * Exposes native actions to page JavaScript: closing a modal through an optional listener,
 * managing OneSignal push tags, external user id and email, and recording login state. Each
 * annotated method forwards directly to its target, and login and logout store a flag under
 * HUser.LOGGED_IN_KEY before telling the hosting activity.
 */
package com.landaria.webview.bridges;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.onesignal.OneSignal;
import com.landaria.loginregister.HUser;
import com.landaria.ui.activities.base.ABase;
import com.landaria.ws.utils.UPersistent;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeFunctionsJsBridge {
	public static final String BRIDGE_OBJECT_NAME = "nativeFunctions";

	private final NativeFunctionsListener nativeFunctionsListener;
	private final Activity activity;

	public interface NativeFunctionsListener {
		void closeModal();
	}

	/**
	 * The listener may be null, in which case closeModal does nothing; activity must be an ABase
	 * for login and logout, since both cast it.
	 */
	public NativeFunctionsJsBridge(@Nullable NativeFunctionsListener nativeFunctionsListener, Activity activity) {
		this.nativeFunctionsListener = nativeFunctionsListener;
		this.activity = activity;
	}

	@JavascriptInterface
	public void closeModal() {
		if(nativeFunctionsListener != null) {
			nativeFunctionsListener.closeModal();
		}
	}

	@JavascriptInterface
	public void onesignalSendTags(String[] tags) {
		// Each tag becomes a key with value "on", so ["news","sport"] sends
		// {"news":"on","sport":"on"}; a repeated tag collapses to one key, and a tag that put
		// rejects is logged and skipped while the rest are still sent.
		JSONObject json = new JSONObject();
		for (String s : tags) {
			try {
				json.put(s, "on");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		OneSignal.sendTags(json);
	}

	@JavascriptInterface
	public void onesignalDeleteTags(String[] tags) {
		// The tag names go to OneSignal as a plain array, with no completion handler.
		final JSONArray array = new JSONArray();
		for(String tag : tags) {
			array.put(tag);
		}
		OneSignal.deleteTags(array, null);
	}

	@JavascriptInterface
	public void onesignalSetExternalUserId(String id) {
		OneSignal.setExternalUserId(id);
	}

	@JavascriptInterface
	public void onesignalRemoveExternalUserId() {
		OneSignal.removeExternalUserId();
	}

	@JavascriptInterface
	public void onesignalSetEmail(String email) {
		OneSignal.setEmail(email);
	}

	@JavascriptInterface
	public void onesignalLogoutEmail() {
		OneSignal.logoutEmail();
	}

	@JavascriptInterface
	public void login() {
		// The flag is persisted before the activity is notified, so code reacting to
		// onLoginStateChanged can already read the new value.
		UPersistent.setBoolean(activity, true, HUser.LOGGED_IN_KEY);
		((ABase) activity).onLoginStateChanged(true);
	}

	@JavascriptInterface
	public void logout() {
		UPersistent.setBoolean(activity, false, HUser.LOGGED_IN_KEY);
		((ABase) activity).onLoginStateChanged(false);
	}
}
