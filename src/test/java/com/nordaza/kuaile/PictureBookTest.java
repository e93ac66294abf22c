/*
 * Exercises the picture-book centre under Robolectric: shelf and store tabs, series and level
 * lists, downloading and reading a free book to its end page, and the paid-book payment flow. Each
 * test logs in through TestApp.server and then drives real screens, starting every next activity
 * by hand from the intent the previous one asked for, because Robolectric records activity starts
 * without performing them. Views are found by their shown text and tapped at the nearest clickable
 * ancestor, and TestApp.idle runs after each step so network replies and UI updates land before
 * the assertions. Server state is also checked directly through call().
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
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordaza.code.activity.StudyActivity;
import com.nordaza.code.activity.newread.BaseNewReadActivity;
import com.nordaza.code.activity.newread.ChooseStatusActivity;
import com.nordaza.code.activity.newread.NewReadBookListActivity;
import com.nordaza.code.activity.newread.NewReadLevelDetailActivity;
import com.nordaza.code.activity.newread.ReadBookActivity;
import com.nordaza.code.activity.newread.ReadEndActivity;
import com.nordaza.code.activity.pay.PayActivity;
import com.nordaza.code.activity.pay.PayDialogManager;
import com.nordaza.code.activity.study.LookAndSayActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.ThirdPartyKeys;
import com.nordaza.code.model.UserMsgModel;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.ModelParser;
import com.nordaza.kuaile.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The picture-book centre (shelf, store, series, lists), download, reader, end page and buying,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureBookTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Logs in through the server and stores the user as the login screen does. */
	@Before
	public void logIn() throws IOException {
		// Before login the token added by call() is whatever Token holds at that moment; the login
		// reply carries the token used from here on.
		String reply = call("getUserLogin", "type", "1", "account", "student1", "pwd", "123456");
		UserMsgModel model = ModelParser.parseModel(reply, UserMsgModel.class);
		Token.getInstance().userMsgModel = model.data;
		// Stored user data is cleared before the new user's is put.
		UserMsgModel.clearUserMsg();
		model.data.putUserMsg();
		Token.getInstance().setToken(data(reply).get("token").getAsString());
		// Each page's audio lasts 300 ms with no preparation delay, so an idle is enough for auto
		// play to reach a page's end and turn to the next.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	private static String call(String name, String... namesAndValues) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		// Every request carries the current token from Token, so calls made after logIn act as the
		// logged-in student.
		params.put("token", Token.getInstance().getToken());
		// Arguments come in name/value pairs: call("getPayData", "bookId", "504") sends token and
		// bookId=504. An odd count throws ArrayIndexOutOfBoundsException at i + 1.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			params.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return TestApp.server.call(name, params);
	}

	private static JsonObject data(String reply) {
		// Replies are expected as an object with a data member; if data is missing this returns
		// null and the caller's get throws.
		return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data");
	}

	/** The centre as StudyActivity opens it, on its store tab. */
	private BaseNewReadActivity store() {
		BaseNewReadActivity centre = Robolectric.buildActivity(BaseNewReadActivity.class).setup().get();
		TestApp.idle();
		// This layout switches the centre to its store tab; the idle lets the store's lists load.
		centre.findViewById(R.id.ll_add_readbook).performClick();
		TestApp.idle();
		return centre;
	}

	/** The screen the app started last, started as Android would. */
	private <T extends Activity> ActivityController<T> start(Class<T> screen) {
		// getNextStartedActivity takes the earliest start request not yet read, so a stray earlier
		// start makes the class check fail.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The recorded intent is reused so the screen receives the same extras the app put in.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		TestApp.idle();
		return controller;
	}

	private <T extends Activity> T open(Class<T> screen) {
		return start(screen).get();
	}

	/** The shown view whose text is text, or null. */
	private static View text(View root, String text) {
		// Depth-first search in child order, returning the first match; hidden views never match,
		// and contentEquals compares the text whether or not it is styled.
		if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the view showing text, or the row around it that takes the tap. */
	private static void tap(View root, String text) {
		View view = text(root, text);
		assertNotNull("nothing shows " + text, view);
		// Climbs from the matched text to the nearest ancestor with a click listener, such as a
		// list row; if none exists, the click lands on the top view.
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		TestApp.idle();
	}

	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	private static View dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		return dialog.getWindow().getDecorView();
	}

	/**
	 * A finger drawn from right to left across the pager. Robolectric draws no frames, so the
	 * pager's running page turn is first stepped to its end as frames would.
	 */
	private static void swipeLeft(View pager) {
		// Before the new gesture, any page turn still in progress is advanced by calling
		// computeScroll, which in a running app happens as frames are drawn.
		for (int i = 0; i < 3; i++) {
			pager.computeScroll();
		}
		long t = SystemClock.uptimeMillis();
		// With width 1000: down at x=800, six moves of 100 each to x=200 at 10 ms steps, up at
		// x=200 after 70 ms, a 60% drag that takes the pager past half a page.
		float y = pager.getHeight() / 2f;
		float x = pager.getWidth() * 0.8f;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 6; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * pager.getWidth() / 10f, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, x - pager.getWidth() * 0.6f, y, 0));
		TestApp.idle();
	}

	@Test
	public void shelfHoldsRecommendedBooksAndStoreTheSeriesAndPopularBooks() {
		BaseNewReadActivity centre = Robolectric.buildActivity(BaseNewReadActivity.class).setup().get();
		TestApp.idle();
		RecyclerView shelf = (RecyclerView) centre.findViewById(R.id.new_read_bookself_recyclerview);
		// One row per recommended level, and the student's grade has one.
		assertEquals("one level of recommended books", 1, shelf.getAdapter().getItemCount());
		assertNotNull(text(shelf, "推荐一年级使用"));

		centre.findViewById(R.id.ll_add_readbook).performClick();
		TestApp.idle();
		RecyclerView store = (RecyclerView) centre.findViewById(R.id.new_read_bookstore_recyclerview);
		assertTrue(store.isShown());
		assertEquals("the series, then the popular books", 2, store.getAdapter().getItemCount());
		assertNotNull(text(store, "丽声绘本"));
		assertNotNull(text(store, "人气绘本"));
		// The more link shows because there are five popular books.
		assertNotNull("five popular books, so more", text(store, "更多 >"));
		assertNotNull(text(store, "A Day at the Zoo"));
		assertNotNull(text(store, "¥ 8"));

		tap(store, "更多 >");
		NewReadBookListActivity hot = open(NewReadBookListActivity.class);
		assertEquals("人气绘本", ((TextView) hot.findViewById(R.id.new_read_book_list_title_tv)).getText().toString());
		assertEquals(5, ((RecyclerView) hot.findViewById(R.id.new_read_book_list_recyclerview)).getAdapter().getItemCount());

		// made again by the system, as after a configuration change, both pages still load
		ActivityController<BaseNewReadActivity> remade = Robolectric.buildActivity(BaseNewReadActivity.class).setup();
		remade.recreate();
		TestApp.idle();
		assertEquals(1, ((RecyclerView) remade.get().findViewById(R.id.new_read_bookself_recyclerview)).getAdapter().getItemCount());
		remade.get().findViewById(R.id.ll_add_readbook).performClick();
		TestApp.idle();
		assertNotNull(text(remade.get().findViewById(R.id.new_read_bookstore_recyclerview), "人气绘本"));
	}

	@Test
	public void freeBookDownloadsAndReadsToTheEndPage() {
		BaseNewReadActivity centre = store();
		tap(root(centre), "A Day at the Zoo");
		View ask = dialog();
		// The download button is tapped only if the question offers it, so the test runs both when
		// the package must be fetched and when it is already on disk.
		if (text(ask, "下载") != null) {
			tap(ask, "下载");
		}
		tap(dialog(), "阅读");
		ReadBookActivity reader = open(ReadBookActivity.class);
		View pager = reader.findViewById(R.id.readbook_imgviewpage);
		assertEquals("a page a sentence", 2, ((android.support.v4.view.ViewPager) pager).getAdapter().getCount());
		// auto play turns to the next page when a page's audio ends
		assertEquals(1, ((android.support.v4.view.ViewPager) pager).getCurrentItem());

		// A swipe past the last page starts the end screen instead of turning.
		swipeLeft(pager);
		Intent endIntent = shadowOf(app).getNextStartedActivity();
		assertEquals("past the last page", ReadEndActivity.class.getName(), endIntent.getComponent().getClassName());
		ReadEndActivity end = Robolectric.buildActivity(ReadEndActivity.class, endIntent).setup().get();
		TestApp.idle();
		assertNotNull("related books", text(root(end), "The Lost Kite"));
		end.findViewById(R.id.titlebar_right_layout).performClick();
		TestApp.idle();
		assertEquals("shared", "A Day at the Zoo", end.shareEntity.getTitle());

		end.findViewById(R.id.readbook_end_practice).performClick();
		Intent practice = shadowOf(end).getNextStartedActivity();
		assertEquals(LookAndSayActivity.class.getName(), practice.getComponent().getClassName());
		assertEquals("5031", String.valueOf(((UnitXML) practice.getSerializableExtra(AppConstants.READING_UNIT_KEY)).unitId));

		end.findViewById(R.id.readbook_end_back_self).performClick();
		assertTrue(end.isFinishing());
		// Robolectric returns no results by itself, so the end screen's result code and intent are
		// handed to the reader's result handling by hand.
		shadowOf(reader).receiveResult(endIntent, shadowOf(end).getResultCode(), shadowOf(end).getResultIntent());
		assertTrue("back to the shelf closes the reader too", reader.isFinishing());
		// The reader passes the same value back up, which the centre reads to return to the shelf.
		assertEquals(-10, shadowOf(reader).getResultIntent().getIntExtra(AppConstants.PRACTICE_LOAD_ITEM_KEY, 0));
	}

	@Test
	public void olderEndPageShowsTheBookItsRelatedBooksAndGoesBackToTheShelf() {
		NewReadBook book = new NewReadBook();
		book.setBookId("503");
		book.setPhoto("img/read_503.png");
		// The extra key is spelled as the screen reads it.
		ChooseStatusActivity end = Robolectric.buildActivity(ChooseStatusActivity.class,
				new Intent(app, ChooseStatusActivity.class).putExtra("READ_END_PARTITON", book)).setup().get();
		TestApp.idle();
		assertTrue(end.findViewById(R.id.readbook_bookimg).isShown());
		assertNotNull("related books", text(root(end), "The Lost Kite"));
		end.findViewById(R.id.readbook_end_back_self).performClick();
		assertTrue(end.isFinishing());
		assertEquals(-10, shadowOf(end).getResultIntent().getIntExtra(AppConstants.PRACTICE_LOAD_ITEM_KEY, 0));
	}

	@Test
	public void seriesShowsItsLevelsAndALevelListsItsBooks() {
		BaseNewReadActivity centre = store();
		centre.findViewById(R.id.new_read_book_store_book_img).performClick();
		NewReadLevelDetailActivity series = open(NewReadLevelDetailActivity.class);
		assertEquals("丽声绘本", ((TextView) series.findViewById(R.id.titlebar_center_text)).getText().toString());
		RecyclerView levels = (RecyclerView) series.findViewById(R.id.new_read_level_detail_recyclerview);
		// One tip row comes before the level rows, so position 2 is the second level.
		assertEquals("the tip and two levels", 3, levels.getAdapter().getItemCount());
		assertNotNull(text(levels, "推荐二年级使用"));

		levels.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.level_detail_item_more).performClick();
		NewReadBookListActivity list = open(NewReadBookListActivity.class);
		assertEquals("二级", ((TextView) list.findViewById(R.id.new_read_book_list_title_tv)).getText().toString());
		RecyclerView books = (RecyclerView) list.findViewById(R.id.new_read_book_list_recyclerview);
		assertEquals(3, books.getAdapter().getItemCount());
		assertNotNull(text(books, "30人已阅读"));

		// The first row showing the download text is tapped, depth-first, so that row's book is
		// the one fetched.
		tap(books, "下载");
		View ask = dialog();
		if (text(ask, "下载") != null) {
			tap(ask, "下载");
		}
		assertNotNull("downloaded, the book opens", text(dialog(), "阅读"));
		tap(dialog(), "阅读");
		assertEquals(ReadBookActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// On this list a paid book's buy button opens the pay screen directly.
		tap(books, "购买");
		PayActivity pay = open(PayActivity.class);
		assertEquals("The Lost Kite", ((TextView) pay.findViewById(R.id.pay_book_title_tv)).getText().toString());
	}

	@Test
	public void paidBookIsOfferedForPaymentAndStaysUnpaid() throws Exception {
		// what StudyActivity sets before it opens the centre
		PayActivity.setOpenId(ThirdPartyKeys.WX_PAY_PATH);
		// The listener class is loaded by name and built through reflection with a null
		// StudyActivity, so it has no activity to act on.
		Class<?> studyPayListener = Class.forName("com.nordaza.code.activity.StudyPayListener");
		PayActivity.setPayListener((PayActivity.PayActionListener) ReflectionHelpers.callConstructor(studyPayListener,
				ReflectionHelpers.ClassParameter.from(StudyActivity.class, null)));
		tap(root(store()), "The Lost Kite");
		// The controller is kept so the pay screen can be paused and resumed around the payment
		// app's answer.
		ActivityController<PayActivity> payScreen = start(PayActivity.class);
		PayActivity pay = payScreen.get();
		assertEquals("¥ 8", ((TextView) pay.findViewById(R.id.pay_book_price_tv)).getText().toString());
		assertEquals("二年级", ((TextView) pay.findViewById(R.id.pay_book_gread_tv)).getText().toString());

		pay.findViewById(R.id.pay_tv).performClick();
		TestApp.idle();
		// Pausing first matches a real device, where the payment app covers the pay screen; the
		// entry screen answers with a cancellation and finishes at once.
		payScreen.pause();
		assertTrue("WeChat answered", open(WXPayEntryActivity.class).isFinishing());
		assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
		payScreen.resume();
		assertFalse("nothing was paid, the pay screen stays", pay.isFinishing());
		// On the server the book stays unbought: has_buy is "0" and a download request for it is
		// refused with code 1005.
		assertEquals("0", data(call("getPayData", "bookId", "504")).get("has_buy").getAsString());
		assertEquals("the book stays locked", 1005, JsonParser.parseString(call("getZipDownloadUrlRead", "bookId", "504")).getAsJsonObject().get("code").getAsInt());

		// only the payment provider's notice, sent here by the test, makes it bought
		call("wxpayNotify", "out_trade_no", PayDialogManager.getOrderNo());
		assertEquals("1", data(call("getPayData", "bookId", "504")).get("has_buy").getAsString());
	}

	@Test
	public void unavailablePaymentDoesNothingAndOfflineIsSaid() {
		// With an empty open id the pay button does nothing: no toast and no started activity.
		PayActivity.setOpenId("");
		BaseNewReadActivity centre = store();
		tap(root(centre), "The Lost Kite");
		PayActivity pay = open(PayActivity.class);
		// Toasts from loading the store are cleared so the count covers only the pay click.
		ShadowToast.reset();
		pay.findViewById(R.id.pay_tv).performClick();
		TestApp.idle();
		assertEquals(0, ShadowToast.shownToastCount());
		assertNull("no payment app is asked", shadowOf(app).getNextStartedActivity());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how ConnectivityManager reports being offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		tap(root(centre), "My Little Cat");
		assertNotNull("offline, a paid book says so instead of the pay screen", text(dialog(), "没有联网哦!\n 快把网络打开吧!"));
		// A centre opened while offline still shows the shelf it loaded before.
		BaseNewReadActivity offline = Robolectric.buildActivity(BaseNewReadActivity.class).setup().get();
		TestApp.idle();
		assertEquals("the cached shelf stays", View.VISIBLE, offline.findViewById(R.id.new_read_bookself_recyclerview).getVisibility());
	}
}
