/*
 * Shows short Toast messages from any thread, using the app context held in Library.context.
 */
package com.nordaza.code.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.nordaza.code.base.Library;

public class ToastUtil {

	/**
	 * Shows a short Toast with the application context; a call from a background thread is
	 * posted to the main thread. Nothing is shown for an empty message or before the
	 * Application has a context.
	 */
	public static void toast(final String msg) {
		if (CheckUtil.isEmpty(msg) || Library.context == null) {
			return;
		}
		// A Toast must be made on a thread with a Looper; comparing loopers tells whether this
		// already is the main thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(Library.context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new ToastTask(msg));
		}
	}

	private static class ToastTask implements Runnable {
		private final String msg;

		ToastTask(String msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			// Library.context is read when the task runs on the main thread, not when it was
			// posted.
			Toast.makeText(Library.context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
