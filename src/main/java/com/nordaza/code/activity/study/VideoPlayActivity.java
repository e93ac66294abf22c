/*
 * onCreate resolves the path, attaches the completion, error and click listeners, and fades the
 * view in over 300 ms with VideoPlayAnimationListener watching the fade. togglePlay starts or
 * pauses the VideoView and starts a VideoProgressThread only when none is alive. The lifecycle
 * methods and onProgressTick clear isPlaying when playback should stop.
 */
package com.nordaza.code.activity.study;

import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.ktslib.R;

import java.io.File;
import java.util.Locale;

/**
 * Plays a unit's video (READING_UNIT_VIDEO_KEY: a path under the root path, or an absolute path
 * or URL). A thread (VideoProgressThread) follows the playback every 500 ms into the bar and the
 * time labels; at the end the bar is full and the play icon returns; an error rewinds.
 */
public class VideoPlayActivity extends BaseActivity {

	VideoView videoView = null;
	ProgressBar progressBar = null;
	TextView currentTimeText = null;
	TextView totalTimeText = null;
	ImageView playButton = null;

	/**
	 * Marked volatile because they are shared between the UI thread and the progress thread.
	 */
	volatile boolean isPlaying = false;
	boolean animationFinished = false;
	volatile int duration = 0;
	volatile int currentPosition = 0;
	volatile long lastTickTime = 0;

	private VideoProgressThread progressThread = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_video_play_activity);
		videoView = (VideoView) findViewById(R.id.study_video_view);
		progressBar = (ProgressBar) findViewById(R.id.study_video_progress);
		currentTimeText = (TextView) findViewById(R.id.study_video_current);
		totalTimeText = (TextView) findViewById(R.id.study_video_total);
		playButton = (ImageView) findViewById(R.id.study_video_play);
		String video = getIntent().getStringExtra(AppConstants.READING_UNIT_VIDEO_KEY);
		if (CheckUtil.isEmpty(video)) {
			ToastUtil.toast("没有找到视频");
			finish();
			return;
		}
		// Example: "unit_5/v.mp4" becomes the absolute file under the root path. A path starting
		// with "/" or any string containing "://" passes unchanged.
		if (!video.contains("://") && !video.startsWith("/")) {
			video = new File(KutingshuoLibrary.getInstance().getRootPath() + video).getAbsolutePath();
		}
		videoView.setVideoPath(video);
		videoView.setOnCompletionListener(new VideoPlayCompletionListener(this));
		videoView.setOnErrorListener(new VideoPlayErrorListener(this));
		playButton.setOnClickListener(new VideoPlayClickListener(this));
		Animation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(300);
		fadeIn.setAnimationListener(new VideoPlayAnimationListener(this));
		videoView.startAnimation(fadeIn);
	}

	/**
	 * Play and pause, with the progress thread running while it plays.
	 */
	void togglePlay() {
		if (videoView.isPlaying()) {
			videoView.pause();
			isPlaying = false;
			playButton.setImageResource(R.mipmap.icon_video_play);
			return;
		}
		videoView.start();
		playButton.setImageResource(R.mipmap.icon_video_pause);
		// A thread still alive from an earlier play is kept rather than starting a second one.
		if (progressThread == null || !progressThread.isAlive()) {
			progressThread = new VideoProgressThread(this);
			progressThread.start();
		}
	}

	static String formatTime(int millis) {
		// Negative times clamp to zero, and the division drops milliseconds. Example: 125999 ms
		// gives 125 s, shown as "02:05"; more than 99 minutes simply prints more digits.
		int seconds = Math.max(0, millis) / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * One tick of the progress thread: the end of a playback that stopped without its completion
	 * callback stops the thread too.
	 */
	void onProgressTick() {
		// All four must hold: the fade has ended, the view has stopped, a length is known and the
		// position has reached it. duration > 1 keeps an unknown length of 0 from matching a
		// position of 0.
		if (animationFinished && !videoView.isPlaying() && duration > 1 && currentPosition >= duration) {
			isPlaying = false;
		}
	}

	void onPlayCompleted() {
		// Rewinds so that the next play begins from the start.
		videoView.seekTo(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null && videoView.isPlaying()) {
			videoView.pause();
			playButton.setImageResource(R.mipmap.icon_video_play);
		}
		isPlaying = false;
	}

	@Override
	protected void onDestroy() {
		// isPlaying is cleared before the view's playback is released.
		isPlaying = false;
		if (videoView != null) {
			videoView.stopPlayback();
		}
		super.onDestroy();
	}
}
