/*
 * Timer task that hops from the timer thread to the activity's uiHandler, where PostTaskRunnable
 * calls onSubmitState(1).
 */
package com.nordaza.code.activity.homework;

import java.util.TimerTask;

class PostTaskTimer  extends TimerTask {
    final BaseWorkActivity activity;

    PostTaskTimer(BaseWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.uiHandler.post(new PostTaskRunnable(this));
    }
}
