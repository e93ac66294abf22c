package com.nordaza.code.activity.homework;

class PostTaskRunnable implements Runnable {
    final PostTaskTimer task;

    PostTaskRunnable(PostTaskTimer paramPostTaskTimer) {
        this.task = paramPostTaskTimer;
    }

    @Override
    public void run() {
        // Reports submit state 1 once uiHandler delivers this post.
        this.task.activity.onSubmitState(1);
    }
}
