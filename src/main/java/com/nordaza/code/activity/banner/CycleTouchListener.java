/*
 * Pauses banner auto-scroll while the pager is being touched and restarts it when the finger
 * lifts.
 */
package com.nordaza.code.activity.banner;

import android.view.MotionEvent;
import android.view.View;

class CycleTouchListener implements View.OnTouchListener {
    final ImageCycleView view;

    CycleTouchListener(ImageCycleView imageCycleView) {
        this.view = imageCycleView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.view.stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
                this.view.startAutoPlay();
                break;
            default:
                this.view.stopAutoPlay();
                break;
        }
        // Returning false lets the ViewPager still receive the event, so swiping keeps working.
        return false;
    }
}
