/*
 * Pull-to-refresh header that switches its arrow, progress spinner, success icon and hint text for
 * each RefreshHeaderState callback and shows how long ago the last refresh was. The arrow's two
 * rotation animations are built once and reused. onReady turns the arrow up, onNormal turns it
 * back, onLoading swaps it for the spinner and onLoaded shows the success icon. The time label is
 * hidden by onLoaded and shown again only by onReady.
 */
package com.nordaza.code.activity.homework.view.refresh;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordaza.code.activity.homework.view.refresh.callback.RefreshHeaderState;
import com.nordaza.code.activity.homework.view.refresh.util.RelativeTimeFormat;
import com.nordaza.ktslib.R;

import java.util.Calendar;

public class RefreshHeaderView extends LinearLayout implements
		RefreshHeaderState {
	private ViewGroup headerView;

	private ImageView arrowImage;
	private ImageView successImage;
	private ProgressBar progressBar;
	private TextView hintText;
	private TextView timeText;

	/**
	 * Kept as fields so every state change reuses the same two animations instead of allocating
	 * new ones.
	 */
	private Animation rotateUpAnim;
	private Animation rotateDownAnim;
	/**
	 * Duration in milliseconds shared by both arrow rotations.
	 */
	private final int rotateDuration = 180;

	public RefreshHeaderView(Context context) {
		super(context);
		initView(context);
	}

	public RefreshHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Both constructors call this, so all child lookups and animations exist before any state
	 * callback.
	 */
	private void initView(final Context context) {
		// With a non-null root the inflated layout is attached to this view and the root is
		// returned, so headerView is this header itself.
		headerView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.xrefreshview_header, this);
		arrowImage = (ImageView) findViewById(R.id.xrefreshview_header_arrow);
		successImage = (ImageView) findViewById(R.id.xrefreshview_header_ok);
		hintText = (TextView) findViewById(R.id.xrefreshview_header_hint_textview);
		timeText = (TextView) findViewById(R.id.xrefreshview_header_time);

		progressBar = (ProgressBar) findViewById(R.id.xrefreshview_header_progressbar);

		rotateUpAnim = new RotateAnimation(0f, -180f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnim.setDuration(rotateDuration);
		// fillAfter keeps the arrow at its final angle after the animation ends, so it stays
		// pointing up until rotateDownAnim runs.
		rotateUpAnim.setFillAfter(true);
		rotateDownAnim = new RotateAnimation(-180f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnim.setDuration(rotateDuration);
		rotateDownAnim.setFillAfter(true);
	}

	@Override
	public void setRefreshTime(long lastRefreshTime) {
		Calendar cal = Calendar.getInstance();
		long time = cal.getTimeInMillis();
		int minutes = (int) (((time - (lastRefreshTime)) / 1000) / 60);
		Resources resources = getContext().getResources();
		String timeString;
		if (minutes < 1) {
			timeString = resources.getString(R.string.xrefreshview_refresh_justnow);
		} else if (minutes < 60) {
			timeString = RelativeTimeFormat.format(resources.getString(R.string.xrefreshview_refresh_minutes_ago), minutes);
		} else if (minutes < 1440) {
			timeString = RelativeTimeFormat.format(resources.getString(R.string.xrefreshview_refresh_hours_ago), minutes/60);
		} else {
			timeString = RelativeTimeFormat.format(resources.getString(R.string.xrefreshview_refresh_days_ago), minutes/60/24);
		}
		timeText.setText(timeString);
	}

	@Override
	public void hide() {
		setVisibility(View.GONE);
	}

	@Override
	public void show() {
		setVisibility(View.VISIBLE);
	}

	@Override
	public void onNormal() {
		progressBar.setVisibility(View.GONE);
		arrowImage.setVisibility(View.VISIBLE);
		successImage.setVisibility(View.GONE);
		// Rotates from -180 back to 0, undoing the upward turn left in place by onReady.
		arrowImage.startAnimation(rotateDownAnim);
		hintText.setText(R.string.xrefreshview_header_hint_normal);
	}

	@Override
	public void onReady() {
		progressBar.setVisibility(View.GONE);
		successImage.setVisibility(View.GONE);
		arrowImage.setVisibility(View.VISIBLE);
		// Clears any running or held rotation so the upward turn always starts from the resting
		// angle.
		arrowImage.clearAnimation();
		arrowImage.startAnimation(rotateUpAnim);
		hintText.setText(R.string.xrefreshview_header_hint_ready);
		timeText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoading() {
		// The held rotation is cleared before hiding the arrow, so a later onNormal or onReady
		// starts from a clean state.
		arrowImage.clearAnimation();
		arrowImage.setVisibility(View.GONE);
		successImage.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		hintText.setText(R.string.xrefreshview_header_hint_loading);
	}

	@Override
	public void onMove(double offSet, int topMargin, int pullToRefreshHeight) {
	}

	@Override
	public int getHeaderHeight() {
		return getMeasuredHeight();
	}

	@Override
	public void onLoaded() {
		arrowImage.setVisibility(View.GONE);
		successImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		hintText.setText(R.string.xrefreshview_header_hint_loaded);
		timeText.setVisibility(View.GONE);
	}

}
