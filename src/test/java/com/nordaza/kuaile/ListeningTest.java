/*
 * Drives the listening player and its daily reminder end to end under Robolectric. setUp logs a
 * student in through TestApp.server, saves listening book 21, makes every media source report the
 * same length, and routes bindService to one UnitMusicService, so tests can ask that service
 * whether audio is playing. Tests reach the player by its time picker and AlarmManager, by an
 * AlarmReceiver broadcast and the full-screen intent of its notification, or by opening the screen
 * directly. The dialog clicks, broadcasts and looper idles must run in the order shown, because
 * each one queues work that the next assertion reads.
 */
package com.nordaza.kuaile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import com.nordaza.code.activity.alarm.Alarm;
import com.nordaza.code.activity.alarm.AlarmReceiver;
import com.nordaza.code.activity.music.DetailActivity;
import com.nordaza.code.activity.music.UnitMusicService;
import com.nordaza.code.activity.music.adapter.LyricAdapter;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.UserMsgModel;
import com.nordaza.code.model.musicentity.MusicUnitEntity;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 早晚听: the player (package download, playing, next, play mode, lyrics) and its reminders,
 * against the stand-in server's listening book 21.
 */
@RunWith(RobolectricTestRunner.class)
public class ListeningTest {
	/**
	 * Length in milliseconds that every media source reports; idling the main looper this long
	 * plays one track to its end, which the repeat-mode check relies on.
	 */
	private static final int TRACK_MS = 5000;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Created in setUp and also handed back to the activity's bindService, so isPlaying on this
	 * field reflects what the player screen started.
	 */
	private UnitMusicService service;

	/** student1 logged in with listening book 21, as the login screen leaves it. */
	@Before
	public void setUp() throws Exception {
		// Starts each test with no current dialog in the DialogManager singleton, since the
		// helpers act on whichever dialog is latest.
		DialogManager.getInstance().dismissCurrentDialog(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		params.put("account", "student1");
		params.put("pwd", "123456");
		// The login reply is read twice: once parsed into the user model, and once as raw JSON for
		// the token under data.token.
		String reply = TestApp.server.call("getUserLogin", params);
		UserMsgModel user = ModelParser.parseModel(reply, UserMsgModel.class).data;
		Token.getInstance().userMsgModel = user;
		user.putUserMsg();
		Token.getInstance().setToken(com.google.gson.JsonParser.parseString(reply).getAsJsonObject()
				.getAsJsonObject("data").get("token").getAsString());
		listenBook("21");

		// The host's part: what the downloaded tracks hold, and the service bindService reaches.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
		// setupService runs the service's creation; registering the binder from its onBind makes
		// bindService for this component connect to this same instance.
		service = Robolectric.setupService(UnitMusicService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UnitMusicService.class),
				service.onBind(new Intent()));
	}

	@Test
	public void reminderSetForATimeFiresAndOpensThePlayer() throws Exception {
		// The alarm extra is false here, so the screen counts as opened by the user and not by a
		// reminder.
		DetailActivity player = open(new Intent(app, DetailActivity.class).putExtra("alarm", false));
		download();
		assertEquals("Unit 1 Hello!", text(player, R.id.music_detail_name_tv));

		// The title bar's right button opens the time picker; the cast on the next line fails if
		// any other dialog came last.
		player.findViewById(R.id.titlebar_right_layout).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Choosing 6:30 and pressing the positive button schedules the alarm; the checks below
		// read its hour and minute back and require a trigger time after now.
		picker.updateTime(6, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm due = alarms.peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(due.triggerAtTime);
		assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		assertTrue(due.triggerAtTime > System.currentTimeMillis());

		// fireAlarm only queues the pending intent, and the idle delivers it to the receiver,
		// which posts the notification that openFromNotification reads.
		alarms.fireAlarm(due);
		shadowOf(Looper.getMainLooper()).idle();
		DetailActivity reminded = openFromNotification();
		// The idle lets the binding and the track preparation finish before playback is checked.
		TestApp.idle();
		assertTrue("a reminder starts playing", service.isPlaying());
		assertEquals("Unit 1 Hello!", text(reminded, R.id.music_detail_name_tv));
		assertEquals("关闭提醒", text(reminded, R.id.titlebar_right_text));

		// On a screen opened from a reminder, the same button cancels the alarm instead of opening
		// the picker, so nothing stays scheduled.
		reminded.findViewById(R.id.titlebar_right_layout).performClick();
		assertNull("the daily reminder is off", alarms.peekNextScheduledAlarm());
	}

	@Test
	public void playerFromAReminderDownloadsPlaysMovesOnChangesModeAndShowsTheLyric() throws Exception {
		Alarm alarm = new Alarm();
		// A trigger time of now counts as due, so the receiver posts a notification; compare the
		// overdue case 31 minutes back, which posts none.
		alarm.alarmTime = System.currentTimeMillis();
		remind(alarm);
		DetailActivity player = openFromNotification();
		download();
		assertEquals("Unit 1 Hello!", text(player, R.id.music_detail_name_tv));
		assertTrue(service.isPlaying());
		assertEquals("暂停", text(player, R.id.music_play_bt));
		// Advancing one second of playback moves the highlighted lyric to its first line.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Hi! I'm Sarah.", lyric(player));

		player.findViewById(R.id.music_next_bt).performClick();
		TestApp.idle();
		assertEquals("Unit 2 Colours", text(player, R.id.music_detail_name_tv));
		assertEquals("I see green.", lyric(player));

		// The mode button switches to single-track repeat; idling TRACK_MS lets the track
		// complete, and in this mode the same unit starts again rather than the next.
		player.findViewById(R.id.music_mode_bt).performClick();
		assertEquals("单曲循环", text(player, R.id.music_mode_bt));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TRACK_MS));
		assertEquals("the unit plays again", "Unit 2 Colours", text(player, R.id.music_detail_name_tv));
		assertTrue(service.isPlaying());

