// Stand-in for the app's HTTP API server: one handler per API call, found by the call's name.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Each NetLoading method posts to the endpoint of the same name with form parameters named after
 * its arguments, plus token and userId. A handler returns the reply, or throws Fail to refuse;
 * user(call) refuses a missing or stale token with 2003. To add a call, write its handler and
 * register it in the constructor.
 */
final class Endpoints {
	interface Handler {
		Reply handle(Call call) throws Fail, IOException;
	}

	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	final StandInServer server;
	final Store store;

	Endpoints(StandInServer server) {
		this.server = server;
		this.store = server.store;
		// account
		on("getUserLogin", this::getUserLogin);
		on("getUserRegister", this::getUserRegister);
		on("getAutoUpdate", this::getAutoUpdate);
		on("getUploadToken", this::getUploadToken);
		// textbooks
		on("getUnitList", this::getUnitList);
		on("getZipDownloadUrl", this::getZipDownloadUrl);
		on("getZipDownloadUrlRead", this::getZipDownloadUrlRead);
		on("getZipDownloadUrlMusic", this::getZipDownloadUrlMusic);
		// homework
		on("HomeWorkBookList", this::homeWorkBookList);
		on("HomeWorkBook", this::homeWorkBook);
		on("HomeWorkChooseBook", this::homeWorkChooseBook);
		// the screens' calls, one class an area
		AccountEndpoints.register(this);
		HomeEndpoints.register(this);
		StudyEndpoints.register(this);
		ServiceEndpoints.register(this);
		SchoolEndpoints.register(this);
		HomeworkEndpoints.register(this);
		ReadEndpoints.register(this);
	}

	void on(String name, Handler handler) {
		handlers.put(name, handler);
	}

	boolean has(String name) {
		return handlers.containsKey(name);
	}

	Reply dispatch(Call call) throws IOException {
		Handler handler = handlers.get(call.name);
		if (handler == null) {
			return Reply.fail(404, "no such call: " + call.name);
		}
		try {
			return handler.handle(call);
		} catch (Fail fail) {
			return fail.reply();
		}
	}

	// account

	/** type 1: account name (or mobile) and password; type 2 an FLTRP account (AccountEndpoints). */
	private Reply getUserLogin(Call call) throws Fail, IOException {
		if ("2".equals(call.param("type"))) return AccountEndpoints.fltrpLogin(this, call);
		String accountName = call.require("account");
		String pwd = call.require("pwd");
		Account account = store.findAccount(accountName);
		if (account == null) {
			return Reply.fail(1002, "帐号不存在");
		}
		if (!account.pwd.equals(pwd)) {
			return Reply.fail(1003, "密码错误");
		}
		return Reply.ok(account.toUserMsg(store.login(account)));
	}

	/** Makes the account and logs it in; an account name (or mobile) already in use is refused. */
	private Reply getUserRegister(Call call) throws Fail {
		String accountName = call.require("account");
		String pwd = call.require("pwd");
		if (store.findAccount(accountName) != null) {
			return Reply.fail(1001, "帐号已存在");
		}
		if (pwd.length() < 6) {
			return Reply.fail(1006, "密码至少6位");
		}
		String type = call.param("accountType").isEmpty() ? "1" : call.param("accountType");
		Account account = store.addAccount(accountName, pwd, type);
		if (accountName.matches("1\\d{10}")) {
			account.mobile = accountName;
		}
		return Reply.ok(account.toUserMsg(store.login(account)));
	}

	/**
	 * The published versions, as update.json holds them: {"version":[{source,path,version_id,desc,
	 * is_used}]}; a relative path becomes a URL under file/.
	 */
	private Reply getAutoUpdate(Call call) {
		JsonObject update = store.update.deepCopy();
		for (JsonElement element : update.getAsJsonArray("version")) {
			JsonObject version = element.getAsJsonObject();
			String path = Store.string(version, "path");
			if (!path.isEmpty() && !path.contains("://")) {
				version.addProperty("path", server.baseUrl() + "file/" + path);
			}
		}
		return Reply.ok(update);
	}

	/**
	 * A token for one upload to {base}upload: for the key fileName when one is given, else for
	 * any key. No login is needed; the app asks for one at start.
	 */
	private Reply getUploadToken(Call call) {
		String token = UUID.randomUUID().toString().replace("-", "");
		store.uploadTokens.put(token, call.param("fileName"));
		JsonObject data = new JsonObject();
		data.addProperty("token", token);
		return Reply.ok(data);
	}

