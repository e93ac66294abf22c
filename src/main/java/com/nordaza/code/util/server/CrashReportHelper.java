/*
 * Installs itself once as the default uncaught-exception handler and keeps the previous handler.
 * Each crash is written to a report file first and then passed on to that handler.
 */
package com.nordaza.code.util.server;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to files/crash/crash_<time>.txt, then hands it on to the
 * handler that was installed before (so the app still stops as usual).
 */
public class CrashReportHelper implements Thread.UncaughtExceptionHandler {

	private static CrashReportHelper instance;

	private final File crashDir;
	private final Thread.UncaughtExceptionHandler previous;

	private CrashReportHelper(Context context, Thread.UncaughtExceptionHandler previous) {
		this.crashDir = new File(context.getFilesDir(), "crash");
		this.previous = previous;
	}

	public static synchronized void initialize(Context context) {
		// A second call does nothing, so the helper never becomes its own previous handler.
		if (instance != null || context == null) {
			return;
		}
		// The old handler is read before it is replaced; it is null when none was set.
		instance = new CrashReportHelper(context, Thread.getDefaultUncaughtExceptionHandler());
		Thread.setDefaultUncaughtExceptionHandler(instance);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any failure while writing the report is swallowed, so the crash still reaches the
		// previous handler.
		try {
			crashDir.mkdirs();
			// File names carry the time to the second.
			String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
			PrintWriter writer = new PrintWriter(new FileWriter(new File(crashDir, "crash_" + time + ".txt")));
			try {
				writer.println("thread: " + thread.getName());
				ex.printStackTrace(writer);
			} finally {
				writer.close();
			}
		} catch (Exception ignored) {
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
