// Stand-in for ShareSDK 2.x cn.sharesdk.framework.Platform (third-party sign-in is not rebuilt here).
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * A platform as a user of this device sees it: authorize and showUser always succeed with the
 * same user id and nickname for this platform (see PlatformDb), answered on the main looper.
 */
public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final PlatformDb db;
	private PlatformActionListener listener;

	protected Platform(Context context, String name) {
		this.db = new PlatformDb(context, name);
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.isAuthorized();
	}

	public void removeAccount() {
		db.removeAccount();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Authorizes and answers onComplete with an empty map; the user is then read from getDb().
	 */
	public void authorize() {
		db.authorize();
		deliver(ACTION_AUTHORIZING, new HashMap<String, Object>());
	}

	/**
	 * Authorizes if needed and answers onComplete with the user's fields (id, unionid, name,
	 * nickname, profile_image_url, description); unionid is empty where the platform has none.
	 */
	public void showUser(String account) {
		db.authorize();
		HashMap<String, Object> user = new HashMap<String, Object>();
		user.put("id", db.getUserId());
		user.put("unionid", db.get("unionid"));
		user.put("name", db.getUserName());
		user.put("nickname", db.getUserName());
		user.put("profile_image_url", db.getUserIcon());
		user.put("description", "");
		deliver(ACTION_USER_INFOR, user);
	}

	private void deliver(final int action, final HashMap<String, Object> result) {
		final PlatformActionListener target = listener;
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onComplete(Platform.this, action, result);
			}
		});
	}
}
