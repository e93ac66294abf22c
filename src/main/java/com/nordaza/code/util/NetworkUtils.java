/*
 * Answers questions about the active network from ConnectivityManager's NetworkInfo: whether one
 * is connected, whether it is WiFi, and whether a mobile link goes through a WAP access point.
 * Each check starts from activeNetwork and treats a null result as not connected.
 */
package com.nordaza.code.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	/**
	 * Null when the context is null, the service is missing or no network is active.
	 */
	static NetworkInfo activeNetwork(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * True when the active network is WiFi and connected.
	 */
	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * True when any network is connected.
	 */
	public static boolean isConnectNetwork(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * True when the active network is a connected mobile network through a WAP access point
	 * (cmwap, uniwap, 3gwap, ctwap).
	 */
	public static boolean isWap(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		String apn = info.getExtraInfo();
		// The access point name is matched in lower case, e.g. "CMWAP" contains "wap"; null extra
		// info counts as not WAP.
		return apn != null && apn.toLowerCase().contains("wap");
	}
}
