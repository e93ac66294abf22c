/*
 * WebView that calls its listener once when the scrolled viewport reaches the rendered page
 * bottom. It uses the same once-per-arrival counter as the scroll view, but it compares with >=
 * against the zoom-scaled content height, so overshooting still counts as the bottom.
 */
package com.nordaza.code.activity.homework.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ObservableWebView extends WebView {
	private WebScrollBottomListener scrollListener;

	/**
	 * Reset to 0 whenever the viewport leaves the bottom, so the next arrival fires again.
	 */
	private int bottomHitCount;

	public void setScrollListener(WebScrollBottomListener listener) {
		this.scrollListener = listener;
	}

	public void clearScrollListener() {
		scrollListener = null;
	}

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// At the bottom when the viewport's bottom reaches the scaled content height.
		if ((getHeight()+getScrollY()) >= (int) (getContentHeight() * getScale())) {
			// Further events while still at the bottom only increment the counter, so the listener
			// is not called repeatedly.
			bottomHitCount++;
			if (bottomHitCount == 1 && scrollListener != null) {
				scrollListener.onScrollToBottom();
			}
		} else {
			bottomHitCount = 0;
		}

	}

	public interface WebScrollBottomListener {
		public void onScrollToBottom();
	}
}
