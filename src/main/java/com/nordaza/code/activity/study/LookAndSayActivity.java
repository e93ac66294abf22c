/*
 * Keeps one current sentence (currentIndex) and a play status shared with BaseSayActivity. Row
 * buttons post to LookAndSayHost, the panel's buttons call changeSentence, and player listeners
 * report the ends of playback. playSentence, replaySentence and resetPlayState each end a running
 * take before touching the player, so playing and recording do not overlap. After each change the
 * panel's status line is redrawn.
 */
package com.nordaza.code.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.nordaza.code.activity.study.adapter.LookAndSayAdapter;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.service.AudioPlayer;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.FileUtils;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.ktslib.R;

/**
 * Look and say: the sentences of one part, played one by one; each can be recorded, scored and
 * played back, and with auto-record a sentence is recorded as soon as its original has played.
 * Opened for result 1105 with the part (READING_UNIT_KEY, a UnitXML whose unitId is set), the
 * book id and the unit's name, and optionally the unit folder (READING_UNIT_PATH_KEY). It always
 * answers with INTENT_RESULT_BACK true and the sentence reached (PRACTICE_LOAD_ITEM_KEY).
 */
public class LookAndSayActivity extends BaseSayActivity {

	/**
	 * The row buttons' actions, run on the main thread: 0 play, 1 record, 2 play the recording
	 * back, with the row in arg1.
	 */
	public static class LookAndSayHost extends Handler {
		final LookAndSayActivity activity;

		LookAndSayHost(LookAndSayActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// An arg1 outside the list is dropped, so no action indexes past sentences.
			if (msg.arg1 < 0 || msg.arg1 >= activity.sentences.size()) {
				return;
			}
			switch (msg.what) {
				case 0:
					activity.playSentence(msg.arg1);
					break;
				case 1:
					activity.recordSentence(msg.arg1);
					break;
				case 2:
					activity.replaySentence(msg.arg1);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Passed to the player listeners set by resetPlayState and replaySentence.
	 */
	LookAndSayHost handler = null;

	UnitXML unitModel = null;

	LookAndSayPlayPanel playPanel = null;

	LookAndSayAdapter adapter = null;

	ListView listView = null;

	/**
	 * Whether a sentence has played yet; until then "on" plays the current one.
	 */
	private boolean played = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_look_and_say_activity);
		bindPermissionTip();
		Intent intent = getIntent();
		unitModel = (UnitXML) intent.getSerializableExtra(AppConstants.READING_UNIT_KEY);
		bookId = intent.getStringExtra(AppConstants.READING_UNIT_BOOK_ID_KEY);
		unitPath = intent.getStringExtra(AppConstants.READING_UNIT_PATH_KEY);
		if (CheckUtil.isEmpty(unitPath) && !CheckUtil.isEmpty(unitModel)) {
			AppConfig.prepare();
			// Example: curriculum 3, book "12" and unit 5 give "curriculum_3_book_12_unit_5/".
			// AppConfig.prepare is called before curriculumId is read.
			unitPath = "curriculum_" + AppConfig.curriculumId + "_book_" + bookId + "_unit_" + unitModel.unitId + "/";
		}
		// Without a part or its sentences the screen closes; finish still sends the opener a
		// result.
		if (CheckUtil.isEmpty(unitModel) || !loadSentences(unitModel)) {
			ToastUtil.toast("课文内容读取失败，请重新下载");
			finish();
			return;
		}
		handler = new LookAndSayHost(this);
		listView = (ListView) findViewById(R.id.study_look_say_list);
		adapter = new LookAndSayAdapter(this, sentences, new LookAndSayItemListener(this));
		listView.setAdapter(adapter);
		playPanel = new LookAndSayPlayPanel(this);
		setPlayStatus(-1);
		// The last sentence reached is read from preferences under "lookandsay" plus the part id.
		// A stored index outside the list falls back to 0, and the sentence is shown without
		// playing.
		int last = PreferencesUtil.getPreferences("lookandsay" + unitModel.id, 0).intValue();
		showSentence(last >= 0 && last < sentences.size() ? last : 0, true, false);
	}

	@Override
	protected void initTitleBar() {
		String name = getIntent().getStringExtra(AppConstants.READING_UNIT_NAME_KEY);
		setTitleText(CheckUtil.isEmpty(name) ? getString(R.string.study_text_read_title) : name);
		setLeftButtonListener(new LookAndSayBackClickListener(this));
	}

