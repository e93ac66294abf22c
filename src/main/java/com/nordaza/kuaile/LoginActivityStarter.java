/*
 * Lets the network layer, which holds no activity, open the login screen through the application
 * context handed over in KuaileApplication.onCreate.
 */
package com.nordaza.kuaile;

import android.content.Intent;

import com.nordaza.code.activity.user.LoginActivity;
import com.nordaza.code.net.NetRequest;

/**
 * Opens the login screen when the server answers that the token is no longer valid (code 2003).
 */
class LoginActivityStarter implements NetRequest.StartActivityInterface {
	final KuaileApplication application;

	LoginActivityStarter(KuaileApplication application) {
		this.application = application;
	}

	@Override
	public void startLoginActivity() {
		Intent intent = new Intent(application, LoginActivity.class);
		// Started from the application, so it needs a task of its own; clearing the task drops
		// the screens that were using the stale token.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Each call starts a fresh login task and clears it again, so repeated calls still leave
		// one login screen on top.
		application.startActivity(intent);
	}
}
