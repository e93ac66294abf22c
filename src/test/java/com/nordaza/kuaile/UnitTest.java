/*
 * Exercises the textbook screens end to end: each test logs in directly against TestApp.server,
 * walks from the splash to the home screen's study tab and opens a unit list, then clicks rows by
 * their text through TestApp.clickText. Downloads, playback and recording run in the app, with
 * TestApp.idle advancing the main looper between steps and ShadowMediaPlayer giving every audio
 * file the same length. Results are checked in the screens' fields and views, in files under the
 * library's root path and, for reported scores, in the server's own report. setUp clears the audio
 * and dialog state an earlier test may have left.
 */
package com.nordaza.kuaile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonParser;
import com.nordaza.code.CActivityGroup;
import com.nordaza.code.activity.StudyActivity;
import com.nordaza.code.activity.practice.PracticeUnitActivity;
import com.nordaza.code.activity.study.LookAndSayActivity;
import com.nordaza.code.activity.study.PointReadActivity;
import com.nordaza.code.activity.study.PointReadSentenceActivity;
import com.nordaza.code.activity.study.PointReadUnitActivity;
import com.nordaza.code.activity.study.TextReadUnitActivity;
import com.nordaza.code.activity.study.VideoPlayActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.UserMsgModel;
import com.nordaza.code.net.Token;
import com.nordaza.code.service.AudioPlayer;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.widget.DialogManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The textbook units: the unit lists with their downloads, point reading, look and say, the
 * sentence list, practice and the video, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitTest {
	/**
	 * The test's application; its shadow holds the queues of started activities and services read
	 * throughout.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by logIn and sent by call with every request.
	 */
	private String token;

	@Before
	public void setUp() {
		// Every audio source reports a length of 800 ms and is prepared with no delay, so one
		// TestApp.idle, 2 s of looper time, plays a sentence to its end.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(800, 0));
		// Releases the static player and sets the play status to -1 so playback state from an
		// earlier test is not seen.
		AudioPlayer.release();
		BaseActivity.setPlayStatus(-1);
		DialogManager.getInstance().dismissCurrentDialog(true);
	}

	/** Logs in through the server and stores the user as the login screen does. */
	private void logIn(String account, String pwd) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		params.put("account", account);
		params.put("pwd", pwd);
		String reply = TestApp.server.call("getUserLogin", params);
		UserMsgModel model = ModelParser.parseModel(reply, UserMsgModel.class);
		Token.getInstance().userMsgModel = model.data;
		UserMsgModel.clearUserMsg();
		model.data.putUserMsg();
		// The token is read from the raw reply's data object, not from the parsed model, and kept
		// for call().
		token = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
		Token.getInstance().setToken(token);
	}

	private String call(String name, String... namesAndValues) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		// Arguments come as name, value pairs; i + 1 < length drops a trailing name without a
		// value, so call("studyChooseBook", "bookId", "12") sends token and bookId=12.
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			params.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return TestApp.server.call(name, params);
	}

	/** From the launcher to home, then the study centre's book tile, for the logged-in user. */
	private <T extends Activity> ActivityController<T> bookTile(Class<T> screen) {
		// Marks the first run as done so the splash goes to home instead of the guide.
		PreferencesUtil.putPreferences(AppConstants.IS_FIRST_LOAD_KEY, false);
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Moves the clock past the splash's delay so it starts the home screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY + 100));
		Intent intent = shadowOf(app).getNextStartedActivity();
		CActivityGroup home = Robolectric.buildActivity(CActivityGroup.class, intent).setup().get();
		TestApp.idle();
		// The study tab is the group's embedded activity with id study; EmbeddedParentCallbacks in
		// TestApp lets it see the group.
		StudyActivity study = (StudyActivity) home.getLocalActivityManager().getActivity("study");
		// Drains every start the home screen made on its own, so the start read after the tile
		// click is the one the click made.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// screens the home screen opened on its own
		}
		study.findViewById(R.id.study_center_book_ly).performClick();
		return start(screen, shadowOf(app).getNextStartedActivity());
	}

	private <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
		// Fails here, naming the expected class, when the click started nothing or another screen.
		assertNotNull("no screen was started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		TestApp.idle();
		return controller;
	}

	/** Unit 1 of book 11 downloaded from the point-reading list, its first part opened. */
	private ActivityController<PointReadActivity> pointReading(PointReadUnitActivity units) {
		TestApp.clickText(units, "Unit 1 Hello!");
		confirmDownload();
		TestApp.clickText(units, "Let's talk");
		return start(PointReadActivity.class, shadowOf(app).getNextStartedActivity());
	}

	private void confirmDownload() {
		Dialog prompt = ShadowDialog.getLatestDialog();
		// The prompt must be the not-downloaded message; OK starts the download, which idle lets
		// finish.
		assertTrue(text(prompt.findViewById(R.id.dialog_msg_text)).startsWith("内容未下载哦!"));
		prompt.findViewById(R.id.dialog_ok_bt).performClick();
		TestApp.idle();
	}

	/** Records a reading of ms on a say screen: its record button, the time, the button again. */
	private static void readAloud(View recordButton, long ms) {
		recordButton.performClick();
		// Lets what the click queued on the main thread run before recording is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(BaseActivity.isRecording());
		// Advances the clock by ms so the recording lasts that long on the app's clock; in these
		// tests 960 ms scores 80, 1200 ms scores 100 and 1280 ms scores 80.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		recordButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(BaseActivity.isRecording());
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static String dialogHint() {
		return text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_wifi_hint_tv));
	}

	private static void assertPlaying(String path) {
		// Compares full paths: the root path plus the unit's relative file, against the data
		// source the static player was given.
		assertEquals(DataSource.toDataSource(KutingshuoLibrary.getInstance().getRootPath() + path),
				shadowOf(AudioPlayer.player).getDataSource());
	}

	@Test
	public void aUnitFromTheStudyCentreDownloadsAndOpensInPointReading() throws IOException {
		logIn("student1", "123456");
		PointReadUnitActivity units = bookTile(PointReadUnitActivity.class).get();
		PointReadActivity reading = pointReading(units).get();

		// The downloaded unit's folder, relative to the root path; map.xml inside it shows the
		// download was unpacked.
		String folder = "curriculum_1001_book_11_unit_4860/";
		assertEquals(folder, reading.unitPath);
		assertTrue(new File(KutingshuoLibrary.getInstance().getRootPath() + folder + "map.xml").isFile());
		// The part has two sentences, shown as 1/2.
		assertEquals("1/2", text(reading.findViewById(R.id.study_control_page)));
		assertEquals("Hello! I'm Mike.", text(reading.findViewById(R.id.study_control_text)));
		// a tap on the sentence plays it
		reading.findViewById(R.id.study_control_text).performClick();
		assertPlaying(folder + "s4860101.wav");
		// Idle runs the 800 ms playback out before the listen count of the first sentence is read.
		TestApp.idle();
		assertEquals(1, reading.sentences.get(0).newCourseModel.listen);
	}

	@Test
	public void readingsAreScoredShownInTheUnitListAndReported() throws IOException {
		logIn("student1", "123456");
		// Granted up front so the record button records rather than asking.
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		ActivityController<PointReadUnitActivity> units = bookTile(PointReadUnitActivity.class);
		ActivityController<PointReadActivity> controller = pointReading(units.get());
		PointReadActivity reading = controller.get();

		View record = reading.findViewById(R.id.study_control_record);
		readAloud(record, 960);
		assertEquals("80", text(reading.findViewById(R.id.study_control_score)));
		reading.findViewById(R.id.study_control_next).performClick();
		assertEquals("2/2", text(reading.findViewById(R.id.study_control_page)));
		readAloud(record, 1200);
		assertEquals("100", text(reading.findViewById(R.id.study_control_score)));
		reading.findViewById(R.id.study_control_back).performClick();
		// Back finishes the reading; the controller is then taken to destroy as the system would.
		assertTrue(reading.isFinishing());
		controller.pause().stop().destroy();

		// every sentence of the part is scored: the list shows their average
		units.pause().resume();
		// After the pause and resume the list shows the new scores: 80 and 100 average to 90.
		TestApp.idle();
		assertNotNull(TestApp.find(units.get().getWindow().getDecorView(), "90"));

		Intent upload;
		// Services started along the way are skipped until the one carrying the score-upload flag;
		// null means none was started.
		do {
			upload = shadowOf(app).getNextStartedService();
			assertNotNull("the records were not handed to ServiceKTS", upload);
		} while (!upload.getBooleanExtra(AppConstants.SERVICE_UPLOAD_SCORE_KEY, false));
		// Robolectric only records started services, so ServiceKTS is built and given the intent
		// by hand, with start id 1.
		Robolectric.buildService(ServiceKTS.class, upload).create().startCommand(0, 1);
		TestApp.idle();
		// the learning report the server computes from them: both sentences recorded, 80 and 100
		String report = call("getNewReportData");
		assertTrue(report, report.contains("\"coursepage\":\"1\",\"listen\":\"0\",\"record\":\"2\",\"score\":\"90\""));
	}

	@Test
	public void sentenceListPicksThePageAndPlaysBackRecordings() throws IOException {
		logIn("student1", "123456");
		PointReadActivity reading = pointReading(bookTile(PointReadUnitActivity.class).get()).get();
		reading.findViewById(R.id.study_control_list).performClick();
		// The list is opened for a result, so its intent and request code come from the reading's
		// own shadow.
		ShadowActivity.IntentForResult opened = shadowOf(reading).getNextStartedActivityForResult();
		PointReadSentenceActivity list = start(PointReadSentenceActivity.class, opened.intent).get();

		// Cleared so the toast read next is the one the playback button raised; with nothing
		// recorded yet it shows a hint.
		ShadowToast.reset();
		TestApp.clickText(list, "回放");
		assertEquals("还没有录音哦", ShadowToast.getTextOfLatestToast());
		// Picking the second sentence closes the list; its result is delivered by hand because
		// Robolectric does not pass it back, and the reading moves to index 1, page 2/2.
		TestApp.clickText(list, "Hi! I'm Sarah.");
		assertTrue(list.isFinishing());
		shadowOf(reading).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		assertEquals(1, reading.currentIndex);
		assertEquals("2/2", text(reading.findViewById(R.id.study_control_page)));
	}

	@Test
	public void lockedUnitStaysClosedAndOfflineDownloadFails() throws IOException {
		logIn("student1", "123456");
		PointReadUnitActivity units = bookTile(PointReadUnitActivity.class).get();
		// Unit 2 is locked: the hint dialog's OK closes it without a download.
		TestApp.clickText(units, "Unit 2 Colours");
		assertEquals("该单元需要购买课本后才能学习", dialogHint());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wifi_ok_bt).performClick();

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the download of Unit 1 fails with a hint; the original network is
		// put back afterwards.
		shadowOf(cm).setActiveNetworkInfo(null);
		TestApp.clickText(units, "Unit 1 Hello!");
		assertEquals("下载失败!\n请检查网络或稍候重试!", dialogHint());
		shadowOf(cm).setActiveNetworkInfo(network);
		// The failed download leaves the unit's parts unlisted.
		assertNull(TestApp.find(units.getWindow().getDecorView(), "Let's talk"));
	}

	@Test
	public void recordingWithoutTheMicrophoneLeadsToTheSettings() throws IOException {
		logIn("student1", "123456");
		PointReadActivity reading = pointReading(bookTile(PointReadUnitActivity.class).get()).get();
		// Without the permission granted the click does not record, shows the tip and requests
		// RECORD_AUDIO.
		reading.findViewById(R.id.study_control_record).performClick();
		assertFalse(BaseActivity.isRecording());
		assertEquals(View.VISIBLE, reading.findViewById(R.id.study_say_permission_tip).getVisibility());
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(reading).getLastRequestedPermission().requestedPermissions[0]);

		// Robolectric does not answer permission requests, so the denial is delivered with the
		// request code the activity used; the dialog it raises leads to the app's details page in
		// settings.
		reading.onRequestPermissionsResult(shadowOf(reading).getLastRequestedPermission().requestCode,
				new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
		ShadowDialog.getLatestDialog().findViewById(R.id.study_say_settings).performClick();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(reading).getNextStartedActivity().getAction());
	}

	@Test
	public void lookAndSayPlaysRecordsAndAnswersTheUnitList() throws IOException {
		logIn("student1", "123456");
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// Switches the user's book on the server to 12, so the study tile opens the text-reading
		// list.
		call("studyChooseBook", "bookId", "12");
		TextReadUnitActivity units = bookTile(TextReadUnitActivity.class).get();
		TestApp.clickText(units, "Unit 1 Welcome back");
		confirmDownload();
		TestApp.clickText(units, "Let's talk");
		ShadowActivity.IntentForResult opened = shadowOf(units).getNextStartedActivityForResult();
		// The list opens look and say for a result with request code 1105.
		assertEquals(1105, opened.requestCode);
		LookAndSayActivity say = start(LookAndSayActivity.class, opened.intent).get();

		ViewGroup rows = (ViewGroup) say.findViewById(R.id.study_look_say_list);
		// Rows are the list's children; row 0 is the first sentence.
		rows.getChildAt(0).findViewById(R.id.study_sentence_item_play).performClick();
		TestApp.idle();
		assertPlaying("curriculum_1001_book_12_unit_4870/s4870101.wav");
		assertEquals(1, say.sentences.get(0).newCourseModel.listen);
		readAloud(rows.getChildAt(0).findViewById(R.id.study_sentence_item_record), 1280);
		assertEquals("80", text(rows.getChildAt(0).findViewById(R.id.study_sentence_item_score)));

		// with auto-record the next sentence is recorded as soon as its original has played
		((CheckBox) say.findViewById(R.id.study_look_say_auto)).setChecked(true);
		// Next moves to index 1 at once; idle then plays its original for 800 ms, after which
		// recording has begun.
		say.findViewById(R.id.study_look_say_next).performClick();
		assertEquals(1, say.currentIndex);
		TestApp.idle();
		assertTrue(BaseActivity.isRecording());
		((CheckBox) say.findViewById(R.id.study_look_say_auto)).setChecked(false);

		// The title bar's back finishes with a result saying it came back and naming item 1, the
		// sentence reached.
		say.findViewById(R.id.titlebar_left_layout).performClick();
		assertTrue(say.isFinishing());
		Intent result = shadowOf(say).getResultIntent();
		assertTrue(result.getBooleanExtra("INTENT_RESULT_BACK", false));
		assertEquals(1, result.getIntExtra(AppConstants.PRACTICE_LOAD_ITEM_KEY, -1));
	}

	@Test
	public void practiceDownloadsTheExercisesOfAUnit() throws IOException {
		logIn("student1", "123456");
		// Brings the app to the home screen with the user logged in before the practice screen is
		// built without an intent.
		bookTile(PointReadUnitActivity.class);
		// the practice tile is hidden: the screen is opened as the tile would
		PracticeUnitActivity practice = Robolectric.buildActivity(PracticeUnitActivity.class).setup().get();
		TestApp.clickText(practice, "Unit 1 Hello!");
		confirmDownload();
		TestApp.clickText(practice, "Let's learn");
		Intent intent = shadowOf(practice).getNextStartedActivityForResult().intent;
		assertEquals(LookAndSayActivity.class.getName(), intent.getComponent().getClassName());
		// Practice units download to the exercise folder of the same unit, and the part opens in
		// look and say with that path.
		assertEquals("curriculum_1001_book_11_exercise_unit_4860/", intent.getStringExtra(AppConstants.READING_UNIT_PATH_KEY));
		LookAndSayActivity say = start(LookAndSayActivity.class, intent).get();
		assertEquals("ruler", text(((ViewGroup) say.findViewById(R.id.study_look_say_list)).getChildAt(0)
				.findViewById(R.id.study_sentence_item_text)));
	}

	@Test
	public void theVideoRowPlaysFromEachListAndAMissingVideoCloses() throws IOException {
		logIn("student1", "123456");
		PointReadUnitActivity units = bookTile(PointReadUnitActivity.class).get();
		TestApp.clickText(units, "Unit 1 Hello!");
		confirmDownload();
		TestApp.clickText(units, "Video");
		ActivityController<VideoPlayActivity> controller = start(VideoPlayActivity.class, shadowOf(app).getNextStartedActivity());
		VideoPlayActivity video = controller.get();
		// The video view's shadow records the path, the play state and the completion listener, so
		// playback is checked without a real player.
		ShadowVideoView shadow = shadowOf((VideoView) video.findViewById(R.id.study_video_view));
		assertEquals(KutingshuoLibrary.getInstance().getRootPath() + "curriculum_1001_book_11_unit_4860/part3.wav", shadow.getVideoPath());
		// The played file is the downloaded part3.wav and exists on disk.
		assertTrue(new File(shadow.getVideoPath()).isFile());
		video.findViewById(R.id.study_video_play).performClick();
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		// Completion is raised by hand through the listener; the progress bar then stands at its
		// max and the button shows the play icon again, compared by constant state since each
		// getDrawable call gives its own object.
		shadow.getOnCompletionListener().onCompletion(null);
		ProgressBar bar = (ProgressBar) video.findViewById(R.id.study_video_progress);
		assertEquals(bar.getMax(), bar.getProgress());
		assertEquals(app.getResources().getDrawable(R.mipmap.icon_video_play).getConstantState(),
				((ImageView) video.findViewById(R.id.study_video_play)).getDrawable().getConstantState());
		// The first video screen is destroyed before the practice list opens the same row.
		controller.pause().stop().destroy();

		PracticeUnitActivity practice = Robolectric.buildActivity(PracticeUnitActivity.class).setup().get();
		TestApp.clickText(practice, "Unit 1 Hello!");
		confirmDownload();
		TestApp.clickText(practice, "Video");
		video = start(VideoPlayActivity.class, shadowOf(app).getNextStartedActivity()).get();
		shadow = shadowOf((VideoView) video.findViewById(R.id.study_video_view));
		// From the practice list the same part plays from the exercise folder.
		assertEquals(KutingshuoLibrary.getInstance().getRootPath() + "curriculum_1001_book_11_exercise_unit_4860/part3.wav", shadow.getVideoPath());
		video.findViewById(R.id.study_video_play).performClick();
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

		// Built with no intent there is no video to play, and the screen finishes itself.
		VideoPlayActivity none = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
		assertTrue(none.isFinishing());
	}
}
