/*
 * run only posts a StudyStartRunnable to host.uiHandler, so the recording ends on that handler's
 * thread whichever thread this task ran on.
 */
package com.nordaza.code.activity.study;

/**
 * The time limit of a recording: posted delayed when a recording starts and removed when it ends
 * first. When it runs, the host is told on its UI thread (setState(1)) to end the recording.
 */
class StudyStartTask implements Runnable {

	final BaseSayActivity host;

	StudyStartTask(BaseSayActivity host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.uiHandler.post(new StudyStartRunnable(this));
	}
}
