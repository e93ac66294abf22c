/*
 * Keeps the player screen in step with UnitMusicService. The activity owns the unit list, the
 * current index and the saved position, and hands them to the service in loadPackage when the
 * service is already connected. After that it only sends commands as broadcasts limited to this
 * app, and redraws from the update broadcasts that MusicUpdateReceiver passes in. Automatic
 * playback needs both the units and the service, which can arrive in either order, so loadPackage
 * and onServiceReady both end in startIfReady.
 */
package com.nordaza.code.activity.music;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nordaza.code.activity.alarm.Alarm;
import com.nordaza.code.activity.alarm.AlarmScheduler;
import com.nordaza.code.activity.music.adapter.LyricAdapter;
import com.nordaza.code.activity.music.adapter.MusicListAdapter;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.base.Library;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.musicentity.LyricSentence;
import com.nordaza.code.model.musicentity.MusicUnitEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 早晚听: plays the units of the user's listening book with their lyrics. The book's package is
 * downloaded (after asking) and unzipped on first use. Opened from the study tile ("alarm" false)
 * or from a reminder ("alarm" true with the Alarm in "intent.extra.alarm"), which starts playing
 * at once and offers to switch the reminder off. UnitMusicService plays; play/pause, next/previous
 * and the play mode go to it as broadcasts, and it answers with the current unit, duration and
 * progress.
 */
public class DetailActivity extends BaseActivity {

	/**
	 * The play mode is stored once for all books. The index and position keys get the book id
	 * appended, so each book resumes on its own.
	 */
	private static final String PLAY_MODE_KEY = "MUSIC_PLAY_MODE";
	private static final String INDEX_KEY = "MUSIC_INDEX_";
	private static final String POSITION_KEY = "MUSIC_POSITION_";

	/**
	 * 0 repeats the unit, 1 goes on to the next selected unit.
	 */
	static int playMode = 1;

	/**
	 * Null until the service is connected; every use in this class checks for that first.
	 */
	UnitMusicService musicService = null;
	List<MusicUnitEntity> musicList = new ArrayList<MusicUnitEntity>();
	/**
	 * loadPackage keeps it within musicList, but onCurrentMusic takes the service's index as it
	 * comes, so uses check the range.
	 */
	int currentIndex = 0;
	/** Where the unit was left (ms), applied when it is first prepared. */
	long playPosition = 0;
	List<LyricSentence> lyricList = new ArrayList<LyricSentence>();
	ListView lyricListView = null;
	LyricAdapter lyricAdapter = null;
	int lyricPosition = 0;
	TextView currentTimeText = null;
	String currentTimeString = "00:00";
	/** Counts seconds. */
	SeekBar progressSeekBar = null;
	/**
	 * Unit length in ms from the latest duration or progress broadcast; while it is 0,
	 * findLyricIndex does not clamp.
	 */
	long totalDuration = 0;
	boolean allSelected = true;
	MusicListAdapter musicListAdapter = null;
	PopupWindow popupWindow = null;
	String selectedUnitId = "";

	/** The reminder that opened the player; null once it is switched off or when opened by hand. */
	Alarm alarm = null;
	/**
	 * Decides on its own whether playback starts automatically; alarm only decides whether the
	 * reminder can be switched off.
	 */
	boolean fromAlarm = false;
	String bookId = "";
	/**
	 * Lets the automatic start happen only once, since startIfReady runs from more than one path.
	 */
	private boolean autoStarted = false;
	private boolean bound = false;
	private TextView nameText = null;
	private TextView totalTimeText = null;
	private TextView playButton = null;
	private TextView modeButton = null;
	private TextView selectAllText = null;
	private final DetailServiceConnection connection = new DetailServiceConnection(this);
	private final MusicUpdateReceiver updateReceiver = new MusicUpdateReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromAlarm = getIntent().getBooleanExtra("alarm", false);
		// Either extra can come without the other. A missing Alarm leaves alarm null, so the title
		// button offers to set a new reminder instead.
		alarm = getIntent().getParcelableExtra("intent.extra.alarm");
		if (alarm != null) {
			// The reminder has done its job once the player is open.
			AlarmScheduler.dismissAlarm(this, alarm.alarmId);
		}
		// Read before initViews so the mode button shows the saved mode; 1 when nothing is saved.
		playMode = PreferencesUtil.getPreferences(PLAY_MODE_KEY, 1);
		setContentView(R.layout.music_detail_activity);
		initViews();

