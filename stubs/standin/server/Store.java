// Stand-in for the app's HTTP API server: everything it knows, in memory, seeded from the data folder.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Catalogue rows (books, units, homework books, picture books, music, update) are kept as the
 * JSON objects the data folder holds, so their field names are the ones the app's models read.
 * Accounts, tokens and uploads change as calls come in. Callers hold the server's lock.
 */
final class Store {
	final File dataDir;
	final File workDir;

	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	/** token -> user id; a user has at most one live token. */
	final Map<String, String> tokens = new LinkedHashMap<String, String>();
	/** upload token -> the one key it may write, or "" for any key. */
	final Map<String, String> uploadTokens = new LinkedHashMap<String, String>();

	final JsonArray books;
	final JsonArray units;
	final JsonArray homeworkBooks;
	final JsonArray readBooks;
	final JsonArray music;
	final JsonObject update;

	private int lastUserId = 0;

	Store(File dataDir, File workDir) throws IOException {
		this.dataDir = dataDir;
		this.workDir = workDir;
		books = array("books.json");
		units = array("units.json");
		homeworkBooks = array("homework_books.json");
		readBooks = array("read_books.json");
		music = array("music.json");
		update = read("update.json").getAsJsonObject();
		Gson gson = new Gson();
		for (JsonElement row : array("users.json")) {
			Account account = gson.fromJson(row, Account.class);
			accounts.put(account.id, account);
			lastUserId = Math.max(lastUserId, parseInt(account.id));
		}
	}

	JsonElement read(String name) throws IOException {
		File file = new File(dataDir, name);
		return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/** A missing file counts as an empty list. */
	private JsonArray array(String name) throws IOException {
		return new File(dataDir, name).exists() ? read(name).getAsJsonArray() : new JsonArray();
	}

	/** The user whose live token the call carries; anything else is refused with 2003. */
	Account user(Call call) throws Fail {
		String userId = tokens.get(call.param("token"));
		Account account = userId == null ? null : accounts.get(userId);
		if (account == null) {
			throw Fail.badToken();
		}
		return account;
	}

	/** Issues a new token and retires the user's previous one. */
	String login(Account account) {
		tokens.values().remove(account.id);
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, account.id);
		return token;
	}

	Account findAccount(String accountOrMobile) {
		for (Account account : accounts.values()) {
			if (account.account.equals(accountOrMobile) || (!account.mobile.isEmpty() && account.mobile.equals(accountOrMobile))) {
				return account;
			}
		}
		return null;
	}

	Account addAccount(String accountName, String pwd, String type) {
		Account account = new Account();
		account.id = String.valueOf(++lastUserId);
		account.account = accountName;
		account.pwd = pwd;
		account.type = type;
		account.created = now();
		account.updated = account.created;
		accounts.put(account.id, account);
		return account;
	}

	static JsonObject find(JsonArray rows, String field, String value) {
		for (JsonElement row : rows) {
			JsonObject object = row.getAsJsonObject();
			if (object.has(field) && object.get(field).getAsString().equals(value)) {
				return object;
			}
		}
		return null;
	}

	static String string(JsonObject row, String field) {
		return row != null && row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static int parseInt(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
