/*
 * Sets VideoPlayActivity's animationFinished flag when the animation ends. Start and repeat events
 * are ignored, and nothing here resets the flag.
 */
package com.nordaza.code.activity.study;

import android.view.animation.Animation;

class VideoPlayAnimationListener implements Animation.AnimationListener {

    final VideoPlayActivity activity;

    VideoPlayAnimationListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animationFinished = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
