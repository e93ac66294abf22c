/*
 * Does all its work inside onStartCommand: an optional AppConfig.init, then an optional upload,
 * then stopSelf. The upload's reply comes back through its own callback, not through the service,
 * so the service does not wait for it.
 */
package com.nordaza.code.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nordaza.code.base.AppConstants;
import com.nordaza.code.debug.AppConfig;

/**
 * The local background service, started with AppConstants.SERVICE_START_TYPE_KEY: 998 when the
 * app starts or a user has logged in or registered, 999 when a book has been chosen. Either way it
 * re-reads the server setting and the logged-in user (AppConfig.init), so what follows uses the
 * new user's ids. Then, as also when started with SERVICE_UPLOAD_SCORE_KEY true (a study screen
 * saved records), it reports the sentence records the server has not had yet, and stops again.
 */
public class ServiceKTS extends Service {

	public static final int START_TYPE_USER = 998;
	public static final int START_TYPE_BOOK = 999;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, or one without the key, gives type 0, which neither re-inits nor uploads
		// unless the upload flag is set.
		int type = intent == null ? 0 : intent.getIntExtra(AppConstants.SERVICE_START_TYPE_KEY, 0);
		if (type == START_TYPE_USER || type == START_TYPE_BOOK) {
			// Runs before the upload so that StudyRecordUpload reads the refreshed user's id.
			AppConfig.init();
		}
		if (type == START_TYPE_USER || type == START_TYPE_BOOK
				|| (intent != null && intent.getBooleanExtra(AppConstants.SERVICE_UPLOAD_SCORE_KEY, false))) {
			StudyRecordUpload.start(getApplicationContext());
		}
		// stopSelf with this startId stops only if no later start has arrived, so overlapping
		// starts are all handled.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
