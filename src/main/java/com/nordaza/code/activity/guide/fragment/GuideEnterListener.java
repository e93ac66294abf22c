/*
 * Leaves the intro guide from the last page. It saves the first-load flag as false and starts the
 * intent SplashActivity.homeIntent builds. It then finishes the guide activity, so BACK does not
 * return to it.
 */
package com.nordaza.code.activity.guide.fragment;

import android.app.Activity;
import android.view.View;

import com.nordaza.code.base.AppConstants;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.kuaile.SplashActivity;

/**
 * "立即体验": marks the guide as seen, so later starts skip it, and opens the screen the launcher
 * would open next.
 */
class GuideEnterListener implements View.OnClickListener {
	final GuideThreeFragment fragment;

	GuideEnterListener(GuideThreeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Activity activity = fragment.getActivity();
		// getActivity is null once the fragment is detached; then the tap does nothing and the
		// flag is not saved.
		if (CheckUtil.isEmpty(activity)) {
			return;
		}
		PreferencesUtil.putPreferences(AppConstants.IS_FIRST_LOAD_KEY, false);
		activity.startActivity(SplashActivity.homeIntent(activity));
		activity.finish();
	}
}
