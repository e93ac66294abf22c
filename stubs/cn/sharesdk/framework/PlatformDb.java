// Stand-in for ShareSDK 2.x cn.sharesdk.framework.PlatformDb (the stored sign-in record of one platform).
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Kept in SharedPreferences. The user id is derived from an install id and the platform name, so
 * it stays the same across removeAccount and later sign-ins on this device.
 */
public class PlatformDb {
	private static final String PREFS = "cn.sharesdk.standin";

	private final SharedPreferences prefs;
	private final String platform;

	PlatformDb(Context context, String platform) {
		this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		this.platform = platform;
	}

	public String get(String key) {
		return prefs.getString(platform + "." + key, null);
	}

	public String getUserId() {
		return get("userID");
	}

	public String getUserName() {
		return get("nickname");
	}

	public String getUserIcon() {
		return get("icon");
	}

	boolean isAuthorized() {
		return getUserId() != null;
	}

	void authorize() {
		String userId = uniqueId("user");
		String unionId = isWechat() ? uniqueId("union") : "";
		prefs.edit()
				.putString(platform + ".userID", userId)
				.putString(platform + ".unionid", unionId)
				.putString(platform + ".nickname", (isWechat() ? "微信" : account()) + "用户" + userId.substring(userId.length() - 4))
				.putString(platform + ".icon", "")
				.apply();
	}

	void removeAccount() {
		prefs.edit()
				.remove(platform + ".userID")
				.remove(platform + ".unionid")
				.remove(platform + ".nickname")
				.remove(platform + ".icon")
				.apply();
	}

	private boolean isWechat() {
		return platform.startsWith("Wechat");
	}

	// Both WeChat platforms share one account, as they do with the real app.
	private String account() {
		return isWechat() ? "Wechat" : platform;
	}

	private String uniqueId(String kind) {
		String install = prefs.getString("install", null);
		if (install == null) {
			install = UUID.randomUUID().toString();
			prefs.edit().putString("install", install).apply();
		}
		byte[] seed = (install + ":" + account() + ":" + kind).getBytes(Charset.forName("UTF-8"));
		return UUID.nameUUIDFromBytes(seed).toString().replace("-", "").toUpperCase();
	}
}