	/**
	 * Plays the sentence's original, as the current one. Any other index (the player's own
	 * callbacks carry none) only redraws the panel.
	 */
	void playSentence(int index) {
		if (index >= 0 && index < sentences.size()) {
			endRecording();
			currentIndex = index;
			played = true;
			// The mp3 is the sentence's getMp3 under the unit folder and root path.
			AudioPlayer.play(KutingshuoLibrary.getInstance().getRootPath() + unitPath + sentences.get(index).getMp3(), this);
			AudioPlayer.setListener(new LookAndSayPlayListener(this));
			setPlayStatus(0);
			adapter.setSelected(index);
		}
		playPanel.updateStatus(getPlayStatus());
	}

	void showSentence(int index, boolean scroll, boolean play) {
		if (index < 0 || index >= sentences.size()) {
			return;
		}
		currentIndex = index;
		adapter.setSelected(index);
		if (scroll) {
			listView.setSelection(index);
		}
		if (play) {
			playSentence(index);
			return;
		}
		// When the status still says the original is playing but the player has stopped, the
		// status becomes 6 (original finished).
		if (isOriginalPlaying() && AudioPlayer.getState() != AudioPlayer.STATE_PLAYING) {
			setPlayStatus(6);
		}
		playPanel.updateStatus(getPlayStatus());
	}

	/**
	 * Ends recording and playback; the panel shows nothing going on.
	 */
	void resetPlayState() {
		endRecording();
		// The stop listener is installed before stop(), replacing whatever listener the last
		// playback set.
		AudioPlayer.setListener(new LookAndSayStopListener(handler));
		AudioPlayer.stop();
		setPlayStatus(-1);
		playPanel.updateStatus(getPlayStatus());
	}

	/**
	 * 1: on to the next sentence (the current one while none has played), 2: back to the
	 * previous one; that sentence then plays.
	 */
	void changeSentence(int direction) {
		// Example: at sentence 2 after something has played, 1 goes to 3 and 2 goes to 1; before
		// anything has played, 1 plays sentence 2 itself.
		int target = direction == 2 ? currentIndex - 1 : (played ? currentIndex + 1 : currentIndex);
		// At either end only a toast appears; currentIndex and playback stay as they are.
		if (target < 0) {
			ToastUtil.toast("已经是第一句了");
			return;
		}
		if (target >= sentences.size()) {
			ToastUtil.toast("已经是最后一句了");
			return;
		}
		showSentence(target, true, true);
	}

	/**
	 * The row's record button: ends its recording when it is the one running, else records it.
	 */
	void recordSentence(int index) {
		// The same row's button while a take runs ends and scores that take. Any other row is
		// shown and recorded, which also ends a take running on another row.
		if (index == currentIndex && isRecording()) {
			endRecording();
			return;
		}
		showSentence(index, true, false);
		startRecording(sentences.get(index));
	}

	void replaySentence(int index) {
		endRecording();
		showSentence(index, true, false);
		NewCourseModel record = sentences.get(index).newCourseModel;
		// recordmp3 is relative to the root path, as endRecording stored it.
		String path = KutingshuoLibrary.getInstance().getRootPath() + record.recordmp3;
		if (!CheckUtil.isEmpty(record.recordmp3) && FileUtils.checkFileExists(path)) {
			AudioPlayer.play(path, this);
			setPlayStatus(3);
		} else {
			// With no take on disk, playNoRecord is used and the status is left as it was.
			AudioPlayer.playNoRecord(this);
		}
		AudioPlayer.setListener(new LookAndSayPrevListener(handler));
		playPanel.updateStatus(getPlayStatus());
	}

	@Override
	protected void onRecordStateChanged() {
		// adapter is still null when onCreate closed the screen before building the list.
		if (!CheckUtil.isEmpty(adapter)) {
			adapter.refresh();
			playPanel.updateStatus(getPlayStatus());
		}
	}

	/**
	 * Every way out answers the opener (BaseNewReadActivity reads the Intent unchecked).
	 */
	@Override
	public void finish() {
		// The result is set even when onCreate failed; currentIndex is then 0.
		Intent data = new Intent();
		data.putExtra("INTENT_RESULT_BACK", true);
		data.putExtra(AppConstants.PRACTICE_LOAD_ITEM_KEY, currentIndex);
		setResult(RESULT_OK, data);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// The listeners set here hold this screen or its handler, and clearing them stops
		// callbacks into a destroyed activity.
		AudioPlayer.setListener(null);
		super.onDestroy();
	}
}