		// Registration and binding happen before the book check, so the early finish below still
		// leaves them for onDestroy to release.
		UnitMusicService.register(this, updateReceiver, AppConstants.MUSIC_ACTION, AppConstants.UPDATE_PROGRESS_ACTION,
				AppConstants.UPDATE_DURATION_ACTION, AppConstants.UPDATE_CURRENT_MUSIC_ACTION);
		bound = bindService(new Intent(this, UnitMusicService.class), connection, Context.BIND_AUTO_CREATE);

		bookId = NetBookModel.getListenBookId();
		if (CheckUtil.isEmpty(bookId)) {
			ToastUtil.toast("当前没有早晚听课文资源");
			finish();
			return;
		}
		// A false result means the unzipped package is not on disk yet. A finished download comes
		// back as a MUSIC_ACTION broadcast, which MusicUpdateReceiver passes to
		// onPackageDownloaded.
		if (!loadPackage(getPackageFolder())) {
			DialogManager.getInstance().showDefaultDialog(this, "早晚听", "需要下载早晚听课文资源，是否下载？", null, "下载", "取消",
					new MusicDownloadDialogListener(this));
		}
	}

	@Override
	protected void initTitleBar() {
		setTitleText("早晚听");
		setLeftButtonListener(new DetailBackClickListener(this));
		setRightButton("", new AlarmClickListener(this));
		updateAlarmButton();
	}

	private void initViews() {
		nameText = (TextView) findViewById(R.id.music_detail_name_tv);
		currentTimeText = (TextView) findViewById(R.id.music_current_time_tv);
		totalTimeText = (TextView) findViewById(R.id.music_total_time_tv);
		progressSeekBar = (SeekBar) findViewById(R.id.music_progress_sb);
		progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		lyricListView = (ListView) findViewById(R.id.music_lyric_lv);
		lyricAdapter = new LyricAdapter(this);
		lyricListView.setAdapter(lyricAdapter);
		lyricListView.setOnTouchListener(new LyricTouchListener(this, 1));
		musicListAdapter = new MusicListAdapter(this, new UnitSelectionListener(this));

		DetailControlClickListener controlListener = new DetailControlClickListener(this);
		playButton = (TextView) findViewById(R.id.music_play_bt);
		modeButton = (TextView) findViewById(R.id.music_mode_bt);
		playButton.setOnClickListener(controlListener);
		modeButton.setOnClickListener(controlListener);
		findViewById(R.id.music_prev_bt).setOnClickListener(controlListener);
		findViewById(R.id.music_next_bt).setOnClickListener(controlListener);
		findViewById(R.id.music_list_bt).setOnClickListener(controlListener);
		updateModeButton();
		updatePlayButton();
	}

	/**
	 * Where downLoadUtilZipMusic unzips this book's package.
	 */
	String getPackageFolder() {
		// With applicationId 5 and bookId 12, the folder is the download path followed by
		// appid_5_bookid_12/.
		return KutingshuoLibrary.getInstance().getDownloadPath() + "appid_" + AppConfig.applicationId + "_bookid_" + bookId + "/";
	}

	/**
	 * Shows the package unzipped in folder and hands it to the service; false when it is not there.
	 */
	boolean loadPackage(String folder) {
		MusicUnitEntity.MusicPackage musicPackage = MusicUnitEntity.load(folder);
		// Returns before touching any field, so a failed load leaves the list and the screen as
		// they were.
		if (CheckUtil.isEmpty(musicPackage)) {
			return false;
		}
		musicList = musicPackage.data;
		// The saved selection is applied before allSelected is recomputed from it; an empty list
		// leaves allSelected true.
		MusicUnitEntity.loadSelection(musicList, bookId);
		allSelected = true;
		for (MusicUnitEntity unit : musicList) {
			allSelected &= unit.isSelect();
		}
		if (!CheckUtil.isEmpty(musicPackage.name)) {
			setTitleText(musicPackage.name);
		}
		// A saved index that no longer fits, such as 7 for a package now holding 5 units, falls
		// back to the first unit; the saved position is read without such a check.
		currentIndex = PreferencesUtil.getPreferences(INDEX_KEY + bookId, 0);
		if (currentIndex < 0 || currentIndex >= musicList.size()) {
			currentIndex = 0;
		}
		playPosition = PreferencesUtil.getPreferences(POSITION_KEY + bookId, 0L);
		musicListAdapter.replaceMusicList(musicList);
		showUnit(currentIndex);
		if (!CheckUtil.isEmpty(musicService)) {
			// The service gets the list, index, position and mode here only if it is already
			// connected.
			musicService.setPlayback(musicList, currentIndex, playPosition, playMode);
		}
		startIfReady();
		return true;
	}

	/**
	 * The package has been downloaded and unzipped; path is the zip's.
	 */
	void onPackageDownloaded(String path) {
		// The unzip folder is the zip path without its extension: x.zip gives x/. A null or empty
		// path, a name not ending in .zip, and a folder loadPackage cannot read all end in the
		// same error toast.
		if (CheckUtil.isEmpty(path) || !path.endsWith(".zip") || !loadPackage(path.substring(0, path.length() - ".zip".length()) + "/")) {
			ToastUtil.toast("早晚听资源有误，请稍候重试");
		}
	}

	/**
	 * Called by DetailServiceConnection once the service is bound.
	 */
	void onServiceReady() {
		startIfReady();
	}

	/**
	 * A reminder starts playing as soon as both the units and the service are there.
	 */
	private void startIfReady() {
		// The toggle is sent only once: autoStarted is set before sending, so the other ready path
		// cannot toggle playback back off. A player opened by hand never starts from here.
		if (fromAlarm && !autoStarted && !CheckUtil.isEmpty(musicService) && !CheckUtil.isEmpty(musicList)) {
			autoStarted = true;
			sendControl(new Intent(AppConstants.PLAY_STOP_ACTION));
		}
	}

	void sendControl(Intent intent) {
		// Restricting the broadcast to this package means only this app's receivers, such as
		// MusicControlReceiver, get the command.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	void togglePlay() {
		if (CheckUtil.isEmpty(musicList)) {
			return;
		}
		sendControl(new Intent(AppConstants.PLAY_STOP_ACTION));
	}

	void playNextOrPrevious(boolean next) {
		if (CheckUtil.isEmpty(musicList)) {
			return;
		}
		Intent intent = new Intent(AppConstants.MUSIC_NEXT_PREVIOUS_ACTION);
		// The action string doubles as the extra key; true asks for the next unit, false for the
		// previous one.
		intent.putExtra(AppConstants.MUSIC_NEXT_PREVIOUS_ACTION, next);
		sendControl(intent);
	}

	void changePlayMode() {
		// Flips 1 to 0 and anything else to 1, then saves the mode, relabels the button and tells
		// the service, in that order.
		playMode = playMode == 1 ? 0 : 1;
		PreferencesUtil.putPreferences(PLAY_MODE_KEY, playMode);
		updateModeButton();
		Intent intent = new Intent(AppConstants.MUSIC_MODE_ACTION);
		intent.putExtra(AppConstants.MUSIC_MODE_ACTION, playMode);
		sendControl(intent);
	}

	/**
	 * Shows unit index: its name and lyrics.
	 */
	private void showUnit(int index) {
		if (index < 0 || index >= musicList.size()) {
			return;
		}
		MusicUnitEntity unit = musicList.get(index);
		nameText.setText(unit.getName());
		lyricList = LyricSentence.parse(unit.getLrc());
		lyricAdapter.setLyricList(lyricList);
		lyricAdapter.notifyDataSetChanged();
		lyricPosition = 0;
		lyricListView.setSelection(0);
	}

	/**
	 * The service moved to unit index or changed its play state.
	 */
	void onCurrentMusic(int index) {
		// The unit is redrawn only when the index changed or no lyrics are shown yet, so a
		// repeated index just refreshes the play marks; a unit without lyrics is redrawn every
		// time.
		if (index != currentIndex || lyricList.isEmpty()) {
			currentIndex = index;
			showUnit(index);
		}
		refreshPlayState();
	}

	void onDuration(int duration, int current) {
		totalDuration = duration;
		// The seek bar counts whole seconds: 185400 ms gives a maximum of 185.
		progressSeekBar.setMax(duration / 1000);
		totalTimeText.setText(TimeFormatter.formatMillis(duration));
		showProgress(current);
		refreshPlayState();
	}

	void onProgress(long current, long duration) {
		totalDuration = duration;
		// The maximum and the total label change only when the whole-second length differs, so
		// most ticks just move the progress.
		if (progressSeekBar.getMax() != (int) (duration / 1000)) {
			progressSeekBar.setMax((int) (duration / 1000));
			totalTimeText.setText(TimeFormatter.formatMillisLong(duration));
		}
		playPosition = current;
		showProgress(current);
		// While the current unit is already marked 1, the state the play button treats as playing,
		// ticks skip the full list redraw. Any other mark makes the tick refresh the list from the
		// service.
		if (currentIndex < musicList.size() && musicList.get(currentIndex).getPlayStatus() != 1) {
			refreshPlayState();
		}
	}

	private void showProgress(long current) {
		currentTimeString = TimeFormatter.formatMillisLong(current);
		currentTimeText.setText(currentTimeString);
		progressSeekBar.setProgress((int) (current / 1000));
		int index = findLyricIndex((int) current, totalDuration);
		// The lyric list is redrawn and scrolled only when the sung line changes, not on every
		// tick.
		if (index != lyricAdapter.getSelectedIndex()) {
			lyricAdapter.setSelectedIndex(index);
			lyricAdapter.notifyDataSetChanged();
			scrollToLyric(index);
		}
	}

	/**
	 * Marks the playing unit in the list from the service's state, and the play button with it.
	 */
	private void refreshPlayState() {
		int state = CheckUtil.isEmpty(musicService) ? 0 : musicService.getPlayState();
		for (int i = 0; i < musicList.size(); i++) {
			// Only the current unit carries the service's state; every other unit is reset to 0
			// and not playing, then the list and the play button are redrawn.
			musicList.get(i).setPlaying(i == currentIndex);
			musicList.get(i).setPlayStatus(i == currentIndex ? state : 0);
		}
		musicListAdapter.replaceMusicList(musicList);
		musicListAdapter.notifyDataSetChanged();
		updatePlayButton();
	}

	/**
	 * The line sung at millis: the last one starting at or before it (millis past the end counts
	 * as the end); -1 before the first line or without lyrics.
	 */
	int findLyricIndex(int millis, long duration) {
		// The loop stops at the first line that starts later, so lines must be in ascending start
		// order. Example with starts at 0, 4000 and 9000 ms: millis 6500 gives 1. Millis 20000
		// with duration 10000 is clamped to 10000 and gives 2. An empty list gives -1.
		long at = duration > 0 ? Math.min(millis, duration) : millis;
		int index = -1;
		for (int i = 0; i < lyricList.size() && lyricList.get(i).getStartTime() <= at; i++) {
			index = i;
		}
		return index;
	}

	/**
	 * Brings the line into view, a third of the way down the list.
	 */
	void scrollToLyric(int index) {
		if (index >= 0 && index < lyricList.size()) {
			lyricPosition = index;
			// A line at index 8 in a list 900 px tall ends up 300 px from the top; -1 and other
			// out-of-range indices leave the list where it is.
			lyricListView.setSelectionFromTop(index, lyricListView.getHeight() / 3);
		}
	}

	/**
	 * Plays unit index, chosen in the list.
	 */
	void selectUnit(int index) {
		// The popup closes even when the index is out of range or the service is missing.
		if (!CheckUtil.isEmpty(popupWindow) && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (index < 0 || index >= musicList.size() || CheckUtil.isEmpty(musicService)) {
			return;
		}
		musicService.setPendingSeekMs(0);
		musicService.playIndex(index);
	}

	void setAllSelected(boolean select) {
		// Changes the units only. Neither this nor onSelectAllChanged recomputes allSelected, so
		// the caller has to set it before the label is redrawn.
		for (MusicUnitEntity unit : musicList) {
			unit.setSelect(select);
		}
	}

	void onSelectAllChanged() {
		updateSelectAllText();
		MusicUnitEntity.saveSelection(musicList, bookId);
	}

	void onSelectionChanged() {
		// Recounts after a single unit changed, then saves the whole list's selection under this
		// book.
		allSelected = true;
		for (MusicUnitEntity unit : musicList) {
			allSelected &= unit.isSelect();
		}
		updateSelectAllText();
		MusicUnitEntity.saveSelection(musicList, bookId);
	}

	/**
	 * The unit list, in a popup over the dimmed player.
	 */
	void showMusicList() {
		if (CheckUtil.isEmpty(musicList)) {
			return;
		}
		View popupView = View.inflate(this, R.layout.music_pop_list, null);
		RelayoutViewTool.relayoutViewWithScale(popupView, Library.screenWidthScale);
		ListView unitListView = (ListView) popupView.findViewById(R.id.music_pop_lv);
		musicListAdapter.replaceMusicList(musicList);
		unitListView.setAdapter(musicListAdapter);
		// selectAllText exists only once a popup has been built; until then updateSelectAllText
		// leaves it out.
		selectAllText = (TextView) popupView.findViewById(R.id.music_pop_all_tv);
		selectAllText.setOnClickListener(new PlayModeClickListener(this));
		popupView.findViewById(R.id.music_pop_close_tv).setOnClickListener(new PopupDismissClickListener(this));
		updateSelectAllText();

		// Focusable, with a background drawable and outside touches enabled, so a touch outside
		// the popup closes it.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchInterceptor(new NoOpTouchListener(this));
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		popupWindow.showAtLocation((View) findViewById(R.id.music_detail_layout), Gravity.BOTTOM, 0, 0);
		setBackgroundAlpha(0.5f);
	}

	void setBackgroundAlpha(float alpha) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = alpha;
		getWindow().setAttributes(params);
	}

	/**
	 * The title bar's right button: switches off the reminder that opened the player, or sets a
	 * daily one.
	 */
	void onAlarmClick() {
		if (alarm != null) {
			// The reminder is disabled rather than removed, and alarm is cleared so the next click
			// opens the time picker.
			AlarmScheduler.enableAlarm(this, alarm.alarmId, false);
			alarm = null;
			ToastUtil.toast("已关闭提醒");
			updateAlarmButton();
		} else {
			new android.app.TimePickerDialog(this, new AlarmTimeSetListener(this), 7, 0, true).show();
		}
	}

	void setReminder(int hour, int minutes) {
		AlarmScheduler.addAlarm(this, hour, minutes, 0x7f, "早晚听");
		// Both numbers are zero-padded: 7 and 5 show as 07:05.
		ToastUtil.toast(String.format("已设置每天%02d:%02d提醒", hour, minutes));
	}

	private void updateAlarmButton() {
		TextView rightText = (TextView) findViewById(R.id.titlebar_right_text);
		rightText.setText(alarm != null ? "关闭提醒" : "提醒");
	}

	private void updatePlayButton() {
		boolean playing = !CheckUtil.isEmpty(musicService) && musicService.getPlayState() == 1;
		playButton.setText(playing ? "暂停" : "播放");
		playButton.setSelected(playing);
	}

	private void updateModeButton() {
		modeButton.setText(playMode == 0 ? "单曲循环" : "列表循环");
	}

	private void updateSelectAllText() {
		if (!CheckUtil.isEmpty(selectAllText)) {
			selectAllText.setText(allSelected ? "取消全选" : "全选");
		}
	}

	@Override
	protected void onDestroy() {
		if (!CheckUtil.isEmpty(popupWindow) && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// Index and position are saved only when a package was loaded, so a visit that never
		// loaded one keeps the book's earlier values.
		if (!CheckUtil.isEmpty(musicList)) {
			PreferencesUtil.putPreferences(INDEX_KEY + bookId, currentIndex);
			PreferencesUtil.putPreferences(POSITION_KEY + bookId, playPosition);
		}
		// Released unconditionally, because onCreate registers the receiver before anything that
		// can finish the activity.
		unregisterReceiver(updateReceiver);
		if (bound) {
			unbindService(connection);
		}
		super.onDestroy();
	}
}
