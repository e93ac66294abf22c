// Stand-in for the app's HTTP API server: the calls of the picture books and payment screens.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Picture books (read_books.json) belong to a series and a level (read_store.json). A book with
 * is_free "0" is free; "1" has to be bought, and has_buy tells whether this user has. A user's
 * shelf holds the recommended books, the bought ones and the ones read to the end: the end page
 * asks for related books, which records the read and counts a reader. A WeChat order stays unpaid
 * until the payment provider's notice (wxpayNotify, sent only by tests) marks it paid.
 */
final class ReadEndpoints {
	static final int ALREADY_BOUGHT = 1007;
	static final int FREE_BOOK = 1008;
	private static final String WX_APP_ID = "wx5tand1n0000001";
	private static final String WX_PARTNER_ID = "1900000109";
	private static final String WX_KEY = "standin";

	private final StandInServer server;
	private final Store store;
	private final JsonArray series;
	private final JsonArray levels;
	/** user id -> books read to the end, in order. */
	private final Map<String, Set<String>> finished = new HashMap<String, Set<String>>();
	/** out_trade_no -> order. */
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();

	private static final class Order {
		String outTradeNo;
		String prepayId;
		String userId;
		String bookId;
	}

	private ReadEndpoints(Endpoints endpoints) throws IOException {
		server = endpoints.server;
		store = endpoints.store;
		JsonObject catalogue = store.read("read_store.json").getAsJsonObject();
		series = catalogue.getAsJsonArray("series");
		levels = catalogue.getAsJsonArray("levels");
	}

