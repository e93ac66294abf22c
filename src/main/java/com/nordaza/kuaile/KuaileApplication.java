/*
 * Sets the app up at process start: after the library's own onCreate, it gives NetRequest a way to
 * open the login screen, then starts analytics with this build's channel, the push agent, the
 * services and the recorder, in that order.
 */
package com.nordaza.kuaile;

import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.base.ThirdPartyKeys;
import com.nordaza.code.net.NetRequest;
import com.umeng.analytics.AnalyticsConfig;

/**
 * The app's Application: runs the library setup once the process starts.
 */
public class KuaileApplication extends KutingshuoLibrary {

	@Override
	public void onCreate() {
		super.onCreate();
		NetRequest.setStartActivityInterface(new LoginActivityStarter(this));
		initAnalytics(ThirdPartyKeys.UMENG_APP_KEY, AnalyticsConfig.getChannel(this));
		// The push agent gets its keys before initServices, whose push setup then reuses it.
		initPushAgent(ThirdPartyKeys.UMENG_APP_KEY, ThirdPartyKeys.UMENG_APP_SECRET);
		initServices();
		initRecorder();
	}
}
