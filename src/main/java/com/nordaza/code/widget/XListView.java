/*
 * A header TextView added at construction works with touch tracking in onTouchEvent: downY records
 * where a pull from the top began, each move sets the pull or release text, and an up beyond
 * pullDistance sets refreshing and calls the listener. While refreshing is true, touches skip the
 * tracking, so the host must call setRefreshing(false) to hide the line and allow another pull.
 * Every touch is still passed to ListView, so scrolling works as normal.
 */
package com.nordaza.code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordaza.ktslib.R;

/**
 * A ListView with a refresh line above its first item. The line shows while a refresh runs
 * (startRefresh / setRefreshing) and, when a listener is set, while the list is pulled down from
 * its top; pulling past PULL_DISTANCE_DP and letting go asks the listener to refresh.
 */
public class XListView extends ListView {

	public interface OnListRefreshListener {
		void onRefresh();
	}

	/**
	 * Turned into pixels by density in pullDistance: 60 dp is 180 px at density 3.
	 */
	private static final int PULL_DISTANCE_DP = 60;

	private TextView headerText;
	private OnListRefreshListener refreshListener;
	private boolean refreshing = false;
	/**
	 * -1 means no pull in progress; any value of 0 or more is the y where one started.
	 */
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	private void initHeader(Context context) {
		// The text sits in a container because ListView keeps room for a GONE header view itself.
		LinearLayout container = new LinearLayout(context);
		headerText = new TextView(context);
		// The cast drops fractions: 12 at density 1.5 gives 18 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		headerText.setPadding(padding, padding, padding, padding);
		headerText.setGravity(Gravity.CENTER);
		headerText.setTextColor(getResources().getColor(R.color.widget_text_secondary));
		headerText.setVisibility(View.GONE);
		container.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// As a header it takes list position 0, so atTop's getFirstVisiblePosition() == 0 means
		// the header row is the first one showing.
		addHeaderView(container, null, false);
	}

	public void setOnListRefreshListener(OnListRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void startRefresh() {
		setRefreshing(true);
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		if (refreshing) {
			headerText.setText(R.string.widget_list_refreshing);
			headerText.setVisibility(View.VISIBLE);
		} else {
			headerText.setVisibility(View.GONE);
		}
	}

	/**
	 * No screen pages its list, so there is no load-more footer to switch; the screens only ever
	 * turn it off.
	 */
	public void setLoadMoreEnabled(boolean enabled) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// No listener means no pull to refresh; while refreshing, a second pull cannot start.
		if (refreshListener == null || refreshing) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A pull can also begin mid-gesture: a finger that scrolls the list back to the top
			// starts measuring from the first move there.
			if (downY < 0 && atTop()) {
				downY = ev.getY();
			}
			if (downY >= 0) {
				// Moving back above the start hides the line but keeps downY, so pulling down
				// again resumes the same pull.
				float pulled = ev.getY() - downY;
				if (pulled > 0) {
					headerText.setText(pulled > pullDistance() ? R.string.widget_list_release : R.string.widget_list_pull);
					headerText.setVisibility(View.VISIBLE);
				} else {
					headerText.setVisibility(View.GONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only an ACTION_UP past the threshold refreshes; a cancel always drops the pull. At
			// density 2, start at y 100 and release at 230: 130 > 120, so it refreshes.
			if (downY >= 0 && ev.getAction() == MotionEvent.ACTION_UP && ev.getY() - downY > pullDistance()) {
				downY = -1;
				// Set before the callback, so an onRefresh that finishes at once and calls
				// setRefreshing(false) leaves it false.
				setRefreshing(true);
				refreshListener.onRefresh();
			} else {
				downY = -1;
				headerText.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean atTop() {
		// An empty list counts as at top; otherwise the first row must not have scrolled above the
		// top padding.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private float pullDistance() {
		return PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
	}
}
