/*
 * Builds an application-details settings intent for the activity's own package and starts it from
 * that activity.
 */
package com.nordaza.code.activity.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page of this app's settings, where permissions (microphone, storage) are
 * granted.
 */
class AppSettingsHelper {
	private final Activity activity;

	AppSettingsHelper(Activity activity) {
		this.activity = activity;
	}

	void startAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package: URI selects which app's details page opens.
		intent.setData(Uri.parse("package:" + activity.getPackageName()));
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
