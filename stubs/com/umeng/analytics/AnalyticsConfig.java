// Stand-in for Umeng analytics com.umeng.analytics.AnalyticsConfig.
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AnalyticsConfig {
	private AnalyticsConfig() {
	}

	/**
	 * The channel given to MobclickAgent.startWithConfigure, else the manifest's UMENG_CHANNEL
	 * meta-data, else "" (an app without a channel).
	 */
	public static String getChannel(Context context) {
		if (MobclickAgent.config != null && MobclickAgent.config.channelId != null) {
			return MobclickAgent.config.channelId;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object channel = info.metaData.get("UMENG_CHANNEL");
				if (channel != null) {
					return channel.toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// No package info: no channel.
		}
		return "";
	}
}
