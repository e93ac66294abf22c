// Stand-in for Umeng push com.umeng.message.PushAgent (no push channel; obfuscated method names kept).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Registration answers with a device token kept for this install; no message ever arrives, so
 * the settings and handlers are not kept.
 */
public class PushAgent {
	private static PushAgent instance;

	private final Context context;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	/**
	 * setAppkeyAndSecret.
	 */
	public void g(String appKey, String messageSecret) {
	}

	/**
	 * register: the callback hears onSuccess with the device token on the main looper.
	 */
	public void a(final IUmengRegisterCallback callback) {
		// The token is a random id kept in local preferences and onFailure never comes, unlike
		// Umeng push, which gets the token from its servers and can report failure.
		final String deviceToken = getRegistrationId();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(deviceToken);
			}
		});
	}

	/**
	 * setDebugMode.
	 */
	public void a(boolean debugMode) {
	}

	/**
	 * The SDK's log switch.
	 */
	public void c(boolean logEnabled) {
	}

	/**
	 * setMessageHandler.
	 */
	public void a(UHandler messageHandler) {
	}

	/**
	 * setNotificationClickHandler.
	 */
	public void b(UHandler notificationClickHandler) {
	}

	private String getRegistrationId() {
		SharedPreferences prefs = context.getSharedPreferences("com.umeng.message.standin", Context.MODE_PRIVATE);
		String token = prefs.getString("device_token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("device_token", token).apply();
		}
		return token;
	}
}
