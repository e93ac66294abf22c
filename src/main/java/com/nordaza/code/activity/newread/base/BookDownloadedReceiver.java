/*
 * Download broadcast handler owned by one screen, which registers it in onCreate and unregisters
 * it in onDestroy. It reads the book from the "msg" extra and checks the screen's inFront flag,
 * which onResume sets and onPause clears.
 */
package com.nordaza.code.activity.newread.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.util.CheckUtil;

/**
 * NEW_LIB_READ_MSG_ACTION with the downloaded book in "msg": every screen redraws its books, the
 * one in front opens the book.
 */
class BookDownloadedReceiver extends BroadcastReceiver {
	final LibraryBaseNewReadActivity activity;

	BookDownloadedReceiver(LibraryBaseNewReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Object book = intent.getSerializableExtra("msg");
		// A missing extra, or one of another type, is ignored and causes no refresh.
		if (!CheckUtil.isEmpty(book) && book instanceof NewReadBook) {
			activity.refreshBookList(true);
			if (activity.inFront) {
				activity.openBook((NewReadBook) book);
			}
		}
	}
}
