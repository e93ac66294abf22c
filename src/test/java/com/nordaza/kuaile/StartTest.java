/*
 * Checks the app's opening sequence under Robolectric on TestApp. Each test builds screens itself
 * and follows the starts they make through next(), which pops Robolectric's queue of started
 * activities, so every call consumes one start. The first-run test relies on the state the guide
 * leaves lasting into a second splash within the same test; the update test lowers the installed
 * version name through the package manager shadow so the server's version differs. closeDialog
 * runs after each test so a dialog DialogManager left on screen is dismissed.
 */
package com.nordaza.kuaile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.nordaza.code.activity.guide.GuideActivity;
import com.nordaza.code.activity.user.LoginActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.base.Library;
import com.nordaza.code.update.UpdateChecker;
import com.nordaza.code.widget.DialogManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The start of the app: splash, the guide on a first run, and the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@After
	public void closeDialog() {
		DialogManager.getInstance().dismissCurrentDialog(true);
	}

	private static Intent next() {
		Application app = RuntimeEnvironment.getApplication();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsTheGuideThenLogin() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		TestApp.idle();
		Intent guide = next();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_viewpager);
		// The guide has three pages; jumping without animation to index 2, the last, brings up the
		// page with the enter button.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2, false);
		TestApp.idle();
		activity.findViewById(R.id.guide_enter_btn).performClick();
		assertEquals("nobody is logged in", LoginActivity.class.getName(), next().getComponent().getClassName());

		// A second splash in the same application sees the first-run state the guide left, so it
		// goes straight to login.
		Robolectric.buildActivity(SplashActivity.class).setup();
		TestApp.idle();
		assertEquals("the guide shows on the first run only", LoginActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "land")
	public void aFirstStartInLandscapeScalesHeightsByTheLongSide() {
		// Landscape swaps the axes: heights scale by the long side over 1280 and widths by the
		// short side over 720, so a 1920x1080 screen would give 1.5 for both; the tolerance covers
		// float division.
		DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		assertTrue(screen.widthPixels > screen.heightPixels);
		assertEquals(screen.widthPixels / 1280f, Library.screenHeightScale, 0.0001f);
		assertEquals(screen.heightPixels / 720f, Library.screenWidthScale, 0.0001f);
	}

	@Test
	public void updateCheckAsksOnlyForAnotherVersionAndInstallsIt() {
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		UpdateChecker.getInstance().checkUpdate(activity);
		TestApp.idle();
		// The first check runs with the version the app was built with, for which no dialog may be
		// showing.
		assertTrue("the installed version is offered", DialogManager.getInstance().currentDialog == null
				|| !DialogManager.getInstance().currentDialog.isShowing());

		// Lowering the installed version name to 1.0.0 makes the server's 2.0.0 a different
		// version, which brings up the forced update dialog.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.0.0";
		UpdateChecker.getInstance().checkUpdate(activity);
		TestApp.idle();
		assertTrue(DialogManager.getInstance().currentDialog.isShowing());
		TextView title = (TextView) DialogManager.getInstance().currentDialog.findViewById(R.id.auto_hint_tv);
		assertEquals("【v2.0.0】新版上线", title.getText().toString());
		assertFalse("a forced update has no later button", DialogManager.getInstance().currentDialog.findViewById(R.id.auto_update_later_tv).isShown());

		DialogManager.getInstance().currentDialog.findViewById(R.id.auto_update_tv).performClick();
		TestApp.idle();
		// The update button downloads the file first; the next started activity is the package
		// installer's view intent for update.apk.
		Intent install = next();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/update.apk"));
		assertTrue("the new version is saved", new File(KutingshuoLibrary.getInstance().getDownloadPath() + "update.apk").length() > 0);
	}
}
