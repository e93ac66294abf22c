/*
 * Exercises NetRequest and NetLoading with no screen: a request is built as a RequestInfo on
 * AppConfig's server URL, and a Reply callback records the code and body that NetRequest reports.
 * Each request is followed by TestApp.idle before its reply is read. The table test creates the
 * book database, lists its tables with plain SQLite, and checks that saving a row twice updates it
 * instead of adding a second one.
 */
package com.nordaza.kuaile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.activity.user.LoginActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.BookDB.BookDBUtil;
import com.nordaza.code.model.BookDB.HomeWorkBookModel;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.NetRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The network and data core: NetRequest against the stand-in server, and the local tables.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	/** What NetRequest hands to a screen's callback. */
	static class Reply extends RequestInfo.NetRequestCallback {
		/**
		 * Stays -1 until requestSuccess runs, so a skipped callback can be seen.
		 */
		int code = -1;
		String body;

		@Override
		public void requestSuccess(Exception e, int code, String msg, boolean isCacheData) {
			this.code = code;
			this.body = msg;
		}
	}

	private static Reply request(String call) {
		Reply reply = new Reply();
		RequestInfo info = new RequestInfo();
		info.context = RuntimeEnvironment.getApplication();
		// The call name is appended to the base URL, as in serverUrl followed by getAutoUpdate.
		info.url = AppConfig.getInstance().serverUrl + call;
		info.netRequestCallback = reply;
		NetRequest.getInstance().request(info);
		TestApp.idle();
		return reply;
	}

	@Test
	public void requestGetsTheServersReply() {
		Reply reply = request("getAutoUpdate");
		assertEquals(200, reply.code);
		assertTrue(reply.body, reply.body.contains("\"code\":1") && reply.body.contains("version_id"));
	}

	@Test
	public void failedRequestsReportTheirCodes() {
		// An unknown call comes back as 300 and a stopped server as 500; both still reach
		// requestSuccess.
		assertEquals("an unknown call", 300, request("noSuchCall").code);
		TestApp.server.stop();
		assertEquals("no server", 500, request("getAutoUpdate").code);
	}

	@Test
	public void staleTokenOpensLogin() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NetLoading.getInstance().getUserLogin(app, 1, "student1", "123456", new Reply());
		TestApp.idle();
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", "student1");
		params.put("pwd", "123456");
		// a login elsewhere retires the app's token
		TestApp.server.call("getUserLogin", params);

		Reply reply = new Reply();
		NetLoading.getInstance().getUnitList(app, "1", reply);
		TestApp.idle();
		// The retired token makes NetRequest skip the screen's callback and open login instead.
		assertEquals("the screen's callback is skipped", -1, reply.code);
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tablesAreCreatedAndKeepRows() throws Exception {
		BookDBUtil.createDB();
		Set<String> tables = new HashSet<String>();
		// Opened read-only from the library's files dir, where createDB puts book.db.
		SQLiteDatabase file = SQLiteDatabase.openDatabase(KutingshuoLibrary.getInstance().getFilesDirPath() + "/book.db", null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = file.rawQuery("select name from sqlite_master where type='table'", null);
		while (cursor.moveToNext()) {
			tables.add(cursor.getString(0));
		}
		cursor.close();
		file.close();
		assertTrue(tables.toString(), tables.containsAll(Arrays.asList("newread_book1", "new_read_book_store", "level_readbook")));

		NewReadBook book = new NewReadBook();
		book.setBookId("501");
		book.setStudentId("1001");
		NewReadBook.saveOrUpdateMsg(book);
		// Saved twice under the same book id.
		NewReadBook.saveOrUpdateMsg(book);
		List<NewReadBook> books = NewReadBook.getAllList();
		assertEquals("saved again under the same book, not repeated", 1, books.size());
		assertEquals("501", books.get(0).getBookId());

		HomeWorkBookModel first = new HomeWorkBookModel();
		first.id = "7";
		first.name = "三年级上";
		HomeWorkBookModel second = new HomeWorkBookModel();
		second.id = "8";
		second.name = "三年级下";
		HomeWorkBookModel.saveOrUpdateList(Arrays.asList(first, second));
		// The second list replaces the first: only book 8 remains, not 7 and 8.
		HomeWorkBookModel.saveOrUpdateList(Arrays.asList(second));
		List<HomeWorkBookModel> homeworkBooks = HomeWorkBookModel.getAllList();
		assertEquals(1, homeworkBooks.size());
		assertEquals("三年级下", homeworkBooks.get(0).name);
	}
}
