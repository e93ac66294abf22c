/*
 * Serves as the app's Application class for every Robolectric run. Before the app's own setup it
 * clears static state that survives between tests, starts a new StandInServer and writes its base
 * URL into the default preferences under AppConfig.SERVER_URL_KEY, and only then lets
 * KuaileApplication.onCreate run. After each test it shuts down the HTTP client's two executors
 * and flushes the main looper so late replies land in the test that caused them. The static
 * helpers idle, find and clickText, and the static server, are shared with the test classes.
 */
package com.nordaza.kuaile;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordaza.code.debug.AppConfig;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/**
 * The manifest's Application on a device whose server setting was saved before the app starts:
 * the stand-in server runs and its address is in the preference before the app's setup reads it.
 * Named in robolectric.properties, so every test and the start command run on it.
 */
public class TestApp extends KuaileApplication implements TestLifecycleApplication {
	/**
	 * Replaced on every onCreate, that is once per test, after the previous one is stopped.
	 */
	static StandInServer server;

	/**
	 * Singletons and statics that hold a screen, a dialog, a user or a folder: Robolectric keeps the app's
	 * classes loaded from one test to the next, so they are dropped as a new process would.
	 */
	private static final String[][] PROCESS_STATE = {
			{"com.nordaza.code.net.NetRequest", "ionLoading"},
			{"com.nordaza.code.net.Token", "instance"},
			{"com.nordaza.code.net.QiNiuUtil", "qiNiuUnit"},
			{"com.nordaza.code.widget.DialogManager", "instance"},
			{"com.nordaza.code.activity.shareandlogin.ShareManager", "manager"},
			{"com.nordaza.code.activity.pay.PayDialogManager", "instance"},
			{"com.nordaza.code.activity.pay.PayDialogManager", "dialog"},
			{"com.nordaza.code.activity.StudyActivity", "instance"},
			{"com.nordaza.code.base.BaseActivity", "studentMsg"},
			{"com.nordaza.code.service.AudioPlayer", "player"},
			{"com.nordaza.code.service.AudioPlayer", "listener"},
			{"com.nordaza.code.base.Library", "filesDirPath"},
	};

	@Override
	public void onCreate() {
		// Each pair is a class name and a static field, set to null by reflection; a class that
		// cannot be found ends the app's creation with IllegalStateException instead of leaving
		// stale state.
		for (String[] field : PROCESS_STATE) {
			try {
				ReflectionHelpers.setStaticField(Class.forName(field[0]), field[1], null);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		// Stopping the previous test's server first keeps servers from accumulating across tests.
		if (server != null) {
			server.stop();
		}
		try {
			// Port 0 is passed and the address written below is whatever baseUrl() reports back.
			server = StandInServer.start(0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// commit() writes synchronously, and this runs before super.onCreate(), where the app
		// reads the setting.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString(AppConfig.SERVER_URL_KEY, server.baseUrl()).commit();
		// Registered before the app's setup so it is in place for every activity of the test.
		registerActivityLifecycleCallbacks(new EmbeddedParentCallbacks());
		super.onCreate();
	}

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	/**
	 * Lets the test's requests and downloads end and delivers their replies within the test, so
	 * none arrives in the next test, whose screens are not the ones it was made for.
	 */
	@Override
	public void afterTest(Method method) {
		// Nothing to wait for when the app holds no HTTP client.
		if (httpClient == null) {
			return;
		}
		// The two executors are read by field name from the client; shutdown lets queued tasks
		// finish while refusing new ones, and each gets up to 20 seconds, so at most 40 seconds in
		// all.
		for (String pool : new String[] {"requestPool", "downloadQueue"}) {
			ExecutorService executor = ReflectionHelpers.getField(httpClient, pool);
			executor.shutdown();
			try {
				executor.awaitTermination(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and goes on to the next pool.
				Thread.currentThread().interrupt();
			}
		}
		// Runs the replies the finished tasks posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs what is due on the main looper and gives the app's background HTTP threads time to
	 * post their replies back, until nothing more arrives.
	 */
	static void idle() {
		// Always 40 rounds, each advancing the looper clock by 50 ms and sleeping 25 ms of real
		// time: 2 seconds of app time and about 1 second of wall time.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// A last pass runs what arrived during the final sleep, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view showing exactly this text, in view's tree, or null. */
	static View find(View view, String text) {
		// Depth first, a parent before its children, first match wins; Button and other TextView
		// subclasses match too, and the text must be equal in full.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Clicks the row (the nearest clickable view) that shows the text. */
	static void clickText(Activity activity, String text) {
		idle();
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		// Climbs from the text to the first ancestor with a click listener, which in a list is the
		// row.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		idle();
	}

	/**
	 * Lets a child activity embedded by an ActivityGroup (the home screen's tabs) see its group:
	 * Robolectric's ShadowActivity answers getParent() from its own field, so the real parent is
	 * handed to it before the child is created.
	 */
	static class EmbeddedParentCallbacks implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
			// mParent is the Activity's own field; an activity started normally has none and is
			// left alone.
			Activity parent = ReflectionHelpers.getField(activity, "mParent");
			if (parent != null) {
				shadowOf(activity).setParent(parent);
			}
		}

		/**
		 * The remaining callbacks are required by the interface and do nothing.
		 */
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
