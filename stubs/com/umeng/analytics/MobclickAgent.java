// Stand-in for Umeng analytics com.umeng.analytics.MobclickAgent (nothing is reported anywhere).
package com.umeng.analytics;

import android.content.Context;

/**
 * Keeps the channel it is started with (AnalyticsConfig reads it), and sends nothing.
 */
public class MobclickAgent {
	static UMAnalyticsConfig config;

	private MobclickAgent() {
	}

	public static void startWithConfigure(UMAnalyticsConfig configure) {
		config = configure;
	}

	/**
	 * Records nothing in this stub, unlike Umeng's MobclickAgent, which starts timing the page's
	 * session here.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * The SDK's obfuscated name for onProfileSignIn(userId).
	 */
	public static void c(String userId) {
	}

	public static class UMAnalyticsConfig {
		final String channelId;

		public UMAnalyticsConfig(Context context, String appKey, String channelId, EScenarioType scenarioType, boolean crashEnable) {
			this.channelId = channelId;
		}
	}

	public enum EScenarioType {
		E_UM_NORMAL
	}
}
