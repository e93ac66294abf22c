// Stand-in for the app's HTTP API server: the calls of the home screen (books, banners, counts, user info, shares).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each user studies one textbook (type "0" or "1" in books.json), chosen with studyChooseBook;
 * the listening book (type "4") of the same grade comes with it. home.json seeds the choices
 * ({"chosen": {userId: bookId}}) and the banners ({id, title, image, page, activityId, share});
 * image and page are paths served under file/. The counts on the study centre are worked out
 * from what the users have done: chosen books, homework books, paid picture books.
 */
final class HomeEndpoints {
	private final StandInServer server;
	private final Store store;
	private final JsonArray banners;
	/** user id -> chosen study book id. */
	private final Map<String, String> chosen = new HashMap<String, String>();
	/** user id -> "type:relateId" of each share the user made, in order. */
	private final Map<String, List<String>> shares = new HashMap<String, List<String>>();

	private HomeEndpoints(Endpoints endpoints) throws IOException {
		server = endpoints.server;
		store = endpoints.store;
		JsonObject seed = store.read("home.json").getAsJsonObject();
		banners = seed.getAsJsonArray("banners");
		for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("chosen").entrySet()) {
			chosen.put(entry.getKey(), entry.getValue().getAsString());
		}
	}

	static void register(Endpoints endpoints) {
		HomeEndpoints home;
		try {
			home = new HomeEndpoints(endpoints);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		endpoints.on("getBookList", home::bookList);
		endpoints.on("getNewStudyBook", home::studyBooks);
		endpoints.on("studyChooseBook", home::chooseBook);
		endpoints.on("getBannerData", home::bannerData);
		endpoints.on("queryCount", home::queryCount);
		endpoints.on("readCount", home::readCount);
		endpoints.on("getUserMsg", home::userMsg);
		endpoints.on("addShareRecord", home::addShareRecord);
	}

	/** Every study textbook, with has_buy for this user. */
	private Reply bookList(Call call) throws Fail {
		Account account = store.user(call);
		JsonArray list = new JsonArray();
		for (JsonElement element : store.books) {
			if (isStudyBook(element.getAsJsonObject())) {
				list.add(row(account, element.getAsJsonObject()));
			}
		}
		return Reply.ok(list);
	}

	/** The user's study book and the listening book of its grade; empty before the first choice. */
	private Reply studyBooks(Call call) throws Fail {
		Account account = store.user(call);
		JsonArray list = new JsonArray();
		JsonObject book = Store.find(store.books, "id", chosen.containsKey(account.id) ? chosen.get(account.id) : "");
		if (book != null) {
			list.add(row(account, book));
			JsonObject listen = listenBook(Store.string(book, "gradeName"));
			if (listen != null) {
				list.add(row(account, listen));
			}
		}
		return Reply.ok(list);
	}

	private Reply chooseBook(Call call) throws Fail {
		Account account = store.user(call);
		JsonObject book = Store.find(store.books, "id", call.require("bookId"));
		if (book == null || !isStudyBook(book)) {
			throw new Fail(Fail.NOT_FOUND, "课本不存在");
		}
		chosen.put(account.id, Store.string(book, "id"));
		return Reply.ok(row(account, book));
	}

	/**
	 * The banners: url and image the picture, location the page it opens; share, where there is
	 * one, what that page shares.
	 */
	private Reply bannerData(Call call) {
		JsonArray list = new JsonArray();
		for (JsonElement element : banners) {
			JsonObject seed = element.getAsJsonObject();
			JsonObject banner = new JsonObject();
			String image = fileUrl(Store.string(seed, "image"));
			String page = fileUrl(Store.string(seed, "page"));
			banner.addProperty("id", Store.string(seed, "id"));
			banner.addProperty("title", Store.string(seed, "title"));
			banner.addProperty("image", image);
			banner.addProperty("url", image);
			banner.addProperty("location", page);
			banner.addProperty("activityId", Store.string(seed, "activityId"));
			if (seed.has("share")) {
				JsonObject share = seed.getAsJsonObject("share").deepCopy();
				share.addProperty("image", fileUrl(Store.string(share, "image")));
				share.addProperty("location", page);
				banner.add("share", share);
			}
			list.add(banner);
		}
		return Reply.ok(list);
	}

	/**
	 * data.countAll: type "1" the users studying this book, "3" those with a listening book (one
	 * for the grade of the book they study, when this book's grade has one), "4" those who chose
	 * a homework book.
	 */
	private Reply queryCount(Call call) {
		JsonObject book = Store.find(store.books, "id", call.param("bookId"));
		String grade = Store.string(book, "gradeName");
		int studying = 0;
		int listening = 0;
		int homework = 0;
		for (Account account : store.accounts.values()) {
			JsonObject own = Store.find(store.books, "id", chosen.containsKey(account.id) ? chosen.get(account.id) : "");
			if (own != null && Store.string(own, "id").equals(call.param("bookId"))) {
				studying++;
			}
			if (own != null && book != null && listenBook(grade) != null && Store.string(own, "gradeName").equals(grade)) {
				listening++;
			}
			if (!account.homeworkBookId.isEmpty()) {
				homework++;
			}
		}
		JsonArray countAll = new JsonArray();
		countAll.add(count("1", studying));
		countAll.add(count("3", listening));
		countAll.add(count("4", homework));
		JsonObject data = new JsonObject();
		data.add("countAll", countAll);
		return Reply.ok(data);
	}

	/** data.countAll: the users who have bought a picture book. */
	private Reply readCount(Call call) {
		int readers = 0;
		for (Account account : store.accounts.values()) {
			for (String bookId : account.paidBooks) {
				if (Store.find(store.readBooks, "bookId", bookId) != null) {
					readers++;
					break;
				}
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("countAll", String.valueOf(readers));
		return Reply.ok(data);
	}

	/**
	 * The logged-in user (StudentMsg): the account, and school and class, "0" where there is none.
	 */
	private Reply userMsg(Call call) throws Fail {
		Account account = store.user(call);
		JsonObject data = account.toUserMsg(null);
		for (Map.Entry<String, JsonElement> field : SchoolEndpoints.studentMsg(store, account).entrySet()) {
			data.add(field.getKey(), field.getValue());
		}
		return Reply.ok(data);
	}

	/** Records a share; data.count is how often this user has shared this thing. */
	private Reply addShareRecord(Call call) throws Fail {
		Account account = store.user(call);
		String share = call.require("type") + ":" + call.param("relateId");
		if (!shares.containsKey(account.id)) {
			shares.put(account.id, new ArrayList<String>());
		}
		shares.get(account.id).add(share);
		int count = 0;
		for (String made : shares.get(account.id)) {
			if (made.equals(share)) {
				count++;
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("count", count);
		return Reply.ok(data);
	}

	private static boolean isStudyBook(JsonObject book) {
		String type = Store.string(book, "type");
		return type.equals("0") || type.equals("1");
	}

	private JsonObject listenBook(String grade) {
		for (JsonElement element : store.books) {
			JsonObject book = element.getAsJsonObject();
			if (Store.string(book, "type").equals("4") && Store.string(book, "gradeName").equals(grade)) {
				return book;
			}
		}
		return null;
	}

	/** The book as NetBookModel reads it; img becomes a URL, has_buy whether this user paid it. */
	private JsonObject row(Account account, JsonObject book) {
		JsonObject row = book.deepCopy();
		row.addProperty("img", fileUrl(Store.string(book, "img")));
		row.addProperty("has_buy", account.paidBooks.contains(Store.string(book, "id")) ? "1" : "0");
		return row;
	}

	private static JsonObject count(String type, int sum) {
		JsonObject count = new JsonObject();
		count.addProperty("type", type);
		count.addProperty("sum", String.valueOf(sum));
		return count;
	}

	private String fileUrl(String path) {
		return path.isEmpty() || path.contains("://") ? path : server.baseUrl() + "file/" + path;
	}
}
