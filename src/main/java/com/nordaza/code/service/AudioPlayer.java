/*
 * Drives one static MediaPlayer through a state value and a session counter. play() and
 * playNoRecord() start a new session, and AudioPlayerCallbacks or AudioPlayerNotice carry that
 * session number back into onPrepared, onCompletion and onFailed. Those three ignore a session
 * once stop, release or a newer play has raised the counter. Before preparation finishes, pause,
 * resume and restart only change the state, and onPrepared later starts playback only if the state
 * is still playing. Nothing here is synchronised.
 */
package com.nordaza.code.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.nordaza.code.util.Log;
import com.nordaza.code.util.ToastUtil;

/**
 * The one shared player for sentence, book and question audio. play() prepares asynchronously, so
 * a listener set right after play() still hears every callback of that play. The listener stays
 * set across plays until another replaces it or release() drops it.
 */
public class AudioPlayer {

	public static final int STATE_IDLE = 0;
	/** Also while the audio is still being prepared. */
	public static final int STATE_PLAYING = 1;
	public static final int STATE_PAUSED = 2;
	/** Stopped, finished or failed. */
	public static final int STATE_STOPPED = 3;

	/** The player knows no sentence index, so onPlay and onCompletion get this. */
	public static final int NO_INDEX = -1;

	public interface AudioPlaybackListener {
		/** true on pause, false on resume. */
		boolean onPaused(boolean paused);

		/** false when the audio could not be opened. */
		boolean onPrepared(boolean prepared);

		boolean onPlay(int index);

		boolean onCompletion(int index);
	}

	/**
	 * state is PLAYING or PAUSED only while this exists, which is why pause, resume and restart
	 * use it without a null check.
	 */
	public static MediaPlayer player = null;

	private static AudioPlaybackListener listener = null;
	private static int state = STATE_IDLE;
	private static boolean prepared = false;
	/** Counts plays, so callbacks of an earlier play are told apart. */
	private static int session = 0;

	public static int getState() {
		return state;
	}

	public static void setListener(AudioPlaybackListener playbackListener) {
		listener = playbackListener;
	}

	/**
	 * Stops what is playing and starts path (a file path or URL). The context is not kept.
	 */
	public static void play(String path, Context context) {
		if (player == null) {
			player = new MediaPlayer();
		} else {
			// reset returns a reused player to its idle state so that setDataSource can be called
			// again.
			player.reset();
		}
		// Example: the first play has session 1; a stop raises it to 2, so a late prepared
		// callback carrying 1 is dropped.
		session++;
		prepared = false;
		// Set before preparation, so a pause before the audio is ready already counts.
		state = STATE_PLAYING;
		AudioPlayerCallbacks callbacks = new AudioPlayerCallbacks(session);
		player.setOnPreparedListener(callbacks);
		player.setOnCompletionListener(callbacks);
		player.setOnErrorListener(callbacks);
		try {
			player.setDataSource(path);
			player.prepareAsync();
		} catch (Exception e) {
			Log.e("AudioPlayer", "cannot play " + path + ": " + e);
			player.reset();
			state = STATE_STOPPED;
			// Posted rather than called so the caller can still set its listener after play
			// returns. The notice carries the session, so a newer play makes it stale.
			new Handler(Looper.getMainLooper()).post(new AudioPlayerNotice(session, AudioPlayerNotice.FAILED));
		}
	}

	/**
	 * For a sentence with no recording: stops playback, says so, and then reports completion as a
	 * finished recording would.
	 */
	public static void playNoRecord(Context context) {
		stop();
		// stop has already raised the session; this raise gives the posted notice a number that
		// only a later play or stop can make stale.
		session++;
		state = STATE_STOPPED;
		ToastUtil.toast("还没有录音哦");
		new Handler(Looper.getMainLooper()).post(new AudioPlayerNotice(session, AudioPlayerNotice.COMPLETED));
	}

	public static void pause() {
		if (state != STATE_PLAYING) {
			return;
		}
		// Before preparation only the state changes; onPrepared then sees PAUSED and does not
		// start the audio.
		if (prepared && player.isPlaying()) {
			player.pause();
		}
		state = STATE_PAUSED;
		AudioPlaybackListener l = listener;
		if (l != null) {
			l.onPaused(true);
		}
	}

	public static void resume() {
		if (state != STATE_PAUSED) {
			return;
		}
		// Not yet prepared: state goes back to PLAYING and onPrepared will start the audio when it
		// arrives.
		if (prepared) {
			player.start();
		}
		state = STATE_PLAYING;
		AudioPlaybackListener l = listener;
		if (l != null) {
			l.onPaused(false);
		}
	}

	/**
	 * Plays the current audio again from its start.
	 */
	public static void restart() {
		// After completion or failure the state is STOPPED, so restart does nothing and a new
		// play() is needed.
		if (state != STATE_PLAYING && state != STATE_PAUSED) {
			return;
		}
		if (prepared) {
			// Before preparation nothing is seeked, since the audio will start from its beginning
			// anyway.
			player.seekTo(0);
			player.start();
		}
		state = STATE_PLAYING;
	}

	public static void stop() {
		// Raised even when there is no player, so any pending notice becomes stale; with no player
		// the state is left as it was.
		session++;
		prepared = false;
		if (player != null) {
			player.reset();
			state = STATE_STOPPED;
		}
	}

	/**
	 * Frees the MediaPlayer and forgets the listener.
	 */
	public static void release() {
		session++;
		prepared = false;
		if (player != null) {
			player.release();
			player = null;
		}
		state = STATE_IDLE;
		// The next screen has to set its own listener after a release.
		listener = null;
	}

	static void onPrepared(int playSession) {
		if (playSession != session) {
			return;
		}
		prepared = true;
		// Prepared while paused: prepared is set but the audio waits for resume().
		if (state == STATE_PLAYING) {
			player.start();
		}
		AudioPlaybackListener l = listener;
		if (l != null) {
			l.onPrepared(true);
			// onPrepared(true) goes out either way, but onPlay only when playback really started.
			if (state == STATE_PLAYING) {
				l.onPlay(NO_INDEX);
			}
		}
	}

	static void onCompletion(int playSession) {
		if (playSession != session) {
			return;
		}
		state = STATE_STOPPED;
		AudioPlaybackListener l = listener;
		if (l != null) {
			l.onCompletion(NO_INDEX);
		}
	}

	static void onFailed(int playSession) {
		if (playSession != session) {
			return;
		}
		prepared = false;
		// Leaves the player as it is; the next play() resets it before use.
		state = STATE_STOPPED;
		ToastUtil.toast("音频播放失败");
		AudioPlaybackListener l = listener;
		if (l != null) {
			l.onPrepared(false);
		}
	}
}