	static void register(Endpoints endpoints) {
		ReadEndpoints read;
		try {
			read = new ReadEndpoints(endpoints);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		endpoints.on("getNewReadBookStoreData", read::storeData);
		endpoints.on("getNewReadHotRead", read::hotRead);
		endpoints.on("getNewReadBookDetail", read::seriesDetail);
		endpoints.on("getNewReadLevelDetail", read::levelDetail);
		endpoints.on("getNewReadBookSelfData", read::shelf);
		endpoints.on("ReadRelateList", read::related);
		endpoints.on("getReadbookShareData", read::shareData);
		endpoints.on("getPayData", read::payData);
		endpoints.on("getwxpaypayseq", read::wxOrder);
		endpoints.on("wxpayNotify", read::wxNotify);
	}

	/** The series, one banner each; the banner is a full URL. */
	private Reply storeData(Call call) throws Fail {
		store.user(call);
		JsonArray list = new JsonArray();
		for (JsonElement element : series) {
			JsonObject row = element.getAsJsonObject().deepCopy();
			row.addProperty("banner", fileUrl(Store.string(row, "banner")));
			list.add(row);
		}
		return Reply.ok(list);
	}

	/** Every book, most read first. */
	private Reply hotRead(Call call) throws Fail {
		Account account = store.user(call);
		List<JsonObject> books = books(null, null);
		Collections.sort(books, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return readCount(b) - readCount(a);
			}
		});
		return Reply.ok(rows(account, books));
	}

	/** bookId names the series: its levels, each with its first three books. */
	private Reply seriesDetail(Call call) throws Fail {
		Account account = store.user(call);
		String seriesId = call.require("bookId");
		if (Store.find(series, "id", seriesId) == null) {
			throw new Fail(Fail.NOT_FOUND, "绘本系列不存在");
		}
		JsonArray data = new JsonArray();
		for (JsonElement element : levels) {
			JsonObject level = element.getAsJsonObject();
			List<JsonObject> books = books(seriesId, Store.string(level, "levelId"));
			if (!books.isEmpty()) {
				data.add(levelRow(level, rows(account, books.subList(0, Math.min(3, books.size())))));
			}
		}
		return Reply.ok(data);
	}

	/** All books of one level of a series (curriculumId). */
	private Reply levelDetail(Call call) throws Fail {
		Account account = store.user(call);
		String seriesId = call.require("curriculumId");
		JsonObject level = Store.find(levels, "levelId", call.require("levelCode"));
		if (level == null || Store.find(series, "id", seriesId) == null) {
			throw new Fail(Fail.NOT_FOUND, "没有这一级的绘本");
		}
		JsonArray data = new JsonArray();
		data.add(levelRow(level, rows(account, books(seriesId, Store.string(level, "levelId")))));
		return Reply.ok(data);
	}

	/** The user's shelf by level: recommended, bought and finished books. */
	private Reply shelf(Call call) throws Fail {
		Account account = store.user(call);
		Set<String> read = finished(account);
		JsonArray data = new JsonArray();
		for (JsonElement element : levels) {
			JsonObject level = element.getAsJsonObject();
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject book : books(null, Store.string(level, "levelId"))) {
				String bookId = Store.string(book, "bookId");
				if ("1".equals(Store.string(book, "is_recommend")) || account.paidBooks.contains(bookId) || read.contains(bookId)) {
					mine.add(book);
				}
			}
			if (!mine.isEmpty()) {
				data.add(levelRow(level, rows(account, mine)));
			}
		}
		return Reply.ok(data);
	}

	/**
	 * Asked for by the end page of a book: the other books of its level, then of its series. The
	 * book counts as read to the end.
	 */
	private Reply related(Call call) throws Fail {
		Account account = store.user(call);
		JsonObject book = book(call.require("bookId"));
		finished(account).add(Store.string(book, "bookId"));
		List<JsonObject> related = new ArrayList<JsonObject>();
		for (JsonObject other : books(Store.string(book, "seriesId"), Store.string(book, "level"))) {
			if (other != book) {
				related.add(other);
			}
		}
		for (JsonObject other : books(Store.string(book, "seriesId"), null)) {
			if (other != book && !related.contains(other)) {
				related.add(other);
			}
		}
		return Reply.ok(rows(account, related));
	}

	private Reply shareData(Call call) throws Fail {
		store.user(call);
		JsonObject book = book(call.require("bookId"));
		String bookId = Store.string(book, "bookId");
		JsonObject data = new JsonObject();
		data.addProperty("id", "read_" + bookId);
		data.addProperty("title", Store.string(book, "name"));
		data.addProperty("subtitle", Store.string(book, "introduction"));
		data.addProperty("image", fileUrl(Store.string(book, "photo")));
		data.addProperty("location", server.baseUrl() + "share/read?bookId=" + bookId);
		data.addProperty("name", Store.string(book, "name"));
		data.addProperty("type", "2");
		data.addProperty("relateId", bookId);
		return Reply.ok(data);
	}

	/** What the pay screen shows (NewPayEntity); the package holds just this book. */
	private Reply payData(Call call) throws Fail {
		Account account = store.user(call);
		JsonObject book = book(call.require("bookId"));
		JsonObject row = row(account, book);
		JsonObject data = new JsonObject();
		for (String field : new String[] {"name", "photo", "price", "introduction", "difficulty", "read_count", "has_buy"}) {
			data.add(field, row.get(field));
		}
		data.addProperty("id", Store.string(book, "bookId"));
		data.addProperty("file_url", server.baseUrl() + "file/");
		data.addProperty("grade", Store.string(book, "level"));
		data.addProperty("season", "");
		JsonArray booklist = new JsonArray();
		booklist.add(row);
		JsonObject item = new JsonObject();
		item.add("booklist", booklist);
		JsonArray list = new JsonArray();
		list.add(item);
		data.add("list", list);
		return Reply.ok(data);
	}

	/**
	 * A WeChat order for book id: the prepay data
	 * the app hands to WeChat, signed. A free or bought book is refused.
	 */
	private Reply wxOrder(Call call) throws Fail {
		Account account = store.user(call);
		JsonObject book = book(call.require("id"));
		String bookId = Store.string(book, "bookId");
		if (!"1".equals(Store.string(book, "is_free"))) {
			throw new Fail(FREE_BOOK, "免费绘本不用购买");
		}
		if (account.paidBooks.contains(bookId)) {
			throw new Fail(ALREADY_BOUGHT, "已经购买过了");
		}
		Order order = new Order();
		order.outTradeNo = "R" + System.currentTimeMillis() + (orders.size() + 1);
		order.prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
		order.userId = account.id;
		order.bookId = bookId;
		orders.put(order.outTradeNo, order);

		JsonObject data = new JsonObject();
		data.addProperty("id", order.outTradeNo);
		data.addProperty("appid", WX_APP_ID);
		data.addProperty("mch_id", WX_PARTNER_ID);
		data.addProperty("partnerid", WX_PARTNER_ID);
		data.addProperty("prepayid", order.prepayId);
		data.addProperty("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
		data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		data.addProperty("packagesign", "Sign=WXPay");
		data.addProperty("out_trade_no", order.outTradeNo);
		data.addProperty("sign", md5("appid=" + WX_APP_ID + "&noncestr=" + Store.string(data, "noncestr") + "&package=Sign=WXPay&partnerid="
				+ WX_PARTNER_ID + "&prepayid=" + order.prepayId + "&timestamp=" + Store.string(data, "timestamp") + "&key=" + WX_KEY));
		return Reply.ok(data);
	}

	/** The payment provider's notice that out_trade_no was paid; the app never sends it. */
	private Reply wxNotify(Call call) throws Fail {
		Order order = orders.get(call.require("out_trade_no"));
		if (order == null) {
			throw new Fail(Fail.NOT_FOUND, "订单不存在");
		}
		store.accounts.get(order.userId).paidBooks.add(order.bookId);
		JsonObject data = new JsonObject();
		data.addProperty("out_trade_no", order.outTradeNo);
		data.addProperty("bookId", order.bookId);
		return Reply.ok(data);
	}

	private JsonObject book(String bookId) throws Fail {
		JsonObject book = Store.find(store.readBooks, "bookId", bookId);
		if (book == null) {
			throw new Fail(Fail.NOT_FOUND, "绘本不存在");
		}
		return book;
	}

	/** The books of a series and level, in the data's order; null matches any. */
	private List<JsonObject> books(String seriesId, String levelId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement element : store.readBooks) {
			JsonObject book = element.getAsJsonObject();
			if ((seriesId == null || seriesId.equals(Store.string(book, "seriesId")))
					&& (levelId == null || levelId.equals(Store.string(book, "level")))) {
				list.add(book);
			}
		}
		return list;
	}

	private JsonArray rows(Account account, List<JsonObject> books) {
		JsonArray rows = new JsonArray();
		for (JsonObject book : books) {
			rows.add(row(account, book));
		}
		return rows;
	}

	/** The book as NewReadBook reads it, for this user. */
	private JsonObject row(Account account, JsonObject book) {
		JsonObject row = book.deepCopy();
		row.remove("seriesId");
		row.addProperty("has_buy", account.paidBooks.contains(Store.string(book, "bookId")) ? "1" : "0");
		row.addProperty("read_count", String.valueOf(readCount(book)));
		return row;
	}

	private static JsonObject levelRow(JsonObject level, JsonArray books) {
		JsonObject row = level.deepCopy();
		row.add("list", books);
		return row;
	}

	/** The seed's count plus the users who read the book to the end here. */
	private int readCount(JsonObject book) {
		int count;
		try {
			count = Integer.parseInt(Store.string(book, "read_count"));
		} catch (NumberFormatException e) {
			count = 0;
		}
		String bookId = Store.string(book, "bookId");
		for (Set<String> read : finished.values()) {
			if (read.contains(bookId)) {
				count++;
			}
		}
		return count;
	}

	private Set<String> finished(Account account) {
		Set<String> read = finished.get(account.id);
		if (read == null) {
			read = new LinkedHashSet<String>();
			finished.put(account.id, read);
		}
		return read;
	}

	private String fileUrl(String path) {
		return path.isEmpty() || path.contains("://") ? path : server.baseUrl() + "file/" + path;
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}
}