	// textbooks

	/** The book's units as units.json holds them, each with its parts (unitXMLs) from its content. */
	private Reply getUnitList(Call call) throws Fail, IOException {
		store.user(call);
		String bookId = call.require("bookId");
		if (Store.find(store.books, "id", bookId) == null) {
			throw new Fail(Fail.NOT_FOUND, "课本不存在");
		}
		JsonArray list = new JsonArray();
		for (JsonElement row : store.units) {
			JsonObject unit = row.getAsJsonObject();
			if (Store.string(unit, "bookId").equals(bookId)) {
				unit = unit.deepCopy();
				unit.add("unitXMLs", server.files.content.unitParts(Store.string(unit, "id")));
				list.add(unit);
			}
		}
		return Reply.ok(list);
	}

	/**
	 * data.url of the unit's zip; model 1 asks for the exercise zip. A unit that is not free needs
	 * its book paid.
	 */
	private Reply getZipDownloadUrl(Call call) throws Fail {
		Account account = store.user(call);
		String unitId = call.require("unitId");
		JsonObject unit = Store.find(store.units, "id", unitId);
		if (unit == null || !server.files.hasUnitContent(unitId)) {
			throw new Fail(Fail.NOT_FOUND, "单元不存在");
		}
		if (!"1".equals(Store.string(unit, "is_free")) && !account.paidBooks.contains(Store.string(unit, "bookId"))) {
			throw new Fail(Fail.NOT_PAID, "请先购买课本");
		}
		String kind = call.intParam("model", 0) == 1 ? "exercise" : "unit";
		return Reply.ok(url("zip/" + kind + "/" + unitId + ".zip"));
	}

	/** data.url of a picture book's zip; a book to be bought (is_free "1") needs to be paid. */
	private Reply getZipDownloadUrlRead(Call call) throws Fail {
		Account account = store.user(call);
		String bookId = call.require("bookId");
		JsonObject book = Store.find(store.readBooks, "bookId", bookId);
		if (book == null || !server.files.hasReadContent(bookId)) {
			throw new Fail(Fail.NOT_FOUND, "绘本不存在");
		}
		if ("1".equals(Store.string(book, "is_free")) && !account.paidBooks.contains(bookId)) {
			throw new Fail(Fail.NOT_PAID, "请先购买绘本");
		}
		return Reply.ok(url("zip/read/" + bookId + ".zip"));
	}

	/** data.urls (one URL) of a listening book's music package. */
	private Reply getZipDownloadUrlMusic(Call call) throws Fail {
		store.user(call);
		String appId = call.param("appId");
		String bookId = call.require("bookId");
		if (Store.find(store.music, "bookId", bookId) == null) {
			throw new Fail(Fail.NOT_FOUND, "没有听力资源");
		}
		JsonObject data = new JsonObject();
		data.addProperty("urls", server.baseUrl() + "file/zip/music/" + (appId.isEmpty() ? "0" : appId) + "_" + bookId + ".zip");
		return Reply.ok(data);
	}

	private JsonObject url(String filePath) {
		JsonObject data = new JsonObject();
		data.addProperty("url", server.baseUrl() + "file/" + filePath);
		return data;
	}

	// homework

	/** Every homework textbook; bookId (the one chosen now) does not narrow the list. */
	private Reply homeWorkBookList(Call call) throws Fail {
		store.user(call);
		return Reply.ok(store.homeworkBooks);
	}

	/** The user's chosen homework textbook. */
	private Reply homeWorkBook(Call call) throws Fail {
		Account account = store.user(call);
		JsonObject book = Store.find(store.homeworkBooks, "id", account.homeworkBookId);
		if (book == null) {
			throw new Fail(Fail.NOT_FOUND, "还没有选择作业教材");
		}
		return Reply.ok(book);
	}

	private Reply homeWorkChooseBook(Call call) throws Fail {
		Account account = store.user(call);
		JsonObject book = Store.find(store.homeworkBooks, "id", call.require("bookId"));
		if (book == null) {
			throw new Fail(Fail.NOT_FOUND, "教材不存在");
		}
		account.homeworkBookId = Store.string(book, "id");
		account.updated = Store.now();
		return Reply.ok(book);
	}
}
