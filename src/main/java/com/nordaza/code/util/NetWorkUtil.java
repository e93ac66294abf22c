/*
 * A network check kept under this class name; it passes straight to NetworkUtils.isConnectNetwork.
 */
package com.nordaza.code.util;

import android.content.Context;

public class NetWorkUtil {

	/**
	 * True when any network is connected.
	 */
	public static boolean checkNetworkConnection(Context context) {
		return NetworkUtils.isConnectNetwork(context);
	}
}
