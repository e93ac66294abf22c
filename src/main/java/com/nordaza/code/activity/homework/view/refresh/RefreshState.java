/*
 * Six named phases of refresh and load-more progress, carrying no data.
 */
package com.nordaza.code.activity.homework.view.refresh;

public enum RefreshState {
	STATE_READY,
	STATE_REFRESHING,
	STATE_NORMAL,
	STATE_LOADING,
	STATE_COMPLETE,
	STATE_FINISHED
}
