/*
 * For every broadcast, handleAction gets the action string first and handleIntent gets the whole
 * intent second. The action is null when the intent has none, so handleAction sees null in that
 * case.
 */
package com.nordaza.code.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The one receiver of a LibraryBaseFragmentActivity; hands each broadcast to its hooks.
 */
class ActionReceiver extends BroadcastReceiver {
	final LibraryBaseFragmentActivity activity;

	ActionReceiver(LibraryBaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handleAction(intent.getAction());
		activity.handleIntent(intent);
	}
}
