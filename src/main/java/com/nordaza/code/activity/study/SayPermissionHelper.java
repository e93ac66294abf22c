/*
 * Wraps the one Activity it is built with for three RECORD_AUDIO steps: a check, a request whose
 * answer comes back to that Activity's onRequestPermissionsResult under REQUEST_RECORD, and a jump
 * to the system details page of this app.
 */
package com.nordaza.code.activity.study;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The microphone permission the say screens record with: whether it is granted, asking for it,
 * and the app's settings page where a refused permission can be turned on.
 */
class SayPermissionHelper {
	/**
	 * The request code the Activity must match in onRequestPermissionsResult to know the answer
	 * belongs to this request.
	 */
	static final int REQUEST_RECORD = 1201;

	final Activity activity;

	SayPermissionHelper(Activity activity) {
		this.activity = activity;
	}

	boolean hasRecordPermission() {
		return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
	}

	void requestRecordPermission() {
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD);
	}

	void startAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivity(intent);
	}
}
