/*
 * Book model with three roles: a row of the local net_book table, the envelope of a book-list
 * reply (data), and the source of per-user preferences for the chosen study book and the listening
 * book. getChooseBook fetches the list and hands each book, by type, to saveChooseBookMsg or
 * saveListenData. getUnitList fetches a book's units and rebuilds the unit tables through
 * NetUnitModel. The preference keys for book ids end with the logged-in user's id, so each user on
 * the device keeps their own choice. Token must therefore hold a user before these methods run.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.ext.RequestInfo;
import com.nordaza.code.base.BaseModel;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

import org.apache.http.HttpStatus;

import java.util.List;

/**
 * 课本. type "0" (点读) or "1" (课文) is a study book, "4" the morning/evening listening book.
 */
@Table(name = "net_book")
public class NetBookModel extends BaseModel {
	@Column(name = "id", isId = true)
	public String id = "";
	@Column(name = "name")
	public String name = "";
	@Column(name = "img")
	public String img = "";
	@Column(name = "gradeName")
	public String gradeName = "";
	@Column(name = "type")
	public String type = "";
	@Column(name = "price")
	public String price = "";
	@Column(name = "has_buy")
	public String has_buy = "";

	// Set by compareSetGradeName: true on the first book of each run of equal gradeName
	public boolean showGradeName = true;

	/**
	 * Book list of a reply; null unless a parsed reply filled it.
	 */
	public List<NetBookModel> data = null;

	public static final String USER_CHOOSE_BOOK = "USER_CHOOSE_BOOK";
	public static final String USER_LISTEN_BOOK = "USER_LISTEN_BOOK";

	public NetBookModel() {
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getHas_buy() {
		return has_buy;
	}

	/**
	 * Null when the query throws; the error is only printed.
	 */
	public static List<NetBookModel> getAllList() {
		List<NetBookModel> models = null;
		try {
			models = KutingshuoLibrary.getInstance().db.findAll(NetBookModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return models;
	}

	/**
	 * Returns true even when the delete threw.
	 */
	public static boolean clearTable() {
		try {
			KutingshuoLibrary.getInstance().db.deleteAll(NetBookModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns true even when replaceAll threw.
	 */
	public static boolean saveOrUpdateList(List<NetBookModel> entities) {
		try {
			KutingshuoLibrary.getInstance().db.replaceAll(entities);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public static void compareSetGradeName(List<NetBookModel> books) {
		String lastGradeName = null;
		// Example: grades A, A, B, A give true, false, true, true. A null gradeName leaves
		// lastGradeName null, so the next book always shows its grade.
		for (int i = 0; !CheckUtil.isEmpty(books) && i < books.size(); i++) {
			NetBookModel book = books.get(i);
			book.showGradeName = lastGradeName == null || !lastGradeName.equals(book.gradeName);
			lastGradeName = book.gradeName;
		}
	}

	public static void saveChooseBookMsg(NetBookModel book) {
		if (CheckUtil.isEmpty(book)) {
			return;
		}
		// The key is USER_CHOOSE_BOOK plus the user id, the same key getBookId reads back.
		PreferencesUtil.putPreferences(USER_CHOOSE_BOOK + Token.getInstance().userMsgModel.id, book.id);
		// An empty type keeps the earlier stored type. Name, grade, image and price are always
		// overwritten, even with empty values.
		if (!CheckUtil.isEmpty(book.type)) {
			PreferencesUtil.putPreferences("CHOOSE_BOOK_TYPE", book.type);
		}
		PreferencesUtil.putPreferences("USER_CHOOSE_BOOK_NAME", book.name);
		PreferencesUtil.putPreferences("USER_CHOOSE_BOOK_NAME_GRADE", book.gradeName);
		PreferencesUtil.putPreferences("USER_CHOOSE_BOOK_NAME_IMG", book.img);
		PreferencesUtil.putPreferences("CHOOSE_BOOK_PRICE", book.price);
	}

	public static int getBookId() {
		int id = 0;
		try {
			// A missing key gives "0". A non-numeric id, or any exception such as no logged-in
			// user, also yields 0.
			id = Integer.parseInt(PreferencesUtil.getPreferences(USER_CHOOSE_BOOK
					+ Token.getInstance().userMsgModel.id, "0"));
		} catch (Exception e) {
		}
		return id;
	}

	public static void saveListenData(NetBookModel book) {
		// There is no null check, so book must be non-null.
		PreferencesUtil.putPreferences(USER_LISTEN_BOOK + Token.getInstance().userMsgModel.id, book.id);
	}

	/**
	 * The server listed no listening book, so the stored one is dropped.
	 */
	public static void refreshListenData() {
		// Stores an empty id, which getListenBookId then returns just as for a missing key.
		PreferencesUtil.putPreferences(USER_LISTEN_BOOK + Token.getInstance().userMsgModel.id, "");
	}

	public static String getListenBookId() {
		return PreferencesUtil.getPreferences(USER_LISTEN_BOOK + Token.getInstance().userMsgModel.id, "");
	}

	/**
	 * Asks the server for the user's books and stores the study and listening book.
	 */
	public static void getChooseBook() {
		NetLoading.getInstance().getNewStudyBook(KutingshuoLibrary.getInstance().context, new RequestInfo.NetRequestCallback() {
			@Override
			public void requestSuccess(Exception error, int statusCode, String content, boolean isCache) {
				NetBookModel model = ModelParser.parseModel(content, NetBookModel.class);
				// A non-200 status, unparsed content, a code other than 1 or an empty list leaves
				// everything stored unchanged.
				if (statusCode != HttpStatus.SC_OK || CheckUtil.isEmpty(model) || !model.CheckCode() || CheckUtil.isEmpty(model.data)) {
					return;
				}
				// Type 4 goes to the listening slot and types 0 and 1 to the study slot; other
				// types are skipped. With several study books the last one in the list wins, since
				// each save overwrites the same keys.
				for (NetBookModel book : model.data) {
					if ("4".equals(book.type)) {
						saveListenData(book);
					} else if ("0".equals(book.type) || "1".equals(book.type)) {
						saveChooseBookMsg(book);
					}
				}
			}
		});
	}

	/**
	 * Fetches the book's units and stores them, keeping what is known about earlier downloads.
	 */
	public static void getUnitList(String bookId) {
		NetLoading.getInstance().getUnitList(KutingshuoLibrary.getInstance().context, bookId, new RequestInfo.NetRequestCallback() {
			@Override
			public void requestSuccess(Exception error, int statusCode, String content, boolean isCache) {
				NetUnitModel model = ModelParser.parseModel(content, NetUnitModel.class);
				if (statusCode == HttpStatus.SC_OK && !CheckUtil.isEmpty(model) && model.CheckCode() && !CheckUtil.isEmpty(model.data)) {
					// Order matters: switchSaveVersion reads the stored rows before clearTable
					// deletes them, so the download state survives. A failed reply leaves both
					// tables as they were.
					NetUnitModel.switchSaveVersion(model.data);
					NetUnitModel.clearTable();
					NetUnitModel.saveOrUpdateList(model.data);
				}
			}
		});
	}

	/**
	 * Envelope for a reply whose data is a single book rather than a list.
	 */
	public static class SNetBookModel extends BaseModel {
		public NetBookModel data = null;
	}
}
