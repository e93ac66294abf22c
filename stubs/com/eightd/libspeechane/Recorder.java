// Stand-in for the native speech-scoring engine com.eightd.libspeechane.Recorder: records nothing, scores by reading time.
package com.eightd.libspeechane;

import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * startRecord(text) starts timing a reading of text and stopRecord() ends it; getResult() then
 * answers {"text", "duration" (ms), "score" (0-100), "words":[{"word","score"}]}, or "" when no
 * reading has finished since the last startRecord. The expected time is 400 ms a word, at least
 * one second: a shorter reading scores in proportion, up to twice the expected time scores 100,
 * and a longer one falls off in proportion. Every word gets the sentence's score.
 */
public class Recorder {
	private static final long MS_PER_WORD = 400;
	private static final long MIN_EXPECTED_MS = 1000;

	private static Recorder instance;

	private String text;
	private long startedAt = -1;
	private String result = "";

	private Recorder() {
	}

	public static synchronized Recorder getInstance() {
		if (instance == null) {
			instance = new Recorder();
		}
		return instance;
	}

	/**
	 * The engine's models would be loaded from these folders; nothing is needed here.
	 */
	public synchronized void init(float scale, String dataDir, String resourceDir) {
	}

	public synchronized void startRecord(String text) {
		this.text = text == null ? "" : text;
		this.startedAt = SystemClock.uptimeMillis();
		this.result = "";
	}

	public synchronized void stopRecord() {
		if (startedAt < 0) {
			return;
		}
		long duration = SystemClock.uptimeMillis() - startedAt;
		startedAt = -1;
		result = score(text, duration);
	}

	/**
	 * Abandons a reading in progress without a result.
	 */
	public synchronized void closeRecording() {
		startedAt = -1;
	}

	public synchronized String getResult() {
		return result;
	}

	private static String score(String text, long duration) {
		String[] tokens = text.trim().split("\\s+");
		JSONArray words = new JSONArray();
		int score;
		try {
			for (String token : tokens) {
				String word = token.replaceAll("^[^\\p{L}\\p{N}']+|[^\\p{L}\\p{N}']+$", "");
				if (word.length() > 0) {
					words.put(new JSONObject().put("word", word));
				}
			}
			long expected = Math.max(MIN_EXPECTED_MS, Math.max(1, words.length()) * MS_PER_WORD);
			if (duration <= expected) {
				score = (int) (100 * duration / expected);
			} else if (duration <= 2 * expected) {
				score = 100;
			} else {
				score = (int) (100 * 2 * expected / duration);
			}
			for (int i = 0; i < words.length(); i++) {
				words.getJSONObject(i).put("score", score);
			}
			return new JSONObject()
					.put("text", text)
					.put("duration", duration)
					.put("score", score)
					.put("words", words)
					.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
