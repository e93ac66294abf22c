/*
 * Covers home (CActivityGroup) and its tabs, the textbook chooser, the banner web page and the
 * share screen under Robolectric. A test either logs in through the login screen, or stores a user
 * straight from a server login with logIn and then launches through the splash, so homeIntent
 * routes to home. The test keeps the token and passes it to direct server calls, which check what
 * the app sent, such as the chosen book or a share record. setOnline removes the active network
 * and restores it from a saved NetworkInfo to reach the offline paths.
 */
package com.nordaza.kuaile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.nordaza.code.CActivityGroup;
import com.nordaza.code.activity.ReportActivity;
import com.nordaza.code.activity.StudyActivity;
import com.nordaza.code.activity.banner.BannerWebActivity;
import com.nordaza.code.activity.shareandlogin.ShareManager;
import com.nordaza.code.activity.shareandlogin.WeiXinShareActivity;
import com.nordaza.code.activity.study.ChooseBookActivity;
import com.nordaza.code.activity.user.LoginActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.UserMsgModel;
import com.nordaza.code.model.entity.BannerEntity;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Home and its study centre, the textbook chooser, the banner page and the share screen, against
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private String token;
	private NetworkInfo network;

	/** Logs in through the server and stores the user as the login screen does. */
	private void logIn(String account, String pwd) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		params.put("account", account);
		params.put("pwd", pwd);
		String reply = TestApp.server.call("getUserLogin", params);
		// Parses the reply and stores it in Token and in preferences, enough for the launcher to
		// route to home, as studyCentreWithoutABookOrANetwork relies on.
		UserMsgModel model = ModelParser.parseModel(reply, UserMsgModel.class);
		Token.getInstance().userMsgModel = model.data;
		// Fields of an earlier stored user are cleared before the new ones are written.
		UserMsgModel.clearUserMsg();
		model.data.putUserMsg();
		// The token is read from data.token in the raw JSON and kept for call.
		token = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
		Token.getInstance().setToken(token);
	}

	/** The launcher (guide already seen); with a login stored it routes to home, else to login. */
	private Intent launch() {
		PreferencesUtil.putPreferences(AppConstants.IS_FIRST_LOAD_KEY, false);
		Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY + 100));
		// The intent is consumed here; home or the caller builds the screen from it.
		return shadowOf(app).getNextStartedActivity();
	}

	private ActivityController<CActivityGroup> home(Intent intent) {
		assertEquals(CActivityGroup.class.getName(), intent.getComponent().getClassName());
		ActivityController<CActivityGroup> home = Robolectric.buildActivity(CActivityGroup.class, intent).setup();
		TestApp.idle();
		return home;
	}

	/** The launcher, then the login screen, then home. */
	private ActivityController<CActivityGroup> logInToHome(String account, String pwd) {
		// launch must route to login here, so no user may be stored beforehand.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch()).setup().get();
		((TextView) login.findViewById(R.id.user_login_id_edit)).setText(account);
		((TextView) login.findViewById(R.id.user_login_pass_edit)).setText(pwd);
		login.findViewById(R.id.user_login_bt).performClick();
		TestApp.idle();
		// The token the app got at login, kept for direct server calls.
		token = Token.getInstance().getToken();
		return home(shadowOf(app).getNextStartedActivity());
	}

	private static StudyActivity study(ActivityController<CActivityGroup> home) {
		// Home hosts its tabs as local activities; the study centre is registered under the id
		// study.
		return (StudyActivity) home.get().getLocalActivityManager().getActivity("study");
	}

	private <T extends Activity> T open(Class<T> screen) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		TestApp.idle();
		return activity;
	}

	private String call(String name, String... namesAndValues) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		// Pairs are read two at a time; a trailing name with no value is dropped, so three
		// arguments give one parameter.
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			params.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return TestApp.server.call(name, params);
	}

	private void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The first call saves the real network so that later calls can put it back.
		if (network == null) {
			network = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(online ? network : null);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The picture of the real banner at position, as the carousel shows it. */
	private static View banner(StudyActivity study, int position) {
		ViewGroup pager = (ViewGroup) study.findViewById(R.id.pager_banner);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Children are matched by their Integer tag, not by their index in the pager.
			if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag())) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("banner " + position + " is not shown");
	}

	@Test
	public void launcherOpensHomeWithTheStudyCentre() throws IOException {
		ActivityController<CActivityGroup> home = logInToHome("student1", "123456");
		StudyActivity study = study(home);
		assertSame(study, home.get().getLocalActivityManager().getCurrentActivity());
		assertEquals("英语 三年级上册", text(study, R.id.study_center_book_name));
		// viewGroup has 2 children after the first load, and again after the refresh below.
		assertEquals(2, ((ViewGroup) study.findViewById(R.id.viewGroup)).getChildCount());
		// student1 is the only one studying book 11; its grade's listening book came with it
		assertEquals("1", PreferencesUtil.getPreferences("count_book_sum", ""));
		// A count_book_sum of 1 is shown as 0.1万人学.
		assertEquals("0.1万人学", text(study, R.id.study_center_book_count));
		assertEquals("21", NetBookModel.getListenBookId());
		assertEquals(View.GONE, study.findViewById(R.id.study_center_practice_ly).getVisibility());
		// getUserMsg: in no school or class yet
		assertEquals(0, PreferencesUtil.getPreferences("1001is_join_class", -1).intValue());

		SwipeRefreshLayout swipe = (SwipeRefreshLayout) study.findViewById(R.id.study_swiperefresh);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
		assertTrue(swipe.isRefreshing());
		TestApp.idle();
		// Refreshing ends once the replies are handled, and the row is rebuilt with the same 2
		// children.
		assertFalse(swipe.isRefreshing());
		assertEquals(2, ((ViewGroup) study.findViewById(R.id.viewGroup)).getChildCount());

		home.get().findViewById(R.id.group_tab_report).performClick();
		assertTrue(home.get().getLocalActivityManager().getCurrentActivity() instanceof ReportActivity);
		home.get().findViewById(R.id.group_tab_study).performClick();
		assertSame(study, home.get().getLocalActivityManager().getCurrentActivity());

		ShadowToast.reset();
		// A first back press only shows the exit tip; home stays open.
		home.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(app.getString(R.string.exit_info), ShadowToast.getTextOfLatestToast());
		assertFalse(home.get().isFinishing());
	}

	@Test
	public void changeTheBookFromTheStudyCentre() throws IOException {
		ActivityController<CActivityGroup> home = logInToHome("student1", "123456");
		StudyActivity study = study(home);
		study.findViewById(R.id.titlebar_right_layout).performClick();
		ChooseBookActivity choose = open(ChooseBookActivity.class);
		// Tapping a book saves it on the server and finishes with result 1000 and
		// INTENT_RESULT_BACK true.
		TestApp.clickText(choose, "英语 三年级下册");

		assertTrue(choose.isFinishing());
		assertEquals(1000, shadowOf(choose).getResultCode());
		Intent result = shadowOf(choose).getResultIntent();
		assertTrue(result.getBooleanExtra("INTENT_RESULT_BACK", false));
		assertTrue(call("getNewStudyBook").contains("\"id\":\"12\""));
		// The result is handed to the study tab by hand under request code 1000; pause and resume
		// then show the new book.
		shadowOf(home.get()).internalCallDispatchActivityResult("study", 1000, 1000, result);
		home.pause().resume();
		TestApp.idle();
		assertEquals("英语 三年级下册", text(study, R.id.study_center_book_name));
		// On TestApp.server, book 12 is 三年级下册 and book 11 is 三年级上册.
		assertEquals(12, NetBookModel.getBookId());
	}

	@Test
	public void bannerOpensItsPageWhichShares() throws IOException {
		StudyActivity study = study(logInToHome("student1", "123456"));
		banner(study, 0).performClick();
		BannerWebActivity page = open(BannerWebActivity.class);
		WebView web = (WebView) page.findViewById(R.id.banner_webview);
		// The page loads the banner's location under the server's file/banner path, and this
		// banner shows the share bar.
		assertEquals(TestApp.server.baseUrl() + "file/banner/reading.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.findViewById(R.id.banner_share_layout_rl).getVisibility());

		page.findViewById(R.id.banner_share_layout_rl).performClick();
		TestApp.idle();
		// isSharing is false again once the share has completed.
		assertFalse(ShareManager.isSharing);
		// the server has the share: sharing the same banner again is this user's second
		assertTrue(call("addShareRecord", "type", "1", "relateId", "1").contains("\"count\":2"));
	}

	@Test
	public void studyCentreWithoutABookOrANetwork() throws IOException {
		logIn("student2", "654321");
		ActivityController<CActivityGroup> home = home(launch());
		// nothing chosen yet: the chooser opens, once
		assertEquals(ChooseBookActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		home.pause().resume();
		TestApp.idle();
		// Resuming home does not open the chooser a second time.
		assertNull(shadowOf(app).getNextStartedActivity());

		setOnline(false);
		// A fresh home built offline without an intent: the study centre has one child in
		// viewGroup, and clicking the banner opens nothing.
		StudyActivity offline = study(Robolectric.buildActivity(CActivityGroup.class).setup());
		assertEquals(1, ((ViewGroup) offline.findViewById(R.id.viewGroup)).getChildCount());
		banner(offline, 0).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("没有选择课本", text(offline, R.id.study_center_book_name));
		// Offline shows the same stored count as online.
		assertEquals("0.1万人学", text(offline, R.id.study_center_book_count));
	}

	@Test
	public void chooserFirstChoiceCancelAndOffline() throws IOException {
		logIn("student2", "654321");
		// CHOOSE_BOOK true with the left button hidden is the first-choice mode, with no way back.
		Intent first = new Intent(app, ChooseBookActivity.class).putExtra("CHOOSE_BOOK", true)
				.putExtra(AppConstants.SHOW_LEFT_BUTTON_FLAG, false);
		ChooseBookActivity chooser = Robolectric.buildActivity(ChooseBookActivity.class, first).setup().get();
		TestApp.idle();
		assertEquals(View.GONE, chooser.findViewById(R.id.left_layout_bt).getVisibility());
		TestApp.clickText(chooser, "英语 三年级上册");
		// A first choice opens home itself and leaves the result canceled instead of returning
		// 1000.
		assertEquals(CActivityGroup.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
		assertEquals(11, NetBookModel.getBookId());

		ChooseBookActivity later = Robolectric.buildActivity(ChooseBookActivity.class).setup().get();
		TestApp.idle();
		later.findViewById(R.id.titlebar_left_layout).performClick();
		assertTrue(later.isFinishing());
		assertEquals(1000, shadowOf(later).getResultCode());
		// Back from the title bar returns 1000 with INTENT_RESULT_BACK false, against the true
		// that a tap gives in changeTheBookFromTheStudyCentre.
		assertFalse(shadowOf(later).getResultIntent().getBooleanExtra("INTENT_RESULT_BACK", true));

		// offline the stored list is shown and the tapped book is taken without the server
		setOnline(false);
		ChooseBookActivity offline = Robolectric.buildActivity(ChooseBookActivity.class).setup().get();
		TestApp.clickText(offline, "英语 三年级下册");
		assertTrue(offline.isFinishing());
		assertEquals(12, NetBookModel.getBookId());
		setOnline(true);
		// The offline choice of 12 never reached the server, which still has 11.
		assertTrue(call("getNewStudyBook").contains("\"id\":\"11\""));
	}

	@Test
	public void bannerPageWithoutShareOrNetwork() throws IOException {
		logIn("student1", "123456");
		// A banner with only a location carries no share data, so the share bar stays hidden.
		BannerEntity plain = new BannerEntity();
		plain.location = TestApp.server.baseUrl() + "file/banner/picture_books.html";
		Intent intent = new Intent(app, BannerWebActivity.class).putExtra("banner_share_info", plain);
		BannerWebActivity page = Robolectric.buildActivity(BannerWebActivity.class, intent).setup().get();
		assertEquals(View.GONE, page.findViewById(R.id.banner_share_layout_rl).getVisibility());
		WebView web = (WebView) page.findViewById(R.id.banner_webview);
		assertEquals(plain.location, shadowOf(web).getLastLoadedUrl());

		setOnline(false);
		BannerWebActivity offline = Robolectric.buildActivity(BannerWebActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, offline.findViewById(R.id.banner_web_no_network_layout).getVisibility());
		// Offline, the no-network layout replaces the web view; a refresh while still offline
		// keeps the web view hidden.
		assertEquals(View.GONE, offline.findViewById(R.id.banner_webview).getVisibility());
		offline.findViewById(R.id.banner_web_no_network_refresh_tv).performClick();
		assertEquals(View.GONE, offline.findViewById(R.id.banner_webview).getVisibility());
	}

	@Test
	public void shareScreenButtons() {
		// Built with no intent extras; the two text buttons answer with toasts.
		WeiXinShareActivity screen = Robolectric.buildActivity(WeiXinShareActivity.class).setup().get();
		ShadowToast.reset();
		screen.findViewById(R.id.diy_share).performClick();
		TestApp.idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.other_login_tv).performClick();
		TestApp.idle();
		// The other-login button reports a QQ user who is already logged in.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已登录: QQ用户"));

		screen.findViewById(R.id.weixin_sharesdk_bt).performClick();
		// Each button opens a dialog, and the dialog's own button closes it.
		Dialog bottom = ShadowDialog.getLatestDialog();
		assertTrue(bottom.isShowing());
		bottom.findViewById(R.id.share_weixin_layout).performClick();
		assertFalse(bottom.isShowing());
		screen.findViewById(R.id.music_player_btn).performClick();
		Dialog music = ShadowDialog.getLatestDialog();
		assertTrue(music.isShowing());
		music.findViewById(R.id.music_share_quite_layout).performClick();
		assertFalse(music.isShowing());
	}
}
