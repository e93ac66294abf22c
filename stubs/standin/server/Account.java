// Stand-in for the app's HTTP API server: one user account as the server keeps it.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Seeded from users.json (same field names) or made by getUserRegister. "account" is the login
 * name, "nickname" the child's real name; pwd is kept as given.
 */
final class Account {
	String id = "";
	String account = "";
	String pwd = "";
	String mobile = "";
	String nickname = "";
	String type = "1";
	String status = "1";
	String is_test = "0";
	String limitTime = "";
	String created = "";
	String updated = "";
	/** Chosen homework textbook, "" until HomeWorkChooseBook. */
	String homeworkBookId = "";
	/** Book ids whose order was paid. */
	Set<String> paidBooks = new LinkedHashSet<String>();

	Account() {
	}

	/** The user as UserMsgModel reads it; the password never leaves the server. */
	JsonObject toUserMsg(String token) {
		JsonObject user = new JsonObject();
		user.addProperty("id", id);
		user.addProperty("type", type);
		user.addProperty("status", status);
		user.addProperty("is_test", is_test);
		user.addProperty("limitTime", limitTime);
		user.addProperty("created", created);
		user.addProperty("updated", updated);
		user.addProperty("name", account);
		user.addProperty("mobile", mobile);
		user.addProperty("password", "");
		user.addProperty("nickname", nickname);
		user.add("third_bind", new JsonArray());
		if (token != null) {
			user.addProperty("token", token);
		}
		return user;
	}
}
