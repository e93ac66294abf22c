// Stand-in for the app's HTTP API server: the calls of the accounts (login, register, profile, password, third-party login) screens.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Profile, forgotten password, QQ/WeChat and FLTRP login. Password login and register are in
 * Endpoints; getUserLogin hands account type 2 (FLTRP) to fltrpLogin here. FLTRP's own accounts
 * are seeded from fltrp_users.json ({account, pwd}).
 */
final class AccountEndpoints {
	static final int CHECK_PASSED = 1015;
	static final int CHECK_FAILED = 1016;
	static final int NO_ACCOUNT = 10002;
	static final int TAKEN = 1001;
	static final int BAD_PASSWORD = 1003;
	static final int BAD_INPUT = 1006;

	private final Store store;
	/** user ids whose account, real name and phone were checked and may set a new password once. */
	private final Set<String> resetAllowed = new HashSet<String>();
	/** "loginType:openId" -> user id, for QQ (1) and WeChat (3) users. */
	private final Map<String, String> otherLogins = new HashMap<String, String>();

	private AccountEndpoints(Endpoints endpoints) {
		this.store = endpoints.store;
	}

	static void register(Endpoints endpoints) {
		AccountEndpoints account = new AccountEndpoints(endpoints);
		endpoints.on("getImproveInfo", account::getImproveInfo);
		endpoints.on("checkForgetInfo", account::checkForgetInfo);
		endpoints.on("forgetPassword", account::forgetPassword);
		endpoints.on("getUserOtherLogin", account::getUserOtherLogin);
	}

	/** The logged-in user's real name (nickname) and phone; userId must be that user. */
	private Reply getImproveInfo(Call call) throws Fail {
		Account account = store.user(call);
		if (!account.id.equals(call.param("userId"))) {
			throw new Fail(Fail.NOT_FOUND, "用户不存在");
		}
		String name = call.require("name");
		String phone = call.require("phone");
		if (!name.matches("[A-Za-z\u4E00-\u9FA5]{1,18}")) {
			throw new Fail(BAD_INPUT, "真实姓名为1-18字母、中文");
		}
		if (!phone.matches("1\\d{10}")) {
			throw new Fail(BAD_INPUT, "手机号格式错误");
		}
		Account other = store.findAccount(phone);
		if (other != null && other != account) {
			throw new Fail(TAKEN, "手机号已被使用");
		}
		account.nickname = name;
		account.mobile = phone;
		account.updated = Store.now();
		return Reply.ok(account.toUserMsg(null));
	}

	/**
	 * 1015 when account, real name and phone belong together, which allows one forgetPassword for
	 * that account; 10002 no such account; 1016 the name or phone differs (or was never given).
	 */
	private Reply checkForgetInfo(Call call) throws Fail {
		Account account = store.findAccount(call.require("account"));
		if (account == null) {
			return Reply.fail(NO_ACCOUNT, "帐号不存在");
		}
		if (account.nickname.isEmpty() || account.mobile.isEmpty()
				|| !account.nickname.equals(call.param("name")) || !account.mobile.equals(call.param("phone"))) {
			resetAllowed.remove(account.id);
			return Reply.fail(CHECK_FAILED, "帐号、真实姓名、手机号不符");
		}
		resetAllowed.add(account.id);
		return Reply.fail(CHECK_PASSED, "验证通过");
	}

	/** Sets the new password of a checked account and logs it out everywhere. */
	private Reply forgetPassword(Call call) throws Fail {
		Account account = store.findAccount(call.require("account"));
		if (account == null) {
			return Reply.fail(NO_ACCOUNT, "帐号不存在");
		}
		if (!resetAllowed.contains(account.id)) {
			return Reply.fail(CHECK_FAILED, "请先验证帐号、真实姓名、手机号");
		}
		String pwd = call.require("pwd");
		if (pwd.length() < 6 || pwd.length() > 18 || pwd.contains(" ")) {
			throw new Fail(BAD_INPUT, "密码为6-18位字符,不含空格");
		}
		resetAllowed.remove(account.id);
		account.pwd = pwd;
		account.updated = Store.now();
		store.tokens.values().remove(account.id);
		return Reply.ok();
	}

	/**
	 * QQ (loginType 1) or WeChat (3): the first login with an openId makes an account for it
	 * (no password, so only this platform logs it in); later ones log that account in.
	 */
	private Reply getUserOtherLogin(Call call) throws Fail {
		String openId = call.require("openId");
		int loginType = call.intParam("loginType", 0);
		String source = loginType == 1 ? "qq" : loginType == 3 ? "wechat" : null;
		if (source == null) {
			throw new Fail(BAD_INPUT, "不支持的登录方式");
		}
		String key = loginType + ":" + openId;
		Account account = store.accounts.get(otherLogins.get(key) == null ? "" : otherLogins.get(key));
		if (account == null) {
			account = store.addAccount(source + "_" + openId, "", String.valueOf(loginType));
			otherLogins.put(key, account.id);
		}
		JsonObject user = account.toUserMsg(store.login(account));
		JsonObject bind = new JsonObject();
		bind.addProperty("id", openId);
		bind.addProperty("name", call.param("nickname"));
		bind.addProperty("source", source);
		JsonArray binds = new JsonArray();
		binds.add(bind);
		user.add("third_bind", binds);
		return Reply.ok(user);
	}

	/**
	 * getUserLogin with type 2: an FLTRP account and its FLTRP password. Its first login makes the
	 * app account of the same name (refused when an app account already has that name); later ones
	 * log that account in.
	 */
	static Reply fltrpLogin(Endpoints endpoints, Call call) throws Fail, IOException {
		Store store = endpoints.store;
		String accountName = call.require("account");
		String pwd = call.require("pwd");
		JsonObject fltrpUser = Store.find(fltrpUsers(store), "account", accountName);
		if (fltrpUser == null || !Store.string(fltrpUser, "pwd").equals(pwd)) {
			return Reply.fail(BAD_PASSWORD, "外研社帐号或密码错误");
		}
		Account account = store.findAccount(accountName);
		if (account != null && !"2".equals(account.type)) {
			return Reply.fail(TAKEN, "帐号已存在");
		}
		if (account == null) {
			account = store.addAccount(accountName, "", "2");
		}
		return Reply.ok(account.toUserMsg(store.login(account)));
	}

	private static JsonArray fltrpUsers(Store store) throws IOException {
		JsonElement users = store.read("fltrp_users.json");
		return users.getAsJsonArray();
	}
}
