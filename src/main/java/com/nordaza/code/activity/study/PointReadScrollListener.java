/*
 * Receives scroll start and end events from HScrollView for PointReadActivity; both callbacks
 * return false and change no state.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.widget.HScrollView;

class PointReadScrollListener implements HScrollView.OnScrollListener {
    final PointReadActivity activity;

    PointReadScrollListener(PointReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScrollStart(int position) {
        return false;
    }

    @Override
    public boolean onScrollEnd(int position) {
        return false;
    }
}
