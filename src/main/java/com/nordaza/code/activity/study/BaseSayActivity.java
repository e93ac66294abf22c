/*
 * The say screens share one recording cycle. startRecording ends any earlier take, checks the
 * microphone permission, starts the engine and a MediaRecorder on the same sentence, and posts a
 * time limit. endRecording stops both and writes the engine's score into the sentence's record; it
 * is reached from a button, the limit, a page move or onPause. The static current field lets code
 * without a screen reference start a take through evaluateSentence, and it only points at a
 * resumed screen. Subclasses fill sentences with loadSentences and redraw in onRecordStateChanged.
 */
package com.nordaza.code.activity.study;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.base.Library;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.BookDB.UserMessageModel;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.net.Token;
import com.nordaza.code.service.AudioPlayer;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens where a child reads sentences aloud (point reading, look and say). It loads
 * a part's sentences with the child's stored records, records a reading: the speech engine
 * (KutingshuoLibrary's Recorder) scores it while MediaRecorder keeps the sound for replay, ends it
 * on request or at a time limit, and saves the score in the sentence's NewCourseModel. Records
 * changed here (scores, listen counts) are saved when the screen pauses and handed to ServiceKTS
 * to report to the server.
 */
public abstract class BaseSayActivity extends BaseActivity {

	/**
	 * Look and say records a sentence as soon as its original has played.
	 */
	public static boolean autoRecord = false;

	/**
	 * Position and length (ms) of the sentence audio playing now; reset when one starts.
	 */
	public static int playProgress = 0;
	public static int playDuration = 0;

	/**
	 * The say screen in front, which evaluateSentence records on.
	 */
	static BaseSayActivity current = null;

	/**
	 * Set in onCreate; startRecording and onResume ask it about the microphone permission.
	 */
	SayPermissionHelper permissionHelper = null;

	final Handler uiHandler = new Handler();

	/**
	 * Filled by loadSentences; each sentence carries the NewCourseModel that endRecording updates
	 * and saveSentences writes.
	 */
	public List<SentenceXML> sentences = new ArrayList<SentenceXML>();

	/**
	 * The unit folder, relative to the root path and ending with "/".
	 */
	public String unitPath = "";

	/**
	 * Index into sentences of the sentence the subclass shows now.
	 */
	public int currentIndex = 0;

	/**
	 * Held as text from the intent; parseInt turns it into the number given to new records, so a
	 * missing or non-numeric id becomes 0.
	 */
	protected String bookId = "";

	/**
	 * Non-null exactly while a take runs. endRecording clears it first, so a second call, such as
	 * the time limit after a button already ended the take, does nothing.
	 */
	private SentenceXML recordingSentence = null;
	private MediaRecorder mediaRecorder = null;
	/**
	 * The file given to startMediaRecorder; stopMediaRecorder checks its size to tell whether
	 * sound was kept.
	 */
	private File recordFile = null;
	private StudyStartTask recordLimit = null;
	private View permissionTip = null;
	private Dialog permissionDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		permissionHelper = new SayPermissionHelper(this);
		// The engine's recorder is set up per screen, before startRecording can call
		// KutingshuoLibrary.startRecord.
		KutingshuoLibrary.getInstance().initRecorder();
	}

	/**
	 * Binds the layout's study_say_permission_tip, shown while recording is not allowed.
	 */
	protected void bindPermissionTip() {
		permissionTip = findViewById(R.id.study_say_permission_tip);
		if (!CheckUtil.isEmpty(permissionTip)) {
			permissionTip.setOnClickListener(new BaseSayPermissionClickListener(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, so evaluateSentence records on whichever say screen came to the
		// front last.
		current = this;
		// The permission may have been granted in system settings while the screen was away, so on
		// return the tip and the settings dialog are removed.
		if (permissionHelper.hasRecordPermission()) {
			if (!CheckUtil.isEmpty(permissionTip)) {
				permissionTip.setVisibility(View.GONE);
			}
			if (!CheckUtil.isEmpty(permissionDialog) && permissionDialog.isShowing()) {
				permissionDialog.dismiss();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ending first scores and saves a running take; saveSentences then sees its needUpdate and
		// reports it.
		endRecording();
		AudioPlayer.stop();
		setPlayStatus(-1);
		saveSentences();
		// Cleared only when it still points here, so a say screen that has already taken the slot
		// keeps it.
		if (current == this) {
			current = null;
		}
	}

	/**
	 * Records a reading of sentence on the say screen in front, if there is one.
	 */
	public static void evaluateSentence(SentenceXML sentence) {
		if (!CheckUtil.isEmpty(current)) {
			current.startRecording(sentence);
		}
	}

	/**
	 * Ends any recording and starts one of sentence. Without the microphone permission it asks
	 * for it instead and returns false.
	 */
	boolean startRecording(SentenceXML sentence) {
		// Only one take runs at a time: a new one first ends and scores the previous one.
		endRecording();
		if (CheckUtil.isEmpty(sentence)) {
			return false;
		}
		if (!permissionHelper.hasRecordPermission()) {
			if (!CheckUtil.isEmpty(permissionTip)) {
				permissionTip.setVisibility(View.VISIBLE);
			}
			permissionHelper.requestRecordPermission();
			return false;
		}
		// Playback stops before the microphone opens.
		AudioPlayer.stop();
		recordingSentence = sentence;
		KutingshuoLibrary.startRecord(sentence.text);
		// Example: root path R, unitPath "u1/", student "42" and sentence id 7 give R +
		// "u1/record/record_42_7.m4a". endRecording stores the same path without R as recordmp3.
		startMediaRecorder(new File(KutingshuoLibrary.getInstance().getRootPath() + getRecordDir(sentence) + getRecordName(sentence)));
		setPlayStatus(1);
		// For a three-word sentence the posted task runs after 2400 ms (see recordLimitMillis);
		// endRecording removes it if the take ends sooner.
		recordLimit = new StudyStartTask(this);
		uiHandler.postDelayed(recordLimit, recordLimitMillis(sentence.text));
		onRecordStateChanged();
		return true;
	}

	/**
	 * Ends the recording in progress and, when the engine scored it, counts it in the sentence's
	 * record with its score and saves the record. Returns the sentence, or null when nothing was
	 * recording.
	 */
	SentenceXML endRecording() {
		SentenceXML sentence = recordingSentence;
		if (CheckUtil.isEmpty(sentence)) {
			return null;
		}
		recordingSentence = null;
		// Removing the task keeps it from ending a later take early.
		uiHandler.removeCallbacks(recordLimit);
		// The engine is stopped before its result is read, so the result belongs to this take.
		KutingshuoLibrary.stopRecording();
		boolean kept = stopMediaRecorder();
		int score = parseScore(KutingshuoLibrary.getInstance().getRecordResult());
		// A score of 0 still counts; only -1, meaning no usable result, leaves the record
		// untouched.
		if (score >= 0) {
			NewCourseModel model = sentence.newCourseModel;
			model.score = score;
			// record counts scored takes; needUpdate marks the record for saveSentences and the
			// upload service.
			model.record++;
			model.isread = 1;
			model.createTime = KutingshuoLibrary.getInstance().getCurrentTime();
			// recordmp3 changes only when this take kept sound; after a failed or empty
			// MediaRecorder the earlier path stays.
			if (kept) {
				model.recordmp3 = getRecordDir(sentence) + getRecordName(sentence);
			}
			model.needUpdate = 1;
			NewCourseModel.saveOrUpdate(model);
		}
		// The status is reset only while isRecording() still reports a recording, so a status set
		// meanwhile by another action is not overwritten.
		if (isRecording()) {
			setPlayStatus(-1);
		}
		onRecordStateChanged();
		return sentence;
	}

	/**
	 * 1: the recording's time is up.
	 */
	void setState(int state) {
		if (state == 1) {
			endRecording();
		}
	}

	/**
	 * A recording started or ended; screens redraw their buttons and scores here.
	 */
	protected void onRecordStateChanged() {
	}

	/**
	 * The sentence is not used: every take of a unit goes to the same record folder.
	 */
	public String getRecordDir(SentenceXML sentence) {
		return unitPath + "record/";
	}

	public String getRecordName(SentenceXML sentence) {
		// One file per child and sentence, so a new take of a sentence replaces the old file.
		return "record_" + sentence.newCourseModel.studentId + "_" + sentence.id + ".m4a";
	}

	/**
	 * Twice the time the sentence takes at 400 ms a word, at least two seconds.
	 */
	static long recordLimitMillis(String text) {
		int words = CheckUtil.isEmpty(text) ? 0 : text.trim().split("\\s+").length;
		return 2 * Math.max(1000, words * 400L);
	}

	/**
	 * The engine's {"score":n,...}; -1 when it gave none.
	 */
	static int parseScore(String result) {
		if (CheckUtil.isEmpty(result)) {
			return -1;
		}
		try {
			// Example: {"score":85} gives 85; a result without a score, or text that is not JSON,
			// gives -1.
			return new JSONObject(result).optInt("score", -1);
		} catch (Exception e) {
			return -1;
		}
	}

	private void startMediaRecorder(File file) {
		recordFile = file;
		// The record folder may not exist yet. The old take is deleted so that a failed start
		// cannot leave its sound to be taken for this one.
		file.getParentFile().mkdirs();
		file.delete();
		try {
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setOutputFile(file.getAbsolutePath());
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// After a failure mediaRecorder is null again, so stopMediaRecorder reports nothing
			// kept while the engine's score is still used.
			releaseMediaRecorder();
		}
	}

	/**
	 * True when the sound was kept in the record file.
	 */
	private boolean stopMediaRecorder() {
		if (CheckUtil.isEmpty(mediaRecorder)) {
			return false;
		}
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			// stop() right after start() has no sound to keep.
			e.printStackTrace();
		}
		releaseMediaRecorder();
		// A file that exists but is empty counts as not kept.
		return recordFile.isFile() && recordFile.length() > 0;
	}

	private void releaseMediaRecorder() {
		if (!CheckUtil.isEmpty(mediaRecorder)) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	/**
	 * The sentences of part (its url, under unitPath), each with the logged-in child's stored
	 * record of it, or a fresh one. Also stores the part's sentence count ("textword"), which the
	 * unit list needs to show the part's score. False when the part's file is missing.
	 */
	protected boolean loadSentences(UnitXML part) {
		sentences.clear();
		List<SentenceXML> list = SentenceXML.getReadPointXMLSentenceData(unitPath + part.getUrl());
		// With an empty or absent list the load fails and sentences stays empty.
		if (CheckUtil.isEmpty(list)) {
			return false;
		}
		String studentId = Token.getInstance().userMsgModel.id;
		// All sentences of a part are taken to share the first one's courseId, which is also
		// stored below as the part number.
		List<NewCourseModel> stored = NewCourseModel.getCouseList(list.get(0).courseId, studentId);
		for (SentenceXML sentence : list) {
			NewCourseModel record = null;
			// Matches by sentence id; if two stored records share an id, the last one wins.
			for (int i = 0; !CheckUtil.isEmpty(stored) && i < stored.size(); i++) {
				if (stored.get(i).id == sentence.id) {
					record = stored.get(i);
				}
			}
			// A sentence with no stored record keeps the record that came with the XML, now tagged
			// with this child and book.
			if (CheckUtil.isEmpty(record)) {
				record = sentence.newCourseModel;
				record.studentId = studentId;
				record.bookId = parseInt(bookId);
			}
			sentence.newCourseModel = record;
		}
		sentences.addAll(list);
		saveTextWordLength(list.get(0).unitId, list.get(0).courseId, list.size());
		return true;
	}

	/**
	 * Stores how many sentences a part of a unit has, for the logged-in user.
	 */
	static void saveTextWordLength(int unitId, int partId, int length) {
		UserMessageModel message = new UserMessageModel();
		// The user id here comes from preferences (USER_ID_LOGIN), not from Token as in
		// loadSentences.
		message.userid = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
		message.unitid = unitId;
		message.partnumber = partId;
		message.type = "textword";
		message.length = length;
		UserMessageModel.saveOrUpdate(message);
	}

	/**
	 * Saves the records changed since they were loaded and has ServiceKTS report them.
	 */
	protected void saveSentences() {
		boolean changed = false;
		for (SentenceXML sentence : sentences) {
			// needUpdate is not reset here, so each later call saves a marked record again.
			if (sentence.newCourseModel.needUpdate == 1) {
				NewCourseModel.saveOrUpdate(sentence.newCourseModel);
				changed = true;
			}
		}
		// The service starts only when at least one record was saved; SERVICE_UPLOAD_SCORE_KEY
		// tells it to upload scores.
		if (changed) {
			Intent intent = new Intent(this, ServiceKTS.class);
			intent.putExtra(AppConstants.SERVICE_UPLOAD_SCORE_KEY, true);
			startService(intent);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Other request codes are left to the base class.
		if (requestCode != SayPermissionHelper.REQUEST_RECORD) {
			return;
		}
		// An empty grantResults, as when the request was interrupted, counts as denied.
		boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		if (!CheckUtil.isEmpty(permissionTip)) {
			permissionTip.setVisibility(granted ? View.GONE : View.VISIBLE);
		}
		if (!granted) {
			// A denial builds a dialog whose study_say_settings button goes to
			// BaseSaySettingsClickListener; onResume dismisses it once the permission is there.
			View view = View.inflate(this, R.layout.study_say_permission_dialog, null);
			RelayoutViewTool.relayoutViewWithScale(view, Library.screenWidthScale);
			permissionDialog = DialogManager.getInstance().buildDialog(this, view, true);
			view.findViewById(R.id.study_say_settings).setOnClickListener(new BaseSaySettingsClickListener(this));
		}
	}

	/**
	 * Null or non-numeric text gives 0 instead of throwing.
	 */
	static int parseInt(String text) {
		try {
			return Integer.parseInt(text);
		} catch (Exception e) {
			return 0;
		}
	}
}
