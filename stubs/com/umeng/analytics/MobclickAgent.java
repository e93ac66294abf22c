// Stand-in for Umeng analytics com.umeng.analytics.MobclickAgent (nothing is reported anywhere).
package com.umeng.analytics;

import android.content.Context;

/**
 * Keeps the configuration it is started with and the signed-in user, and sends nothing.
 */
public class MobclickAgent {
	static UMAnalyticsConfig config;
	static String profileUserId;

	private MobclickAgent() {
	}

	public static void startWithConfigure(UMAnalyticsConfig configure) {
		config = configure;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * The SDK's obfuscated name for onProfileSignIn(userId).
	 */
	public static void c(String userId) {
		profileUserId = userId;
	}

	public static class UMAnalyticsConfig {
		final Context context;
		final String appKey;
		final String channelId;
		final EScenarioType scenarioType;
		final boolean crashEnable;

		public UMAnalyticsConfig(Context context, String appKey, String channelId, EScenarioType scenarioType, boolean crashEnable) {
			this.context = context;
			this.appKey = appKey;
			this.channelId = channelId;
			this.scenarioType = scenarioType;
			this.crashEnable = crashEnable;
		}
	}

	public enum EScenarioType {
		E_UM_NORMAL
	}
}