		// The play button pauses here, and its label switches back to the play text.
		player.findViewById(R.id.music_play_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("播放", text(player, R.id.music_play_bt));

		// a track the player can't read is skipped over, not prepared; the player stays
		List<MusicUnitEntity> tracks = ReflectionHelpers.getField(service, "musicList");
		ShadowMediaPlayer.addException(DataSource.toDataSource(tracks.get(0).getMp3()), new IOException("unsupported"));
		// EMULATE makes the shadow player handle calls made in the wrong state the way a device
		// would, instead of the default handling.
		shadowOf((MediaPlayer) ReflectionHelpers.getField(service, "player")).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		player.findViewById(R.id.music_next_bt).performClick();
		TestApp.idle();
		// After the failing source the service is not playing, yet the activity is still open.
		assertFalse(service.isPlaying());
		assertFalse(player.isFinishing());
	}

	@Test
	public void aLongOverdueReminderShowsNothing() {
		Alarm alarm = new Alarm();
		// 31 minutes overdue: the receiver drops the reminder and posts no notification.
		alarm.alarmTime = System.currentTimeMillis() - 31 * 60 * 1000;
		remind(alarm);
		assertEquals(0, notifications().size());
	}

	@Test
	public void playerClosesWhenThereIsNothingToPlay() throws Exception {
		// With the listening data refreshed, the screen finds no book, shows the no-resource toast
		// and finishes in onCreate.
		NetBookModel.refreshListenData();
		DetailActivity player = open(new Intent(app, DetailActivity.class));
		assertEquals("当前没有早晚听课文资源", ShadowToast.getTextOfLatestToast());
		assertTrue(player.isFinishing());

		listenBook("21");
		player = open(new Intent(app, DetailActivity.class));
		// Cancelling the download question closes the player instead of leaving an empty screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_bt).performClick();
		assertTrue("download declined", player.isFinishing());

		// The server has no package for book 99, so the download fails after the question is
		// accepted; the toast reports that no download address was returned.
		listenBook("99");
		player = open(new Intent(app, DetailActivity.class));
		download();
		assertEquals("无法获取下载地址！", ShadowToast.getTextOfLatestToast());
		assertTrue("the server has no package", player.isFinishing());
	}

	/**
	 * Only the id is set; that is enough for the player to ask the server for the book's package.
	 */
	private static void listenBook(String id) {
		NetBookModel book = new NetBookModel();
		book.id = id;
		NetBookModel.saveListenData(book);
	}

	private static DetailActivity open(Intent intent) {
		// setup runs create, start, resume and makes the activity visible, so the screen's first
		// requests and dialogs already exist on return.
		return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
	}

	/** Accepts the player's download question and lets the package arrive. */
	private static void download() {
		// Precondition: the most recent dialog is the player's download question; idle then lets
		// the package arrive and unpack.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt).performClick();
		TestApp.idle();
	}

	/** The alarm going off, as AlarmScheduler hands it to the AlarmManager. */
	private void remind(Alarm alarm) {
		// The Alarm travels as raw parcel bytes under the extra name the receiver reads; marshall
		// copies the bytes out, so the parcel can be recycled before the broadcast is sent.
		Parcel parcel = Parcel.obtain();
		alarm.writeToParcel(parcel, 0);
		Intent intent = new Intent(app, AlarmReceiver.class).putExtra("intent.extra.alarm_raw", parcel.marshall());
		parcel.recycle();
		// Robolectric delivers the broadcast on the main looper, so the idle runs onReceive before
		// the caller checks notifications.
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The system shows the reminder's full-screen intent. */
	private DetailActivity openFromNotification() throws PendingIntent.CanceledException {
		List<Notification> shown = notifications();
		// Exactly one notification is expected; with any other count the test stops here.
		assertEquals(1, shown.size());
		// Sending the full-screen intent only records the start request; the test takes that
		// intent and builds the activity itself.
		shown.get(0).fullScreenIntent.send();
		Intent started = shadowOf(app).getNextStartedActivity();
		// A reminder start always carries alarm=true, which is what gives the title bar its
		// turn-off behaviour.
		assertTrue(started.getBooleanExtra("alarm", false));
		return open(started);
	}

	private List<Notification> notifications() {
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	private static String text(DetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The highlighted lyric line. */
	private static String lyric(DetailActivity activity) {
		LyricAdapter lyrics = (LyricAdapter) ((ListView) activity.findViewById(R.id.music_lyric_lv)).getAdapter();
		// getSelectedIndex is the adapter's highlighted line, which playback position moves
		// forward.
		return lyrics.getItem(lyrics.getSelectedIndex()).getContent();
	}
}
