/*
 * Drives the homework screens end to end under Robolectric against TestApp.server, with the
 * screens built from the intents the app itself starts. Each test logs a student in by calling the
 * server directly and storing the reply where the app reads it, then launches the splash screen
 * and follows the started intents into the home screen and its homework tab. open() builds each
 * started screen and records its controller so closeScreens can tear it down, and result() hands a
 * finished screen's result back to the screen that asked for it. The remaining helpers walk view
 * trees by id and text, switch the active network through the shadow ConnectivityManager, and read
 * drawable resource ids to turn the report's cells into letters.
 */
package com.nordaza.kuaile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.nordaza.code.CActivityGroup;
import com.nordaza.code.activity.homework.AnswerSheetActivity;
import com.nordaza.code.activity.homework.ChooseHomeWorkBookActivity;
import com.nordaza.code.activity.homework.HomeWorkActivity;
import com.nordaza.code.activity.homework.HomeWorkJoinClassActivity;
import com.nordaza.code.activity.homework.HomeWorkListAcitvity;
import com.nordaza.code.activity.homework.HomeWorkReportActivity;
import com.nordaza.code.activity.homework.widget.HomeWorkChooseQuestionView;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.UserMsgModel;
import com.nordaza.code.net.Token;
import com.nordaza.code.service.AudioPlayer;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The homework screens from the home screen's homework tab against the stand-in server: the
 * list, joining a class, the homework textbook, doing a homework, the answer sheet and the report.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
	/**
	 * The class password the server accepts; aClassPasswordIsEightDigitsTheServerKnows shows that
	 * changing its last digit gives the wrong-password tip instead.
	 */
	private static final String CLASS_PWD = "53040188";
	/**
	 * Title of the homework most tests open; row() matches titles exactly, so this must equal the
	 * row's title text character for character.
	 */
	private static final String UNIT1 = "Unit 1 Hello! 课后作业";

	/**
	 * The shadow of this application records every started intent, and open() drains that queue.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Controllers built by open(); closeScreens destroys what is left, and result() removes the
	 * finished one first so no screen is destroyed twice.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	/**
	 * Set by logIn and sent by call(), so direct server calls act as the same logged-in student.
	 */
	private String token;
	/**
	 * The network active on the first setNetwork call, kept so a later call with a non-negative,
	 * non-Wi-Fi type can restore it; the tests treat it as mobile data.
	 */
	private NetworkInfo mobile;

	@After
	public void closeScreens() {
		// JUnit runs this after failing tests too, so every screen still open finishes its
		// lifecycle in the order pause, stop, destroy.
		for (ActivityController<?> controller : opened) {
			controller.pause().stop().destroy();
		}
	}

	/**
	 * Logs in through the server rather than the login screen, then puts the reply everywhere the
	 * app reads a login: Token's in-memory model, the stored user message (cleared before it is
	 * written again) and the token.
	 */
	private void logIn() throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		params.put("account", "student1");
		params.put("pwd", "123456");
		String reply = TestApp.server.call("getUserLogin", params);
		UserMsgModel model = ModelParser.parseModel(reply, UserMsgModel.class);
		Token.getInstance().userMsgModel = model.data;
		UserMsgModel.clearUserMsg();
		model.data.putUserMsg();
		// The token is read from the raw JSON reply's data object; a reply without it fails here,
		// before any screen is opened.
		token = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
		Token.getInstance().setToken(token);
	}

	/**
	 * Every call carries the token and userId 1001, then the varargs taken as name/value pairs:
	 * call("joinClass", "classPwd", CLASS_PWD) sends three parameters. A trailing name with no
	 * value is dropped because the loop needs i + 1 < length, and a pair naming token or userId
	 * replaces the default.
	 */
	private String call(String name, String... namesAndValues) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userId", "1001");
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			params.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return TestApp.server.call(name, params);
	}

	/** The launcher with a login stored goes home; the homework tab shows the list. */
	private HomeWorkListAcitvity homeworkTab() {
		// Stored before the splash screen is built, so it is already in place when the launch
		// runs.
		PreferencesUtil.putPreferences(AppConstants.IS_FIRST_LOAD_KEY, false);
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Advances the main looper 100 ms past SPLASH_DELAY so the splash's delayed start of the
		// next screen has run; open() then picks that intent out of the started queue.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY + 100));
		// The home screen hosts the tab screens as local activities, so after the tab click and an
		// idle the homework screen is fetched from its activity manager under the id "homework"
		// rather than through open().
		CActivityGroup home = open(CActivityGroup.class);
		home.findViewById(R.id.group_tab_homework).performClick();
		TestApp.idle();
		return (HomeWorkListAcitvity) home.getLocalActivityManager().getActivity("homework");
	}

	/**
	 * Discards queued intents until one names the wanted class, so screens started earlier and
	 * never opened are skipped; an empty queue fails the assertion. The screen is built with that
	 * very intent so its extras arrive, fully set up, recorded, and idled so its first load is
	 * done before the test reads it.
	 */
	private <T extends Activity> T open(Class<T> screen) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull("no " + screen.getSimpleName() + " was started", intent);
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(controller);
		TestApp.idle();
		return controller.get();
	}

	/** Hands a finished screen's result to the screen that asked for it; the finished one goes away. */
	private void result(Activity from, Activity to) {
		// Only a finishing screen may hand back a result; this catches a click that did not finish
		// it.
		assertTrue(from.isFinishing());
		for (ActivityController<?> controller : opened) {
			if (controller.get() == from) {
				// Removing inside the for-each loop is only safe from
				// ConcurrentModificationException because the break follows at once.
				opened.remove(controller);
				controller.pause().stop().destroy();
				break;
			}
		}
		// The intent the finished screen was started with identifies the request that the asking
		// screen made, so the result code and data reach the matching onActivityResult.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		TestApp.idle();
	}

	private void setNetwork(int type) {
		// A negative type means no active network at all; Wi-Fi builds a connected Wi-Fi
		// NetworkInfo; any other type restores the network seen on the first call. For example
		// setNetwork(-1) makes the screens show their offline tip.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Captured only once, before the first change, so a later mobile request never restores a
		// Wi-Fi or null network set by this method.
		if (mobile == null) {
			mobile = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : type == ConnectivityManager.TYPE_WIFI
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED) : mobile);
	}

	private static String text(View view) {
		// Casts, so an id naming a view that is not a TextView throws ClassCastException instead
		// of returning text.
		return ((TextView) view).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	/** Every view under root with the id (any id when 0) whose text, if given, is the text. */
	private static List<View> find(View root, int id, String text) {
		// Walks depth first, root before its children, and includes the root itself. With id 0 and
		// text null every view matches, which page() uses to list everything under the pager; a
		// text filter only ever matches TextViews.
		List<View> found = new ArrayList<View>();
		if ((id == 0 || root.getId() == id) && (text == null || (root instanceof TextView && text.equals(text(root))))) {
			found.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) root).getChildAt(i), id, text));
			}
		}
		return found;
	}

	private static View one(View root, int id, String text) {
		List<View> found = find(root, id, text);
		// Exactly one match is required, so a duplicate fails just as an absent view does.
		assertEquals("views " + id + " " + text, 1, found.size());
		return found.get(0);
	}

	/** The titles of the list's rows, with each month header before its first row. */
	private static List<String> rows(HomeWorkListAcitvity list) {
		// Each row is built straight from the adapter with no recycled view, so rows scrolled out
		// of sight are counted too. The header is visible only on a month's first row, giving
		// lists such as "[10月, <title>, 9月, <title>]".
		ListView listView = (ListView) list.findViewById(R.id.homework_list_listview);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			View row = listView.getAdapter().getView(i, null, listView);
			if (row.findViewById(R.id.homework_list_header_tv).getVisibility() == View.VISIBLE) {
				rows.add(text(row.findViewById(R.id.homework_list_header_tv)));
			}
			rows.add(text(row.findViewById(R.id.homework_list_item_title_tv)));
		}
		return rows;
	}

	/**
	 * Returns a fresh view from the adapter, not one attached to the ListView, so a click on it
	 * reaches whatever listener the adapter set on that view.
	 */
	private static View row(HomeWorkListAcitvity list, String title) {
		ListView listView = (ListView) list.findViewById(R.id.homework_list_listview);
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			View row = listView.getAdapter().getView(i, null, listView);
			if (title.equals(text(row.findViewById(R.id.homework_list_item_title_tv)))) {
				return row;
			}
		}
		throw new AssertionError("no row " + title + " in " + rows(list));
	}

	/** Taps the homework's row and, on Wi-Fi, gets its questions. */
	private HomeWorkActivity openHomework(HomeWorkListAcitvity list, String title) {
		row(list, title).findViewById(R.id.homework_list_item_layout).performClick();
		return open(HomeWorkActivity.class);
	}

	/** The page of the big question with these directions, after moving to it. */
	private static View page(HomeWorkActivity homework, int index, String directions) {
		// Moving without smooth scrolling and idling makes the pager build the page and its
		// neighbours; the directions then pick the right one among those built, because the title
		// text only ends with them.
		ViewPager pager = (ViewPager) homework.findViewById(R.id.homework_group);
		pager.setCurrentItem(index, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (View page : find(pager, 0, null)) {
			if (page instanceof HomeWorkChooseQuestionView && text(page.findViewById(R.id.q_head_title)).endsWith(directions)) {
				return page;
			}
		}
		throw new AssertionError("no page " + directions);
	}

	private static void choose(View page, String option) {
		// one() searches the whole page, so an option text repeated in another small question of
		// the same page fails; the listen page uses "B: dog" and "C: cars" for its two questions.
		// The click listener sits on the item layout, hence the climb from the label.
		View label = one(page, R.id.answer_sheet_item_textv, option);
		while (label.getId() != R.id.answer_sheet_item_layout) {
			label = (View) label.getParent();
		}
		label.performClick();
	}

	/**
	 * The index counts matching edit views in tree order, so 1 is the page's second blank. Text is
	 * set directly, without key events.
	 */
	private static void type(View page, int id, int index, String answer) {
		((TextView) find(page, id, null).get(index)).setText(answer);
	}

	/** Links the matching question's picture (a parent) to a word (a son), both counted from 0. */
	private static void link(View page, int picture, int word) {
		// The adapter alternates pictures and words: picture n sits at position 1 + 2n and word n
		// at 2 + 2n, so link(page, 0, 2) clicks positions 1 and 6. Each position is scrolled to
		// and idled so a bound holder exists; odd positions take the picture layout, even ones the
		// word layout.
		RecyclerView items = (RecyclerView) page.findViewById(R.id.img_line_word_recyclerview);
		for (int position : new int[] {1 + picture * 2, 2 + word * 2}) {
			items.scrollToPosition(position);
			shadowOf(Looper.getMainLooper()).idle();
			View item = items.findViewHolderForAdapterPosition(position).itemView;
			item.findViewById(position % 2 == 1 ? R.id.img_line_word_list_item_img_layout : R.id.img_line_word_list_item_word_layout).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Opens the answer sheet and submits it, handing its result back; returns the sheet's hint. */
	private String submit(HomeWorkActivity homework) {
		// The title bar's right button opens the answer sheet; its hint is read before saving
		// because the sheet finishes afterwards.
		homework.findViewById(R.id.titlebar_right_layout).performClick();
		AnswerSheetActivity sheet = open(AnswerSheetActivity.class);
		String hint = text(sheet, R.id.answer_sheet_save_hint_tv);
		sheet.findViewById(R.id.answer_sheet_save_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.show_hint_dialog_ok_tv).performClick();
		// the success hint stays up 1.5 s
		for (int i = 0; i < 5 && !sheet.isFinishing(); i++) {
			TestApp.idle();
		}
		result(sheet, homework);
		return hint;
	}

	/** The report's number cells in order: g right, r wrong, b not marked. */
	@SuppressWarnings("unchecked")
	private static String marks(HomeWorkReportActivity report) {
		// Each report row is bound into a fresh holder of view type 0 rather than read from the
		// RecyclerView's children, so rows off screen are included. A cell's letter comes from the
		// resource its background was created from: "grggggb" means question 2 wrong, question 7
		// unmarked and the rest right.
		RecyclerView rows = (RecyclerView) report.findViewById(R.id.homework_report_recyclerview);
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rows.getAdapter();
		StringBuilder marks = new StringBuilder();
		for (int row = 0; row < adapter.getItemCount(); row++) {
			RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, 0);
			adapter.bindViewHolder(holder, row);
			GridView grid = (GridView) holder.itemView.findViewById(R.id.homework_report_gridview);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				View cell = grid.getAdapter().getView(i, null, grid).findViewById(R.id.answer_sheet_subitem_tv);
				int res = shadowOf(cell.getBackground()).getCreatedFromResId();
				marks.append(res == R.mipmap.icon_practice_score_green ? 'g' : res == R.mipmap.icon_practice_score_red ? 'r' : 'b');
			}
		}
		return marks.toString();
	}

	/** Clicks the view and answers the tip the screen shows (a strip, or a toast). */
	private static String clickForTip(BaseActivity activity, int id) {
		// Both channels are cleared first so only a tip raised by this click is read; the strip is
		// preferred, then the latest toast, and null comes back when neither appeared.
		activity.tipPopup = null;
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		TestApp.idle();
		if (activity.tipPopup != null) {
			return text(activity.tipPopup.getContentView());
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Pulls the list down. */
	private static void pull(HomeWorkListAcitvity list) {
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.findViewById(R.id.homework_list_swiperefresh);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
		TestApp.idle();
	}

	/** The homework tab of a student in a class, on Wi-Fi. */
	private HomeWorkListAcitvity classList() throws IOException {
		// Joins through the server before the tab opens, so its first load already lists the
		// class's homework. Wi-Fi is set afterwards so openHomework downloads without the confirm
		// dialog that mobile data brings up in the first test.
		logIn();
		assertTrue(call("joinClass", "classPwd", CLASS_PWD).contains("\"code\":1"));
		HomeWorkListAcitvity list = homeworkTab();
		setNetwork(ConnectivityManager.TYPE_WIFI);
		return list;
	}

	/** The homework, submitted, hands the list its result, which opens the report. */
	private HomeWorkReportActivity report(HomeWorkListAcitvity list, HomeWorkActivity homework) {
		// The list opens the report when it receives the submitted homework's result.
		result(homework, list);
		return open(HomeWorkReportActivity.class);
	}

	@Test
	public void aStudentDoesEveryTypeOfQuestionAndReadsTheServersMark() throws IOException {
		logIn();
		assertTrue(call("joinClass", "classPwd", CLASS_PWD).contains("\"code\":1"));
		HomeWorkListAcitvity list = homeworkTab();
		// Each month header comes before its first row, newest month first.
		assertEquals("[10月, " + UNIT1 + ", 9月, Starter 字母复习]", rows(list).toString());
		assertEquals("共7题  王芳老师10月8日发布", text(row(list, UNIT1).findViewById(R.id.homework_list_item_msg_tv)));

		// on mobile data the download waits for the user
		row(list, UNIT1).findViewById(R.id.homework_list_item_layout).performClick();
		HomeWorkActivity homework = open(HomeWorkActivity.class);
		// Confirming the dialog starts the download; the idle lets it finish before the title and
		// audio file are checked.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt).performClick();
		TestApp.idle();
		assertEquals(UNIT1, text(homework, R.id.titlebar_center_text));
		String audio = KutingshuoLibrary.getInstance().getRootPath() + "homework/audio/hw_listen_5001.wav";
		assertTrue("the audio is downloaded", new File(audio).length() > 0);

		View listen = page(homework, 0, "Listen and choose.");
		assertEquals("1/7", text(listen.findViewById(R.id.q_head_num)));
		// Every media source reports a 1500 ms duration, so 300 ms after the click the player is
		// still playing, and the second click pauses it.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1500, 0));
		listen.findViewById(R.id.q_bottom_play_bt_layout).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue("playing", AudioPlayer.player.isPlaying());
		listen.findViewById(R.id.q_bottom_play_bt_layout).performClick();
		assertEquals("paused", AudioPlayer.STATE_PAUSED, AudioPlayer.getState());
		choose(listen, "B: dog");
		// the answer sheet's cell of question 2 moves to it inside the big question shown
		homework.findViewById(R.id.titlebar_right_layout).performClick();
		AnswerSheetActivity toSecond = open(AnswerSheetActivity.class);
		// through a cell the grid recycles from question 1
		GridView cells = (GridView) toSecond.findViewById(R.id.answer_sheet_item_gridview);
		// Passing question 1's cell as the recycled view checks that the adapter rebinds it to "2"
		// and to question 2's click target.
		View recycled = cells.getAdapter().getView(1, cells.getChildAt(0), cells).findViewById(R.id.answer_sheet_subitem_tv);
		assertEquals("2", text(recycled));
		recycled.performClick();
		result(toSecond, homework);
		// The listen page's inner pager is at index 1, its second small question.
		assertEquals(1, ((ViewPager) listen.findViewById(R.id.homework_sub_group_smallquestion)).getCurrentItem());
		choose(listen, "C: cars");

		type(page(homework, 1, "Fill in the blanks."), R.id.answer_completion1_input_editview, 0, "am");
		type(page(homework, 1, "Fill in the blanks."), R.id.answer_completion1_input_editview, 1, "is");
		choose(page(homework, 2, "Read and choose."), "A: red");
		View match = page(homework, 3, "Look and match.");
		link(match, 0, 2);
		link(match, 1, 0);
		link(match, 2, 1);
		type(page(homework, 4, "Translate into English."), R.id.answer_completion5_input_editview, 0, "I am a student.");
		type(page(homework, 5, "Look and write."), R.id.answer_completion5_input_editview, 0, "The children play.");

		// the answer sheet's cell of question 3 goes back to it
		homework.findViewById(R.id.titlebar_right_layout).performClick();
		AnswerSheetActivity sheet = open(AnswerSheetActivity.class);
		assertEquals("已完成", text(sheet, R.id.answer_sheet_save_hint_tv));
		// The listen page holds questions 1 and 2 and the blanks page question 3, so cell "4" is
		// the read-and-choose question, the third big question at pager index 2.
		one(sheet.findViewById(R.id.answer_sheet_recyclerview), R.id.answer_sheet_subitem_tv, "4").performClick();
		result(sheet, homework);
		assertEquals(2, ((ViewPager) homework.findViewById(R.id.homework_group)).getCurrentItem());

		assertEquals("已完成", submit(homework));
		HomeWorkReportActivity report = report(list, homework);
		// 5 of the 6 marked questions are right; the sentence for the picture is not marked
		assertEquals("83%", text(report, R.id.homework_report_rate_tv));
		assertEquals("包含1道主观题", text(report, R.id.homework_report_title_tv));
		// Question 2 is wrong because "C: cars" was chosen; the seventh cell stays unmarked.
		assertEquals("grggggb", marks(report));

		report.findViewById(R.id.titlebar_left_layout).performClick();
		// Going back from the report hands its result to the list, which then shows the rate on
		// the homework's row.
		result(report, list);
		assertEquals("83%", text(row(list, UNIT1).findViewById(R.id.homework_list_item_isright_rate_tv)));
	}

	@Test
	public void joiningAClassShowsItsHomework() throws IOException {
		logIn();
		HomeWorkListAcitvity list = homeworkTab();
		// Without a class the list has no rows and offers to join one.
		assertEquals("[]", rows(list).toString());
		assertEquals(View.VISIBLE, list.findViewById(R.id.homework_list_no_join_class_layout).getVisibility());
		assertEquals("还没有加入班级哦，点击加入", text(list, R.id.homework_list_join_class_tv));

		list.findViewById(R.id.homework_list_join_class_tv).performClick();
		HomeWorkJoinClassActivity join = open(HomeWorkJoinClassActivity.class);
		((TextView) join.findViewById(R.id.homework_join_class_pwd_et)).setText(CLASS_PWD);
		assertEquals(View.VISIBLE, join.findViewById(R.id.homework_join_class_clean_img).getVisibility());
		join.findViewById(R.id.homework_join_class_tv).performClick();
		TestApp.idle();
		// Joining finishes the join screen, and its result makes the list reload the class's
		// homework.
		result(join, list);
		assertEquals("成功加入班级", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, list.findViewById(R.id.homework_list_no_join_class_layout).getVisibility());
		assertEquals("[10月, " + UNIT1 + ", 9月, Starter 字母复习]", rows(list).toString());
		// The server now records the student in class 3004.
		assertTrue(call("getUserMsg").contains("\"classId\":\"3004\""));
	}

	@Test
	public void aClassPasswordIsEightDigitsTheServerKnows() throws IOException {
		logIn();
		HomeWorkListAcitvity list = homeworkTab();
		list.findViewById(R.id.homework_list_join_class_tv).performClick();
		HomeWorkJoinClassActivity join = open(HomeWorkJoinClassActivity.class);
		TextView pwd = (TextView) join.findViewById(R.id.homework_join_class_pwd_et);
		// The checks come in this order: empty password, length, the server's answer, then the
		// network; the offline tip shows only once the password passes the other checks.
		assertEquals("班级密码不能为空", clickForTip(join, R.id.homework_join_class_tv));
		pwd.setText("5304");
		assertEquals("班级密码为8位数字", clickForTip(join, R.id.homework_join_class_tv));
		pwd.setText("53040189");
		assertEquals("班级密码错误", clickForTip(join, R.id.homework_join_class_tv));
		setNetwork(-1);
		pwd.setText(CLASS_PWD);
		assertEquals("没有联网哦", clickForTip(join, R.id.homework_join_class_tv));
		// No tip closes the join screen, and clearing the field empties it.
		assertFalse(join.isFinishing());
		join.findViewById(R.id.homework_join_class_clean_img).performClick();
		assertEquals("", pwd.getText().toString());
		// The server still has the student in no class ("0").
		assertTrue(call("getUserMsg").contains("\"classId\":\"0\""));
	}

	@Test
	public void changingTheTextbookListsItsExercises() throws IOException {
		logIn();
		HomeWorkListAcitvity list = homeworkTab();
		list.findViewById(R.id.titlebar_right_layout).performClick();
		ChooseHomeWorkBookActivity books = open(ChooseHomeWorkBookActivity.class);
		ListView bookList = (ListView) books.findViewById(R.id.choose_book_list);
		// The first book must be listed exactly once; the click target is the second book's item
		// layout, found by climbing from its name.
		one(bookList, R.id.choose_book_name_tv, "三年级上册 同步作业");
		View row = (View) one(bookList, R.id.choose_book_name_tv, "三年级下册 同步作业").getParent();
		while (row.getId() != R.id.choose_book_item_layout) {
			row = (View) row.getParent();
		}
		row.performClick();
		TestApp.idle();
		result(books, list);
		assertEquals("[9月, 三下 Unit 1 同步练习]", rows(list).toString());
		// The server now stores book 32 as the student's homework book.
		assertTrue(call("HomeWorkBook").contains("\"id\":\"32\""));

		// with the server down the list's refresh line goes away again
		TestApp.server.stop();
		list.findViewById(R.id.titlebar_right_layout).performClick();
		ChooseHomeWorkBookActivity down = open(ChooseHomeWorkBookActivity.class);
		// With the server stopped, the books screen's refreshing line is hidden after its failed
		// load.
		assertEquals(View.GONE, TestApp.find(down.getWindow().getDecorView(), down.getString(R.string.widget_list_refreshing)).getVisibility());
	}

	@Test
	public void pullingRefreshesTheClassAndOfflineTheListIsTheOneKept() throws IOException {
		logIn();
		HomeWorkListAcitvity list = homeworkTab();
		// Joined through the server after the tab loaded, so only the pull can bring in the
		// class's homework.
		call("joinClass", "classPwd", CLASS_PWD);
		pull(list);
		assertEquals(View.GONE, list.findViewById(R.id.homework_list_no_join_class_layout).getVisibility());
		assertEquals("[10月, " + UNIT1 + ", 9月, Starter 字母复习]", rows(list).toString());
		// The refresh spinner stops once the reload ends.
		assertFalse(((SwipeRefreshLayout) list.findViewById(R.id.homework_list_swiperefresh)).isRefreshing());

		// a homework looked at online is kept for offline
		setNetwork(ConnectivityManager.TYPE_WIFI);
		HomeWorkActivity homework = openHomework(list, "Starter 字母复习");
		choose(page(homework, 0, "Choose the right letter."), "A: C");
		homework.findViewById(R.id.titlebar_left_layout).performClick();
		TestApp.idle();
		result(homework, list);
		// Going back without submitting keeps the choice and shows how many questions are left on
		// the row.
		assertEquals("1题未做", text(row(list, "Starter 字母复习").findViewById(R.id.homework_list_item_isdo_tv)));

		setNetwork(-1);
		// A new tab opened offline shows the list kept from the last online load.
		HomeWorkListAcitvity offline = homeworkTab();
		assertEquals("[10月, " + UNIT1 + ", 9月, Starter 字母复习]", rows(offline).toString());
		pull(offline);
		assertFalse(((SwipeRefreshLayout) offline.findViewById(R.id.homework_list_swiperefresh)).isRefreshing());
		ShadowToast.reset();
		row(offline, UNIT1).findViewById(R.id.homework_list_item_layout).performClick();
		// A homework never opened online cannot be opened offline: a tip appears and no screen
		// starts.
		assertEquals("没有联网哦", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		homework = openHomework(offline, "Starter 字母复习");
		View letters = page(homework, 0, "Choose the right letter.");
		// The option chosen online is still marked after the homework is reopened offline.
		assertEquals("the answer kept", View.VISIBLE, ((View) one(letters, R.id.answer_sheet_item_textv, "A: C").getParent()).getVisibility());
		homework.findViewById(R.id.titlebar_right_layout).performClick();
		AnswerSheetActivity sheet = open(AnswerSheetActivity.class);
		assertEquals("1题未完成", text(sheet, R.id.answer_sheet_save_hint_tv));
		sheet.findViewById(R.id.answer_sheet_save_tv).performClick();
		ShadowToast.reset();
		ShadowDialog.getLatestDialog().findViewById(R.id.show_hint_dialog_ok_tv).performClick();
		TestApp.idle();
		assertEquals("没有联网哦", ShadowToast.getTextOfLatestToast());
		// Offline, submitting shows the tip and leaves the answer sheet open.
		assertFalse(sheet.isFinishing());
	}

	@Test
	public void choicesAreMarkedByTheirLabel() throws IOException {
		HomeWorkListAcitvity list = classList();
		HomeWorkActivity homework = openHomework(list, UNIT1);
		View listen = page(homework, 0, "Listen and choose.");
		choose(listen, "A: cat");
		choose(listen, "A: apples");
		choose(page(homework, 2, "Read and choose."), "B: blue");
		assertEquals("4题未完成", submit(homework));
		HomeWorkReportActivity report = report(list, homework);
		// Only question 2 is right, because "A: apples" was its key.
		assertEquals("rgrrrrb", marks(report));
		// 1 of 6 marked questions is 16.67%, shown as 16%, so the rate is cut down rather than
		// rounded; 5 of 6 in the first test likewise gives 83%.
		assertEquals("16%", text(report, R.id.homework_report_rate_tv));

		// the first question again, as marked: the choice wrong, the key right
		RecyclerView rows = (RecyclerView) report.findViewById(R.id.homework_report_recyclerview);
		((GridView) rows.getChildAt(0).findViewById(R.id.homework_report_gridview)).getChildAt(0).findViewById(R.id.answer_sheet_subitem_tv).performClick();
		// Tapping the report's first cell opens the homework again as marked; getChildAt needs the
		// report's row and grid already laid out.
		HomeWorkActivity marked = open(HomeWorkActivity.class);
		assertEquals("submitted: no answer sheet", View.GONE, marked.findViewById(R.id.titlebar_right_text).getVisibility());
		View first = page(marked, 0, "Listen and choose.");
		assertEquals(R.mipmap.homework_item_wrong, mark(first, "A: cat"));
		assertEquals(R.mipmap.homework_item_right, mark(first, "B: dog"));
	}

	private static int mark(View page, String option) {
		View label = one(page, R.id.answer_sheet_item_textv, option);
		while (label.getId() != R.id.answer_sheet_item_layout) {
			label = (View) label.getParent();
		}
		View icon = label.findViewById(R.id.answer_sheet_item_img);
		// 0 when the option shows no mark icon, otherwise the resource the icon was created from.
		return icon.getVisibility() == View.VISIBLE ? shadowOf(((android.widget.ImageView) icon).getDrawable()).getCreatedFromResId() : 0;
	}

	@Test
	public void typedAnswersMustMatchEveryBlank() throws IOException {
		HomeWorkListAcitvity list = classList();
		HomeWorkActivity homework = openHomework(list, UNIT1);
		type(page(homework, 1, "Fill in the blanks."), R.id.answer_completion1_input_editview, 0, "am");
		homework.findViewById(R.id.titlebar_left_layout).performClick();
		TestApp.idle();
		result(homework, list);
		// A question with one blank of two filled still counts as not done, so 6 of the 7 are
		// left.
		assertEquals("6题未做", text(row(list, UNIT1).findViewById(R.id.homework_list_item_isdo_tv)));

		// the blank left empty is still there when the homework is opened again
		homework = openHomework(list, UNIT1);
		View blanks = page(homework, 1, "Fill in the blanks.");
		assertEquals(2, find(blanks, R.id.answer_completion1_input_editview, null).size());
		assertEquals("am", text(find(blanks, R.id.answer_completion1_input_editview, null).get(0)));
		type(blanks, R.id.answer_completion1_input_editview, 1, "are");
		// The surrounding spaces do not stop this translation from being marked right, the sixth
		// cell of "rrrrrgb".
		type(page(homework, 4, "Translate into English."), R.id.answer_completion5_input_editview, 0, " I am a student. ");
		type(page(homework, 5, "Look and write."), R.id.answer_completion5_input_editview, 0, "Children play.");
		// The two listen questions, the read-and-choose and the match are still unanswered.
		assertEquals("4题未完成", submit(homework));
		HomeWorkReportActivity report = report(list, homework);
		assertEquals("rrrrrgb", marks(report));
		assertEquals("16%", text(report, R.id.homework_report_rate_tv));
	}

	@Test
	public void answersAreShownAndKeptAsTyped() throws IOException {
		HomeWorkListAcitvity list = classList();
		HomeWorkActivity homework = openHomework(list, UNIT1);
		View blanks = page(homework, 1, "Fill in the blanks.");
		type(blanks, R.id.answer_completion1_input_editview, 0, "$1");
		type(blanks, R.id.answer_completion1_input_editview, 1, "a__b");
		String sentence = text(one(blanks, R.id.q_sub_title, null));
		// Typed answers, with dollar signs and underscores as typed, appear inside the sentence in
		// place of its empty blank markers.
		assertTrue(sentence, sentence.contains("$1") && sentence.contains("a__b") && !sentence.contains("( "));
		type(page(homework, 4, "Translate into English."), R.id.answer_completion5_input_editview, 0, "I am,,a student.");
		submit(homework);
		HomeWorkReportActivity report = report(list, homework);

		// the translation again, as marked
		RecyclerView rows = (RecyclerView) report.findViewById(R.id.homework_report_recyclerview);
		((GridView) rows.getChildAt(0).findViewById(R.id.homework_report_gridview)).getChildAt(0).findViewById(R.id.answer_sheet_subitem_tv).performClick();
		HomeWorkActivity marked = open(HomeWorkActivity.class);
		View translation = page(marked, 4, "Translate into English.");
		// The marked screen shows the answer exactly as typed, with the key from the server below
		// it.
		assertEquals("I am,,a student.", text(one(translation, R.id.answer_completion5_input_editview, null)));
		assertEquals("I am a student.", text(one(translation, R.id.answer_completion5_input_testview, null)));
	}

	private static int lineCount(View drawView) {
		// Reads the draw view's private list of lines; the test depends on that field name.
		return ((List<?>) ReflectionHelpers.getField(drawView, "lines")).size();
	}

	@Test
	public void aMatchIsRightOnlyWithEveryLine() throws IOException {
		HomeWorkListAcitvity list = classList();
		HomeWorkActivity homework = openHomework(list, UNIT1);
		View match = page(homework, 3, "Look and match.");
		View lines = match.findViewById(R.id.img_line_work_drawview);
		link(match, 0, 2);
		link(match, 1, 1);
		assertEquals(2, lineCount(lines));
		// picked again on both ends, a line is taken away
		link(match, 1, 1);
		assertEquals(1, lineCount(lines));
		link(match, 1, 0);
		assertEquals(2, lineCount(lines));
		submit(homework);
		HomeWorkReportActivity report = report(list, homework);
		// With only two of the three pictures linked the match is wrong, like every unanswered
		// question, so no question is right and the rate is 0%.
		assertEquals("rrrrrrb", marks(report));
		assertEquals("0%", text(report, R.id.homework_report_rate_tv));
	}
}
