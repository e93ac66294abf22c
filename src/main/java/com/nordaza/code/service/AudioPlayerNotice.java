/*
 * Sends a session and one of two kinds into AudioPlayer's completion or failure path, where a
 * stale session is ignored just as a MediaPlayer callback would be.
 */
package com.nordaza.code.service;

/**
 * Reports a play that never reached the MediaPlayer (no recording, or a path it refused) from the
 * main looper, after the caller has had the chance to set its listener.
 */
class AudioPlayerNotice implements Runnable {
	static final int COMPLETED = 0;
	static final int FAILED = 1;

	final int session;
	final int kind;

	AudioPlayerNotice(int session, int kind) {
		this.session = session;
		this.kind = kind;
	}

	@Override
	public void run() {
		// Any kind other than COMPLETED takes the failure path.
		if (kind == COMPLETED) {
			AudioPlayer.onCompletion(session);
		} else {
			AudioPlayer.onFailed(session);
		}
	}
}
