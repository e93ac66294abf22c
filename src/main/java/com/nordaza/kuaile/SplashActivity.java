/*
 * Launcher routing: onCreate posts one runnable with a delay, and that runnable calls route, which
 * picks the guide or homeIntent and finishes the splash. onDestroy removes the same runnable, so a
 * splash that is left early never routes. homeIntent is static so other screens can reach the same
 * login-or-home choice.
 */
package com.nordaza.kuaile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.nordaza.code.CActivityGroup;
import com.nordaza.code.activity.BaseSplashActivity;
import com.nordaza.code.activity.guide.GuideActivity;
import com.nordaza.code.activity.user.LoginActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;

/**
 * Launcher. Shows the splash for a moment, then the guide on the first run, otherwise home for a
 * stored login or the login screen.
 */
public class SplashActivity extends BaseSplashActivity {
	/**
	 * In milliseconds; the tests idle the main looper for this plus 100 to get past the route.
	 */
	static final long SPLASH_DELAY = 1500;

	private final Handler handler = new Handler();
	/**
	 * One instance is kept so onDestroy removes exactly the callback that onCreate posted.
	 */
	private final SplashRouteRunnable routeRunnable = new SplashRouteRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		handler.postDelayed(routeRunnable, SPLASH_DELAY);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash before the delay (back) must not open the next screen.
		handler.removeCallbacks(routeRunnable);
		super.onDestroy();
	}

	final void route() {
		// A missing flag reads as true, so a fresh install sees the guide; route itself never
		// clears the flag.
		boolean firstLoad = PreferencesUtil.getPreferences(AppConstants.IS_FIRST_LOAD_KEY, true);
		startActivity(firstLoad ? new Intent(this, GuideActivity.class) : homeIntent(this));
		// Finishing here means back from the next screen never returns to the splash.
		finish();
	}

	/**
	 * The screen after the splash and the guide: home when a user id and token are stored,
	 * otherwise login.
	 */
	public static Intent homeIntent(Context context) {
		String userId = PreferencesUtil.getPreferences(AppConstants.USER_ID_KEY, "");
		String token = PreferencesUtil.getPreferences(AppConstants.USER_TOKEN_KEY, "");
		// Both values must be non-empty: an id with a blank token, as after a logout that blanks
		// both, goes to login.
		if (!CheckUtil.isEmpty(userId) && !CheckUtil.isEmpty(token)) {
			return new Intent(context, CActivityGroup.class);
		}
		return new Intent(context, LoginActivity.class);
	}
}
