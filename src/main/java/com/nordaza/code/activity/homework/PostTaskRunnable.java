/*
 * Runs on the UI handler and calls onSubmitState(1) on the activity held by its PostTaskTimer.
 */
package com.nordaza.code.activity.homework;

class PostTaskRunnable implements Runnable {
    final PostTaskTimer task;

    PostTaskRunnable(PostTaskTimer task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.activity.onSubmitState(1);
    }
}
