/*
 * Drives the app from its launcher activity through each screen it opens on a fresh start and
 * writes a PNG of every one. Each round builds the activity the pending intent names, settles it
 * with TestApp.idle, photographs it (the guide once per page before its enter button is pressed)
 * and reads the next started activity from Robolectric. shotCount numbers files across the whole
 * run, so their names sort in the order the screens were seen.
 */
package com.nordaza.kuaile;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nordaza.code.activity.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

/**
 * The start command (README): starts the app on a first run against the stand-in server, follows
 * the screens it opens and saves a PNG of each under target/screens/.
 * Run with: mvn test -Dtest=StartApp (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	/**
	 * Relative to the working directory of the test run; emptied at the start of each run so only
	 * this run's images remain.
	 */
	private static final File SCREENS = new File("target/screens");
	private static final int MAX_SCREENS = 10;

	private int shotCount = 0;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		clearScreens();

		Intent next = launcherIntent(app);
		for (int i = 0; next != null && i < MAX_SCREENS; i++) {
			// setup() takes the activity through create, start and resume and makes it visible, so
			// its decor view is laid out before a shot.
			Activity activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
			TestApp.idle();
			if (activity instanceof GuideActivity) {
				swipeGuide((GuideActivity) activity);
			} else {
				shot(activity, activity.getClass().getSimpleName());
			}
			if (activity instanceof SplashActivity) {
				// Waits 100 ms past the splash's own delay so the start it schedules has been made
				// before the next intent is read.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY + 100));
			}
			// Takes the oldest start still queued; null ends the loop.
			next = shadowOf(app).getNextStartedActivity();
		}
	}

	/**
	 * The MAIN/LAUNCHER activity the manifest declares, as the home screen would start it.
	 */
	private static Intent launcherIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
		assertFalse("no launcher activity in the manifest", found.isEmpty());
		ActivityInfo info = found.get(0).activityInfo;
		// The first match is used; NEW_TASK makes the start look like one from the home screen.
		return intent.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	}

	/**
	 * Shows each guide page in turn, then presses the last page's enter button.
	 */
	private void swipeGuide(GuideActivity guide) throws IOException {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_viewpager);
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page, false);
			TestApp.idle();
			shot(guide, "GuideActivity-" + (page + 1));
		}
		guide.findViewById(R.id.guide_enter_btn).performClick();
		TestApp.idle();
	}

	private void shot(Activity activity, String name) throws IOException {
		View decor = activity.getWindow().getDecorView();
		// With the xhdpi qualifier of 360x640 dp at 2 pixels per dp, the screen is 720x1280
		// pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The counter is raised before use, so a splash shown first becomes 01-SplashActivity.png
		// and three guide pages then become 02-GuideActivity-1.png to 04-GuideActivity-3.png.
		File file = new File(SCREENS, String.format(Locale.ROOT, "%02d-%s.png", ++shotCount, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getPath());
	}

	private static void clearScreens() {
		// mkdirs does nothing when the folder exists; listFiles gives null when it cannot be
		// listed, and only the files directly inside are removed.
		SCREENS.mkdirs();
		File[] old = SCREENS.listFiles();
		if (old != null) {
			for (File file : old) {
				file.delete();
			}
		}
	}
}
