/*
 * Sets the state of the owning StudyStartTask's host to 1 when run; run is synchronized on this
 * runnable.
 */
package com.nordaza.code.activity.study;

class StudyStartRunnable implements Runnable {

    final StudyStartTask owner;

    StudyStartRunnable(StudyStartTask owner) {
        this.owner = owner;
    }

    public synchronized void run() {
        owner.host.setState(1);
    }
}
